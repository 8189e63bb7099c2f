/*
 * A label whose text is centered horizontally, used to show a single symbol.
 */
package app.ui.control.props;

import emo.ebeans.ELabel;

/**
 * 显示一个符号（复选框的选中或未选中标记）的预览框，符号居中。
 */
public class CharField extends ELabel {
    private static final long serialVersionUID = 1L;

    public CharField() {
        setHorizontalAlignment(CENTER);
    }
}
