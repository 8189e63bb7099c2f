/*
 * Describes one table cell as a view. On top of ViewVO's position and size it records the column
 * and row spans, a merge value, a cell style object, two float margins named leftM and topM, and
 * the cell's paragraphs. RowVO holds these cells in order. The paragraphs are added through the
 * list that getParas returns.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A table cell: the rows and columns it spans and its paragraphs.
 */
public class CellVO extends ViewVO {
	/**
	 * The list is created once and never replaced, because there is no setter. Callers add
	 * paragraphs to the list that getParas returns.
	 */
	private List paras = new ArrayList();
	private int colspan;
	private int rowspan;
	private int merge;
	private Object cellStyle;
	private float leftM;
	private float topM;

	public List getParas() {
		return paras;
	}

	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public int getRowspan() {
		return rowspan;
	}

	public void setRowspan(int rowspan) {
		this.rowspan = rowspan;
	}

	public int getMerge() {
		return merge;
	}

	public void setMerge(int merge) {
		this.merge = merge;
	}

	public Object getCellStyle() {
		return cellStyle;
	}

	public void setCellStyle(Object cellStyle) {
		this.cellStyle = cellStyle;
	}

	public float getLeftM() {
		return leftM;
	}

	public void setLeftM(float leftM) {
		this.leftM = leftM;
	}

	public float getTopM() {
		return topM;
	}

	public void setTopM(float topM) {
		this.topM = topM;
	}
}
