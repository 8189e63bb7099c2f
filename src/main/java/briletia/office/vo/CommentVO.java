/*
 * Carries one document comment to the browser: the author, a date value, the commented range as
 * start and end offsets with the paragraph indexes they fall in, the text, an id and a page index.
 * It does not extend ViewVO, so it has no position or size of its own. Where it appears has to be
 * worked out from its offsets and pageIndex.
 */
package briletia.office.vo;

/**
 * A comment: author, time, commented range, text, number and page.
 */
public class CommentVO implements java.io.Serializable {
	private String author;
	private long date;
	private long start;
	private long end;
	private int startParaIndex;
	private int endParaIndex;
	private String text;
	private int id;
	private int pageIndex;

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

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
