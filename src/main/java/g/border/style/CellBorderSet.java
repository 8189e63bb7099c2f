/*
 * Works out the border format of one cell in a styled table and carries that border scheme through
 * copying, saving and loading. resolveStyle and resolveEdgeStyle both call resolveStyles. It
 * clones each slot that applies to the cell's row and column, strips the edges that fall inside
 * that slot's region and merges the rest. It may then take a facing border from a neighbouring
 * cell. To save, assignIndices turns the slots into StyleTable indices held in the int fields,
 * which toIntArray and getBytes then write; to load, fromIntArray fills those fields and
 * restoreStyles looks the slots back up, but only while the enabled field is false. clone with two
 * documents uses copy within one workbook and copyConverted across workbooks, where background
 * colours are remapped.
 */
package g.border.style;

import emo.doors.StoredAttribute;
import emo.doors.ChartDocument;
import emo.doors.ResourceLib;
import emo.doors.LinkedObject;
import emo.doors.stream.ByteBuilder;
import emo.doors.stream.ByteConverter;

import app.cell.CellStyleInfo;
import emo.ss1.style.StyleTable;
import app.core.model.Workbook2;
import office.ui.edit.dialog.EditorDialog;

import java.io.IOException;
import java.util.Arrays;

/**
 * Holds 13 CellStyleInfo slots, style0 to style12, that resolveStyles combines per cell by row and
 * column position. Only the label and the 17 ints of toIntArray are written out. The slots
 * themselves are transient and are rebuilt from their StyleTable indices by restoreStyles.
 */
public class CellBorderSet implements StoredAttribute, LinkedObject {

    /**
     * Display name. Both copy paths carry it over, and getBytes writes it first when it is
     * non-null.
     */
    private String label = "none";
    /**
     * The thirteen index fields hold StyleTable positions of the slots, -1 until assigned. The
     * mapping, set in assignIndices, is style0 topIndex, style1 rightIndex, style2 bottomIndex,
     * style3 leftIndex, style4 innerIndex, style5 outerIndex, style6 cornerIndex, style7
     * edgeIndex, style8 middleIndex, style9 fillIndex, style10 lineIndex, style11 gridIndex and
     * style12 frameIndex.
     */
    private int topIndex = -1;
    private int rightIndex = -1;
    /**
     * Width in columns of the style1 column band. rowSpan + colSpan is the column-band period used
     * as a modulus in resolveStyles, so it must not be zero or the modulo throws
     * ArithmeticException.
     */
    private int rowSpan = 1;
    private int bottomIndex = -1;
    /**
     * Width in columns of the style2 column band.
     */
    private int colSpan = 1;
    private int leftIndex = -1;
    /**
     * Height in rows of the style3 row band. rowStep + colStep is the row-band period and must
     * likewise be nonzero.
     */
    private int rowStep = 1;
    private int innerIndex = -1;
    /**
     * Height in rows of the style4 row band.
     */
    private int colStep = 1;
    private int outerIndex = -1;
    private int cornerIndex = -1;
    private int edgeIndex = -1;
    private int middleIndex = -1;
    private int fillIndex = -1;
    private int lineIndex = -1;
    private int gridIndex = -1;
    private int frameIndex = -1;

    /**
     * Only the getters and setters use this. It is not saved, and copy and copyConverted do not
     * carry it over.
     */
    private transient int position;
    /**
     * Transient, so it is absent from the saved bytes, yet copy and copyConverted carry it over.
     */
    private transient int flags = 0;
    /**
     * Serves as a loaded mark. restoreStyles runs only while this is false and then sets it true.
     * A new instance starts at true, so it skips reloading until setEnabled(false) is called.
     */
    private transient boolean enabled = true;

    /**
     * Slot order matters. resolveStyles applies slot 0 first and slot 12 last, and the slot number
     * decides whether a neighbour's border wins on a shared edge.
     */
    private transient CellStyleInfo style0 = null;
    private transient CellStyleInfo style1 = null;
    private transient CellStyleInfo style2 = null;
    private transient CellStyleInfo style3 = null;
    private transient CellStyleInfo style4 = null;
    private transient CellStyleInfo style5 = null;
    private transient CellStyleInfo style6 = null;
    private transient CellStyleInfo style7 = null;
    private transient CellStyleInfo style8 = null;
    private transient CellStyleInfo style9 = null;
    private transient CellStyleInfo style10 = null;
    private transient CellStyleInfo style11 = null;
    private transient CellStyleInfo style12 = null;

    /**
     * Starts with label "none", every index at -1, spans and steps at 1, and all slots null.
     */
    public CellBorderSet() {
    }

    public CellBorderSet(String label) {
        this.label = label;
    }

    /**
     * Deep copy within one workbook. Each slot is cloned, and spans, steps and flags are carried
     * over. The index fields, position and enabled keep their constructor defaults in the copy.
     */
    public CellBorderSet copy() {
        CellBorderSet copy = new CellBorderSet(label);
        copy.style0 = cloneStyle(style0);
        copy.style1 = cloneStyle(style1);
        copy.style2 = cloneStyle(style2);
        copy.style3 = cloneStyle(style3);
        copy.style4 = cloneStyle(style4);
        copy.style5 = cloneStyle(style5);
        copy.style6 = cloneStyle(style6);
        copy.style7 = cloneStyle(style7);
        copy.style8 = cloneStyle(style8);
        copy.style9 = cloneStyle(style9);
        copy.style10 = cloneStyle(style10);
        copy.style11 = cloneStyle(style11);
        copy.style12 = cloneStyle(style12);
        copy.rowSpan = rowSpan;
        copy.colSpan = colSpan;
        copy.rowStep = rowStep;
        copy.colStep = colStep;
        copy.flags = flags;
        return copy;
    }

    /**
     * Same as copy, except that each slot goes through convertStyle so its background colour index
     * refers to the target workbook's resources.
     */
    public CellBorderSet copyConverted(Workbook2 source, Workbook2 target) {
        CellBorderSet copy = new CellBorderSet(label);
        copy.style0 = convertStyle(style0, source, target);
        copy.style1 = convertStyle(style1, source, target);
        copy.style2 = convertStyle(style2, source, target);
        copy.style3 = convertStyle(style3, source, target);
        copy.style4 = convertStyle(style4, source, target);
        copy.style5 = convertStyle(style5, source, target);
        copy.style6 = convertStyle(style6, source, target);
        copy.style7 = convertStyle(style7, source, target);
        copy.style8 = convertStyle(style8, source, target);
        copy.style9 = convertStyle(style9, source, target);
        copy.style10 = convertStyle(style10, source, target);
        copy.style11 = convertStyle(style11, source, target);
        copy.style12 = convertStyle(style12, source, target);
        copy.rowSpan = rowSpan;
        copy.colSpan = colSpan;
        copy.rowStep = rowStep;
        copy.colStep = colStep;
        copy.flags = flags;
        return copy;
    }

    /**
     * A null slot stays null.
     */
    private CellStyleInfo cloneStyle(CellStyleInfo src) {
        if (src == null) {
            return null;
        }
        return (CellStyleInfo) src.clone();
    }

    /**
     * Only the background colour is remapped; a slot without a background comes back as a plain
     * clone. The colour index is translated from the source workbook's resources to the target's
     * through ResourceLib.convertResource.
     */
    private CellStyleInfo convertStyle(CellStyleInfo src, Workbook2 source, Workbook2 target) {
        if (src == null) {
            return null;
        }
        CellStyleInfo dst = (CellStyleInfo) src.clone();
        if (!src.hasBackground) {
            return dst;
        }
        int color = ResourceLib.convertResource(source.getResources(), target.getResources(), 268435479, src.colorIndex, 0);
        dst.hasBackground = true;
        dst.colorIndex = color;
        return dst;
    }

    /**
     * Writes the slot number index into used for each side this style really draws: used[0] top,
     * used[1] bottom, used[2] left, used[3] right. A side counts only when its flag is set and its
     * border index is not -1, and a null or border-less style leaves used untouched. Callers go in
     * ascending slot order, so each entry ends as the highest slot that drew that side.
     */
    private void markUsedIndex(CellStyleInfo style, int[] used, int index) {
        if (style == null) {
            return;
        }
        if (!style.hasBorders()) {
            return;
        }
        if (style.hasTopBorder && style.topBorderIndex != -1) {
            used[0] = index;
        }
        if (style.hasBottomBorder && style.bottomBorderIndex != -1) {
            used[1] = index;
        }
        if (style.hasLeftBorder && style.leftBorderIndex != -1) {
            used[2] = index;
        }
        if (style.hasRightBorder && style.rightBorderIndex != -1) {
            used[3] = index;
        }
    }

    /**
     * Body lookup in a grid whose first row and column are 0 and whose last row and column are 4,
     * with neighbour borders considered. enabled needs at least six entries: [0] lets row 0 act as
     * the header row, [1] gives the last row the total-row slots, [2] turns on row bands, [3]
     * turns on first-column slots 6, 9 and 11, [4] turns on last-column slots 5, 10 and 12, and
     * [5] turns on column bands.
     */
    public CellStyleInfo resolveStyle(int linear, int count, boolean[] enabled, Workbook2 workbook) {
        int[] thresholds = new int[]{0, 0, 4, 4};
        // Only the merged style is returned; the per-side slot numbers are dropped.
        Object[] result = resolveStyles(linear, count, true, enabled, true, thresholds, workbook);
        if (result == null) {
            return null;
        }
        return (CellStyleInfo) result[0];
    }

    /**
     * Variant for a grid whose last row is 6 and last column 5, where every option counts as on.
     * mergeEdges is off, so the last row also receives the band slots and no header shift happens.
     * maxCount is passed as the column.
     */
    public CellStyleInfo resolveEdgeStyle(int linear, int maxCount, Workbook2 workbook) {
        int[] thresholds = new int[]{0, 0, 6, 5};
        Object[] result = resolveStyles(linear, maxCount, true, null, false, thresholds, workbook);
        if (result == null) {
            return null;
        }
        return (CellStyleInfo) result[0];
    }

    // thresholds: first row, first column, last row, last column
    private Object[] resolveStyles(int linear, int maxCount, boolean expand, boolean[] enabled, boolean mergeEdges, int[] thresholds, Workbook2 workbook) {
        // Computes the border format for one grid cell, with linear as the row and maxCount as the
        // column. Returns {CellStyleInfo, int[4]}. The int[4] holds, for top, bottom, left and right
        // in that order, the highest slot (0 to 12) whose style drew a real border on that side,
        // or -1 if none did. Slots are applied in ascending order, so a later slot overwrites the
        // record of an earlier one.
        int thresholdTop = thresholds[0];
        // Read these four locals by how they are compared below: thresholdTop and thresholdLeft
        // are rows (first and last), and thresholdRight and thresholdBottom are columns (first and
        // last).
        int thresholdRight = thresholds[1];
        int thresholdLeft = thresholds[2];
        int thresholdBottom = thresholds[3];
        // When enabled is null every option counts as on; otherwise it must have at least six
        // entries. Inside this method the parameter hides the enabled field.
        boolean headerRowOn = enabled == null ? true : enabled[0];
        boolean totalRowOn = enabled == null ? true : enabled[1];
        boolean bandedRowsOn = enabled == null ? true : enabled[2];
        boolean firstColumnOn = enabled == null ? true : enabled[3];
        boolean lastColumnOn = enabled == null ? true : enabled[4];
        boolean axisFlag = enabled == null ? true : enabled[5];
        Object mark = null;
        // Accumulator. It starts as an empty CellStyleInfo for the workbook, and each applicable
        // trimmed slot is merged into it.
        CellStyleInfo extraStyle = new CellStyleInfo(workbook);
        // For each side (top, bottom, left, right), the highest slot that drew it, or -1 for none.
        // It is returned as the second element.
        int[] markIndex = new int[]{-1, -1, -1, -1};
        int rowCount = rowSpan;
        int colCount = colSpan;
        int rowStepCount = rowStep;
        int colStepCount = colStep;
        // rowIndex is 0 on the first row, and colMax is the 1-based column. Example with first row
        // and column 0: cell at row 3, column 2 gives rowIndex 3 and colMax 3.
        int rowIndex = linear - thresholdTop;
        int colMax = maxCount - thresholdRight + 1;
        // isTopCell marks the first row, isLeftCell the first column, isRightCell the last row and
        // isBottomCell the last column.
        boolean isTopCell = linear == thresholdTop;
        boolean isLeftCell = maxCount == thresholdRight;
        boolean isRightCell = linear == thresholdLeft;
        boolean isBottomCell = maxCount == thresholdBottom;
        // isInnerCol starts true on the last row, and in mergeEdges mode it moves to the last body
        // row, whose bottom edge closes the bands. isInnerRow || isFirstInnerRow is true, in both
        // modes, exactly on the last row with enabled[1] on.
        boolean isInnerRow = false;
        boolean isInnerCol = linear == thresholdLeft;
        boolean isFirstInnerRow = isInnerCol && totalRowOn;
        // With the total row on, the last row becomes isInnerRow and loses isInnerCol, and the row
        // just above gets isInnerCol unless it is the first row. Example with last row 4: row 4 is
        // the total row and row 3 keeps the bottom lines of slots 1 to 4. With the total row off,
        // row 4 keeps isInnerCol and isInnerRow stays false.
        if (mergeEdges) {
            isInnerRow = isInnerCol && totalRowOn;
            if (!isInnerRow && !isTopCell && !isInnerCol) {
                if (totalRowOn && linear == thresholdLeft - 1) {
                    isInnerCol = true;
                }
            } else if (isInnerRow && isInnerCol) {
                isInnerCol = false;
            }
            // With the header row off, the first row counts as body row 1. Slots 7, 9 and 10,
            // which need rowIndex 0, then never apply, and the bands start on the first row.
            if (!headerRowOn) {
                rowIndex++;
            }
        }
        // Slot 0 covers every cell. Each outer line is kept only on the matching table edge. On
        // interior edges the bottom and right lines give way to the inside-horizontal and
        // inside-vertical lines, so inner cells show the inner grid.
        if (style0 != null) {
            CellStyleInfo style = (CellStyleInfo) style0.clone();
            if (style != null && style.hasBorders()) {
                // Example for rows and columns 0 to 4: cell (2, 2) drops all four outer lines and
                // gets the inside lines as its bottom and right, while cell (0, 0) keeps top and
                // left.
                if (!isTopCell && style.hasTopBorder) {
                    style.clearTopBorder();
                }
                if (!isLeftCell && style.hasLeftBorder) {
                    style.clearLeftBorder();
                }
                // Off the last row the bottom is cleared. If an inside-horizontal line exists, its
                // index goes in through setBorderType(4, ...) and its width and colour go into the
                // bottom fields. A plain bottom line with no inside line is simply removed.
                if (!isRightCell && (style.hasBottomBorder || style.hasInsideHorizontal)) {
                    style.clearBottomBorder();
                    if (style.hasInsideHorizontal) {
                        style.setBorderType(4, style.insideHorizontalIndex);
                        style.bottomBorderWidth = style.insideHorizontalWidth;
                        style.bottomBorderColor = style.insideHorizontalColor;
                        style.clearInsideHorizontal();
                    }
                }
                // Same for the right edge using the inside-vertical line, except on the last
                // column.
                if (!isBottomCell && (style.hasRightBorder || style.hasInsideVertical)) {
                    style.clearRightBorder();
                    if (style.hasInsideVertical) {
                        style.setBorderType(3, style.insideVerticalIndex);
                        style.rightBorderWidth = style.insideVerticalWidth;
                        style.rightBorderColor = style.insideVerticalColor;
                        style.clearInsideVertical();
                    }
                }
            }
            markUsedIndex(style, markIndex, 0);
            extraStyle.merge(style);
        }
        // Column bands, gated by enabled[5] and skipped on row 0 and, in mergeEdges mode, on the
        // total row. step is colMax modulo rowSpan + colSpan, and slot 1 takes steps 1 to rowSpan.
        // Example with rowSpan 2 and colSpan 1: columns 1 and 2 give steps 1 and 2 (slot 1),
        // column 3 gives step 0 (slot 2), and column 4 gives step 1 again.
        if (style1 != null && axisFlag && (((!isInnerRow) || !mergeEdges) && rowIndex > 0)) {
            int step = colMax % (rowCount + colCount);
            if (step <= rowCount && step > 0) {
                CellStyleInfo style = (CellStyleInfo) style1.clone();
                // Only body row 1 keeps the band's top line. The left line stays only on the
                // band's first column (step 1), the right only on its last column (step rowSpan)
                // or the table's last column, and the bottom only on the last body row.
                if (style != null && style.hasBorders()) {
                    if (rowIndex > 1 && style.hasTopBorder) {
                        style.clearTopBorder();
                    }
                    if (step != 1 && style.hasLeftBorder) {
                        style.clearLeftBorder();
                    }
                    if (!isInnerCol && (style.hasBottomBorder || style.hasInsideHorizontal)) {
                        style.clearBottomBorder();
                        if (style.hasInsideHorizontal) {
                            style.setBorderType(4, style.insideHorizontalIndex);
                            style.bottomBorderWidth = style.insideHorizontalWidth;
                            style.bottomBorderColor = style.insideHorizontalColor;
                            style.clearInsideHorizontal();
                        }
                    }
                    if (step != rowCount && !isBottomCell && (style.hasRightBorder || style.hasInsideVertical)) {
                        style.clearRightBorder();
                        if (style.hasInsideVertical) {
                            style.setBorderType(3, style.insideVerticalIndex);
                            style.rightBorderWidth = style.insideVerticalWidth;
                            style.rightBorderColor = style.insideVerticalColor;
                            style.clearInsideVertical();
                        }
                    }
                }
                markUsedIndex(style, markIndex, 1);
                extraStyle.merge(style);
            }
        }
        // Slot 2 takes the remaining steps: those above rowSpan, and 0, which falls on the band's
        // last column.
        if (style2 != null && axisFlag && (((!isInnerRow) || !mergeEdges) && rowIndex > 0)) {
            int step = colMax % (rowCount + colCount);
            if (step > rowCount || step == 0) {
                CellStyleInfo style = (CellStyleInfo) style2.clone();
                if (style != null && style.hasBorders()) {
                    if (rowIndex > 1 && style.hasTopBorder) {
                        style.clearTopBorder();
                    }
                    // The left line stays on the band's first column, step (rowSpan + 1) mod
                    // period. Example with rowSpan 1 and colSpan 1: the period is 2 and (1 + 1) %
                    // 2 = 0, so every slot-2 column keeps its left line and, by the test below,
                    // its right line too.
                    if (step != (rowCount + 1) % (rowCount + colCount) && style.hasLeftBorder) {
                        style.clearLeftBorder();
                    }
                    if (!isInnerCol && (style.hasBottomBorder || style.hasInsideHorizontal)) {
                        style.clearBottomBorder();
                        if (style.hasInsideHorizontal) {
                            style.setBorderType(4, style.insideHorizontalIndex);
                            style.bottomBorderWidth = style.insideHorizontalWidth;
                            style.bottomBorderColor = style.insideHorizontalColor;
                            style.clearInsideHorizontal();
                        }
                    }
                    // The right line is kept at step 0, the band's last column, or on the table's
                    // last column.
                    if (step != 0 && !isBottomCell && (style.hasRightBorder || style.hasInsideVertical)) {
                        style.clearRightBorder();
                        if (style.hasInsideVertical) {
                            style.setBorderType(3, style.insideVerticalIndex);
                            style.rightBorderWidth = style.insideVerticalWidth;
                            style.rightBorderColor = style.insideVerticalColor;
                            style.clearInsideVertical();
                        }
                    }
                }
                markUsedIndex(style, markIndex, 2);
                extraStyle.merge(style);
            }
        }
        // Row bands, gated by enabled[2], with the same row skips as the column bands. step is
        // rowIndex modulo rowStep + colStep, and slot 3 takes steps 1 to rowStep. Example with
        // rowStep 1 and colStep 1: body rows 1, 3 and 5 use slot 3, while rows 2 and 4 give step 0
        // and use slot 4.
        if (style3 != null && bandedRowsOn && (((!isInnerRow) || !mergeEdges) && rowIndex > 0)) {
            int step = rowIndex % (rowStepCount + colStepCount);
            if (step <= rowStepCount && step > 0) {
                CellStyleInfo style = (CellStyleInfo) style3.clone();
                if (style != null && style.hasBorders()) {
                    // The top line stays only on the band's first row and the left only on the
                    // first column. The bottom stays only on the band's last row (step rowStep) or
                    // the last body row, and the right only on the last column.
                    if (step != 1 && style.hasTopBorder) {
                        style.clearTopBorder();
                    }
                    if (colMax != 1 && style.hasLeftBorder) {
                        style.clearLeftBorder();
                    }
                    if (!isInnerCol && step != rowStepCount && (style.hasBottomBorder || style.hasInsideHorizontal)) {
                        style.clearBottomBorder();
                        if (style.hasInsideHorizontal) {
                            style.setBorderType(4, style.insideHorizontalIndex);
                            style.bottomBorderWidth = style.insideHorizontalWidth;
                            style.bottomBorderColor = style.insideHorizontalColor;
                            style.clearInsideHorizontal();
                        }
                    }
                    if (!isBottomCell && (style.hasRightBorder || style.hasInsideVertical)) {
                        style.clearRightBorder();
                        if (style.hasInsideVertical) {
                            style.setBorderType(3, style.insideVerticalIndex);
                            style.rightBorderWidth = style.insideVerticalWidth;
                            style.rightBorderColor = style.insideVerticalColor;
                            style.clearInsideVertical();
                        }
                    }
                }
                markUsedIndex(style, markIndex, 3);
                extraStyle.merge(style);
            }
        }
        // Slot 4 takes the steps above rowStep, and 0.
        if (style4 != null && bandedRowsOn && (((!isInnerRow) || !mergeEdges) && rowIndex > 0)) {
            int step = rowIndex % (rowStepCount + colStepCount);
            if (step > rowStepCount || step == 0) {
                CellStyleInfo style = (CellStyleInfo) style4.clone();
                if (style != null && style.hasBorders()) {
                    // The top line stays on the band's first row, step (rowStep + 1) mod period;
                    // the bottom stays on step 0 or the last body row.
                    if (step != (rowStepCount + 1) % (rowStepCount + colStepCount) && style.hasTopBorder) {
                        style.clearTopBorder();
                    }
                    if (colMax != 1 && style.hasLeftBorder) {
                        style.clearLeftBorder();
                    }
                    if (!isInnerCol && step != 0 && (style.hasBottomBorder || style.hasInsideHorizontal)) {
                        style.clearBottomBorder();
                        if (style.hasInsideHorizontal) {
                            style.setBorderType(4, style.insideHorizontalIndex);
                            style.bottomBorderWidth = style.insideHorizontalWidth;
                            style.bottomBorderColor = style.insideHorizontalColor;
                            style.clearInsideHorizontal();
                        }
                    }
                    if (!isBottomCell && (style.hasRightBorder || style.hasInsideVertical)) {
                        style.clearRightBorder();
                        if (style.hasInsideVertical) {
                            style.setBorderType(3, style.insideVerticalIndex);
                            style.rightBorderWidth = style.insideVerticalWidth;
                            style.rightBorderColor = style.insideVerticalColor;
                            style.clearInsideVertical();
                        }
                    }
                }
                markUsedIndex(style, markIndex, 4);
                extraStyle.merge(style);
            }
        }
        // Last-column slot, gated by enabled[4] and applied on every row, including the first and
        // the total row. Its top stays only on body row 1 and its bottom only on the last row;
        // left and right are not trimmed.
        if (style5 != null && isBottomCell && lastColumnOn) {
            CellStyleInfo style = (CellStyleInfo) style5.clone();
            if (style != null && style.hasBorders()) {
                if (rowIndex != 1 && style.hasTopBorder) {
                    style.clearTopBorder();
                }
                if (!isRightCell && (style.hasBottomBorder || style.hasInsideHorizontal)) {
                    style.clearBottomBorder();
                    if (style.hasInsideHorizontal) {
                        style.setBorderType(4, style.insideHorizontalIndex);
                        style.bottomBorderWidth = style.insideHorizontalWidth;
                        style.bottomBorderColor = style.insideHorizontalColor;
                        style.clearInsideHorizontal();
                    }
                }
            }
            markUsedIndex(style, markIndex, 5);
            extraStyle.merge(style);
        }
        // First-column slot, gated by enabled[3] and trimmed the same way as slot 5.
        if (style6 != null && colMax == 1 && firstColumnOn) {
            CellStyleInfo style = (CellStyleInfo) style6.clone();
            if (style != null && style.hasBorders()) {
                if (rowIndex != 1 && style.hasTopBorder) {
                    style.clearTopBorder();
                }
                if (!isRightCell && (style.hasBottomBorder || style.hasInsideHorizontal)) {
                    style.clearBottomBorder();
                    if (style.hasInsideHorizontal) {
                        style.setBorderType(4, style.insideHorizontalIndex);
                        style.bottomBorderWidth = style.insideHorizontalWidth;
                        style.bottomBorderColor = style.insideHorizontalColor;
                        style.clearInsideHorizontal();
                    }
                }
            }
            markUsedIndex(style, markIndex, 6);
            extraStyle.merge(style);
        }
        // Header-row slot, used when rowIndex is 0, which in mergeEdges mode needs enabled[0]. The
        // left line stays only on the first column, and the right edge takes the inside-vertical
        // line except on the last column. Top and bottom are not trimmed.
        if (style7 != null && rowIndex == 0) {
            CellStyleInfo style = (CellStyleInfo) style7.clone();
            if (style != null && style.hasBorders()) {
                if (colMax != 1 && style.hasLeftBorder) {
                    style.clearLeftBorder();
                }
                if (!isBottomCell && (style.hasRightBorder || style.hasInsideVertical)) {
                    style.clearRightBorder();
                    if (style.hasInsideVertical) {
                        style.setBorderType(3, style.insideVerticalIndex);
                        style.rightBorderWidth = style.insideVerticalWidth;
                        style.rightBorderColor = style.insideVerticalColor;
                        style.clearInsideVertical();
                    }
                }
            }
            markUsedIndex(style, markIndex, 7);
            extraStyle.merge(style);
        }
        // Total-row slot, applied on the last row when enabled[1] is on, and trimmed like slot 7.
        if (style8 != null && (isInnerRow || isFirstInnerRow)) {
            CellStyleInfo style = (CellStyleInfo) style8.clone();
            if (style != null && style.hasBorders()) {
                if (colMax != 1 && style.hasLeftBorder) {
                    style.clearLeftBorder();
                }
                if (!isBottomCell && (style.hasRightBorder || style.hasInsideVertical)) {
                    style.clearRightBorder();
                    if (style.hasInsideVertical) {
                        style.setBorderType(3, style.insideVerticalIndex);
                        style.rightBorderWidth = style.insideVerticalWidth;
                        style.rightBorderColor = style.insideVerticalColor;
                        style.clearInsideVertical();
                    }
                }
            }
            markUsedIndex(style, markIndex, 8);
            extraStyle.merge(style);
        }
        // Corner slots 9 to 12 each apply to one corner cell: the header or total row crossed with
        // the first or last column. They are merged as stored, so merge receives the slot object
        // itself, with no clone and no trimming.
        if (style9 != null && rowIndex == 0 && colMax == 1 && firstColumnOn) {
            CellStyleInfo style = style9;
            markUsedIndex(style, markIndex, 9);
            extraStyle.merge(style);
        }
        if (style10 != null && rowIndex == 0 && isBottomCell && lastColumnOn) {
            CellStyleInfo style = style10;
            markUsedIndex(style, markIndex, 10);
            extraStyle.merge(style);
        }
        if (style11 != null && (isInnerRow || isFirstInnerRow) && colMax == 1 && firstColumnOn) {
            CellStyleInfo style = style11;
            markUsedIndex(style, markIndex, 11);
            extraStyle.merge(style);
        }
        if (style12 != null && (isInnerRow || isFirstInnerRow) && isBottomCell && lastColumnOn) {
            CellStyleInfo style = style12;
            markUsedIndex(style, markIndex, 12);
            extraStyle.merge(style);
        }
        // Inside lines are dropped from the merged result; only the copies moved onto a bottom or
        // right edge above remain.
        if (extraStyle.hasInsideHorizontal) {
            extraStyle.clearInsideHorizontal();
        }
        if (extraStyle.hasInsideVertical) {
            extraStyle.clearInsideVertical();
        }
        // Neighbour pass, one level deep because the neighbour is resolved with expand false. For
        // each side drawn by slot 1 or higher that is not on the table's outer edge, the adjacent
        // cell is resolved. If that cell's facing side came from a higher slot, its index, colour
        // and width replace this side's. Sides drawn only by slot 0, or by no slot, are left
        // alone, so one full call runs resolveStyles up to five times.
        if (expand) {
            if (!isTopCell && markIndex[0] > 0) {
                Object[] prev = resolveStyles(linear - 1, maxCount, false, enabled, mergeEdges, thresholds, workbook);
                if (prev != null) {
                    CellStyleInfo prevStyle = (CellStyleInfo) prev[0];
                    int[] prevIndex = (int[]) prev[1];
                    // All three tests must pass: the neighbour has a bottom flag, a real index,
                    // and a strictly higher slot for that side. On a tie this cell keeps its own
                    // line.
                    if (prevStyle != null && prevStyle.hasBottomBorder && prevStyle.bottomBorderIndex != -1 && prevIndex[1] > markIndex[0]) {
                        extraStyle.topBorderIndex = prevStyle.bottomBorderIndex;
                        extraStyle.topBorderColor = prevStyle.bottomBorderColor;
                        extraStyle.topBorderWidth = prevStyle.bottomBorderWidth;
                    }
                }
            }
            // Example: this cell's bottom came from row-band slot 3, and the row below is the
            // total row whose top came from slot 8. Since 8 > 3, this bottom takes slot 8's top
            // line, and both cells show the same line on the shared edge.
            if (!isRightCell && markIndex[1] > 0) {
                Object[] next = resolveStyles(linear + 1, maxCount, false, enabled, mergeEdges, thresholds, workbook);
                if (next != null) {
                    CellStyleInfo nextStyle = (CellStyleInfo) next[0];
                    int[] nextIndex = (int[]) next[1];
                    if (nextStyle != null && nextStyle.hasTopBorder && nextStyle.topBorderIndex != -1 && nextIndex[0] > markIndex[1]) {
                        extraStyle.bottomBorderIndex = nextStyle.topBorderIndex;
                        extraStyle.bottomBorderColor = nextStyle.topBorderColor;
                        extraStyle.bottomBorderWidth = nextStyle.topBorderWidth;
                    }
                }
            }
            // The left side looks one column back and uses the neighbour's right line if that line
            // came from a higher slot.
            if (!isLeftCell && markIndex[2] > 0) {
                Object[] prev = resolveStyles(linear, maxCount - 1, false, enabled, mergeEdges, thresholds, workbook);
                if (prev != null) {
                    CellStyleInfo prevStyle = (CellStyleInfo) prev[0];
                    int[] prevIndex = (int[]) prev[1];
                    if (prevStyle != null && prevStyle.hasRightBorder && prevStyle.rightBorderIndex != -1 && prevIndex[3] > markIndex[2]) {
                        extraStyle.leftBorderIndex = prevStyle.rightBorderIndex;
                        extraStyle.leftBorderColor = prevStyle.rightBorderColor;
                        extraStyle.leftBorderWidth = prevStyle.rightBorderWidth;
                    }
                }
            }
            // The right side looks one column ahead and uses the neighbour's left line if that
            // line came from a higher slot.
            if (!isBottomCell && markIndex[3] > 0) {
                Object[] next = resolveStyles(linear, maxCount + 1, false, enabled, mergeEdges, thresholds, workbook);
                if (next != null) {
                    CellStyleInfo nextStyle = (CellStyleInfo) next[0];
                    int[] nextIndex = (int[]) next[1];
                    if (nextStyle != null && nextStyle.hasLeftBorder && nextStyle.leftBorderIndex != -1 && nextIndex[2] > markIndex[3]) {
                        extraStyle.rightBorderIndex = nextStyle.leftBorderIndex;
                        extraStyle.rightBorderColor = nextStyle.leftBorderColor;
                        extraStyle.rightBorderWidth = nextStyle.leftBorderWidth;
                    }
                }
            }
        }
        // Always a two-element array: the merged style and the per-side slot numbers read by the
        // neighbour pass.
        return new Object[]{extraStyle, markIndex};
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return this.position;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Same field as getLabel; getPositionValue and setPositionValue likewise read and write
     * position.
     */
    public String getLabelText() {
        return this.label;
    }

    public void setLabelText(String label) {
        this.label = label;
    }

    public int getPositionValue() {
        return this.position;
    }

    public void setPositionValue(int position) {
        this.position = position;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public CellStyleInfo getStyle0() {
        return this.style0;
    }

    public void setStyle0(CellStyleInfo style0) {
        this.style0 = style0;
    }

    public CellStyleInfo getStyle1() {
        return this.style1;
    }

    public void setStyle1(CellStyleInfo style1) {
        this.style1 = style1;
    }

    public int getRowSpan() {
        return this.rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public CellStyleInfo getStyle2() {
        return this.style2;
    }

    public void setStyle2(CellStyleInfo style2) {
        this.style2 = style2;
    }

    public int getColSpan() {
        return this.colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public CellStyleInfo getStyle3() {
        return this.style3;
    }

    public void setStyle3(CellStyleInfo style3) {
        this.style3 = style3;
    }

    public int getRowStep() {
        return this.rowStep;
    }

    public void setRowStep(int rowStep) {
        this.rowStep = rowStep;
    }

    public CellStyleInfo getStyle4() {
        return this.style4;
    }

    public void setStyle4(CellStyleInfo style4) {
        this.style4 = style4;
    }

    public int getColStep() {
        return this.colStep;
    }

    public void setColStep(int colStep) {
        this.colStep = colStep;
    }

    public CellStyleInfo getStyle5() {
        return this.style5;
    }

    public void setStyle5(CellStyleInfo style5) {
        this.style5 = style5;
    }

    public CellStyleInfo getStyle6() {
        return this.style6;
    }

    public void setStyle6(CellStyleInfo style6) {
        this.style6 = style6;
    }

    public CellStyleInfo getStyle7() {
        return this.style7;
    }

    public void setStyle7(CellStyleInfo style7) {
        this.style7 = style7;
    }

    public CellStyleInfo getStyle8() {
        return this.style8;
    }

    public void setStyle8(CellStyleInfo style8) {
        this.style8 = style8;
    }

    public CellStyleInfo getStyle9() {
        return this.style9;
    }

    public void setStyle9(CellStyleInfo style9) {
        this.style9 = style9;
    }

    public CellStyleInfo getStyle10() {
        return this.style10;
    }

    public void setStyle10(CellStyleInfo style10) {
        this.style10 = style10;
    }

    public CellStyleInfo getStyle11() {
        return this.style11;
    }

    public void setStyle11(CellStyleInfo style11) {
        this.style11 = style11;
    }

    public CellStyleInfo getStyle12() {
        return this.style12;
    }

    public void setStyle12(CellStyleInfo style12) {
        this.style12 = style12;
    }

    /**
     * Returns the slot for numbers 0 to 12, in the order resolveStyles applies them; any other
     * number gives null.
     */
    public CellStyleInfo getStyleAt(int idx) {
        switch (idx) {
            case 0:
                return this.style0;
            case 1:
                return this.style1;
            case 2:
                return this.style2;
            case 3:
                return this.style3;
            case 4:
                return this.style4;
            case 5:
                return this.style5;
            case 6:
                return this.style6;
            case 7:
                return this.style7;
            case 8:
                return this.style8;
            case 9:
                return this.style9;
            case 10:
                return this.style10;
            case 11:
                return this.style11;
            case 12:
                return this.style12;
            default:
                return null;
        }
    }

    /**
     * Shallow copy: unlike copy(), the clone shares the same CellStyleInfo slot objects.
     */
    @Override
    public StoredAttribute clone() {
        try {
            return (CellBorderSet) super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * Compares the two owning workbooks by identity. The same instance gets a deep copy; different
     * workbooks get a copy with background colours remapped.
     */
    public StoredAttribute clone(ChartDocument source, int sourceIndex, ChartDocument doc, int targetIndex, int mode) {
        Workbook2 sourceWb = source.getOwner().getWorkbook();
        Workbook2 targetWb = doc.getOwner().getWorkbook();
        if (sourceWb == targetWb) {
            return copy();
        }
        return copyConverted(sourceWb, targetWb);
    }

    /**
     * The adjust hooks here are empty.
     */
    public void adjustBeforeCopy(ChartDocument doc, int format, int mode) {
    }

    public void adjustAfterCopy(ChartDocument source, int sourceIndex, ChartDocument doc, int targetIndex, int count, int mode) {
    }

    /**
     * Both type getters return the same fixed code.
     */
    public int getObjectType() {
        return 6553600;
    }

    public int getInternalType() {
        return 6553600;
    }

    /**
     * No timestamp is kept; the result is always 0.
     */
    public long getTimestamp(int timestamp) {
        return 0L;
    }

    /**
     * Saved layout of 17 ints: index fields at positions 0, 1, 3, 5, 7 and 9 to 16, and rowSpan,
     * colSpan, rowStep and colStep at 2, 4, 6 and 8. Every entry is assigned below, so the index
     * values reflect the last assignIndices or fromIntArray call, not the slots directly.
     */
    public int[] toIntArray() {
        int[] data = new int[17];
        Arrays.fill(data, -1);
        data[2] = 1;
        data[4] = 1;
        data[6] = 1;
        data[8] = 1;
        data[0] = topIndex;
        data[1] = rightIndex;
        data[2] = rowSpan;
        data[3] = bottomIndex;
        data[4] = colSpan;
        data[5] = leftIndex;
        data[6] = rowStep;
        data[7] = innerIndex;
        data[8] = colStep;
        data[9] = outerIndex;
        data[10] = cornerIndex;
        data[11] = edgeIndex;
        data[12] = middleIndex;
        data[13] = fillIndex;
        data[14] = lineIndex;
        data[15] = gridIndex;
        data[16] = frameIndex;
        return data;
    }

    /**
     * Reverse of toIntArray, using the same positions. A null or shorter array is ignored and
     * every field stays as it was, and entries past 16 are ignored. Slots are not touched;
     * restoreStyles rebuilds them from these indices.
     */
    public void fromIntArray(int[] data) {
        if (data == null || data.length < 17) {
            return;
        }
        topIndex = data[0];
        rightIndex = data[1];
        rowSpan = data[2];
        bottomIndex = data[3];
        colSpan = data[4];
        leftIndex = data[5];
        rowStep = data[6];
        innerIndex = data[7];
        colStep = data[8];
        outerIndex = data[9];
        cornerIndex = data[10];
        edgeIndex = data[11];
        middleIndex = data[12];
        fillIndex = data[13];
        lineIndex = data[14];
        gridIndex = data[15];
        frameIndex = data[16];
    }

    /**
     * Produces the label as ByteConverter.toBytes encodes it, when non-null, followed by the 17
     * ints of toIntArray at four bytes each, 68 bytes for the ints. This method writes no separate
     * length or count.
     */
    public byte[] getBytes(ChartDocument doc, int format) {
        ByteBuilder objIO = new ByteBuilder();
        if (label != null) {
            objIO.append(ByteConverter.toBytes(label));
        }
        int[] data = toIntArray();
        for (int v : data) {
            byte[] tmp = new byte[4];
            ByteConverter.writeInt(tmp, 0, v);
            objIO.append(tmp);
        }
        return objIO.toByteArray();
    }

    public void adjustAfterSave(ChartDocument doc, int flags, int param) {
    }

    /**
     * Must run before toIntArray or getBytes for the saved indices to match the current slots.
     * Each non-null slot's StyleTable.indexOf result goes into its index field, and a null slot
     * leaves its field as it was. When indexList is given, the entry at each found index is
     * incremented as a use count, skipping indices at or beyond its length; one style in two slots
     * counts twice.
     */
    public void assignIndices(int[] indexList, Workbook2 workbook) {
        boolean collect = indexList != null;
        StyleTable styleTable = workbook.getStyleTable();
        if (style0 != null) {
            topIndex = styleTable.indexOf(style0);
            if (collect && indexList.length > topIndex) {
                indexList[topIndex] += 1;
            }
        }
        if (style1 != null) {
            rightIndex = styleTable.indexOf(style1);
            if (collect && indexList.length > rightIndex) {
                indexList[rightIndex] += 1;
            }
        }
        if (style2 != null) {
            bottomIndex = styleTable.indexOf(style2);
            if (collect && indexList.length > bottomIndex) {
                indexList[bottomIndex] += 1;
            }
        }
        if (style3 != null) {
            leftIndex = styleTable.indexOf(style3);
            if (collect && indexList.length > leftIndex) {
                indexList[leftIndex] += 1;
            }
        }
        if (style4 != null) {
            innerIndex = styleTable.indexOf(style4);
            if (collect && indexList.length > innerIndex) {
                indexList[innerIndex] += 1;
            }
        }
        if (style5 != null) {
            outerIndex = styleTable.indexOf(style5);
            if (collect && indexList.length > outerIndex) {
                indexList[outerIndex] += 1;
            }
        }
        if (style6 != null) {
            cornerIndex = styleTable.indexOf(style6);
            if (collect && indexList.length > cornerIndex) {
                indexList[cornerIndex] += 1;
            }
        }
        if (style7 != null) {
            edgeIndex = styleTable.indexOf(style7);
            if (collect && indexList.length > edgeIndex) {
                indexList[edgeIndex] += 1;
            }
        }
        if (style8 != null) {
            middleIndex = styleTable.indexOf(style8);
            if (collect && indexList.length > middleIndex) {
                indexList[middleIndex] += 1;
            }
        }
        if (style9 != null) {
            fillIndex = styleTable.indexOf(style9);
            if (collect && indexList.length > fillIndex) {
                indexList[fillIndex] += 1;
            }
        }
        if (style10 != null) {
            lineIndex = styleTable.indexOf(style10);
            if (collect && indexList.length > lineIndex) {
                indexList[lineIndex] += 1;
            }
        }
        if (style11 != null) {
            gridIndex = styleTable.indexOf(style11);
            if (collect && indexList.length > gridIndex) {
                indexList[gridIndex] += 1;
            }
        }
        if (style12 != null) {
            frameIndex = styleTable.indexOf(style12);
            if (collect && indexList.length > frameIndex) {
                indexList[frameIndex] += 1;
            }
        }
    }

    public void adjustBeforeOpen(ChartDocument doc, int format, int mode) {
    }

    /**
     * Returns at once when already loaded, so repeated calls do nothing, and the flag is set
     * before the lookups. Each slot is then read from the StyleTable at its stored index, mapped
     * as in assignIndices.
     */
    public void restoreStyles(Workbook2 workbook) {
        if (this.enabled) {
            return;
        }
        setEnabled(true);
        StyleTable styleTable = workbook.getStyleTable();
        this.style0 = styleTable.getFormat(this.topIndex);
        this.style1 = styleTable.getFormat(this.rightIndex);
        this.style2 = styleTable.getFormat(this.bottomIndex);
        this.style3 = styleTable.getFormat(this.leftIndex);
        this.style4 = styleTable.getFormat(this.innerIndex);
        this.style5 = styleTable.getFormat(this.outerIndex);
        this.style6 = styleTable.getFormat(this.cornerIndex);
        this.style7 = styleTable.getFormat(this.edgeIndex);
        this.style8 = styleTable.getFormat(this.middleIndex);
        this.style9 = styleTable.getFormat(this.fillIndex);
        this.style10 = styleTable.getFormat(this.lineIndex);
        this.style11 = styleTable.getFormat(this.gridIndex);
        this.style12 = styleTable.getFormat(this.frameIndex);
    }

    public void adjustAfterOpen(ChartDocument doc, int flags, int param) {
    }

    /**
     * Record reading and writing do nothing here and report 0. Handles are not stored either:
     * getHandle and computeHandle return 0, and setHandle ignores its value.
     */
    public long writeRecord(EditorDialog dialog, long handle, ChartDocument doc, int index, int flags) throws IOException {
        return 0L;
    }

    public long readRecord(EditorDialog dialog, ChartDocument doc, int index, int flags) throws IOException {
        return 0L;
    }

    public long getHandle() {
        return 0L;
    }

    public void setHandle(long handle) {
    }

    public long computeHandle(int style, int variant, int duration, int startBar, long startPick) {
        return 0L;
    }

    public int getAttrType() {
        return 0;
    }

    public int getSubType() {
        return 0;
    }
}
