/*
 * Keeps the list of merged rectangles for one sheet and keeps the merged flag in its cell formats
 * in step with that list. Each instance registers itself on its sheet. applyOperation receives
 * sheet operations and shifts, trims, drops, copies or pastes regions, adding undo edits as it
 * goes. checkOperation runs ahead of an operation and returns a message key when merges would be
 * cut or pushed past the sheet limits. Public calls such as splitRect, fillRect, unmergeRegion and
 * addMergedRegion create or remove merges directly. The regions vector, the cached bounds guarded
 * by boundsDirty, the pendingCells buffer passed between paired calls and the warned flag are the
 * state these paths share.
 */
package app.sheet.edit;

import app.format.CellFormat;
import app.format.FormattedValue;
import app.model.graphics.GraphicValue;
import app.model.workbook.Book;
import app.common.model.Cell;
import app.model.workbook.Formula;
import app.dragdrop.PasteSource;
import app.model.workbook.Sheet;
import app.model.workbook.VectorEnhancer;
import app.sheet.calc.array.ArrayFormulas;
import app.sheet.calc.change.ChangeNotifier;
import app.sheet.edit.clipboard.ClipboardSource;
import app.sheet.edit.clipboard.ClipboardState;
import app.sheet.overlay.MergeOverlayInfo;
import app.sheet.overlay.RegionObject;
import app.sheet.shape.layout.ShapeAnchor;
import emo.commonkit.CommonUtil;
import emo.commonkit.IntegerCache;
import emo.doors.CellRange;
import emo.doors.DocumentTransfer;
import emo.doors.undo.UndoEdit;
import emo.doors.undo.UndoList;
import emo.interfaces.graphics.ISolidObject;
import emo.ss1.BorderFormatTable;
import emo.ss1.SheetExtension;
import emo.ss1.SheetOperation;
import emo.ss1.iterator.CellIterator;
import emo.ss1.style.BorderComparator;
import emo.ss1.style.MergedRangeUpdater;
import emo.ss1.style.RangeStyler;
import emo.ss1.undo.CellRangeEdit;
import emo.system.MessageBox;
import emo.system.SystemFlags;

import java.awt.Color;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Sheet extension of type 2, the value getType returns; other sheets' instances are reached in
 * this class through getExtension(2).
 */
public class MergeRegions extends SheetExtension {

	/**
	 * Sheet this extension was registered on; every lookup and format change in this class goes to
	 * it.
	 */
	Sheet sheet;

	/**
	 * Merged rectangles as CellRange objects, or null when there are none. Several paths set it
	 * back to null once it empties, so readers test for null first. Row and column shifts mutate
	 * the stored CellRange objects in place rather than replacing them.
	 */
	Vector regions;

	/**
	 * Buffer handed between two calls of one operation. Types 7 and 9 fill it with (range, value)
	 * pairs on the undo-flagged pass and read it back on the other pass, so the undo-flagged call
	 * must come first. Type 24 fills it with {row, column, formatIndex} triples on save and writes
	 * them back on restore.
	 */
	private Vector pendingCells;

	/**
	 * Set whenever the list changes; findRegion and hasMergeInRow call refreshBounds first while
	 * it is true.
	 */
	private boolean boundsDirty = true;

	/**
	 * Cached bounding box of all regions. minX and maxX hold rows and minY and maxY hold columns,
	 * despite the letters. All four start at -1. An empty list leaves the previous values in
	 * place.
	 */
	private int minX = -1;
	private int maxX = -1;
	private int minY = -1;
	private int maxY = -1;

	/**
	 * Registers an empty extension on the sheet; regions stays null until a merge is added.
	 */
	public MergeRegions(Sheet sheet) {
		this.sheet = sheet;
		sheet.addExtension(this);
	}

	/**
	 * Builds the list from a CellRange array and marks every kept range as merged in the cell
	 * formats.
	 */
	public MergeRegions(Sheet sheet, Object ranges) {
		this.sheet = sheet;
		sheet.addExtension(this);
		// When toVector yields null no ranges were given, so no format work is done and regions
		// stays null.
		regions = CommonUtil.toVector((CellRange[]) ranges);
		if (regions == null)
			return;
		// One format carrying only the merged flag is reused for every range; the null undo
		// argument below means nothing is recorded for this styling.
		CellFormat format = new CellFormat(sheet.getDocument());
		format.merged = true;
		format.hasMerged = true;
		// Runs backward so that removing index i does not shift entries still to be visited. Null
		// ranges and ranges ending past column 16383 are dropped instead of styled.
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange range = (CellRange) regions.get(i);
			if (range != null && range.getLastColumn() <= 16383)
				RangeStyler.applyFormat(sheet.getBook(), sheet, range.getStartRow(), range.getStartColumn(),
						range.getEndRow(), range.getEndColumn(), format, null);
			else
				regions.remove(i);
		}
	}

	/**
	 * The first switch filters: the listed types need an existing list, types 31 and 32 run even
	 * without one because their merges come from the source sheets, and every other type is
	 * ignored. The second switch routes each type. Most types do nothing on the undo-flagged pass,
	 * while 6 to 9, 24, 31, 32 and 45 use op.isUndo() to choose between their two steps.
	 */
	public void applyOperation(SheetOperation op, UndoList undo) {
		int type = op.getType();
		switch (type) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 21:
		case 22:
		case 24:
		case 29:
		case 30:
		case 45:
		case 82:
		case 83:
			if (regions == null)
				return;
			break;
		case 31:
		case 32:
			break;
		default:
			return;
		}
		// sheets and targets are read only by the ensure, move, copy, adjust and type 82 paths
		// below.
		boolean undoOp = op.isUndo();
		CellRange[] ranges = op.getRanges();
		Sheet[] sheets = op.getSheets();
		CellRange[] targets = op.getTargetRanges();
		switch (type) {
		case 2:
			if (undoOp)
				return;
			insertRows(ranges, undo);
			return;
		case 3:
			if (undoOp)
				return;
			deleteRows(ranges, undo);
			return;
		case 4:
			if (undoOp)
				return;
			insertColumns(ranges, undo);
			return;
		case 5:
			if (undoOp)
				return;
			deleteColumns(ranges, undo);
			return;
		// The undo-flagged pass removes merges that the range's first row cuts sideways. The other
		// pass shifts regions down for cells inserted under the range.
		case 6:
			if (undoOp) {
				removeRegionsCutByRows(ranges, undo);
				return;
			}
			insertCellsDown(ranges, undo);
			return;
		// The undo-flagged pass collects every affected merge into pendingCells and removes those
		// tagged -1. The other pass re-adds the surviving ranges and empties the buffer, and it
		// relies on pendingCells already holding a vector.
		case 7:
			if (undoOp) {
				pendingCells = collectRowMerges(ranges);
				applyCollectedMoves(pendingCells, undo);
				return;
			}
			restoreRegions(pendingCells, undo);
			pendingCells.clear();
			return;
		// Column counterpart of case 6: merges cut by the range's first column are removed on the
		// undo-flagged pass, otherwise regions shift right.
		case 8:
			if (undoOp) {
				removeRegionsCutByColumns(ranges, undo);
				return;
			}
			insertCellsRight(ranges, undo);
			return;
		// Column counterpart of case 7, with the pairs built by collectColumnMerges.
		case 9:
			if (undoOp) {
				pendingCells = collectColumnMerges(ranges);
				applyCollectedMoves(pendingCells, undo);
				return;
			}
			restoreRegions(pendingCells, undo);
			pendingCells.clear();
			return;
		case 21:
		case 22:
			if (undoOp)
				return;
			unmergeAll(ranges, undo);
			return;
		case 24:
			// The undo flag doubles as the save flag: true stores cell format indices, false
			// writes them back.
			saveOrRestoreFormats(ranges, undoOp);
			return;
		case 29:
		case 30:
			ensureExtensions(ranges, sheets);
			return;
		// The argument is either an Integer move type, or an int pair whose non-zero second entry
		// asks for a transposed paste. Any other argument leaves move type 0 with no transpose.
		case 31: {
			Object argument = op.getArgument();
			int moveType = 0;
			boolean transpose = false;
			if (argument instanceof Integer)
				moveType = (Integer) argument;
			else if (argument instanceof int[]) {
				moveType = ((int[]) argument)[0];
				transpose = ((int[]) argument)[1] != 0;
			}
			applyMoveOperation(ranges, sheets, targets, undoOp, moveType, transpose, undo);
			return;
		}
		case 32:
			copyRegions(ranges, sheets, targets, undoOp, undo);
			return;
		// Needs both regions and targets. An int[] argument supplies the adjust type, and a second
		// entry of 4 ends the case at once. The undo-flagged pass unmerges the part of each range
		// outside its target. The other pass repeats target merges across the range only when
		// service 10 is absent; when that service is present, nothing more is done.
		case 45:
			if (regions != null && targets != null) {
				Object argument = op.getArgument();
				int adjustType = 0;
				if (argument instanceof int[]) {
					adjustType = ((int[]) argument)[0];
					if (((int[]) argument)[1] == 4)
						return;
				}
				if (undoOp) {
					resizeRegions(ranges, targets, adjustType, undo);
				} else {
					MergeOverlayInfo overlay = (MergeOverlayInfo) sheet.getBook().getService(10);
					if (overlay != null) {
						RegionObject object = overlay.findObject(sheet, ranges[0].getFirstRow(),
								ranges[0].getFirstColumn(), ranges[0].getLastRow(), ranges[0].getLastColumn());
						if (object != null) {
							CellRange range = object.getRange();
							if (range != null && range.intersects(ranges[0]))
								return;
						}
					} else
						adjustRegions(ranges, targets, adjustType, undo);
				}
				return;
			}
			return;
		case 82:
			if (undoOp)
				return;
			// Copies the whole list into a new extension registered on the operation's first
			// sheet.
			mergeInto(sheets[0]);
			return;
		case 83:
			if (undoOp)
				return;
			// Drops the whole list; no cell formats are changed.
			dispose();
			return;
		default:
			return;
		}
	}

	/**
	 * Unmerges each range from last to first, passing the undo list through so every removal can
	 * be rolled back.
	 */
	private void unmergeAll(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			unmergeRect(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn(), undo);
		}
	}

	/**
	 * A whole-sheet rectangle replaces the list with null in a single VectorSwapEdit instead of
	 * unmerging region by region, and leaves cell formats untouched. Any other rectangle goes
	 * through unmergeRegion without split.
	 */
	private void unmergeRect(int startRow, int startColumn, int endRow, int endColumn, UndoList undo) {
		// kind 3 is the whole sheet
		if (CommonUtil.getRangeKind(startRow, startColumn, endRow, endColumn) == 3) {
			if (undo != null)
				undo.add(new VectorSwapEdit(this, regions, false));
			regions = null;
			boundsDirty = true;
		} else
			unmergeRegion(startRow, startColumn, endRow, endColumn, false, undo);
	}

	/**
	 * Two-call protocol. With save true it records, for each region that a whole-row or
	 * whole-column range cuts only partly, {row, column, formatIndex} triples in pendingCells.
	 * With save false it writes those indices back through setFormatIndex and empties the buffer.
	 * A save starts from an empty buffer. A restore also starts from an empty buffer, and so
	 * writes nothing, when SystemFlags.resetCellBuffer is set.
	 */
	private void saveOrRestoreFormats(CellRange[] ranges, boolean save) {
		if ((save || SystemFlags.resetCellBuffer) && pendingCells != null)
			pendingCells.clear();
		if (save) {
			for (int i = ranges.length - 1; i >= 0; i--) {
				CellRange range = ranges[i];
				// Only ranges spanning whole rows or whole columns are considered.
				if (!(range.isEntireRows() || range.isEntireColumns()))
					continue;
				for (int j = regions.size() - 1; j >= 0; j--) {
					CellRange region = (CellRange) regions.get(j);
					CellRange overlap = range.intersection(region);
					// Regions the range misses, or covers completely, need nothing saved.
					if (overlap == null || overlap.sameAs(region))
						continue;
					if (pendingCells == null)
						pendingCells = new Vector();
					// A whole-row overlap saves every stored cell of those rows; the iterator is
					// given a start column of -1 and an end column of 16383.
					if (overlap.isEntireRows()) {
						CellIterator it = sheet.cellIterator(overlap.getFirstRow(), -1, overlap.getLastRow(), 16383);
						while (it.hasNext()) {
							Cell cell = (Cell) it.next();
							pendingCells.add(new int[] { it.getRow(), it.getColumn(), cell.getFormatIndex() });
						}
					}
					// A whole-column overlap saves every stored cell in those columns and skips
					// the per-region fill below. A whole-row overlap that is not also whole-column
					// falls through to that fill.
					if (overlap.isEntireColumns()) {
						CellIterator it = sheet.cellIterator(-1, overlap.getFirstColumn(), 1048575, overlap.getLastColumn());
						while (it.hasNext()) {
							Cell cell = (Cell) it.next();
							pendingCells.add(new int[] { it.getRow(), it.getColumn(), cell.getFormatIndex() });
						}
						continue;
					}
					// Every cell of the region is recorded with the top-left cell's format index,
					// so a restore gives the whole region the top-left format. A region of 2 rows
					// by 3 columns adds six triples.
					int startRow = region.getFirstRow();
					int startColumn = region.getFirstColumn();
					int index = sheet.getFormatIndex(startRow, startColumn);
					for (int row = region.getLastRow(); row >= startRow; row--) {
						for (int column = region.getLastColumn(); column >= startColumn; column--)
							pendingCells.add(new int[] { row, column, index });
					}
				}
			}
			return;
		}
		// Restore pass: the triples are written in the order they were saved, then the buffer is
		// cleared.
		int size = pendingCells != null ? pendingCells.size() : 0;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				int[] cell = (int[]) pendingCells.get(i);
				sheet.setFormatIndex(cell[0], cell[1], cell[2]);
			}
			pendingCells.clear();
		}
	}

	/**
	 * If any range touches a merged region, every source sheet without a type 2 extension gets an
	 * empty one. The method stops after the first touching range because one pass over the sources
	 * is enough.
	 */
	private void ensureExtensions(CellRange[] ranges, Sheet[] sources) {
		if (ranges == null)
			return;
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			if (findRegionContaining(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(),
					range.getLastColumn()) == null)
				continue;
			for (int j = sources.length - 1; j >= 0; j--) {
				if (sources[j].getExtension(2) == null)
					new MergeRegions(sources[j]);
			}
			return;
		}
	}

	/**
	 * Calls removeRegionsCutByRowsAt with each range's first row and column span, from last range
	 * to first.
	 */
	private void removeRegionsCutByRows(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			removeRegionsCutByRowsAt(range.getFirstRow(), range.getFirstColumn(), range.getLastColumn(), undo);
		}
	}

	/**
	 * Removes merges that start at or below row, overlap the column span, and stick out of it on
	 * either side. Example: row 5, columns 2..4, and a region at rows 6..8, columns 3..6. 5 <= 6,
	 * the columns overlap, and 4 < 6, so the region is removed.
	 */
	private void removeRegionsCutByRowsAt(int row, int startColumn, int endColumn, UndoList undo) {
		if (regions == null)
			return;
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.get(i);
			int sr = region.getStartRow();
			int sc = region.getStartColumn();
			int er = region.getEndRow();
			int ec = region.getEndColumn();
			if (er > 1048575)
				return;
			if (row <= sr && endColumn >= sc && startColumn <= ec && (startColumn > sc || endColumn < ec))
				removeRegion(region, undo);
		}
	}

	/**
	 * Drops one region with a RangeListEdit, then rewrites its cells with a normalized copy of the
	 * top-left format whose merged flag is cleared. When the top-left cell has no format, the
	 * cells are left as they are and no object edit is made. If MergeUtil finds a solid object at
	 * the top-left, an edit from createObjectEdit is added to the undo list.
	 */
	private void removeRegion(CellRange region, UndoList undo) {
		int row = region.getStartRow();
		int column = region.getStartColumn();
		int rows = region.getEndRow() - region.getStartRow() + 1;
		int columns = region.getEndColumn() - region.getStartColumn() + 1;
		Book book = sheet.getBook();
		if (undo != null)
			undo.add(new RangeListEdit(this, region, 1));
		regions.remove(region);
		boundsDirty = true;
		// The list entry is already gone at this point, so an early return here still leaves the
		// region removed.
		CellFormat format = sheet.getCellFormat(row, column);
		if (format == null)
			return;
		CellFormat copy = (CellFormat) format.clone();
		copy.hasMerged = true;
		copy.merged = false;
		copy.normalize();
		RangeStyler.applyFormat(book, sheet, row, column, row + rows - 1, column + columns - 1, copy, undo);
		// MergeUtil.createObjectEdit is called for the object even when undo is null; only the add
		// to the list depends on undo.
		int objectIndex = MergeUtil.findObjectIndex(sheet, row, column);
		if (objectIndex >= 0) {
			ISolidObject object = MergeUtil.getObject(book, sheet, objectIndex);
			UndoEdit edit = MergeUtil.createObjectEdit(sheet, object);
			if (undo != null)
				undo.add(edit);
		}
	}

	/**
	 * Calls insertRowsAt with each range's first row and row count, from last range to first.
	 */
	private void insertRows(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			insertRowsAt(range.getFirstRow(), range.getRowCount(), undo);
		}
	}

	/**
	 * Shifts regions for count rows inserted at row. A region at or below row moves down by count.
	 * A region that spans row grows by count, and the inserted rows inside it get the merged flag.
	 * Example: region rows 3..6, insert 2 at row 5: it becomes rows 3..8, and rows 5..6 are marked
	 * merged.
	 */
	private void insertRowsAt(int row, int count, UndoList undo) {
		if (regions == null)
			return;
		// The whole list is saved in one VectorSwapEdit up front because the regions are then
		// changed in place.
		if (undo != null)
			undo.add(new VectorSwapEdit(this, regions, true));
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.get(i);
			int sr = region.getStartRow();
			int er = region.getEndRow();
			// Regions whose end row reaches 1048575 are neither moved nor grown.
			if (er < 1048575) {
				if (sr >= row) {
					region.setStartRow(sr + count);
					region.setEndRow(er + count);
				} else if (sr < row && er >= row) {
					region.setEndRow(er + count);
					CellFormat format = new CellFormat(sheet);
					format.merged = true;
					format.hasMerged = true;
					RangeStyler.applyFormat(sheet.getBook(), sheet, row, region.getStartColumn(), row + count - 1,
							region.getEndColumn(), format, null);
				}
			}
		}
	}

	/**
	 * Calls insertCellsDownAt with each range's row position, row count and column span, from last
	 * range to first.
	 */
	private void insertCellsDown(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			insertCellsDownAt(range.getFirstRow(), range.getRowCount(), range.getFirstColumn(), range.getLastColumn(), undo);
		}
	}

	/**
	 * Same rule as insertRowsAt, but only for regions lying wholly inside startColumn..endColumn;
	 * regions reaching outside the column span stay where they are.
	 */
	private void insertCellsDownAt(int row, int count, int startColumn, int endColumn, UndoList undo) {
		if (regions == null)
			return;
		if (undo != null)
			undo.add(new VectorSwapEdit(this, regions, true));
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.get(i);
			int sr = region.getStartRow();
			int sc = region.getStartColumn();
			int er = region.getEndRow();
			int ec = region.getEndColumn();
			if (er < 1048575 && sc >= startColumn && ec <= endColumn) {
				if (sr >= row) {
					region.setStartRow(sr + count);
					region.setEndRow(er + count);
				} else if (sr < row && er >= row) {
					region.setEndRow(er + count);
					CellFormat format = new CellFormat(sheet);
					format.merged = true;
					format.hasMerged = true;
					RangeStyler.applyFormat(sheet.getBook(), sheet, row, region.getStartColumn(), row + count - 1,
							region.getEndColumn(), format, null);
				}
			}
		}
	}

	/**
	 * Calls deleteRowsAt with each range's first row and row count, from last range to first.
	 */
	private void deleteRows(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			deleteRowsAt(range.getFirstRow(), range.getRowCount(), undo);
		}
	}

	/**
	 * Adjusts regions for count rows deleted from start. A region wholly inside the deleted band
	 * is removed, and one ending inside it is cut to end at start - 1. One ending below the band
	 * moves up by count, and its start snaps to start if it began inside the band. Example: region
	 * rows 4..10, delete rows 6..7 (count 2): 7 < 10 and row 4 is above the band, so the region
	 * becomes rows 4..8.
	 */
	private void deleteRowsAt(int start, int count, UndoList undo) {
		if (regions == null)
			return;
		if (undo != null)
			undo.add(new VectorSwapEdit(this, regions, true));
		// Deleting all 1048576 rows while one region covers all rows and all 16384 columns clears
		// the merged flag on every cell and drops the list at once.
		if (count == 1048576) {
			for (int i = regions.size() - 1; i >= 0; i--) {
				CellRange region = (CellRange) regions.get(i);
				if (region.getRowCount() == 1048576 && region.getColumnCount() == 16384) {
					CellFormat format = new CellFormat(sheet);
					format.hasMerged = true;
					format.merged = false;
					RangeStyler.applyFormat(sheet.getBook(), sheet, 0, 0, 1048575, 16383, format, undo);
					regions = null;
					return;
				}
			}
		}

		// Last deleted row. The comparisons below are inclusive on both ends.
		int end = start + count - 1;
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.get(i);
			int sr = region.getStartRow();
			int er = region.getEndRow();
			if (er > 1048575)
				return;
			if (end >= er) {
				if (start <= sr) {
					regions.remove(i);
					boundsDirty = true;
				} else if (start <= er) {
					region.setEndRow(start - 1);
					boundsDirty = true;
				}
			} else {
				// A region starting below the band moves up by count. One starting inside the band
				// keeps start as its first row. The end row always drops by count here.
				if (sr > end)
					region.setStartRow(sr - count);
				else if (sr >= start)
					region.setStartRow(start);
				region.setEndRow(er - count);
				boundsDirty = true;
			}
			// A region shrunk to one cell is no longer a merge, so it is removed and the merged
			// flag is cleared on that cell with undo.
			if (region.getRowCount() == 1 && region.getColumnCount() == 1) {
				regions.remove(i);
				boundsDirty = true;
				CellFormat format = new CellFormat(sheet);
				format.hasMerged = true;
				format.merged = false;
				RangeStyler.applyFormat(sheet.getBook(), sheet, region.getStartRow(), region.getStartColumn(),
						region.getEndRow(), region.getEndColumn(), format, undo);
			}
		}
		// An emptied list goes back to null, the form the rest of the class tests for.
		if (regions.size() == 0) {
			regions = null;
			boundsDirty = true;
		}
	}

	/**
	 * Calls removeRegionsCutByColumnsAt with each range's first column and row span, from last
	 * range to first.
	 */
	private void removeRegionsCutByColumns(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			removeRegionsCutByColumnsAt(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), undo);
		}
	}

	/**
	 * Column counterpart of removeRegionsCutByRowsAt. It removes regions whose end column is at or
	 * right of column, that overlap startRow..endRow, and that extend above or below that row
	 * span.
	 */
	private void removeRegionsCutByColumnsAt(int startRow, int column, int endRow, UndoList undo) {
		if (regions == null)
			return;
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.get(i);
			int sr = region.getStartRow();
			int ec = region.getEndColumn();
			int er = region.getEndRow();
			if (ec > 1048575)
				return;
			if (column <= ec && endRow >= sr && startRow <= er && (startRow > sr || endRow < er))
				removeRegion(region, undo);
		}
	}

	/**
	 * Calls insertColumnsAt with each range's first column and column count, from last range to
	 * first.
	 */
	private void insertColumns(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			insertColumnsAt(range.getFirstColumn(), range.getColumnCount(), undo);
		}
	}

	/**
	 * Shifts regions for count columns inserted at column. Regions ending at column 16383 are
	 * skipped. Example: region columns 2..4, insert 3 at column 3: it becomes columns 2..7, and
	 * columns 3..5 over the region's rows are marked merged.
	 */
	private void insertColumnsAt(int column, int count, UndoList undo) {
		if (regions == null)
			return;
		if (undo != null)
			undo.add(new VectorSwapEdit(this, regions, true));
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.get(i);
			int sc = region.getStartColumn();
			int sr = region.getStartRow();
			int ec = region.getEndColumn();
			int er = region.getEndRow();
			if (ec < 16383) {
				if (sc >= column) {
					region.setStartColumn(sc + count);
					region.setEndColumn(ec + count);
				} else if (sc < column && ec >= column) {
					region.setEndColumn(ec + count);
					CellFormat format = new CellFormat(sheet);
					format.merged = true;
					format.hasMerged = true;
					RangeStyler.applyFormat(sheet.getBook(), sheet, sr, column, er, column + count - 1, format, null);
				}
			}
		}
	}

	/**
	 * Calls insertCellsRightAt with each range's row span, first column and column count, from
	 * last range to first.
	 */
	private void insertCellsRight(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			insertCellsRightAt(range.getFirstRow(), range.getLastRow(), range.getFirstColumn(), range.getColumnCount(), undo);
		}
	}

	/**
	 * Same rule as insertColumnsAt, but only for regions lying wholly inside startRow..endRow.
	 */
	private void insertCellsRightAt(int startRow, int endRow, int column, int count, UndoList undo) {
		if (regions == null)
			return;
		if (undo != null)
			undo.add(new VectorSwapEdit(this, regions, true));
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.get(i);
			int sc = region.getStartColumn();
			int sr = region.getStartRow();
			int ec = region.getEndColumn();
			int er = region.getEndRow();
			if (ec < 16383 && sr >= startRow && er <= endRow) {
				if (sc >= column) {
					region.setStartColumn(sc + count);
					region.setEndColumn(ec + count);
				} else if (sc < column && ec >= column) {
					region.setEndColumn(ec + count);
					CellFormat format = new CellFormat(sheet);
					format.merged = true;
					format.hasMerged = true;
					RangeStyler.applyFormat(sheet.getBook(), sheet, sr, column, er, column + count - 1, format, null);
				}
			}
		}
	}

	/**
	 * Calls deleteColumnsAt with each range's first column and column count, from last range to
	 * first.
	 */
	private void deleteColumns(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			deleteColumnsAt(range.getFirstColumn(), range.getColumnCount(), undo);
		}
	}

	/**
	 * Column counterpart of deleteRowsAt. Example: region columns 1..5, delete columns 0..1 (count
	 * 2): the region starts inside the band, so its start snaps to 0, and its end drops to 3,
	 * giving columns 0..3. Unlike deleteRowsAt, an emptied list stays an empty vector here.
	 */
	private void deleteColumnsAt(int start, int count, UndoList undo) {
		if (regions == null)
			return;
		if (undo != null)
			undo.add(new VectorSwapEdit(this, regions, true));
		int end = start + count - 1;
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.get(i);
			int sc = region.getStartColumn();
			int ec = region.getEndColumn();
			if (ec > 16383)
				return;
			if (end >= ec) {
				if (start <= sc) {
					regions.remove(i);
					boundsDirty = true;
					continue;
				}
				// A region ending inside the deleted band is cut to end just before it.
				if (start <= ec)
					region.setEndColumn(start - 1);
			} else {
				if (sc > end)
					region.setStartColumn(sc - count);
				else if (sc >= start)
					region.setStartColumn(start);
				region.setEndColumn(ec - count);
			}
			// A region left with one cell is removed, and its cell loses the merged flag without
			// an undo record.
			if (region.getRowCount() == 1 && region.getColumnCount() == 1) {
				regions.remove(i);
				boundsDirty = true;
				CellFormat format = new CellFormat(sheet);
				format.hasMerged = true;
				format.merged = false;
				RangeStyler.applyFormat(sheet.getBook(), sheet, region.getStartRow(), region.getStartColumn(),
						region.getEndRow(), region.getEndColumn(), format, null);
			}
		}
	}

	/**
	 * Builds the (range, value) pair list that case 9 uses from every range.
	 */
	private Vector collectColumnMerges(CellRange[] ranges) {
		Vector collected = new Vector();
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			collectColumnMergesAt(range.getFirstRow(), range.getFirstColumn(), range.getRowCount(),
					range.getColumnCount(), collected);
		}
		return collected;
	}

	/**
	 * Looks at each region that overlaps rows row..endRow and ends at or right of column. Regions
	 * inside the row band go to collectColumnShift. Regions starting right of column that stick
	 * out above or below the band are tagged -1. All others are kept with their top-left
	 * horizontal alignment as the value, or 0 when that cell has no format.
	 */
	private Vector collectColumnMergesAt(int row, int column, int rows, int columns, Vector collected) {
		int endRow = row + rows - 1;
		if (regions != null) {
			for (int i = regions.size() - 1; i >= 0; i--) {
				CellRange region = (CellRange) regions.get(i);
				if (region != null && region.getStartRow() <= endRow && region.getEndRow() >= row
						&& region.getEndColumn() >= column) {
					// A region fully inside the row band can be shifted or trimmed exactly, so the
					// detailed rules apply.
					if (region.getStartRow() >= row && region.getEndRow() <= endRow)
						collectColumnShift(column, columns, region, collected);
					else if (region.getStartColumn() > column
							&& (region.getStartRow() <= endRow && region.getEndRow() > endRow
									|| region.getStartRow() < row && region.getEndRow() >= row)) {
						collected.add(region);
						collected.add(IntegerCache.MINUS_ONE);
					} else {
						collected.add(region);
						CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
						collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
					}
				}
			}
			return collected;
		}
		return collected;
	}

	/**
	 * Computes what remains of a region when count columns starting at column are removed. It
	 * appends the old region tagged -1, then the new range paired with the old top-left alignment.
	 * A region right of the band moves left by count. One starting inside the band keeps only its
	 * part beyond the band, placed at column. One covering the band shrinks by count, and one
	 * ending inside it keeps the part left of column. One wholly inside is only tagged -1.
	 * Example: columns 6..9 with columns 2..4 removed become columns 3..6.
	 */
	private void collectColumnShift(int column, int count, CellRange region, Vector collected) {
		int end = column + count - 1;
		int sr = region.getStartRow();
		int rows = region.getEndRow() - sr + 1;
		int sc = region.getStartColumn();
		int ec = region.getEndColumn();
		int columns = ec - sc + 1;
		if (sc >= column && ec > end) {
			if (sc > end) {
				int newStart = sc - count;
				collected.add(region);
				collected.add(IntegerCache.MINUS_ONE);
				collected.add(new CellRange(sr, newStart, sr + rows - 1, newStart + columns - 1));
				CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
				collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
			} else {
				int remaining = ec - end;
				collected.add(region);
				collected.add(IntegerCache.MINUS_ONE);
				collected.add(new CellRange(sr, column, sr + rows - 1, column + remaining - 1));
				CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
				collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
			}
		} else if (sc >= column && ec <= end) {
			collected.add(region);
			collected.add(IntegerCache.MINUS_ONE);
		} else if (sc < column && ec >= end) {
			collected.add(region);
			collected.add(IntegerCache.MINUS_ONE);
			collected.add(new CellRange(sr, sc, sr + rows - 1, sc + columns - count - 1));
			CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
			collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
		} else if (sc < column && ec < end && ec >= column) {
			collected.add(region);
			collected.add(IntegerCache.MINUS_ONE);
			collected.add(new CellRange(sr, sc, sr + rows - 1, column - 1));
			CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
			collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
		}
	}

	/**
	 * Builds the (range, value) pair list that case 7 uses from every range.
	 */
	private Vector collectRowMerges(CellRange[] ranges) {
		Vector collected = new Vector();
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			collectRowMergesAt(range.getFirstRow(), range.getFirstColumn(), range.getRowCount(),
					range.getColumnCount(), collected);
		}
		return collected;
	}

	/**
	 * Row counterpart of collectColumnMergesAt. It looks at regions overlapping columns
	 * column..endColumn that end at or below row, and sends regions inside the column band to
	 * collectRowShift.
	 */
	private Vector collectRowMergesAt(int row, int column, int rows, int columns, Vector collected) {
		int endColumn = column + columns - 1;
		if (regions != null) {
			for (int i = regions.size() - 1; i >= 0; i--) {
				CellRange region = (CellRange) regions.get(i);
				if (region != null && region.getLastColumn() >= column && region.getFirstColumn() <= endColumn
						&& region.getLastRow() >= row) {
					if (region.getStartColumn() >= column && region.getEndColumn() <= endColumn)
						collectRowShift(row, rows, region, collected);
					else if (region.getStartRow() > row
							&& (region.getStartColumn() <= endColumn && region.getEndColumn() > endColumn
									|| region.getStartColumn() < column && region.getEndColumn() >= column)) {
						collected.add(region);
						collected.add(IntegerCache.MINUS_ONE);
					} else {
						collected.add(region);
						CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
						collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
					}
				}
			}
			return collected;
		}
		return collected;
	}

	/**
	 * Row counterpart of collectColumnShift. Example: region rows 2..9 (8 rows) with rows 4..5
	 * removed covers the band, so the new range is rows 2 to 8 - 2 + 2 - 1, which is rows 2..7.
	 */
	private void collectRowShift(int row, int count, CellRange region, Vector collected) {
		int end = row + count - 1;
		int sr = region.getStartRow();
		int er = region.getEndRow();
		int rows = er - sr + 1;
		int sc = region.getStartColumn();
		int columns = region.getEndColumn() - sc + 1;
		if (sr >= row && er > end) {
			if (sr > end) {
				int newStart = sr - count;
				collected.add(region);
				collected.add(IntegerCache.MINUS_ONE);
				collected.add(new CellRange(newStart, sc, newStart + rows - 1, sc + columns - 1));
				CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
				collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
			} else {
				collected.add(region);
				collected.add(IntegerCache.MINUS_ONE);
				collected.add(new CellRange(row, sc, er - count, sc + columns - 1));
				CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
				collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
			}
		} else if (sr >= row && er <= end) {
			collected.add(region);
			collected.add(IntegerCache.MINUS_ONE);
		} else if (sr < row && er >= end) {
			collected.add(region);
			collected.add(IntegerCache.MINUS_ONE);
			collected.add(new CellRange(sr, sc, rows - count + sr - 1, sc + columns - 1));
			CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
			collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
		} else if (sr < row && er < end && er >= row) {
			collected.add(region);
			collected.add(IntegerCache.MINUS_ONE);
			collected.add(new CellRange(sr, sc, row - 1, sc + columns - 1));
			CellFormat format = sheet.getCellFormat(region.getStartRow(), region.getStartColumn());
			collected.add(IntegerCache.valueOf(format == null ? 0 : format.horizontalAlign));
		}
	}

	// entries come in (range, value) pairs; a value of -1 marks a region to remove
	private void applyCollectedMoves(Vector collected, UndoList undo) {
		// An empty or null list means nothing was collected, so no region is touched.
		if (collected == null || collected.size() == 0)
			return;
		int operation = -1;
		// Walks the pairs from the end: index i holds the value and i - 1 its range, so i drops by
		// two per pass and the loop stops before index 0.
		for (int i = collected.size() - 1; i > 0; i--) {
			int value = ((Number) collected.get(i)).intValue();
			i--;
			CellRange region = (CellRange) collected.get(i);
			// Only entries tagged -1 are removed here. The other pairs stay in pendingCells for
			// restoreRegions on the next pass.
			if (value == -1)
				removeRegion(region, undo);
		}
	}

	/**
	 * True when some region overlaps the range without lying wholly inside it, which means the
	 * range would cut a merge. The first clause rejects regions inside the range, and the other
	 * four together form an inclusive overlap test. Example: range rows 0..4 and a region at rows
	 * 3..6 with the same columns: 6 > 4 and the rows overlap, so the result is true.
	 */
	private boolean overlapsAnyRegion(CellRange range) {
		if (regions == null)
			return false;
		int startRow = range.getFirstRow();
		int startColumn = range.getFirstColumn();
		int endRow = range.getLastRow();
		int endColumn = range.getLastColumn();
		int size = regions.size();
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) regions.get(i);
			int sr = region.getStartRow();
			int sc = region.getStartColumn();
			int er = region.getEndRow();
			int ec = region.getEndColumn();
			if ((sr < startRow || er > endRow || sc < startColumn || ec > endColumn)
					&& (sr >= startRow || er >= startRow) && (sr <= endRow || er <= endRow)
					&& (sc >= startColumn || ec >= startColumn) && (sc <= endColumn || ec <= endColumn))
				return true;
		}
		return false;
	}

	/**
	 * Handles type 31 by move type. In this operation ranges are destinations on this sheet and
	 * targets are areas on the source sheets. On the undo-flagged pass, types 0, 3, 6 and 8 paste
	 * the source merges. Type 286 pastes, then unmerges each destination whose source area holds
	 * no merge. Other undo-flagged types fall through to the border and flag steps at the end.
	 */
	private void applyMoveOperation(CellRange[] ranges, Sheet[] sources, CellRange[] targets, boolean undoOp,
			int type, boolean transpose, UndoList undo) {
		if (undoOp) {
			if (type == 0 || type == 6 || type == 3 || type == 8) {
				pasteRegions(ranges, sources, targets, transpose, undo);
				return;
			}
			if (type == 286 && sources != null) {
				pasteRegions(ranges, sources, targets, transpose, undo);
				for (int s = 0; s < sources.length; s++) {
					MergeRegions extension = (MergeRegions) sources[s].getExtension(2);
					if (extension != null) {
						for (int i = targets.length - 1; i >= 0; i--) {
							CellRange target = targets[i];
							if (extension.findRegionsIn(target.getFirstRow(), target.getFirstColumn(),
									target.getLastRow(), target.getLastColumn()) == null) {
								CellRange range = ranges[i];
								unmergeRegion(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(),
										range.getLastColumn(), false, undo);
							}
						}
					}
				}
				return;
			}
		}
		if (type == 0 || type == 8 || type == 6)
			clearCellsForSheets(ranges, sources, targets, undo);
		if (type == 0 || type == 8 || type == 3)
			copyFormats(ranges, sources, targets);
	}

	/**
	 * Type 32 acts only on the undo-flagged pass. For every source sheet it copies the merges of
	 * each target area into the matching range here.
	 */
	private void copyRegions(CellRange[] ranges, Sheet[] sources, CellRange[] targets, boolean undoOp,
			UndoList undo) {
		if (undoOp) {
			for (int i = sources.length - 1; i >= 0; i--) {
				Sheet source = sources[i];
				for (int j = ranges.length - 1; j >= 0; j--)
					copyRegion(ranges[j], source, targets[j], undo);
			}
		}
	}

	/**
	 * Unmerges the destination, finds the merges fully inside the target area on the source sheet,
	 * removes them from that source extension, and re-creates each one shifted by the offset
	 * between the two areas. A moved merge is added only when Book.checkObjects with 41 returns
	 * null for it.
	 */
	private void copyRegion(CellRange range, Sheet source, CellRange target, UndoList undo) {
		unmergeRegion(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn(), false, undo);
		int startRow = target.getFirstRow();
		int startColumn = target.getFirstColumn();
		int endRow = target.getLastRow();
		int endColumn = target.getLastColumn();
		MergeRegions extension;
		if (source != sheet) {
			extension = (MergeRegions) source.getExtension(2);
			if (extension == null)
				return;
		} else
			extension = this;
		Vector found = extension.findRegionsIn(startRow, startColumn, endRow, endColumn);
		int size = found != null ? found.size() : 0;
		if (size <= 0)
			return;
		if (extension != null)
			extension.removeRegionsIn(startRow, startColumn, endRow, endColumn, undo);
		// Example: target starting at (10, 2) and range starting at (0, 0) give offsets -10 and
		// -2. A source merge at rows 11..12, columns 3..4 is then re-created at rows 1..2, columns
		// 1..2.
		int rowOffset = range.getFirstRow() - startRow;
		int columnOffset = range.getFirstColumn() - startColumn;
		if (undo != null)
			undo.add(new VectorSwapEdit(this, this.regions, true));
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) found.get(i);
			int rows = region.getRowCount();
			int columns = region.getColumnCount();
			int row = region.getStartRow() + rowOffset;
			int column = region.getStartColumn() + columnOffset;
			CellRange moved = new CellRange(row, column, row + rows - 1, column + columns - 1);
			// Merges that the object check objects to are skipped silently rather than failing the
			// copy.
			if (sheet.getBook().checkObjects(new Sheet[] { sheet }, new CellRange[] { moved }, 41, false) == null) {
				CellFormat format = new CellFormat(sheet);
				format.merged = true;
				format.hasMerged = true;
				RangeStyler.applyFormat(sheet.getBook(), sheet, row, column, row + rows - 1, column + columns - 1,
						format, null);
				addRegion(row, column, rows, columns);
			}
		}
	}

	/**
	 * For each source sheet and each destination range, clears the destination of merges unless
	 * both it and its source area are single cells, then tiles the source merges over it.
	 */
	private void pasteRegions(CellRange[] ranges, Sheet[] sources, CellRange[] targets, boolean transpose,
			UndoList undo) {
		if (sources == null)
			return;
		for (int i = 0; i < sources.length; i++) {
			Sheet source = sources[i];
			for (int j = 0; j < targets.length; j++) {
				CellRange range = ranges[j];
				CellRange target = targets[j];
				// A single cell pasted onto a single cell keeps whatever merge is already there.
				if (range.getRowCount() != 1 || range.getColumnCount() != 1 || target.getRowCount() != 1
						|| target.getColumnCount() != 1)
					removeRegionsIn(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(),
							range.getLastColumn(), undo);
				pasteTiles(source, target, range, transpose, undo);
			}
		}
	}

	// repeats the source merges over the destination, optionally transposed
	private void pasteTiles(Sheet source, CellRange sourceRange, CellRange destRange, boolean transpose,
			UndoList undo) {
		// Reads the merges fully inside the source area, from the source sheet's extension or from
		// this list. Without an extension or without any such merges, nothing is pasted.
		int srcRow = sourceRange.getFirstRow();
		int srcColumn = sourceRange.getFirstColumn();
		int srcRows = sourceRange.getRowCount();
		int srcColumns = sourceRange.getColumnCount();
		Vector found = null;
		if (source != sheet) {
			MergeRegions extension = (MergeRegions) source.getExtension(2);
			if (extension != null)
				found = extension.findRegionsIn(srcRow, srcColumn, sourceRange.getLastRow(), sourceRange.getLastColumn());
		} else
			found = findRegionsIn(srcRow, srcColumn, sourceRange.getLastRow(), sourceRange.getLastColumn());
		if (found == null)
			return;
		int destRow = destRange.getFirstRow();
		int destColumn = destRange.getFirstColumn();
		int destRows = destRange.getRowCount();
		int destColumns = destRange.getColumnCount();
		// The destination is covered by whole copies of the source block, with rows and columns
		// swapping roles when transpose is set. The repeat counts give full copies, at least 1,
		// and the tail counts give the leftover of a partial copy. Example without transpose:
		// source 2x2 and destination 5 rows by 4 columns: 2 full copies down with 1 row left, and
		// 2 across with none left.
		int rowRemainder = transpose ? destRows % srcColumns : destRows % srcRows;
		int columnRemainder = transpose ? destColumns % srcRows : destColumns % srcColumns;
		int tailRows = transpose ? (destRows < srcColumns ? 0 : rowRemainder) : (destRows < srcRows ? 0 : rowRemainder);
		int tailColumns = transpose ? (destColumns < srcRows ? 0 : columnRemainder)
				: (destColumns < srcColumns ? 0 : columnRemainder);
		int rowTimes = transpose ? destRows / srcColumns : destRows / srcRows;
		int columnTimes = transpose ? destColumns / srcRows : destColumns / srcColumns;
		int rowRepeats = transpose ? (destRows < srcColumns ? 1 : rowTimes) : (destRows < srcRows ? 1 : rowTimes);
		int columnRepeats = transpose ? (destColumns < srcRows ? 1 : columnTimes)
				: (destColumns < srcColumns ? 1 : columnTimes);
		int size = found.size();
		// A leftover adds one more tile row or column. In the 5x4 example this gives 3 tile rows
		// and 2 tile columns.
		int rowCount = tailRows > 0 ? rowRepeats + 1 : rowRepeats;
		int columnCount = tailColumns > 0 ? columnRepeats + 1 : columnRepeats;
		// The list snapshot is recorded only once, just before the first merge is added, and only
		// when an undo list is given.
		boolean first = undo != null;
		for (int k = 0; k < rowCount; k++) {
			for (int j = 0; j < columnCount; j++) {
				int tileRow;
				int tileColumn;
				if (transpose) {
					tileRow = destRow + k * srcColumns;
					tileColumn = destColumn + j * srcRows;
				} else {
					tileRow = destRow + k * srcRows;
					tileColumn = destColumn + j * srcColumns;
				}
				for (int i = 0; i < size; i++) {
					CellRange region = (CellRange) found.get(i);
					// Merges crossing the source area's edge are not copied.
					if (!sourceRange.encloses(region))
						continue;
					if (first) {
						undo.add(new VectorSwapEdit(this, this.regions, true));
						first = false;
					}
					int rows = region.getRowCount();
					int columns = region.getColumnCount();
					// In the last, partial tile the merge takes the leftover row or column count
					// as its size. This only happens for merges taller than one row.
					if (rows > 1) {
						rows = k + 1 == rowCount && tailRows > 0 ? tailRows : rows;
						columns = j + 1 == columnCount && tailColumns > 0 ? tailColumns : columns;
					}
					int regionRow = region.getStartRow();
					int regionColumn = region.getStartColumn();
					// With transpose, the merge's row offset in the source becomes its column
					// offset in the tile and the other way round. The size is clipped to the
					// destination, and rows and columns are swapped in addRegion, so a 2-row by
					// 3-column merge lands as 3 rows by 2 columns.
					if (transpose) {
						int newRow = tileRow + regionColumn - srcColumn;
						int newColumn = tileColumn + regionRow - srcRow;
						int limitedRows = rows > destColumns ? destColumns : rows;
						int limitedColumns = columns > destRows ? destRows : columns;
						if (limitedRows != 1 || limitedColumns != 1)
							addRegion(newRow, newColumn, limitedColumns, limitedRows);
					} else {
						// Without transpose, the merge keeps its offset inside the tile and is
						// clipped to the destination's height and width.
						int newRow = tileRow + regionRow - srcRow;
						int newColumn = tileColumn + regionColumn - srcColumn;
						int limitedRows = rows > destRows ? destRows : rows;
						int limitedColumns = columns > destColumns ? destColumns : columns;
						// Single cells and merges running past the destination's far edges are
						// dropped; addRegion also skips any that overlap an existing merge.
						if ((limitedRows != 1 || limitedColumns != 1) && newRow + limitedRows <= destRow + destRows
								&& newColumn + limitedColumns <= destColumn + destColumns)
							addRegion(newRow, newColumn, limitedRows, limitedColumns);
					}
				}
			}
		}
	}

	/**
	 * For each source sheet and range pair, carries merged edge formats over through
	 * copyRegionBorders.
	 */
	private void clearCellsForSheets(CellRange[] ranges, Sheet[] sources, CellRange[] targets, UndoList undo) {
		if (sources == null)
			return;
		for (int i = 0; i < sources.length; i++) {
			Sheet source = sources[i];
			for (int j = ranges.length - 1; j >= 0; j--)
				copyRegionBorders(ranges[j], source, targets[j], undo);
		}
	}

	/**
	 * Acts only when the destination range lies inside a merge here. If the top-left cell is not
	 * marked merged, it gets a merged format with horizontal alignment 2 and vertical alignment 1
	 * instead.
	 */
	private void copyRegionBorders(CellRange range, Sheet source, CellRange target, UndoList undo) {
		int row = range.getFirstRow();
		int column = range.getFirstColumn();
		if (!isInsideRegion(row, column, range.getLastRow(), range.getLastColumn()))
			return;
		CellFormat format = sheet.getCellFormat(row, column);
		// The source merge is found at the target's top-left on the source sheet. When its size
		// equals the destination merge, stored format indices along its four edges are copied
		// across. The top-left format is then applied over the destination merge with undo, even
		// when no source merge was found.
		if (format != null && format.merged) {
			CellRange destRegion = findRegion(row, column);
			if (destRegion == null)
				return;
			CellRange srcRegion = null;
			if (source != sheet) {
				MergeRegions extension = (MergeRegions) source.getExtension(2);
				if (extension != null)
					srcRegion = extension.findRegion(target.getFirstRow(), target.getFirstColumn());
			} else
				srcRegion = findRegion(target.getFirstRow(), target.getFirstColumn());
			if (srcRegion != null) {
				int rows = srcRegion.getRowCount();
				int columns = srcRegion.getColumnCount();
				// Edge indices are only copied when both merges have the same size, so every
				// source offset maps onto a destination cell.
				if (rows == destRegion.getRowCount() && columns == destRegion.getColumnCount()) {
					boolean crossBook = source.getBook() != sheet.getBook();
					Book srcBook = source.getBook();
					Book destBook = sheet.getBook();
					int srcRow = srcRegion.getFirstRow();
					int srcColumn = srcRegion.getFirstColumn();
					// The top edge starts at i = 1 because the top-left cell keeps its own format;
					// the bottom and right edges start at 0. A stored index of -1 is skipped.
					for (int i = 1; i < columns; i++) {
						int index = source.getStoredFormatIndex(srcRow, srcColumn + i);
						if (index != -1) {
							// Across books, the index is transferred into the destination document
							// and registered in the destination format table, so it refers to that
							// book's table.
							if (crossBook) {
								int handle = DocumentTransfer.transfer(srcBook.getDocumentHandle(),
										destBook.getDocumentHandle(), 268435484, index, 0);
								index = destBook.getFormatTable().register(handle, srcBook.getFormatTable().lookup(handle));
							}
							sheet.setFormatIndex(row, column + i, index);
						}
					}
					// The bottom edge is written to the destination merge's last row. Both merges
					// have the same width, so the column offsets line up.
					int srcLastRow = srcRegion.getLastRow();
					for (int i = 0; i < columns; i++) {
						int index = source.getStoredFormatIndex(srcLastRow, srcColumn + i);
						if (index != -1) {
							if (crossBook) {
								int handle = DocumentTransfer.transfer(srcBook.getDocumentHandle(),
										destBook.getDocumentHandle(), 268435484, index, 0);
								index = destBook.getFormatTable().register(handle, srcBook.getFormatTable().lookup(handle));
							}
							sheet.setFormatIndex(destRegion.getLastRow(), column + i, index);
						}
					}
					int srcFirstRow = srcRegion.getFirstRow();
					for (int i = 1; i < rows; i++) {
						int index = source.getStoredFormatIndex(srcFirstRow + i, srcColumn);
						if (index != -1) {
							if (crossBook) {
								int handle = DocumentTransfer.transfer(srcBook.getDocumentHandle(),
										destBook.getDocumentHandle(), 268435484, index, 0);
								index = destBook.getFormatTable().register(handle, srcBook.getFormatTable().lookup(handle));
							}
							sheet.setFormatIndex(row + i, column, index);
						}
					}
					int srcLastColumn = srcRegion.getLastColumn();
					for (int i = 0; i < rows; i++) {
						int index = source.getStoredFormatIndex(srcFirstRow + i, srcLastColumn);
						if (index != -1) {
							if (crossBook) {
								int handle = DocumentTransfer.transfer(srcBook.getDocumentHandle(),
										destBook.getDocumentHandle(), 268435484, index, 0);
								index = destBook.getFormatTable().register(handle, srcBook.getFormatTable().lookup(handle));
							}
							sheet.setFormatIndex(row + i, destRegion.getLastColumn(), index);
						}
					}
				}
			}
			RangeStyler.applyFormat(sheet.getBook(), sheet, destRegion.getFirstRow(), destRegion.getFirstColumn(),
					destRegion.getLastRow(), destRegion.getLastColumn(), format, undo);
		} else {
			// Top-left not marked merged: only that one cell is given the merged format, with no
			// undo record.
			CellFormat newFormat = new CellFormat(sheet);
			newFormat.merged = true;
			newFormat.hasMerged = true;
			newFormat.hasHorizontalAlign = true;
			newFormat.horizontalAlign = 2;
			newFormat.hasVerticalAlign = true;
			newFormat.verticalAlign = 1;
			sheet.setCellFormat(row, column, newFormat, null);
		}
	}

	/**
	 * For adjust types 131 and 163, trims each range by its target where they share the first or
	 * last column (131) or row (163), then unmerges what remains. Example with 131: range columns
	 * 0..9 and target columns 0..2 leave columns 3..9 to unmerge.
	 */
	private void resizeRegions(CellRange[] ranges, CellRange[] targets, int adjustType, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			CellRange other = targets[i];
			// The range is cloned before trimming so the caller's array keeps its original bounds.
			if (adjustType == 131) {
				if (range.getFirstColumn() == other.getFirstColumn()) {
					range = (CellRange) range.clone();
					range.setStartColumn(other.getLastColumn() + 1);
				} else if (range.getLastColumn() == other.getLastColumn()) {
					range = (CellRange) range.clone();
					range.setEndColumn(other.getFirstColumn() - 1);
				}
			} else if (adjustType == 163) {
				if (range.getFirstRow() == other.getFirstRow()) {
					range = (CellRange) range.clone();
					range.setStartRow(other.getLastRow() + 1);
				} else if (range.getLastRow() == other.getLastRow()) {
					range = (CellRange) range.clone();
					range.setEndRow(other.getFirstRow() - 1);
				}
			}
			unmergeRegion(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn(), false,
					undo);
		}
	}

	/**
	 * Removes every region overlapping the rectangle, with a RangeListEdit for each one and an
	 * object edit when a solid object sits at its top-left. Cell formats are not touched, unlike
	 * in unmergeRegion.
	 */
	private void removeRegionsIn(int startRow, int startColumn, int endRow, int endColumn, UndoList undo) {
		for (int i = (regions != null ? regions.size() : 0) - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.elementAt(i);
			if (region.overlaps(startRow, startColumn, endRow, endColumn)) {
				if (undo != null)
					undo.add(new RangeListEdit(this, region, 1));
				regions.remove(i);
				boundsDirty = true;
				int row = region.getStartRow();
				int column = region.getStartColumn();
				int objectIndex = MergeUtil.findObjectIndex(sheet, row, column);
				if (objectIndex >= 0) {
					ISolidObject object = MergeUtil.getObject(sheet.getBook(), sheet, objectIndex);
					if (object != null) {
						UndoEdit edit = MergeUtil.createObjectEdit(sheet, object);
						if (undo != null)
							undo.add(edit);
					}
				}
			}
		}
		// The sheet is marked dirty with 8192 even when nothing was removed.
		sheet.markDirty(8192L);
	}

	/**
	 * True only when a single region encloses the whole rectangle; a rectangle spread over two
	 * adjacent merges is false.
	 */
	private boolean isInsideRegion(int startRow, int startColumn, int endRow, int endColumn) {
		if (regions == null || regions.size() == 0)
			return false;
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.get(i);
			if (region.getStartRow() <= startRow && region.getEndRow() >= endRow && region.getStartColumn() <= startColumn
					&& region.getEndColumn() >= endColumn)
				return true;
		}
		return false;
	}

	/**
	 * For every source sheet, pairs each target area with its destination range for copyFormat.
	 */
	private void copyFormats(CellRange[] ranges, Sheet[] sources, CellRange[] targets) {
		if (sources == null)
			return;
		for (int i = 0; i < sources.length; i++) {
			Sheet source = sources[i];
			for (int j = 0; j < targets.length; j++)
				copyFormat(source, targets[j], ranges[j]);
		}
	}

	/**
	 * Clears stray merged flags in destination cells after a whole-row or whole-column copy. It
	 * uses the source sheet's region list. Cells that still lie inside a merge on this sheet keep
	 * their flag.
	 */
	private void copyFormat(Sheet source, CellRange src, CellRange dest) {
		Vector list = source.getRegionList();
		if (list == null || list.size() == 0)
			return;
		int size = list.size();
		int srcStartRow = src.getFirstRow();
		int srcEndRow = src.getLastRow();
		int srcStartColumn = src.getFirstColumn();
		int srcEndColumn = src.getLastColumn();
		int destStartRow = dest.getFirstRow();
		int destEndRow = dest.getLastRow();
		int destStartColumn = dest.getFirstColumn();
		int destEndColumn = dest.getLastColumn();
		// Source spans all 16384 columns: each source merge that contains the copied rows without
		// matching them exactly has its columns scanned over the destination rows.
		if (src.getColumnCount() == 16384) {
			for (int k = 0; k < size; k++) {
				CellRange region = (CellRange) list.get(k);
				if (srcStartRow >= region.getStartRow() && srcEndRow <= region.getEndRow()
						&& (srcStartRow != region.getStartRow() || srcEndRow != region.getEndRow())) {
					for (int column = region.getStartColumn(); column <= region.getEndColumn(); column++) {
						for (int row = destStartRow; row <= destEndRow; row++) {
							if (isInsideRegion(row, column, row, column))
								continue;
							CellFormat format = sheet.getCellFormat(row, column);
							if (format != null && format.merged) {
								CellFormat copy = (CellFormat) format.clone();
								copy.hasMerged = true;
								copy.merged = false;
								sheet.applyCellFormat(row, column, copy, null);
							}
						}
					}
				}
			}
			return;
		}
		// Source spans all 1048576 rows: the mirror case, scanning the merge's rows over the
		// destination columns.
		if (src.getRowCount() == 1048576) {
			for (int k = 0; k < size; k++) {
				CellRange region = (CellRange) list.get(k);
				if (srcStartColumn >= region.getStartColumn() && srcEndColumn <= region.getEndColumn()
						&& (srcStartColumn != region.getStartColumn() || srcEndColumn != region.getEndColumn())) {
					for (int row = region.getStartRow(); row <= region.getEndRow(); row++) {
						for (int column = destStartColumn; column <= destEndColumn; column++) {
							if (isInsideRegion(row, column, row, column))
								continue;
							CellFormat format = sheet.getCellFormat(row, column);
							if (format != null && format.merged) {
								CellFormat copy = (CellFormat) format.clone();
								copy.hasMerged = true;
								copy.merged = false;
								sheet.applyCellFormat(row, column, copy, null);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True when some region covers columns 0..16383 and includes row.
	 */
	public boolean hasMergeInRow(int row) {
		if (boundsDirty)
			refreshBounds();
		// Cheap exit: unless the cached column bounds run from 0 to 16383, no region can span
		// every column, so the scan is skipped.
		if (minY != 0 || maxY != 16383)
			return false;
		if (regions == null)
			return false;
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.elementAt(i);
			if (region.getFirstColumn() == 0 && region.getLastColumn() == 16383 && row <= region.getLastRow()
					&& row >= region.getFirstRow())
				return true;
		}
		return false;
	}

	public boolean isMergedCell(int row, int column) {
		if (findRegion(row, column) != null)
			return true;
		return false;
	}

	/**
	 * Linear scan returning the first region in list order that contains the cell, or null. The
	 * bounds are refreshed here, though the scan does not read them.
	 */
	public CellRange findRegion(int row, int column) {
		if (boundsDirty)
			refreshBounds();
		int size = regions != null ? regions.size() : 0;
		if (size == 0)
			return null;
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) regions.get(i);
			if (region != null && region.contains(row, column))
				return region;
		}
		return null;
	}

	/**
	 * The first region seeds all four bounds and later ones widen them.
	 */
	private void refreshBounds() {
		int size = regions != null ? regions.size() : 0;
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) regions.get(i);
			int r1 = region.getFirstRow();
			int c1 = region.getFirstColumn();
			int r2 = region.getLastRow();
			int c2 = region.getLastColumn();
			if (i > 0) {
				if (r1 < minX)
					minX = r1;
				if (c1 < minY)
					minY = c1;
				if (r2 > maxX)
					maxX = r2;
				if (c2 > maxY)
					maxY = c2;
			} else {
				minX = r1;
				minY = c1;
				maxX = r2;
				maxY = c2;
			}
		}
		boundsDirty = false;
	}

	/**
	 * Same selection rule as findRegionsIn, stopping at the first match.
	 */
	private boolean fitsRegion(int startRow, int startColumn, int endRow, int endColumn) {
		if (regions == null)
			return false;
		int size = regions.size();
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) regions.elementAt(i);
			int sr = region.getStartRow();
			int sc = region.getStartColumn();
			int er = region.getEndRow();
			int ec = region.getEndColumn();
			if (sr >= startRow && sc >= startColumn && ec <= endColumn
					&& (er <= endRow || endRow > sr && endColumn < 16383))
				return true;
		}
		return false;
	}

	/**
	 * Collects regions that start inside the rectangle and end within its columns. A region may
	 * end below endRow when endRow is past its start row and endColumn is below 16383. Example:
	 * rectangle rows 0..5, columns 0..5 and region rows 3..8, columns 1..2: 8 > 5, but 5 > 3 and 5
	 * < 16383, so it is included. The stored objects are returned, and the result is null rather
	 * than empty when nothing matches.
	 */
	public Vector findRegionsIn(int startRow, int startColumn, int endRow, int endColumn) {
		if (regions == null)
			return null;
		int size = regions.size();
		Vector vector = null;
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) regions.elementAt(i);
			int sr = region.getStartRow();
			int sc = region.getStartColumn();
			int er = region.getEndRow();
			int ec = region.getEndColumn();
			if (sr >= startRow && sc >= startColumn && ec <= endColumn
					&& (er <= endRow || endRow > sr && endColumn < 16383)) {
				if (vector == null)
					vector = new Vector();
				vector.add(region);
			}
		}
		return vector;
	}

	/**
	 * Adds a merge of rows by columns at the given corner unless it overlaps an existing one.
	 * Nothing is recorded for undo, and no cell formats change.
	 */
	private void addRegion(int startRow, int startColumn, int rows, int columns) {
		if (regions == null)
			regions = new Vector();
		boolean overlaps = false;
		int size = regions.size();
		while (size-- > 0) {
			if (((CellRange) regions.get(size)).overlaps(startRow, startColumn, startRow + rows - 1,
					startColumn + columns - 1)) {
				overlaps = true;
				break;
			}
		}
		if (!overlaps) {
			CellRange region = new CellRange(startRow, startColumn, startRow + rows - 1, startColumn + columns - 1);
			regions.add(region);
			boundsDirty = true;
		}
	}

	/**
	 * Registers a new extension on target holding CommonUtil.deepCopy of the list; an empty list
	 * registers nothing.
	 */
	private void mergeInto(Sheet target) {
		if (regions != null && regions.size() > 0)
			new MergeRegions(target).setRegions((Vector) CommonUtil.deepCopy(regions));
	}

	/**
	 * Pre-check for an operation. Types 6 to 9, 30, 31 and 52 pass at once when there are no
	 * regions. The result is null when nothing objects. Otherwise it is the value of the matching
	 * check: a message key string, or Boolean false when a range has a negative coordinate.
	 */
	public Object checkOperation(SheetOperation op, boolean showMsg) {
		// Reset so that the w20150 question can be asked once during this check.
		warned = false;
		int type = op.getType();
		switch (type) {
		case 6:
		case 7:
		case 8:
		case 9:
		case 30:
		case 31:
		case 52:
			if (regions != null && regions.size() != 0)
				break;
			return null;
		default:
			break;
		}
		CellRange[] ranges = op.getRanges();
		switch (type) {
		case 2:
			return checkInsertRows(ranges, showMsg);
		case 4:
			return checkInsertColumns(ranges, showMsg);
		case 6:
			return checkSpanCells(ranges, showMsg);
		case 7:
			return checkPaste(ranges, showMsg);
		case 8:
			return checkDeleteRows(ranges, showMsg);
		case 9:
			return checkMoveDown(ranges, showMsg);
		case 21:
		case 22:
			return checkClearRegions(ranges, showMsg);
		case 30:
			return checkFill(ranges, showMsg);
		case 31:
			return checkMergeCells(ranges, op.getArgument(), showMsg);
		case 45:
			return checkCopyRegions(ranges, op.getTargetRanges(), op.getArgument(), showMsg);
		case 52:
			return checkMergeSplit(ranges, (HashMap) op.getArgument(), showMsg);
		case 60:
			return checkOverlap(ranges, showMsg);
		default:
			return null;
		}
	}

	/** Whether w20150 was asked in this check: it is asked once per operation, not once per region. */
	private boolean warned;

	/** Asks w20150 (the first time in a check); true when the answer refuses the operation. */
	private boolean refuses() {
		// Later cut warnings in the same check count as accepted and show no dialog.
		if (warned)
			return false;
		warned = true;
		return MessageBox.show("w20150") == 2;
	}

	/**
	 * Fails with w10004 when inserting rows would push a region past row 1048575. Ranges are taken
	 * from last to first, and rowSum grows by each range's row count, capped at er - lastRow + 1
	 * where lastRow is the previous range's end row. Example: first range rows 3..4 adds 2. A
	 * region ending at row 1048574 at or below row 3 would reach 1048576, so the check fails.
	 */
	private Object checkInsertRows(CellRange[] ranges, boolean show) {
		if (regions == null)
			return null;
		int lastRow = 0;
		int lastColumn = 0;
		int rowSum = 0;
		int columnSum = 0;
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			int sr = range.getStartRow();
			int sc = range.getStartColumn();
			int er = range.getEndRow();
			int ec = range.getEndColumn();
			int rows = range.getRowCount();
			int columns = range.getColumnCount();
			// A negative coordinate ends the check with Boolean false and shows no message.
			if (sr < 0 || sc < 0 || er < 0 || ec < 0)
				return false;
			// The first range compares against lastRow 0, so its cap of er + 1 never binds and its
			// full count is added.
			int rowSpan = er - lastRow + 1;
			int columnSpan = ec - lastColumn + 1;
			if (rowSpan < rows)
				rowSum += rowSpan;
			else
				rowSum += rows;
			if (columnSpan < columns)
				columnSum += columnSpan;
			else
				columnSum += columns;
			lastRow = er;
			lastColumn = ec;
			for (int j = regions.size() - 1; j >= 0; j--) {
				CellRange region = (CellRange) regions.get(j);
				if (sr <= region.getEndRow() && region.getEndRow() + rowSum > 1048575) {
					if (show)
						MessageBox.show("w10004");
					return "w10004";
				}
			}
		}
		return null;
	}

	/**
	 * Column counterpart of checkInsertRows: the running columnSum must not push a region's end
	 * column past 16383.
	 */
	private Object checkInsertColumns(CellRange[] ranges, boolean show) {
		if (regions == null)
			return null;
		int lastRow = 0;
		int lastColumn = 0;
		int rowSum = 0;
		int columnSum = 0;
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			int sr = range.getStartRow();
			int sc = range.getStartColumn();
			int er = range.getEndRow();
			int ec = range.getEndColumn();
			int rows = range.getRowCount();
			int columns = range.getColumnCount();
			if (sr < 0 || sc < 0 || er < 0 || ec < 0)
				return false;
			int rowSpan = er - lastRow + 1;
			int columnSpan = ec - lastColumn + 1;
			if (rowSpan < rows)
				rowSum += rowSpan;
			else
				rowSum += rows;
			if (columnSpan < columns)
				columnSum += columnSpan;
			else
				columnSum += columns;
			lastRow = er;
			lastColumn = ec;
			for (int j = regions.size() - 1; j >= 0; j--) {
				CellRange region = (CellRange) regions.get(j);
				if (sc <= region.getEndColumn() && region.getEndColumn() + columnSum > 16383) {
					if (show)
						MessageBox.show("w10004");
					return "w10004";
				}
			}
		}
		return null;
	}

	/**
	 * Builds the same running row total as checkInsertRows, then tests each range with
	 * checkSpanCell.
	 */
	private Object checkSpanCells(CellRange[] ranges, boolean show) {
		int lastRow = 0;
		int lastColumn = 0;
		int rowSum = 0;
		int columnSum = 0;
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			int sr = range.getStartRow();
			int sc = range.getStartColumn();
			int er = range.getEndRow();
			int ec = range.getEndColumn();
			int rows = range.getRowCount();
			int columns = range.getColumnCount();
			if (sr < 0 || sc < 0 || er < 0 || ec < 0)
				return false;
			int rowSpan = er - lastRow + 1;
			int columnSpan = ec - lastColumn + 1;
			if (rowSpan < rows)
				rowSum += rowSpan;
			else
				rowSum += rows;
			if (columnSpan < columns)
				columnSum += columnSpan;
			else
				columnSum += columns;
			lastRow = er;
			lastColumn = ec;
			Object result = checkSpanCell(sr, sc, er, ec, rowSum, show);
			if (result != null)
				return result;
		}
		return null;
	}

	/**
	 * For regions sharing columns with the range: pushing the region down by rowSum past row
	 * 1048575 returns Boolean false, showing w10004 when show is set. Otherwise, a range at or
	 * above the region's last row that cuts it sideways asks w20150 and returns that key when the
	 * answer refuses.
	 */
	private Object checkSpanCell(int startRow, int startColumn, int endRow, int endColumn, int rowSum, boolean show) {
		if (regions == null)
			return null;
		int size = regions.size();
		while (size-- > 0) {
			CellRange region = (CellRange) regions.get(size);
			if (endColumn >= region.getStartColumn() && startColumn <= region.getEndColumn()) {
				if (startRow <= region.getEndRow() && region.getEndRow() + rowSum > 1048575) {
					if (show)
						MessageBox.show("w10004");
					return false;
				}
				// The cut test needs the range columns to overlap the region but not cover it from
				// its first to its last column.
				if (startRow <= region.getLastRow() && endColumn >= region.getFirstColumn()
						&& startColumn <= region.getLastColumn()
						&& (startColumn > region.getFirstColumn() || endColumn < region.getLastColumn())
						&& refuses())
					return "w20150";
			}
		}
		return null;
	}

	/**
	 * Builds the same running totals and tests each range with checkDeleteRow, which reads the
	 * column total.
	 */
	private Object checkDeleteRows(CellRange[] ranges, boolean show) {
		int lastRow = 0;
		int lastColumn = 0;
		int rowSum = 0;
		int columnSum = 0;
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			int sr = range.getStartRow();
			int sc = range.getStartColumn();
			int er = range.getEndRow();
			int ec = range.getEndColumn();
			int rows = range.getRowCount();
			int columns = range.getColumnCount();
			if (sr < 0 || sc < 0 || er < 0 || ec < 0)
				return false;
			int rowSpan = er - lastRow + 1;
			int columnSpan = ec - lastColumn + 1;
			if (rowSpan < rows)
				rowSum += rowSpan;
			else
				rowSum += rows;
			if (columnSpan < columns)
				columnSum += columnSpan;
			else
				columnSum += columns;
			lastRow = er;
			lastColumn = ec;
			Object result = checkDeleteRow(sr, sc, er, ec, columnSum, show);
			if (result != null)
				return result;
		}
		return null;
	}

	/**
	 * Mirror of checkSpanCell on the other axis: the column total must keep the region within
	 * column 16383, which returns w10004, and a cut across the region's rows asks w20150.
	 */
	private Object checkDeleteRow(int startRow, int startColumn, int endRow, int endColumn, int columnSum,
			boolean show) {
		if (regions == null)
			return null;
		int size = regions.size();
		while (size-- > 0) {
			CellRange region = (CellRange) regions.get(size);
			if (endRow >= region.getStartRow() && startRow <= region.getEndRow()) {
				if (startColumn <= region.getEndColumn() && region.getEndColumn() + columnSum > 16383) {
					if (show)
						MessageBox.show("w10004");
					return "w10004";
				}
				// Unlike checkSpanCell, this returns the key w10004 rather than Boolean false for
				// the limit case above.
				if (startColumn <= region.getLastColumn() && endRow >= region.getFirstRow()
						&& startRow <= region.getLastRow()
						&& (startRow > region.getFirstRow() || endRow < region.getLastRow())
						&& refuses())
					return "w20150";
			}
		}
		return null;
	}

	/**
	 * Asks w20150, at most once, if any range meets a region according to isFreeOfRegions. Without
	 * show the question is never asked and null is returned.
	 */
	private Object checkPaste(CellRange[] ranges, boolean show) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			if (!isFreeOfRegions(range.getFirstRow(), range.getFirstColumn(), range.getLastColumn()) && show
					&& refuses())
				return "w20150";
		}
		return null;
	}

	/**
	 * False when a region ends at or below row and its columns meet the range according to
	 * rangesIntersect; the region's start row is not compared.
	 */
	private boolean isFreeOfRegions(int row, int startColumn, int endColumn) {
		int size = regions != null ? regions.size() : 0;
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) regions.get(i);
			if (region != null) {
				int sc = region.getStartColumn();
				int er = region.getEndRow();
				int ec = region.getEndColumn();
				if (row <= er && rangesIntersect(startColumn, endColumn, sc, ec))
					return false;
			}
		}
		return true;
	}

	/**
	 * Like checkPaste, but tests each range's rows against regions ending at or right of its first
	 * column.
	 */
	private Object checkMoveDown(CellRange[] ranges, boolean show) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			if (!isFreeOfRegionsRows(range.getFirstRow(), range.getFirstColumn(), range.getLastRow()) && show
					&& refuses())
				return "w20150";
		}
		return null;
	}

	/**
	 * False when a region ends at or right of column and its rows meet startRow..endRow according
	 * to rangesIntersect.
	 */
	private boolean isFreeOfRegionsRows(int startRow, int column, int endRow) {
		int size = regions != null ? regions.size() : 0;
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) regions.get(i);
			if (region != null) {
				int sr = region.getStartRow();
				int er = region.getEndRow();
				if (column <= region.getEndColumn() && rangesIntersect(startRow, endRow, sr, er))
					return false;
			}
		}
		return true;
	}

	/**
	 * True when the two spans overlap and the first does not enclose the second. Examples with the
	 * other span 5..10: 3..7 true, 3..10 false, 5..8 true, 5..10 false, 7..12 true, 11..12 false.
	 */
	private boolean rangesIntersect(int start, int end, int otherStart, int otherEnd) {
		if (start < otherStart) {
			if (end >= otherStart && end < otherEnd)
				return true;
			return false;
		}
		if (start == otherStart) {
			if (end < otherEnd)
				return true;
			return false;
		}
		if (start <= otherEnd)
			return true;
		return false;
	}

	/**
	 * Fails with w10008 when a range would cut a merge.
	 */
	private Object checkFill(CellRange[] ranges, boolean show) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			if (!isFillable(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn())) {
				if (show)
					MessageBox.show("w10008");
				return "w10008";
			}
		}
		return null;
	}

	/**
	 * Same cut test as overlapsAnyRegion, returning its opposite.
	 */
	private boolean isFillable(int startRow, int startColumn, int endRow, int endColumn) {
		if (regions == null)
			return true;
		int size = regions.size();
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) regions.get(i);
			int sr = region.getStartRow();
			int sc = region.getStartColumn();
			int er = region.getEndRow();
			int ec = region.getEndColumn();
			if ((sr < startRow || er > endRow || sc < startColumn || ec > endColumn)
					&& (sr >= startRow || er >= startRow) && (sr <= endRow || er <= endRow)
					&& (sc >= startColumn || ec >= startColumn) && (sc <= endColumn || ec <= endColumn))
				return false;
		}
		return true;
	}

	/**
	 * Checks a type 31 paste against the merges here.
	 */
	private Object checkMergeCells(CellRange[] ranges, Object argument, boolean show) {
		if (this.regions == null || this.regions.size() == 0)
			return null;
		// A HashMap argument with a non-zero sourceAppType refuses with w10005 when any region
		// encloses a destination range. With sourceAppType 0 the paste passes.
		if (argument instanceof HashMap) {
			if (((Integer) ((HashMap) argument).get("sourceAppType")).intValue() != 0) {
				for (int i = this.regions.size() - 1; i >= 0; i--) {
					CellRange region = (CellRange) this.regions.get(i);
					for (int j = ranges.length - 1; j >= 0; j--) {
						if (region.encloses(ranges[j])) {
							if (show)
								MessageBox.show("w10005");
							return "w10005";
						}
					}
				}
				return null;
			}
			return null;
		}
		// Otherwise the argument is a ClipboardSource, or an array holding a PasteSource and a
		// paste type. Anything else passes.
		PasteSource source = null;
		int pasteType = 0;
		if (argument instanceof ClipboardSource)
			source = (PasteSource) argument;
		else if (argument instanceof Object[]) {
			source = (PasteSource) ((Object[]) argument)[0];
			pasteType = (Integer) ((Object[]) argument)[1];
		}
		if (source == null)
			return null;
		Sheet sourceSheet = source.getSheet();
		int sr = source.getStartRow();
		int sc = source.getStartColumn();
		int er = sr + source.getRowCount() - 1;
		int ec = sc + source.getColumnCount() - 1;
		MergeRegions extension = sourceSheet != sheet ? (MergeRegions) sourceSheet.getExtension(2) : this;
		// A source is simple when it lies inside one merge of its own sheet or is a single cell.
		boolean simpleSource = extension != null ? extension.isInsideRegion(sr, sc, er, ec) : false;
		if (!simpleSource)
			simpleSource = sr == er && sc == ec;
		for (int i = ranges.length - 1; i >= 0; i--) {
			boolean enclosed = false;
			CellRange range = ranges[i];
			for (int j = this.regions.size() - 1; j >= 0; j--) {
				CellRange region = (CellRange) this.regions.get(j);
				if (region.encloses(range)) {
					enclosed = true;
					// A source that is not simple, meeting an enclosing merge larger in both
					// directions, is refused with w10008. This message is shown whatever show
					// says.
					if (!simpleSource && region.getRowCount() > er - sr + 1 && region.getColumnCount() > ec - sc + 1) {
						if (extension != null) {
							if (!extension.isInsideRegion(sr, sc, er, ec)) {
								MessageBox.show("w10008");
								return "w10008";
							}
						} else if (sr != er || sc != ec) {
							MessageBox.show("w10008");
							return "w10008";
						}
					}
				}
			}
			// A range passes when it is enclosed by a merge and the source is simple, or when it
			// cuts no merge; otherwise the paste fails with w10008.
			if (simpleSource && enclosed || !overlapsAnyRegion(range))
				continue;
			if (show)
				MessageBox.show("w10008");
			return "w10008";
		}
		// For paste type 3, when a source merge fits the source area, the result comes from
		// Book.checkObjects with 41 for this sheet's destination ranges.
		if (pasteType == 3) {
			boolean found = false;
			if (extension != null) {
				if (extension.fitsRegion(sr, sc, er, ec))
					found = true;
			} else if (fitsRegion(sr, sc, er, ec))
				found = true;
			if (found)
				return sheet.getBook().checkObjects(new Sheet[] { sheet }, ranges, 41, show);
		}
		return null;
	}

	/**
	 * An Integer argument gives the adjust type. Each range is trimmed by its target and must keep
	 * an even merge layout.
	 */
	private Object checkCopyRegions(CellRange[] ranges, CellRange[] targets, Object argument, boolean show) {
		if (regions == null || targets == null)
			return null;
		int type = argument instanceof Integer ? ((Integer) argument).intValue() : 0;
		for (int i = ranges.length - 1; i >= 0; i--) {
			Object result = checkCopyRegion(ranges[i], targets[i], type, show);
			if (result != null)
				return result;
		}
		return null;
	}

	/**
	 * Trims the range exactly as resizeRegions does, then checks the layout of what remains.
	 */
	private Object checkCopyRegion(CellRange range, CellRange target, int type, boolean show) {
		if (type == 131) {
			if (range.getFirstColumn() == target.getFirstColumn()) {
				range = (CellRange) range.clone();
				range.setStartColumn(target.getLastColumn() + 1);
			} else if (range.getLastColumn() == target.getLastColumn()) {
				range = (CellRange) range.clone();
				range.setEndColumn(target.getFirstColumn() - 1);
			}
		} else if (type == 163) {
			if (range.getFirstRow() == target.getFirstRow()) {
				range = (CellRange) range.clone();
				range.setStartRow(target.getLastRow() + 1);
			} else if (range.getLastRow() == target.getLastRow()) {
				range = (CellRange) range.clone();
				range.setEndRow(target.getFirstRow() - 1);
			}
		}
		// A bad layout is reported as w10324 only when show is set; with show false the check
		// returns null.
		if (!isValidRegionLayout(range, type) && show) {
			MessageBox.show("w10324");
			return "w10324";
		}
		return null;
	}

	// checks that the regions inside the range form an even grid of equal merges
	private boolean isValidRegionLayout(CellRange range, int type) {
		int startRow = range.getStartRow();
		int startColumn = range.getStartColumn();
		int endRow = range.getEndRow();
		int endColumn = range.getEndColumn();
		Vector enclosed = new Vector();
		// Works on a copy without duplicate entries. Any region crossing the range's edge fails at
		// once, and regions wholly inside are gathered.
		Vector all = copyNonOverlapping();
		int size = all.size();
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) all.get(i);
			if (region.intersects(range) && !range.encloses(region))
				return false;
			if (range.encloses(region))
				enclosed.add(region);
		}
		int count = enclosed.size();
		if (count == 0)
			return true;
		// Every gathered merge must match the first one's height and width.
		for (int i = 0; i < count; i++) {
			CellRange region = (CellRange) enclosed.get(i);
			CellRange first = (CellRange) enclosed.get(0);
			if (region.getLastRow() - region.getFirstRow() != first.getLastRow() - first.getFirstRow()
					|| region.getLastColumn() - region.getFirstColumn() != first.getLastColumn() - first.getFirstColumn())
				return false;
		}
		// perLine counts the merges sharing the first merge's start column (131) or start row
		// (163). Pairs found out of order are swapped so the list runs by column then row for 131,
		// and by row then column for 163.
		int perLine = 1;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				CellRange current = (CellRange) enclosed.get(i);
				for (int j = i + 1; j < count; j++) {
					CellRange other = (CellRange) enclosed.get(j);
					if (type == 131) {
						if (i == 0 && other.getFirstColumn() == current.getFirstColumn())
							perLine++;
						if (current.getFirstColumn() > other.getLastColumn()) {
							enclosed.set(j, current);
							enclosed.set(i, other);
							current = (CellRange) enclosed.get(i);
							CellRange swapped = (CellRange) enclosed.get(j);
						} else if (current.getFirstColumn() == other.getFirstColumn()
								&& current.getFirstRow() > other.getLastRow()) {
							enclosed.set(j, current);
							enclosed.set(i, other);
							current = (CellRange) enclosed.get(i);
							CellRange swapped = (CellRange) enclosed.get(j);
						}
					} else {
						// Any type other than 131 or 163 fails once two or more merges are
						// enclosed.
						if (type != 163)
							return false;
						if (i == 0 && other.getFirstRow() == current.getFirstRow())
							perLine++;
						if (current.getFirstRow() > other.getLastRow()) {
							enclosed.set(j, current);
							enclosed.set(i, other);
							current = (CellRange) enclosed.get(i);
							CellRange swapped = (CellRange) enclosed.get(j);
						} else if (current.getFirstRow() == other.getFirstRow()
								&& current.getFirstColumn() > other.getLastColumn()) {
							enclosed.set(j, current);
							enclosed.set(i, other);
							current = (CellRange) enclosed.get(i);
							CellRange swapped = (CellRange) enclosed.get(j);
						}
					}
				}
			}
		}
		// Neighbours in one line must touch without a gap, and each line must start at the range's
		// edge. The last merge must reach the range's far edge. Example for 163: range rows 0..1,
		// columns 0..5 with two 2x3 merges: perLine 2, the first starts at column 0, the second
		// starts at column 3 and ends at row 1, so the layout passes.
		if (count > 0) {
			if (count != 1) {
				for (int i = 0; i < count - 1; i++) {
					CellRange current = (CellRange) enclosed.get(i);
					CellRange next = (CellRange) enclosed.get(i + 1);
					int sc = current.getStartColumn();
					int ec = current.getEndColumn();
					int sr = current.getStartRow();
					int er = current.getEndRow();
					int nextSc = next.getStartColumn();
					int nextEc = next.getEndColumn();
					int nextSr = next.getStartRow();
					int nextEr = next.getEndRow();
					if (type == 131) {
						if (i / perLine == (i + 1) / perLine) {
							if (sc != nextSc || er != nextSr - 1)
								return false;
							if (i % perLine == 0 && sr != startRow)
								return false;
							if (i % perLine == perLine - 1 && er != endRow)
								return false;
						} else if (ec == nextSc - 1 && (nextSr != startRow || er != endRow || ec != nextSc - 1))
							return false;
						if (i == count - 2 && nextEc != endColumn)
							return false;
					} else if (type == 163) {
						if (i / perLine == (i + 1) / perLine) {
							if (sr != nextSr || ec != nextSc - 1)
								return false;
							if (i % perLine == 0 && sc != startColumn)
								return false;
							if (i % perLine == perLine - 1 && ec != endColumn)
								return false;
						} else if (er == nextSr - 1 && (nextSc != startColumn || ec != endColumn || er != nextSr - 1))
							return false;
						if (i == count - 2 && nextEr != endRow)
							return false;
					}
				}
				return true;
			}
			// A single merge passes only when it equals the range.
			if (!((CellRange) enclosed.get(0)).sameAs(range))
				return false;
		}
		return true;
	}

	private Object checkMergeSplit(CellRange[] ranges, HashMap map, boolean show) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			Object result = checkMergeRegion(ranges[i], map, show);
			if (result != null)
				return result;
		}
		return null;
	}

	/**
	 * All merges overlapping the range must have one size and tile it exactly. On success that
	 * size is stored in map under mergeRC. regions is not null-checked here; checkOperation only
	 * reaches this for type 52 with a non-empty list.
	 */
	private Object checkMergeRegion(CellRange range, HashMap map, boolean show) {
		int size = regions.size();
		int firstRow = range.getFirstRow();
		int firstColumn = range.getFirstColumn();
		int lastRow = range.getLastRow();
		int lastColumn = range.getLastColumn();
		boolean first = true;
		int mergeRows = 0;
		int mergeColumns = 0;
		int count = 0;
		for (int i = 0; i < size; i++) {
			CellRange region = (CellRange) regions.get(i);
			if (rectsOverlap(firstRow, firstColumn, lastRow, lastColumn, region.getFirstRow(), region.getFirstColumn(),
					region.getLastRow(), region.getLastColumn())) {
				count++;
				int rows = region.getRowCount();
				int columns = region.getColumnCount();
				if (first) {
					mergeRows = rows;
					mergeColumns = columns;
					first = false;
				} else if (mergeRows != rows || mergeColumns != columns) {
					if (show)
						MessageBox.show("w10324");
					return "w10324";
				}
			}
		}
		if (count == 0)
			return null;
		int rows = range.getRowCount();
		int columns = range.getColumnCount();
		// Example: a 4x6 range with six 2x2 merges gives 4/2 * 6/2 = 6, so mergeRC becomes {2, 2}.
		// Five such merges would fail with w10324.
		if (rows % mergeRows == 0 && columns % mergeColumns == 0) {
			if (rows / mergeRows * (columns / mergeColumns) != count) {
				if (show)
					MessageBox.show("w10324");
				return "w10324";
			}
			map.put("mergeRC", new int[] { mergeRows, mergeColumns });
			return null;
		}
		if (show)
			MessageBox.show("w10324");
		return "w10324";
	}

	/**
	 * Fails with w10008 as soon as one range cuts a merge.
	 */
	private Object checkOverlap(CellRange[] ranges, Boolean show) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			if (overlapsAnyRegion(ranges[i])) {
				if (show)
					MessageBox.show("w10008");
				return "w10008";
			}
		}
		return null;
	}

	/**
	 * Inclusive overlap test on both axes.
	 */
	private boolean rectsOverlap(int firstRow, int firstColumn, int lastRow, int lastColumn, int otherFirstRow,
			int otherFirstColumn, int otherLastRow, int otherLastColumn) {
		return lastRow >= otherFirstRow && firstRow <= otherLastRow && lastColumn >= otherFirstColumn
				&& firstColumn <= otherLastColumn;
	}

	/**
	 * Pre-check for merging (isMerge) or unmerging a set of ranges; the first non-null result is
	 * returned.
	 */
	public Object checkRegionsAt(CellRange[] ranges, boolean isMerge, boolean showMsg) {
		if (isMerge)
			return checkMergeRegionsFirst(ranges, showMsg);
		return checkUnmergeRegions(ranges, showMsg);
	}

	private Object checkMergeRegionsFirst(CellRange[] ranges, boolean show) {
		Object object = null;
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			Object result;
			if ((result = checkMergeArea(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(),
					range.getLastColumn(), show)) != null)
				return result;
		}
		return null;
	}

	/**
	 * Grows the area to take in the merges it touches. A null from expandToWholeRegion, meaning
	 * the area already equals a merge, needs no check, and neither does a single-column area.
	 */
	private Object checkMergeArea(int startRow, int startColumn, int endRow, int endColumn, boolean show) {
		CellRange region = expandToWholeRegion(startRow, startColumn, endRow, endColumn);
		if (region == null)
			return null;
		int sr = region.getStartRow();
		int sc = region.getStartColumn();
		int er = region.getEndRow();
		int ec = region.getEndColumn();
		if (sc == ec)
			return null;
		boolean warned = false;
		Object object = null;
		// Only rows up to the last used row can hold content.
		int last = Math.min(sheet.getUsedRowCount() - 1, er);
		for (int row = sr; row <= last; row++) {
			// Each row holding cells asks findTopLeftCell whether content across the area's
			// columns may be lost; a cancel returns the message key. Once a confirmed answer
			// leaves the kept cell with content, later rows are not asked again.
			if (sheet.getRowCellCount(row) - 1 >= 0 && !warned) {
				String msg = sheet.useAltMessages() ? "w21345" : "w20007";
				int[] cell = findTopLeftCell(row, sc, row, ec, show, msg, false);
				if (cell == null)
					return msg;
				if (cell.length > 2 && sheet.getCellContent(cell[0], cell[1]) != null)
					warned = true;
			}
		}
		return null;
	}

	private Object checkUnmergeRegions(CellRange[] ranges, boolean show) {
		Object object = null;
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			Object result;
			if ((result = checkUnmergeArea(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(),
					range.getLastColumn(), show)) != null)
				return result;
		}
		return null;
	}

	/**
	 * Grows the area, then runs one findTopLeftCell over it; a cancel returns w21344 or w20336,
	 * chosen by useAltMessages.
	 */
	private Object checkUnmergeArea(int startRow, int startColumn, int endRow, int endColumn, boolean show) {
		CellRange region = expandToWholeRegion(startRow, startColumn, endRow, endColumn);
		if (region == null)
			return null;
		int sr = region.getStartRow();
		int sc = region.getStartColumn();
		int er = region.getEndRow();
		int ec = region.getEndColumn();
		Object object = null;
		String msg = sheet.useAltMessages() ? "w21344" : "w20336";
		if (findTopLeftCell(sr, sc, er, ec, show, msg, false) != null)
			return null;
		return msg;
	}

	/**
	 * Unmerges each range; split also resets horizontal alignment and indent on the freed cells.
	 */
	public void mergeDoors(CellRange[] ranges, boolean split, UndoList undo) {
		for (CellRange range : ranges)
			unmergeRegion(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn(), split,
					undo);
	}

	/**
	 * Appends the rectangle as a region with no overlap test and marks its cells merged.
	 */
	public void addMergedRegion(int startRow, int startColumn, int endRow, int endColumn, UndoList undo) {
		if (regions == null)
			regions = new Vector();
		regions.add(new CellRange(startRow, startColumn, endRow, endColumn));
		boundsDirty = true;
		CellFormat format = new CellFormat(sheet.getBook().getDocument());
		format.merged = true;
		format.hasMerged = true;
		RangeStyler.applyFormat(sheet.getBook(), sheet, startRow, startColumn, endRow, endColumn, format, null);
	}

	/**
	 * Removes every region overlapping the rectangle and clears the merged flag on their cells.
	 * Each removed region gets a normalized copy of its top-left format with merged cleared. Split
	 * also sets horizontal alignment 0, and indent 0 when an indent is set. When anything was
	 * removed, MergedRangeUpdater runs on the rectangle and the sheet is marked dirty.
	 */
	public void unmergeRegion(int startRow, int startColumn, int endRow, int endColumn, boolean split,
			UndoList undo) {
		boolean unchanged = true;
		Book book = sheet.getBook();
		int size = regions != null ? regions.size() : 0;
		boolean formatApplied = false;
		// Shortcuts for full-height rectangles. The whole sheet, with regions present and
		// getUsedRowCount below 0, drops the list in one step.
		if (startRow == 0 && endRow == 1048575) {
			if (startColumn == 0 && endColumn == 16383) {
				if (sheet.getUsedRowCount() < 0 && size > 0) {
					if (undo != null)
						undo.add(new VectorSwapEdit(this, regions, false));
					regions = null;
					boundsDirty = true;
					CellFormat format = new CellFormat(sheet);
					format.hasMerged = true;
					format.merged = false;
					RangeStyler.applyFormat(book, sheet, startRow, startColumn, endRow, endColumn, format, undo);
					sheet.markDirty(8192L);
					return;
				}
			} else if (sheet.getLastRowInColumns(startColumn, endColumn) <= 0) {
				formatApplied = true;
				CellFormat format = new CellFormat(sheet);
				format.hasMerged = true;
				format.merged = false;
				if (split) {
					format.hasHorizontalAlign = true;
					format.horizontalAlign = 0;
					if (format.hasIndent)
						format.indent = 0;
				}
				RangeStyler.applyFormat(book, sheet, startRow, startColumn, endRow, endColumn, format, undo);
			}
		}

		// The snapshot is taken before the loop changes the list, and it is recorded even when
		// nothing overlaps.
		if (undo != null)
			undo.add(new VectorSwapEdit(this, regions, true));

		for (int i = size - 1; i >= 0; i--) {
			CellRange region = (CellRange) regions.elementAt(i);
			if (!region.overlaps(startRow, startColumn, endRow, endColumn))
				continue;
			unchanged = false;
			regions.remove(i);
			boundsDirty = true;
			// The bulk format was already applied, so only the list entry is removed.
			if (formatApplied)
				continue;
			int sr = region.getStartRow();
			int er = region.getEndRow();
			int sc = region.getStartColumn();
			int ec = region.getEndColumn();
			// A region whose top-left has no format is still removed, but its cells keep their
			// flags and no object edit is made.
			CellFormat format = RangeStyler.getFormat(book, sheet, sr, sc);
			if (format != null) {
				CellFormat copy = (CellFormat) format.clone();
				copy.normalize();
				copy.hasMerged = true;
				copy.merged = false;
				if (split) {
					copy.hasHorizontalAlign = true;
					copy.horizontalAlign = 0;
					if (copy.hasIndent)
						copy.indent = 0;
				}
				RangeStyler.applyFormat(book, sheet, sr, sc, er, ec, copy, undo);
				int objectIndex = MergeUtil.findObjectIndex(sheet, sr, sc);
				if (objectIndex >= 0) {
					ISolidObject object = MergeUtil.getObject(book, sheet, objectIndex);
					if (object != null) {
						UndoEdit edit = MergeUtil.createObjectEdit(sheet, object);
						if (undo != null)
							undo.add(edit);
					}
				}
			}
		}

		if (unchanged)
			return;

		CellRange newRegion = new CellRange(startRow, startColumn, endRow, endColumn);
		// Runs on the requested rectangle rather than on the removed regions' extent.
		MergedRangeUpdater.update(sheet, new CellRange[] { newRegion }, undo);
		sheet.markDirty(8192L);
	}

	/**
	 * Returns the stored list, which may be null. Changes made through it do not set boundsDirty.
	 */
	public Vector getRegions() {
		return regions;
	}

	/**
	 * Replaces the list and marks the bounds for recalculation.
	 */
	public void setRegions(Vector regions) {
		this.regions = regions;
		boundsDirty = true;
	}

	/**
	 * Classifies the merge containing the cell without removing any entries.
	 */
	public int getSplitType(int row, int column) {
		return getSplitTypeAt(row, column, false);
	}

	// 0: single row, 1: single column, 2: block, 3: not merged
	private int getSplitTypeAt(int row, int column, boolean removeBefore) {
		if (regions == null)
			return 3;
		for (int i = 0; i < regions.size(); i++) {
			CellRange region = (CellRange) regions.get(i);
			int er = region.getEndRow();
			// With removeBefore, regions ending above row are dropped as the loop passes, and i
			// steps back so the entry moved into slot i is not skipped.
			if (removeBefore && row > er) {
				regions.remove(i);
				boundsDirty = true;
				i--;
			}
			if (region.getStartRow() <= row && er >= row && region.getStartColumn() <= column
					&& region.getEndColumn() >= column) {
				// A one-row merge counts as 0 even when it is also one column wide.
				if (region.getStartRow() == region.getEndRow())
					return 0;
				if (region.getStartColumn() != region.getEndColumn())
					return 2;
				return 1;
			}
		}
		return 3;
	}

	/**
	 * Returns the last region in list order that overlaps the rectangle, inclusive on both axes,
	 * or null.
	 */
	public CellRange findRegionContaining(int startRow, int startColumn, int endRow, int endColumn) {
		if (regions == null || regions.size() == 0)
			return null;
		int size = regions.size();
		while (size-- > 0) {
			CellRange region = (CellRange) regions.get(size);
			if (region != null && startRow <= region.getEndRow() && startColumn <= region.getEndColumn()
					&& endRow >= region.getStartRow() && endColumn >= region.getStartColumn())
				return region;
		}
		return null;
	}

	/**
	 * Runs splitRect on each range, which merges it with overlap handling on.
	 */
	public void splitDoors(CellRange[] ranges, boolean force, UndoList undo) {
		if (ranges == null)
			return;
		for (CellRange range : ranges)
			splitRect(range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn(), force, false,
					undo);
	}

	public void splitRect(int startRow, int startColumn, int endRow, int endColumn, boolean force,
			boolean splitOnly, UndoList undo) {
		splitRectInternal(startRow, startColumn, endRow, endColumn, force, splitOnly, true, undo);
	}

	/**
	 * Creates a merge over the rectangle. With handleOverlap it first grows to swallow the merges
	 * it touches and removes them. After that, the content cell is chosen, the book is notified
	 * before and after, a RangeListEdit is recorded, formats and the region are applied, any solid
	 * object at the top-left is re-anchored, and a range change is announced.
	 */
	private void splitRectInternal(int startRow, int startColumn, int endRow, int endColumn, boolean force,
			boolean splitOnly, boolean handleOverlap, UndoList undo) {
		// A single cell is never merged; with force it only gets horizontal alignment 2.
		if (startRow == endRow && startColumn == endColumn) {
			if (force) {
				CellFormat format = new CellFormat(sheet);
				format.hasHorizontalAlign = true;
				format.horizontalAlign = 2;
				RangeStyler.applyFormat(sheet.getBook(), sheet, startRow, startColumn, endRow, endColumn, format, undo);
			}
			return;
		}
		// A null from expandToWholeRegion means the rectangle already equals a merge, so only the
		// forced alignment is applied.
		if (handleOverlap) {
			CellRange region = expandToWholeRegion(startRow, startColumn, endRow, endColumn);
			if (region == null) {
				if (force) {
					CellFormat format = new CellFormat(sheet);
					format.hasHorizontalAlign = true;
					format.horizontalAlign = 2;
					sheet.applyRangeFormat(startRow, startColumn, endRow, endColumn, format, undo);
				}
				return;
			}
			startRow = region.getStartRow();
			startColumn = region.getStartColumn();
			endRow = region.getEndRow();
			endColumn = region.getEndColumn();
			removeOverlappingRegions(startRow, startColumn, endRow, endColumn, undo);
		}
		// With show false and onDestDialog true, this never asks and never returns null. It picks
		// the first cell with content or an object, or the top-left when that first cell is
		// hidden.
		int[] cell = findTopLeftCell(startRow, startColumn, endRow, endColumn, false,
				sheet.useAltMessages() ? "w21344" : "w20336", true);
		Sheet[] sheets = { sheet };
		CellRange[] ranges = { new CellRange(startRow, startColumn, endRow, endColumn) };
		// The true and false notifications bracket the format change, so listeners see its start
		// and end.
		sheet.getBook().notifyMerge(sheets, ranges, cell, 41, true, undo);
		if (undo != null)
			undo.add(new RangeListEdit(this, new CellRange(startRow, startColumn, endRow, endColumn), 0));
		applyCellFormats(startRow, startColumn, endRow, endColumn, cell, force, false, undo);
		ISolidObject object = sheet.getSolidObject(startRow, startColumn);
		if (object != null)
			ShapeAnchor.reanchor(sheet, object, startRow, startColumn);
		sheet.getBook().notifyMerge(sheets, ranges, cell, 41, false, undo);
		ChangeNotifier.rangeChanged(sheet.getBook(), sheet, startRow, startColumn, endRow, endColumn);
	}

	// returns null when the range equals an existing region
	private CellRange expandToWholeRegion(int startRow, int startColumn, int endRow, int endColumn) {
		int low = 0;
		int high = 0;
		// 0: whole rows, 1: whole columns, 2: block
		int mode = 2;
		// For a full-height or full-width rectangle only one axis grows, tracked in low..high; a
		// block grows on both axes.
		if (endRow - startRow + 1 == 1048576) {
			low = startColumn;
			high = endColumn;
			mode = 1;
		} else if (endColumn - startColumn + 1 == 16384) {
			mode = 0;
			low = startRow;
			high = endRow;
		}
		if (regions != null) {
			boolean changed = true;
			// In modes 0 and 1 the scan repeats until a pass widens nothing. Block mode never sets
			// changed, so it makes a single pass, growing the area as it goes. Example for mode 0:
			// full-width rows 5..6 with merges at rows 4..5 and rows 6..9 grows to rows 4..9.
			while (changed) {
				changed = false;
				Enumeration e = regions.elements();
				while (e.hasMoreElements()) {
					CellRange region = (CellRange) e.nextElement();
					int sr = region.getStartRow();
					int sc = region.getStartColumn();
					int er = region.getEndRow();
					int ec = region.getEndColumn();
					// A region equal to the current area, even partway through growing, ends the
					// search with null.
					if (sr == startRow && sc == startColumn && er == endRow && ec == endColumn)
						return null;
					if (mode == 0) {
						if (low <= er && high >= sr) {
							if (low > sr) {
								low = sr;
								changed = true;
							}
							if (high < er) {
								high = er;
								changed = true;
							}
						}
						continue;
					}
					if (mode == 1) {
						if (low <= ec && high >= sc) {
							if (low > sc) {
								low = sc;
								changed = true;
							}
							if (high < ec) {
								high = ec;
								changed = true;
							}
						}
						continue;
					}
					// Block mode takes the union of the area and each overlapping merge.
					if (region.overlaps(startRow, startColumn, endRow, endColumn)) {
						startRow = Math.min(startRow, sr);
						startColumn = Math.min(startColumn, sc);
						endRow = Math.max(endRow, er);
						endColumn = Math.max(endColumn, ec);
					}
				}
			}
		}
		if (mode == 0) {
			startRow = low;
			endRow = high;
		} else if (mode == 1) {
			startColumn = low;
			endColumn = high;
		}
		return new CellRange(startRow, startColumn, endRow, endColumn);
	}

	/**
	 * Removes every region wholly enclosed by the area, with a RangeListEdit for each, and keeps
	 * regions that are only partly inside. It creates an empty list when there is none.
	 */
	private void removeOverlappingRegions(int startRow, int startColumn, int endRow, int endColumn, UndoList undo) {
		Book book = sheet.getBook();
		if (regions == null)
			regions = new Vector();
		CellRange area = new CellRange(startRow, startColumn, endRow, endColumn);
		int size = regions.size();
		while (--size >= 0) {
			CellRange region = (CellRange) regions.elementAt(size);
			if (area.encloses(region)) {
				// An enclosed merge sharing the area's top-left corner but narrower than the area
				// also gets an object edit for a solid object at its top-left.
				if (area.getFirstRow() == region.getFirstRow() && area.getFirstColumn() == region.getFirstColumn()
						&& area.getLastColumn() > region.getLastColumn()) {
					int objectIndex = MergeUtil.findObjectIndex(sheet, region.getStartRow(), region.getStartColumn());
					if (objectIndex >= 0) {
						ISolidObject object = MergeUtil.getObject(book, sheet, objectIndex);
						UndoEdit edit = MergeUtil.createObjectEdit(sheet, object);
						if (undo != null)
							undo.add(edit);
					}
				}
				if (undo != null)
					undo.add(new RangeListEdit(this, region, 1));
				regions.remove(size);
				boundsDirty = true;
			}
		}
	}

	/**
	 * Shallow clone of the list with duplicate ranges removed by sameAs, keeping the first of
	 * each.
	 */
	private Vector copyNonOverlapping() {
		Vector copy = (Vector) regions.clone();
		if (regions == null || regions.size() <= 0)
			return copy;
		for (int i = 0; i < copy.size(); i++) {
			CellRange region = (CellRange) copy.get(i);
			for (int j = i + 1; j < copy.size(); j++) {
				if (region.sameAs((CellRange) copy.get(j))) {
					copy.remove(j);
					j--;
				}
			}
		}
		return copy;
	}

	/**
	 * Merges the rectangle's cell formats. A CellRangeEdit is recorded unless filling.
	 * collectBorderFormats gathers the outer borders the range shares, applyRegionFormats moves
	 * the content and sets the merged format, and then the gathered borders are drawn back onto
	 * the merged area. For kind 1 the edges also go into column formats, and for kind 2 into row
	 * formats.
	 */
	private void applyCellFormats(int startRow, int startColumn, int endRow, int endColumn, int[] cell,
			boolean force, boolean fill, UndoList undo) {
		VectorEnhancer table = sheet.getBook().getFormatTable();
		int kind = CommonUtil.getRangeKind(startRow, startColumn, endRow, endColumn);
		if (!fill && undo != null)
			undo.add(new CellRangeEdit(sheet, startRow, startColumn, endRow, endColumn));
		CellFormat borders = new CellFormat(sheet);
		// Conflict bits: 1 top, 2 left, 4 right, 8 bottom, 0x10 diagonals. A set bit means that
		// side was not uniform, and that side is skipped below.
		int conflicts = collectBorderFormats(sheet, startRow, startColumn, endRow, endColumn, borders);
		if (!borders.hasBorders())
			borders = null;
		applyRegionFormats(startRow, startColumn, endRow, endColumn, cell, force, fill, undo);
		// Contents are cleared with flag 8 after the merge format is in place and before the
		// current top-left format is read.
		RangeStyler.clearContents(sheet, (short) 8, startRow, startColumn, endRow, endColumn, null);
		CellFormat current = sheet.getCellFormat(startRow, startColumn);
		CellFormat base;
		if (current != null)
			base = (CellFormat) current.clone();
		else {
			base = new CellFormat(sheet);
			base.hasMerged = true;
			base.merged = true;
		}
		// baseIndex marks cells still carrying the top-left format, so the right and bottom edges
		// know when the plain edge format suffices.
		int baseIndex = table.getIndex(base);

		// The whole-sheet case applies one format built from the shared borders and ends.
		if (3 == kind) {
			CellFormat format = new CellFormat(sheet);
			if (borders != null) {
				if ((conflicts & 1) == 0 && borders.hasTopBorder && borders.topBorderStyle > -1)
					format.copyTopBorder(borders);
				if ((conflicts & 2) == 0 && borders.hasLeftBorder && borders.leftBorderStyle > -1)
					format.copyLeftBorder(borders);
				if ((conflicts & 0x16) == 0 && (borders.hasDiagonalDown && borders.diagonalDownStyle > -1
						|| borders.hasDiagonalUp && borders.diagonalUpStyle > -1)) {
					format.copyDiagonalDown(borders);
					format.copyDiagonalUp(borders);
				}
				if ((conflicts & 4) == 0 && borders.hasRightBorder && borders.rightBorderStyle > -1)
					format.copyRightBorder(borders);
				if ((conflicts & 8) == 0 && borders.hasBottomBorder && borders.bottomBorderStyle > -1)
					format.copyBottomBorder(borders);
			}
			RangeStyler.applyFormat(sheet.getBook(), sheet, startRow, startColumn, endRow, endColumn, format, null);
			return;
		}

		if (borders == null)
			return;

		// For kinds 2 and 1 the edges stop at the last used column or row, so edge formats are not
		// written across the full sheet.
		if (2 == kind)
			endColumn = sheet.getLastColumnInRange(startRow, startColumn, endRow, endColumn) - 1;
		else if (1 == kind)
			endRow = sheet.getLastRowInColumns(startColumn, endColumn) - 1;

		// Top edge: each cell in the first row gets the top-left format plus the shared top
		// border.
		if ((conflicts & 1) == 0 && borders.hasTopBorder && borders.topBorderStyle > -1) {
			if (kind == 1) {
				for (int column = endColumn; column >= startColumn; column--) {
					CellFormat columnFormat = sheet.getColumnFormat(column);
					CellFormat copy = columnFormat == null ? new CellFormat(sheet) : (CellFormat) columnFormat.clone();
					copy.copyTopBorder(borders);
					sheet.setColumnFormatIndex(column, table.getIndex(copy));
				}
			} else if (kind == 2) {
				CellFormat rowFormat = sheet.getRowFormat(startRow);
				CellFormat copy = rowFormat == null ? new CellFormat(sheet) : (CellFormat) rowFormat.clone();
				copy.copyTopBorder(borders);
				sheet.setRowFormatIndex(startRow, table.getIndex(copy));
			}
			CellFormat edge = (CellFormat) base.clone();
			edge.copyTopBorder(borders);
			int edgeIndex = table.getIndex(edge);
			for (int column = startColumn; column <= endColumn; column++)
				sheet.setFormatIndex(startRow, column, edgeIndex);
		}

		// Left edge: cells below the first row get the base format plus the left border. The
		// top-left cell gets its own format plus the left border, or the bare border format when
		// it has none.
		if ((conflicts & 2) == 0 && borders.hasLeftBorder && borders.leftBorderStyle > -1) {
			if (kind == 1) {
				for (int column = endColumn; column >= startColumn; column--) {
					CellFormat columnFormat = sheet.getColumnFormat(column);
					CellFormat copy = columnFormat == null ? new CellFormat(sheet) : (CellFormat) columnFormat.clone();
					copy.copyLeftBorder(borders);
					sheet.setColumnFormatIndex(column, table.getIndex(copy));
				}
			} else if (kind == 2) {
				for (int row = endRow; row >= startRow; row--) {
					CellFormat rowFormat = sheet.getRowFormat(row);
					CellFormat copy = rowFormat == null ? new CellFormat(sheet) : (CellFormat) rowFormat.clone();
					copy.copyLeftBorder(borders);
					sheet.setRowFormatIndex(row, table.getIndex(copy));
				}
			}
			// Skipped when the used-column bound fell before startColumn.
			if (endColumn >= startColumn) {
				CellFormat edge = (CellFormat) base.clone();
				edge.copyLeftBorder(borders);
				int edgeIndex = table.getIndex(edge);
				for (int row = startRow + 1; row <= endRow; row++)
					sheet.setFormatIndex(row, startColumn, edgeIndex);
				CellFormat corner = sheet.getCellFormat(startRow, startColumn);
				CellFormat cornerCopy;
				if (corner != null) {
					cornerCopy = (CellFormat) corner.clone();
					cornerCopy.copyLeftBorder(borders);
				} else
					cornerCopy = borders;
				sheet.setFormatIndex(startRow, startColumn, table.getIndex(cornerCopy));
			}
		}

		// Diagonals go into every cell. A cell whose stored index differs from the last one
		// written gets its own copy with the diagonals; others reuse the last index. The top-left
		// gets its own format with diagonals, or the plain diagonal format.
		if ((conflicts & 0x10) == 0 && (borders.hasDiagonalDown && borders.diagonalDownStyle > -1
				|| borders.hasDiagonalUp && borders.diagonalUpStyle > -1)) {
			CellFormat edge = (CellFormat) base.clone();
			edge.copyDiagonalDown(borders);
			edge.copyDiagonalUp(borders);
			int diagonalIndex = table.getIndex(edge);
			int index = diagonalIndex;
			for (int row = startRow; row <= endRow; row++) {
				for (int column = startColumn; column <= endColumn; column++) {
					if (row != startRow || column != startColumn) {
						int stored = sheet.getStoredFormatIndex(row, column);
						if (stored != index && stored > -1) {
							CellFormat copy = (CellFormat) table.getFormat(stored).clone();
							copy.copyDiagonalDown(borders);
							copy.copyDiagonalUp(borders);
							index = table.getIndex(copy);
						}
						sheet.setFormatIndex(row, column, index);
					}
				}
			}
			CellFormat own = sheet.getOwnCellFormat(startRow, startColumn);
			if (own == null)
				sheet.setFormatIndex(startRow, startColumn, diagonalIndex);
			else {
				CellFormat copy = (CellFormat) own.clone();
				copy.copyDiagonalDown(borders);
				copy.copyDiagonalUp(borders);
				sheet.setFormatIndex(startRow, startColumn, table.getIndex(copy));
			}
		}

		// Right edge: cells in endColumn carrying some other stored format get that format plus
		// the right border. Cells holding the base index or no stored index get the edge format.
		if ((conflicts & 4) == 0 && borders.hasRightBorder && borders.rightBorderStyle > -1) {
			if (kind == 1) {
				for (int column = endColumn; column >= startColumn; column--) {
					CellFormat columnFormat = sheet.getColumnFormat(column);
					CellFormat copy = columnFormat == null ? new CellFormat(sheet) : (CellFormat) columnFormat.clone();
					copy.copyRightBorder(borders);
					sheet.setColumnFormatIndex(column, table.getIndex(copy));
				}
			}
			CellFormat edge = (CellFormat) base.clone();
			edge.copyRightBorder(borders);
			int edgeIndex = table.getIndex(edge);
			for (int row = startRow; row <= endRow; row++) {
				int stored = sheet.getStoredFormatIndex(row, endColumn);
				if (stored != baseIndex && stored > -1) {
					CellFormat copy = (CellFormat) table.getFormat(stored).clone();
					copy.copyRightBorder(borders);
					sheet.setFormatIndex(row, endColumn, table.getIndex(copy));
				} else
					sheet.setFormatIndex(row, endColumn, edgeIndex);
			}
		}

		// For kind 1 the bottom border goes only into column formats and the method ends there.
		// Otherwise the bottom row is handled like the right edge.
		if ((conflicts & 8) == 0 && borders.hasBottomBorder && borders.bottomBorderStyle > -1) {
			if (kind == 1) {
				for (int column = endColumn; column >= startColumn; column--) {
					CellFormat columnFormat = sheet.getColumnFormat(column);
					CellFormat copy = columnFormat == null ? new CellFormat(sheet) : (CellFormat) columnFormat.clone();
					copy.copyBottomBorder(borders);
					sheet.setColumnFormatIndex(column, table.getIndex(copy));
				}
				return;
			}
			if (kind == 2) {
				CellFormat rowFormat = sheet.getRowFormat(endRow);
				CellFormat copy = rowFormat == null ? new CellFormat(sheet) : (CellFormat) rowFormat.clone();
				copy.copyBottomBorder(borders);
				sheet.setRowFormatIndex(endRow, table.getIndex(copy));
			}
			CellFormat edge = (CellFormat) base.clone();
			edge.copyBottomBorder(borders);
			int edgeIndex = table.getIndex(edge);
			for (int column = startColumn; column <= endColumn; column++) {
				int stored = sheet.getStoredFormatIndex(endRow, column);
				if (stored != baseIndex && stored > -1) {
					CellFormat copy = (CellFormat) table.getFormat(stored).clone();
					copy.copyBottomBorder(borders);
					sheet.setFormatIndex(endRow, column, table.getIndex(copy));
				} else
					sheet.setFormatIndex(endRow, column, edgeIndex);
			}
		}
	}

	// fills the outer borders shared by the whole range; bits of the result mark sides that differ
	private int collectBorderFormats(Sheet source, int startRow, int startColumn, int endRow, int endColumn,
			CellFormat borders) {
		int conflicts = 0;
		int lastRow = endRow;
		int lastColumn = endColumn;
		int baseIndex = source.getFormatIndex(startRow, startColumn);
		// The scan stops at the used area: last used column for kind 2, last used row for kind 1,
		// and used rows and columns for kind 3.
		int kind = CommonUtil.getRangeKind(startRow, startColumn, endRow, endColumn);
		if (2 == kind)
			lastColumn = source.getLastColumnInRange(startRow, startColumn, endRow, endColumn) - 1;
		else if (1 == kind)
			lastRow = source.getLastRowInRange(startRow, startColumn, endRow, endColumn) - 1;
		else if (3 == kind) {
			lastRow = source.getUsedRowCount() - 1;
			lastColumn = source.getUsedColumnCount() - 1;
		}
		// Missing border colours are compared as the sheet background, or the default background
		// when the sheet has none.
		Color background = source.getBackground();
		Color defaultColor = background != null ? background : CommonUtil.getDefaultBackground();
		VectorEnhancer table = source.getBook().getFormatTable();
		// Top side: pickBorderCell picks the top-left cell or the cell above it, whichever has the
		// stronger facing border. If the winner has a border, every other first-row cell is
		// compared with compareBorders, and one mismatch sets bit 1. On agreement the border is
		// stored as a top border, taken from the above cell's bottom border when that cell won.
		int topIndex = baseIndex;
		int baseBorder = ((BorderFormatTable) table).getBorderIndex(baseIndex);
		if (startRow > 0)
			topIndex = pickBorderCell(table, baseIndex, source.getFormatIndex(startRow - 1, startColumn), 52, defaultColor);
		CellFormat top = table.getFormat(topIndex);
		if (top != null && (top.hasTopBorder && top.topBorderStyle >= 0 || top.hasBottomBorder && top.bottomBorderStyle >= 0)) {
			int topBorder = ((BorderFormatTable) table).getBorderIndex(topIndex);
			for (int column = startColumn + 1; column <= lastColumn; column++) {
				int cellIndex = source.getFormatIndex(startRow, column);
				int edgeIndex = cellIndex;
				if (startRow > 0)
					edgeIndex = pickBorderCell(table, cellIndex, source.getFormatIndex(startRow - 1, column), 52,
							defaultColor);
				int edgeBorder = ((BorderFormatTable) table).getBorderIndex(edgeIndex);
				if (((BorderFormatTable) table).compareBorders(topBorder, edgeBorder, baseIndex == topIndex ? 52 : 55,
						cellIndex == edgeIndex ? 52 : 55) != 1) {
					conflicts |= 1;
					break;
				}
			}
			if ((conflicts & 1) == 0) {
				if (topIndex == baseIndex) {
					if (top.hasTopBorder && top.topBorderStyle >= 0)
						borders.copyTopBorder(top);
				} else {
					borders.hasTopBorder = top.hasBottomBorder;
					borders.topBorderStyle = top.bottomBorderStyle;
					borders.topBorderWidth = top.bottomBorderWidth;
					borders.topBorderColor = top.bottomBorderColor;
				}
			}
		}

		// Left side: the same procedure against the cell to the left, comparing down the first
		// column and setting bit 2.
		int leftIndex = baseIndex;
		if (startColumn > 0)
			leftIndex = pickBorderCell(table, baseIndex, source.getFormatIndex(startRow, startColumn - 1), 53, defaultColor);
		CellFormat left = table.getFormat(leftIndex);
		if (left != null && (left.hasLeftBorder && left.leftBorderStyle >= 0 || left.hasRightBorder && left.rightBorderStyle >= 0)) {
			int leftBorder = ((BorderFormatTable) table).getBorderIndex(leftIndex);
			for (int row = startRow + 1; row <= lastRow; row++) {
				int cellIndex = source.getFormatIndex(row, startColumn);
				int originalIndex = cellIndex;
				if (startColumn > 0)
					cellIndex = pickBorderCell(table, cellIndex, source.getFormatIndex(row, startColumn - 1), 53,
							defaultColor);
				int edgeBorder = ((BorderFormatTable) table).getBorderIndex(cellIndex);
				if (((BorderFormatTable) table).compareBorders(leftBorder, edgeBorder, baseIndex == leftIndex ? 53 : 54,
						originalIndex == cellIndex ? 53 : 54) != 1) {
					conflicts |= 2;
					break;
				}
			}
			if ((conflicts & 2) == 0) {
				if (leftIndex == baseIndex) {
					if (left.hasLeftBorder && left.leftBorderStyle >= 0)
						borders.copyLeftBorder(left);
				} else {
					borders.hasLeftBorder = left.hasRightBorder;
					borders.leftBorderStyle = left.rightBorderStyle;
					borders.leftBorderWidth = left.rightBorderWidth;
					borders.leftBorderColor = left.rightBorderColor;
				}
			}
		}

		// The right and bottom sides start from the bottom-right cell and use the neighbour to the
		// right or below, unless the range touches column 16383 or row 1048575.
		int cornerIndex = source.getFormatIndex(endRow, endColumn);
		int rightIndex = cornerIndex;
		if (endColumn < 16383)
			rightIndex = pickBorderCell(table, cornerIndex, source.getFormatIndex(endRow, endColumn + 1), 54, defaultColor);
		CellFormat right = table.getFormat(rightIndex);
		if (right != null && (right.hasLeftBorder && right.leftBorderStyle >= 0
				|| right.hasRightBorder && right.rightBorderStyle >= 0)) {
			int rightBorder = ((BorderFormatTable) table).getBorderIndex(rightIndex);
			for (int row = startRow; row <= lastRow; row++) {
				int cellIndex = source.getFormatIndex(row, endColumn);
				int originalIndex = cellIndex;
				if (endColumn < 16383)
					cellIndex = pickBorderCell(table, cellIndex, source.getFormatIndex(row, endColumn + 1), 54,
							defaultColor);
				int edgeBorder = ((BorderFormatTable) table).getBorderIndex(cellIndex);
				if (((BorderFormatTable) table).compareBorders(rightBorder, edgeBorder, cornerIndex == rightIndex ? 54 : 53,
						originalIndex == cellIndex ? 54 : 53) != 1) {
					conflicts |= 4;
					break;
				}
			}
			if ((conflicts & 4) == 0) {
				if (rightIndex == cornerIndex) {
					if (right.hasRightBorder && right.rightBorderStyle >= 0)
						borders.copyRightBorder(right);
				} else {
					borders.hasRightBorder = right.hasLeftBorder;
					borders.rightBorderStyle = right.leftBorderStyle;
					borders.rightBorderWidth = right.leftBorderWidth;
					borders.rightBorderColor = right.leftBorderColor;
				}
			}
		}

		int bottomIndex = cornerIndex;
		if (endRow < 1048575)
			bottomIndex = pickBorderCell(table, cornerIndex, source.getFormatIndex(endRow + 1, endColumn), 55, defaultColor);
		CellFormat bottom = table.getFormat(bottomIndex);
		if (bottom != null && (bottom.hasTopBorder && bottom.topBorderStyle >= 0
				|| bottom.hasBottomBorder && bottom.bottomBorderStyle >= 0)) {
			int bottomBorder = ((BorderFormatTable) table).getBorderIndex(bottomIndex);
			for (int column = startColumn; column <= lastColumn; column++) {
				int cellIndex = source.getFormatIndex(endRow, column);
				int originalIndex = cellIndex;
				if (endRow < 1048575)
					cellIndex = pickBorderCell(table, cellIndex, source.getFormatIndex(endRow + 1, column), 55,
							defaultColor);
				int edgeBorder = ((BorderFormatTable) table).getBorderIndex(cellIndex);
				if (((BorderFormatTable) table).compareBorders(bottomBorder, edgeBorder,
						cornerIndex == bottomIndex ? 55 : 52, originalIndex == cellIndex ? 55 : 52) != 1) {
					conflicts |= 8;
					break;
				}
			}
			if ((conflicts & 8) == 0) {
				if (bottomIndex == cornerIndex) {
					if (bottom.hasBottomBorder && bottom.bottomBorderStyle >= 0)
						borders.copyBottomBorder(bottom);
				} else {
					borders.hasBottomBorder = bottom.hasTopBorder;
					borders.bottomBorderStyle = bottom.topBorderStyle;
					borders.bottomBorderWidth = bottom.topBorderWidth;
					borders.bottomBorderColor = bottom.topBorderColor;
				}
			}
		}

		// Diagonals are kept only when the bottom-right cell has one and every used cell passes
		// compareBorders against the top-left on 56 and 57; any failure returns with bit 0x10 set.
		CellFormat corner = table.getFormat(cornerIndex);
		if (corner != null && (corner.hasDiagonalDown && corner.diagonalDownStyle >= 0
				|| corner.hasDiagonalUp && corner.diagonalUpStyle >= 0)) {
			for (int row = startRow; row <= lastRow; row++) {
				for (int column = startColumn; column <= lastColumn; column++) {
					int cellIndex = source.getFormatIndex(row, column);
					int cellBorder = ((BorderFormatTable) table).getBorderIndex(cellIndex);
					if (((BorderFormatTable) table).compareBorders(baseBorder, cellBorder, 56, 56) == 0
							|| ((BorderFormatTable) table).compareBorders(baseBorder, cellBorder, 57, 57) != 1)
						return conflicts | 0x10;
				}
			}
			borders.copyDiagonalDown(corner);
			borders.copyDiagonalUp(corner);
			return conflicts;
		}
		return conflicts;
	}

	/**
	 * Returns whichever of two format indices has the stronger border on the shared edge: 52
	 * compares the cell's top with the neighbour's bottom, 53 left with right, 54 right with left,
	 * 55 bottom with top. Equal indices return at once. When one format is missing, the other wins
	 * only if it has that border, and otherwise the result is -1. When isStronger is false the
	 * neighbour wins.
	 */
	private int pickBorderCell(VectorEnhancer table, int index, int neighborIndex, int side, Color color) {
		if (index == neighborIndex)
			return index;
		CellFormat format = table.getFormat(index);
		CellFormat neighbor = table.getFormat(neighborIndex);
		switch (side) {
		case 52:
			if (format == null)
				return neighbor != null && neighbor.hasBottomBorder && neighbor.bottomBorderStyle >= 0 ? neighborIndex : -1;
			if (neighbor == null)
				return format.hasTopBorder && format.topBorderStyle >= 0 ? index : -1;
			return BorderComparator.isStronger(format.topBorderStyle, format.topBorderWidth,
					format.topBorderColor != null ? format.topBorderColor : color, neighbor.bottomBorderStyle,
					neighbor.bottomBorderWidth, neighbor.bottomBorderColor != null ? neighbor.bottomBorderColor : color)
							? index : neighborIndex;
		case 53:
			if (format == null)
				return neighbor != null && neighbor.hasRightBorder && neighbor.rightBorderStyle >= 0 ? neighborIndex : -1;
			if (neighbor == null)
				return format.hasLeftBorder && format.leftBorderStyle >= 0 ? index : -1;
			return BorderComparator.isStronger(format.leftBorderStyle, format.leftBorderWidth,
					format.leftBorderColor != null ? format.leftBorderColor : color, neighbor.rightBorderStyle,
					neighbor.rightBorderWidth, neighbor.rightBorderColor != null ? neighbor.rightBorderColor : color)
							? index : neighborIndex;
		case 54:
			if (format == null)
				return neighbor != null && neighbor.hasLeftBorder && neighbor.leftBorderStyle >= 0 ? neighborIndex : -1;
			if (neighbor == null)
				return format.hasRightBorder && format.rightBorderStyle >= 0 ? index : -1;
			return BorderComparator.isStronger(format.rightBorderStyle, format.rightBorderWidth,
					format.rightBorderColor != null ? format.rightBorderColor : color, neighbor.leftBorderStyle,
					neighbor.leftBorderWidth, neighbor.leftBorderColor != null ? neighbor.leftBorderColor : color)
							? index : neighborIndex;
		case 55:
			if (format == null)
				return neighbor != null && neighbor.hasTopBorder && neighbor.topBorderStyle >= 0 ? neighborIndex : -1;
			if (neighbor == null)
				return format.hasBottomBorder && format.bottomBorderStyle >= 0 ? index : -1;
			return BorderComparator.isStronger(format.bottomBorderStyle, format.bottomBorderWidth,
					format.bottomBorderColor != null ? format.bottomBorderColor : color, neighbor.topBorderStyle,
					neighbor.topBorderWidth, neighbor.topBorderColor != null ? neighbor.topBorderColor : color)
							? index : neighborIndex;
		default:
			return index;
		}
	}

	/**
	 * Moves content and sets the merged format, appends the region unless filling, and marks the
	 * sheet dirty with 4096. fillRect adds its own one-row regions.
	 */
	public void applyRegionFormats(int startRow, int startColumn, int endRow, int endColumn, int[] cell,
			boolean force, boolean fill, UndoList undo) {
		applyRegionCell(startRow, startColumn, endRow, endColumn, cell, force, fill, undo);
		if (!fill) {
			if (regions == null)
				regions = new Vector();
			regions.add(new CellRange(startRow, startColumn, endRow, endColumn));
			boundsDirty = true;
		}
		sheet.markDirty(4096L);
	}

	/**
	 * Keeps one content cell for the merge; a missing position is found without a dialog.
	 */
	private void applyRegionCell(int startRow, int startColumn, int endRow, int endColumn, int[] cell,
			boolean force, boolean fill, UndoList undo) {
		if (cell == null)
			cell = findTopLeftCell(startRow, startColumn, endRow, endColumn, false,
					sheet.useAltMessages() ? "w21344" : "w20336", true);
		Cell content = null;
		if (cell != null) {
			content = sheet.getCell(cell[0], cell[1]);
			// For an array formula (type 1), the kept content becomes the cell's computed value
			// rather than the formula.
			if (content != null && content.getValue() instanceof Formula) {
				Formula formula = (Formula) content.getValue();
				if (formula.getType() == 1)
					content = content.withValue(ArrayFormulas.getCellValue(formula, sheet, cell[0], cell[1]));
			}
			// The source cell is emptied when it is the top-left or holds a GraphicValue or
			// FormattedValue. The whole range is then cleared, and the kept content is written at
			// the top-left.
			if (cell[0] == startRow && cell[1] == startColumn || content.getValue() instanceof GraphicValue
					|| content.getValue() instanceof FormattedValue)
				sheet.setCell(cell[0], cell[1], null);
		}
		MergeUtil.clearObjects(sheet, startRow, startColumn, endRow, endColumn, undo);
		sheet.clearRange(startRow, startColumn, endRow, endColumn);
		sheet.setCell(startRow, startColumn, content);
		if (fill && (content == null || content.getValue() == null))
			RangeStyler.clearContents(sheet, (short) 128, startRow, startColumn, endRow, endColumn, null);
		// Reads the own format before the merge is applied, so wasMerged tells whether the cell
		// was already merged.
		CellFormat own = sheet.getOwnCellFormat(startRow, startColumn);
		boolean wasMerged = own != null ? own.merged : false;
		CellFormat format = own == null ? new CellFormat(sheet) : (CellFormat) own.clone();
		format.hasMerged = true;
		format.merged = true;
		format.normalize();
		// Outside fill, force or horizontal alignment 6 become alignment 2, and wrap is switched
		// off.
		if (!fill && (force || format.horizontalAlign == 6)) {
			format.hasHorizontalAlign = true;
			format.horizontalAlign = 2;
			if (format.hasWrapText)
				format.wrapText = false;
		}
		RangeStyler.applyFormat(sheet.getBook(), sheet, startRow, startColumn, endRow, endColumn, format, null);
		if (!wasMerged) {
			Book book = sheet.getBook();
			int objectIndex = MergeUtil.findObjectIndex(sheet, startRow, startColumn);
			if (objectIndex >= 0) {
				ISolidObject object = MergeUtil.getObject(book, sheet, objectIndex);
				if (object != null) {
					UndoEdit edit = MergeUtil.createObjectEdit(sheet, object);
					if (undo != null)
						undo.add(edit);
				}
			}
		}
	}

	// returns the cell that keeps its content, or null when the user cancels
	private int[] findTopLeftCell(int startRow, int startColumn, int endRow, int endColumn, boolean show,
			String msg, boolean onDestDialog) {
		boolean found = false;
		int row = startRow;
		int column = startColumn;
		Book book = sheet.getBook();
		// The first cell with content or an object becomes the kept cell; if it is hidden, the
		// top-left is kept. A second such cell means content would be lost. With show and a book
		// that is not silent, msg is shown: answer 0 returns a three-entry array and other answers
		// return null. Without show or onDestDialog, a non-silent book returns null at once.
		CellIterator it = sheet.contentIterator(startRow, startColumn, endRow, endColumn, true);
		while (it.hasNext()) {
			int cellRow = it.getRow();
			int cellColumn = it.getColumn();
			if (sheet.getCellContent(cellRow, cellColumn) == null && !MergeUtil.hasObjectAt(sheet, cellRow, cellColumn))
				continue;
			if (!found) {
				if (!sheet.isCellHidden(cellRow, cellColumn)) {
					row = cellRow;
					column = cellColumn;
				}
				found = true;
				continue;
			}
			if (show && !book.isSilent()) {
				if (MessageBox.show(msg) == 0) {
					int[] result = new int[3];
					result[0] = row;
					result[1] = column;
					return result;
				}
				return null;
			}
			if (!show && !onDestDialog && !book.isSilent())
				return null;
		}
		return new int[] { row, column };
	}

	/**
	 * Repeats each merge inside a target across the rest of its range: along columns by target
	 * width for 131, along rows by target height for 163. Copies go right or down when the range
	 * shares the target's first edge, and left or up when it shares the last. Nothing repeats
	 * while the book is loading. Example: range columns 0..8 and target columns 0..2 give 9 / 3 -
	 * 1 = 2 copies, 3 columns apart.
	 */
	private void adjustRegions(CellRange[] ranges, CellRange[] targets, int adjustType, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			CellRange target = targets[i];
			for (int j = regions.size() - 1; j >= 0; j--) {
				CellRange region = (CellRange) regions.get(j);
				if (!target.encloses(region))
					continue;
				if (adjustType == 131) {
					int columns = target.getColumnCount();
					int repeats = range.getColumnCount() / columns - 1;
					if (range.getFirstColumn() == target.getFirstColumn()) {
						if (!sheet.getBook().isLoading())
							repeatRegion(region, repeats, columns, 3, undo);
					} else if (range.getLastColumn() == target.getLastColumn() && !sheet.getBook().isLoading())
						repeatRegion(region, repeats, columns, 4, undo);
				} else if (adjustType == 163) {
					int rows = target.getRowCount();
					int repeats = range.getRowCount() / rows - 1;
					if (range.getFirstRow() == target.getFirstRow()) {
						if (!sheet.getBook().isLoading())
							repeatRegion(region, repeats, rows, 1, undo);
					} else if (range.getLastRow() == target.getLastRow() && !sheet.getBook().isLoading())
						repeatRegion(region, repeats, rows, 2, undo);
				}
			}
		}
	}

	/**
	 * Estimates the copy count. With a valid layout in the target, it divides the trimmed range's
	 * width (131) or height (163) by the size of the first region intersecting the target.
	 * Otherwise it takes the range's size over the target's, minus one.
	 */
	private int countRepeats(CellRange range, CellRange target, int adjustType) {
		int count = 0;
		int size = regions != null ? regions.size() : 0;
		if (size == 0)
			return count;
		CellRange adjusted = new CellRange();
		if (adjustType == 131) {
			if (range.getFirstColumn() == target.getFirstColumn()) {
				adjusted = (CellRange) range.clone();
				adjusted.setStartColumn(target.getLastColumn() + 1);
			} else if (range.getLastColumn() == target.getLastColumn()) {
				adjusted = (CellRange) range.clone();
				adjusted.setEndColumn(target.getFirstColumn() - 1);
			}
		} else if (adjustType == 163) {
			if (range.getFirstRow() == target.getFirstRow()) {
				adjusted = (CellRange) range.clone();
				adjusted.setStartRow(target.getLastRow() + 1);
			} else if (range.getLastRow() == target.getLastRow()) {
				adjusted = (CellRange) range.clone();
				adjusted.setEndRow(target.getFirstRow() - 1);
			}
		}
		if (size > 0) {
			if (adjustType == 131) {
				if (isValidRegionLayout(target, adjustType)) {
					int start = 0;
					int pos;
					for (pos = 0; pos < size && !((CellRange) regions.get(pos)).intersects(target); pos++) {
					}
					return adjusted.getColumnCount() / ((CellRange) regions.get(pos)).getColumnCount();
				}
				int columns = target.getColumnCount();
				count = range.getColumnCount() / columns - 1;
			} else if (adjustType == 163) {
				if (isValidRegionLayout(target, adjustType)) {
					int start = 0;
					int pos;
					for (pos = 0; pos < size && !((CellRange) regions.get(pos)).intersects(target); pos++) {
					}
					return adjusted.getRowCount() / ((CellRange) regions.get(pos)).getRowCount();
				}
				int rows = target.getRowCount();
				count = range.getRowCount() / rows - 1;
			}
		}
		return count;
	}

	// direction: 1 down, 2 up, 3 right, 4 left
	private void repeatRegion(CellRange region, int repeats, int step, int direction, UndoList undo) {
		int row = region.getFirstRow();
		int rows = region.getRowCount();
		int column = region.getFirstColumn();
		int columns = region.getColumnCount();
		// Each copy sits step cells beyond the previous one. Example: a region at column 1, step
		// 3, direction 3 and 2 repeats gives copies at columns 4 and 7.
		for (int i = 0; i < repeats; i++) {
			if (direction == 1)
				row += step;
			else if (direction == 2)
				row -= step;
			else if (direction == 3)
				column += step;
			else if (direction == 4)
				column -= step;
			mergeRepeatedRegion(row, column, rows, columns, undo);
		}
	}

	/**
	 * Records the cell area and the list, then merges through applyCellFormats, which also appends
	 * the region.
	 */
	public void mergeRepeatedRegion(int startRow, int startColumn, int rows, int columns, UndoList undo) {
		if (undo != null) {
			undo.add(new CellRangeEdit(sheet, startRow, startColumn, startRow + rows - 1, startColumn + columns - 1));
			undo.add(new VectorSwapEdit(this, regions, true));
		}
		applyCellFormats(startRow, startColumn, startRow + rows - 1, startColumn + columns - 1, null, false, false, undo);
	}

	/**
	 * Second pass of types 7 and 9: re-adds each collected range that is not tagged -1 and that
	 * Vector.contains does not already find.
	 */
	private void restoreRegions(Vector collected, UndoList undo) {
		if (collected == null || collected.size() == 0)
			return;
		int operation = -1;
		for (int i = collected.size() - 1; i > 0; i--) {
			int value = ((Number) collected.get(i)).intValue();
			i--;
			CellRange region = (CellRange) collected.get(i);
			// Pairs are read from the end, as in applyCollectedMoves.
			if (value == -1 || regions.contains(region))
				continue;
			int sr = region.getStartRow();
			int sc = region.getStartColumn();
			int er = region.getEndRow();
			int ec = region.getEndColumn();
			// A range shrunk to one cell is not re-added; the merged flag is cleared on that cell
			// instead.
			if (sr == er && sc == ec) {
				CellFormat format = new CellFormat(sheet.getDocument());
				format.hasMerged = true;
				format.merged = false;
				sheet.applyRangeFormat(sr, sc, er, ec, format, undo);
			} else {
				if (undo != null)
					undo.add(new RangeListEdit(this, region, 0));
				regions.add(region);
				boundsDirty = true;
			}
		}
	}

	/**
	 * Calls fillRect on each range, from last to first.
	 */
	private void fillDoors(CellRange[] ranges, UndoList undo) {
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			fillRect(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn(), undo);
		}
	}

	/**
	 * Runs the merge pre-check and returns its key if it objects. Otherwise it calls
	 * ColumnHelper.refresh, fills, and calls ClipboardState.refresh.
	 */
	public Object fillRegions(CellRange[] ranges, boolean showMsg, UndoList undo) {
		Object result = checkRegionsAt(ranges, true, showMsg);
		if (result != null)
			return result;
		ColumnHelper.refresh(sheet.getBook());
		fillDoors(ranges, undo);
		ClipboardState.refresh(sheet.getDocument().getView());
		return null;
	}

	// merges each row of the range separately
	public void fillRect(int startRow, int startColumn, int endRow, int endColumn, UndoList undo) {
		// insideFlag is set when the range reaches row 1048575 and overlaps some one-row merge.
		int insideFlag = 0;
		Vector selection = new Vector();
		if (regions != null) {
			int i = regions.size();
			while (--i >= 0) {
				CellRange region = (CellRange) regions.elementAt(i);
				if (region == null || endRow != 1048575 || !region.overlaps(startRow, startColumn, endRow, endColumn)
						|| region.getLastRow() != region.getFirstRow())
					continue;
				insideFlag = 1;
			}
		}
		// A single column without such a merge is just unmerged.
		if (startColumn == endColumn && insideFlag == 0) {
			unmergeRegion(startRow, startColumn, endRow, endColumn, false, undo);
			return;
		}
		if (undo != null) {
			undo.add(new CellRangeEdit(sheet, startRow, startColumn, endRow, endColumn));
			undo.add(new VectorSwapEdit(this, regions, true));
		}
		// With insideFlag set, each region only widens endColumn to its last column, and the sheet
		// selection is set to the widened range; no regions are removed. Otherwise each
		// overlapping region is removed and its rows join the range.
		if (regions != null) {
			int i = regions.size();
			while (--i >= 0) {
				CellRange region = (CellRange) regions.elementAt(i);
				if (region == null)
					continue;
				if (insideFlag != 0) {
					endColumn = region.getLastColumn() > endColumn ? region.getLastColumn() : endColumn;
					if (selection.isEmpty())
						selection.add(new CellRange(startRow, startColumn, endRow, endColumn));
					else
						((CellRange) selection.get(0)).set(startRow, startColumn, endRow, endColumn);
					sheet.setSelection(selection, true);
					continue;
				}
				if (region.overlaps(startRow, startColumn, endRow, endColumn)) {
					if (region.getFirstRow() < startRow)
						startRow = region.getFirstRow();
					if (region.getLastRow() > endRow)
						endRow = region.getLastRow();
					regions.remove(i);
					boundsDirty = true;
					// The scan restarts from the end because the range has grown, so regions
					// already passed may now overlap.
					i = regions.size();
				}
			}
		} else {
			// The capacity is sized from the row count, since one region is added per row.
			regions = new Vector((endRow - startRow + 1) * 4 / 3);
		}

		CellRange[] ranges = { new CellRange(startRow, startColumn, endRow, endColumn) };
		Sheet[] sheets = { sheet };
		sheet.getBook().notifyFill(sheets, ranges, 41, true, undo);
		removeOverlappingRegions(startRow, startColumn, endRow, endColumn, undo);
		CellFormat format = new CellFormat(sheet);
		format.merged = true;
		format.hasMerged = true;
		boolean formatted = false;
		Book book = sheet.getBook();
		boolean autoCalc = book.isAutoCalc();
		// Auto-calculation is off while rows are merged. The finally block restores it and marks
		// the sheet dirty with 4194304 even if a step throws.
		book.setAutoCalc(false);
		try {
			// A full-height range gets the merged format in one call, so empty rows need no
			// per-row styling.
			if (startRow == 0 && endRow == 1048575) {
				formatted = true;
				RangeStyler.applyFormat(book, sheet, startRow, startColumn, endRow, endColumn, format, null);
			}
			// Rows are merged bottom-up, each as its own one-row region. Rows with cells go
			// through applyCellFormats with fill set, which keeps borders and content without
			// adding the region a second time.
			for (int row = endRow; row >= startRow; row--) {
				regions.add(new CellRange(row, startColumn, row, endColumn));
				boundsDirty = true;
				if (sheet.getRowCellCount(row) - 1 < 0) {
					if (!formatted)
						RangeStyler.applyFormat(book, sheet, row, startColumn, row, endColumn, format, null);
				} else
					applyCellFormats(row, startColumn, row, endColumn, null, false, true, undo);
			}
			if (book.hasListeners())
				ChangeNotifier.rangeChanged(book, sheet, startRow, startColumn, endRow, endColumn);
		} finally {
			book.setAutoCalc(autoCalc);
			sheet.markDirty(4194304L);
		}
	}

	/**
	 * Fails with w10008 when a range overlaps a merge without covering it.
	 */
	private Object checkClearRegions(CellRange[] ranges, boolean show) {
		if (regions == null || regions.size() == 0)
			return null;
		for (int i = ranges.length - 1; i >= 0; i--) {
			CellRange range = ranges[i];
			int sr = range.getStartRow();
			int sc = range.getStartColumn();
			int rows = range.getRowCount();
			int columns = range.getColumnCount();
			int er = sr + rows - 1;
			int ec = sc + columns - 1;
			// A whole-sheet range ends the check with null, even if earlier-visited ranges were
			// fine and later ones are not checked.
			if (rows == 1048576 && columns == 16384)
				break;
			for (int j = regions.size() - 1; j >= 0; j--) {
				CellRange region = (CellRange) regions.elementAt(j);
				if (!region.overlaps(sr, sc, er, ec))
					continue;
				if (sr <= region.getFirstRow() && er >= region.getLastRow() && sc <= region.getFirstColumn()
						&& ec >= region.getLastColumn())
					continue;
				if (show)
					MessageBox.show("w10008");
				return "w10008";
			}
		}
		return null;
	}

	/**
	 * getExtension(2) elsewhere in this class relies on this code.
	 */
	public int getType() {
		return 2;
	}

	/**
	 * Removes nested regions, then fires event 201/17 with the remaining list as an array. Of two
	 * intersecting regions the enclosed one goes, and when neither encloses the other, the later
	 * one goes. With no regions the event fires with null.
	 */
	public void commitRegions(int[] selection, boolean[][] flags) {
		int count = regions != null ? regions.size() : 0;
		if (count == 0) {
			sheet.fireEvent(201, 17, null);
			return;
		}
		for (int i = 0; i < count; i++) {
			CellRange first = (CellRange) regions.get(i);
			for (int j = i + 1; j < count; j++) {
				CellRange other = (CellRange) regions.get(j);
				if (!first.intersects(other))
					continue;
				// Removing at j shifts later entries down, which is why j is stepped back below.
				if (first.encloses(other)) {
					regions.removeElementAt(j);
				} else {
					if (other.encloses(first)) {
						// i steps back so the entry moved into slot i is checked too.
						regions.removeElementAt(i--);
						count--;
						boundsDirty = true;
						break;
					}
					regions.removeElementAt(j);
				}
				// j steps back so the entry moved into slot j is checked too.
				j--;
				count--;
				boundsDirty = true;
			}
		}
		CellRange[] ranges = new CellRange[regions.size()];
		regions.toArray(ranges);
		sheet.fireEvent(201, 17, ranges);
	}

	/**
	 * Empties the vector before dropping it, so any holder of the list from getRegions sees it
	 * empty too.
	 */
	public void dispose() {
		if (regions != null) {
			regions.clear();
			regions = null;
		}
	}
}
