/*
 * Holds the paragraphs of a column's footnote or endnote area, in a list that callers fill in
 * place.
 */
package briletia.office.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The footnote or endnote area of a column.
 */
public class NoteVO extends ViewVO {
	private List paras = new ArrayList();

	public List getParas() {
		return paras;
	}
}
