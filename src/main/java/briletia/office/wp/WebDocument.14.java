package briletia.office.wp;

import emo.doors.ChartDocument;
import emo.doors.Document2;
import emo.doors.undo.UndoableAction;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;
import emo.system.link.ClipItem;

import engine.graphics.Picture;
import engine.graphics.StyleIndexMap;
import engine.io.ClipFactory;
import engine.io.html.ClipEditor;
import engine.io.kit.text.PreviewControl;
import engine.model.clip.ItemAssistant;
import engine.model.doc.core.DocumentCore;
import engine.model.doc.core.PageInfo;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;
import engine.table.util.TableUnits;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import engine.text.model.numbering.AbstractNum;
import engine.text.model.numbering.NumberFormat;
import engine.view.assist.AreaUtil;
import engine.view.assist.DocUtil;
import engine.view.assist.SelectionAssistant;
import engine.view.bullet.image.CharCodes;
import engine.view.layout.ParagraphView;
import engine.view.shape.ShapeRange;
import engine.view.shape.paste.ClipOps;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.ImageKit;
import briletia.office.WpUndoEdit;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {

	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();
	public ChartDocument auxSheet;
	private IApplication application;
	private AppContext2 mainControl;
	private Hashtable imageTable;
	private String userId;
	private DocumentCore doc;
	private DocSession word;
	private WPRelayouter relayouter;
	private PreviewControl textBuffer;
	private StyleIndexMap pStyleIndexs;
	private MessageHandler handler;

	public synchronized Object getObjectFromItem(ClipItem clipitem)
			throws RemoteException {
		if (clipitem == null)
			return null;
		SelectionAssistant cu = null;
		ItemAssistant assist = clipitem.getAssistant();
		if (assist != null) {
			if (assist instanceof SelectionAssistant)
				cu = (SelectionAssistant) assist;
		}
		if (cu == null)
			return null;
		if (cu.isCellSelection()) {
			ISolidObject obj = null;
			int[][] cp = cu.getCellPositions();
			if (cp == null) {
				cp = cu.getOwner().getCellPositions();
				if (cp == null)
					return null;
			}
			int r, c, er, ec;

			r = cp[0][0];
			c = cp[0][2];
			er = cp[0][3];
			ec = cp[0][4];
			try {
				application.writeLog("------user1350Debug------clipItem中获取solidObject");
				obj = (ISolidObject) cu.getCellObject(c,
						r, er, ec);
				application.writeLog("------user1350Debug------clipItem中获取solidObject成功");
			} catch (Exception e) {
				application.writeLog("------user1350Debug------clipItem中获取solidObject失败");
				return null;
			}
			return obj;
		}else
			return null;
	}
	
	
	public synchronized void clearCopy(String operId) throws RemoteException{
		ClipItem yozoClipItem = getClipManager().getYOZOClipItem(operId);
		if(yozoClipItem!=null&&(yozoClipItem.isCopyAutoShape()||getClipManager().getIClipItem(operId).getValue("sourceType")!=null)){
			
		}else{
			getClipManager().removeClipItem(operId);
		}
	}
	
	public synchronized Object choosePaste(HashMap paras, String operId, String path)
			throws RemoteException {

		HashMap start_end = handler.handleMessage(paras, 1034, operId);

		HashMap start = (HashMap) start_end.get("start");
		Object obj = start_end.get("end");
		HashMap endHash = (HashMap) obj;
		HashMap pageView = (HashMap) start_end.get("pageView");

		Integer paraIndex1 = (Integer) start.get("paraIndex");
		Integer paraIndex2 = obj != null ? (Integer) endHash.get("paraIndex") : null;
		
		Integer offset1 = (Integer)start.get("offset");
		Integer offset2 = obj!=null?(Integer)endHash.get("offset"):offset1;
		long start_offset = offset1;
		long end_offset = offset2;
		Integer areaType = (Integer) start_end.get("areaType");
		
		Integer pageIndex = (Integer) start.get("pageIndex");

		Integer pshapes = (Integer) start_end.get("key");
		SolidVO oldSently = this.getOldSolidVO(pshapes);
		HashMap offsets = changeToHFOffset(areaType, pageIndex, start_offset, end_offset, pshapes);
		start_offset = (Long)offsets.get("startOffset");
		end_offset = (Long)offsets.get("endOffset");
		Integer ty = (Integer)start_end.get("type");
		
		ParagraphView view_ = this.relayouter.getOldParagraphView(start_offset);

		beginEdit(word);
		word.commitInput();
		word.beginCompound();

		WpUndoEdit p_undo_edit = new WpUndoEdit(14, operId, start_offset,
				end_offset);
		p_undo_edit.getData().put("pageIndex", pageIndex);
		p_undo_edit.getData().put("areaType", areaType);
		
		if (pshapes != null) {
			p_undo_edit.getData().put("key", pshapes);
		}
		String  pastehtml  = (String)start_end.get("pasteHtml");
		String  pastetext = (String)start_end.get("pasteText");
		
		Boolean needClipSelect = false;
		ClipItem clipItem = null;
		TableModelCell parent1;
		TableModelCell parent2;
		parent1 = TableUnits.findParentCell(start_offset, (DocumentCore) doc);
		parent2 = TableUnits.findParentCell(end_offset, (DocumentCore) doc);
		
		Integer row1 = (Integer)start_end.get("row");
		Integer col1 = (Integer)start_end.get("col");
		Integer row2 = (Integer)start_end.get("endRow");
		Integer col2 = (Integer)start_end.get("endCol");
		Integer selectType = (Integer)start_end.get("selectType");
		long[] offset = null;
		if (row1 != null && col1 != null&&row2 != null && col2 != null && parent1 != null && parent2 != null && parent1 == parent2
				&& selectType!=null&&selectType ==1) {
			int isFT = selectType;
			offset = WPUtils.getSelectOffsetByFt(this.doc, start_end,
					selectType==1);
			if (isFT == 1 && offset[1] == -1)//过程计算，转至行列选择方式后，修改尾偏移量
				offset[1] = offset[0] + 1;
			needClipSelect = true;
		}
		if (!needClipSelect) {
			offset = new long[2];
			offset[0] = start_offset;
			offset[1] = end_offset;
		}
		TableCellModel ftCell2 = null;
		if (parent2 != null) {
			ftCell2 = parent2.getCellAt(offset[offset.length - 1] - 1,
					(DocumentCore) doc);
		}
		// slot 0 holds the number of ranges, the offsets start at slot 2
		long[] t = new long[offset.length + 2];
		t[0] = offset.length / 2;
		System.arraycopy(offset, 0, t, 2, offset.length);
		if (t[3] == -1 || t[2] == t[3]) {
			t[3] = t[2];
			word.getCaret().moveTo(t[2]);
		}
		PageInfo pi = doc.getElementAt(offset[offset.length-1]+1);
		boolean isEnd = false;
		boolean isFly = false;
		if (pshapes != null) {
			ISolidObject sobj = this.getDocShapesObj(pshapes);
			SolidContentInterface sc = sobj.getDataByPointer();
			ShapeRange sr = null;
			if(sc instanceof ShapeRange){
				sr = (ShapeRange)sc;
			}
			if (sr != null) {
				word.selectShapeRange(sr);

				sobj.setSelected(null, true);
				word.getCaret().moveTo(offset[offset.length - 1] + 1);
				isFly = true;
				if ((sr.getEndOffset() - sr.getStartOffset()) == 1L
						|| (start_offset == sr.getStartOffset() && end_offset == sr
								.getEndOffset())) {
					isEnd = true;
				}
			}
		} else {
			if (pi.getText().equals("\n")
					&& offset[offset.length - 1] + 1 == this.getWordEndOffset()) {
				isEnd = true;
				word.getCaret().moveTo(offset[0]);
			} else
				word.getCaret().moveTo(offset[offset.length - 1] + 1);
		}

		long[] longou = new long[offset.length];
		System.arraycopy(t, 2, longou, 0, offset.length);
		
		File file = new File(path);
		if(!(file.exists())){
			file.mkdirs();
		}
		String dataPath = path+File.separator+"processhtml.dat";
		try {
			file.mkdirs();
			File htmlFile = new File(path);
			htmlFile.createNewFile();
			File fileHTML = new File(dataPath);
			OutputStream out = new FileOutputStream(fileHTML);
			BufferedWriter bout = new BufferedWriter(new OutputStreamWriter(out,"utf-8"));
			bout.write(pastehtml);
			bout.close();
				out.close();			
			  mainControl.getClipManager().pasteWithHtml(true);
			  ClipEditor editor = (ClipEditor) ClipFactory.createEditor(mainControl, 8, fileHTML, null);
				editor.setHtmlPaste(true);
				editor.prepare();
				mainControl.setPasting(true);
				AppContext2.eventsEnabled = false;
				editor.load(mainControl, 1);
				AppContext2.eventsEnabled = true;
				Document2 doc = editor.getDocument();

			clipItem = mainControl.getClipManager().createClipItem(mainControl);
		    DocumentAccess.getInstance().copyToClipItem(doc,clipItem,editor.getStartMark(),editor.getEndMark());
			if(editor!=null){
				editor.close();
				editor.dispose();
			}
			clipItem.setData(clipItem.HTML_DATAFLAVOR, pastetext);
			clipItem.setData(clipItem.HTML_DATAFLAVOR, htmlFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (ty == 0) {
		 ClipOps.pasteFormatted(this.word, clipItem, longou);
		} else if (ty == 1) {
			if(start_end.get("isOut")!=null){
				ClipOps.pasteOriginal(this.word, clipItem, longou);
			}else{
				ClipItem p_clipItem = getClipManager().getYOZOClipItem(operId);
				ClipOps.pasteOriginal(this.word, p_clipItem, longou);
			}
			
		} else if (ty == 2) {
			ClipOps.pasteUnformatted(word, clipItem, longou);
		}

		word.endCompound();
		String name = "选择性粘贴";
		UndoableAction undo = word.getDocument().getUndoAction();
		getUndoManager(word).addEdit(p_undo_edit, undo,
				name, mainControl, operId).fireUndoActionName(null, name, 0, false).updateUndo(
				mainControl);
		Object view = null;
		if (pshapes != null && start_offset >= 5764607523034234880L) {
			view = relayouter.getRelayoutSolid(pageIndex, oldSently, operId);
		} else
			view = relayouter.getRelayoutView(false, false, view_, start_offset,
					true, pageView, operId);	
		if (isEnd) {
			if (isFly) {
				SolidContentInterface sc2 = this.getDocShapesObj(pshapes)
						.getDataByPointer();
				ShapeRange sr2 = null;
				if(sc2 instanceof ShapeRange){
					sr2 = (ShapeRange)sc2;
				}
				if (sr2 != null)
					end_offset = sr2.getEndOffset() - 1;
			}
			else
				end_offset = this.getWordEndOffset() - 1;
		} else if (parent2 != null)

			end_offset = ftCell2.getEndOffset();
		else
			end_offset = word.getCaret().getOffset();

		HashMap rt = new HashMap();
		rt.put("endOffset", end_offset & 0xffffffffL);
		rt.put("endParaIndex", AreaUtil.getParagraphIndex(doc, (long) end_offset));
		rt.put("userId", application.getUserInfoByOperId(operId,2));
		rt.put("key", pshapes);
		
		HashMap range = new HashMap();
		range.put("startOffset", start_offset & 0xffffffffL);
		range.put("startParaIndex", AreaUtil.getParagraphIndex(doc, (long) start_offset));
		range.put("endOffset", end_offset & 0xffffffffL);
		range.put("endParaIndex", AreaUtil.getParagraphIndex(doc, (long) end_offset));
		rt.put("range", range);
		rt.put("revision", handler.getDb().getHeadRevisionNum());
		rt.put("areaType", areaType);
		String mode = _jsonUtils.pack(0, rt);
		application.pushToGroup(mode, operId);
		rt.put("view", view);
		return rt;
	}
	
	public synchronized Object getNumInfo(int numID, String userId)
			throws RemoteException {
		this.userId = userId;
		HashMap rtnData = readNumByID(auxSheet, numID - 1, null);
		this.userId = null;
		return rtnData;
	}
	
	private synchronized HashMap readNumByID(ChartDocument ds,int pINumId,HashMap pPicMap) throws RemoteException{			
		Object num = (Object)DocUtil.getAttribute(ds, 52, pINumId);
		if(num == null){
			return null;
		}
		this.textBuffer.clear();
		HashMap rtnData = new HashMap();
		AbstractNum absNum = (AbstractNum)num;
		int levels = absNum.isSingleLevel() ? 1 : 9;
		if(absNum.getListType() == 0){
			rtnData.put("multiLevelType", "multilevel");
		}
		for(int i = 0 ; i < levels; i ++){
			HashMap levelData = new HashMap();
			rtnData.put(String.valueOf(i), levelData);
			NumberFormat tmpNF = (NumberFormat)DocUtil.getAttribute(ds, 53 + i, pINumId);
			levelData.put("start", tmpNF.getStart());
			byte numFmt = tmpNF.getFormat();
			levelData.put("numFmt", WPUtils.changeNumberFormat(numFmt));
			byte suff = tmpNF.getSuffix();
			if(suff > 0 && suff < 3){
				levelData.put("suff", suff);
			}
			char[] lvlTexts = tmpNF.getLevelText();
			if(lvlTexts != null && lvlTexts.length > 0){
				String lvlText = null;
				boolean b = numFmt == 23 ? true : false;
				if(!b){
					int lengths = lvlTexts.length;
					for(int j = 0; j < lengths; j++){
						// level placeholders 0..8 become %1..%9
						if(lvlTexts[j] >= 0 && lvlTexts[j] <= 8){
							this.textBuffer.appendText("%" + (lvlTexts[j] + 1));
						}else{
							textBuffer.appendChar((char)lvlTexts[j]);
						}
					}
					lvlText = textBuffer.toString();
					textBuffer.clear();
				}else{
					lvlText = String.valueOf(lvlTexts);
				}
				levelData.put("lvlText", lvlText);
			}
			byte lvlJc = tmpNF.getAlignment();
			if(lvlJc < 0 || lvlJc > 2){
				lvlJc = 0;
			}
			if(lvlJc > 0){
				levelData.put("lvlJc",Integer.valueOf(lvlJc + 1));
			}
			int pStyle = tmpNF.getStyleIndex();
			if(pStyle == 0 || (pStyleIndexs != null && pStyleIndexs.contains(pStyle))){
				levelData.put("pStyle", Integer.toString(pStyle));
			}
			HashMap ppr = new HashMap();
			if(!tmpNF.isTabless()){
				List tabs = new ArrayList();
				List tab = new ArrayList();
				tab.add("num");									
				tab.add(tmpNF.getTabPosition());
				tabs.add(tab);
				ppr.put("tabs", tabs);
			}		
		    int _left =  (int) tmpNF.getLeftIndent();
			ppr.put("_Left", _left);
			int firstLine = _left - tmpNF.getFirstIndent();
			if(firstLine >= 0){
				ppr.put("hanging", firstLine);
			}else{
				ppr.put("firstLine",-firstLine);
			}
			if(ppr.size() > 0){
				levelData.put("ppr", ppr);
			}			
			short[] rprSYs = tmpNF.getCharAttrs();
			if(rprSYs != null && rprSYs.length > 0){
				HashMap rpr  =  new HashMap();
				this.processBNCharAttr(rpr, rprSYs);	
				if(rpr != null && rpr.size() > 0){
					levelData.put("rPr", rpr);					
				}
			}
			
			if(tmpNF.isPictureBullet()){
				String path = tmpNF.getPicturePath();
				Image img = CharCodes.loadImage(path, tmpNF.getPictureSource());
				application.writeLog("readNumByID  isPicture  path=" + path + ", image is" +(img==null?"null":"true"));
				if(img != null){
					HashMap tmpImgP = new HashMap();
					tmpImgP.put("imageID", path);
					tmpImgP.put("_Inline", Integer.valueOf(1));
					
					HashMap tmpSpPr = new HashMap();
					tmpImgP.put("spPr", tmpSpPr);
					
					int cx = WPUtils.viewPixelToPixel(img.getWidth(null));
					int cy = WPUtils.viewPixelToPixel(img.getHeight(null));
					tmpSpPr.put("cx", Integer.valueOf(cx));
					tmpSpPr.put("cy", Integer.valueOf(cy));

					String imageURL = this.createImageFile(img,"$Bullet_", path,userId);
					tmpImgP.put("imageURL", imageURL);
					
					levelData.put("lvlPicBulletId", path);
					if(pPicMap != null ){
						pPicMap.put(path, tmpImgP);
					}else{
						levelData.put("numPicBullet", tmpImgP);
					}
				}
			}
		}
		return rtnData;
	}
	
	public synchronized Object getImage(String imgId, String id)
			throws RemoteException {
		Object imgdata = imageTable.get(imgId);
		if (imgdata == null) {
			application.writeLog("getImage imageURL="+imgId+" is null");
			return null;
		}
		application.writeLog("getImage remove imageURL="+imgId);
		BufferedImage img = null;
		if (((Object[]) imgdata)[1] instanceof BufferedImage) {
			application.writeLog("getImage BufferedImage imageURL="+imgId);
			img = (BufferedImage) ((Object[]) imgdata)[1];
		} else if (((Object[]) imgdata)[1] instanceof Picture) {
			application.writeLog("getImage Picture imageURL="+imgId);
			img = ((Picture) ((Object[]) imgdata)[1]).getImage();
		}
		if (img == null) {
			application.writeLog("&&&&&&&&&getImage222 image is null");
			return null;
		}
		String path = (String) ((Object[]) imgdata)[0];
		byte[] imgbyte = ImageKit.getImageByte(img);
		Object[] dimg = new Object[] { path, imgbyte };
		return dimg;
	}
	
	
	public synchronized Object tableOp(HashMap table, String operId) throws RemoteException {
		this.clearRedo(operId);
		int type = (Integer) table.get("name");
		if (type == 0) {// 插入表格
			Integer r = (Integer) table.get("r");
			Integer c = (Integer) table.get("c");
			return insertFTTable(table, operId, r, c);
		} else if (type == 1) {// 删除表格
			return removeFTTable(table, operId);
		} else if (type == 2) {// 删除列
			return removeFTColumn(table, operId);
		} else if (type == 3) {// 删除行
			return removeFTRow(table, operId);
		} else if (type == 4) {
			return insertFTRow(table, operId, true);
		} else if (type == 5) {
			return insertFTRow(table, operId, false);
		} else if (type == 6) {
			return insertFTColumn(table, operId, true);
		} else if (type == 7) {
			return insertFTColumn(table, operId, false);
		} else if (type == 8) {
			return setTableProtity(table, operId);
		} else if (type == 9) {
			return setTableProtity(table, operId);
		} else if (type == 10) {
			return setTableProtity(table, operId);
		}  else if (type == 11) {// mergeCell
			return mergeTableCell(table, operId);
		} else if (type == 12) {
			return adjustFT(table,operId);
		} else if (type == 13) {
			return DragCr(table,operId);
		} else if (type == 14) {
			return DragRy(table,operId);
		}  else if (type == 15) {
			return splitFTCell(table, operId);
		} else {
			return null;
		}
	}

}
