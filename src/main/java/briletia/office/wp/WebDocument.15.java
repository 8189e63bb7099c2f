package briletia.office.wp;
import emo.doors.undo.UndoEntry;
import emo.system.AppContext2;

import engine.base.TableSettings;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import engine.layout.area.AreaUtil;
import engine.layout.model.rows.TableRows;
import engine.layout.para.AreaLayout;
import engine.layout.para.ParagraphView;
import engine.layout.view.WordEditor;
import engine.table.actions.TableActions;
import engine.table.graph.GraphPreview;
import engine.table.graph.ViewRange;
import engine.text.element.table.CellStyle;
import engine.text.element.table.TableCell;
import engine.text.element.table.TableModelCell;
import engine.text.element.table.TableRow;
import engine.text.model.doc.DocumentCore;
import engine.tools.cells.SettingsFactory;
import engine.tools.cells.TableUnits;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument{

    private IApplication application;
    private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();


    private AppContext2 mainControl;

    private DocumentCore doc;

    private DocSession word;

    private WPRelayouter relayouter;
    private MessageHandler handler;


    @Override
    public synchronized Object insertFTTable(HashMap selectionRange, String userid, int row, int col) throws RemoteException {
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        HashMap start = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) start.get("offset");
        Integer offset = (Integer) newRange.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        HashMap pageView = (HashMap) newRange.get("pageView");
        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        offset = WPUtils.getRealOffset(doc, offset);
        word.getCaret().moveTo(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        word.resetSelection();
        word.beginUpdate();
        String flag = null;
        setWebFrame();
        TableModelCell cell = ((WordEditor) word).getTableSupport().getTableInserter().insertTable(word, offset, new TableSettings(row, col), true, false);
        if (cell == null) {
            return null;
        }
        focusOn0(cell, userid);
        WpUndoEdit editUndoManager = new WpUndoEdit(14, userid, (long) oldOffset.intValue(), (long) oldOffset.intValue());
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }
        pageView.put("endLineOffset", cell.getEndOffset());
        word.endUpdate();
        AreaLayout areaLayout = (AreaLayout) DocumentAccess.getInstance().getLayout(doc, 10);
        application.writeLog("insertFTTable  layoutFlag=" + areaLayout.getLayoutFlag());
        if (cell == null) {
            return null;
        }
        cell.refresh();
        editUndoManager.getData().put("tableRange", new long[]{cell.getStartOffset(), cell.getEndOffset()});
        int index = word.getEditHistory().size();
        UndoEntry entry = word.getEditHistory().get(index - 1);
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, flag, mainControl, userid).fireUndoActionName(null, flag, 0L, false).updateUndo(mainControl);
        Object map1 = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", cell.getEndOffset() & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        HashMap range = new HashMap();
        range.put("startOffset", oldOffset & 0xFFFFFFFFL);
        range.put("startParaIndex", AreaUtil.getParagraphIndex(doc, oldOffset));
        range.put("endOffset", oldOffset & 0xFFFFFFFFL);
        range.put("endParaIndex", AreaUtil.getParagraphIndex(doc, oldOffset));
        result.put("range", range);
        result.put("tableRange", new long[]{cell.getStartOffset(), cell.getStartOffset()});
        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("isInsertTable", 1);
        result.put("areaType", areaType);
        result.put("pageIndex", start.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);
        result.put("view", map1);
        return result;
    }

    @Override
    public synchronized Object insertFTRow(HashMap selectionRange, String userid, boolean above) throws RemoteException {
        Object flag = checkLocked(selectionRange, userid);
        if (flag != null) {
            return flag;
        }
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        Integer beginRow = (Integer) newRange.get("startRow");
        Integer endRow = (Integer) newRange.get("endRow");
        Integer indexRow = (Integer) newRange.get("row");
        Integer rows = (Integer) newRange.get("rows");
        HashMap beginPos = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) beginPos.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) beginPos.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        TableModelCell cell = TableUnits.getTable(oldOffset, doc);
        HashMap before = new HashMap();
        before.put("startOffset", cell.getStartOffset());
        before.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        before.put("endOffset", cell.getEndOffset());
        before.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        Long offset = cell.getStartOffset();

        HashMap end = (HashMap) newRange.get("end");
        Long bgPos = ((Integer) beginPos.get("offset")).longValue();
        Long endPos = end != null ? Long.valueOf(((Integer) end.get("offset")).longValue()) : null;
        HashMap pageView = (HashMap) newRange.get("pageView");
        if (beginRow == null)
            beginRow = indexRow;
        if (endRow == null || endRow == 0)
            endRow = indexRow;
        int rowIndex = (above ? beginRow : endRow);
        int rowSpan = rows != null ? rows : (endRow - beginRow + 1);
        if (rowSpan <= 0) {
            rowSpan++;
        }
        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        WpUndoEdit editUndoManager = new WpUndoEdit(15, userid, bgPos, endPos);
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }
        word.resetSelection();
        word.beginUpdate();
        TableActions.insertRows(cell, rowIndex, rowSpan, above);
        word.endUpdate();
        String s = (above ? "在上方插入行" : "在下方插入行");
        long[] tableRange = new long[2];
        if (above) {
            tableRange[0] = cell.getRow(rowIndex).getStartOffset();
            tableRange[1] = cell.getRow(rowIndex - 1 + rowSpan).getEndOffset() - 1;
        } else {
            tableRange[0] = cell.getRow(rowIndex + 1).getStartOffset();
            tableRange[1] = cell.getRow(rowIndex + rowSpan).getEndOffset() - 1;
        }
        editUndoManager.getData().put("tableRange", tableRange);
        UndoEntry entry = word.getEditHistory().getLast();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, s, mainControl, userid).fireUndoActionName(null, s, 0L, false).updateUndo(mainControl);
        Object map = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", tableRange[0] & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, tableRange[0]));
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        result.put("tableRange", tableRange);
        HashMap after = new HashMap();
        after.put("startOffset", cell.getStartOffset());
        after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        after.put("endOffset", cell.getEndOffset());
        after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        result.put("before", before);
        result.put("after", after);
        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("areaType", areaType);
        result.put("pageIndex", beginPos.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);
        result.put("view", map);
        return result;
    }

    @Override
    public synchronized Object insertFTColumn(HashMap selectionRange, String userid, boolean left) throws RemoteException {
        Object flag = checkLocked(selectionRange, userid);
        if (flag != null) {
            return flag;
        }
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        HashMap start = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) start.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        word.getCaret().moveTo(oldOffset);
        TableModelCell table1 = TableUnits.getTable(oldOffset, doc);
        HashMap before = new HashMap();
        before.put("startOffset", table1.getStartOffset());
        before.put("startParaIndex", AreaUtil.getParagraphIndex(doc, table1.getStartOffset()));
        before.put("endOffset", table1.getEndOffset());
        before.put("endParaIndex", AreaUtil.getParagraphIndex(doc, table1.getEndOffset()));
        Long offset = table1.getStartOffset();
        HashMap end = (HashMap) newRange.get("end");
        Long bgPos = ((Integer) start.get("offset")).longValue();
        Long endPos = end != null ? Long.valueOf(((Integer) end.get("offset")).longValue()) : null;

        HashMap pageView = (HashMap) newRange.get("pageView");
        long[] longs = WPUtils.getSelectOffsetByFt(doc, newRange, false);
        if (longs[1] == -1) {
            longs[1] = longs[0];
        }
        TableCell start1 = table1.getCellAt(longs[0], doc);
        TableCell end1 = table1.getCellAt(longs[1] > longs[0] ? longs[1] - 1 : longs[1], doc);
        int rowSize = 1;
        if (end1.isMerged()) {
            rowSize = end1.getIndex() - start1.getIndex();
        } else {
            rowSize = end1.getIndex() - start1.getIndex() + 1;
        }
        TableCell cell = (end1.isMerged() ? end1.getOwner() : end1);
        int index = (left ? start1.getColumnRange().getStart() : cell.getColumnRange().getEnd() - 1);
        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        WpUndoEdit editUndoManager = new WpUndoEdit(16, userid, bgPos, endPos);
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }
        word.resetSelection();
        word.beginUpdate();
        long[] tableRange = TableActions.insertColumns(doc, longs, left);
        // Bring the widened table back within the available width
        CellStyle rowHeight = table1.getCellStyle();
        if (rowHeight.getWidthType() != 1) {
            if (rowHeight.getWidthType() == 4) {
                if (!rowHeight.isFixed()) {
                    float height = SettingsFactory.getTableContext(table1, word).getAvailableWidth();
                    CellStyle rowStyle = table1.getCellStyle();
                    if (SettingsFactory.getTableContext(table1, word).getPageSetup().getLayoutType() == 5 && table1.getWidth() > height) {
                        rowStyle.setWidth(height);
                    } else {
                        TableActions.fitWidth(table1, SettingsFactory.getTableContext(table1, word).getAvailableWidth());
                    }
                } else {
                    TableActions.fitWidth(table1, SettingsFactory.getTableContext(table1, word).getAvailableWidth());
                }
            } else {
                TableActions.fitWidth(table1, SettingsFactory.getTableContext(table1, word).getAvailableWidth());
            }
        }
        word.endUpdate();
        String s = (left ? "插入列" : "在右侧插入列");
        editUndoManager.getData().put("tableRange", tableRange);
        UndoEntry entry = word.getEditHistory().getLast();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, s, mainControl, userid).fireUndoActionName(null, s, 0L, false).updateUndo(mainControl);
        Object map = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", tableRange[0] & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, tableRange[0]));
        result.put("tableRange", tableRange);
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        HashMap after = new HashMap();
        after.put("startOffset", table1.getStartOffset());
        after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, table1.getStartOffset()));
        after.put("endOffset", table1.getEndOffset());
        after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, table1.getEndOffset()));
        result.put("before", before);
        result.put("after", after);

        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("areaType", areaType);
        result.put("pageIndex", start.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);
        result.put("view", map);
        return result;

    }

    @Override
    public synchronized Object removeFTRow(HashMap selectionRange, String userid) throws RemoteException {

        Object flag = checkLocked(selectionRange, userid);
        if (flag != null) {
            return flag;
        }
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        HashMap start = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) start.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        HashMap pageView = (HashMap) newRange.get("pageView");
        TableModelCell cell = TableUnits.getTable(oldOffset, doc);
        HashMap before = new HashMap();
        before.put("startOffset", cell.getStartOffset());
        before.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        before.put("endOffset", cell.getEndOffset());
        before.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        Long offset = cell.getStartOffset();
        word.getCaret().moveTo(oldOffset);
        HashMap end = (HashMap) newRange.get("end");
        Long bgPos = ((Integer) start.get("offset")).longValue();
        Long endPos = end != null ? Long.valueOf(((Integer) end.get("offset")).longValue()) : null;
        long[] offsets = WPUtils.getSelectOffsetByFt(doc, newRange, false);
        Integer row = (Integer) newRange.get("row");

        if (offsets[1] == -1)
            offsets[1] = offsets[0];

        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        WpUndoEdit editUndoManager = new WpUndoEdit(18, userid, bgPos, endPos);
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }

        word.resetSelection();
        word.beginUpdate();
        ArrayList table = TableRows.getRowViews(doc, offsets);
        System.out.println(Arrays.toString(offsets));
        TableActions.deleteRows(doc, offsets);
        TableRows.releaseViews(word, table);
        TableRows.relayoutFrom(doc, offsets[0], 1L, 0);
        word.endUpdate();
        String s = "删除行";
        TableRow rowCell = cell.getRow(row);
        Long key = (rowCell == null ? cell.getEndOffset() : rowCell.getStartOffset());
        if (key == null) {
            key = offset;
        }
        editUndoManager.getData().put("tableRange", new long[]{key, key});
        UndoEntry entry = word.getEditHistory().getLast();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, s, mainControl, userid).fireUndoActionName(null, s, 0L, false).updateUndo(mainControl);
        Object map = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", key & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, key));
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        TableModelCell cell1 = TableUnits.findTable(oldOffset, doc);
        HashMap after = new HashMap();
        if (cell1 != null) {
            after.put("startOffset", cell1.getStartOffset());
            after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell1.getStartOffset()));
            after.put("endOffset", cell1.getEndOffset());
            after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell1.getEndOffset()));
        } else {
            after.put("startOffset", cell.getStartOffset());
            after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
            after.put("endOffset", cell.getStartOffset());
            after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        }
        result.put("before", before);
        result.put("after", after);
        result.put("tableRange", new long[]{key, key});
        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("areaType", areaType);
        result.put("pageIndex", start.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);
        result.put("view", map);
        return result;

    }

    @Override
    public synchronized Object adjustFT(HashMap selectionRange, String userid) throws RemoteException {
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        HashMap start = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) start.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        HashMap pageView = (HashMap) newRange.get("pageView");
        TableModelCell cell = TableUnits.getTable(oldOffset, doc);
        Long offset = cell.getStartOffset();
        HashMap end = (HashMap) newRange.get("end");
        Long bgPos = ((Integer) start.get("offset")).longValue();
        Long endPos = end != null ? Long.valueOf(((Integer) end.get("offset")).longValue()) : null;
        float x = WPUtils.convertFloat((Object) newRange.get("x"));
        float y = WPUtils.convertFloat((Object) newRange.get("y"));
        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        WpUndoEdit editUndoManager = new WpUndoEdit(22, userid, bgPos, endPos);
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }
        word.resetSelection();
        word.beginUpdate();
        GraphPreview p = (GraphPreview) SettingsFactory.getViewAt(word, cell.getEndOffset() - 1L);
        TableActions.resizeTable(x, y, SettingsFactory.getRuler(null, p), ViewRange.create(p, 0, p.getLines().getCount() - 1), cell, SettingsFactory.getTableContext(cell, word).getPageSetup().getScale());
        word.endUpdate();
        String s = "表格大小";
        UndoEntry entry = word.getEditHistory().getLast();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, s, mainControl, userid).fireUndoActionName(null, s, 0L, false).updateUndo(mainControl);
        AreaLayout areaLayout = (AreaLayout) DocumentAccess.getInstance().getLayout(doc, 10);
        Object map = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", cell.getStartOffset() & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        HashMap range = new HashMap();
        range.put("startOffset", bgPos & 0xFFFFFFFFL);
        range.put("startParaIndex", AreaUtil.getParagraphIndex(doc, bgPos));
        if (endPos != null) {
            range.put("endOffset", endPos & 0xFFFFFFFFL);
            range.put("endParaIndex", AreaUtil.getParagraphIndex(doc, endPos));
        } else {
            range.put("endOffset", bgPos & 0xFFFFFFFFL);
            range.put("endParaIndex", AreaUtil.getParagraphIndex(doc, bgPos));
        }
        result.put("range", range);
        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("areaType", areaType);
        result.put("pageIndex", start.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);

        result.put("view", map);
        return result;
    }


}
