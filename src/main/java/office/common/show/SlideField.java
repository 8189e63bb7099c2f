package office.common.show;

import emo.commonkit.field.FieldNode;

/**
 * 演示文稿中的一个域（记录表 29）：种类（6 自定义放映名，7 幻灯片编号）、所指对象的键、显示的文字和文字中的域。
 */
public class SlideField {
    private final int type;

    private final String key;

    private String text;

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
