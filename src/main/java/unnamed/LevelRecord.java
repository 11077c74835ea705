/*
 * Holds one level's number, remaining lives and score for saving and result text.
 */
package unnamed;

public final class LevelRecord {

    public int level;
    public int lives;
    public int score;

    public LevelRecord(int level) {
        this.level = level;
    }
}
