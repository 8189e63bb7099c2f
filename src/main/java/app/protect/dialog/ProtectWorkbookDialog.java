/*
 * Modal dialog that protects a workbook's structure, its windows, or both, with an optional
 * password. The two check boxes keep OK enabled only while at least one is checked. On OK the
 * choices are packed into bit flags; a non-empty password must be confirmed and is stored through
 * setProtection, while an empty one stores the flags through setAttribute and refreshes. Both
 * paths set the window manager's lock from the window check box before closing.
 */
package app.protect.dialog;

import app.common.ConfirmPasswordDialog;
import app.core.model.Workbook2;

import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETitle;
import emo.system.MessageBox;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.ITEM_SPACING;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;
import static ui.layout.DialogWidths.PASSWORD_WIDTH;
import static ui.layout.DialogWidths.TITLE_WIDTH;

public class ProtectWorkbookDialog extends EDialog implements ActionListener {

	/**
	 * Bit values combined into flags[0]: 1 for structure, 2 for windows.
	 */
	public static int structureFlag = 1;
	public static int windowFlag = 2;
	private static int dialogId;
	private ECheckBox structureBox;
	private ECheckBox windowBox;
	private EPassword passwordField;
	private Workbook2 workbook;

	public ProtectWorkbookDialog(Frame frame, Workbook2 workbook) {
		super(frame, true);
		this.setTitle("保护工作簿");
		this.workbook = workbook;
		this.initComponents();
		this.show();
	}

	private void initComponents() {
		new ETitle("保护工作簿", TITLE_WIDTH).added(this.panel, 0, 0);
		int y = ITEM_SPACING;
		// Structure starts checked and windows unchecked, so OK begins enabled.
		this.structureBox = new ECheckBox("结构(S)", true, 'S', this, this);
		this.structureBox.added(this.panel, 0, y);
		y += ITEM_SPACING;
		this.windowBox = new ECheckBox("窗口(W)", false, 'W', this, this);
		this.windowBox.added(this.panel, 0, y);
		y += ITEM_SPACING;
		new ETitle("", TITLE_WIDTH).added(this.panel, 0, y);
		y += ITEM_SPACING;
		ELabel label = new ELabel("密码(可选)(P):", 'P');
		this.passwordField = new EPassword(PASSWORD_WIDTH);
		this.passwordField.setLimit(255);
		this.setDefaultFocus(this.passwordField);
		this.passwordField.added(this.panel, 0, y, label, -1, this);
		y = y + ITEM_SPACING + ITEM_SPACING + ITEM_SPACING;
		int x = PASSWORD_WIDTH - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER;
		this.ok = new EButton("确定", this.panel, x, y, this);
		this.ok.addActionListener(this);
		x = x + TOOLBAR_BUTTON_SIZE + THIN_BORDER;
		this.cancel = new EButton("取消", this.panel, x, y, this);
		y = y + ICON_SIZE_SMALL;
		// Sized to TITLE_WIDTH, with 3 extra pixels of height below the buttons.
		dialogId = this.init(dialogId, TITLE_WIDTH, y + 3);
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source != this.structureBox && source != this.windowBox) {
			if (source == this.ok) {
				// Only flags[0] is written; flags[1] stays 0.
				int[] flags = new int[2];
				if (this.structureBox.isSelected()) {
					// With both boxes checked flags[0] is 1 | 2 = 3; with only windows it is 2.
					// The clearing branches leave a fresh zero array unchanged.
					flags[0] |= structureFlag;
				} else {
					flags[0] &= ~structureFlag;
				}

				if (this.windowBox.isSelected()) {
					flags[0] |= windowFlag;
				} else {
					flags[0] &= ~windowFlag;
				}

				String password = new String(this.passwordField.getPassword());
				boolean matches;
				// A non-empty password must be typed twice before anything is stored.
				if (!password.equals("")) {
					ConfirmPasswordDialog confirmDialog = new ConfirmPasswordDialog(this, "请再次输入密码(R):");
					confirmDialog.setLimit(255);
					confirmDialog.show();
					// Cancelling the confirmation keeps this dialog open with the password
					// selected.
					if (!confirmDialog.confirmed) {
						this.passwordField.grabFocus();
						this.passwordField.selectAll();
						return;
					}

					matches = password.equals(confirmDialog.password);
					if (matches) {
						this.workbook.setProtection(flags, password);
						this.workbook.getApp().getContext().getWindowManager().setWindowsLocked(this.windowBox.isSelected());
						this.close();
					} else {
						this.passwordField.grabFocus();
						this.passwordField.selectAll();
						MessageBox.show("w10158");
					}
				} else {
					// Same attribute that UnprotectDialog in workbook mode clears by writing null.
					this.workbook.setAttribute(0, 1, 11, flags);
					this.workbook.getApp().getContext().getWindowManager().setWindowsLocked(this.windowBox.isSelected());
					this.workbook.refresh();
					this.close();
				}
			}
		} else if (!this.structureBox.isSelected() && !this.windowBox.isSelected()) {
			this.ok.setEnabled(false);
		} else {
			this.ok.setEnabled(true);
		}

	}
}
