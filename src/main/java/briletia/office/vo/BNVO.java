package briletia.office.vo;

/**
 * 段落的项目符号或编号：文字，或图片符号的图片键。
 */
public class BNVO extends ViewVO {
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
