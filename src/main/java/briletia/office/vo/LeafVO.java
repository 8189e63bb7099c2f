package briletia.office.vo;

/**
 * 一行中的一段（叶）：文字、种类（0 文字或域，3 制表符，4 注释编号，5 符号字体，6 批注结尾，9 修订 ……）、文字属性和提示。
 */
public class LeafVO extends ViewVO {
	private String text;
	private int length;
	private byte charDirection;
	private int leafType;
	private int textType;
	private Object rpr;
	private TipVO tip;
	private String fieldFormat;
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

	public void setRpr(boolean rpr) {
		this.rpr = rpr;
	}
}
