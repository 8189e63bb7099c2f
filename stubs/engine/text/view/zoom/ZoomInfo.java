package engine.text.view.zoom;

/**
 * Stand-in for the engine's zoom of a document view: the zoom type (0 percent, 1 page width, 2 whole
 * page, 3 text width) and percent.
 */
public class ZoomInfo implements java.io.Serializable {
    private byte type;

    private short percent = 100;

    public byte getZoomType() { return type; }
    public void setZoomType(byte type) { this.type = type; }
    public short getPercent() { return percent; }
    public void setPercent(short percent) { this.percent = percent; }
}
