/*
 * Builds a game entity from one record of the shared GameCanvas.typeTable. The constructor reads
 * fifteen 16-bit values through readShort, then picks a sprite sheet and size by type. The player
 * and the enemy types also get an Animation loaded from a .dat resource. Several sheets are cached
 * in static GameCanvas fields, so actors of one type share a single Image. advanceFrame steps the
 * animation and draw renders it; draw also stores screenX, so getLeft and getDrawX reflect the
 * most recent draw. setDirection maps a movement direction to a state through setState, which sets
 * facing, and move shifts the bounded position counters together with the offsets that draw and
 * the hit tests use.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One on-screen entity, either the player (type 0) or a scenery, NPC or enemy object (other
 * types); its per-type numbers come from the shared GameCanvas.typeTable and its look is
 * chosen by type in the constructor.
 */
public final class Actor {

    int index = 0;
    boolean dirty = false;
    /**
     * Vertical offsets for the floating number drawn by draw, indexed by labelTimer / 2 - 1. Read
     * from index 9 down to 0 as labelTimer falls by two per draw, the label sits at -1, -2, -3,
     * -4, -4, then drops to 4, 6, 6, and finally jumps to -9 and -17.
     */
    private int[] bobOffsets = new int[]{-17, -9, 6, 6, 4, -4, -4, -3, -2, -1};
    int reserved;
    /**
     * Read cursor into GameCanvas.typeTable; readShort advances it by two bytes per value, and it
     * is used only while the constructor runs.
     */
    private int dataPos;
    /**
     * Left reference point set by each draw call, which is drawX minus 8 when facing is 0 or more
     * and drawX plus 8 when facing is negative. getLeft and getDrawX compute from it, so they use
     * the position from the last draw.
     */
    public int screenX;
    /**
     * pivotX, pivotY, reach and radius are set in the constructor only for types 0, 23 and 24, and
     * this class does not read them.
     */
    public int pivotX;
    public int pivotY;
    public int reach;
    public int radius;
    public byte hitState;
    int type;
    int level;
    /**
     * Both this field and maxHp come from the same table value, so an actor starts at full health.
     */
    int hp;
    int maxHp;
    int rangeA;
    int rangeB;

    boolean visible = true;
    int hitOffsetX;
    int hitOffsetY;
    int hitWidth;
    int hitHeight;
    int extraN;
    int extraO;
    int extraP;
    /**
     * Given 2000 only for the player; other types keep 0.
     */
    int cooldown;
    int mode;
    int counter;
    int timer;
    /**
     * Frame counter for the quest marker drawn above types 1 to 11. The player starts it at 2, but
     * the player's own effect uses animTick instead.
     */
    int effectFrame;
    boolean moving;

    int labelX;
    int labelTimer;
    /**
     * Counts draw calls during the player's combo effect. It starts at 0 for the player, and every
     * other type starts at 2.
     */
    int animTick;
    /**
     * Either 1 or -1 once setState runs for the player or a type above 20. draw uses it to shift
     * screenX and to place the number label, and getLeft and getDrawX use it in states 1 and 2.
     */
    int facing;
    /**
     * positionX and positionY are the counters that move checks against its bounds; reset zeroes
     * them.
     */
    int positionX;
    int positionY;
    /**
     * Pixel offsets added by draw to the caller's x and y. They also shift both hit tests, and
     * nudge changes them in 2-pixel steps.
     */
    int offsetX;
    int offsetY;
    int width;
    int height;
    /**
     * anchorX, anchorY, boxWidth and boxHeight describe the attack box relative to offsetX and
     * offsetY, as tested by hitsAttackBox. For the player, anchorX is moved left by half the
     * width.
     */
    int anchorX;
    int anchorY;
    int boxWidth;
    int boxHeight;
    /**
     * Direction state from 1 to 4 as set by setDirection: 4 for +x, 3 for -x, 2 for +y and 1 for
     * -y. Any other value makes the geometry getters return -1.
     */
    byte state;
    /**
     * Set by advanceFrame when the animation wraps to frame 0; only setAnimation clears it.
     */
    boolean animDone;

    private Image sprite;
    /**
     * frameIndex is the entry within the current animation, and frameCounter counts calls spent on
     * that entry.
     */
    int frameIndex;
    private int frameCounter;
    int animId;
    private Animation animation;
    int lastState = -1;
    /**
     * Number shown by the floating label while labelTimer is above zero.
     */
    int value;

    /**
     * GameCanvas.typeTable must be loaded before construction. For type 23, GameCanvas.skills must
     * hold index 2, because it is read while the shared image is still unset.
     */
    public Actor(final int type, final int level) {
        this.level = level;
        this.type = type;
        // Each type's record starts at 2 + type * GameCanvas.RECORD_SIZE in typeTable; for example
        // with RECORD_SIZE 30, type 3 starts reading at byte 92. The constructor then reads 15
        // two-byte values, so each record must hold at least 30 bytes.
        dataPos = 2 + type * GameCanvas.RECORD_SIZE;
        // The first two values of the record are read and discarded, so that the following reads
        // line up with hp.
        readShort();
        readShort();
        // hp and maxHp start equal, as do rangeA and rangeB, because each pair shares a single
        // stored value.
        hp = maxHp = readShort();
        rangeA = rangeB = readShort();
        hitOffsetX = readShort();
        hitOffsetY = readShort();
        hitWidth = readShort();
        hitHeight = readShort();
        extraN = readShort();
        extraO = readShort();
        extraP = readShort();
        anchorX = readShort();
        anchorY = readShort();
        boxWidth = readShort();
        boxHeight = readShort();
        dirty = false;
        // Non-player types start animTick at 2, while the player keeps 0 so that its combo effect
        // begins at the first frame.
        if (this.type != 0) {
            animTick = 2;
        }
        switch (this.type) {
            case 0:
                animation = new Animation();
                // The player alone gets fixed size, state, facing and cooldown here, and its
                // height is changed again at the end of the constructor.
                animation.load(new DataInputStream(this.getClass().getResourceAsStream("/m.dat")));
                sprite = GameCanvas.loadImage("/man.png");
                mode = 1;
                animId = 0;
                frameCounter = 0;
                frameIndex = 0;
                width = 16;
                height = 38;
                effectFrame = 2;
                pivotX = -30;
                pivotY = 10;
                reach = 60;
                radius = 16;
                state = 4;
                cooldown = 2000;
                facing = 1;
                counter = 0;
                break;
            case 1:
                sprite = GameCanvas.loadImage("/girl.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 2:
                sprite = GameCanvas.loadImage("/yaojishi.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 3:
                sprite = GameCanvas.loadImage("/wuqi.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 4:
                sprite = GameCanvas.loadImage("/jineng.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 5:
                sprite = GameCanvas.loadImage("/hecheng.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 6:
                sprite = GameCanvas.loadImage("/cangku.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 7:
                sprite = GameCanvas.loadImage("/chs.png");
                // Only half the sheet width is used, and draw clips to width, so only the left
                // half of this image shows.
                width = sprite.getWidth() >> 1;
                height = sprite.getHeight();
                break;
            case 8:
                sprite = GameCanvas.loadImage("/npc0.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 9:
                sprite = GameCanvas.loadImage("/npc9.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 10:
                sprite = GameCanvas.loadImage("/npc10.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 11:
                sprite = GameCanvas.loadImage("/npc11.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 12:
                // The image is kept in a static GameCanvas field and loaded only while that field
                // is null, so every actor of this type after the first reuses it.
                if (GameCanvas.gtreeImage == null) {
                    GameCanvas.gtreeImage = GameCanvas.loadImage("/gtree.png");
                }
                sprite = GameCanvas.gtreeImage;
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 13:
                if (GameCanvas.tsImage == null) {
                    GameCanvas.tsImage = GameCanvas.loadImage("/ts.png");
                }
                sprite = GameCanvas.tsImage;
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 14:
                if (GameCanvas.ktreeImage == null) {
                    GameCanvas.ktreeImage = GameCanvas.loadImage("/ktree.png");
                }
                sprite = GameCanvas.ktreeImage;
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 15:
                sprite = GameCanvas.loadImage("/mf.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 16:
                sprite = GameCanvas.loadImage("/dfz.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 17:
                sprite = GameCanvas.loadImage("/gold.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 18:
                sprite = GameCanvas.loadImage("/zhuzi.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 19:
                if (GameCanvas.flagImage == null) {
                    GameCanvas.flagImage = GameCanvas.loadImage("/flag.png");
                }
                sprite = GameCanvas.flagImage;
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 21:
                animation = new Animation();
                animation.load(new DataInputStream(this.getClass().getResourceAsStream("/e1.dat")));
                if (GameCanvas.enemy1Image == null) {
                    GameCanvas.enemy1Image = GameCanvas.loadImage("/e1.png");
                }
                sprite = GameCanvas.enemy1Image;
                animId = 0;
                frameCounter = 0;
                frameIndex = 0;
                width = 24;
                height = 34;
                break;
            case 22:
                animation = new Animation();
                animation.load(new DataInputStream(this.getClass().getResourceAsStream("/e0.dat")));
                if (GameCanvas.enemy0Image == null) {
                    GameCanvas.enemy0Image = GameCanvas.loadImage("/e0.png");
                }
                sprite = GameCanvas.enemy0Image;
                animId = 0;
                frameCounter = 0;
                frameIndex = 0;
                width = 24;
                height = 34;
                break;
            case 23:
                // Types 23 and 24 share the same animation data but cache their images in separate
                // fields. Type 24 uses e2.png in every case, whatever sheet type 23 picked.
                animation = new Animation();
                animation.load(new DataInputStream(this.getClass().getResourceAsStream("/e2.dat")));
                // The sheet chosen here depends on skills[2].skillLevel at the moment the first
                // actor of this type is built: below 7, exactly 7, or above 7. Because the image
                // is cached, later changes to that level have no effect until enemy2Type23Image is
                // cleared.
                if (GameCanvas.enemy2Type23Image == null) {
                    if (GameCanvas.skills[2].skillLevel < 7) {
                        GameCanvas.enemy2Type23Image = GameCanvas.loadImage("/e2.png");
                    } else if (GameCanvas.skills[2].skillLevel == 7) {
                        GameCanvas.enemy2Type23Image = GameCanvas.loadImage("/e2_0.png");
                    } else {
                        GameCanvas.enemy2Type23Image = GameCanvas.loadImage("/e2_1.png");
                    }
                }
                sprite = GameCanvas.enemy2Type23Image;
                animId = 0;
                frameCounter = 0;
                frameIndex = 0;
                width = 24;
                height = 34;
                pivotX = -30;
                pivotY = 0;
                reach = 60;
                radius = 20;
                break;
            case 24:
                animation = new Animation();
                animation.load(new DataInputStream(this.getClass().getResourceAsStream("/e2.dat")));
                if (GameCanvas.enemy2Image == null) {
                    GameCanvas.enemy2Image = GameCanvas.loadImage("/e2.png");
                }
                sprite = GameCanvas.enemy2Image;
                animId = 0;
                frameCounter = 0;
                frameIndex = 0;
                width = 24;
                height = 34;
                pivotX = -30;
                pivotY = 0;
                reach = 60;
                radius = 20;
                break;
            case 25:
                animation = new Animation();
                animation.load(new DataInputStream(this.getClass().getResourceAsStream("/e3.dat")));
                // Types 25 and 28 both load e3.png but into separate cache fields, so the file is
                // loaded once for each type.
                if (GameCanvas.enemy3Type25Image == null) {
                    GameCanvas.enemy3Type25Image = GameCanvas.loadImage("/e3.png");
                }
                sprite = GameCanvas.enemy3Type25Image;
                animId = 0;
                frameCounter = 0;
                frameIndex = 0;
                width = 24;
                height = 40;
                break;
            case 26:
                animation = new Animation();
                animation.load(new DataInputStream(this.getClass().getResourceAsStream("/e4.dat")));
                if (GameCanvas.enemy4Image == null) {
                    GameCanvas.enemy4Image = GameCanvas.loadImage("/e4.png");
                }
                sprite = GameCanvas.enemy4Image;
                animId = 0;
                frameCounter = 0;
                frameIndex = 0;
                width = 38;
                height = 44;
                break;
            case 27:
                sprite = GameCanvas.loadImage("/pingzi.png");
                width = sprite.getWidth();
                height = sprite.getHeight();
                break;
            case 28:
                animation = new Animation();
                animation.load(new DataInputStream(this.getClass().getResourceAsStream("/e3.dat")));
                if (GameCanvas.enemy3Image == null) {
                    GameCanvas.enemy3Image = GameCanvas.loadImage("/e3.png");
                }
                sprite = GameCanvas.enemy3Image;
                animId = 0;
                frameCounter = 0;
                frameIndex = 0;
                width = 30;
                height = 38;
                break;
            // Types not listed, such as 20, get no sprite and keep width and height at 0; draw
            // draws nothing for such a type.
            default:
                break;
        }
        // For the player, reset sets state 4 and clears positions, and height drops from 38 to 36.
        // With width 16, anchorX moves 8 pixels left, which centres the attack box on the player.
        if (this.type == 0) {
            reset();
            height = 36;
            anchorX -= width >> 1;
        }
    }

    /**
     * Restarts the given animation at its first entry with a fresh hold count and clears animDone,
     * so a caller waiting for animDone sees only the new animation finish.
     */
    public final void setAnimation(int animId) {
        this.animId = animId;
        frameCounter = 0;
        frameIndex = 0;
        animDone = false;
    }

    // Reads a big-endian unsigned 16-bit value from the shared data table.
    private int readShort() {
        // Example: bytes 0x01 and 0x2C give 256 + 44 = 300. Values range from 0 to 65535 and are
        // never negative, and each call consumes two bytes.
        byte high = GameCanvas.typeTable[dataPos];
        dataPos++;
        byte low = GameCanvas.typeTable[dataPos];
        dataPos++;
        return (high & 0xFF) << 8 | (low & 0xFF);
    }

    /**
     * Clears movement offsets and positions; only the player is also returned to state 4.
     */
    public final void reset() {
        // Position counters and offsets are cleared together, so move's bounds and draw's offset
        // start from the same origin.
        offsetX = positionY = positionX = offsetY = 0;
        moving = false;
        if (this.type == 0) {
            state = 4;
        }
    }

    /**
     * Left edge of the collision area, which depends on state and the screenX of the last draw. In
     * states 1 and 2 with facing -1 and width 24, it gives screenX - 24. In state 3 it gives
     * screenX - 19, or screenX - 22 for type 25.
     */
    public final int getLeft() {
        switch (state) {
            case 1: {
                if (type == 25) {
                    return screenX - width / 2;
                }
                return screenX - ((facing == -1) ? width : 0);
            }
            case 2: {
                if (type == 25) {
                    return screenX - width / 2;
                }
                return screenX - ((facing == -1) ? width : 0);
            }
            case 3: {
                if (type == 25) {
                    return screenX - 22;
                }
                return screenX - 19;
            }
            case 4: {
                return screenX;
            }
            default: {
                return -1;
            }
        }
    }

    /**
     * Top edge of the collision area in world terms, built from GameCanvas.cameraY and offsetY.
     * Example in state 1 for a non-25 type with cameraY 100, offsetY 20 and height 34: 100 + 20 +
     * 34 - 44 = 110. For type 25 it centres on height instead.
     */
    public final int getTop() {
        switch (state) {
            case 1: {
                if (type == 25) {
                    return GameCanvas.cameraY + offsetY - height / 2;
                }
                return GameCanvas.cameraY + offsetY + height - 44;
            }
            case 2: {
                if (type == 25) {
                    return GameCanvas.cameraY + offsetY + height / 2;
                }
                return GameCanvas.cameraY + offsetY + height - 16;
            }
            case 3: {
                return GameCanvas.cameraY + offsetY;
            }
            case 4: {
                return GameCanvas.cameraY + offsetY;
            }
            default: {
                return -1;
            }
        }
    }

    /**
     * States 3 and 4 use a fixed width of 22, while states 1 and 2 use the actor's own width.
     */
    public final int getWidth() {
        switch (state) {
            case 1: {
                return width;
            }
            case 2: {
                return width;
            }
            case 3: {
                return 22;
            }
            case 4: {
                return 22;
            }
            default: {
                return -1;
            }
        }
    }

    /**
     * Paired with getTop. In state 1, for example, a non-25 actor is 30 high, and type 25 uses its
     * full height.
     */
    public final int getHeight() {
        switch (state) {
            case 1: {
                if (type == 25) {
                    return height;
                }
                return 30;
            }
            case 2: {
                if (type == 25) {
                    return height;
                }
                return 20;
            }
            case 3: {
                return 28;
            }
            case 4: {
                return 28;
            }
            default: {
                return -1;
            }
        }
    }

    /**
     * Drawing origin, which differs from getLeft in states 3 and 4: state 3 subtracts the full
     * width, and type 25 centres on screenX in every state. Example for a non-25 type in state 3
     * with width 24: screenX - 24.
     */
    public final int getDrawX() {
        switch (state) {
            case 1: {
                if (type == 25) {
                    return screenX - width / 2;
                }
                return screenX - ((facing == -1) ? width : 0);
            }
            case 2: {
                if (type == 25) {
                    return screenX - width / 2;
                }
                return screenX - ((facing == -1) ? width : 0);
            }
            case 3: {
                if (type == 25) {
                    return screenX - width / 2;
                }
                return screenX - width;
            }
            case 4: {
                if (type == 25) {
                    return screenX - width / 2;
                }
                return screenX;
            }
            default: {
                return -1;
            }
        }
    }

    /**
     * Every valid state gives the same value, offsetY + cameraY; any other state gives -1.
     */
    public final int getBaseY() {
        switch (state) {
            case 1: {
                return offsetY + GameCanvas.cameraY;
            }
            case 2: {
                return offsetY + GameCanvas.cameraY;
            }
            case 3: {
                return offsetY + GameCanvas.cameraY;
            }
            case 4: {
                return offsetY + GameCanvas.cameraY;
            }
            default: {
                return -1;
            }
        }
    }

    /**
     * frameParts[animId] holds pairs of (frame id, hold count), and the odd slot (frameIndex << 1)
     * + 1 is the hold count. With a hold of 3, the counter goes 0 to 3 over three calls and the
     * fourth call moves on, so each entry lasts hold + 1 calls. partCounts[animId] is the number
     * of pairs.
     */
    public final void advanceFrame() {
        if (!visible || animation == null) {
            return;
        }
        if (frameCounter < animation.frameParts[animId][(frameIndex << 1) + 1]) {
            frameCounter++;
            return;
        }
        frameCounter = 0;
        frameIndex++;
        if (frameIndex >= animation.partCounts[animId]) {
            frameIndex = 0;
            animDone = true;
        }
    }

    /**
     * x and y are the caller's base position, to which offsetX and offsetY are added. screenX is
     * recomputed here before anything reads it, including the getDrawX calls for the player
     * effect.
     */
    public final void draw(final Graphics g, final int x, final int y) {
        if (!visible) {
            return;
        }
        final int drawX = x + offsetX;
        final int drawY = y + offsetY;
        int shift = 8;
        if (facing < 0) {
            shift = -8;
        }
        screenX = drawX - shift;
        switch (this.type) {
            case 0: {
                // The frame id comes from the even slot of the current pair, and drawFrame
                // receives the bottom edge drawY + height along with facing for mirroring.
                animation.drawFrame(g, sprite, screenX, drawY + height, animation.frameParts[animId][frameIndex << 1], facing);
                // The combo effect runs only while gameMode is 1 and comboTarget is above 0. Each
                // draw adds one to animTick, so the stages last one call each. On the call that
                // reaches 11, no image is drawn, animTick returns to 0 and gameMode becomes 2,
                // which stops the effect.
                if (GameCanvas.gameMode == 1 && GameCanvas.comboTarget > 0) {
                    switch (state) {
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            ++animTick;
                            // The clip is widened to the whole screen because other types' draw
                            // calls narrow it to their sprite rectangles, which would cut off the
                            // effect.
                            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                            // The effect is mirrored depending on whether the player is left of
                            // the current combo monster; monsters is indexed by comboTarget, so
                            // comboTarget must stay a valid index.
                            if (offsetX <= GameCanvas.monsters[GameCanvas.comboTarget].offsetX) {
                                if (animTick < 2) {
                                    // While animTick is 1, only effect frame 0 is drawn at
                                    // getDrawX(). Later stages step outward by 1, 3 and then 6
                                    // pixels and add more frames below.
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX(), drawY, 0);
                                    break;
                                }
                                if (animTick < 3) {
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX() - 1, drawY - 1, 0);
                                    break;
                                }
                                if (animTick < 4) {
                                    g.drawImage(GameCanvas.effectFrames[2], getDrawX() - 3, drawY - 3, 0);
                                    break;
                                }
                                if (animTick < 5) {
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() - 6, drawY - 6, 0);
                                    break;
                                }
                                if (animTick < 6) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX() - 6, drawY - 6, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() - 6, drawY - 6 + 10, 0);
                                    break;
                                }
                                if (animTick < 7) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX() - 6, drawY - 6, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() - 6, drawY - 6 + 20, 0);
                                    break;
                                }
                                if (animTick < 8) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX() - 6, drawY - 6, 0);
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX() - 6, drawY - 6 + 10, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX(), drawY - 6 + 25, 0);
                                    break;
                                }
                                if (animTick < 9) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX(), drawY - 6 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX(), drawY - 6 + 10 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + 6, drawY - 6 + 30, 0);
                                    break;
                                }
                                if (animTick < 10) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX(), drawY - 6 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX(), drawY - 6 + 10 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + 6, drawY - 6 + 30, 0);
                                    break;
                                }
                                if (animTick < 11) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX(), drawY - 6 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX(), drawY - 6 + 10 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + 6, drawY - 6 + 30, 0);
                                    break;
                                }
                                animTick = 0;
                                GameCanvas.gameMode = 2;
                                break;
                            } else {
                                // This branch is the mirrored sequence used when the player is
                                // right of the monster. Offsets are measured from getDrawX() plus
                                // half or all of width, so the effect grows on the monster's side.
                                if (animTick < 2) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX() + (width >> 1), drawY, 0);
                                    break;
                                }
                                if (animTick < 3) {
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX() + (width >> 1) - 1, drawY - 1, 0);
                                    break;
                                }
                                if (animTick < 4) {
                                    g.drawImage(GameCanvas.effectFrames[2], getDrawX() + (width >> 1) - 3, drawY - 3, 0);
                                    break;
                                }
                                if (animTick < 5) {
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + (width >> 1) - 6, drawY - 6, 0);
                                    break;
                                }
                                if (animTick < 6) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX() + width, drawY - 6, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + width + 6, drawY - 6 + 10, 0);
                                    break;
                                }
                                if (animTick < 7) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX() + width + 12, drawY - 6 + 5, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + width + 7, drawY - 6 + 17, 0);
                                    break;
                                }
                                if (animTick < 8) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX() + width, drawY - 6, 0);
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX() + width, drawY - 6 + 10, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + width, drawY - 6 + 25, 0);
                                    break;
                                }
                                if (animTick < 9) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX() + width, drawY - 6 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX() + width, drawY - 6 + 10 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + width - 6, drawY - 6 + 30, 0);
                                    break;
                                }
                                if (animTick < 10) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX(), drawY - 6 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX(), drawY - 6 + 10 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + 6, drawY - 6 + 30, 0);
                                    break;
                                }
                                if (animTick < 11) {
                                    g.drawImage(GameCanvas.effectFrames[0], getDrawX(), drawY - 6 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[1], getDrawX(), drawY - 6 + 10 + 7, 0);
                                    g.drawImage(GameCanvas.effectFrames[3], getDrawX() + 6, drawY - 6 + 30, 0);
                                    break;
                                }
                                animTick = 0;
                                GameCanvas.gameMode = 2;
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                // The clip limits drawing to a width by height rectangle at the draw point, so
                // only that part of a larger sheet shows; type 7 relies on this.
                g.setClip(drawX, drawY, width, height);
                g.drawImage(sprite, drawX, drawY, 0);
                // Without quest state, NPCs draw only their sprite and no marker; stageFlags is
                // indexed by type, so it needs entries up to 11.
                if (GameCanvas.questState == null) {
                    break;
                }
                // The marker above the NPC cycles through three 17-pixel-wide frames of one strip
                // by moving the image left under a fixed 17x20 clip; effectFrame grows by one per
                // call and wraps to 0 on the pass after 24.
                if (GameCanvas.questState.spareByteD >= GameCanvas.questState.levelRange && GameCanvas.questState.stageFlags[this.type]) {
                    g.setClip(drawX + 2, drawY - 25, 17, 20);
                    ++effectFrame;
                    if (effectFrame < 8) {
                        g.drawImage(GameCanvas.cursorImage3, drawX + 2, drawY - 25, 0);
                        break;
                    }
                    if (effectFrame < 16) {
                        g.drawImage(GameCanvas.cursorImage3, drawX - 17 + 2, drawY - 25, 0);
                        break;
                    }
                    if (effectFrame < 24) {
                        g.drawImage(GameCanvas.cursorImage3, drawX - 34 + 2, drawY - 25, 0);
                        break;
                    }
                    if (effectFrame < 32) {
                        g.drawImage(GameCanvas.cursorImage3, drawX - 17 + 2, drawY - 25, 0);
                        effectFrame = 0;
                        break;
                    }
                    break;
                } else {
                    // When the level condition fails but the flag for this type is set, the same
                    // three-frame cycle is drawn from cursorImage2. Both markers advance the same
                    // effectFrame.
                    if (GameCanvas.questState.stageFlags[this.type]) {
                        g.setClip(drawX + 2, drawY - 25, 17, 20);
                        ++effectFrame;
                        if (effectFrame < 8) {
                            g.drawImage(GameCanvas.cursorImage2, drawX + 2, drawY - 25, 0);
                            break;
                        }
                        if (effectFrame < 16) {
                            g.drawImage(GameCanvas.cursorImage2, drawX - 17 + 2, drawY - 25, 0);
                            break;
                        }
                        if (effectFrame < 24) {
                            g.drawImage(GameCanvas.cursorImage2, drawX - 34 + 2, drawY - 25, 0);
                            break;
                        }
                        if (effectFrame < 32) {
                            g.drawImage(GameCanvas.cursorImage2, drawX - 17 + 2, drawY - 25, 0);
                            effectFrame = 0;
                            break;
                        }
                        break;
                    }
                    break;
                }
            }
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 27: {
                // The null check lets type 20, which the constructor gives no sprite, pass through
                // with an empty 0 by 0 clip.
                g.setClip(drawX, drawY, width, height);
                if (sprite != null) {
                    g.drawImage(sprite, drawX, drawY, 0);
                }
                break;
            }
            case 15: {
                g.setClip(drawX, drawY, width, height);
                // The image is drawn 5 pixels above the clip, so its top 5 rows are cut off and
                // the bottom 5 rows of the clip stay empty.
                g.drawImage(sprite, drawX, drawY - 5, 0);
                break;
            }
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 28: {
                // Enemies draw exactly like the player's sprite, but with no combo effect.
                animation.drawFrame(g, sprite, screenX, drawY + height, animation.frameParts[animId][frameIndex << 1], facing);
                break;
            }
        }
        // The label starts half the width ahead of screenX in the facing direction; with width 24
        // and facing 1 that is screenX + 12.
        labelX = screenX + ((facing == 1) ? (width >> 1) : (-(width >> 1)));
        if (labelTimer > 0) {
            // Each call lowers labelTimer by 2, so an even start from 2 to 20 keeps the index
            // labelTimer / 2 - 1 inside bobOffsets. A start of 20 gives ten frames, beginning with
            // offset -1 and ending with -17.
            GameCanvas.drawDigits(g, String.valueOf(value), GameCanvas.digitsImage, labelX, drawY + bobOffsets[labelTimer / 2 - 1]);
            labelTimer -= 2;
        }
    }

    /**
     * Moves one step of 2 pixels in direction 1 to 4, only while the position counters stay inside
     * the bounds, and updates the offset through nudge. x, y and extra are not used.
     */
    public final void move(final int direction, final int x, final int y, final int boundsWidth, final int boundsHeight, final int extra) {
        // Directions: 1 is +y, 2 is -y, 3 is +x and 4 is -x, matching nudge and setDirection.
        // Example for direction 1 with boundsHeight 100 and height 34: positionY stops after
        // reaching 62, because 62 is not below 62. Direction 4 stops at 4 from an even start.
        switch (direction) {
            case 1: {
                if (positionY < boundsHeight - 4 - height) {
                    positionY += 2;
                    nudge(direction);
                    return;
                }
                return;
            }
            case 2: {
                if (positionY + height > 2) {
                    positionY -= 2;
                    nudge(direction);
                    return;
                }
                return;
            }
            case 3: {
                if (positionX < boundsWidth - 4) {
                    positionX += 2;
                    nudge(direction);
                    return;
                }
                return;
            }
            case 4: {
                if (positionX > 4) {
                    positionX -= 2;
                    nudge(direction);
                    return;
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Moves the offset by 2 pixels with no bounds check. move calls it only after its own bounds
     * test passes, so positionX and positionY and offsetX and offsetY change together.
     */
    public final void nudge(final int direction) {
        switch (direction) {
            case 1: {
                offsetY += 2;
                return;
            }
            case 2: {
                offsetY -= 2;
                return;
            }
            case 3: {
                offsetX += 2;
                break;
            }
            case 4: {
                offsetX -= 2;
                return;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Edges count as inside. Example with offsetX 10, anchorX 5 and boxWidth 20: px from 15 to 35
     * passes.
     */
    public final boolean hitsAttackBox(final int px, final int py) {
        return px >= offsetX + anchorX && py >= offsetY + anchorY && px <= offsetX + anchorX + boxWidth && py <= offsetY + anchorY + boxHeight;
    }

    /**
     * Tests the sprite rectangle at the current offsets. Both far edges are inclusive, so width +
     * 1 columns match.
     */
    public final boolean containsPoint(final int px, final int py) {
        return px >= offsetX && py >= offsetY && px <= offsetX + width && py <= offsetY + height;
    }

    /**
     * Only the player and types above 20 have facing updated: state 3 sets -1 and state 4 sets 1,
     * while states 1 and 2 keep the previous facing.
     */
    public final void setState(final int newState) {
        state = (byte)newState;
        if (type == 0 || type > 20) {
            if (state == 3) {
                facing = -1;
            } else if (state == 4) {
                facing = 1;
            }
        }
    }

    /**
     * Movement direction maps to state as 1 to 2, 2 to 1, 3 to 4 and 4 to 3. Any other direction
     * leaves state and facing unchanged.
     */
    public final void setDirection(final int direction) {
        switch (direction) {
            case 1: {
                setState(2);
                return;
            }
            case 2: {
                setState(1);
                return;
            }
            case 3: {
                setState(4);
                return;
            }
            case 4: {
                setState(3);
                break;
            }
            default: {
                break;
            }
        }
    }
}
