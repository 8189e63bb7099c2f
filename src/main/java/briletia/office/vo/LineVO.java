/*
 * One laid-out line: its leaves in order, and whether it ends the paragraph (endLine, false until
 * set).
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph line and its leaves.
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
