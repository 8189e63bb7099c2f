/*
 * Scroll bar delegate for RibbonScrollBar that draws the thumb through EBeanUtilities in a look
 * chosen by the hovered and pressed flags. Its mouse callbacks update those flags and repaint.
 * dispatchGesture turns gesture events into mouse events for BasicScrollBarUI's trackListener, so
 * gestures press and drag like the mouse. The methods work on the inherited scrollbar and
 * thumbRect set up when the UI is installed.
 */
package emo.system.backstage;

import emo.ebeans.EArrowButton;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EScrollBarUI;
import emo.ebeans.UIConstants;
import emo.ebeans.mt.GestureEvent;
import emo.system.AppContext2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

public class ThumbScrollBarUI extends EScrollBarUI implements MouseListener,
		MouseMotionListener {

	final RibbonScrollBar scrollBar;
	AppContext2 host;
	private boolean hovered;
	private boolean pressed;

	public ThumbScrollBarUI(RibbonScrollBar scrollBar) {
		this.scrollBar = scrollBar;
	}

	protected JButton createDecreaseButton(int orientation) {
		return EArrowButton.getButton(orientation, true);
	}

	protected JButton createIncreaseButton(int orientation) {
		return EArrowButton.getButton(orientation, true);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Repaints only the thumb, and only when the hover state changes; a null event counts as
		// outside.
		if (thumbRect != null) {
			boolean n = (e != null ? (thumbRect.contains(e.getX(), e.getY()))
					: false);
			if (hovered != n) {
				hovered = n;
				this.scrollbar.repaint(this.thumbRect);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Hover tracking is skipped when systemConfig has mask 0x4000 set.
		if ((UIConstants.systemConfig & 0x4000) != 0) {
			return;
		}
		this.mouseMoved(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if ((UIConstants.systemConfig & 0x4000) != 0) {
			return;
		}
		this.hovered = false;
		this.scrollbar.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		this.pressed = true;
		this.scrollbar.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		this.pressed = false;
		this.scrollbar.repaint();
	}

	/**
	 * Gesture IDs 4099, 4100 and 4098 become a press, a release and a drag at the gesture's
	 * position, with the press and drag carrying the first button's mask; other IDs are ignored.
	 * trackListener exists only after BasicScrollBarUI has installed its listeners.
	 */
	public void dispatchGesture(GestureEvent e) {
		MouseEvent evt = null;
		switch (e.getID()) {
		case 4099:
			evt = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), MouseEvent.BUTTON1_MASK,
					e.getX(), e.getY(), 0, false);
			trackListener.mousePressed(evt);
			break;
		case 4100:
			evt = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_RELEASED,
					System.currentTimeMillis(), 0, e.getX(), e.getY(), 0, false);
			trackListener.mouseReleased(evt);
			break;
		case 4098:
			evt = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED,
					System.currentTimeMillis(), MouseEvent.BUTTON1_MASK,
					e.getX(), e.getY(), 0, false);
			trackListener.mouseDragged(evt);
			break;
		default:
			break;
		}

	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// Track first, so the thumb is drawn over it.
		super.paint(g, c);
		paintTrack(g, c, getTrackBounds());
		paintThumb(g, c, getThumbBounds());

	}

	/**
	 * Nothing is drawn for an empty thumb or a disabled bar.
	 */
	public void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		if (thumbBounds.isEmpty() || !this.scrollbar.isEnabled()) {
			return;
		}
		EBeanUtilities.drawScrollBarThumb4Ribbon((Graphics2D) g, thumbBounds,
				this.scrollbar.getOrientation(), hovered, pressed);
	}

}
