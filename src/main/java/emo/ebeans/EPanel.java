package emo.ebeans;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import emo.commonkit.font.FontUtility;

/**
 * 对话框中的面板：控件按坐标摆放（空布局），可带标题边框。
 */
public class EPanel extends JPanel {
    /** 控件字体的度量，供子类量取文字。 */
    protected FontMetrics fontMetrics = FontUtility.getFontMetrics(UIConstants.FONT);

    /** 放进滚动窗格时滚动一格的像素数，0 为默认。 */
    int scrollUnit;

    public EPanel() {
        super(null);
    }

    /**
     * 放进滚动窗格（EBeanUtilities.getPane）时每格滚动 scrollUnit 像素的面板。
     */
    public EPanel(int scrollUnit) {
        this();
        this.scrollUnit = scrollUnit;
    }

    public EPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * 带标题的面板，宽 width、高 height。
     */
    public EPanel(String title, int width, int height) {
        this(title, width, height, null);
    }

    public EPanel(String title, int width, int height, LayoutManager layout) {
        super(layout);
        setPreferredSize(new Dimension(width, height));
        setSize(width, height);
        setText(title);
        // 标题处可以放控件（如复选框），面板不遮住它们
        setOpaque(false);
    }

    /**
     * 设置标题；null 或空串时不显示边框。
     */
    public void setText(String title) {
        setBorder(title == null || title.isEmpty() ? null
            : BorderFactory.createTitledBorder(null, title.trim(), 0, 0, UIConstants.FONT));
    }

    /**
     * 把本面板放到容器的 (x, y) 处，大小取当前大小。
     */
    public void added(java.awt.Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, getWidth(), getHeight());
    }

    /**
     * 面板不再使用时调用：移去其中的全部控件。子类覆盖时先调用本方法，再释放自己的引用。
     */
    public void clearReference() {
        EBeanUtilities.clearComponent(this);
    }
}
