/*
 * Draws a placeholder image centred over the owner's scroll pane when the list's only group has no
 * cells, then paints the list as usual on top. The owner must have its scrollPane set before the
 * first paint.
 */
package app.certificate;

import emo.ebeans.taskpane.ETPList;
import emo.ebeans.taskpane.ICellRenderer;
import emo.system.IconLoader;

import java.awt.Graphics;
import java.awt.Image;

class EmptyStateList extends ETPList {

	private static final long serialVersionUID = 1L;
	
	private Image emptyImage = IconLoader.getImage(8165);
	
	final SignaturePanel owner;

	public EmptyStateList(SignaturePanel owner,int groupCount, ICellRenderer renderer,
			int expandedWidth, int orientation, int cellHeight, int groupGap) {
		super(groupCount, renderer, expandedWidth, orientation, cellHeight, groupGap);
		this.owner = owner;
	}

	public void paint(Graphics g){
		if(groupCount == 1 && cellCounts[0] == 0){
			// 列表为空时在中央绘制提示图片
			int w = emptyImage.getWidth(null);
			int h = emptyImage.getHeight(null);
			// Centring uses the scroll pane's size, not this list's: a 200-wide pane and a 40-wide
			// image give x = 80.
			int x = (owner.scrollPane.getWidth() - w)/2;
			int y = (owner.scrollPane.getHeight() - h)/2;
			g.drawImage(emptyImage, x, y, w, h, null);
		}
		super.paint(g);
	}
	
}
