package briletia.office.vo;

import java.awt.Rectangle;

/**
 * 插入点：文档中的位置和它在页面上的矩形。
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
