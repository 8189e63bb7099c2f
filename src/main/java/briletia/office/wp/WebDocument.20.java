package briletia.office.wp;
import emo.doors.ChartDocument;
import emo.doors.undo.UndoableAction;
import emo.doors.undo.UndoEntry;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.toolbar.undo.DocumentUndoEntry;
import app.editor.validation.InsertValidator;
import app.editor.props.DocPropertyReader;
import app.ribbon.shape.DocProtector;
import app.ribbon.document.AreaUtil;
import app.ribbon.document.DocSettings;
import app.ribbon.document.DocUtil;
import app.ribbon.document.ParagraphSettings;
import app.ribbon.view.ParagraphView;
import app.ribbon.edit.shapes.AuxSheetUndo;
import app.ribbon.edit.shapes.ShapeUtil;
import app.ribbon.edit.shapes.WordShapeMediator;
import app.ribbon.edit.index.IndexEntry;
import app.ribbon.edit.index.IndexTable;
import app.graphics.ShapeEvents;
import app.graphics.edit.ShapeBoundsEdit;
import app.graphics.edit.ShapeMoveEdit;
import app.graphics.edit.ShapeResizer;
import app.graphics.edit.ShapeStateEdit;
import app.text.model.core.DocAttrs;
import app.text.model.core.DocumentCore;
import app.text.model.core.PageInfo;
import app.main.security.password.PasswordChecker;
import app.kit.crypto.HashVerifier;
import app.protect.doc.revision.RevisionProtector;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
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

public class WebDocument extends UnicastRemoteObject implements IWebDocument{

	public ChartDocument auxSheet;

	private DocSession word;
	private AppContext2 mainControl;
	private DocumentCore doc;
	private static IJsonUtils _jsonUtils;
	private WPRelayouter relayouter;
	private IApplication application;
	private DocPropertyReader asm;
	private MessageHandler handler;

	static {
		_jsonUtils = UtilsManager.getJsonUtils();
	}
	
	public synchronized Object setImgType(HashMap params, String operId) throws RemoteException{
		HashMap start = (HashMap) params.get("start");
		Object endParams = (Object) params.get("end");
		HashMap pv = (HashMap) params.get("pageView");
		
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = null;
		
		if(endParams != null){
			HashMap end = (HashMap) endParams;
			endParaIndex = (Integer) end.get("paraIndex");
		}
		
		Integer startOffset = null;
		Integer endOffset = null;
		
		startOffset = (Integer) start.get("offset");
		
		if(endParams != null){
			HashMap end = (HashMap) endParams;
			endOffset = (Integer) end.get("offset");
		}else{
			endOffset = startOffset;
		}
		
		long startOff = startOffset;
		long endOff = endOffset;
		
		ParagraphView pView = relayouter.getOldParagraphView(startOff);
		long[] off = {startOff, endOff};
		
		int type = (Integer) params.get("type");
		int key = (Integer) params.get("key");
		
		beginEdit(word);
		
		PageInfo pageInfo = doc.getPageInfo(off[0]);
		DocAttrs hand = pageInfo.getDocAttrs();
		int objType = 49;		

		HashMap objMap = null;
		
		int index = asm.getObjectIndex(pageInfo);
		ISolidObject obj = getObjectByID(key);
		if(obj == null){
			if(index >= 0){
				obj = (ISolidObject) DocUtil.getValue(auxSheet, objType, index);
				if(obj == null) return null;
			}
		}
		
		obj.setSelected(null, true);
		WpUndoEdit theEdit = new WpUndoEdit(26, operId, startOff, endOff);
		theEdit.setCs((Changeset) params.get("changeset"));

        word.prepareEdit();
        word.beginUpdate();
        
        boolean relay = ((Integer) params.get("areaType")).intValue() == 0;
        if(relay){
        	word.setAreaEditing(false);
        }
        
        String name = "对象格式";
        WordShapeMediator mediator = (WordShapeMediator)  word.getShapeMediator();
        ISolidObject[] objs = new ISolidObject[]{obj};
            
            long pos = word.getDocument().getOffset(objs[0].getPositionID());
            
            byte relat = objs[0].getLayoutType();
            
            int s1Undo[] = (int[]) ((int[]) DocUtil.getValue(auxSheet, 77, 1)).clone();
            Integer t1 = (Integer)DocUtil.getValue(auxSheet, 78, 1);
            
            UndoableAction undo = new ShapeStateEdit(mediator, objs,objs, true);
            undo.add(new ShapeMoveEdit(mediator, objs, 10, false));
            DocumentCore docCore = word.getDocument();
            
            DocumentUndoEntry entry = null;
            
            switch(type){
	            case 0:
	                int r;
	            	if(relat != 6){
	            		if(objs[0].getObjectType() == 28) return null;
	                	r = objs[0].getColumnNumber();
		                mediator.beginShapeChange(r);
	            	    objs[0].setLayoutType((byte) 6);
	            	    mediator.endShapeChange(r);
	                    word.getRelayoutMarker().markStart(pos);
	                    word.getRelayoutMarker().markEnd(pos + 1);
	                    
	                    if (docCore.hasSettings()) {
	                        ((DocSettings) docCore).getShapeAnchors().refresh(pos);
	                    }
	                    entry = (DocumentUndoEntry) word.getUndoSupport().currentEntry();
	            	}
	            	break;
	            case 4:
	                if(relat != 5) {
	                	if(relat == 6 || relat == 4){
	                		if(relat == 6) word.getRelayoutMarker().markMoved(off[0]);
	                    	r = objs[0].getColumnNumber();
	    	                mediator.beginShapeChange(r);
	    	                ShapeUtil.changeLayoutType(objs[0], (byte) 5);
	    	                entry = (DocumentUndoEntry) word.getUndoSupport().currentEntry();
	    	                mediator.endShapeChange(r);
	                	}else{
	                	    objs[0].setLayoutType((byte) 5);
	                	}
	                }
	                break;
	        }

			int s2Undo[] = (int[]) ((int[]) DocUtil.getValue(auxSheet, 77, 1)).clone();
            Integer t2 = (Integer)DocUtil.getValue(auxSheet, 78, 1);
            
            undo.add(new AuxSheetUndo(auxSheet, s1Undo, t1
                    , s2Undo, t2));
            
            
            undo.end();
			mediator.getModel().fireUndoableEditUpdate(undo, name);
			mediator.getModel().fireStateChangeEvent(ShapeEvents.create(mediator.getView(), objs, true, 147));
            
            if(entry != null) {
            	entry.add(undo);
            	entry.end();
            }
        	
            word.endUpdate();
            boolean result = false;
            while(!result){
            	try {
            		Thread.sleep(50);
            		result = true;
                } catch (InterruptedException e) {
                	
                }
            }
            
            if(entry != null){
            	getUndoManager(word).addEdit(theEdit, entry, name, mainControl, operId).fireUndoActionName(null, name, off[0], false).updateUndo(mainControl);
            	if(entry.lastEdit() == null) entry.setName(name);
            }else{
            	getUndoManager(word).addEdit(theEdit, undo, name, mainControl, operId).fireUndoActionName(null, name, off[0], false).updateUndo(mainControl);
            }
            
            List per = new ArrayList();
            processTextRev(per, hand, false);
            
            per.add(1);
            
            objMap = new HashMap(); 
            per.add(objMap);
            
            processObject(objMap, obj, true);
        
        theEdit.getData().put("key", key);
        theEdit.getData().put("pageIndex", (Integer) start.get("pageIndex"));
        theEdit.getData().put("areaType", (Integer) params.get("areaType"));
        
        Object relayout = relayouter.getRelayoutView(false, false,pView,startOff,false,pv,operId);

        HashMap msg = new HashMap();
        msg.put("endOffset", startOff & 0xffffffffL);
        msg.put("endParaIndex", AreaUtil.getParaIndex(doc, startOff));
        msg.put("userId",  application.getUserInfoByOperId(operId, 2)); //操作人信息
        msg.put("key", key);
        HashMap range = new HashMap();
        range.put("startOffset", startOff & 0xffffffffL);
        range.put("startParaIndex", AreaUtil.getParaIndex(doc, startOff));
        range.put("endOffset", endOff & 0xffffffffL);
        range.put("endParaIndex", AreaUtil.getParaIndex(doc, endOff));
        msg.put("range", range);
        
        msg.put("revision", handler.getDb().getHeadRevisionNum());//对应版本号
        msg.put("areaType", params.get("areaType"));

        msg.put("pageIndex", start.get("pageIndex"));
        
        String theMsg = (String) _jsonUtils.pack(0, msg);
        application.pushToGroup(theMsg, operId);
        
        msg.put("view", relayout);
        
        return msg;
	}

	/**
	 * 按编号（列号加一）查找文档中的图形对象
	 * @param id
	 * @return
	 */
	public synchronized  ISolidObject getDocShapesObj(int id) {
		ISolidObject[] shapes = ShapeUtil.getShapes(doc);
				
		for(int i=0;i<shapes.length;i++){
			if(id == (shapes[i].getColumnNumber() + 1)){
				return shapes[i];
			}
		}
		return null;
	}
	
	public String getAutoshapeInfo(HashMap params, String operId) throws RemoteException{
		int shapeId = (Integer) params.get("shapeIndex");
		String shapeProp = (String) params.get("prop");
		
		shapeProp.equals("name");
	
		ISolidObject shape = getDocShapesObj(shapeId);
		if(shape == null) return null;
		
		if(shapeProp.equals("name")){
			return shape.getName();
		}else if(shapeProp.equals("altertext")){
			return shape.getAlternativeText();
		}
		
		return null;
	}


	public void formatAutoShape(HashMap params, String operId) throws RemoteException{
		int shapeId = (Integer) params.get("shapeIndex");
		String shapeText = (String) params.get("shapeText");
		String shapeProp = (String) params.get("prop");
		
		shapeProp.equals("name");
	
		ISolidObject shape = getDocShapesObj(shapeId);
		if(shape == null) return;
		
		if(shapeProp.equals("name")){
			shape.setName(shapeText);
			shape.setShapeName(shapeText);
			shape.setIsDefaultName(false);
		}
		if(shapeProp.equals("altertext")){
			shape.setAlternativeText(shapeText);
		}

	}
	
	public synchronized Object changePictureSize(HashMap params, String operId) throws RemoteException{
		HashMap start = (HashMap) params.get("start");
		Object endParams = (Object) params.get("end");
		HashMap pv = (HashMap) params.get("pageView");
		
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = null;
		
		if(endParams != null){
			endParaIndex = (Integer) ((HashMap) endParams).get("paraIndex");
		}
		
		Integer startOffset = null;
		Integer endOffset = null;
		
		startOffset = (Integer) start.get("offset");
		
		if(endParams != null){
			endOffset = (Integer) ((HashMap) endParams).get("offset");
		}else{
			endOffset = startOffset;
		}
		
		long startOff = startOffset;
		long endOff = endOffset;
		
		ParagraphView pView = relayouter.getOldParagraphView(startOff);
		long[] off = {startOff, endOff};
		
		Integer key = (Integer) params.get("key");
		
		SolidVO solidVO = getOldSolidVO(key);
		
		int isInline = (Integer) params.get("isInline");
		
		beginEdit(word);
		
		int objType = 49;
		
		ISolidObject obj = null;
		if(isInline == 1){
			PageInfo pageInfo = doc.getPageInfo(off[0]);
			ParagraphSettings pergraphSetting = (ParagraphSettings) doc.getParagraphSettings();
			int index = pergraphSetting.getObjectIndex(pageInfo);
			if(index >= 0){
				obj = (ISolidObject) DocUtil.getValue(auxSheet, objType, index);
				if(obj == null) return null;
			}
		}else{
			obj = getDocShapesObj(key.intValue());
			if(obj == null) return null;
		}
		if(obj != null) obj.setState((byte) 1);
		
		Integer h = (Integer) params.get("h");
		
		float width = WPUtils.pixelToViewPixel((int) (Integer) params.get("w"));
		float height = WPUtils.pixelToViewPixel(h);

		
		WpUndoEdit theEdit = new WpUndoEdit(6 ,operId, startOff, endOff);
		
		theEdit.setCs((Changeset) params.get("changeset"));
		
		
        word.prepareEdit();
        word.beginUpdate();
        
        String theName = "对象格式";
        
        IShapeMediator _model = (IShapeMediator)  word.getShapeMediator();
        ISolidObject[] objs = new ISolidObject[]{obj};
		UndoableAction undo = new ShapeStateEdit((IShapeMediator)_model, objs,objs, true);
		
		ShapeMoveEdit changPosUndo = new ShapeMoveEdit(_model, objs, 10, false);
		
		
		ShapeResizer.resize(obj, _model.getView(),
				width, height);
		
        if(isInline != 1){ //浮动
        	
			int resizeType = (Integer) params.get("resizeType");
			
			if((resizeType & 1) != 0 || (resizeType & 2) != 0){
				float dx = WPUtils.convertFloat(params.get("dLeft"));
				float dy = WPUtils.convertFloat(params.get("dTop"));
				
				obj.setXY(obj.getX(true) - dx, obj.getY(true) - dy, true);
			}
		}
		
		undo.add(changPosUndo);
		undo.add(new ShapeBoundsEdit(_model, objs));

        undo.end();
		_model.getModel().fireUndoableEditUpdate(undo, theName);
		_model.getModel().fireStateChangeEvent(ShapeEvents.create(_model.getView(), objs, true, 147));
		
        word.endUpdate();
		
        getUndoManager(word).addEdit(theEdit, undo, theName, mainControl, operId).fireUndoActionName(null, theName, off[0], false).updateUndo(mainControl);
        
        theEdit.getData().put("pageIndex", (Integer) start.get("pageIndex"));
        theEdit.getData().put("areaType", (Integer) params.get("areaType"));
        
        Object relayout = null;
        if(isInline == 0){
        	Integer pageIndex = (Integer) start.get("pageIndex");
        	theEdit.getData().put("key", key);
        	theEdit.getData().put("pageIndex", pageIndex);
        	
        	relayout = relayouter.getRelayoutSolid(pageIndex, solidVO,operId);
        }else{
            relayout = relayouter.getRelayoutView(false, false, pView, startOff, false, pv,operId);
        }
       
        
        HashMap msg = new HashMap();
        msg.put("endOffset", startOff & 0xffffffffL);
        msg.put("endParaIndex", AreaUtil.getParaIndex(doc, startOff));
        msg.put("userId",  application.getUserInfoByOperId(operId, 2)); //操作人信息
        msg.put("key", key);
        HashMap range = new HashMap();
        range.put("startOffset", startOff & 0xffffffffL);
        range.put("startParaIndex", AreaUtil.getParaIndex(doc, startOff));
        range.put("endOffset", endOff & 0xffffffffL);
        range.put("endParaIndex", AreaUtil.getParaIndex(doc, endOff));
        msg.put("range", range);
        
        msg.put("revision", handler.getDb().getHeadRevisionNum());//对应版本号
        msg.put("areaType", params.get("areaType"));

        msg.put("pageIndex", start.get("pageIndex"));
        
        String theMsg = (String) _jsonUtils.pack(0, msg);
        application.pushToGroup(theMsg, operId);
        
        msg.put("view", relayout);
        return msg;

	}
	
	public synchronized Object docProtectOp(HashMap params, String operId) throws RemoteException{
		int name = (Integer) params.get("name");
		
		if(name == 0){
			int mode = DocumentAccess.getEditMode(doc);
			int mode2 = DocumentAccess.getProtectMode(doc);
			
			int type = mode == 6 ? 6 : 0;
			int type2 = mode2 == 6 ? 6 : 0;
			
			IndexTable indexTableRange = (IndexTable) doc.getIndexTable(0);
			IndexEntry[] entiries = indexTableRange.getEntries(7);
			
			int count = entiries == null ? 0 : entiries.length;
			HashMap msg = new HashMap();

			msg.put("type", type == 6 ? 1 : 0);
			if(type2 != 0){
				msg.put("protect", 1);
			}
			
			String anyone = InsertValidator.getPassword(doc);
			
			int cryptFlag = asm.getCryptKey((DocAttrs)doc);
			String crypt1 = asm.getCryptHash((DocAttrs)doc);
			String crypt2 = asm.getCryptSalt((DocAttrs)doc);
			
			if(cryptFlag != 0 || (anyone != null && !"".equals(anyone)) || (crypt1 != null && crypt2 != null)){
				msg.put("crypt", 1);
			}
			
			if(count == 0) return msg;
			
			List pos = new ArrayList();
			
			//获取setup中异常项的开始结束位置
			for(int i=0;i<count;i++){
				long start = doc.getOffset(entiries[i].getStart());
				long end = doc.getOffset(entiries[i].getEnd());

				pos.add(start);
				pos.add(end);
			}
			
			//合并异常项
			List pos2 = new ArrayList();
			List index = new ArrayList();
			List removeIndex = new ArrayList();
			
			for(int i=0;i<count;i++){
				long start = (Long)pos.get(2 * i);
				long end = (Long)pos.get(2 * i + 1);
				int length = pos2.size() / 2;
				
				boolean empty = true;
				for(int j=length-1;j>=0;j--){
					long start2 = (Long)pos2.get(2 * j);
					long end2 = (Long)pos2.get(2 * j + 1);
					
					if(start == start2 && end2 == end){ //重复
						removeIndex.add(i);
						empty = false;
						break;	
					}else if(start <= start2 && end2 <= end){//合并
						removeIndex.add((Integer)index.get(j));
						pos2.remove(2 * j);
						pos2.remove(2 * j);
						index.remove(j);
						break;
					}else if(start >= start2 && end2 >= end){
						removeIndex.add(i);
						empty = false;
						break;
					}
				}
				
				if(empty){
					pos2.add(start);
					pos2.add(end);
					index.add(i);
				}
			}
			
			int size2 = removeIndex.size();
			for(int i=0;i<size2;i++){
				indexTableRange.remove(entiries[(Integer)removeIndex.get(i)]);
			}
			
			//保存setup中的异常项
			int size = index.size();
			if(size > 0){
				List except = new ArrayList();
				for(int i=0;i<size;i++){
					HashMap area = new HashMap();
					area.put("start", pos2.get(2 * i));
					area.put("end", pos2.get(2 * i + 1));
					area.put("startParaIndex", AreaUtil.getParaIndex(doc, (Long)pos2.get(2 * i)));
					area.put("endParaIndex", AreaUtil.getParaIndex(doc, (Long)pos2.get(2 * i + 1)));
					
					except.add(area);
				}
				
				msg.put("excepts", except);
			}
			
			return msg;
		}else if(name == 4){
			String crypt = (String) params.get("crypt");
			String anyone = InsertValidator.getPassword(doc);
			
			int cryptFlag = asm.getCryptKey((DocAttrs)doc);
			int alg = asm.getCryptAlgorithm((DocAttrs)doc);
			String crypt1 = asm.getCryptHash((DocAttrs)doc);
			String crypt2 = asm.getCryptSalt((DocAttrs)doc);
			
			PasswordChecker f = mainControl.getFrame().getWorkspace().getPasswordChecker();
			if(crypt.length() > 0 && (f.matches(crypt) || 
					DocProtector.compareKey(crypt, cryptFlag) == 0 ||
					HashVerifier.verify(crypt1, crypt2, crypt, alg) ||
					crypt.equals(anyone)
				)
			){
				return true;
			}else return null;
		}else{
			if(name == 1){
				Integer anyoneObj = (Integer) params.get("clear");
				int type = (Integer) params.get("type");
				
				boolean anyone = anyoneObj.intValue() == 1;
				if(type == 0) anyone = true;
				
				if(anyone){
					IndexTable indexTableRange = (IndexTable) doc.getIndexTable(0);
					indexTableRange.removeAll(7);
				}
				
				DocumentAccess.setEditMode(word.getDocument(), type == 0 ? 0 : 6);
			}else if(name == 5){
				handler.handleMessage(params, 1020, operId);
				
				String crypt = (String) params.get("crypt");
				
				int type = 6;

				DocumentAccess.setProtectMode(doc, type);
				
				boolean[] crypts = null;
				DocProtector.protect(word, type, crypt, crypts, null);
				
				boolean afterREC = DocumentAccess.isRevisionEnabled(word);
				
				if(afterREC){
                    //设置文档的修订
                	if(crypt == null) crypt = "";
					RevisionProtector.applyProtection(word, type, crypt, crypts);
				}
				
				HashMap msg = new HashMap();
				msg.put("type", "docProtectOp");

				msg.put("mode", 1);
				msg.put("userId",  application.getUserInfoByOperId(operId, 2)); //操作人信息
		        msg.put("revision", handler.getDb().getHeadRevisionNum());//对应版本号
		        
		        String theMsg3 = (String) _jsonUtils.pack(0, msg);
		        application.pushToGroup(theMsg3, operId);
			}else if(name == 6){
				handler.handleMessage(params, 1020, operId);

				Vector vstate = new Vector(1);
				vstate.add(true);
				
				word.getProtectionControl().cancelProtection(word, vstate);
				
				HashMap msg = new HashMap();
				msg.put("type", "docProtectOp");
				msg.put("mode", 0);
				msg.put("userId",  application.getUserInfoByOperId(operId, 2)); //操作人信息
		        msg.put("revision", handler.getDb().getHeadRevisionNum());//对应版本号
		        
		        String theMsg3 = (String) _jsonUtils.pack(0, msg);
		        application.pushToGroup(theMsg3, operId);
			}
			

			
			if(name == 2 || name == 3){
				
				HashMap start = (HashMap) params.get("start");
				Object endParams = (Object) params.get("end");
				HashMap pv = (HashMap) params.get("pageView");
				
				Integer startParaIndex = null;
				Integer endParaIndex = null;
				
				if(start != null){
					startParaIndex = (Integer) start.get("paraIndex");

				}
				
				if(endParams != null){
					endParaIndex = (Integer) ((HashMap) endParams).get("paraIndex");
				}
				
				Integer startOffset = null;
				Integer endOffset = null;
				
				if(start != null){
					startOffset = (Integer) start.get("offset");
				}
				
				if(endParams != null){
					endOffset = (Integer) ((HashMap) endParams).get("offset");
				}else{
					endOffset = startOffset;
				}
				
				long startOff = startOffset;
				long endOff = endOffset;
				
				WpUndoEdit theEdit = new WpUndoEdit(6, operId , startOff, endOff);

		        word.prepareEdit();
		        String theName = "插入锁定文本";
		        theEdit.getData().put("type", "protect");
		        if(name == 2){
		        	long[] off = {startOff, endOff};
		        	DocProtector.insertLockedText(word, "", off);
		        }else if(name == 3){
		        	IndexTable indexTableRange = (IndexTable) doc.getIndexTable(0);
		        	indexTableRange.removeAll(7);
		        }
		        
		        UndoEntry entryUndo = word.getUndoSupport().currentEntry();

		        getUndoManager(word).addEdit(theEdit, entryUndo, theName, mainControl, operId).fireUndoActionName(null, theName, 0, false).updateUndo(mainControl);
		        
			}

		}

		return null;
	}

}
