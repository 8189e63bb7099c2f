package briletia.office.wp;

import emo.commonkit.DlgUtility;
import emo.commonkit.font.FontUtility;
import emo.doors.Document2;
import emo.doors.undo.UndoEntry;
import emo.ebeans.UIConstants;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;
import emo.system.link.ClipItem;

import engine.clipboard.ClipFactory;
import engine.clipboard.paste.ClipOperation;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import engine.grid.clip.table.TableClipAssistant;
import engine.model.clip.ClipAssistant;
import engine.model.doc.caret.Selection;
import engine.model.doc.core.DocumentCore;
import engine.model.doc.core.PageInfo;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;
import engine.model.transfer.ClipTask;
import engine.tables.util.TableUnits;
import engine.wordproc.area.AreaUtil;
import engine.wordproc.area.ClipTableInfo;
import engine.wordproc.layout.LayoutLine;
import engine.wordproc.layout.LayoutUtil;
import engine.wordproc.layout.PageRoot;
import engine.wordproc.layout.ParagraphView;
import engine.wordproc.shape.ShapeClipboard;
import engine.wordproc.shape.ShapeContent;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {

	private static IJsonUtils _jsonUtils=UtilsManager.getJsonUtils();
	private IApplication application;
	private AppContext2 mainControl;
	private DocumentCore doc;
	private DocSession word;
	private WPRelayouter relayouter;

	private PageRoot pageRoot = null;

	@Override
	public synchronized Object processHtmlString(HashMap params,String operId,String tempPath) throws RemoteException {
		//公共操作
		clearRedo(operId);
		HashMap part=handler.handleMessage(params, 1027, operId);
		
		HashMap start=(HashMap)part.get("start");
		Object endObj=part.get("end");
		HashMap pageView=(HashMap)part.get("pageView");
		
		Integer startParaIndex=(Integer)(start.get("paraIndex"));
		Integer endParaIndex=null;
		if(endObj!=null){
			HashMap end=(HashMap)endObj;
			endParaIndex=(Integer)end.get("paraIndex");
		}
		Integer startOffsetTemp=(Integer)(start.get("offset"));
		Integer endOffsetTemp=(endObj!=null)?(Integer)(((HashMap)endObj).get("offset")):startOffsetTemp;
		long startOffset=startOffsetTemp;
		long endOffset=endOffsetTemp;
		
		Integer areaType=(Integer)part.get("areaType");
		Integer pageIndex=(Integer)start.get("pageIndex");
		Integer key=(Integer)part.get("key");
		
		HashMap offsetObj=changeToHFOffset(areaType, pageIndex, startOffset, endOffset, key);

		startOffset=(Long)offsetObj.get("startOffset");
		endOffset=(Long)offsetObj.get("endOffset");
	
		long e=endOffset;
		
		boolean select =false;

		ParagraphView oldParaView=relayouter.getOldParagraphView(startOffset);
		
		TableModelCell cell1=TableUnits.findCell(startOffset,doc);
		TableModelCell cell2=TableUnits.findCell(endOffset,doc);
		
		Integer row=(Integer)part.get("row");
		Integer col=(Integer)part.get("col");
		Integer endRow=(Integer)part.get("endRow");
		Integer endCol=(Integer)part.get("endCol");
		Integer selectType=(Integer)(part.get("selectType"));
		
		long poss[]=null;
		if(row!= null && col != null && endRow != null && endCol != null && cell1 != null && cell2 != null )
			if(cell1 == cell2 && selectType != null && selectType.intValue() == 1)
			{
				poss=WPUtils.getSelectOffsetByFt(doc,part,(selectType!=null)?(selectType.intValue() == 1):false);
				
				if(selectType!=null && selectType.intValue() == 1) {//单元格编辑
					if (poss[1] == -1)
						poss[1] = poss[0] + 1;
				}
				
				select=true;
				
			}
		
		if(!select){
			poss = new long[2];
			poss[0] = startOffset;
			poss[1] = endOffset;
		}
		
		Object eObj = null;
		if(cell2 != null)
		{
			TableCellModel cell = cell2.getCellModel(poss[poss.length-1]-1, doc);
			eObj = cell;
		}
		
		boolean select2 = false;
		if(startOffset == endOffset && cell1 != null)
		{
			TableCellModel cell = cell1.getCellModel(startOffset, doc);
			if(cell.isEmpty())
			{
				select2 = true;
			}
		}
		
		long[] p1 = new long[poss.length + 2];
		p1[0] = poss.length / 2;
		System.arraycopy(poss, 0, p1, 2, poss.length);
		if(p1[3] == -1)
		{
			p1[3] = p1[2];
		}

		PageInfo info = doc.getPageInfo(poss[poss.length - 1] + 1);
		boolean isCell = false;
		boolean isShape = false;
		if(key !=null){
			ISolidObject shapeObj=getDocShapesObj(key);
			SolidContentInterface data=shapeObj.getDataByPointer();
			ShapeContent content=null;
			if(data instanceof ShapeContent){
				content=(ShapeContent)data;
			}
			if(content!=null){
				word.selectShape(content);
				shapeObj.setSelected(null, true);
				word.getSelection().setCaret(poss[poss.length-1] + 1);
				isShape = true;
				if(content.getEndOffset()-content.getStartOffset()==1||(startOffset==content.getStartOffset()&&endOffset==content.getEndOffset())){
					isCell = true;
				}
			}
		}else if(info.getText().equals("\n") && poss[poss.length - 1] + 1 == getWordEndOffset()){
			word.getSelection().setCaret(poss[0]);
			isCell = true;
		}else{
			word.getSelection().setCaret(poss[poss.length-1] + 1);
		}
		
		long poss3[]=new long[poss.length];
		System.arraycopy(p1, 2, poss3, 0, poss3.length);
		
		String value=(String)part.get("value");
		String htmlValue=(String)part.get("htmlText");
		beginEdit(word);
		
		///处理undo
		WpUndoEdit edit=new WpUndoEdit(12,operId,startOffset,endOffset);
		edit.setCs((Changeset)part.get("changeset"));
		if(selectType != null)
			edit.getData().put("selectType", selectType);
		
		word.beginChange();
		word.endChange();
		
		if(poss[1] != -1 && poss[0] != poss[1])
			word.getEditor().applyOffsets(word, p1);
		
		HashMap retParams = new HashMap(); 
		
		boolean isPasteSucess=false;
		if(value!=null){
			String saveDir=tempPath;
			if(!new File(saveDir).exists()){
				new File(saveDir).mkdirs();
			}
			String saveFilePath=saveDir+File.separator+"processhtml.dat";
			try {
				new File(tempPath).mkdirs();
				File file =new File(tempPath);
				file.createNewFile();
				File clipData=new File(saveFilePath);
				OutputStream os=new FileOutputStream(clipData);
				
				BufferedWriter bw=new BufferedWriter(new OutputStreamWriter(os,"utf-8"));
				bw.write(value);
				bw.close();
				os.close();
				
				mainControl.getClipboard().pasteWithHtml(true);
				
				//粘贴
				ClipTask task=ClipFactory.create(mainControl, 8, clipData, null);
				ClipOperation getInfo=(ClipOperation)task;
				getInfo.setPasteAsHtml(true);
				
				task.prepare();
				mainControl.setBusy(true);
				AppContext2.suppressRefresh = false;
				
				task.run(mainControl, 1);
				
				AppContext2.suppressRefresh = true;
			
				int gpCode=task.getResultCode();
				
				Document2 doc=task.getDocument();
				
				ClipItem keloItem = mainControl.getClipboard().createClipItem(mainControl);
				if(gpCode==17) {
					retParams.put("unNeedChoose", 1);
				}else if(gpCode==18) {
					retParams.put("unNeedChoose", 1);
				}else {
					DocumentAccess.getCurrent().pasteDocument(doc, keloItem, getInfo.getStartPos(), getInfo.getEndPos());
				}
				if (task != null) {
					task.finish();
					task.dispose();
				}
				
				keloItem.setData(ClipItem.HTML_DATAFLAVOR,htmlValue);
				keloItem.setData(ClipItem.HTML_DATAFLAVOR,file);			
				
				ClipAssistant ast = keloItem.getAssistant();
				
				if(ast instanceof ClipTableInfo){
					boolean flag = ((ClipTableInfo)ast).isPartialTable();
                    if(flag)
                    	retParams.put("unNeedChoose", 1);
                    
                    boolean isAllTblRow = ((ClipTableInfo)ast).isFullTable();
                    if(isAllTblRow) {
                    	retParams.put("isTable", 1);
                    }
				}	
                
                if(ast instanceof TableClipAssistant){
                	retParams.put("isTable", 1);
                }
				
				if(retParams.get("isTable")!=null&&((Integer)(retParams.get("isTable"))).intValue()==1){
					if(areaType!=0||(cell1!=null&&cell2!=null&&select2 == false)){
						return null;
					}
				}
				
				if(retParams.get("unNeedChoose")!=null&&((Integer)(retParams.get("unNeedChoose"))).intValue()==1&&areaType==3) {
                	return null;
				}
				
				isPasteSucess=ShapeClipboard.ClipPaste.pasteClip(word, keloItem,poss3);
				if(!isPasteSucess){
					retParams.put("unNeedChoose", 1);
				}
				
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			if(isPasteSucess){
				String label="粘贴";
				word.prepareUndo();
				UndoEntry entry=word.getUndoStack().top();
				getUndoManager(word).addEdit(edit,entry,label, mainControl,operId).fireUndoActionName(null, label,0,false).updateUndo(mainControl);				
			}
		  }
		
		long offsetEnd = endOffset;
		
		if(isCell && !isShape) {
			offsetEnd=getWordEndOffset()-1;
		}else if(isCell) {
			ISolidObject shapeObj=getDocShapesObj(key);
			SolidContentInterface data=shapeObj.getDataByPointer();
			ShapeContent content=null;
			if(data instanceof ShapeContent){
				content=(ShapeContent)data;
			}
			if(content!=null){
				offsetEnd = content.getEndOffset()-1;
			}

		}else if(cell2!=null){
			TableCellModel cell = (TableCellModel)eObj;
			offsetEnd = cell.getEnd();
		}
		else {
			offsetEnd=word.getSelection().getCaretOffset();
		}
		
		retParams.put("endOffset", offsetEnd&0xffffffffL);
		retParams.put("endParaIndex", AreaUtil.getParaIndex(doc, offsetEnd));
		retParams.put("key", key);
		retParams.put("userId",application.getUserInfoByOperId(operId, 2));

		HashMap range=new HashMap();
		range.put("startOffset", startOffset&0xffffffffL);
		range.put("startParaIndex", AreaUtil.getParaIndex(doc, startOffset));
		range.put("endOffset", e&0xffffffffL);
		range.put("endParaIndex", AreaUtil.getParaIndex(doc,e));
		retParams.put("range", range);
		
		edit.getData().put("areaType", areaType);
		edit.getData().put("pageIndex", pageIndex);		
		if(key != null&& startOffset>=5764607523034234880L) {
			edit.getData().put("key", key);
		}
		
		retParams.put("view", relayouter.getRelayoutView(false, false, oldParaView,startOffset, false, pageView,operId));
		
		retParams.put("revision", handler.getDb().getHeadRevisionNum());
		retParams.put("areaType", areaType);
		retParams.put("endOffset", offsetEnd&0xffffffffL);
		
		String s=_jsonUtils.pack(0, retParams);
		application.pushToGroup(s, operId);
		
		return retParams;
	}
	
	@Override
	public synchronized Object headerReferenceOp(HashMap params,String operId) throws RemoteException{
		HashMap part=(HashMap)handler.handleMessage(params, 1026, operId);
		
		int index=(Integer)part.get("index");
		int type=(Integer)part.get("type");
		HashMap start=(HashMap)part.get("start");
		Integer pageIndex=(Integer)start.get("paraIndex");

		if(index==0){
			return getDocHeaderWater(pageIndex);
		}else if(index==1){
			return formatWaterMark(part, operId, type);
		}
		return null;
		
	}
	
	private synchronized Object formatHF(HashMap params,String operId,int t) throws RemoteException{
		return null;
	}
	
	
	private synchronized Object formatWaterMark(HashMap params,String operId,int t)throws RemoteException{
		HashMap part=handler.handleMessage(params, 1026, operId);
		HashMap value=(HashMap)part.get("value");

		HashMap start=(HashMap)part.get("start");
		Object endObj=part.get("end");
		HashMap pageView=(HashMap)part.get("pageView");
		
		Integer pageIndex=(Integer)(start.get("pageIndex"));
		Integer endParaIndex=null;
		if(endObj!=null){
			HashMap end=(HashMap)endObj;
			endParaIndex=(Integer)end.get("paraIndex");
		}
		Integer startOffsetTemp=(Integer)(start.get("offset"));
		Integer endOffsetTemp=(endObj!=null)?(Integer)(((HashMap)endObj).get("offset")):startOffsetTemp;
		long startOffset=startOffsetTemp;
		long endOffset=endOffsetTemp;
		
		Integer areaType=(Integer)part.get("areaType");
		Integer areaType2=(Integer)(start.get("pageIndex"));
		Integer key=(Integer)part.get("key");
		
		HashMap offsetObj=changeToHFOffset(1, areaType2, startOffset, endOffset, key);
		startOffset=(Long)offsetObj.get("startOffset");
		
		boolean isWordLean = false;
		
		long[] poss=new long[2];
		poss[0] = 0;
		poss[1] = -1;
		
		Vector v=new Vector(9);
		beginEdit(word);
		word.getSelection().setCaret(poss[0]);
		
		WpUndoEdit edit=new WpUndoEdit(21,operId,startOffset,startOffset);
		edit.getData().put("pageIndex", pageIndex);
		edit.getData().put("areaType", 1);
		edit.getData().put("type", "water");
		edit.getData().put("index", t);
		
		edit.setCs((Changeset)part.get("changeset"));
		if(key != null&& startOffset>=5764607523034234880L) {
			edit.getData().put("key", key);
		}

		word.beginChange();
		word.clearPending();
		word.endChange();
		
		if(t==0){
			if(word.hasWatermark()){
				
			}
			word.getEditor().removeWatermark(word);
		}else if(t!=0){
			if(value==null){
				application.writeLog("水印属性为空");
			}else{
			if(t==1){
				String imgPath=(String)value.get("imgPath");
				originalImagePath= imgPath;
				
				int zoom=(Integer)value.get("imgZoom");
				boolean isWashout=((Integer)(value.get("imgWashout"))).intValue()==1;
				boolean isZoomAuto=(Boolean)value.get("imgZoomAuto");
				
				v.add(0, t);
				v.add(1, imgPath);
				v.add(2, zoom);
				v.add(3, isWashout);
				v.add(4, isZoomAuto);
				
				application.writeLog("Watermark set img： path： "+imgPath+",isWashout: "+isWashout+", Zoom: "+zoom+",orZoomAuto:"+isZoomAuto);
				
			}else if(t==2){
				String text=(String)value.get("wordMark_text");
				String font=(String)value.get("wordMark_family");
				int fontSize=1;
				if(value.get("wordMark_fsz") instanceof Integer){
					fontSize=(Integer)value.get("wordMark_fsz");
				}else{
					fontSize=(int)(Math.round((Double)value.get("wordMark_fsz")));
				}
				
				Color color=WPUtils.getColor((String)value.get("wordMark_color"));
				boolean isWashout=((Integer)(value.get("wordMark_CE"))).intValue()==1;
				boolean isWordLean2=((Integer)(value.get("wordMark_Dip"))).intValue()==1;
				isWordLean=isWordLean2;

				boolean isFontSizeAuto=((Integer)(value.get("wordMark_Auto"))).intValue()==1;
				
				v.add(0, t);
				v.add(1, text);
				v.add(2, font);
				v.add(3, insertText(word,text,font,fontSize,isFontSizeAuto));
				v.add(4, color);
				v.add(5, isWashout);
				v.add(6, isWordLean2);
				v.add(7, isFontSizeAuto);
				
				application.writeLog("Watermark set word: text:"+text+", 字体："+font+", 字体大小："+fontSize+",字体颜色："+color+", 是否半透明："+isWashout+",字体倾斜： "+isWordLean2+",字体自动大小： "+isFontSizeAuto);
			}
			
			word.getEditor().applyWatermark(word, v);
			
			}
			
		}
		
		word.prepareUndo();
		String label="背景水印";
		int imdex = word.getUndoStack().size();
		UndoEntry currentEntry = word.getUndoStack().get(imdex - 1);
		getUndoManager(word).addEdit(edit,currentEntry,label, mainControl,operId).fireUndoActionName(null, label,0,false).updateUndo(mainControl);
		
		HashMap retParams=new HashMap();
		
		List list=resolveOtherObjects(pageRoot.getPage(pageIndex).getObjects());
		if(list!=null&&list.size()!=0){
			SolidVO vo=(SolidVO)list.get(0);
			vo.setIsWordLean(isWordLean?1:0);
		}
		
		retParams.put("endOffset", 0);
		retParams.put("endParaIndex", 0);
		retParams
		.put("key", key);
		retParams.put("userId",application.getUserInfoByOperId(operId, 2));
		HashMap range=new HashMap();
		range.put("startOffset", 0);
		range.put("startParaIndex",0);
		range.put("endOffset", 0);
		range.put("endParaIndex", 0);
		retParams.put("range", range);
		
		retParams.put("revision", handler.getDb().getHeadRevisionNum());
		retParams.put("areaType", 1);
		
		retParams.put("pageIndex", start.get("pageIndex"));
		
		String s=_jsonUtils.pack(0, retParams);
		this.application.pushToGroup(s, operId);	
		
		retParams.put("view", relayouter.getRelayoutView(false, false, null,startOffset, false, pageView,operId));
		
		int redoCount=getUndoManager(word).getRedoSize(operId);

		int undoCount=getUndoManager(word).getUndoSize(operId);
		
		retParams.put("undoCount", undoCount);
		retParams.put("redoCount", redoCount);
		
		return retParams;
	}
	
	private  String originalImagePath;
	private MessageHandler handler;
	
	private float getPageWidth(DocSession word) {
		float w;
		Selection caret = word.getSelection();
		float leftMargin = 0;
		float rightMargin = 0;
		float topMargin = 0;
		if (caret == null) {
			w = (595.35f * DlgUtility.POINT_TO_PIXEL - 240) * (842.95f * DlgUtility.POINT_TO_PIXEL / 1122.6f);
		} else {
			LayoutLine layout = LayoutUtil.findLayout(word, caret.getCaretOffset());
			if (layout == null) {
				w = (595.30f * DlgUtility.POINT_TO_PIXEL - 240) * (842.95f * DlgUtility.POINT_TO_PIXEL / 1122.6f);
			} else {
				leftMargin = layout.getLeftIndent();
				rightMargin = layout.getRightIndent();
				w = (layout.getWidth() - leftMargin - rightMargin) * (layout.getHeight() - 150) / 970f;

			}

		}
		return (w < 350 ? 350 : w);
	}

	private int insertText(DocSession word, String text, String font, int v, boolean isFontSizeAuto) {
		int fontSize = v;
		if (isFontSizeAuto) {
			float wid = getPageWidth(word);
			Font f = FontUtility.createFont(font, Font.PLAIN, 12f);
			if (text.length() > 60) {
				text = text.substring(0, 60);
			}
			float widText = FontUtility.getFontMetrics(f).stringWidth(text);
			fontSize = (int) (12.0 / UIConstants.DPIZoom * wid / widText);
			if (fontSize > 195) {
				fontSize = 195;
			}
		}

		return fontSize;
	}

}
