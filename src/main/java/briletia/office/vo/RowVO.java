package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格的一行和它的单元格。
 */
public class RowVO extends ViewVO {
	private List cells = new ArrayList();

	public List getCells() {
		return cells;
	}
}
