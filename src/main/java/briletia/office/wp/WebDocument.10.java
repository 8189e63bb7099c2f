package briletia.office.wp;

import emo.doors.undo.UndoEntry;
import emo.system.AppContext2;

import engine.document.main.content.DocAttrs;
import engine.document.main.content.DocumentCore;
import engine.document.main.content.ParagraphCursor;
import engine.document.main.content.UndoList;
import engine.document.table.cell.TableModelCell;
import engine.editor.model.StyleAttrs;
import engine.editor.model.TextParagraph;
import engine.editor.model.TextRange;
import app.editor.toolbar.DocSession;
import engine.table.util.TableUnits;
import engine.wp.layout.LayoutUtil;
import engine.wp.layout.PageItem;
import engine.wp.layout.ParagraphView;
import engine.wp.model.AreaUtil;
import engine.wp.model.ParagraphSettings;
import engine.wp.search.core.FindReplacer;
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
import briletia.office.vo.LeafVO;
import briletia.office.vo.LineVO;
import briletia.office.vo.ParaVO;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

/**
 * Remote document object. formatRun, findString and documentStructure are synchronized, so those
 * calls run one at a time on one instance.
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument {
	// base option flags for find and replace
	private static int value = 8520224;

	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

	private IApplication application;

	private AppContext2 mainControl;
	private DocumentCore doc;
	private DocSession word;
	private WPRelayouter relayouter;

	private MessageHandler handler;

	@Override
	public synchronized Object formatRun(HashMap m, String userId) throws RemoteException {
		clearRedo(userId);

		HashMap data = handler.handleMessage(m, 1005, userId);
		HashMap start = (HashMap) data.get("start");
		Object end0 = data.get("end");
		HashMap pageview = (HashMap) data.get("pageView");

		Integer sParaIndex = (Integer) start.get("paraIndex");
		Integer eParaIndex = end0 != null ? (Integer) ((HashMap) end0).get("paraIndex") : null;

		Integer sOffset = (Integer) start.get("offset");
		Integer eOffset = end0 != null ? (Integer) ((HashMap) end0).get("offset") : sOffset;

		long offset = sOffset;
		long offset1 = eOffset;
		Integer type = (Integer) data.get("areaType");
		Integer sPageIndex = (Integer) start.get("pageIndex");

		Integer selectType = (Integer) data.get("selectType");

		// Offsets are remapped by area type, page and key. Every step after this works on the
		// remapped values.
		HashMap<String, Object> offs = changeToHFOffset(type, sPageIndex, offset, offset1,
				(Integer) data.get("key"));

		offset = (long) offs.get("startOffset");
		offset1 = (long) offs.get("endOffset");

		// Old view and solid are captured before the edit begins, so relayout starts from the
		// pre-edit state.
		relayouter.getOldParagraphView(offset);
		Integer key = (Integer) data.get("key");
		SolidVO solid = getOldSolidVO(key);

		long[] runOffsets = new long[] { offset, offset1 };
		String formatName = (String) data.get("name");
		Object formatValue = data.get("value");
		application
				.writeLog(
						"格式化文本[" + sParaIndex + "," + offset + "]~[" + eParaIndex + "],name:" + formatName + ",value:" + formatValue);

		ParagraphView paraView = LayoutUtil.getParagraphView(word, sOffset, false);
		if (runOffsets == null) {
			return null;
		}

		beginEdit(word);

		WpUndoEdit edt = new WpUndoEdit(5, userId, offset, offset1);
		edt.setCs((Changeset) data.get("changeset"));
		if (selectType != null) {
			edt.getData().put("selectType", selectType);
		}

		word.prepareEdit();
		word.beginUpdate();

		int offsets = runOffsets.length / 2;
		String name = null;
		for (int j = 0; j < offsets; j++) {
			long rstart = runOffsets[2 * j];
			long rend = runOffsets[2 * j + 1];
			if (rend == -1) {
				rend = rstart;
			}
			boolean paragraphAttr = false;
			// A collapsed selection with no format name or value is widened to the whole paragraph
			// that holds the offset.
			if (offset == offset1 && formatValue == null && formatName == null) {
				rstart = doc.getParagraphAt(offset).getStartOffset(doc);
				rend = doc.getParagraphAt(offset).getEndOffset(doc);
			}

			if (eParaIndex != null) {
				ParagraphCursor s = doc.getParagraphAt(rstart);
				ParagraphCursor e = doc.getParagraphAt(rend);
				s.getStartOffset(doc);
				long ee = s.getEndOffset(doc);

				// Paragraph attributes apply when the range crosses paragraphs or ends at, or one
				// before, the paragraph's end offset.
				if (e != s || rend == ee || rend + 1 == ee) {
					paragraphAttr = true;
				}
				List others = getOtherObjects(offset);
				if (others != null && others.size() != 0) {
					// A one-character selection over an object whose layout type is 6 is collapsed
					// to an empty range at its start.
					if (offset1 - offset == 1) {
						SolidVO vo = (SolidVO) others.get(0);
						if (vo.getLayoutType() == 6) {
							rend = offset;
							rstart = offset;
						}
					}
				}
			}

			name = WPUtils.changeRunFormat(word, rstart, rend - rstart, formatName, formatValue,
					paragraphAttr);

		}
		word.endUpdate();

		// Read after endUpdate, so the entry holds this whole formatting change.
		UndoEntry entry = word.getUndoList().getLastEdit();
		getUndoManager(word)
				.addEdit(edt, entry, name, mainControl, userId)
				.fireUndoActionName(null, name, 0, false).updateUndo(this.mainControl);
		edt.getData().put("areaType", type);
		edt.getData().put("pageIndex", sPageIndex);

		Object view;
		// Offsets at or above this value, when a key is given, are relaid out as a solid with its
		// key kept in the undo data; all other edits relay out the paragraph view.
		if (key != null && offset >= 5764607523034234880L) {
			edt.getData().put("key", (Integer) data.get("key"));
			view = relayouter.getRelayoutSolid(sPageIndex, solid, userId);
		} else {
			boolean render = false;
			boolean isCombinePara = false;
			view = relayouter.getRelayoutView(render, isCombinePara, paraView, sOffset, false,
					pageview, userId);
		}

		TableModelCell cell = TableUnits.getCell(offset, doc);
		ParagraphCursor pi = doc.getParagraphAt(offset1);
		// Inside a table cell the end is taken from the selection. At a paragraph's end offset it
		// steps back one, so the reported end stays inside that paragraph.
		long ended = offset1;
		if (cell != null) {
			ended = word.getSelection().getEndPosition();
		} else if (pi.getEndOffset(doc) == offset1) {
			ended = offset1 - 1;
		}
		HashMap returnData = new HashMap();
		// Only the low 32 bits of an offset are reported; an offset of 0x1_0000_0005 goes out as
		// 5.
		returnData.put("endOffset", (ended & 0xffffffffL));
		returnData.put("endParaIndex", AreaUtil.getParaIndex(doc, ended));
		returnData.put("userId", application.getUserInfoByOperId(userId, 2));
		HashMap range = new HashMap();
		range.put("startOffset", (offset & 0xffffffffL));
		range.put("startParaIndex", AreaUtil.getParaIndex(doc, offset));
		range.put("endOffset", (ended & 0xffffffffL));
		range.put("endParaIndex", AreaUtil.getParaIndex(doc, ended));

		returnData.put("range", range);
		returnData.put("revision", handler.getDb().getHeadRevisionNum());
		returnData.put("areaType", type);
		returnData.put("pageIndex", start.get("pageIndex"));

		// The group message is packed before "view" is added, so other users get the range and
		// revision but never the relayout view; only the caller receives it.
		String msg = _jsonUtils.pack(0, returnData);

		application.pushToGroup(msg, userId);

		returnData.put("view", view);

		return returnData;
	}

	@Override
	public synchronized Object findString(HashMap m, String userId) throws RemoteException {
		FindReplacer find = new FindReplacer(this.mainControl, null);

		String text = (String) m.get("text");
		Integer type = (Integer) m.get("value");
		// Empty or missing text, or no mode, returns null rather than an empty list.
		if (text == null || type == null || text.equals("")) {
			return null;
		}
		// map the search mode to find option flags; other values are used as flags directly
		int word = type;
		switch (type) {
		case 1:
			word = 42074144;
			break;
		case 2:
			word = 42074145;
			break;
		case 3:
			word = 42074148;
			break;
		case 4:
			word = 42074149;
			break;
		default:
			break;
		}

		Vector v = find.findAll(word, text, null, null, true);
		if (v == null || v.size() == 0) {
			return null;
		} else {
			List searchResult = new ArrayList();
			// Results come as start/end pairs, hence the step of two.
			for (int i = 0; i < v.size(); i = i + 2) {
				long start = (long) v.get(i);
				long end = (long) v.get(i + 1);

				PageItem item = (PageItem) LayoutUtil.getPageView(this.word, start);
				TextRange range = doc.getTextRange(start, end - start);
				Map attrs = new HashMap();
				attrs.put("chars", range.getChars());
				attrs.put("offset", range.offset);
				attrs.put("count", range.count);
				attrs.put("end", range.getEndIndex());
				attrs.put("docStartOffset", range.docStart);
				attrs.put("docEndOffset", range.docEnd);
				attrs.put("docEndOffset", range.docEnd);
				Map search = new HashMap();
				search.put("attrs", attrs);
				search.put("pageIndex", item.getPageIndex());
				searchResult.add(search);

			}

			return searchResult;

		}

	}

	@Override
	public synchronized Object documentStructure(HashMap m, String userId) throws RemoteException {
		List aList = new ArrayList();
		int num = doc.getParagraphCount(0);
		ParagraphSettings pe = (ParagraphSettings) doc.getAttributeHandler();

		for (int i = 0; i < num; i++) {
			ParagraphCursor cursor = doc.getParagraph(0, i);
			DocAttrs attrs = cursor.getAttributes();

			int level = pe.getOutlineLevel(attrs);
			// Only outline levels 1 to 9 on paragraphs whose list level is Integer.MIN_VALUE are
			// listed.
			if (level > 0 && level < 10 && (pe.getListLevel(attrs) == Integer.MIN_VALUE)) {
				Map m1 = new HashMap();
				long pos = ((TextParagraph) cursor).getStart();
				((TextParagraph) cursor).getEnd();
				ParaVO vo = resolvePara(LayoutUtil.getParagraphView(this.word, pos, false));
				String text = "";
				if (vo != null) {
					List lines = vo.getLines();
					if (lines != null && lines.size() != 0) {
						for (LineVO line : (List<LineVO>) lines) {

							List leafs = line.getLeafs();
							if (leafs != null && leafs.size() != 0) {
								for (LeafVO leaf : (List<LeafVO>) leafs) {
									text += leaf.getText();
								}
							}
						}
					}
				}

				// The "text" key is left out when the paragraph's leaves give no text.
				if (!text.equals("")) {
					m1.put("text", text);
				}

				m1.put("startOffset", ((TextParagraph) cursor).getStart());
				m1.put("level", level);
				aList.add(m1);
			}
		}

		return aList;
	}

	/**
	 * 替换
	 */
	public Object isreplace(HashMap m, String userId) throws RemoteException {
		HashMap data = handler.handleMessage(m, 1030, userId);
		int isall = (int) data.get("isall");

		HashMap start = (HashMap) data.get("start");
		Object end0 = data.get("end");
		HashMap pageview = (HashMap) data.get("pageView");

		Integer sParaIndex = (Integer) start.get("paraIndex");
		Integer eParaIndex = end0 != null ? (Integer) ((HashMap) end0).get("paraIndex") : null;

		Integer sOffset = (Integer) start.get("offset");
		Integer eOffset = end0 != null ? (Integer) ((HashMap) end0).get("offset") : sOffset;

		long offset = sOffset;
		long offset1 = eOffset;

		Integer areaType = (Integer) data.get("areaType");
		Integer sPageIndex = (Integer) start.get("pageIndex");

		ParagraphView ppv = relayouter.getOldParagraphView(offset);

		if (isall == 1) {

			String newText = (String) data.get("replaceText");
			String keyWord = (String) data.get("text");

			boolean ignore = (boolean) data.get("ignore");
			int matchWord = (int) data.get("fullmatch");

			beginEdit(word);
			WpUndoEdit edt = new WpUndoEdit(13, userId, offset, offset1);
			edt.setCs((Changeset) data.get("changeset"));

			word.prepareEdit();
			word.beginUpdate();

			String name = "全部替换";
			// Replace-all flags: the base value with 0x20000000 set, bit 1 following "ignore" and
			// bit 4 following "fullmatch".
			int current = value | 0x20000000;
			if (ignore) {
				current |= 1;
			} else {
				current &= ~1;
			}
			if (matchWord == 1) {
				current |= 4;
			} else {
				current &= ~4;
			}
			FindReplacer find = new FindReplacer(mainControl, null);
			// Prompts are turned off, so the replacement runs over the whole document in one call.
			find.setPrompt(false);

			WPUtils.replace(find, keyWord, newText, current);
			word.endUpdate();

			int len = word.getUndoList().getEditCount();
			UndoEntry entry = word.getUndoList().getEdit(len - 1);
			getUndoManager(word)
					.addEdit(edt, entry, name, mainControl, userId)
					.fireUndoActionName(null, name, 0, false).updateUndo(this.mainControl);
			edt.getData().put("areaType", areaType);
			edt.getData().put("pageIndex", sPageIndex);

			Object view = relayouter.getRelayoutView(true, false, ppv, offset, false, pageview,
					userId);

			HashMap returnData = new HashMap();
			returnData.put("flushWord", 1);
			returnData.put("revision", handler.getDb().getHeadRevisionNum());
			returnData.put("areaType", areaType);
			String mg = _jsonUtils.pack(0, returnData);

			application.pushToGroup(mg, userId);
			returnData.put("view", view);
			return returnData;

		}

		long[] runOffsets = new long[] { offset, offset1 };
		data.get("isSelected");
		Integer deletedBy = (Integer) data.get("deletedBy");
		String text = (String) data.get("text");

		if (runOffsets == null) {
			return null;
		}

		int num = runOffsets.length / 2;
		// Layout for deleteRanges: arr[0] is the range count, arr[1] stays 0, pairs start at index
		// 2. Offsets {10, 15} give {1, 0, 10, 15}.
		long[] arr = new long[runOffsets.length + 2];
		arr[0] = num;
		System.arraycopy(runOffsets, 0, arr, 2, runOffsets.length);
		// An end of -1 means no range end, so the end becomes the start.
		if (arr[3] == -1) {
			arr[3] = arr[2];
		}

		beginEdit(word);

		WpUndoEdit edt = new WpUndoEdit(6, userId, offset, offset1);
		edt.setCs((Changeset) data.get("changeset"));
		word.prepareEdit();
		word.beginUpdate();

		String name = null;

		short[] attr = new short[3];
		attr[0] = -9;
		new StyleAttrs(attr);
		doc.getParagraphAt(arr[2]);
		// Character attributes are read at the range end before anything is deleted, so the
		// inserted text can take them at line 437.
		StyleAttrs ss = (StyleAttrs) (word.getStyleModel().getCharAttributes(runOffsets[1]));
		// Deletion only happens for a non-empty range. Afterwards the range in arr collapses to
		// its start.
		if (runOffsets[1] != -1 && runOffsets[0] != runOffsets[1]) {
			word.getEditActions().deleteRanges(word, arr);
			arr[3] = arr[2];
		}

		String content = null;
		if (text != null) {
			content = text;
			word.insertString(runOffsets[0], text, null);
			// Positions move past the inserted text. Inserting "abc" at 10 moves them to 13.
			runOffsets[0] = runOffsets[0] + text.length();
			arr[2] = arr[2] + text.length();
			arr[3] = arr[3] + text.length();

			word.getSelection().setStartPosition(offset);
			word.getSelection().setEndPosition(offset1);

			doc.setCharAttributes(offset, offset1 - offset, ss);

		}

		if (name == null) {
			name = "替换";
		}
		word.endUpdate();

		UndoList textStorage = word.getUndoList();
		// The edit is finished before the last entry is read, so the entry includes the deletion
		// and the insertion.
		textStorage.finishEdit();
		UndoEntry entry = textStorage.getLastEdit();
		getUndoManager(word)
				.addEdit(edt, entry, name, mainControl, userId)
				.fireUndoActionName(content, name, runOffsets[0], false)
				.updateUndo(this.mainControl);

		edt.getData().put("areaType", areaType);
		edt.getData().put("pageIndex", sPageIndex);

		Object view = relayouter.getRelayoutView(false, false, ppv, offset, false, pageview, userId);

		HashMap returnData = new HashMap();
		// The end reported is the caret after the replacement text (start plus inserted length).
		// The range keeps the original start and end.
		returnData.put("endOffset", (arr[2] & 0xffffffffL));
		returnData.put("endParaIndex", AreaUtil.getParaIndex(doc, arr[2]));
		returnData.put("userId", application.getUserInfoByOperId(userId, 2));
		HashMap range = new HashMap();
		range.put("startOffset", (offset & 0xffffffffL));
		range.put("startParaIndex", AreaUtil.getParaIndex(doc, offset));
		range.put("endOffset", (offset1 & 0xffffffffL));
		range.put("endParaIndex", AreaUtil.getParaIndex(doc, offset1));

		returnData.put("range", range);
		returnData.put("revision", handler.getDb().getHeadRevisionNum());
		returnData.put("areaType", areaType);

		String mg = _jsonUtils.pack(0, returnData);

		application.pushToGroup(mg, userId);
		returnData.put("view", view);
		return returnData;

	}



}
