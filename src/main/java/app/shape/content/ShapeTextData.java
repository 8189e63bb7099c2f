package app.shape.content;

import app.text.model.TextContent;

import emo.interfaces.graphics.SolidContentInterface;

/**
 * 图形中的文字：文本框的内容和占位符的种类（0 标题，1 副标题，2 正文，-1 不是占位符）。
 */
public class ShapeTextData implements SolidContentInterface {
    private final TextContent text;

    private final byte kind;

    public ShapeTextData(TextContent text, int kind) {
        this.text = text;
        this.kind = (byte) kind;
    }

    public TextContent getTextContent() {
        return text;
    }

    public byte getPlaceholderKind() {
        return kind;
    }

    // ---- 网页编辑器编辑图形中的文字：文字放在一个文档中编辑，文档的改动写回图形的文字

    private app.editor.toolbar.DocSession session;

    /** 编辑这段文字的会话：它的文档只有这段文字，文档改动时图形的文字随之改变。 */
    public synchronized app.editor.toolbar.DocSession getDocSession() {
        if (session == null) {
            app.document.model.core.DocumentCore doc = new app.document.model.core.DocumentCore("");
            doc.insertText(0, text.getText());
            doc.getContent().addDocumentListener(new javax.swing.event.DocumentListener() {
                public void insertUpdate(javax.swing.event.DocumentEvent e) { text.setText(doc.getText()); }
                public void removeUpdate(javax.swing.event.DocumentEvent e) { text.setText(doc.getText()); }
                public void changedUpdate(javax.swing.event.DocumentEvent e) { }
            });
            session = new app.editor.toolbar.DocSession(doc);
        }
        return session;
    }

    public Object getEditor() { return getDocSession(); }

    /** 文字在会话文档中的起点：文档只有这段文字，从 0 起。 */
    public long getTextOffset() { return 0; }

    /** 文字在会话文档 doc 中的范围。 */
    public TextRange getTextRange() { return new TextRange(); }

    /** 文字的版面（段落、行、文字段）：演示文稿的图形文字不排版，没有版面（null）。 */
    public engine.kit.ui.EditorDialog getView() { return null; }

    @Override
    public boolean canEdit() { return true; }

    /** 图形文字在会话文档中的范围：整个文档（不含最后的段落符）。 */
    public class TextRange {
        public long getStart(app.document.model.core.DocumentCore doc) { return getTextOffset(); }
        public long getEnd(app.document.model.core.DocumentCore doc) { return doc.getText().length(); }
    }
}
