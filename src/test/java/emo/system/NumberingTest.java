/*
 * Drives the custom numbered list dialog through the shared Gui helpers. Each test makes a
 * two-line document, opens the dialog from the menu, sets controls on the event thread, presses
 * OK, waits for the dialog to close and compares the document text. Each paragraph should then
 * start with a marker in the chosen style, counted from the start number, followed by a tab. One
 * test also checks that a refused start number keeps the dialog open and that reopening the dialog
 * remembers the style. Another picks the style with real mouse input.
 */
package emo.system;

import static org.junit.Assert.assertEquals;

import app.controls.StartNumberSpinner;
import app.document.model.core.DocumentCore;
import emo.ebeans.EComboBox;
import emo.ebeans.ETextField;

import java.awt.Dialog;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Custom numbered list: open from the "格式" menu, pick a number style and start number; after OK the selected paragraphs get numbers.
 */
public class NumberingTest {
    /**
     * Passes 0 and the text length, a range that spans both lines, which is why both paragraphs
     * come back numbered.
     */
    private static FocusPanel newText(String text) {
        return Gui.newText(text, 0, text.length());
    }

    /**
     * The number style combo is told apart from the dialog's other combo boxes by its first item
     * being (无).
     */
    private static EComboBox styles(Dialog d) {
        return Gui.find(d, EComboBox.class, c -> "(无)".equals(c.getItemAt(0)));
    }

    @Test
    public void chineseNumbersStartAtThree() {
        FocusPanel doc = newText("苹果\n香蕉");
        Gui.menu("格式", "自定义编号列表");
        Dialog d = Gui.dialog("自定义编号列表");
        Gui.onEdt(() -> {
            assertEquals(" .", Gui.find(d, ETextField.class, f -> f.getText().endsWith(".")).getText());
            // Style index 8 with start 3 gives Chinese numerals, so the two paragraphs become 三
            // and 四.
            styles(d).setSelectedIndex(8);
            Gui.find(d, StartNumberSpinner.class, x -> true).setValue(3);
        });
        Gui.click(d, "确定");
        Gui.closed("自定义编号列表");
        assertEquals("三.\t苹果\n四.\t香蕉", ((DocumentCore) doc.document).getText());
    }

    @Test
    public void startOutsideTheStyleRangeIsRefusedAndNumbersAreReplaced() {
        FocusPanel doc = newText("甲\n乙");
        Gui.menu("格式", "自定义编号列表");
        Dialog d = Gui.dialog("自定义编号列表");
        Gui.onEdt(() -> {
            styles(d).setSelectedIndex(7);
            // The start number is typed into the spinner's editor, so the out-of-range 15 reaches
            // the dialog as text; pressing OK must leave the document untouched and the dialog
            // open.
            Gui.find(d, StartNumberSpinner.class, x -> true).getEditor().setText("15");
        });
        Gui.click(d, "确定");
        // Gives the refused OK time to settle before the text is checked and the start number is
        // corrected.
        Gui.pause(300);
        Gui.onEdt(() -> {
            assertEquals("甲\n乙", ((DocumentCore) doc.document).getText());
            Gui.find(d, StartNumberSpinner.class, x -> true).setValue(2);
        });
        Gui.click(d, "确定");
        Gui.closed("自定义编号列表");
        assertEquals("\u2461.\t甲\n\u2462.\t乙", ((DocumentCore) doc.document).getText());
        // Applying again replaces the old numbering; the format is kept from last time
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).select(0, 7));
        Gui.menu("格式", "自定义编号列表");
        Dialog again = Gui.dialog("自定义编号列表");
        Gui.onEdt(() -> assertEquals(7, styles(again).getSelectedIndex()));
        Gui.click(again, "确定");
        Gui.closed("自定义编号列表");
        assertEquals("\u2461.\t甲\n\u2462.\t乙", ((DocumentCore) doc.document).getText());
    }

    @Test
    public void styleChosenWithTheMouseIsApplied() throws Exception {
        FocusPanel doc = newText("x\ny");
        Gui.menu("格式", "自定义编号列表");
        Dialog d = Gui.dialog("自定义编号列表");
        EComboBox c = styles(d);
        Gui.pause(300);
        // Opens the number style drop-down and clicks the third item "a, b, c, …" with the mouse
        java.awt.Robot robot = new java.awt.Robot();
        java.awt.Point p = c.getLocationOnScreen();
        // Five pixels inside the right edge at half height hits the arrow side of the combo, which
        // opens its popup.
        robot.mouseMove(p.x + c.getWidth() - 5, p.y + c.getHeight() / 2);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        Gui.pause(500);
        // The popup list is reached as accessible child 0 of the combo's UI, cast to ComboPopup.
        // The cell bounds for row 2 are relative to the list, so the list's screen position is
        // added to them.
        javax.swing.JList<?> list = ((javax.swing.plaf.basic.ComboPopup) c.getUI().getAccessibleChild(c, 0)).getList();
        java.awt.Rectangle row = list.getCellBounds(2, 2);
        java.awt.Point q = list.getLocationOnScreen();
        robot.mouseMove(q.x + row.x + 10, q.y + row.y + row.height / 2);
        Gui.pause(200);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        Gui.pause(500);
        Gui.click(d, "确定");
        Gui.closed("自定义编号列表");
        assertEquals("a.\tx\nb.\ty", ((DocumentCore) doc.document).getText());
    }
}
