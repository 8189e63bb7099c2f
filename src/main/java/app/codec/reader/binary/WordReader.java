/*
 * Builds a DocumentCore from a Word 97 binary file opened with Apache POI's HWPF. read calls the
 * steps in a fixed order: fonts, styles, revision authors, then text. The order matters because
 * readText merges each paragraph and run over the style arrays that readStyles fills. readText
 * first filters the character stream into plain text while building a map from file character
 * positions to document offsets. It then inserts the text and, through that map, applies paragraph
 * attributes, character attributes and section settings, with the record bytes decoded by the
 * inherited decodeRecord and parseRecord.
 */
package app.codec.reader.binary;

import app.codec.OpcodeParser;
import app.codec.OutputState;
import app.codec.ParagraphRecord;
import app.codec.common.AttrSet;
import app.document.model.core.DocumentCore;
import app.editor.toolbar.ParagraphAttrs;
import app.io.record.RecordStream;
import app.model.attr.TabStops;
import app.text.format.LayoutSettings;
import app.text.model.StyleAttrs;
import app.text.paragraph.ParagraphHelper;
import app.word.model.RecordState;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.CHPX;
import org.apache.poi.hwpf.model.FontTable;
import org.apache.poi.hwpf.model.PAPX;
import org.apache.poi.hwpf.model.SEPX;
import org.apache.poi.hwpf.model.StyleDescription;
import org.apache.poi.hwpf.model.StyleSheet;
import org.apache.poi.hwpf.model.SubdocumentType;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Reads a Word 97 document (.doc) into a text document. The package reads the container and hands
 * over the raw property records: styles, paragraph, character and section records. The decoders
 * turn them into attributes (OpcodeParser paragraphs and characters, SectionPropertyReader sections), which
 * then become the document's paragraph and character attributes. Section attributes are kept in
 * the document setting "sections"; lists, tables and revisions are read no further than the
 * decoders take them.
 */
public class WordReader extends OpcodeParser {
    /**
     * Must match the whole style name, in any case, with a single digit, so "Heading 2" gives
     * level 2 while "Heading 2 Char" or "Heading 10" do not match and fall back to the outline
     * level.
     */
    private static final Pattern HEADING = Pattern.compile("(?i)heading (\\d)");

    /**
     * The same context passed to the superclass, kept here to fill its font list, style sheet and
     * document.
     */
    private final ReaderContext reader;
    /**
     * Decodes the section records into the StyleAttrs stored under the "sections" setting.
     */
    private final SectionPropertyReader sections;
    /**
     * Wraps the file's table stream; it is handed to every paragraph and run decode.
     */
    private final RecordStream table;
    /** Each style's character attributes, its own and its base styles'. */
    private StyleAttrs[] charStyles;
    /**
     * Style names by style index, null for undefined slots; paragraphAttributes reads them to spot
     * heading styles.
     */
    private String[] styleNames;

    private WordReader(ReaderContext context, byte[] tableStream) {
        super(context);
        reader = context;
        sections = new SectionPropertyReader(context);
        table = new RecordStream(tableStream);
        init();
        // One empty author name until read finds a non-empty revision author table in the file.
        names = new String[] {""};
    }

    /**
     * Reads file into a new document named after it.
     */
    public static DocumentCore read(File file) throws IOException {
        // Opened read-only; try-with-resources closes the container once the whole document has
        // been built.
        try (POIFSFileSystem fs = new POIFSFileSystem(file, true)) {
            HWPFDocument doc = new HWPFDocument(fs);
            DocumentCore core = new DocumentCore(file.getName());
            WordReader r = new WordReader(new ReaderContext(core), doc.getTableStream());
            r.readFonts(doc.getFontTable());
            // The File Information Block's version number goes into the style sheet before any
            // style is decoded.
            r.readStyles(doc.getStyleSheet(), doc.getFileInformationBlock().getNFib());
            if (doc.getRevisionMarkAuthorTable() != null && doc.getRevisionMarkAuthorTable().getSize() > 0) {
                r.names = doc.getRevisionMarkAuthorTable().getEntries().toArray(new String[0]);
            }
            // Text comes last because its paragraph and run decoding merges over the style
            // attributes read above.
            r.readText(doc);
            return core;
        } catch (RuntimeException e) {
            throw new IOException(file.getName() + ": " + e, e);
        }
    }

    /**
     * Appends every font table entry to fontNames in table order; rowBase keeps the list size from
     * before the append, and colIndex maps each file font number to itself.
     */
    private void readFonts(FontTable fonts) {
        int n = fonts.getStringCount();
        reader.sheet.colCount = n;
        reader.sheet.colIndex = new int[n];
        reader.rowBase = reader.fontNames.size();
        for (int i = 0; i < n; i++) {
            reader.sheet.colIndex[i] = i;
            reader.fontNames.add(fonts.getMainFont(i));
        }
    }

    /**
     * Two passes are needed: the first marks every slot defined or hidden and records its name,
     * the second decodes each style, which may first recurse into a base style with a higher
     * index. charStyles and reader.sheet.refs are the same array, so character styles written here
     * are seen through both.
     */
    private void readStyles(StyleSheet styles, int version) {
        int n = styles.numStyles();
        reader.styleSheet = new app.codec.ImportContext.StyleSheet(n);
        reader.styleSheet.fileInfo.version = version;
        reader.sheet.rowCount = n;
        reader.sheet.hiddenRows = new boolean[n];
        reader.sheet.refs = new StyleAttrs[n];
        charStyles = reader.sheet.refs;
        styleNames = new String[n];
        for (int i = 0; i < n; i++) {
            StyleDescription style = styles.getStyleDescription(i);
            reader.styleSheet.defined[i] = style != null;
            reader.sheet.hiddenRows[i] = style == null;
            styleNames[i] = style == null ? null : style.getName();
        }
        for (int i = 0; i < n; i++) {
            readStyle(styles, i, 0);
        }
    }

    /** Decodes style index after its base style; base chains are followed ten deep at most (a looping chain stops there). */
    private void readStyle(StyleSheet styles, int index, int depth) {
        // A non-null entry means the style was already decoded, for example as the base of an
        // earlier one, so no style is decoded twice.
        if (reader.styleSheet.attrs[index] != null) {
            return;
        }
        StyleDescription style = styles.getStyleDescription(index);
        int base = style == null ? -1 : style.getBaseStyle();
        short[] para = new short[0], chars = new short[0];
        // The base must be a real slot other than the style itself, and depth caps the recursion.
        // Example: style 5 based on 3, which is based on 0, decodes 0, then 3 over 0, then 5 over
        // 3.
        if (base >= 0 && base < reader.styleSheet.count && base != index && depth < 10) {
            readStyle(styles, base, depth + 1);
            para = reader.styleSheet.attrs[base].getAttrs();
            chars = charStyles[base].getAttrs();
        }
        // Inherited attributes are stored before the style's own are decoded, because decodeRun
        // below reads charStyles[index] as the base its toggles work against.
        reader.styleSheet.attrs[index] = new StyleAttrs(para);
        charStyles[index] = new StyleAttrs(chars);
        // An undefined slot ends up with empty paragraph and character attributes.
        if (style == null) {
            return;
        }
        // At least two bytes are needed for the style index. The decoded STYLE attribute is
        // dropped so a style does not pass its own index on, and the rest is merged over the
        // base's attributes.
        if (style.getPAPX() != null && style.getPAPX().length >= 2) {
            ParagraphRecord record = decodeParagraph(style.getPAPX());
            short[] own = record.attributes.toArray();
            own = app.shape.style.StyleUtil.removeAttr(own, ParagraphAttrs.STYLE);
            para = app.shape.style.StyleUtil.mergeAttrs(para, own);
            reader.styleSheet.frames[index] = record.frame;
        }
        reader.styleSheet.attrs[index] = new StyleAttrs(para);
        // Set when the style or any of its bases gives the indent either as a length or in
        // characters.
        reader.styleSheet.hasLeftIndent[index] = has(para, ParagraphAttrs.LEFT) || has(para, ParagraphAttrs.LEFT_CHARS);
        reader.styleSheet.hasRightIndent[index] = has(para, ParagraphAttrs.RIGHT) || has(para, ParagraphAttrs.RIGHT_CHARS);
        reader.styleSheet.hasFirstIndent[index] = has(para, ParagraphAttrs.FIRST) || has(para, ParagraphAttrs.FIRST_CHARS);
        if (style.getCHPX() != null) {
            // The style's own run is decoded against the inherited attributes and then merged over
            // them.
            charStyles[index] = new StyleAttrs(app.shape.style.StyleUtil.mergeAttrs(chars, decodeRun(style.getCHPX(), charStyles[index])));
        }
    }

    private static boolean has(short[] attrs, int key) {
        return app.shape.style.StyleUtil.hasAttr(attrs, key);
    }

    /** Decodes a paragraph record (style index and properties) in the form the file's pages keep it. */
    private ParagraphRecord decodeParagraph(byte[] papx) {
        int n = papx.length;
        byte[] data = new byte[n + 2];
        // One count byte for 2*count-1 bytes (odd length), else a zero byte and count for 2*count
        int start = n % 2 == 1 ? 1 : 2;
        // Example: 7 bytes give data[0]=4 (2*4-1=7); the copy then overwrites data[1], leaving one
        // spare zero byte at the end. 6 bytes give data[0]=0 and data[1]=3, with the copy starting
        // at index 2.
        data[0] = (byte) (n % 2 == 1 ? (n + 1) / 2 : 0);
        data[1] = (byte) (n / 2);
        System.arraycopy(papx, 0, data, start, n);
        ParagraphRecord record = new ParagraphRecord();
        // A record that failed part way leaves its attributes behind; each record starts clean
        reader.paraAttrs.reset();
        decodeRecord(data, 0, table, false, record, false);
        return record;
    }

    /** Decodes a character record; base holds the inherited attributes the toggles read. */
    private short[] decodeRun(byte[] chpx, StyleAttrs base) {
        // A run over 255 bytes gets a two-byte length, low byte first, and wide tells the parser
        // so. Example: 300 bytes give data[0]=44, data[1]=1 and the copy starting at index 2.
        boolean wide = chpx.length > 255;
        byte[] data = new byte[chpx.length + (wide ? 2 : 1)];
        data[0] = (byte) chpx.length;
        if (wide) {
            data[1] = (byte) (chpx.length >> 8);
        }
        System.arraycopy(chpx, 0, data, wide ? 2 : 1, chpx.length);
        AttrSet run = new AttrSet(16);
        // The shared style builder is reset so each run is parsed from empty state.
        reader.styleBuilder.reset();
        parseRecord(data, 0, wide, new OutputState(run), base, false, table);
        return run.toArray();
    }

    private void readText(HWPFDocument doc) {
        String all = doc.getText().toString();
        // Only the main text is read, so subdocument text that follows it in the stream is left
        // out; the min guards against a shorter text.
        int length = Math.min(all.length(), doc.getFileInformationBlock().getSubdocumentTextStreamLength(SubdocumentType.MAIN));
        List<PAPX> papxs = new ArrayList<PAPX>();
        List<ParagraphRecord> records = new ArrayList<ParagraphRecord>();
        java.util.Set<Integer> rowEnds = new java.util.HashSet<Integer>();
        // Keeps only paragraphs that start in the main text, with papxs and records in the same
        // order. For a row-end paragraph, the position of its last character, the row mark, is
        // remembered.
        for (PAPX papx : doc.getParagraphTable().getParagraphs()) {
            if (papx.getStart() < length) {
                ParagraphRecord record = decodeParagraph(papx.getGrpprl());
                papxs.add(papx);
                records.add(record);
                if (record.rowEnd) {
                    rowEnds.add(papx.getEnd() - 1);
                }
            }
        }
        // Field codes (between 0x13 and 0x14) and object marks are left out; a table row becomes
        // one paragraph with its cells separated by tabs. map[cp] is the offset in the document of
        // the file's character cp.
        int[] map = new int[length + 1];
        StringBuilder text = new StringBuilder();
        // Field nesting depth: 0x13 raises it, while 0x14 or 0x15 lowers it, never below zero, and
        // text is kept only at depth 0. Example: 0x13 PAGE 0x14 3 0x15 keeps just "3".
        int field = 0;
        for (int cp = 0; cp < length; cp++) {
            map[cp] = text.length();
            char c = all.charAt(cp);
            if (c == 0x13) {
                field++;
            } else if (c == 0x14 || c == 0x15) {
                field = Math.max(0, field - 1);
            } else if (field == 0) {
                // A row mark ends the row: the tab added for the last cell's mark is removed, and
                // map[cp] moves back onto the newline. Example: a 0x07 b 0x07 then the row mark
                // gives "a\tb\n".
                if (c == 0x07 && rowEnds.contains(cp)) {
                    if (text.length() > 0 && text.charAt(text.length() - 1) == '\t') {
                        text.setLength(text.length() - 1);
                        map[cp] = text.length();
                    }
                    text.append('\n');
                } else if (c == '\r' || c == 0x0b || c == 0x0c) {
                    text.append('\n');
                } else if (c == 0x07 || c == '\t') {
                    text.append('\t');
                } else if (c >= 0x20) {
                    text.append(c);
                }
            }
        }
        map[length] = text.length();
        // The document ends with its own paragraph mark, so the last one of the file is dropped.
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.setLength(text.length() - 1);
        }
        DocumentCore core = reader.document;
        // The whole text goes in first, since attributes can only be set on offsets that already
        // exist.
        core.insertText(0, text.toString());
        javax.swing.text.DefaultStyledDocument content = core.getContent();
        List<int[]> paragraphStyles = new ArrayList<int[]>();
        int tables = 0;
        boolean inTable = false;
        for (int i = 0; i < papxs.size(); i++) {
            PAPX papx = papxs.get(i);
            ParagraphRecord record = records.get(i);
            short[] own = record.attributes.toArray();
            // A missing or out-of-range style index falls back to style 0.
            int style = app.shape.style.StyleUtil.getAttr(own, ParagraphAttrs.STYLE, 0);
            style = style >= 0 && style < reader.styleSheet.count ? style : 0;
            // Starts are added in paragraph order, and styleAt relies on that order.
            paragraphStyles.add(new int[] {papx.getStart(), style});
            short[] attrs = app.shape.style.StyleUtil.mergeAttrs(reader.styleSheet.attrs[style].getAttrs(), own);
            // Both ends go through map, with the end clamped to the main text length.
            int start = map[papx.getStart()], end = map[Math.min(papx.getEnd(), length)];
            MutableAttributeSet set = paragraphAttributes(attrs, style);
            if (record.inTable) {
                // The counter rises on the first table paragraph after a non-table one, so
                // consecutive table paragraphs share a number. Example: in, in, out, in gives 1,
                // 1, none, 2.
                tables += inTable ? 0 : 1;
                set.addAttribute(DocumentCore.TABLE, tables);
            }
            inTable = record.inTable;
            // The length leaves out the paragraph's own newline. Swing applies the set to every
            // paragraph the range touches, so even a length of 0 reaches the paragraph at start,
            // and false merges the set over the existing attributes.
            content.setParagraphAttributes(start, Math.max(0, end - start - 1), set, false);
        }
        for (CHPX chpx : doc.getCharacterTable().getTextRuns()) {
            // Runs that start past the main text are skipped.
            if (chpx.getStart() >= length) {
                continue;
            }
            // A run inherits the character attributes of the style of the paragraph it starts in.
            StyleAttrs base = charStyles[styleAt(paragraphStyles, chpx.getStart())];
            short[] own = decodeRun(chpx.getGrpprl(), base);
            short[] attrs = base.getAttrs();
            // Attributes are layered in this order: the paragraph style's character attributes,
            // then the run's character style if its index is in range, then the run's own
            // attributes, each merged over the last.
            int charStyle = app.shape.style.StyleUtil.getAttr(own, RecordState.CHAR_STYLE, -1);
            if (charStyle >= 0 && charStyle < charStyles.length) {
                attrs = app.shape.style.StyleUtil.mergeAttrs(attrs, charStyles[charStyle].getAttrs());
            }
            attrs = app.shape.style.StyleUtil.mergeAttrs(attrs, own);
            // The end is clamped to text.length() because the file's final paragraph mark was
            // dropped from text.
            int start = map[chpx.getStart()], end = Math.min(map[Math.min(chpx.getEnd(), length)], text.length());
            // Every run is first given the Latin font; the loop below then overwrites each stretch
            // of Han characters with the East Asian font.
            content.setCharacterAttributes(start, end - start, characterAttributes(attrs, RecordState.LATIN_FONT), false);
            // Chinese characters take the East Asian font
            for (int i = start, from = -1; i <= end; i++) {
                // The loop runs on to i == end, where han is false, so a stretch reaching the end
                // of the run is still closed. Example: two Latin letters, two Han characters and
                // one Latin letter give from=2 and the East Asian font on offsets 2 and 3.
                boolean han = i < end && Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN;
                if (han && from < 0) {
                    from = i;
                } else if (!han && from >= 0) {
                    content.setCharacterAttributes(from, i - from, characterAttributes(attrs, RecordState.EAST_ASIAN_FONT), false);
                    from = -1;
                }
            }
        }
        List<StyleAttrs> list = new ArrayList<StyleAttrs>();
        // Sections are decoded in file order, one StyleAttrs each, and the list is stored under
        // the "sections" setting.
        for (SEPX sepx : doc.getSectionTable().getSections()) {
            StyleAttrs section = new StyleAttrs();
            sections.readParagraph(sepx.getGrpprl(), section, 0);
            list.add(section);
        }
        core.setSetting("sections", list);
    }

    /**
     * Returns the style of the last paragraph whose start is at or before cp, relying on
     * paragraphStyles being in start order; it returns 0 before the first paragraph. Each call
     * scans the whole list.
     */
    private static int styleAt(List<int[]> paragraphStyles, int cp) {
        int style = 0;
        for (int[] p : paragraphStyles) {
            if (p[0] <= cp) {
                style = p[1];
            }
        }
        return style;
    }

    private static int get(short[] attrs, int key, int dflt) {
        return app.shape.style.StyleUtil.getAttr(attrs, key, dflt);
    }

    /**
     * Turns merged Word paragraph attributes into a Swing attribute set; lengths are divided by
     * 100, so 1440 becomes 14.4.
     */
    private MutableAttributeSet paragraphAttributes(short[] attrs, int style) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        // A heading style, or else an outline level, makes the paragraph a heading of that level
        Matcher heading = HEADING.matcher(styleNames[style] == null ? "" : styleNames[style]);
        // Example: a style named "heading 3" gives level 3 whatever the outline level; a level
        // outside 1 to 9 sets no parent style.
        int level = heading.matches() ? Integer.parseInt(heading.group(1)) : get(attrs, ParagraphAttrs.OUTLINE_LEVEL, 0);
        if (level >= 1 && level <= 9) {
            set.setResolveParent(reader.document.getParagraphSettings().getStyle(level));
        }
        int align = get(attrs, ParagraphAttrs.ALIGN, 0);
        // 0 maps to left, 1 to center, 2 to right, and 3 or above to justified.
        StyleConstants.setAlignment(set, align == 1 ? StyleConstants.ALIGN_CENTER : align == 2 ? StyleConstants.ALIGN_RIGHT
            : align >= 3 ? StyleConstants.ALIGN_JUSTIFIED : StyleConstants.ALIGN_LEFT);
        float left = get(attrs, ParagraphAttrs.LEFT, 0) / 100f;
        StyleConstants.setLeftIndent(set, left);
        StyleConstants.setRightIndent(set, get(attrs, ParagraphAttrs.RIGHT, 0) / 100f);
        float first = get(attrs, ParagraphAttrs.FIRST, 0) / 100f;
        // First-line mode 2 forces the indent negative, a hanging indent, whatever the stored
        // sign.
        StyleConstants.setFirstLineIndent(set, get(attrs, ParagraphAttrs.FIRST_MODE, 0) == 2 ? -Math.abs(first) : first);
        StyleConstants.setSpaceAbove(set, get(attrs, ParagraphAttrs.BEFORE, 0) / 100f);
        StyleConstants.setSpaceBelow(set, get(attrs, ParagraphAttrs.AFTER, 0) / 100f);
        // Swing spacing is the part added to single spacing: 1.5 lines give 0.5
        int rule = get(attrs, ParagraphAttrs.LINE_TYPE, 0);
        // Rule 5 takes a percentage: LINE_SPACING 150 gives 0.5. Rules other than 1, 2 and 5 give
        // 0, which is single spacing.
        StyleConstants.setLineSpacing(set, rule == 1 ? 0.5f : rule == 2 ? 1f : rule == 5 ? get(attrs, ParagraphAttrs.LINE_SPACING, 100) / 100f - 1 : 0);
        // Keep with next and page break before as the paragraph dialog's pagination page sets them (2 is on)
        int flags = get(attrs, ParagraphAttrs.FLAGS, 0);
        if ((flags & ParagraphAttrs.KEEP_WITH_NEXT) != 0) {
            set.addAttribute(LayoutSettings.NAMES[9], (byte) 2);
        }
        if ((flags & ParagraphAttrs.PAGE_BREAK_BEFORE) != 0) {
            set.addAttribute(LayoutSettings.NAMES[10], (byte) 2);
        }
        // -1 means no tab stops; otherwise the value indexes the arrays kept in
        // ResourceLib.SHARED.
        int tabs = get(attrs, AttrSet.TABS, -1);
        if (tabs >= 0) {
            short[] stops = emo.doors.ResourceLib.SHARED.getAttrs(tabs, AttrSet.ARRAYS);
            TabStop[] list = new TabStop[TabStops.count(stops)];
            for (int i = 0; i < list.length; i++) {
                // Alignment codes 1 to 4 map to center, right, decimal and bar, and anything else
                // to left. The leader is capped at 5, the highest of Swing's TabStop leader
                // constants.
                int a = ParagraphHelper.getTabAlign(stops, i);
                // Word counts tab stops from the margin, the view from the left indent
                list[i] = new TabStop(TabStops.getPosition(stops, i) - left, a == 1 ? TabStop.ALIGN_CENTER : a == 2 ? TabStop.ALIGN_RIGHT
                    : a == 3 ? TabStop.ALIGN_DECIMAL : a == 4 ? TabStop.ALIGN_BAR : TabStop.ALIGN_LEFT, Math.min(ParagraphHelper.getTabLeader(stops, i), 5));
            }
            StyleConstants.setTabSet(set, new TabSet(list));
        }
        return set;
    }

    /**
     * Bold, italic, underline, strike and baseline are always written, so a false value overrides.
     * Size, colors and font are set only when present, and fontKey picks which font slot names the
     * family.
     */
    private MutableAttributeSet characterAttributes(short[] attrs, int fontKey) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setBold(set, get(attrs, RecordState.BOLD, 0) != 0);
        StyleConstants.setItalic(set, get(attrs, RecordState.ITALIC, 0) != 0);
        StyleConstants.setUnderline(set, get(attrs, RecordState.UNDERLINE, 0) != 0);
        StyleConstants.setStrikeThrough(set, get(attrs, RecordState.STRIKE, 0) != 0);
        int baseline = get(attrs, RecordState.BASELINE, 0);
        StyleConstants.setSuperscript(set, baseline == 1);
        StyleConstants.setSubscript(set, baseline == 2);
        if (has(attrs, AttrSet.SIZE)) {
            // The size is divided by 100 and rounded: 1050 gives 11.
            StyleConstants.setFontSize(set, Math.round(get(attrs, AttrSet.SIZE, 0) / 100f));
        }
        if (has(attrs, RecordState.COLOR)) {
            // The value is an RGB int for java.awt.Color, whose top byte is ignored.
            StyleConstants.setForeground(set, new Color(get(attrs, RecordState.COLOR, 0)));
        }
        if (has(attrs, RecordState.HIGHLIGHT)) {
            StyleConstants.setBackground(set, new Color(get(attrs, RecordState.HIGHLIGHT, 0)));
        }
        int font = get(attrs, fontKey, -1);
        // A font number outside fontNames leaves the family unset.
        if (font >= 0 && font < reader.fontNames.size()) {
            StyleConstants.setFontFamily(set, reader.fontNames.get(font));
        }
        return set;
    }
}
