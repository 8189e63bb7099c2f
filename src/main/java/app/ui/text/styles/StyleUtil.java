/*
 * Builds the input model for a new style from the document's style names and the style at the
 * caret, and later registers the chosen name and base in the document's content.
 */
package app.ui.text.styles;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.engine.style.DocumentSettings;
import app.ribbon.pane.TocTaskPane;
import app.ui.control.style.DocumentModel;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Creating and adding styles of text documents.
 */
public final class StyleUtil {
    private StyleUtil() {
    }

    /**
     * A new style of the session's document: based on the style of the text at the caret (when fromSelection is true), otherwise on "正文" (no base if the document has none).
     * character is unused: new styles are always usable for text.
     */
    public static DocumentModel createStyle(DocSession session, boolean character, boolean fromSelection) {
        DocumentCore doc = session.getDocument();
        Object at = doc.getContent().getCharacterElement(doc.getSelectionStart()).getAttributes()
            .getAttribute(StyleConstants.NameAttribute);
        // Order of choice: the caret's style, only if fromSelection is true and the name attribute
        // is a String naming a style that exists; otherwise "正文" when it exists; otherwise null.
        // Example: with fromSelection false, the base is "正文" whatever the caret's style.
        String base = fromSelection && at instanceof String && doc.getContent().getStyle((String) at) != null
            ? (String) at : doc.getContent().getStyle("正文") != null ? "正文" : null;
        // newStyle stays false here, so a caller that wants the new-style title must call
        // setNewStyle(true).
        return new DocumentModel(TocTaskPane.getStyleNames(doc), base);
    }

    /**
     * Adds style settings to the session's document (a style of the same name is replaced). apply is unused: the style is only added, not applied to text.
     */
    public static Style addStyle(DocSession session, DocumentSettings settings, boolean apply) {
        DocumentCore doc = session.getDocument();
        String base = settings.getBasedOn();
        // A null base gives the style no parent.
        return doc.getContent().addStyle(settings.getName(), base == null ? null : doc.getContent().getStyle(base));
    }
}
