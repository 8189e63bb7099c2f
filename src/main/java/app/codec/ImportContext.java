/*
 * Gathers the state that every decoder of one binary document reads and writes: the target
 * document and its paragraph settings, the paragraph and character style sheets, the font and list
 * tables, the shared attribute builders and the revision data. One context serves a whole import,
 * so builders such as cachedSlot and borderBuilder are reused from record to record and must be
 * emptied between uses. It also pools Border objects: recycleBorders takes them back, and
 * newBorder hands them out again before it allocates new ones.
 */
package app.codec;

import app.codec.format.AttrBuilder;
import app.document.model.core.DocumentCore;
import app.editor.toolbar.ParagraphAttrs;
import app.format.ParagraphSettings;
import app.model.StyleIndexMap;
import app.text.model.StyleAttrs;
import app.word.model.RecordState;
import emo.doors.ResourceLib;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * What the decoders of one binary document share: the document read into, its style sheets and
 * fonts, the builders the records are decoded into, and the revision and list state.
 */
public class ImportContext {
    /** The paragraph styles by index. */
    public static class StyleSheet {
        public int count;
        public boolean[] defined;
        /** Each style's paragraph attributes, its own and its base styles'. */
        public StyleAttrs[] attrs;
        public boolean[] hasLeftIndent;
        public boolean[] hasRightIndent;
        public boolean[] hasFirstIndent;
        public RowBuffer[] frames;
        public final StyleIndexMap usedStyles = new StyleIndexMap();
        public final FileInfo fileInfo = new FileInfo();

        /**
         * Every per-style array gets count slots, so a style index i is valid when 0 <= i < count.
         */
        public StyleSheet(int count) {
            this.count = count;
            defined = new boolean[count];
            attrs = new StyleAttrs[count];
            hasLeftIndent = new boolean[count];
            hasRightIndent = new boolean[count];
            hasFirstIndent = new boolean[count];
            frames = new RowBuffer[count];
        }
    }

    /** The file's format version. */
    public static class FileInfo {
        public int version;
    }

    /**
     * The character side of the styles (rows: each style's character attributes; hidden rows are
     * styles that are not defined) and the font table (columns: the document font id of each of
     * the file's fonts, less rowBase).
     */
    public static class CharSheet {
        public int rowCount;
        public boolean[] hiddenRows;
        public StyleAttrs[] refs;
        /** Styles to use in place of others, by index; null when none. */
        public Map<Integer, Integer> indexMap;
        public final StyleIndexMap rowSet = new StyleIndexMap();
        public int colCount;
        public int[] colIndex;
    }

    /** Settings the decoders read. */
    public static class Options {
        public boolean extendedFlags = true;
        public float defaultSpacing;
        public boolean gridEnabled;
        public int gridType;
        public float lineSpacingBase;
        public boolean doubleTabUnits;
    }

    /** Stores attribute arrays in the resource library and gives their index as two shorts. */
    public class Codec {
        public short[] encode(short[] attributes, int type) {
            int id = resources.register(attributes, type);
            // Example: id 0x00012345 is returned as {0x0001, 0x2345}. A caller joins them as high
            // << 16 | low & 0xffff to get the id back.
            return new short[] {(short) (id >> 16), (short) id};
        }
    }

    public final DocumentCore document;
    public final ParagraphSettings paragraphSettings;
    /**
     * ResourceLib.SHARED is a static library, so every context registers into the same one, and
     * ids from one import are visible to another.
     */
    public final ResourceLib resources = ResourceLib.SHARED;
    public final Codec attributeCodec = new Codec();
    public final Options options = new Options();
    public final ParagraphAttrs paraAttrs = new ParagraphAttrs();
    public final RecordState styleBuilder = new RecordState();
    public final AttrBuilder cachedSlot = new AttrBuilder(12);
    public final AttrBuilder borderBuilder = new AttrBuilder(12);
    /**
     * An empty placeholder with count 0. Any style index is out of range in it.
     */
    public StyleSheet styleSheet = new StyleSheet(0);
    public CharSheet sheet = new CharSheet();
    /** Font names by document font id. */
    public final ArrayList<String> fontNames = new ArrayList<String>();
    public int rowBase;
    public Calendar calendar;
    /** Character attributes recorded before a property change, one per change. */
    public ArrayList<short[]> pendingList;
    public boolean revisionsFound;
    /** Ids of the lists by the file's list index, the list definitions, and the lists used. */
    public int[] listIds = new int[0];
    public int[] listDefinitions = new int[0];
    public final StyleIndexMap usedLists = new StyleIndexMap();
    public int[] indexList;
    private final ArrayList<Border> spareBorders = new ArrayList<Border>();

    public ImportContext(DocumentCore document) {
        this.document = document;
        // The settings are fetched once here, and the context keeps the object returned at
        // construction.
        paragraphSettings = document.getParagraphSettings();
    }

    public int getListCount() {
        // The count follows listIds, the table by the file's list index, not listDefinitions. It
        // is 0 while listIds is still the initial empty array.
        return listIds.length;
    }

    /** Takes back borders that are no longer used; newBorder hands them out again. */
    public void recycleBorders(Border[] borders) {
        // Null slots are skipped. Borders go on a stack, so the last one taken back is the first
        // handed out.
        for (Border border : borders) {
            if (border != null) {
                spareBorders.add(border);
            }
        }
    }

    public Border newBorder() {
        // The most recent spare border is reused. Only style and colour are reset, so a caller
        // must set width, type, space, shadow and frame itself, as Border.fromCode does.
        if (spareBorders.isEmpty()) {
            return new Border();
        }
        Border border = spareBorders.remove(spareBorders.size() - 1);
        border.style = -1;
        border.color = null;
        return border;
    }

    public CellFormat newCellFormat() {
        // Always a new object, because cell formats are not pooled the way borders are.
        return new CellFormat();
    }

    public SheetData newSheetData() {
        return new SheetData();
    }

    /**
     * Row formats and table formats are the same type, and each call allocates a fresh one.
     */
    public SheetData newTableFormat() {
        return new SheetData();
    }
}
