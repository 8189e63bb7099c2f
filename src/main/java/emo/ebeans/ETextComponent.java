package emo.ebeans;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * 文本输入控件（ETextField、ETextArea、EPassword）共有的接口，以及它们共用的输入过滤和带标签放置。
 */
public interface ETextComponent {
    /** 模式：只能输入英文字母和数字。 */
    int ALNUM = 4;
    /** 模式：只能输入数字（含正负号、小数点和指数）。 */
    int NUMBER = 32;
    /** 模式：输入达到字数上限时焦点移到下一个控件。 */
    int AUTO_NEXT = 64;
    /** 模式：得到焦点时全选文本。 */
    int AUTO_SELECT = 128;

    String getText();

    /**
     * 把控件 comp 放到容器的 (x, y) 处，大小 width x height（小于等于 0 取首选大小），并放置它的标题标签：
     * labelWidth 大于等于 0 时标签在左、控件右移 labelWidth（为 0 时紧接标签）；小于 0 时标签在上、控件在下。
     * 标签的助记键把焦点交给 focus，并登记到所在对话框 dialog（可为 null）。各输入控件（文本框、下拉框、微调框、
     * 列表、区域框）共用。
     */
    static void added(JComponent comp, JComponent focus, Container parent, int x, int y, JComponent label,
        int labelWidth, int width, int height, EDialog dialog) {
        if (label != null) {
            int lw = label.getPreferredSize().width;
            if (labelWidth < 0) {
                EBeanUtilities.added(label, parent, x, y, lw, UIConstants.DPIAdjust(18));
                y += UIConstants.DPIAdjust(18);
            } else {
                int gap = labelWidth == 0 ? lw + UIConstants.DPIAdjust(4) : labelWidth;
                EBeanUtilities.added(label, parent, x, y, Math.min(lw, gap), UIConstants.DPIAdjust(22));
                x += gap;
            }
            if (label instanceof JLabel) {
                register(dialog, (JLabel) label, focus);
            }
            // 标签随控件显示、隐藏（同一处轮流显示的控件各有标签）
            label.setVisible(comp.isVisible());
            Object old = comp.getClientProperty(ETextComponent.class);
            if (old != null) {
                comp.removeComponentListener((java.awt.event.ComponentListener) old);
            }
            java.awt.event.ComponentListener follower = new java.awt.event.ComponentAdapter() {
                public void componentShown(java.awt.event.ComponentEvent e) {
                    label.setVisible(true);
                }

                public void componentHidden(java.awt.event.ComponentEvent e) {
                    label.setVisible(false);
                }
            };
            comp.putClientProperty(ETextComponent.class, follower);
            comp.addComponentListener(follower);
        }
        EBeanUtilities.added(comp, parent, x, y, width, height);
    }

    /**
     * 标签 label 的助记键把焦点交给 focus；dialog 不为 null 时把助记键登记到对话框。
     */
    static void register(EDialog dialog, JLabel label, JComponent focus) {
        label.setLabelFor(focus);
        if (dialog != null && label.getDisplayedMnemonic() != 0) {
            EBeanUtilities.add(dialog, label, label.getDisplayedMnemonic());
        }
    }

    /**
     * 文本控件的输入过滤：字数上限、输入模式和锁定的前缀，并在文字变化时通知更新监听器（事件号为 -1）。
     */
    class Filter extends DocumentFilter implements DocumentListener, app.text.event.DocumentCore {
        final JTextComponent text;

        /** 最多字数，小于等于 0 不限。 */
        int limit;

        int mode = AUTO_SELECT;

        /** 锁定的前缀长度，0 不锁定。 */
        int prefix;

        boolean prefixLocked;

        /** 为真时不过滤（程序设置全文时）。 */
        boolean bypass;

        ActionListener update;

        /** 所在对话框和标题标签，见 bind。 */
        EDialog dialog;

        JLabel label;

        Filter(JTextComponent text) {
            this.text = text;
            ((javax.swing.text.AbstractDocument) text.getDocument()).setDocumentFilter(this);
            text.getDocument().addDocumentListener(this);
            text.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(java.awt.event.FocusEvent e) {
                    if ((mode & AUTO_SELECT) != 0 && text.isEditable() && !e.isTemporary()) {
                        text.selectAll();
                    }
                    fire(app.editor.model.event.ComponentEvent.FOCUS_GAINED);
                }

                public void focusLost(java.awt.event.FocusEvent e) {
                    if (!e.isTemporary()) {
                        fire(app.editor.model.event.ComponentEvent.VALUE_COMMIT);
                    }
                }
            });
        }

        /**
         * 记下所在对话框或标题标签（参数为 null 时不变）；两者都有时标签的助记键登记到对话框，把焦点交给本控件。
         */
        void bind(EDialog d, JLabel l) {
            dialog = d != null ? d : dialog;
            label = l != null ? l : label;
            if (label != null && (d != null || l != null)) {
                register(dialog, label, text);
            }
        }

        /** 正数设置模式，负数从模式中去掉它取反后的各位（如 -129 去掉全选）。 */
        void setMode(int m) {
            mode = m >= 0 ? m : mode & m;
        }

        /** 按模式过滤要插入的文字。 */
        private String accept(String s) {
            StringBuilder b = new StringBuilder(s.length());
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if ((mode & ALNUM) != 0 && !(c < 128 && Character.isLetterOrDigit(c))
                    || (mode & NUMBER) != 0 && "0123456789.-+eE".indexOf(c) < 0) {
                    continue;
                }
                b.append(c);
            }
            return b.toString();
        }

        public void insertString(FilterBypass fb, int offset, String s, AttributeSet a)
            throws BadLocationException {
            replace(fb, offset, 0, s, a);
        }

        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            replace(fb, offset, length, "", null);
        }

        public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a)
            throws BadLocationException {
            if (!bypass) {
                if (prefixLocked && offset < prefix) {
                    text.getToolkit().beep();
                    return;
                }
                s = s == null ? "" : accept(s);
                int room = limit <= 0 ? s.length() : limit - fb.getDocument().getLength() + length;
                if (room < s.length()) {
                    s = s.substring(0, Math.max(0, room));
                    text.getToolkit().beep();
                }
            }
            // 先删后插；各自的编辑事件在文档和插入点都更新之后才发出，监听器可以改动选区
            if (length > 0) {
                fb.remove(offset, length);
                flush();
            }
            if (s != null && !s.isEmpty()) {
                fb.insertString(offset, s, a);
                flush();
            }
            if (!bypass && (mode & AUTO_NEXT) != 0 && limit > 0 && fb.getDocument().getLength() >= limit) {
                text.transferFocus();
            }
        }

        /** 本次改动中待发出的编辑事件。 */
        private final java.util.List<Integer> fired = new java.util.ArrayList<Integer>();

        private void flush() {
            int[] events = fired.stream().mapToInt(Integer::intValue).toArray();
            fired.clear();
            for (int type : events) {
                fire(type);
            }
        }

        public void insertUpdate(DocumentEvent e) {
            changed();
            fired.add(app.editor.model.event.ComponentEvent.INSERTED);
        }

        public void removeUpdate(DocumentEvent e) {
            changed();
            fired.add(app.editor.model.event.ComponentEvent.REMOVED);
        }

        /** 输入监听器（Configurable）和编辑事件监听器（ComponentEventListener）。 */
        final java.util.List<java.util.EventListener> listeners = new java.util.ArrayList<java.util.EventListener>();

        /** 输入法正在组字（有未确认的文字）。 */
        boolean composing;

        public void addComponentEventListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(l);
        }

        public void removeComponentEventListener(app.editor.model.event.ComponentEventListener l) {
            listeners.remove(l);
        }

        public void addContentListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(l);
        }

        public void removeContentListener(app.editor.model.event.ComponentEventListener l) {
            listeners.remove(l);
        }

        public void addListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(l);
        }

        public void removeListener(app.editor.model.event.ComponentEventListener l) {
            listeners.remove(l);
        }

        public void addEventListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(l);
        }

        /** 文字插入、删除、得到焦点、提交时通知 l（即使它也是输入监听器，也按编辑事件通知）。 */
        public void addTextModelListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(new app.editor.model.event.ComponentEventListener() {
                public void componentChanged(app.editor.model.event.ComponentEvent e) {
                    l.componentChanged(e);
                }
            });
        }

        public void addModelListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(l);
        }

        public void removeModelListener(app.editor.model.event.ComponentEventListener l) {
            listeners.remove(l);
        }

        public boolean isComposing() {
            return composing;
        }

        /** 文字是否正由程序设置（不过滤时）。 */
        public boolean isUpdating() {
            return bypass;
        }

        /** 文字插入、删除或控件得到焦点、提交输入后通知监听器（输入监听器只收文字的改变）。 */
        private void fire(int type) {
            for (java.util.EventListener l : listeners.toArray(new java.util.EventListener[0])) {
                if (l instanceof app.core.model.control.Configurable) {
                    if (type > app.editor.model.event.ComponentEvent.REMOVED) {
                        continue;
                    }
                    ((app.core.model.control.Configurable) l).inputChanged(new app.editor.toolbar.ValidationEvent(text));
                } else {
                    ((app.editor.model.event.ComponentEventListener) l).componentChanged(
                        new app.editor.model.event.ComponentEvent(this, type));
                }
            }
        }

        public void changedUpdate(DocumentEvent e) {
        }

        private void changed() {
            if (update != null) {
                update.actionPerformed(new ActionEvent(text, -1, null));
            }
        }
    }
}
