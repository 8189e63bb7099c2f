package briletia.office.wp;
import emo.doors.ChartDocument;
import emo.doors.undo.UndoEntry;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import app.editor.toolbar.DocSession;
import app.editor.core.DocPropertyReader;
import app.editor.core.SectionProps;
import app.editor.core.StyleAttrs;
import app.editor.core.TextLocator;
import app.editor.text.field.FieldRange;
import app.ribbon.shape.ShapeHelper;
import app.ribbon.shape.EditorUtil;
import app.ribbon.shape.TableShapeData;
import app.ribbon.format.ParagraphSettings;
import app.ribbon.format.AreaUtil;
import app.ribbon.format.ParagraphBounds;
import app.ribbon.layout.ParagraphView;
import app.ribbon.edit.list.ListFormatter;
import app.ribbon.edit.field.FieldLocator;
import app.ribbon.edit.toc.TocManager;
import app.ribbon.dialog.numbering.NumberingDialog;
import app.document.model.text.DocumentCore;
import app.document.model.text.PageInfo;
import app.document.layout.node.SNObject;
import app.paint.util.RangeChecker;
import app.kit.ui.EditorDialog;
import app.graphics.shape.ShapeObject;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.pg.WebPresentation;
import briletia.office.ss.WebWorkBook;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {

	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

	private IApplication application;
	private AppContext2 mainControl;
	private DocumentCore doc;
	private DocPropertyReader asm;//文档属性访问类
	private DocSession word;
	private Map model;
	private FocusPanel frame;

	private MessageHandler handler;

	private WPRelayouter relayouter;

	/**
	 * Handles message 1004: applies pPr, pStyle, num or another named format in one batch. It then
	 * records undo, pushes the changed range to the group, and returns it with the relayout view.
	 */
	public synchronized Object formatPara(HashMap attr, String operId) throws RemoteException {
		clearRedo(operId);

		HashMap data = (HashMap) handler.handleMessage(attr, 1004, operId);
		HashMap start = (HashMap) data.get("start");
		Object end = data.get("end");
		HashMap pageView = (HashMap) data.get("pageView");
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;// 仪文本没有end，因此需要进行空判断
		long startOffset = (Integer) start.get("offset");
		long endOffset = end != null ? (Integer) ((HashMap) end).get("offset") : startOffset;
		Integer areaTypeNew = (Integer) data.get("areaType");
		Integer pageIndex = (Integer) start.get("pageIndex");
		Integer key = (Integer) data.get("key");
		SolidVO view = getOldSolidVO(key);
		// area的重新赋值
		int areaType = areaTypeNew;
		// An area type of 0 with a key is switched to area 3 and the whole region is selected.
		// This must run before changeToHFOffset, which reads the replaced areaType and offsets.
		boolean isChangeToHF = areaTypeNew == 0 && key != null;
		if (isChangeToHF) {
			data.put("pageIndex", pageIndex);
			data.put("areaType", 3);
			HashMap region = (HashMap) chooseAll(data, operId);
			startOffset = (Long) region.get("startOffset");
			endOffset = (Long) region.get("endOffset");
			areaType = 3;
		}
		Map hf = changeToHFOffset(areaType, pageIndex, startOffset, endOffset, key);
		long startHFOffset = (Long) hf.get("startOffset");
		long endHFOffset = (Long) hf.get("endOffset");
		ParagraphView old = relayouter.getOldParagraphView(startHFOffset);
		boolean flag = false;
		SNObject startFt = RangeChecker.findContainer(startHFOffset, doc);
		SNObject endFt = RangeChecker.findContainer(endHFOffset, doc);
		Integer row = (Integer) data.get("row");
		Integer col = (Integer) data.get("col");
		Integer endRow = (Integer) data.get("endRow");
		Integer endCol = (Integer) data.get("endCol");
		Integer selectType = (Integer) data.get("selectType");

		// offsets[0]为选区段数，从offsets[2]起依次为各段的起止偏移
		long[] temp = null;
		long[] offsets = null;
		if (row != null && col != null && endRow != null && endCol != null && startFt != null && endFt != null
				&& startFt == endFt //是否为单元格交互
				&& selectType != null && selectType == 1) {// 如果上面4个有一个为空 ，都表示当前没有选中单元格,如果selectType不等于1，则说明为空
			temp = WPUtils.getSelectOffsetByFt(doc, data, selectType == 1);
			// In a single-cell selection with no end, the range is widened to one position. For
			// example, {40, -1} becomes {40, 41}.
			if (selectType == 1 && temp[1] == -1)
				temp[1] = temp[0] + 1;
			flag = true;
			int size = temp.length / 2;
			offsets = new long[temp.length + 2];
			offsets[0] = size;
			System.arraycopy(temp, 0, offsets, 2, temp.length);
		}
		if (!flag) {
			temp = new long[] { startHFOffset, endHFOffset };
			int size = temp.length / 2;
			offsets = new long[temp.length + 2];
			offsets[0] = size;
			System.arraycopy(temp, 0, offsets, 2, temp.length);
		}

		//修改格式
		Object value = data.get("value");
		String name = (String) data.get("name");
		Object value2 = data.get("value2");
		Object result = data.get("result");
		beginEdit(word);
		WpUndoEdit edit = new WpUndoEdit(4, operId, startHFOffset, endHFOffset);
		edit.setCs((Changeset) data.get("changeset"));
		if (selectType != null) {
			edit.getData().put("selectType", selectType);
		}
		word.prepareEdit();
		Object pages = null;
		word.beginBatch();

		String oper = null;
		if (name.equals("pPr")) {
			// An end of -1 means a collapsed selection, so the end is set equal to the start.
			if (!flag && offsets[3] == -1)
				offsets[3] = offsets[2];
			if (value == null)
				application.writeLog("formatPara 参数错误！  段落属性不能为空");
			oper = WPUtils.changeParaFormat(word, offsets, (HashMap) value);
		} else if (name.equals("pStyle")) {
			oper = "应用样式";
			if (flag) {
				temp = new long[] { startHFOffset, endHFOffset };
			}

			// 只选中一个对象时，选区收拢到对象所在位置
			List si = getOtherObjects(startHFOffset);
			// A one-position selection whose first object has layout type 6 is collapsed to its
			// start before the style is applied.
			if (si != null && si.size() != 0 && endHFOffset - startHFOffset == 1
					&& ((SolidVO) si.get(0)).getLayoutType() == 6) {
				temp[1] = startHFOffset;
				temp[0] = startHFOffset;
			}

			ParagraphSettings settings = (ParagraphSettings) doc.getParagraphSettings();
			int styleIndex = (Integer) value;
			// Only the first pair is written, from offsets[2]. In cell mode temp was replaced
			// above by the single outer pair.
			System.arraycopy(temp, 0, offsets, 2, temp.length);
			if (offsets[3] == -1) {
				offsets[3] = offsets[2];
			}

			StyleAttrs a_set = new StyleAttrs();
			settings.setStyle(a_set, styleIndex);
			short[] aSet = new short[3];
			aSet[0] = -9;
			StyleAttrs mod = new StyleAttrs(aSet);

			PageInfo pageInfo = doc.getPageInfo(startHFOffset);
			PageInfo pageEndInfo = doc.getPageInfo(endHFOffset);
			long pageStart = pageInfo.getStartOffset(doc);
			long pageEnd = pageInfo.getEndOffset(doc);
			long ePageStart = pageEndInfo.getStartOffset(doc);
			long pageEEnd = pageEndInfo.getEndOffset(doc);

			// A collapsed selection styles the whole paragraph. mod is applied before a_set, then
			// layoutall is cleared when the range is a whole paragraph.
			if (offsets[2] == offsets[3]) {
				settings.setLevel(a_set, 0);
				doc.setParagraphAttrs(pageStart, pageEnd - pageStart, mod);
				doc.setParagraphAttrs(pageStart, pageEnd - pageStart, a_set);
				if (ParagraphBounds.isWholeParagraph(doc, pageEnd, pageStart)) {
					StyleAttrs layoutall = new StyleAttrs();
					settings.setLayoutAll(layoutall, false);
					doc.setParagraphAttrs(pageStart, pageEnd - pageStart, layoutall);
				}
			} else {
				// The selection starts at the paragraph start and ends at the paragraph end or one
				// before it. Both text and paragraph attributes are set, each in a_set/mod order.
				if (startHFOffset == pageStart && (endHFOffset == pageEEnd || endHFOffset == pageEEnd - 1
						|| endHFOffset == pageEnd || endHFOffset == pageEnd - 1)) {
					doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
					doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, mod);
					doc.setParagraphAttrs(startHFOffset, endHFOffset - startHFOffset, mod);
					doc.setParagraphAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
				} else {
					// A selection that spans paragraphs and does not cover them exactly gets a_set
					// on the text and on every paragraph from pageStart to pageEEnd.
					if (pageInfo != pageEndInfo && (startHFOffset != pageStart || endHFOffset != pageEEnd)
							&& endHFOffset != ePageStart && endHFOffset - startHFOffset > 1) {
						doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
						doc.setParagraphAttrs(pageStart, pageEEnd - pageStart, a_set);
					} else {
						boolean flag1 = true;
						StyleAttrs layoutall = (StyleAttrs) word.getParagraphAttrs(pageStart);
						int pstyle = settings.getStyle(a_set);
						int allPstyle = settings.getStyle(layoutall);
						// If the paragraph already has the requested style, text and paragraph
						// attributes are both set. Otherwise only text attributes change, over the
						// caret selection.
						if (pstyle == allPstyle) {
							doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
							doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, mod);
							doc.setParagraphAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
							flag1 = false;
						}
						if (flag1) {
							word.getCaret().setDot(startHFOffset);
							word.getCaret().moveDot(endHFOffset);
							doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, mod);
							// Style index 0 first gets style 1 applied to the text before a_set.
							if (styleIndex == 0) {
								StyleAttrs systemset = new StyleAttrs();
								settings.setStyle(systemset, 1);
								doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, systemset);
							}
							doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
						}
					}
				}
			}
		} else if (name.equals("num")) {
			oper = "项目符号和编号";
			Object empty = data.get("notSelect");
			boolean notSelect = empty == null ? false : (Boolean) empty;
			if (!flag && offsets[3] == -1)
				offsets[3] = offsets[2];
			int styleIndex = (Integer) value;
			int listLevel = value2 == null ? 0 : (Integer) value2;
			ListFormatter listFormatter = (ListFormatter) doc.getHandler(6);
			// Style indexes 4 and 3 apply automatic list formatting. Index 3 falls back to
			// ShapeHelper when the list index is negative, and returns null if that fails.
			if (styleIndex == 4) {
				listFormatter.applyList(offsets, true);
				oper = "自动套用格式";
			} else if (styleIndex == 3) {
				PageInfo pageInfo = doc.getPageInfo(offsets[2]);
				int direction = asm.getListIndex(pageInfo);
				long pOffset = AreaUtil.getAreaOffset(offsets[2]);
				if (direction >= 0) {
					listFormatter.applyList(offsets, true);
					oper = "自动套用格式";
				} else {
					boolean flag1 = ShapeHelper.applyIfValid(word, offsets[2], pOffset, false);
					if (!flag1)
						return null;
					oper = "自动套用格式";
				}
			} else {
				// List level 1 resets the chosen kind (0 bullets, 1 numbering, else outline) and
				// then applies it. Higher levels go through NumberingDialog, and level 0 goes
				// through WPUtils.
				if (listLevel == 1) {
					if (styleIndex == 0)
						listFormatter.setBullets(null);
					else if (styleIndex == 1)
						listFormatter.setNumbering(null);
					else
						listFormatter.setOutline(null);
					listFormatter.applyList(offsets, true);
				} else if (listLevel > 1) {
					NumberingDialog.applyLevel(mainControl, word, offsets, styleIndex, listLevel, notSelect);
				} else {
					WPUtils.applyList(mainControl, word, offsets, styleIndex, listLevel);
				}
			}
		} else {
			if (!flag && offsets[3] == -1)
				offsets[3] = offsets[2];
			oper = WPUtils.changeParaFormat(word, offsets,
					name, value, value2);
		}

		word.endBatch();
		UndoEntry since = word.getUndoHistory().getCurrentEntry();
		// When there is no current undo entry, the last entry in the history is used as the anchor
		// for the new edit.
		if (since == null) {
			int count = word.getUndoHistory().getEntryCount();
			since = word.getUndoHistory().getEntry(count - 1);
		}

		getUndoManager(word).addEdit(edit, since, oper, mainControl, operId)
				.fireUndoActionName(null, oper, 0L, false).updateUndo(mainControl);

		// The original area type is recorded, not the 3 set for the header/footer switch.
		edit.getData().put("areaType", areaTypeNew);
		edit.getData().put("pageIndex", pageIndex);

		Object relayoutSolid = null;
		// Offsets at or above this bound with a key present take the solid-object relayout path.
		// All other offsets relayout the old paragraph view, and only when the message carried a
		// "result".
		if (key != null && startHFOffset >= 0x5000000000000000L) {
			edit.getData().put("key", (Integer) data.get("key"));
			relayoutSolid = relayouter.getRelayoutSolid(pageIndex, view, operId);
		} else {
			relayoutSolid = result != null
					? relayouter.getRelayoutView(false, false, old, startHFOffset, true, pageView, operId)
					: null;
		}
		HashMap range = new HashMap();
		// A collapsed selection reports its range up to the end of the paragraph.
		if (endHFOffset == startHFOffset) {
			endHFOffset = doc.getPageInfo(startHFOffset).getEndOffset(doc);
		}

		// Only the low 32 bits are sent to clients. For example, 0x5000000000000012L & 0xffffffffL
		// gives 0x12, which is 18.
		range.put("endOffset", (long) ((endHFOffset) & 0xffffffffL));
		range.put("endParaIndex", AreaUtil.getParaIndex(doc, endHFOffset));
		range.put("userId", application.getUserInfoByOperId(operId, 2));

		HashMap range2 = new HashMap();

		range2.put("startOffset", (long) ((startHFOffset) & 0xffffffffL));
		range2.put("startParaIndex", AreaUtil.getParaIndex(doc, startHFOffset));
		range2.put("endOffset", (long) ((endHFOffset) & 0xffffffffL));
		range2.put("endParaIndex", AreaUtil.getParaIndex(doc, endHFOffset));

		range.put("range", range2);
		range.put("revision", handler.getDb().getHeadRevisionNum());
		range.put("areaType", areaTypeNew);
		range.put("pageIndex", pageIndex);
		// The message is packed before "view" is added, so the group never receives the relayout
		// content. Only the caller gets it in the return value.
		String message = _jsonUtils.pack(0, range);
		application.pushToGroup(message, operId);

		range.put("view", relayoutSolid);
		return range;
	}

	/**
	 * Handles message 1028. Name 3 returns caret information, 0 inserts a table of contents, and
	 * any other value updates the one under the selection.
	 */
	public synchronized Object directionInfo(HashMap attr, String operId) throws RemoteException {
		clearRedo(operId);
		HashMap data = (HashMap) handler.handleMessage(attr, 1028, operId);
		HashMap start = (HashMap) data.get("start");
		Object end = data.get("end");
		HashMap pageView = (HashMap) data.get("pageView");
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;// 仪文本没有end，因此需要进行空判断
		Integer pageIndex = (Integer) start.get("pageIndex");
		int startOffset = (Integer) start.get("offset");
		Integer areaType = (Integer) data.get("areaType");
		int endOffset = end != null ? (Integer) ((HashMap) end).get("offset") : startOffset;

		ParagraphView old = relayouter.getOldParagraphView(startOffset);
		Integer num = (Integer) data.get("name");

		long[] off = new long[] { startOffset, endOffset };
		int size = off.length / 2;
		long[] temp = off;
		off = new long[temp.length + 2];
		off[0] = size;
		System.arraycopy(temp, 0, off, 2, temp.length);

		if (off[3] == -1 || off[2] == off[3]) {
			off[3] = off[2];
			word.getCaret().setDot(off[2]);
		}

		if (num == 3) {
			// Caret information is returned only for a collapsed selection that is not inside a
			// field.
			if (off[2] != off[3] || ((FieldLocator) doc.getHandler(5)).findField(off[3]) != -1)
				return null;

			int beginOffset = (int) word.getSelectionEnd();
			int endOffsetTmp = (int) word.getSelectionEnd();
			long parent = 0;
			int columnIndex = -1;// 如果说这里这个columnIndex如果一直微-1的话，后边返回数据就不会包括这个key（单元格的key值，也就是当前属于表格中那一个单元格）
			IShapeMediator edit = word.getShapeMediator();
			if (edit != null) {
				ISolidObject[] shapes = emo.commonkit.SolidUtil.toSolidObjects(edit.getSelectedObjectsAndComment(2));
				if (shapes != null) {
					ShapeObject selectedShape = (ShapeObject) shapes[0];
					SolidContentInterface content = selectedShape.getDataByPointer();
					if (content instanceof TableShapeData) {
						parent = ((TableShapeData) content).getStartOffset();
						// The cell key is the column number plus one. The table start offset is
						// added only to find the paragraph index, and the reported startOffset
						// excludes it.
						columnIndex = selectedShape.getColumnNumber() + 1;
					}
				}
			}
			if (beginOffset == endOffsetTmp) {
				HashMap range = new HashMap();

				int paraIndex = AreaUtil.getParaIndex(doc, beginOffset + parent);
				range.put("startOffset", beginOffset);
				range.put("paraIndex", paraIndex);
				if (columnIndex != -1) {
					range.put("key", columnIndex);
				}
				HashMap result = new HashMap();
				result.put("range", range);
				return result;
			}
			return null;
		}
		List objList = new ArrayList();
		if (num == 0) {// 如果是插入目录
			model = new HashMap();
			model.put(0, "");
			// Key 1 holds the field instruction passed to insertToc.
			model.put(1, " TOC \\o \"1-5\" \\h \\l \"1\" \\u ");

			beginEdit(word);
			WpUndoEdit edit = new WpUndoEdit(6, operId, startOffset, endOffset);
			edit.setCs((Changeset) data.get("changeset"));
			edit.getData().put("pageIndex", pageIndex);
			edit.getData().put("areaType", areaType);
			word.prepareEdit();
			word.beginBatch();

			String oper = null;
			oper = "插入目录";
			setWebFrame();
			FieldRange objects = ((TocManager) doc.getHandler(14)).insertToc(off[2], off[3], (String) model.get(1));
			EditorUtil.refreshView(word);
			word.endBatch();
			UndoEntry since = word.getUndoHistory().getCurrentEntry();
			getUndoManager(word).addEdit(edit, since, oper, mainControl, operId)
					.fireUndoActionName(null, oper, 0, false).updateUndo(mainControl);
			getFieldParas(objects, num);
			// At most 256 paragraph entries are returned.
			int coutLg = Math.min(256, parasTp.size() - 0);
			for (int i = 0; i < coutLg; i++) {
				objList.add(parasTp.get(i));
			}
		} else {
			if (off[2] == off[3]) {
				word.getCaret().setDot(off[2]);
			} else {
				word.getCaret().setDot(off[2]);
				// The selection ends one position before off[3].
				word.getCaret().moveDot(off[3] - 1);
			}
			beginEdit(word);
			WpUndoEdit edit = new WpUndoEdit(6, operId, startOffset, endOffset);
			edit.getData().put("pageIndex", pageIndex);
			edit.getData().put("areaType", areaType);
			word.prepareEdit();
			word.beginBatch();

			String oper = null;
			oper = "更新目录";
			((TocManager) word.getDocument().getHandler(14)).updateToc(word.getSelectionStart(), word.getSelectionEnd(), 2L);

			FieldRange objects = ((TocManager) doc.getHandler(14)).getTocRange(word.getSelectionStart(), word.getSelectionEnd());
			word.endBatch();
			UndoEntry since = word.getUndoHistory().getCurrentEntry();
			getUndoManager(word).addEdit(edit, since, oper, mainControl, operId)
					.fireUndoActionName(null, oper, 0, false).updateUndo(mainControl);

			TocManager tocm = ((TocManager) (doc.getHandler(14)));
			application.writeLog("toc"+tocm);
			if (objects != null) {
				getFieldParas(objects, num);
				int coutLg = Math.min(256, parasTp.size() - 0);// 取256和超链接总的段落的最小值
				for (int i = 0; i < coutLg; i++) {
					objList.add(parasTp.get(i));
				}
			}
		}
		HashMap range = new HashMap();
		Object views = relayouter.getRelayoutView(true, false, old, startOffset, true, pageView, operId);

		// The reported range is collapsed to the start offset.
		range.put("endOffset", (long) ((off[2]) & 0xffffffffL));
		range.put("endParaIndex", AreaUtil.getParaIndex(doc, off[2]));
		range.put("userId", application.getUserInfoByOperId(operId, 2));

		HashMap range2 = new HashMap();

		range2.put("startOffset", (long) ((startOffset) & 0xffffffffL));
		range2.put("startParaIndex", AreaUtil.getParaIndex(doc, startOffset));
		range2.put("endOffset", (long) ((startOffset) & 0xffffffffL));
		range2.put("endParaIndex", AreaUtil.getParaIndex(doc, startOffset));

		range.put("range", range2);
		range.put("revision", handler.getDb().getHeadRevisionNum());
		range.put("areaType", areaType);
		String message = _jsonUtils.pack(0, range);
		application.pushToGroup(message, operId);

		// "view" is added after the push, so only the caller receives it.
		range.put("view", views);// 页面的重绘的内容

		return range;
	}

	/**
	 * Runs only when a workbook or presentation is open. Once frame is set, later calls return at
	 * once.
	 */
	public void setWebFrame() throws RemoteException {
		if ((application.getWebWorkBook() instanceof WebWorkBook) || (application.getWebPresentation() instanceof WebPresentation)) {
			if (frame != null) {
				return;
			}
			FocusPanel[] frames = mainControl.getFrameManager().frames;
			for (int i = 0; i < frames.length; i++) {
				frame = frames[i];
				if (frame != null && frame.frameType == 1) {
					frame.setActive(true);
					return;
				}
			}
		}
	}

	private Vector fieldPos;
	private int fieldBlock;
	/**
	 * Fills parasTp with the paragraphs between the field's start and end lines. The previous list
	 * is replaced on each call.
	 */
	public void getFieldParas(FieldRange objPos, int num) {

		initFieldInfo();

		enterNewArea(0);
		initAreaFieldInfo(0L, 0x1000000000000000L);

		long start = objPos.getStart(doc);
		long end = objPos.getEnd(doc);
		parasTp = new ArrayList();

		int num1 = doc.getSectionCount();
		for (int i = 0; i < num1; i++) {
			SectionProps format = (SectionProps) doc.getSection(i);
			int startLine = TextLocator.lineIndex(doc, start);
			int endLine = TextLocator.lineIndex(doc, end);
			ChartDocument model = format.getTextModel();

			int tocPageNum = 0;
			// For num 1 the last line is included as well. fieldBlock is set only when there are
			// more than 9 field positions.
			if (num == 1) {
				endLine = endLine + 1;
				if (fieldPos.size() > 9) {
					fieldBlock = fieldPos.indexOf(start);
				}
			}
			for (int j = startLine; j <= endLine; j++) {
				// A failing paragraph is reported and skipped, so the remaining lines are still
				// processed.
				try {
					processParagraph(parasTp, model.getParagraphData(j),
							model.getParagraphType(j), tocPageNum);
				} catch (Exception e) {
					EditorDialog.showException(e);
				}
			}
		}
	}
	List parasTp;
}
