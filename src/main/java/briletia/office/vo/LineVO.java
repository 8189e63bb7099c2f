package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 段落的一行和其中的叶。
 */
public class LineVO extends ViewVO {
	private List leafs = new ArrayList();
	private boolean endLine;

	public List getLeafs() {
		return leafs;
	}

	public boolean isEndLine() {
		return endLine;
	}

	public void setEndLine(boolean endLine) {
		this.endLine = endLine;
	}
}
