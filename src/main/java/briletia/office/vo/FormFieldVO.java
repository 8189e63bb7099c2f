/*
 * Adds a single fixed size, exactlyValue, to a leaf for a check box form field.
 */
package briletia.office.vo;

/**
 * Leaf of a form field: the fixed size of a check box.
 */
public class FormFieldVO extends LeafVO {
	private float exactlyValue;

	public float getExactlyValue() {
		return exactlyValue;
	}

	public void setExactlyValue(float exactlyValue) {
		this.exactlyValue = exactlyValue;
	}
}
