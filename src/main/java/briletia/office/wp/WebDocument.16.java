package briletia.office.wp;
import emo.doors.undo.UndoEntry;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.ServiceRegistry;
import app.model.document.core.DocumentCore;
import app.model.table.element.TableCellModel;
import app.model.table.element.TableModelCell;
import app.model.table.element.TableRowModel;
import app.model.table.settings.ColumnSettings;
import app.ribbon.area.AreaUtil;
import app.ribbon.edit.cells.ZalroDor;
import app.ribbon.layout.LayoutResult;
import app.ribbon.layout.ParagraphView;
import app.table.ops.TableOperations;
import app.tools.table.SettingsFactory;
import app.tools.table.TableUnits;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

/**
 * Remote endpoint for table edits. Each method decodes the client message through the handler with
 * code 1015 and applies the change inside one compound edit. It then records the change on the
 * undo manager, pushes a summary to the group, and returns that summary plus the relayout view.
 * The synchronized methods serialize on this instance.
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument {

    private IApplication application;
    private DocSession word;
    private DocumentCore doc;
    private WPRelayouter relayouter;
    private MessageHandler handler;
    private AppContext2 mainControl;
    private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

    /**
     * Sets the height of the row at index "row" of the table at start.offset to the client's y
     * value, recorded as a single undoable edit.
     */
    @Override
    public synchronized Object DragRy(HashMap msg, String operId) throws RemoteException {
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap start = (HashMap) msgMap.get("start");
        // start.offset, start.pageIndex and end.offset must arrive as Integer values. "start" is
        // required, but "end" may be absent; then endOffset stays null and the reported range ends
        // at the start.
        Integer offset = (Integer) start.get("offset");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer type = (Integer) msgMap.get("selectType");
        HashMap pageView = (HashMap) msgMap.get("pageView");
        TableModelCell cell = TableUnits.getTable(offset.intValue(), doc);
        final Long editOffset = cell.getStartOffset();
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;

        TableRowModel row = cell.getRow((Integer) msgMap.get("row"));
        // This is read before beginEdit, so it comes from the document as it stands before this
        // change. getRelayoutView later receives it together with editOffset.
        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);
        float y = WPUtils.convertFloat(msgMap.get("y"));

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(24, operId, startOffset, endOffset);
        edit.setCs((Changeset) msgMap.get("changeset"));
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        word.resetState();
        word.startCompoundEdit();
        String comment = "\u884c\u9ad8";

        TableOperations.setRowHeight(y, (TableRowModel) row);
        word.stopCompoundEdit();

        LayoutResult result = (LayoutResult) ServiceRegistry.getInstance().getModel(doc, 10);

        // This must stay after stopCompoundEdit, so the entry paired with the WpUndoEdit is the
        // one current once the compound edit is closed.
        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);
        application.writeLog("setTableProtity  layoutFlag=" + result.getLayoutFlag());

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        // Masking keeps the low 32 bits as a non-negative long: 1234 stays 1234, while -1 would
        // become 4294967295.
        msg1.put("endOffset", startOffset & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));
        HashMap rangeMap = new HashMap();
        rangeMap.put("startOffset", startOffset & 0xFFFFFFFFL);
        rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        if (endOffset != null) {
            rangeMap.put("endOffset", endOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, endOffset));
        } else {
            // With no end in the message, the range collapses to the start position.
            rangeMap.put("endOffset", startOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        }
        msg1.put("range", rangeMap);

        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        msg1.put("pageIndex", start.get("pageIndex"));
        // The message is packed and pushed to the group before "view" is added, so only the caller
        // receives the relayout view.
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

    /**
     * Resizes the column holding start.offset by the client's x value. The column settings are
     * taken from the enclosing table.
     */
    @Override
    public Object DragCr(HashMap msg, String operId) throws RemoteException {
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap start = (HashMap) msgMap.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer offset = (Integer) start.get("offset");
        Integer type = (Integer) msgMap.get("selectType");
        HashMap pageView = (HashMap) msgMap.get("pageView");
        TableModelCell marginCell = TableUnits.getTable(offset.intValue(), doc);
        final Long editOffset = marginCell.getStartOffset();
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;

        TableCellModel cell = marginCell.locate(offset.intValue(), doc).getCell();
        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);
        // The client x is negated before resizeColumn, so x = 12 resizes by -12.
        float x = -WPUtils.convertFloat(msgMap.get("x"));

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(23, operId, startOffset, endOffset);
        edit.setCs((Changeset) msgMap.get("changeset"));
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        word.resetState();
        word.startCompoundEdit();
        String comment = "\u8868\u683c\u5217\u5bbd";

        ColumnSettings ct = SettingsFactory.getColumnSettings(marginCell, word);
        marginCell.getLayoutState().setValid(false);
        TableOperations.resizeColumn(mainControl, x, cell, ct.getWidth(), false);
        word.stopCompoundEdit();

        LayoutResult result = (LayoutResult) ServiceRegistry.getInstance().getModel(doc, 10);

        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);
        application.writeLog("setTableProtity  layoutFlag=" + result.getLayoutFlag());

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        msg1.put("endOffset", startOffset & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));
        HashMap rangeMap = new HashMap();
        rangeMap.put("startOffset", startOffset & 0xFFFFFFFFL);
        rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        if (endOffset != null) {
            rangeMap.put("endOffset", endOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, endOffset));
        } else {
            rangeMap.put("endOffset", startOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        }
        msg1.put("range", rangeMap);

        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        msg1.put("pageIndex", start.get("pageIndex"));
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

    /**
     * Deletes the selected columns of the outermost table at start.offset, then redistributes the
     * remaining widths. The caret is left on a surviving column.
     */
    @Override
    public synchronized Object removeFTColumn(HashMap msg, String operId) throws RemoteException {
        // A non-null result from checkLocked is returned unchanged, before the message is handled
        // or the document is touched.
        Object suspend = checkLocked(msg, operId);
        if (suspend != null) {
            return suspend;
        }
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap pageView = (HashMap) msgMap.get("pageView");
        HashMap start = (HashMap) msgMap.get("start");
        Integer offset = (Integer) start.get("offset");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer type = (Integer) msgMap.get("selectType");
        TableModelCell cell = TableUnits.getTopTable(offset.intValue(), doc);
        // "before" describes the whole table as it stood before any change.
        HashMap<String, Object> paraInfo = new HashMap();
        paraInfo.put("startOffset", cell.getStartOffset());
        paraInfo.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        paraInfo.put("endOffset", cell.getEndOffset());
        paraInfo.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        final Long editOffset = cell.getStartOffset();

        word.getCaret().moveTo(offset.intValue());
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;

        long[] endOffsets = WPUtils.getSelectOffsetByFt(doc, msgMap, false);
        // This is the zero-based index of the second-to-last cell in row 0, so a row of 5 cells
        // gives 3. It is taken before the delete, so it describes the table as the client saw it.
        int tblLastCol = (cell.getRow(0).getCellCount() - 1) - 1;
        Integer col = (Integer) msgMap.get("col");
        Integer endCol = (Integer) msgMap.get("endCol");
        // An open selection end collapses to its start, so [n, -1] becomes [n, n].
        if (endOffsets[1] == -1) {
            endOffsets[1] = endOffsets[0];
        }

        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(19, operId, startOffset, endOffset);
        edit.setCs((Changeset) msgMap.get("changeset"));
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        word.resetState();
        word.startCompoundEdit();

        ColumnSettings settings = SettingsFactory.getColumnSettings(cell, word);
        // The width is read before deleteColumns, so the remaining columns are spread over the
        // table's width as it was before the delete.
        float width = settings.getWidth();

        // This must run before deleteColumns, while the selected columns still exist; the
        // collected objects are put back only after the widths are redistributed.
        ArrayList list = ZalroDor.collectObjects(doc, endOffsets);
        TableOperations.deleteColumns(doc, endOffsets);
        TableUnits.distributeColumns(cell, width); // 平均分配列宽

        ZalroDor.restoreObjects(word, list);
        ZalroDor.setSelection(doc, endOffsets[0], 1L, 0);

        word.stopCompoundEdit();

        String comment = "\u5220\u9664\u5217";
        Integer selColLast;
        // If the selection ends before that column, the caret goes to the first selected column.
        // Otherwise row 0 is counted again after the delete, which lands on the last column that
        // still exists. "col" and "endCol" must both be present, because they are unboxed here.
        if (endCol < tblLastCol) {
            selColLast = col;
        } else {
            selColLast = (cell.getRow(0).getCellCount() - 1) - 1;
        }
        // The index is clamped so that a table reduced to a single column still yields 0.
        if (selColLast < 0) {
            selColLast = 0;
        }
        // If the first-row cell has no start offset, the table start is used instead.
        Long longEndOffset = cell.getCell(0, selColLast).getStartOffset();
        if (longEndOffset == null) {
            longEndOffset = editOffset;
        }

        long[] tableRange = {longEndOffset, longEndOffset};
        edit.getData().put("tableRange", tableRange);
        word.getCaret().moveTo(longEndOffset != null ? longEndOffset : editOffset);

        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);

        LayoutResult result = (LayoutResult) ServiceRegistry.getInstance().getModel(doc, 10);
        application.writeLog("removeFTColumn  layoutFlag=" + result.getLayoutFlag());

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        msg1.put("endOffset", longEndOffset & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, longEndOffset));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));

        // The table is looked up again at the same offset. If none is found there, "after"
        // collapses to an empty range at the old table start.
        TableModelCell cell1 = TableUnits.getTopTable(offset.intValue(), doc);
        HashMap<String, Object> after = new HashMap();
        if (cell1 != null) {
            after.put("startOffset", cell1.getStartOffset());
            after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell1.getStartOffset()));
            after.put("endOffset", cell1.getEndOffset());
            after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell1.getEndOffset()));
        } else {
            after.put("startOffset", cell.getStartOffset());// 编辑块开始
            after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
            after.put("endOffset", cell.getStartOffset());// 编辑块结束
            after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        }
        msg1.put("before", paraInfo);
        msg1.put("after", after);
        msg1.put("tableRange", new long[]{longEndOffset, longEndOffset});

        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

    /**
     * Deletes the whole outermost table at start.offset and leaves the caret where the table
     * began.
     */
    @Override
    public synchronized Object removeFTTable(HashMap msg, String operId) throws RemoteException {
        // A non-null result from checkLocked is returned unchanged, before the message is handled
        // or the document is touched.
        Object suspend = checkLocked(msg, operId);
        if (suspend != null) {
            return suspend;
        }
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap start = (HashMap) msgMap.get("start");
        Integer offset = (Integer) start.get("offset");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer type = (Integer) msgMap.get("selectType");
        HashMap pageView = (HashMap) msgMap.get("pageView");

        TableModelCell cell = TableUnits.getTopTable(offset.intValue(), doc);
        final Long editOffset = cell.getStartOffset();
        word.getCaret().moveTo(offset.intValue());
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;

        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);
        word.setRefreshEnabled(false);

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(17, operId, startOffset, endOffset);
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        edit.setCs((Changeset) msgMap.get("changeset"));
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        word.resetState();
        word.startCompoundEdit();
        if (cell != null) {
            TableOperations.deleteTable(cell);
        }
        // Once the table is gone, the caret goes to the offset where it started.
        word.getCaret().moveTo(editOffset);
        word.stopCompoundEdit();

        String comment = "\u5220\u9664\u8868\u683c";

        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        msg1.put("endOffset", cell.getStartOffset() & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));
        HashMap rangeMap = new HashMap();
        rangeMap.put("startOffset", cell.getStartOffset() & 0xFFFFFFFFL);
        rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        rangeMap.put("endOffset", cell.getEndOffset() & 0xFFFFFFFFL);
        rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        msg1.put("range", rangeMap);

        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        msg1.put("pageIndex", start.get("pageIndex"));
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

    /**
     * 设置表格单元格、行、列属性
     * 
     * @param msg
     *            输入参数
     * 
     * @param operId
     *            操作者的ID
     * 
     * @throws RemoteException
     * 
     * @return 返回结果
     */
    @Override
    public synchronized Object setTableProtity(HashMap msg, String operId) throws RemoteException {
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap start = (HashMap) msgMap.get("start");
        Integer offset = (Integer) start.get("offset");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer type = (Integer) msgMap.get("selectType");
        TableModelCell cell = TableUnits.getTable(offset.intValue(), doc);
        final Long editOffset = cell.getStartOffset();
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;
        HashMap pageView = (HashMap) msgMap.get("pageView");

        long[] endOffsets = WPUtils.getSelectOffsetByFt(doc, msgMap, false);

        // An open or empty selection is widened to one position, so [n, -1] and [n, n] both become
        // [n, n+1]. Row height below always uses this range, not ftOffsets.
        if ((endOffsets[1] == -1) || (endOffsets[1] == endOffsets[0])) {
            endOffsets[1] = endOffsets[0] + 1;
        }

        Integer height = (Integer) msgMap.get("h"); // 行高
        Integer width = (Integer) msgMap.get("w"); // 列宽
        long[] ftOffsets = null;
        double width1 = 0.0D;
        double height1 = 0D;
        if (width != null) {
            width1 = width.intValue(); // 列宽value
            boolean b = false;
            for (int i = 0; i < cell.getRowCount(); i++) {
                for (int j = 0; j < cell.getColumnCount(); j++) {
                    TableCellModel td = cell.getCell(i, j);
                    if (td == null) {
                        b = true;
                        break;
                    }
                }
            }
            // ftOffsets is built only when every row has a cell at every column index and the
            // selection is a single start/end pair. Otherwise the width is applied to the raw
            // selection. The break above leaves only the inner loop, so b just records whether any
            // gap was seen.
            if ((endOffsets.length == 2) && (b == false)) {
                int len = cell.getRowCount();
                ftOffsets = new long[len * 2];
                // A selection running from the table start to its end, or one short of it, counts
                // as the whole table. Each row's start and end is listed, so 3 rows give 6
                // entries: r0 start, r0 end, r1 start, and so on.
                if ((endOffsets[0] == cell.getStartOffset())
                        && ((endOffsets[1] == cell.getEndOffset()) || (endOffsets[1] == cell.getEndOffset() - 1))) {
                    for (int rIndex = 0; rIndex < len; rIndex++) {
                        TableRowModel row = cell.getRow(rIndex);
                        ftOffsets[(rIndex * 2)] = row.getStartOffset();
                        ftOffsets[(rIndex * 2 + 1)] = row.getEndOffset();
                    }
                } else {
                    // Otherwise the width goes to the single column holding the selection start,
                    // collected down every row.
                    Integer col = cell.locate(endOffsets[0], word.getDocumentModel()).getPosition().getColumn();
                    for (int i = 0; i < len; i++) {
                        TableCellModel td = cell.getCell(i, col.intValue());
                        if (td == null) {
                            // A row lacking that column ends the call with null before beginEdit,
                            // so nothing is changed, recorded or broadcast.
                            return null;
                        }
                        ftOffsets[(i * 2)] = td.getStartOffset();
                        ftOffsets[(i * 2 + 1)] = td.getEndOffset();
                    }
                }
            }
        }
        if (ftOffsets == null) {
            ftOffsets = endOffsets;
        }

        if (height != null) {
            height1 = height.intValue();
        }
        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);
        word.setRefreshEnabled(false);

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(20, operId, startOffset, endOffset);
        edit.setCs((Changeset) msgMap.get("changeset"));
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        edit.getData().put("tableRange", endOffsets);

        word.resetState();
        word.startCompoundEdit();
        String comment = "\u8868\u683c\u5c5e\u6027";
        // 设置列宽------------------------------
        if (width != null) {
            // The value sent is w * 4 / 3 / 20, so w = 60 gives 80 / 20 = 4.0. Row height below
            // uses the same arithmetic, so h = 30 gives 2.0.
            app.table.dialog.TableHelper.setCellSize(word, ftOffsets, false, true, (float) (width1 * 4.0D / 3.0D
                    / 20.0D));
        }

        // 设置行高----------------------------------
        if (height != null) {
            app.table.dialog.TableHelper.setCellSize(word, endOffsets, false, false, (float) (height1 * 4.0D / 3.0D
                    / 20.0D));
        }

        word.stopCompoundEdit();

        LayoutResult result = (LayoutResult) ServiceRegistry.getInstance().getModel(doc, 10);
        Boolean isEdit = Boolean.valueOf(false);

        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);
        application.writeLog("setTableProtity  layoutFlag=" + result.getLayoutFlag());

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        msg1.put("endOffset", startOffset & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));
        HashMap rangeMap = new HashMap();
        rangeMap.put("startOffset", startOffset & 0xFFFFFFFFL);
        rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        if (endOffset != null) {
            rangeMap.put("endOffset", endOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, endOffset));
        } else {
            rangeMap.put("endOffset", startOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        }
        msg1.put("range", rangeMap);

        msg1.put("tableRange", endOffsets);
        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        msg1.put("pageIndex", start.get("pageIndex"));
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

}
