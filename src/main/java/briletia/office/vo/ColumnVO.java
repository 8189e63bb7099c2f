package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面的一栏：其中的段落、表格和脚注尾注区。
 */
public class ColumnVO extends ViewVO {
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
