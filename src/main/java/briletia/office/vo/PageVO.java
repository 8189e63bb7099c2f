/*
 * Holds the layout data of one page as a plain mutable bean: an index, two sets of four float
 * margins, two direction bytes, header and footer TitleVO objects, blank-hiding and end flags, a
 * table-of-contents flag, and four lists. No accessor computes or checks anything. Each one reads
 * or writes its field directly, so keeping the fields consistent with each other is up to the code
 * that fills the object.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

public class PageVO extends ViewVO {
	private int pageIndex;
	private float leftM;
	private float rightM;
	private float topM;
	private float bottomM;
	
	/**
	 * A second set of top, bottom, left and right margins, stored apart from leftM through
	 * bottomM. No accessor derives one set from the other.
	 */
	private float ptopM;
	private float pbottomM;
	private float pleftM;
	private float prightM;
	
	private byte titleDirection;
	private byte direction;
	private TitleVO head;
	private TitleVO foot;
	
	private boolean isHideBlank;
	/**
	 * Meant to be read together with isHideBlank, but the object does not tie the two, so this
	 * value is kept even while hiding is off.
	 */
	private float hideBlankPH;
	private boolean isEnd;
	
	/**
	 * The four lists start empty rather than null, so callers can add to them at once. The getters
	 * hand out the live lists, so adding to a returned list changes this page. A setter replaces
	 * the list outright and may install null.
	 */
	private List columns = new ArrayList();
	private List otherObjects= new ArrayList();
	private List revisions = new ArrayList();
	private List comments = new ArrayList();
	
	private boolean hasToc;
	
	public boolean isHasToc() {
		return hasToc;
	}

	public void setHasToc(boolean hasToc) {
		this.hasToc = hasToc;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public float getPtopM() {
		return ptopM;
	}

	public void setPtopM(float ptopM) {
		this.ptopM = ptopM;
	}

	public float getPbottomM() {
		return pbottomM;
	}

	public void setPbottomM(float pbottomM) {
		this.pbottomM = pbottomM;
	}

	public List getRevisions() {
		return revisions;
	}

	public void setRevisions(List revisions) {
		this.revisions = revisions;
	}

	public List getComments() {
		return comments;
	}

	public void setComments(List comments) {
		this.comments = comments;
	}

	public byte getTitleDirection() {
		return titleDirection;
	}

	public void setTitleDirection(byte titleDirection) {
		this.titleDirection = titleDirection;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public TitleVO getHead() {
		return head;
	}

	public void setHead(TitleVO head) {
		this.head = head;
	}

	public TitleVO getFoot() {
		return foot;
	}

	public void setFoot(TitleVO foot) {
		this.foot = foot;
	}
	public List getOtherObjects() {
		return otherObjects;
	}

	public void setOtherObjects(List otherObjects) {
		this.otherObjects = otherObjects;
	}
	
	public List getColumns() {
		return columns;
	}

	public void setColumns(List columns) {
		this.columns = columns;
	}


	public boolean isHideBlank() {
		return isHideBlank;
	}

	public void setHideBlank(boolean isHideBlank) {
		this.isHideBlank = isHideBlank;
	}

	public float getHideBlankPH() {
		return hideBlankPH;
	}

	public void setHideBlankPH(float hideBlankPH) {
		this.hideBlankPH = hideBlankPH;
	}

	public float getLeftM() {
		return leftM;
	}

	public void setLeftM(float leftM) {
		this.leftM = leftM;
	}



	public float getRightM() {
		return rightM;
	}



	public void setRightM(float rightM) {
		this.rightM = rightM;
	}



	public float getTopM() {
		return topM;
	}



	public void setTopM(float topM) {
		this.topM = topM;
	}



	public float getBottomM() {
		return bottomM;
	}



	public void setBottomM(float bottomM) {
		this.bottomM = bottomM;
	}


	
	public float getPleftM() {
		return pleftM;
	}


	
	public void setPleftM(float pleftM) {
		this.pleftM = pleftM;
	}


	
	public float getPrightM() {
		return prightM;
	}


	
	public void setPrightM(float prightM) {
		this.prightM = prightM;
	}
	
	
	
	

	public byte getDirection() {
		return direction;
	}

	public void setDirection(byte direction) {
		this.direction = direction;
	}
}
