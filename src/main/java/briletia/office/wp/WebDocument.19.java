package briletia.office.wp;

import emo.doors.AuxSheet;
import emo.doors.undo.UndoableAction;
import emo.doors.undo.UndoEntry;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;
import engine.doc.model.content.DocAttrs;
import engine.doc.model.content.DocumentCore;
import engine.doc.model.content.PageInfo;
import engine.editor.props.DocPropertyReader;
import app.editor.toolbar.DocSession;
import engine.shape.ShapeEvents;
import engine.shape.ShapeUtil;
import engine.shape.edit.ShapeDragEdit;
import engine.shape.edit.ShapeRefreshEdit;
import engine.shape.edit.ShapeSelectEdit;
import engine.shape.layout.LayoutItem;
import engine.wp.content.TextShapeData;
import engine.wp.drawing.bounds.BoundsUtil;
import engine.wp.layout.PageRoot;
import engine.wp.layout.ParagraphView;
import engine.wp.util.AreaUtil;
import engine.wp.util.DocUtil;
import engine.wp.util.ParagraphSettings;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {

    private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();
    public AuxSheet auxSheet;
    private AppContext2 mainControl;
    private DocumentCore doc;
    private DocPropertyReader asm;
    private DocSession word;
    private IApplication application;
    private WPRelayouter relayouter;
    private PageRoot pageRoot = null;
    private MessageHandler handler;

    private Object shapeTextReplace(HashMap data, String source) throws RemoteException {

        long[] offsets;
        HashMap result = handler.handleMessage(data, 1033, source);

        int key = (Integer) result.get("key");
        HashMap startPoint = (HashMap) result.get("start");
        HashMap endPoint = (HashMap) result.get("end");
        HashMap pageView = (HashMap) result.get("pageView");
        Integer startIndex = (Integer) startPoint.get("paraIndex");
        Integer endIndex = endPoint != null ? (Integer) endPoint.get("paraIndex") : null;
        Integer startOffset = (Integer) startPoint.get("offset");
        Integer endOffset = (endPoint != null ? (Integer) endPoint.get("offset") : startOffset);
        long s = startOffset;
        long e = endOffset;
        ParagraphView pView = relayouter.getOldParagraphView(s);

        SolidVO shape = getOldSolidVO(Integer.valueOf(key));

        offsets = new long[]{
            s, e
        };
        int start = (Integer) result.get("textOffsetS");
        int end = (Integer) result.get("textOffsetE");
        String str = ((String) result.get("shapeText"));
        beginEdit(word);
        ISolidObject solidObj = getDocShapesObj(key);
        solidObj.setSelected(null, true);
        SolidContentInterface ci = solidObj.getDataByPointer();
        if (!(ci instanceof TextShapeData)) {
            return null;
        }
        WpUndoEdit edit = new WpUndoEdit(6, source, s, e);
        edit.setCs((Changeset) result.get("changeset"));
        word.startEdit();
        word.prepareEdit();
        long soffset = ((TextShapeData) ci).getStartOffset();

        soffset = soffset + start;
        PageInfo le = doc.getPageInfo(soffset);
        DocAttrs attrs = le.getAttrs();
        doc.insertText(soffset, (end - start), str, attrs);
        String undoName = "添加文本";
        word.setActionName(undoName);
        UndoEntry entry = word.getUndoStack().getLastEntry();
        word.endEdit();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(edit, entry, undoName, mainControl, source).fireUndoActionName(null, undoName, offsets[0], false).updateUndo(mainControl);

        List _shapes = getAutoShapeManager().getObjects(new ISolidObject[]{
            solidObj
        }, null, source);
        _shapes.get(0);
        Integer page = (Integer) startPoint.get("pageIndex");
        edit.getData().put("key", key);
        edit.getData().put("pageIndex", page);
        edit.getData().put("areaType", (Integer) result.get("areaType"));
        Object relayoutView = relayouter.getRelayoutSolid(page.intValue(), shape, source);
        HashMap response = new HashMap();

        response.put("view", relayoutView);

        response.put("revision", this.handler.getDb().getHeadRevisionNum());
        response.put("areaType", result.get("areaType"));

        String message = _jsonUtils.pack(0, response);

        this.application.pushToGroup(message, source);

        return response;
    }

    public synchronized Object objectOp(HashMap data, String source) throws RemoteException {
        clearRedo(source);
        HashMap result = this.handler.handleMessage(data, 1018, source);
        HashMap startPoint = (HashMap) result.get("start");
        HashMap endPoint = (HashMap) result.get("end");
        HashMap pageView = (HashMap) result.get("pageView");
        Integer startIndex = (Integer) startPoint.get("paraIndex");
        Integer endIndex = endPoint != null ? (Integer) endPoint.get("paraIndex") : null;
        Integer startOffset = (Integer) startPoint.get("offset");
        Integer endOffset = (endPoint != null ? (Integer) endPoint.get("offset") : startOffset);
        Integer areaType = (Integer) result.get("areaType");
        Integer key = (Integer) result.get("key");
        Integer page = (Integer) startPoint.get("pageIndex");
        long s = startOffset;
        long e = endOffset;
        ParagraphView pView = relayouter.getOldParagraphView(s);
        int op = ((Integer) result.get("name")).intValue();
        Object relayoutView = null;
        int invocation = -1;

        if (op == 0) {
            HashMap startHF = changeToHFOffset(areaType, page, s, e, key);
            s = ((Long) startHF.get("startOffset")).longValue();
            e = ((Long) startHF.get("endOffset")).longValue();
            String imgFile = (String) result.get("path");
            Integer imgType = (Integer) result.get("type");
            long[] offsets = {
                s, e
            };

            WpUndoEdit edit = new WpUndoEdit(6, source, s, e);
            edit.setCs((Changeset) result.get("changeset"));
            edit.setOffset(s);
            if (key != null) {
                edit.getData().put("key", key);
            }
            edit.getData().put("areaType", areaType);
            edit.getData().put("pageIndex", page);
            this.word.startEdit();
            this.word.prepareEdit();
            String undoName = "插入图片";
            int imgIndex = 0;
            if (imgType.intValue() == 3) {
                long[] imgInfo = WPUtils.insertPic(this.word, offsets[0], true, null, imgFile, -1.0F, -1.0F, 4, true, true, this.mainControl);
                imgIndex = (int) imgInfo[1];
            } else {
                imgIndex = WPUtils.insertPicture(this.word, offsets[0], imgFile);
            }
            this.word.setActionName(undoName);
            this.word.repaint();
            // count the inline objects up to the inserted one
            int imgCount = 0;
            int sheetType = 49;
            int size = DocUtil.countItems(this.auxSheet, sheetType);
            for (int i = 0; i < size; i++) {
                LayoutItem item = (LayoutItem) DocUtil.getItem(this.auxSheet, sheetType, i);
                if (item != null && item.getLayoutType() == 6) {
                    imgCount++;
                }
                if (imgIndex == i + 1) {
                    break;
                }
            }
            int version2 = this.word.getUndoStack().getEntryCount();
            UndoEntry entry = this.word.getUndoStack().getEntryAt(version2 - 1);
            this.word.endEdit();
            WPUndoManager undoManager = getUndoManager(this.word);
            undoManager.addEdit(edit, entry, undoName, this.mainControl, source).fireUndoActionName(null, undoName, 0L, false).updateUndo(this.mainControl);

            edit.getData().put("key", imgIndex);
            edit.getData().put("pageIndex", (Integer) startPoint.get("pageIndex"));
            edit.getData().put("areaType", areaType);
            edit.getData().put("delObj", Boolean.valueOf(false));
            relayoutView = this.relayouter.getRelayoutView(false, false, pView, ((Long) startHF.get("startOffset")).longValue() - 1L, false, pageView, source);
            result = new HashMap();
            result.put("endOffset", Long.valueOf(((Long) startHF.get("startOffset")).longValue() + 1L & 0xFFFFFFFFL));
            result.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, ((Long) startHF.get("startOffset")).longValue() + 1L));

            result.put("userId", this.application.getUserInfoByOperId(source, 2));

            result.put("key", Integer.valueOf(imgIndex));
            HashMap rangeMap = new HashMap();
            rangeMap.put("startOffset", Long.valueOf(((Long) startHF.get("startOffset")).longValue() & 0xFFFFFFFFL));
            rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(this.doc, ((Long) startHF.get("startOffset")).longValue()));
            rangeMap.put("endOffset", Long.valueOf(((Long) startHF.get("endOffset")).longValue() & 0xFFFFFFFFL));
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, ((Long) startHF.get("endOffset")).longValue()));
            result.put("range", rangeMap);

            result.put("revision", this.handler.getDb().getHeadRevisionNum());
            result.put("areaType", areaType);
            result.put("pageIndex", startPoint.get("pageIndex"));
            result.put("inlineIndex", Integer.valueOf(imgCount));
            String temp = _jsonUtils.pack(0, result);

            this.application.pushToGroup(temp, source);

            result.put("view", relayoutView);
            return result;
        }
        if (op == 1) {
            return changePictureSize(result, source);
        }
        if (op == 2) {
            return setImgType(result, source);
        }
        if (op == 3) {
            return moveshape(result, source);
        }
        return null;
    }

    public synchronized Object moveshape(HashMap data, String source) throws RemoteException {
        HashMap startPoint = (HashMap) data.get("start");
        HashMap endPoint = (HashMap) data.get("end");
        Integer page = (Integer) startPoint.get("pageIndex");
        HashMap pageView = (HashMap) data.get("pageView");
        Integer startIndex = (Integer) startPoint.get("paraIndex");
        Integer endIndex = endPoint != null ? (Integer) endPoint.get("paraIndex") : null;
        Integer startOffset = (Integer) startPoint.get("offset");
        Integer endOffset = (endPoint != null ? (Integer) endPoint.get("offset") : startOffset);
        long s = startOffset.longValue();
        long e = endOffset.longValue();
        Integer key = (Integer) data.get("key");

        SolidVO shape = getOldSolidVO(key);

        float gapX = WPUtils.convertFloat(data.get("x"));
        float gapY = WPUtils.convertFloat(data.get("y"));
        float x = WPUtils.convertFloat(data.get("x1"));
        float y = WPUtils.convertFloat(data.get("y1"));
        Point page2Point = new Point();

        long[] offsets;
        beginEdit(this.word);
        ISolidObject solidObj = getDocShapesObj(key.intValue());
        if (solidObj == null) {
            // fall back to looking the shape up by its position in the document
            offsets = new long[]{
                s, e
            };
            PageInfo le = this.doc.getPageInfo(offsets[0]);
            int sheetType = 49;
            int index = this.asm.findSheetIndex(le);
            if (index >= 0) {
                solidObj = (ISolidObject) DocUtil.getItem(this.auxSheet, sheetType, index);
            }
            if (solidObj == null) {
                return null;
            }
        }
        solidObj.setState((byte) 1);
        solidObj.setSelected(null, true);

        long myOffset = this.word.getPositionTable().getPositionOf(solidObj.getPositionID());
        PageInfo pi = this.doc.getPageInfo(myOffset);
        DocAttrs attrs = pi.getAttrs();
        Rectangle2D.Float fb = BoundsUtil.getBounds(solidObj, new Rectangle2D.Float());
        WpUndoEdit edit = new WpUndoEdit(6, source, s, e);
        edit.setCs((Changeset) data.get("changeset"));
        this.word.startEdit();
        this.word.prepareEdit();
        if (((Integer) data.get("areaType")).intValue() == 0) {
            this.word.setGridVisible(false);
        }
        IShapeMediator mediator = this.word.getShapeMediator();
        float pageY = this.pageRoot.getPage(page).getTop() + gapY;
        ISolidObject[] _sources = {
            solidObj
        };
        ISolidObject[] droppees = new ISolidObject[_sources.length];
        ISolidObject[] _selected = mediator.getSelectedObjects();
        UndoableAction action = new ShapeDragEdit(mediator, _selected, _selected, true);
        ShapeSelectEdit selectEdit = new ShapeSelectEdit(mediator, _selected, 10, false, true);
        action.append(null);
        action.append(selectEdit);

        _sources[0].setXY((float) (fb.getX() + x), (float) (fb.getY() + y));
        page2Point.x = (int) gapX;
        page2Point.y = (int) pageY;
        _sources[0].dragFinish(_sources[0], 0, false, false);
        String undoName = "移动对象";
        ShapeUtil.updateSelection(_sources, 0);
        ShapeView view = this.word.getShapeMediator().getView();
        WPUtils.setWPPageLocation(_sources[0], page2Point, true, this.mainControl, view);
        action.append(mediator.moveShapeLeaf(_sources, -1, page2Point));
        action.append(new ShapeRefreshEdit(mediator, mediator.getSelectedObjects()));
        action.finish();
        mediator.getModel().fireUndoableEditUpdate(action, undoName);
        mediator.getModel().fireStateChangeEvent(ShapeEvents.createStateEvent(mediator.getView(), _sources[0], true, 103));
        mediator.updateHolder(_sources, 1);
        this.word.endEdit();
        WPUndoManager undoManager = getUndoManager(this.word);

        undoManager.addEdit(edit, action, undoName, this.mainControl, source).fireUndoActionName(null, undoName, 0L, false).updateUndo(this.mainControl);
        edit.getData().put("pageIndex", (Integer) startPoint.get("pageIndex"));
        edit.getData().put("areaType", (Integer) data.get("areaType"));
        edit.getData().put("key", key);
        Object relayoutSolid = this.relayouter.getRelayoutSolid(page.intValue(), shape, source);
        HashMap hashMap = new HashMap();
        hashMap.put("endOffset", Long.valueOf(s & 0xFFFFFFFFL));
        hashMap.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, s));

        hashMap.put("userId", this.application.getUserInfoByOperId(source, 2));

        hashMap.put("key", key);

        HashMap viewMap = new HashMap();
        viewMap.put("startOffset", Long.valueOf(s & 0xFFFFFFFFL));
        viewMap.put("startParaIndex", AreaUtil.getParagraphIndex(this.doc, s));
        viewMap.put("endOffset", Long.valueOf(e & 0xFFFFFFFFL));
        viewMap.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, e));
        hashMap.put("range", viewMap);

        hashMap.put("revision", this.handler.getDb().getHeadRevisionNum());
        hashMap.put("areaType", (Integer) data.get("areaType"));
        hashMap.put("pageIndex", (Integer) startPoint.get("pageIndex"));
        String temp = _jsonUtils.pack(0, hashMap);

        this.application.pushToGroup(temp, source);

        hashMap.put("view", relayoutSolid);
        return hashMap;
    }

    public synchronized Object getShapeID(HashMap data, String source) throws RemoteException {
        HashMap startPoint = (HashMap) data.get("start");
        HashMap endPoint = (HashMap) data.get("end");
        HashMap areaView = (HashMap) data.get("pageView");
        Integer startIndex = (Integer) startPoint.get("paraIndex");
        Integer endIndex = endPoint != null ? (Integer) endPoint.get("paraIndex") : null;
        Integer startOffset = (Integer) startPoint.get("offset");
        Integer endOffset = (endPoint != null ? (Integer) endPoint.get("offset") : startOffset);
        long s = startOffset.longValue();
        long e = endOffset.longValue();
        ParagraphView pView = relayouter.getOldParagraphView(s);

        List retData = new ArrayList();

        long[] offsets;
        this.word.setSelectionEnabled(false);
        offsets = new long[]{
            s, e
        };
        PageInfo le = this.doc.getPageInfo(offsets[0]);
        DocAttrs attrs = le.getAttrs();

        ParagraphSettings settings = (ParagraphSettings) this.doc.getSettings();
        int sheetType = 49;
        int index = settings.findSheetIndex(le);

        ISolidObject shape = null;

        if (index >= 0) {
            shape = (ISolidObject) DocUtil.getItem(this.auxSheet, sheetType, index);
            if (shape == null) {
                return null;
            }
        }

        processTextRev(retData, attrs, false);
        retData.add(Integer.valueOf(1));
        HashMap shapeMap = new HashMap();
        processObject(shapeMap, shape, true);
        retData.add(shapeMap);
        return retData;
    }
}
