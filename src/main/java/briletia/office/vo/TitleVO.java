/*
 * A page header or footer area: its paragraphs, an invalidate flag that starts false, and a list
 * of other objects on it. The paragraph list can only be filled in place. otherObjects can also be
 * replaced as a whole through its setter.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's header or footer area with its paragraphs and floating objects.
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
