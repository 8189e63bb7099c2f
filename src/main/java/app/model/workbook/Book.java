package app.model.workbook;

import app.core.model.Workbook2;

import emo.doors.CellRange;
import emo.doors.undo.UndoableAction;

/**
 * 合并单元格等编辑所见的工作簿（由 Workbook2 实现）：格式表、自动重算、服务。
 */
public interface Book {
    Object getAttribute(int type, int group, int id);

    void setAttribute(int type, int group, int id, Object value);

    /** 工作簿的格式表。 */
    default VectorEnhancer getFormatTable() {
        return new VectorEnhancer(((Workbook2) this).getStyles());
    }

    /** 在文档之间转移格式时代表本工作簿的号：它在打开的工作簿中的序号。 */
    default int getDocumentHandle() {
        return ((Workbook2) this).getBookIndex();
    }

    /** 是否不显示提示（成批编辑时）；本程序不成批编辑工作簿，总是显示。 */
    default boolean isSilent() {
        return false;
    }

    /** 是否自动重算（属性 (3,0,0)，缺省为是）。 */
    default boolean isAutoCalc() {
        return !Boolean.FALSE.equals(getAttribute(3, 0, 0));
    }

    default void setAutoCalc(boolean on) {
        setAttribute(3, 0, 0, on);
        if (on) {
            app.spreadsheet.engine.calc.Formula.recalculate((Workbook2) this);
        }
    }

    /** 是否有在看本工作簿的视图。 */
    default boolean hasListeners() {
        return ((Workbook2) this).getWindow() != null;
    }

    /**
     * 单元格合并（type 41）前后的通知：sheets 上的区域 ranges 合并，保留 cell 处的内容；合并后重算并重画。
     */
    default void notifyMerge(Sheet[] sheets, CellRange[] ranges, int[] cell, int type, boolean before, UndoableAction undo) {
        if (!before) {
            if (isAutoCalc()) {
                app.spreadsheet.engine.calc.Formula.recalculate((Workbook2) this);
            }
            ((Workbook2) this).refresh();
        }
    }

    /** 编号为 id 的服务（10 为表格区域的覆盖信息）；本工作簿没有这些服务。 */
    default Object getService(int id) {
        return null;
    }

    emo.doors.Document2 getDocument();

    /** 是否在读入文件（读入时不调整合并区域）；本程序的工作簿在内存中新建，不在读入。 */
    default boolean isLoading() {
        return false;
    }

    /** 区域中的对象（表格、数据透视表）是否容许操作 type：容许时为 null，否则为消息编号。本程序的工作表没有这些对象。 */
    default Object checkObjects(Sheet[] sheets, CellRange[] ranges, int type, boolean show) {
        return null;
    }

    /** 跨越合并（type 41）前后的通知，同 notifyMerge。 */
    default void notifyFill(Sheet[] sheets, CellRange[] ranges, int type, boolean before, UndoableAction undo) {
        notifyMerge(sheets, ranges, null, type, before, undo);
    }

    /** 登记工作簿命令的处理者（属性 (4,0,0) 中，按优先级排好）。 */
    @SuppressWarnings("unchecked")
    default void addCommandHandler(emo.ss1.SheetCommandHandler handler) {
        java.util.List<emo.ss1.SheetCommandHandler> list = (java.util.List<emo.ss1.SheetCommandHandler>) getAttribute(4, 0, 0);
        list = list == null ? new java.util.ArrayList<emo.ss1.SheetCommandHandler>() : list;
        list.add(handler);
        list.sort(java.util.Comparator.comparingInt(emo.ss1.SheetCommandHandler::getPriority));
        setAttribute(4, 0, 0, list);
    }

    /** 工作簿命令的处理者，按优先级。 */
    @SuppressWarnings("unchecked")
    default java.util.List<emo.ss1.SheetCommandHandler> getCommandHandlers() {
        Object list = getAttribute(4, 0, 0);
        return list == null ? java.util.Collections.<emo.ss1.SheetCommandHandler>emptyList() : (java.util.List<emo.ss1.SheetCommandHandler>) list;
    }

    /** 把命令 command 依次交给各处理者，改动记入 undo。 */
    default void runCommand(emo.ss1.SheetCommand command, UndoableAction undo) {
        for (emo.ss1.SheetCommandHandler h : getCommandHandlers()) {
            h.onCommand(command, undo);
        }
    }

    /** 工作簿所在的程序（它的 getConfig 给出程序的设置）。 */
    default emo.system.AppContext2 getFrame() {
        return ((Workbook2) this).getApp();
    }

    /** 工作表上类型为 type（100 列表区域）的区域中与 range 相交的，没有时为 null。 */
    default CellRange findRange(app.core.model.AuthorInfo sheet, CellRange range, int type, boolean exact) {
        Object region = sheet.getProperty(type);
        return region instanceof app.sheet.region.CellRegion && ((app.sheet.region.CellRegion) region).overlaps(
            range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()) ? range : null;
    }

    /**
     * 去掉区域中被类型为 type 的区域（100 列表区域）盖住的单元格：各区域只留下末端（最后一行或最后一列一端）
     * 连着的没被盖住的部分；都没被盖住时为 null。
     */
    default CellRange[] filterRanges(app.core.model.AuthorInfo sheet, CellRange[] ranges, Object data, int type) {
        boolean cut = false;
        CellRange[] out = new CellRange[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            CellRange r = ranges[i];
            boolean row = r.getRowCount() == 1;
            int end = row ? r.getEndCol() : r.getEndRow(), start = end;
            while (start >= (row ? r.getStartCol() : r.getStartRow())
                && findRange(sheet, row ? new CellRange(r.getStartRow(), start, r.getStartRow(), start) : new CellRange(start, r.getStartCol(), start, r.getStartCol()), type, false) == null) {
                start--;
            }
            cut |= start >= (row ? r.getStartCol() : r.getStartRow());
            out[i] = row ? new CellRange(r.getStartRow(), start + 1, r.getEndRow(), end) : new CellRange(start + 1, r.getStartCol(), end, r.getEndCol());
        }
        return cut ? out : null;
    }

    /** 工作簿的数据模型 id（0 为工作簿本身，其中的项表按编号：20 修订记录）。 */
    default Book getModel(int id) {
        return this;
    }

    /** 编号 table 的项表（属性 (7,0,table)），键为项的编号，按加入的顺序。 */
    @SuppressWarnings("unchecked")
    default java.util.LinkedHashMap<Integer, Object> itemTable(int table) {
        Object items = getAttribute(7, 0, table);
        if (items == null) {
            items = new java.util.LinkedHashMap<Integer, Object>();
            setAttribute(7, 0, table, items);
        }
        return (java.util.LinkedHashMap<Integer, Object>) items;
    }

    /** 项表 table 中的项数。 */
    default int getCount(int table) {
        return itemTable(table).size();
    }

    /** 在项表 table 中放入编号为 key 的项 item（null 去掉）。 */
    default void setItem(int table, int key, Object item) {
        if (item == null) {
            itemTable(table).remove(key);
        } else {
            itemTable(table).put(key, item);
        }
    }

    /** 模型 model 的项表 table 中第 index 项（按加入的顺序）。 */
    default Object getItem(int model, int table, int index) {
        return new java.util.ArrayList<Object>(getModel(model).itemTable(table).values()).get(index);
    }

    default void putItem(int model, int table, int key, Object item) {
        getModel(model).setItem(table, key, item);
    }
}
