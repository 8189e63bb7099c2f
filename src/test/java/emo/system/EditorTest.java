/*
 * Drives the word editor through the Gui helpers and synthetic AWT events, then checks selection,
 * caret, text, pointer shape, menu enablement and undo history. Each test opens a document view,
 * sends mouse or key events to it on the event thread, and asserts on what the handlers left
 * behind. Many steps end with an empty Gui.onEdt call: it returns only after the work queued so
 * far has run, so assertions never see a half-handled event. Editor-wide state such as the click
 * mode, macro recording and the task pane lives in the application that Gui.start() returns, and
 * tests reset what they change.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Test;

/**
 * The word document's editor: mouse clicks in the text view, the ctrl-click shortcut and the menu states.
 */
public class EditorTest {
    /** The handwriting pane is a window of its own: close it so that later tests find no dialog open. */
    @After
    public void closeTaskPane() {
        // Runs after every test, pass or fail: the handwriting test opens the pane as a window of
        // its own.
        Gui.onEdt(() -> Gui.start().getTaskPaneManager().hidePane());
    }

    /**
     * Opens a fresh document with Gui.newDocument(1) and replaces its whole text. The text is set
     * on the event thread because the view is a Swing component.
     */
    private static JTextComponent textView(String text) {
        FocusPanel doc = Gui.newDocument(1);
        JTextComponent view = (JTextComponent) doc.getView();
        Gui.onEdt(() -> view.setText(text));
        return view;
    }

    /**
     * Clicks count times at offset's character. The point is one pixel right of the character's
     * left edge and halfway down its line, so the hit lands on that character. The id picks the
     * event kind, and the button mask is always added to the given modifiers.
     */
    private static void click(JTextComponent view, int offset, int count, int modifiers, int id) {
        Gui.onEdt(() -> {
            try {
                Rectangle r = view.modelToView2D(offset).getBounds();
                for (int i = 1; i <= count; i++) {
                    // The click count rises with i: count 2 sends clickCount 1 and then clickCount
                    // 2, the way a real double click reaches the handler.
                    view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_DOWN_MASK,
                        r.x + 1, r.y + r.height / 2, i, false, MouseEvent.BUTTON1));
                }
            } catch (javax.swing.text.BadLocationException e) {
                // An offset outside the text makes modelToView2D throw, and the checked exception
                // is rethrown unchecked so that it fails the test.
                throw new IllegalStateException(e);
            }
        });
        // This empty task runs only after the clicks and anything they queued, so callers may
        // assert right away.
        Gui.onEdt(() -> { });
    }

    @Test
    public void doubleClickSelectsTheWord() {
        Gui.start();
        JTextComponent view = textView("hello world again");
        // Offset 8 lies inside "world", which spans offsets 6 to 10 of "hello world again".
        click(view, 8, 2, 0, MouseEvent.MOUSE_CLICKED);
        assertEquals("world", view.getSelectedText());
        // The mouse handler records the last click count as its click mode, so a double click
        // leaves 2.
        assertEquals(2, Gui.start().getMouseHandler().getClickMode());
    }

    @Test
    public void doubleClickLeavesTheSpaceAfterTheWordOut() {
        Gui.start();
        JTextComponent view = textView("hello world");
        // as the mouse sends them: press, release and click, twice
        for (int n = 1; n <= 2; n++) {
            // Each pass sends press, release and click with the same count, so the second pass is
            // the double click.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                // The loop variable is copied into an effectively final local so the lambda can
                // capture it.
                int count = n;
                Gui.onEdt(() -> {
                    try {
                        Rectangle r = view.modelToView2D(2).getBounds();
                        // The release carries no button mask because the button is already up, as
                        // on a real mouse.
                        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(),
                            id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, r.x + 1, r.y + r.height / 2, count,
                            false, MouseEvent.BUTTON1));
                    } catch (javax.swing.text.BadLocationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
        Gui.onEdt(() -> { });
        // Offset 2 lies in "hello". The selection must stop before the space at offset 5.
        assertEquals("hello", view.getSelectedText());
    }

    @Test
    public void clickInsideAFieldMovesTheCaretToItsStart() {
        Gui.start();
        JTextComponent view = textView("ab");
        DocumentCore doc = (DocumentCore) Gui.start().getActiveDocument().document;
        SimpleAttributeSet field = new SimpleAttributeSet();
        // The FIELD attribute value is used as it stands. It marks the inserted run as a field.
        field.addAttribute(DocumentCore.FIELD, 60);
        Gui.onEdt(() -> {
            try {
                // The insertion goes through the document content, not the view. The text becomes
                // "aPAGEb", with the field at offsets 1 to 4.
                doc.getContent().insertString(1, "PAGE", field);
            } catch (javax.swing.text.BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        // Offset 3 is inside the field. The caret must snap to the field's start at 1, and only
        // one click is counted.
        click(view, 3, 1, 0, MouseEvent.MOUSE_CLICKED);
        assertEquals(1, view.getCaret().getDot());
        assertEquals(1, Gui.start().getMouseHandler().getClickMode());
    }

    @Test
    public void ctrlClickInTheHotSpotRunsTheShortcut() {
        Gui.start();
        JTextComponent view = textView("x");
        // A one-element array acts as a counter that the anonymous action can change.
        int[] runs = {0};
        Gui.onEdt(() -> {
            // The test binds the "alt ctrl 3" keystroke in the view's own input and action maps. A
            // ctrl-click in the hot spot must reach it through them.
            view.getInputMap().put(KeyStroke.getKeyStroke("alt ctrl 3"), "test-shortcut");
            view.getActionMap().put("test-shortcut", new AbstractAction() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    runs[0]++;
                }
            });
        });
        // These are view coordinates, independent of the text. The point (800, 900) is inside the
        // hot spot, so the action runs once.
        Gui.onEdt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0L,
            InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, 800, 900, 1, false, MouseEvent.BUTTON1)));
        assertEquals(1, runs[0]);
        // the rectangle's left and top edges are outside it; a click without ctrl does nothing
        Gui.onEdt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0L,
            InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, 700, 900, 1, false, MouseEvent.BUTTON1)));
        Gui.onEdt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0L,
            InputEvent.BUTTON1_DOWN_MASK, 1043, 1200, 1, false, MouseEvent.BUTTON1)));
        // The press at (700, 900) with ctrl and the press at (1043, 1200) without ctrl both leave
        // the counter at 1.
        assertEquals(1, runs[0]);
        Gui.onEdt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0L,
            InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, 1043, 1200, 1, false, MouseEvent.BUTTON1)));
        // The same point with ctrl now runs the action, so (1043, 1200) is inside the hot spot.
        assertEquals(2, runs[0]);
    }

    /**
     * Selecting and then deselecting the 工具 menu fires its menu listeners, which recompute item
     * states. The 手写面板 item is read only after that.
     */
    private static boolean handwritingEnabledAfterOpeningTools() {
        Gui.onEdt(() -> {
            javax.swing.JMenu tools = Gui.start().getMainFrame().menu("工具");
            tools.setSelected(true);
            tools.setSelected(false);
        });
        return Gui.findItem("工具", "手写面板").isEnabled();
    }

    @Test
    public void menuItemsFollowTheEditingState() {
        Gui.start();
        JTextComponent view = textView("text");
        DocumentCore doc = (DocumentCore) Gui.start().getActiveDocument().document;
        assertTrue(handwritingEnabledAfterOpeningTools());
        app.editor.toolbar.DocumentAccess.setProtectionType(doc, 6);
        assertFalse(handwritingEnabledAfterOpeningTools());
        // tracked changes still allow editing
        app.editor.toolbar.DocumentAccess.setProtectionType(doc, 1);
        assertTrue(handwritingEnabledAfterOpeningTools());
        // a view that cannot be edited (reading) allows no insertion
        Gui.onEdt(() -> view.setEditable(false));
        assertFalse(handwritingEnabledAfterOpeningTools());
        Gui.onEdt(() -> view.setEditable(true));
        // Editability and protection are put back before the last step, so only the document type
        // differs there.
        app.editor.toolbar.DocumentAccess.setProtectionType(doc, 0);
        // a workbook's items stay as the main window sets them by document type
        Gui.newDocument(0);
        // Gui.newDocument(0) opens a document of another type, whose item stays disabled.
        assertFalse(handwritingEnabledAfterOpeningTools());
    }

    @Test
    public void strokesDrawnWithTheMouseReachRecognition() {
        Gui.start();
        JTextComponent view = textView("abc");
        // Selecting "b" (offsets 1 to 2) gives recognized text something to replace.
        Gui.onEdt(() -> view.select(1, 2));
        Gui.menuAndWait("工具", "手写面板");
        emo.gz.actions.write.HandWriteRegion region = Gui.find(Gui.dialog("手写面板"), emo.gz.actions.write.HandWriteRegion.class, r -> true);
        // Clearing lastStrokes lets the wait below tell fresh strokes from those of an earlier
        // run.
        com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr.lastStrokes = null;
        Gui.onEdt(() -> {
            // The press is at (10, 10), and three drags go to x = 15, 20 and 25 at y = 20. The
            // expected array holds only the three drag points, not the press point.
            region.dispatchEvent(new MouseEvent(region, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
            for (int i = 1; i <= 3; i++) {
                region.dispatchEvent(new MouseEvent(region, MouseEvent.MOUSE_DRAGGED, 0L, InputEvent.BUTTON1_DOWN_MASK, 10 + i * 5, 20, 1, false, MouseEvent.BUTTON1));
            }
            region.dispatchEvent(new MouseEvent(region, MouseEvent.MOUSE_RELEASED, 0L, 0, 25, 20, 1, false, MouseEvent.BUTTON1));
        });
        // Polls at most 100 times, 50 ms apart, so it waits about five seconds. If nothing
        // arrives, Arrays.toString prints "null" and the assertion below fails.
        for (int i = 0; i < 100 && com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr.lastStrokes == null; i++) {
            Gui.pause(50);
        }
        // the strokes in order, the stroke's end (-1, 0) and the input's end (-1, -1)
        assertEquals("[15, 20, 20, 20, 25, 20, -1, 0, -1, -1]", java.util.Arrays.toString(com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr.lastStrokes));
        // the stand-in recognizer finds no candidates: the document keeps its text
        Gui.pause(200);
        // The pause and this empty task give any recognition result time to reach the document
        // before the text is checked.
        Gui.onEdt(() -> { });
        assertEquals("abc", view.getText());
        // text that comes back from recognition replaces the selection
        Gui.onEdt(() -> ((emo.gz.actions.write.HandWritePane) Gui.start().getTaskPaneManager()
            .getPanel(MainMenus.HANDWRITING)).processHandWritingText("你好"));
        Gui.onEdt(() -> { });
        assertEquals("a你好c", view.getText());
    }

    /** Moves the mouse over offset's character (right of its left edge by dx) and gives the pointer time to follow. */
    private static int pointerOver(JTextComponent view, int offset, int dx, int modifiers) {
        // A move has no button and a click count of 0. The modifiers carry ctrl when the caller
        // wants ctrl held.
        Gui.onEdt(() -> {
            try {
                Rectangle r = view.modelToView2D(offset).getBounds();
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), modifiers,
                    r.x + dx, r.y + r.height / 2, 0, false, MouseEvent.NOBUTTON));
            } catch (javax.swing.text.BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        // The 400 ms pause lets a delayed pointer update land before the cursor is read.
        Gui.pause(400);
        int[] type = new int[1];
        // The cursor type is read on the event thread and passed out through a one-element array.
        Gui.onEdt(() -> type[0] = view.getCursor().getType());
        return type[0];
    }

    @Test
    public void thePointerFollowsWhatIsUnderTheMouse() {
        Gui.start();
        JTextComponent view = textView("ab");
        DocumentCore doc = (DocumentCore) Gui.start().getActiveDocument().document;
        SimpleAttributeSet field = new SimpleAttributeSet();
        field.addAttribute(DocumentCore.FIELD, 60);
        SimpleAttributeSet picture = new SimpleAttributeSet();
        javax.swing.text.StyleConstants.setIcon(picture, new javax.swing.ImageIcon(new java.awt.image.BufferedImage(40, 40, 1)));
        Gui.onEdt(() -> {
            try {
                // The field first takes offsets 1 to 4. The picture then goes in at offset 6, the
                // end of the text.
                doc.getContent().insertString(1, "PAGE", field);
                doc.getContent().insertString(6, " ", picture);
            } catch (javax.swing.text.BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        // Offset 0 is the plain "a", which shows the text cursor.
        assertEquals(java.awt.Cursor.TEXT_CURSOR, pointerOver(view, 0, 1, 0));
        // ctrl over a field: it can be clicked
        assertEquals(java.awt.Cursor.HAND_CURSOR, pointerOver(view, 2, 1, InputEvent.CTRL_DOWN_MASK));
        assertEquals(java.awt.Cursor.TEXT_CURSOR, pointerOver(view, 2, 1, 0));
        // over the picture's right half too
        assertEquals(java.awt.Cursor.DEFAULT_CURSOR, pointerOver(view, 6, 30, 0));
        // while a macro is recorded the pointer is the recorder's (a blank icon: the default pointer)
        Gui.start().setRecording(true);
        // Recording is switched off in finally, so a failed assertion cannot leave it on for later
        // tests.
        try {
            assertEquals(java.awt.Cursor.DEFAULT_CURSOR, pointerOver(view, 0, 1, 0));
        } finally {
            Gui.start().setRecording(false);
        }
        assertEquals(java.awt.Cursor.TEXT_CURSOR, pointerOver(view, 0, 1, 0));
    }

    /** Types text as the keyboard does: a key-typed event per character on the view. */
    static void type(JTextComponent view, String text) {
        // All characters are sent in one event-thread task, in order, with no modifiers and an
        // undefined key code.
        Gui.onEdt(() -> {
            for (char c : text.toCharArray()) {
                view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
    }

    @Test
    public void undoAndRedoTakeBackTypedRunsAndCommandsInOrder() {
        // Typing "ab" and then inserting the =2*3 formula field gives "ab6". "XY" is then typed at
        // offset 0.
        FocusPanel doc = Gui.newDocument(1);
        JTextComponent view = (JTextComponent) doc.getView();
        type(view, "ab");
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        // The category combo is found by its 9 items and the field list by its single entry. Both
        // are only ways to locate the controls.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.EComboBox.class, c -> c.getItemCount() == 9).setSelectedIndex(2));
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.EList.class, l -> l.getModel().getSize() == 1).setSelectedIndex(0));
        Gui.click(d, "公式(L)...");
        Dialog f = Gui.dialog("公式");
        // The formula input is found through the label that names it, then cast to a text
        // component.
        Gui.onEdt(() -> ((JTextComponent) Gui.find(f, javax.swing.JLabel.class, l -> "公式(F):".equals(l.getText())).getLabelFor())
            .setText("=2*3"));
        Gui.click(f, "确定");
        Gui.closed("域");
        Gui.onEdt(() -> view.setCaretPosition(0));
        type(view, "XY");
        // Three undos go from "XYab6" to "ab6", then "ab", then "". Each typed run and the field
        // command is one step. Three redos then restore them in the same order.
        String[] texts = {"ab6", "ab", "", "ab", "ab6", "XYab6"};
        for (int i = 0; i < texts.length; i++) {
            // Indexes 0 to 2 use 撤销 and indexes 3 to 5 use 恢复.
            Gui.menuAndWait("编辑", i < 3 ? "撤销" : "恢复");
            assertEquals(texts[i], Gui.core(doc).getText());
        }
    }

    @Test
    public void doubleClickOnTheRightHalfOfAWordsLastLetterSelectsTheWord() {
        Gui.start();
        JTextComponent view = textView("hello world");
        Gui.onEdt(() -> {
            try {
                // Offset 5 is the boundary after "hello". Two pixels to its left is the right half
                // of the "o".
                Rectangle r = view.modelToView2D(5).getBounds();
                for (int n = 1; n <= 2; n++) {
                    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        r.x - 2, r.y + r.height / 2, n, false, MouseEvent.BUTTON1));
                }
            } catch (javax.swing.text.BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        Gui.onEdt(() -> { });
        // Even on the right half of the last letter, the double click selects "hello" and not the
        // space or "world".
        assertEquals("hello", view.getSelectedText());
    }

    /** Opens 工具 > 自动更正, adds entry word (when given) and sets 键入时自动替换. */
    private static void autoCorrect(String word, String replacement, boolean asYouType) {
        // The entry fields are found through their labels. The check box text starts with a space,
        // and startsWith includes it.
        Gui.menu("工具", "自动更正");
        Dialog d = Gui.dialog("自动更正");
        Gui.onEdt(() -> {
            if (word != null) {
                ((JTextComponent) Gui.find(d, JLabel.class, l -> "替换(R):".equals(l.getText())).getLabelFor()).setText(word);
                ((JTextComponent) Gui.find(d, JLabel.class, l -> "替换为(W):".equals(l.getText())).getLabelFor()).setText(replacement);
            }
            Gui.find(d, emo.ebeans.ECheckBox.class, c -> c.getText().startsWith(" 键入时自动替换")).setSelected(asYouType);
        });
        // 添加 is pressed only when an entry was filled in, so a null word changes nothing but the
        // check box.
        if (word != null) {
            Gui.click(d, "添加");
        }
        Gui.click(d, "确定");
        Gui.closed("自动更正");
    }

    @Test
    public void aTypedAutoCorrectEntryIsReplacedAsOneUndoStepWhenReplacingAsYouType() {
        // Entries outlive documents, so any leftover "gz" is removed first.
        app.editor.format.autoformat.AutoCorrectEntries.removeEntry(null, "gz");
        FocusPanel doc = Gui.newDocument(1);
        autoCorrect("gz", "工作总结", true);
        JTextComponent view = (JTextComponent) doc.getView();
        // The space after "gz" triggers the replacement.
        type(view, "gz ");
        assertEquals("工作总结 ", Gui.core(doc).getText());
        // One undo brings back "gz ", so the replacement was a single step.
        Gui.menuAndWait("编辑", "撤销");
        assertEquals("gz ", Gui.core(doc).getText());
        autoCorrect(null, null, false);
        // Offset 3 is the end of "gz ". With replacement off, "gz," stays as typed.
        Gui.onEdt(() -> view.setCaretPosition(3));
        type(view, "gz,");
        assertEquals("gz gz,", Gui.core(doc).getText());
        // Replace-as-you-type and the entry are global, so the test puts them back for later
        // tests.
        app.editor.format.options.AutoFormatConfig.setReplaceAsYouType(null, true);
        app.editor.format.autoformat.AutoCorrectEntries.removeEntry(null, "gz");
    }

    @Test
    public void textTypedAfterADropCapKeepsTheTextsFont() {
        // The two numbers are passed to newText as they stand, and the caret is set explicitly
        // below.
        FocusPanel doc = Gui.newText("春眠不觉晓", 0, 0);
        Gui.menu("格式", "首字下沉");
        Dialog d = Gui.dialog("首字下沉");
        // The drop cap style button is found by its mnemonic 'D' and clicked with no press delay.
        Gui.onEdt(() -> Gui.find(d, app.widget.align.AlignButton.class, b -> b.getMnemonic() == 'D').doClick(0));
        Gui.click(d, "确定");
        Gui.closed("首字下沉");
        JTextComponent view = (JTextComponent) doc.getView();
        Gui.onEdt(() -> view.setCaretPosition(1));
        // Typing "天" at offset 1, right after the dropped "春", gives "春天眠不觉晓".
        type(view, "天");
        DocumentCore core = Gui.core(doc);
        assertEquals("春天眠不觉晓", core.getText());
        // The first character keeps the drop-cap size of 36. The typed one has no DROP_CAP and
        // falls back to the text's size of 12.
        assertEquals(36, StyleConstants.getFontSize(core.getContent().getCharacterElement(0).getAttributes()));
        assertEquals(null, core.getContent().getCharacterElement(1).getAttributes().getAttribute(app.document.model.core.FormatCommands.DROP_CAP));
        assertEquals(12, StyleConstants.getFontSize(core.getContent().getCharacterElement(1).getAttributes()));
    }

    @Test
    public void aFormatCommandIsOneUndoStepThatLeavesTheText() {
        FocusPanel doc = Gui.newDocument(1);
        JTextComponent view = (JTextComponent) doc.getView();
        type(view, "Hello");
        Gui.menu("格式", "首字下沉");
        Dialog d = Gui.dialog("首字下沉");
        Gui.onEdt(() -> Gui.find(d, app.widget.align.AlignButton.class, b -> b.getMnemonic() == 'D').doClick(0));
        Gui.click(d, "确定");
        Gui.closed("首字下沉");
        // Selecting offsets 1 to 4 covers "ell", so character element 2 is inside the scaled run
        // and element 0, the "H", is not.
        Gui.onEdt(() -> view.select(1, 4));
        Gui.menu("格式", "字体");
        Dialog f = Gui.dialog("字体");
        // The combo's editor gets "150%", which the assertions below read back as the SCALE
        // attribute.
        Gui.onEdt(() -> Gui.find(f, emo.ebeans.EComboBox.class, c -> true).editor.setText("150%"));
        Gui.click(f, "确定");
        Gui.closed("字体");
        javax.swing.text.AttributeSet[] at = new javax.swing.text.AttributeSet[2];
        // The rows pair drop cap on "H" with scale on "l". Undo removes the scale and then the
        // drop cap, and redo restores them in the same order.
        boolean[][] states = {{true, false}, {false, false}, {true, false}, {true, true}};
        for (int i = 0; i < states.length; i++) {
            Gui.menuAndWait("编辑", i < 2 ? "撤销" : "恢复");
            Gui.onEdt(() -> {
                at[0] = Gui.core(doc).getContent().getCharacterElement(0).getAttributes();
                at[1] = Gui.core(doc).getContent().getCharacterElement(2).getAttributes();
            });
            // Only formatting changes: the text stays "Hello" after every undo and redo.
            assertEquals("Hello", Gui.core(doc).getText());
            assertEquals(states[i][0], at[0].isDefined(app.document.model.core.FormatCommands.DROP_CAP));
            assertEquals(states[i][1], at[1].isDefined(app.document.model.core.FormatCommands.SCALE));
        }
    }
}
