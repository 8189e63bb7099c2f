/*
 * Value object for one bullet or number: its content, level, numbering id and picture flag.
 */
package briletia.office.vo;

/**
 * A paragraph's bullet or number: text, or the picture key of a picture bullet.
 */
public class BNVO extends ViewVO {
	/**
	 * Holds a char[] after setContent(char[]) or a boxed Integer after setContent(int); neither
	 * setter changes imageIcon, so readers check the type.
	 */
	private Object content;
	private boolean imageIcon;
	private int lvl;
	private int numId;

	public Object getContent() {
		return content;
	}

	public boolean isImageIcon() {
		return imageIcon;
	}

	public void setImageIcon(boolean imageIcon) {
		this.imageIcon = imageIcon;
	}

	public int getLvl() {
		return lvl;
	}

	public void setLvl(int lvl) {
		this.lvl = lvl;
	}

	public int getNumId() {
		return numId;
	}

	public void setNumId(int numId) {
		this.numId = numId;
	}

	public void setContent(char[] content) {
		this.content = content;
	}

	public void setContent(int imageKey) {
		this.content = imageKey;
	}
}
