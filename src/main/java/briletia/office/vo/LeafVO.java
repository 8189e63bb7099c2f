/*
 * The base run placed on a line. It holds the text and a separately stored length, a direction
 * byte, leafType and textType codes, the run properties rpr, an optional tip, and a field format
 * with field offsets. Subclasses such as NoteNumberVO, PageNumVO, FormFieldVO and ChineseTypVO add
 * data for their own kind of run, and LineVO holds leaves in order. Three setters feed rpr, so a
 * reader must check its runtime type before using it.
 */
package briletia.office.vo;

/**
 * A run (leaf) in a line: text, kind (0 text or field, 3 tab, 4 note number, 5 symbol font, 6 comment end, 9 revision ...), text attributes and tip.
 */
public class LeafVO extends ViewVO {
	private String text;
	/**
	 * Length is stored apart from text, so setting the text does not update it.
	 */
	private int length;
	private byte charDirection;
	private int leafType;
	private int textType;
	/**
	 * Holds a HashMap of run properties, a Boolean, or null when it was never set.
	 */
	private Object rpr;
	private TipVO tip;
	private String fieldFormat;
	/**
	 * Both field offsets stay 0 unless they are set.
	 */
	private long fieldStartOffset;
	private long fieldEndOffset;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public byte getCharDirection() {
		return charDirection;
	}

	public void setCharDirection(byte charDirection) {
		this.charDirection = charDirection;
	}

	public int getLeafType() {
		return leafType;
	}

	public void setLeafType(int leafType) {
		this.leafType = leafType;
	}

	public int getTextType() {
		return textType;
	}

	public void setTextType(int textType) {
		this.textType = textType;
	}

	public Object getRpr() {
		return rpr;
	}


	public TipVO getTip() {
		return tip;
	}

	public void setTip(TipVO tip) {
		this.tip = tip;
	}

	public String getFieldFormat() {
		return fieldFormat;
	}

	public void setFieldFormat(String fieldFormat) {
		this.fieldFormat = fieldFormat;
	}

	public long getFieldStartOffset() {
		return fieldStartOffset;
	}

	public void setFieldStartOffset(long fieldStartOffset) {
		this.fieldStartOffset = fieldStartOffset;
	}

	public long getFieldEndOffset() {
		return fieldEndOffset;
	}

	public void setFieldEndOffset(long fieldEndOffset) {
		this.fieldEndOffset = fieldEndOffset;
	}

	public void setRpr(java.util.HashMap rpr) {
		this.rpr = rpr;
	}

	public void setRpr(Boolean rpr) {
		this.rpr = rpr;
	}

	/**
	 * The primitive is autoboxed, so getRpr returns a Boolean for both boolean setters.
	 */
	public void setRpr(boolean rpr) {
		this.rpr = rpr;
	}
}
