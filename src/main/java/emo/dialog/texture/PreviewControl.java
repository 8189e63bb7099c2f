package emo.dialog.texture;

import emo.ebeans.ELabel;

/**
 * 选项的标题标签：助记键把焦点交给它标注的控件（setLabelFor）。
 */
public class PreviewControl extends ELabel {
    private static final long serialVersionUID = 1L;

    public PreviewControl(String text) {
        super(text);
    }
}
