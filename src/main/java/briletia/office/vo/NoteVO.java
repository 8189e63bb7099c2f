package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一栏中的脚注或尾注区。
 */
public class NoteVO extends ViewVO {
	private List paras = new ArrayList();

	public List getParas() {
		return paras;
	}
}
