/*
 * Serializable value object for a whole border, made of four BorderItemVO sides plus distances, a
 * shadow flag and per-side invisibility flags. Every field has only a plain getter and setter, and
 * nothing here checks one field against another.
 */
package briletia.office.vo;

/**
 * A border: four sides, their distance from the content, shadow.
 */
public class BorderVO implements java.io.Serializable {
	/**
	 * Sides start null and stay so until set, so readers must handle a missing side. The same
	 * BorderItemVO set on several sides is shared by them, and serializing the border writes the
	 * sides with it, which works because BorderItemVO is Serializable.
	 */
	private BorderItemVO top;
	private BorderItemVO right;
	private BorderItemVO bottom;
	private BorderItemVO left;
	/**
	 * Distances start at 0 and are stored as given.
	 */
	private float topDistance;
	private float rightDistance;
	private float bottomDistance;
	private float leftDistance;
	private boolean hasShadow;
	/**
	 * Invisibility flags are independent of the side objects: a side can be set and still marked
	 * invisible, or be null and not marked.
	 */
	private boolean topInvisible;
	private boolean rightInvisible;
	private boolean bottomInvisible;
	private boolean leftInvisible;

	public BorderItemVO getTop() {
		return top;
	}

	public void setTop(BorderItemVO top) {
		this.top = top;
	}

	public BorderItemVO getRight() {
		return right;
	}

	public void setRight(BorderItemVO right) {
		this.right = right;
	}

	public BorderItemVO getBottom() {
		return bottom;
	}

	public void setBottom(BorderItemVO bottom) {
		this.bottom = bottom;
	}

	public BorderItemVO getLeft() {
		return left;
	}

	public void setLeft(BorderItemVO left) {
		this.left = left;
	}

	public float getTopDistance() {
		return topDistance;
	}

	public void setTopDistance(float topDistance) {
		this.topDistance = topDistance;
	}

	public float getRightDistance() {
		return rightDistance;
	}

	public void setRightDistance(float rightDistance) {
		this.rightDistance = rightDistance;
	}

	public float getBottomDistance() {
		return bottomDistance;
	}

	public void setBottomDistance(float bottomDistance) {
		this.bottomDistance = bottomDistance;
	}

	public float getLeftDistance() {
		return leftDistance;
	}

	public void setLeftDistance(float leftDistance) {
		this.leftDistance = leftDistance;
	}

	public boolean isHasShadow() {
		return hasShadow;
	}

	public void setHasShadow(boolean hasShadow) {
		this.hasShadow = hasShadow;
	}

	public boolean isTopInvisible() {
		return topInvisible;
	}

	public void setTopInvisible(boolean topInvisible) {
		this.topInvisible = topInvisible;
	}

	public boolean isRightInvisible() {
		return rightInvisible;
	}

	public void setRightInvisible(boolean rightInvisible) {
		this.rightInvisible = rightInvisible;
	}

	public boolean isBottomInvisible() {
		return bottomInvisible;
	}

	public void setBottomInvisible(boolean bottomInvisible) {
		this.bottomInvisible = bottomInvisible;
	}

	public boolean isLeftInvisible() {
		return leftInvisible;
	}

	public void setLeftInvisible(boolean leftInvisible) {
		this.leftInvisible = leftInvisible;
	}
}
