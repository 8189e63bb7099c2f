package app.codec;

import emo.commonkit.ColorUtil;
import emo.doors.ResourceLib;
import office.graphics.text.defaults.StyleDefaults;

import app.attr.DocAttrs;
import app.codec.common.AttrSet;
import app.codec.common.BorderMapper;
import app.codec.common.ByteUtil;
import app.common.CorruptDataException;
import app.core.util.DateUtil;
import app.log.ErrorLog;
import app.model.StyleIndexMap;
import app.editor.toolbar.EditorModel;
import app.editor.toolbar.MathUtil;
import app.editor.toolbar.ParagraphAttrs;
import app.format.ParagraphSettings;
import app.io.record.RecordStream;
import app.model.attr.TabStops;
import app.model.list.format.NumberFormat;
import app.text.model.StyleAttrs;
import app.text.paragraph.ParagraphHelper;
import app.word.binary.codec.PropertyDecoder;
import app.writer.core.text.CharCodes;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Decodes paragraph property records. Each record holds a style index followed by two-byte opcodes
 * with operands. The results go into the import context's paragraph attributes and into the
 * target's frame and table formats.
 *
 * 记录解析：解析字符属性记录并把样式写入样式构建器。
 *
 * Readers here share context.cachedSlot as scratch space. Each one loads it, sets values, writes
 * it back with toArray and clears it, so calls must not overlap and must leave it cleared.
 */
public class OpcodeParser extends PropertyDecoder {
    /**
     * Style index whose applied attributes are memoized in cachedSlotData. It starts at 0, so the
     * first bare record that uses style 0 fills the memo rather than reading it. Not to be
     * confused with context.cachedSlot, the scratch AttrSet used by the border and shading readers
     * further down.
     */
    private int cachedSlot;
    /**
     * toArray snapshot of target.attributes taken right after applying style cachedSlot;
     * decodeRecord loads it again for later records that carry only that style index. It is null
     * until the first such record and is cleared by reset().
     */
    private short[] cachedSlotData;
    /**
     * Last cell reference given to setCellRef by opcode 0x4a4f while the builder's cell kind is 0.
     * Together with cachedSegment it lets a repeat of the same reference restore a stored snapshot
     * instead of setting the reference again.
     */
    private int count;
    /**
     * styleBuilder snapshot taken right after setCellRef(count). parseRecord applies it to
     * out.format instead of a fresh snapshot when 0x4a4f restored it during that record and the
     * cell kind is then 1.
     */
    private short[] cachedSegment;
    /**
     * Number of list entries the list opcodes may use. While it is zero or less, opcodes 0x260a
     * and 0x460b set neither level nor list, and 0x460b compares its one-based list number against
     * it to choose between context.listIds and the last list of the context. reset() sets it back
     * to 0.
     */
    protected int count2;
    /**
     * Controls only whether parseRecord logs a caught exception; decodeRecord logs regardless.
     * reset() turns it back on.
     */
    public boolean enabled = true;

    /**
     * Takes the layout helper from the context's paragraph settings, so the context and its
     * paragraph settings must be ready before any record is decoded.
     */
    public OpcodeParser(ImportContext documentContext) {
        this.context = documentContext;
        layoutHelper = documentContext.paragraphSettings;
    }

    /**
     * Same as the six-argument writeFrame with no suffix, so the record is parsed as stored, with
     * its one-byte length.
     */
    protected void writeFrame(byte[] data, int offset, OutputState styleMap, StyleAttrs layoutTarget, RecordStream lineBuffer) {
        writeFrame(data, offset, null, styleMap, layoutTarget, lineBuffer);
    }

    /**
     * Parses a character-style record, optionally with extra opcode bytes appended. Without a
     * suffix the record goes straight to parseRecord with its one-byte length; with one, the
     * payload and the suffix are copied into a new array behind a two-byte length so parseRecord
     * reads it in its two-byte-length mode. With both data and suffix null nothing is parsed at
     * all.
     */
    protected void writeFrame(byte[] data, int offset, byte[] suffix, OutputState styleMap, StyleAttrs layoutTarget, RecordStream lineBuffer) {
        if (suffix == null) {
            if (data != null) {
                parseRecord(data, offset, false, styleMap, layoutTarget, false, lineBuffer);
            }
        } else {
            int suffixLength = suffix.length;
            byte[] combined;
            // No stored record: the suffix alone becomes the payload, so a 3-byte suffix gives a
            // 5-byte array whose header reads 3.
            if (data == null) {
                combined = new byte[2 + suffixLength];
                System.arraycopy(suffix, 0, combined, 2, suffixLength);
            } else {
                // The record's first byte is its payload length, read unsigned so lengths up to
                // 255 work.
                int dataLength = data[offset] & 0xff;
                combined = new byte[2 + dataLength + suffixLength];
                // Copies up to one byte more than the payload, bounded by what data holds after
                // the length byte and by the room in combined. That extra byte lands where the
                // suffix begins and is overwritten by the suffix copy below. Example: payload
                // length 3 and a 4-byte suffix give a 9-byte array, copyCount 4 when data holds
                // enough bytes, and a header of 7.
                int copyCount = Math.min(dataLength + 1, Math.min(data.length - offset - 1, combined.length - 2));
                if (copyCount > 0) {
                    System.arraycopy(data, offset + 1, combined, 2, copyCount);
                }
                // The suffix starts right after the declared payload, at index dataLength + 2,
                // replacing the extra byte copied above; if data held fewer bytes than it
                // declared, the gap before the suffix stays zero.
                System.arraycopy(suffix, 0, combined, dataLength + 2, suffixLength);
            }
            // Two-byte little-endian length header in front of the payload
            int payloadLength = combined.length - 2;
            combined[1] = (byte) (payloadLength >>> 8 & 0xff);
            combined[0] = (byte) (payloadLength & 0xff);
            // true selects parseRecord's two-byte length read, matching the header just written;
            // isPrefetch false makes parseRecord apply the result to styleMap.format and reset the
            // style builder.
            parseRecord(combined, 0, true, styleMap, layoutTarget, false, lineBuffer);
        }
    }

    /**
     * Decodes a paragraph record as stored, with its word-count length byte, by passing no suffix.
     */
    protected void writeSimpleFrame(byte[] data, int offset, RecordStream lineBuffer, ParagraphRecord sink) {
        writeAppendedFrame(data, offset, null, lineBuffer, sink);
    }

    /**
     * Decodes a paragraph record, optionally followed by extra opcode bytes. Without a suffix it
     * goes straight to decodeRecord in word-count mode; with one, the record body and the suffix
     * are copied behind a two-byte length and decodeRecord runs with controlMode true, which reads
     * that length as a short and also lets later table left-offset opcodes shift the column
     * bounds.
     */
    protected void writeAppendedFrame(byte[] data, int offset, byte[] suffix, RecordStream lineBuffer, ParagraphRecord sink) {
        if (suffix == null) {
            decodeRecord(data, offset, lineBuffer, false, sink, false);
        } else {
            int suffixLength = suffix.length;
            byte[] combined;
            if (data == null) {
                combined = new byte[2 + suffixLength];
                System.arraycopy(suffix, 0, combined, 2, suffixLength);
            } else {
                // Leading byte gives the length in 16-bit units; zero or less means a second length byte follows
                int copyLength = (data[offset++] & 0xff) * 2 - 1;
                int copyStart = offset;
                // Example: a leading byte of 3 gives 5 bytes starting right after it; a leading 0
                // gives -1, so the next byte b is read and the body is b * 2 bytes starting after
                // that second byte.
                if (copyLength <= 0) {
                    copyLength = offset < data.length ? (data[offset++] & 0xff) * 2 : 0;
                    copyStart = offset;
                }
                // When the declared body runs past the array, copyLast is clamped to the array's
                // last index; otherwise span equals copyLength.
                int copyEnd = offset + copyLength;
                int copyLast = data.length >= copyEnd ? copyEnd : data.length - 1;
                int span = Math.max(0, copyLast - copyStart);
                // The suffix is padded to an even length and the pad byte at the very end stays
                // zero. Example: copyLength 5 and a 3-byte suffix give 2 + 5 + 4 = 11 bytes, with
                // a payload length of 9 in the header.
                combined = new byte[2 + span + ((suffix.length & 1) == 0 ? suffix.length : suffix.length + 1)];
                // As in writeFrame, one byte past span may be copied; it sits at index span + 2
                // and is replaced by the first suffix byte.
                int copyCount = Math.min(span + 1, Math.min(data.length - copyStart, combined.length - 2));
                if (copyCount > 0) {
                    System.arraycopy(data, copyStart, combined, 2, copyCount);
                }
                System.arraycopy(suffix, 0, combined, span + 2, suffix.length);
            }
            // Two-byte little-endian length header in front of the payload
            int payloadLength = combined.length - 2;
            combined[1] = (byte) (payloadLength >>> 8 & 0xff);
            combined[0] = (byte) (payloadLength & 0xff);
            // controlMode true makes decodeRecord read the two-byte length written just above
            // instead of a word count.
            decodeRecord(combined, 0, lineBuffer, true, sink, false);
        }
    }

    /**
     * Decodes one paragraph record into target. The first two body bytes pick a style whose
     * attributes, frame and indent flags come from context.styleSheet; each opcode then updates
     * context.paraAttrs, local indent, alignment and list state, target.frame or a lazily made
     * table layout. After the loop the local state is resolved into indents, alignment and list
     * level, the table layout is finished and attached, and paraAttrs is moved into
     * target.attributes and reset. isInCachedSheet keeps the style already on paraAttrs and leaves
     * paraAttrs in place for the caller.
     */
    protected void decodeRecord(byte[] data, int offset, RecordStream stream, boolean controlMode, ParagraphRecord target, boolean isInCachedSheet) {
        try {
            // the record length is stored either as a word count or as a plain short
            int recordLength;
            if (!controlMode) {
                // Word-count form: a byte of 4 means 7 body bytes follow; a byte of 0 gives -1, so
                // the next byte b is read and b * 2 bytes follow it.
                recordLength = (data[offset++] & 0xff) * 2 - 1;
                if (recordLength <= 0) {
                    recordLength = (data[offset++] & 0xff) * 2;
                }
            } else {
                recordLength = EditorModel.toShort(data[offset++], data[offset++]);
            }
            // bodyEnd is an end index into data; the clamp keeps a declared length larger than the
            // array from reading past its end.
            int bodyEnd = offset + recordLength;
            if (bodyEnd > data.length) {
                bodyEnd = data.length;
            }
            // The style index is the first two body bytes and counts toward the record length. It
            // is read as a signed short, so values from 0x8000 up fail the range checks below.
            int rowIndex = EditorModel.toShort(data[offset++], data[offset++]);
            // The record holds only its style index, so no opcode loop runs.
            if (offset >= bodyEnd) {
                // In cached-sheet mode the record's own index is ignored: only the frame of the
                // style already on paraAttrs is copied, and target.attributes is left untouched.
                if (isInCachedSheet) {
                    int currentStyle = this.context.paraAttrs.getStyleIndex();
                    if (currentStyle >= 0 && currentStyle < this.context.styleSheet.count) {
                        target.frame = FunctionSource.copyOf(this.context.styleSheet.frames[currentStyle]);
                    }
                    return;
                }
                // An out-of-range index leaves target exactly as it was.
                if (rowIndex >= 0 && rowIndex < this.context.styleSheet.count) {
                    // Styles the style sheet does not define fall back to style 0.
                    if (!this.context.styleSheet.defined[rowIndex]) {
                        rowIndex = 0;
                    }
                    // Memo for runs of bare records with the same style: applying the style once
                    // and loading the stored array afterwards gives the same attributes at lower
                    // cost. Example: three bare records with style 5 apply style 5 once and load
                    // the array twice; a following bare record with style 6 applies style 6 and
                    // replaces the memo.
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
                    // usedStyles holds each style index at most once.
                    if (!this.context.styleSheet.usedStyles.contains(rowIndex)) {
                        this.context.styleSheet.usedStyles.add(rowIndex);
                    }
                    target.frame = FunctionSource.copyOf(this.context.styleSheet.frames[rowIndex]);
                }
                return;
            }
            // fmt is the style's attribute set; after the loop it supplies the style's first-line
            // mode and first-line indent.
            StyleAttrs fmt = null;
            // The int flags below are 0 or 1. A *Set flag means a direct indent (operand divided
            // by 20) was read; *Explicit means it came from 0x845d, 0x845e or 0x8460, which stops
            // a later 0x840e, 0x840f or 0x8411 from replacing it; *CharsSet means a nonzero
            // character-based value was read; *CharsSeen means the character opcode appeared at
            // all, even with 0.
            int reserved = 0;
            int listApplied = 0;
            int listSeen = 0;
            // listId and listLevel stay -1 until 0x460b or 0x260a sets them; a list that gets no
            // level is given one after the loop.
            int listId = -1;
            byte listLevel = -1;
            // alignment is written only when alignmentSet is 1. logicalAlignment marks that 0x2461
            // set it, which blocks 0x2403 for the rest of the record and, under bidi, swaps the
            // values 0 and 2.
            byte alignment = 0;
            // Records that 0x2441 appeared in this record; under bidi an alignment from 0x2403
            // survives only when it did.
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
            // Counts zero-valued frame position operands from 0x2423, 0x8418, 0x8419 and a zero
            // 0x261b position byte; two or more drop target.frame after the loop.
            byte zeroFramePositions = 0;
            int leftOffsetSet = 0;
            // Set by 0x3466 so that a 0x3403 later in the same record is ignored.
            int cantSplitSeen = 0;
            // Counts zero operands of 0x940e and 0x940f and a zero 0x360d position byte; two or
            // more clear the table's floating flag after the loop.
            int zeroTablePositions = 0;
            // Stream offset of a border sub-record named by 0x646b; it is read after the loop,
            // once the cells exist. -1 means none.
            int subRecordOffset = -1;
            // rowIndex is replaced by paraAttrs' style so that the post-loop style lookups use
            // that style; paraAttrs' style index itself is not reassigned.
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
                // Same fallback to style 0 as in the bare-record path; here the style also becomes
                // paraAttrs' style index before any opcode runs.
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
            // Table layout, created by orDefaultSheet only when a table opcode needs it. When it
            // stays null no layout is attached, except that a paragraph marked inTable gets a
            // fresh table format at the very end.
            SheetData formatHeader = null;
            int i_result = offset;
            // At least three bytes must remain, a two-byte opcode and one operand byte, so a
            // trailing opcode with nothing after it is not read. Most cases advance past their
            // whole operand even when they reject the value, which keeps the walk aligned on the
            // next opcode.
            while (i_result < bodyEnd - 2) {
                // Opcodes are read as chars, which are unsigned, so the case labels can be 16-bit
                // values such as 0xd608.
                char i_operator = EditorModel.toChar(data[i_result++], data[i_result++]);
                switch (i_operator) {
                    // Alignment codes 0 to 4 are kept and others ignored; once 0x2461 has run in
                    // this record, this opcode no longer changes the alignment.
                    case '\u2403':
                        {
                            byte value = data[i_result++];
                            if (logicalAlignment == 0 && value >= 0 && value < 5) {
                                alignmentSet = 1;
                                alignment = value;
                            }
                            continue;
                        }
                    // One-byte flags such as this one treat any nonzero byte as true.
                    case '\u2404':
                        this.context.paraAttrs.setSideBySide(data[i_result++] != 0);
                        continue;
                    case '\u2405':
                        this.context.paraAttrs.setKeepTogether(data[i_result++] != 0);
                        continue;
                    case '\u2406':
                        this.context.paraAttrs.setKeepWithNext(data[i_result++] != 0);
                        continue;
                    case '\u2407':
                        this.context.paraAttrs.setPageBreakBefore(data[i_result++] != 0);
                        continue;
                    case '\u240c':
                        this.context.paraAttrs.setSuppressLineNumbers(data[i_result++] != 0);
                        continue;
                    // Only a set low bit changes anything: it marks the paragraph as in a table
                    // and makes sure a table layout exists. A clear bit leaves inTable as it was.
                    case '\u2416':
                        if ((data[i_result++] & 1) == 1) {
                            target.inTable = true;
                            formatHeader = orDefaultSheet(formatHeader);
                        }
                        continue;
                    // Unlike 0x2416, a clear low bit resets rowEnd to false; 0x244c below does the
                    // same thing.
                    case '\u2417':
                        target.rowEnd = (data[i_result++] & 1) == 1;
                        continue;
                    // The wrap byte is stored only when the style or an earlier opcode gave a
                    // frame, but a zero byte counts toward zeroFramePositions either way.
                    case '\u2423':
                        if (target.frame != null) {
                            target.frame.wrap = data[i_result];
                        }
                        if (data[i_result] == 0) {
                            zeroFramePositions++;
                        }
                        i_result++;
                        continue;
                    case '\u242a':
                        this.context.paraAttrs.setSuppressAutoHyphens(data[i_result++] != 0);
                        continue;
                    // Locked only for a byte of exactly 1, not for any nonzero byte.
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
                    // Inverted flag: break-words is turned on by a zero byte.
                    case '\u2434':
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
                        // bidiSeen feeds the post-loop rule that keeps or drops an alignment read
                        // from 0x2403.
                        bidiSeen = 1;
                        this.context.paraAttrs.setBidi(data[i_result++] != 0 ? 1 : 0);
                        continue;
                    case '\u2447':
                        this.context.paraAttrs.setUsePageGridSettings(data[i_result++] != 0);
                        continue;
                    case '\u2448':
                        this.context.paraAttrs.setAdjustRight(data[i_result++] != 0);
                        continue;
                    // innerCell comes from the low bit of the byte and creates the table layout if
                    // needed.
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
                    // Same 0..4 range as 0x2403, but this value wins over any 0x2403 after it in
                    // the record and is mirrored under bidi.
                    case '\u2461':
                        {
                            byte value = data[i_result++];
                            if (value >= 0 && value < 5) {
                                alignmentSet = 1;
                                logicalAlignment = 1;
                                alignment = value;
                            }
                            continue;
                        }
                    // One operand byte that is not used.
                    case '\u2462':
                        i_result++;
                        continue;
                    case '\u246d':
                        this.context.paraAttrs.setContextualSpacing(data[i_result++] != 0);
                        continue;
                    // Levels 0 to 8 are stored both on paraAttrs and in listLevel, which stops the
                    // post-loop default from replacing them; nothing happens while count2 is zero
                    // or less.
                    case '\u260a':
                        {
                            byte value = data[i_result++];
                            if (value >= 0 && value < 9 && count2 > 0) {
                                listLevel = (byte) value;
                                this.context.paraAttrs.setListLevel(listLevel);
                            }
                            continue;
                        }
                    // Frame position byte, decoded after the switch.
                    case '\u261b':
                        break;
                    // The level is stored one higher than the byte, so 0 becomes level 1 and 8
                    // becomes 9. Anything outside 1..9 after the shift, such as a byte of -1 or 9,
                    // sets level 0.
                    case '\u2640':
                        {
                            int outlineLevel = data[i_result++] + 1;
                            if (outlineLevel > 0 && outlineLevel <= 9) {
                                this.context.paraAttrs.setOutlineLevel(outlineLevel);
                                continue;
                            }
                            this.context.paraAttrs.setOutlineLevel(0);
                            continue;
                        }
                    // Sets the shared dirty flag so flushIndexed runs after the loop; the operand
                    // byte is skipped. decodeRecord never clears the flag itself.
                    case '\u2664':
                        dirty = true;
                        i_result++;
                        continue;
                    // Honoured only when 0x3466 has not appeared earlier in this record and the
                    // file version is at most 108; a set low bit turns canSplit off. The byte is
                    // skipped either way.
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
                    // Only a byte of exactly 1 turns overlap off, creating a frame if the style
                    // had none.
                    case '\u3465':
                        if (data[i_result++] == 1) {
                            target.frame = orNewBuffer(target.frame);
                            target.frame.allowOverlap = false;
                        }
                        continue;
                    // A set low bit turns canSplit off; cantSplitSeen stops a later 0x3403 in the
                    // same record from acting.
                    case '\u3466':
                        cantSplitSeen = 1;
                        formatHeader = orDefaultSheet(formatHeader);
                        if ((data[i_result] & 1) == 1) {
                            formatHeader.canSplit = 0;
                        }
                        i_result++;
                        continue;
                    // Marks the table as floating, then breaks out of the switch to read the
                    // position byte; a zero byte there counts as a zero table position.
                    case '\u360d':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.floating = true;
                        break;
                    // autofit is read unsigned; a value of 1 clears mixedWidthTypes after the
                    // loop.
                    case '\u3615':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.autofit = data[i_result] & 0xff;
                        i_result++;
                        continue;
                    // Height uses sign and magnitude: the low 15 bits are the size and the top bit
                    // makes it negative, so 0x8190 gives -400. Zero turns autoHeight on. Nothing
                    // changes when no frame exists yet.
                    case '\u442b':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (target.frame != null) {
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
                    // The low three bits are the drop-cap type and bits 3 to 7 the line count, so
                    // 0x0A gives type 2 over 1 line.
                    case '\u442c':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (target.frame != null) {
                                target.frame.dropCapType = (byte) (value & 7);
                                target.frame.dropCapLines = (byte) ((value & 0xf8) >> 3);
                            }
                            continue;
                        }
                    // 17453 is 0x442D, this opcode, which selects readCellColors' two-byte palette
                    // form; readCellColors reads in place, so the pointer moves by 2 afterwards.
                    case '\u442d':
                        readCellColors(this.context.paraAttrs, data, i_result, 17453);
                        i_result += 2;
                        continue;
                    // Only values 0 to 4 are kept.
                    case '\u4439':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (value >= 0 && value < 5) {
                                this.context.paraAttrs.setFontAlignment(value);
                            }
                            continue;
                        }
                    // The low three bits are remapped 3 to 2, 5 to 1 and 1 to 3. The continue
                    // after each change keeps a value from being remapped twice, so 5 ends as 1,
                    // not 3.
                    case '\u443a':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (target.frame != null) {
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
                    // Nonzero values are hundredths of a character, so 150 gives 1.5. A zero
                    // instead sets the right indent to five times the current character value,
                    // unless attribute -326 is already set; 2.0 characters give 10.0.
                    case '\u4455':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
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
                    // leftIndentCharsSeen is set even for zero, which lets the indent rules after
                    // the loop tell a cleared value from an absent one; only nonzero values are
                    // stored, in hundredths, so 250 gives 2.5.
                    case '\u4456':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            leftIndentCharsSeen = 1;
                            if (value != 0) {
                                leftIndentCharsSet = 1;
                                this.context.paraAttrs.setLeftIndentChars(value / 100.0F);
                            }
                            continue;
                        }
                    // The sign picks the first-line mode, 1 for positive and 2 for negative, and
                    // the signed value is stored, so -200 gives mode 2 and -2.0. Zero only marks
                    // the opcode as seen.
                    case '\u4457':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            firstIndentCharsSeen = 1;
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
                    // Same pattern as 0x4455: nonzero values are hundredths of a line, and a zero
                    // sets the space before to five times the current line value unless attribute
                    // -324 is set.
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
                    // As 0x4458 for the space after, guarded by attribute -323.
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
                    // Restarts paraAttrs on a new style: everything earlier opcodes put on
                    // paraAttrs is discarded, while the local indent, alignment and list flags are
                    // kept. Unlike the record header, an undefined style is not replaced by 0, and
                    // an out-of-range index leaves paraAttrs just reset.
                    case '\u4600':
                        {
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
                    // List number, one-based. With count2 = 3: 2 picks context.listIds[1], 5 (past
                    // count2) picks the context's last list with level 0, and 0 or any negative
                    // value clears the list with -1. A value of 4095, or count2 <= 0, only marks
                    // listSeen.
                    case '\u460b':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            listSeen = 1;
                            if (value != 4095 && count2 > 0) {
                                int index = value - 1;
                                if (index >= count2) {
                                    listId = this.context.getListCount() - 1;
                                    this.context.paraAttrs.setListLevel((byte) 0);
                                } else if (index > -1) {
                                    listId = this.context.listIds[index];
                                } else {
                                    listId = -1;
                                }
                                // listApplied is set even when the list is cleared with -1;
                                // markListUsed runs only for a real list.
                                this.context.paraAttrs.setListId(listId);
                                listApplied = 1;
                                if (listId > -1) {
                                    MathUtil.markListUsed(this.context.usedLists, this.context.listDefinitions, listId);
                                }
                            }
                            continue;
                        }
                    // The table alignment is the low byte of the short.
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
                            // Operands are read by index, and the pointer moves past both bytes at
                            // the end of the case.
                            byte first = data[i_result];
                            byte last = data[i_result + 1];
                            // hasCellLayout guarantees both arrays cover cellCount before the
                            // slices are copied. Example: bounds [0,100,250,400] with first 1 and
                            // last 2 removes the 150-wide cell 1; bounds after it move left by
                            // 150, giving [0,100,250] and cellCount 2.
                            if (formatHeader != null && hasCellLayout(formatHeader) && first >= 0 && first <= last && last <= formatHeader.cellCount) {
                                short removedWidth = (short) (formatHeader.bounds[last] - formatHeader.bounds[first]);
                                CellFormat[] cells = new CellFormat[formatHeader.cellCount - (last - first)];
                                short[] bounds = new short[formatHeader.bounds.length - (last - first)];
                                System.arraycopy(formatHeader.cells, 0, cells, 0, first);
                                System.arraycopy(formatHeader.bounds, 0, bounds, 0, first + 1);
                                int length = formatHeader.bounds.length;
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
                    // Two shorts: the value and a rule flag. A negative value gives rule 4 with
                    // -value/20 and the flag is skipped, so -360 gives 18.0. A flag of 0 gives
                    // rule 3 with value/20. Otherwise 240, 360 and 480 map to rules 0, 1 and 2,
                    // and any other value to rule 5 with value/240, so 300 gives 1.25.
                    case '\u6412':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (value < 0) {
                                this.context.paraAttrs.setLineSpacingRule(4);
                                this.context.paraAttrs.setLineSpacing(-value / 20.0F);
                                i_result += 2;
                                continue;
                            }
                            if (EditorModel.toShort(data[i_result++], data[i_result++]) == 0) {
                                this.context.paraAttrs.setLineSpacingRule(3);
                                this.context.paraAttrs.setLineSpacing(value / 20.0F);
                                continue;
                            }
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
                    // Four-byte border form. Sides 1 to 4 also set that side's spacing in
                    // readFillStyle; side 5, used by 0x6428, sets none.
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
                    // Only the offset is kept here; the sub-record is read after the loop, when
                    // the cells it refers to exist.
                    case '\u646b':
                        subRecordOffset = EditorModel.toInt(data[i_result++], data[i_result++], data[i_result++], data[i_result++]);
                        continue;
                    case '\u6646':
                        // the remaining operands continue in a record stored elsewhere in the stream
                        try {
                            stream.seek(EditorModel.toInt(data[i_result++], data[i_result++], data[i_result++], data[i_result++]));
                            // A zero size leaves data as it was; the four offset bytes are already
                            // consumed, so parsing simply continues in the current record.
                            short papxSize = stream.readShort();
                            if (papxSize == 0) {
                                continue;
                            }
                            // The size is treated as unsigned 16 bits, so 0xFFFF gives 65535.
                            int size = papxSize >= 0 ? (int) papxSize : 0xffff & papxSize;
                            // The unread rest of the current record is appended after the fetched
                            // bytes, and parsing restarts at index 0 of this.buffer, which is
                            // reused when it is already large enough. Example: a size of 10 with 6
                            // bytes left gives a bodyEnd of 16.
                            int remaining = bodyEnd - i_result;
                            if (this.buffer == null || size + remaining > this.buffer.length) {
                                this.buffer = new byte[size + remaining];
                            }
                            stream.read(this.buffer, 0, size);
                            if (remaining > 0) {
                                System.arraycopy(data, i_result, this.buffer, size, remaining);
                            }
                            i_result = 0;
                            data = this.buffer;
                            int reset = 0;
                            bodyEnd = size + remaining;
                            continue;
                        } catch (IOException ex) {
                            // On a read failure the error is logged and parsing continues after
                            // the offset bytes, in the current data.
                            ErrorLog.log(ex);
                            continue;
                        }
                    // Depth comes from the first two of four operand bytes, read unsigned; a
                    // positive depth marks the paragraph as in a table.
                    case '\u6649':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.depth = 0xffff & EditorModel.toShort(data[i_result], data[i_result + 1]);
                        if (formatHeader.depth > 0) {
                            target.inTable = true;
                        }
                        i_result += 4;
                        continue;
                    // Values from 1 to AutoFormats.styleIds.length - 1 are replaced by their table
                    // entry; 0 and other values are kept as read. Bits 0x20, 0x40, 0x80 and 0x100
                    // of the second short set the four format flags.
                    case '\u740a':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            formatHeader.autoFormat = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (formatHeader.autoFormat > 0 && formatHeader.autoFormat < AutoFormats.styleIds.length) {
                                formatHeader.autoFormat = AutoFormats.styleIds[formatHeader.autoFormat];
                            }
                            short flags = EditorModel.toShort(data[i_result++], data[i_result++]);
                            formatHeader.formatHeadings = (flags & 0x20) != 0;
                            formatHeader.formatLastRow = (flags & 0x40) != 0;
                            formatHeader.formatFirstColumn = (flags & 0x80) != 0;
                            formatHeader.formatLastColumn = (flags & 0x100) != 0;
                            continue;
                        }
                    case '\u740c':
                        i_result += 4;
                        continue;
                    case '\u7621':
                        {
                            // inserts new cells at the given index
                            formatHeader = orDefaultSheet(formatHeader);
                            byte index = data[i_result];
                            byte inserted = data[i_result + 1];
                            short width = EditorModel.toShort(data[i_result + 2], data[i_result + 3]);
                            // Example: bounds [0,100,250] with index 1 and two new cells of width
                            // 50 become [0,100,150,200,350], so the new cells cover 100 to 200 and
                            // old cell 1 keeps its width of 150 from 200. Each new cell gets four
                            // blank borders with style -1.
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
                    // Gives cells first to last - 1 the same width and shifts every later bound by
                    // the change: bounds [0,100,250,400] with first 0, last 2 and width 120 become
                    // [0,120,240,390]. When first is past last the loop does nothing and the shift
                    // is 0.
                    case '\u7623':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            byte first = data[i_result];
                            byte last = data[i_result + 1];
                            short width = EditorModel.toShort(data[i_result + 2], data[i_result + 3]);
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
                    // Shading id from the two-byte form, stored on cells [first, last);
                    // applyStyleBytes returns -1 for a zero value or a pattern that maps to -1,
                    // and that -1 is stored as well.
                    case '\u7627':
                    case '\u7628':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            byte first = data[i_result];
                            byte last = data[i_result + 1];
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
                    // Divided by 20, so 720 gives 36.0; ignored once 0x845d has set the right
                    // indent earlier in this record.
                    case '\u840e':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (rightIndentExplicit == 0) {
                                rightIndentSet = 1;
                                rightIndent = value / 20.0F;
                            }
                            continue;
                        }
                    // As 0x840e for the left indent, yielding to 0x845e.
                    case '\u840f':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (leftIndentExplicit == 0) {
                                leftIndentSet = 1;
                                leftIndent = value / 20.0F;
                            }
                            continue;
                        }
                    // As 0x840e for the first-line indent, yielding to 0x8460; after the loop the
                    // sign of the value picks the first-line mode.
                    case '\u8411':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            if (firstIndentExplicit == 0) {
                                firstIndentSet = 1;
                                firstIndent = value / 20.0F;
                            }
                            continue;
                        }
                    // Marks the table as floating and falls through into 0x8418 with no break,
                    // sharing its left-position code; a zero value here counts as a table position
                    // rather than a frame position.
                    case '\u940e':
                        formatHeader = orDefaultSheet(formatHeader);
                        formatHeader.floating = true;
                    case '\u8418':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            target.frame = orNewBuffer(target.frame);
                            target.frame.left = (short) value;
                            if (value == 0) {
                                if (i_operator == '\u8418') {
                                    zeroFramePositions++;
                                    continue;
                                }
                                zeroTablePositions++;
                            }
                            continue;
                        }
                    // Same fall-through pattern as 0x940e, into the top position.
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
                    // An explicit width turns autoWidth off and creates a frame if needed.
                    case '\u841a':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            target.frame = orNewBuffer(target.frame);
                            target.frame.autoWidth = false;
                            target.frame.width = value;
                            continue;
                        }
                    // Distances are kept only when the style or an earlier opcode gave a frame.
                    case '\u842e':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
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
                    // The explicit variants always take their value, overriding a 0x840e, 0x840f
                    // or 0x8411 read earlier, and set the Explicit flag so later ones of those are
                    // ignored.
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
                    // Signed row height, read by index and then skipped.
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
                    // In controlMode a second left offset shifts every column bound by the
                    // difference, so 100 followed by 160 adds 60 to each bound. leftOffsetSet
                    // triggers the padding and border adjustment after the loop.
                    case '\u9601':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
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
                    // gapHalf also supplies the default left offset and the fallback padding after
                    // the loop.
                    case '\u9602':
                        {
                            short value = EditorModel.toShort(data[i_result++], data[i_result++]);
                            formatHeader = orDefaultSheet(formatHeader);
                            formatHeader.gapHalf = value;
                            continue;
                        }
                    // Divided by 20, so 240 gives 12.0.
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
                            // whether or not readPoints reads it all.
                            int size = data[i_result++] & 0xff;
                            readPoints(this.context.paraAttrs, data, i_result, false);
                            i_result += size;
                            continue;
                        }
                    // Same as 0xc60d, but true makes readPoints skip one more two-byte value after
                    // each deleted position.
                    case '\uc615':
                        {
                            int size = data[i_result++] & 0xff;
                            readPoints(this.context.paraAttrs, data, i_result, true);
                            i_result += size;
                            continue;
                        }
                    // 50765 is 0xC64D, this opcode, which selects readCellColors' RGB form.
                    case '\uc64d':
                        {
                            int size = data[i_result++] & 0xff;
                            readCellColors(this.context.paraAttrs, data, i_result, 50765);
                            i_result += size;
                            continue;
                        }
                    // The operand size doubles as readFillStyle's form selector: 4 reads the short
                    // form and any other size the RGB form.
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
                            // Only a 7-byte operand commits; other sizes are skipped unread.
                            if (size == 7) {
                                // commits the properties read so far and records the revision
                                if (listId >= 0 && listLevel < 0) {
                                    // Unlike the end of the record, where paraAttrs' current level
                                    // is used, a list without a level simply gets level 0 here.
                                    this.context.paraAttrs.setListLevel((byte) 0);
                                }
                                // The resolution that follows is the same one applied after the
                                // loop, so each revision mark splits the record into parts that
                                // are resolved separately.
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
                                if (rightIndentSet != 0 && rightIndentCharsSet == 0 && !styleHasRightIndent) {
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
                                // borderRuns is created here on first use and receives one
                                // attribute array per committed revision mark.
                                if (this.borderRuns == null) {
                                    this.borderRuns = new ArrayList<>();
                                }
                                this.borderRuns.add(this.context.paraAttrs.getAttributes());
                                // The 7-byte operand holds one skipped byte, a two-byte author
                                // index and a four-byte date. Unlike borderRuns, indexSetC and
                                // lineItems are not created here, so they must already exist when a
                                // revision mark is read.
                                i_result++;
                                short author = EditorModel.toShort(data[i_result++], data[i_result++]);
                                indexSetC.add(author);
                                int dateValue = EditorModel.toInt(data[i_result++], data[i_result++], data[i_result++], data[i_result++]);
                                if (this.context.calendar == null) {
                                    this.context.calendar = Calendar.getInstance();
                                }
                                // The date goes through MathUtil.toMillis with a calendar shared
                                // on the context and created on first use.
                                lineItems.add(Long.valueOf(MathUtil.toMillis(dateValue, this.context.calendar)));
                                // Clearing these flags keeps values before the mark from being
                                // applied again after the loop. The CharsSeen flags, bidiSeen, the
                                // indent values, the alignment value, listId and listLevel are
                                // kept.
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
                            i_result += size;
                            continue;
                        }
                    // One byte per cell, starting at cell 0; values 1 to 7 set the text direction
                    // and others are ignored. Only a table layout made by an earlier opcode is
                    // touched, because this case does not create one.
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
                    // Only a length byte of 24, six four-byte border codes, is decoded. An
                    // existing six-entry array is handed to recycleBorders and refilled in place;
                    // otherwise a new one is made.
                    case '\ud605':
                        if (data[i_result++] != 24) {
                            continue;
                        }
                        formatHeader = orDefaultSheet(formatHeader);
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
                            // size is unsigned 16 bits and counts the count byte, the bounds and
                            // the descriptions.
                            formatHeader = orDefaultSheet(formatHeader);
                            // cellCount is a signed byte; outside 0 to 63 a CorruptDataException
                            // is thrown, which the outer catch logs, ending the record.
                            formatHeader.cellCount = data[i_result++];
                            if (formatHeader.cellCount >= 0 && formatHeader.cellCount <= 63) {
                                if (formatHeader.bounds == null || formatHeader.bounds.length != formatHeader.cellCount + 1) {
                                    formatHeader.bounds = new short[formatHeader.cellCount + 1];
                                }
                                int unsorted = 0;
                                // Bounds are cellCount + 1 shorts; if any is smaller than the one
                                // before it, the whole array is sorted.
                                for (int k = 0; k < formatHeader.cellCount + 1; k++) {
                                    formatHeader.bounds[k] = EditorModel.toShort(data[i_result++], data[i_result++]);
                                    if (unsorted == 0 && k > 0 && formatHeader.bounds[k] < formatHeader.bounds[k - 1]) {
                                        unsorted = 1;
                                    }
                                }
                                if (unsorted != 0) {
                                    Arrays.sort(formatHeader.bounds);
                                }
                                // No room for descriptions: size then covers only the count byte
                                // and the bounds, so for 2 cells a size of 7 passes (7 - 4 <= 4).
                                // Default cells with widths from the bounds are built only when
                                // the current array is missing or sized wrongly.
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
                                // Descriptions are present: the cell array is reused when its
                                // length already matches, so cells left without a description keep
                                // their earlier entries.
                                if (formatHeader.cells == null || formatHeader.cells.length != formatHeader.cellCount) {
                                    formatHeader.cells = new CellFormat[formatHeader.cellCount];
                                }
                                // Bytes left for 20-byte descriptions. With 2 cells, a size of 47
                                // leaves 40 and both cells are read; a size of 27 leaves 20 and
                                // only cell 0 is.
                                int remaining = size - (1 + (formatHeader.cellCount + 1) * 2);
                                int widthType = 0;
                                int filled = 0;
                                for (int k = 0; k < formatHeader.cellCount; k++) {
                                    if (remaining >= 20) {
                                        // readFormat also stores the cell into cells[k]. widthType
                                        // remembers the first nonzero width type, and a different
                                        // one later sets mixedWidthTypes.
                                        formatHeader.cells[k] = readFormat(formatHeader, k, data, i_result);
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
                                // Once any cell was filled in, all widths are recomputed from the
                                // bounds with width type 3, replacing widths taken from the
                                // descriptions.
                                if (filled != 0 && formatHeader.bounds != null && formatHeader.cellCount < formatHeader.bounds.length) {
                                    for (int k = 0; k < formatHeader.cellCount; k++) {
                                        formatHeader.cells[k].widthType = 3;
                                        formatHeader.cells[k].width = formatHeader.bounds[k + 1] - formatHeader.bounds[k];
                                    }
                                }
                                continue;
                            }
                            throw new CorruptDataException(0);
                        }
                    // Two bytes per cell starting at cell 0, for as many cells as both size/2 and
                    // the cell array allow.
                    case '\ud609':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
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
                    // Ten-byte shadings for cells from index 44 on: a size of 30 covers cells 44
                    // to 46, as far as they exist.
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
                    // Ten-byte shadings starting at cell 0.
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
                    // Eight bytes per table border: three RGB bytes, a flag that keeps the color
                    // only when zero, then a four-byte border code. At most six entries are read,
                    // in array order; entries past size/8 are not assigned here.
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
                    // Ten-byte shadings starting at cell 22: a 20-byte operand covers cells 22 and
                    // 23 when the array has more than 23 cells.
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
                    // Four bytes per cell for the top border color: three RGB bytes and a flag. A
                    // flag of 0xFF (-1) with all three color bytes 0xFF gives style -2; a 0xFF
                    // flag otherwise clears the color; any other flag sets the RGB color. Each
                    // cell must already have its border objects.
                    case '\ud61a':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            for (int k = 0; k < size / 4 && formatHeader.cells != null && k < formatHeader.cells.length; k++) {
                                int base = 4 * k + i_result;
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
                    // Same four-byte layout as 0xd61a, for the left border; 0xd61c and 0xd61d
                    // below do the same for the bottom and right borders.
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
                    // first must be non-negative, and last is clamped to the cell count. Mask bits
                    // pick the sides: 1 top, 2 left, 4 bottom, 8 right, 0x10 and 0x20 the two
                    // diagonals, so 0x05 sets top and bottom. Each cell gets its own clone, and
                    // the diagonal copy passes through normalizeStyle before resolution.
                    case '\ud620':
                        {
                            int size = data[i_result++] & 0xff;
                            formatHeader = orDefaultSheet(formatHeader);
                            if (formatHeader.cells != null && formatHeader.cells.length != 0 && data[i_result] >= 0) {
                                byte first = data[i_result];
                                byte last = (byte) (data[i_result + 1] <= formatHeader.cells.length ? (int) data[i_result + 1] : formatHeader.cells.length);
                                byte mask = data[i_result + 2];
                                Border border = Border.fromCode(EditorModel.toInt(data[i_result + 3], data[i_result + 4], data[i_result + 5], data[i_result + 6]), this.context);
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
                    // Fixed five-byte operand with no length byte.
                    case '\ud626':
                        i_result += 5;
                        continue;
                    case '\ud62a':
                        {
                            int size = data[i_result++] & 0xff;
                            i_result += size;
                            continue;
                        }
                    // Bit 1 of the flags byte marks the cell as vertically merged and bit 2 as the
                    // start of the merge; the index must fall inside the cell array.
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
                    // Sets the vertical alignment byte on cells [first, last), only when last
                    // stays within both cellCount and the cell array.
                    case '\ud62c':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            byte first = data[i_result];
                            byte last = data[i_result + 1];
                            byte align = data[i_result + 2];
                            if (formatHeader.cells != null && first >= 0 && last - 1 < formatHeader.cellCount && last <= formatHeader.cells.length) {
                                for (int k = first; k < last; k++) {
                                    formatHeader.cells[k].verticalAlign = align;
                                }
                            }
                            i_result += size;
                            continue;
                        }
                    // Same as 0xd620, but the border is read from raw bytes by Border.fromBytes
                    // instead of a four-byte code; readSubRecord decodes this opcode the same way.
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
                    // Per-cell padding for cells first to last - 1, using the same side mask as
                    // the table-level 0xd634; first 1, last 3 and mask 0x0A set left and right
                    // padding on cells 1 and 2. The padding is the short at bytes 4 and 5.
                    case '\ud632':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            int cell = data[i_result] & 0xff;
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
                    // cellSpacing is taken only from a 6-byte operand whose byte 2 is 15 and byte
                    // 3 is 3 or 19; other operands are skipped.
                    case '\ud633':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            if (size == 6 && data[i_result + 2] == 15 && (data[i_result + 3] == 3 || data[i_result + 3] == 19)) {
                                formatHeader.cellSpacing = EditorModel.toShort(data[i_result + 4], data[i_result + 5]);
                            }
                            i_result += size;
                            continue;
                        }
                    // Table padding from a 6-byte operand whose byte 3 is 3; mask bits 1, 2, 4 and
                    // 8 select top, left, bottom and right.
                    case '\ud634':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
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
                    // Read as the ten-byte form whatever the size byte says; the pointer still
                    // moves by size.
                    case '\ud660':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
                            formatHeader.shading = applyStyleBytes(data, i_result, 10);
                            i_result += size;
                            continue;
                        }
                    // Four style bytes per cell, in top, left, bottom, right order, converted by
                    // MathUtil.borderStyle, for the smaller of size/4 and the cell count.
                    case '\ud662':
                        {
                            formatHeader = orDefaultSheet(formatHeader);
                            int size = data[i_result++] & 0xff;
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
                    // Three bytes: the width type, then a signed width short.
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
                    // Like 0x9601, but with the short at bytes 1 and 2 of a 3-byte operand and
                    // without setting leftOffsetSet, so no padding or border adjustment follows.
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
                        // getOperandLength gives the operand length for any opcode not handled above, so
                        // unknown opcodes are skipped rather than misread.
                        i_result += getOperandLength(i_operator, data, i_result);
                        continue;
                }
                // frame position codes
                if (data[i_result] == 0) {
                    // Only 0x261b and 0x360d leave the switch with break and reach this code. A
                    // zero byte counts toward dropping the frame for 0x261b and toward clearing
                    // the table's floating flag for 0x360d.
                    if (i_operator == '\u261b') {
                        zeroFramePositions++;
                    } else {
                        zeroTablePositions++;
                    }
                }
                // The top two bits give the vertical anchor and bits 4 and 5 the horizontal one,
                // so 0x60 gives vertical 1 and horizontal 2.
                target.frame = orNewBuffer(target.frame);
                target.frame.verticalAnchor = (byte) ((data[i_result] & 0xff) >>> 6);
                target.frame.positioned = true;
                target.frame.horizontalAnchor = (byte) ((data[i_result] & 0xff & 0x30) >>> 4);
                i_result++;
            }
            // The sub-record only adds borders to existing cells, so it is skipped when the record
            // built none.
            if (subRecordOffset >= 0 && formatHeader != null && formatHeader.cells != null && formatHeader.cells.length > 0) {
                readSubRecord(formatHeader, stream, subRecordOffset);
            }
            // A list without a level from 0x260a takes paraAttrs' current level, and anything
            // outside 0 to 8 becomes 0.
            if (listId >= 0 && listLevel < 0) {
                listLevel = this.context.paraAttrs.getListLevel();
                if (listLevel < 0 || listLevel > 8) {
                    listLevel = 0;
                }
                this.context.paraAttrs.setListLevel(listLevel);
            }
            // Right-to-left paragraphs: direct left and right indents that came only from 0x840f
            // and 0x840e are dropped; an alignment from 0x2461 swaps 0 and 2, so 0 becomes 2; and
            // an alignment from 0x2403 is dropped unless 0x2441 appeared in this record.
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
            // The direct right indent is applied only when no nonzero character value was read and
            // the style has no right indent of its own.
            if (rightIndentSet != 0 && rightIndentCharsSet == 0 && !styleHasRightIndent) {
                this.context.paraAttrs.setRightIndent(rightIndent);
            }
            // First-line resolution. With a direct value and no character value: when the style
            // has a first-line indent and no character opcode appeared, the direct value is
            // dropped, and only with an applied list and style mode 1 is the style's indent
            // copied; otherwise the sign picks mode 1 or 2, so -18.0 gives mode 2. Without a
            // direct value, a zero character opcode under a style indent and no list recomputes
            // the indent from the character count, and a list opcode that applied nothing sets 0.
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
                // Characters times computeTotalSize, so 2.0 characters at a size of 14 give 28.0.
                this.context.paraAttrs.setFirstLineIndent(this.context.paraAttrs.getFirstLineChars() * computeTotalSize(this.context.paraAttrs));
            } else if (firstIndentSet == 0 && firstIndentCharsSeen == 0 && listApplied == 0 && listSeen != 0) {
                firstIndentApplied = 1;
                this.context.paraAttrs.setFirstLineIndent(0.0F);
            }
            // Left-indent resolution. A direct value with no character value is used when a
            // character opcode appeared or the style has no left indent. In hanging mode 2 it is
            // reduced by getFirstLineChars() when that value is not character based, so 36.0 less
            // 18.0 gives 18.0; when it is character based, a nonzero direct value becomes 0.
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
                // No direct left value: when the style has no left indent and a first-line indent
                // was applied here, the left indent follows from the list level's indent or from
                // the style. Example with a list: a level indent of 36.0 in mode 2 with
                // firstIndent -18.0 gives 18.0; without a level format the list indent is 0.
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
                    // Without a list: a character first-line value under a hanging style clears
                    // the left indent; otherwise the current left indent grows by the style's
                    // first-line indent plus firstIndent when the style is hanging, or by
                    // firstIndent alone when only the paragraph is.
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
                // A zero character left value with no list cancels the style's left indent.
                this.context.paraAttrs.setLeftIndent(0.0F);
            }
            // flushIndexed runs whenever the shared dirty flag is set; decodeRecord itself never
            // clears that flag.
            if (dirty) {
                flushIndexed(this.context.paraAttrs);
            }
            // With no explicit offset, the table's left offset defaults to the first bound plus
            // gapHalf, so -108 and 108 give 0.
            if (formatHeader != null && !formatHeader.hasLeftOffset && formatHeader.leftOffset == 0 && formatHeader.bounds != null) {
                formatHeader.leftOffset = formatHeader.bounds[0] + formatHeader.gapHalf;
            }
            if (formatHeader != null) {
                // After 0x9601 the left offset moves past cell 0's left padding and border.
                // Padding comes from cell 0, else from the table, else gapHalf, where -1 means
                // unset; the border width comes from cell 0's left border, else table border 1,
                // and is multiplied by 20.
                if (leftOffsetSet != 0 && formatHeader.cells != null && formatHeader.cells.length > 0 && formatHeader.cells[0] != null) {
                    float indent = 0.0F;
                    float padding;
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
                    float borderTwips = borderWidth * 20.0F;
                    // With cell spacing, padding and border are both added; otherwise padding is
                    // added when the border is at most twice the padding, else half the border.
                    // Example without spacing: offset 0, padding 108 and border width 0.5 give 10
                    // <= 216, so the offset becomes 108.
                    if (formatHeader.cellSpacing != -1) {
                        formatHeader.leftOffset = (int) (formatHeader.leftOffset + padding);
                        formatHeader.leftOffset = (int) (formatHeader.leftOffset + borderTwips);
                    } else if ((int) borderTwips <= (int) padding * 2) {
                        formatHeader.leftOffset = (int) (formatHeader.leftOffset + padding);
                    } else {
                        formatHeader.leftOffset = (int) (formatHeader.leftOffset + borderTwips / 2.0F);
                    }
                }
                // Without table-level borders, cell sides still at style -1 become -2.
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
                // Two zero positions from 0x940e, 0x940f or 0x360d mark the table as not floating.
                if (zeroTablePositions >= 2) {
                    formatHeader.floating = false;
                }
                target.table = formatHeader;
            }
            // Two zero values among the frame position opcodes drop the frame entirely, including
            // one copied from the style.
            if (zeroFramePositions >= 2) {
                target.frame = null;
            }
            // Moves the decoded attributes into target and resets paraAttrs for the next record;
            // in cached-sheet mode paraAttrs is left for the caller.
            if (!isInCachedSheet) {
                target.attributes.load(this.context.paraAttrs.getAttributes());
                this.context.paraAttrs.reset();
            }
        } catch (Exception e) {
            // Any exception, including CorruptDataException and an index past the array on a
            // truncated operand, is logged; the rest of the resolution, the move into target and
            // the paraAttrs reset are then skipped.
            ErrorLog.log(e);
        }
        // Outside the try, so a paragraph marked as in a table ends with a table format even after
        // an exception.
        if (target.inTable && target.table == null) {
            target.table = this.context.newTableFormat();
        }
    }

    /**
     * True when cells and bounds can hold cellCount cells, with bounds having at least cellCount +
     * 1 entries; 0x5622 and 0x7621 check this before copying slices of both arrays.
     */
    private static boolean hasCellLayout(SheetData formatHeader) {
        return formatHeader.cells != null && formatHeader.bounds != null
                && formatHeader.cells.length >= formatHeader.cellCount
                && formatHeader.bounds.length > formatHeader.cellCount;
    }

    /**
     * Reads an out-of-line record of cell border opcodes at offset and applies it to
     * formatHeader's cells. Only 0xd62f is decoded; every other opcode is skipped by
     * getOperandLength. It reuses this.buffer, which is free again because decodeRecord calls this
     * only after its loop, even if that loop had switched data to this.buffer. Exceptions are
     * dropped without logging.
     */
    private void readSubRecord(SheetData formatHeader, RecordStream stream, int offset) {
        try {
            stream.seek(offset);
            int length = stream.readShort() & 0xffff;
            // The record needs a nonzero unsigned length with offset + length inside the stream;
            // otherwise nothing is read.
            if (length != 0 && offset + length <= stream.length()) {
                if (this.buffer == null || length > this.buffer.length) {
                    this.buffer = new byte[length];
                }
                stream.read(this.buffer, 0, length);
                int idx_l = 0;
                while (true) {
                    // Same three-byte minimum as the main loop: an opcode plus at least one
                    // operand byte.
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
                                // Each index is checked against 0, last and the cell array before
                                // use, so a bad range only shortens the loop.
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
                            idx_l += getOperandLength(i_operator, this.buffer, idx_l);
                            continue;
                    }
                }
            }
            return;
        } catch (Exception e) {}
    }

	/**
	 * Parses a property record into context.styleBuilder and out. isDryRun chooses a two-byte
	 * length instead of one byte; isPrefetch leaves the built style in the builder instead of
	 * applying it to out.format and resetting it, and also skips format lookups by 0x4a30.
	 * baseStyle is the style that the toggling opcodes flip against, and decoder supplies records
	 * continued elsewhere.
	 */
	protected void parseRecord(byte[] bytes, int pos, boolean isDryRun, OutputState out, StyleAttrs baseStyle, boolean isPrefetch, RecordStream decoder) {
		try {
			int length;
			if (!isDryRun) {
				length = bytes[pos++] & 255;
			} else {
				length = EditorModel.readShort(bytes[pos++], bytes[pos++]);
			}

			// length becomes an end index; an empty payload returns at once without applying
			// anything to out.
			length += pos;
			if (pos >= length) {
				return;
			}
			// Clamped so that a declared length past the array stops at its end.
			if (length > bytes.length) {
				length = bytes.length;
			}

			// externalHandled and secondaryStyle are set by 0x4a30; toggles after it flip against
			// the difference between that style and baseStyle. segmentRestored records that 0x4a4f
			// restored cachedSegment in this record.
			boolean externalHandled = false;
			StyleAttrs secondaryStyle = null;
			boolean segmentRestored = false;
			int offsetStart = pos;

			while (true) {
				// Same three-byte minimum as decodeRecord. The end step lives inside the loop, so
				// it is skipped when an exception leaves the loop.
				if (offsetStart >= length - 2) {
					// flushAll runs when any of the three shared flags is set; parseRecord never
					// clears them itself.
					if (dirty || closed || hasKeysB) {
						flushAll(context.styleBuilder);
					}

					// Not prefetching: out.format gets the restored cell snapshot when 0x4a4f
					// restored one and the cell kind is 1, and a fresh snapshot otherwise; the
					// builder is then reset for the next record.
					if (!isPrefetch) {
						if (segmentRestored && context.styleBuilder.getCellKind() == 1) {
							out.format.apply(cachedSegment);
						} else {
							out.format.apply(context.styleBuilder.snapshot());
						}

						context.styleBuilder.reset();
					}
					return;
				}

				char opcode = EditorModel.readChar(bytes[offsetStart++], bytes[offsetStart++]);
				switch (opcode) {
				// This flag, like 0x0801 and 0x2a83, sets a shared field that decides the flushAll
				// at the end; its byte is skipped.
				case 0x0800: {
					closed = true;
					offsetStart++; // skip
					break;
				}
				case 0x0801: {
					dirty = true;
					offsetStart++;
					break;
				}
				// Direct diagonal flag from the low bit; 0x083c below is the toggling form.
				case 0x0802:
					context.styleBuilder.setDiagonal((bytes[offsetStart++] & 1) == 1);
					break;
				// Toggle byte: a value from 0 to 127 sets the flag to value > 0. A negative byte
				// XORs its low bit with the inherited flag, which is baseStyle's, or after 0x4a30
				// the XOR of the format's flag and baseStyle's. Example with a bold base and no
				// format: 0x81 gives false and 0x80 keeps true; with a bold format as well,
				// inherited is false and 0x81 gives true. The later toggles follow the same rule.
				case 0x0835: {
					byte b = bytes[offsetStart++];
					if (b < 0) { // 表示这个样式是继承自段落样式的
						boolean inherited = externalHandled
								? this.layoutHelper.isBold(secondaryStyle) ^ this.layoutHelper.isBold(baseStyle)
								: this.layoutHelper.isBold(baseStyle);
						context.styleBuilder.setBold((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setBold(b > 0);
					break;
				}
				case 0x0836: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isItalic(secondaryStyle) ^ this.layoutHelper.isItalic(baseStyle)
								: this.layoutHelper.isItalic(baseStyle);
						context.styleBuilder.setItalic((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setItalic(b > 0);
					break;
				}
				// Horizontal align 1 is one value of a shared field rather than a flag, so the
				// toggle computes on or off and writes 1 or 0.
				case 0x0837: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? (this.layoutHelper.getHorizontalAlign(secondaryStyle) == 1)
										^ (this.layoutHelper.getHorizontalAlign(baseStyle) == 1)
								: this.layoutHelper.getHorizontalAlign(baseStyle) == 1;
						if ((b & 1) == 1 ^ inherited) {
							context.styleBuilder.setHorizontalAlign(1);
						} else if (context.styleBuilder.getHorizontalAlign() != 2) {
							context.styleBuilder.setHorizontalAlign(0);
						}
						break;
					}
					// Like the toggle above, clearing leaves a 2 set by 0x2a53 in place.
					if (b > 0) {
						context.styleBuilder.setHorizontalAlign(1);
					} else if (context.styleBuilder.getHorizontalAlign() != 2) {
						context.styleBuilder.setHorizontalAlign(0);
					}
					break;
				}
				case 0x0838: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.hasTopBorder(secondaryStyle) ^ this.layoutHelper.hasTopBorder(baseStyle)
								: this.layoutHelper.hasTopBorder(baseStyle);
						context.styleBuilder.setTopBorder((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setTopBorder(b > 0);
					break;
				}
				case 0x0839: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.hasBottomBorder(secondaryStyle) ^ this.layoutHelper.hasBottomBorder(baseStyle)
								: this.layoutHelper.hasBottomBorder(baseStyle);
						context.styleBuilder.setBottomBorder((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setBottomBorder(b > 0);
					break;
				}
				// Vertical align 1 and 2 share one field: each opcode clears it to 0 only when it
				// does not hold the other one's value, so a 2 from 0x083b survives a later 0x083a
				// of 0.
				case 0x083a: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? (this.layoutHelper.getVerticalAlign(secondaryStyle) == 1)
										^ (this.layoutHelper.getVerticalAlign(baseStyle) == 1)
								: this.layoutHelper.getVerticalAlign(baseStyle) == 1;
						if ((b & 1) == 1 ^ inherited) {
							context.styleBuilder.setVerticalAlign(1);
						} else if (context.styleBuilder.getVerticalAlign() != 2) {
							context.styleBuilder.setVerticalAlign(0);
						}
						break;
					}
					if (b > 0) {
						context.styleBuilder.setVerticalAlign(1);
					} else if (context.styleBuilder.getVerticalAlign() != 2) {
						context.styleBuilder.setVerticalAlign(0);
					}
					break;
				}
				case 0x083b: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? (this.layoutHelper.getVerticalAlign(secondaryStyle) == 2)
										^ (this.layoutHelper.getVerticalAlign(baseStyle) == 2)
								: this.layoutHelper.getVerticalAlign(baseStyle) == 2;
						if ((b & 1) == 1 ^ inherited) {
							context.styleBuilder.setVerticalAlign(2);
						} else if (context.styleBuilder.getVerticalAlign() != 1) {
							context.styleBuilder.setVerticalAlign(0);
						}
						break;
					}
					if (b > 0) {
						context.styleBuilder.setVerticalAlign(2);
					} else if (context.styleBuilder.getVerticalAlign() != 1) {
						context.styleBuilder.setVerticalAlign(0);
					}
					break;
				}
				case 0x083c: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.hasDiagonal(secondaryStyle) ^ this.layoutHelper.hasDiagonal(baseStyle)
								: this.layoutHelper.hasDiagonal(baseStyle);
						context.styleBuilder.setDiagonal((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setDiagonal(b > 0);
					break;
				}
				case 0x0854: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isShrink(secondaryStyle) ^ this.layoutHelper.isShrink(baseStyle)
								: this.layoutHelper.isShrink(baseStyle);
						context.styleBuilder.setShrink((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setShrink(b > 0);
					break;
				}
				// Stored on out, not in the builder; any nonzero byte gives true.
				case 0x0855:
					out.valueUint8 = bytes[offsetStart++] != 0;
					break;
				case 0x0858: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isWrap(secondaryStyle) ^ this.layoutHelper.isWrap(baseStyle)
								: this.layoutHelper.isWrap(baseStyle);
						context.styleBuilder.setWrap((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setWrap(b > 0);
					break;
				}
				// Any nonzero byte gives direction 1.
				case 0x085a:
					context.styleBuilder.setDirection(bytes[offsetStart++] != 0 ? 1 : 0);
					break;
				case 0x085c: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isComplexBold(secondaryStyle) ^ this.layoutHelper.isComplexBold(baseStyle)
								: this.layoutHelper.isComplexBold(baseStyle);
						context.styleBuilder.setComplexBold((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setComplexBold(b > 0);
					break;
				}
				case 0x085d: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isComplexItalic(secondaryStyle) ^ this.layoutHelper.isComplexItalic(baseStyle)
								: this.layoutHelper.isComplexItalic(baseStyle);
						context.styleBuilder.setComplexItalic((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setComplexItalic(b > 0);
					break;
				}
				case 0x0868: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isHidden(secondaryStyle) ^ this.layoutHelper.isHidden(baseStyle)
								: this.layoutHelper.isHidden(baseStyle);
						context.styleBuilder.setHidden((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setHidden(b > 0);
					break;
				}
				// Only a nonzero byte changes the script type; zero leaves it as it was.
				case 0x0882:
					if (bytes[offsetStart++] != 0) {
						context.styleBuilder.setScriptType(2);
					}
					break;
				case 0x2859:
					offsetStart++;
					break;
				case 0x286f:
					context.styleBuilder.setLocked(bytes[offsetStart++] != 0);
					break;
				// Only the low two bits are kept.
				case 0x2879:
					context.styleBuilder.setFontFamily(bytes[offsetStart++] & 3);
					break;
				// Index into FormatConstants.COLOR_TABLE; negative or out-of-range indexes are
				// ignored.
				case 0x2a0c: {
					byte b = bytes[offsetStart++];
					if (b >= 0 && b < FormatConstants.COLOR_TABLE.length) {
						context.styleBuilder.setHighlightColor(FormatConstants.COLOR_TABLE[b]);
					}
					break;
				}
				// Resets nine properties and skips its byte; shrink, wrap, hidden, the
				// complex-script flags and colors other than the font color stay as they are.
				case 0x2a32:
					context.styleBuilder.setBold(false);
					context.styleBuilder.setItalic(false);
					context.styleBuilder.setTopBorder(false);
					context.styleBuilder.setHorizontalAlign(0);
					context.styleBuilder.setBottomBorder(false);
					context.styleBuilder.setVerticalAlign(0);
					context.styleBuilder.setDiagonal(false);
					context.styleBuilder.setRotation(0);
					context.styleBuilder.setFontColor(FormatConstants.COLOR_TABLE[0]);
					offsetStart++;
					break;
				// A zero byte clears the whole builder; other bytes do nothing.
				case 0x2a33:
					if (bytes[offsetStart++] == 0) {
						context.styleBuilder.reset();
					}
					break;
				// Low four bits 0, 3, 8 and 11 give text align 0 and anything else 1, so 0x13
				// gives 0 and 0x12 gives 1.
				case 0x2a34: {
					int k = bytes[offsetStart++] & 15;
					if (k != 0 && k != 3 && k != 8 && k != 11) {
						context.styleBuilder.setTextAlign(1);
					} else {
						context.styleBuilder.setTextAlign(0);
					}
					break;
				}
				// The byte is mapped by mapOpcodeIndex before it becomes the rotation.
				case 0x2a3e:
					context.styleBuilder.setRotation(mapOpcodeIndex(bytes[offsetStart++]));
					break;
				case 0x2a42: {
					byte b = bytes[offsetStart++];
					if (b >= 0 && b < FormatConstants.COLOR_TABLE.length) {
						context.styleBuilder.setFontColor(FormatConstants.COLOR_TABLE[b]);
					}
					break;
				}
				// Patterns 0 to 2 are kept; any other byte gives 0.
				case 0x2a48: {
					byte b = bytes[offsetStart++];
					if (b >= 0 && b <= 2) {
						context.styleBuilder.setPattern(b);
					} else {
						context.styleBuilder.setPattern(0);
					}
					break;
				}
				// A set low bit gives horizontal align 2; a clear bit resets to 0 unless 0x0837
				// left a 1.
				case 0x2a53:
					if ((bytes[offsetStart++] & 1) == 1) {
						context.styleBuilder.setHorizontalAlign(2);
					} else if (context.styleBuilder.getHorizontalAlign() != 1) {
						context.styleBuilder.setHorizontalAlign(0);
					}
					break;
				// Sets hasKeysB for the flushAll at the end; the byte is skipped.
				case 0x2a83:
					hasKeysB = true;
					offsetStart++;
					break;
				// Kept on the shared flags field; parseRecord does not read it back.
				case 0x4804:
					flags = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					break;
				// The sign picks line style 1 or 2, and the halved value, sign included, is the
				// width: -6 gives style 2 and -3.0.
				case 0x4845: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 >= 0) {
						context.styleBuilder.setLineStyle(1);
					} else {
						context.styleBuilder.setLineStyle(2);
					}

					context.styleBuilder.setLineWidth(v16 / 2.0F);
					break;
				}
				// Nonzero values below 2, negatives included, become 2, and values over 3276
				// become 3276, before halving; 0 stays 0. So -5 gives 1.0 and 4000 gives 1638.0.
				case 0x484b: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 < 2 && v16 != 0) {
						v16 = 2;
					} else if (v16 > 3276) {
						v16 = 3276;
					}

					context.styleBuilder.setIncreaseInternal(v16 / 2.0F);
					break;
				}
				// Only positive values, as hundredths, so 150 gives 1.5.
				case 0x4852: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 > 0) {
						context.styleBuilder.setScale(v16 / 100.0F);
					}
					break;
				}
				case 0x485f: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					context.styleBuilder.setFontHint(v16);
					break;
				}
				// Added to firstSink, which init creates.
				case 0x4863:
					firstSink.add(EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]));
					break;
				// 18534 is 0x4866, this opcode, which selects readTextColors' two-byte palette
				// form.
				case 0x4866:
					// readTextColors reads the operand in place, so the two operand bytes are
					// skipped afterwards.
					readTextColors(context.styleBuilder, bytes, offsetStart, 18534);
					offsetStart += 2;
					break;
				// Both opcodes set the underline, but only for nonzero values; zero leaves the
				// current value.
				case 0x486d:
				case 0x4873: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 != 0) {
						context.styleBuilder.setUnderline(v16);
					}
					break;
				}
				case 0x486e:
				case 0x4874: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 != 0) {
						context.styleBuilder.setUnderlineStyle(v16);
					}
					break;
				}
				// Only ever sets out.extendedFlag to true; a zero value leaves it as it was.
				case 0x4888:
					if (EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]) != 0) {
						out.extendedFlag = true;
					}
					break;
				// Format reference, ignored when prefetching, outside 0 to rowCount - 1 or for
				// hidden entries. The range and hidden checks use the raw value; setFormatId, refs
				// and rowSet use the value after the optional indexMap lookup.
				case 0x4a30: {
					int v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (!isPrefetch && v16 >= 0 && v16 < context.sheet.rowCount && !context.sheet.hiddenRows[v16]) {
						if (context.sheet.indexMap != null) {
							Integer t = (Integer) context.sheet.indexMap.get(v16);
							if (t != null) {
								v16 = t;
							}
						}

						context.styleBuilder.setFormatId(v16);
						externalHandled = true;
						// Toggles after this opcode in the same record flip against the difference
						// between this style and baseStyle.
						secondaryStyle = context.sheet.refs[v16];
						if (!context.sheet.rowSet.contains(v16)) {
							context.sheet.rowSet.add(v16);
						}
					}
					break;
				}
				// Values 0 and 1 become 2, negatives and values over 3276 become 3276, then the
				// value is halved: 1 gives 1.0 and -4 gives 1638.0.
				case 0x4a43: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 >= 0 && v16 <= 3276) {
						if (v16 < 2) {
							v16 = 2;
						}
					} else {
						v16 = 3276;
					}

					context.styleBuilder.setIndentLeft(v16 / 2.0F);
					break;
				}
				// Column slot refA maps through colIndex plus context.rowBase to a cell reference;
				// out-of-range slots are ignored.
				case 0x4a4f: {
					short refA = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (refA >= 0 && refA < context.sheet.colCount) {
						int ref = context.sheet.colIndex[refA] + context.rowBase;
						// Only cell kind 0 uses the memo; other kinds always set the reference
						// directly.
						if (context.styleBuilder.getCellKind() == 0) {
							// 与上一次相同的引用直接复用缓存的快照
							if (ref == count) {
								// count starts at 0, so a first reference of 0 finds no snapshot
								// yet and takes one; later repeats restore it and set
								// segmentRestored.
								if (cachedSegment == null) {
									context.styleBuilder.setCellRef(ref);
									cachedSegment = context.styleBuilder.snapshot();
								} else {
									context.styleBuilder.restore(cachedSegment);
									segmentRestored = true;
								}
							} else {
								context.styleBuilder.setCellRef(ref);
								count = ref;
								cachedSegment = context.styleBuilder.snapshot();
							}
						} else {
							context.styleBuilder.setCellRef(ref);
						}
					}
					break;
				}
				// Same slot mapping as 0x4a4f, stored as the column reference.
				case 0x4a50: {
					short refA = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (refA >= 0 && refA < context.sheet.colCount) {
						int ref = context.sheet.colIndex[refA] + context.rowBase;
						context.styleBuilder.setColumnRef(ref);
					}
					break;
				}
				// Same slot mapping, stored as the column width.
				case 0x4a5e: {
					short refA = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (refA >= 0 && refA < context.sheet.colCount) {
						int ref = context.sheet.colIndex[refA] + context.rowBase;
						context.styleBuilder.setColumnWidth(ref);
					}
					break;
				}
				// Same clamping as 0x4a43, for the right indent.
				case 0x4a61: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 >= 0 && v16 <= 3276) {
						if (v16 < 2) {
							v16 = 2;
						}
					} else {
						v16 = 3276;
					}

					context.styleBuilder.setIndentRight(v16 / 2.0F);
					break;
				}
				// The calendar lives on the context, created on first use and shared with the date
				// opcodes below and with decodeRecord.
				case 0x6805:
					if (context.calendar == null) {
						context.calendar = Calendar.getInstance();
					}
					this.timestamp = DateUtil.toMillis(EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
							bytes[offsetStart++], bytes[offsetStart++]), context.calendar);
					break;
				// Zero dates are skipped; others go into dateList, which init creates.
				case 0x6864: {
					int value = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++],
							bytes[offsetStart++]);
					if (value != 0) {
						if (context.calendar == null) {
							context.calendar = Calendar.getInstance();
						}
						dateList.add(Long.valueOf(DateUtil.toMillis(value, context.calendar)));
					}
					break;
				}
				// 26725 is 0x6865, this opcode; the operand is four bytes, skipped after
				// applyColorStyle reads it in place.
				case 0x6865:
					applyColorStyle(offsetStart, bytes, context.styleBuilder, 26725);
					offsetStart += 4;
					break;
				// Three RGB bytes, then a flag: zero keeps the color, anything else sets no color.
				case 0x6870: {
					Color color = ColorUtil.toColor(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++]);
					if (bytes[offsetStart++] == 0) {
						context.styleBuilder.setFontColor(color);
					} else {
						context.styleBuilder.setFontColor((Color) null);
					}
					break;
				}
				// As 0x6870, for the fill color.
				case 0x6877: {
					Color color = ColorUtil.toColor(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++]);
					if (bytes[offsetStart++] == 0) {
						context.styleBuilder.setFillColor(color);
					} else {
						context.styleBuilder.setFillColor((Color) null);
					}
					break;
				}
				case 0x6887:
					out.styleId = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
							bytes[offsetStart++], bytes[offsetStart++]);
					break;
				case 0x6a03:
					out.modeId = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++],
							bytes[offsetStart++]);
					break;
				// mergedFlag is set even when the slot is out of range; the span is read as an
				// unsigned 16-bit value.
				case 0x6a09: {
					out.mergedFlag = true;
					short refA = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (refA >= 0 && refA < context.sheet.colCount) {
						int ref = context.sheet.colIndex[refA] + context.rowBase;
						context.styleBuilder.setLink(ref);
					}

					out.span = EditorModel.readChar(bytes[offsetStart++], bytes[offsetStart++]);
					break;
				}
				case 0x6a1e:
					// 属性数据存放在外部流中：读出后与本记录剩余数据拼接，再继续解析
					try {
						// The four operand bytes are the stream position of the continued data.
						decoder.seek(EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
								bytes[offsetStart++], bytes[offsetStart++]));
						// A zero length leaves the current record in place, with its offset bytes
						// already consumed.
						short rows = decoder.nextLength();
						if (rows == 0) {
							break;
						}
						int rowlen = 65535 & rows;
						// Example: 12 fetched bytes and 5 left in the record give a 17-byte
						// buffer, and parsing restarts at 0 with length 17. this.buffer is reused
						// when large enough.
						int left = length - offsetStart;
						if (buffer == null || rowlen + left > buffer.length) {
							buffer = new byte[rowlen + left];
						}
						decoder.readInto(buffer, 0, rowlen);
						if (left > 0) {
							System.arraycopy(bytes, offsetStart, buffer, rowlen, left);
						}

						offsetStart = 0;
						bytes = buffer;
						pos = 0;
						length = rowlen + left;
					} catch (IOException e) {
						// On a read failure the error is logged and parsing continues in the
						// current bytes.
						ErrorLog.log(e);
					}
					break;
				// The sign picks spacing mode 1 or 2, and the value is divided by 20, so -40 gives
				// mode 2 and -2.0.
				case 0x8840: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 >= 0) {
						context.styleBuilder.setSpacingMode(1);
					} else {
						context.styleBuilder.setSpacingMode(2);
					}

					context.styleBuilder.setSpacing(v16 / 20.0F);
					break;
				}
				// The length byte bounds a nested opcode run handed to scanOpcodes; the pointer
				// moves by that length whatever scanOpcodes reads.
				case 0xca47: {
					int num = bytes[offsetStart++] & 255;
					scanOpcodes(bytes, offsetStart, num, context.styleBuilder);
					offsetStart += num;
					break;
				}
				// A 7-byte operand snapshots the builder into context.pendingList, created on
				// first use, skips one byte, adds a short to columnSet and a converted date to
				// secondaryList; other sizes are skipped. 0xca89 below does exactly the same.
				case 0xca57: {
					int len = bytes[offsetStart++] & 255;
					if (len == 7) {
						if (context.pendingList == null) {
							context.pendingList = new ArrayList<>();
						}
						context.pendingList.add(context.styleBuilder.snapshot());

						offsetStart++;

						short rowct = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
						columnSet.add(rowct);

						int left = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
								bytes[offsetStart++], bytes[offsetStart++]);
						if (context.calendar == null) {
							context.calendar = Calendar.getInstance();
						}

						secondaryList.add(Long.valueOf(DateUtil.toMillis(left, context.calendar)));
					} else {
						offsetStart += len;
					}
					break;
				}
				// 51825 is 0xCA71, this opcode, which selects readTextColors' ten-byte RGB form;
				// the pointer moves by the length byte.
				case 0xca71: {
					int num = bytes[offsetStart++] & 255;
					readTextColors(context.styleBuilder, bytes, offsetStart, 51825);
					offsetStart += num;
					break;
				}
				// 51826 is 0xCA72, this opcode; the pointer moves by the length byte.
				case 0xca72: {
					int len = bytes[offsetStart++] & 255;
					applyColorStyle(offsetStart, bytes, context.styleBuilder, 51826);
					offsetStart += len;
					break;
				}
				// An 8-byte operand holds a short, two unused bytes and an int; the merge range is
				// set only when the short is positive and the int nonzero. Other sizes are
				// skipped.
				case 0xca76: {
					int num = bytes[offsetStart++] & 255;
					if (num == 8) {
						short hiddenRows = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
						offsetStart += 2;
						int num1 = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++],
								bytes[offsetStart++]);
						if (hiddenRows > 0 && num1 != 0) {
							context.styleBuilder.setMergeStart(num1);
							context.styleBuilder.setMergeEnd(hiddenRows);
						}
					} else {
						offsetStart += num;
					}
					break;
				}
				// A 6-byte operand with bit 2 of its first byte gives mark type 2, a level byte
				// and an int value; levels above 4 become 1, so 7 gives 1 while 0 stays 0. Without
				// that bit the other five bytes are skipped.
				case 0xca78: {
					int num = bytes[offsetStart++] & 255;
					if (num == 6) {
						if ((bytes[offsetStart++] & 2) == 2) {
							context.styleBuilder.setMarkType(2);

							int level = bytes[offsetStart++] & 255;
							if (level > 4) {
								level = 1;
							}

							context.styleBuilder.setMarkLevel(level);

							int value = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++],
									bytes[offsetStart++]);
							context.styleBuilder.setMarkValue(value);
						} else {
							offsetStart += 5;
						}
					} else {
						offsetStart += num;
					}
					break;
				}
				case 0xca89: {
					int len = bytes[offsetStart++] & 255;
					if (len == 7) {
						if (context.pendingList == null) {
							context.pendingList = new ArrayList<>();
						}
						context.pendingList.add(context.styleBuilder.snapshot());

						offsetStart++;

						short rowct = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
						columnSet.add(rowct);

						int left = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
								bytes[offsetStart++], bytes[offsetStart++]);
						if (context.calendar == null) {
							context.calendar = Calendar.getInstance();
						}

						secondaryList.add(Long.valueOf(DateUtil.toMillis(left, context.calendar)));
					} else {
						offsetStart += len;
					}
					break;
				}
				default:
					offsetStart += getOperandLength(opcode, bytes, offsetStart);
				}
			}
		} catch (Exception e) {
			// Logged only while enabled. The end step is skipped, so out.format receives nothing
			// from this record and the builder is not reset.
			if (enabled) {
				ErrorLog.log(e);
			}

		}
	}

    /**
     * Decodes a 20-byte cell description into a new cell format, stores it in xlsSheet.cells[row]
     * and returns it. Byte 0: bit 0 horizontal merge start, bit 1 horizontally merged, bit 6
     * vertical merge start, bit 5 vertically merged, bit 7 vertical align 1. Byte 1: bit 0
     * vertical align 2 when bit 7 of byte 0 is clear, bit 5 no wrap, bit 4 fit text, bits 1 and 2
     * width type. Bytes 2 and 3 hold the width, then four 4-byte border codes for top, left,
     * bottom and right follow.
     */
    public CellFormat readFormat(SheetData xlsSheet, int row, byte[] rowData, int alignPosition) {
        CellFormat format = this.context.newCellFormat();
        try {
            if ((rowData[alignPosition] & 1) == 1) {
                format.horizontalMergeStart = true;
            }
            if ((rowData[alignPosition] & 2) == 2) {
                format.horizontalMerged = true;
            }
            if ((rowData[alignPosition] & 64) == 64) {
                format.verticalMergeStart = true;
            }
            if ((rowData[alignPosition] & 32) == 32) {
                format.verticalMerged = true;
            }
            // Bits 2-4 select the text flow. Codes 0, 2 and 6 leave textDirection as newCellFormat
            // set it.
            int alignType = (rowData[alignPosition] >> 2) & 7;
            if (alignType == 5) {
                format.textDirection = 1;
            } else if (alignType == 3) {
                format.textDirection = 2;
            } else if (alignType == 1) {
                format.textDirection = 3;
            } else if (alignType == 4) {
                format.textDirection = 4;
            } else if (alignType == 7) {
                format.textDirection = 7;
            }
            format.verticalAlign = 0;
            if ((rowData[alignPosition] & 128) == 128) {
                format.verticalAlign = 1;
            } else if ((rowData[alignPosition + 1] & 1) == 1) {
                format.verticalAlign = 2;
            }
            if ((32 & rowData[alignPosition + 1]) != 0) {
                format.noWrap = true;
            }
            // fitText also requires the context's extendedFlags option.
            if (this.context.options.extendedFlags && (rowData[alignPosition + 1] & 16) != 0) {
                format.fitText = true;
            }
            format.widthType = (rowData[alignPosition + 1] >> 1) & 3;
            // Width types 0 and 1 mark the sheet as having auto widths, as does a byte 1 of 36 or
            // 37, whose width type is 2.
            if (rowData[alignPosition + 1] >> 1 == 18 || format.widthType == 0 || format.widthType == 1) {
                xlsSheet.hasAutoWidth = true;
            }
            format.width = ByteUtil.readShort(rowData[alignPosition + 2], rowData[alignPosition + 3]);
            alignPosition += 4;
            format.topBorder = Border.fromCode(ByteUtil.readInt(rowData[alignPosition], rowData[alignPosition + 1], rowData[alignPosition + 2], rowData[alignPosition + 3]), this.context);
            BorderMapper.normalize(format.topBorder);
            alignPosition += 4;
            format.leftBorder = Border.fromCode(ByteUtil.readInt(rowData[alignPosition], rowData[alignPosition + 1], rowData[alignPosition + 2], rowData[alignPosition + 3]), this.context);
            BorderMapper.normalize(format.leftBorder);
            alignPosition += 4;
            format.bottomBorder = Border.fromCode(ByteUtil.readInt(rowData[alignPosition], rowData[alignPosition + 1], rowData[alignPosition + 2], rowData[alignPosition + 3]), this.context);
            BorderMapper.normalize(format.bottomBorder);
            alignPosition += 4;
            format.rightBorder = Border.fromCode(ByteUtil.readInt(rowData[alignPosition], rowData[alignPosition + 1], rowData[alignPosition + 2], rowData[alignPosition + 3]), this.context);
            BorderMapper.normalize(format.rightBorder);
        } catch (Exception e) {
            // On a short array or a failing border the four borders are set to null together and
            // the error is reported; the cell is still stored and returned.
            format.topBorder = null;
            format.leftBorder = null;
            format.bottomBorder = null;
            format.rightBorder = null;
            ErrorLog.report(e);
        }
        xlsSheet.cells[row] = format;
        return format;
    }

    /**
     * Creates the table layout through the context on first use; it never returns null, so callers
     * may use the result directly.
     */
    private SheetData orDefaultSheet(SheetData sheet) {
        if (sheet == null) {
            sheet = this.context.newSheetData();
        }
        return sheet;
    }

    /**
     * Creates a frame on first use; unlike orDefaultSheet this does not go through the context.
     */
    private RowBuffer orNewBuffer(RowBuffer buffer) {
        if (buffer == null) {
            buffer = new RowBuffer();
        }
        return buffer;
    }

    // Reads a tab-stop change: the deleted positions first, then the added stops
    // with one alignment/leader byte each, and merges them with the existing stops.
    public void readPoints(AttrSet style, byte[] textBuffer, int alignPosition, boolean b) {
        // Deleted tab positions, or null when the change deletes none.
        float[] points;
        int alignPosition2 = alignPosition + 1;
        // A count byte, then one short per deleted position divided by 20, so 1440 gives 72.0.
        int npinfo = textBuffer[alignPosition] & 255;
        if (npinfo > 0) {
            points = new float[npinfo];
            for (int i = 0; i < npinfo; i++) {
                int p = ByteUtil.readShort(textBuffer[alignPosition2], textBuffer[alignPosition2 + 1]);
                alignPosition2 += 2;
                points[i] = ((float) p) / 20.0f;
            }
            // The extended form stores a second two-byte value after each deleted position, which
            // is skipped here.
            if (b) {
                alignPosition2 += npinfo * 2;
            }
        } else {
            points = null;
        }
        // Count of added stops; with neither deletions nor additions the style is left untouched.
        int stopinfo = textBuffer[alignPosition2] & 255;
        alignPosition2++;
        if (stopinfo == 0 && npinfo == 0) {
            return;
        }
        int nstop = 0;
        // Existing stops on the style, counted with TabStops.count.
        short[] lps = style.getTabStops();
        if (lps != null) {
            nstop = TabStops.count(lps);
        }
        short[] lps2 = null;
        // Sized for added and existing stops, though only the first stopinfo entries are filled
        // here.
        float[] rpoints = new float[stopinfo + nstop];
        for (int i2 = 0; i2 < stopinfo; i2++) {
            int p2 = ByteUtil.readShort(textBuffer[alignPosition2], textBuffer[alignPosition2 + 1]);
            alignPosition2 += 2;
            // Positions above 32768 are taken as negative: 65000 gives -536, then -26.8 after
            // dividing by 20.
            if (65536 - p2 < p2) {
                p2 = -(65536 - p2);
            }
            rpoints[i2] = ((float) p2) / 20.0f;
        }
        int k = 0;
        int i3 = 0;
        // Three shorts per added stop. The position goes in the first two and (leader << 8) +
        // alignment in the third, so leader 2 with alignment 1 gives 513.
        short[] props = new short[stopinfo * 3];
        for (int kk = 0; kk < stopinfo; kk++) {
            int flag1 = textBuffer[alignPosition2] & 255;
            alignPosition2++;
            int j = flag1 & 7;
            // The low three bits are the alignment and the next three the leader (kept in align).
            // Alignment codes 5 and 7 become 0. Leader 5 becomes 4, and 6 and 7 become 0.
            if (j > 4 && j != 6) {
                j = 0;
            }
            int align = (flag1 >> 3) & 7;
            if (align == 5) {
                align = 4;
            } else if (align > 5) {
                align = 0;
            }
            int offset = kk * 3;
            // The position is stored times 100, so 36.0 is written as 3600 by setTabPosition.
            ParagraphHelper.setTabPosition(props, offset, (int) ((rpoints[kk] * 10000.0f) / 100.0f));
            props[offset + 2] = (short) ((align << 8) + j);
        }
        // Added stops are sorted only when there is more than one.
        if (stopinfo > 1) {
            props = ParagraphHelper.sortTabs(props, 0);
        }
        // Deletions with no existing stops are stored as deleted tabs, and props holds only the
        // added stops.
        if (npinfo > 0 && nstop == 0) {
            style.setDeletedTabs(points);
        } else if (npinfo > 0 && nstop > 0) {
            // Deletions over existing stops: deleted positions are gathered into pPoints, and each
            // existing stop that is neither deleted nor at the position of an added stop is
            // appended to props with its own alignment and leader.
            int k2 = 0;
            float[] pPoints = new float[npinfo + nstop];
            for (int j2 = 0; j2 < points.length; j2++) {
                for (int k3 = 0; k3 < nstop; k3++) {
                    if (TabStops.getPosition(lps, k3) != points[j2] && k2 < points.length && pPoints[k2] != points[j2]) {
                        pPoints[k2++] = points[j2];
                    }
                }
            }
            int found = 0;
            for (int j3 = 0; j3 < nstop; j3++) {
                float num = TabStops.getPosition(lps, j3);
                for (int jj = 0; jj < points.length; jj++) {
                    if (num == points[jj]) {
                        found = 1;
                        break;
                    }
                }
                if (found == 0) {
                    int foundStop = 0;
                    for (int jj2 = 0; jj2 < rpoints.length; jj2++) {
                        if (num == rpoints[jj2]) {
                            foundStop = 1;
                            break;
                        }
                    }
                    if (foundStop == 0) {
                        props = ParagraphHelper.addTab(props, num, ParagraphHelper.getTabAlign(lps, j3), ParagraphHelper.getTabLeader(lps, j3));
                    }
                } else {
                    found = 0;
                }
            }
            if (k2 > 0) {
                float[] dataA = new float[k2];
                System.arraycopy(pPoints, 0, dataA, 0, k2);
                style.setDeletedTabs(dataA);
            }
            if (found == 0 && props == null) {
                style.setTabStops(null);
                return;
            }
        } else if (npinfo == 0 && nstop > 0) {
            // No deletions: existing stops not replaced by an added stop at the same position are
            // appended to props, keeping their alignment and leader.
            if (props != null) {
                for (int j4 = 0; j4 < nstop; j4++) {
                    float num2 = TabStops.getPosition(lps, j4);
                    boolean b3 = true;
                    float[] numArr = rpoints;
                    int length = numArr.length;
                    int i4 = 0;
                    while (true) {
                        if (i4 < length) {
                            if (num2 != numArr[i4]) {
                                i4++;
                            } else {
                                b3 = false;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (b3) {
                        props = ParagraphHelper.addTab(props, num2, ParagraphHelper.getTabAlign(lps, j4), ParagraphHelper.getTabLeader(lps, j4));
                    }
                }
            } else {
                style.setTabStops(null);
            }
        }
        // A non-null props replaces the style's tab stops; with no added stops it can be an empty
        // array.
        if (props != null) {
            style.setTabStops(props);
        }
    }

    /**
     * Decodes one paragraph border side into the returned array and writes that side's shadow and
     * spacing into hashAttr's border extras. ftype 4 reads four bytes: width in eighths, line
     * style code, palette index, then flags with bit 5 for shadow and the low five bits for
     * spacing. Any other ftype reads RGB plus a flag byte, then width, style code and flags at
     * bytes 4 to 6. gtype 1 to 4 picks top, left, bottom or right spacing; 5 sets none.
     */
    public short[] readFillStyle(AttrSet hashAttr, byte[] buf, int align, int ftype, int gtype) {
        short[] rs = hashAttr.getBorderExtras();
        if (rs.length > 0) {
            // Existing extras are loaded into the scratch set so that only the shadow and this
            // side's spacing change.
            this.context.cachedSlot.load((short[]) rs.clone());
        }
        float weight = 0.0f;
        boolean freeBrush = true;
        Color fg = null;
        boolean simpleColor = false;
        int backbrush = 0;
        int gcolor;
        if (ftype == 4) {
            // Width in eighths, so 12 gives 1.5.
            weight = ((float) (buf[align] & 255)) / 8.0f;
            gcolor = buf[align + 1] & 255;
            fg = paletteColor(buf[align + 2] & 255);
            // Flags 0x25 give shadow on and spacing 5.
            freeBrush = (buf[align + 3] & 32) == 32;
            backbrush = buf[align + 3] & 31;
        } else {
            fg = readColor(buf, align);
            weight = ((float) (buf[align + 4] & 255)) / 8.0f;
            gcolor = buf[align + 5] & 255;
            freeBrush = (buf[align + 6] & 32) == 32;
            backbrush = buf[align + 6] & 31;
        }
        // A zero width means no border: the scratch set, loaded with the extras, is cleared and
        // EMPTY is returned without updating the extras.
        if (weight <= 0.0f) {
            this.context.cachedSlot.clear();
            return StyleDefaults.EMPTY;
        } else {
            this.context.cachedSlot.setShadow(freeBrush);
            if (backbrush >= 0) {
                if (gtype == 1) {
                    this.context.cachedSlot.setTopSpace(backbrush);
                } else if (gtype == 2) {
                    this.context.cachedSlot.setLeftSpace(backbrush);
                } else if (gtype == 3) {
                    this.context.cachedSlot.setBottomSpace(backbrush);
                } else if (gtype == 4) {
                    this.context.cachedSlot.setRightSpace(backbrush);
                }
            }
            // The extras array must be taken before the scratch set is cleared and reused for the
            // border line itself.
            hashAttr.setBorderExtras(this.context.cachedSlot.toArray());
            this.context.cachedSlot.clear();
            int findex = BorderMapper.toLineStyle(gcolor);
            this.context.cachedSlot.setLineStyle(findex);
            // Byte 3 of -1 gives no color. In the RGB form that is the flag after the color; in
            // the four-byte form it is the flags byte, so 0xFF there also drops the palette color.
            Color c = buf[align + 3] == -1 ? null : fg;
            this.context.cachedSlot.setLineColor(c);
            this.context.cachedSlot.setLineWidth(weight);
            short[] rs2 = this.context.cachedSlot.toArray();
            this.context.cachedSlot.clear();
            return rs2;
        }
    }

    /**
     * Keeps the border types in the listed set and turns every other type into 1; a null border is
     * left alone. 255 and -1 are distinct values of the short type field, so both are listed.
     */
    public void normalizeStyle(Border style) {
        if (style != null) {
            short pattern = style.type;
            if (!(pattern == 0 || pattern == 255 || pattern == -1 || pattern == 1 || pattern == 3 || pattern == 6 || pattern == 7 || pattern == 8 || pattern == 9 || pattern == 22)) {
                style.type = 1;
            }
        }
    }

    /**
     * Packs three bytes into 0xRRGGBB. The switch compares the opaque value so the thirteen
     * standard java.awt.Color constants come back as those shared instances, and any other value
     * becomes a new opaque Color; bytes FF 00 00 return Color.RED.
     */
    public Color readColor(byte[] rgbBytes, int alignPosition) {
        int rgb = (rgbBytes[alignPosition] & 255) << 16;
        int rgb2 = rgb | ((rgbBytes[alignPosition + 1] & 255) << 8) | (rgbBytes[alignPosition + 2] & 255);
        switch (rgb2 | 0xff000000) {
            case -16777216:
                return Color.BLACK;
            case -16776961:
                return Color.BLUE;
            case -16711681:
                return Color.CYAN;
            case -16711936:
                return Color.GREEN;
            case -14336:
                return Color.ORANGE;
            case -12566464:
                return Color.DARK_GRAY;
            case -8355712:
                return Color.GRAY;
            case -4144960:
                return Color.LIGHT_GRAY;
            case -256:
                return Color.YELLOW;
            case -65281:
                return Color.MAGENTA;
            case -65536:
                return Color.RED;
            case -20561:
                return Color.PINK;
            case -1:
                return Color.WHITE;
            default:
                return new Color(rgb2);
        }
    }

    /**
     * Indexes outside 0 to 16 fall back to entry 0, so 17 returns the same color as 0.
     */
    public Color paletteColor(int index) {
        if (index < 0 || index > 16) {
            index = 0;
        }
        return EditorModel.PALETTE[index];
    }

    /**
     * Decodes paragraph shading into hashAttr; existing shading is loaded first, then colors and
     * pattern are replaced. 17453 (0x442D) is the packed two-byte form: low five bits foreground
     * index, next five background index, top six pattern, index 0 meaning no color, so 0x0C22
     * gives foreground 2, background 1 and pattern 3. Any other format reads RGB plus a flag byte
     * per color, kept only when the flag is 0, and a pattern byte at offset 8.
     */
    public void readCellColors(AttrSet hashAttr, byte[] buf, int align, int fileFormat) {
        short[] rs = hashAttr.getParagraphShading();
        if (rs != null) {
            this.context.cachedSlot.load((short[]) rs.clone());
        }
        Color foreColor = null;
        Color backColor = null;
        int patternType = -1;
        if (fileFormat == 17453) {
            int align2 = align + 1;
            int exProperty = ByteUtil.readShort(buf[align], buf[align2]);
            foreColor = paletteColor(exProperty & 31);
            backColor = paletteColor((exProperty >> 5) & 31);
            patternType = (exProperty >> 10) & 63;
            // Only index 0 clears a color here; indexes 17 to 31 reach paletteColor, which turns
            // them into entry 0.
            if ((exProperty & 31) == 0) {
                foreColor = null;
            }
            if (((exProperty >> 5) & 31) == 0) {
                backColor = null;
            }
        } else {
            if (buf[align + 3] == 0) {
                foreColor = readColor(buf, align);
            }
            int align3 = align + 4;
            if (buf[align3 + 3] == 0) {
                backColor = readColor(buf, align3);
            }
            patternType = buf[align3 + 4];
        }
        this.context.cachedSlot.setForeColor(foreColor);
        this.context.cachedSlot.setBackColor(backColor);
        this.context.cachedSlot.setPattern(remapIndex(patternType));
        hashAttr.setParagraphShading(this.context.cachedSlot.toArray());
        this.context.cachedSlot.clear();
    }

    /**
     * Character counterpart of readCellColors, writing charShading. 18534 (0x4866) uses the same
     * packed layout, but index 0 maps to palette entry 0 rather than no color, and indexes above
     * 16 give no color. 51825 (0xCA71) reads ten bytes: two RGB-plus-flag colors, then a pattern
     * short. Any other format keeps the loaded colors and sets pattern -1.
     */
    public void readTextColors(AttrSet hashAttr, byte[] buf, int align, int fileFormat) {
        short[] rs = hashAttr.getCharShading();
        if (rs != null) {
            this.context.cachedSlot.load((short[]) rs.clone());
        }
        Color foreColor = null;
        Color backColor = null;
        int patternType = -1;
        if (fileFormat == 18534) {
            int align2 = align + 1;
            char exProperty = ByteUtil.readChar(buf[align], buf[align2]);
            int foreIndex = exProperty & 31;
            if (foreIndex >= 0 && foreIndex <= 16) {
                foreColor = EditorModel.PALETTE[foreIndex];
            }
            char backIndex = (char) ((exProperty >> 5) & 31);
            if (backIndex >= 0 && backIndex <= 16) {
                backColor = EditorModel.PALETTE[backIndex];
            }
            patternType = (exProperty >> 10) & 63;
            this.context.cachedSlot.setForeColor(foreColor);
            this.context.cachedSlot.setBackColor(backColor);
        } else if (fileFormat == 51825) {
            int align3 = align + 1;
            int foreRed = buf[align] & 255;
            int align4 = align3 + 1;
            int foreGreen = buf[align3] & 255;
            int align5 = align4 + 1;
            int foreBlue = buf[align4] & 255;
            int align6 = align5 + 1;
            int foreAuto = buf[align5];
            int align7 = align6 + 1;
            int backRed = buf[align6] & 255;
            int align8 = align7 + 1;
            int backGreen = buf[align7] & 255;
            int align9 = align8 + 1;
            int backBlue = buf[align8] & 255;
            int align10 = align9 + 1;
            int backAuto = buf[align9];
            int align11 = align10 + 1;
            int patternType2 = ByteUtil.readShort(buf[align10], buf[align11]);
            if (foreAuto == 0) {
                this.context.cachedSlot.setForeColor(ColorUtil.fromRgb(foreRed, foreGreen, foreBlue));
            } else {
                this.context.cachedSlot.setForeColor(null);
            }
            if (backAuto == 0) {
                this.context.cachedSlot.setBackColor(ColorUtil.fromRgb(backRed, backGreen, backBlue));
            } else {
                this.context.cachedSlot.setBackColor(null);
            }
            patternType = patternType2;
        }
        this.context.cachedSlot.setPattern(remapIndex(patternType));
        hashAttr.setCharShading(this.context.cachedSlot.toArray());
        this.context.cachedSlot.clear();
    }

    // Converts a stored shading pattern number to the editor's pattern index.
    protected int remapIndex(int index) {
        // Table lookup; values not listed, including -1, come back unchanged. Examples: 5 gives 7,
        // 40 gives 7 and 50 gives 15.
        switch (index) {
            case 4:
            case 5:
            case 6:
                return index + 2;
            case 7:
                return 11;
            case 8:
                return 13;
            case 9:
                return 15;
            case 10:
                return 18;
            case 11:
                return 19;
            case 12:
                return 20;
            case 13:
                return 23;
            case 14:
                return 36;
            case 15:
                return 35;
            case 16:
                return 27;
            case 17:
                return 28;
            case 18:
                return 57;
            case 19:
                return 53;
            case 20:
                return 32;
            case 21:
                return 31;
            case 22:
                return 25;
            case 23:
                return 26;
            case 24:
                return 55;
            case 25:
                return 59;
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                return index - 33;
            case 42:
            case 43:
                return 9;
            case 44:
                return 10;
            case 45:
            case 46:
                return 12;
            case 47:
                return 13;
            case 48:
            case 49:
                return 14;
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                return index - 35;
            case 57:
                return 21;
            case 58:
                return 22;
            case 59:
            case 60:
                return 24;
            default:
                return index;
        }
    }

    /**
     * True when id + 1 equals any entry of context.indexList from position 1 on; entry 0 is never
     * compared, and a list shorter than two never matches. With [x, 4, 9], ids 3 and 8 match.
     */
    protected boolean containsIndex(int id) {
        if (this.context.indexList != null) {
            int count = this.context.indexList.length;
            if (count >= 2) {
                for (int i = 1; i < count; i++) {
                    if (id == this.context.indexList[i] - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Maps the Windows-1252 bytes that differ from Latin-1 to their Unicode characters.
    protected char cp1252ToChar(byte b) {
        // Undefined bytes such as 0x81 reach the default branch. That branch maps a byte to
        // U+0000-U+00FF, so -23 gives 233 and 'A' stays 'A'.
        switch (b) {
            // Java bytes are signed, so these case labels are the bytes 0x80 to 0x9F.
            case -128:
                return 8364;
            case -114:
                return 381;
            case -98:
                return 382;
            case -126:
                return 8218;
            case -125:
                return 402;
            case -124:
                return 8222;
            case -123:
                return 8230;
            case -122:
                return 8224;
            case -121:
                return 8225;
            case -120:
                return 710;
            case -119:
                return 8240;
            case -118:
                return 352;
            case -117:
                return 8249;
            case -116:
                return 338;
            case -111:
                return 8216;
            case -110:
                return 8217;
            case -109:
                return 8220;
            case -108:
                return 8221;
            case -107:
                return 8226;
            case -106:
                return 8211;
            case -105:
                return 8212;
            case -104:
                return 732;
            case -103:
                return 8482;
            case -102:
                return 353;
            case -101:
                return 8250;
            case -100:
                return 339;
            case -97:
                return 376;
            default:
                return (char) (b & 0xff);
        }
    }

    /**
     * Zero, negative and NaN options all give 0, since only a value above zero passes the test.
     */
    protected float getDefaultSpacing() {
        float f = this.context.options.defaultSpacing;
        if (f > 0.0f) {
            return f;
        }
        return 0.0f;
    }

    /**
     * Base size times the size factor plus twice the margin, never below 0: 10 × 1.2 + 2 × 1 gives
     * 14. decodeRecord multiplies character counts by it to get first-line and left indents.
     */
    private float computeTotalSize(AttrSet hAttr) {
        float size = hAttr.getBaseSize() * hAttr.getSizeFactor() + 2.0f * hAttr.getMargin();
        return size > 0.0f ? size : 0.0f;
    }

    /**
     * Same formula through layoutHelper, with the margin taken from int attribute -293 in
     * hundredths, so a value of 150 adds 3.0.
     */
    protected float computeCellSize(DocAttrs as) {
        float size = layoutHelper.getBaseSize(as) * layoutHelper.getSizeFactor(as) + 2 * layoutHelper.getIntAttr(as, -293) / 100.0f;
        return size > 0.0f ? size : 0.0f;
    }

    /**
     * Writes a cell border into hAttr through layoutHelper. A shadowed border first sets the
     * shadow flag in the border extras, keeping the rest. The line gets width/8 and scolor, or the
     * border's own color when scolor is null. When the type maps to a line style, a frame or
     * shadow first writes a secondary border with the derived style, else clears it; then the main
     * style replaces it in the scratch set and the main border is written.
     */
    protected void applyCellStyle(Border cellStyle, StyleAttrs hAttr, Color scolor) {
        if (cellStyle != null) {
            if (cellStyle.shadow) {
                short[] rs = layoutHelper.getBorderExtras(hAttr);
                if (rs.length > 0) {
                    this.context.cachedSlot.load((short[]) rs.clone());
                }
                this.context.cachedSlot.setShadow(true);
                layoutHelper.setBorderExtras(hAttr, this.context.cachedSlot.toArray());
                this.context.cachedSlot.clear();
            }
            this.context.cachedSlot.setLineWidth(((float) cellStyle.width) / 8.0f);
            if (scolor == null) {
                scolor = cellStyle.color;
            }
            this.context.cachedSlot.setLineColor(scolor);
            int findex = BorderMapper.toLineStyle(cellStyle.type);
            if (findex >= 0) {
                if (cellStyle.frame || cellStyle.shadow) {
                    this.context.cachedSlot.setLineStyle(MathUtil.derive(findex));
                    layoutHelper.setSecondaryBorder(hAttr, this.context.cachedSlot.toArray());
                } else {
                    layoutHelper.setSecondaryBorder(hAttr, (short[]) null);
                }
                this.context.cachedSlot.setLineStyle(findex);
                layoutHelper.setBorder(hAttr, this.context.cachedSlot.toArray());
                this.context.cachedSlot.clear();
            }
        }
    }

    /**
     * Registers a shading style from a two- or ten-byte operand and returns its id, or -1 for a
     * null or too short array, any other length, a zero two-byte value, a pattern that maps to -1,
     * or any exception.
     */
    public int applyStyleBytes(byte[] styleBytes, int alignPosition, int len) {
        try {
            if (styleBytes == null || alignPosition + len > styleBytes.length) {
                return -1;
            }
            int index2 = 0;
            Color foreColor = null;
            Color backColor = null;
            if (len != 2) {
                if (len != 10) {
                    return -1;
                }
                // Ten-byte form: RGB and flag for the foreground, the same for the background,
                // then the pattern short; a color is kept only when its flag is 0.
                int index3 = remapIndex(ByteUtil.readShort(styleBytes[alignPosition + 8], styleBytes[alignPosition + 9]));
                if (index3 == -1) {
                    return -1;
                }
                if (styleBytes[alignPosition + 3] == 0) {
                    foreColor = ColorUtil.fromRgb(styleBytes[alignPosition] & 255, styleBytes[alignPosition + 1] & 255, styleBytes[alignPosition + 2] & 255);
                }
                if (styleBytes[alignPosition + 7] == 0) {
                    backColor = ColorUtil.fromRgb(styleBytes[alignPosition + 4] & 255, styleBytes[alignPosition + 5] & 255, styleBytes[alignPosition + 6] & 255);
                }
                return buildStyleId(this.context.resources, this.context.cachedSlot, index3, foreColor, backColor);
            }
            // Two-byte form: palette indexes in the low two five-bit fields, index 0 meaning no
            // color, and the pattern in the top six bits; 0x0C22 gives pattern 3 with palette
            // colors 2 and 1.
            int exProperty2 = ByteUtil.readShort(styleBytes[alignPosition], styleBytes[alignPosition + 1]);
            if (exProperty2 == 0) {
                return -1;
            }
            int styleCategory = remapIndex((exProperty2 >> 10) & 63);
            if (styleCategory != -1) {
                byte pf = (byte) (exProperty2 & 31);
                if (pf > 0 && pf < EditorModel.PALETTE.length) {
                    foreColor = EditorModel.PALETTE[pf];
                }
                byte pb = (byte) ((exProperty2 >> 5) & 31);
                if (pb > 0 && pb < EditorModel.PALETTE.length) {
                    backColor = EditorModel.PALETTE[pb];
                }
                return buildStyleId(this.context.resources, this.context.cachedSlot, styleCategory, foreColor, backColor);
            }
            return -1;
        } catch (Exception e) {
            ErrorLog.report(e);
            return -1;
        }
    }

    /**
     * Fills a shading attribute set and registers it with the resource library, returning the
     * registered id. A passed set is cleared first so earlier values do not leak in, and a null
     * set is replaced by a new one. Colors are stored as getRGB values and left out when null.
     */
    public int buildStyleId(ResourceLib resource, AttrSet JsonObject, int patternType, Color foreColor, Color backColor) {
        if (JsonObject != null) {
            JsonObject.clear();
        } else {
            JsonObject = new AttrSet(27);
        }
        JsonObject.put(-233, 1);
        JsonObject.put(-231, 2);
        JsonObject.put(-104, 0);
        JsonObject.put(-219, patternType);
        JsonObject.put(-218, -1);
        if (foreColor != null) {
            JsonObject.put(-217, foreColor.getRGB());
        }
        JsonObject.put(-216, -1);
        if (backColor != null) {
            JsonObject.put(-215, backColor.getRGB());
        }
        JsonObject.put(-213, 0);
        return resource.register(JsonObject.toArray(), 268435479);
    }

    /**
     * Returns the parser to an unconfigured state: releases or clears the collections and nulls
     * them, clears the memo fields and the shared flags, turns enabled back on and drops context
     * and layoutHelper, so the parser has no context afterwards. init must run again before
     * records that add to those collections.
     */
    public void reset() {
        this.buffer = null;
        if (this.firstSink != null) {
            this.firstSink.release();
            this.firstSink = null;
        }
        if (this.dateList != null) {
            this.dateList.clear();
            this.dateList = null;
        }
        if (this.columnSet != null) {
            this.columnSet.release();
            this.columnSet = null;
        }
        if (this.secondaryList != null) {
            this.secondaryList.clear();
            this.secondaryList = null;
        }
        if (this.indexSetC != null) {
            this.indexSetC.release();
            this.indexSetC = null;
        }
        if (this.lineItems != null) {
            this.lineItems.clear();
            this.lineItems = null;
        }
        if (this.borderRuns != null) {
            this.borderRuns.clear();
            this.borderRuns = null;
        }
        if (this.names != null) {
            this.names = null;
        }
        this.layoutHelper = null;
        this.dirty = false;
        this.flags = 0;
        this.timestamp = 0;
        this.closed = false;
        this.hasKeysB = false;
        this.hasPendingOp = false;
        this.enabled = true;
        this.count2 = 0;
        this.count = 0;
        this.cachedSegment = null;
        this.cachedSlot = 0;
        this.cachedSlotData = null;
        this.context = null;
    }

    /**
     * Creates the collections both parsers add to without creating them: firstSink and dateList
     * for 0x4863 and 0x6864, columnSet and secondaryList for 0xca57 and 0xca89, and indexSetC and
     * lineItems for decodeRecord's revision marks. borderRuns is not among them, since
     * decodeRecord creates it on first use.
     */
    public void init() {
        this.firstSink = new StyleIndexMap();
        this.dateList = new ArrayList();
        this.columnSet = new StyleIndexMap();
        this.secondaryList = new ArrayList();
        this.indexSetC = new StyleIndexMap();
        this.lineItems = new ArrayList();
    }
}
