/*
 * Holds the choices made in the background dialog so they can be passed as one value, with a
 * getter and a setter for each setting and no logic of its own.
 */
package app.format;

/**
 * Settings of the background dialog: the fill's number in the attribute library (-1 for automatic, following the master), the fill (java.awt.Color for solid) and fill type
 * (0 automatic, 1 solid), whether applied to all, whether the master's background graphics are ignored (-1 mixed across slides, 0 no, 1 yes), whether the page has a master.
 */
public class BackgroundInfo {
    /**
     * id starts at -1, which means automatic, while fillMode and ignoreMaster start at 0
     * (automatic fill, master graphics not ignored).
     */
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
