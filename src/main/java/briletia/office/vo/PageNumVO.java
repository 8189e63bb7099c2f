/*
 * A leaf for a page number field that adds one integer type for its number format.
 */
package briletia.office.vo;

/**
 * Leaf of a page number field: the page number text and number format.
 */
public class PageNumVO extends LeafVO {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
