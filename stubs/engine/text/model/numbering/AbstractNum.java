package engine.text.model.numbering;

/**
 * Stand-in for the engine's list definition: bullet or decimal, the same at every level.
 */
public class AbstractNum {
    private final boolean bullet;

    public AbstractNum(boolean bullet) {
        this.bullet = bullet;
    }

    /** List kind: 1 bullets, 2 numbering. */
    public int getListType() {
        return bullet ? 1 : 2;
    }

    public boolean isSingleLevel() {
        return true;
    }

    /** Format of level level. */
    public NumberFormat getLevel(int level) {
        return new NumberFormat(bullet, level);
    }
}
