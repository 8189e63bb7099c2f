package app.format;

/**
 * 背景对话框的设置：填充在属性库中的编号（-1 为自动，随母版）、填充（纯色为 java.awt.Color）和填充方式
 * （0 自动，1 纯色），是否应用于全部，是否忽略母版的背景图形（-1 各页不一，0 否，1 是），页面有没有母版。
 */
public class BackgroundInfo {
    private int id = -1, fillMode, ignoreMaster;

    private Object fillInfo;

    private boolean applyAll, master;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getFillInfo() {
        return fillInfo;
    }

    public void setFillInfo(Object fill) {
        fillInfo = fill;
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int mode) {
        fillMode = mode;
    }

    public boolean isApplyAll() {
        return applyAll;
    }

    public void setApplyAll(boolean all) {
        applyAll = all;
    }

    public int getIgnoreMaster() {
        return ignoreMaster;
    }

    public void setIgnoreMaster(int ignore) {
        ignoreMaster = ignore;
    }

    public boolean hasMaster() {
        return master;
    }

    public void setHasMaster(boolean has) {
        master = has;
    }
}
