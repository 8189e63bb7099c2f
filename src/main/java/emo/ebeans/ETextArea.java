package emo.ebeans;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * 多行文本区，默认自动折行。可放在自己的滚动窗格中，也可作为只读的说明文字直接放进容器。
 */
public class ETextArea extends JTextArea implements ETextComponent {
    final ETextComponent.Filter filter;

    /** 放置时的宽和高，小于等于 0 取首选大小。 */
    private final int width, height;

    /** 为真时放在自己的滚动窗格中。 */
    private final boolean scroll;

    /** 为真时 refreshLayout 按文字调整高度。 */
    private boolean autoFit;

    public ETextArea() {
        this(null, 0, 0, false);
    }

    /**
     * 可编辑的文本区。
     * @param text 初始文字，null 为空
     * @param width 宽，小于等于 0 取首选宽
     * @param height 高，小于等于 0 取首选高
     * @param scroll 是否放在自己的滚动窗格中（added 放置滚动窗格）
     */
    public ETextArea(String text, int width, int height, boolean scroll) {
        this.width = width;
        this.height = height;
        this.scroll = scroll;
        setFont(UIConstants.FONT);
        setLineWrap(true);
        filter = new ETextComponent.Filter(this);
        filter.mode = 0;
        addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent e) {
                filter.composing = e.getText() != null
                    && e.getCommittedCharacterCount() < e.getText().getEndIndex() - e.getText().getBeginIndex();
            }

            public void caretPositionChanged(java.awt.event.InputMethodEvent e) {
            }
        });
        setText(text);
        if (width > 0 && height > 0 && !scroll) {
            setPreferredSize(new Dimension(width, height));
        }
    }

    /**
     * 只读、折行、透明的说明文字，放到容器的 (x, y) 处。
     * @param width 宽，小于等于 0 取到容器右边
     * @param height 高，小于等于 0 按文字行数
     */
    public ETextArea(String text, Container parent, int x, int y, int width, int height) {
        this(text, width, height, false);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setBorder(null);
        if (width <= 0) {
            width = parent.getWidth() > x ? parent.getWidth() - x : getPreferredSize().width;
        }
        EBeanUtilities.added(this, parent, x, y, width, height > 0 ? height : fitHeight(width));
    }

    /** 宽为 width 时放下全部文字所需的高。 */
    private int fitHeight(int width) {
        setSize(width, Short.MAX_VALUE);
        return getPreferredSize().height;
    }

    /**
     * 放到容器的 (x, y) 处；有滚动窗格时放置滚动窗格。
     */
    public void added(Container parent, int x, int y) {
        added(parent, x, y, null, 0, null);
    }

    /**
     * 连同标题标签一起放到容器中，见 ETextComponent.added；标签的助记键登记到所在对话框 dialog（可为 null）。
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        JComponent comp = this;
        if (scroll) {
            comp = getParent() != null && getParent().getParent() instanceof JScrollPane
                ? (JScrollPane) getParent().getParent()
                : new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        ETextComponent.added(comp, this, parent, x, y, label, labelWidth, width, height, dialog);
    }

    /**
     * 程序设置的文字不受字数和模式的限制。
     */
    public void setText(String text) {
        filter.bypass = true;
        try {
            super.setText(text);
        } finally {
            filter.bypass = false;
        }
    }

    /**
     * 设置最多字数，0 不限。
     */
    public void setLimit(int limit) {
        filter.limit = Math.abs(limit);
    }

    /**
     * 设置输入模式，含义同 ETextField.setMode；文本区默认不全选。
     */
    public void setMode(int mode) {
        filter.setMode(mode);
    }

    /**
     * 是否可输入多行；为假时换行符换成空格。
     */
    public void setMultiLine(boolean multiLine) {
        getDocument().putProperty("filterNewlines", Boolean.valueOf(!multiLine));
    }

    /**
     * 文字样式：1 粗体，2 斜体，16 灰色提示文字。
     */
    public void setStyleFlags(int flags) {
        setFont(getFont().deriveFont(flags & (Font.BOLD | Font.ITALIC)));
        if ((flags & 16) != 0) {
            setForeground(UIManager.getColor("textInactiveText"));
        }
    }

    /** 是否折行。 */
    public void setWrapEnabled(boolean wrap) {
        setLineWrap(wrap);
    }

    public void setAutoWrap(boolean wrap) {
        setLineWrap(wrap);
    }

    /** 是否只在词间折行（否则任意字符处折行）。 */
    public void setWrapWord(boolean word) {
        setWrapStyleWord(word);
    }

    /**
     * 为真时 refreshLayout 使高度正好放下全部文字。
     */
    public void setAutoFit(boolean fit) {
        autoFit = fit;
    }

    /**
     * 按当前文字重新计算大小（自动适应时调整高度）。
     */
    public void refreshLayout() {
        if (autoFit) {
            int w = getWidth() > 0 ? getWidth() : getPreferredSize().width;
            setSize(w, fitHeight(w));
        }
        revalidate();
        repaint();
    }

    /** 文字与边框的间距。 */
    public void setTextInsets(Insets insets) {
        setMargin(insets);
    }

    /**
     * 在 pos 处插入文字。
     */
    public void insertText(long pos, String text, AttributeSet attrs) {
        try {
            getDocument().insertString((int) pos, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 排版模型：文本区自己，偏移就是字符位置。
     */
    public ETextArea getLayoutModel() {
        return this;
    }

    /**
     * 位置 pos 所在的实际偏移：限在 0 到文字长度之间的字符位置。
     */
    public long toAreaOffset(long pos) {
        return Math.max(0, Math.min(pos, getDocument().getLength()));
    }

    /**
     * 文字编辑器：文本区自己。
     */
    public ETextArea getTextEditor() {
        return this;
    }

    /**
     * 光标控制：文本区自己。
     */
    public ETextArea getCaretControl() {
        return this;
    }

    /**
     * 把光标移到字符位置 offset（限在文字范围内）。
     */
    public void moveCaret(long offset) {
        setCaretPosition((int) toAreaOffset(offset));
    }

    /**
     * 释放更新监听器的引用。
     */
    public void clearReference() {
        filter.update = null;
    }

    /**
     * 释放引用；remove 为真时同时从容器中移除。
     */
    public void dispose(boolean remove) {
        clearReference();
        if (remove && getParent() != null) {
            getParent().remove(this);
        }
    }

    /**
     * 编辑模型：文字插入、删除时通知它的 ComponentEventListener。
     */
    public ETextComponent.Filter getEditModel() {
        return filter;
    }

    /**
     * 输入法状态：isComposing 为真时正在组字。
     */
    public ETextComponent.Filter getImeState() {
        return filter;
    }

    private core.view.layout.ParagraphLayout textLayout;

    /** 编辑器（本文本区）。 */
    public ETextArea getEditor() {
        return this;
    }

    /** 视图（本文本区）。 */
    public ETextArea getView() {
        return this;
    }

    /**
     * 文字的排版：行距、对齐和排好全部文字所需的大小。
     */
    public core.view.layout.ParagraphLayout getTextLayout() {
        if (textLayout == null) {
            textLayout = new core.view.layout.ParagraphLayout(this);
        }
        return textLayout;
    }

    private app.document.model.core.DocumentCore textDocument;

    /**
     * 本框的文字文档：第一次取时本框改为编辑它的内容（文字和输入限制不变）。
     */
    public app.document.model.core.DocumentCore getTextDocument() {
        if (textDocument == null) {
            String text = getText();
            textDocument = new app.document.model.core.DocumentCore(getName());
            textDocument.getContent().setDocumentFilter(filter);
            setDocument(textDocument.getContent());
            setText(text);
        }
        return textDocument;
    }

    /**
     * 文本区的文档：Swing 的文档，加上文字属性的样式（getStyleManager、fillStyle）和设置（setCharAttributes）。
     */
    public interface StyledText extends javax.swing.text.Document {
        StyledText getStyleManager();

        /** 把样式 style（0 正文，1 强调：粗体）的属性填入 attrs。 */
        void fillStyle(app.attr.AttrSet attrs, int style);

        void setCharAttributes(long offset, long length, app.attr.AttrSet attrs);
    }

    @Override
    public StyledText getDocument() {
        return (StyledText) super.getDocument();
    }

    @Override
    protected javax.swing.text.Document createDefaultModel() {
        return new AreaDocument(this);
    }

    /** 放进来的文档不是 StyledText（如界面装上时的空文档）时换为本框自己的文档（文字照搬）。 */
    @Override
    public void setDocument(javax.swing.text.Document doc) {
        if (doc != null && !(doc instanceof StyledText)) {
            AreaDocument own = new AreaDocument(this);
            try {
                own.insertString(0, doc.getText(0, doc.getLength()), null);
            } catch (javax.swing.text.BadLocationException e) {
                throw new IllegalStateException(e);
            }
            doc = own;
        }
        super.setDocument(doc);
    }

    /**
     * 文本区自己的文档：文本区只有一种字体，所以设了粗体属性的文字使整个文本区用粗体。
     */
    static class AreaDocument extends javax.swing.text.PlainDocument implements StyledText {
        private final ETextArea area;

        AreaDocument(ETextArea area) {
            this.area = area;
        }

        public StyledText getStyleManager() {
            return this;
        }

        public void fillStyle(app.attr.AttrSet attrs, int style) {
            attrs.setAttr(app.shape.style.PropAccess.BOLD, style == 1 ? 1 : 0);
        }

        public void setCharAttributes(long offset, long length, app.attr.AttrSet attrs) {
            if (length > 0) {
                boolean bold = app.shape.style.StyleUtil.getAttr(attrs.getAttrs(), app.shape.style.PropAccess.BOLD, 0) == 1;
                area.setFont(area.getFont().deriveFont(bold ? java.awt.Font.BOLD : java.awt.Font.PLAIN));
            }
        }
    }
}
