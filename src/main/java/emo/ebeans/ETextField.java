package emo.ebeans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.border.CompoundBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * 单行文本框：可限制字数和输入字符（见 setMode），可锁定开头的前缀，可带标题标签，文字变化时通知更新监听器。
 */
public class ETextField extends JTextField implements ETextComponent, ComboBoxEditor {
    final ETextComponent.Filter filter;

    /** 框内左侧显示的提示文字，不属于文本。 */
    private String prefixLabel;

    private boolean lineWrap;

    public ETextField() {
        this("", 0);
    }

    /**
     * @param text 初始文字，null 为空
     * @param width 宽度，小于等于 0 取首选宽度
     */
    public ETextField(String text, int width) {
        setFont(UIConstants.FONT);
        filter = new ETextComponent.Filter(this);
        addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent e) {
                filter.composing = e.getText() != null
                    && e.getCommittedCharacterCount() < e.getText().getEndIndex() - e.getText().getBeginIndex();
            }

            public void caretPositionChanged(java.awt.event.InputMethodEvent e) {
            }
        });
        setText(text);
        if (width > 0) {
            setPreferredSize(new Dimension(width, UIConstants.DPIAdjust(22)));
            setSize(getPreferredSize());
        }
    }

    /**
     * 放到容器的 (x, y) 处，大小为构造时的宽度和标准高度。
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, UIConstants.DPIAdjust(22));
    }

    /**
     * 连同标题标签一起放到容器中，见 ETextComponent.added；dialog 为所在对话框（可为 null）。
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        // 放置前已设了大小（setSize）时按那个宽度
        ETextComponent.added(this, this, parent, x, y, label, labelWidth,
            getWidth() > 0 ? getWidth() : getPreferredSize().width, UIConstants.DPIAdjust(22), dialog);
        filter.dialog = dialog;
        if (label instanceof JLabel) {
            filter.label = (JLabel) label;
        }
    }

    /**
     * 程序设置的文字不受字数、模式和前缀锁定的限制。
     */
    public void setText(String text) {
        filter.bypass = true;
        try {
            super.setText(text);
        } finally {
            filter.bypass = false;
        }
    }

    /** 作下拉框的编辑框时，编辑框就是本框。 */
    public Component getEditorComponent() {
        return this;
    }

    /** 下拉框显示 item：文字不同时才改（同 Swing 的下拉框编辑框，焦点离开时提交不改动文字）。 */
    public void setItem(Object item) {
        String text = item == null ? "" : item.toString();
        if (!text.equals(getText())) {
            setText(text);
        }
    }

    public Object getItem() {
        return getText();
    }

    /**
     * 把文字转为数值：取开头的数，后面可跟单位；不是数时返回 NaN。
     * @param unit 单位序号，-1 表示不带单位
     */
    public double getValue(String text, int unit) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
            "\\s*([-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?)\\s*([^\\d.]*)").matcher(text == null ? "" : text);
        return m.matches() ? Double.parseDouble(m.group(1)) : Double.NaN;
    }

    /**
     * 设置最多字数；负数按绝对值，0 不限。
     */
    public void setLimit(int limit) {
        filter.limit = Math.abs(limit);
    }

    /**
     * 设置输入模式：ALNUM(4) 只收字母数字，NUMBER(32) 只收数字，AUTO_NEXT(64) 满字数后焦点移到下一个控件，
     * AUTO_SELECT(128) 得到焦点时全选（默认）。正数设置整个模式，负数去掉其取反后的各位。
     */
    public void setMode(int mode) {
        filter.setMode(mode);
    }

    /**
     * 得到焦点时是否全选文本。
     */
    public void setAutoSelect(boolean select) {
        filter.setMode(select ? filter.mode | AUTO_SELECT : ~AUTO_SELECT);
    }

    /**
     * 设置标题标签：标签的助记键把焦点交给本框。
     */
    public void setTitleLabel(ELabel label) {
        filter.bind(null, label);
    }

    public ELabel getTitleLabel() {
        return filter.label instanceof ELabel ? (ELabel) filter.label : null;
    }

    /**
     * 设置所在对话框：标题标签的助记键登记到对话框。
     */
    public void setDialog(EDialog dialog) {
        filter.bind(dialog, null);
    }

    public void bindDialog(EDialog dialog) {
        setDialog(dialog);
    }

    /**
     * 设置更新监听器：文字每次变化，它收到一个以本框为源、事件号为 -1 的 ActionEvent。
     */
    public void setUpdateListener(ActionListener listener) {
        filter.update = listener;
    }

    public void el(ActionListener listener) {
        setUpdateListener(listener);
    }

    /**
     * 释放对标签、对话框和更新监听器的引用。
     */
    public void clearReference() {
        filter.label = null;
        filter.dialog = null;
        filter.update = null;
    }

    /**
     * 释放引用并从容器中移除。
     */
    public void dispose() {
        clearReference();
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    /**
     * 从 pos 起删除 count 个字符。
     */
    public void deleteText(long pos, int count) {
        try {
            getDocument().remove((int) pos, count);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 用 text 替换 start 到 end 间的文字，光标停在插入的文字之后。
     */
    public void insertText(String text, long start, long end, AttributeSet attrs) {
        int s = (int) Math.min(start, end);
        try {
            getDocument().remove(s, (int) Math.abs(end - start));
            getDocument().insertString(s, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getCaretIndex() {
        return getCaretPosition();
    }

    public long getCaretOffset() {
        return getCaretPosition();
    }

    /** 选择的另一端（没有选择时同光标）。 */
    public int getMarkIndex() {
        return getCaret().getMark();
    }

    public long getMarkOffset() {
        return getCaret().getMark();
    }

    public long getSelectionStartOffset() {
        return getSelectionStart();
    }

    public long getStartOffset() {
        return getSelectionStartOffset();
    }

    public long getMarkStart() {
        return getSelectionStartOffset();
    }

    public long getSelectionEndOffset() {
        return getSelectionEnd();
    }

    public long getEndOffset() {
        return getSelectionEndOffset();
    }

    public long getMarkEnd() {
        return getSelectionEndOffset();
    }

    /**
     * 选择 mark 到 dot 间的文字，光标在 dot。
     */
    public void setSelection(long mark, long dot) {
        int n = getDocument().getLength();
        setCaretPosition((int) Math.min(n, Math.max(0, mark)));
        moveCaretPosition((int) Math.min(n, Math.max(0, dot)));
    }

    public void setSelectionRange(long mark, long dot) {
        setSelection(mark, dot);
    }

    public void selectRange(int mark, int dot) {
        setSelection(mark, dot);
    }

    /** 同 selectRange。 */
    public void selectText(int mark, int dot) {
        setSelection(mark, dot);
    }

    /**
     * 是否保留文字中的换行符（单行框默认把换行换成空格）。
     */
    public void setMultiLine(boolean multiLine) {
        getDocument().putProperty("filterNewlines", Boolean.valueOf(!multiLine));
    }

    /**
     * 单行框不能折行；为真时文字超出框宽，鼠标停留时以提示显示全文。
     */
    public void setLineWrap(boolean wrap) {
        lineWrap = wrap;
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public String getToolTipText(MouseEvent e) {
        if (lineWrap && getFontMetrics(getFont()).stringWidth(getText()) > getWidth() - getInsets().left
            - getInsets().right) {
            return getText();
        }
        return super.getToolTipText(e);
    }

    /**
     * 设置开头锁定部分的长度（见 setPrefixLocked）。
     */
    public void setPrefixLength(int length) {
        filter.prefix = length;
    }

    /**
     * 锁定开头 prefixLength 个字符，用户不能修改；程序 setText 不受限。
     */
    public void setPrefixLocked(boolean locked) {
        filter.prefixLocked = locked;
    }

    /**
     * 在框内左侧显示提示文字（不属于文本），如“位置(R):”。
     */
    public void setPrefix(String prefix) {
        if (prefixLabel == null) {
            int w = getFontMetrics(getFont()).stringWidth(prefix) + UIConstants.DPIAdjust(4);
            setBorder(new CompoundBorder(getBorder(), BorderFactory.createEmptyBorder(0, w, 0, 0)));
        }
        prefixLabel = prefix;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (prefixLabel != null && getBorder() instanceof CompoundBorder) {
            Insets in = ((CompoundBorder) getBorder()).getOutsideBorder().getBorderInsets(this);
            FontMetrics fm = g.getFontMetrics(getFont());
            g.setFont(getFont());
            g.setColor(getForeground());
            g.drawString(prefixLabel, in.left + 1, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
        }
    }

    /**
     * 文字改变时通知 listener（它的 inputChanged）。
     */
    public void addInputListener(app.core.model.control.Configurable listener) {
        filter.listeners.add(listener);
    }

    public void removeInputListener(app.core.model.control.Configurable listener) {
        filter.listeners.remove(listener);
    }

    public void addEditListener(app.core.model.control.Configurable listener) {
        addInputListener(listener);
    }

    public void removeEditListener(app.core.model.control.Configurable listener) {
        removeInputListener(listener);
    }

    /**
     * 编辑事件源：文字插入、删除时通知它的 ComponentEventListener。
     */
    public ETextComponent.Filter getEventSource() {
        return filter;
    }

    /**
     * 鼠标处理器，登记的监听器与编辑事件源相同。
     */
    public ETextComponent.Filter getMouseHandler() {
        return filter;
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

    /**
     * 编辑状态：isUpdating 为真时文字是程序设置的（setText）。
     */
    public ETextComponent.Filter getEditState() {
        return filter;
    }

    /**
     * 编辑模型（同 getEventSource）：另外在得到焦点和提交输入时通知编辑事件监听器。
     */
    public app.text.event.DocumentCore getDocumentCore() {
        return filter;
    }

    /**
     * 编辑模型（同 getEditModel）：addModelListener 的监听器在文字插入、删除时收到事件。
     */
    public ETextComponent.Filter getModel() {
        return filter;
    }

    /** 插入点：getDot 为插入点，setDot 移动插入点（取消选择），setMark 设选择的另一端。 */
    public CaretModel getCaretModel() {
        return new CaretModel();
    }

    public class CaretModel {
        public int getDot() {
            return getCaret().getDot();
        }

        public void setDot(long dot) {
            getCaret().setDot((int) dot);
        }

        public void setMark(long mark) {
            int dot = getCaret().getDot();
            getCaret().setDot((int) mark);
            getCaret().moveDot(dot);
        }
    }

    /** 文字模型（同 getEventSource）：文字插入、删除时通知它的 ComponentEventListener。 */
    public ETextComponent.Filter getTextModel() {
        return filter;
    }

    /** 同 addInputListener。 */
    public void addEventListener(app.core.model.control.Configurable listener) {
        addInputListener(listener);
    }

    public void removeEventListener(app.core.model.control.Configurable listener) {
        removeInputListener(listener);
    }

    /** 编辑模型（同 getEditModel）。 */
    public ETextComponent.Filter getTextDocument() {
        return filter;
    }

    public ETextComponent.Filter getEventSupport() {
        return filter;
    }

    /** 同 addInputListener：文字改变时通知 listener。 */
    public void addValidationListener(app.core.model.control.Configurable listener) {
        addInputListener(listener);
    }

    /** 编辑模型（同 getEditModel）：addEventListener 的编辑事件监听器在文字改变、得到和失去焦点时收到事件。 */
    public ETextComponent.Filter getEditor() {
        return filter;
    }

    public ETextComponent.Filter getInput() {
        return filter;
    }

    /** 选定范围：setStart、setEnd 设置选定文字的起点和终点。 */
    public Selection getSelection() {
        return new Selection();
    }

    public class Selection {
        public void setStart(int start) {
            setSelectionStart(start);
        }

        public void setEnd(int end) {
            setSelectionEnd(end);
        }
    }

    /** 内容模型（同 getEditModel）：addContentListener 登记编辑事件的监听器。 */
    public ETextComponent.Filter getContentModel() {
        return filter;
    }

    /** 文字的编辑模型（见 getTextController），第一次取用前为 null。 */
    private app.document.model.core.DocumentCore controller;

    /** 段落格式（applyParagraphAttrs），作为文字格式的基础。 */
    private app.text.model.StyleAttrs baseAttrs;

    /**
     * 文字的编辑模型：第一次取用时框的文字改放在一个文字文档中（可按范围设置格式，插入、删除时通知它的
     * ComponentEventListener），之后框显示的就是这个文档。
     */
    public app.document.model.core.DocumentCore getTextController() {
        if (controller == null) {
            String text = getText();
            getDocument().removeDocumentListener(filter);
            controller = new app.document.model.core.DocumentCore("");
            setDocument(controller.getContent());
            controller.getContent().setDocumentFilter(filter);
            getDocument().addDocumentListener(filter);
            setText(text);
        }
        return controller;
    }

    /** 文字格式的来源：本框（getBaseAttrs）。 */
    public ETextField getStyleSource() {
        return this;
    }

    /** 文字格式的基础：applyParagraphAttrs 设的段落格式（副本），没有设过时为空。 */
    public short[] getBaseAttrs(app.document.model.core.DocumentCore doc) {
        return baseAttrs == null ? new short[0] : baseAttrs.getAttrs().clone();
    }

    /** 输入法的支持（可用 setRestricted 限制输入法）：文本框自己。 */
    public ETextField getInputSupport() {
        return this;
    }

    /** restricted 为真时不用输入法，只能直接输入字符。 */
    public void setRestricted(boolean restricted) {
        enableInputMethods(!restricted);
    }

    /** 设段落格式：记为文字格式的基础，并用到全部文字上。 */
    public void applyParagraphAttrs(app.text.model.StyleAttrs attrs, boolean replace) {
        baseAttrs = attrs;
        setAttrs(attrs, 0, getDocument().getLength(), replace);
    }

    /** 设特殊格式（如显示特殊标记），用到全部文字上。 */
    public void applySpecialAttrs(app.text.model.StyleAttrs attrs, boolean replace) {
        setAttrs(attrs, 0, getDocument().getLength(), replace);
    }

    /** 编号排版方式、编号间距方式的标志（记为客户属性，单行文本框的显示不随之改变）。 */
    public void setLayoutFlag(int flag) {
        putClientProperty("layoutFlag", flag);
    }

    public void setSpacingFlag(int flag) {
        putClientProperty("spacingFlag", flag);
    }

    /** 框中显示的编号格式（记为客户属性）。 */
    public void setNumberFormats(app.core.format.number.NumberFormat[] formats) {
        putClientProperty(app.core.format.number.NumberFormat[].class, formats.clone());
    }

    /** offset 处文字的格式（见 DocPropertyReader.toStyleAttrs）。 */
    public app.text.model.StyleAttrs getAttrsAt(long offset) {
        return app.editor.props.DocPropertyReader.toStyleAttrs(getTextController().getAttributes((int) offset));
    }

    /** 把格式 attrs 用到 start 到 end 的文字上（replace 为真时替换原有格式）。 */
    public void setAttrs(app.text.model.StyleAttrs attrs, long start, long end, boolean replace) {
        getTextController().getContent().setCharacterAttributes((int) start, (int) (end - start),
            app.editor.props.DocPropertyReader.toAttributeSet(attrs), replace);
    }

    /** 把 start 到 end 的文字换成 text，格式为 attrs（null 时用插入处的格式）。 */
    public void replaceWithAttrs(String text, int start, int end, app.text.model.StyleAttrs attrs) {
        try {
            getTextController().getContent().replace(start, end - start, text,
                attrs == null ? null : app.editor.props.DocPropertyReader.toAttributeSet(attrs));
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
