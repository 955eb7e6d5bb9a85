/**
 * One of the player's skills; its level picks some enemy sheets when they are first loaded.
 */
public final class Skill {

    /**
     * The level is 0 until set.
     */
    int skillLevel;
}
