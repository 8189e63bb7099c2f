package briletia.office.wp;
import emo.doors.undo.UndoEntry;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;
import emo.system.link.ClipItem;

import core.model.clip.ClipAssistant;
import core.model.doc.content.DocumentCore;
import core.model.doc.content.PageInfo;
import core.model.table.cell.TableCellModel;
import core.model.table.cell.TableModelCell;
import core.sheet.clip.table.TableClipAssistant;
import core.text.insert.InsertValidator;
import core.text.range.TextRange;
import app.editor.toolbar.DocSession;
import core.util.table.TableUnits;
import core.wp.area.AreaUtil;
import core.wp.area.SolidClipAssistant;
import core.wp.edit.ClipboardEditor;
import app.ribbon.shape.SelectionType;
import core.wp.edit.ShapeTextArea;
import core.wp.view.PageView;
import core.wp.view.ParagraphView;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

/**
 * Remote document endpoint for cut, copy, format painter and paste from web clients; each request
 * is decoded by the message handler, applied through the shared clipboard editor and, when it
 * edits, broadcast to the group.
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument {

	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

	private IApplication application;
	private WPRelayouter relayouter;
	private DocumentCore doc;
	private DocSession word;
	private AppContext2 mainControl;
	private MessageHandler handler;

	/**
	 * Keyed by the request's "key"; copy reads SolidVO values from it.
	 */
	private HashMap solids = new HashMap();
	
	private PageView pageView = null;

	/**
	 * Copies, or cuts when the request carries "isCut", and returns the view, text snapshot and
	 * clipboard HTML. Returns null when the key has no cached solid or the end offset stays -1.
	 */
	@Override
	public synchronized Object copy(HashMap data, String userId)
			throws RemoteException {

		HashMap out = (HashMap) handler.handleMessage(data, 9,
				userId);

		HashMap metaStart = (HashMap) out.get("start");
		Object metaEnd = out.get("end");
		HashMap pageView = (HashMap) out.get("pageView");

		Integer starParaIndex = (Integer) metaStart.get("paraIndex");
		Integer endParaIndex = null;
		if (metaEnd != null) {
			endParaIndex = (Integer) ((HashMap) metaEnd).get("paraIndex");
		}

		Integer startOffset = (Integer) metaStart.get("offset");
		// Without an end, the selection collapses to the start.
		Integer endOffset = (null == metaEnd) ? startOffset
				: (Integer) ((HashMap) metaEnd).get("offset");
		long startOff = startOffset.longValue();
		long endOff = endOffset.longValue();

		Integer areaType = (Integer) out.get("areaType");
		Integer pageIndex = (Integer) metaStart.get("pageIndex");
		Integer key = (Integer) out.get("key");
		// From here on, the offsets are the values changeToHFOffset returns, not the ones the
		// client sent.
		HashMap large = (HashMap) changeToHFOffset(areaType, pageIndex, startOff,
				endOff, key);
		startOff = ((Long) large.get("startOffset")).longValue();
		endOff = ((Long) large.get("endOffset")).longValue();

		ParagraphView paragraphView = relayouter
				.getOldParagraphView(startOff);
		boolean isLock = doc.isLocked();
		boolean shapePage = false;
		SolidVO solidVO = null;
		if (key != null) {
			solidVO = (SolidVO) solids.get(key);
			// Returns before any lock change or edit starts.
			if (solidVO == null)
				return null;
			int layoutType = solidVO.getLayoutType();
			if (layoutType == 5) {
				shapePage = true;
			}
		}
		boolean isRowCol = false;
		TableModelCell stCell = TableUnits.findCell(startOff,
				doc);
		TableModelCell enCell = TableUnits.findCell(endOff,
				doc);
		Integer row = (Integer) out.get("row");
		Integer col = (Integer) out.get("col");
		Integer endRow = (Integer) out.get("endRow");
		Integer endCol = (Integer) out.get("endCol");
		Integer selectType = (Integer) out.get("selectType");
		long selectOffsets[] = null;
		// Cell selection is used only when both ends lie in the same cell and selectType is 1.
		if (null != row && null != col && null != endRow && null != endCol) {
			if (null != stCell && null != enCell && stCell == enCell) {
				if (null != selectType && selectType == 1) {
					selectOffsets = WPUtils.getSelectOffsetByFt(doc,out,selectType == 1);
					if(selectType == 1 ){
						// An open end becomes one past the start, e.g. {40, -1} becomes {40, 41}.
						if(selectOffsets[1] == -1 )
						selectOffsets[1] =selectOffsets[0]+1;
					}

					
					isRowCol = true;
				}
			}

		}
		if (!isRowCol) {
			selectOffsets = new long[2];
			selectOffsets[0] = startOff;
			selectOffsets[1] = endOff;
		}
		boolean isCut = out.get("isCut") == null ? false : true;
		if(selectOffsets == null || selectOffsets[1] == -1){
			return null;
		}

		
		// Layout type 5 solids need the lock lifted; it is set again near the end only if it was
		// on before.
		if (shapePage)
			doc.setLocked(false);
		beginEdit(word);
		WpUndoEdit undo = null;
		if (isCut) {
			// A non-null lock result is returned to the caller in place of the copy result.
			Object checkLock = this.checkLocked(out, userId);
			if (checkLock != null) {
				return checkLock;
			}
			// The area, page, key and select type are stored so the undo can find the same place.
			undo = new WpUndoEdit(10, userId, startOff, endOff);
			if (selectType != null) {
				undo.getData().put("selectType", selectType);
			}
			undo.setCs((Changeset) out.get("changeset"));
			undo.getData().put("areaType", areaType);
			undo.getData().put("pageIndex", pageIndex);
			if (key != null) {
				undo.getData().put("key", key);
			}
			word.prepareEdit();
			word.startUndoGroup();
		}
		// The editor is a static shared instance, so its mode and remote flag are set on every
		// call.
		ClipboardEditor.shared.setMode(0);
		ClipboardEditor.shared.setRemote(true);

		// The text snapshot is taken before the cut, so it still describes the content being
		// removed.
		TextRange range = doc.getTextRange(startOff,
				endOff - startOff);
		HashMap text = new HashMap();
		text.put("chars", range.getChars());
		text.put("offset", range.offset);
		text.put("count", range.count);
		text.put("end", range.getEndIndex());
		text.put("docStartOffset",
				range.docStartOffset);
		text.put("docEndOffset",
				range.docEndOffset);

		ClipItem item;
		if (isCut) {
			item = ClipboardEditor.shared.cut(word, selectOffsets);
			
			if (item != null) {
				Object itemData = item.getAssistant();
				if ((itemData instanceof SolidClipAssistant)
						&& ((SolidClipAssistant) itemData).isSolidOnly()
						&& solidVO != null) {
					solidVO.setDelete(true);
				}
				String desc = "\u526a\u5207";
				// The group must close before the last entry is read, or the cut would not be in
				// it.
				word.endUndoGroup();
				UndoEntry entry = word.getUndoList().getLastEntry();
				getUndoManager(word).addEdit(undo, entry, desc,
						mainControl, userId).fireUndoActionName(null,
						desc, 0L, false).updateUndo(mainControl);

			}
		} else {
			item = ClipboardEditor.shared.copy(word, selectOffsets);
		}

		Object file = null;
		if (item != null) {
			// Falls back to the Linux HTML flavor when the standard one is missing.
			file = item.getData(ClipItem.HTML_DATAFLAVOR);
			if (file == null) {
				file = item.getData(ClipItem.HTML_DATAFLAVOR_LINUX);
			}
			getClipManager().addClipItem(item, userId, true);
		}

		getClipManager().getYOZOClipItem(userId);

		HashMap ret = new HashMap();
		Object isType = null;
		if (isCut) {
			if (solidVO != null) {
				isType = relayouter.getRelayoutSolid(pageIndex.intValue(), solidVO, userId);
			} else {
				isType = relayouter.getRelayoutView(false, false, paragraphView, startOff, false, pageView, userId);
			}
			// Only the low 32 bits of the caret offset are sent.
			ret.put("endOffset",word.getCaret().getOffset() & 0x00000000FFFFFFFFL);
			ret.put("endParaIndex",AreaUtil.getParaIndex(doc,
							startOff));
			ret.put("userId",application.getUserInfoByOperId(userId, 2));
			ret.put("key", key);
			HashMap rangePos = new HashMap();
			rangePos.put("startOffset", startOff & 0x00000000FFFFFFFFL);
			rangePos.put("startParaIndex",
					AreaUtil.getParaIndex(doc,
							startOff));
			// The Integer is sign-extended to long before masking, so -1 is reported as
			// 4294967295; it is the end as received, before changeToHFOffset.
			rangePos.put("endOffset",
					endOffset & 0x0000000FFFFFFFFL);
			rangePos.put(
					"endParaIndex",
					AreaUtil.getParaIndex(doc,
							endOffset.intValue()));
			ret.put("range", rangePos);
			ret.put("revision", handler.getDb().getHeadRevisionNum());
			ret.put("areaType", areaType);
			ret.put("pageIndex", metaStart.get("pageIndex"));
			// The JSON is packed before "view" and "text" are added below, so the group broadcast
			// never carries them; only the caller's return value does.
			String json = _jsonUtils.pack(0, ret);


			application.pushToGroup(json, userId);
		}

		if (isLock)
			doc.setLocked(true);
		ret.put("view", isType);
		ret.put("text", text);


		// The HTML data is treated as a file path and read as UTF-8; every line gets a trailing
		// "\n", and an IOException leaves whatever was read so far.
		if (file != null) {
			String htmlStr = (String) file;
			StringBuffer sb = new StringBuffer();
			try {
				FileInputStream in = new FileInputStream(htmlStr);
				BufferedReader br = new BufferedReader(new InputStreamReader(
						in, "UTF-8"));
				String spaceStr = "";
				while ((spaceStr = br.readLine()) != null) {
					sb.append(spaceStr).append("\n");
				}
			} catch (IOException err) {
				err.printStackTrace();
			}
			ret.put("url", sb.toString());
		}


		return ret;

	}

	/**
	 * Applies the painted format when the request has "paint", broadcasts it and returns the view;
	 * otherwise it only prepares the format and returns null.
	 */
	@Override
	public Object formatPainter(HashMap data, String userId)
			throws RemoteException {

		HashMap out = (HashMap) handler.handleMessage(data, 1010,
				userId);
		HashMap metaStart = (HashMap) out.get("start");
		Object metaEnd = out.get("end");
		Integer key = (Integer) out.get("key");
		HashMap pageView = (HashMap) out.get("pageView");
		Integer starParaIndex = (Integer) metaStart.get("paraIndex");

		Integer pageIndex = (Integer) metaStart.get("pageIndex");
		Integer areaType = (Integer) out.get("areaType");

		Integer endParaIndex = null;
		if (metaEnd != null) {
			endParaIndex = (Integer) ((HashMap) metaEnd).get("paraIndex");
		}

		Integer startOffset = (Integer) metaStart.get("offset");
		Integer endOffset = (null == metaEnd) ? startOffset
				: (Integer) ((HashMap) metaEnd).get("offset");
		long startOff = startOffset.longValue();
		long endOff = endOffset.longValue();

		ParagraphView paragraphView = relayouter
				.getOldParagraphView(startOff);

		// The undo is built from the offsets before changeToHFOffset.
		WpUndoEdit undo = new WpUndoEdit(11,
				userId, startOff, endOff);
		undo.setCs((Changeset) out.get("changeset"));

		HashMap large = (HashMap) changeToHFOffset(areaType, pageIndex, startOff,
				endOff, key);
		startOff = ((Long) large.get("startOffset")).longValue();
		endOff = ((Long) large.get("endOffset")).longValue();

		long[] selectOffsets = new long[] { startOff, endOff };

		boolean isPaint = out.get("paint") == null ? false : true;
		if (selectOffsets == null)
			return null;
		// b holds the pair count in b[0], leaves b[1] at 0 and puts the offset pairs from b[2];
		// e.g. {120, 135} gives {1, 0, 120, 135}.
		int len = selectOffsets.length / 2;
		long b[] = new long[selectOffsets.length + 2];
		b[0] = len;
		System.arraycopy(selectOffsets, 0, b, 2, selectOffsets.length);

		// An open end collapses onto the start.
		if (b[3] == -1) {
			b[3] = b[2];
		}
		beginEdit(word);
		SolidVO paragraphVO = getOldSolidVO(key);
		if (isPaint) {
			word.prepareEdit();
			word.startUndoGroup();

			SelectionType.applyFormat(word, b, true);
			word.endUndoGroup();
			String desc = "\u7c98\u8d34\u683c\u5f0f";
			// The entry at count - 1 is the last one, the group just closed.
			int undoLimit = word.getUndoList().getEntryCount();
			UndoEntry entry1 = word.getUndoList().getEntry(undoLimit - 1);
			getUndoManager(word).addEdit(undo, entry1, desc,
					mainControl, userId).fireUndoActionName(null, desc,
					0L, false).updateUndo(mainControl);

			Integer endIndex = (Integer) metaStart.get("pageIndex");
			// The key is recorded only for a non-null key with startOff at or above this
			// threshold; the same test picks solid relayout over paragraph relayout below.
			if (key != null && startOff >= 5764607523034234880L)
				undo.getData().put("key", key);
			undo.getData().put("pageIndex", endIndex);
			undo.getData().put("areaType", areaType);
			Object isType = null;
			if (key != null && startOff >= 5764607523034234880L) {
				isType = relayouter.getRelayoutSolid(endIndex.intValue(), paragraphVO,
						userId);
			} else {
				isType = relayouter.getRelayoutView(false, false, paragraphView, startOff,
						false, pageView, userId);
			}
			HashMap ret = new HashMap();
			// The reported end offset is b[2], the start of the painted range.
			ret.put("endOffset", b[2] & 0x00000000FFFFFFFFL);
			ret.put("endParaIndex",
					AreaUtil.getParaIndex(doc,
							b[2]));
			ret.put("userId",
					application.getUserInfoByOperId(
							userId, 2));
			HashMap rangePos = new HashMap();
			rangePos.put("startOffset", startOff & 0x00000000FFFFFFFFL);
			rangePos.put("startParaIndex",
					AreaUtil.getParaIndex(doc,
							startOff));
			rangePos.put("endOffset", endOff & 0x0000000FFFFFFFFL);
			rangePos.put("endParaIndex",
					AreaUtil.getParaIndex(doc,
							endOff));
			ret.put("range", rangePos);
			ret.put("revision",
					handler.getDb()
							.getHeadRevisionNum());
			ret.put("areaType", areaType);
			ret.put("pageIndex", metaStart.get("pageIndex"));
			String json = _jsonUtils.pack(0, ret);

			application.pushToGroup(json, userId);

			ret.put("view", isType);
			return ret;
		} else {
			Integer endIndex = (Integer) metaStart.get("pageIndex");
			if (key != null && startOff >= 5764607523034234880L)
				undo.getData().put("key", key);
			undo.getData().put("pageIndex", endIndex);
			undo.getData().put("areaType", areaType);
			// Nothing is registered or broadcast on this path.
			InsertValidator.prepareFormat(word, b, false);

		}

		return null;
	}

	@Override
	public synchronized Object paste(HashMap data, String userId)
			throws RemoteException {

		// A new paste discards this user's redo history first.
		clearRedo(userId);

		HashMap out = (HashMap) handler.handleMessage(data, 1011,
				userId);
		HashMap ret = new HashMap();
		HashMap metaStart = (HashMap) out.get("start");
		Object metaEnd = out.get("end");
		HashMap pageViewData = (HashMap) out.get("pageView");

		Integer starParaIndex = (Integer) metaStart.get("paraIndex");

		Integer endParaIndex = null;
		if (metaEnd != null) {
			endParaIndex = (Integer) ((HashMap) metaEnd).get("paraIndex");
		}

		Integer startOffset = (Integer) metaStart.get("offset");
		Integer endOffset = (null == metaEnd) ? startOffset
				: (Integer) ((HashMap) metaEnd).get("offset");
		long startOff = startOffset.longValue();
		long endOff = endOffset.longValue();

		Integer areaType = (Integer) out.get("areaType");
		Integer pageIndex = (Integer) metaStart.get("pageIndex");
		Integer key = (Integer) out.get("key");
		HashMap large = (HashMap) changeToHFOffset(areaType, pageIndex, startOff,
				endOff, key);
		startOff = ((Long) large.get("startOffset")).longValue();
		endOff = ((Long) large.get("endOffset")).longValue();

		ParagraphView paragraphView = relayouter
				.getOldParagraphView(startOff);

		boolean isRowCol = false;
		TableModelCell stCell = TableUnits.findCell(startOff,
				doc);
		TableModelCell enCell = TableUnits.findCell(endOff,
				doc);
		Integer row = (Integer) out.get("row");
		Integer col = (Integer) out.get("col");
		Integer endRow = (Integer) out.get("endRow");
		Integer endCol = (Integer) out.get("endCol");
		Integer selectType = (Integer) out.get("selectType");
		long selectOffsets[] = null;
		if (null != row && null != col && null != endRow && null != endCol) {
			if (null != stCell && null != enCell && stCell == enCell) {
				if (null != selectType && selectType == 1) {
					selectOffsets = WPUtils.getSelectOffsetByFt(doc,out,selectType == 1);
					if(selectType == 1 ){
						if(selectOffsets[1] == -1 )
						selectOffsets[1] =selectOffsets[0]+1;
					}
					isRowCol = true;
				}
			}

		}
		if (!isRowCol) {
			selectOffsets = new long[2];
			selectOffsets[0] = startOff;
			selectOffsets[1] = endOff;
		}

		TableCellModel copyEndCell = null ;
		if(enCell!=null){
			// Uses the cell holding the last selected character, one before the end offset.
			copyEndCell = enCell.getCellModel(selectOffsets[selectOffsets.length-1]-1, doc);
		}
		boolean isTable = false;
		// True only for a collapsed caret inside a table cell.
		if( startOff==endOff  && stCell!=null && stCell.getCellModel(startOff, doc).isInTable()){
			isTable = true;
		}

		int len = selectOffsets.length / 2;
		long b[] = new long[selectOffsets.length + 2];
		b[0] = len;
		System.arraycopy(selectOffsets, 0, b, 2, selectOffsets.length);


		// A collapsed or open selection sets the caret at its start.
		if(b[3]== -1|| b[2]==b[3] ){
			b[3] = b[2];
			word.getCaret().setOffset(b[2]);
		}
		PageInfo start = doc.getPageInfo(selectOffsets[selectOffsets.length - 1]+ 1);

		ISolidObject pastedSolid = null;
		boolean isLast = false, isClick = false;
		if (key != null) {
			pastedSolid = getDocShapesObj(key);
			SolidContentInterface aeShape = pastedSolid
					.getDataByPointer();
			ShapeTextArea insideShape = null;
			if (aeShape instanceof ShapeTextArea) {
				insideShape = (ShapeTextArea) aeShape;
			}
			if (insideShape != null) {
				word.enterShapeEdit(insideShape);
				pastedSolid.setSelected(null, true);

				word.getCaret().setOffset(
						selectOffsets[selectOffsets.length - 1] + 1);

				isClick = true;

				// A one-character text area, or a selection spanning the whole area, counts as
				// pasting at the area's end.
				if (insideShape.getEndOffset() - insideShape.getStartOffset() == 1
						|| (startOff == insideShape.getStartOffset() && endOff == insideShape
								.getEndOffset()))
					isLast = true;
			}
		} else if (start.getText().equals("\n")
				&& selectOffsets[selectOffsets.length - 1]
						+ 1 == getWordEndOffset()) {
			word.getCaret().setOffset(selectOffsets[0]);
			isLast = true;

		} else {
			word.getCaret().setOffset(
					selectOffsets[selectOffsets.length - 1]+ 1);
		}
		
		Object plain = out.get("text");
		long[] selection = new long[selectOffsets.length];
		System.arraycopy(b, 2, selection, 0, selectOffsets.length);

		boolean isLock = doc.isLocked();

		beginEdit(word);

		WpUndoEdit undo = new WpUndoEdit(12,
				userId, startOff, endOff);
		undo.setCs((Changeset) out.get("changeset"));
		if (selectType != null) {
			undo.getData().put("selectType", selectType);
		}

		word.prepareEdit();
		word.startUndoGroup();
		String desc = "粘贴";
		if (plain!=null) {
			if(plain.equals("")) {
				return null;
			}else {
				// Carriage returns are dropped, e.g. "a\r\nb" becomes "a\nb", and the text goes in
				// at the selection start.
				String nonBreakableSpaceString = ((String)plain).replace("\r", "");
				ClipboardEditor.shared.insertText(word, b[2], nonBreakableSpaceString);
			}
		}else{
			ClipItem ci = getClipManager().getYOZOClipItem(userId);
			// An expired item is fetched again once.
			if (ci!=null && ci.isExpired()) {
				ci = getClipManager().getYOZOClipItem(userId);
			}
			// This is the same array as selection, not a copy, so collapsing it below also
			// collapses selection.
			long[] selectionForPaste=  selection;
			if ((out.get("layoutType") != null && ((Integer) out.get("layoutType")).intValue() == 5)
					|| (out.get("layoutTypeIn") != null && ((Integer) out.get("layoutTypeIn")).intValue() == 5)) {
				selectionForPaste[1]=selectionForPaste[0];
			}
			if (ci != null) {
				ClipAssistant ass=ci.getAssistant();
				if(ass instanceof SolidClipAssistant){
					if(((SolidClipAssistant)ass).isChoiceUnneeded()){
						ret.put("unNeedChoose",1);
					}
					if(((SolidClipAssistant)ass).isTable()){
						ret.put("isTable", 1);
					}
				}
				if(ass instanceof TableClipAssistant){
					ret.put("isTable", 1);
				}		
				if (getObjectFromItem(ci)!=null) {
					doc.setLocked(false);
					ISolidObject solidObj=(ISolidObject) getObjectFromItem(ci);
					if (pageView!=null && solidObj.getLayoutType()==5) {
						float top=	getPaintTopOrBottomMargin(pageView,2);
						float left=	getPaintTopOrBottomMargin(pageView,0); 
						solidObj.setLocationPoint(new Point2D.Double(top, left));
						solidObj.setXY(top, left);
					}
				}
			    // Table clips are refused outside areaType 0 or across cells unless the caret is
			    // collapsed in a table; choice-unneeded solids are refused in areaType 3. The lock
			    // is restored before returning null.
			    if( (ret.get("isTable")!=null && (int)ret.get("isTable")==1 && (areaType.intValue()!=0 || stCell!=null && enCell!=null && !isTable)) 
			    		|| (ret.get("unNeedChoose")!=null && (int)ret.get("unNeedChoose")==1 && areaType.intValue()==3) ){
					if (isLock) doc.setLocked(true);
					return null;
				}
				boolean backUp = false;
				if (!backUp) {
					boolean pasted = ClipboardEditor.shared.paste(word,ci,selectionForPaste);
					if(!pasted){
						ret.put("unNeedChoose",1);
					}
				}
			} else {
				// With no clip item the caret moves to the end and the client is told no choice is
				// needed.
				word.getCaret().setOffset(endOff);
				ret.put("unNeedChoose",1);
			}
		}

		
		
		word.endUndoGroup();
		UndoEntry entry3 = (UndoEntry) word.getUndoList().getLastEntry();
		getUndoManager(word).addEdit(undo, entry3, desc, mainControl,
				userId).fireUndoActionName(null, desc, 0L, false).updateUndo(
				mainControl);
		// The end reported is the document end minus one, the shape text end minus one, the copied
		// end cell's end, or else the caret.
		if (isLast) {
			if (!isClick) {
				endOff = getWordEndOffset() - 1;
			} else {
				SolidContentInterface aeShape = getDocShapesObj(key).getDataByPointer();
				ShapeTextArea insideShape = null;
				if (aeShape instanceof ShapeTextArea) {
					insideShape = (ShapeTextArea) aeShape;
				}
				if (insideShape != null) {
					endOff = insideShape.getEndOffset() - 1;
				}

			}
		} else {

			if (copyEndCell == null) {
				endOff = word.getCaret().getOffset();
			}else{
				endOff = copyEndCell.getEndOffset();
			}

		}

		if (isLock)
			doc.setLocked(true);

		if (out.get("key") != null) {
			undo.getData().put("key", out.get("key"));
		}

		undo.getData().put("pageIndex", pageIndex);

		undo.getData().put("areaType", areaType);
		Object isType = relayouter.getRelayoutView(false, false, paragraphView, startOff,
				false, pageViewData, userId);
		ret.put("endOffset", endOff & 0x00000000FFFFFFFFL);
		ret.put("endParaIndex",AreaUtil.getParaIndex(doc,endOff));
		ret.put("userId",application.getUserInfoByOperId(userId, 2));
		ret.put("key", key);
		HashMap rangePos = new HashMap();
		rangePos.put("startOffset", startOff & 0x00000000FFFFFFFFL);
		rangePos.put("startParaIndex",
				AreaUtil.getParaIndex(doc,
						startOff));
		// The end reported here is the one received from the client, not the recomputed endOff.
		rangePos.put("endOffset", endOffset & 0x0000000FFFFFFFFL);
		rangePos.put("endParaIndex",
				AreaUtil.getParaIndex(doc,
						endOffset.intValue()));
		ret.put("range", rangePos);
		ret.put("revision", handler.getDb().getHeadRevisionNum());
		ret.put("areaType", areaType);
		ret.put("pageIndex", metaStart.get("pageIndex"));
		String json = _jsonUtils.pack(0, ret);
		application.pushToGroup(json, userId);


		ret.put("view", isType);



		return ret;

	}

}
