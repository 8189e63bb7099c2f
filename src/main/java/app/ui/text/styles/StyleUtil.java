package app.ui.text.styles;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.engine.style.DocumentSettings;
import app.ribbon.pane.TocTaskPane;
import app.ui.control.style.DocumentModel;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * 文字文档样式的新建和添加。
 */
public final class StyleUtil {
    private StyleUtil() {
    }

    /**
     * 会话文档的一个新样式：基于插入点处文字的样式（fromSelection 为 true 时），否则基于“正文”（文档中没有时不基于样式）。
     * character 未用：新样式总是可用于文字。
     */
    public static DocumentModel createStyle(DocSession session, boolean character, boolean fromSelection) {
        DocumentCore doc = session.getDocument();
        Object at = doc.getContent().getCharacterElement(doc.getSelectionStart()).getAttributes()
            .getAttribute(StyleConstants.NameAttribute);
        String base = fromSelection && at instanceof String && doc.getContent().getStyle((String) at) != null
            ? (String) at : doc.getContent().getStyle("正文") != null ? "正文" : null;
        return new DocumentModel(TocTaskPane.getStyleNames(doc), base);
    }

    /**
     * 把样式 settings 加到会话文档中（同名的样式被替换）。apply 未用：样式只加入，不用到文字上。
     */
    public static Style addStyle(DocSession session, DocumentSettings settings, boolean apply) {
        DocumentCore doc = session.getDocument();
        String base = settings.getBasedOn();
        return doc.getContent().addStyle(settings.getName(), base == null ? null : doc.getContent().getStyle(base));
    }
}
