/*
 * Describes one tracked revision: the author, a date value, an integer kind, the text, a paragraph
 * index range, a page index, and two lists, keys and objTypes, for the objects the revision
 * covers. Unlike CommentVO it extends ViewVO, so it also carries a position, a size and document
 * offsets. Both lists start empty, but unlike the other VO lists here they can be replaced through
 * setters.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A revision: author, time, kind, range, page and the objects in it.
 */
public class RevisionVO extends ViewVO {
	private String author;
	private long date;
	private int type;
	private String text;
	private int startParaIndex;
	private int endParaIndex;
	private int pageIndex;
	/**
	 * setKeys and setObjTypes store the caller's list itself rather than copying it, so the
	 * getters return null if null was set.
	 */
	private List keys = new ArrayList();
	private List objTypes = new ArrayList();

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getStartParaIndex() {
		return startParaIndex;
	}

	public void setStartParaIndex(int startParaIndex) {
		this.startParaIndex = startParaIndex;
	}

	public int getEndParaIndex() {
		return endParaIndex;
	}

	public void setEndParaIndex(int endParaIndex) {
		this.endParaIndex = endParaIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List getKeys() {
		return keys;
	}

	public void setKeys(List keys) {
		this.keys = keys;
	}

	public List getObjTypes() {
		return objTypes;
	}

	public void setObjTypes(List objTypes) {
		this.objTypes = objTypes;
	}
}
