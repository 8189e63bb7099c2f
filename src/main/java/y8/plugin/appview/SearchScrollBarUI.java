/*
 * Scroll bar look that keeps EScrollBarUI's behaviour but paints a flat track in the SS track
 * colour. The thumb is drawn with the ribbon-style helper, and both arrow buttons come from
 * EArrowButton.
 */
package y8.plugin.appview;

import emo.ebeans.EArrowButton;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EScrollBarUI;
import emo.ebeans.RUIConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * 只是修改了一下色调
 */
class SearchScrollBarUI extends EScrollBarUI {
    protected void paintTrack( Graphics g, JComponent c, Rectangle r){
    	g.setColor( RUIConstants.SS_SCROLL_TRACK_BACK_COLOR);
    	g.fillRect( r.x, r.y, r.width, r.height);
    }
    
    protected void paintThumb(Graphics g, JComponent c,Rectangle thumbBounds) {
        // Empty thumb bounds or a disabled bar paint nothing.
        if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
            return;
        }
        // Direction Vertical
    	EBeanUtilities.drawScrollBarThumb4Ribbon((Graphics2D)g, thumbBounds,
                scrollbar.getOrientation() & SwingConstants.VERTICAL,
                isRollover, isDragging );
    }
    
	protected JButton createDecreaseButton(int orientation) {
		return EArrowButton.getButton(orientation, true);
	}

	protected JButton createIncreaseButton(int orientation) {
		return EArrowButton.getButton(orientation, true);
	}
}
