package emo.commonkit.field;

/**
 * 文字中的一个域：显示的文字和序号（如幻灯片编号）。
 */
public class FieldNode {
    private String text = "";

    private int index;

    public void setText(String text) {
        this.text = text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 更新域（mode 1：换成 text）。
     */
    public void update(Object app, int mode, String text) {
        if (mode == 1) {
            this.text = text;
        }
    }
}
