/*
 * Drives OpcodeParser, PropertyDecoder and SectionPropertyReader on hand-built byte arrays and
 * checks the attribute values they produce. Paragraph records go through decodeRecord with an
 * empty RecordStream, character records go through parseRecord into an AttrSet, and tab changes go
 * through readPoints. The byte literals in each call are the whole input under test.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.codec.common.AttrSet;
import app.codec.format.AttrBuilder;
import app.codec.reader.binary.SectionPropertyReader;
import app.codec.reader.binary.ReaderContext;
import app.document.model.core.DocumentCore;
import app.editor.toolbar.ParagraphAttrs;
import app.io.record.RecordStream;
import app.model.attr.TabStops;
import app.shape.style.StyleUtil;
import app.text.model.StyleAttrs;
import app.text.paragraph.ParagraphHelper;
import app.word.binary.codec.PropertyDecoder;
import app.word.model.RecordState;

import org.junit.Test;

/**
 * Rules of the Word 97 property decoders: operand lengths, line spacing, tab changes, toggled and
 * cleared character properties, skipped operands, the section's column count and a table record
 * that breaks off.
 */
public class OpcodeParserTest {
    private final ImportContext context = new ImportContext(new DocumentCore("t"));
    private final OpcodeParser parser = new OpcodeParser(context);

    /**
     * Takes ints so hex literals above 0x7f need no casts; each is truncated to its low byte.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    /** A paragraph record as the file's pages keep it: count byte, style 0, then the operands. */
    private short[] paragraph(int... operands) {
        // Four header bytes precede the operands. Byte 1 is (operand count + 3) / 2, so six
        // operand bytes give 4; bytes 2 and 3 stay 0.
        byte[] data = new byte[operands.length + 4];
        data[0] = 0;
        data[1] = (byte) ((operands.length + 3) / 2);
        System.arraycopy(bytes(operands), 0, data, 4, operands.length);
        ParagraphRecord record = new ParagraphRecord();
        parser.decodeRecord(data, 0, new RecordStream(new byte[0]), false, record, false);
        return record.attributes.toArray();
    }

    @Test
    public void operandLengthFollowsTheSizeBitsOfTheOpcode() {
        PropertyDecoder decoder = new PropertyDecoder();
        byte[] data = bytes(5);
        // Every opcode gets the same data byte 5, so only the opcode differs between these
        // expectations.
        assertEquals(1, decoder.getOperandLength(0x0835, data, 0));
        assertEquals(2, decoder.getOperandLength(0x4a43, data, 0));
        assertEquals(4, decoder.getOperandLength(0x6870, data, 0));
        assertEquals(2, decoder.getOperandLength(0x845e, data, 0));
        assertEquals(2, decoder.getOperandLength(0xa413, data, 0));
        assertEquals(6, decoder.getOperandLength(0xc60d, data, 0));
        assertEquals(3, decoder.getOperandLength(0xf614, data, 0));
    }

    @Test
    public void lineSpacingRulesComeFromHeightAndMultipleFlag() {
        // Read little-endian, the heights are -240, 300 and 360. Without the flag, -240 expects
        // type 4 at 1200 and 300 expects type 3 at 1500, five times the magnitude. With the flag,
        // 300 expects 125, which is 300/240 as a percentage.
        short[] exact = paragraph(0x12, 0x64, 0x10, 0xff, 0x00, 0x00);
        assertEquals(4, StyleUtil.getAttr(exact, ParagraphAttrs.LINE_TYPE, -1));
        assertEquals(1200, StyleUtil.getAttr(exact, ParagraphAttrs.LINE_SPACING, -1));
        short[] atLeast = paragraph(0x12, 0x64, 0x2c, 0x01, 0x00, 0x00);
        assertEquals(3, StyleUtil.getAttr(atLeast, ParagraphAttrs.LINE_TYPE, -1));
        assertEquals(1500, StyleUtil.getAttr(atLeast, ParagraphAttrs.LINE_SPACING, -1));
        assertEquals(1, StyleUtil.getAttr(paragraph(0x12, 0x64, 0x68, 0x01, 0x01, 0x00), ParagraphAttrs.LINE_TYPE, -1));
        short[] multiple = paragraph(0x12, 0x64, 0x2c, 0x01, 0x01, 0x00);
        assertEquals(5, StyleUtil.getAttr(multiple, ParagraphAttrs.LINE_TYPE, -1));
        assertEquals(125, StyleUtil.getAttr(multiple, ParagraphAttrs.LINE_SPACING, -1));
    }

    @Test
    public void tabChangeDeletesAndAddsStopsInPositionOrder() {
        AttrSet style = new AttrSet(4);
        // Two existing stops, at 36 and 108 points, placed at indexes 0 and 3.
        short[] old = new short[6];
        ParagraphHelper.setTabPosition(old, 0, 3600);
        ParagraphHelper.setTabPosition(old, 3, 10800);
        style.setTabStops(old);
        // delete 36 pt; add 72 pt centred with dots (flag 0x09)
        parser.readPoints(style, bytes(1, 0xd0, 0x02, 1, 0xa0, 0x05, 0x09), 0, false);
        short[] stops = style.getTabStops();
        assertEquals(2, TabStops.count(stops));
        assertEquals(72f, TabStops.getPosition(stops, 0), 0.001f);
        assertEquals(1, ParagraphHelper.getTabAlign(stops, 0));
        assertEquals(1, ParagraphHelper.getTabLeader(stops, 0));
        assertEquals(108f, TabStops.getPosition(stops, 1), 0.001f);
    }

    @Test
    public void negativeToggleOperandInvertsTheInheritedValue() {
        StyleAttrs boldBase = new StyleAttrs(StyleUtil.setAttr(new short[0], RecordState.BOLD, 1));
        AttrSet run = new AttrSet(4);
        // The leading 3 is the record length. The same operand 0x81 gives not-bold over a bold
        // style and bold over a plain one, so it flips the inherited value.
        parser.parseRecord(bytes(3, 0x35, 0x08, 0x81), 0, false, new OutputState(run), boldBase, false, null);
        assertEquals(0, run.get(RecordState.BOLD, -1));
        parser.parseRecord(bytes(3, 0x35, 0x08, 0x81), 0, false, new OutputState(run), new StyleAttrs(), false, null);
        assertEquals(1, run.get(RecordState.BOLD, -1));
    }

    @Test
    public void clearingSingleStrikeKeepsDoubleStrike() {
        AttrSet run = new AttrSet(4);
        // The first pair sets STRIKE to 2 and the second then clears single strike; the value must
        // stay 2.
        parser.parseRecord(bytes(6, 0x53, 0x2a, 0x01, 0x37, 0x08, 0x00), 0, false, new OutputState(run), new StyleAttrs(), false, null);
        assertEquals(2, run.get(RecordState.STRIKE, -1));
    }

    @Test
    public void markOperandWithoutItsFlagIsSkippedWhole() {
        AttrSet run = new AttrSet(4);
        // Length 12: bold on, then opcode 0xca78 whose six-byte operand holds a bold-off pair. The
        // expected 1 shows the whole operand was skipped, not parsed.
        parser.parseRecord(bytes(12, 0x35, 0x08, 0x01, 0x78, 0xca, 6, 0x00, 0x35, 0x08, 0x00, 0x00, 0x00), 0, false,
            new OutputState(run), new StyleAttrs(), false, null);
        assertEquals(1, run.get(RecordState.BOLD, -1));
    }

    @Test
    public void fourByteTableOperandIsSkippedWhole() {
        // The four bytes 01 to 04 after 0x740c must be skipped whole, so the next opcode 0x2403
        // with operand 2 sets ALIGN.
        short[] attrs = paragraph(0x0c, 0x74, 0x01, 0x02, 0x03, 0x04, 0x03, 0x24, 0x02);
        assertEquals(2, StyleUtil.getAttr(attrs, ParagraphAttrs.ALIGN, -1));
    }

    @Test
    public void storedColumnCountIsOneLessAndAtMostFortyFive() {
        // A local subclass gives the test access to readParagraph through columns.
        class Sections extends SectionPropertyReader {
            Sections() {
                super(new ReaderContext(new DocumentCore("t")));
            }

            int columns(int stored) {
                StyleAttrs section = new StyleAttrs();
                // Opcode bytes 0x0b 0x50, then a four-byte operand whose low byte is the stored
                // count; an absent attribute reads as 1.
                readParagraph(bytes(0x0b, 0x50, stored, 0, 0, 0), section, 0);
                return StyleUtil.getAttr(section.getAttrs(), AttrBuilder.COLUMN_COUNT, 1);
            }
        }
        Sections sections = new Sections();
        // Stored 2 yields 3, and every stored value from 44 up caps at 45.
        assertEquals(3, sections.columns(2));
        assertEquals(45, sections.columns(44));
        assertEquals(45, sections.columns(45));
        assertEquals(45, sections.columns(60));
    }

    @Test
    public void tableParagraphKeepsATableFormatWhenItsRecordBreaksOff() {
        // in a table, then a row definition claiming 70 cells, which the decoder refuses
        byte[] data = bytes(0, 6, 0, 0, 0x16, 0x24, 0x01, 0x08, 0xd6, 0x05, 0x00, 70, 0, 0);
        ParagraphRecord record = new ParagraphRecord();
        parser.decodeRecord(data, 0, new RecordStream(new byte[0]), false, record, false);
        // The in-table flag set before the refused row survives, and a table format with zero
        // cells remains instead of being dropped.
        assertTrue(record.inTable);
        assertNotNull(record.table);
        assertEquals(0, record.table.cellCount);
    }
}
