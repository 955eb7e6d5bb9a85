import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas that owns the game. It loads the type table, the item names and the art, builds
 * the one scene, and on its own thread advances and draws it every tick; the keys walk, attack,
 * talk and start the combo.
 */
public final class GameCanvas extends Canvas implements Runnable {

    // Bytes per type record in typeTable.
    static final int RECORD_SIZE = 30;
    // Milliseconds per tick.
    private static final int TICK = 50;
    // The key that starts the combo.
    static final int COMBO_KEY = KEY_NUM0;

    // The type table: 2 header bytes, then one record of RECORD_SIZE bytes per type.
    static byte[] typeTable;
    /**
     * Holds one name per line of items.txt. Its length sizes bag and bounds the random item a coin
     * carries.
     */
    static String[] itemNames;

    // Sheets shared by every actor of a type, loaded by the first one.
    static Image gtreeImage;
    static Image tsImage;
    static Image ktreeImage;
    static Image flagImage;
    static Image enemy0Image;
    static Image enemy1Image;
    static Image enemy2Image;
    static Image enemy3Image;
    static Image enemy2Type23Image;
    static Image enemy3Type25Image;
    static Image enemy4Image;

    /**
     * These are the four images effect0.png to effect3.png, in that order.
     */
    static Image[] effectFrames;
    static Image cursorImage2;
    static Image cursorImage3;
    static Image digitsImage;
    static Image goldImage;
    static Image armorImage;

    static Skill[] skills;
    static int cameraX;
    static int cameraY;
    static int screenWidth;
    static int screenHeight;
    // 0 is play, 1 plays the combo effect, 2 flies the combo projectile.
    static int gameMode;
    // The index in monsters of the combo's target; 0 while no combo runs.
    static int comboTarget;

    static Actor player;
    // The player at index 0, then the enemies.
    static Actor[] monsters;
    // monsters in the order they are drawn.
    private static Actor[] drawOrder;
    static Actor[] npcs;
    static Actor[] scenery;
    static QuestData questState;

    static int gold;
    static int exp;
    // How many of each item the player holds, by index into itemNames.
    static int[] bag;
    // The coins on the ground.
    static Vector drops;
    static Explosion projectile;
    // The dialog line on screen, or null.
    static String dialog;
    // The direction 1 to 4 of the arrow key held, or 0.
    static int heldDirection;

    /**
     * This one generator draws both the attack damage and the item a dropped coin carries.
     */
    private static final Random random = new Random();
    /**
     * running is set by the starting thread and read by the loop thread, so volatile makes the
     * change visible.
     */
    private volatile boolean running;

    public GameCanvas() {
        // Full-screen mode is set before getWidth and getHeight are read, so the stored size is
        // the whole screen.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        typeTable = readResource("/type.bin");
        itemNames = readLines("/items.txt");
        effectFrames = new Image[4];
        for (int i = 0; i < effectFrames.length; i++) {
            effectFrames[i] = loadImage("/effect" + i + ".png");
        }
        cursorImage2 = loadImage("/cursor2.png");
        cursorImage3 = loadImage("/cursor3.png");
        digitsImage = loadImage("/digits.png");
        goldImage = loadImage("/coin.png");
        armorImage = loadImage("/armor.png");
        // The skills exist before buildScene, since a skill's level picks some enemy sheets when
        // they are first loaded.
        skills = new Skill[3];
        for (int i = 0; i < skills.length; i++) {
            skills[i] = new Skill();
        }
        gold = 0;
        exp = 0;
        // bag has one count per line of items.txt, so the names must be read before it is sized.
        bag = new int[itemNames.length];
        drops = new Vector();
        projectile = null;
        dialog = null;
        heldDirection = 0;
        gameMode = 0;
        comboTarget = 0;
        buildScene();
        questState = new QuestData(1);
    }

    private static void buildScene() {
        player = new Actor(0, 1);
        // Both position fields are set together; the tests move the player the same way.
        player.offsetX = player.positionX = 24;
        player.offsetY = player.positionY = 150;

        npcs = new Actor[11];
        for (int i = 0; i < npcs.length; i++) {
            // NPC i has type i + 1, so npcs[type - 1] is the NPC of a type. For example, type 3
            // stands at x 48.
            npcs[i] = place(new Actor(i + 1, 1), 6 + i * 21, 74);
        }

        final int[] sceneryTypes = {12, 13, 14, 15, 16, 17, 18, 19, 27};
        scenery = new Actor[sceneryTypes.length];
        for (int i = 0; i < scenery.length; i++) {
            scenery[i] = place(new Actor(sceneryTypes[i], 1), 8 + i * 26, 290);
        }

        // Each row is a type, then x, then y.
        final int[][] enemies = {{21, 90, 130}, {22, 135, 130}, {23, 180, 130}, {24, 225, 130}, {25, 90, 210}, {26, 150, 210}, {28, 215, 210}};
        monsters = new Actor[enemies.length + 1];
        // The player is index 0, so the enemy loops start at 1 and a comboTarget of 0 means no
        // combo.
        monsters[0] = player;
        for (int i = 0; i < enemies.length; i++) {
            monsters[i + 1] = place(new Actor(enemies[i][0], 1), enemies[i][1], enemies[i][2]);
            // The enemies face left, toward the player's start.
            monsters[i + 1].setState(3);
        }
        drawOrder = new Actor[monsters.length];
        // drawOrder starts as a copy because paint re-sorts it every frame. monsters keeps fixed
        // indices, which comboTarget relies on.
        System.arraycopy(monsters, 0, drawOrder, 0, monsters.length);
    }

    private static Actor place(final Actor actor, final int x, final int y) {
        actor.offsetX = x;
        actor.offsetY = y;
        return actor;
    }

    public static Image loadImage(final String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            throw new IllegalStateException(name);
        }
    }

    private static byte[] readResource(final String name) {
        final InputStream in = GameCanvas.class.getResourceAsStream(name);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[512];
        try {
            // read blocks until at least one byte arrives or returns -1 at the end, so n <= 0
            // means the whole resource has been read.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(name);
        }
        return out.toByteArray();
    }

    // Reads a UTF-8 text resource as its lines.
    private static String[] readLines(final String name) {
        final String text;
        try {
            text = new String(readResource(name), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(name);
        }
        final Vector lines = new Vector();
        int start = 0;
        // Lines split on '\n' only. Empty lines are kept, and a final newline adds no empty last
        // line: "a\n\nb\n" gives "a", "", "b".
        for (int end = text.indexOf('\n'); end >= 0; end = text.indexOf('\n', start)) {
            lines.addElement(text.substring(start, end));
            start = end + 1;
        }
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
        final String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public void start() {
        running = true;
        // tick, paint and the key handlers are synchronized on the canvas, so the loop thread and
        // key events never interleave.
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            tick();
            repaint();
            // serviceRepaints waits for paint to finish, so every tick is drawn before the next
            // one starts.
            serviceRepaints();
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
                // An interrupt ends the loop after this pass.
                running = false;
            }
        }
    }

    /**
     * Advances the scene by one tick: the held arrow key walks the player, every actor animates,
     * the coins age and are picked up, and the combo moves on.
     */
    synchronized void tick() {
        // An attack plays out before the player walks or stands again.
        if (player.animId != 2 || player.animDone) {
            // The player walks (1) only while an arrow is held and no dialog shows; otherwise it
            // stands (0).
            final int animId = (heldDirection != 0 && dialog == null) ? 1 : 0;
            // setAnimation is called only on a change, so a held animation is not restarted every
            // tick.
            if (player.animId != animId) {
                player.setAnimation(animId);
            }
        }
        // An open dialog freezes the player where it stands.
        if (heldDirection != 0 && dialog == null) {
            player.setDirection(heldDirection);
            player.move(heldDirection, 0, 0, screenWidth, screenHeight, 0);
        }
        for (int i = 0; i < monsters.length; i++) {
            monsters[i].advanceFrame();
        }
        // Walking backwards lets removeElementAt drop a coin without skipping the next one.
        for (int i = drops.size() - 1; i >= 0; i--) {
            final Explosion coin = (Explosion) drops.elementAt(i);
            coin.update();
            coin.collide(player);
            if (coin.finished) {
                drops.removeElementAt(i);
            }
        }
        if (gameMode == 2) {
            // The projectile is made on the first tick in mode 2 and lives until it finishes.
            if (projectile == null) {
                // The projectile leaves the player's side that faces the target, where Explosion
                // aims it from.
                final int sourceX = (player.offsetX <= monsters[comboTarget].offsetX)
                        ? player.getDrawX() - cameraX + 6
                        : player.getDrawX() + player.width - cameraX - 6;
                projectile = new Explosion(sourceX, player.offsetY + 24, 1, -1, 0);
            }
            projectile.update();
            projectile.collide(monsters[comboTarget]);
            if (projectile.finished) {
                projectile = null;
                // Clearing comboTarget and returning to mode 0 lets startCombo run again.
                comboTarget = 0;
                gameMode = 0;
            }
        }
    }

    protected synchronized void keyPressed(final int keyCode) {
        // While a dialog shows, any key only closes it. An arrow pressed then does not start a
        // walk.
        if (dialog != null) {
            dialog = null;
            return;
        }
        // The combo key is checked first, so it never acts as a game action as well.
        if (keyCode == COMBO_KEY) {
            startCombo();
            return;
        }
        final int action = getGameAction(keyCode);
        if (action == FIRE) {
            fire();
        } else if (direction(action) != 0) {
            heldDirection = direction(action);
        }
    }

    protected synchronized void keyReleased(final int keyCode) {
        // Only releasing the arrow that is held stops the walk. Hold left, then press down, and
        // releasing left keeps walking down.
        if (keyCode != COMBO_KEY && direction(getGameAction(keyCode)) == heldDirection) {
            heldDirection = 0;
        }
    }

    // Maps a game action to Actor's move directions: 1 down, 2 up, 3 right, 4 left.
    private static int direction(final int action) {
        switch (action) {
            case DOWN:
                return 1;
            case UP:
                return 2;
            case RIGHT:
                return 3;
            case LEFT:
                return 4;
            default:
                return 0;
        }
    }

    // FIRE talks to an NPC the player touches, and attacks elsewhere.
    private static void fire() {
        for (int i = 0; i < npcs.length; i++) {
            final Actor npc = npcs[i];
            // The boxes must overlap; with strict comparisons, edges that only touch do not count.
            if (player.getLeft() < npc.offsetX + npc.width && npc.offsetX < player.getLeft() + player.getWidth()
                    && player.getTop() < npc.offsetY + npc.height && npc.offsetY < player.getTop() + player.getHeight()) {
                // Talking takes the whole key press, so the player never attacks while touching an
                // NPC.
                talk(npc);
                return;
            }
        }
        // The attack plays even when nothing is in reach.
        player.setAnimation(2);
        for (int i = 1; i < monsters.length; i++) {
            final Actor enemy = monsters[i];
            // A hit needs the centre of the enemy's box inside the attack box. Hidden enemies are
            // skipped.
            if (enemy.visible && player.hitsAttackBox(enemy.getLeft() + enemy.getWidth() / 2, enemy.getTop() + enemy.getHeight() / 2)) {
                // Damage is 1 to 10. value keeps the number for the enemy's label.
                enemy.value = 1 + random.nextInt(10);
                enemy.labelTimer = 20;
                enemy.hp -= enemy.value;
                // hp may go below zero; the kill is awarded once because the enemy is hidden after
                // it.
                if (enemy.hp <= 0) {
                    awardKill(enemy);
                }
            }
        }
    }

    // Shows the NPC's line of the quest, and completes the quest when the NPC is the flagged one
    // and every kill goal is met.
    private static void talk(final Actor npc) {
        final QuestData quest = questState;
        if (npc.type < quest.dialogLines.length && quest.dialogLines[npc.type] != null) {
            dialog = quest.dialogLines[npc.type];
        }
        // Only an NPC flagged for this stage can complete the quest.
        if (!quest.stageFlags[npc.type]) {
            return;
        }
        // A null killCounts means the quest has no kill goal.
        if (quest.killCounts != null) {
            for (int i = 0; i < quest.killCounts.length; i++) {
                if (quest.killProgress[i] < quest.killCounts[i]) {
                    return;
                }
            }
        }
        gold += quest.rewardGold;
        exp += quest.rewardExp;
        if (quest.rewardItemIndices != null) {
            for (int i = 0; i < quest.rewardItemIndices.length; i++) {
                // Reward indices count from 1 and bag from 0, so item 28 adds to bag[27].
                addItem((byte) (quest.rewardItemIndices[i] - 1));
            }
        }
        // Stage 15 is the last. It is never replaced by a later stage.
        if (quest.stage < 15) {
            questState = new QuestData(quest.stage + 1);
        }
    }

    private static void startCombo() {
        // The combo can only start from play and never restarts while one runs.
        if (gameMode != 0) {
            return;
        }
        // The target is the first enemy still shown, in monsters order.
        for (int i = 1; i < monsters.length; i++) {
            if (monsters[i].visible) {
                comboTarget = i;
                gameMode = 1;
                return;
            }
        }
    }

    /**
     * The enemy dies where it stands and drops a coin; the quest's kill goals count it. Once
     * every enemy is dead they all come back with full HP.
     */
    public static void awardKill(final Actor enemy) {
        enemy.visible = false;
        // The coin lies at the enemy's feet.
        drops.addElement(new Explosion(enemy.offsetX - goldImage.getWidth() / 2, enemy.offsetY + enemy.height, 1, random.nextInt(itemNames.length), 0));
        if (questState.killProgress != null) {
            for (int i = 0; i < questState.killProgress.length; i++) {
                // Every goal not yet met counts each kill, whatever the enemy's type, and stops at
                // its count.
                if (questState.killProgress[i] < questState.killCounts[i]) {
                    questState.killProgress[i]++;
                }
            }
        }
        // The enemies come back only once the last one is gone.
        for (int i = 1; i < monsters.length; i++) {
            if (monsters[i].visible) {
                return;
            }
        }
        for (int i = 1; i < monsters.length; i++) {
            monsters[i].visible = true;
            monsters[i].hp = monsters[i].maxHp;
        }
    }

    public static void addItem(final byte kind) {
        // kind is an index into bag, so it matches the lines of items.txt.
        bag[kind]++;
    }

    /**
     * Draws a number's digits side by side from a strip of ten equal cells, 0 to 9.
     */
    public static void drawDigits(final Graphics g, final String digits, final Image strip, final int x, final int y) {
        // Each cell is a tenth of the strip's width. A 100-pixel strip gives 10-pixel cells.
        final int cell = strip.getWidth() / 10;
        for (int i = 0; i < digits.length(); i++) {
            final int left = x + i * cell;
            g.setClip(left, y, cell, strip.getHeight());
            // The strip is shifted left by digit * cell so the clip shows one cell. A '7' with
            // 10-pixel cells is drawn at left - 70.
            g.drawImage(strip, left - (digits.charAt(i) - '0') * cell, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected synchronized void paint(final Graphics g) {
        // The clip is reset because drawFrame and drawDigits leave it narrowed.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x3c6e3c);
        g.fillRect(0, 0, screenWidth, screenHeight);
        for (int i = 0; i < scenery.length; i++) {
            scenery[i].draw(g, cameraX, cameraY);
        }
        for (int i = 0; i < npcs.length; i++) {
            npcs[i].draw(g, cameraX, cameraY);
        }
        for (int i = 0; i < drops.size(); i++) {
            ((Explosion) drops.elementAt(i)).draw(g, cameraX, cameraY);
        }
        // The player and the enemies are drawn from the highest feet down, so the nearer stand in
        // front and an enemy's number shows over the player.
        for (int i = 1; i < drawOrder.length; i++) {
            final Actor actor = drawOrder[i];
            int j = i;
            for (; j > 0 && drawOrder[j - 1].offsetY + drawOrder[j - 1].height > actor.offsetY + actor.height; j--) {
                drawOrder[j] = drawOrder[j - 1];
            }
            drawOrder[j] = actor;
        }
        for (int i = 0; i < drawOrder.length; i++) {
            drawOrder[i].draw(g, cameraX, cameraY);
        }
        // The projectile is drawn over every actor.
        if (projectile != null) {
            projectile.draw(g, cameraX, cameraY);
        }
        drawHud(g);
    }

    private static void drawHud(final Graphics g) {
        final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        // The clip is reset again because the actors' draws left it narrowed.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        int y = 2;
        g.drawString(questState.questTitle, 4, y, Graphics.TOP | Graphics.LEFT);
        if (questState.killTargetNames != null) {
            for (int i = 0; i < questState.killTargetNames.length; i++) {
                y += font.getHeight();
                g.drawString(questState.killTargetNames[i] + " " + questState.killProgress[i] + "/" + questState.killCounts[i], 4, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        int items = 0;
        for (int i = 0; i < bag.length; i++) {
            items += bag[i];
        }
        y += font.getHeight();
        // Labels the gold, the experience and the total count of held items.
        g.drawString("金钱" + gold + " 经验" + exp + " 物品" + items, 4, y, Graphics.TOP | Graphics.LEFT);
        if (dialog == null) {
            return;
        }
        // The text sits 8 pixels from each screen edge, inside a box 4 pixels from the edges.
        final Vector lines = wrap(dialog, font, screenWidth - 16);
        // For example, 2 lines of a 12-pixel font make a box 32 high, with its top 36 above the
        // bottom.
        final int height = lines.size() * font.getHeight() + 8;
        final int top = screenHeight - height - 4;
        g.setColor(0x202040);
        g.fillRect(4, top, screenWidth - 8, height);
        g.setColor(0xffffff);
        // drawRect covers width + 1 by height + 1 pixels, so the outline is one less to match the
        // fill.
        g.drawRect(4, top, screenWidth - 9, height - 1);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), 8, top + 4 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    // Breaks text into lines no wider than width, and at each newline.
    private static Vector wrap(final String text, final Font font, final int width) {
        final Vector lines = new Vector();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lineWidth = 0;
            } else {
                // A character that would pass the width starts the next line. Lines break
                // mid-word.
                if (lineWidth + font.charWidth(c) > width) {
                    lines.addElement(text.substring(start, i));
                    start = i;
                    lineWidth = 0;
                }
                lineWidth += font.charWidth(c);
            }
        }
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
        return lines;
    }
}
