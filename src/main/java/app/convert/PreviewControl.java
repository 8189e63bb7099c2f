package app.convert;

import app.document.model.core.DocumentCore;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * 编码对话框的预览：只读显示按所选编码解出的文字（放在一个文字文档模型中）。
 */
class PreviewControl extends JPanel {
    private final DocumentCore document = new DocumentCore("");

    private final JTextPane text = new JTextPane(document.getContent());

    /**
     * @param wrap 为 true 时按宽度折行
     */
    PreviewControl(int width, int height, boolean wrap) {
        super(new BorderLayout());
        text.setEditable(false);
        add(text);
        setPreferredSize(new Dimension(width, height));
    }

    public DocumentCore getDocument() {
        return document;
    }

    /**
     * 删去 start 到 end 的文字。
     */
    void deleteText(int start, int end) {
        try {
            document.getContent().remove(start, end - start);
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 在 offset 处插入文字。
     */
    void insertText(String text, int offset) {
        document.insertText(offset, text);
    }
}
