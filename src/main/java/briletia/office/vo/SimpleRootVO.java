package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图形中的文字（文本框的段落）。
 */
public class SimpleRootVO extends ViewVO {
	private List paras = new ArrayList();

	public List getParas() {
		return paras;
	}
}
