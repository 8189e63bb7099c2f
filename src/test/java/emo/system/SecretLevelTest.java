/*
 * Drives the 秘密等级 dialog from the 文件 menu on a new document and checks the one setting it writes,
 * secretLevel. That setting joins the chosen level and the term, so 机密 with 二十年 becomes 机密二十年. A
 * second opening must show the stored values and refuse a too-long term before it accepts a short
 * one.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;

import emo.ebeans.EComboBox;
import emo.ebeans.ETextField;

import java.awt.Dialog;

import org.junit.Test;

/**
 * Secret level: the level and term are recorded on the document.
 */
public class SecretLevelTest {
    @Test
    public void theLevelAndTermAreStoredOnTheDocument() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Gui.menu("文件", "秘密等级");
        Dialog d = Gui.dialog("秘密等级");
        EComboBox level = Gui.find(d, EComboBox.class, c -> true);
        ETextField term = Gui.find(d, ETextField.class, c -> true);
        assertEquals(0, level.getSelectedIndex());
        assertFalse(term.isEnabled());
        // Selecting index 2 fills the term field. The field starts disabled while index 0 is
        // selected; reopening shows that index 2 is 机密.
        Gui.onEdt(() -> level.setSelectedIndex(2));
        assertEquals("二十年", term.getText());
        Gui.click(d, "确定");
        Gui.closed("秘密等级");
        assertEquals("机密二十年", ((DocumentCore) doc.document).getSetting("secretLevel"));
        // Reopening shows the document's level; a term over 12 bytes keeps the dialog open
        Gui.menu("文件", "秘密等级");
        Dialog again = Gui.dialog("秘密等级");
        ETextField term2 = Gui.find(again, ETextField.class, c -> true);
        assertEquals("机密", Gui.find(again, EComboBox.class, c -> true).getSelectedItem());
        assertEquals("二十年", term2.getText());
        // Eight CJK characters take more than 12 bytes in any multi-byte encoding, while 十年 stays
        // under the limit.
        Gui.onEdt(() -> term2.setText("三十年以上再延期"));
        Gui.click(again, "确定");
        Gui.onEdt(() -> { });
        assertTrue(again.isShowing());
        Gui.onEdt(() -> term2.setText("十年"));
        Gui.click(again, "确定");
        Gui.closed("秘密等级");
        assertEquals("机密十年", ((DocumentCore) doc.document).getSetting("secretLevel"));
    }
}
