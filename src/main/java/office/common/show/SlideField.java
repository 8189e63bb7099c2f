/*
 * Pairs a type, key and FieldNode, which are set at construction and final, with a shown text and
 * an index that are filled in later through setters.
 */
package office.common.show;

import emo.commonkit.field.FieldNode;

/**
 * A field in a presentation (record table 29): kind (6 custom show name, 7 slide number), key of the target object, shown text and the field in the text.
 */
public class SlideField {
    private final int type;

    private final String key;

    /**
     * Null until setText is called.
     */
    private String text;

    /**
     * Zero until setIndex is called.
     */
    private int index;

    private final FieldNode node;

    public SlideField(int type, String key, FieldNode node) {
        this.type = type;
        this.key = key;
        this.node = node;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public FieldNode getNode() {
        return node;
    }
}
