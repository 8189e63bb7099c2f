/*
 * Serializable value object for one border side; every field starts at 0 and has only a plain
 * getter and setter.
 */
package briletia.office.vo;

/**
 * One side of a border: color, line style, line width, double line gap.
 */
public class BorderItemVO implements java.io.Serializable {
	private int color;
	private int type;
	private float lineSize;
	/**
	 * Stored independently of type; nothing here checks it against the line style.
	 */
	private float lineGap;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getLineSize() {
		return lineSize;
	}

	public void setLineSize(float lineSize) {
		this.lineSize = lineSize;
	}

	public float getLineGap() {
		return lineGap;
	}

	public void setLineGap(float lineGap) {
		this.lineGap = lineGap;
	}
}
