/*
 * A laid-out paragraph: its lines in order, a BNVO for the bullet or number, a direction byte and
 * the paragraph properties map ppr. Lines are added through the list that getLines returns. bnvo
 * and ppr stay null until set, so readers must handle a paragraph that has neither.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A paragraph: its lines, bullet or number, and paragraph attributes.
 */
public class ParaVO extends ViewVO {
	private List lines = new ArrayList();
	private BNVO bnvo;
	private byte direction;
	private HashMap ppr;

	public List getLines() {
		return lines;
	}

	public BNVO getBnvo() {
		return bnvo;
	}

	public void setBnvo(BNVO bnvo) {
		this.bnvo = bnvo;
	}

	public byte getDirection() {
		return direction;
	}

	public void setDirection(byte direction) {
		this.direction = direction;
	}

	public HashMap getPpr() {
		return ppr;
	}

	public void setPpr(HashMap ppr) {
		this.ppr = ppr;
	}
}
