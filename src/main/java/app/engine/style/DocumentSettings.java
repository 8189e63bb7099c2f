package app.engine.style;

/**
 * 新样式的定义：样式名和它基于的样式。
 */
public class DocumentSettings {
    private final String name, basedOn;

    public DocumentSettings(String name, String basedOn) {
        this.name = name;
        this.basedOn = basedOn;
    }

    public String getName() {
        return name;
    }

    /** 基于的样式名。 */
    public String getBasedOn() {
        return basedOn;
    }
}
