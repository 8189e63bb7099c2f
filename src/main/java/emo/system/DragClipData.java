package emo.system;

import emo.system.link.ClipItem;

/**
 * 从文档拖出的内容：剪贴项，以及它是否要先存为模板（公式、图形等）才能成为素材。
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
