package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;
import app.sheet.model.names.NameService;

import java.awt.Dialog;

import javax.swing.JList;

import org.junit.Test;

/**
 * 名称：应用名称和名称管理器。
 */
public class SheetNamesTest
{
    static String formula(AuthorInfo s, int row, int col)
    {
        return ((FormulaCell) s.getCellValue(row, col)).getFormula();
    }

    @Test
    public void applyNamesReplacesMatchingReferences()
    {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, new Object[][] {{10, "=A1*2"}, {20, "=SUM(A1:A2)+$A$1"}, {null, "=\"A1\"&A2"}},
            0, 0, 0, 0);
        NameService names = NameService.forContext((Workbook2) doc[0].document);
        assertTrue(names.addName("单价", -1, "=Sheet1!$A$1", ""));
        assertTrue(names.addName("数量区", 0, "=Sheet1!$A$1:$A$2", ""));
        Gui.menu("插入", "应用名称");
        Dialog d = Gui.dialog("应用名称");
        JList<?> list = Gui.find(d, JList.class, x -> true);
        assertEquals("数量区", list.getModel().getElementAt(0));
        Gui.onEdt(() -> list.setSelectionInterval(0, 1));
        Gui.click(d, "确定");
        Gui.closed("应用名称");
        assertEquals("=单价*2", formula(s, 0, 1));
        assertEquals("=SUM(数量区)+单价", formula(s, 1, 1));
        assertEquals("=\"A1\"&A2", formula(s, 2, 1));
        assertEquals("40", String.valueOf(s.getCellValue(1, 1)));
    }

    @Test
    public void badNamesAndReferencesAreRefused()
    {
        FocusPanel[] doc = new FocusPanel[1];
        SheetCellsTest.sheet(doc, new Object[][] {{1}}, 0, 0, 0, 0);
        NameService names = NameService.forContext((Workbook2) doc[0].document);
        assertFalse(names.addName("B2", -1, "=Sheet1!$A$1", ""));
        assertFalse(names.addName("a b", -1, "=Sheet1!$A$1", ""));
        assertFalse(names.addName("总计", -1, "=Sheet9!$A$1", ""));
        assertTrue(names.addName("总计", -1, "=$A$1", ""));
        assertFalse(names.addName("总计", -1, "=$A$2", ""));
    }
}
