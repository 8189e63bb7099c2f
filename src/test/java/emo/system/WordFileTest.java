/*
 * Opens a .doc file through the 打开 Word 97 文档 menu entry and checks that text, paragraph,
 * character and section properties arrive in the document model. open() drives the file chooser
 * inside the dialog and tells success from failure by whether the active document changed. The
 * pagination test first rewrites the bundled file with Apache POI's HWPF to set paragraph flags
 * and then opens the copy.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.codec.format.AttrBuilder;
import app.document.model.core.DocumentCore;
import app.shape.style.StyleUtil;
import app.text.model.StyleAttrs;

import java.awt.Color;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import org.junit.Test;

/**
 * File > 打开 Word 97 文档 on word97.doc (made by LibreOffice from word97.fodt): text, paragraph,
 * character and section properties reach the opened document.
 */
public class WordFileTest {
    private static final String TITLE = "打开 Word 97 文档";

    /**
     * The active document before and after opening decides the result: if it is still the same
     * panel, nothing was opened and null is returned.
     */
    private static DocumentCore open(File file) {
        AppContext2 app = Gui.start();
        FocusPanel before = app.getActiveDocument();
        Gui.menu("文件", TITLE);
        Dialog d = Gui.dialog(TITLE);
        JFileChooser chooser = Gui.find(d, JFileChooser.class, c -> true);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            // approveSelection acts like pressing the chooser's open button, which ends the
            // dialog.
            chooser.approveSelection();
        });
        Gui.closed(TITLE);
        FocusPanel doc = app.getActiveDocument();
        return doc == before ? null : (DocumentCore) doc.document;
    }

    private static AttributeSet charAt(DocumentCore doc, String text) {
        // Attributes of the first character of the first occurrence of text.
        return doc.getContent().getCharacterElement(doc.getText().indexOf(text)).getAttributes();
    }

    @Test
    public void opensWord97DocumentWithItsFormats() throws Exception {
        DocumentCore doc = open(new File(getClass().getResource("/app/codec/word97.doc").toURI()));
        assertEquals("Heading\nCentered title\nPlain bold and big red italic and underlined.\nIndented\twith\ttab\tstops\n"
            + "Right aligned 中文\nTwo columns", doc.getText());
        assertEquals("标题 1", ((Style) doc.getParagraph(0).getAttributes().getResolveParent()).getName());
        assertEquals(StyleConstants.ALIGN_CENTER, StyleConstants.getAlignment(doc.getParagraph(1).getAttributes()));
        AttributeSet indented = doc.getParagraph(3).getAttributes();
        // Indents and spacing are in points: 72 pt is one inch, 36 pt half an inch.
        assertEquals(72f, StyleConstants.getLeftIndent(indented), 0.01f);
        assertEquals(36f, StyleConstants.getRightIndent(indented), 0.01f);
        assertEquals(18f, StyleConstants.getFirstLineIndent(indented), 0.01f);
        assertEquals(12f, StyleConstants.getSpaceAbove(indented), 0.01f);
        assertEquals(6f, StyleConstants.getSpaceBelow(indented), 0.01f);
        TabSet tabs = StyleConstants.getTabSet(indented);
        assertEquals(3, tabs.getTabCount());
        // Index 1 is the second of three stops, centred at 216 pt, three inches; the third is
        // right aligned with a dot leader.
        assertEquals(216f, tabs.getTab(1).getPosition(), 0.01f);
        assertEquals(TabStop.ALIGN_CENTER, tabs.getTab(1).getAlignment());
        assertEquals(TabStop.ALIGN_RIGHT, tabs.getTab(2).getAlignment());
        assertEquals(TabStop.LEAD_DOTS, tabs.getTab(2).getLeader());
        AttributeSet right = doc.getParagraph(4).getAttributes();
        assertEquals(StyleConstants.ALIGN_RIGHT, StyleConstants.getAlignment(right));
        assertEquals(0.5f, StyleConstants.getLineSpacing(right), 0.01f);

        assertTrue(StyleConstants.isBold(charAt(doc, "bold")));
        assertTrue(!StyleConstants.isBold(charAt(doc, "Plain")));
        AttributeSet big = charAt(doc, "big red");
        assertTrue(StyleConstants.isItalic(big));
        assertEquals(16, StyleConstants.getFontSize(big));
        assertEquals(Color.RED, StyleConstants.getForeground(big));
        assertTrue(StyleConstants.isUnderline(charAt(doc, "underlined")));
        assertEquals("Liberation Serif", StyleConstants.getFontFamily(charAt(doc, "Right")));
        assertEquals("WenQuanYi Zen Hei", StyleConstants.getFontFamily(charAt(doc, "中文")));

        // Section properties are kept in the settings as a list of StyleAttrs: the second section
        // has two columns, and the value read from the first section, 595.3 pt, is 21 厘米 × 72 /
        // 2.54.
        List<?> sections = (List<?>) doc.getSetting("sections");
        short[] columns = ((StyleAttrs) sections.get(1)).getAttrs();
        assertEquals(2, StyleUtil.getAttr(columns, AttrBuilder.COLUMN_COUNT, 1));
        short[] size = doc.getParagraphSettings().getTabAttrs((StyleAttrs) sections.get(0));
        assertEquals(595.3f, doc.getParagraphSettings().getLeftTab(size), 0.01f);
    }

    @Test
    public void keepWithNextAndPageBreakBeforeReachTheParagraphs() throws Exception {
        // word97.doc with keep with next on its second paragraph and a page break before its third
        org.apache.poi.hwpf.HWPFDocument source = new org.apache.poi.hwpf.HWPFDocument(
            getClass().getResourceAsStream("/app/codec/word97.doc"));
        // Paragraphs 1 and 2 are changed in memory, then written to a temporary file and opened,
        // so no second resource file is needed.
        source.getRange().getParagraph(1).setKeepWithNext(true);
        source.getRange().getParagraph(2).setPageBreakBefore(true);
        File file = File.createTempFile("pagination", ".doc");
        file.deleteOnExit();
        try (java.io.OutputStream out = Files.newOutputStream(file.toPath())) {
            source.write(out);
        }
        DocumentCore doc = open(file);
        // A set flag arrives as the byte 2 in the paragraph attributes; an unset flag leaves no
        // attribute at all.
        assertEquals((byte) 2, doc.getParagraph(1).getAttributes().getAttribute("keepWithNext"));
        assertEquals((byte) 2, doc.getParagraph(2).getAttributes().getAttribute("pageBreakBefore"));
        assertEquals(null, doc.getParagraph(2).getAttributes().getAttribute("keepWithNext"));
    }

    @Test
    public void aFileThatIsNoWordDocumentOpensNothing() throws Exception {
        File file = File.createTempFile("broken", ".doc");
        file.deleteOnExit();
        Files.write(file.toPath(), "not a document".getBytes("UTF-8"));
        // Plain text in a .doc file must fail to open: open returns null because the active
        // document stays the same, and the path is not added to the recent files.
        assertSame(null, open(file));
        assertTrue(!Gui.start().getRecentFileList().contains(file.getAbsolutePath(), 0));
    }
}
