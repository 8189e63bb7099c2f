/*
 * Holds one table's view data: an offset range, per-column minimum widths and two lists that start
 * empty. The offset accessors override ViewVO's, so reads and writes go to this class's own long
 * fields.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

public class TableVO extends ViewVO {
	private long startOffset;
	private long endOffset;
	/**
	 * Stored by reference, with no copy or length check.
	 */
	private int[] allMinWidths;
	private List rows = new ArrayList();
	private List tableDate = new ArrayList();
	
	
	
	public int[] getAllMinWidths() {
		return allMinWidths;
	}

	public void setAllMinWidths(int[] allMinWidths) {
		this.allMinWidths = allMinWidths;
	}

	public void setTableDate(List tableDate) {
		this.tableDate = tableDate;
	}

	public List getTableDate() {
		return this.tableDate;
	}

	public List getRows() {
		return rows;
	}

	public void setRows(List rows) {
		this.rows = rows;
	}

	@Override
	public long getStartOffset() {
		return startOffset;
	}

	@Override
	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	@Override
	public long getEndOffset() {
		return endOffset;
	}

	@Override
	public void setEndOffset(long endOffset) {
		this.endOffset = endOffset;
	}

}
