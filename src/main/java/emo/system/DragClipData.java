/*
 * Pairs a dragged clip item with a flag saying whether it must first be saved as a template. Both
 * are fixed at construction.
 */
package emo.system;

import emo.system.link.ClipItem;

/**
 * Content dragged from a document: the clip item, and whether it must first be saved as a template (formulas, shapes
 * etc.) to become material.
 */
public class DragClipData {
    private final ClipItem item;
    private final boolean template;

    public DragClipData(ClipItem item, boolean template) {
        this.item = item;
        this.template = template;
    }

    public boolean needsTemplate() {
        return template;
    }

    public ClipItem getClipItem() {
        return item;
    }
}
