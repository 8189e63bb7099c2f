/*
 * Tests the text-box preview in a word document. Inserting a text box over a selection first marks
 * the selected text with a highlight and leaves the box in an inserting state. After
 * PreviewControl.DELAY the timer commits the box, clears the mark and records a state event, and
 * undo brings the preview mark back. In a document protected against all editing the timer still
 * clears the mark but inserts nothing. The extra 400 ms pause followed by an empty event-thread
 * task gives the timer time to fire and run its work before the checks.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import core.model.document.text.Keys;
import emo.interfaces.graphics.ISolidObject;
import engine.wp.edit.shape.ShapeMediatorImpl;

import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * Inserting a text box in a word document: a live preview that the timer commits.
 */
public class TextBoxPreviewTest {
    private static int highlight(DocumentCore doc, int offset) {
        // Reads the highlight from the engine attributes of the character at the given offset,
        // with 0 when none is set.
        return app.shape.style.StyleUtil.getAttr(core.model.document.text.Document.engineAttrs(
            doc.getContent().getCharacterElement(offset).getAttributes()), Keys.HIGHLIGHT, 0);
    }

    private static DocumentCore document(String text, int start, int end) {
        Gui.start();
        // Document type 1 is the word document this test needs.
        FocusPanel window = Gui.newDocument(1);
        JTextComponent view = (JTextComponent) window.getView();
        Gui.onEdt(() -> {
            view.setText(text);
            view.select(start, end);
        });
        return (DocumentCore) window.document;
    }

    @Test
    public void thePreviewIsCommittedAfterAPauseAndCanBeUndone() {
        DocumentCore doc = document("前文框中文字后文", 2, 6);
        Gui.menuAndWait("插入", "文本框");
        ShapeMediatorImpl shapes = ShapeMediatorImpl.of(doc);
        ISolidObject box = shapes.getSelectedObjects(ShapeMediatorImpl.TEXT_BOX)[0];
        // The box is anchored at offset 2, the start of the selection.
        assertEquals(2, shapes.anchorOf(box));
        // while previewing the text is marked and the text box is being inserted
        assertEquals(0xCCE0FF, highlight(doc, 3));
        assertEquals(1, shapes.getTextBoxState());
        Gui.pause(app.shape.style.PreviewControl.DELAY + 400);
        Gui.onEdt(() -> { });
        // After the commit neither the highlight nor a background attribute remains on the text.
        assertEquals(0, highlight(doc, 3));
        assertTrue(!doc.getContent().getCharacterElement(3).getAttributes().isDefined(StyleConstants.Background));
        assertEquals(0, shapes.getTextBoxState());
        Object[] event = (Object[]) shapes.getStateEvents().get(shapes.getStateEvents().size() - 1);
        assertEquals(box, ((ISolidObject[]) event[0])[0]);
        // The latest state event holds the committed box in its first element and 11 in its third.
        assertEquals(11, event[2]);
        FocusPanel window = Gui.start().getActiveDocument();
        assertTrue(window.undo());
        // Undo restores the preview mark inside the selection, while offset 1, outside the
        // selection, stays unmarked.
        assertEquals(0xCCE0FF, highlight(doc, 3));
        assertEquals(0, highlight(doc, 1));
    }

    @Test
    public void aTextBoxInAProtectedPartStaysUninserted() {
        DocumentCore doc = document("只读的文字", 1, 3);
        // protected for reading: no part of the document can be edited
        doc.setSetting("protection", app.ribbon.model.protect.ProtectionUtil.PROTECTED);
        // Protection type 6, together with the protected setting, blocks every edit.
        app.editor.toolbar.DocumentAccess.setProtectionType(doc, 6);
        try {
            Gui.menuAndWait("插入", "文本框");
            ShapeMediatorImpl shapes = ShapeMediatorImpl.of(doc);
            int events = shapes.getStateEvents().size();
            Gui.pause(app.shape.style.PreviewControl.DELAY + 400);
            Gui.onEdt(() -> { });
            // the text box is not inserted, but the preview mark still ends
            assertEquals(events, shapes.getStateEvents().size());
            assertEquals(1, shapes.getTextBoxState());
            assertEquals(0, highlight(doc, 2));
        } finally {
            // Protection is cleared in the finally block so that the shared application is left
            // editable for later tests.
            app.editor.toolbar.DocumentAccess.setProtectionType(doc, 0);
            doc.setSetting("protection", 0);
        }
    }
}
