/*
 * Modal dialog that protects the workbook's current sheet, the protection held in slot 0 of its
 * author info, with an optional password. An empty password protects at once, notifies the
 * application context and commits. A non-empty password may first offer security setup, then asks
 * for it again in a confirmation dialog and protects only if both entries match. A cancelled
 * confirmation or a mismatch leaves this dialog open with the password selected for retyping.
 */
package app.protect.dialog;

import app.common.ConfirmPasswordDialog;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.security.SheetProtection;

import emo.commonkit.ContextLookup;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.system.AppContext2;
import emo.system.MessageBox;
import app.security.dialog.SecurityDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.ITEM_SPACING;
import static app.ui.CommonMetrics.LABEL_GAP;
import static app.ui.CommonMetrics.TAB_GAP;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;
import static ui.layout.DialogWidths.PASSWORD_WIDTH;

public class ProtectSheetDialog extends EDialog implements ActionListener {

	/**
	 * Taken from the workbook's application context; it is set only when a workbook is given.
	 */
	private AppContext2 protectionManager;
	private ELabel label;
	private EPassword passwordField;
	private static int dialogId;
	private Workbook2 workbook;

	public ProtectSheetDialog(Frame frame, Workbook2 workbook) {
		super(frame, true);
		this.workbook = workbook;
		if (workbook != null) {
			this.protectionManager = workbook.getApp().getContext();
		}

		this.setTitle("保护工作表");
		this.initComponents();
		this.show();
	}

	private void initComponents() {
		this.label = new ELabel("密码(可选)(P):", 'P');
		this.passwordField = new EPassword(PASSWORD_WIDTH);
		this.passwordField.setLimit(255);
		this.setDefaultFocus(this.passwordField);
		this.passwordField.added(this.panel, 0, 0, this.label, -1, this);
		// Vertical offset of the button row below the password field.
		int y = ITEM_SPACING + LABEL_GAP + TAB_GAP;
		// Right-aligns OK and Cancel within PASSWORD_WIDTH.
		int x = PASSWORD_WIDTH - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER;
		this.ok = new EButton("确定", this.panel, x, y, this);
		this.ok.addActionListener(this);
		x = x + TOOLBAR_BUTTON_SIZE + THIN_BORDER;
		this.cancel = new EButton("取消", this.panel, x, y, this);
		y = y + ICON_SIZE_SMALL;
		dialogId = this.init(dialogId, PASSWORD_WIDTH, y);
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == this.ok) {
			String password = new String(this.passwordField.getPassword());
			// An empty password needs no confirmation, so this branch protects immediately.
			if (password.equals("")) {
				AuthorInfo authorInfo = this.workbook.getAuthorInfo();
				// Slot 0 holds the sheet protection; a fresh SheetProtection is built when none is
				// stored yet.
				SheetProtection protection = (SheetProtection) authorInfo.getProtection(0);
				if (protection == null) {
					protection = new SheetProtection(authorInfo);
				}

				// protect reports success; only then are listeners notified and the change
				// committed, in that order.
				if (protection.protect(password, 0)) {
					ContextLookup.forContext(this.workbook.getApp().getContext())
							.notifyProtected(this.workbook.getDocument(), authorInfo.getIndex());
					protection.commit();
				}

				this.close();
			} else {
				// The security prompt appears only when the security manager has neither a found
				// entry nor any entry, and the user answers the message box with its first button
				// (0).
				if (this.protectionManager.getSecurityManager().findEntry(this.protectionManager, null) == null
						&& !this.protectionManager.getSecurityManager().hasEntry(this.protectionManager, null)
						&& MessageBox.show("w51047") == 0) {
					new SecurityDialog(this.workbook.getApp().getContext(), this);
				}

				// The confirmation is a second dialog; its confirmed flag and password are read
				// once show returns.
				ConfirmPasswordDialog confirmDialog = new ConfirmPasswordDialog(this, "请再次输入工作表保护密码(R):");
				confirmDialog.setLimit(255);
				confirmDialog.show();
				// A cancelled confirmation returns without protecting, leaving this dialog open.
				if (!confirmDialog.confirmed) {
					this.passwordField.grabFocus();
					this.passwordField.selectAll();
					return;
				}

				boolean matches = password.equals(confirmDialog.password);
				if (matches) {
					AuthorInfo authorInfo = this.workbook.getAuthorInfo();
					SheetProtection protection = (SheetProtection) authorInfo.getProtection(0);
					if (protection == null) {
						protection = new SheetProtection(authorInfo);
					}

					// This branch commits without the notifyProtected call made for an empty
					// password.
					if (protection.protect(password, 0)) {
						protection.commit();
					}

					this.close();
				} else {
					// Mismatch: refocus and select the first entry, then warn, and keep the dialog
					// open.
					this.passwordField.grabFocus();
					this.passwordField.selectAll();
					MessageBox.show("w10158");
				}
			}
		}

	}

	@Override
	protected void extraAction() {
		this.label = null;
		this.passwordField = null;
	}
}
