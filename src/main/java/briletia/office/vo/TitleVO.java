package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面的页眉或页脚区和其中的段落、浮动对象。
 */
public class TitleVO extends ViewVO {
	private List paras = new ArrayList();
	private boolean invalidate;
	private List otherObjects = new ArrayList();

	public List getParas() {
		return paras;
	}

	public boolean isInvalidate() {
		return invalidate;
	}

	public void setInvalidate(boolean invalidate) {
		this.invalidate = invalidate;
	}

	public List getOtherObjects() {
		return otherObjects;
	}

	public void setOtherObjects(List otherObjects) {
		this.otherObjects = otherObjects;
	}
}
