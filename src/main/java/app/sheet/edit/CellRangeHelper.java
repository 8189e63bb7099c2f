package app.sheet.edit;

import app.format.CellFormat;
import app.model.StyleIndexMap;
import app.macro.event.action.ActionRecorder;
import app.main.edit.file.FileTools;
import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;
import app.core.model.Workbook2;
import app.sheet.core.border.BorderRange;
import app.sheet.core.cell.RangeMarker;
import app.sheet.core.calc.RefreshHelper;
import app.sheet.edit.support.EditGuard;
import app.sheet.view.control.SheetView;
import emo.commonkit.RangeUtil;
import emo.commonkit.RefFormatter;
import emo.commonkit.UndoSupport;
import emo.doors.CellData;
import emo.doors.ChartDocument;
import emo.doors.Document2;
import emo.doors.IndexCodec;
import emo.doors.CellRange;
import emo.doors.undo.UndoEntry;
import emo.doors.undo.UndoableAction;
import emo.ss1.Sheet;
import emo.ss1.edit.ArrayFormulaUpdater;
import emo.ss1.style.RangeStyler;
import emo.ss1.edit.SheetHelpers;
import emo.ss1.formula.ArrayCell;
import emo.ss1.undo.CellRangeEdit;
import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CellRangeHelper {
    private CellRange[] selection;       // Edit object
    private int[] indices;          // 编辑对象索引
    private ArrayList rectList = new ArrayList();
    CellState cellState = new CellState();
    private static StringBuffer keyBuffer;

    private static Workbook2 findSheet(AppContext2 context, String sheetName) {
        Document2 doc = context.getDocuments().find(sheetName);
        return doc == null ? null : doc.getWorkbook();
    }

    public static int addRangeToSheet(AppContext2 context, String sheetName, int sheetIndex, int r1, int s1, int r2, int s2) {
        Workbook2 workbook = findSheet(context, sheetName);
        return workbook == null ? -1 : addRange(workbook.getSheet(sheetIndex), r1, s1, r2, s2);
    }

    public static UndoEntry selectRange(AppContext2 context, String sheetName, int sheetIndex, int r1, int s1, int r2, int s2) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return null;
        }
        return selectRect(workbook.getSheet(sheetIndex), r1, s1, r2, s2);
    }

    public static UndoEntry selectCell(AppContext2 context, String sheetName, int sheetIndex, int row, int column) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return null;
        }
        AuthorInfo sheet = workbook.getSheet(sheetIndex);
        int index = getCellCode(sheet, row, column);
        int[] tmpIndices = new int[1];
        tmpIndices[0] = index;
        return selectIndices(sheet, tmpIndices);
    }

    public static CellRange[] detachRanges(AppContext2 context, String sheetName, int sheetIndex, int[] tmpIndices, boolean getRects) {
        Workbook2 workbook = findSheet(context, sheetName);
        return workbook == null ? null : takeRanges(workbook.getSheet(sheetIndex), tmpIndices, true, getRects);
    }

    public static UndoEntry selectByIndices(AppContext2 context, String sheetName, int sheetIndex, int[] tmpIndices) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return null;
        }
        return selectIndices(workbook.getSheet(sheetIndex), tmpIndices);
    }

    public static UndoEntry shiftRange(AppContext2 context, String sheetName, int sheetIndex, int oldRow, int oldColumn, String targetName, int targetIndex, int newRow, int newColumn) {
        return copyCells(context, sheetName, sheetIndex, newRow - oldRow, newColumn - oldColumn, new Object[]{new int[]{oldRow, oldColumn}}, targetName, targetIndex);
    }

    public static void offsetRangesOnSheet(AppContext2 context, String sheetName, int sheetIndex, int[] tmpIndices, int dRow, int dColumn) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return;
        }
        offsetRanges(workbook.getSheet(sheetIndex), tmpIndices, dRow, dColumn, false);
    }

    public static UndoEntry copyCells(AppContext2 context, String sheetName, int sheetIndex, int rowDiff, int colDiff, Object[] cells, String targetName, int targetIndex) {
        int len = cells.length;
        if (len == 0) {
            return null;
        }
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return null;
        }
        AuthorInfo sheet = workbook.getSheet(sheetIndex);
        StyleIndexMap map = new StyleIndexMap(len);
        for (int i = 0; i < len; i++) {
            int[] cell = (int[]) cells[i];
            int code = getCellCode(sheet, cell[0], cell[1]);
            map.add(code);
        }
        int[] tmpIndices = map.toArray();

        Workbook2 targetWorkbook = findSheet(context, targetName);
        if (targetWorkbook == null) {
            return null;
        }
        return copyRangesToSheet(sheet, tmpIndices, targetWorkbook.getSheet(targetIndex), rowDiff, colDiff, true);
    }

    public static void restoreRanges(AppContext2 context, String sheetName, int sheetIndex, int[] tmpIndices, CellRange[] rects, boolean flag) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return;
        }
        restoreRangeStates(workbook.getSheet(sheetIndex), tmpIndices, rects, flag);
    }

    public static CellRange[] collectRangesOnSheet(AppContext2 context, String sheetName, int sheetIndex) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return null;
        }
        return collectRanges(workbook.getSheet(sheetIndex));
    }

    public static BorderRange[] getBorderArray(AppContext2 context, String sheetName, int sheetIndex) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return null;
        }
        AuthorInfo sheet = workbook.getSheet(sheetIndex);
        if (sheet == null) {
            return null;
        }
        return getBorders(sheet);
    }

    private static void applyStyle(AuthorInfo sheet, int r1, int s1, int r2, int s2, int styleId, FormulaCell style) {
        style = (FormulaCell) ((CellData) style).clone();
        style.setRangeIndex(styleId);
        boolean wrap = style.isWrapped();
        boolean indent = style.hasFlag(2);
        for (int row = r2; row >= r1; row--) {
            for (int col = s2; col >= s1; col--) {
                FormulaCell cs = new ArrayCell(2);
                cs.setRangeIndex(styleId);
                cs.setExpression(((ArrayCell) style).getExpression());
                cs.setWrapped(wrap);
                if (indent) {
                    cs.setFlag(true, 2);
                }
                sheet.setCell(row, col, cs);
            }
        }
        RangeMarker.mark(sheet, r1, s1, style, true);
        RefreshHelper.refreshArray(sheet.getWorkbook(), sheet, r1, s1, r2, s2, true);
    }

    private static UndoEntry fillCells(AuthorInfo sheet, int r1, int s1, int r2, int s2, Object cell) {
        int count = (r2 - r1 + 1) * (s2 - s1 + 1);
        Workbook2 workbook = sheet.getWorkbook();
        CellFormat cs = null;
        if (count > 3000) {
            sheet.fillRange(r1, s1, r2, s2, cell, null);
        } else {
            for (int row = r2; row >= r1; row--) {
                for (int col = s2; col >= s1; col--) {
                    sheet.setCell(row, col, cell);
                }
            }
        }
        RefreshHelper.refresh(workbook, sheet, r1, s1, r2, s2);
        if (cell != null && cell.toString().indexOf('\n') >= 0) {
            if (cs == null) {
                cs = new CellFormat(workbook.getOwner());
            }
            cs.wrapText = true;    // 自动换行
            cs.autoHeight = true;  // 自动高度
        }
        UndoableAction entry = new UndoableAction();
        if (cs != null) {
            RangeStyler.applyFormat(workbook, sheet, r1, s1, r2, s2, cs, entry);
            entry.end();
        }
        return entry;
    }

    public static boolean setArrayFormula(Workbook2 workbook, AuthorInfo[] sheetArr, CellRange[] selection, Object arrayObj, int rows, int cols, String formulaStr, UndoableAction entry) {
        if (sheetArr != null && arrayObj != null) {
            if (entry == null) {
                entry = new UndoableAction();
            }
            int count = sheetArr.length;
            int[] tmpIndice = new int[count];
            for (int i = 0; i < count; i++) {
                tmpIndice[i] = sheetArr[i].getIndex();
            }
            String sheetName = workbook.getName();
            AppContext2 context = workbook.getOwner().getContext();
            EditGuard.prepare(context);
            int rectCount = selection.length;
            CellRange newRect = ArrayRangeRules.resolveRange(context, sheetName, workbook.getActiveIndex(), selection, rows, cols);
            Vector vector = new Vector();
            for (int i = 0; i < rectCount; i++) {
                vector.add(selection[i]);
            }
            CellRange rect = (CellRange) vector.set(rectCount - 1, newRect);
            boolean flag = workbook.isModified();
            workbook.setSelection(vector, true);
            workbook.setModified(flag);
            if (!ArrayRangeRules.canApply(context, sheetName, tmpIndice, newRect)) {
                vector.setElementAt(rect, rectCount - 1);
                workbook.setSelection(vector, true);
                return false;
            }
            String op = new StringBuilder(String.valueOf(IndexCodec.encode(rows))).append(IndexCodec.encode(cols)).toString();
            Object orgContent = arrayObj;
            if (arrayObj instanceof FormulaCell) {
                orgContent = new Object[]{arrayObj, ((FormulaCell) arrayObj).getFormulaText()};
            }
            ActionRecorder.recordPending(workbook, String.valueOf('Q'), tmpIndice, vector, op, orgContent);

            return setArrayFormulaRange(workbook, sheetArr, selection, arrayObj, rows, cols, formulaStr, entry);
        }
        return false;
    }

    public static boolean setArrayFormulaRange(Workbook2 workbook, AuthorInfo[] sheetArr, CellRange[] selection, Object arrayObj, int rows, int cols, String formulaStr, UndoableAction entry) {
        if (sheetArr != null && arrayObj != null) {
            if (entry == null) {
                entry = new UndoableAction();
            }
            int count = sheetArr.length;
            int[] index = new int[count];
            for (int i = 0; i < count; i++) {
                index[i] = sheetArr[i].getIndex();
            }
            String sheetName = workbook.getName();
            int rectCount = selection.length;
            CellRange newRect = ArrayRangeRules.resolveRange(workbook.getOwner().getContext(), sheetName, workbook.getActiveIndex(), selection, rows, cols);
            Vector vector = new Vector();
            for (int i = 0; i < rectCount; i++) {
                vector.add(selection[i]);
            }
            CellRange rect = (CellRange) vector.set((rectCount - 1), newRect);
            boolean flag = workbook.isModified();
            workbook.setSelection(vector, true);
            workbook.setModified(flag);
            if (!ArrayRangeRules.canApply(workbook.getOwner().getContext(), sheetName, index, newRect)) {
                vector.setElementAt(rect, rectCount - 1);
                workbook.setSelection(vector, true);
                return false;
            }
            String newRows = new StringBuilder(String.valueOf(IndexCodec.encode(rows))).append(IndexCodec.encode(cols)).toString();
            int r1 = newRect.getStartRow();
            int s1 = newRect.getStartColumn();
            int r2 = newRect.getEndRow();
            int s2 = newRect.getEndColumn();
            for (int i = 0; i < count; i++) {
                entry.add(new CellRangeEdit(sheetArr[i], r1, s1, r2, s2));
            }
            FileTools fm = workbook.getFileTools();
            boolean flusher = fm.isFlushEnabled();
            boolean isFormula = (arrayObj instanceof FormulaCell) || (arrayObj instanceof FormulaCell[]);

            Object oldValue;
            if (isFormula) {
                workbook.fireRangeChange(sheetArr, selection, 28, true, entry);
                CellRangeHelper rs = SheetHelpers.rangeHelper(workbook, null);
                for (int i = 0; i < count; i++) {
                    AuthorInfo sheet = sheetArr[i];
                    PageMetrics pm = (PageMetrics) sheet.getExtension(8);
                    if (pm == null) {
                        pm = new PageMetrics(sheet);
                    }
                    oldValue = selectRect(sheet, r1, s1, r2, s2);
                    entry.add((RangeEntry) oldValue);
                    int[] styleId = rs.indices;
                    FormulaCell style;
                    if (arrayObj instanceof FormulaCell) {
                        style = (FormulaCell) arrayObj;
                    } else {
                        style = ((FormulaCell[]) arrayObj)[i];
                    }
                    applyStyle(sheetArr[i], r1, s1, r2, s2, styleId[0], style);
                    if (flusher) {
                        fm.setFlushEnabled(false);
                    }
                }
                workbook.fireRangeChange(sheetArr, selection, 28, false, entry);
            } else {
                for (int i = 0; i < count; i++) {
                    UndoEntry tmpAction = fillCells(sheetArr[i], r1, s1, r2, s2, arrayObj);
                    entry.add(tmpAction);
                    if (flusher) {
                        fm.setFlushEnabled(false);
                    }
                }
            }
            if (flusher) {
                fm.setFlushEnabled(true);
            }
            int mode = RangeUtil.getRangeType(r1, s1, r2, s2);
            boolean isTable = workbook.isTableMode();
            if ((arrayObj instanceof Number) || isFormula) {
                for (int i = sheetArr.length - 1; i >= 0; i--) {
                    ArrayFormulaUpdater.update(sheetArr[i], r1, s1, r2, s2, mode, rows, cols, entry);
                    if (!isTable) {
                        entry.add(((SheetView) sheetArr[i].getView()).getLayout().update());
                    }
                }

            }
            entry.end();
            AuthorInfo sheet = workbook.getActiveSheet();
            if (sheet != null) {
                sheet.markDirty(1 << 24);
            }
            if (isTable) {
                return true;
            }
            UndoSupport.post(entry, workbook, RefFormatter.format(formulaStr, r1, s1, r2, s2, 0));

            Object orgContent2 = arrayObj;
            if (arrayObj instanceof FormulaCell) {
                oldValue = ((FormulaCell) arrayObj).getFormulaText();
                orgContent2 = new Object[]{arrayObj, oldValue};
            }
            ActionRecorder.record(workbook, String.valueOf('Q'), index, vector, newRows, orgContent2);

            return true;
        } else {
            return false;
        }
    }

    public static void setCellContent(AuthorInfo sheet, int r1, int s1, int r2, int s2, Object value) {
        if (value instanceof FormulaCell) {
            int styleId = allocateRange(sheet, r1, s1, r2, s2);
            applyStyle(sheet, r1, s1, r2, s2, styleId, (FormulaCell) value);
        } else {
            fillCells(sheet, r1, s1, r2, s2, value);
        }
    }

    public static void restoreRectsFromMap(AppContext2 context, String sheetName, int sheetIndex, HashMap map) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return;
        }
        AuthorInfo sheet = workbook.getSheet(sheetIndex);
        if (sheet == null) {
            return;
        }
        Iterator it = map.entrySet().iterator();
        CellRange[] rectArr = new CellRange[map.size()];
        int i = 0;
        while (it.hasNext()) {
            CellState value = (CellState) ((Map.Entry) it.next()).getValue();
            if (value == null) {
                continue;
            }
            rectArr[i++] = new CellRange(value.getStartRow(), value.getStartColumn(), value.getEndRow(), value.getEndColumn());
        }
        replaceRects(sheet, rectArr, false);
    }

    public static synchronized String buildKey(int sheetIndex, int row, int column) {
        keyBuffer.setLength(0);
        keyBuffer.append(row);
        keyBuffer.append('|');
        keyBuffer.append(column);
        keyBuffer.append('|');
        keyBuffer.append(sheetIndex);
        return keyBuffer.toString();
    }

    public static void reapplyStyles(AuthorInfo sheet) {
        CellRangeHelper rs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext());
        if (rs.indices != null && rs.selection != null) {
            applyIndexes(sheet, rs.indices, rs.selection);
        }
    }

    private static void applyIndexes(AuthorInfo sheet, int[] indices, CellRange[] rects) {
        int count = indices.length;
        for (int i = 0; i < count; i++) {
            applyIndexToRect(sheet, indices[i], rects[i]);
        }
    }

    private static void applyIndexToRect(AuthorInfo sheet, int styleIndex, CellRange rect) {
        int left = rect.getStartRow();
        int top = rect.getStartColumn();
        int right = rect.getEndRow();
        int bottom = rect.getEndColumn();
        for (int row = left; row <= right; row++) {
            for (int col = top; col <= bottom; col++) {
                Object obj = sheet.getCell(row, col);
                if (obj instanceof FormulaCell) {
                    ((FormulaCell) obj).setRangeIndex(styleIndex);
                }
            }
        }
    }

    public static UndoEntry selectRect(AuthorInfo sheet, int r1, int s1, int r2, int s2) {
        CellRangeHelper rs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext());
        CellRange rect = new CellRange(r1, s1, r2, s2);
        int index = allocateRangeSlot(sheet, rect);

        rs.indices = new int[1];
        rs.indices[0] = index;
        rs.selection = new CellRange[1];
        rs.selection[0] = rect;
        return new RangeEntry(sheet, rs.indices, rs.selection, true);
    }

    public static int allocateRange(AuthorInfo sheet, int r1, int s1, int r2, int s2) {
        CellRange rect = new CellRange(r1, s1, r2, s2);
        return allocateRangeSlot(sheet, rect);
    }

    public static int findRangeIndex(AuthorInfo sheet, CellRange rect) {
        ChartDocument chart = sheet.getAttributes();
        Object[] obj = chart.getValues(213);
        int count = chart.getCount(213);
        for (int i = 0; i < count; i++) {
            CellRange other = obj[i] != null ? (CellRange) obj[i] : null;
            if (other != null && other.sameAs(rect)) {
                return i;
            }
        }
        return -1;
    }

    // reuses the first empty slot of attribute 213, or appends after the last one
    private static int allocateRangeSlot(AuthorInfo sheet, CellRange rect) {
        ChartDocument chart = sheet.getAttributes();
        Object[] obj = chart.getValues(213);
        int count = chart.getCount(213);
        int i = 0;
        for (; i < count; i++) {
            if (obj[i] == null) {
                break;
            }
        }
        chart.setValue(213, i, rect);
        return i;
    }

    public static int addRange(AuthorInfo sheet, int r1, int s1, int r2, int s2) {
        ChartDocument chart = sheet.getAttributes();
        CellRange rect = new CellRange(r1, s1, r2, s2);
        int count = chart.getCount(213);
        chart.setValue(213, count, rect);
        return count;
    }

    private static int[] placeRanges(AuthorInfo sheet, CellRange[] rects, boolean paintStyle) {
        ChartDocument chart = sheet.getAttributes();
        int index, i;
        int count = rects.length;
        int[] idx = new int[count];
        Object[] obj = chart.getValues(213);
        int rectCount = chart.getCount(213);
        index = 0;
        for (i = 0; i < rectCount; i++) {
            if (obj[i] == null && count > 0) {
                chart.setValue(213, i, rects[index]);
                idx[index++] = i;
                if (index == count) {
                    break;
                }
            }
        }
        // the rest goes after the existing slots
        for (int extra = 0; index < count; index++, extra++) {
            chart.setValue(213, rectCount + extra, rects[index]);
            idx[index] = rectCount + extra;
        }
        if (paintStyle) {
            applyIndexes(sheet, idx, rects);
            applyRangeStates(sheet, rects, true);
        }
        return idx;
    }

    public static UndoEntry selectIndices(AuthorInfo sheet, int[] indices) {
        SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext()).indices = indices;
        CellRange[] rects = takeRanges(sheet, indices, true, true);
        return new RangeEntry(sheet, indices, rects, false);
    }

    public static CellRange removeRange(AuthorInfo sheet, int index) {
        ChartDocument chart = sheet.getAttributes();
        Object obj = chart.getValue(213, index);
        CellRange rect = null;
        if (obj instanceof CellRange) {
            rect = (CellRange) obj;
        }
        chart.setValue(213, index, null);
        return rect;
    }

    static CellRange[] takeRanges(AuthorInfo sheet, int[] indices, boolean needRects, boolean erase) {
        ChartDocument chart = sheet.getAttributes();
        CellRange[] rects;
        int count = indices.length;
        if (needRects) {
            rects = new CellRange[count];
        } else {
            rects = null;
        }
        CellState cs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext()).cellState;
        for (int i = 0; i < count; i++) {
            Object obj = chart.getValue(213, indices[i]);
            if (obj instanceof CellRange) {
                CellRange rect = (CellRange) obj;
                if (needRects) {
                    rects[i] = rect;
                }
                if (erase) {
                    cs.setRange(rect);
                    RangeMarker.mark(sheet, rect.getStartRow(), rect.getStartColumn(), (CellState) cs.clone(), false);
                }
            }
            chart.setValue(213, indices[i], null);
        }
        return rects;
    }

    public static UndoEntry cutSelection(AppContext2 context, String sheetName, int sheetIndex) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return null;
        }
        AuthorInfo sheet = workbook.getSheet(sheetIndex);
        Object[] rectObjs = takeAllRanges(sheet, true);
        return rectObjs == null ? null : new EditorModel(sheet, rectObjs, false);
    }

    public static Object[] takeAllRanges(AuthorInfo sheet, boolean erase) {
        ChartDocument chart = sheet.getAttributes();
        Object[] rects = chart.getValues(213);
        if (rects == null) {
            return null;
        }
        CellState cs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext()).cellState;
        if (erase) {
            for (Object obj : rects) {
                if (obj instanceof CellRange) {
                    CellRange rect = (CellRange) obj;
                    cs.setRange(rect);
                    RangeMarker.mark(sheet, rect.getStartRow(), rect.getStartColumn(), (CellState) cs.clone(), false);
                }
            }
        }
        chart.clear(213);
        return rects;
    }

    static UndoEntry offsetRanges(AuthorInfo sheet, int[] indices, int dRow, int dColumn, boolean createUndo) {
        ChartDocument chart = sheet.getAttributes();
        int i = 0;
        int count = indices.length;
        for (; i < count; i++) {
            Object obj = chart.getValue(213, indices[i]);
            if (obj instanceof CellRange) {
                CellRange rect = (CellRange) obj;
                rect.set(rect.getStartRow() + dRow, rect.getStartColumn() + dColumn, rect.getEndRow() + dRow, rect.getEndColumn() + dColumn);
            }
        }
        return createUndo && count > 0 ? new PreviewPanel(sheet, indices, dRow, dColumn) : null;
    }

    private static UndoEntry copyRangesToSheet(AuthorInfo fromSheet, int[] indices, AuthorInfo toSheet, int dRow, int dColumn, boolean paintStyle) {
        if (fromSheet == toSheet) {
            return offsetRanges(fromSheet, indices, dRow, dColumn, paintStyle);
        }
        CellRange[] rects = takeRanges(fromSheet, indices, paintStyle, false);
        int[] newIndices = placeRanges(toSheet, rects, false);
        offsetRanges(toSheet, newIndices, dRow, dColumn, false);
        return new FunctionSource(fromSheet, indices, toSheet, newIndices, dRow, dColumn);
    }

    public static UndoEntry moveRangesBetween(AuthorInfo fromSheet, AuthorInfo toSheet) {
        ChartDocument fromChart = fromSheet.getAttributes();
        Object[] rectObjs = fromChart.getValues(213);
        fromChart.clear(213);
        UndoableAction tmpAction = new UndoableAction();
        tmpAction.add(new EditorModel(fromSheet, rectObjs, false));
        tmpAction.add(new EditorModel(toSheet, rectObjs, true));
        tmpAction.end();
        return tmpAction;
    }

    public static UndoEntry parseRangesFromText(int r1, int s1, int r2, int s2, int rows, int cols, int mergeRows, int mergeCols, String text, AuthorInfo sheet, boolean paste) {
        if (text == null) {
            return null;
        }
        int length = text.length();
        if (length == 0) {
            return null;
        }
        CellRangeHelper rs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext());
        int n = length / 5;
        ArrayList rectList = rs.rectList;
        rectList.clear();
        for (int i = 0; i < n; i++) {
            if (text.charAt(5 * i) != '\u0002') {
                continue;
            }
            int br = text.charAt(5 * i + 1);
            int bs = text.charAt(5 * i + 2);
            int er = text.charAt(5 * i + 3);
            int es = text.charAt(5 * i + 4);

            int rowMerges, colMerges;
            if (paste) {
                rowMerges = rows / mergeCols;
                colMerges = cols / mergeRows;
            } else {
                rowMerges = rows / mergeRows;
                colMerges = cols / mergeCols;
            }
            if (rowMerges == 0 || colMerges == 0) {
                continue;
            }
            // 复制合并单元格区域
            for (int rowMove = 0; rowMove < rowMerges; rowMove++) {
                for (int colMove = 0; colMove < colMerges; colMove++) {
                    int left, top, right, bottom;
                    if (paste) {
                        left = r1 + r2 + bs - s1 + rowMove * mergeCols;
                        top = s1 + s2 + br - r1 + colMove * mergeRows;
                        right = left + es - bs;
                        bottom = top + er - br;
                    } else {
                        left = br + r2 + rowMove * mergeRows;
                        top = bs + s2 + colMove * mergeCols;
                        right = left + er - br;
                        bottom = top + es - bs;
                    }
                    CellRange rect = new CellRange(left, top, right, bottom);
                    rs.rectList.add(rect);
                }
            }
        }
        rs.selection = (CellRange[]) rectList.toArray(new CellRange[rectList.size()]);
        rs.indices = placeRanges(sheet, rs.selection, true);
        return new RangeEntry(sheet, rs.indices, rs.selection, true);
    }

    public static UndoEntry cloneRanges(AuthorInfo fromSheet, AuthorInfo toSheet) {
        ChartDocument chart = fromSheet.getAttributes();
        Object[] rects = chart.getValues(213);
        int count = chart.getCount(213);
        Object[] newRects = new Object[count];
        for (int i = 0; i < count; i++) {
            if (rects[i] instanceof CellRange) {
                newRects[i] = ((CellRange) rects[i]).clone();
            }
        }
        return new EditorModel(toSheet, newRects, true);
    }

    static void restoreRangeStates(AuthorInfo sheet, int[] indices, CellRange[] rects, boolean paint) {
        int i = 0;
        CellState cs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext()).cellState;
        ChartDocument chart = sheet.getAttributes();
        int count = indices.length;
        for (; i < count; i++) {
            chart.setValue(213, indices[i], rects[i]);
            if (paint) {
                CellRange rect = rects[i];
                cs.setRange(rect);
                RangeMarker.mark(sheet, rect.getStartRow(), rect.getStartColumn(), (CellState) cs.clone(), true);
            }
        }
    }

    public static void refreshRanges(AuthorInfo sheet, boolean applyStyle, boolean applyBorder) {
        CellState cs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext()).cellState;
        ChartDocument chart = sheet.getAttributes();
        Object[] rectObjs = chart.getValues(213);
        int rectCount = chart.getCount(213);
        for (int i = 0; i < rectCount; i++) {
            if (rectObjs[i] instanceof CellRange) {
                CellRange rect = (CellRange) rectObjs[i];
                if (applyStyle) {
                    applyIndexToRect(sheet, i, rect);
                }
                if (applyBorder) {
                    cs.setRange(rect);
                    CellState tmpCs = cs;
                    if (applyStyle) {
                        tmpCs = (CellState) cs.clone();
                    }
                    RangeMarker.mark(sheet, rect.getStartRow(), rect.getStartColumn(), tmpCs, applyStyle);
                }

            }
        }
    }

    static void replaceRects(AuthorInfo sheet, Object[] rects, boolean paint) {
        ChartDocument chart = sheet.getAttributes();
        if (rects == null || rects.length == 0) {
            chart.clear(213);
        } else {
            chart.setValue(213, 0, null);
            chart.setValues(213, rects);
            if (paint) {
                applyRangeStates(sheet, rects, true);
            }
        }
    }

    public static int getCellCode(AuthorInfo sheet, int row, int col) {
        Object content = sheet.getCell(row, col);
        if (content instanceof FormulaCell) {
            return ((FormulaCell) content).getRangeIndex();
        }
        return -1;
    }

    public static CellState getCellState(AuthorInfo sheet, int index) {
        CellRange rect = getRange(sheet, index);
        CellRangeHelper rs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext());
        CellState tmpState = rs.cellState;
        tmpState.setRange(rect);
        return (CellState) tmpState.clone();
    }

    public static CellRange getRange(AuthorInfo sheet, int index) {
        Object rangeObj = sheet.getAttributes().getValue(213, index);
        return rangeObj instanceof CellRange ? (CellRange) rangeObj : null;
    }

    static Object[] getRangeValues(AuthorInfo sheet, int[] indices) {
        ChartDocument chart = sheet.getAttributes();
        int count = indices.length;
        Object[] rects = new Object[count];
        for (int i = 0; i < count; i++) {
            rects[i] = chart.getValue(213, indices[i]);
        }
        return rects;
    }

    public static BorderRange[] getBorders(AuthorInfo sheet) {
        ChartDocument chart = sheet.getAttributes();
        Object[] rects = chart.getValues(213);
        int rectCount = chart.getCount(213);
        ArrayList recList = new ArrayList(rectCount);
        for (int i = 0; i < rectCount; i++) {
            Object rect = rects[i];
            if (rect == null) {
                recList.add(null);
            }
            if (rect instanceof CellRange) {
                CellRange rect2 = (CellRange) rect;
                recList.add(new BorderRange(2, rect2.getStartRow(), rect2.getStartColumn(), rect2.getEndRow(), rect2.getEndColumn()));
            }

        }
        return (BorderRange[]) recList.toArray(new BorderRange[recList.size()]);
    }

    public static Object[] getSheetValues(AppContext2 context, String sheetName, int sheetIndex) {
        Workbook2 workbook = findSheet(context, sheetName);
        return workbook == null ? null : workbook.getSheet(sheetIndex).getAttributes().getValues(213);
    }

    public static boolean isRangeEmpty(AuthorInfo sheet) {
        Object[] obj = sheet.getAttributes().getValues(213);
        return obj == null || obj.length == 0;
    }

    public static CellRange[] collectRanges(AuthorInfo sheet) {
        CellRangeHelper rs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext());
        ArrayList rectList = rs.rectList;
        rectList.clear();
        ChartDocument chart = sheet.getAttributes();
        Object[] rects = chart.getValues(213);
        int rectCount = chart.getCount(213);
        for (int i = 0; i < rectCount; i++) {
            rectList.add((CellRange) rects[i]);
        }
        CellRange[] selections = new CellRange[rectList.size()];
        rectList.toArray(selections);
        return selections;
    }

    public static UndoEntry setRangesOnSheet(AppContext2 context, String sheetName, int sheetIndex, CellRange[] ranges, boolean isFill) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return null;
        }
        return applyRanges(workbook.getSheet(sheetIndex), ranges, isFill, true);
    }

    public static void clearRangesOnSheet(AppContext2 context, String sheetName, int sheetIndex, CellRange[] ranges, boolean keepStyle) {
        Workbook2 workbook = findSheet(context, sheetName);
        if (workbook == null) {
            return;
        }
        applyRanges(workbook.getSheet(sheetIndex), ranges, keepStyle, false);
    }

    public static UndoEntry applyRanges(AuthorInfo sheet, CellRange[] ranges, boolean isFill, boolean invertible) {
        int rangeCount = ranges == null ? 0 : ranges.length;
        if (rangeCount == 0) {
            return null;
        }
        CellState cs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext()).cellState;
        int i = 0;
        for (; i < rangeCount; i++) {
            CellRange rect = ranges[i];
            cs.setRange(rect);
            CellState tmpCs = cs;
            if (isFill) {
                tmpCs = (CellState) cs.clone();
            }
            RangeMarker.mark(sheet, rect.getStartRow(), rect.getStartColumn(), tmpCs, isFill);
        }
        return invertible ? new RangeRestore(sheet, ranges, isFill) : null;
    }

    public static void applyRangeStates(AuthorInfo sheet, Object[] rects, boolean fill) {
        CellState cs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext()).cellState;
        for (Object obj : rects) {
            if (obj instanceof CellRange) {
                CellRange rect = (CellRange) obj;
                cs.setRange(rect);
                CellState tmpCs = cs;
                if (fill) {
                    tmpCs = (CellState) cs.clone();
                }
                RangeMarker.mark(sheet, rect.getStartRow(), rect.getStartColumn(), tmpCs, fill);
            }
        }
    }

    public static UndoEntry cloneSelection(AuthorInfo sheet, boolean fill) {
        Sheet chart = sheet;
        CellRangeHelper rs = SheetHelpers.rangeHelper(sheet.getWorkbook(), sheet.getOwner().getContext());
        CellState tmpState = rs.cellState;
        CellRange[] rects = rs.selection;
        if (rects == null) {
            return null;
        }
        rects = (CellRange[]) rects.clone();
        for (CellRange rect : rects) {
            tmpState.setRange(rect);
            CellState copy = (CellState) tmpState.clone();
            RangeMarker.mark(chart, copy.getStartRow(), copy.getStartColumn(), copy, fill);
        }
        return new RangeRestore(chart, rects, fill);
    }

    public static void initKeyBuffer() {
        keyBuffer = new StringBuffer(18);
    }

    public static void releaseKeyBuffer() {
        keyBuffer = null;
    }
}
