package briletia.office.wp;
import emo.doors.ChartDocument;

import app.editor.toolbar.DocSession;
import app.layout.view.PageRoot;
import app.layout.view.ParagraphView;
import app.text.model.core.DocumentCore;
import app.editor.toolbar.DocumentAccess;
import app.layout.util.AreaUtil;

import java.awt.Color;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.UndoManager;
import briletia.office.WpUndoEdit;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument{
	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

	public ChartDocument mainSheet;
	private IApplication application;
	private DocumentCore doc;
	private DocSession word;
	private WPRelayouter relayouter;

	/** 是否是undo操作 */
	private boolean isUndoAction = false;

	/** 当前无形对象根 */
	private PageRoot pageRoot = null;
	
	private HashMap solids = new HashMap();

	private boolean isHeader;
	
	private MessageHandler handler;

	/**
	 * 获取文档各页的页眉页脚 {headerReference:[{paras}], footerReference:[{paras}]}
	 */
	public List getDocHeaderforPaint(boolean needHeader, boolean needFooter, boolean getHoverHeaderFooter, boolean hasAreaFlag) {
		int maxPage = doc.getPageCount();
		int areaType = 101;
		List headerFooterList = new ArrayList();

		Object[] objs = mainSheet.getAreaObjects(areaType);

		for (int i = 0; i < maxPage; i++) {
			// Building stops at the first page with no area object, so the result can hold fewer
			// entries than the page count.
			if (objs[i] == null) {
				break;
			}

			HashMap headerFooterMap = new HashMap();
			List headerMap = new ArrayList();
			// 处理页眉
			List tempParagraphs = processHeader(i, 1, hasAreaFlag);
			List footerMap = new ArrayList();
			if (needHeader) {
				HashMap headerParam = null;
				if (tempParagraphs.size() > 0) {
					headerParam = new HashMap();
					if(getHoverHeaderFooter){
						List paraInfoList = (List) tempParagraphs.get(0);
						List paraAreaList = (List) paraInfoList.get(1);
						// In hover mode only the first two area lists of the first paragraph entry
						// are checked. The first non-blank one is returned on its own, replacing
						// the whole per-page list. An entry whose first element is not a Boolean
						// counts as blank.
						for(int j = 0;j<2;j++){
							List areaInfoList = (List) paraAreaList.get(j);
							Object blankParagraph = areaInfoList.get(0);
							boolean		blankFlag = true;
							
							if(blankParagraph instanceof Boolean){
								blankFlag = ((Boolean) blankParagraph).booleanValue();
							}					
							if(!blankFlag){
								return areaInfoList;
							}
						}						
					}
					
					
					headerParam.put("paras", tempParagraphs);
					headerMap.add(headerParam);
				} else {
					headerMap.add(null);
				}

				tempParagraphs = processHeader(i, 0, hasAreaFlag);
				if (tempParagraphs.size() > 0) {
					headerParam = new HashMap();
					headerParam.put("paras", tempParagraphs);
					headerMap.add(headerParam);
				} else {
					headerMap.add(null);
				}

				tempParagraphs = processHeader(i, 2, hasAreaFlag);
				if (tempParagraphs.size() > 0) {
					headerParam = new HashMap();
					headerParam.put("paras", tempParagraphs);
					headerMap.add(headerParam);
				}
			}
			List normalPara = null;

			if (needFooter) {
				// 处理页脚
				normalPara = processFooter(i, 1, hasAreaFlag);

				if (normalPara.size() > 0) {
					HashMap footerParam = new HashMap();
					footerParam.put("paras", normalPara);
					footerMap.add(footerParam);
				} else {
					footerMap.add(null);
				}

				normalPara = processFooter(i, 0, hasAreaFlag);
				if (normalPara.size() > 0) {
					HashMap footerParam = new HashMap();
					footerParam.put("paras", normalPara);
					footerMap.add(footerParam);
				} else {
					footerMap.add(null);
				}
				normalPara = processFooter(i, 2, hasAreaFlag);
				if (normalPara.size() > 0) {
					HashMap footerParam = new HashMap();
					footerParam.put("paras", normalPara);
					footerMap.add(footerParam);
				}
			}
			
			// When needHeader or needFooter is set, that list holds at least two entries. Each key
			// is therefore present exactly when its flag was true.
			if(headerMap.size()>0){
				headerFooterMap.put("headerReference", headerMap);
			}
			if(footerMap.size()>0){
				headerFooterMap.put("footerReference", footerMap);
			}
			headerFooterList.add(headerFooterMap);
		}

		return headerFooterList;
	}

	
	
	
	/**
	 * 获取页眉中的水印（只支持文字、图片）
	 * @param pageIndex 页索引
	 */
	public Object getDocHeaderWater(int pageIndex) {
		HashMap waterParams = new HashMap();
		ArrayList stylearr = new ArrayList(10);
		DocumentAccess.getInstance().getWatermarkInfo(word, stylearr);

		// stylearr is read by position. Index 0 is the type, type 2 reads text settings at 1 to 7,
		// and type 1 reads image settings at 1 to 4. Any other type returns a map holding only
		// "type".
		int type = (Integer) stylearr.get(0);
		String imgPath = "";
		int imgZoom = 0;
		boolean imgWashout = false;
		boolean imgZoomAuto = false;
		List imgSrc = null;

		if (type == 2) {
			int fsz = 0;
			String text = "", family = "", colorStr = "";
			boolean ce = false, dip = false, auto = false;

			text = (String) stylearr.get(1);
			family = (String) stylearr.get(2);
			fsz = (Integer) stylearr.get(3);
			colorStr = WPUtils.getColorStr((Color) stylearr.get(4));
			ce = (Boolean) stylearr.get(5);
			dip = (Boolean) stylearr.get(6);
			auto = (Boolean) stylearr.get(7);

		    waterParams.put("wordMark_text", text);
	    	waterParams.put("wordMark_family", family);
			waterParams.put("wordMark_fsz", fsz);
			waterParams.put("wordMark_color", colorStr);
			waterParams.put("wordMark_CE", ce ? 1 : 0);
			waterParams.put("wordMark_Dip", dip ? 1 : 0);
			waterParams.put("wordMark_Auto", auto ? 1 : 0);
		}

		if (type == 1) {
			imgPath = (String) stylearr.get(1);

			// The image branch needs a non-null pageRoot and a valid pageIndex.
			imgSrc = resolveOtherObjects(pageRoot.getPage(pageIndex).getObjectRoot());
			imgZoom = (Integer) stylearr.get(2);
			imgWashout = (Boolean) stylearr.get(3);
			imgZoomAuto = (Boolean) stylearr.get(4);

			waterParams.put("imgPath", imgPath);
			waterParams.put("imgZoom", imgZoom);

			waterParams.put("imgWashout", imgWashout ? 1 : 0);
			waterParams.put("imgZoomAuto", imgZoomAuto ? 1 : 0);

			waterParams.put("imgSrc", imgSrc);	
			isHeader = false;
		}
		waterParams.put("type", type);
		return waterParams;
	}
	
	
	
	/**
	 * 撤销或重做操作的通用接口
	 * 
	 * @param obtainUndo
	 *            是否是获取撤销操作
	 * @param params
	 *            参数
	 * @param operId
	 * @return 撤销或重做后的数据，不能执行时返回null
	 * @throws RemoteException
	 */
	public synchronized Object unredo(boolean obtainUndo, HashMap params, String operId) throws RemoteException {
		Object feedback = null;
		HashMap layoutParams = new HashMap();
		Object endLineOffset = layoutParams.get("endLineOffset");
		
		// 开始撤消
		beginEdit(word);
		// 获取撤销管理类
		UndoManager undoManager = getUndoManager(word);
		Object syncRows = null;
		SolidVO curSolid = null;
		Object boxParagraph = null;

		int endParaIndex = -1;
		if (obtainUndo ? undoManager.canUndo(operId) : undoManager.canRedo(operId)) {
			word.beginUndo();
			application.writeLog("EIO  unredo   isUndo=" +obtainUndo);
			boolean undoISTextBox = false;
			Object rect = null;
			Long popAddress = null;
			ParagraphView oldParagraph = null;
			Object viewData = null;
			Object viewYRange = null;
			// 获取撤销数据
			WpUndoEdit wpUndoObj;
			if (obtainUndo) {
				// 撤消最后一个操作
				wpUndoObj = (WpUndoEdit) undoManager.getFirstUndo(operId);
				// This flag lets clearRedo drop the redo stack once, after an undo.
				isUndoAction = true;
			} else {
				wpUndoObj = (WpUndoEdit) undoManager.getFirstRedo(operId);
			}

			Integer key = (Integer) wpUndoObj.getData().get("key");

			String type = (String) wpUndoObj.getData().get("type");
			if (null == type) {
				type = "view";
			}

			if (wpUndoObj.getEditType() == 13) {
				undoISTextBox = true;
			}
			Long addr = wpUndoObj.getOffset();

			// 获取Solid
			
			if(key != null) {
				curSolid = (SolidVO) solids.get(key);
				// Clearing curSolid here sends the view branch to paragraph relayout instead of
				// getRelayoutSolid. A non-null key must be present in solids.
				if(curSolid.getLayoutType() == 6 && addr < 5764607523034234880l) {
					// 布局类型为6且偏移较小时，不按单个对象更新
					curSolid = null;
				}else if("对象格式".equals(wpUndoObj.getEioEdit().getEditName())) {
					curSolid = null;
				}
			}

			Long s = 0l;
			Long e = null;
			if (!undoISTextBox) {
				// Only the low 32 bits are kept as the start offset; for example 0x100000005
				// becomes 5.
				s = addr & 0xFFFFFFFFL;
				e = wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() : s;

			}
			if (type.equals("view")) {
				if (!undoISTextBox) {
					HashMap newOffset = changeToHFOffset((Integer) wpUndoObj.getData().get("areaType"), (Integer) wpUndoObj.getData().get("pageIndex"), s, e, (Integer) wpUndoObj.getData().get("key"));
					s = (Long) newOffset.get("startOffset");
					e = (Long) newOffset.get("endOffset");

				}
				if (!undoISTextBox && s != null && curSolid == null) {
					// This lookup runs before compoundUndo/compoundRedo, so it sees the paragraph
					// as it was before this edit is reversed or reapplied.
					oldParagraph = (ParagraphView) relayouter.getOldParagraphView(s);
				}

			}

			Hashtable data = wpUndoObj.getData();
			// Passed as false, so resolveUndoData fills the range unless the edit is a text box.
			boolean isFullUpdate = false;
			HashMap range = new HashMap();
			Integer pageIndex = (Integer) wpUndoObj.getData().get("pageIndex");

			if (obtainUndo) {
				undoManager.compoundUndo(operId);
			} else {
				undoManager.compoundRedo(operId);
			}
			// 结束撤消
			word.endUndo();

			// 处理撤消数据
			resolveUndoData(data, range, wpUndoObj, obtainUndo, undoISTextBox, isFullUpdate);

			// A comment range overrides the range resolveUndoData set. A table range, on redo
			// only, then overrides both, taking the first and last elements.
			HashMap commentRange = (HashMap) wpUndoObj.getData().get("commentRange");//批注
			if (commentRange != null) {
				range.put("start", commentRange.get("start"));
				range.put("end", commentRange.get("end"));
				range.put("startOffset", commentRange.get("start"));
				range.put("endOffset", commentRange.get("end"));
				data.put("range", range);
			}

			// 移动表格单元格
			long[] tbRange = (long[]) wpUndoObj.getData().get("tableRange");
			if (!obtainUndo && tbRange != null) {
				range.put("start", tbRange[0]);
				range.put("end", tbRange[tbRange.length - 1]);
				range.put("startOffset", tbRange[0]);
				range.put("endOffset", tbRange[tbRange.length - 1]);
				data.put("range", range);
			}

			// 区域类型
			data.put("areaType", wpUndoObj.getData().get("areaType"));
			
			// 版本号及用户信息
			data.put("revision", handler.getDb().getHeadRevisionNum());
			data.put("userId", application.getUserInfoByOperId(operId, 2));

			if (type.equals("water")) {
				// Index 0 selects range 0..1 with endOffset 0; any other index selects the empty
				// range 0..0 with endOffset 1.
				if ((Integer) data.get("index") == 0) {
					range.put("start", 0);
					range.put("end", 1);
					range.put("startOffset", 0);
					range.put("endOffset", 1);
					data.put("range", range);
					data.put("endOffset", 0);
				}else {
					range.put("start", 0);
					range.put("end", 0);
					range.put("startOffset", 0);
					range.put("endOffset", 0);
					data.put("range", range);
					data.put("endOffset", 1);
				}
			}

			// The data is packed and pushed to the group here, before the water, view and
			// undo/redo count entries are added below, so group members never receive those keys
			// and only the returned map carries them.
			String packJsData = _jsonUtils.pack(0, data);
			application.pushToGroup(packJsData,operId);

			if (type.equals("water")) {
				relayouter.relayout();
				Object water = null;
				List waterPro = resolveOtherObjects(pageRoot.getPage(0).getObjectRoot());
				water= waterPro;
				// The string "null" keeps the "water" key present when there is no object list.
				if(water == null) {
					water = "null";
				}
				data.put("water", water);
			}else if(type.equals("view")){
				if(curSolid != null){
					if(data.get("delObj") != null){
						// Undo and redo each flip the delete flag, so a delete and its reversal
						// alternate.
						curSolid.setDelete(!curSolid.isDelete());
					}
					// The solid path needs pageIndex to be non-null in the edit data.
					feedback = relayouter.getRelayoutSolid(pageIndex.intValue(), curSolid,operId);
				}else{
					feedback = relayouter.getRelayoutView(undoISTextBox, false, oldParagraph, s, false, layoutParams,operId);
				}
				data.put("type", "view");
				data.put("view", feedback);
			}

			// Counts are read after the compound step, so they reflect the stacks after this
			// operation.
			int redoSize = getUndoManager(word).getRedoSize(operId);
			data.put("undoCount", getUndoManager(word).getUndoSize(operId));
			data.put("redoCount", redoSize);
			feedback = data;
		}
		return feedback;
	}

	/**
	 * 清除redo操作
	 * 
	 * @param operId
	 * @throws RemoteException
	 */
	private void clearRedo(String operId) throws RemoteException {
		if (isUndoAction) {
			getUndoManager(word).clearRedoEdit(operId);
			isUndoAction = false;
		}
	}
	
	private void resolveUndoData(Hashtable<String, Object> data, HashMap range, WpUndoEdit wpUndoObj, boolean obtainUnDo, boolean undoISTextBox, boolean isFullUpdate) {
		// On undo, a reversed insert puts the caret at the edit start, and a reversed remove or
		// attribute change puts it at offset + length. Redo below mirrors this. Branch order
		// matters: an edit matching several tests takes the first one.
		if (obtainUnDo) {
			if (WPEditUtil.hasInsert(wpUndoObj.getEioEdit())) {
				long[] eioOffset = WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit());
				data.put("endOffset", eioOffset[0] & 0xFFFFFFFFL);
				data.put("endParaIndex", AreaUtil.getParagraphIndex(doc, eioOffset[0]));
				// 修订回调修改选区 添加范围
				if (!undoISTextBox && !isFullUpdate) {
					range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					data.put("range", range);
				}
			} else if (WPEditUtil.hasTable(wpUndoObj.getEioEdit())) {
				range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
				range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
				data.put("range", range);
			} else if (WPEditUtil.hasRemove(wpUndoObj.getEioEdit()) || WPEditUtil.hasChangeAttr(wpUndoObj.getEioEdit())) {
				long[] eioOffset = WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit());
				// Here + binds tighter than &, so this is (offset + len) masked, the same as the
				// bracketed form; offset 10 and length 3 give 13.
				data.put("endOffset", eioOffset[0] + eioOffset[1] & 0xFFFFFFFFL);
				data.put("endParaIndex", AreaUtil.getParagraphIndex(doc, eioOffset[0] + eioOffset[1]));
				if (WPEditUtil.hasRemove(wpUndoObj.getEioEdit()) && !undoISTextBox && !isFullUpdate) {
					range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", eioOffset[0] & 0xFFFFFFFFL);
					data.put("range", range);
				} else if (WPEditUtil.hasChangeAttr(wpUndoObj.getEioEdit()) && !undoISTextBox && !isFullUpdate) {
					range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					data.put("range", range);
				}
			}else if ("对象格式".equals(wpUndoObj.getEioEdit().getEditName())){
				range.put("startOffset", wpUndoObj.getEndOffset());
				range.put("endOffset", wpUndoObj.getEndOffset());
				data.put("range", range);
			}
		} else {
			// redo
			if (WPEditUtil.hasRemove(wpUndoObj.getEioEdit())) {
				long[] eioOffset = WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit());
				data.put("endOffset", eioOffset[0] & 0xFFFFFFFFL);
				data.put("endParaIndex", AreaUtil.getParagraphIndex(doc, eioOffset[0]));
				if (!undoISTextBox && !isFullUpdate) {
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					data.put("range", range);
				}
			} else if (WPEditUtil.hasTable(wpUndoObj.getEioEdit())) {
				range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
				range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
				data.put("range", range);
			} else if (WPEditUtil.hasInsert(wpUndoObj.getEioEdit()) || WPEditUtil.hasChangeAttr(wpUndoObj.getEioEdit())) {
				long[] eioOffset = WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit());
				data.put("endOffset", eioOffset[0] + eioOffset[1] & 0xFFFFFFFFL);
				data.put("endParaIndex", AreaUtil.getParagraphIndex(doc, eioOffset[0] + eioOffset[1]));
				if (WPEditUtil.hasInsert(wpUndoObj.getEioEdit()) && !undoISTextBox && !isFullUpdate) {
					if (wpUndoObj.getEditType() == 6) {
						// Type 6 redo moves start and end past the inserted length; offset 100
						// with length 4 gives 104.
						range.put("start", (wpUndoObj.getOffset() + WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit())[1]) & 0xFFFFFFFFL);
						range.put("end", (wpUndoObj.getOffset() + WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit())[1]) & 0xFFFFFFFFL);
					}
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", eioOffset[0] & 0xFFFFFFFFL);
					data.put("range", range);
				} else if (WPEditUtil.hasChangeAttr(wpUndoObj.getEioEdit()) && !undoISTextBox && !isFullUpdate) {
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					range.put("start", eioOffset[0] & 0xFFFFFFFFL);
					range.put("end", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					data.put("range", range);
				}
			}else if ("对象格式".equals(wpUndoObj.getEioEdit().getEditName())){
				range.put("startOffset", wpUndoObj.getEndOffset());
				range.put("endOffset", wpUndoObj.getEndOffset());
				data.put("range", range);
			}
		}

	}
	
}
