package app.ui.colorscheme;

import javax.swing.JScrollBar;

/**
 * 配色方案列表的竖滚动条（对话框按列表的高度设它的范围，并随它移动视口）。
 */
public class SchemeScrollBar extends JScrollBar {
    public SchemeScrollBar(ColorSchemeDialog dialog) {
        super(VERTICAL);
    }
}
