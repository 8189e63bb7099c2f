package emo.ebeans;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

/**
 * 密码框：可限制字数，可带标题标签，文字变化时通知更新监听器。
 */
public class EPassword extends JPasswordField implements ETextComponent {
    private final ETextComponent.Filter filter;

    /**
     * @param width 宽度，小于等于 0 取首选宽度
     */
    public EPassword(int width) {
        setFont(UIConstants.FONT);
        filter = new ETextComponent.Filter(this);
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
        ETextComponent.added(this, this, parent, x, y, label, labelWidth, getPreferredSize().width,
            UIConstants.DPIAdjust(22), dialog);
        filter.dialog = dialog;
    }

    /**
     * 设置最多字数，0 不限。
     */
    public void setLimit(int limit) {
        filter.limit = Math.abs(limit);
    }

    /**
     * 设置标题标签：标签的助记键把焦点交给本框。
     */
    public void setTitleLabel(ELabel label) {
        filter.bind(null, label);
    }

    /**
     * 设置所在对话框：标题标签的助记键登记到对话框。
     */
    public void setDialog(EDialog dialog) {
        filter.bind(dialog, null);
    }

    /**
     * 设置更新监听器：文字每次变化，它收到一个以本框为源、事件号为 -1 的 ActionEvent。
     */
    public void setUpdateListener(ActionListener listener) {
        filter.update = listener;
    }

    /**
     * 文字改变时通知 listener（它的 inputChanged）。
     */
    public void addValidationListener(app.core.model.control.Configurable listener) {
        filter.listeners.add(listener);
    }

    public void removeValidationListener(app.core.model.control.Configurable listener) {
        filter.listeners.remove(listener);
    }

    private app.document.model.core.DocumentCore textDocument;

    /**
     * 本框的文字文档：它的编辑监听器（addEditListener）在本框文字插入、删除时收到以它为源的事件。
     */
    public app.document.model.core.DocumentCore getTextDocument() {
        if (textDocument == null) {
            textDocument = new app.document.model.core.DocumentCore(getName());
            filter.addListener(new app.editor.model.event.ComponentEventListener() {
                @Override
                public void componentChanged(app.editor.model.event.ComponentEvent e) {
                    textDocument.fireEdit(e.getType());
                }
            });
        }
        return textDocument;
    }
}
