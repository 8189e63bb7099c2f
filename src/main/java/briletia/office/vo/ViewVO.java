/*
 * The base of every view sent to the browser: position and size, a hidden flag, document offsets,
 * a paragraph index, a border and a shading color. All fields start at Java defaults (zero, false,
 * null), so a view that was never placed sits at 0,0 with no size, border or shading. Because
 * ViewVO is Serializable, every subclass is too. Serializing a view therefore also needs any
 * BorderVO it holds to be serializable.
 */
package briletia.office.vo;

import java.awt.Color;

/**
 * Common part of the views the browser uses: position, size (points), hidden or not, range in the document, border and shading.
 */
public class ViewVO implements java.io.Serializable {
	private float x;
	private float y;
	private float width;
	private float height;
	private boolean hidden;
	/**
	 * startOffset and endOffset bound the view's range in the document, and offset is a separate
	 * single position.
	 */
	private long startOffset;
	private long endOffset;
	private long offset;
	private int paraIndex;
	private BorderVO border;
	/**
	 * Null until set; getColorStr writes a null color as "auto".
	 */
	private Color shading;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public long getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public long getEndOffset() {
		return endOffset;
	}

	public void setEndOffset(long endOffset) {
		this.endOffset = endOffset;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public int getParaIndex() {
		return paraIndex;
	}

	public void setParaIndex(int paraIndex) {
		this.paraIndex = paraIndex;
	}

	public BorderVO getBorder() {
		return border;
	}

	public void setBorder(BorderVO border) {
		this.border = border;
	}

	public Color getShading() {
		return shading;
	}

	public void setShading(Color shading) {
		this.shading = shading;
	}
}
