/*
 * Holds one table row's cells in order, filled through the list that getCells returns.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A table row and its cells.
 */
public class RowVO extends ViewVO {
	private List cells = new ArrayList();

	public List getCells() {
		return cells;
	}
}
