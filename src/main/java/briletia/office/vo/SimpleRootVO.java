/*
 * Holds the paragraphs of a shape's text, filled through the list that getParas returns.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Text in a shape (paragraphs of a text box).
 */
public class SimpleRootVO extends ViewVO {
	private List paras = new ArrayList();

	public List getParas() {
		return paras;
	}
}
