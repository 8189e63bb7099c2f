/*
 * Immutable pair of names for a new style, its own and its base style's, both stored exactly as
 * given at construction.
 */
package app.engine.style;

/**
 * Definition of a new style: the style name and the style it is based on.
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

    /** Name of the base style. */
    public String getBasedOn() {
        return basedOn;
    }
}
