/*
 * Runs the game's canvas on MicroEmulator's headless MIDP classes and checks what its keys, ticks
 * and paint do to the scene's shared static state. The device is set up once, and each test then
 * builds a new GameCanvas, whose constructor resets gold, experience, the bag, the coins, the
 * combo, the dialog and the quest, and rebuilds every actor. The helpers stand in for the game
 * loop: step runs one tick and then one paint, press sends a key down and up, and standAt moves
 * the player and steps. The canvas thread is never started, so nothing moves between the calls a
 * test makes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game on MicroEmulator's MIDP classes, headless: the canvas is built as the MIDlet
 * builds it, and driven through its keys, its ticks and its paint.
 */
public class GameCanvasTest {

    private GameCanvas canvas;
    private Graphics screen;

    @BeforeClass
    public static void device() {
        Headless.main(new String[] {"--resizableDevice", "240", "320"});
        // The MIDlet is made current but never started, so its startApp does not build a second
        // canvas or start the loop.
        MIDletBridge.setCurrentMIDlet(new GameMIDlet());
    }

    @Before
    public void scene() {
        canvas = new GameCanvas();
        // An off-screen image the size of the canvas gives paint a Graphics to draw into.
        screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics();
    }

    // One tick and one frame, as the game's loop runs them.
    private void step() {
        // The same order as run: paint also re-sorts the draw order by the actors' feet.
        canvas.tick();
        canvas.paint(screen);
    }

    private void press(final int action) {
        // The release clears heldDirection when it matches the key, so pressing an arrow key this
        // way walks nothing. FIRE and UP act on the key press alone.
        canvas.keyPressed(canvas.getKeyCode(action));
        canvas.keyReleased(canvas.getKeyCode(action));
    }

    private void standAt(final int x, final int y) {
        // Both fields are set, as buildScene does for the player.
        GameCanvas.player.offsetX = GameCanvas.player.positionX = x;
        GameCanvas.player.offsetY = GameCanvas.player.positionY = y;
        step();
    }

    // Stands the player where its attack box holds the enemy's collision box.
    private void standAt(final Actor enemy) {
        standAt(enemy.offsetX, enemy.offsetY - 10);
    }

    private static int itemsHeld() {
        int items = 0;
        for (int i = 0; i < GameCanvas.bag.length; i++) {
            items += GameCanvas.bag[i];
        }
        return items;
    }

    @Test
    public void startBuildsTheSceneFromTheTypeTable() {
        assertEquals(11, GameCanvas.npcs.length);
        assertEquals(9, GameCanvas.scenery.length);
        assertEquals(8, GameCanvas.monsters.length);
        assertEquals(0, GameCanvas.player.type);
        // Type 21's record in type.bin gives 15 HP, the player's its 16x20 attack box.
        assertEquals(21, GameCanvas.monsters[1].type);
        assertEquals(15, GameCanvas.monsters[1].hp);
        assertEquals(20, GameCanvas.player.boxHeight);
        assertEquals(1, GameCanvas.questState.stage);
        for (int i = 0; i < 6; i++) {
            step();
        }
        assertEquals(1, GameCanvas.monsters[1].frameIndex);
        // Type 20 has a record but no sprite: it draws nothing.
        new Actor(20, 1).draw(screen, 0, 0);
    }

    @Test
    public void arrowKeysTurnAndWalkThePlayerInsideTheScreen() {
        final Actor player = GameCanvas.player;
        // The key stays held until it is released below, so every step walks.
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        step();
        // One tick walks 2 pixels, from 24 to 22. Left gives facing -1 and the walking animation
        // 1.
        assertEquals(22, player.offsetX);
        assertEquals(-1, player.facing);
        assertEquals(1, player.animId);
        for (int i = 0; i < 200; i++) {
            step();
        }
        // The walk stops at the left bound and never goes past it.
        assertEquals(4, player.offsetX);
        canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        step();
        // Down walks 150 to 152 and sets state 2.
        assertEquals(152, player.offsetY);
        assertEquals(2, player.state);
        canvas.keyReleased(canvas.getKeyCode(Canvas.DOWN));
        // With no key held, the player stands in place with animation 0.
        step();
        assertEquals(152, player.offsetY);
        assertEquals(0, player.animId);
    }

    @Test
    public void fireHitsOnlyTheEnemiesInTheAttackBox() {
        final Actor near = GameCanvas.monsters[1];
        standAt(near);
        press(Canvas.FIRE);
        assertEquals(2, GameCanvas.player.animId);
        // Each hit deals from 1 to 10 damage and shows the number for 20 ticks.
        assertTrue(near.value >= 1 && near.value <= 10);
        assertEquals(near.maxHp - near.value, near.hp);
        assertEquals(20, near.labelTimer);
        for (int i = 2; i < GameCanvas.monsters.length; i++) {
            assertEquals(GameCanvas.monsters[i].maxHp, GameCanvas.monsters[i].hp);
        }
        // Standing in front of the enemy, its collision box is out of reach.
        standAt(near.offsetX, near.offsetY + 10);
        final int hp = near.hp;
        press(Canvas.FIRE);
        assertEquals(hp, near.hp);
    }

    @Test
    public void aKilledEnemyDropsACoinThatWalkingOverCollects() {
        final Actor enemy = GameCanvas.monsters[2];
        standAt(enemy);
        // At 1 HP, any hit kills the enemy.
        enemy.hp = 1;
        press(Canvas.FIRE);
        assertFalse(enemy.visible);
        assertEquals(1, GameCanvas.drops.size());
        step();
        // Standing still leaves the coin on the ground, at the enemy's feet below the player.
        assertEquals(0, itemsHeld());
        // Ten ticks of walking down reach the coin, which puts one item in the bag and leaves the
        // ground.
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        for (int i = 0; i < 10; i++) {
            step();
        }
        assertEquals(1, itemsHeld());
        assertEquals(0, GameCanvas.drops.size());
    }

    @Test
    public void theEnemiesComeBackWhenAllAreDead() {
        for (int i = 1; i < GameCanvas.monsters.length; i++) {
            GameCanvas.monsters[i].hp = 3;
            // awardKill does not read hp: each call kills the enemy, and the seventh finds none
            // alive and brings all seven back at maxHp.
            GameCanvas.awardKill(GameCanvas.monsters[i]);
        }
        for (int i = 1; i < GameCanvas.monsters.length; i++) {
            assertTrue(GameCanvas.monsters[i].visible);
            assertEquals(GameCanvas.monsters[i].maxHp, GameCanvas.monsters[i].hp);
        }
        // One coin per kill, seven in all.
        assertEquals(7, GameCanvas.drops.size());
    }

    @Test
    public void theComboKillsAnEnemyThroughTheProjectile() {
        final Actor target = GameCanvas.monsters[1];
        // The combo picks the first enemy still visible, here monsters[1].
        canvas.keyPressed(GameCanvas.COMBO_KEY);
        assertEquals(1, GameCanvas.comboTarget);
        assertEquals(1, GameCanvas.gameMode);
        boolean flew = false;
        // Up to 100 ticks, until the projectile has hit the target and the mode is back to play.
        for (int i = 0; i < 100 && GameCanvas.gameMode != 0; i++) {
            step();
            flew |= GameCanvas.projectile != null;
        }
        assertTrue(flew);
        assertEquals(0, GameCanvas.gameMode);
        assertEquals(0, GameCanvas.comboTarget);
        assertFalse(target.visible);
        assertEquals(1, GameCanvas.drops.size());
    }

    @Test
    public void theComboKeyDoesNothingWithNoEnemyAlive() {
        for (int i = 1; i < GameCanvas.monsters.length; i++) {
            GameCanvas.monsters[i].visible = false;
        }
        canvas.keyPressed(GameCanvas.COMBO_KEY);
        assertEquals(0, GameCanvas.gameMode);
        assertEquals(0, GameCanvas.comboTarget);
    }

    private void talkTo(final int type) {
        // npcs[i] has type i + 1.
        final Actor npc = GameCanvas.npcs[type - 1];
        // Standing 8 pixels right of the NPC keeps the player's box on it, so FIRE talks instead
        // of attacking.
        standAt(npc.offsetX + 8, npc.offsetY);
        press(Canvas.FIRE);
    }

    @Test
    public void talkingToTheFlaggedNpcCompletesTheQuest() {
        final QuestData quest = GameCanvas.questState;
        talkTo(1);
        // The line shown comes from the quest that was talked through, not from the next one.
        assertEquals(quest.dialogLines[1], GameCanvas.dialog);
        assertEquals(2, GameCanvas.questState.stage);
        assertEquals(100, GameCanvas.gold);
        assertEquals(60, GameCanvas.exp);
        // Reward items go in at their index minus 1.
        assertEquals(1, GameCanvas.bag[27]);
        assertEquals(1, GameCanvas.bag[25]);
        // Any key while a line is shown only closes it.
        press(Canvas.UP);
        assertNull(GameCanvas.dialog);
    }

    @Test
    public void aKillQuestWaitsForItsKills() {
        GameCanvas.questState = new QuestData(3);
        // NPC 3 is flagged in stage 3, but its kill goal is not yet met.
        talkTo(3);
        assertEquals(3, GameCanvas.questState.stage);
        press(Canvas.UP);
        for (int i = 1; i <= 6; i++) {
            GameCanvas.awardKill(GameCanvas.monsters[i]);
        }
        // Progress stops at the goal, so six kills count as 5. Monster 7 stays alive, so the
        // enemies do not come back.
        assertEquals(5, GameCanvas.questState.killProgress[0]);
        talkTo(3);
        assertEquals(4, GameCanvas.questState.stage);
        assertEquals(350, GameCanvas.gold);
    }

    @Test
    public void anNpcWithNoLineSaysAndChangesNothing() {
        // In stage 1, NPC 3 has no line and no flag.
        talkTo(3);
        assertNull(GameCanvas.dialog);
        assertEquals(1, GameCanvas.questState.stage);
        assertEquals(0, GameCanvas.gold);
        assertEquals(0, itemsHeld());
    }
}
