/*
 * Holds per-presentation text state: a record table, an append-only font name table, and a list of
 * text boxes laid out one after another in a single position space of FRAME_SPAN slots. register
 * hands out each box's start position, and findTextFrame and getParagraph map any position back to
 * its box by division. One PropAccess is created with this object and reads through its records
 * and fonts.
 */
package app.shape.style;

import app.model.RecordStore;
import app.text.model.Paragraph;
import app.text.model.TextContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Text state of a presentation: record table, font table, text boxes (each taking a span of position space) and kinsoku characters.
 */
public class DocSettings {
    /** Position space taken by each text box. */
    public static final long FRAME_SPAN = 1 << 20;

    private final RecordStore records = new RecordStore();

    private final List<String> fonts = new ArrayList<String>();

    private final List<TextContent> frames = new ArrayList<TextContent>();

    private final PropAccess access = new PropAccess(this);

    /** The presentation it belongs to. */
    public app.slideshow.document.DocumentContext document;

    /** Kinsoku characters for line start and line end; null for defaults. */
    public String kinsokuStart, kinsokuEnd;

    private int kinsokuStyle = -1;

    public PropAccess getPropAccess() {
        return access;
    }

    public RecordStore getRecordStore() {
        return records;
    }

    public String getFontName(int index) {
        // Indexes past the end give null rather than an exception.
        return index < fonts.size() ? fonts.get(index) : null;
    }

    /**
     * Index of font name in the font table (added if missing).
     */
    public int getFontIndex(String name) {
        // Duplicate names share one index; names are only appended, so an index once handed out
        // stays valid.
        int i = fonts.indexOf(name);
        if (i < 0) {
            fonts.add(name);
            i = fonts.size() - 1;
        }
        return i;
    }

    /**
     * Registers a text box and returns its start position.
     */
    public long register(TextContent frame) {
        frames.add(frame);
        // Index times FRAME_SPAN in long arithmetic: the third box registered (index 2) starts at
        // 2,097,152.
        return (frames.size() - 1) * FRAME_SPAN;
    }

    /**
     * The text box at position offset, or null.
     */
    public TextContent findTextFrame(long offset) {
        // Example: offset 3,000,000 / 1,048,576 = 2, the third box. The offset >= 0 test is needed
        // because integer division of small negatives such as -5 also gives 0.
        int i = (int) (offset / FRAME_SPAN);
        return offset >= 0 && i < frames.size() ? frames.get(i) : null;
    }

    public TextContent getTextFrame(long offset) {
        return findTextFrame(offset);
    }

    /**
     * The paragraph at position offset, or null.
     */
    public Paragraph getParagraph(long offset) {
        TextContent frame = findTextFrame(offset);
        // The absolute position is passed on unchanged to the box's paragraphAt.
        return frame == null ? null : frame.paragraphAt(offset);
    }

    /** Writer of presentation text styles. */
    public office.text.attr.DocPropertyReader getTextAttrs() {
        return new office.text.attr.DocPropertyReader(this);
    }

    /** Attributes of a new style (copied from base, empty if null). */
    public short[] newStyleInfo(short[] base) {
        // Returns a clone, so later changes to the new style never touch base.
        return base == null ? new short[0] : base.clone();
    }

    /** Style (record table index) holding the line start and end characters of Chinese typography. */
    public void setKinsokuFlags(int index) {
        kinsokuStyle = index;
    }
}
