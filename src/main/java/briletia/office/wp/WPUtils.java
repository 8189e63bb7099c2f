/*
 * Converts between the values the browser sends and what the document model stores, in both
 * directions. Character and paragraph formats arrive as maps keyed by short names such as b, sz or
 * jc. runAttr and paraAttr fold each entry into a short[] attribute array through
 * StyleUtil.setAttr, and the public change methods write that array onto document ranges through
 * DocumentCore. Several methods take an offsets array laid out as a count, a zero slot, then
 * start/end pairs. The table, shape, border and shading helpers work the other way, reading model
 * objects into plain maps and lists for the browser. All methods are static and keep no state.
 */
package briletia.office.wp;

import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.editor.props.DocPropertyReader;
import app.editor.toolbar.DocSession;
import app.text.model.StyleAttrs;
import core.model.document.text.Document;
import core.model.document.text.Keys;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;
import engine.table.util.TableUnits;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static app.shape.style.StyleUtil.getAttr;
import static app.shape.style.StyleUtil.hasAttr;
import static app.shape.style.StyleUtil.setAttr;

import briletia.interfaces.IApplication;

/**
 * Helpers for web word processing: conversion between browser and document values (points to twips and pixels, colors), writing browser character and paragraph
 * formats into the document, table selections, inserting pictures, and border, shading, shape and table attributes written for the browser.
 */
public class WPUtils {

	/** Points to twips (1/20 point). */
	public static int pointToTi(float points) {
		// Rounds to the nearest twip: 12.5 points gives 250, and 0.03 points gives 1 (0.6
		// rounded).
		return Math.round(points * 20);
	}

	/** A number from the browser (integer, decimal or numeric text). */
	public static float convertFloat(Object value) {
		// Numbers convert directly and null counts as 0. Anything else is parsed from its text, so
		// "12.5" gives 12.5f and non-numeric text throws NumberFormatException.
		return value instanceof Number ? ((Number) value).floatValue() : value == null ? 0 : Float.parseFloat(value.toString());
	}

	/** A color as RRGGBB; "auto" for null. */
	public static String getColorStr(Color color) {
		// getRGB carries alpha in the top byte, so that byte is masked off and the result is
		// padded to six hex digits: opaque blue gives "0000FF".
		return color == null ? "auto" : String.format("%06X", color.getRGB() & 0xFFFFFF);
	}

	/** The color of RRGGBB (# optional); null for "auto" or empty. */
	public static Color getColor(String s) {
		// Treats null, empty and "auto" alike, so a null color written by getColorStr reads back
		// as null.
		if (s == null || s.isEmpty() || "auto".equals(s)) {
			return null;
		}
		// The rest is read as base 16: "#00FF00" and "00FF00" both give green, and non-hex text
		// throws NumberFormatException.
		return new Color(Integer.parseInt(s.startsWith("#") ? s.substring(1) : s, 16));
	}

	/** Points in the view to browser pixels. */
	public static int viewPixelToPixel(float points) {
		// Inverse of pixelToViewPixel, but only this direction rounds, so a point value converted
		// to pixels and back can come out different.
		return Math.round(points * emo.commonkit.DlgUtility.POINT_TO_PIXEL);
	}

	/** Browser pixels to points in the view. */
	public static float pixelToViewPixel(int pixels) {
		return pixels / emo.commonkit.DlgUtility.POINT_TO_PIXEL;
	}

	/** Name of number format 0 Arabic, 1 uppercase Roman, 2 lowercase Roman, 3 uppercase letter, 4 lowercase letter, 5 Chinese numerals. */
	public static String changeNumberFormat(int format) {
		String[] names = {"decimal", "upperRoman", "lowerRoman", "upperLetter", "lowerLetter", "chineseCounting"};
		// Any code outside 0..5 falls back to "decimal" instead of failing.
		return format >= 0 && format < names.length ? names[format] : "decimal";
	}

	/** Writes border {style, width, color} as [style, width (1/8 point), space (points), color]. */
	public static void processBorderAttr(List out, short[] border, float space, Object color, boolean page, DocPropertyReader asm) {
		// Writes nothing unless the style, width and color entries are all present, so out gains
		// either four items or none.
		if (border == null || border.length < 3) {
			return;
		}
		out.add(Integer.valueOf(border[0]));
		out.add(Integer.valueOf(border[1]));
		out.add(Float.valueOf(space));
		// A numeric color argument overrides the array's own entry. That entry is a short, so it
		// is masked to its low 16 bits: -1 becomes 0xFFFF and is written as "00FFFF".
		out.add(color instanceof Number ? getColorStr(new Color(((Number) color).intValue())) : getColorStr(new Color(border[2] & 0xFFFF)));
	}

	/** Writes shading background ({key, 0, color}) as shd: fill is the color. */
	public static void processShadingAttr(DocPropertyReader asm, Map map, short[] background) {
		if (background == null || background.length < 3) {
			return;
		}
		// The shading is always written as a clear pattern with the color as fill. Any "shd" entry
		// already in map is replaced.
		HashMap shd = new HashMap();
		shd.put("val", "clear");
		shd.put("fill", getColorStr(new Color(background[2] & 0xFFFF)));
		map.put("shd", shd);
	}

	// ---- Character and paragraph formats

	/** Turns one item name = value of browser character format rPr into document attributes, added to attrs. */
	private static short[] runAttr(short[] attrs, String name, Object value) {
		// on reduces any value to 0 or 1. A Boolean is used as is and null gives 0. Numbers and
		// numeric text give 1 when positive, so "0" gives 0 and "2" gives 1. Other text gives 1
		// only when it is exactly "true".
		int on = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value == null ? 0
				: value instanceof Number || String.valueOf(value).matches("[-+]?[0-9.]+") ? (convertFloat(value) > 0 ? 1 : 0) : "true".equals(value) ? 1 : 0;
		switch (name) {
			case "b":
				return setAttr(attrs, Keys.BOLD, on);
			case "i":
				return setAttr(attrs, Keys.ITALIC, on);
			case "strike":
				return setAttr(attrs, Keys.STRIKE, on);
			case "vanish":
				return setAttr(attrs, Keys.HIDDEN, on);
			case "u":
				// An underline name found in FormatLabels.underlineTypes is stored as its index.
				// Any other value falls back to on, so true gives 1.
				int u = java.util.Arrays.asList(app.ui.format.FormatLabels.underlineTypes).indexOf(String.valueOf(value));
				return setAttr(attrs, Keys.UNDERLINE, u < 0 ? on : u);
			case "sz":
				// Multiplies by 500 and rounds: 12 gives 6000, and 10.5 gives 5250.
				return setAttr(attrs, Keys.SIZE, Math.round(convertFloat(value) * 500));
			case "color":
			case "_Color":
				Color c = getColor(String.valueOf(value));
				// "auto" or empty stores 0. A null value becomes the text "null", which getColor
				// cannot parse, so it throws.
				return setAttr(attrs, Keys.COLOR, c == null ? 0 : c.getRGB() & 0xFFFFFF);
			case "highlight":
				Color h = getColor(String.valueOf(value));
				// Unlike color, "auto" or empty removes the highlight attribute instead of storing
				// 0.
				return h == null ? app.shape.style.StyleUtil.removeAttr(attrs, Keys.HIGHLIGHT) : setAttr(attrs, Keys.HIGHLIGHT, h.getRGB() & 0xFFFFFF);
			case "ascii":
			case "hAnsi":
			case "rFonts":
				// All three names write the same ASCII font key, so which one is handled last
				// depends on map order.
				return setAttr(attrs, Keys.ASCII_FONT, Keys.fontIndex(String.valueOf(value)));
			case "eastAsia":
				return setAttr(attrs, Keys.EAST_ASIA_FONT, Keys.fontIndex(String.valueOf(value)));
			case "vertAlign":
				return setAttr(attrs, Keys.VERT_ALIGN, "superscript".equals(value) ? 1 : "subscript".equals(value) ? 2 : 0);
			case "caps":
				// caps and smallCaps write the same CAPS key: caps stores 2 when on, and smallCaps
				// stores 1.
				return setAttr(attrs, Keys.CAPS, on * 2);
			case "smallCaps":
				return setAttr(attrs, Keys.CAPS, on);
			case "spacing":
				return setAttr(attrs, Keys.SPACING, Math.round(convertFloat(value)));
			case "position":
				// Multiplies by 50 and rounds: 3 gives 150, and -1.5 gives -75.
				return setAttr(attrs, Keys.POSITION, Math.round(convertFloat(value) * 50));
			default:
				// Unknown names leave attrs unchanged.
				return attrs;
		}
	}

	/** Turns browser character format rPr (name to value) into document attributes. */
	private static short[] runAttrs(Map rPr) {
		// Starts with an empty array and threads it through runAttr, because each setAttr call
		// returns the array to use next.
		short[] attrs = new short[0];
		// Entries are visited in the map's own order, which matters only where two names write the
		// same key.
		for (Object e : rPr.entrySet()) {
			attrs = runAttr(attrs, String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue());
		}
		return attrs;
	}

	/** Format for typed text: the format at the caret plus the browser's rPr. */
	public static StyleAttrs getInputAttr(DocSession word, HashMap rPr) {
		// The caret's attributes are passed first and the converted rPr second, so typed text
		// starts from the format already at the caret.
		short[] at = word.getAttributesAt(word.getSelectionStart()).getAttrs();
		return new StyleAttrs(app.shape.style.StyleUtil.mergeAttrs(at, runAttrs(rPr)));
	}

	/**
	 * Sets character format name = value on length characters from start (value a Map means several rPr items); with paragraphAttr also on
	 * the paragraph (the paragraph mark's format). Returns the undo name.
	 */
	public static String changeRunFormat(DocSession word, long start, long length, String name, Object value, boolean paragraphAttr) {
		// A Map value with no name means several rPr items at once. A null name with any other
		// value produces no attributes.
		short[] attrs = name == null && value instanceof Map ? runAttrs((Map) value) : name == null ? new short[0] : runAttr(new short[0], name, value);
		DocumentCore doc = word.getDocument();
		// A zero-length call changes no text and only reaches the paragraph mark below.
		if (length > 0) {
			doc.setTextAttrs(start, length, new StyleAttrs(attrs));
		}
		if (paragraphAttr || length == 0) {
			PageInfo p = doc.getParagraphAt(start);
			long end = p.getEndOffset(doc);
			// end - 1 is the paragraph's last character, its mark, and only that one character
			// changes: a paragraph ending at 40 gets offset 39 formatted.
			doc.setTextAttrs(end - 1, 1, new StyleAttrs(attrs));
		}
		// The same fixed undo name is returned whatever was changed.
		return "字体";
	}

	/** Turns one item of browser paragraph format pPr into document attributes. */
	private static short[] paraAttr(short[] attrs, String name, Object value) {
		// ind and spacing arrive as nested maps that are unpacked recursively, so {"ind": {"left":
		// 720}} acts like a top-level "left" of 720.
		if (value instanceof Map && ("ind".equals(name) || "spacing".equals(name))) {
			for (Object e : ((Map) value).entrySet()) {
				attrs = paraAttr(attrs, String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue());
			}
			return attrs;
		}
		// v is the value as a whole number. null gives 0 and booleans give 0 or 1. Numbers and
		// numeric text are rounded, so 12.6 gives 13. Any other text gives -1.
		int v = value == null ? 0 : value instanceof Boolean ? ((Boolean) value ? 1 : 0)
				: value instanceof Number || String.valueOf(value).matches("[-+]?[0-9.]+") ? Math.round(convertFloat(value)) : -1;
		switch (name) {
			case "jc":
				// The position in this list becomes the stored code: "center" gives 1, "both"
				// gives 3, and unknown names give 0.
				int a = java.util.Arrays.asList("left", "center", "right", "both", "distribute").indexOf(String.valueOf(value));
				return setAttr(attrs, Keys.ALIGN, a < 0 ? 0 : a);
			case "left":
			case "_Left":
				return setAttr(attrs, Keys.LEFT_INDENT, v);
			case "right":
			case "_Right":
				return setAttr(attrs, Keys.RIGHT_INDENT, v);
			case "firstLine":
				return setAttr(attrs, Keys.SPECIAL_INDENT, v);
			case "hanging":
				// hanging writes the same key as firstLine but stores the negated amount, so
				// hanging 360 is written as -360.
				return setAttr(attrs, Keys.SPECIAL_INDENT, -v);
			case "before":
				return setAttr(attrs, Keys.SPACE_BEFORE, v);
			case "after":
				return setAttr(attrs, Keys.SPACE_AFTER, v);
			case "line":
			case "_Line":
				return setAttr(attrs, Keys.LINE_SPACING, v);
			case "lineRule":
				int r = java.util.Arrays.asList("auto", "exact", "atLeast").indexOf(String.valueOf(value));
				// "exact" gives 1 and "atLeast" gives 2. Anything else, including "auto", gives 0.
				return setAttr(attrs, Keys.LINE_RULE, r < 0 ? 0 : r);
			case "outlineLvl":
				return setAttr(attrs, Keys.OUTLINE, v);
			case "keepNext":
				// These four flags are bits of one FLAGS2 value, so each one is set or cleared
				// without touching the others.
				return flag(attrs, Keys.FLAGS2, 256, v != 0);
			case "widowControl":
				return flag(attrs, Keys.FLAGS2, 64, v != 0);
			case "keepLines":
				return flag(attrs, Keys.FLAGS2, 128, v != 0);
			case "pageBreakBefore":
				return flag(attrs, Keys.FLAGS2, 512, v != 0);
			default:
				return attrs;
		}
	}

	private static short[] flag(short[] attrs, int key, int bit, boolean on) {
		// Reads the current value (0 when absent), then ORs the bit in or masks it out: starting
		// from 320 (256|64), clearing 64 leaves 256.
		int f = getAttr(attrs, key, 0);
		return setAttr(attrs, key, on ? f | bit : f & ~bit);
	}

	/** Sets browser paragraph format pPr on the paragraphs of offsets ({count, 0, start, end, ...}). Returns the undo name. */
	public static String changeParaFormat(DocSession word, long[] offsets, HashMap pPr) {
		short[] attrs = new short[0];
		// A null pPr is treated as empty, so the paragraphs receive an empty attribute array.
		for (Object e : pPr == null ? new HashMap().entrySet() : pPr.entrySet()) {
			attrs = paraAttr(attrs, String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue());
		}
		// offsets[0] is the pair count, and offsets[1] is skipped. Pair i sits at 2+2i and 3+2i.
		for (int i = 0; i < offsets[0]; i++) {
			// An end before its start is raised to the start, giving a zero-length range: {2, 0,
			// 10, 20, 30, 25} formats 10 to 20, then a zero-length range at 30.
			long s = offsets[2 + 2 * i], e = Math.max(s, offsets[3 + 2 * i]);
			word.getDocument().setParagraphAttrs(s, e - s, new StyleAttrs(attrs));
		}
		return "段落";
	}

	/** Sets paragraph format name to value (as above). */
	public static String changeParaFormat(DocSession word, long[] offsets, String name, Object value, Object value2) {
		HashMap p = new HashMap();
		// The single item goes into a map so it takes the same conversion path as a full pPr.
		p.put(name, value);
		return changeParaFormat(word, offsets, p);
	}

	/** Applies level listLevel of list styleIndex to the paragraphs of offsets. */
	public static void applyList(AppContext2 app, DocSession word, long[] offsets, int styleIndex, int listLevel) {
		// The list id and level go into one array, so both are written together on every range.
		short[] attrs = setAttr(setAttr(new short[0], Keys.LIST_ID, styleIndex), Keys.LIST_LEVEL, listLevel);
		for (int i = 0; i < offsets[0]; i++) {
			// Uses the same offsets layout and end clamping as changeParaFormat.
			long s = offsets[2 + 2 * i], e = Math.max(s, offsets[3 + 2 * i]);
			word.getDocument().setParagraphAttrs(s, e - s, new StyleAttrs(attrs));
		}
	}

	// ---- Positions

	/** Start and end of paragraphs startParaIndex to endParaIndex in area areaInfo (null for the body). */
	public static long[] getSelectParaOffset(DocumentCore doc, Object areaInfo, Integer startParaIndex, Integer endParaIndex) {
		// A numeric areaInfo serves both as the story key and as the base added to paragraph
		// offsets. Anything else selects the body, with tag 0.
		long tag = areaInfo instanceof Number ? ((Number) areaInfo).longValue() : 0;
		javax.swing.text.Element root = doc.story(tag).getDefaultRootElement();
		// Indexes past the last paragraph are clamped to it, and a missing end index reuses the
		// start: with four paragraphs, 2 to 9 selects paragraphs 2 to 3.
		int s = startParaIndex == null ? 0 : Math.min(startParaIndex, root.getElementCount() - 1);
		int e = endParaIndex == null ? s : Math.min(endParaIndex, root.getElementCount() - 1);
		// Returns the start of the first paragraph and the end of the last, each shifted by tag.
		return new long[] {tag + root.getElement(s).getStartOffset(), tag + root.getElement(e).getEndOffset()};
	}

	/** Where the caret can go at offset: not outside the text. */
	public static Integer getRealOffset(DocumentCore doc, Integer offset) {
		// Clamps into 0..storyEnd(offset), so a negative offset gives 0 and an offset past the
		// story's end gives that end.
		return (int) Math.max(0, Math.min(offset, doc.storyEnd(offset)));
	}

	/**
	 * The header or footer section (also the paragraphs' node) shown by header/footer path cellPath. Here headers and footers are separate texts, and their
	 * sections (engine.text.attr.SectionProps) are not paragraph nodes, so there is no such object: null (callers then skip paragraph formats).
	 */
	public static PageInfo getHeaderOrFooterObj(DocumentCore doc, Object cellPath) {
		return null;
	}

	// ---- Tables

	/** The table of selection map (offset of start): {"table": table}. */
	public static HashMap getSelectFTInfo(DocumentCore doc, Map map) {
		HashMap r = new HashMap();
		Map start = (Map) map.get("start");
		// The start map's offset is preferred over a top-level offset. With neither, "table" maps
		// to null.
		Object o = start == null ? map.get("offset") : start.get("offset");
		r.put("table", o == null ? null : TableUnits.getCell(((Number) o).longValue(), doc));
		return r;
	}

	/**
	 * Ranges of the selected cells of a table (row, col to endRow, endCol of map; the table is found from start's offset): start and end of each cell
	 * in turn (without the cell end mark); with cells false, each row's cells are one range.
	 */
	public static long[] getSelectOffsetByFt(DocumentCore doc, Map map, boolean cells) {
		Map start = (Map) map.get("start");
		// Uses the same start-first lookup as getSelectFTInfo, but here a missing offset throws.
		long at = ((Number) (start != null ? start.get("offset") : map.get("offset"))).longValue();
		TableModelCell table = TableUnits.getCell(at, doc);
		if (table == null) {
			// {at, -1} means no table or no cell range was found.
			return new long[] {at, -1};
		}
		// row and col are required. endRow and endCol default to them, and either order works
		// because min and max are used.
		int r0 = (Integer) map.get("row"), c0 = (Integer) map.get("col");
		int r1 = map.get("endRow") == null ? r0 : (Integer) map.get("endRow"), c1 = map.get("endCol") == null ? c0 : (Integer) map.get("endCol");
		List<Long> l = new ArrayList<Long>();
		for (int r = Math.min(r0, r1); r <= Math.max(r0, r1); r++) {
			for (int c = Math.min(c0, c1); c <= Math.max(c0, c1); c++) {
				TableCellModel cell = table.getCell(r, c);
				// Positions with no cell are skipped.
				if (cell == null) {
					continue;
				}
				// With cells true, every cell adds its own pair. Otherwise a cell in the first
				// selected column opens a pair, and later cells only move that pair's end. Rows
				// 1-2 and columns 0-2 with cells false give four values: start of (1,0), end of
				// (1,2) minus 1, and the same for row 2.
				if (cells || l.isEmpty() || c == Math.min(c0, c1)) {
					l.add(cell.getStartOffset());
					// Subtracting 1 from the cell end leaves out the cell's end mark.
					l.add(cell.getEndOffset() - 1);
				} else {
					l.set(l.size() - 1, cell.getEndOffset() - 1);
				}
			}
		}
		long[] a = new long[l.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = l.get(i);
		}
		return a.length == 0 ? new long[] {at, -1} : a;
	}

	/** Heights (points, by the line height of the row's text) of the table rows of offsets. */
	public static float[] getRowHeights(DocSession word, long[] offsets) {
		DocumentCore doc = word.getDocument();
		// With the {count, 0, start, end} layout the first start is at index 2. A shorter array is
		// read from index 0.
		TableModelCell table = TableUnits.getCell(offsets[offsets.length > 2 ? 2 : 0], doc);
		if (table == null) {
			return new float[0];
		}
		float[] h = new float[table.getRowCount()];
		for (int r = 0; r < h.length; r++) {
			// Each height is estimated as the font size of the row's first paragraph times 1.3, so
			// 10-point text gives 13.
			h[r] = doc.getAttrReader().getFontSize(doc.getParagraphAt(table.getRow(r).getStartOffset()).getAttrData()) * 1.3f;
		}
		return h;
	}

	/** Table attributes: width (twips), alignment, column count. */
	public static HashMap processTableAttr(IApplication application, emo.doors.ChartDocument sheet, app.core.model.AuthorInfo table, int[] widths,
			app.attr.DocAttrs attrs, TableModelCell model, engine.cell.CellAttrs tableAttrs, DocumentCore doc, DocPropertyReader asm, emo.doors.ResourceLib lib) {
		HashMap m = new HashMap();
		int w = 0;
		// tblW is the plain sum of the given widths, in whatever unit they use.
		for (int x : widths) {
			w += x;
		}
		m.put("tblW", w);
		// The alignment code is clamped to 0..2 before it indexes X_ALIGNS. Null attrs read as
		// code 0.
		m.put("jc", app.ui.format.FormatLabels.X_ALIGNS[Math.max(0, Math.min(2, getAttr(attrs == null ? new short[0] : attrs.getAttrs(), Keys.ALIGN, 0)))]);
		m.put("cols", model.getColumnCount());
		if (tableAttrs != null) {
			// The borders flag is written only when tableAttrs is given: 1 when visible, 0
			// otherwise.
			m.put("tblBorders", tableAttrs.visible ? 1 : 0);
		}
		return m;
	}

	/** Attributes of cell (row, col): merge (type 0 single, 1 first merged row, 2 rows below), width, vertical alignment. */
	public static void processCellAttr(IApplication application, HashMap hm, app.core.model.AuthorInfo table, int row, int col, int type,
			engine.attr.CellProps props, boolean whole, int[] borders, engine.attr.CellProps dflt, int align, DocPropertyReader asm, emo.doors.ResourceLib lib) {
		hm.put("row", row);
		hm.put("col", col);
		if (type != 0) {
			// Type 1 opens a vertical merge ("restart"), and any other nonzero type continues it.
			// Type 0 writes no vMerge.
			hm.put("vMerge", type == 1 ? "restart" : "continue");
		}
		if (borders != null && col < borders.length) {
			// The width is taken from borders[col] and left out when that array is null or too
			// short.
			hm.put("tcW", borders[col]);
		}
		hm.put("vAlign", align);
		// Null props count as not hidden.
		hm.put("hidden", props != null && !props.visible);
	}

	// ---- Pictures, shapes

	/** Inserts picture file file (inline) at offset; returns its index among the document's shapes. */
	public static int insertPicture(DocSession word, long offset, String file) {
		// -1 for both sizes uses the image's own pixel size, and wrap 6 means inline. Only the
		// index half of insertPic's result is returned.
		return (int) insertPic(word, offset, true, null, file, -1, -1, 6, true, true, null)[1];
	}

	/**
	 * Inserts picture file file at offset, sized by its pixels when width and height (points) are negative; wrap is the layout (6 inline). Returns {anchor, index}.
	 */
	public static long[] insertPic(DocSession word, long offset, boolean link, Object source, String file, float w, float h, int wrap,
			boolean select, boolean undo, AppContext2 app) {
		java.awt.image.BufferedImage img;
		try {
			// A read failure and a file ImageIO cannot decode (a null result) both end in
			// IllegalArgumentException, before any shape is created.
			img = javax.imageio.ImageIO.read(new File(file));
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException(e);
		}
		if (img == null) {
			throw new IllegalArgumentException("not an image: " + file);
		}
		engine.wp.edit.shape.ShapeMediatorImpl m = word.getSolidManager();
		// A negative size is replaced by the image's pixel size converted to points. A zero or
		// positive size is used as given.
		core.graphics.solid.SolidShape s = m.create(1, 0, offset, 0, 0, w < 0 ? pixelToViewPixel(img.getWidth()) : w,
			h < 0 ? pixelToViewPixel(img.getHeight()) : h);
		s.setImage(img, file);
		s.setLayoutType((byte) wrap);
		// The index is the shape's current position in the manager's object list, found with
		// indexOf.
		return new long[] {offset, m.getObjects().indexOf(s)};
	}

	/** Puts shape solid at point at (points) on the page. */
	public static void setWPPageLocation(ISolidObject solid, java.awt.Point at, boolean move, AppContext2 app, emo.interfaces.graphics.ShapeView view) {
		solid.setXY(at.x, at.y);
	}

	/** The shape's anchor: inline for inline shapes, anchor for others. */
	public static void processShapeAnchor(HashMap map, ISolidObject obj, boolean inline) {
		// The key is "inline" or "anchor" according to the flag, with the value always 1.
		map.put(inline ? "inline" : "anchor", 1);
	}

	/** Position of a floating shape (twips, relative to the page margins). */
	public static void processShapePosition(HashMap map, ISolidObject obj) {
		HashMap pos = new HashMap();
		// Points are converted to twips, so an x of 72 becomes 1440.
		pos.put("x", pointToTi(obj.getX()));
		pos.put("y", pointToTi(obj.getY()));
		map.put("position", pos);
	}

	/** Wrapping (layout) of a floating shape. */
	public static void processShapeWrap(HashMap map, ISolidObject obj) {
		String[] wraps = {"square", "tight", "through", "topAndBottom", "behindDoc", "inFront", "inline"};
		int t = obj.getLayoutType();
		// Layout codes 0 to 6 index this table, so 6 is "inline" as in insertPic. Other codes
		// write "square".
		map.put("wrap", t >= 0 && t < wraps.length ? wraps[t] : "square");
	}

	/** Rotation angle (lines do not rotate). */
	public static void processRotateAngle(boolean line, HashMap map, ISolidObject obj) {
		if (!line && obj.getRotateAngle() != 0) {
			// Nothing is written for lines or a zero angle. Otherwise the angle times 60000 is
			// rounded, so 45 becomes 2700000.
			map.put("rot", Math.round(obj.getRotateAngle() * 60000));
		}
	}

	/** Flip. */
	public static void processFlipProp(boolean line, HashMap map, ISolidObject obj) {
		// Each flip key is written only when that flip is set, so an unflipped shape gets neither
		// key.
		if (obj.isHorizontalFlip()) {
			map.put("flipH", 1);
		}
		if (obj.isVerticalFlip()) {
			map.put("flipV", 1);
		}
	}

	// ---- Revisions, replace

	/** Accepts revisions of kind type (-1 for any) between start and end. */
	public static void barAcceptTrack(DocSession word, long start, long end, int type) {
		// Range acceptance is done entirely by Revisions for this document.
		engine.wp.revision.Revisions.of(word.getDocument()).acceptRange(start, end, type);
	}

	/** Replaces all keyWord with newText (options are the find options). */
	public static void replace(engine.wp.search.core.FindReplacer find, String keyWord, String newText, int options) {
		find.replaceAll(keyWord, newText, options);
	}
}
