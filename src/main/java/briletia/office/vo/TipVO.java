/*
 * Revision details attached to a single leaf through LeafVO.setTip: the author, a date value, the
 * text and an integer kind. It is not a ViewVO, so it has no position or size and is shown with
 * its leaf.
 */
package briletia.office.vo;

/**
 * A leaf's tip: revision author, time, text and revision kind.
 */
public class TipVO implements java.io.Serializable {
	private String author;
	private long date;
	private String text;
	private int tipType;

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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTipType() {
		return tipType;
	}

	public void setTipType(int tipType) {
		this.tipType = tipType;
	}
}
