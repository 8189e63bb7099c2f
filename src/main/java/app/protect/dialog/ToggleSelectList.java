/*
 * Check list whose rows 0 and 1 are linked. After the base class handles a left mouse press, or a
 * space key press while enabled, ticking row 0 also ticks row 1, and unticking row 1 also unticks
 * row 0. So after such an event on those rows, row 0 is never ticked while row 1 is not.
 */
package app.protect.dialog;

import app.widgets.list.CheckList;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ToggleSelectList extends CheckList {

	final private SheetProtectDialog owner;
	private static final long serialVersionUID = 1L;

	public ToggleSelectList(SheetProtectDialog owner, int width, int rowCount) {
		super(width, rowCount);
		this.owner = owner;
	}

	public void processMouseEvent(MouseEvent e) {
		// The base handling runs first so that the selected index and tick state already reflect
		// this click when the link is applied.
		super.processMouseEvent(e);
		if (e.getID() != MouseEvent.MOUSE_PRESSED || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		int selIdx = getSelectedIndex();
		if (selIdx == 0 && isSelected(0)) {
			setSelected(true, 1);
		}
		if (selIdx == 1 && !isSelected(1)) {
			setSelected(false, 0);
		}
	}

	public void processKeyEvent(KeyEvent ke) {
		super.processKeyEvent(ke);
		// Only key presses are handled, so a single space press applies the link once, not again
		// on release.
		if (ke.getID() != KeyEvent.KEY_PRESSED) {
			return;
		}
		if (isEnabled()) {
			if (ke.getKeyCode() == KeyEvent.VK_SPACE) {
				int selIdx = getSelectedIndex();
				if (selIdx == 0 && isSelected(0)) {
					setSelected(true, 1);
				}
				if (selIdx == 1 && !isSelected(1)) {
					setSelected(false, 0);
				}
			}
		}
	}
}
