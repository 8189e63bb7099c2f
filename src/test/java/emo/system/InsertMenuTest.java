/*
 * Drives the field, official-document field (公文域), field-name management and insert-row dialogs of
 * the Insert menu against a live application. Tests create a document with Gui.newText, open a
 * dialog from the menu or directly, set controls on the event thread and check the document's
 * text, attributes, stored fields, settings or command list. Official-document fields are read
 * through the document's handler 23 and can be seeded directly through onDialogResult, bypassing
 * the dialog.
 */
package emo.system;

import static emo.system.Gui.core;
import static emo.system.Gui.newText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import app.text.field.entry.IndexEntry;
import app.text.field.handler.FieldHandler;
import app.zaltedex.ui.DomainEntry;
import app.zaltedex.ui.ZalteDexDialog;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EList;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;

import java.awt.Dialog;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Dialogs of the Insert menu: field, official document field, insert row. Open from the menu, give input, press OK, check the document.
 */
public class InsertMenuTest {
    private static FieldHandler domains(FocusPanel doc) {
        // Handler 23 of the document holds its official-document fields.
        return (FieldHandler) core(doc).getHandler(23);
    }

    /** Adds an official document field on the text from start to end. */
    private static void addDomain(FocusPanel doc, String name, int start, int end, String... items) {
        // Hands a finished DomainEntry to the document as if the dialog had returned it, so a test
        // can start with a field already in place.
        Gui.onEdt(() -> doc.onDialogResult(new DomainEntry(name, start, end, false, true, false, items), 75, 3));
    }

    private static Dialog openDomains(String name) {
        Gui.menu("插入", "公文域");
        Dialog d = Gui.dialog("公文域");
        // The first combo in the dialog is the editable name box.
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> true).editor.setText(name));
        return d;
    }

    /** Selects field row in category type. */
    private static void pickField(Dialog d, int type, int row) {
        // The combo with nine items is taken to be the category chooser.
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 9).setSelectedIndex(type));
        // The field list is picked as the first list with more than one row.
        Gui.onEdt(() -> Gui.find(d, EList.class, l -> l.getModel().getSize() > 1).setSelectedIndex(row));
    }

    @Test
    public void dateFieldIsInsertedAtTheCaret() {
        FocusPanel doc = newText("正文第一段", 2, 2);
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        pickField(d, 4, 1);
        Gui.onEdt(() -> Gui.find(d, EList.class, l -> l.getModel().getSize() == 14).setSelectedIndex(1));
        Gui.click(d, "从“插入”菜单插入最后使用的格式日期");
        Gui.click(d, "确定");
        Gui.closed("域");
        // The field code is inserted as plain text at offset 2.
        String code = "Date \\@ \"yyyy年M月d日\"  \\l \\* MERGEFORMAT";
        assertEquals("正文" + code + "第一段", core(doc).getText());
        // Characters of the inserted field carry FIELD value 76.
        assertEquals(76, core(doc).getContent().getCharacterElement(3).getAttributes().getAttribute(DocumentCore.FIELD));
        // The inserted field can be undone
        Gui.menuAndWait("编辑", "撤销");
        assertEquals("正文第一段", core(doc).getText());
    }

    @Test
    public void editingAFieldStartsFromItsCode() {
        FocusPanel doc = newText("第页", 1, 1);
        // Puts a Page field with a Roman-numeral format and a "0.00" picture into the text.
        Gui.field(doc, 56, "Page \\* ROMAN \\# \"0.00\" ", 3);
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        Gui.onEdt(() -> {
            EList styles = Gui.find(d, EList.class, l -> l.getModel().getSize() == 7 && l.isShowing());
            // The dialog reads the existing code back: Roman style, the picture text and the
            // unchecked update box.
            assertEquals("I, II, III, …", styles.getSelectedValue());
            assertEquals("0.00", Gui.find(d, ETextField.class, f -> f.isShowing() && f.isEditable()).getText());
            assertFalse(Gui.find(d, ECheckBox.class, c -> c.getText().startsWith("更新时")).isSelected());
            styles.setSelectedIndex(2);
        });
        Gui.click(d, "确定");
        Gui.closed("域");
        // The third style entry changes the switch to alphabetic and keeps the picture.
        assertEquals("第Page \\* alphabetic \\# \"0.00\"页", core(doc).getText());
    }

    @Test
    public void referenceOffersTheBookmarksOfTheDocument() {
        FocusPanel doc = newText("见：", 2, 2);
        Gui.onEdt(() -> core(doc).addBookmark("甲", 0));
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        pickField(d, 3, 3);
        Gui.onEdt(() -> {
            EList names = Gui.find(d, EList.class, l -> "(无)".equals(l.getModel().getElementAt(0)));
            // The list holds the "(无)" entry plus the one bookmark 甲.
            assertEquals(2, names.getModel().getSize());
            names.setSelectedIndex(1);
        });
        Gui.click(d, "到段落的超链接");
        Gui.click(d, "确定");
        Gui.closed("域");
        // Picking the bookmark writes its name in quotes, and the hyperlink box adds \h.
        assertEquals("见：Ref \"甲\" \\h \\* MERGEFORMAT", core(doc).getText());
    }

    @Test
    public void noteReferenceWithoutABookmarkWritesNoName() {
        FocusPanel doc = newText("注", 1, 1);
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        pickField(d, 3, 1);
        Gui.click(d, "确定");
        Gui.closed("域");
        // With no bookmark chosen the code gets no name argument.
        assertEquals("注NoteRef \\* MERGEFORMAT", core(doc).getText());
    }

    @Test
    public void namedDomainsAreStoredOnTheDocument() {
        // Offsets 5..8 select 某单位, to which both fields are attached.
        FocusPanel doc = newText("发文机关：某单位", 5, 8);
        Dialog d = openDomains("发文机关");
        Gui.click(d, "插入");
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> true).editor.setText("落款"));
        Gui.click(d, "插入");
        // The document-ID field is picked by its width, the only way it is told apart here.
        Gui.onEdt(() -> Gui.find(d, ETextField.class, f -> f.getWidth() == ui.panel.PreviewPanel2.WIDTH)
            .setText("办发〔2024〕1号"));
        Gui.click(d, "确定");
        Gui.closed("公文域");
        assertEquals(2, domains(doc).size());
        IndexEntry e = domains(doc).findField("落款");
        assertEquals(5, e.getStartOffset(core(doc)));
        assertEquals(8, e.getEndOffset());
        // The document ID is saved as the document setting domainId, not as a field.
        assertEquals("办发〔2024〕1号", core(doc).getSetting("domainId"));
    }

    @Test
    public void aNameInUseIsNotInsertedAgain() {
        FocusPanel doc = newText("标题：通知", 3, 5);
        Dialog d = openDomains("标题");
        Gui.click(d, "插入");
        Gui.click(d, "插入");
        // Lets events from the second Insert run before closing.
        Gui.onEdt(() -> { });
        Gui.click(d, "关闭");
        Gui.closed("公文域");
        // The second Insert with the same name adds nothing, leaving one field.
        assertEquals(1, domains(doc).size());
    }

    @Test
    public void deletingADomainWithItsTextRemovesTheText() {
        FocusPanel doc = newText("签发人：张三。", 4, 4);
        addDomain(doc, "签发人", 4, 6);
        Dialog d = openDomains("签发人");
        Gui.click(d, "删除");
        // Choosing to delete the text as well removes offsets 4..6, the characters 张三.
        Gui.click(Gui.dialog("删除公文域"), "删除文字");
        Gui.closed("删除公文域");
        Gui.click(d, "关闭");
        Gui.closed("公文域");
        assertEquals("签发人：。", core(doc).getText());
        assertTrue(domains(doc).isEmpty());
    }

    @Test
    public void checkingADomainWithUnlistedTextSelectsIt() {
        FocusPanel doc = newText("主送：乙单位", 0, 0);
        // The field text 乙单位 at 3..6 is not among the listed items 甲单位 and 丙单位.
        addDomain(doc, "主送机关", 3, 6, "甲单位", "丙单位");
        Dialog d = openDomains("主送机关");
        Gui.click(d, "公文校验");
        Gui.click(d, "取消");
        Gui.closed("公文域");
        assertEquals(3, core(doc).getSelectionStart());
        // The check selects the text that fails it, and cancel keeps that selection.
        assertEquals(6, core(doc).getSelectionEnd());
    }

    @Test
    public void dialogOpenedWithoutADocumentListsAnInsertedName() {
        Gui.start();
        // Opens the dialog with no document, so names are kept only in the dialog's list.
        Gui.onEdt(() -> new ZalteDexDialog(null, false));
        Dialog d = Gui.dialog("公文域");
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> true).editor.setText("落款"));
        Gui.click(d, "插入");
        // Polls until the inserted name shows up as the single list row.
        Gui.await(() -> Gui.find(d, EList.class, l -> true).getModel().getSize() == 1);
        Gui.click(d, "关闭");
        Gui.closed("公文域");
    }

    @Test
    public void managedNamesAreOfferedInTheNameList() {
        newText("正文", 0, 0);
        Dialog d = openDomains("");
        // The manage button is the one without text.
        EButton manage = Gui.find(d, EButton.class, b -> b.getText() == null || b.getText().isEmpty());
        // invokeLater returns at once, so the test thread can go on to wait for the management
        // dialog the click opens.
        javax.swing.SwingUtilities.invokeLater(manage::doClick);
        Dialog m = Gui.dialog("管理公文域名称");
        Gui.onEdt(() -> Gui.find(m, ETextField.class, f -> true).setText("会议名称"));
        Gui.click(m, "添加");
        Gui.click(m, "关闭");
        Gui.closed("管理公文域名称");
        List<Object> names = new java.util.ArrayList<Object>();
        Gui.onEdt(() -> {
            EComboBox combo = Gui.find(d, EComboBox.class, c -> true);
            for (int i = 0; i < combo.getItemCount(); i++) {
                names.add(combo.getItemAt(i));
            }
        });
        Gui.click(d, "取消");
        Gui.closed("公文域");
        assertTrue(names.contains("会议名称"));
    }

    @Test
    public void rowsAreInsertedAfterTheCurrentRow() {
        FocusPanel doc = newText("表格前\n", 0, 0);
        Gui.onEdt(() -> {
            // Inserts a table at offset 4, after the first line; its two rows appear as "\t\n"
            // each.
            core(doc).insertTable(4, 2, 2);
            ((JTextComponent) doc.getView()).setCaretPosition(4);
        });
        Gui.menu("插入", "插入行");
        Dialog d = Gui.dialog("插入行");
        Gui.onEdt(() -> Gui.find(d, ESpinner.class, s -> true).setValue(3));
        Gui.click(d, "确定");
        Gui.closed("插入行");
        // Three rows added to the two existing rows make five "\t\n" rows.
        assertEquals("表格前\n" + "\t\n".repeat(5), core(doc).getText());
        // The last recorded command has code 74.
        assertEquals(74, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void insertRowsOutsideATableOpensNoDialog() {
        FocusPanel doc = newText("正文", 0, 0);
        Gui.menuAndWait("插入", "插入行");
        assertTrue(doc.commands.isEmpty());
        // Outside a table nothing is recorded and the reason shows in the status bar.
        assertEquals("插入点不在表格中", Gui.start().getMainFrame().getStatus());
    }
}
