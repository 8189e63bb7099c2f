/*
 * Tests the 引用 menu's automatic table of contents. Each menu item inserts a TOC field code at the
 * caret, the chosen item's style index is recorded in the paragraph settings, and the insertion is
 * recorded as command 11. A heading is recognised only by its paragraph style, so
 * TocFieldHelper.hasOutlineHeadings depends on the style assigned to a paragraph and not on its
 * text.
 */
package emo.system;

import static emo.system.Gui.core;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.editor.toolbar.DocSession;
import app.numbering.preview.NumberMenuItem;
import g.a4.e.toc.TocFieldHelper;

import org.junit.Test;

/**
 * Inserts a TOC from the "引用" menu: TOC field code and TOC styles.
 */
public class TocMenuTest {
    private static FocusPanel newText(String text) {
        return Gui.newText(text, 0, 0);
    }

    @Test
    public void secondStyleInsertsAThreeLevelTocField() {
        FocusPanel doc = newText("第一章");
        Gui.menuAndWait("引用", "自动目录 2");
        // The field code goes at caret 0, in front of the existing text, and includes three
        // levels.
        assertEquals("TOC \\o \"1-3\" \\h \\l \"3\" \\u第一章", core(doc).getText());
        // The second format slot records 1 after 自动目录 2 is used.
        assertEquals(1, core(doc).getParagraphSettings().getFormats()[1]);
        assertEquals(11, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void theSameItemInsertsTheSameFieldEachTime() {
        FocusPanel doc = newText("");
        Gui.onEdt(() -> {
            // The item is built directly, so each doClick goes straight to its action; the second
            // code follows the first because the caret moves past it.
            NumberMenuItem item = new NumberMenuItem(Gui.start(), 0, "自动目录 2", null, 0, 1);
            item.doClick(0);
            item.doClick(0);
        });
        assertEquals("TOC \\o \"1-3\" \\h \\l \"3\" \\uTOC \\o \"1-3\" \\h \\l \"3\" \\u", core(doc).getText());
    }

    @Test
    public void headingsAreFoundByTheirStyle() {
        FocusPanel doc = newText("概述\n正文");
        Gui.onEdt(() -> {
            DocSession session = new DocSession(core(doc));
            assertFalse(TocFieldHelper.hasOutlineHeadings(session));
            // Giving paragraph 0 style 2 of the paragraph settings makes it count as a heading.
            core(doc).getContent().setLogicalStyle(0, core(doc).getParagraphSettings().getStyle(2));
            assertTrue(TocFieldHelper.hasOutlineHeadings(session));
        });
    }
}
