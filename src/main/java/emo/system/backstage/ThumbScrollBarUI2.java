/*
 * Scrollbar look-and-feel delegate that draws the track and a ribbon-style thumb. The thumb's look
 * follows hovered and pressed flags, which its mouse handlers set before repainting. Both arrow
 * buttons come from EArrowButton. dispatchGesture turns gesture events into synthetic left-button
 * mouse events and feeds them to the inherited trackListener, so touch drags move the thumb along
 * the same path as mouse drags.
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

/**
 * 这个是适用于ScrollBar的UI代理对象, 分别绘制ScrollBar的内容
 */

public class ThumbScrollBarUI2 extends EScrollBarUI implements MouseListener, MouseMotionListener {
	
	AppContext2 host;
	
	final SwipeScrollBar owner;
	
	/**
	 * 构造方法，需要滚动条作为参数
	 */
	public ThumbScrollBarUI2(SwipeScrollBar owner) {
		
		this.owner = owner;
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		// The base class supplies the orientation, and the same call serves both directions.
		return EArrowButton.getButton(orientation, true);
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		return EArrowButton.getButton(orientation, true);
	}
	
	
	
	////////////////////////////////////////鼠标事件////////////////////////////////////////////
	private boolean hovered, pressed;

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// thumbRect can be null before the first layout, so hover tracking is skipped until it
		// exists.
		if (thumbRect != null){
			boolean hovered = e != null && thumbRect.contains(e.getX(), e.getY());
	
			// Repaints only when the hover state changes, and then only the thumb area.
			if (this.hovered != hovered){
				this.hovered = hovered;
				
				scrollbar.repaint(thumbRect);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// When this systemConfig bit is set, hover tracking is skipped on enter and exit, and
		// hovered keeps its last value.
		if((UIConstants.systemConfig & 0x4000) != 0)
			return;
		mouseMoved(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if((UIConstants.systemConfig & 0x4000) != 0)
			return;
		hovered = false;
		
		scrollbar.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = true;
		
		scrollbar.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pressed = false;
		
		scrollbar.repaint();
	}
	
	/**
	 * 把手势事件转换为鼠标事件交给滑轨监听器
	 */
	public void dispatchGesture(GestureEvent ge) {
		switch (ge.getID()) {
		// Gesture 4098 becomes a drag, 4099 a press and 4100 a release, and other IDs are ignored.
		// The press and drag carry BUTTON1_MASK so the track listener treats them as left-button
		// events. The release carries no modifiers.
		case 4098:{
			MouseEvent e = new MouseEvent(ge.getComponent(), MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, ge.getX(), ge.getY(), 0, false);
			trackListener.mouseDragged(e);
			break;
		}
		case 4099:{
			MouseEvent e = new MouseEvent(ge.getComponent(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, ge.getX(), ge.getY(), 0, false);
			trackListener.mousePressed(e);
			break;
		}
		case 4100:{
			MouseEvent e = new MouseEvent(ge.getComponent(), MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, ge.getX(), ge.getY(), 0, false);
			trackListener.mouseReleased(e);
			break;
		}
		}
	}
	
	/**
	 * 先绘制父类内容, 再绘制滑轨和滑块
	 */
	@Override
	public void paint(Graphics g, JComponent c)
	{
		// The track and thumb are painted explicitly after the base paint, using the current track
		// and thumb bounds.
		super.paint(g, c);
		paintTrack(g, c, getTrackBounds());
		paintThumb(g, c, getThumbBounds());
	}

	@Override
	public void paintThumb(Graphics g, JComponent c, Rectangle r){
		// No thumb is drawn when its bounds are empty or the scrollbar is disabled.
		if(r.isEmpty() || !scrollbar.isEnabled())
			return;
			
		EBeanUtilities.drawScrollBarThumb4Ribbon((Graphics2D)g, r,
				scrollbar.getOrientation(), hovered, pressed);
	}
	
	

}
