/*
 * Holds the caret's document offset and its rectangle on the page. Both keep their defaults, 0 and
 * null, until they are set.
 */
package briletia.office.vo;

import java.awt.Rectangle;

/**
 * The caret: its document position and its rectangle on the page.
 */
public class CaretVO extends ViewVO {
	private long pos;
	private Rectangle rect;

	public long getPos() {
		return pos;
	}

	public void setPos(long pos) {
		this.pos = pos;
	}

	public Rectangle getRect() {
		return rect;
	}

	public void setRect(Rectangle rect) {
		this.rect = rect;
	}
}
