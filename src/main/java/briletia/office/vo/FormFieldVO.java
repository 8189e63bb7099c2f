package briletia.office.vo;

/**
 * 窗体域的叶：复选框的固定大小。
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
