/*
 * Adjusts cell entries when a block of rows, columns or cells moves in the sheets chosen by
 * typeCodes; each entry is a main range plus a list of referenced ranges, tied to formula cells by
 * entry id. A create*Task call sets mode and copyMode, computeMoves finds the entries each range
 * touches, and applyMoves shifts, splits or rebuilds them, gathering pre-shift clones and id
 * relinks into a FormatUndoEdit. matchesMode, shiftCell, canPlace and cut all read mode and
 * copyMode, so they only give results after a task has run. Copy mode pushes content forward by
 * the block's size; otherwise it is pulled back by it.
 */
package app.sheet.edit;

import app.sheet.edit.move.MoveCellData;

import emo.commonkit.CommonUtil;
import emo.doors.CellData;
import emo.doors.CellBounds;
import emo.doors.Document2;
import emo.doors.undo.UndoEntry;
import emo.doors.undo.UndoableAction;
import emo.ss1.Sheet;
import emo.ss1.format.StyleRecord;
import emo.ss1.style.StyleHelper;

import app.sheet.core.util.ShiftInfo;
import app.sheet.core.model.shift.ShiftTarget;
import app.sheet.core.notify.CellNotifier;
import app.sheet.core.calc.RefreshHelper;
import emo.doors.ref.RangeRef;
import app.core.model.AuthorInfo;
import app.model.data.CellEntry;
import app.model.sheet.FormulaCell;
import app.core.model.Workbook2;

import java.util.ArrayList;
import java.util.Vector;

public final class RangeMover {
	/**
	 * Stays -1 until computeMoves runs; until then matchesMode rejects every ref and canPlace
	 * returns true.
	 */
	private int mode = -1;
	/**
	 * Built once in the constructor; canPlace takes its start and end positions, not the ref's,
	 * when it writes shifts into a target.
	 */
	private ShiftInfo shiftInfo;
	private Workbook2 sheet;
	/**
	 * Replacing elements of the caller's array later has no effect here, but the CellBounds
	 * objects themselves are shared.
	 */
	private CellBounds[] ranges;
	/**
	 * Sheet indices taken from the constructor's AuthorInfo array; containsType and inTypeRange
	 * test against them.
	 */
	private int[] typeCodes;
	private boolean copyMode;
	/**
	 * Entries affected by the range being processed; overwritten for each range.
	 */
	private CellEntry[] movedCells;
	/**
	 * Pre-shift clones of entries shifted whole, plus anything passed to addResult; reset by each
	 * computeMoves.
	 */
	private Vector clonedCells;
	/**
	 * One CellEditEntry per block built by moveCellRange, holding the old and new entry ids and
	 * the cells relinked.
	 */
	private Vector spans;
	/**
	 * resultCells and resultSpans are the array forms built by collectResults and handed to
	 * FormatUndoEdit.
	 */
	private CellEntry[] resultCells;
	private CellEditEntry[] resultSpans;

	// 0: whole rows, 1: whole columns, 2: cells shifted vertically, 3: cells shifted horizontally
	private static final int MODE_FIRST = 0;
	private static final int MODE_SECOND = 1;
	private static final int MODE_THIRD = 2;
	private static final int MODE_FOURTH = 3;

	/**
	 * sheets must hold at least one element, since computeMoves reads typeCodes[0].
	 */
	public RangeMover(Workbook2 workbook, AuthorInfo[] sheets, CellBounds[] bounds) {
		this.sheet = workbook;
		this.ranges = new CellBounds[bounds.length];
		System.arraycopy(bounds, 0, this.ranges, 0, bounds.length);
		this.typeCodes = new int[sheets.length];
		for (int i = 0; i < sheets.length; i++)
			this.typeCodes[i] = sheets[i].getIndex();
		this.shiftInfo = ColumnHelper.createShiftInfo(workbook, null);
	}

	/**
	 * vertical picks mode 2, otherwise 3. The entries are changed during this call; the returned
	 * action only wraps the recorded results.
	 */
	public UndoEntry createRowsTask(boolean copyMode, boolean vertical) {
		UndoableAction action = new UndoableAction();
		if (vertical)
			computeMoves(copyMode, 2);
		else
			computeMoves(copyMode, 3);
		FormatUndoEdit edit = new FormatUndoEdit(this, this.resultCells, this.resultSpans);
		action.addEdit(edit);
		action.end();
		return action;
	}

	/**
	 * Same flow as createRowsTask, but with mode 0 for vertical and 1 otherwise, which makes
	 * computeMoves widen each range to full rows or full columns.
	 */
	public UndoEntry createColumnsTask(boolean copyMode, boolean vertical) {
		UndoableAction action = new UndoableAction();
		if (vertical)
			computeMoves(copyMode, 0);
		else
			computeMoves(copyMode, 1);
		FormatUndoEdit edit = new FormatUndoEdit(this, this.resultCells, this.resultSpans);
		action.addEdit(edit);
		action.end();
		return action;
	}

	private void computeMoves(boolean copy, int newMode) {
		this.copyMode = copy;
		this.mode = newMode;
		this.clonedCells = new Vector();
		this.spans = new Vector();
		Vector affected = new Vector();
		// The edited workbook is searched even when collectWorkbooks does not return it.
		Vector workbooks = WorkbookHelper.collectWorkbooks(this.sheet, this.typeCodes);
		if (!workbooks.contains(this.sheet))
			workbooks.add(this.sheet);
		// When the first sheet's category is 10, every sheet is listed and then filtered by
		// typeCodes; otherwise getSheets() is taken unfiltered.
		int allSheets = CommonUtil.getCategory(this.typeCodes[0]) == 10 ? 1 : 0;
		int rangeCount = this.ranges.length;
		for (int r = 0; r < rangeCount; r++) {
			CellBounds bounds = this.ranges[r];
			affected.clear();
			int bookCount = workbooks.size();
			for (int b = 0; b < bookCount; b++) {
				CellEntry[] entries;
				Workbook2 workbook = (Workbook2)workbooks.get(b);
				Vector sheetList = allSheets != 0 ? workbook.getAllSheets() : workbook.getSheets();
				for (int s = sheetList.size() - 1; s >= 0; s--) {
					AuthorInfo info = (AuthorInfo)sheetList.get(s);
					if ((allSheets != 0) && (!containsType(info.getIndex())))
						continue;
					entries = info.getEntries();
					if (entries != null)
						for (int e = 0; e < entries.length; e++)
							if (entries[e] != null) {
								boolean inMain = matchesMode(workbook, entries[e].getRange(), bounds);
								boolean inRefs = matchesAnyRange(workbook, entries[e], bounds);
								// 0: only the main range is affected, 1: only a referenced range, 2: both
								int state;
								if ((inMain) && (!inRefs)) {
									state = 0;
								} else if (!inMain && inRefs) {
									state = 1;
								} else {
									// Reaching here means both tests agree: both true gives state
									// 2, while both false leaves the entry untouched and
									// unrecorded.
									if (!inMain || !inRefs)
										continue;
									state = 2;
								}
								entries[e].setMoveState(state);
								affected.add(entries[e]);
							}
				}
			}
			this.movedCells = ((CellEntry[])affected.toArray(new CellEntry[0]));
			// The clone keeps the stored range intact; mode 0 stretches it across columns 0..16383
			// and mode 1 across rows 0..1048575 before the entries move.
			CellBounds target = (CellBounds)bounds.clone();
			if (this.mode == MODE_FIRST) {
				target.setStartColumn(0);
				target.setEndColumn(16383);
			} else if (this.mode == MODE_SECOND) {
				target.setStartRow(0);
				target.setEndRow(1048575);
			}
			applyMoves(this.movedCells, target);
		}
		// Runs once after all ranges, so the results cover every range of the call.
		collectResults();
	}

	private void collectResults() {
		this.resultCells = ((CellEntry[])this.clonedCells.toArray(new CellEntry[this.clonedCells.size()]));
		this.resultSpans = ((CellEditEntry[])this.spans.toArray(new CellEditEntry[this.spans.size()]));
	}

	/**
	 * True when ref lies in this mover's workbook, on sheets all in typeCodes, and on the side of
	 * bounds the current mode shifts. An empty sheet name means the workbook being scanned; a name
	 * the document manager cannot find leaves owner null, so the test fails.
	 */
	private boolean matchesMode(Workbook2 workbook, RangeRef ref, CellBounds bounds) {
		Object owner = null;
		String name = ref.sheetName;
		if ((name == null) || (name.length() == 0)) {
			owner = workbook;
		} else {
			Document2 document = workbook.getOwner().getMainControl().getDocumentManager().find(name);
			if (document != null)
				owner = document.getWorkbook();
		}
		if (this.sheet != owner)
			return false;
		if (!inTypeRange(ref.firstSheet, ref.lastSheet))
			return false;
		// Example for mode 2 with bounds rows 5-7 and columns 2-4: a ref at rows 10-12, column 3
		// overlaps the columns and ends below row 5, so it matches; a ref at rows 0-3 ends above
		// and does not.
		switch (this.mode) {
		case 0:
			if (ref.endRow < bounds.getStartRow())
				return false;
			break;
		case 1:
			if (ref.endColumn < bounds.getStartColumn())
				return false;
			break;
		case 2:
			if ((ref.endColumn < bounds.getStartColumn()) || (ref.startColumn > bounds.getEndColumn()) || (ref.endRow < bounds.getStartRow()))
				return false;
			break;
		case 3:
			if ((ref.endRow < bounds.getStartRow()) || (ref.startRow > bounds.getEndRow()) || (ref.endColumn < bounds.getStartColumn()))
				return false;
			break;
		default:
			return false;
		}

		return true;
	}

	/**
	 * Scans the entry's reference list from the end and stops at the first match; an empty list
	 * gives false.
	 */
	private boolean matchesAnyRange(Workbook2 workbook, CellEntry entry, CellBounds bounds) {
		Vector refs = entry.getRanges();
		for (int i = refs.size() - 1; i >= 0; i--) {
			RangeRef ref = (RangeRef)refs.get(i);
			if (matchesMode(workbook, ref, bounds))
				return true;
		}

		return false;
	}

	/**
	 * Appends to the clone list that becomes resultCells; clonedCells exists only once
	 * computeMoves has started.
	 */
	public void addResult(CellEntry entry) {
		this.clonedCells.add(entry);
	}

	/**
	 * State 0 is shifted only when there is a single range; with several ranges it is rebuilt in
	 * place like state 2 with several ranges. State 1, and state 2 with one range, is split, and a
	 * null split means nothing is done.
	 */
	private void applyMoves(CellEntry[] entries, CellBounds bounds) {
		int count = entries.length;
		for (int i = 0; i < count; i++) {
			// Every affected entry must be a MoveCellData, or this cast throws.
			MoveCellData data = (MoveCellData)entries[i];
			switch (data.getMoveState()) {
			case 0:
				if (this.ranges.length == 1) {
					shiftCell(data, bounds);
				} else
					applyCellDirect(data);
				break;
			case 2:
				if (this.ranges.length > 1) {
					applyCellDirect(data);
					break;
				}
				// With one range the entry moves with its references, as in state 1.
			case 1:
				// splitEntry receives this mover; when it returns a piece, the piece is notified
				// with false and the remaining entry with true.
				CellEntry split = ColumnHelper.splitEntry(data, bounds, this);
				if (split == null)
					break;
				CellNotifier.notifyChange((Sheet)split.getSheet(), split.getStartRow(), split.getStartColumn(), split, false);
				CellNotifier.notifyChange((Sheet)data.getSheet(), data.getStartRow(), data.getStartColumn(), data, true);
			}

		}
	}

	/**
	 * Field values are shared, not copied; with deep the ref list is a new ArrayList made by
	 * clone, whose elements are still the same objects.
	 */
	static void copyCellData(MoveCellData source, MoveCellData target, boolean deep) {
		target.sourceData = source.sourceData;
		target.formatData = source.formatData;
		target.styleData = source.styleData;
		target.extraData = source.extraData;
		if (deep)
			target.refList = ((ArrayList)source.refList.clone());
		else
			target.refList = source.refList;
	}

	/**
	 * Makes a new entry over startRow..endRow and startCol..endCol with the given formula,
	 * registers it with the sheet to get a new id, and moves matching formula cells from the old
	 * id to the new one.
	 */
	private void moveCellRange(AuthorInfo info, CellEntry entry, int startRow, int startCol, int endRow, int endCol, FormulaCell formula, int rowOffset, int colOffset, boolean refresh) {
		MoveCellData data = new MoveCellData(info, startRow, startCol, startRow, startCol, endRow, endCol, formula);
		copyCellData((MoveCellData)entry, data, true);
		int oldId = entry.getId();
		int newId = info.addEntry(data);
		data.setId(newId);
		CellNotifier.notifyChange((Sheet)info, startRow, startCol, data, true);
		// Cells are read at (row + rowOffset, col + colOffset): with an offset of -rowCount, the
		// loop walks the new coordinates but visits the rows the block held before the shift.
		for (int row = startRow; row <= endRow; row++)
			for (int col = startCol; col <= endCol; col++) {
				Object cell = info.getCell(row + rowOffset, col + colOffset);
				if (cell instanceof FormulaCell) {
					FormulaCell formulaCell = (FormulaCell)cell;
					// Only kind 1 formula cells bound to the old entry are relinked; all other
					// cells are left alone.
					if ((formulaCell.getKind() != 1) || (formulaCell.getEntryId() != oldId))
						continue;
					formulaCell.setEntryId(newId);
					if (refresh)
						RefreshHelper.refreshCell(info, row, col, formulaCell);
				}
			}
		// The span records the offset block, the same cells whose ids were changed above, together
		// with both ids.
		CellBounds bounds = new CellBounds(startRow + rowOffset, startCol + colOffset, endRow + rowOffset, endCol + colOffset);
		this.spans.add(new CellEditEntry(this, info, oldId, newId, bounds));
	}

	/**
	 * Refreshes every kind 1 formula cell in the entry's range that is still bound to its id;
	 * shiftCell passes the pre-shift clone, so the cells at the old position are refreshed.
	 */
	final void relinkCells(AuthorInfo info, CellEntry entry) {
		int startRow = entry.getStartRow();
		int startCol = entry.getStartColumn();
		int endRow = entry.getEndRow();
		int endCol = entry.getEndColumn();
		int id = entry.getId();
		for (int row = startRow; row <= endRow; row++)
			for (int col = startCol; col <= endCol; col++) {
				Object cell = info.getCell(row, col);
				if (cell instanceof FormulaCell) {
					FormulaCell formulaCell = (FormulaCell)cell;
					if ((formulaCell.getKind() != 1) || (formulaCell.getEntryId() != id))
						continue;
					RefreshHelper.refreshCell(info, row, col, formulaCell);
				}
			}
	}

	/**
	 * Moves one entry for a single range. If the entry lies wholly inside the range across the
	 * move and on the shifted side, the whole entry moves and its prior state is saved as a clone;
	 * otherwise only the part on the shifted side is cut into a new entry through moveCellRange.
	 */
	private void shiftCell(CellEntry entry, CellBounds bounds) {
		RangeRef ref = entry.getRange();
		int startRow = bounds.getStartRow();
		int endRow = bounds.getEndRow();
		int startCol = bounds.getStartColumn();
		int endCol = bounds.getEndColumn();
		int anchorRow = entry.getAnchorRow();
		int anchorCol = entry.getAnchorColumn();
		int entryStartRow = entry.getStartRow();
		int entryEndRow = entry.getEndRow();
		int entryStartCol = entry.getStartColumn();
		int entryEndCol = entry.getEndColumn();
		AuthorInfo info = entry.getSheet();
		// In whole-entry shifts these gate the notifications and relinking; in partial moves they
		// only gate the refresh of the relinked cells.
		boolean rowsAffected = ColumnHelper.isAffected(info, entry.getFormula(), true);
		boolean colsAffected = ColumnHelper.isAffected(info, entry.getFormula(), false);
		CellEntry copy;
		Object formula;
		switch (this.mode) {
		case 0:
		case 2:
			int rowCount = endRow - startRow + 1;
			// Copy with the entry inside the range's columns and starting at or after its first
			// row: the whole entry moves down by rowCount.
			if (this.copyMode)
				if ((ref.startColumn >= startCol) && (ref.endColumn <= endCol) && (startRow <= ref.startRow)) {
					if (rowsAffected)
						CellNotifier.notifyChange((Sheet)info, anchorRow, anchorCol, entry, false);
					copy = (CellEntry)((CellData)entry).clone();
					this.clonedCells.add(copy);
					entry.setAnchorRow(anchorRow + rowCount);
					entry.setStartRow(entryStartRow + rowCount);
					entry.setEndRow(entryEndRow + rowCount);
					entry.updateBounds();
					info.updateEntry(entry.getId(), entry);
					if (rowsAffected) {
						CellNotifier.notifyChange((Sheet)info, anchorRow + rowCount, anchorCol, entry, true);
						relinkCells(info, copy);
					}
				} else {
					// Partial copy: range rows 5-6 (rowCount 2) and a ref at rows 3-8, columns 0-4
					// give a new block at rows 7-10, columns 0-4, read from rows 5-8 with offset
					// -2.
					startRow = Math.max(ref.startRow, startRow) + rowCount;
					startCol = Math.max(startCol, ref.startColumn);
					endCol = Math.min(endCol, ref.endColumn);
					// createFormulaCell takes the column delta before the row delta, both measured
					// from the entry's anchor to the block's origin before the shift.
					formula = ColumnHelper.createFormulaCell(entry.getFormula(), startCol - anchorCol, startRow - anchorRow - rowCount, info, startRow, startCol, true);
					moveCellRange(info, entry, startRow, startCol, ref.endRow + rowCount, endCol, (FormulaCell)formula, -rowCount, 0, rowsAffected);
			} else if ((ref.startColumn >= startCol) && (ref.endColumn <= endCol) && (endRow < ref.startRow)) {
				// Reached when not copying, with the entry inside the range's columns and wholly
				// below its last row; the entry moves up by rowCount.
				if (rowsAffected)
					CellNotifier.notifyChange((Sheet)info, anchorRow, anchorCol, entry, false);
				copy = (CellEntry)((CellData)entry).clone();
				this.clonedCells.add(copy);
				entry.setAnchorRow(anchorRow - rowCount);
				entry.setStartRow(entryStartRow - rowCount);
				entry.setEndRow(entryEndRow - rowCount);
				entry.updateBounds();
				info.updateEntry(entry.getId(), entry);
				if (rowsAffected) {
					CellNotifier.notifyChange((Sheet)info, anchorRow - rowCount, anchorCol, entry, true);
					relinkCells(info, copy);
				}
			} else {
				startCol = Math.max(startCol, ref.startColumn);
				endCol = Math.min(endCol, ref.endColumn);
				// Partial removal: the new block starts at the range's first row and ends at
				// ref.endRow - endRow + startRow, with cells read rowCount rows further down.
				formula = ColumnHelper.createFormulaCell(entry.getFormula(), startCol - anchorCol, endRow - anchorRow + 1, info, startRow, startCol, true);
				moveCellRange(info, entry, startRow, startCol, ref.endRow - endRow + startRow, endCol, (FormulaCell)formula, rowCount, 0, rowsAffected);
			}
			break;
		case 1:
		case 3:
			int colCount = endCol - startCol + 1;
			// Same rules as the row case, applied to columns. The copy test requires startCol <=
			// ref.startColumn, and the move test requires endCol < ref.startColumn.
			if (this.copyMode)
				if ((startCol <= ref.startColumn) && (startRow <= ref.startRow) && (endRow >= ref.endRow)) {
					// The whole-entry shift for columns applies only when the entry's rows all lie
					// within the range's rows.
					if (colsAffected)
						CellNotifier.notifyChange((Sheet)info, anchorRow, anchorCol, entry, false);
					copy = (CellEntry)((CellData)entry).clone();
					this.clonedCells.add(copy);
					entry.setAnchorColumn(anchorCol + colCount);
					entry.setStartColumn(entryStartCol + colCount);
					entry.setEndColumn(entryEndCol + colCount);
					entry.updateBounds();
					info.updateEntry(entry.getId(), entry);
					if (colsAffected) {
						CellNotifier.notifyChange((Sheet)info, anchorRow, anchorCol + colCount, entry, true);
						relinkCells(info, copy);
					}
				} else {
					startRow = Math.max(startRow, ref.startRow);
					endRow = Math.min(endRow, ref.endRow);
					// The new block starts colCount columns after the later of the two first
					// columns and reads its cells with offset -colCount.
					startCol = Math.max(ref.startColumn, startCol) + colCount;
					formula = ColumnHelper.createFormulaCell(entry.getFormula(), startCol - anchorCol - colCount, startRow - anchorRow, info, startRow, startCol, true);
					moveCellRange(info, entry, startRow, startCol, endRow, ref.endColumn + colCount, (FormulaCell)formula, 0, -colCount, colsAffected);
			} else if ((endCol < ref.startColumn) && (startRow <= ref.startRow) && (endRow >= ref.endRow)) {
				if (colsAffected)
					CellNotifier.notifyChange((Sheet)info, anchorRow, anchorCol, entry, false);
				copy = (CellEntry)((CellData)entry).clone();
				this.clonedCells.add(copy);
				entry.setAnchorColumn(anchorCol - colCount);
				entry.setStartColumn(entryStartCol - colCount);
				entry.setEndColumn(entryEndCol - colCount);
				entry.updateBounds();
				info.updateEntry(entry.getId(), entry);
				if (colsAffected) {
					CellNotifier.notifyChange((Sheet)info, anchorRow, anchorCol - colCount, entry, true);
					relinkCells(info, copy);
				}
			} else {
				startRow = Math.max(startRow, ref.startRow);
				endRow = Math.min(endRow, ref.endRow);
				// The column delta is endCol - anchorCol + 1, the first column after the removed
				// block, measured from the anchor.
				formula = ColumnHelper.createFormulaCell(entry.getFormula(), endCol - anchorCol + 1, startRow - anchorRow, info, startRow, startCol, true);
				moveCellRange(info, entry, startRow, startCol, endRow, ref.endColumn - endCol + startCol, (FormulaCell)formula, 0, colCount, colsAffected);
			}

		}
	}

	/**
	 * Decides how a ref reacts in the current mode. False means the ref is untouched or has had
	 * shifted positions written into target; true means it is not simply shifted, as when it
	 * overlaps the block or a pushed position would pass row 1048575 or column 16383.
	 */
	public boolean canPlace(RangeRef ref, ShiftTarget target, CellBounds bounds) {
		int rowCount = bounds.getRowCount();
		int colCount = bounds.getColumnCount();
		int refStart;
		switch (this.mode) {
		case 0:
			refStart = ref.startRow;
			if (ref.endRow < bounds.getStartRow())
				return false;
			// Example, mode 0 in copy mode with bounds rows 5-6: a ref starting at row 8 gets
			// shiftInfo's start row plus 2 written into target, but a shiftInfo start of 1048574
			// would give 1048576 and return true instead.
			if ((this.copyMode) && (bounds.getStartRow() <= refStart)) {
				int shifted = this.shiftInfo.getStartRow() + rowCount;
				if (shifted > 1048575) {
					return true;
				}
				ShiftInfo.applyStartRow(shifted, target);
				// An end of -1 is left as it is.
				if (this.shiftInfo.getEndRow() != -1) {
					int shiftedEnd = this.shiftInfo.getEndRow() + rowCount;
					if (shiftedEnd > 1048575) {
						return true;
					}
					ShiftInfo.applyEndRow(shiftedEnd, target);
				}
				return false;
			}
			// In copy mode the ref here starts above the block and so straddles it; otherwise a
			// ref that reaches the removed rows cannot simply shift either.
			if ((this.copyMode) || (bounds.getEndRow() >= refStart)) {
				return true;
			}
			ShiftInfo.applyStartRow(this.shiftInfo.getStartRow() - rowCount, target);
			if (this.shiftInfo.getEndRow() != -1) {
				ShiftInfo.applyEndRow(this.shiftInfo.getEndRow() - rowCount, target);
			}
			return false;
		case 1:
			refStart = ref.startColumn;
			if (ref.endColumn < bounds.getStartColumn())
				return false;
			if ((this.copyMode) && (bounds.getStartColumn() <= refStart)) {
				int shifted = this.shiftInfo.getStartColumn() + colCount;
				if (shifted > 16383) {
					return true;
				}
				ShiftInfo.applyStartColumn(shifted, target);
				if (this.shiftInfo.getEndColumn() != -1) {
					int shiftedEnd = this.shiftInfo.getEndColumn() + colCount;
					if (shiftedEnd > 16383) {
						return true;
					}
					ShiftInfo.applyEndColumn(shiftedEnd, target);
				}
				return false;
			}
			if ((this.copyMode) || (bounds.getEndColumn() >= refStart)) {
				return true;
			}
			ShiftInfo.applyStartColumn(this.shiftInfo.getStartColumn() - colCount, target);
			if (this.shiftInfo.getEndColumn() != -1) {
				ShiftInfo.applyEndColumn(this.shiftInfo.getEndColumn() - colCount, target);
			}
			return false;
		case 2:
			refStart = ref.startRow;
			int refStartCol = ref.startColumn;
			int refEndRow = ref.endRow;
			int refEndCol = ref.endColumn;
			// Refs lying beside the block's columns, or ending above it, are untouched.
			if ((refEndRow < bounds.getStartRow()) || (bounds.getEndColumn() < refStartCol) || (bounds.getStartColumn() > refEndCol))
				return false;
			// Cell modes also need the ref's columns inside the block's columns before it can be
			// shifted; any other overlap returns true.
			if ((this.copyMode) && (bounds.getStartColumn() <= refStartCol) && (bounds.getEndColumn() >= refEndCol) && (bounds.getStartRow() <= refStart)) {
				int shifted = this.shiftInfo.getStartRow() + rowCount;
				if (shifted > 1048575) {
					return true;
				}
				ShiftInfo.applyStartRow(shifted, target);
				if (this.shiftInfo.getEndRow() != -1) {
					int shiftedEnd = this.shiftInfo.getEndRow() + rowCount;
					if (shiftedEnd > 1048575) {
						return true;
					}
					ShiftInfo.applyEndRow(shiftedEnd, target);
				}
				return false;
			}
			if ((!this.copyMode) && (bounds.getStartColumn() <= refStartCol) && (bounds.getEndColumn() >= refEndCol) && (bounds.getEndRow() < refStart)) {
				ShiftInfo.applyStartRow(this.shiftInfo.getStartRow() - rowCount, target);
				if (this.shiftInfo.getEndRow() != -1) {
					ShiftInfo.applyEndRow(this.shiftInfo.getEndRow() - rowCount, target);
				}
				return false;
			}
			return true;
		case 3:
			refStart = ref.startRow;
			refStartCol = ref.startColumn;
			refEndRow = ref.endRow;
			refEndCol = ref.endColumn;
			if ((refEndCol < bounds.getStartColumn()) || (bounds.getEndRow() < refStart) || (bounds.getStartRow() > refEndRow))
				return false;
			if ((this.copyMode) && (bounds.getStartRow() <= refStart) && (bounds.getEndRow() >= refEndRow) && (bounds.getStartColumn() <= refStartCol)) {
				int shifted = this.shiftInfo.getStartColumn() + colCount;
				if (shifted > 16383) {
					return true;
				}
				ShiftInfo.applyStartColumn(shifted, target);
				if (this.shiftInfo.getEndColumn() != -1) {
					int shiftedEnd = this.shiftInfo.getEndColumn() + colCount;
					if (shiftedEnd > 16383) {
						return true;
					}
					ShiftInfo.applyEndColumn(shiftedEnd, target);
				}
				return false;
			}
			if ((!this.copyMode) && (bounds.getStartRow() <= refStart) && (bounds.getEndRow() >= refEndRow) && (bounds.getEndColumn() < refStartCol)) {
				ShiftInfo.applyStartColumn(this.shiftInfo.getStartColumn() - colCount, target);
				if (this.shiftInfo.getEndColumn() != -1) {
					ShiftInfo.applyEndColumn(this.shiftInfo.getEndColumn() - colCount, target);
				}
				return false;
			}
			return true;
		}

		// Reached only while mode is still -1.
		return true;
	}

	/**
	 * The {start row, start column, end row, end column} of a ref that the bounds cut: it grows by the inserted
	 * or shrinks by the deleted cells along the move. Null when the ref is not cut or reaches past the bounds
	 * across the move.
	 */
	int[] cut(RangeRef ref, CellBounds bounds) {
		// i is the axis of the move: 0 for modes 0 and 2 (rows), 1 for modes 1 and 3 (columns). i
		// and i + 2 index the start and end along that axis, 1 - i and 3 - i across it.
		int i = this.mode == MODE_FIRST || this.mode == MODE_THIRD ? 0 : 1;
		int[] r = {ref.startRow, ref.startColumn, ref.endRow, ref.endColumn};
		int[] b = {bounds.getStartRow(), bounds.getStartColumn(), bounds.getEndRow(), bounds.getEndColumn()};
		int count = b[i + 2] - b[i] + 1;
		// A copy cut needs the ref to start before the block; a removal cut needs it to start no
		// later than the block's end.
		if (r[1 - i] < b[1 - i] || r[3 - i] > b[3 - i] || r[i + 2] < b[i] || r[i] >= (this.copyMode ? b[i] : b[i + 2] + 1)) {
			return null;
		}
		// Example, mode 2 with bounds rows 5-6 and columns 0-9 and a ref at rows 3-8, columns 2-4:
		// copy gives {3, 2, 10, 4} and removal gives {3, 2, 6, 4}; under removal a ref at rows 3-5
		// ends at row 4, just above the block.
		r[i + 2] = this.copyMode ? r[i + 2] + count : r[i + 2] > b[i + 2] ? r[i + 2] - count : b[i] - 1;
		r[i] = Math.min(r[i], b[i]);
		return r;
	}

	private void applyCellDirect(CellEntry entry) {
		rebuildCells(entry);
	}

	/**
	 * Replaces each kind 1 formula cell bound to the entry across its main range with a new cell
	 * built from the entry's formula at that cell's offset from the anchor; the entry itself keeps
	 * its place.
	 */
	public void rebuildCells(CellEntry entry) {
		int id = entry.getId();
		RangeRef ref = entry.getRange();
		int anchorRow = entry.getAnchorRow();
		int anchorCol = entry.getAnchorColumn();
		AuthorInfo info = entry.getSheet();
		CellNotifier.notifyChange((Sheet)info, entry.getStartRow(), entry.getStartColumn(), entry, false);
		for (int row = ref.startRow; row <= ref.endRow; row++)
			for (int col = ref.startColumn; col <= ref.endColumn; col++) {
				Object cell = info.getCell(row, col);
				if (cell instanceof FormulaCell) {
					FormulaCell oldCell = (FormulaCell)cell;
					if ((oldCell.getKind() != 1) || (oldCell.getEntryId() != id))
						continue;
					FormulaCell newCell = ColumnHelper.createFormulaCell(entry.getFormula(), col - anchorCol, row - anchorRow, info, row, col, true);
					// Flag 16384 carries over to the new cell, whose style is then refreshed; the
					// old cell's style is copied in either case.
					if (oldCell.hasFlag(16384)) {
						newCell.setFlag(true, 16384);
						RefreshHelper.refreshStyle(info, (StyleRecord)newCell);
					}
					StyleHelper.copyStyle(newCell, oldCell.getStyle());
					info.setCell(row, col, newCell);
					CellNotifier.notifyChange((Sheet)info, row, col, newCell, true);
				}
			}
	}

	/**
	 * Linear search; duplicate codes in typeCodes make no difference.
	 */
	public boolean containsType(int type) {
		for (int i = this.typeCodes.length - 1; i >= 0; i--)
			if (this.typeCodes[i] == type)
				return true;
		return false;
	}

	private boolean inTypeRange(int first, int last) {
		int low = first;
		// A last of -1 means only the sheet first. Reversed bounds are swapped, so first 5 with
		// last 3 checks 3, 4 and 5, and every index in between must be in typeCodes.
		int high = last == -1 ? first : last;
		if (high < low) {
			int swap = high;
			high = low;
			low = swap;
		}
		for (; low <= high; low++)
			if (!containsType(low))
				return false;
		return true;
	}

	/**
	 * Returns the ShiftInfo built in the constructor, the same one canPlace reads its positions
	 * from.
	 */
	public ShiftInfo getShiftInfo() {
		return this.shiftInfo;
	}
}
