/*
 * A text frame view: its paragraphs, filled through the list that getParas returns, and a
 * textFrameInfo map that is null until set.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A text frame and its paragraphs.
 */
public class TextFrameVO extends ViewVO {
	private List paras = new ArrayList();
	private Map textFrameInfo;

	public List getParas() {
		return paras;
	}

	public Map getTextFrameInfo() {
		return textFrameInfo;
	}

	public void setTextFrameInfo(Map textFrameInfo) {
		this.textFrameInfo = textFrameInfo;
	}
}
