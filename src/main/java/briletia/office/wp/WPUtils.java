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
 * 文字处理网页编辑的辅助：浏览器的数值和文档的数值之间的换算（磅与缇、像素，颜色），浏览器给的字符和段落
 * 格式写入文档，表格的选区，图片的插入，写给浏览器的边框、底纹、图形和表格属性。
 */
public class WPUtils {

	/** 磅换算成缇（1/20 磅）。 */
	public static int pointToTi(float points) {
		return Math.round(points * 20);
	}

	/** 浏览器给的数（整数、小数或数字文字）。 */
	public static float convertFloat(Object value) {
		return value instanceof Number ? ((Number) value).floatValue() : value == null ? 0 : Float.parseFloat(value.toString());
	}

	/** 颜色的 RRGGBB 写法；null 为 "auto"。 */
	public static String getColorStr(Color color) {
		return color == null ? "auto" : String.format("%06X", color.getRGB() & 0xFFFFFF);
	}

	/** RRGGBB（可带 #）的颜色；"auto" 或空为 null。 */
	public static Color getColor(String s) {
		if (s == null || s.isEmpty() || "auto".equals(s)) {
			return null;
		}
		return new Color(Integer.parseInt(s.startsWith("#") ? s.substring(1) : s, 16));
	}

	/** 视图中的点（磅）换算成浏览器的像素。 */
	public static int viewPixelToPixel(float points) {
		return Math.round(points * emo.commonkit.DlgUtility.POINT_TO_PIXEL);
	}

	/** 浏览器的像素换算成视图中的点（磅）。 */
	public static float pixelToViewPixel(int pixels) {
		return pixels / emo.commonkit.DlgUtility.POINT_TO_PIXEL;
	}

	/** 编号格式 0 阿拉伯数字、1 大写罗马、2 小写罗马、3 大写字母、4 小写字母、5 中文数字的名称。 */
	public static String changeNumberFormat(int format) {
		String[] names = {"decimal", "upperRoman", "lowerRoman", "upperLetter", "lowerLetter", "chineseCounting"};
		return format >= 0 && format < names.length ? names[format] : "decimal";
	}

	/** 边框 border {线型, 宽度, 颜色} 写成 [线型, 宽度（1/8 磅）, 间距（磅）, 颜色]。 */
	public static void processBorderAttr(List out, short[] border, float space, Object color, boolean page, DocPropertyReader asm) {
		if (border == null || border.length < 3) {
			return;
		}
		out.add(Integer.valueOf(border[0]));
		out.add(Integer.valueOf(border[1]));
		out.add(Float.valueOf(space));
		out.add(color instanceof Number ? getColorStr(new Color(((Number) color).intValue())) : getColorStr(new Color(border[2] & 0xFFFF)));
	}

	/** 底纹 background（{键, 0, 颜色}）写成 shd：fill 为颜色。 */
	public static void processShadingAttr(DocPropertyReader asm, Map map, short[] background) {
		if (background == null || background.length < 3) {
			return;
		}
		HashMap shd = new HashMap();
		shd.put("val", "clear");
		shd.put("fill", getColorStr(new Color(background[2] & 0xFFFF)));
		map.put("shd", shd);
	}

	// ---- 字符和段落格式

	/** 浏览器的字符格式 rPr 中的一项 name = value 换成文档的属性，加到 attrs。 */
	private static short[] runAttr(short[] attrs, String name, Object value) {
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
				int u = java.util.Arrays.asList(app.ui.format.FormatLabels.underlineTypes).indexOf(String.valueOf(value));
				return setAttr(attrs, Keys.UNDERLINE, u < 0 ? on : u);
			case "sz":
				return setAttr(attrs, Keys.SIZE, Math.round(convertFloat(value) * 500));
			case "color":
			case "_Color":
				Color c = getColor(String.valueOf(value));
				return setAttr(attrs, Keys.COLOR, c == null ? 0 : c.getRGB() & 0xFFFFFF);
			case "highlight":
				Color h = getColor(String.valueOf(value));
				return h == null ? app.shape.style.StyleUtil.removeAttr(attrs, Keys.HIGHLIGHT) : setAttr(attrs, Keys.HIGHLIGHT, h.getRGB() & 0xFFFFFF);
			case "ascii":
			case "hAnsi":
			case "rFonts":
				return setAttr(attrs, Keys.ASCII_FONT, Keys.fontIndex(String.valueOf(value)));
			case "eastAsia":
				return setAttr(attrs, Keys.EAST_ASIA_FONT, Keys.fontIndex(String.valueOf(value)));
			case "vertAlign":
				return setAttr(attrs, Keys.VERT_ALIGN, "superscript".equals(value) ? 1 : "subscript".equals(value) ? 2 : 0);
			case "caps":
				return setAttr(attrs, Keys.CAPS, on * 2);
			case "smallCaps":
				return setAttr(attrs, Keys.CAPS, on);
			case "spacing":
				return setAttr(attrs, Keys.SPACING, Math.round(convertFloat(value)));
			case "position":
				return setAttr(attrs, Keys.POSITION, Math.round(convertFloat(value) * 50));
			default:
				return attrs;
		}
	}

	/** 浏览器的字符格式 rPr（名称 → 值）换成文档的属性。 */
	private static short[] runAttrs(Map rPr) {
		short[] attrs = new short[0];
		for (Object e : rPr.entrySet()) {
			attrs = runAttr(attrs, String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue());
		}
		return attrs;
	}

	/** 键入的文字用的格式：插入点处的格式加上浏览器给的 rPr。 */
	public static StyleAttrs getInputAttr(DocSession word, HashMap rPr) {
		short[] at = word.getAttributesAt(word.getSelectionStart()).getAttrs();
		return new StyleAttrs(app.shape.style.StyleUtil.mergeAttrs(at, runAttrs(rPr)));
	}

	/**
	 * 把字符格式 name = value 设到 start 起 length 个字符上（value 为 Map 时是多项 rPr）；paragraphAttr 时也设到
	 * 所在段落（段落标记的格式）。返回撤消的名称。
	 */
	public static String changeRunFormat(DocSession word, long start, long length, String name, Object value, boolean paragraphAttr) {
		short[] attrs = name == null && value instanceof Map ? runAttrs((Map) value) : name == null ? new short[0] : runAttr(new short[0], name, value);
		DocumentCore doc = word.getDocument();
		if (length > 0) {
			doc.setTextAttrs(start, length, new StyleAttrs(attrs));
		}
		if (paragraphAttr || length == 0) {
			PageInfo p = doc.getParagraphAt(start);
			long end = p.getEndOffset(doc);
			doc.setTextAttrs(end - 1, 1, new StyleAttrs(attrs));
		}
		return "字体";
	}

	/** 浏览器的段落格式 pPr 中的一项换成文档的属性。 */
	private static short[] paraAttr(short[] attrs, String name, Object value) {
		if (value instanceof Map && ("ind".equals(name) || "spacing".equals(name))) {
			for (Object e : ((Map) value).entrySet()) {
				attrs = paraAttr(attrs, String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue());
			}
			return attrs;
		}
		int v = value == null ? 0 : value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value instanceof Number ? Math.round(convertFloat(value)) : -1;
		switch (name) {
			case "jc":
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
				return setAttr(attrs, Keys.LINE_RULE, r < 0 ? 0 : r);
			case "outlineLvl":
				return setAttr(attrs, Keys.OUTLINE, v);
			case "keepNext":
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
		int f = getAttr(attrs, key, 0);
		return setAttr(attrs, key, on ? f | bit : f & ~bit);
	}

	/** 把浏览器的段落格式 pPr 设到 offsets（{段数, 0, 起点, 终点, ...}）各段所在的段落上。返回撤消的名称。 */
	public static String changeParaFormat(DocSession word, long[] offsets, HashMap pPr) {
		short[] attrs = new short[0];
		for (Object e : pPr == null ? new HashMap().entrySet() : pPr.entrySet()) {
			attrs = paraAttr(attrs, String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue());
		}
		for (int i = 0; i < offsets[0]; i++) {
			long s = offsets[2 + 2 * i], e = Math.max(s, offsets[3 + 2 * i]);
			word.getDocument().setParagraphAttrs(s, e - s, new StyleAttrs(attrs));
		}
		return "段落";
	}

	/** 把段落格式 name 设为 value（同上）。 */
	public static String changeParaFormat(DocSession word, long[] offsets, String name, Object value, Object value2) {
		HashMap p = new HashMap();
		p.put(name, value);
		return changeParaFormat(word, offsets, p);
	}

	/** 给 offsets 各段落加列表 styleIndex 的第 listLevel 级。 */
	public static void applyList(AppContext2 app, DocSession word, long[] offsets, int styleIndex, int listLevel) {
		short[] attrs = setAttr(setAttr(new short[0], Keys.LIST_ID, styleIndex), Keys.LIST_LEVEL, listLevel);
		for (int i = 0; i < offsets[0]; i++) {
			long s = offsets[2 + 2 * i], e = Math.max(s, offsets[3 + 2 * i]);
			word.getDocument().setParagraphAttrs(s, e - s, new StyleAttrs(attrs));
		}
	}

	// ---- 位置

	/** 区域 areaInfo（null 为正文）中第 startParaIndex 到 endParaIndex 段的起止。 */
	public static long[] getSelectParaOffset(DocumentCore doc, Object areaInfo, Integer startParaIndex, Integer endParaIndex) {
		long tag = areaInfo instanceof Number ? ((Number) areaInfo).longValue() : 0;
		javax.swing.text.Element root = doc.story(tag).getDefaultRootElement();
		int s = startParaIndex == null ? 0 : Math.min(startParaIndex, root.getElementCount() - 1);
		int e = endParaIndex == null ? s : Math.min(endParaIndex, root.getElementCount() - 1);
		return new long[] {tag + root.getElement(s).getStartOffset(), tag + root.getElement(e).getEndOffset()};
	}

	/** offset 处可以放插入点的位置：不在文字之外。 */
	public static Integer getRealOffset(DocumentCore doc, Integer offset) {
		return (int) Math.max(0, Math.min(offset, doc.storyEnd(offset)));
	}

	/**
	 * 页眉页脚的路径 cellPath 所示的页眉或页脚的节（同时是段落的节点）。本文档的页眉、页脚是各自的文字，它们的
	 * 节（engine.text.attr.SectionProps）不是段落的节点，所以没有这样的对象，为 null（调用者不再取段落格式）。
	 */
	public static PageInfo getHeaderOrFooterObj(DocumentCore doc, Object cellPath) {
		return null;
	}

	// ---- 表格

	/** 选区 map（start 的 offset）所在的表格：{"table": 表格}。 */
	public static HashMap getSelectFTInfo(DocumentCore doc, Map map) {
		HashMap r = new HashMap();
		Map start = (Map) map.get("start");
		Object o = start == null ? map.get("offset") : start.get("offset");
		r.put("table", o == null ? null : TableUnits.getCell(((Number) o).longValue(), doc));
		return r;
	}

	/**
	 * 表格中选定的单元格（map 的 row、col 到 endRow、endCol，表格由 start 的 offset 找到）的范围：各单元格
	 * 依次为起点、终点（不含单元格的结束标记）；cells 为 false 时每行的单元格为一段。
	 */
	public static long[] getSelectOffsetByFt(DocumentCore doc, Map map, boolean cells) {
		Map start = (Map) map.get("start");
		long at = ((Number) (start != null ? start.get("offset") : map.get("offset"))).longValue();
		TableModelCell table = TableUnits.getCell(at, doc);
		if (table == null) {
			return new long[] {at, -1};
		}
		int r0 = (Integer) map.get("row"), c0 = (Integer) map.get("col");
		int r1 = map.get("endRow") == null ? r0 : (Integer) map.get("endRow"), c1 = map.get("endCol") == null ? c0 : (Integer) map.get("endCol");
		List<Long> l = new ArrayList<Long>();
		for (int r = Math.min(r0, r1); r <= Math.max(r0, r1); r++) {
			for (int c = Math.min(c0, c1); c <= Math.max(c0, c1); c++) {
				TableCellModel cell = table.getCell(r, c);
				if (cell == null) {
					continue;
				}
				if (cells || l.isEmpty() || c == Math.min(c0, c1)) {
					l.add(cell.getStartOffset());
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

	/** offsets 所在各表格行的高度（磅，按行的文字的行高）。 */
	public static float[] getRowHeights(DocSession word, long[] offsets) {
		DocumentCore doc = word.getDocument();
		TableModelCell table = TableUnits.getCell(offsets[offsets.length > 2 ? 2 : 0], doc);
		if (table == null) {
			return new float[0];
		}
		float[] h = new float[table.getRowCount()];
		for (int r = 0; r < h.length; r++) {
			h[r] = doc.getAttrReader().getFontSize(doc.getParagraphAt(table.getRow(r).getStartOffset()).getAttrData()) * 1.3f;
		}
		return h;
	}

	/** 表格的属性：宽度（缇）、对齐、列数。 */
	public static HashMap processTableAttr(IApplication application, emo.doors.ChartDocument sheet, app.core.model.AuthorInfo table, int[] widths,
			app.attr.DocAttrs attrs, TableModelCell model, engine.cell.CellAttrs tableAttrs, DocumentCore doc, DocPropertyReader asm, emo.doors.ResourceLib lib) {
		HashMap m = new HashMap();
		int w = 0;
		for (int x : widths) {
			w += x;
		}
		m.put("tblW", w);
		m.put("jc", app.ui.format.FormatLabels.X_ALIGNS[Math.max(0, Math.min(2, getAttr(attrs == null ? new short[0] : attrs.getAttrs(), Keys.ALIGN, 0)))]);
		m.put("cols", model.getColumnCount());
		if (tableAttrs != null) {
			m.put("tblBorders", tableAttrs.visible ? 1 : 0);
		}
		return m;
	}

	/** 单元格 (row, col) 的属性：合并（type 0 单独，1 合并的第一行，2 以下各行）、宽度、垂直对齐。 */
	public static void processCellAttr(IApplication application, HashMap hm, app.core.model.AuthorInfo table, int row, int col, int type,
			engine.attr.CellProps props, boolean whole, int[] borders, engine.attr.CellProps dflt, int align, DocPropertyReader asm, emo.doors.ResourceLib lib) {
		hm.put("row", row);
		hm.put("col", col);
		if (type != 0) {
			hm.put("vMerge", type == 1 ? "restart" : "continue");
		}
		if (borders != null && col < borders.length) {
			hm.put("tcW", borders[col]);
		}
		hm.put("vAlign", align);
		hm.put("hidden", props != null && !props.visible);
	}

	// ---- 图片、图形

	/** 在 offset 处插入图片文件 file（嵌入型），返回它在文档图形中的序号。 */
	public static int insertPicture(DocSession word, long offset, String file) {
		return (int) insertPic(word, offset, true, null, file, -1, -1, 6, true, true, null)[1];
	}

	/**
	 * 在 offset 处插入图片文件 file，宽高（磅）为负时按图片的像素；wrap 为版式（6 嵌入型）。返回 {锚点, 序号}。
	 */
	public static long[] insertPic(DocSession word, long offset, boolean link, Object source, String file, float w, float h, int wrap,
			boolean select, boolean undo, AppContext2 app) {
		java.awt.image.BufferedImage img;
		try {
			img = javax.imageio.ImageIO.read(new File(file));
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException(e);
		}
		if (img == null) {
			throw new IllegalArgumentException("not an image: " + file);
		}
		engine.wp.edit.shape.ShapeMediatorImpl m = word.getSolidManager();
		core.graphics.solid.SolidShape s = m.create(1, 0, offset, 0, 0, w < 0 ? pixelToViewPixel(img.getWidth()) : w,
			h < 0 ? pixelToViewPixel(img.getHeight()) : h);
		s.setImage(img, file);
		s.setLayoutType((byte) wrap);
		return new long[] {offset, m.getObjects().indexOf(s)};
	}

	/** 图形 solid 放到页面上的点 at（磅）。 */
	public static void setWPPageLocation(ISolidObject solid, java.awt.Point at, boolean move, AppContext2 app, emo.interfaces.graphics.ShapeView view) {
		solid.setXY(at.x, at.y);
	}

	/** 图形的锚：嵌入型的写 inline，其他写 anchor。 */
	public static void processShapeAnchor(HashMap map, ISolidObject obj, boolean inline) {
		map.put(inline ? "inline" : "anchor", 1);
	}

	/** 浮动图形的位置（缇，相对页边距）。 */
	public static void processShapePosition(HashMap map, ISolidObject obj) {
		HashMap pos = new HashMap();
		pos.put("x", pointToTi(obj.getX()));
		pos.put("y", pointToTi(obj.getY()));
		map.put("position", pos);
	}

	/** 浮动图形的环绕方式（版式）。 */
	public static void processShapeWrap(HashMap map, ISolidObject obj) {
		String[] wraps = {"square", "tight", "through", "topAndBottom", "behindDoc", "inFront", "inline"};
		int t = obj.getLayoutType();
		map.put("wrap", t >= 0 && t < wraps.length ? wraps[t] : "square");
	}

	/** 旋转角度（线条不旋转）。 */
	public static void processRotateAngle(boolean line, HashMap map, ISolidObject obj) {
		if (!line && obj.getRotateAngle() != 0) {
			map.put("rot", Math.round(obj.getRotateAngle() * 60000));
		}
	}

	/** 翻转。 */
	public static void processFlipProp(boolean line, HashMap map, ISolidObject obj) {
		if (obj.isHorizontalFlip()) {
			map.put("flipH", 1);
		}
		if (obj.isVerticalFlip()) {
			map.put("flipV", 1);
		}
	}

	// ---- 修订、替换

	/** 接受 start 到 end 之间种类为 type（-1 为各种）的修订。 */
	public static void barAcceptTrack(DocSession word, long start, long end, int type) {
		engine.wp.revision.Revisions.of(word.getDocument()).acceptRange(start, end, type);
	}

	/** 把 keyWord 全部替换为 newText（options 为查找的选项）。 */
	public static void replace(engine.wp.search.core.FindReplacer find, String keyWord, String newText, int options) {
		find.replaceAll(keyWord, newText, options);
	}
}
