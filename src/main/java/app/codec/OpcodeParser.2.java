package app.codec;

import emo.commonkit.ColorUtil;

import app.common.CorruptDataException;
import app.common.StyleIndexMap;
import app.editor.diag.ErrorLog;
import app.editor.toolbar.EditorModel;
import app.editor.toolbar.MathUtil;
import app.editor.toolbar.ParagraphAttrs;
import app.io.record.RecordStream;
import app.model.list.format.NumberFormat;
import app.model.style.StyleAttrs;
import app.view.list.numbering.CharCodes;
import app.view.style.ParagraphSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Decodes paragraph property records. Each record holds a style index followed by two-byte opcodes
 * with operands. The results go into the import context's paragraph attributes and into the
 * target's frame and table formats.
 */
public class OpcodeParser {
    private int cachedSlot;
    private short[] cachedSlotData;
    private int count;
    private short[] cachedSegment;
    protected ParagraphSettings layoutHelper;
    protected boolean hasPendingOp;
    protected short flags;
    protected long timestamp;
    protected boolean closed;
    protected StyleIndexMap indexSetA;
    protected ArrayList borderRuns;
    protected StyleIndexMap indexSetB;
    protected ArrayList lineItems;
    protected boolean dirty;
    protected StyleIndexMap indexSetC;
    protected ArrayList dateList;
    protected ArrayList secondaryList;
    protected int count2;
    public boolean enabled = true;
    protected byte[] buffer;
    private ImportContext context;

    /**
     * Applies one record to target. In cached-sheet mode the style index in the record is ignored
     * and the one already in paraAttrs is used. In that mode the gathered attributes also stay in
     * the context, because the final copy into target and the reset happen only when the flag is
     * off. Any exception is logged, so target keeps whatever was applied before the failure.
     */
    protected void decodeRecord(byte[] data, int offset, RecordStream stream, boolean controlMode, ParagraphRecord target, boolean isInCachedSheet) {
        try {
            // the record length is stored either as a word count or as a plain short
            int recordLength;
            // Outside control mode the first byte counts words, giving byte*2-1 bytes. For
            // example, 5 gives 9. A zero byte gives a non-positive result, and then the next byte
            // is the real count, doubled.
            if (!controlMode) {
                recordLength = (data[offset++] & 0xff) * 2 - 1;
                if (recordLength <= 0) {
                    recordLength = (data[offset++] & 0xff) * 2;
                }
            } else {
                recordLength = EditorModel.toShort(data[offset++], data[offset++]);
            }
            // Clamping keeps the operand loop inside data when the stated length runs past the
            // array.
            int bodyEnd = offset + recordLength;
            if (bodyEnd > data.length) {
                bodyEnd = data.length;
            }
            int rowIndex = EditorModel.toShort(data[offset++], data[offset++]);
            // When no operands follow the style index, only the style is applied and the method
            // returns early.
            if (offset >= bodyEnd) {
                if (isInCachedSheet) {
                    // In cached-sheet mode only the frame of the context's current style is
                    // copied. Attributes and usedStyles are left untouched.
                    int currentStyle = this.context.paraAttrs.getStyleIndex();
                    if (currentStyle >= 0 && currentStyle < this.context.styleSheet.count) {
                        target.frame = FunctionSource.copyOf(this.context.styleSheet.frames[currentStyle]);
                    }
                    return;
                }
                if (rowIndex >= 0 && rowIndex < this.context.styleSheet.count) {
                    // An undefined style falls back to style 0 here and in the operand path.
                    if (!this.context.styleSheet.defined[rowIndex]) {
                        rowIndex = 0;
                    }
                    // The attribute array for the last style applied is memoized, so runs of
                    // paragraphs with the same style load it instead of recomputing. The first hit
                    // on slot 0 still computes, because cachedSlotData starts null.
                    if (rowIndex == cachedSlot) {
                        if (cachedSlotData == null) {
                            this.layoutHelper.applyStyle(target.attributes, rowIndex);
                            cachedSlotData = target.attributes.toArray(this.context.document);
                        } else {
                            target.attributes.load(cachedSlotData);
                        }
                    } else {
                        this.layoutHelper.applyStyle(target.attributes, rowIndex);
                        cachedSlot = rowIndex;
                        cachedSlotData = target.attributes.toArray(this.context.document);
                    }
                    // usedStyles records each style index once.
                    if (!this.context.styleSheet.usedStyles.contains(rowIndex)) {
                        this.context.styleSheet.usedStyles.add(rowIndex);
                    }
                    target.frame = FunctionSource.copyOf(this.context.styleSheet.frames[rowIndex]);
                }
                return;
            }
            StyleAttrs fmt = null;
            int reserved = 0;
            int listApplied = 0;
            int listSeen = 0;
            int listId = -1;
            byte listLevel = -1;
            byte alignment = 0;
            int bidiSeen = 0;
            int alignmentSet = 0;
            int logicalAlignment = 0;
            int rightIndentExplicit = 0;
            int leftIndentExplicit = 0;
            int firstIndentExplicit = 0;
            float rightIndent = 0.0F;
            int rightIndentSet = 0;
            int rightIndentCharsSet = 0;
            boolean styleHasRightIndent = false;
            float leftIndent = 0.0F;
            int leftIndentSet = 0;
            int leftIndentCharsSet = 0;
            int leftIndentCharsSeen = 0;
            boolean styleHasLeftIndent = false;
            float firstIndent = 0.0F;
            int firstIndentSet = 0;
            int firstIndentCharsSet = 0;
            int firstIndentCharsSeen = 0;
            boolean styleHasFirstIndent = false;
            byte zeroFramePositions = 0;
            int leftOffsetSet = 0;
            int cantSplitSeen = 0;
            int zeroTablePositions = 0;
            int subRecordOffset = -1;
            if (isInCachedSheet) {
                rowIndex = this.context.paraAttrs.getStyleIndex();
                if (rowIndex >= 0 && rowIndex < this.context.styleSheet.count) {
                    fmt = this.context.styleSheet.attrs[rowIndex];
                    styleHasLeftIndent = this.context.styleSheet.hasLeftIndent[rowIndex];
                    styleHasRightIndent = this.context.styleSheet.hasRightIndent[rowIndex];
                    styleHasFirstIndent = this.context.styleSheet.hasFirstIndent[rowIndex];
                    target.frame = FunctionSource.copyOf(this.context.styleSheet.frames[rowIndex]);
                }
            } else if (rowIndex >= 0 && rowIndex < this.context.styleSheet.count) {
                if (!this.context.styleSheet.defined[rowIndex]) {
                    rowIndex = 0;
                }
                this.context.paraAttrs.setStyleIndex(rowIndex);
                fmt = this.context.styleSheet.attrs[rowIndex];
                styleHasLeftIndent = this.context.styleSheet.hasLeftIndent[rowIndex];
                styleHasRightIndent = this.context.styleSheet.hasRightIndent[rowIndex];
                styleHasFirstIndent = this.context.styleSheet.hasFirstIndent[rowIndex];
                target.frame = FunctionSource.copyOf(this.context.styleSheet.frames[rowIndex]);
                if (!this.context.styleSheet.usedStyles.contains(rowIndex)) {
                    this.context.styleSheet.usedStyles.add(rowIndex);
                }
            }
            SheetData formatHeader = null;
            int i_result = offset;
            // Each pass needs at least three bytes left: a two-byte opcode and at least one
            // operand byte.
            while (i_result < bodyEnd - 2) {
                char i_operator = EditorModel.toChar(data[i_result++], data[i_result++]);
                switch (i_operator) {
                    case '\u2403':
                        {
                            byte value = data[i_result++];
                            if (logicalAlignment == 0 && value >= 0 && value < 5) {
                                alignmentSet = 1;
                                alignment = value;
                            }
                            continue;
                        }
                    case '\u2405':
                        this.context.paraAttrs.setSideBySide(data[i_result++] != 0);
                        continue;
                    case '\u2406':
                        this.context.paraAttrs.setKeepTogether(data[i_result++] != 0);
                        continue;
                    case '\u2407':
                        this.context.paraAttrs.setKeepWithNext(data[i_result++] != 0);
                        continue;
                    case '\u240c':
                        this.context.paraAttrs.setSuppressLineNumbers(data[i_result++] != 0);
                        continue;
                    case '\u2416':
                        // Only the low bit counts. Setting it also creates the table sheet, so the
                        // record ends with a table format.
                        if ((data[i_result++] & 1) == 1) {
                            target.inTable = true;
                            formatHeader = orDefaultSheet(formatHeader);
                        }
                        continue;
                    case '\u2417':
                        target.rowEnd = (data[i_result++] & 1) == 1;
                        continue;
                    case '\u2423':
                        if (target.frame != null) {
                            target.frame.wrap = data[i_result];
                        }
                        // A zero wrap byte counts toward dropping the frame even when no frame
                        // exists yet.
                        if (data[i_result] == 0) {
                            zeroFramePositions++;
                        }
                        i_result++;
                        continue;
                    case '\u242a':
                        this.context.paraAttrs.setSuppressAutoHyphens(data[i_result++] != 0);
                        continue;
                    case '\u2430':
                        if (target.frame != null) {
                            target.frame.locked = data[i_result] == 1;
                        }
                        i_result++;
                        continue;
                    case '\u2431':
                        this.context.paraAttrs.setWidowControl(data[i_result++] != 0);
                        continue;
                    case '\u2433':
                        this.context.paraAttrs.setKinsoku(data[i_result++] != 0);
                        continue;
                    case '\u2434':
                        // Inverted on purpose in the data sense: a zero byte turns word breaking
                        // on.
                        this.context.paraAttrs.setBreakWords(data[i_result++] == 0);
                        continue;
                    case '\u2435':
                        this.context.paraAttrs.setOverflowPunctuation(data[i_result++] != 0);
                        continue;
                    case '\u2436':
                        this.context.paraAttrs.setTopLinePunctuation(data[i_result++] != 0);
                        continue;
                    case '\u2437':
                        this.context.paraAttrs.setAutoSpaceDE(data[i_result++] != 0);
                        continue;
                    case '\u2438':
                        this.context.paraAttrs.setAutoSpaceDN(data[i_result++] != 0);
                        continue;
                    case '\u2441':
                        bidiSeen = 1;
                        this.context.paraAttrs.setBidi(data[i_result++] != 0 ? 1 : 0);
                        continue;
                    case '\u2447':
                        this.context.paraAttrs.setUsePageGridSettings(data[i_result++] != 0);
                        continue;
                    case '\u2448':
                        this.context.paraAttrs.setAdjustRight(data[i_result++] != 0);
                        continue;
                    case '\u244b':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.innerCell = (data[i_result] & 1) == 1;
                        i_result++;
                        continue;
                    case '\u244c':
                        target.rowEnd = (data[i_result] & 1) == 1;
                        i_result++;
                        continue;
                    case '\u245b':
                        this.context.paraAttrs.setAutoSpaceBefore(data[i_result++] != 0);
                        continue;
                    case '\u245c':
                        this.context.paraAttrs.setAutoSpaceAfter(data[i_result++] != 0);
                        continue;
                    case '\u2461':
                        {
                            // This sets logicalAlignment, which later makes bidi paragraphs swap
                            // values 0 and 2.
                            byte value = data[i_result++];
                            if (value >= 0 && value < 5) {
                                alignmentSet = 1;
                                logicalAlignment = 1;
                                alignment = value;
                            }
                            continue;
                        }
                    case '\u2462':
                        i_result++;
                        continue;
                    case '\u246d':
                        this.context.paraAttrs.setContextualSpacing(data[i_result++] != 0);
                        continue;
                    case '\u260a':
                        {
                            byte value = data[i_result++];
                            // A level is taken only for 0..8 and only when at least one list
                            // exists, since count2 > 0.
                            if (value >= 0 && value < 9 && count2 > 0) {
                                listLevel = (byte) value;
                                this.context.paraAttrs.setListLevel(listLevel);
                            }
                            continue;
                        }
                    case '\u261b':
                        break;
                    case '\u2640':
                        {
                            // The stored byte is one less than the level. Bytes 0..8 map to levels
                            // 1..9, and anything else, such as -1 or 9, clears the level to 0.
                            int outlineLevel = data[i_result++] + 1;
                            if (outlineLevel > 0 && outlineLevel <= 9) {
                                this.context.paraAttrs.setOutlineLevel(outlineLevel);
                                continue;
                            }
                            this.context.paraAttrs.setOutlineLevel(0);
                            continue;
                        }
                    case '\u2664':
                        dirty = true;
                        i_result++;
                        continue;
                    case '\u3403':
                        if (cantSplitSeen == 0 && this.context.styleSheet.fileInfo.version <= 108) {
                            formatHeader = orDefaultSheet(formatHeader);
                            if ((data[i_result] & 1) == 1) {
                                formatHeader.canSplit = 0;
                            }
                        }
                        i_result++;
                        continue;
                    case '\u3404':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.header = (byte) (data[i_result] & 1);
                        i_result++;
                        continue;
                    case '\u3465':
                        // Only the value 1 creates a frame and disallows overlap. Any other value
                        // leaves the frame as it is.
                        if (data[i_result++] == 1) {
                            target.frame = orNewBuffer(target.frame);
                            target.frame.allowOverlap = false;
                        }
                        continue;
                    case '\u3466':
                        cantSplitSeen = 1;
                        formatHeader = orDefaultSheet(formatHeader);
                        if ((data[i_result] & 1) == 1) {
                            formatHeader.canSplit = 0;
                        }
                        i_result++;
                        continue;
                    case '\u360d':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.floating = true;
                        break;
                    case '\u3615':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.autofit = data[i_result] & 0xff;
                        i_result++;
                        continue;
                    case '\u442b':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (target.frame != null) {
                                // The height is a 15-bit magnitude with the top bit as sign, so
                                // 0x8000|300 gives -300. A result of 0 switches the frame to
                                // automatic height.
                                target.frame.height = value & 0x7fff;
                                if ((value & 0x8000) != 0) {
                                    target.frame.height = -target.frame.height;
                                }
                                if (target.frame.height == 0) {
                                    target.frame.autoHeight = true;
                                    continue;
                                }
                                target.frame.autoHeight = false;
                            }
                            continue;
                        }
                    case '\u442c':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (target.frame != null) {
                                // The low three bits give the type and bits 3..7 the line count.
                                // For example, 26 gives type 2 and 3 lines.
                                target.frame.dropCapType = (byte) (value & 7);
                                target.frame.dropCapLines = (byte) ((value & 0xf8) >> 3);
                            }
                            continue;
                        }
                    case '\u442d':
                        applyShading(this.context.paraAttrs, data, i_result, 17453);
                        i_result += 2;
                        continue;
                    case '\u4439':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (value >= 0 && value < 5) {
                                this.context.paraAttrs.setFontAlignment(value);
                            }
                            continue;
                        }
                    case '\u443a':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (target.frame != null) {
                                // The low three bits are remapped: 3→2, 5→1, 1→3, and others are
                                // kept. Each branch leaves immediately, so a 5 turned into 1 is
                                // not then turned into 3. Keep that order.
                                target.frame.textFlow = (byte) (value & 7);
                                if (target.frame.textFlow == 3) {
                                    target.frame.textFlow = 2;
                                    continue;
                                }
                                if (target.frame.textFlow == 5) {
                                    target.frame.textFlow = 1;
                                    continue;
                                }
                                if (target.frame.textFlow == 1) {
                                    target.frame.textFlow = 3;
                                }
                            }
                            continue;
                        }
                    case '\u4455':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            // The value is in hundredths of a character unit, so 150 gives 1.5. A
                            // zero leaves the chars value alone and, unless a point value was set,
                            // derives points at 5 per unit, so 2.0 units give 10.0.
                            if (value != 0) {
                                rightIndentCharsSet = 1;
                                this.context.paraAttrs.setRightIndentChars(value / 100.0F);
                                continue;
                            }
                            if (!this.context.paraAttrs.isSet(-326)) {
                                this.context.paraAttrs.setRightIndent(this.context.paraAttrs.getRightIndentChars() * 5.0F);
                            }
                            continue;
                        }
                    case '\u4456':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            // Seen is set even for zero, which later decides whether the style's
                            // left indent may be overridden or zeroed.
                            leftIndentCharsSeen = 1;
                            if (value != 0) {
                                leftIndentCharsSet = 1;
                                this.context.paraAttrs.setLeftIndentChars(value / 100.0F);
                            }
                            continue;
                        }
                    case '\u4457':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            firstIndentCharsSeen = 1;
                            // The sign picks the first-line mode: positive gives mode 1, negative
                            // gives mode 2 with the value kept negative. For example, -200 gives
                            // mode 2 and -2.0. Zero changes nothing but still counts as seen.
                            if (value > 0) {
                                firstIndentCharsSet = 1;
                                this.context.paraAttrs.setFirstLineMode(1);
                                this.context.paraAttrs.setFirstLineChars(value / 100.0F);
                                continue;
                            }
                            if (value < 0) {
                                firstIndentCharsSet = 1;
                                this.context.paraAttrs.setFirstLineMode(2);
                                this.context.paraAttrs.setFirstLineChars(value / 100.0F);
                            }
                            continue;
                        }
                    case '\u4458':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (value != 0) {
                                this.context.paraAttrs.setSpaceBeforeLines(value / 100.0F);
                                continue;
                            }
                            if (!this.context.paraAttrs.isSet(-324)) {
                                this.context.paraAttrs.setSpaceBefore(this.context.paraAttrs.getSpaceBeforeLines() * 5.0F);
                            }
                            continue;
                        }
                    case '\u4459':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (value != 0) {
                                this.context.paraAttrs.setSpaceAfterLines(value / 100.0F);
                                continue;
                            }
                            if (!this.context.paraAttrs.isSet(-323)) {
                                this.context.paraAttrs.setSpaceAfter(this.context.paraAttrs.getSpaceAfterLines() * 5.0F);
                            }
                            continue;
                        }
                    case '\u4600':
                        {
                            // This clears everything paraAttrs gathered so far and switches to
                            // another style mid-record. Local flags such as the indent values
                            // survive the switch. An out-of-range index leaves the earlier style
                            // values in place.
                            this.context.paraAttrs.reset();
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (value >= 0 && value < this.context.styleSheet.count) {
                                rowIndex = value;
                                this.context.paraAttrs.setStyleIndex(rowIndex);
                                fmt = this.context.styleSheet.attrs[rowIndex];
                                styleHasLeftIndent = this.context.styleSheet.hasLeftIndent[rowIndex];
                                styleHasRightIndent = this.context.styleSheet.hasRightIndent[rowIndex];
                                styleHasFirstIndent = this.context.styleSheet.hasFirstIndent[rowIndex];
                                target.frame = FunctionSource.copyOf(this.context.styleSheet.frames[rowIndex]);
                                if (!this.context.styleSheet.usedStyles.contains(rowIndex)) {
                                    this.context.styleSheet.usedStyles.add(rowIndex);
                                }
                            }
                            continue;
                        }
                    case '\u460b':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            // Seen is set even when the value is ignored: 4095, or no lists at
                            // all.
                            listSeen = 1;
                            if (value != 4095 && count2 > 0) {
                                // Stored indices are 1-based. Index 0 removes the list (listId
                                // -1). An index past the known lists falls back to the last list
                                // at level 0.
                                int index = value - 1;
                                if (index >= count2) {
                                    listId = this.context.getListCount() - 1;
                                    this.context.paraAttrs.setListLevel((byte) 0);
                                } else if (index > -1) {
                                    listId = this.context.listIds[index];
                                } else {
                                    listId = -1;
                                }
                                this.context.paraAttrs.setListId(listId);
                                listApplied = 1;
                                if (listId > -1) {
                                    MathUtil.markListUsed(this.context.usedLists, this.context.listDefinitions, listId);
                                }
                            }
                            continue;
                        }
                    case '\u5400':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.alignment = (byte) (EditorModel.toShort(data[i_result++], data[i_result++]) & 0xff);
                        continue;
                    case '\u5406':
                        i_result += 4;
                        continue;
                    case '\u560b':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.bidi = EditorModel.toShort(data[i_result++], data[i_result++]);
                        continue;
                    case '\u5622':
                        {
                            // removes the cells in [first, last)
                            formatHeader = orDefaultSheet(formatHeader);
                            byte first = data[i_result];
                            byte last = data[i_result + 1];
                            // This needs cells and bounds for every cell and a non-empty or empty
                            // range with 0 <= first <= last <= cellCount. Anything else is
                            // skipped, but both operand bytes are still consumed.
                            if (formatHeader != null && hasCellLayout(formatHeader) && first >= 0 && first <= last && last <= formatHeader.cellCount) {
                                // An example: bounds [0,100,250,400], first 1 and last 2 give
                                // removedWidth 150. The later bound 400 becomes 250, leaving
                                // bounds [0,100,250] and 2 cells.
                                short removedWidth = (short) (formatHeader.bounds[last] - formatHeader.bounds[first]);
                                CellFormat[] cells = new CellFormat[formatHeader.cellCount - (last - first)];
                                short[] bounds = new short[formatHeader.bounds.length - (last - first)];
                                System.arraycopy(formatHeader.cells, 0, cells, 0, first);
                                System.arraycopy(formatHeader.bounds, 0, bounds, 0, first + 1);
                                int length = formatHeader.bounds.length;
                                // The old bounds are shifted in place before being copied, so the
                                // copy below already carries the reduced positions.
                                for (int k = last + 1; k < length; k++) {
                                    formatHeader.bounds[k] -= removedWidth;
                                }
                                System.arraycopy(formatHeader.cells, last, cells, first, formatHeader.cellCount - last);
                                System.arraycopy(formatHeader.bounds, last + 1, bounds, first + 1, formatHeader.cellCount - last);
                                formatHeader.cells = cells;
                                formatHeader.bounds = bounds;
                                formatHeader.cellCount -= last - first;
                            }
                            i_result += 2;
                            continue;
                        }
                    case '\u5624':
                        i_result += 2;
                        continue;
                    case '\u5625':
                        i_result += 2;
                        continue;
                    case '\u6412':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            // A negative value gives an exact spacing of |value|/20, so -240 gives
                            // 12.0, and the second short is skipped unread.
                            if (value < 0) {
                                this.context.paraAttrs.setLineSpacingRule(4);
                                this.context.paraAttrs.setLineSpacing(-value / 20.0F);
                                i_result += 2;
                                continue;
                            }
                            // When the second short is zero, value/20 is used as the spacing, so
                            // 300 gives 15.0.
                            if (EditorModel.toShort(data[i_result++], data[i_result++]) == 0) {
                                this.context.paraAttrs.setLineSpacingRule(3);
                                this.context.paraAttrs.setLineSpacing(value / 20.0F);
                                continue;
                            }
                            // Values 240, 360 and 480 map to rules 0, 1 and 2. Any other value is
                            // a multiple of 240, so 300 gives 1.25.
                            if (value == 240) {
                                this.context.paraAttrs.setLineSpacingRule(0);
                                continue;
                            }
                            if (value == 360) {
                                this.context.paraAttrs.setLineSpacingRule(1);
                                continue;
                            }
                            if (value == 480) {
                                this.context.paraAttrs.setLineSpacingRule(2);
                                continue;
                            }
                            this.context.paraAttrs.setLineSpacingRule(5);
                            this.context.paraAttrs.setLineSpacing(value / 240.0F);
                            continue;
                        }
                    case '\u6424':
                        this.context.paraAttrs.setTopBorder(readFillStyle(this.context.paraAttrs, data, i_result, 4, 1));
                        i_result += 4;
                        continue;
                    case '\u6425':
                        this.context.paraAttrs.setLeftBorder(readFillStyle(this.context.paraAttrs, data, i_result, 4, 2));
                        i_result += 4;
                        continue;
                    case '\u6426':
                        this.context.paraAttrs.setBottomBorder(readFillStyle(this.context.paraAttrs, data, i_result, 4, 3));
                        i_result += 4;
                        continue;
                    case '\u6427':
                        this.context.paraAttrs.setRightBorder(readFillStyle(this.context.paraAttrs, data, i_result, 4, 4));
                        i_result += 4;
                        continue;
                    case '\u6428':
                        this.context.paraAttrs.setBetweenBorder(readFillStyle(this.context.paraAttrs, data, i_result, 4, 5));
                        i_result += 4;
                        continue;
                    case '\u6465':
                        i_result += 4;
                        continue;
                    case '\u6467':
                        i_result += 4;
                        continue;
                    case '\u646b':
                        // Only the offset is stored here. Its operands are read after the loop by
                        // readSubRecord.
                        subRecordOffset = EditorModel.toInt(data[i_result++], data[i_result++], data[i_result++], data[i_result++]);
                        continue;
                    case '\u6646':
                        // the remaining operands continue in a record stored elsewhere in the stream
                        try {
                            stream.seek(EditorModel.toInt(data[i_result++], data[i_result++], data[i_result++], data[i_result++]));
                            short papxSize = stream.readShort();
                            if (papxSize == 0) {
                                continue;
                            }
                            // A negative short is read as unsigned, so -32768 becomes 32768 bytes.
                            // A size of 0 was already skipped above, and parsing then continues in
                            // the original data.
                            int size = papxSize >= 0 ? (int) papxSize : 0xffff & papxSize;
                            int remaining = bodyEnd - i_result;
                            // The buffer is kept between calls and shared with readSubRecord. It
                            // only grows when too small, so bodyEnd, not buffer.length, marks
                            // where the joined operands end.
                            if (this.buffer == null || size + remaining > this.buffer.length) {
                                this.buffer = new byte[size + remaining];
                            }
                            stream.read(this.buffer, 0, size);
                            if (remaining > 0) {
                                System.arraycopy(data, i_result, this.buffer, size, remaining);
                            }
                            // The loop restarts on the joined bytes. For example, size 40 and
                            // remaining 12 give stream bytes 0..39, then the rest of this record
                            // at 40..51, and bodyEnd 52.
                            i_result = 0;
                            data = this.buffer;
                            int reset = 0;
                            bodyEnd = size + remaining;
                            continue;
                        } catch (IOException ex) {
                            // The four offset bytes were already consumed before the seek, so
                            // parsing resumes after them in the original data.
                            ErrorLog.log(ex);
                            continue;
                        }
                    case '\u6649':
                        formatHeader = orDefaultSheet(formatHeader);
                        // Only the first two of the four bytes are read, as an unsigned depth. Any
                        // depth above 0 marks the paragraph as in a table.
                        formatHeader.depth = 0xffff & EditorModel.toShort(data[i_result], data[i_result + 1]);
                        if (formatHeader.depth > 0) {
                            target.inTable = true;
                        }
                        i_result += 4;
                        continue;
                    case '\u740a':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            formatHeader.autoFormat = EditorModel.toShort(data[i_result++], data[i_result++]);
                            // Indices 1..length-1 are mapped through AutoFormats.styleIds. Index 0
                            // and out-of-range values are kept as read.
                            if (formatHeader.autoFormat > 0 && formatHeader.autoFormat < AutoFormats.styleIds.length) {
                                formatHeader.autoFormat = AutoFormats.styleIds[formatHeader.autoFormat];
                            }
                            short flags = EditorModel.toShort(data[i_result++], data[i_result++]);
                            // Flag bits 0x20, 0x40, 0x80 and 0x100 select headings, last row,
                            // first column and last column.
                            formatHeader.formatHeadings = (flags & 0x20) != 0;
                            formatHeader.formatLastRow = (flags & 0x40) != 0;
                            formatHeader.formatFirstColumn = (flags & 0x80) != 0;
                            formatHeader.formatLastColumn = (flags & 0x100) != 0;
                            continue;
                        }
                    case '\u740c':
                        i_result--;
                        continue;
                    case '\u7621':
                        {
                            // inserts new cells at the given index
                            formatHeader = orDefaultSheet(formatHeader);
                            byte index = data[i_result];
                            byte inserted = data[i_result + 1];
                            short width = EditorModel.toShort(data[i_result + 2], data[i_result + 3]);
                            // New cells get borders with style -1. If no table-level borders
                            // arrive, the end of the method turns these into -2.
                            if (formatHeader != null && hasCellLayout(formatHeader) && index >= 0 && inserted >= 0 && index <= formatHeader.cellCount) {
                                CellFormat[] cells = new CellFormat[formatHeader.cellCount + inserted];
                                short[] bounds = new short[formatHeader.bounds.length + inserted];
                                System.arraycopy(formatHeader.cells, 0, cells, 0, index);
                                System.arraycopy(formatHeader.bounds, 0, bounds, 0, index + 1);
                                for (int k = 0; k < inserted; k++) {
                                    CellFormat cell = this.context.newCellFormat();
                                    cell.leftBorder = Border.fromCode(0, this.context);
                                    MathUtil.resolveBorder(cell.leftBorder);
                                    cell.leftBorder.style = -1;
                                    cell.rightBorder = Border.fromCode(0, this.context);
                                    MathUtil.resolveBorder(cell.rightBorder);
                                    cell.rightBorder.style = -1;
                                    cell.topBorder = Border.fromCode(0, this.context);
                                    MathUtil.resolveBorder(cell.topBorder);
                                    cell.topBorder.style = -1;
                                    cell.bottomBorder = Border.fromCode(0, this.context);
                                    MathUtil.resolveBorder(cell.bottomBorder);
                                    cell.bottomBorder.style = -1;
                                    cells[index + k] = cell;
                                    // An example: bounds [0,100,200], index 1, two cells of width
                                    // 50 become [0,100,150,200,300]. The old 200 moves to 300.
                                    bounds[index + 1 + k] = (short) (bounds[index + k] + width);
                                }
                                System.arraycopy(formatHeader.cells, index, cells, index + inserted, formatHeader.cellCount - index);
                                int length = formatHeader.bounds.length;
                                for (int k = index + 1; k < length; k++) {
                                    formatHeader.bounds[k] += inserted * width;
                                }
                                System.arraycopy(formatHeader.bounds, index + 1, bounds, index + 1 + inserted, formatHeader.cellCount - index);
                                formatHeader.cells = cells;
                                formatHeader.bounds = bounds;
                                formatHeader.cellCount += inserted;
                            }
                            i_result += 4;
                            continue;
                        }
                    case '\u7623':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            byte first = data[i_result];
                            byte last = data[i_result + 1];
                            short width = EditorModel.toShort(data[i_result + 2], data[i_result + 3]);
                            // This sets cells first..last-1 to the given width and moves every
                            // later bound by the change. For example, bounds [0,100,300,400],
                            // first 0, last 2 and width 120 give [0,120,240,340].
                            if (formatHeader != null && formatHeader.bounds != null && first >= 0 && last < formatHeader.bounds.length) {
                                short oldBound = formatHeader.bounds[last];
                                for (int k = first + 1; k < last + 1; k++) {
                                    formatHeader.bounds[k] = (short) (formatHeader.bounds[k - 1] + width);
                                }
                                short shift = (short) (formatHeader.bounds[last] - oldBound);
                                int length = formatHeader.bounds.length;
                                for (int k = last + 1; k < length; k++) {
                                    formatHeader.bounds[k] += shift;
                                }
                            }
                            i_result += 4;
                            continue;
                        }
                    case '\u7627':
                    case '\u7628':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            byte first = data[i_result];
                            byte last = data[i_result + 1];
                            // Shading applies to cells first..last-1. The range is checked against
                            // both cellCount and the array length.
                            int shading = applyStyleBytes(data, i_result + 2, 2);
                            if (formatHeader != null && formatHeader.cells != null && first >= 0 && last <= formatHeader.cellCount && last <= formatHeader.cells.length) {
                                for (int k = first; k < last; k++) {
                                    formatHeader.cells[k].shading = shading;
                                }
                            }
                            i_result += 4;
                            continue;
                        }
                    case '\u7629':
                        i_result += 2;
                        continue;
                    case '\u840e':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (rightIndentExplicit == 0) {
                                rightIndentSet = 1;
                                rightIndent = value / 20.0F;
                            }
                            continue;
                        }
                    case '\u840f':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (leftIndentExplicit == 0) {
                                leftIndentSet = 1;
                                leftIndent = value / 20.0F;
                            }
                            continue;
                        }
                    case '\u8411':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (firstIndentExplicit == 0) {
                                firstIndentSet = 1;
                                firstIndent = value / 20.0F;
                            }
                            continue;
                        }
                    // This falls through on purpose. It marks the table floating and then reads
                    // the same position into the frame. A zero then counts toward table positions
                    // instead of frame positions.
                    case '\u940e':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.floating = true;
                    case '\u8418':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            target.frame = orNewBuffer(target.frame);
                            target.frame.left = (short) value;
                            if (value == 0) {
                                // Two or more zero frame positions drop the frame at the end. Two
                                // or more zero table positions clear floating instead.
                                if (i_operator == '\u8418') {
                                    zeroFramePositions++;
                                    continue;
                                }
                                zeroTablePositions++;
                            }
                            continue;
                        }
                    case '\u940f':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.floating = true;
                    case '\u8419':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            target.frame = orNewBuffer(target.frame);
                            target.frame.hasTop = true;
                            target.frame.top = (short) value;
                            if (value == 0) {
                                if (i_operator == '\u8419') {
                                    zeroFramePositions++;
                                    continue;
                                }
                                zeroTablePositions++;
                            }
                            continue;
                        }
                    case '\u841a':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            target.frame = orNewBuffer(target.frame);
                            // Giving a width creates the frame if needed and turns off automatic
                            // width.
                            target.frame.autoWidth = false;
                            target.frame.width = value;
                            continue;
                        }
                    case '\u842e':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            // The distance operands apply only to an existing frame and never
                            // create one.
                            if (target.frame != null) {
                                target.frame.verticalDistance = (short) value;
                            }
                            continue;
                        }
                    case '\u842f':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (target.frame != null) {
                                target.frame.horizontalDistance = (short) value;
                            }
                            continue;
                        }
                    case '\u845d':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            rightIndentSet = 1;
                            rightIndentExplicit = 1;
                            rightIndent = value / 20.0F;
                            continue;
                        }
                    case '\u845e':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            leftIndentSet = 1;
                            leftIndentExplicit = 1;
                            leftIndent = value / 20.0F;
                            continue;
                        }
                    case '\u8460':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            firstIndentSet = 1;
                            firstIndentExplicit = 1;
                            firstIndent = value / 20.0F;
                            continue;
                        }
                    case '\u900c':
                        i_result += 2;
                        continue;
                    case '\u9023':
                        i_result += 2;
                        continue;
                    case '\u9024':
                        i_result += 2;
                        continue;
                    case '\u9407':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.rowHeight = EditorModel.toShort(data[i_result], data[i_result + 1]);
                        i_result += 2;
                        continue;
                    case '\u9410':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.distanceLeft = EditorModel.toShort(data[i_result++], data[i_result++]);
                        continue;
                    case '\u9411':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.distanceTop = EditorModel.toShort(data[i_result++], data[i_result++]);
                        continue;
                    case '\u941e':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.distanceBottom = EditorModel.toShort(data[i_result++], data[i_result++]);
                        continue;
                    case '\u941f':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.distanceRight = EditorModel.toShort(data[i_result++], data[i_result++]);
                        continue;
                    case '\u9601':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            // In control mode a changed left offset shifts every bound by the
                            // difference. For example, 100 → 160 moves all bounds by 60. The first
                            // offset only records the value.
                            if (controlMode && formatHeader.hasLeftOffset && value != formatHeader.leftOffset && formatHeader.bounds != null) {
                                int length = formatHeader.bounds.length;
                                for (int k = 0; k < length; k++) {
                                    formatHeader.bounds[k] += value - formatHeader.leftOffset;
                                }
                            }
                            formatHeader.leftOffset = value;
                            formatHeader.hasLeftOffset = true;
                            leftOffsetSet = 1;
                            continue;
                        }
                    case '\u9602':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            formatHeader = orDefaultSheet(formatHeader);
                            formatHeader.gapHalf = value;
                            continue;
                        }
                    case '\ua413':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            this.context.paraAttrs.setSpaceBefore(value / 20.0F);
                            continue;
                        }
                    case '\ua414':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            this.context.paraAttrs.setSpaceAfter(value / 20.0F);
                            continue;
                        }
                    case '\ub017':
                        i_result += 2;
                        continue;
                    case '\ub018':
                        i_result += 2;
                        continue;
                    case '\ub01f':
                    case '\ub020':
                    case '\ub021':
                    case '\ub022':
                        i_result += 2;
                        continue;
                    case '\ub025':
                        i_result += 2;
                        continue;
                    case '\uc60d':
                        {
                            // The length byte covers the whole operand, and the pointer skips it
                            // whether or not applyTabs reads it all.
                            int size = data[i_result++] & 0xff;
                            applyTabs(this.context.paraAttrs, data, i_result, false);
                            i_result += size;
                            continue;
                        }
                    case '\uc615':
                        {
                            int size = data[i_result++] & 0xff;
                            applyTabs(this.context.paraAttrs, data, i_result, true);
                            i_result += size;
                            continue;
                        }
                    case '\uc64d':
                        {
                            int size = data[i_result++] & 0xff;
                            applyShading(this.context.paraAttrs, data, i_result, 50765);
                            i_result += size;
                            continue;
                        }
                    case '\uc64e':
                        {
                            int size = data[i_result++] & 0xff;
                            this.context.paraAttrs.setTopBorder(readFillStyle(this.context.paraAttrs, data, i_result, size, 1));
                            i_result += size;
                            continue;
                        }
                    case '\uc64f':
                        {
                            int size = data[i_result++] & 0xff;
                            this.context.paraAttrs.setLeftBorder(readFillStyle(this.context.paraAttrs, data, i_result, size, 2));
                            i_result += size;
                            continue;
                        }
                    case '\uc650':
                        {
                            int size = data[i_result++] & 0xff;
                            this.context.paraAttrs.setBottomBorder(readFillStyle(this.context.paraAttrs, data, i_result, size, 3));
                            i_result += size;
                            continue;
                        }
                    case '\uc651':
                        {
                            int size = data[i_result++] & 0xff;
                            this.context.paraAttrs.setRightBorder(readFillStyle(this.context.paraAttrs, data, i_result, size, 4));
                            i_result += size;
                            continue;
                        }
                    case '\uc652':
                        {
                            int size = data[i_result++] & 0xff;
                            this.context.paraAttrs.setBetweenBorder(readFillStyle(this.context.paraAttrs, data, i_result, size, 5));
                            i_result += size;
                            continue;
                        }
                    case '\uc66f':
                        {
                            int size = data[i_result++] & 0xff;
                            if (size == 7) {
                                // commits the properties read so far and records the revision
                                if (listId >= 0 && listLevel < 0) {
                                    this.context.paraAttrs.setListLevel((byte) 0);
                                }
                                if (this.context.paraAttrs.getBidi() == 1) {
                                    if (leftIndentCharsSet == 0 && leftIndentSet != 0 && leftIndentExplicit == 0) {
                                        leftIndentSet = 0;
                                    }
                                    if (rightIndentCharsSet == 0 && rightIndentSet != 0 && rightIndentExplicit == 0) {
                                        rightIndentSet = 0;
                                    }
                                    if (logicalAlignment != 0) {
                                        if (alignment == 0) {
                                            alignment = 2;
                                        } else if (alignment == 2) {
                                            alignment = 0;
                                        }
                                    } else if (bidiSeen == 0) {
                                        alignmentSet = 0;
                                    }
                                }
                                if (alignmentSet != 0) {
                                    this.context.paraAttrs.setAlignment(alignment);
                                }
                                if (rightIndentSet != 0 && rightIndentCharsSet == 0) {
                                    this.context.paraAttrs.setRightIndent(rightIndent);
                                }
                                int firstIndentApplied = 0;
                                if (firstIndentSet != 0 && firstIndentCharsSet == 0) {
                                    if (firstIndentCharsSeen == 0 && styleHasFirstIndent) {
                                        if (listApplied != 0 && this.layoutHelper.getFirstLineMode(fmt) == 1) {
                                            firstIndentApplied = 1;
                                            this.context.paraAttrs.setFirstLineMode(1);
                                            this.context.paraAttrs.setFirstLineChars(this.layoutHelper.getFirstLineIndent(fmt));
                                        }
                                    } else {
                                        if (firstIndent >= 0.0F) {
                                            this.context.paraAttrs.setFirstLineMode(1);
                                        } else {
                                            this.context.paraAttrs.setFirstLineMode(2);
                                        }
                                        firstIndentApplied = 1;
                                        this.context.paraAttrs.setFirstLineIndent(firstIndent);
                                    }
                                } else if (firstIndentSet == 0 && firstIndentCharsSet == 0 && firstIndentCharsSeen != 0 && listApplied == 0 && styleHasFirstIndent) {
                                    firstIndentApplied = 1;
                                    this.context.paraAttrs.setFirstLineIndent(this.context.paraAttrs.getFirstLineChars() * computeTotalSize(this.context.paraAttrs));
                                } else if (firstIndentSet == 0 && firstIndentCharsSeen == 0 && listApplied == 0 && listSeen != 0) {
                                    firstIndentApplied = 1;
                                    this.context.paraAttrs.setFirstLineIndent(0.0F);
                                }
                                if (leftIndentSet != 0 && leftIndentCharsSet == 0 && (leftIndentCharsSeen != 0 || !styleHasLeftIndent)) {
                                    if (this.context.paraAttrs.getFirstLineMode() == 2) {
                                        float firstIndentChars = this.context.paraAttrs.getFirstLineChars();
                                        if (!this.context.paraAttrs.isFirstLineCharsBased()) {
                                            this.context.paraAttrs.setLeftIndent(leftIndent - firstIndentChars);
                                        } else if (Math.abs(leftIndent) > 0.0F) {
                                            this.context.paraAttrs.setLeftIndent(0.0F);
                                        }
                                    } else {
                                        this.context.paraAttrs.setLeftIndent(leftIndent);
                                    }
                                } else if (leftIndentCharsSet == 0 && !styleHasLeftIndent && (firstIndentApplied != 0 || firstIndentCharsSet != 0)) {
                                    int mode = this.context.paraAttrs.getFirstLineMode();
                                    if (listApplied != 0) {
                                        float listIndent = 0.0F;
                                        NumberFormat levelFormat = CharCodes.findLevelFormat(this.context.document, listId, listLevel);
                                        if (levelFormat != null) {
                                            listIndent = levelFormat.getIndent();
                                        }
                                        if (mode == 2) {
                                            if (firstIndentApplied != 0) {
                                                this.context.paraAttrs.setLeftIndent(listIndent + firstIndent);
                                            } else {
                                                this.context.paraAttrs.setLeftIndent(listIndent - this.context.paraAttrs.getFirstLineChars() * computeTotalSize(this.context.paraAttrs));
                                            }
                                        } else {
                                            this.context.paraAttrs.setLeftIndent(listIndent);
                                        }
                                    } else {
                                        int styleMode = 0;
                                        if (rowIndex >= 0 && rowIndex < this.context.styleSheet.count) {
                                            styleMode = this.layoutHelper.getFirstLineMode(fmt);
                                        }
                                        if (firstIndentCharsSet != 0) {
                                            if (styleMode == 2) {
                                                this.context.paraAttrs.setLeftIndent(0.0F);
                                            }
                                        } else {
                                            float leftIndentValue = this.context.paraAttrs.getLeftIndent();
                                            if (styleMode == 2) {
                                                this.context.paraAttrs.setLeftIndent(leftIndentValue + this.layoutHelper.getFirstLineIndent(fmt) + firstIndent);
                                            } else if (mode == 2) {
                                                this.context.paraAttrs.setLeftIndent(leftIndentValue + firstIndent);
                                            }
                                        }
                                    }
                                } else if (listApplied == 0 && leftIndentCharsSeen != 0 && leftIndentCharsSet == 0 && styleHasLeftIndent) {
                                    this.context.paraAttrs.setLeftIndent(0.0F);
                                }
                                if (this.secondaryList == null) {
                                    this.secondaryList = new ArrayList<>();
                                }
                                // The attributes are recorded but not reset. Operands after the
                                // mark apply on top of them, and only the per-record flags below
                                // are cleared. The "seen" flags and bidiSeen carry over.
                                this.secondaryList.add(this.context.paraAttrs.getAttributes());
                                // The 7-byte operand holds one skipped byte, a two-byte author
                                // index and a four-byte date. Unlike secondaryList, indexSetC and
                                // dateList are not created here, so they must already exist when a
                                // revision mark is read.
                                i_result++;
                                short author = EditorModel.toShort(data[i_result++], data[i_result++]);
                                indexSetC.add(author);
                                int dateValue = EditorModel.toInt(data[i_result++], data[i_result++], data[i_result++], data[i_result++]);
                                // The calendar is created once and kept in the context for later
                                // records.
                                if (this.context.calendar == null) {
                                    this.context.calendar = Calendar.getInstance();
                                }
                                dateList.add(Long.valueOf(MathUtil.toMillis(dateValue, this.context.calendar)));
                                listApplied = 0;
                                listSeen = 0;
                                alignmentSet = 0;
                                logicalAlignment = 0;
                                rightIndentExplicit = 0;
                                leftIndentExplicit = 0;
                                firstIndentExplicit = 0;
                                rightIndentSet = 0;
                                rightIndentCharsSet = 0;
                                leftIndentSet = 0;
                                leftIndentCharsSet = 0;
                                firstIndentSet = 0;
                                firstIndentCharsSet = 0;
                                continue;
                            }
                            // A mark operand of any size other than 7 is skipped whole.
                            i_result += size;
                            continue;
                        }
                    case '\ud007':
                        {
                            int size = data[i_result++] & 0xff;
                            for (int k = 0; k < size && formatHeader != null && formatHeader.cells != null && k < formatHeader.cells.length; k++) {
                                int value = data[i_result + k] & 0xff;
                                if (value > 0 && value <= 7) {
                                    formatHeader.cells[k].textDirection = value;
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud605':
                        // Only a 24-byte operand, six 4-byte border codes, is read.
                        if (data[i_result++] != 24) {
                            continue;
                        }
                        formatHeader = orDefaultSheet(formatHeader);
                        // An existing six-slot array is handed back to the context and refilled in
                        // place. Any other shape is replaced.
                        if (formatHeader.borders != null && formatHeader.borders.length == 6) {
                            this.context.recycleBorders(formatHeader.borders);
                        } else {
                            formatHeader.borders = new Border[6];
                        }
                        for (int k = 0; k < 6; k++) {
                            int code = EditorModel.toInt(data[i_result++], data[i_result++], data[i_result++], data[i_result++]);
                            formatHeader.borders[k] = Border.fromCode(code, this.context);
                            MathUtil.resolveBorder(formatHeader.borders[k]);
                        }
                        continue;
                    case '\ud606':
                        {
                            int size = data[i_result++] & 0xff;
                            i_result += size;
                            continue;
                        }
                    case '\ud608':
                        {
                            // column bounds followed by the cell descriptions
                            int size = 0xffff & EditorModel.toShort(data[i_result++], data[i_result++]);
                            formatHeader = orDefaultSheet(formatHeader);
                            formatHeader.cellCount = data[i_result++];
                            // The cell count is a signed byte. Only 0..63 is accepted, and
                            // anything else aborts the record through the catch below.
                            if (formatHeader.cellCount >= 0 && formatHeader.cellCount <= 63) {
                                if (formatHeader.bounds == null || formatHeader.bounds.length != formatHeader.cellCount + 1) {
                                    formatHeader.bounds = new short[formatHeader.cellCount + 1];
                                }
                                int unsorted = 0;
                                for (int k = 0; k < formatHeader.cellCount + 1; k++) {
                                    formatHeader.bounds[k] = EditorModel.toShort(data[i_result++], data[i_result++]);
                                    // Bounds that decrease anywhere are sorted, so widths taken as
                                    // bounds[k+1]-bounds[k] are never negative.
                                    if (unsorted == 0 && k > 0 && formatHeader.bounds[k] < formatHeader.bounds[k - 1]) {
                                        unsorted = 1;
                                    }
                                }
                                if (unsorted != 0) {
                                    Arrays.sort(formatHeader.bounds);
                                }
                                // The operand has no room for cell descriptions. For example, 3
                                // cells need 9 bytes for the count and bounds, so a size up to 10
                                // leaves less than one 20-byte description. Cells are then built
                                // from the bounds alone, and existing cells of the right count are
                                // kept.
                                if (size - 2 - 2 <= formatHeader.cellCount * 2) {
                                    if (formatHeader.cells == null || formatHeader.cells.length != formatHeader.cellCount) {
                                        formatHeader.cells = new CellFormat[formatHeader.cellCount];
                                        for (int k = 0; k < formatHeader.cellCount; k++) {
                                            formatHeader.cells[k] = this.context.newCellFormat();
                                            formatHeader.cells[k].width = formatHeader.bounds[k + 1] - formatHeader.bounds[k];
                                            formatHeader.cells[k].widthType = 3;
                                            formatHeader.cells[k].leftBorder = Border.fromCode(0, this.context);
                                            MathUtil.resolveBorder(formatHeader.cells[k].leftBorder);
                                            formatHeader.cells[k].rightBorder = Border.fromCode(0, this.context);
                                            MathUtil.resolveBorder(formatHeader.cells[k].rightBorder);
                                            formatHeader.cells[k].topBorder = Border.fromCode(0, this.context);
                                            MathUtil.resolveBorder(formatHeader.cells[k].topBorder);
                                            formatHeader.cells[k].bottomBorder = Border.fromCode(0, this.context);
                                            MathUtil.resolveBorder(formatHeader.cells[k].bottomBorder);
                                        }
                                    }
                                    continue;
                                }
                                if (formatHeader.cells == null || formatHeader.cells.length != formatHeader.cellCount) {
                                    formatHeader.cells = new CellFormat[formatHeader.cellCount];
                                }
                                // These are the bytes left for 20-byte cell descriptions after the
                                // count byte and the bounds. For example, size 69 with 3 cells
                                // gives 69-9 = 60, which is three descriptions.
                                int remaining = size - (1 + (formatHeader.cellCount + 1) * 2);
                                int widthType = 0;
                                int filled = 0;
                                for (int k = 0; k < formatHeader.cellCount; k++) {
                                    if (remaining >= 20) {
                                        formatHeader.cells[k] = readCellFormat(formatHeader, k, data, i_result);
                                        // Width type 0 is ignored. Any two different non-zero
                                        // types mark the table as mixed, which is cleared at the
                                        // end when autofit is 1.
                                        if (formatHeader.cells[k].widthType != 0) {
                                            if (widthType != 0) {
                                                if (formatHeader.cells[k].widthType != widthType) {
                                                    formatHeader.mixedWidthTypes = true;
                                                }
                                            } else {
                                                widthType = formatHeader.cells[k].widthType;
                                            }
                                        }
                                        i_result += 20;
                                        remaining -= 20;
                                    } else if (formatHeader.cells[k] == null) {
                                        filled = 1;
                                        if (k - 1 >= 0 && formatHeader.cells[k - 1] != null) {
                                            formatHeader.cells[k] = (CellFormat) formatHeader.cells[k - 1].clone();
                                            formatHeader.cells[k].leftBorder = Border.fromCode(0, this.context);
                                            MathUtil.resolveBorder(formatHeader.cells[k].leftBorder);
                                            formatHeader.cells[k].leftBorder.style = -1;
                                            formatHeader.cells[k].rightBorder = Border.fromCode(0, this.context);
                                            MathUtil.resolveBorder(formatHeader.cells[k].rightBorder);
                                            formatHeader.cells[k].rightBorder.style = -1;
                                            formatHeader.cells[k].topBorder = Border.fromCode(0, this.context);
                                            MathUtil.resolveBorder(formatHeader.cells[k].topBorder);
                                            formatHeader.cells[k].topBorder.style = -1;
                                            formatHeader.cells[k].bottomBorder = Border.fromCode(0, this.context);
                                            MathUtil.resolveBorder(formatHeader.cells[k].bottomBorder);
                                            formatHeader.cells[k].bottomBorder.style = -1;
                                            formatHeader.cells[k].verticalMerged = false;
                                            formatHeader.cells[k].verticalMergeStart = false;
                                            formatHeader.cells[k].horizontalMerged = false;
                                            formatHeader.cells[k].horizontalMergeStart = false;
                                        } else {
                                            formatHeader.cells[k] = this.context.newCellFormat();
                                        }
                                    }
                                }
                                // Once any cell was filled in, every width is rebuilt from the
                                // bounds, so described and copied cells agree.
                                if (filled != 0 && formatHeader.bounds != null && formatHeader.cellCount < formatHeader.bounds.length) {
                                    for (int k = 0; k < formatHeader.cellCount; k++) {
                                        formatHeader.cells[k].widthType = 3;
                                        formatHeader.cells[k].width = formatHeader.bounds[k + 1] - formatHeader.bounds[k];
                                    }
                                }
                                continue;
                            }
                            // The exception is caught below and logged, and target keeps what was
                            // applied before.
                            throw new CorruptDataException(0);
                        }
                    case '\ud609':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            // There are two bytes of shading per cell, starting at cell 0.
                            int count = size / 2;
                            if (formatHeader.cells != null) {
                                int length = formatHeader.cells.length;
                                for (int k = 0; k < count && k < length; k++) {
                                    formatHeader.cells[k].shading = applyStyleBytes(data, i_result + k * 2, 2);
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud60c':
                    case '\ud672':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            if (formatHeader.cells != null) {
                                int length = formatHeader.cells.length;
                                if (length > 44) {
                                    int count = size / 10;
                                    for (int k = 0; k < count && k + 44 < length; k++) {
                                        formatHeader.cells[k + 44].shading = applyStyleBytes(data, 10 * k + i_result, 10);
                                    }
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud612':
                    case '\ud670':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            if (formatHeader.cells != null) {
                                int length = formatHeader.cells.length;
                                int count = size / 10;
                                for (int k = 0; k < count && k < length; k++) {
                                    formatHeader.cells[k].shading = applyStyleBytes(data, 10 * k + i_result, 10);
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud613':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            if (formatHeader.borders != null && formatHeader.borders.length == 6) {
                                this.context.recycleBorders(formatHeader.borders);
                            } else {
                                formatHeader.borders = new Border[6];
                            }
                            for (int k = 0; k < size / 8 && k < formatHeader.borders.length; k++) {
                                // Each entry is eight bytes: three colour bytes, a flag byte, and
                                // a 4-byte border code. A non-zero flag leaves the colour null,
                                // and at most six entries are read.
                                int base = 8 * k + i_result;
                                formatHeader.borders[k] = Border.fromCode(EditorModel.toInt(data[base + 4], data[base + 5], data[base + 6], data[base + 7]), this.context);
                                if (data[base + 3] == 0) {
                                    formatHeader.borders[k].color = ColorUtil.rgb(data[base] & 0xff, data[base + 1] & 0xff, data[base + 2] & 0xff);
                                } else {
                                    formatHeader.borders[k].color = null;
                                }
                                MathUtil.resolveBorder(formatHeader.borders[k]);
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud616':
                    case '\ud671':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            if (formatHeader.cells != null) {
                                int length = formatHeader.cells.length;
                                if (length > 22) {
                                    int count = size / 10;
                                    for (int k = 0; k < count && k + 22 < length; k++) {
                                        formatHeader.cells[k + 22].shading = applyStyleBytes(data, 10 * k + i_result, 10);
                                    }
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud61a':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            for (int k = 0; k < size / 4 && formatHeader.cells != null && k < formatHeader.cells.length; k++) {
                                int base = 4 * k + i_result;
                                // Each cell takes four bytes. A fourth byte of -1 means no colour.
                                // When all four bytes are -1 the border style becomes -2 instead.
                                // Otherwise the first three bytes are the colour.
                                if (data[base + 3] == -1) {
                                    if (data[base] == data[base + 1] && data[base + 1] == data[base + 2] && data[base + 2] == -1) {
                                        formatHeader.cells[k].topBorder.style = -2;
                                    } else {
                                        formatHeader.cells[k].topBorder.color = null;
                                    }
                                } else {
                                    formatHeader.cells[k].topBorder.color = ColorUtil.rgb(data[base] & 0xff, data[base + 1] & 0xff, data[base + 2] & 0xff);
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud61b':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            for (int k = 0; k < size / 4 && formatHeader.cells != null && k < formatHeader.cells.length; k++) {
                                int base = 4 * k + i_result;
                                if (data[base + 3] == -1) {
                                    if (data[base] == data[base + 1] && data[base + 1] == data[base + 2] && data[base + 2] == -1) {
                                        formatHeader.cells[k].leftBorder.style = -2;
                                    } else {
                                        formatHeader.cells[k].leftBorder.color = null;
                                    }
                                } else {
                                    formatHeader.cells[k].leftBorder.color = ColorUtil.rgb(data[base] & 0xff, data[base + 1] & 0xff, data[base + 2] & 0xff);
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud61c':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            for (int k = 0; k < size / 4 && formatHeader.cells != null && k < formatHeader.cells.length; k++) {
                                int base = 4 * k + i_result;
                                if (data[base + 3] == -1) {
                                    if (data[base] == data[base + 1] && data[base + 1] == data[base + 2] && data[base + 2] == -1) {
                                        formatHeader.cells[k].bottomBorder.style = -2;
                                    } else {
                                        formatHeader.cells[k].bottomBorder.color = null;
                                    }
                                } else {
                                    formatHeader.cells[k].bottomBorder.color = ColorUtil.rgb(data[base] & 0xff, data[base + 1] & 0xff, data[base + 2] & 0xff);
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud61d':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            for (int k = 0; k < size / 4 && formatHeader.cells != null && k < formatHeader.cells.length; k++) {
                                int base = 4 * k + i_result;
                                if (data[base + 3] == -1) {
                                    if (data[base] == data[base + 1] && data[base + 1] == data[base + 2] && data[base + 2] == -1) {
                                        formatHeader.cells[k].rightBorder.style = -2;
                                    } else {
                                        formatHeader.cells[k].rightBorder.color = null;
                                    }
                                } else {
                                    formatHeader.cells[k].rightBorder.color = ColorUtil.rgb(data[base] & 0xff, data[base + 1] & 0xff, data[base + 2] & 0xff);
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud620':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            if (formatHeader.cells != null && formatHeader.cells.length != 0 && data[i_result] >= 0) {
                                byte first = data[i_result];
                                // The range is first..last-1, with last clamped to the cell count
                                // and first required to be non-negative.
                                byte last = (byte) (data[i_result + 1] <= formatHeader.cells.length ? (int) data[i_result + 1] : formatHeader.cells.length);
                                byte mask = data[i_result + 2];
                                Border border = Border.fromCode(EditorModel.toInt(data[i_result + 3], data[i_result + 4], data[i_result + 5], data[i_result + 6]), this.context);
                                Border diagonal = (Border) border.clone();
                                MathUtil.resolveBorder(border);
                                // Only the diagonal copy is normalized. The four sides keep the
                                // style as decoded.
                                normalizeStyle(diagonal);
                                MathUtil.resolveBorder(diagonal);
                                for (int k = first; k < last; k++) {
                                    // Mask bits: 1 top, 2 left, 4 bottom, 8 right, 0x10 down
                                    // diagonal, 0x20 up diagonal. Each cell gets its own clone.
                                    if ((mask & 1) != 0) {
                                        formatHeader.cells[k].topBorder = (Border) border.clone();
                                    }
                                    if ((mask & 2) != 0) {
                                        formatHeader.cells[k].leftBorder = (Border) border.clone();
                                    }
                                    if ((mask & 4) != 0) {
                                        formatHeader.cells[k].bottomBorder = (Border) border.clone();
                                    }
                                    if ((mask & 8) != 0) {
                                        formatHeader.cells[k].rightBorder = (Border) border.clone();
                                    }
                                    if ((mask & 0x10) != 0) {
                                        formatHeader.cells[k].diagonalDown = (Border) diagonal.clone();
                                    }
                                    if ((mask & 0x20) != 0) {
                                        formatHeader.cells[k].diagonalUp = (Border) diagonal.clone();
                                    }
                                }
                                i_result += size;
                                continue;
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud626':
                        i_result += 5;
                        continue;
                    case '\ud62a':
                        {
                            int size = data[i_result++] & 0xff;
                            i_result += size;
                            continue;
                        }
                    case '\ud62b':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            byte index = data[i_result];
                            byte mergeFlags = data[i_result + 1];
                            if (formatHeader.cells != null && index >= 0 && index < formatHeader.cells.length) {
                                formatHeader.cells[index].verticalMerged = (mergeFlags & 1) != 0;
                                formatHeader.cells[index].verticalMergeStart = (mergeFlags & 2) != 0;
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud62c':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            byte first = data[i_result];
                            byte last = data[i_result + 1];
                            byte align = data[i_result + 2];
                            // Vertical alignment applies to cells first..last-1, within both
                            // cellCount and the array.
                            if (formatHeader.cells != null && first >= 0 && last - 1 < formatHeader.cellCount && last <= formatHeader.cells.length) {
                                for (int k = first; k < last; k++) {
                                    formatHeader.cells[k].verticalAlign = align;
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud62f':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            if (formatHeader.cells != null && formatHeader.cells.length != 0 && data[i_result] >= 0) {
                                byte first = data[i_result];
                                byte last = (byte) (data[i_result + 1] <= formatHeader.cells.length ? (int) data[i_result + 1] : formatHeader.cells.length);
                                byte mask = data[i_result + 2];
                                Border border = Border.fromBytes(data, i_result + 3, this.context);
                                Border diagonal = (Border) border.clone();
                                MathUtil.resolveBorder(border);
                                normalizeStyle(diagonal);
                                MathUtil.resolveBorder(diagonal);
                                for (int k = first; k < last; k++) {
                                    if ((mask & 1) != 0) {
                                        formatHeader.cells[k].topBorder = (Border) border.clone();
                                    }
                                    if ((mask & 2) != 0) {
                                        formatHeader.cells[k].leftBorder = (Border) border.clone();
                                    }
                                    if ((mask & 4) != 0) {
                                        formatHeader.cells[k].bottomBorder = (Border) border.clone();
                                    }
                                    if ((mask & 8) != 0) {
                                        formatHeader.cells[k].rightBorder = (Border) border.clone();
                                    }
                                    if ((mask & 0x10) != 0) {
                                        formatHeader.cells[k].diagonalDown = (Border) diagonal.clone();
                                    }
                                    if ((mask & 0x20) != 0) {
                                        formatHeader.cells[k].diagonalUp = (Border) diagonal.clone();
                                    }
                                }
                                i_result += size;
                                continue;
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud632':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            int cell = data[i_result] & 0xff;
                            // The padding goes to cells first..last-1 on the sides in mask, using
                            // the same low four bits as the borders. It stops at the end of the
                            // cell array.
                            int mask = data[i_result + 2] & 0xff;
                            short padding = EditorModel.toShort(data[i_result + 4], data[i_result + 5]);
                            for (int remaining = data[i_result + 1] - data[i_result]; remaining > 0 && formatHeader.cells != null && cell < formatHeader.cells.length; remaining--, cell++) {
                                if ((mask & 1) != 0) {
                                    formatHeader.cells[cell].paddingTop = padding;
                                }
                                if ((mask & 2) != 0) {
                                    formatHeader.cells[cell].paddingLeft = padding;
                                }
                                if ((mask & 4) != 0) {
                                    formatHeader.cells[cell].paddingBottom = padding;
                                }
                                if ((mask & 8) != 0) {
                                    formatHeader.cells[cell].paddingRight = padding;
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud633':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            // Cell spacing is taken only from a 6-byte operand with these marker
                            // bytes. Anything else is skipped.
                            if (size == 6 && data[i_result + 2] == 15 && (data[i_result + 3] == 3 || data[i_result + 3] == 19)) {
                                formatHeader.cellSpacing = EditorModel.toShort(data[i_result + 4], data[i_result + 5]);
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud634':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            // Table padding is taken only from a 6-byte operand whose fourth byte
                            // is 3, using the same side mask as cell padding.
                            if (size == 6 && data[i_result + 3] == 3) {
                                int mask = data[i_result + 2] & 0xff;
                                short padding = EditorModel.toShort(data[i_result + 4], data[i_result + 5]);
                                if ((mask & 1) != 0) {
                                    formatHeader.paddingTop = padding;
                                }
                                if ((mask & 2) != 0) {
                                    formatHeader.paddingLeft = padding;
                                }
                                if ((mask & 4) != 0) {
                                    formatHeader.paddingBottom = padding;
                                }
                                if ((mask & 8) != 0) {
                                    formatHeader.paddingRight = padding;
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\ud660':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            formatHeader.shading = applyStyleBytes(data, i_result, 10);
                            i_result += size;
                            continue;
                        }
                    case '\ud662':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            // Each cell takes four style bytes, in the order top, left, bottom,
                            // right.
                            int count = size / 4;
                            if (formatHeader != null && formatHeader.cells != null) {
                                int limit = formatHeader.cells.length < count ? formatHeader.cells.length : count;
                                for (int k = 0; k < limit; k++) {
                                    formatHeader.cells[k].topBorder.style = (short) MathUtil.borderStyle(data[4 * k + i_result]);
                                    formatHeader.cells[k].leftBorder.style = (short) MathUtil.borderStyle(data[4 * k + i_result + 1]);
                                    formatHeader.cells[k].bottomBorder.style = (short) MathUtil.borderStyle(data[4 * k + i_result + 2]);
                                    formatHeader.cells[k].rightBorder.style = (short) MathUtil.borderStyle(data[4 * k + i_result + 3]);
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    case '\uf614':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.widthType = data[i_result];
                        formatHeader.width = EditorModel.toShort(data[i_result + 1], data[i_result + 2]);
                        i_result += 3;
                        continue;
                    case '\uf617':
                        i_result += 3;
                        continue;
                    case '\uf618':
                        i_result += 3;
                        continue;
                    case '\uf661':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            short value = EditorModel.toShort(data[i_result + 1], data[i_result + 2]);
                            if (controlMode && formatHeader.hasLeftOffset && value != formatHeader.leftOffset && formatHeader.bounds != null) {
                                int length = formatHeader.bounds.length;
                                for (int k = 0; k < length; k++) {
                                    formatHeader.bounds[k] += value - formatHeader.leftOffset;
                                }
                            }
                            formatHeader.leftOffset = value;
                            formatHeader.hasLeftOffset = true;
                            i_result += 3;
                            continue;
                        }
                    default:
                        // opOrigin gives the operand length for any opcode not handled above, so
                        // unknown opcodes are skipped rather than misread.
                        i_result += opOrigin(i_operator, data, i_result);
                        continue;
                }
                // frame position codes
                if (data[i_result] == 0) {
                    if (i_operator == '\u261b') {
                        zeroFramePositions++;
                    } else {
                        zeroTablePositions++;
                    }
                }
                target.frame = orNewBuffer(target.frame);
                // The top two bits give the vertical anchor and bits 4..5 the horizontal one. For
                // example, 0x90 gives vertical 2 and horizontal 1.
                target.frame.verticalAnchor = (byte) ((data[i_result] & 0xff) >>> 6);
                target.frame.positioned = true;
                target.frame.horizontalAnchor = (byte) ((data[i_result] & 0xff & 0x30) >>> 4);
                i_result++;
            }
            if (subRecordOffset >= 0 && formatHeader != null && formatHeader.cells != null && formatHeader.cells.length > 0) {
                readSubRecord(formatHeader, stream, subRecordOffset);
            }
            // A list with no level from this record takes the current level, clamped to 0..8, with
            // 0 for anything else.
            if (listId >= 0 && listLevel < 0) {
                listLevel = this.context.paraAttrs.getListLevel();
                if (listLevel < 0 || listLevel > 8) {
                    listLevel = 0;
                }
                this.context.paraAttrs.setListLevel(listLevel);
            }
            // For right-to-left paragraphs, indents given only in points and not through the
            // explicit opcodes are dropped. Logical alignment swaps 0 and 2. A physical alignment
            // is dropped when bidi came from the style rather than from this record.
            if (this.context.paraAttrs.getBidi() == 1) {
                if (leftIndentCharsSet == 0 && leftIndentSet != 0 && leftIndentExplicit == 0) {
                    leftIndentSet = 0;
                }
                if (rightIndentCharsSet == 0 && rightIndentSet != 0 && rightIndentExplicit == 0) {
                    rightIndentSet = 0;
                }
                if (logicalAlignment != 0) {
                    if (alignment == 0) {
                        alignment = 2;
                    } else if (alignment == 2) {
                        alignment = 0;
                    }
                } else if (bidiSeen == 0) {
                    alignmentSet = 0;
                }
            }
            if (alignmentSet != 0) {
                this.context.paraAttrs.setAlignment(alignment);
            }
            // At the end, a point right indent is applied only when the style has no right indent
            // of its own.
            if (rightIndentSet != 0 && rightIndentCharsSet == 0 && !styleHasRightIndent) {
                this.context.paraAttrs.setRightIndent(rightIndent);
            }
            int firstIndentApplied = 0;
            if (firstIndentSet != 0 && firstIndentCharsSet == 0) {
                // If the chars form was never seen and the style has its own first indent, the
                // point value is not used. Instead, for a listed paragraph whose style is in mode
                // 1, the style's indent is copied.
                if (firstIndentCharsSeen == 0 && styleHasFirstIndent) {
                    if (listApplied != 0 && this.layoutHelper.getFirstLineMode(fmt) == 1) {
                        firstIndentApplied = 1;
                        this.context.paraAttrs.setFirstLineMode(1);
                        this.context.paraAttrs.setFirstLineChars(this.layoutHelper.getFirstLineIndent(fmt));
                    }
                } else {
                    // Otherwise the sign picks the mode: 0 or more gives mode 1, negative gives
                    // mode 2.
                    if (firstIndent >= 0.0F) {
                        this.context.paraAttrs.setFirstLineMode(1);
                    } else {
                        this.context.paraAttrs.setFirstLineMode(2);
                    }
                    firstIndentApplied = 1;
                    this.context.paraAttrs.setFirstLineIndent(firstIndent);
                }
            } else if (firstIndentSet == 0 && firstIndentCharsSet == 0 && firstIndentCharsSeen != 0 && listApplied == 0 && styleHasFirstIndent) {
                firstIndentApplied = 1;
                this.context.paraAttrs.setFirstLineIndent(this.context.paraAttrs.getFirstLineChars() * computeTotalSize(this.context.paraAttrs));
            } else if (firstIndentSet == 0 && firstIndentCharsSeen == 0 && listApplied == 0 && listSeen != 0) {
                firstIndentApplied = 1;
                this.context.paraAttrs.setFirstLineIndent(0.0F);
            }
            // A point left indent is used only when the chars form was not set, and either the
            // chars operand was seen or the style has no left indent. In hanging mode 2 the
            // first-line chars value is subtracted, unless that value is chars-based.
            if (leftIndentSet != 0 && leftIndentCharsSet == 0 && (leftIndentCharsSeen != 0 || !styleHasLeftIndent)) {
                if (this.context.paraAttrs.getFirstLineMode() == 2) {
                    float firstIndentChars = this.context.paraAttrs.getFirstLineChars();
                    if (!this.context.paraAttrs.isFirstLineCharsBased()) {
                        this.context.paraAttrs.setLeftIndent(leftIndent - firstIndentChars);
                    } else if (Math.abs(leftIndent) > 0.0F) {
                        this.context.paraAttrs.setLeftIndent(0.0F);
                    }
                } else {
                    this.context.paraAttrs.setLeftIndent(leftIndent);
                }
            } else if (leftIndentCharsSet == 0 && !styleHasLeftIndent && (firstIndentApplied != 0 || firstIndentCharsSet != 0)) {
                int mode = this.context.paraAttrs.getFirstLineMode();
                if (listApplied != 0) {
                    float listIndent = 0.0F;
                    NumberFormat levelFormat = CharCodes.findLevelFormat(this.context.document, listId, listLevel);
                    if (levelFormat != null) {
                        listIndent = levelFormat.getIndent();
                    }
                    if (mode == 2) {
                        if (firstIndentApplied != 0) {
                            this.context.paraAttrs.setLeftIndent(listIndent + firstIndent);
                        } else {
                            this.context.paraAttrs.setLeftIndent(listIndent - this.context.paraAttrs.getFirstLineChars() * computeTotalSize(this.context.paraAttrs));
                        }
                    } else {
                        this.context.paraAttrs.setLeftIndent(listIndent);
                    }
                } else {
                    int styleMode = 0;
                    if (rowIndex >= 0 && rowIndex < this.context.styleSheet.count) {
                        styleMode = this.layoutHelper.getFirstLineMode(fmt);
                    }
                    if (firstIndentCharsSet != 0) {
                        if (styleMode == 2) {
                            this.context.paraAttrs.setLeftIndent(0.0F);
                        }
                    } else {
                        float leftIndentValue = this.context.paraAttrs.getLeftIndent();
                        if (styleMode == 2) {
                            this.context.paraAttrs.setLeftIndent(leftIndentValue + this.layoutHelper.getFirstLineIndent(fmt) + firstIndent);
                        } else if (mode == 2) {
                            this.context.paraAttrs.setLeftIndent(leftIndentValue + firstIndent);
                        }
                    }
                }
            } else if (listApplied == 0 && leftIndentCharsSeen != 0 && leftIndentCharsSet == 0 && styleHasLeftIndent) {
                this.context.paraAttrs.setLeftIndent(0.0F);
            }
            if (dirty) {
                flush(this.context.paraAttrs);
            }
            // A table with no explicit left offset starts from the first bound plus gapHalf. For
            // example, -108 + 108 gives 0.
            if (formatHeader != null && !formatHeader.hasLeftOffset && formatHeader.leftOffset == 0 && formatHeader.bounds != null) {
                formatHeader.leftOffset = formatHeader.bounds[0] + formatHeader.gapHalf;
            }
            if (formatHeader != null) {
                if (leftOffsetSet != 0 && formatHeader.cells != null && formatHeader.cells.length > 0 && formatHeader.cells[0] != null) {
                    float indent = 0.0F;
                    float padding;
                    // A padding of -1 means unset. The fallback order is cell 0, then the table,
                    // then gapHalf.
                    if (formatHeader.cells[0].paddingLeft != -1) {
                        padding = formatHeader.cells[0].paddingLeft;
                    } else if (formatHeader.paddingLeft != -1) {
                        padding = formatHeader.paddingLeft;
                    } else {
                        padding = formatHeader.gapHalf;
                    }
                    float borderWidth = 0.0F;
                    if (formatHeader.cells[0].leftBorder != null) {
                        borderWidth = formatHeader.cells[0].leftBorder.width;
                    } else if (formatHeader.borders != null && formatHeader.borders[1] != null) {
                        borderWidth = formatHeader.borders[1].width;
                    }
                    // Border widths are multiplied by 20, so 0.5 becomes 10, the unit used by the
                    // offsets.
                    float borderTwips = borderWidth * 20.0F;
                    // With cell spacing, both padding and border are added. Otherwise the larger
                    // of padding and half the border is added. For example, border 10 and padding
                    // 108 add 108.
                    if (formatHeader.cellSpacing != -1) {
                        formatHeader.leftOffset = (int) (formatHeader.leftOffset + padding);
                        formatHeader.leftOffset = (int) (formatHeader.leftOffset + borderTwips);
                    } else if ((int) borderTwips <= (int) padding * 2) {
                        formatHeader.leftOffset = (int) (formatHeader.leftOffset + padding);
                    } else {
                        formatHeader.leftOffset = (int) (formatHeader.leftOffset + borderTwips / 2.0F);
                    }
                }
                // Without table-level borders, every -1 cell border becomes -2.
                if (formatHeader.borders == null && formatHeader.cells != null) {
                    for (int k = 0; k < formatHeader.cellCount && k < formatHeader.cells.length; k++) {
                        if (formatHeader.cells[k].topBorder != null && formatHeader.cells[k].topBorder.style == -1) {
                            formatHeader.cells[k].topBorder.style = -2;
                        }
                        if (formatHeader.cells[k].leftBorder != null && formatHeader.cells[k].leftBorder.style == -1) {
                            formatHeader.cells[k].leftBorder.style = -2;
                        }
                        if (formatHeader.cells[k].bottomBorder != null && formatHeader.cells[k].bottomBorder.style == -1) {
                            formatHeader.cells[k].bottomBorder.style = -2;
                        }
                        if (formatHeader.cells[k].rightBorder != null && formatHeader.cells[k].rightBorder.style == -1) {
                            formatHeader.cells[k].rightBorder.style = -2;
                        }
                        if (formatHeader.cells[k].diagonalDown != null && formatHeader.cells[k].diagonalDown.style == -1) {
                            formatHeader.cells[k].diagonalDown.style = -2;
                        }
                        if (formatHeader.cells[k].diagonalUp != null && formatHeader.cells[k].diagonalUp.style == -1) {
                            formatHeader.cells[k].diagonalUp.style = -2;
                        }
                    }
                }
                if (formatHeader.mixedWidthTypes && formatHeader.autofit == 1) {
                    formatHeader.mixedWidthTypes = false;
                }
                if (zeroTablePositions >= 2) {
                    formatHeader.floating = false;
                }
                // The table format is attached only when some table operand created it. The frame
                // check below runs either way.
                target.table = formatHeader;
            }
            if (zeroFramePositions >= 2) {
                target.frame = null;
            }
            if (!isInCachedSheet) {
                // The attributes are copied into target and paraAttrs is cleared, so the next
                // record starts clean.
                target.attributes.load(this.context.paraAttrs.getAttributes());
                this.context.paraAttrs.reset();
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        // This runs after the catch too, so a record marked as in a table still gets an empty
        // table format even if parsing failed first.
        if (target.inTable && target.table == null) {
            target.table = this.context.newTableFormat();
        }
    }

    /**
     * True when there are cells for every counted cell and bounds for every cell edge, that is
     * cellCount+1 bounds.
     */
    private static boolean hasCellLayout(SheetData formatHeader) {
        return formatHeader.cells != null && formatHeader.bounds != null
                && formatHeader.cells.length >= formatHeader.cellCount
                && formatHeader.bounds.length > formatHeader.cellCount;
    }

    private void readSubRecord(SheetData formatHeader, RecordStream stream, int offset) {
        try {
            stream.seek(offset);
            int length = stream.readShort() & 0xffff;
            if (length != 0 && offset + length <= stream.length()) {
                if (this.buffer == null || length > this.buffer.length) {
                    this.buffer = new byte[length];
                }
                stream.read(this.buffer, 0, length);
                int idx_l = 0;
                while (true) {
                    if (idx_l >= length - 2) {
                        return;
                    }
                    char i_operator = EditorModel.toChar(this.buffer[idx_l++], this.buffer[idx_l++]);
                    switch (i_operator) {
                        case '\ud62f':
                            {
                                int size = this.buffer[idx_l++] & 0xff;
                                byte first = this.buffer[idx_l];
                                byte last = this.buffer[idx_l + 1];
                                byte mask = this.buffer[idx_l + 2];
                                Border border = Border.fromBytes(this.buffer, idx_l + 3, context);
                                Border diagonal = (Border) border.clone();
                                MathUtil.resolveBorder(border);
                                normalizeStyle(diagonal);
                                MathUtil.resolveBorder(diagonal);
                                // The range is first..last-1, stopping at the end of the cell
                                // array and skipped entirely for a negative first.
                                for (int k = first; k >= 0 && k < last && k < formatHeader.cells.length; k++) {
                                    if ((mask & 1) != 0) {
                                        formatHeader.cells[k].topBorder = (Border) border.clone();
                                    }
                                    if ((mask & 2) != 0) {
                                        formatHeader.cells[k].leftBorder = (Border) border.clone();
                                    }
                                    if ((mask & 4) != 0) {
                                        formatHeader.cells[k].bottomBorder = (Border) border.clone();
                                    }
                                    if ((mask & 8) != 0) {
                                        formatHeader.cells[k].rightBorder = (Border) border.clone();
                                    }
                                    if ((mask & 0x10) != 0) {
                                        formatHeader.cells[k].diagonalDown = (Border) diagonal.clone();
                                    }
                                    if ((mask & 0x20) != 0) {
                                        formatHeader.cells[k].diagonalUp = (Border) diagonal.clone();
                                    }
                                }
                                idx_l += size;
                                continue;
                            }
                        default:
                            idx_l += opOrigin(i_operator, this.buffer, idx_l);
                            continue;
                    }
                }
            }
            return;
        } catch (Exception e) {}
    }
}
