/*
 * Decodes a binary paragraph property stream into section and paragraph attributes. readParagraph
 * starts the context's shared writer from the paragraph's resolved style and walks the opcodes.
 * Each value goes either into the writer directly or into a local builder for the paragraph,
 * indent, tab or border group. After the walk it fills in missing column widths and gaps, writes
 * each touched group into the writer as a nested array, stores the result on the paragraph and
 * resets the writer. The two border helpers decode four- and eight-byte border records into one
 * line array through the shared lineWriter, while spacing and shadow go onto the border template
 * that all sides share.
 */
package app.codec.reader.binary;

import app.codec.FormatConstants;
import app.codec.format.AttrBuilder;
import app.codec.format.FormatUtil;
import app.editor.toolbar.EditorModel;
import app.layout.para.ColumnLayout;
import app.text.list.NumberingFormat;
import app.text.model.StyleAttrs;
import office.graphics.text.defaults.StyleDefaults;
import app.word.binary.codec.PropertyDecoder;
import emo.file.print.PrintUnits;

import java.awt.Color;

/**
 * Reads binary paragraph properties into the writers shared through context. Each call runs from
 * begin to reset on those writers, so calls must not interleave.
 */
public class SectionPropertyReader extends PropertyDecoder {
    public SectionPropertyReader(ReaderContext context) {
        // The context must be a ReaderContext, since writer, lineWriter and docId exist only
        // there.
        this.context = context;
        // layoutHelper is inherited from PropertyDecoder. Every inherited value below is read
        // through it: the paragraph, indent, tab and border arrays, the list format and the layout
        // mode.
        layoutHelper = context.paragraphSettings;
    }

    // Reads a paragraph property stream: each entry is a two-byte opcode
    // followed by its operand, and the collected values are passed to the writer.
    protected void readParagraph(byte[] data, StyleAttrs paraItem, int byteofM) {

        // Offset of the next unread byte. The stream has no header, so the first opcode is at 0.
        int pos = 0;

        // Null data returns before begin, so the shared writer is not started and paraItem is left
        // untouched.
        if (data == null)
            return;

        // The shared writer collects every setting from here until reset at the end. No other
        // paragraph may use it in between.
        context.writer.begin(paraItem.resolveStyle(context.docId));

        // paraAttr gathers the spacing rule, spacing value and line height on top of the inherited
        // paragraph array. It reaches the writer only when changeParaAttr is set.
        AttrBuilder paraAttr = new AttrBuilder(9);
        boolean changeParaAttr = false;
        // The length check relies on getParaAttrs returning an array, empty when nothing is
        // inherited. The indent, tab and border getters below are used the same way.
        short[] _pc_0 = layoutHelper.getParaAttrs(paraItem);
        if (_pc_0.length > 0) {
            // The builder loads a copy, so edits to it do not reach the array layoutHelper
            // returned.
            paraAttr.load(_pc_0.clone());
        }

        // singleLine is handed to applyColumns as the evenly-spaced flag, and mixedUnderline as
        // the line-between flag.
        boolean singleLine = true;
        boolean mixedUnderline = false;
        // Both arrays stay null until a width or gap opcode creates them, and colCount 0 means no
        // column count has been read. lastColAttr and lastGapAttr index the last filled slot and
        // are -1 while none is filled.
        float[] longestColWidth = null;
        float[] colGapWidth = null;
        int colCount = 0;
        int lastColAttr = -1, lastGapAttr = -1;

        // charAttr gathers the opcodes that are written as indent attributes (0x301d, 0x9023,
        // 0x9024, 0xb017, 0xb018, 0xb021, 0xb022 and 0xb025) on top of the inherited array.
        AttrBuilder charAttr = new AttrBuilder(24);

        short[] _cc_0 = layoutHelper.getIndentAttrs(paraItem);
        if (_cc_0.length > 0) {
            charAttr.load(_cc_0.clone());
        }

        // Starting values come from the inherited attributes. The column gap computation then sees
        // them even when the stream does not set them.
        float firstLineIndent = layoutHelper.getFirstLineIndent(_cc_0);
        float leftIndent = layoutHelper.getLeftIndent(_cc_0);
        float rightIndent = layoutHelper.getRightIndent(_cc_0);

        // tabAttr gathers the left tab and the right margin. It reaches the writer only if this
        // stream sets one of them.
        AttrBuilder tabAttr = new AttrBuilder(9);
        short[] _tc_0 = layoutHelper.getTabAttrs(paraItem);
        if (_tc_0.length > 0)
            tabAttr.load(_tc_0.clone());
        // leftTab and rightMargin start from the inherited tab array. The combined margins written
        // after the loop therefore use the inherited value for any side this stream leaves alone.
        float leftTab = layoutHelper.getLeftTab(_tc_0);
        boolean setLeftTab = false;
        float rightMargin = layoutHelper.getRightMargin(_tc_0);
        boolean setRightMargin = false;

        // The template stays null until the first border opcode. Every border case creates it
        // before use, and borderSet guards the final write.
        AttrBuilder borderTemplate = null;
        boolean borderSet = false;

        boolean setNumber = false;
        // The list opcodes change this format in place. It is written only when setNumber is set.
        NumberingFormat listDefine = layoutHelper.getListFormat(paraItem);

        // Stops once two or fewer bytes remain. Every case must advance pos by exactly its operand
        // length, or each following opcode is read out of step.
        while (pos < data.length - 2) {
            // Java evaluates arguments left to right, so the first stream byte is always the first
            // argument.
            char c = EditorModel.readChar(data[pos++], data[pos++]);
            // At least three bytes remain when an entry starts, so a one-byte operand can close
            // the stream. An operand cut short by the end of data throws
            // ArrayIndexOutOfBoundsException. Data of two bytes or fewer decodes nothing, but
            // paraItem still receives the writer's resolved style.
            switch (c) {
                case 0x3000:
                    int listType = data[pos++] & 0xff;
                    setNumber = true;
                    // The mask makes the byte 0 to 255, so any type above 4, including bytes that
                    // are negative as signed, falls back to 0.
                    listDefine.setListType(listType > 4 ? 0 : listType);
                    break;
                case 0x3001:
                    int level = data[pos++] & 0xff;
                    setNumber = true;
                    // Stored levels 1 to 9 become 0 to 8. Anything else becomes level 0.
                    listDefine.setListLevel(level >= 1 && level <= 9 ? level - 1 : 0);
                    listDefine.setLevelEnabled(true);
                    break;
                case 0x3005:
                    // A zero byte clears singleLine, and a later nonzero entry does not set it
                    // again.
                    if (data[pos++] == 0x00)
                        singleLine = false;
                    break;
                case 0x3006:
                    // Grid alignment is cleared only when the flag is set and grid type 4 is
                    // active. Otherwise it is left as is.
                    if (data[pos++] != 0 && context.options.gridEnabled
                            && context.options.gridType == 4) {
                        context.writer.setGridAligned(false);
                    }
                    break;
                case 0x3009:
                    // The switch reads a signed byte, so stored values 128 to 255 are negative and
                    // fall to the default. The result goes to setVerticalAlignment, which stores
                    // it under BREAK.
                    int writid;
                    // Stored codes 0 to 4 map to writer codes 1, 4, 0, 2, 3. Unknown codes use 0,
                    // the same as code 2.
                    switch (data[pos++]) {
                        case 0:
                            writid = 1;
                            break;
                        case 1:
                            writid = 4;
                            break;
                        case 2:
                            writid = 0;
                            break;
                        case 3:
                            writid = 2;
                            break;
                        case 4:
                            writid = 3;
                            break;
                        default:
                            writid = 0;
                            break;
                    }
                    context.writer.setVerticalAlignment(writid);
                    break;
                case 0x300a:
                    // Zero clears the setting. Any other value sets it and also turns off
                    // continuous numbering, which forces the list format to be written.
                    if (data[pos++] == 0x00) {
                        context.writer.setNumbered(false);
                    } else {
                        context.writer.setNumbered(true);
                        listDefine.setContinuous(false);
                        setNumber = true;
                    }
                    break;
                case 0x300d:
                    // The operand is not used but must still be consumed to stay aligned. The same
                    // holds for the other cases that only move pos.
                    pos++;
                    break;
                case 0x300e:

                    short shape = 0;
                    // Masked to 0..255, so the table below always yields an index from 0 to 10,
                    // inside LIST_SYMBOLS. For example, a stored 3 gives the suffix of a space
                    // followed by A.
                    int tempShape = data[pos++] & 0xff;

                    switch (tempShape) {
                        case 0:
                            shape = 0;
                            break;
                        case 1:
                            shape = 1;
                            break;
                        case 2:
                            shape = 2;
                            break;
                        case 3:
                            shape = 3;
                            break;
                        case 4:
                            shape = 4;
                            break;
                        // Several stored codes share a symbol: 0x22 and 0x26 both give 8, 0x23 and
                        // 0x27 both give 9. Unlisted codes use symbol 0.
                        case 0x0e:
                            shape = 5;
                            break;
                        case 0x1e:
                            shape = 6;
                            break;
                        case 0x1f:
                            shape = 7;
                            break;
                        case 0x22:
                            shape = 8;
                            break;
                        case 0x26:
                            shape = 8;
                            break;
                        case 0x23:
                            shape = 9;
                            break;
                        case 0x27:
                            shape = 9;
                            break;
                        case 0x39:
                            shape = 10;
                            break;
                        default:
                            shape = 0;
                            break;
                    }
                    // Every 0x300e entry marks the list format to be written, even when the code
                    // is unknown and gives symbol 0.
                    setNumber = true;
                    // The suffix is a space followed by the symbol.
                    String shapeName = " " + FormatConstants.LIST_SYMBOLS[shape];
                    listDefine
                            .setSuffixText(shapeName);
                    break;
                case 0x3011:
                    setNumber = true;
                    // A zero byte turns indent-following on, and any other byte turns it off.
                    listDefine.setIndentFollowing(data[pos++] == 0);
                    break;
                case 0x3012:
                    // Widow control is on only for a zero byte.
                    context.writer.setWidowControl(data[pos++] == 0);
                    break;
                case 0x3013:
                    // The signed byte goes to the writer unchanged.
                    context.writer.setOutlineLevel(data[pos]);
                    pos++;
                    break;
                case 0x3014:
                    pos++;
                    break;
                case 0x3019:
                    // A nonzero byte sets mixedUnderline, which becomes the line-between flag. A
                    // zero byte does not clear it.
                    if (data[pos++] != 0)
                        mixedUnderline = true;
                    break;
                case 0x301a:
                    byte align = data[pos++];
                    // Stored codes 2 and 3 are swapped for the writer. Other values pass through.
                    if (align == 2) {
                        align = 3;
                    } else if (align == 3) {
                        align = 2;
                    }
                    context.writer.setHorizontalAlignment(align);
                    break;
                case 0x301d:
                    // A stored 2 gives 0 and any other byte gives 1. The result goes into the
                    // indent attributes through setIndentMode.
                    charAttr.setIndentMode(data[pos++] == 2 ? 0 : 1);
                    break;
                case 0x303b:

                    // Stored values are one-based and the writer's are zero-based.
                    context.writer.setTextFlow(data[pos++] - 1);
                    break;
                case 0x303c:

                    // The anchor byte and the font alignment byte below are passed on signed and
                    // unchanged.
                    context.writer.setVerticalAnchor(data[pos++]);
                    break;
                case 0x303e:

                    context.writer.setFontAlignment(data[pos++]);
                    break;
                case 0x322a:
                    // A zero byte writes nothing, so the direction from the resolved style stays.
                    if (data[pos++] != 0)
                        context.writer.setDirection(2);
                    break;
                case 0x5007:
                    // Both frame values are signed little-endian shorts, passed on as read.
                    context.writer.setFrameWidth(EditorModel.readShort(data[pos++], data[pos++]));
                    break;
                case 0x5008:
                    context.writer.setFrameHeight(EditorModel.readShort(data[pos++], data[pos++]));
                    break;
                case 0x500b:
                    short col = EditorModel.readShort(data[pos++], data[pos++]);
                    // The stored value is one less than the column count, so 2 gives 3 columns.
                    // Negative values give 0 and values of 45 and above give 45.
                    colCount = col < 0 ? 0 : (col >= 45 ? 45 : col + 1);
                    break;
                case 0x5015:
                    short j = EditorModel.readShort(data[pos++], data[pos++]);
                    // Only 1 to 100 enables scaling. Zero, negative or larger values disable it.
                    if (j > 0 && j <= 100) {
                        context.writer.setScale(j);
                        context.writer.setScaleEnabled(true);
                    } else {
                        context.writer.setScaleEnabled(false);
                    }
                    break;
                case 0x501b:

                    // The stored level is zero-based and the writer's is one-based.
                    context.writer.setHeadingLevel(EditorModel.readShort(data[pos++], data[pos++]) + 1);
                    break;
                case 0x501c:
                    // The start value is taken as read, negative values included.
                    listDefine.setStartAt(EditorModel.readShort(data[pos++], data[pos++]));
                    setNumber = true;
                    break;
                case 0x5026:
                    // These two operand bytes are skipped without being read, as are those of
                    // 0xb00f and 0xb010 below.
                    pos += 2;
                    break;
                case 0x5032:
                    changeParaAttr = true;
                    // Example: a stored 2 gives rule 1, written under paraAttr's GRID_TYPE key.
                    short binding = EditorModel.readShort(data[pos++], data[pos++]);
                    // Stored codes 1 and 2 are swapped for the rule. Other values pass through.
                    if (binding == 2) {
                        binding = 1;
                    } else if (binding == 1) {
                        binding = 2;
                    }
                    paraAttr.setSpacingRule(binding);

                    break;
                case 0x5033:
                    context.writer.setAutoSpacing(EditorModel.readShort(data[pos++], data[pos++]));
                    break;
                case 0x503f:
                    short lines = EditorModel.readShort(data[pos++], data[pos++]);
                    // At least one row. The column count below follows the same rule.
                    if (lines < 1)
                        lines = 1;
                    context.writer.setGridRows(lines);
                    break;
                case 0x5040:

                    context.writer.setGridRowSpacing(EditorModel.readShort(data[pos++], data[pos++]));
                    break;
                case 0x5041:
                    short i = EditorModel.readShort(data[pos++], data[pos++]);

                    if (i < 1)
                        i = 1;
                    context.writer.setGridColumns(i);
                    break;
                case 0x5042:

                    context.writer
                            .setGridColumnSpacing(EditorModel.readShort(data[pos++],
                                    data[pos++]));
                    break;
                case 0x522f:
                    // Example: 0x29 turns merging off (bit 0x08), selects scope 1 (bit 0x20) and,
                    // with low bits 01, enables only the inner horizontal border.
                    int pb = EditorModel.readShort(data[pos++], data[pos++]);
                    // The first border opcode creates the template from the style's border
                    // attributes. All later border opcodes share it, so per-side spacing
                    // accumulates, and the shadow flag is whatever the last border record set.
                    if (!borderSet) {
                        borderTemplate = new AttrBuilder(
                                30);
                        short[] borderSrc = layoutHelper.getBorderAttrs(paraItem);
                        if (borderSrc.length > 0) {
                            borderTemplate.load(borderSrc.clone());
                        }
                    }
                    borderSet = true;

                    // Bit 0x08 turns merging off and bit 0x20 selects scope 1. The low two bits
                    // choose inner borders: 1 is horizontal, 2 is vertical, and 0 or 3 is neither.
                    if ((pb & 0x08) == 8) {
                        borderTemplate.setMergeBorders(false);
                    } else {
                        borderTemplate.setMergeBorders(true);
                    }
                    if ((pb & 0x20) != 0) {
                        borderTemplate.setBorderScope(1);
                    } else {
                        borderTemplate.setBorderScope(0);
                    }
                    boolean innerHor = false;
                    boolean innerVer = false;
                    int _v = pb & 0x03;
                    if (_v == 1)
                        innerHor = true;
                    else if (_v == 2)
                        innerVer = true;

                    borderTemplate.setInnerVertical(innerVer);
                    borderTemplate.setInnerHorizontal(innerHor);
                    break;
                case 0x702b:
                    if (!borderSet) {
                        borderTemplate = new AttrBuilder(
                                30);
                        short[] borderSrc = layoutHelper.getBorderAttrs(paraItem);
                        if (borderSrc.length > 0) {
                            borderTemplate.load(borderSrc.clone());
                        }
                    }
                    borderSet = true;
                    // Side 1 is top. The left, bottom and right cases below pass 2, 3 and 4, which
                    // choose the side whose spacing buildCharStyle sets on the template.
                    context.writer.setTopBorder(buildCharStyle(data, pos,
                            borderTemplate, 1));
                    // buildCharStyle reads by offset and never moves pos, so the fixed four-byte
                    // record is passed over here.
                    pos += 4;
                    break;
                case 0x702c:
                    if (!borderSet) {
                        borderTemplate = new AttrBuilder(
                                30);
                        short[] borderSrc = layoutHelper.getBorderAttrs(paraItem);
                        if (borderSrc.length > 0) {
                            borderTemplate.load(borderSrc.clone());
                        }
                    }
                    borderSet = true;
                    context.writer.setLeftBorder(buildCharStyle(data, pos,
                            borderTemplate, 2));
                    pos += 4;
                    break;
                case 0x702d:
                    if (!borderSet) {
                        borderTemplate = new AttrBuilder(
                                30);
                        short[] borderSrc = layoutHelper.getBorderAttrs(paraItem);
                        if (borderSrc.length > 0) {
                            borderTemplate.load(borderSrc.clone());
                        }
                    }
                    borderSet = true;

                    context.writer.setBottomBorder(buildCharStyle(data, pos,
                            borderTemplate, 3));
                    pos += 4;
                    break;
                case 0x702e:
                    if (!borderSet) {
                        borderTemplate = new AttrBuilder(
                                30);
                        short[] borderSrc = layoutHelper.getBorderAttrs(paraItem);
                        if (borderSrc.length > 0) {
                            borderTemplate.load(borderSrc.clone());
                        }
                    }
                    borderSet = true;
                    context.writer.setRightBorder(buildCharStyle(data, pos,
                            borderTemplate, 4));
                    pos += 4;
                    break;
                case 0x7030:
                    changeParaAttr = true;
                    // Four bytes, read low byte first.
                    int lineMin = EditorModel.readInt(data[pos++], data[pos++],
                            data[pos++], data[pos++]);

                    // a negative value is stored as its two's complement
                    boolean negative = false;
                    // lineMin widens to a negative long here, so the subtraction goes past 2^32
                    // and the int cast keeps only the low 32 bits, which are the magnitude. For
                    // example, -0x1800 becomes 0x1800.
                    if ((lineMin & 0x80000000) != 0) {
                        lineMin = (int) (0x100000000L - lineMin);

                        negative = true;
                    }

                    // fixed-point value with a fraction of three hex digits
                    float floatValue = (float) ((float) ((float) ((float) (lineMin >> 12)
                            + ((lineMin >> 8) & 0x000f) / 16.0)
                            + ((lineMin >> 4) & 0x000f) / 16.0 / 16.0)
                            + (lineMin & 0x000f) / 16.0 / 16.0 / 16.0);

                    // The integer part sits above bit 12 and three hex digits of fraction sit
                    // below it. 0x1800 reads as 1 + 8/16 = 1.5, and the stored word 0xFFFFE800
                    // reads as -1.5. The result is an offset from lineSpacingBase, not an absolute
                    // spacing.
                    float fltValue = context.options.lineSpacingBase
                            + (negative ? -floatValue : floatValue);
                    // Stored in hundredths under paraAttr's CHAR_PITCH key. With a lineSpacingBase
                    // of 12, a stored 0x1800 gives 13.5, which is stored as 1350.
                    paraAttr.setSpacingValue(fltValue);
                    break;
                case 0x900c:
                    int fontScale = EditorModel.readShort(data[pos++],
                            data[pos++]);
                    // The array is sized from the column count read so far, so 0x500b must come
                    // earlier for it to hold every column. With no count yet it has one slot, and
                    // the padding step after the loop grows it. Any earlier widths are replaced.
                    if (colCount == 0)
                        longestColWidth = new float[1];
                    else
                        longestColWidth = new float[colCount];
                    longestColWidth[0] = (float) fontScale / 20.0f;
                    break;
                case 0x9016:
                    // Twentieths become points: 360 gives 18.0, stored as 1800 hundredths.
                    context.writer.setHangingIndent(EditorModel.readShort(data[pos++], data[pos++]) / 20.0f);
                    break;
                case 0x9023:
                    // Negative stored spacing is taken as positive. First-line indent, left indent
                    // and the right margin do the same, while right indent and the line-based
                    // spacing keep their sign.
                    charAttr.setSpaceBefore(Math.abs(EditorModel.readShort(data[pos++],
                            data[pos++])) / 20.0f);
                    break;
                case 0x9024:
                    charAttr.setSpaceAfter(Math.abs(EditorModel.readShort(data[pos++],
                            data[pos++])) / 20.0f);
                    break;
                case 0x9031:
                    changeParaAttr = true;
                    // Values are in twentieths, so 240 reads as 12.0. Zero or below becomes 0.05,
                    // and anything above 1584 is capped.
                    float lineMinValue = EditorModel.readShort(data[pos++], data[pos++]) / 20.0f;

                    if (lineMinValue <= 0) {
                        lineMinValue = 0.05f;
                    } else if (lineMinValue > 1584.0f) {
                        lineMinValue = 1584.0f;
                    }
                    // Stored in hundredths under paraAttr's LINE_PITCH key, so 12.0 becomes 1200.
                    paraAttr.setLineHeight(lineMinValue);
                    break;
                case 0xb00f:
                    pos += 2;
                    break;
                case 0xb010:
                    pos += 2;
                    break;
                case 0xb017:
                    // Both line-based spacings keep their sign: -240 gives -12.0.
                    charAttr.setSpaceBeforeLines((float) EditorModel.readShort(data[pos++],
                            data[pos++]) / 20.0f);
                    break;
                case 0xb018:
                    charAttr.setSpaceAfterLines((float) EditorModel.readShort(data[pos++],
                            data[pos++]) / 20.0f);
                    break;
                case 0xb01f:
                    setLeftTab = true;
                    // Example: 200 gives 10.0, or 20.0 with doubleTabUnits.
                    leftTab = EditorModel.readShort(data[pos++], data[pos++]) / 20.0f;
                    // The unit setting doubles the tab here, before the layout-mode doubling after
                    // the loop.
                    if (context.options.doubleTabUnits)
                        leftTab *= 2;
                    // Stored in hundredths under tabAttr's PAGE_WIDTH key. The local leftTab is
                    // kept for the layout-mode step after the loop.
                    tabAttr.setLeftTab(leftTab);
                    break;
                case 0xb020:
                    setRightMargin = true;
                    // The local copy is kept for the layout-mode step after the loop. It is also
                    // written at once under tabAttr's PAGE_HEIGHT key.
                    rightMargin = Math.abs(EditorModel.readShort(data[pos++],
                            data[pos++])) / 20.0f;
                    tabAttr.setRightMargin(rightMargin);
                    break;
                case 0xb021:
                    // This case and the two below also update the locals passed to the column gap
                    // computation, replacing the inherited values.
                    firstLineIndent = Math.abs(EditorModel.readShort(data[pos++],
                            data[pos++])) / 20.0f;
                    charAttr.setFirstLineIndent(firstLineIndent);
                    break;
                case 0xb022:
                    leftIndent = Math.abs(EditorModel.readShort(
                            data[pos++], data[pos++])) / 20.0f;
                    charAttr.setLeftIndent(leftIndent);
                    break;
                case 0xb025:
                    rightIndent = (float) EditorModel.readShort(data[pos++],
                            data[pos++]) / 20.0f;
                    charAttr.setRightIndent(rightIndent);
                    break;
                case 0xd227:
                    // Seven operand bytes are skipped without being read.
                    pos += 7;
                    break;
                case 0xd234: {
                    // The first byte is the record length, masked to 0..255. The record starts
                    // right after it.
                    int _ii = data[pos++] & 0xff;
                    if (!borderSet) {
                        borderTemplate = new AttrBuilder(
                                30);
                        short[] borderSrc = layoutHelper.getBorderAttrs(paraItem);
                        if (borderSrc.length > 0) {
                            borderTemplate.load(borderSrc.clone());
                        }
                    }
                    borderSet = true;
                    context.writer.setTopBorder(buildBorderStyle(
                            _ii, data, pos, borderTemplate, 1));
                    // pos moves by the stored length whatever it is. A record that is not eight
                    // bytes is still passed over whole, but it yields an empty style.
                    pos += _ii;
                    break;
                }
                case 0xd235: {
                    int _ii = data[pos++] & 0xff;
                    if (!borderSet) {
                        borderTemplate = new AttrBuilder(
                                30);
                        short[] borderSrc = layoutHelper.getBorderAttrs(paraItem);
                        if (borderSrc.length > 0) {
                            borderTemplate.load(borderSrc.clone());
                        }
                    }
                    borderSet = true;
                    context.writer.setLeftBorder(buildBorderStyle(
                            _ii, data, pos, borderTemplate, 2));
                    pos += _ii;
                    break;
                }
                case 0xd236: {
                    int _ii = data[pos++] & 0xff;
                    if (!borderSet) {
                        borderTemplate = new AttrBuilder(
                                30);
                        short[] borderSrc = layoutHelper.getBorderAttrs(paraItem);
                        if (borderSrc.length > 0) {
                            borderTemplate.load(borderSrc.clone());
                        }
                    }
                    borderSet = true;
                    context.writer.setBottomBorder(buildBorderStyle(
                            _ii, data, pos, borderTemplate, 3));
                    pos += _ii;
                    break;
                }
                case 0xd237: {
                    int _ii = data[pos++] & 0xff;
                    if (!borderSet) {
                        borderTemplate = new AttrBuilder(30);
                        short[] borderSrc = layoutHelper.getBorderAttrs(paraItem);
                        if (borderSrc.length > 0) {
                            borderTemplate.load(borderSrc.clone());
                        }
                    }
                    borderSet = true;
                    context.writer.setRightBorder(buildBorderStyle(
                            _ii, data, pos, borderTemplate, 4));
                    pos += _ii;
                    break;
                }
                case 0xf203:
                    // Gaps are stored in arrival order, not at the index given in the entry. An
                    // entry whose index is at or past colCount, or that would overflow the array,
                    // is skipped together with its two-byte value. With no column count, every
                    // entry is skipped.
                    if (((data[pos++] & 0xff)) >= colCount) {
                        pos += 2;
                        break;
                    }
                    if (colGapWidth == null)
                        colGapWidth = new float[colCount];
                    if (lastGapAttr + 1 >= colGapWidth.length) {
                        pos += 2;
                        break;
                    }
                    lastGapAttr++;
                    // Example: a stored 240 gives a gap of 12.0 points.
                    short colGap = EditorModel.readShort(data[pos++], data[pos++]);
                    colGapWidth[lastGapAttr] = colGap / 20.0f;

                    break;
                case 0xf204:
                    if (longestColWidth == null)
                        longestColWidth = new float[colCount];
                    // The index byte is consumed by this test, so a skipped entry only needs its
                    // two-byte value passed over. Widths fill slots in arrival order. An array
                    // made by 0x900c already holds slot 0, but lastColAttr still starts at slot 0.
                    if (((data[pos++] & 0xff)) >= colCount
                            || (lastColAttr + 1 >= longestColWidth.length)) {
                        pos += 2;
                        break;
                    }
                    lastColAttr++;
                    longestColWidth[lastColAttr] = EditorModel.readShort(data[pos++], data[pos++]) / 20.0f;

                    break;
                default:
                    // Unlisted opcodes are passed over by the length getOperandLength gives for
                    // them. This keeps later opcodes aligned without interpreting them.
                    pos += (getOperandLength(c, data, pos));
                    break;
            }
        }

        {

            // Column settings are written only for two or more columns. Widths and gaps read for a
            // single column are dropped.
            if (colCount > 1) {

                if (longestColWidth == null) {

                    // Each column but the last defaults to 36. The last stays 0.
                    longestColWidth = new float[colCount];
                    for (int i = 0; i < colCount - 1; i++)
                        longestColWidth[i] = 36f;
                }

                if (colGapWidth == null) {
                    colGapWidth = new float[colCount];
                    // Only slot 0 is computed. The padding step below leaves the other slots at 0,
                    // because the array already has colCount entries. The inherited indents and
                    // left tab are passed in, so the gap reflects them even when this stream does
                    // not set them.
                    colGapWidth[0] = ColumnLayout.computeColumnGap(colCount,
                            leftTab, firstLineIndent, leftIndent, rightIndent,
                            byteofM, longestColWidth);
                }

                if (longestColWidth.length < colCount) {
                    int length = longestColWidth.length;
                    float[] ll = new float[colCount];
                    System.arraycopy(longestColWidth, 0, ll, 0, length);
                    // Missing widths repeat the last known width, except when exactly one short of
                    // colCount. Then the final column stays 0, as the defaults above leave it.
                    // With three columns, {50} becomes {50, 50, 50}, but {50, 60} becomes {50, 60,
                    // 0}.
                    if (length > 0 && length != colCount - 1) {
                        for (int i = length; i < colCount; i++) {
                            ll[i] = longestColWidth[length - 1];
                        }
                    }
                    longestColWidth = ll;
                }

                if (colGapWidth.length < colCount) {
                    int length = colGapWidth.length;
                    float[] ll = new float[colCount];
                    System.arraycopy(colGapWidth, 0, ll, 0, length);
                    // Gaps always repeat the last known gap. With three columns, {12} becomes {12,
                    // 12, 12}. An empty array stays all zeros.
                    for (int i = length; length > 0 && i < colCount; i++) {
                        ll[i] = colGapWidth[length - 1];
                    }
                    colGapWidth = ll;
                }

                // Widths and gaps are in points here. setColumns turns them into twips, so a
                // default width of 36 becomes 720.
                FormatUtil.applyColumns(context.writer, colCount, colGapWidth,
                        longestColWidth, singleLine, mixedUnderline);
            }

            if (setNumber) {
                // The whole format goes in under one key, including values inherited from the
                // style that no opcode changed.
                context.writer.setListFormat(listDefine);
            }

            // Paragraph attributes are written only when a spacing or line-height opcode was seen.
            // Indent attributes below are always written, even when unchanged.
            if (changeParaAttr) {
                context.writer.setParaAttrs(paraAttr.toArray());
            }

            // This array includes the inherited indent attributes, so a style with no indent
            // changes is written back as it was.
            short[] _cc = charAttr.toArray();

            context.writer.setIndentAttrs(_cc);

            if (setRightMargin || setLeftTab) {

                // Only in layout mode 2 is one value doubled. The right margin doubles when the
                // indent unit is 1, otherwise the left tab doubles. It applies only if that value
                // was set by this stream. A left tab already doubled for doubleTabUnits can double
                // again here, so 10 becomes 40.
                int bWrap = layoutHelper.getLayoutMode(context.docId);
                if (bWrap == 2) {
                    // The indent unit is read from the indent array just built, so changes made by
                    // this stream count.
                    int byteOfLine = layoutHelper.getIndentUnit(_cc);

                    if (byteOfLine == 1) {
                        if (setRightMargin)
                            rightMargin *= 2;
                    } else {
                        if (setLeftTab)
                            leftTab *= 2;
                    }
                }
                // The combined margins always use the final values. In mode 2 the single fields
                // are also overwritten with the doubled values. In other modes they keep what the
                // loop set.
                tabAttr.setMargins(PrintUnits.combine(leftTab, rightMargin));
                if (bWrap == 2) {
                    tabAttr.setRightMargin(rightMargin);
                    tabAttr.setLeftTab(leftTab);
                }

                // The tab array is written only in this branch. Without a left tab or right margin
                // opcode, the writer keeps whatever SIZE value it began with.
                context.writer.setTabAttrs(tabAttr.toArray());
            }
            // borderTemplate is non-null here, because every case that sets borderSet creates it
            // first.
            if (borderSet)
                context.writer.setBorderAttrs(borderTemplate.toArray());

            // The collected attributes replace those on paraItem. reset must follow toArray so the
            // next paragraph starts empty.
            paraItem.setAttributes(context.writer.toArray());

            context.writer.reset();
        }
    }

    /**
     * Builds a border line style from a four-byte record: width, line style,
     * color index and a byte holding the spacing and the shadow flag.
     */
    private short[] buildCharStyle(byte[] data, int pos,
                                   AttrBuilder attr, int tableID) {
        // The width byte is taken unsigned. Whether it is divided by 8 depends on the style code
        // below.
        float _fs = (data[pos]) & 0xff;
        int fontIndex = data[pos + 1] & 0xff;

        int fontType = 0;

        // Codes 0x40 to 0xe3 go through the table and keep the full width byte. Other codes go
        // through mapLineStyle, and their width is in eighths, so 12 gives 1.5.
        if (fontIndex >= 0x40 && fontIndex <= 0xe3) {
            // Example: code 0x45 keeps width byte 12 as 12 and gives style 0x45. Code 3 gives
            // style 2 and width 12 / 8 = 1.5.
            fontType = FormatConstants.LINE_STYLE_MAP[fontIndex - 0x40] + 0x40;
        } else {
            fontType = FormatUtil.mapLineStyle(fontIndex);
            _fs /= 8;
        }
        // Codes 0x1c to 0x3f and codes above 0xe3 override either branch with style 0 and width
        // 0.5.
        if (fontIndex > 0x001b && fontIndex < 0x0040 || fontIndex > 0x00e3) {
            // Code 0xff falls under this override, so the -2 that mapLineStyle gives for 255 never
            // reaches the line from here. Code 0 still gives -2.
            fontType = 0;
            _fs = 0.5f;
        }

        // The width is stored in hundredths, so 1.5 becomes 150.
        context.lineWriter.setWidth(_fs);
        context.lineWriter.setStyle(fontType);

        int _col = pos + 2;
        int _ncol = (data[_col]) & 0xff;
        // Color index 8 and indexes above 16 set no color, so the line keeps the writer's color
        // after its last reset.
        if (_ncol >= 0 && _ncol <= 16 && _ncol != 8) {
            context.lineWriter
                    .setColor(FormatConstants.COLORS[_ncol]);
        }

        int _dx = pos + 3;
        int _v = data[_dx] & 0xff;

        // The low five bits give the spacing of this side, 0 to 31. tableID 1 to 4 means top,
        // left, bottom, right, and other values set no spacing.
        if (tableID == 1) {
            // Example: a last byte of 0x2A gives spacing 10 on this side and shadow on.
            attr.setTopSpacing(_v & 0x1f);
        } else if (tableID == 2) {
            attr.setLeftSpacing(_v & 0x1f);
        } else if (tableID == 3) {
            attr.setBottomSpacing(_v & 0x1f);
        } else if (tableID == 4) {
            attr.setRightSpacing(_v & 0x1f);
        }

        // The shadow flag is set on the shared template for every side. The last record read wins.
        attr.setShadow((_v & 0x20) != 0);

        // The array holds only this line's triples: width, style and, when set, colour.
        short[] _cc_0 = context.lineWriter.toArray();

        // lineWriter is shared through the context, so it is cleared only after its array has been
        // taken.
        context.lineWriter.reset();
        return _cc_0;
    }

    /**
     * Builds a border line style from an eight-byte record that starts with an
     * RGB color; any other length yields an empty style.
     */
    private short[] buildBorderStyle(int len, byte[] data,
                                     int pos, AttrBuilder attr, int kHint) {
        // Any other length reads nothing and leaves the template unchanged.
        if (len != 8) {
            // The returned array comes from StyleDefaults. The spacing and shadow on attr are not
            // touched.
            return StyleDefaults.EMPTY;
        }

        Color _col = null;
        int _i = pos + 3;
        // A fourth byte of 0xff, -1 as a signed byte, means no color, and null is passed.
        // Otherwise bytes 0 to 2 are red, green and blue.
        if (data[_i] != -1) {
            _i = pos;
            int _i2 = pos + 1;
            int _i3 = pos + 2;
            _col = new Color(data[_i] & 0xff, data[_i2] & 0xff, data[_i3] & 0xff);
        }
        // null removes the colour key, so a line without colour carries none into its array.
        context.lineWriter.setColor(_col);

        _i = pos + 4;
        // Example: width byte 16 with type 1 gives style 0 and width 2.0. With type 0x50 the width
        // stays 16.
        float fs = (float) (data[_i] & 0xff);

        _i = pos + 5;
        int fontIdx = data[_i] & 0xff;
        int fontType = 0;
        // Width and style follow the same rules as the four-byte record. Byte 6 holds spacing and
        // shadow, and byte 7 is not read.
        if (fontIdx >= 0x40 && fontIdx <= 0xe3) {
            fontType = FormatConstants.LINE_STYLE_MAP[fontIdx - 0x40] + 0x40;
        } else {
            fontType = FormatUtil.mapLineStyle(fontIdx);
            fs /= 8;
        }

        if (fontIdx > 0x001b && fontIdx < 0x0040 || fontIdx > 0x00e3) {
            fontType = 0;
            fs = 0.5f;
        }

        context.lineWriter.setWidth(fs);
        context.lineWriter.setStyle(fontType);

        _i = pos + 6;
        int _v = data[_i] & 0xff;

        // kHint chooses the side the same way tableID does in buildCharStyle.
        if (kHint == 1) {
            attr.setTopSpacing(_v & 0x1f);
        } else if (kHint == 2) {
            attr.setLeftSpacing(_v & 0x1f);
        } else if (kHint == 3) {
            attr.setBottomSpacing(_v & 0x1f);
        } else if (kHint == 4) {
            attr.setRightSpacing(_v & 0x1f);
        }
        attr.setShadow((_v & 0x20) != 0);

        short[] _cc = context.lineWriter.toArray();

        context.lineWriter.reset();

        return _cc;
    }

    /**
     * Set once in the constructor. Its writer and lineWriter are shared by every call, which is
     * why calls must not overlap.
     */
    private ReaderContext context;
    public boolean enabled = true;

    private int count;
}
