package engine.text.model.numbering;

/**
 * Stand-in for the engine's list definition: bullet or decimal, the same at every level.
 */
public class AbstractNum {
    private final boolean bullet;

    public AbstractNum(boolean bullet) {
        this.bullet = bullet;
    }

    /** 列表的种类：1 项目符号，2 编号。 */
    public int getListType() {
        return bullet ? 1 : 2;
    }

    public boolean isSingleLevel() {
        return true;
    }

    /** 第 level 级的格式。 */
    public NumberFormat getLevel(int level) {
        return new NumberFormat(bullet, level);
    }
}
