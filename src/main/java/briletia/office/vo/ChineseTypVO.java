/*
 * Extends a text leaf with the data for enclosed or resized characters: the enclosing characters
 * in circle, an enclose style code and a size ratio. Each is zero or null until set.
 */
package briletia.office.vo;

/**
 * Leaf of Chinese typography (enclosed characters etc.).
 */
public class ChineseTypVO extends LeafVO {
	/**
	 * The array is stored and returned as given, so later changes the caller makes to it show
	 * through.
	 */
	private char[] circle;
	private int encloseStyle;
	private float sizeRatio;

	public char[] getCircle() {
		return circle;
	}

	public void setCircle(char[] circle) {
		this.circle = circle;
	}

	public int getEncloseStyle() {
		return encloseStyle;
	}

	public void setEncloseStyle(int encloseStyle) {
		this.encloseStyle = encloseStyle;
	}

	public float getSizeRatio() {
		return sizeRatio;
	}

	public void setSizeRatio(float sizeRatio) {
		this.sizeRatio = sizeRatio;
	}
}
