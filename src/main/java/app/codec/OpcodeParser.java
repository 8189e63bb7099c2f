package app.codec;

import app.layout.LayoutTarget;
import app.store.OpTable;
import app.style.ParagraphSettings;
import app.text.LineBuffer;
import java.util.ArrayList;

public class OpcodeParser {
    private int cachedSlot;
    private short[] cachedSlotData;
    private int pendingOffset;
    private short[] pendingData;
    protected ParagraphSettings layoutHelper;
    protected String[] styleNames;
    protected boolean hasPendingOp;
    protected short flags;
    protected long recordPosition;
    protected boolean closed;
    protected OpTable firstTable;
    protected ArrayList firstList;
    protected boolean firstEnabled;
    protected OpTable secondTable;
    protected ArrayList secondList;
    protected boolean secondEnabled;
    protected OpTable thirdTable;
    protected ArrayList thirdList;
    protected ArrayList borderRuns;
    protected int count;
    public boolean enabled = true;
    protected byte[] buffer;
    private DocumentContext documentContext;

    public OpcodeParser(DocumentContext documentContext) {
        this.documentContext = documentContext;
        layoutHelper = documentContext.paragraphSettings;
    }

    protected void writeFrame(byte[] data, int offset, StyleIndexMap styleMap, LayoutTarget layoutTarget, LineBuffer lineBuffer) {
        writeFrame(data, offset, null, styleMap, layoutTarget, lineBuffer);
    }

    /**
     * With no suffix the record is parsed in place; otherwise a new buffer holds a two-byte
     * header, the record payload and then the suffix, and is parsed with the flag set to true.
     */
    protected void writeFrame(byte[] data, int offset, byte[] suffix, StyleIndexMap styleMap, LayoutTarget layoutTarget, LineBuffer lineBuffer) {
        if (suffix == null) {
            if (data != null) {
                parseRecord(data, offset, false, styleMap, layoutTarget, false, lineBuffer);
            }
        } else {
            int suffixLength = suffix.length;
            byte[] combined;
            // With no data the buffer holds only the header and the suffix.
            if (data == null) {
                combined = new byte[2 + suffixLength];
                System.arraycopy(suffix, 0, combined, 2, suffixLength);
            } else {
                // One length byte counts payload bytes; e.g. length 3 and a 2-byte suffix give a
                // 7-byte buffer whose header holds 5.
                int dataLength = data[offset] & 0xff;
                combined = new byte[2 + dataLength + suffixLength];
                int copyCount = Math.min(dataLength + 1, Math.min(data.length - offset - 1, combined.length - 2));
                if (copyCount > 0) {
                    System.arraycopy(data, offset + 1, combined, 2, copyCount);
                }
                // The suffix is written after the copy, so it overwrites any byte copied past
                // dataLength.
                System.arraycopy(suffix, 0, combined, dataLength + 2, suffixLength);
            }
            // Two-byte little-endian length header in front of the payload
            int payloadLength = combined.length - 2;
            combined[1] = (byte) (payloadLength >>> 8 & 0xff);
            combined[0] = (byte) (payloadLength & 0xff);
            parseRecord(combined, 0, true, styleMap, layoutTarget, false, lineBuffer);
        }
    }

    protected void writeSimpleFrame(byte[] data, int offset, LineBuffer lineBuffer, RecordSink sink) {
        writeAppendedFrame(data, offset, null, lineBuffer, sink);
    }

    protected void writeAppendedFrame(byte[] data, int offset, byte[] suffix, LineBuffer lineBuffer, RecordSink sink) {
        if (suffix == null) {
            decodeRecord(data, offset, lineBuffer, false, sink, false);
        } else {
            int suffixLength = suffix.length;
            byte[] combined;
            // With no data the buffer holds only the header and the padded suffix.
            if (data == null) {
                combined = new byte[2 + suffixLength];
                System.arraycopy(suffix, 0, combined, 2, suffixLength);
            } else {
                // Leading byte gives the length in 16-bit units; zero or less means a second length byte follows
                int copyLength = (data[offset++] & 0xff) * 2 - 1;
                int copyStart = offset;
                if (copyLength <= 0) {
                    // A zero leading byte makes copyLength -1, so the next byte times two is the
                    // length; if the data ends first, the length is zero.
                    copyLength = offset < data.length ? (data[offset++] & 0xff) * 2 : 0;
                    copyStart = offset;
                }
                int copyEnd = offset + copyLength;
                // E.g. leading byte 3 gives copyLength 5, so span is 5 when the data reaches that
                // far; otherwise the copy stops at the end of the data.
                int copyLast = data.length >= copyEnd ? copyEnd : data.length - 1;
                int span = Math.max(0, copyLast - copyStart);
                // An odd-length suffix is rounded up to even, and the extra last byte stays zero.
                combined = new byte[2 + span + ((suffix.length & 1) == 0 ? suffix.length : suffix.length + 1)];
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
            decodeRecord(combined, 0, lineBuffer, true, sink, false);
        }
    }
}
