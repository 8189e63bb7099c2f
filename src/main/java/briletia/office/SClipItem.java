package briletia.office;

import java.util.Hashtable;

import briletia.interfaces.IClipItem;

/**
 * 表格和文字处理组件的剪贴项：程序剪贴板中对应项的编号和附加的值。
 */
public class SClipItem implements IClipItem {

	private int id;

	private final Hashtable values = new Hashtable();

	public void setID(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public void reinit() {
		values.clear();
	}

	public Object getValue(String key) {
		return values.get(key);
	}
}
