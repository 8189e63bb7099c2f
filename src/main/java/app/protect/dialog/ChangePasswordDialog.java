/*
 * Modal dialog that asks for a new password twice and hands it to the owner only when both entries
 * are equal. The constructor lays out the two password rows and the OK and Cancel buttons, then
 * shows the dialog. actionPerformed reacts only to OK: on a mismatch it warns and keeps the dialog
 * open; on a match it calls owner.setPassword and closes.
 */
package app.protect.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.system.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.ITEM_SPACING;
import static app.ui.CommonMetrics.LABEL_GAP;
import static app.ui.CommonMetrics.TAB_GAP;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;
import static ui.layout.DialogWidths.MAX_WORD;

public class ChangePasswordDialog extends EDialog implements ActionListener {
	private ELabel newLabel;
	private ELabel confirmLabel;
	private EPassword newPasswordField;
	private EPassword confirmPasswordField;
	/**
	 * Static, so it is shared by every instance; init takes the previous value and returns the one
	 * kept for the next dialog.
	 */
	private static int dialogId;
	private PageMetrics owner;

	public ChangePasswordDialog(PageMetrics owner) {
		super(owner, true);
		this.owner = owner;
		this.setTitle("更改区域密码");
		this.initComponents();
		this.show();
	}

	private void initComponents() {
		this.newLabel = new ELabel("新密码(N):", 'N');
		this.newPasswordField = new EPassword(MAX_WORD);
		// Each field accepts at most 255 characters.
		this.newPasswordField.setLimit(255);
		this.setDefaultFocus(this.newPasswordField);
		this.newPasswordField.added(this.panel, 0, 0, this.newLabel, -1, this);
		int y = LABEL_GAP + ITEM_SPACING;
		this.confirmLabel = new ELabel("确认新密码(C):", 'C');
		this.confirmPasswordField = new EPassword(MAX_WORD);
		this.confirmPasswordField.setLimit(255);
		this.confirmPasswordField.added(this.panel, 0, y, this.confirmLabel, -1, this);
		// Doubles the row offset and adds a tab gap: with a row offset of 30 and TAB_GAP of 10, y
		// becomes 30 + 30 + 10 = 70.
		y += y + TAB_GAP;
		// Right-aligns the pair of buttons inside MAX_WORD by subtracting two button widths and
		// one border gap.
		int x = MAX_WORD - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER;
		this.ok = new EButton("确定", this.panel, x, y, this);
		this.ok.addActionListener(this);
		x = x + TOOLBAR_BUTTON_SIZE + THIN_BORDER;
		this.cancel = new EButton("取消", this.panel, x, y, this);
		y = y + ICON_SIZE_SMALL;
		dialogId = this.init(dialogId, MAX_WORD, y);
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == this.ok) {
			String password = new String(this.newPasswordField.getPassword());
			String confirmation = new String(this.confirmPasswordField.getPassword());
			// On a mismatch the confirm field gets focus with its text selected, so typing
			// replaces the second entry.
			if (!password.equals(confirmation)) {
				MessageBox.show("w10158");
				this.confirmPasswordField.grabFocus();
				this.confirmPasswordField.selectAll();
			} else {
				this.owner.setPassword(password, true);
				this.close();
			}
		}

	}

	@Override
	protected void extraAction() {
		// Drops the label and field references; owner and the buttons are left as they are.
		this.newLabel = null;
		this.newPasswordField = null;
		this.confirmLabel = null;
		this.confirmPasswordField = null;
	}
}
