package briletia.office.vo;

/**
 * 页码域的叶：页码的文字和编号格式。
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
