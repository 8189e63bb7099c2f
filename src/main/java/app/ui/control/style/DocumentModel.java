package app.ui.control.style;

/**
 * 要新建（或修改）的样式：文档中已有的样式名、它基于的样式，是否为新样式。
 */
public class DocumentModel {
    private final String[] styleNames;

    private final String basedOn;

    private boolean newStyle;

    public DocumentModel(String[] styleNames, String basedOn) {
        this.styleNames = styleNames;
        this.basedOn = basedOn;
    }

    /** 文档中已有的样式名。 */
    public String[] getStyleNames() {
        return styleNames;
    }

    public String getBasedOn() {
        return basedOn;
    }

    public void setNewStyle(boolean b) {
        newStyle = b;
    }

    public boolean isNewStyle() {
        return newStyle;
    }
}
