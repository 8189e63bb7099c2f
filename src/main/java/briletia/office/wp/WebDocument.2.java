package briletia.office.wp;

import app.common.numbering.NumberingFormat;
import app.document.model.core.DocAttrs;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.document.table.cells.TableModelCell;
import app.editor.base.settings.DocumentSettings;
import app.editor.text.TextRange;
import app.editor.toolbar.DocSession;
import app.layout.content.TextBoxContent;
import app.layout.dialog.numbering.NumberFormats;
import app.layout.handler.fields.FieldHandler;
import app.layout.handler.shapes.ShapeHandler;
import app.layout.kit.fields.PageNumberHelper;
import app.layout.pages.PageRoot;
import app.layout.pages.PageView;
import app.shapes.ShapeData;
import app.tables.units.TableUnits;
import app.view.control.CellView;
import app.view.control.SelectionScope;
import app.view.control.TableView;
import app.view.control.ViewController;
import app.view.model.EditorModel;
import emo.doors.as.UndoEntry;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {

	private static int value = 8520224;

	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

	private IApplication application;

	private AppContext2 mainControl;

	private String userId;

	private DocumentCore doc;

	private DocSession word;

	private WPRelayouter relayouter;

	private PageRoot pageRoot = null;

	private HashMap solids = new HashMap<>();

	private ViewController control;

	private MessageHandler handler;

	/**
	 * Maps a locked solid object, shape or table cell to the list of operIds holding it. Every
	 * removal path shown drops the entry once its list is empty.
	 */
	private HashMap lockedMap = new HashMap<>();

	/**
	 * Inserts a page number into the header or footer. Returns the result map with the relayout
	 * view, or null when index or isHeader is absent or index is not 0 to 4.
	 */
	public synchronized Object insertPageNumberFor2019(HashMap map, String operId) throws RemoteException {
		HashMap message = handler.handleMessage(map, 1032, operId);
		HashMap settings = (HashMap) message.get("value");
		Integer index = (Integer) settings.get("index");
		Integer formatIndex = (Integer) settings.get("formatIndex");
		Integer startAt = (Integer) settings.get("startAt");
		Boolean showFirst = (Boolean) settings.get("showFirst");
		Boolean isHeader = (Boolean) settings.get("isHeader");
		Boolean isFollow = (Boolean) settings.get("isFollow");
		Boolean isShow = (Boolean) settings.get("isShow");
		HashMap start = (HashMap) message.get("start");
		Integer areaType = (Integer) message.get("areaType");
		Integer key = (Integer) message.get("key");
		Integer pageIndex = (Integer) start.get("pageIndex");
		Integer offset = (Integer) start.get("offset");
		Long startOffset = word.getSelectionStart();
		Long endOffset = word.getSelectionEnd();
		// shorter offsets are body offsets and still have to be moved into the header or footer
		if (startOffset.toString().length() < 19) {
			// 1 selects the header and 2 the footer, matching the area types used elsewhere.
			HashMap hfOffsets = changeToHFOffset(isHeader.booleanValue() ? 1 : 2, 0, word.getSelectionStart(),
					word.getSelectionEnd(), null);
			startOffset = (Long) hfOffsets.get("startOffset");
			endOffset = (Long) hfOffsets.get("endOffset");
		}
		if (index != null && isHeader != null) {
			// header positions are 101..105, footer positions 201..205
			if (isHeader) {
				// Every mapped value is above 4, so later checks in this chain cannot remap it. An
				// index outside 0..4 stays unchanged and reaches the default branch of the switch.
				if (index.intValue() == 0) {
					index = 101;
				}
				if (index.intValue() == 1) {
					index = 102;
				}
				if (index.intValue() == 2) {
					index = 103;
				}
				if (index.intValue() == 3) {
					index = 104;
				}
				if (index.intValue() == 4) {
					index = 105;
				}
			} else {
				if (index.intValue() == 0) {
					index = 201;
				}
				if (index.intValue() == 1) {
					index = 202;
				}
				if (index.intValue() == 2) {
					index = 203;
				}
				if (index.intValue() == 3) {
					index = 204;
				}
				if (index.intValue() == 4) {
					index = 205;
				}
			}
			beginEdit(word);
			WpUndoEdit edit = new WpUndoEdit(13, operId, startOffset, endOffset);
			edit.setCs((Changeset) message.get("changeset"));
			edit.setOffset(offset.longValue());
			if (key != null) {
				edit.getData().put("key", key);
			}
			edit.getData().put("areaType", areaType);
			edit.getData().put("pageIndex", pageIndex);
			word.cancelInput();
			word.beginCompoundEdit();
			String actionName = "\u63d2\u5165\u9875\u7801";
			List pageNumberSettings = PageNumberHelper.getPageNumberSettings(word);
			// Slot 0 picks header (0) or footer (1) and slot 1 the position 0..4. Slot 0 is read
			// again below to choose which area is shown.
			switch (index) {
				case 101:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 0);
						break;
					}
				case 102:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 1);
						break;
					}
				case 103:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 2);
						break;
					}
				case 104:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 3);
						break;
					}
				case 105:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 4);
						break;
					}
				case 201:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 0);
						break;
					}
				case 202:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 1);
						break;
					}
				case 203:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 2);
						break;
					}
				case 204:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 3);
						break;
					}
				case 205:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 4);
						break;
					}
				default:
					return null;
			}
			// formatIndex must be a valid index into NumberFormats.PATTERNS. The stored format is
			// a space followed by that pattern.
			NumberingFormat format = (NumberingFormat) pageNumberSettings.get(2);
			format.setFormat(new StringBuilder(String.valueOf(' '))
					.append(NumberFormats.PATTERNS[formatIndex.intValue()]).toString());
			format.setShowFirst(showFirst);
			format.setStartAt(startAt);
			// A missing isFollow defaults to true, while showFirst and isShow are unboxed and must
			// be present.
			format.setFollow(isFollow != null ? isFollow.booleanValue() : true);
			pageNumberSettings.set(2, format);
			pageNumberSettings.set(3, showFirst.booleanValue() ? 1 : 0);
			long length = startOffset - endOffset;
			PageInfo inserted = word.getFieldEditor().insertPageNumber(word, pageNumberSettings, startOffset, length);
			if (isShow && inserted != null) {
				// surrounds the page number field with the page label text
				DocAttrs attrs = inserted.getAttributes();
				DocumentSettings fieldRange = ((FieldHandler) doc.getHandler(5)).getField(inserted.getStartOffset(doc));
				long fieldEnd = fieldRange.getEndOffset(doc);
				long fieldStart = fieldRange.getStartOffset(doc);
				// The end text goes in before the start text, because inserting at fieldStart
				// first would shift the field end and put the suffix inside the field.
				doc.insertString(fieldEnd, " \u9875", attrs);
				doc.insertString(fieldStart, "\u7b2c ", attrs);
			}
			if (pageNumberSettings.get(0).equals(0)) {
				word.showHeaderFooter(true, true);
			} else if (pageNumberSettings.get(0).equals(1)) {
				word.showHeaderFooter(true, false);
			}
			word.endCompoundEdit();
			// This must run after endCompoundEdit, because the newest stack entry is then the
			// compound edit just closed, and it is paired with the collaborative edit.
			int entryCount = word.getUndoStack().size();
			UndoEntry undoEntry = word.getUndoStack().getEntry(entryCount - 1);
			getUndoManager(word).addEdit(edit, undoEntry, actionName, mainControl, operId)
					.fireUndoActionName(null, actionName, 0L, false).updateUndo(mainControl);
			Object relayoutView = relayouter.getRelayoutView(false, false, null, startOffset, false, null, operId);
			HashMap result = new HashMap<>();
			result.put("type", "pageNumOp");
			result.put("mode", 1);
			result.put("userId", application.getUserInfoByOperId(operId, 2));
			result.put("revision", handler.getDb().getHeadRevisionNum());
			// The view is added after packing, so the group gets only the notice and the relayout
			// view goes back to the caller alone.
			String packed = _jsonUtils.pack(0, result);
			application.pushToGroup(packed, operId);
			result.put("view", relayoutView);
			return result;
		}
		return null;
	}

	public synchronized Object chooseAll(HashMap map, String operId) throws RemoteException {
		Integer key = (Integer) map.get("key");
		Integer areaType = (Integer) map.get("areaType");
		Integer pageIndex = (Integer) map.get("pageIndex");
		// These defaults stay when areaType is not 0 to 3 or the solid holds no text box content,
		// giving the range 0..-1.
		long startOffset = 0L;
		long endOffset = -1L;
		if (areaType.intValue() == 0) {
			// Masking keeps the low 32 bits and drops the area prefix that header and footer
			// offsets carry, so 0x1000000000000005 becomes 5.
			endOffset = getWordEndOffset() & 0xffffffffL;
		} else if (areaType.intValue() == 1) {
			PageView page = (PageView) pageRoot.getPage(pageIndex);
			startOffset = page.getHeader().getStartOffset(doc) & 0xffffffffL;
			endOffset = page.getHeader().getEndOffset(doc) & 0xffffffffL;
		} else if (areaType.intValue() == 2) {
			PageView page = (PageView) pageRoot.getPage(pageIndex);
			startOffset = page.getFooter().getStartOffset(doc) & 0xffffffffL;
			endOffset = page.getFooter().getEndOffset(doc) & 0xffffffffL;
		} else if (areaType.intValue() == 3) {
			// key must map to a SolidVO here.
			SolidContentInterface dataByPointer = ((SolidVO) solids.get(key)).getSolidObject().getDataByPointer();
			if (dataByPointer instanceof TextBoxContent) {
				TextBoxContent content = (TextBoxContent) dataByPointer;
				startOffset = content.getStartOffset() & 0xffffffffL;
				endOffset = content.getEndOffset() & 0xffffffffL;
			}
		}
		HashMap result = new HashMap<>();
		result.put("key", key);
		result.put("areaType", areaType);
		result.put("pageIndex", pageIndex);
		result.put("startOffset", startOffset);
		result.put("endOffset", endOffset);
		return result;
	}

	/**
	 * Releases the caller's lock on the area in "from", locks the area in "to" if given, and tells
	 * the group about the new focus.
	 */
	public synchronized void focusOn(HashMap map, String operId) throws RemoteException {
		HashMap from = (HashMap) map.get("from");
		HashMap to = (HashMap) map.get("to");
		Integer fromAreaType = (Integer) from.get("areaType");
		Integer fromKey = (Integer) from.get("key");
		Integer fromOffset = (Integer) from.get("offset");
		long transformOffset = transformOffset(fromAreaType, fromKey, fromOffset.longValue());
		Integer toAreaType = null;
		Integer toKey = null;
		Integer toOffset = null;
		if (to != null) {
			toAreaType = (Integer) to.get("areaType");
			toKey = (Integer) to.get("key");
			toOffset = (Integer) to.get("offset");
		}
		// release the locks held on the area that is left
		if (fromAreaType.intValue() == 3) {
			SolidVO vo = (SolidVO) solids.get(fromKey);
			if (vo != null) {
				List list = (List) lockedMap.get(vo.getSolidObject());
				if (list != null) {
					list.remove(operId);
					// Empty lists are removed, so findObjectInLocked, which only tests for the
					// key, reports the object as free.
					if (list.size() == 0) {
						lockedMap.remove(vo.getSolidObject());
					}
				}
			}
		} else if (fromAreaType.intValue() == 4) {
			ISolidObject object = ((ShapeHandler) doc.getHandler(3)).findObject((Integer) from.get("id"));
			if (object != null) {
				List list = (List) lockedMap.get(object);
				if (list != null) {
					list.remove(operId);
					if (list.size() == 0) {
						lockedMap.remove(object);
					}
				}
			}
		} else {
			if (fromOffset == null && fromKey != null) {
				SolidVO vo = (SolidVO) solids.get(fromKey);
				if (vo != null) {
					List list = (List) lockedMap.get(vo.getSolidObject());
					if (list != null) {
						list.remove(operId);
						if (list.size() == 0) {
							lockedMap.remove(vo.getSolidObject());
						}
					}
				}
			}
			TableModelCell cell = TableUnits.getCellAt(doc, transformOffset);
			if (cell != null) {
				List list = (List) lockedMap.get(cell);
				if (list != null) {
					list.remove(operId);
					if (list.size() == 0) {
						lockedMap.remove(cell);
					}
				}
			}
		}
		if (to == null) {
			return;
		}
		// lock the area that gets the focus
		if (toAreaType.intValue() == 3) {
			SolidVO vo = (SolidVO) solids.get(toKey);
			if (vo != null) {
				// An operId is appended even when it already holds the object, and List.remove
				// drops only one occurrence per call, so a repeated focus needs as many releases.
				List list = new ArrayList<>();
				list.add(operId);
				if (lockedMap.containsKey(vo.getSolidObject())) {
					list = (List) lockedMap.get(vo.getSolidObject());
					list.add(operId);
				}
				lockedMap.put(vo.getSolidObject(), list);
			}
		} else if (toAreaType.intValue() == 4) {
			ISolidObject object = ((ShapeHandler) doc.getHandler(3)).findObject((Integer) to.get("id"));
			if (object != null) {
				List list = new ArrayList<>();
				list.add(operId);
				if (lockedMap.containsKey(object)) {
					list = (List) lockedMap.get(object);
					list.add(operId);
				}
				lockedMap.put(object, list);
			}
		} else {
			if (toOffset == null && toKey != null) {
				SolidVO vo = (SolidVO) solids.get(toKey);
				if (vo != null) {
					List list = new ArrayList<>();
					list.add(operId);
					if (lockedMap.containsKey(vo.getSolidObject())) {
						list = (List) lockedMap.get(vo.getSolidObject());
						list.add(operId);
					}
					lockedMap.put(vo.getSolidObject(), list);
				}
			}
			if (toOffset != null) {
				long toTransformOffset = transformOffset(toAreaType, toKey, toOffset.longValue());
				TableModelCell cell = TableUnits.getCellAt(doc, toTransformOffset);
				if (cell != null) {
					List list = new ArrayList<>();
					list.add(operId);
					if (lockedMap.containsKey(cell)) {
						list = (List) lockedMap.get(cell);
						list.add(operId);
					}
					lockedMap.put(cell, list);
				}
			}
		}
		// The "to" map itself is tagged and broadcast, so the caller's map is changed.
		to.put("type", "focusOn");
		to.put("userId", application.getUserInfoByOperId(operId, 2));
		String packed = _jsonUtils.pack(0, to);
		application.pushToGroup(packed, operId);
	}

	/**
	 * Replaces any existing holder list, so the caller becomes the only holder.
	 */
	private void focusOn0(Object target, String operId) {
		List list = new ArrayList<>();
		list.add(operId);
		lockedMap.put(target, list);
	}

	/**
	 * Header and footer offsets carry their area in the high bits; text box
	 * offsets are relative to the start of the box content.
	 */
	private long transformOffset(Integer areaType, Integer key, Long offset) {
		if (areaType.intValue() == 1) {
			return offset | 0x1000000000000000L;
		}
		if (areaType.intValue() == 2) {
			return offset | 0x2000000000000000L;
		}
		if (areaType.intValue() == 3) {
			SolidContentInterface dataByPointer = ((SolidVO) solids.get(key)).getSolidObject().getDataByPointer();
			if (dataByPointer instanceof TextBoxContent) {
				// A text box offset is relative to its content, so content starting at 300 with
				// offset 4 gives 304. key must map to a SolidVO.
				return ((TextBoxContent) dataByPointer).getStartOffset() + offset;
			}
			return offset;
		}
		return offset;
	}

	public void releaseLock(String operId) throws RemoteException {
		if (lockedMap.size() == 0) {
			return;
		}
		// Removal goes through the iterator so entries can be dropped during the walk without a
		// ConcurrentModificationException.
		Iterator iterator = lockedMap.entrySet().iterator();
		while (iterator.hasNext()) {
			List users = (List) ((Map.Entry) iterator.next()).getValue();
			users.remove(operId);
			if (users.size() == 0) {
				iterator.remove();
			}
		}
	}

	public void rollback(String operId, long time) throws RemoteException {
		getUndoManager(word).clearEditAll();
		HashMap message = new HashMap<>();
		message.put("userId", application.getUserInfoByOperId(userId, 2));
		message.put("time", time);
		message.put("method", 54);
		String packed = _jsonUtils.pack(0, message);
		application.pushToGroup(packed, userId);
	}

	/**
	 * Returns null when the range may be edited, or a map with errorCode 10000 and a message
	 * listing the other holders.
	 */
	private Object checkLocked(HashMap map, String operId) throws RemoteException {
		Integer key = (Integer) map.get("key");
		HashMap start = (HashMap) map.get("start");
		Integer pageIndex = (Integer) start.get("pageIndex");
		Integer offset = (Integer) start.get("offset");
		Integer areaType = (Integer) map.get("areaType");
		Object end = map.get("end");
		// Without an "end" map the range collapses to the start offset.
		Integer endOffsetValue = end != null ? (Integer) ((HashMap) end).get("offset") : offset;
		HashMap offsets = changeToHFOffset(areaType, pageIndex, offset.longValue(), endOffsetValue.longValue(), key);
		long startOffset = (Long) offsets.get("startOffset");
		long endOffset = (Long) offsets.get("endOffset");
		boolean locked = false;
		Object lockedObject = null;
		// 5764607523034234880 is 0x5000000000000000. With a key, this branch is taken while the
		// offset's high bits carry an area prefix below 5, for example a header offset
		// 0x1000000000000007.
		if (key != null && (startOffset & ~0xffffffffL) < 5764607523034234880L) {
			lockedObject = ((SolidVO) solids.get(key)).getSolidObject();
			locked = findObjectInLocked(lockedObject);
		} else if (areaType.intValue() == 0 || areaType.intValue() == 1 || areaType.intValue() == 2) {
			SelectionScope selection = control.getSelection(startOffset, endOffset);
			TableView table = selection.getTable();
			EditorModel model = selection.getEditorModel();
			List cells = table.getCells();
			for (int i = 0; i < cells.size(); i++) {
				CellView cell = (CellView) cells.get(i);
				Changeset changeset = (Changeset) map.get("changeset");
				// With this changeset method a cell counts as locked whenever the range crosses
				// one of its borders, even if nobody holds it. For a cell 10..20, the ranges 5..15
				// and 15..25 match, but 12..18 does not.
				if (changeset != null && changeset.getMethod() == 1006) {
					long cellStart = cell.getStartOffset();
					long cellEnd = cell.getEndOffset();
					// the range crosses one of the cell's borders
					if (startOffset < cellStart && endOffset > cellStart && endOffset <= cellEnd
							|| startOffset >= cellStart && startOffset < cellEnd && endOffset > cellEnd) {
						locked = true;
						lockedObject = cell.getObject();
					}
				} else {
					lockedObject = cell.getObject();
					locked = findObjectInLocked(lockedObject);
					if (locked) {
						break;
					}
				}
			}
			int shapeCount = model.getShapeCount(selection);
			// Each shape overwrites locked and lockedObject, so the result reflects the last shape
			// in the selection.
			for (int i = 0; i < shapeCount; i++) {
				lockedObject = ((ShapeData) model.getShape(selection, i)).getObjects()[0];
				locked = findObjectInLocked(lockedObject);
			}
		}
		if (locked) {
			HashMap result = new HashMap<>();
			result.put("errorCode", 10000);
			// A cell flagged only by the border test may have no holder list, and then the edit is
			// allowed.
			List list = (List) lockedMap.get(lockedObject);
			if (list == null) {
				return null;
			}
			int size = list.size();
			// A caller who is the sole holder may keep editing.
			if (size == 1 && ((String) list.get(0)).equals(operId)) {
				return null;
			}
			StringBuilder builder = new StringBuilder();
			int count = 0;
			for (int i = 0; i < size; i++) {
				String user = (String) list.get(i);
				if (!operId.equals(user) && user != null) {
					builder.append(user);
					count++;
					if (i < size - 2) {
						builder.append("\u3001");
					}
				}
			}
			// count covers only other, non-null holders. With none, no error is returned.
			if (count > 0) {
				builder.append(new StringBuilder("\u7b49").append(count)
						.append("\u4eba\u6b63\u5728\u7f16\u8f91\u6b64\u533a\u57df").toString());
				result.put("msg", builder.toString());
				return result;
			}
			return null;
		}
		return null;
	}

	private boolean findObjectInLocked(Object target) {
		if (lockedMap.size() <= 0) {
			return false;
		}
		return lockedMap.containsKey(target);
	}

	/**
	 * A null range gives an empty map.
	 */
	private synchronized Object esegmentToObject(TextRange range) throws RemoteException {
		HashMap result = new HashMap<>();
		if (range != null) {
			result.put("chars", range.getChars());
			result.put("offset", range.offset);
			result.put("count", range.count);
			result.put("end", range.getEndIndex());
			result.put("docStartOffset", range.docStartOffset);
			result.put("docEndOffset", range.docEndOffset);
		}
		return result;
	}

	public synchronized HashMap changeEditOffset(long startOffset, long endOffset, Integer method, Integer areaType)
			throws RemoteException {
		HashMap result = new HashMap<>();
		List otherObjects = getOtherObjects(startOffset);
		PageInfo startInfo = doc.getPageInfo(startOffset);
		PageInfo endInfo = doc.getPageInfo(endOffset);
		if (method == null) {
			// A null method becomes -1, which matches none of the method checks below.
			method = -1;
		}
		// A whole-document range on one page whose first other object is not layout type 6 starts
		// one later, so 0..end becomes 1..end.
		if (startInfo == endInfo && getWordEndOffset().longValue() == endOffset && startOffset == 0L
				&& otherObjects.size() != 0 && ((SolidVO) otherObjects.get(0)).getLayoutType() != 6) {
			startOffset += 1L;
		}
		if (endOffset - startOffset == 1L && method.intValue() == 13 && otherObjects.size() != 0
				&& ((SolidVO) otherObjects.get(0)).getLayoutType() == 6) {
			startOffset += 1L;
		}
		if (endOffset - startOffset == 1L && (method.intValue() == 269 || method.intValue() == 15)
				&& otherObjects.size() != 0 && TableUnits.getObjectAt(endOffset, doc) != null
				&& ((SolidVO) otherObjects.get(0)).getLayoutType() == 6) {
			startOffset += 1L;
		}
		// A caret one past the page start moves back one when the object there is not layout type
		// 6. With a page starting at 40, a caret at 41 becomes 40.
		if (startOffset == endOffset && startOffset - doc.getPageInfo(startOffset).getStartOffset(doc) == 1L
				&& (method.intValue() == 269 || method.intValue() == 15 || method.intValue() == 8)) {
			List previousObjects = getOtherObjects(startOffset - 1L);
			if (previousObjects.size() != 0 && ((SolidVO) previousObjects.get(0)).getLayoutType() != 6) {
				startOffset = endOffset = startOffset - 1L;
			}
		}
		result.put("startOffset", startOffset);
		result.put("endOffset", endOffset);
		return result;
	}
}
