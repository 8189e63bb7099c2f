/*
 * Decodes binary property operands for one record state and turns buffered revision data into
 * revision marks. scanOpcodes walks an opcode stream and drops attributes the stream would set to
 * the value they already hold, using getOperandLength to step over opcodes it does not handle.
 * flushIndexed and flushAll read the parallel name-index, date and run collections held in fields,
 * add revisions through the document's revision table, then clear those collections for the next
 * record. applyColorStyle rebuilds the border and shadow border through the shared border builder
 * in the import context, so its calls must finish with a reset before the builder is used again.
 */
package app.word.binary.codec;

import app.codec.FormatConstants;
import app.codec.ImportContext;
import app.codec.common.BorderMapper;
import app.common.array.ShortArrays;
import app.editor.toolbar.EditorModel;
import app.editor.toolbar.MathUtil;
import app.format.ParagraphSettings;
import app.model.StyleIndexMap;
import app.word.model.RecordState;

import java.awt.Color;
import java.util.ArrayList;

public class PropertyDecoder {
    protected byte[] buffer;
    protected ImportContext context;
    protected boolean dirty;
    protected short flags;
    protected long timestamp;
    protected boolean closed;
    protected StyleIndexMap firstSink;
    protected ArrayList dateList;
    protected ParagraphSettings layoutHelper;
    protected StyleIndexMap indexSetC;
    protected ArrayList lineItems;
    protected ArrayList borderRuns;
    protected StyleIndexMap columnSet;
    protected ArrayList secondaryList;
    protected boolean hasPendingOp;
    protected boolean hasKeysB;
    /**
     * Author names for revisions; any index outside this array falls back to entry 0.
     */
    protected String[] names;
    private int count;
    private short[] cachedSegment;


    // Removes attributes from the record whose value already equals the one given by the opcode.
    protected void scanOpcodes(byte[] data, int offset, int length, RecordState state) {
        int end = offset + length;
        int value;
        short operand;
        // Clamps the walk to the buffer so a length that overruns the data does not push the end
        // past the array.
        if (end > data.length) {
            end = data.length;
        }

        while (offset < end) {
            // Each entry starts with a two-byte opcode, read from the two bytes just stepped over;
            // the operand follows.
            offset += 2;
            char opcode = EditorModel.toChar(data[offset - 2], data[offset - 1]);
            switch (opcode) {
                case 2101:
                    // The byte is signed, so a negative flag leaves bold alone; otherwise 0 means
                    // off and any positive value means on.
                    int flag = data[offset++];
                    if (flag >= 0 && state.isBold() == flag > 0) {
                        state.removeAttribute(-306);
                    }
                    break;
                case 18527:
                    operand = EditorModel.toShort(data[offset++], data[offset++]);
                    if (state.getBidiLanguageId() == operand) {
                        state.removeAttribute(-507);
                    }
                    break;
                case 18541:
                case 18547:
                    operand = EditorModel.toShort(data[offset++], data[offset++]);
                    if (state.getLanguageId() == operand) {
                        state.removeAttribute(-371);
                    }
                    break;
                case 18542:
                case 18548:
                    operand = EditorModel.toShort(data[offset++], data[offset++]);
                    if (state.getFarEastLanguageId() == operand) {
                        state.removeAttribute(-268);
                    }
                    break;
                case 19011:
                    operand = EditorModel.toShort(data[offset++], data[offset++]);
                    // the operand is given in half points
                    if (state.getFontSize() == (float)operand / 2.0F) {
                        state.removeAttribute(-304);
                    }
                    break;
                case 19023:
                    operand = EditorModel.toShort(data[offset++], data[offset++]);
                    // The operand indexes the sheet's column table; an out-of-range operand is
                    // consumed without touching the state.
                    if (operand >= 0 && operand < this.context.sheet.colCount) {
                        value = this.context.sheet.colIndex[operand] + this.context.rowBase;
                        if (state.getFontId() == value) {
                            state.removeAttribute(106);
                        }
                    }
                    break;
                case 19024:
                    operand = EditorModel.toShort(data[offset++], data[offset++]);
                    if (operand >= 0 && operand < this.context.sheet.colCount) {
                        value = this.context.sheet.colIndex[operand] + this.context.rowBase;
                        if (state.getFarEastFontId() == value) {
                            state.removeAttribute(107);
                        }
                    }
                    break;
                default:
                    // Unhandled opcodes are skipped by the size held in their top three bits,
                    // which keeps the loop aligned on the next opcode.
                    value = this.getOperandLength(opcode, data, offset);
                    int skip = value;
                    offset += skip;
            }
        }

    }

    /**
     * For each buffered entry whose run differs from the record's attributes, adds a revision of
     * kind 17 with its author and date and stores the encoded run under attribute 16362;
     * borderRuns must hold at least as many runs as indexSetC holds entries.
     */
    protected void flushIndexed(RecordState state) {
        this.context.revisionsFound = true;
        int[] marks = FormatConstants.emptyMarks;
        int nameCount = this.names.length;
        int entryCount = this.indexSetC.size();
        int dateCount = this.lineItems.size();
        // An empty date list gets a single 0 so the fallback lookup at index 0 works; dateCount
        // keeps the old size, so every entry then uses that 0.
        if (dateCount <= 0) {
            this.lineItems.add(Long.valueOf(0L));
        }

        for(int index = 0; index < entryCount; ++index) {
            short[] run = (short[])this.borderRuns.get(index);
            if (!ShortArrays.matches(state.getAttributes(), run)) {
                int nameIndex = this.indexSetC.get(index);
                // For example, with three names an index of 5 or -1 selects names[0].
                String name = this.names[nameIndex < nameCount && nameIndex >= 0 ? nameIndex : 0];
                Long date = (Long)this.lineItems.get(index >= dateCount ? 0 : index);
                // addRevision returns the grown marks array, so marks gathers every revision added
                // in this loop.
                marks = this.context.document.getRevisionTable().addRevision(false, marks, name, 17, date);
                short[] encoded = this.context.attributeCodec.encode(run, 268435469);
                state.putAttribute(16362, encoded);
            }
        }

        // Marks are set only when at least one revision was added, leaving earlier marks in place
        // otherwise.
        if (marks.length > 0) {
            state.setRevisionMarks(marks);
        }

        this.hasPendingOp = false;
        this.indexSetC.clear();
        this.lineItems.clear();
        if (this.borderRuns != null) {
            this.borderRuns.clear();
        }

    }

    /**
     * Emits up to three groups of revisions: kind 1 for the single author in flags when dirty,
     * kind 2 for each entry in firstSink when closed, and kind 12 with an encoded pending run when
     * hasKeysB. It then resets every flag and list.
     */
    protected void flushAll(RecordState state) {
        this.context.revisionsFound = true;
        int[] marks = FormatConstants.emptyMarks;
        int nameCount = this.names.length;
        if (this.dirty) {
            String name = this.names[this.flags >= 0 && this.flags < this.names.length ? this.flags : 0];
            marks = this.context.document.getRevisionTable().addRevision(false, marks, name, 1, this.timestamp);
        }

        if (this.closed) {
            int entryCount = this.firstSink.size();
            int dateCount = this.dateList.size();
            if (dateCount <= 0) {
                this.dateList.add(Long.valueOf(0L));
            }

            // With no entries, a single entry 0 is added so a closed record still yields one
            // revision, credited to the first name.
            boolean empty = entryCount == 0;
            if (empty) {
                this.firstSink.add(0);
                entryCount = 1;
            }

            for(int index = 0; index < entryCount; ++index) {
                int nameIndex = this.firstSink.get(index);
                String name = this.names[nameIndex < nameCount && nameIndex >= 0 ? nameIndex : 0];
                Long date = (Long)this.dateList.get(index >= dateCount ? 0 : index);
                marks = this.context.document.getRevisionTable().addRevision(false, marks, name, 2, date);
            }
        }

        if (this.hasKeysB) {
            int entryCount = this.columnSet.size();
            int dateCount = this.secondaryList.size();
            if (dateCount <= 0) {
                this.secondaryList.add(Long.valueOf(0L));
            }

            for(int index = 0; index < entryCount; ++index) {
                int nameIndex = this.columnSet.get(index);
                String name = this.names[nameIndex < nameCount && nameIndex >= 0 ? nameIndex : 0];
                Long date = (Long)this.secondaryList.get(index >= dateCount ? 0 : index);
                marks = this.context.document.getRevisionTable().addRevision(false, marks, name, 12, date);
                // pendingList is read in step with columnSet, so it must hold at least as many
                // runs in the same order.
                short[] encoded = this.context.attributeCodec.encode((short[])this.context.pendingList.get(index), 268435470);
                state.putAttribute(16362, encoded);
            }
        }

        if (marks.length > 0) {
            state.setRevisionMarks(marks);
        }

        this.dirty = false;
        // -1 is outside the names array, so a later dirty flush without a new author index uses
        // names[0].
        this.flags = -1;
        this.timestamp = 0L;
        this.closed = false;
        this.firstSink.clear();
        this.dateList.clear();
        this.hasKeysB = false;
        this.columnSet.clear();
        this.secondaryList.clear();
        if (this.context.pendingList != null) {
            this.context.pendingList.clear();
        }

    }

    /**
     * Maps a code to an index; codes not listed, such as 5 or 8, give 0, the same as code 0. For
     * example, code 9 gives 11 and code 55 gives 10.
     */
    protected int mapOpcodeIndex(int code) {
        int index;
        switch(code) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 3;
                break;
            case 4:
                index = 5;
                break;
            case 6:
                index = 4;
                break;
            case 7:
                index = 7;
                break;
            case 9:
                index = 11;
                break;
            case 10:
                index = 13;
                break;
            case 11:
                index = 15;
                break;
            case 20:
                index = 6;
                break;
            case 23:
                index = 8;
                break;
            case 25:
                index = 12;
                break;
            case 26:
                index = 14;
                break;
            case 27:
                index = 16;
                break;
            case 39:
                index = 9;
                break;
            case 43:
                index = 17;
                break;
            case 55:
                index = 10;
                break;
            default:
                index = 0;
        }

        return index;
    }

    // Operand size is encoded in bits 13-15 of the opcode; size 6 means a length-prefixed operand.
    public int getOperandLength(int opcode, byte[] data, int offset) {
        // Shifting right by 13 and masking with 7 keeps the top three bits of the 16-bit opcode.
        // For example, 26725 gives 3 (four bytes) and 51826 gives 6.
        int sizeCode = opcode >>> 13 & 7;
        int length;
        switch(sizeCode) {
            case 0:
                length = 1;
                break;
            case 1:
                length = 1;
                break;
            case 2:
                length = 2;
                break;
            case 3:
                length = 4;
                break;
            case 4:
                length = 2;
                break;
            case 5:
                length = 2;
                break;
            case 6:
                // The first operand byte, read unsigned, counts the bytes after it; one is added
                // for the count byte itself, so a count of 4 gives 5.
                length = (data[offset] & 255) + 1;
                break;
            case 7:
                length = 3;
                break;
            default:
                length = -1;
        }

        return length;
    }

    /**
     * Both opcodes carry a width in eighths of a point, a raw line style, a color and an options
     * byte. A zero width byte clears both borders. Otherwise it updates the shadow flag in the
     * border state and rebuilds the border and, when bit 32 or 64 of the options is set, the
     * shadow border.
     */
    protected void applyColorStyle(int offset, byte[] data, RecordState state, int opcode) {
        int rawStyle = 0;
        Color color = null;
        float width = 0.0F;
        if (opcode == 26725 && data[offset] != 0 || opcode == 51826 && data[offset + 4] != 0) {
            short[] current = state.getBorderState();
            if (current.length > 0) {
                // The existing border state is loaded first so that only the shadow flag changes
                // when it is rebuilt below.
                this.context.borderBuilder.load((short[]) current.clone());
            }

            if (opcode == 26725) {
                // Adding 256 and taking the remainder turns a signed byte into 0..255. For
                // example, a width byte of 12 gives 1.5 and -1 gives 31.875.
                width = (float)((data[offset++] + 256) % 256) / 8.0F;
                rawStyle = (data[offset++] + 256) % 256;
                int colorIndex = (data[offset++] + 256) % 256;
                // Indexes 0 to 16 select a palette entry; larger indexes leave the color unset.
                color = colorIndex <= 16 ? FormatConstants.colors[colorIndex] : null;
            } else if (opcode == 51826) {
                // a fourth byte of -1 means no explicit RGB color
                if (data[offset + 3] != -1) {
                    color = new Color((data[offset++] + 256) % 256, (data[offset++] + 256) % 256, (data[offset++] + 256) % 256);
                } else {
                    offset += 3;
                }

                // The byte after the color is read only to advance the offset to the width.
                int reserved = (data[offset++] + 256) % 256;
                width = (float)((data[offset++] + 256) % 256) / 8.0F;
                rawStyle = (data[offset++] + 256) % 256;
            }

            int style = BorderMapper.toLineStyle(rawStyle);
            byte options = data[offset];
            this.context.borderBuilder.setShadow((options & 32) != 0);
            state.setBorderState(this.context.borderBuilder.build());
            // The builder is reset before the border is loaded so values from the border state do
            // not carry into the border.
            this.context.borderBuilder.reset();
            short[] border = state.getBorder();
            if (border != null) {
                this.context.borderBuilder.load((short[])border.clone());
            }

            this.context.borderBuilder.setColor(color);
            this.context.borderBuilder.setWidth(width);
            if ((options & 32) != 0 || (options & 64) != 0) {
                // The shadow border is built with the shadow variant of the style before the plain
                // style is restored for the main border. The builder is shared, so this order
                // decides which style each build gets.
                this.context.borderBuilder.setStyle(MathUtil.toShadowStyle(style));
                state.setShadowBorder(this.context.borderBuilder.build());
            } else {
                state.setShadowBorder(null);
            }

            this.context.borderBuilder.setStyle(style);
            state.setBorder(this.context.borderBuilder.build());
            // Leaves the shared builder empty for the next caller.
            this.context.borderBuilder.reset();
        } else {
            state.setBorder(null);
            state.setShadowBorder(null);
        }

    }
}
