/*
 * Changes the style indices stored in a sheet, using the workbook's shared StyleTable, for six
 * kinds of operation: applying a style, clearing formats, merging flags, adjusting parts, and
 * raising or lowering indent. Each public entry point passes its bounds to RangeUtil.getRangeType
 * and dispatches on the result: 0 for a rectangle, 1 for whole columns, 2 for whole rows, 3 for
 * the whole sheet. A cell's style is found by trying its own index first, then the row default,
 * the column default and the sheet default, where -1 means unset. The loops run from the last row
 * and column backwards. Most of them cache the last source index and its result
 * (prevStyle/prevResult), so a run of cells sharing a style costs one clone and one addStyle call.
 * When an UndoableAction is given, edits are added to it before the sheet is changed.
 */
package emo.ss1.style;

import emo.commonkit.CommonUtil;
import emo.commonkit.RangeUtil;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.doors.SheetBounds;
import emo.doors.undo.UndoableAction;
import emo.ss1.CellGrid;
import emo.ss1.SheetModel;
import app.sheet.view.SheetView;
import emo.ss1.StyleTableOps;
import emo.ss1.cells.CellIterator;
import emo.ss1.edit.CellEdit;
import emo.ss1.edit.LineEdit;
import emo.ss1.edit.RangeEdit;
import emo.ss1.edit.RectEdit;
import emo.ss1.edit.StyleEdit;

import app.doc.props.SectionProps;
import engine.shape.util.ShapeHelper;
import app.core.model.AuthorInfo;
import engine.sheet.model.CellEntry;
import app.core.model.Workbook2;

/**
 * 按范围类型（矩形、整列、整行、全表）应用、清除和调整单元格样式的工具。
 */
public class RangeStyler {

    // ================================================================
    //  读取样式
    // ================================================================

    /**
     * 获取指定坐标有效格式索引对应的样式。
     * useResolvedStyles() 为真时取解析后的样式，否则按索引取样式。
     */
    public static CellStyle getCellStyle(StyleTable table, AuthorInfo sheet, int row, int col) {
        // A null table gives null before the sheet is queried. The index comes from
        // getEffectiveStyleIndex, so a cell with no style of its own still gets the style it
        // inherits.
        if (table == null) return null;
        int styleIdx = sheet.getEffectiveStyleIndex(row, col);
        if (sheet.useResolvedStyles()) {
            return table.getResolvedStyle(styleIdx);
        }
        return table.getStyle(styleIdx, true);
    }

    /** 获取指定坐标稀疏格式索引对应的样式。 */
    public static CellStyle getRawCellStyle(Workbook2 workbook, AuthorInfo sheet, int row, int col) {
        // Differs from getEffectiveCellStyle only in the sheet accessor it uses: getStyleIndex
        // reads the index stored at the cell, while getEffectiveStyleIndex is what the other
        // helpers treat as the inherited value.
        return workbook.getStyleTable().lookupStyle(sheet.getStyleIndex(row, col));
    }

    /** 获取指定坐标有效格式索引对应的样式。 */
    public static CellStyle getEffectiveCellStyle(Workbook2 workbook, AuthorInfo sheet, int row, int col) {
        return workbook.getStyleTable().lookupStyle(sheet.getEffectiveStyleIndex(row, col));
    }

    // ================================================================
    //  范围格式化 - 按范围类型分发
    // ================================================================

    /** 按范围类型分发样式应用。 */
    public static void applyStyle(Workbook2 workbook, AuthorInfo sheet, int row1, int col1, int row2, int col2, CellStyle cs, UndoableAction undo) {
        // A null style returns before dispatch, so no undo edit is added, no change is marked and
        // no refresh happens.
        if (cs == null) return;
        // Range type 0 goes to per-cell rectangle handling, 1 to whole columns col1..col2, 2 to
        // whole rows row1..row2 and 3 to the whole sheet; any other value changes nothing.
        switch (RangeUtil.getRangeType(row1, col1, row2, col2)) {
            case 0: applyRectStyle(workbook, sheet, row1, col1, row2, col2, cs, undo); break;
            case 1: applyColumnStyle(workbook, sheet, col1, col2, cs, undo); break;
            case 2: applyRowStyle(workbook, sheet, row1, row2, cs, undo); break;
            case 3: applyAllStyle(workbook, sheet, cs, undo); break;
            default: break;
        }
        // The change mark is set after the switch, so it is set for every non-null style,
        // including a range type that matched no case.
        sheet.markChanged(0x400000L);
        // Only styles flagged needsRefresh trigger a refresh of the owning document's view.
        if (cs.needsRefresh) SheetView.refresh(sheet.getOwner().getView());
    }

    /** 分发清除范围样式。 */
    public static void clearStyle(AuthorInfo sheet, int row1, int col1, int row2, int col2, UndoableAction undo) {
        // Unlike applyStyle, clearing neither marks the sheet changed nor refreshes the view; the
        // four clear helpers handle their own undo edits.
        switch (RangeUtil.getRangeType(row1, col1, row2, col2)) {
            case 0: clearRectStyle(sheet, row1, col1, row2, col2, undo); break;
            case 1: clearColumnStyle(sheet, col1, col2, undo); break;
            case 2: clearRowStyle(sheet, row1, row2, undo); break;
            case 3: clearAllStyle(sheet, undo); break;
            default: break;
        }
    }

    // ================================================================
    //  RECTANGLE: 稀疏矩阵遍历
    // ================================================================

    // 矩形范围内的格式化。
    // 1. 记录矩形 undo。
    // 2. 从右下到左上遍历，优先取稀疏值，再回落到行默认、列默认和表默认样式。
    // 3. 按有效样式合并新样式并入表，最后调整相邻边框。
    private static void applyRectStyle(Workbook2 workbook, AuthorInfo sheet, int row1, int col1, int row2, int col2, CellStyle cs, UndoableAction undo) {
        // newStyleIndex is the index of cs on its own. It is used for cells whose inheritance
        // chain is unset at every level, and it also lets cells that already hold that exact index
        // be skipped.
        StyleTable table = workbook.getStyleTable();
        int newStyleIndex = table.addStyle(cs);

        // prevStyle and prevResult cache one source index and the index it mapped to. They are not
        // reset between rows. For example, if cells (5,3) and (5,2) both resolve to 7, the first
        // clones style 7, merges cs and gets, say, 12 from addStyle; the second writes 12 without
        // cloning.
        int prevStyle = -1, prevResult = -1;
        boolean changed = false, hasBorder = false, hasRowChange = false;

        // The rectangle edit is added before any cell changes, so undo can restore the whole
        // block.
        if (undo != null) undo.addEdit(new RectEdit(sheet, row1, col1, row2, col2));

        CellGrid grid = sheet.getCellGrid();
        // A single entry object holding newStyleIndex is shared by every empty cell filled below.
        CellEntry newEntry = CommonUtil.createCellEntry(null, newStyleIndex);
        boolean[] rowChanged = null;

        // Rows run from row2 up to row1 and columns from col2 back to col1.
        for (int r = row2; r >= row1; --r) {
            hasRowChange = false;
            // getStyleIndex(r, -1) reads the row default, and getStyleIndex(-1, c) below reads the
            // column default. The row default is read once per row.
            int rowStyleIdx = sheet.getStyleIndex(r, -1);

            for (int c = col2; c >= col1; --c) {
                CellEntry entry = sheet.getCellEntry(r, c);
                int oldStyle = entry != null ? entry.getStyleIndex() : -1;

                // Inheritance order: the cell's own index, then the row default, then the column
                // default, then the sheet default. The first value that is not -1 wins.
                int effectiveOldStyle = oldStyle;
                if (effectiveOldStyle == -1) effectiveOldStyle = rowStyleIdx;
                if (effectiveOldStyle == -1) effectiveOldStyle = sheet.getStyleIndex(-1, c);
                if (effectiveOldStyle == -1) effectiveOldStyle = sheet.getSheetStyleIndex();

                // Every level is unset. An empty cell gets the shared entry, placed in the grid at
                // (r + 1, c + 1) because grid row and column 0 hold defaults. An existing entry
                // just has its index changed.
                if (effectiveOldStyle == -1) {
                    if (entry == null) {
                        grid.putEntry(r + 1, c + 1, newEntry);
                        if (cs.affectsRowHeight()) hasRowChange = true;
                    } else {
                        sheet.setStyleIndex(r, c, newStyleIndex);
                    }
                } else if (newStyleIndex != effectiveOldStyle) {
                    // On a cache hit the cached result is written only if it differs from the
                    // source. For the rightmost column, hasRowChange takes the row-height flag
                    // that was worked out when that source was first merged.
                    if (prevStyle == effectiveOldStyle) {
                        if (prevResult != effectiveOldStyle) sheet.setStyleIndex(r, c, prevResult);
                        if (c == col2) hasRowChange = hasBorder;
                    } else {
                        prevStyle = effectiveOldStyle;
                        // Cloning leaves the stored table style untouched; the merged copy is
                        // added as a separate entry.
                        CellStyle styleClone = table.getStyle(effectiveOldStyle, true);
                        if (styleClone != null) styleClone = (CellStyle) styleClone.clone();

                        if (styleClone != null) {
                            // When the old style has a condition with a non-negative index and cs
                            // allows it, the condition is copied from the stored style into the
                            // clone before cs is merged.
                            if (styleClone.hasCondition && styleClone.conditionIndex >= 0 && cs.canCopyCondition()) {
                                CellStyle conditionSource = table.getStyle(effectiveOldStyle, true);
                                styleClone.copyCondition(conditionSource);
                            }
                            styleClone.merge(cs);
                        } else {
                            // If the table has no style at that index, cs itself stands in as the
                            // merged result.
                            styleClone = cs;
                        }

                        hasBorder = styleClone.affectsRowHeight();
                        if (hasBorder) hasRowChange = true;

                        // If addStyle returns -1 and that differs from the row default, the column
                        // default or the sheet's defaultStyleIndex, the result becomes -2 instead,
                        // so the cell does not fall back to inheriting.
                        int mergedStyle = table.addStyle(styleClone);
                        if (mergedStyle == -1 && (mergedStyle != rowStyleIdx || mergedStyle != sheet.getStyleIndex(-1, c)
                                || mergedStyle != ((SheetModel) sheet).defaultStyleIndex)) {
                            mergedStyle = -2;
                        }
                        prevResult = mergedStyle;
                        // The write is skipped when the merged index equals the index the cell
                        // already resolved to.
                        if (mergedStyle != effectiveOldStyle) sheet.setStyleIndex(r, c, mergedStyle);
                    }
                }
            }

            if (changed && hasRowChange) {
                // Rows are visited in descending order, so the first row flagged sets the array
                // size to r - row1 + 1, which covers every lower row in the range.
                if (rowChanged == null) rowChanged = new boolean[(r - row1) + 1];
                rowChanged[r - row1] = true;
            }
        }

        // Borders of the cells just outside the rectangle are adjusted only after all the cells
        // inside have been written.
        adjustAdjacentBorders(sheet, table, row1, col1, row2, col2, cs, undo);

        // Row heights are recomputed from row1 to the last flagged row, and only when the sheet's
        // row heights are not locked.
        if (rowChanged != null && changed && !sheet.isRowHeightLocked()) {
            int endRow = row1 + rowChanged.length - 1;
            PageMetrics.adjustRowHeights(sheet, row1, endRow, undo);
        }
    }

    // ================================================================
    //  ALL: 遍历所有行和单元格
    // ================================================================

    // 全表格式化入口。
    private static void applyAllStyle(Workbook2 workbook, AuthorInfo sheet, CellStyle sn, UndoableAction undo) {
        // Full-sheet application has no separate logic and goes straight to applySheetStyle.
        applySheetStyle(workbook, sheet, sn, undo);
    }

    // 先合并表默认样式，再遍历格子表中的列默认项（第 0 行）、各行单元格和行默认项。
    private static void applySheetStyle(Workbook2 workbook, AuthorInfo sheet, CellStyle cs, UndoableAction undo) {
        StyleTable table = workbook.getStyleTable();
        // One undo edit covers rows 0..1048575 and columns 0..16383, the same span used elsewhere
        // in this class for the whole sheet.
        if (undo != null) undo.addEdit(new RectEdit(sheet, 0, 0, 1048575, 16383));

        boolean autoPageBreak = false;
        // Only a sheet default of 1 or more is merged with cs. Index 0 or -1 is replaced by cs's
        // own index.
        if (sheet.getSheetStyleIndex() >= 1) {
            CellStyle oldCs = table.getStyle(sheet.getSheetStyleIndex(), true);
            CellStyle newCs;
            if (oldCs != null) {
                newCs = (CellStyle) oldCs.clone();
                newCs.merge(cs);
            } else {
                newCs = cs;
            }
            sheet.setSheetStyleIndex(table.addStyle(newCs));
            // autoPageBreak records the resetLayout flag of the style that became the sheet
            // default.
            autoPageBreak = newCs.resetLayout;
        } else {
            sheet.setSheetStyleIndex(table.addStyle(cs));
            autoPageBreak = cs.resetLayout;
        }

        boolean changed = false;
        if (changed && !sheet.isRowHeightLocked() && !autoPageBreak) {
            int[] pb = PageMetrics.getMetrics(cs);
            sheet.applyMetrics(pb, undo);
        }

        // The cache starts with prevResult 0. prevStyle -1 never matches, because entries holding
        // -1 are skipped before the cache is checked.
        int prevStyle = -1, prevResult = 0;
        CellGrid grid = ((SheetModel) sheet).getCellGrid();
        // The grid's row count bounds the later loop over rows 1..foCount. Grid row 0 is scanned
        // first because it holds the column defaults.
        int foCount = grid.getRowCount();
        if (foCount >= 0) {
            // Column entries in grid row 0 start at 1; column 0 of that row is not visited here.
            for (int c = grid.getColumnCount(0); c >= 1; --c) {
                CellEntry entry = (CellEntry) grid.get(0, c);
                if (entry == null) continue;
                int oldIdx = entry.getStyleIndex();
                if (oldIdx == -1) continue;
                // A -2 entry, which blocks inheritance, takes the new sheet default index directly
                // and is not merged.
                if (oldIdx == -2) {
                    grid.putEntry(0, c, entry.withStyleIndex(sheet.getSheetStyleIndex()));
                } else if (oldIdx == prevStyle) {
                    grid.putEntry(0, c, entry.withStyleIndex(prevResult));
                } else {
                    prevStyle = oldIdx;
                    CellStyle oldCs2 = table.getStyle(oldIdx, true);
                    CellStyle newCs2;
                    if (oldCs2 != null) {
                        newCs2 = (CellStyle) oldCs2.clone();
                        newCs2.merge(cs);
                    } else {
                        newCs2 = cs;
                    }
                    // The merged result is cached, so a later column default with the same old
                    // index reuses it.
                    prevResult = table.addStyle(newCs2);
                    grid.putEntry(0, c, entry.withStyleIndex(prevResult));
                }
            }
        }

        if (foCount >= 1) {
            boolean[] rowChanged = null;
            // Grid rows run from foCount down to 1. Within each row the cells are updated first
            // and the row default entry at column 0 after.
            for (int r = foCount; r >= 1; --r) {
                boolean hasRowChange = false;
                int colCount = grid.getColumnCount(r);
                if (colCount > 0) {
                    boolean colChanged = changed;
                    for (int c = colCount; c >= 1; --c) {
                        CellEntry entry = (CellEntry) grid.get(r, c);
                        if (entry == null) continue;
                        int oldIdx = entry.getStyleIndex();
                        if (oldIdx == -1) continue;
                        if (oldIdx == -2) {
                            // Cell entries follow the same three cases as the column defaults: -2
                            // becomes the sheet default, a cache hit reuses prevResult, and
                            // otherwise the style is cloned, merged and added.
                            grid.setEntry(r, c, entry.withStyleIndex(sheet.getSheetStyleIndex()));
                        } else if (oldIdx == prevStyle) {
                            grid.setEntry(r, c, entry.withStyleIndex(prevResult));
                            colChanged = true;
                        } else {
                            prevStyle = oldIdx;
                            CellStyle oldCs2 = table.getStyle(oldIdx, true);
                            CellStyle newCs2;
                            if (oldCs2 != null) {
                                newCs2 = (CellStyle) oldCs2.clone();
                                newCs2.merge(cs);
                            } else {
                                newCs2 = cs;
                            }
                            prevResult = table.addStyle(newCs2);
                            grid.setEntry(r, c, entry.withStyleIndex(prevResult));
                            colChanged = true;
                        }
                    }

                    // 行默认项
                    CellEntry rowEntry = (CellEntry) grid.get(r, 0);
                    // These continue statements go to the next row, so a row whose default is
                    // missing, unset, -2 or a cache hit never sets hasRowChange.
                    if (rowEntry == null) continue;
                    int rowStyleIdx = rowEntry.getStyleIndex();
                    if (rowStyleIdx == -1) continue;
                    if (rowStyleIdx == -2) {
                        grid.setEntry(r, 0, rowEntry.withStyleIndex(sheet.getSheetStyleIndex()));
                        continue;
                    }
                    if (rowStyleIdx == prevStyle) {
                        grid.setEntry(r, 0, rowEntry.withStyleIndex(prevResult));
                        continue;
                    }
                    prevStyle = rowStyleIdx;
                    CellStyle oldCs2 = table.getStyle(rowStyleIdx, true);
                    CellStyle newCs2;
                    if (oldCs2 != null) {
                        newCs2 = (CellStyle) oldCs2.clone();
                        newCs2.merge(cs);
                    } else {
                        newCs2 = cs;
                    }
                    prevResult = table.addStyle(newCs2);
                    grid.setEntry(r, 0, rowEntry.withStyleIndex(prevResult));
                    // Only a row default that was freshly merged here marks its row as changed.
                    hasRowChange = true;
                }
                if (hasRowChange) {
                    // Grid row r is sheet row r - 1. The array is sized by the first (highest) row
                    // flagged, so it covers every lower row.
                    if (rowChanged == null) rowChanged = new boolean[r];
                    rowChanged[r - 1] = true;
                }
            }
            if (changed && rowChanged != null) {
                for (int i = 0; i < rowChanged.length; ++i) {
                    if (rowChanged[i] && !sheet.hasCustomRowHeight(i)) {
                        int guess = PageMetrics.computeRowHeight(sheet, i);
                        sheet.setRowHeight(i, guess, false, undo);
                    }
                }
            }
        }
    }

    // ================================================================
    //  COL: 整列遍历
    // ================================================================

    // 整列格式化。
    // 先合并列默认样式，再遍历各行在这些列上的单元格样式叠加新样式，最后调整相邻边框。
    private static void applyColumnStyle(Workbook2 workbook, AuthorInfo sheet, int col1, int col2, CellStyle cs, UndoableAction undo) {
        StyleTable table = workbook.getStyleTable();
        // As in the rectangle path, newStyleIndex is the index of cs alone. It is written as-is
        // where nothing is inherited and lets matching entries be skipped.
        int newStyleIndex = table.addStyle(cs);

        int prevStyle = -1, prevResult = -1;
        // The bound is one more than getMaxRow(). It sizes colStyles and the inner loop over c.
        int maxCol = sheet.getMaxRow() + 1;
        int sheetStyle = sheet.getSheetStyleIndex();

        int[] colStyles = new int[maxCol];
        // colStyles takes a snapshot of getStyleIndex(c, -1) for each c before any column default
        // changes, and the inner loop uses it as the fallback.
        for (int c = 0; c < maxCol; ++c) colStyles[c] = sheet.getStyleIndex(c, -1);

        // r takes each column index from col2 down to col1, and rowStyle holds that column's
        // default.
        for (int r = col2; r >= col1; --r) {
            int rowStyle = sheet.getColumnStyleIndex(r);

            // The labelled block handles an unset column default in its first branch and then uses
            // break style to skip the branch for a set column default.
            style:
            {
                if (rowStyle == -1) {
                    // With both the column default and the sheet default unset, the column takes
                    // newStyleIndex directly, after a CellEdit with row -1 records the old value.
                    if (sheetStyle == -1) {
                        if (undo != null) undo.addEdit(new CellEdit(sheet, -1, r, rowStyle));
                        sheet.setColumnStyleIndex(r, newStyleIndex);
                    } else if (newStyleIndex == sheetStyle) {
                        // 列样式未设置且表默认已等于新样式，无需写入。
                    } else if (prevStyle == sheetStyle) {
                        if (undo != null) undo.addEdit(new CellEdit(sheet, -1, r, rowStyle));
                        sheet.setColumnStyleIndex(r, prevResult);
                    } else {
                        // An unset column default inherits the sheet default, so cs is merged into
                        // a copy of the sheet style and the result becomes the column's own
                        // default.
                        prevStyle = sheetStyle;
                        CellStyle oldCs2 = table.getStyle(sheetStyle, true);
                        CellStyle newCs2;
                        if (oldCs2 != null) {
                            newCs2 = (CellStyle) oldCs2.clone();
                        } else {
                            newCs2 = null;
                        }
                        if (newCs2 != null) {
                            newCs2.merge(cs);
                        } else {
                            newCs2 = cs;
                        }
                        if (undo != null) undo.addEdit(new CellEdit(sheet, -1, r, rowStyle));
                        int resultIdx = table.addStyle(newCs2);
                        prevResult = resultIdx;
                        sheet.setColumnStyleIndex(r, resultIdx);
                    }
                    break style;
                }

                // A column default that is set follows the same cache-or-merge rule. A CellEdit is
                // always added before the column default is written.
                if (newStyleIndex == rowStyle) {
                    // 列样式已等于新样式，无需写入。
                } else if (prevStyle == rowStyle) {
                    if (undo != null) undo.addEdit(new CellEdit(sheet, -1, r, rowStyle));
                    sheet.setColumnStyleIndex(r, prevResult);
                } else {
                    prevStyle = rowStyle;
                    CellStyle oldCs2 = table.getStyle(rowStyle, true);
                    CellStyle newCs2;
                    if (oldCs2 != null) {
                        newCs2 = (CellStyle) oldCs2.clone();
                        newCs2.merge(cs);
                    } else {
                        newCs2 = cs;
                    }
                    if (undo != null) undo.addEdit(new CellEdit(sheet, -1, r, rowStyle));
                    int resultIdx = table.addStyle(newCs2);
                    prevResult = resultIdx;
                    sheet.setColumnStyleIndex(r, resultIdx);
                }
            }

            // colSource and colResult are a second cache, reset for each column and used only by
            // the cell loop. colResult starts at newStyleIndex.
            int colSource = -1, colResult = newStyleIndex;

            for (int c = maxCol - 1; c >= 0; --c) {
                // Positions where getRowSlot returns a negative value are skipped without looking
                // at the cell.
                int hasColFormat = sheet.getRowSlot(c);
                if (hasColFormat < 0) continue;

                // The cell is read as getCellEntry(c, r): c is passed where a row goes and r where
                // a column goes.
                CellEntry entry = sheet.getCellEntry(c, r);
                int rawStyleIndex = entry != null ? entry.getStyleIndex() : -1;

                int oldStyle = rawStyleIndex;
                // Without its own index, the cell falls back only to the snapshot from colStyles.
                // A cell with neither is skipped because it follows the column default already
                // updated above.
                if (oldStyle == -1) oldStyle = colStyles[c];

                if (oldStyle == -1) continue;

                if (oldStyle == newStyleIndex) continue;

                // Each write is preceded by a CellEdit holding the raw index, which may be -1, so
                // undo can restore an inheriting cell.
                if (oldStyle == colSource) {
                    if (undo != null) undo.addEdit(new CellEdit(sheet, c, r, rawStyleIndex));
                    sheet.setStyleIndex(c, r, colResult);
                } else {
                    colSource = oldStyle;
                    CellStyle oldCs2 = table.getStyle(oldStyle, true);
                    CellStyle newCs2;
                    if (oldCs2 != null) {
                        newCs2 = (CellStyle) oldCs2.clone();
                        newCs2.merge(cs);
                    } else {
                        newCs2 = cs;
                    }
                    if (undo != null) undo.addEdit(new CellEdit(sheet, c, r, rawStyleIndex));
                    int resultIdx = table.addStyle(newCs2);
                    colResult = resultIdx;
                    sheet.setStyleIndex(c, r, resultIdx);
                }
            }
        }

        // Border adjustment treats the columns as spanning rows 0..SheetBounds.MAX_ROW.
        adjustAdjacentBorders(sheet, table, 0, col1, SheetBounds.MAX_ROW, col2, cs, undo);
    }

    // ================================================================
    //  ROW: 整行遍历
    // ================================================================

    // 整行格式化。
    // 先合并行默认样式，再遍历这些行上的单元格样式叠加新样式，最后调整相邻边框。
    private static void applyRowStyle(Workbook2 workbook, AuthorInfo sheet, int row1, int row2, CellStyle sn, UndoableAction undo) {
        StyleTable table = workbook.getStyleTable();
        // newStyleIndex is cs's own index. It is written as a row default when nothing is
        // inherited and lets matching cells be skipped.
        int newStyleIndex = table.addStyle(sn);

        int prevStyle = -1, prevResult = -1;

        if (undo != null) {
            // Two edits are recorded: a line edit for the row defaults and a rectangle edit for
            // the cells in those rows up to getColumnLimit() - 1.
            undo.addEdit(new LineEdit(sheet, row1, row2, true));
            undo.addEdit(new RectEdit(sheet, row1, 0, row2, sheet.getColumnLimit() - 1));
        }

        boolean trackRowHeight = false;
        boolean hasBorder = false;
        if (trackRowHeight) hasBorder = sn.affectsRowHeight();

        boolean[] changedRows = null;

        // 是否存在已设置样式的列
        boolean isDataCell = false;
        // isDataCell becomes true when any column up to getCellCount(-1) has a default of 1 or
        // more. A row default then has to be written even where it would match the sheet default,
        // because the row default comes before the column default in the lookup chain.
        int colCountForRow = sheet.getCellCount(-1);
        for (int col = colCountForRow - 1; col >= 0; --col) {
            if (sheet.getColumnStyleIndex(col) >= 1) {
                isDataCell = true;
                break;
            }
        }

        int sheetStyle = sheet.getSheetStyleIndex();

        // r runs from row2 down to row1; the condition decrements before the body.
        for (int r = row2 + 1; r-- > row1; ) {
            int rowStyle = sheet.getRowStyleIndex(r);

            if (rowStyle == -1) {
                if (sheetStyle == -1) {
                    if (newStyleIndex != sheetStyle || isDataCell) {
                        sheet.setRowStyleIndex(r, newStyleIndex);
                    }
                } else if (newStyleIndex == sheetStyle) {
                    if (isDataCell) {
                        sheet.setRowStyleIndex(r, newStyleIndex);
                    }
                } else if (prevStyle == sheetStyle) {
                    // A cache hit on the sheet default reuses the row default that the previous
                    // merge of the sheet style produced.
                    sheet.setRowStyleIndex(r, prevResult);
                } else {
                    prevStyle = sheetStyle;
                    CellStyle oldCs2 = table.getStyle(sheetStyle, true);
                    CellStyle newCs2;
                    if (oldCs2 != null) {
                        newCs2 = (CellStyle) oldCs2.clone();
                    } else {
                        newCs2 = null;
                    }
                    if (newCs2 != null) {
                        newCs2.merge(sn);
                    } else {
                        newCs2 = sn;
                    }
                    int resultIdx = table.addStyle(newCs2);
                    prevResult = resultIdx;
                    sheet.setRowStyleIndex(r, resultIdx);
                }
            } else if (newStyleIndex == rowStyle) {
                // 行样式已等于新样式，无需写入。
            } else if (prevStyle == rowStyle) {
                sheet.setRowStyleIndex(r, prevResult);
            } else {
                prevStyle = rowStyle;
                CellStyle oldCs2 = table.getStyle(rowStyle, true);
                CellStyle newCs2;
                if (oldCs2 != null) {
                    newCs2 = (CellStyle) oldCs2.clone();
                    newCs2.merge(sn);
                } else {
                    newCs2 = sn;
                }
                int resultIdx = table.addStyle(newCs2);
                prevResult = resultIdx;
                sheet.setRowStyleIndex(r, resultIdx);
            }

            boolean rowHasFormat = hasBorder;

            int colCountOfRow = sheet.getCellCount(r);
            // The cell scan goes up to the larger of the number of column defaults and the row's
            // own cell count, so cells that inherit a column default are reached too.
            int lastColIdx = Math.max(colCountForRow, colCountOfRow) - 1;

            for (int col = lastColIdx; col >= 0; --col) {
                int cellStyle = sheet.getStyleIndex(r, col);
                // A cell with no index of its own is skipped when the row had a default before
                // this call, because it inherits the row default updated above.
                if (cellStyle == -1 && rowStyle != -1) continue;
                // Otherwise the column default is merged and the result is written into the cell
                // itself, so this row keeps its change over the column's style.
                if (cellStyle == -1) cellStyle = sheet.getColumnStyleIndex(col);
                if (cellStyle == -1) continue;
                // Cells already holding newStyleIndex need no write. prevStyle and prevResult are
                // shared with the row default loop above.
                if (cellStyle == newStyleIndex) continue;

                if (prevStyle == cellStyle) {
                    sheet.setStyleIndex(r, col, prevResult);
                } else {
                    prevStyle = cellStyle;
                    CellStyle oldCs2 = table.getStyle(cellStyle, true);
                    CellStyle newCs2;
                    if (oldCs2 != null) {
                        newCs2 = (CellStyle) oldCs2.clone();
                        newCs2.merge(sn);
                        if (trackRowHeight && !rowHasFormat) {
                            rowHasFormat = newCs2.affectsRowHeight();
                        }
                    } else {
                        newCs2 = sn;
                    }
                    int resultIdx = table.addStyle(newCs2);
                    prevResult = resultIdx;
                    sheet.setStyleIndex(r, col, resultIdx);
                }
            }

            if (trackRowHeight && rowHasFormat) {
                if (changedRows == null) changedRows = new boolean[(r - row1) + 1];
                changedRows[r - row1] = true;
                if (!sheet.hasCustomRowHeight(r)) {
                    int guess = PageMetrics.computeRowHeight(sheet, r);
                    sheet.setRowHeight(r, guess, false, undo);
                }
            }
        }

        // The rows are treated as spanning columns 0..SheetBounds.MAX_COLUMN when neighbouring
        // borders are adjusted.
        adjustAdjacentBorders(sheet, table, row1, 0, row2, SheetBounds.MAX_COLUMN, sn, undo);
    }

    // ================================================================
    //  单个单元格
    // ================================================================

    // 对单个单元格应用样式。
    public static void applyCellStyle(Workbook2 workbook, AuthorInfo sheet, int row, int startRow, CellStyle cs, boolean needSelectionEvent, UndoableAction undo) {
        // Passes 0 as rowStyleOverride; applyCellStyleImpl never reads that parameter.
        applyCellStyleImpl(workbook, sheet, row, startRow, cs, needSelectionEvent, undo, 0);
    }

    // needSelectionEvent 为真时直接写入新样式，否则与该格有效样式合并后写入。
    public static void applyCellStyleImpl(Workbook2 workbook, AuthorInfo sheet, int row, int startRow, CellStyle cs, boolean needSelectionEvent, UndoableAction undo, int rowStyleOverride) {
        // row and startRow are used as the cell's row and column throughout; a null style returns
        // before any undo edit.
        if (cs == null) return;

        if (undo != null) undo.addEdit(new RectEdit(sheet, row, startRow, row, startRow));

        StyleTable table = workbook.getStyleTable();
        int newStyleIndex = table.addStyle(cs);

        // When needSelectionEvent is true the cell takes cs's index outright. Otherwise cs is
        // merged into a copy of the cell's effective style, so inherited settings not set in cs
        // carry over.
        if (needSelectionEvent) {
            sheet.setStyleIndex(row, startRow, newStyleIndex);
        } else {
            CellStyle oldCs = getEffectiveCellStyle(workbook, sheet, row, startRow);
            CellStyle newCs;
            if (oldCs != null) {
                newCs = (CellStyle) oldCs.clone();
                newCs.merge(cs);
            } else {
                newCs = cs;
            }
            sheet.setStyleIndex(row, startRow, table.addStyle(newCs));
        }
    }

    // 对单行调用整行格式化。
    public static void applySingleRowStyle(Workbook2 workbook, AuthorInfo sheet, int row, CellStyle cs, UndoableAction undo) {
        // Treats one row as a whole-row range from row to row, including its undo edits and
        // neighbour border adjustment.
        applyRowStyle(workbook, sheet, row, row, cs, undo);
    }

    // ================================================================
    //  清除格式
    // ================================================================

    // 矩形删格式
    // 遍历矩形，将有效样式索引不小于 1 的格子的稀疏格式设为 -2，并刷新格子中的对象。
    static void clearRectStyle(AuthorInfo sheet, int row1, int col1, int row2, int col2, UndoableAction undo) {
        // A RangeEdit, not a RectEdit, is recorded for the rectangle before any cell changes.
        if (undo != null) undo.addEdit(new RangeEdit(sheet, row1, col1, row2, col2));

        StyleTable table = ((SheetModel) sheet).workbook.getStyleTable();
        CellStyle blankCs = new CellStyle(sheet);
        blankCs.resetStyle = true;
        blankCs.resetLayout = true;
        table.addStyle(blankCs);

        // The sheet default is read once before the loops and is the last fallback in the chain.
        int sheetStyle = sheet.getSheetStyleIndex();
        for (int r = row2; r >= row1; --r) {
            int rowFormatIndex = sheet.getRowStyleIndex(r);

            for (int c = col2; c >= col1; --c) {
                // An unset cell resolves through the row default, the column default and then the
                // sheet default. The assignment inside the condition copies the row default into
                // oldIdx.
                int oldIdx = sheet.getStyleIndex(r, c);
                if (oldIdx == -1) {
                    if ((oldIdx = rowFormatIndex) == -1) oldIdx = sheet.getColumnStyleIndex(c);
                    if (oldIdx == -1) oldIdx = sheetStyle;
                }

                // Only resolved indices of 1 or more become -2. For example, a cell with no index
                // of its own in a row whose default is 5 resolves to 5 and gets -2, so it no
                // longer inherits style 5.
                if (oldIdx >= 1) {
                    sheet.setStyleIndex(r, c, -2);
                }

                // A SectionProps value is replaced by a clone built against a new ChartDocument
                // and passed through ShapeHelper.prepareForClear. This happens whether or not the
                // style changed.
                Object o = sheet.getCellValue(r, c);
                if (o instanceof SectionProps) {
                    SectionProps sp = (SectionProps) o;
                    ChartDocument chart = new ChartDocument(sheet.getDocument().getWindow());
                    SectionProps spNew = (SectionProps) sp.clone(chart, -1, chart, -1, 0);
                    ShapeHelper.prepareForClear(sheet, spNew);
                    sheet.setCellValue(r, c, spNew);
                }
            }
        }
    }

    static void clearAllStyle(AuthorInfo sheet, UndoableAction undo) {
        if (undo != null) {
            // clearSheetDefault runs first, so the later helpers fall back to a sheet default of
            // -1 and reset only defaults explicitly set to 1 or more.
            clearSheetDefault(sheet, undo);
            // The row range 0..1048575 goes into clearRowDefaults' parameters named col1 and col2,
            // which that method walks as row indices.
            clearRowDefaults(sheet, 0, 1048575, undo);
            clearColumnStyle(sheet, 0, 16383, undo);
            // Only the undo path calls finish() after all three steps are recorded.
            undo.finish();
        } else {
            // 先清除表默认样式和行默认样式，再删除整列范围内的列默认和单元格格式。
            clearSheetDefault(sheet, null);
            clearRowDefaults(sheet, 0, 1048575, null);
            clearColumnStyle(sheet, 0, 16383, null);
        }
    }

    // 将范围内有效列样式不小于 1 的列默认样式设为 -2。
    public static void clearColumnDefaults(AuthorInfo sheet, int row1, int row2, UndoableAction undo) {
        // The loop variable walks column indices from row1 to row2 as given. An unset column
        // default counts as the sheet default, and a result of 1 or more is replaced by -2 after a
        // LineEdit with false is added.
        int sheetStyle = sheet.getSheetStyleIndex();
        int rowStyle;
        for (int r = row1; r <= row2; ++r) {
            if ((rowStyle = sheet.getColumnStyleIndex(r)) == -1) rowStyle = sheetStyle;
            if (rowStyle >= 1) {
                if (undo != null) undo.addEdit(new LineEdit(sheet, r, r, false));
                sheet.setColumnStyleIndex(r, -2);
            }
        }
    }

    // 删除列格式：先写列默认样式为 -2，再删除整列范围内所有单元格格式；
    // 整表列范围时同时清除表默认样式。
    static void clearColumnStyle(AuthorInfo sheet, int col1, int col2, UndoableAction undo) {
        // Column defaults are cleared before the cells, so clearRectStyle's fallback sees -2 for
        // these columns when it resolves unset cells.
        clearColumnDefaults(sheet, col1, col2, undo);
        // The cell pass covers rows 0 through getMaxRow() - 1 and is skipped when that is
        // negative.
        int maxRowExcl = sheet.getMaxRow() - 1;
        if (maxRowExcl >= 0) {
            clearRectStyle(sheet, 0, col1, maxRowExcl, col2, undo);
        }
        // Only a span of exactly columns 0..16383 also resets the sheet default to -1.
        if (col1 == 0 && col2 == 16383 && sheet.getSheetStyleIndex() != -1) {
            sheet.setSheetStyleIndex(-1);
        }
    }

    // 将范围内有效行样式不小于 1 的行默认样式设为 -2。
    public static void clearRowDefaults(AuthorInfo sheet, int col1, int col2, UndoableAction undo) {
        // Mirrors clearColumnDefaults for rows: each index from col1 to col2 is used as a row
        // index, an unset row default counts as the sheet default, and values of 1 or more become
        // -2 after a LineEdit with true.
        int sheetStyle = sheet.getSheetStyleIndex();
        int colStyle;
        for (int c = col1; c <= col2; ++c) {
            if ((colStyle = sheet.getRowStyleIndex(c)) == -1) colStyle = sheetStyle;
            if (colStyle >= 1) {
                if (undo != null) undo.addEdit(new LineEdit(sheet, c, c, true));
                sheet.setRowStyleIndex(c, -2);
            }
        }
    }

    // 删除整行格式
    // 1. 将有效行样式不小于 1 的行默认样式设为 -2。
    // 2. 遍历该行单元格，将有效样式不小于 1 的格子设为 -2，并刷新格子中的对象。
    static void clearRowStyle(AuthorInfo sheet, int row1, int row2, UndoableAction undo) {
        if (undo != null) {
            // Edits for the row defaults and for every cell in columns 0..16383 of those rows are
            // added before any change.
            undo.addEdit(new LineEdit(sheet, row1, row2, true));
            undo.addEdit(new RangeEdit(sheet, row1, 0, row2, 16383));
        }
        StyleTable table = ((SheetModel) sheet).workbook.getStyleTable();

        CellStyle blankCs = new CellStyle(sheet);
        blankCs.resetStyle = true;
        blankCs.resetLayout = true;

        int sheetStyle = sheet.getSheetStyleIndex();
        int rowFormatIndex;

        for (int r = row2; r >= row1; --r) {
            // An unset row default counts as the sheet default, so a row that merely inherits a
            // sheet style of 1 or more also gets -2.
            if ((rowFormatIndex = sheet.getRowStyleIndex(r)) == -1) rowFormatIndex = sheetStyle;
            if (rowFormatIndex >= 1) {
                sheet.setRowStyleIndex(r, -2);
            }

            // Columns run from getLastColumn(r, r) down to 0, with both ends included.
            int colCount = sheet.getLastColumn(r, r);
            for (int c = colCount; c >= 0; --c) {
                int oldIdx = sheet.getStyleIndex(r, c);
                // An unset cell falls back only to the column default. The row default has just
                // been dealt with, and the sheet default is not consulted here.
                if (oldIdx == -1) oldIdx = sheet.getColumnStyleIndex(c);
                if (oldIdx >= 1) {
                    sheet.setStyleIndex(r, c, -2);
                }

                Object o = sheet.getCellValue(r, c);
                // Cell objects are rebuilt with prepareForClear exactly as in clearRectStyle,
                // whether or not the cell's style changed.
                if (o != null && o instanceof SectionProps) {
                    SectionProps sp = (SectionProps) o;
                    ChartDocument chart = new ChartDocument(sheet.getDocument().getWindow());
                    SectionProps spNew = (SectionProps) sp.clone(chart, -1, chart, -1, 0);
                    ShapeHelper.prepareForClear(sheet, spNew);
                    sheet.setCellValue(r, c, spNew);
                }
            }
        }
    }

    private static void clearSheetDefault(AuthorInfo sheet, UndoableAction undo) {
        int sheetStyle = sheet.getSheetStyleIndex();
        // An unset sheet default returns without an undo edit. Otherwise a StyleEdit holding the
        // old index is added before the reset.
        if (sheetStyle == -1) return;
        if (undo != null) undo.addEdit(new StyleEdit(sheet, sheetStyle));
        sheet.setSheetStyleIndex(-1);
    }

    // ================================================================
    //  相邻边框调整
    // ================================================================

    // 新样式带有某一方向的边框且对应标志位置位时，调整范围外相邻一行或一列的边框；
    // 整行或整列范围时同时调整相邻行、列的默认样式。
    private static void adjustAdjacentBorders(AuthorInfo sheet, StyleTable table, int row1, int col1, int row2, int col2, CellStyle cs, UndoableAction undo) {
        // Each of the four sides is handled only when cs sets that border, the matching bit of
        // borderMask is on and a neighbouring row or column exists.
        if (cs == null) return;

        // frozen is the border key of cs and is passed to compareBorders against each neighbour's
        // border.
        int frozen = ((StyleTableOps) table).getBorderKey(cs);

        // The range type is recomputed from the bounds given, so callers pass 0..MAX_ROW or
        // 0..MAX_COLUMN to reach the column or row branches.
        int range = RangeUtil.getRangeType(row1, col1, row2, col2);

        // Top side: needs topBorder, mask bit 0x1 and row1 > 0 so that row row1 - 1 exists.
        if (cs.topBorder && (cs.borderMask & 0x1) != 0 && row1 > 0) {
            int newCol2 = col2;
            // For whole rows, the default of the row above (or the sheet default if unset) is also
            // rewritten when compareBorders returns 0. The cell scan then runs across that row up
            // to getLastColumn.
            if (range == 2) {
                int oldRowIdx = sheet.getRowStyleIndex(row1 - 1);
                if (oldRowIdx == -1) oldRowIdx = sheet.getSheetStyleIndex();
                int oldRowBorder = ((StyleTableOps) table).getBorderIndex(oldRowIdx, true);
                if (oldRowBorder != -1) {
                    if (((StyleTableOps) table).compareBorders(oldRowBorder, frozen, 55, 52) == 0) {
                        int srcIdx = ((StyleTableOps) table).getBorderEdge(oldRowBorder, 55);
                        // replaceBorder yields a style index from the neighbour's old index and
                        // the border edge picked by getBorderEdge. It becomes the row default
                        // after a LineEdit for that row.
                        srcIdx = ((StyleTableOps) table).replaceBorder(oldRowIdx, srcIdx);
                        if (undo != null) undo.addEdit(new LineEdit(sheet, row1 - 1, row1 - 1, true));
                        sheet.setRowStyleIndex(row1 - 1, srcIdx);
                    }
                }
                newCol2 = sheet.getLastColumn(row1 - 1, row1 - 1);
            }
            // The undo edit covers exactly the neighbour cells scanned below.
            if (undo != null) undo.addEdit(new RectEdit(sheet, row1 - 1, col1, row1 - 1, newCol2));
            // Each neighbour cell is checked through its effective index. A getBorderIndex result
            // of -1 means there is nothing to compare, and only a compareBorders result of 0 leads
            // to a rewrite.
            for (int c = col1; c <= newCol2; ++c) {
                int oldIdx = sheet.getEffectiveStyleIndex(row1 - 1, c);
                int oldFrozen = ((StyleTableOps) table).getBorderIndex(oldIdx, true);
                if (oldFrozen != -1) {
                    if (((StyleTableOps) table).compareBorders(oldFrozen, frozen, 55, 52) == 0) {
                        int srcIdx = ((StyleTableOps) table).getBorderEdge(oldFrozen, 55);
                        sheet.setStyleIndex(row1 - 1, c, ((StyleTableOps) table).replaceBorder(oldIdx, srcIdx));
                    }
                }
            }
        }

        // Left side: needs leftBorder, mask bit 0x4 and col1 > 0. The two numeric arguments to
        // compareBorders and the edge passed to getBorderEdge differ from the top side.
        if (cs.leftBorder && (cs.borderMask & 0x4) != 0 && col1 > 0) {
            int newRow2 = row2;
            // For whole columns, the default of the column to the left (or the sheet default) is
            // rewritten, and the scan extends down to getLastRow of that column.
            if (range == 1) {
                int oldColIdx = sheet.getColumnStyleIndex(col1 - 1);
                if (oldColIdx == -1) oldColIdx = sheet.getSheetStyleIndex();
                int oldColBorder = ((StyleTableOps) table).getBorderIndex(oldColIdx, true);
                if (oldColBorder != -1) {
                    if (((StyleTableOps) table).compareBorders(oldColBorder, frozen, 54, 53) == 0) {
                        int srcIdx = ((StyleTableOps) table).getBorderEdge(oldColBorder, 54);
                        srcIdx = ((StyleTableOps) table).replaceBorder(oldColIdx, srcIdx);
                        if (undo != null) undo.addEdit(new LineEdit(sheet, col1 - 1, col1 - 1, false));
                        sheet.setColumnStyleIndex(col1 - 1, srcIdx);
                    }
                }
                newRow2 = sheet.getLastRow(col1 - 1, col1 - 1);
            }
            if (undo != null) undo.addEdit(new RectEdit(sheet, row1, col1 - 1, newRow2, col1 - 1));
            for (int r = row1; r <= newRow2; ++r) {
                int oldIdx = sheet.getEffectiveStyleIndex(r, col1 - 1);
                int oldFrozen = ((StyleTableOps) table).getBorderIndex(oldIdx, true);
                if (oldFrozen != -1) {
                    if (((StyleTableOps) table).compareBorders(oldFrozen, frozen, 54, 53) == 0) {
                        int srcIdx = ((StyleTableOps) table).getBorderEdge(oldFrozen, 54);
                        sheet.setStyleIndex(r, col1 - 1, ((StyleTableOps) table).replaceBorder(oldIdx, srcIdx));
                    }
                }
            }
        }

        // Right side: needs rightBorder, mask bit 0x8 and col2 < 16383. It uses the left side's
        // pair of numbers in swapped order.
        if (cs.rightBorder && (cs.borderMask & 0x8) != 0 && col2 < 16383) {
            int newRow2 = row2;
            if (range == 1) {
                int oldColIdx = sheet.getColumnStyleIndex(col2 + 1);
                if (oldColIdx == -1) oldColIdx = sheet.getSheetStyleIndex();
                int oldColBorder = ((StyleTableOps) table).getBorderIndex(oldColIdx, true);
                if (oldColBorder != -1) {
                    if (((StyleTableOps) table).compareBorders(oldColBorder, frozen, 53, 54) == 0) {
                        int srcIdx = ((StyleTableOps) table).getBorderEdge(oldColBorder, 53);
                        srcIdx = ((StyleTableOps) table).replaceBorder(oldColIdx, srcIdx);
                        if (undo != null) undo.addEdit(new LineEdit(sheet, col2 + 1, col2 + 1, false));
                        sheet.setColumnStyleIndex(col2 + 1, srcIdx);
                    }
                }
                newRow2 = sheet.getLastRow(col2 + 1, col2 + 1);
            }
            // This side records a RangeEdit with two extra true flags instead of a RectEdit for
            // the neighbour column strip.
            if (undo != null) undo.addEdit(new RangeEdit(sheet, row1, col2 + 1, newRow2, col2 + 1, true, true));
            for (int r = row1; r <= newRow2; ++r) {
                int oldIdx = sheet.getEffectiveStyleIndex(r, col2 + 1);
                int oldFrozen = ((StyleTableOps) table).getBorderIndex(oldIdx, true);
                if (oldFrozen != -1) {
                    if (((StyleTableOps) table).compareBorders(oldFrozen, frozen, 53, 54) == 0) {
                        int srcIdx = ((StyleTableOps) table).getBorderEdge(oldFrozen, 53);
                        sheet.setStyleIndex(r, col2 + 1, ((StyleTableOps) table).replaceBorder(oldIdx, srcIdx));
                    }
                }
            }
        }

        // Bottom side: needs bottomBorder, mask bit 0x2 and row2 < 1048575. It uses the top side's
        // pair of numbers in swapped order.
        if (cs.bottomBorder && (cs.borderMask & 0x2) != 0 && row2 < 1048575) {
            int newCol2 = col2;
            if (range == 2) {
                int oldRowIdx = sheet.getRowStyleIndex(row2 + 1);
                if (oldRowIdx == -1) oldRowIdx = sheet.getSheetStyleIndex();
                int oldRowBorder = ((StyleTableOps) table).getBorderIndex(oldRowIdx, true);
                if (oldRowBorder != -1) {
                    if (((StyleTableOps) table).compareBorders(oldRowBorder, frozen, 52, 55) == 0) {
                        int srcIdx = ((StyleTableOps) table).getBorderEdge(oldRowBorder, 52);
                        srcIdx = ((StyleTableOps) table).replaceBorder(oldRowIdx, srcIdx);
                        if (undo != null) undo.addEdit(new LineEdit(sheet, row2 + 1, row2 + 1, true));
                        sheet.setRowStyleIndex(row2 + 1, srcIdx);
                    }
                }
                newCol2 = sheet.getLastColumn(row2 + 1, row2 + 1);
            }
            if (undo != null) undo.addEdit(new RectEdit(sheet, row2 + 1, col1, row2 + 1, newCol2));
            for (int c = col1; c <= newCol2; ++c) {
                int oldIdx = sheet.getEffectiveStyleIndex(row2 + 1, c);
                int oldFrozen = ((StyleTableOps) table).getBorderIndex(oldIdx, true);
                if (oldFrozen != -1) {
                    if (((StyleTableOps) table).compareBorders(oldFrozen, frozen, 52, 55) == 0) {
                        int srcIdx = ((StyleTableOps) table).getBorderEdge(oldFrozen, 52);
                        sheet.setStyleIndex(row2 + 1, c, ((StyleTableOps) table).replaceBorder(oldIdx, srcIdx));
                    }
                }
            }
        }
    }

    // ================================================================
    //  标志合并
    // ================================================================

    public static void applyFlags(AuthorInfo sheet, int frozen, short mergedFO, int numRows, int rowAdv, int numCols, int colAdv, UndoableAction undo) {
        // The public form always passes false for preservePageBreak.
        applyFlagsImpl(sheet, frozen, mergedFO, numRows, rowAdv, numCols, colAdv, false, undo);
    }

    // 按范围类型分发；矩形跨度达到 10000 列时走整行处理的版本。
    public static void applyFlagsImpl(AuthorInfo sheet, int frozen, short mergedFO, int numRows, int rowAdv, int numCols, int colAdv, boolean preservePageBreak, UndoableAction undo) {
        // A zero flag set returns immediately without an undo edit.
        if (mergedFO == 0) return;
        if (mergedFO == 0) return;

        // numRows, rowAdv, numCols and colAdv are passed in the order row1, col1, row2, col2. The
        // column ranges go on as rowAdv..colAdv and the row ranges as numRows..numCols.
        switch (RangeUtil.getRangeType(numRows, rowAdv, numCols, colAdv)) {
            case 0:
                // A rectangle is handled as wide when col2 - col1 is at least 10000. Columns
                // 0..9999 give 9999 and use the per-cell path; 0..10000 gives 10000 and takes the
                // wide path.
                if (colAdv - rowAdv >= 10000) {
                    applyFlagsWideRect(sheet, frozen, mergedFO, numRows, rowAdv, numCols, colAdv, preservePageBreak, undo);
                } else {
                    applyFlagsRect(sheet, frozen, mergedFO, numRows, rowAdv, numCols, colAdv, preservePageBreak, undo);
                }
                break;
            case 1:
                applyFlagsColumns(sheet, frozen, mergedFO, rowAdv, colAdv, preservePageBreak, undo);
                break;
            case 2:
                applyFlagsRows(sheet, frozen, mergedFO, numRows, numCols, preservePageBreak, undo);
                break;
            case 3:
                applyFlagsAll(sheet, frozen, mergedFO, preservePageBreak, undo);
                break;
            default:
                break;
        }
    }

    // 列跨度较大的矩形。
    // 1. 先把范围左右两侧缺少格式的格子写成继承到的样式。
    // 2. 再对这些行的行默认样式和单元格样式合并标志，
    //    与行、列、表默认样式相同的结果写为 -1。
    private static void applyFlagsWideRect(AuthorInfo sheet, int r, short fo, int row1, int col1, int row2, int col2, boolean forceResetPageBreakFlag, UndoableAction undo) {
        // The edit spans every column of the rows, because the row defaults and cells outside
        // col1..col2 may be written too.
        if (undo != null) undo.addEdit(new RectEdit(sheet, row1, 0, row2, 16383));

        // The cells to the right, then to the left, of the range are first pinned to the style
        // they inherit. That way merging flags into the row default below does not change how they
        // look.
        fillInheritedStyles(sheet, row1, col2 + 1, row2, 16383);
        fillInheritedStyles(sheet, row1, 0, row2, col1 - 1);

        // Column defaults for the whole sheet. maxCol is 0 when no column default is set, so every
        // column lookup below returns -1.
        int[] colStyles = collectColumnStyles(sheet, 0, 16383);
        int maxCol = colStyles != null ? colStyles.length : 0;
        int rowStyle;

        int idx = -1, cellResult = -1;

        StyleTableOps stx = (StyleTableOps) ((SheetModel) sheet).workbook.getStyleTable();
        int sheetStyle = sheet.getSheetStyleIndex();

        int rowIndex;

        // col walks rows from row2 down to row1 and row walks columns. An unset row default is
        // merged as the sheet default, and a merged result equal to the sheet default is stored as
        // -1.
        for (int col = row2; col >= row1; --col) {
            rowStyle = sheet.getRowStyleIndex(col);
            if (rowStyle == -1) rowStyle = sheetStyle;
            rowStyle = stx.mergeFlags(rowStyle, r, fo, forceResetPageBreakFlag);

            if ((rowIndex = rowStyle) == sheetStyle) rowIndex = -1;
            sheet.setRowStyleIndex(col, rowIndex);

            // The cell scan reaches at least maxCol columns, so cells that inherit a column
            // default are visited even when the row is shorter.
            int cols = sheet.getCellCount(col);
            if (cols < maxCol) cols = maxCol;

            for (int row = Math.min(col2, cols - 1); row >= col1; --row) {
                int resultIdx = sheet.getStyleIndex(col, row);
                if (resultIdx == -1) {
                    // An unset cell falls back only to its column default. A cell with neither is
                    // skipped because it follows the merged row default.
                    resultIdx = row < maxCol ? colStyles[row] : -1;
                    if (resultIdx == -1) continue;
                }

                // idx and cellResult cache the last source index across all rows, so repeated
                // styles call mergeFlags once.
                if (idx != resultIdx) {
                    idx = resultIdx;
                    cellResult = stx.mergeFlags(resultIdx, r, fo, forceResetPageBreakFlag);
                }

                // storeCellStyle turns a result equal to the row's new default (or the column or
                // sheet default when that is unset) into -1.
                storeCellStyle(sheet, col, row, cellResult, rowIndex, row < maxCol ? colStyles[row] : -1, sheetStyle);
            }
        }
    }

    // 把范围内没有格式的格子写成继承到的行默认、列默认或表默认样式。
    private static void fillInheritedStyles(AuthorInfo sheet, int row1, int col1, int row2, int col2) {
        // An empty span, such as col1 = 0 giving col2 = -1 on the left side, does nothing.
        if (col2 < col1) return;

        int sheetStyle = sheet.getSheetStyleIndex();
        // When the sheet has no default, the book's default index is used as the last fallback.
        if (sheetStyle == -1) sheetStyle = sheet.getBook().getDefaultStyleIndex();

        int rowStyle;
        for (int col = col2; col >= col1; --col) {
            // For each column, rowStyle is the column default or the fallback. For each row, the
            // row default takes precedence if set. For example, row default 4 and column default 9
            // give 4; row unset and column unset give the sheet or book default.
            if ((rowStyle = sheet.getColumnStyleIndex(col)) == -1) rowStyle = sheetStyle;

            for (int row = row2; row >= row1; --row) {
                int colStyle = sheet.getRowStyleIndex(row);

                CellEntry entry = sheet.getCellEntry(row, col);
                // Only missing entries and entries with index -1 are written; cells with their own
                // index keep it.
                if (entry == null || entry.getStyleIndex() == -1) {
                    sheet.setStyleIndex(row, col, colStyle != -1 ? colStyle : rowStyle);
                }
            }
        }
    }

    // 矩形范围：逐格合并标志并写回。
    private static void applyFlagsRect(AuthorInfo sheet, int r, short fo, int row1, int col1, int row2, int col2, boolean forceResetPageBreakFlag, UndoableAction undo) {
        if (undo != null) undo.addEdit(new RectEdit(sheet, row1, col1, row2, col2));

        // The array is indexed by absolute column, and columns at or beyond its length have no
        // default.
        int[] rowIndices = collectColumnStyles(sheet, col1, col2);
        int maxCol = rowIndices != null ? rowIndices.length : 0;
        StyleTableOps stx = (StyleTableOps) ((SheetModel) sheet).workbook.getStyleTable();

        int idx = -1;
        // The cache starts with the merge of index -1, so cells whose whole chain is -1 reuse this
        // result without another mergeFlags call.
        int rowIndex = stx.mergeFlags(idx, r, fo, forceResetPageBreakFlag);
        int sheetStyle = sheet.getSheetStyleIndex();

        for (int row = row2; row >= row1; --row) {
            int rowRowStyle = sheet.getRowStyleIndex(row);
            for (int col = col2; col >= col1; --col) {
                int styleIdx = sheet.getStyleIndex(row, col);
                // Unset cells resolve through the row default, the column default and the sheet
                // default, the same order as applyRectStyle.
                if (styleIdx == -1) {
                    styleIdx = rowRowStyle;
                    if (styleIdx == -1) styleIdx = col < maxCol ? rowIndices[col] : -1;
                    if (styleIdx == -1) styleIdx = sheetStyle;
                }

                if (idx != styleIdx) {
                    idx = styleIdx;
                    rowIndex = stx.mergeFlags(styleIdx, r, fo, forceResetPageBreakFlag);
                }
                // The row default passed is the one read from the sheet, which this method never
                // changes. A result equal to the source the cell inherits from is stored as -1.
                storeCellStyle(sheet, row, col, rowIndex, rowRowStyle, col < maxCol ? rowIndices[col] : -1, sheetStyle);
            }
        }
    }

    // 整行范围：先合并行默认样式，与表默认相同时写 -1；
    // 再处理行内单元格，行默认已写入时跳过没有稀疏格式的格子。
    private static void applyFlagsRows(AuthorInfo sheet, int r, short fo, int row1, int row2, boolean forceResetPageBreakFlag, UndoableAction undo) {
        if (undo != null) undo.addEdit(new RectEdit(sheet, row1, 0, row2, 16383));

        int[] rowIndices = collectColumnStyles(sheet, 0, 16383);
        int maxCol = rowIndices != null ? rowIndices.length : 0;

        int idx = -1;
        int rowIndex, cellResult = -1;
        int colStyle;

        StyleTableOps stx = (StyleTableOps) ((SheetModel) sheet).workbook.getStyleTable();
        int sheetStyle = sheet.getSheetStyleIndex();

        for (int row = row2; row >= row1; --row) {
            colStyle = sheet.getRowStyleIndex(row);

            // The row default is merged as stored, -1 included, and a result equal to the sheet
            // default becomes -1 before it is written.
            rowIndex = stx.mergeFlags(colStyle, r, fo, forceResetPageBreakFlag);
            if (rowIndex == sheetStyle) {
                rowIndex = -1;
            }
            sheet.setRowStyleIndex(row, rowIndex);

            int cols = sheet.getCellCount(row);
            // The scan is widened to the column-default span only when the row has no default of
            // its own. Otherwise unset cells are skipped below anyway.
            if (rowIndex == -1 && cols < maxCol) cols = maxCol;

            for (int col = cols - 1; col >= 0; --col) {
                int resultIdx = sheet.getStyleIndex(row, col);
                if (resultIdx == -1) {
                    // With a row default now set, unset cells inherit the merged row default and
                    // are left as they are.
                    if (rowIndex != -1) continue;
                    resultIdx = col < maxCol ? rowIndices[col] : -1;
                    // Without a row default, an unset cell resolves through the column default and
                    // then the sheet default.
                    if (resultIdx == -1) resultIdx = sheetStyle;
                }

                if (idx != resultIdx) {
                    idx = resultIdx;
                    cellResult = stx.mergeFlags(resultIdx, r, fo, forceResetPageBreakFlag);
                }
                // The merged cell index is compared against the row's new default, or the column
                // or sheet default, and stored as -1 when it matches.
                storeCellStyle(sheet, row, col, cellResult, rowIndex, col < maxCol ? rowIndices[col] : -1, sheetStyle);
            }
        }
    }

    // 整列范围：先合并列默认样式，再处理各行在这些列上的单元格样式。
    private static void applyFlagsColumns(AuthorInfo sheet, int r, short fo, int col1, int col2, boolean forceResetPageBreakFlag, UndoableAction undo) {
        if (undo != null) undo.addEdit(new RectEdit(sheet, 0, col1, 1048575, col2));

        int maxRow = sheet.getRowCount() - 1;
        int colIndex, rowIndex;
        int idx = -1, result = -1;

        StyleTableOps stx = (StyleTableOps) ((SheetModel) sheet).workbook.getStyleTable();
        int sheetStyle = sheet.getSheetStyleIndex();

        for (int col = col2; col >= col1; --col) {
            // Each column default, or the sheet default when unset, is merged. A result equal to
            // the sheet default is stored as -1.
            if ((colIndex = sheet.getColumnStyleIndex(col)) == -1) colIndex = sheetStyle;
            colIndex = stx.mergeFlags(colIndex, r, fo, forceResetPageBreakFlag);
            if (colIndex == sheetStyle) colIndex = -1;
            sheet.setColumnStyleIndex(col, colIndex);
        }

        // Column defaults are collected after they are rewritten, so storeCellStyle compares
        // against the new values.
        int[] rowIndices = collectColumnStyles(sheet, col1, col2);
        int maxCol = rowIndices != null ? rowIndices.length : 0;

        for (int row = maxRow; row >= 0; --row) {
            int rowStyle = sheet.getRowStyleIndex(row);

            for (int col = col2; col >= col1; --col) {
                rowIndex = sheet.getStyleIndex(row, col);
                // An unset cell falls back only to the row default. Cells with neither are skipped
                // because they inherit the merged column default.
                if (rowIndex == -1) rowIndex = rowStyle;
                if (rowIndex == -1) continue;

                if (idx != rowIndex) {
                    idx = rowIndex;
                    result = stx.mergeFlags(rowIndex, r, fo, forceResetPageBreakFlag);
                }
                storeCellStyle(sheet, row, col, result, rowStyle, col < maxCol ? rowIndices[col] : -1, sheetStyle);
            }
        }

        // The change mark is set only on this whole-column path of the flag merge.
        sheet.markChanged(0x1000000L);
    }

    private static void applyFlagsAll(AuthorInfo sheet, int r, short fo, boolean forceResetPageBreakFlag, UndoableAction undo) {
        if (undo != null) undo.addEdit(new RectEdit(sheet, 0, 0, 1048575, 16383));

        int idx = -1, result = -1;
        int cell;

        StyleTableOps stx = (StyleTableOps) ((SheetModel) sheet).workbook.getStyleTable();
        int sheetStyle = sheet.getSheetStyleIndex();

        // The sheet default is merged first, including -1, and written back as the new sheet
        // default.
        sheet.setSheetStyleIndex(stx.mergeFlags(sheetStyle, r, fo, forceResetPageBreakFlag));
        // Both loops go down to -1, so the row defaults at (row, -1) and the column defaults at
        // (-1, col) are merged along with the cells. Unset entries are skipped, and results are
        // written directly without the -1 collapsing done by storeCellStyle.
        for (int row = sheet.getRowCount() - 1; row >= -1; --row) {
            int cols = sheet.getCellCount(row);
            for (int col = cols - 1; col >= -1; --col) {
                cell = sheet.getStyleIndex(row, col);
                if (cell == -1) continue;
                if (idx != cell) {
                    idx = cell;
                    result = stx.mergeFlags(cell, r, fo, forceResetPageBreakFlag);
                }

                sheet.setStyleIndex(row, col, result);
            }
        }
    }

    // 写入格式索引；与继承来源（行默认，否则列默认，否则表默认）相同时写 -1。
    private static void storeCellStyle(AuthorInfo sheet, int row, int col, int style, int rowStyle, int colStyle, int sheetStyle) {
        // The row default is checked first, then the column default, then the sheet default. For
        // example, with row default -1 and column default 9, a style of 9 is stored as -1. With
        // row default 4, a style of 9 is kept even though it matches the column.
        if (rowStyle != -1) {
            if (style == rowStyle) style = -1;
        } else if (colStyle != -1) {
            if (style == colStyle) style = -1;
        } else if (style == sheetStyle) {
            style = -1;
        }
        sheet.setStyleIndex(row, col, style);
    }

    // ================================================================
    //  部件标志
    // ================================================================

    // 对多个工作表依次应用。
    public static void applyPartsToSheets(AuthorInfo[] vec, CellRange[] ri, short fo, UndoableAction undo) {
        // Every range in ri is applied to each sheet in turn, so all sheets get the same parts
        // change.
        int cnt = vec.length;
        for (int i = 0; i < cnt; ++i) {
            applyPartsToRanges(vec[i], ri, fo, undo);
        }
    }

    public static void applyPartsToRanges(AuthorInfo sheet, CellRange[] ranges, short fo, UndoableAction undo) {
        // The ranges are applied in array order, each with its own undo edits.
        for (CellRange ri : ranges) {
            applyParts(sheet, fo, ri.getStartRow(), ri.getStartColumn(), ri.getEndRow(), ri.getEndColumn(), undo);
        }
    }

    public static void applyParts(AuthorInfo sheet, short fo, int row1, int col1, int row2, int col2, UndoableAction undo) {
        // A zero parts mask changes nothing and records no undo edit.
        if (fo == 0) return;

        switch (RangeUtil.getRangeType(row1, col1, row2, col2)) {
            case 0: applyPartsRect(sheet, fo, row1, col1, row2, col2, undo); break;
            case 1: applyPartsColumns(sheet, fo, col1, col2, undo); break;
            case 2: applyPartsRows(sheet, fo, row1, row2, undo); break;
            case 3: applyPartsAll(sheet, fo, undo); break;
            default: break;
        }
    }

    // 矩形范围：逐格按部件标志调整样式；标志含 4 时刷新格子中的对象。
    static void applyPartsRect(AuthorInfo sheet, short foPart, int row1, int col1, int row2, int col2, UndoableAction undo) {
        // When bit 4 is set a RangeEdit is recorded and cell objects are refreshed below;
        // otherwise a RectEdit is enough.
        if (undo != null) {
            if ((foPart & 4) != 0) undo.addEdit(new RangeEdit(sheet, row1, col1, row2, col2));
            else undo.addEdit(new RectEdit(sheet, row1, col1, row2, col2));
        }

        // Column defaults for the range, indexed by absolute column.
        int[] colStyles = collectColumnStyles(sheet, col1, col2);
        int maxCol = colStyles != null ? colStyles.length : 0;

        StyleTableOps stx = (StyleTableOps) ((SheetModel) sheet).workbook.getStyleTable();

        int prevStyle = -1, prevResult = -1;
        int sheetStyle = sheet.getSheetStyleIndex();

        for (int r = row2; r >= row1; --r) {
            int rowStyle = sheet.getRowStyleIndex(r);
            for (int c = col2; c >= col1; --c) {
                int oldStyle = sheet.getStyleIndex(r, c);
                // An unset cell resolves through the row default, the column default and the sheet
                // default. Only a resolved index of 1 or more is processed.
                if (oldStyle == -1) {
                    if ((oldStyle = rowStyle) == -1)
                        oldStyle = c < maxCol ? colStyles[c] : -1;
                    if (oldStyle == -1) oldStyle = sheetStyle;
                    if (oldStyle >= 1) {
                        if (prevStyle != oldStyle) {
                            prevStyle = oldStyle;
                            prevResult = stx.mergeParts(oldStyle, foPart);
                        }
                        // The cell is written only when the merge changes the index. A result
                        // below 1 becomes -2 so the cell stops inheriting the unchanged source.
                        // For example, row default 6 with mergeParts returning 0 writes -2; a
                        // result of 6 writes nothing.
                        if (prevResult != oldStyle)
                            sheet.setStyleIndex(r, c, prevResult >= 1 ? prevResult : -2);
                    }
                } else {
                    if (prevStyle != oldStyle) {
                        prevStyle = oldStyle;
                        prevResult = stx.mergeParts(oldStyle, foPart);
                    }
                    // A cell with its own index takes a result of 1 or more directly. Otherwise it
                    // gets -1 when no row, column or sheet default of 1 or more exists to inherit
                    // from, and -2 when one does.
                    if (prevResult >= 1) {
                        sheet.setStyleIndex(r, c, prevResult);
                    } else if (rowStyle < 1 && sheet.getColumnStyleIndex(c) < 1 && sheetStyle < 1)
                        sheet.setStyleIndex(r, c, -1);
                    else
                        sheet.setStyleIndex(r, c, -2);
                }

                // With bit 4 the cell's object is rebuilt even if the style did not change.
                if ((foPart & 4) != 0) refreshCellObject(sheet, r, c);
            }
        }
    }

    // 整列范围：先调整格子表中的列默认项，再调整各行在这些列上的格子项。
    private static void applyPartsColumns(AuthorInfo sheet, short foPart, int col1, int col2, UndoableAction undo) {
        if (undo != null) {
            if ((foPart & 4) != 0) undo.addEdit(new RangeEdit(sheet, 0, col1, 1048575, col2));
            else undo.addEdit(new RectEdit(sheet, 0, col1, 1048575, col2));
        }

        // 格子表的行列下标从 1 开始，0 保存默认项。
        col1++;
        // Both bounds are moved to grid coordinates, so grid.get(0, c) reads the column default of
        // sheet column c - 1.
        col2++;

        StyleTableOps stx = (StyleTableOps) ((SheetModel) sheet).workbook.getStyleTable();

        int prevStyle = -1, prevResult = -1;
        int sheetStyle = sheet.getSheetStyleIndex();
        CellEntry entry = null;

        CellGrid grid = ((SheetModel) sheet).getCellGrid();
        for (int c = col2; c >= col1; --c) {
            // A missing column default entry counts as unset.
            entry = (CellEntry) grid.get(0, c);
            int oldStyle;
            if (entry != null) {
                oldStyle = entry.getStyleIndex();
            } else {
                oldStyle = -1;
            }

            // An unset column default falls back to the sheet default, but only when that is 1 or
            // more. Otherwise the column is skipped.
            if (oldStyle != -1 || (oldStyle = sheetStyle) >= 1) {
                if (prevStyle != oldStyle) {
                    prevStyle = oldStyle;
                    prevResult = stx.mergeParts(oldStyle, foPart);
                }
                if (prevResult != oldStyle) {
                    int newStyle = prevResult;
                    // A result equal to the sheet default is stored as -1, and a result of -1 is
                    // stored as -2. For example, with sheet default 3, a result of 3 becomes -1
                    // and a result of -1 becomes -2.
                    if (newStyle != sheetStyle) {
                        if (newStyle == -1) newStyle = -2;
                    } else {
                        newStyle = -1;
                    }

                    // A column with no default entry gets a new entry holding only the style
                    // index.
                    grid.putEntry(0, c, entry != null ? entry.withStyleIndex(newStyle) : CommonUtil.createCellEntry(null, newStyle));
                }
            }
        }

        int rowStyle;

        // Grid rows run from getRowCount() down to 1. Each row's default sits at grid column 0.
        for (int r = sheet.getRowCount(); r >= 1; --r) {
            int colCount = grid.getColumnCount(r);
            entry = (CellEntry) grid.get(r, 0);
            if (entry != null) rowStyle = entry.getStyleIndex();
            else rowStyle = -1;

            for (int c = col2; c >= col1; --c) {
                // Columns beyond the row's grid column count are treated as having no entry.
                entry = c <= colCount ? (CellEntry) grid.get(r, c) : null;
                int oldStyle;
                if (entry != null) {
                    oldStyle = entry.getStyleIndex();
                } else {
                    oldStyle = -1;
                }

                // The assignment inside the condition makes an unset cell take the row default. If
                // that is below 1 the cell is skipped, since it inherits the column default
                // handled above, though its object may still be refreshed.
                if (oldStyle == -1 && (oldStyle = rowStyle) < 1) {
                    // Grid coordinates are converted back to sheet coordinates with r - 1 and c -
                    // 1 for the refresh.
                    if (entry != null && (foPart & 4) != 0) refreshCellObject(sheet, r - 1, c - 1);
                    continue;
                }

                if (prevStyle != oldStyle) {
                    prevStyle = oldStyle;
                    prevResult = stx.mergeParts(oldStyle, foPart);
                }

                if (prevResult != oldStyle) {
                    int newStyle = prevResult;
                    // A result equal to the row default collapses to -1; a result of -1 becomes
                    // -2.
                    if (newStyle != rowStyle) {
                        if (newStyle == -1) newStyle = -2;
                    } else newStyle = -1;

                    if (entry != null) {
                        entry = entry.withStyleIndex(newStyle);
                    } else {
                        entry = CommonUtil.createCellEntry(null, newStyle);
                    }
                    grid.putEntry(r, c, entry);
                }
                if (entry != null && (foPart & 4) != 0) refreshCellObject(sheet, r - 1, c - 1);
            }
        }
    }

    // 整行范围：先调整行默认样式，再逐格调整行内单元格样式。
    private static void applyPartsRows(AuthorInfo sheet, short foPart, int row1, int row2, UndoableAction undo) {
        if (undo != null) {
            // The edit covers every column of the rows, because row defaults and all cells in them
            // may change.
            if ((foPart & 4) != 0) undo.addEdit(new RangeEdit(sheet, row1, 0, row2, 16383));
            else undo.addEdit(new RectEdit(sheet, row1, 0, row2, 16383));
        }

        int[] colStyles = collectColumnStyles(sheet, 0, 16383);
        int maxCol = colStyles != null ? colStyles.length : 0;

        StyleTableOps stx = (StyleTableOps) ((SheetModel) sheet).workbook.getStyleTable();

        int prevStyle = -1, prevResult = -1;
        int sheetStyle = sheet.getSheetStyleIndex();

        for (int r = row2; r >= row1; --r) {
            int rowStyle = sheet.getRowStyleIndex(r);
            // An unset row default is merged as the sheet default.
            if (rowStyle == -1) rowStyle = sheetStyle;
            // The row default result is normalised: 1 or more is kept unless it equals the sheet
            // default, which gives -1. Below 1 gives -2 when the sheet default is 1 or more, else
            // -1. The normalised value stays in prevResult, so a later cell whose source matches
            // reuses it.
            if (prevStyle != rowStyle) {
                prevStyle = rowStyle;
                prevResult = stx.mergeParts(rowStyle, foPart);
                if (prevResult >= 1) {
                    prevResult = prevResult != sheetStyle ? prevResult : -1;
                } else {
                    prevResult = sheetStyle >= 1 ? -2 : -1;
                }
            }
            // From here rowStyle is the row default just written, and it is the fallback and
            // comparison base for the row's cells.
            rowStyle = prevResult;
            sheet.setRowStyleIndex(r, prevResult);

            int colCount = sheet.getCellCount(r);

            // The scan covers at least the column-default span, so cells that inherit a column
            // default are reached.
            if (colCount < maxCol) colCount = maxCol;
            for (int c = colCount - 1; c >= 0; --c) {
                int oldStyle = sheet.getStyleIndex(r, c);
                // Unset cells fall back to the new row default, then the column default; the sheet
                // default is not consulted.
                if (oldStyle == -1) {
                    oldStyle = rowStyle;
                    if (oldStyle == -1) oldStyle = c < maxCol ? colStyles[c] : -1;
                }

                if (prevStyle != oldStyle) {
                    prevStyle = oldStyle;
                    prevResult = stx.mergeParts(oldStyle, foPart);
                }

                // 原有样式被完全去掉时写 -2，避免回落到继承样式。
                storeCellStyle(sheet, r, c, oldStyle >= 1 && prevResult == -1 ? -2 : prevResult, rowStyle, c < maxCol ? colStyles[c] : -1, sheetStyle);
                // Object refresh is done for every scanned cell when bit 4 is set.
                if ((foPart & 4) != 0) refreshCellObject(sheet, r, c);
            }
        }
    }

    // 全表范围：依次调整表默认、列默认、行默认和单元格样式；标志为 0xFF 时清除全部单元格格式。
    private static void applyPartsAll(AuthorInfo sheet, short foPart, UndoableAction undo) {
        if (undo != null) {
            // Bit 4 chooses a RangeEdit over the whole sheet; otherwise a RectEdit of the same
            // span is recorded.
            if ((foPart & 4) != 0) undo.addEdit(new RangeEdit(sheet, 0, 0, 1048575, 16383));
            else undo.addEdit(new RectEdit(sheet, 0, 0, 1048575, 16383));
        }

        // The mask 0xFF resets the sheet default and sets every iterated cell entry to -1, with
        // its object rebuilt. Row and column defaults are not touched on this path.
        if (foPart == (short) 0xFF) { // clear
            sheet.setSheetStyleIndex(-1);
            CellIterator citerator = sheet.cellIterator();
            while (citerator.hasNext()) {
                CellEntry entry = (CellEntry) citerator.next();
                sheet.setCellEntry(citerator.getRow(), citerator.getColumn(), cloneEntryObject(sheet, entry).withStyleIndex(-1));
            }
            return;
        }

        StyleTableOps stx = (StyleTableOps) ((SheetModel) sheet).workbook.getStyleTable();

        int prevStyle = -1, prevResult = -1;
        int sheetStyle = sheet.getSheetStyleIndex();

        // A sheet default of 1 or more is merged. A result below 1 is stored as -1, but sheetStyle
        // keeps the raw result for the checks below.
        if (sheetStyle >= 1) {
            if (prevStyle != sheetStyle) {
                prevStyle = sheetStyle;
                prevResult = stx.mergeParts(sheetStyle, foPart);
            }
            sheet.setSheetStyleIndex(prevResult >= 1 ? prevResult : -1);
            sheetStyle = prevResult;
        }

        // Each column default of 1 or more is merged. A result below 1 becomes -2 when the new
        // sheet default is 1 or more, else -1.
        for (int r = sheet.getCellCount(-1) - 1; r >= 0; --r) {
            int rowStyle = sheet.getColumnStyleIndex(r);
            if (rowStyle < 1) continue;
            if (prevStyle != rowStyle) {
                prevStyle = rowStyle;
                prevResult = stx.mergeParts(rowStyle, foPart);
            }

            if (prevResult != rowStyle) {
                if (prevResult >= 1) sheet.setColumnStyleIndex(r, prevResult);
                else sheet.setColumnStyleIndex(r, sheetStyle >= 1 ? -2 : -1);
            }
        }

        // Rows run from getMaxRow() down to 0. A row default of 1 or more is merged first, and
        // rowStyle is updated to the written value for the row's cells.
        for (int r = sheet.getMaxRow(); r >= 0; --r) {
            int rowStyle = sheet.getRowStyleIndex(r);
            if (rowStyle >= 1) {
                if (prevStyle != rowStyle) {
                    prevStyle = rowStyle;
                    prevResult = stx.mergeParts(rowStyle, foPart);
                }

                if (prevResult != rowStyle) {
                    if (prevResult >= 1) {
                        sheet.setRowStyleIndex(r, rowStyle = prevResult);
                    } else {
                        sheet.setRowStyleIndex(r, rowStyle = sheetStyle >= 1 ? -2 : -1);
                    }
                }
            }

            int colCount = sheet.getCellCount(r);
            for (int c = colCount - 1; c >= 0; --c) {
                int oldStyle = sheet.getStyleIndex(r, c);
                // Cells with an index below 1, meaning unset or blocked, are not merged, but their
                // objects are still refreshed when bit 4 is set.
                if (oldStyle < 1) {
                    if ((foPart & 4) != 0) refreshCellObject(sheet, r, c);
                    continue;
                }

                if (prevStyle != oldStyle) {
                    prevStyle = oldStyle;
                    prevResult = stx.mergeParts(oldStyle, foPart);
                }
                // A changed cell takes a result of 1 or more directly, or else -2 when the row's
                // current default is 1 or more and -1 otherwise.
                if (prevResult != oldStyle) {
                    if (prevResult >= 1)
                        sheet.setStyleIndex(r, c, prevResult);
                    else
                        sheet.setStyleIndex(r, c, rowStyle >= 1 ? -2 : -1);
                }
                if ((foPart & 4) != 0) refreshCellObject(sheet, r, c);
            }
        }
    }

    /**
     * Nothing happens when the cell has no entry or no object. Otherwise the entry is replaced by
     * one carrying a rebuilt object.
     */
    private static void refreshCellObject(AuthorInfo sheet, int r, int c) {
        CellEntry entry = sheet.getCellEntry(r, c);
        if (entry == null) return;
        if (entry.getObject() == null) return;
        entry = cloneEntryObject(sheet, entry);
        sheet.setCellEntry(r, c, entry);
    }

    /**
     * Entries whose object is not a SectionProps are returned as they are. Otherwise the object is
     * cloned against a new ChartDocument for the sheet's window and prepared with
     * prepareForRefresh.
     */
    private static CellEntry cloneEntryObject(AuthorInfo sheet, CellEntry entry) {
        Object spSrc = entry.getObject();
        if (!(spSrc instanceof SectionProps)) return entry;
        SectionProps sp = (SectionProps) spSrc;

        ChartDocument chart = new ChartDocument(sheet.getDocument().getWindow());
        SectionProps spNew = (SectionProps) sp.clone(chart, -1, chart, -1, 0);
        ShapeHelper.prepareForRefresh(sheet, spNew);
        return entry.withObject(spNew);
    }

    // ================================================================
    //  增加缩进
    // ================================================================

    /** 按范围类型分发增加缩进。 */
    public static void increaseIndent(Workbook2 workbook, AuthorInfo sheet, int row1, int col1, int row2, int col2, UndoableAction undo) {
        // Uses the same range classification as applyStyle.
        switch (RangeUtil.getRangeType(row1, col1, row2, col2)) {
            case 0: increaseIndentRect(workbook, sheet, row1, col1, row2, col2, undo); break;
            case 1: increaseIndentColumns(workbook, sheet, col1, col2, undo); break;
            case 2: increaseIndentRows(workbook, sheet, row1, row2, undo); break;
            case 3: increaseIndentAll(workbook, sheet, undo); break;
            default: break;
        }
    }

    // 矩形范围：各格有效样式的缩进加一后写回。
    private static void increaseIndentRect(Workbook2 workbook, AuthorInfo sheet, int row1, int col1, int row2, int col2, UndoableAction undo) {
        // One rectangle edit is recorded for the whole range before any cell changes.
        if (undo != null) undo.addEdit(new RectEdit(sheet, row1, col1, row2, col2));

        StyleTable table = workbook.getStyleTable();

        // headCs sets alignment 1 and indent 1. It is used for cells with no style at any level
        // and in place of a missing table style.
        CellStyle headCs = new CellStyle(sheet);
        headCs.alignSet = true; headCs.alignment = 1;
        headCs.indentSet = true; headCs.indent = 1;

        int headIdx = table.addStyle(headCs);

        int prevStyle = -1, prevResult = -1;
        CellEntry headEntry = CommonUtil.createCellEntry(null, headIdx);
        CellGrid grid = ((SheetModel) sheet).getCellGrid();

        for (int r = row2; r >= row1; --r) {
            // Row default via getStyleIndex(r, -1); column default via getStyleIndex(-1, c) below.
            int rowStyle = sheet.getStyleIndex(r, -1);
            for (int c = col2; c >= col1; --c) {
                int oldStyle = sheet.getStyleIndex(r, c);
                if (oldStyle == -1) {
                    oldStyle = rowStyle;
                    if (oldStyle == -1)
                        oldStyle = sheet.getStyleIndex(-1, c);

                    if (oldStyle == -1)
                        oldStyle = sheet.getSheetStyleIndex();

                    // A cell with no style anywhere gets the shared headEntry at grid position (r
                    // + 1, c + 1) if empty, or headIdx on its existing entry.
                    if (oldStyle == -1) {
                        if (grid.get(r + 1, c + 1) == null)
                            grid.putEntry(r + 1, c + 1, headEntry);
                        else
                            sheet.setStyleIndex(r, c, headIdx);
                        continue;
                    }
                }

                // A cache hit writes the cached result only when it differs from the source, so
                // styles left unchanged at indent 15 stay untouched.
                if (prevStyle == oldStyle) {
                    if (prevResult != prevStyle)
                        sheet.setStyleIndex(r, c, prevResult);
                } else {
                    prevStyle = oldStyle;

                    CellStyle oldCs = table.getStyle(oldStyle, true);
                    CellStyle newCs;
                    if (oldCs != null) {
                        // Like the column and row paths, a style with indent 15 or more is left as
                        // is and cached as mapping to itself.
                        if (oldCs.indent >= 15) {
                            prevResult = oldStyle;
                            continue;
                        }
                        newCs = (CellStyle) oldCs.clone();
                        // Outside vertical text, an alignment other than 1 or 3 is set to 1 before
                        // indenting.
                        if (!newCs.verticalText && newCs.alignment != 1 && newCs.alignment != 3) {
                            newCs.alignSet = true;
                            newCs.alignment = 1;
                        }
                        // For vertical text, an alternate alignment other than 0 or 2 is set to 0.
                        if (newCs.verticalText && newCs.altAlignment != 0 && newCs.altAlignment != 2) {
                            newCs.altAlignSet = true;
                            newCs.altAlignment = 0;
                        }
                        // Rotation is cleared and the indent goes up by one. For example, indent 3
                        // becomes 4 and the new style is added to the table.
                        newCs.rotation = 0;

                        newCs.indentSet = true;
                        newCs.indent++;
                    } else {
                        newCs = headCs;
                    }

                    int idx = table.addStyle(newCs);
                    prevResult = idx;
                    sheet.setStyleIndex(r, c, idx);
                }
            }
        }
    }

    // 整列范围：先提升列默认样式的缩进，再提升各行在该列上的单元格样式；
    // 缩进已达 15 的样式保持不变。
    private static void increaseIndentColumns(Workbook2 workbook, AuthorInfo sheet, int col, int col2, UndoableAction undo) {
        StyleTable table = workbook.getStyleTable();

        CellStyle headCs = new CellStyle(sheet);
        headCs.alignSet = true; headCs.alignment = 1;
        headCs.indentSet = true; headCs.indent = 1;

        int headIdx = table.addStyle(headCs);

        int prevStyle = -1, prevResult = -1;

        // The bound comes from getMaxRow() and sizes both the snapshot and the inner loop over c.
        int colCount = sheet.getMaxRow();
        int rowStyle;
        int sheetStyle = sheet.getSheetStyleIndex();

        int[] colStyles = new int[colCount];
        // colStyles takes a snapshot of getStyleIndex(i, -1) for each i before any column default
        // changes.
        for (int i = 0; i < colCount; i++) colStyles[i] = sheet.getStyleIndex(i, -1);

        // The loop variable row takes each column index from col2 down to col, and rowStyle holds
        // that column's default.
        for (int row = col2; row >= col; --row) {
            rowStyle = sheet.getColumnStyleIndex(row);
            // With the column default unset: if the sheet default is set and differs from headIdx,
            // the column gets an indented copy of the sheet style; if the sheet default is unset,
            // the column gets headIdx. Nothing is written when the sheet default equals headIdx.
            if (rowStyle == -1) {
                if (sheetStyle != -1) {
                    if (sheetStyle != headIdx) {
                        if (prevStyle == sheetStyle) {
                            if (prevStyle != prevResult) {
                                if (undo != null)
                                    undo.addEdit(new CellEdit(sheet, -1, row, rowStyle));
                                sheet.setColumnStyleIndex(row, prevResult);
                            }
                        } else {
                            prevStyle = sheetStyle;

                            CellStyle oldCs = table.getStyle(sheetStyle, true);
                            CellStyle newCs;
                            if (oldCs != null) {
                                // This continue moves on to the next column, so that column's
                                // cells are not visited either.
                                if (oldCs.indent >= 15) {
                                    prevResult = sheetStyle;
                                    continue;
                                }

                                newCs = (CellStyle) oldCs.clone();
                                if (!newCs.verticalText && newCs.alignment != 1 && newCs.alignment != 3) {
                                    newCs.alignSet = true;
                                    newCs.alignment = 1;
                                }
                                if (newCs.verticalText && newCs.altAlignment != 0 && newCs.altAlignment != 2) {
                                    newCs.altAlignSet = true;
                                    newCs.altAlignment = 0;
                                }
                                newCs.rotation = 0;
                                newCs.indentSet = true;
                                newCs.indent++;
                            } else
                                newCs = headCs;

                            if (undo != null)
                                undo.addEdit(new CellEdit(sheet, -1, row, rowStyle));

                            prevResult = table.addStyle(newCs);
                            sheet.setColumnStyleIndex(row, prevResult);
                        }
                    }
                } else {
                    if (undo != null)
                        undo.addEdit(new CellEdit(sheet, -1, row, rowStyle));
                    sheet.setColumnStyleIndex(row, headIdx);
                }
            } else if (prevStyle == rowStyle) {
                if (prevStyle != prevResult) {
                    if (undo != null)
                        undo.addEdit(new CellEdit(sheet, -1, row, rowStyle));
                    sheet.setColumnStyleIndex(row, prevResult);
                }
            } else {
                prevStyle = rowStyle;

                CellStyle oldCs = table.getStyle(prevStyle, true);
                CellStyle newCs;
                if (oldCs != null) {
                    // As above, a column default at indent 15 or more ends this column's pass,
                    // including its cells.
                    if (oldCs.indent >= 15) {
                        prevResult = rowStyle;
                        continue;
                    }
                    newCs = (CellStyle) oldCs.clone();
                    if (!newCs.verticalText && newCs.alignment != 1 && newCs.alignment != 3) {
                        newCs.alignSet = true;
                        newCs.alignment = 1;
                    }
                    if (newCs.verticalText && newCs.altAlignment != 0 && newCs.altAlignment != 2) {
                        newCs.altAlignSet = true;
                        newCs.altAlignment = 0;
                    }
                    newCs.rotation = 0;
                    newCs.indentSet = true;
                    newCs.indent++;
                } else
                    newCs = headCs;

                if (undo != null)
                    undo.addEdit(new CellEdit(sheet, -1, row, rowStyle));

                prevResult = table.addStyle(newCs);
                sheet.setColumnStyleIndex(row, prevResult);
            }

            int cellStyle;

            // uniqueSrc and uniqueDsts cache source and result for one column's cells; uniqueDsts
            // starts at headIdx.
            int uniqueSrc = -1;

            int uniqueDsts = headIdx;

            for (int c = colCount - 1; c >= 0; --c) {
                // getStyleIndex(c, row): c is passed where a row goes and row where a column goes.
                cellStyle = sheet.getStyleIndex(c, row);

                int oldColStyle = cellStyle;
                if (oldColStyle == -1) {
                    oldColStyle = colStyles[c];
                }
                // A cell with neither its own index nor a snapshot value is skipped because it
                // follows the column default above.
                if (oldColStyle == -1) continue;

                if (uniqueSrc == oldColStyle) {
                    if (uniqueDsts != oldColStyle) {
                        if (undo != null)
                            undo.addEdit(new CellEdit(sheet, c, row, cellStyle));
                        sheet.setStyleIndex(c, row, uniqueDsts);
                    }
                } else {
                    uniqueSrc = oldColStyle;
                    CellStyle oldCs = table.getStyle(oldColStyle, true);
                    CellStyle newCs;
                    if (oldCs != null) {
                        if (oldCs.indent >= 15) {
                            // Inside the cell loop, continue skips only this cell; the cached
                            // result maps the style to itself.
                            uniqueDsts = oldColStyle;
                            continue;
                        }

                        newCs = (CellStyle) oldCs.clone();
                        if (!newCs.verticalText && newCs.alignment != 1 && newCs.alignment != 3) {
                            newCs.alignSet = true;
                            newCs.alignment = 1;
                        }
                        if (newCs.verticalText && newCs.altAlignment != 0 && newCs.altAlignment != 2) {
                            newCs.altAlignSet = true;
                            newCs.altAlignment = 0;
                        }
                        newCs.rotation = 0;
                        newCs.indentSet = true;
                        newCs.indent++;
                    } else
                        newCs = headCs;

                    if (undo != null)
                        undo.addEdit(new CellEdit(sheet, c, row, cellStyle));

                    uniqueDsts = table.addStyle(newCs);
                    sheet.setStyleIndex(c, row, uniqueDsts);
                }
            }
        }
    }

    /** 整行范围增加缩进。 */
    private static void increaseIndentRows(Workbook2 workbook, AuthorInfo sheet, int row, int row2, UndoableAction undo) {
        if (undo != null) {
            undo.addEdit(new LineEdit(sheet, row, row2, true));
            // Edits for the row defaults and for cells up to column getColumnLimit() are recorded
            // first.
            undo.addEdit(new RectEdit(sheet, row, 0, row2, sheet.getColumnLimit()));
        }

        StyleTable table = workbook.getStyleTable();

        CellStyle headCs = new CellStyle(sheet);
        headCs.alignSet = true; headCs.alignment = 1;
        headCs.indentSet = true; headCs.indent = 1;

        int headIdx = table.addStyle(headCs);

        int prevStyle = -1, prevResult = -1;

        // Rows past getMaxRow() are treated as having no row default without a lookup.
        int colCount = sheet.getMaxRow();

        for (int rowStyle, r = row2 + 1; r-- > row; ) {
            rowStyle = r > colCount ? -1 : sheet.getRowStyleIndex(r);
            if (rowStyle == -1) {
                // An unset row default falls back to the sheet default. If that is unset too, the
                // row gets headIdx; if it equals headIdx, nothing is written.
                if ((rowStyle = sheet.getSheetStyleIndex()) != -1) {
                    if (rowStyle != headIdx) {
                        if (prevStyle == rowStyle) {
                            if (prevStyle != prevResult)
                                sheet.setRowStyleIndex(r, prevResult);
                        } else {
                            prevStyle = rowStyle;

                            CellStyle oldCs = table.getStyle(rowStyle, true);
                            CellStyle newCs = null;
                            if (oldCs != null) {
                                if (oldCs.indent >= 15) {
                                    prevResult = rowStyle;
                                    // A source at indent 15 or more ends this row's pass, so its
                                    // cells are not visited.
                                    continue;
                                }
                                newCs = (CellStyle) oldCs.clone();
                                if (!newCs.verticalText && newCs.alignment != 1 && newCs.alignment != 3) {
                                    newCs.alignSet = true;
                                    newCs.alignment = 1;
                                }
                                if (newCs.verticalText && newCs.altAlignment != 0 && newCs.altAlignment != 2) {
                                    newCs.altAlignSet = true;
                                    newCs.altAlignment = 0;
                                }
                                newCs.rotation = 0;
                                newCs.indentSet = true;
                                newCs.indent++;
                            } else
                                newCs = headCs;

                            prevResult = table.addStyle(newCs);
                            sheet.setRowStyleIndex(r, prevResult);
                        }
                    }
                } else
                    sheet.setRowStyleIndex(r, headIdx);
            } else {
                if (prevStyle == rowStyle) {
                    if (prevStyle != prevResult)
                        sheet.setRowStyleIndex(r, prevResult);
                } else {
                    prevStyle = rowStyle;

                    CellStyle oldCs = table.getStyle(rowStyle, true);
                    CellStyle newCs;
                    if (oldCs != null) {
                        if (oldCs.indent >= 15) {
                            prevResult = rowStyle;
                            continue;
                        }
                        newCs = (CellStyle) oldCs.clone();
                        if (!newCs.verticalText && newCs.alignment != 1 && newCs.alignment != 3) {
                            newCs.alignSet = true;
                            newCs.alignment = 1;
                        }
                        if (newCs.verticalText && newCs.altAlignment != 0 && newCs.altAlignment != 2) {
                            newCs.altAlignSet = true;
                            newCs.altAlignment = 0;
                        }
                        newCs.rotation = 0;
                        newCs.indentSet = true;
                        newCs.indent++;
                    } else
                        newCs = headCs;

                    prevResult = table.addStyle(newCs);
                    sheet.setRowStyleIndex(r, prevResult);
                }
            }

            // The cells run from getLastColumn(r, r) - 1 down to 0. There is no cache here, so
            // each cell looks up its style in the table.
            int colCount2 = sheet.getLastColumn(r, r);
            for (int cellStyle, c = colCount2; c-- > 0; ) {
                cellStyle = sheet.getStyleIndex(r, c);
                if (cellStyle == -1)
                    cellStyle = sheet.getColumnStyleIndex(c);

                // An unset cell falls back only to the column default. Cells with neither are
                // skipped because they inherit the row default updated above.
                if (cellStyle == -1) continue;

                CellStyle oldCs = table.getStyle(cellStyle, true);
                CellStyle newCs;
                if (oldCs != null) {
                    if (oldCs.indent >= 15) {
                        continue;
                    }
                    newCs = (CellStyle) oldCs.clone();
                    if (!newCs.verticalText && newCs.alignment != 1 && newCs.alignment != 3) {
                        newCs.alignSet = true;
                        newCs.alignment = 1;
                    }
                    if (newCs.verticalText && newCs.altAlignment != 0 && newCs.altAlignment != 2) {
                        newCs.altAlignSet = true;
                        newCs.altAlignment = 0;
                    }
                    newCs.rotation = 0;
                    newCs.indentSet = true;
                    newCs.indent++;
                } else
                    newCs = headCs;

                sheet.setStyleIndex(r, c, table.addStyle(newCs));
            }
        }
    }

    /** 全表范围：提升表默认样式的缩进，再对已用列调用整列处理。 */
    private static void increaseIndentAll(Workbook2 workbook, AuthorInfo sheet, UndoableAction undo) {
        CellStyle newCs;

        StyleTable table = workbook.getStyleTable();

        int oldStyle = sheet.getSheetStyleIndex();
        newCs = table.getStyle(oldStyle, true);

        // When the sheet style already has indent 15 or more, nothing changes, including the
        // columns.
        if (newCs != null && newCs.indent >= 15) {
            return;
        }

        // A StyleEdit without an index is recorded before the sheet default changes.
        if (undo != null)
            undo.addEdit(new StyleEdit(sheet));

        CellStyle oldCs = newCs;
        // A missing sheet style is replaced by a fresh CellStyle for the sheet before indenting.
        if (oldCs != null)
            newCs = (CellStyle) oldCs.clone();
        else
            newCs = new CellStyle(sheet);
        // Here the alignment is kept when it is 1 or 2, and otherwise set to 1.
        if (!newCs.verticalText && newCs.alignment != 1 && newCs.alignment != 2) {
            newCs.alignSet = true;
            newCs.alignment = 1;
        }

        if (newCs.verticalText && newCs.altAlignment != 0 && newCs.altAlignment != 2) {
            newCs.altAlignSet = true;
            newCs.altAlignment = 0;
        }
        newCs.rotation = 0;
        newCs.indentSet = true;
        newCs.indent++;

        sheet.setSheetStyleIndex(table.addStyle(newCs));

        // The column range 0..getColumnCount() - 1 is then indented through the column path, which
        // also handles those columns' cells. The variable oldStyle is reused to hold the bound.
        oldStyle = sheet.getColumnCount() - 1;
        if (oldStyle >= 0)
            increaseIndentColumns(workbook, sheet, 0, oldStyle, undo);
    }

    // ================================================================
    //  减少缩进
    // ================================================================

    /** 按范围类型分发减少缩进。 */
    public static void decreaseIndent(Workbook2 workbook, AuthorInfo sheet, int row1, int col1, int row2, int col2, UndoableAction undo) {
        // Uses the same range classification as increaseIndent.
        switch (RangeUtil.getRangeType(row1, col1, row2, col2)) {
            case 0: decreaseIndentRect(workbook, sheet, row1, col1, row2, col2, undo); break;
            case 1: decreaseIndentColumns(workbook, sheet, col1, col2, undo); break;
            case 2: decreaseIndentRows(workbook, sheet, row1, row2, undo); break;
            case 3: decreaseIndentAll(workbook, sheet, undo); break;
            default: break;
        }
    }

    // 矩形范围：各格有效样式的缩进减一后写回；缩进已为 0 的样式保持不变。
    private static void decreaseIndentRect(Workbook2 workbook, AuthorInfo sheet, int row1, int col1, int row2, int col2, UndoableAction undo) {
        if (undo != null) undo.addEdit(new RectEdit(sheet, row1, col1, row2, col2));

        StyleTable table = workbook.getStyleTable();

        // headCs is a blank style with no alignment or indent set. It is used for cells with no
        // style anywhere and when a table style is missing.
        CellStyle headCs = new CellStyle(sheet);

        int headIdx = table.addStyle(headCs);

        int prevStyle = -1, prevResult = -1;
        CellEntry headEntry = CommonUtil.createCellEntry(null, headIdx);
        CellGrid grid = ((SheetModel) sheet).getCellGrid();

        for (int r = row2; r >= row1; --r) {
            int rowStyle = sheet.getStyleIndex(r, -1);
            for (int c = col2; c >= col1; --c) {
                int oldStyle = sheet.getStyleIndex(r, c);
                if (oldStyle == -1) {
                    oldStyle = rowStyle;
                    if (oldStyle == -1)
                        oldStyle = sheet.getStyleIndex(-1, c);

                    if (oldStyle == -1)
                        oldStyle = sheet.getSheetStyleIndex();

                    // A cell with no style at any level gets the blank style, either as a new grid
                    // entry at (r + 1, c + 1) or on its existing entry.
                    if (oldStyle == -1) {
                        if (grid.get(r + 1, c + 1) == null)
                            grid.putEntry(r + 1, c + 1, headEntry);
                        else
                            sheet.setStyleIndex(r, c, headIdx);
                        continue;
                    }
                }

                if (prevStyle == oldStyle) {
                    if (prevResult != prevStyle)
                        sheet.setStyleIndex(r, c, prevResult);
                } else {
                    prevStyle = oldStyle;

                    CellStyle oldCs = table.getStyle(oldStyle, true);
                    CellStyle newCs;
                    if (oldCs != null) {
                        // A style already at indent 0 or below is left as is and cached as mapping
                        // to itself.
                        if (oldCs.indent <= 0) {
                            prevResult = oldStyle;
                            continue;
                        }

                        newCs = (CellStyle) oldCs.clone();

                        // Only the indent is lowered; alignment and rotation are not touched. For
                        // example, indent 2 becomes 1.
                        newCs.indent--;
                    } else
                        newCs = headCs;

                    sheet.setStyleIndex(r, c, prevResult = table.addStyle(newCs));
                }
            }
        }
    }

    /** 整列范围减少缩进。 */
    private static void decreaseIndentColumns(Workbook2 workbook, AuthorInfo sheet, int col, int col2, UndoableAction undo) {
        StyleTable table = workbook.getStyleTable();

        CellStyle headCs = new CellStyle(sheet);

        int headIdx = table.addStyle(headCs);

        int prevStyle = -1, prevResult = -1;

        // The bound from getMaxRow() sizes the colStyles snapshot taken before any column default
        // changes.
        int colCount = sheet.getMaxRow();
        int rowStyle;
        int sheetStyle = sheet.getSheetStyleIndex();

        int[] colStyles = new int[colCount];
        for (int i = 0; i < colCount; i++) colStyles[i] = sheet.getStyleIndex(i, -1);

        // row walks column indices from col2 down to col. oldRowStyle keeps the stored value for
        // the undo edits.
        for (int row = col2, oldRowStyle; row >= col; --row) {
            oldRowStyle = sheet.getColumnStyleIndex(row);
            rowStyle = oldRowStyle;
            if (rowStyle == -1) {
                // An unset column default takes a decremented copy of the sheet style, or headIdx
                // when the sheet default is unset; a sheet default equal to headIdx is left alone.
                if (sheetStyle != -1) {
                    if (sheetStyle != headIdx) {
                        if (prevStyle == sheetStyle) {
                            if (prevStyle != prevResult) {
                                if (undo != null)
                                    undo.addEdit(new CellEdit(sheet, -1, row, oldRowStyle));
                                sheet.setColumnStyleIndex(row, prevResult);
                            }
                        } else {
                            prevStyle = sheetStyle;

                            CellStyle oldCs = table.getStyle(sheetStyle, true);
                            CellStyle newCs;
                            if (oldCs != null) {
                                // continue at indent 0 moves to the next column, skipping that
                                // column's cells as well.
                                if (oldCs.indent <= 0) {
                                    prevResult = sheetStyle;
                                    continue;
                                }

                                newCs = (CellStyle) oldCs.clone();

                                newCs.indent--;
                            } else
                                newCs = headCs;

                            if (undo != null)
                                undo.addEdit(new CellEdit(sheet, -1, row, oldRowStyle));

                            prevResult = table.addStyle(newCs);
                            sheet.setColumnStyleIndex(row, prevResult);
                        }
                    }
                } else {
                    if (undo != null)
                        undo.addEdit(new CellEdit(sheet, -1, row, oldRowStyle));
                    sheet.setColumnStyleIndex(row, headIdx);
                }
            } else if (prevStyle == rowStyle) {
                if (prevResult != prevStyle) {
                    if (undo != null)
                        undo.addEdit(new CellEdit(sheet, -1, row, oldRowStyle));
                    sheet.setColumnStyleIndex(row, prevResult);
                }
            } else {
                prevStyle = rowStyle;

                CellStyle oldCs = table.getStyle(prevStyle, true);
                CellStyle newCs;
                if (oldCs != null) {
                    if (oldCs.indent <= 0) {
                        prevResult = rowStyle;
                        continue;
                    }
                    newCs = (CellStyle) oldCs.clone();

                    newCs.indent--;
                } else
                    newCs = headCs;

                if (undo != null)
                    undo.addEdit(new CellEdit(sheet, -1, row, oldRowStyle));

                prevResult = table.addStyle(newCs);
                sheet.setColumnStyleIndex(row, prevResult);
            }

            int cellStyle;

            int uniqueSrc = -1;

            // Per-column cell cache starting at headIdx, the same as in increaseIndentColumns.
            int uniqueDsts = headIdx;

            for (int c = colCount - 1; c >= 0; --c) {
                // Cells are read as getStyleIndex(c, row), with the snapshot of getStyleIndex(c,
                // -1) as the only fallback.
                cellStyle = sheet.getStyleIndex(c, row);

                int oldColStyle = cellStyle;
                if (oldColStyle == -1) {
                    oldColStyle = colStyles[c];
                }
                if (oldColStyle == -1) continue;

                if (uniqueSrc == oldColStyle) {
                    if (uniqueDsts != oldColStyle) {
                        if (undo != null)
                            undo.addEdit(new CellEdit(sheet, c, row, cellStyle));
                        sheet.setStyleIndex(c, row, uniqueDsts);
                    }
                } else {
                    uniqueSrc = oldColStyle;
                    CellStyle oldCs = table.getStyle(oldColStyle, true);
                    CellStyle newCs;
                    if (oldCs != null) {
                        // A cell style at indent 0 is left unchanged; continue skips just this
                        // cell.
                        if (oldCs.indent <= 0) {
                            uniqueDsts = oldColStyle;
                            continue;
                        }

                        newCs = (CellStyle) oldCs.clone();

                        newCs.indent--;
                    } else
                        newCs = headCs;

                    if (undo != null)
                        undo.addEdit(new CellEdit(sheet, c, row, cellStyle));

                    uniqueDsts = table.addStyle(newCs);
                    sheet.setStyleIndex(c, row, uniqueDsts);
                }
            }
        }
    }

    /** 整行范围减少缩进。 */
    private static void decreaseIndentRows(Workbook2 workbook, AuthorInfo sheet, int row, int row2, UndoableAction undo) {
        if (undo != null) {
            undo.addEdit(new LineEdit(sheet, row, row2, true));
            // Edits for the row defaults and for cells up to column getColumnLimit() are recorded
            // first.
            undo.addEdit(new RectEdit(sheet, row, 0, row2, sheet.getColumnLimit()));
        }

        StyleTable table = workbook.getStyleTable();

        CellStyle headCs = new CellStyle(sheet);

        int headIdx = table.addStyle(headCs);

        int prevStyle = -1, prevResult = -1;

        int colCount = sheet.getMaxRow();

        for (int rowStyle, r = row2 + 1; r-- > row; ) {
            // Rows past getMaxRow() count as unset; an unset row then falls back to the sheet
            // default or to headIdx.
            rowStyle = r > colCount ? -1 : sheet.getRowStyleIndex(r);
            if (rowStyle == -1) {
                if ((rowStyle = sheet.getSheetStyleIndex()) != -1) {
                    if (rowStyle != headIdx) {
                        if (prevStyle == rowStyle) {
                            if (prevStyle != prevResult)
                                sheet.setRowStyleIndex(r, prevResult);
                        } else {
                            prevStyle = rowStyle;

                            CellStyle oldCs = table.getStyle(rowStyle, true);
                            CellStyle newCs = null;
                            if (oldCs != null) {
                                if (oldCs.indent <= 0) {
                                    prevResult = rowStyle;
                                    // continue at indent 0 moves to the next row, so that row's
                                    // cells are not visited.
                                    continue;
                                }
                                newCs = (CellStyle) oldCs.clone();

                                newCs.indent--;
                            } else
                                newCs = headCs;

                            prevResult = table.addStyle(newCs);
                            sheet.setRowStyleIndex(r, prevResult);
                        }
                    }
                } else
                    sheet.setRowStyleIndex(r, headIdx);
            } else {
                if (prevStyle == rowStyle) {
                    if (prevStyle != prevResult)
                        sheet.setRowStyleIndex(r, prevResult);
                } else {
                    prevStyle = rowStyle;

                    CellStyle oldCs = table.getStyle(rowStyle, true);
                    CellStyle newCs;
                    if (oldCs != null) {
                        if (oldCs.indent <= 0) {
                            prevResult = rowStyle;
                            continue;
                        }
                        newCs = (CellStyle) oldCs.clone();

                        newCs.indent--;
                    } else
                        newCs = headCs;

                    prevResult = table.addStyle(newCs);
                    sheet.setRowStyleIndex(r, prevResult);
                }
            }

            // The cells run from getLastColumn(r, r) - 1 down to 0. Each one falls back to its
            // column default, and cells with neither are skipped.
            int colCount2 = sheet.getLastColumn(r, r);
            for (int cellStyle, c = colCount2; c-- > 0; ) {
                cellStyle = sheet.getStyleIndex(r, c);
                if (cellStyle == -1)
                    cellStyle = sheet.getColumnStyleIndex(c);

                if (cellStyle == -1) continue;

                CellStyle oldCs = table.getStyle(cellStyle, true);
                CellStyle newCs;
                if (oldCs != null) {
                    if (oldCs.indent <= 0) {
                        continue;
                    }
                    newCs = (CellStyle) oldCs.clone();

                    newCs.indent--;
                } else
                    newCs = headCs;

                sheet.setStyleIndex(r, c, table.addStyle(newCs));
            }
        }
    }

    /** 全表范围：降低表默认样式的缩进，再对已用列调用整列处理。 */
    private static void decreaseIndentAll(Workbook2 workbook, AuthorInfo sheet, UndoableAction undo) {
        CellStyle newCs;

        StyleTable table = workbook.getStyleTable();

        int oldStyle = sheet.getSheetStyleIndex();
        newCs = table.getStyle(oldStyle, true);

        // A sheet style already at indent 0 or below returns without changing anything.
        if (newCs != null && newCs.indent <= 0) {
            return;
        }

        if (undo != null)
            undo.addEdit(new StyleEdit(sheet));

        CellStyle oldCs = newCs;
        if (oldCs != null) {
            // The style from getStyle is given alignment 1, vertical text off, rotation 0 and an
            // indent one lower, then added to the table as the new sheet default.
            newCs = oldCs;

            newCs.alignSet = true; newCs.alignment = 1;
            newCs.verticalText = false;
            newCs.rotation = 0;
            newCs.indentSet = true;
            newCs.indent--;
        } else
            newCs = new CellStyle(sheet);

        sheet.setSheetStyleIndex(table.addStyle(newCs));

        // Columns 0..getColumnCount() - 1 then go through the column path.
        oldStyle = sheet.getColumnCount() - 1;
        if (oldStyle >= 0)
            decreaseIndentColumns(workbook, sheet, 0, oldStyle, undo);
    }

    // 收集范围内各列的列默认样式索引；没有任何列设置时返回 null。
    private static int[] collectColumnStyles(AuthorInfo sheet, int col1, int col2) {
        int[] indices = null;
        int idx;

        // Scanning from col2 downwards, the array is created at the first (highest) column that
        // has a default, sized to that column + 1 and indexed by absolute column. Columns below
        // col1 stay 0. For example, col1 2 and col2 6 with only column 4 set to 9 gives length 5,
        // [4] = 9, [3] = [2] = -1 and [0] = [1] = 0.
        for (int i = col2; i >= col1; --i) {
            idx = sheet.getColumnStyleIndex(i);

            if (idx != -1) {
                if (indices == null) indices = new int[i + 1];
                indices[i] = idx;
            } else {
                if (indices != null) indices[i] = idx;
            }
        }
        return indices;
    }

    // ================================================================
    //  Cell format (used by merge cells and others)
    // ================================================================

    /** Applies the set items of format to the range. */
    public static void applyFormat(app.model.workbook.Book book, app.model.workbook.Sheet sheet, int row1, int col1, int row2, int col2, app.format.CellFormat format, UndoableAction undo) {
        // The format is turned into a CellStyle with toStyle(false), and the book and sheet are
        // cast to the types applyStyle expects.
        applyStyle((Workbook2) book, (AuthorInfo) sheet, row1, col1, row2, col2, format.toStyle(false), undo);
    }

    /** Format the cell actually uses. */
    public static app.format.CellFormat getFormat(app.model.workbook.Book book, app.model.workbook.Sheet sheet, int row, int col) {
        // Wraps the effective style, including inherited defaults, not the style stored at the
        // cell.
        return app.format.CellFormat.of(getEffectiveCellStyle((Workbook2) book, (AuthorInfo) sheet, row, col));
    }

    /** Clears parts of the cell formats in the range (1 number format, 2 alignment, 4 fill, 8 border); 128 clears the cell content. */
    public static void clearContents(app.model.workbook.Sheet sheet, short parts, int row1, int col1, int row2, int col2, UndoableAction undo) {
        // Only the low four bits go to applyParts, so bit 128 never reaches the format code; the
        // contents are cleared after the formats.
        applyParts((AuthorInfo) sheet, (short) (parts & 15), row1, col1, row2, col2, undo);
        if ((parts & 128) != 0) sheet.clearRange(row1, col1, row2, col2);
    }
}
