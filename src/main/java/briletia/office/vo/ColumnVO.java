/*
 * Groups a column's paragraphs with two note areas. The footnote and endnote views stay null until
 * they are set.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page column: its paragraphs, tables and footnote/endnote area.
 */
public class ColumnVO extends ViewVO {
	/**
	 * This list can only be reached through getParas, which returns the list itself for callers to
	 * fill.
	 */
	private List paras = new ArrayList();
	private NoteVO footnote;
	private NoteVO endnote;

	public List getParas() {
		return paras;
	}

	public NoteVO getFootnote() {
		return footnote;
	}

	public void setFootnote(NoteVO footnote) {
		this.footnote = footnote;
	}

	public NoteVO getEndnote() {
		return endnote;
	}

	public void setEndnote(NoteVO endnote) {
		this.endnote = endnote;
	}
}
