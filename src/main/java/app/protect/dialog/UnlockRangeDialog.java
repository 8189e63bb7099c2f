/*
 * Modal dialog that asks for the password guarding protected cell ranges and unlocks the first
 * range it opens. The ranges vector is shared with the caller: elements from index 1 on are the
 * candidate CellRange objects, and on success slot 0 is overwritten with the index of the unlocked
 * range. When no range matches, or there are none, the dialog closes and shows a warning.
 */
package app.protect.dialog;

import app.core.model.AuthorInfo;
import emo.doors.CellRange;
import app.core.model.Workbook2;
import app.sheet.security.SheetProtection;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.system.MessageBox;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import static app.ui.CommonMetrics.HALF_BORDER;
import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.ITEM_SPACING;
import static app.ui.CommonMetrics.LABEL_GAP;
import static app.ui.CommonMetrics.TAB_GAP;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;
import static ui.layout.DialogWidths.WIDE_WORD;
import static ui.layout.DialogWidths.WORD;

public class UnlockRangeDialog extends EDialog implements ActionListener {

	private ELabel hintLabel;
	private ELabel passwordLabel;
	private EPassword passwordField;
	private Workbook2 workbook;
	/**
	 * Caller-owned vector; slot 0 is output, slots 1 and up are CellRange candidates.
	 */
	private Vector ranges;
	private static int dialogId;

	public UnlockRangeDialog(Frame frame, Workbook2 workbook, Vector ranges) {
		super(frame, true);
		this.setTitle("取消锁定区域");
		this.workbook = workbook;
		this.ranges = ranges;
		this.initComponents();
		this.show();
	}

	private void initComponents() {
		this.hintLabel = new ELabel("您正在试图更改的单元格受密码保护。");
		this.hintLabel.added(this.panel, 0, 0);
		int y = ITEM_SPACING + HALF_BORDER;
		this.passwordLabel = new ELabel("请输入密码以更改此单元格(E):", 'E');
		this.passwordField = new EPassword(WORD);
		this.passwordField.setLimit(255);
		this.setDefaultFocus(this.passwordField);
		this.passwordField.added(this.panel, 0, y, this.passwordLabel, -1, this);
		y = y + ITEM_SPACING + LABEL_GAP + TAB_GAP;
		int x = WORD - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER;
		this.ok = new EButton("确定", this.panel, x, y, this);
		this.ok.addActionListener(this);
		x = x + TOOLBAR_BUTTON_SIZE + THIN_BORDER;
		this.cancel = new EButton("取消", this.panel, x, y, this);
		y = y + ICON_SIZE_SMALL;
		dialogId = this.init(dialogId, WIDE_WORD, y);
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == this.ok) {
			// Reads the field through getText rather than getPassword.
			String password = new String(this.passwordField.getText());
			int size;
			// A null vector or one without elements goes straight to the failure path; a vector of
			// size 1 has no candidates, so it fails too.
			if (this.ranges != null && (size = this.ranges.size()) > 0) {
				AuthorInfo authorInfo = this.workbook.getAuthorInfo();
				SheetProtection protection = (SheetProtection) authorInfo.getProtection(0);
				if (protection == null) {
					protection = new SheetProtection(authorInfo);
				}

				// slot 0 of the vector receives the index of the unlocked range
				for (int index = 1; index < size; index++) {
					// First match wins: for a vector [x, A, B] where the password fits only B, A
					// fails, B is unlocked and slot 0 becomes 2.
					if (protection.checkRangePassword((CellRange) this.ranges.get(index), password)) {
						protection.unlockRange((CellRange) this.ranges.get(index));
						this.ranges.set(0, index);
						this.close();
						return;
					}
				}
			}

			// Reached when nothing matched; the dialog closes before the warning is shown.
			this.close();
			MessageBox.show("w11398");
		}

	}

	@Override
	protected void extraAction() {
		// Drops the label and field references.
		this.hintLabel = null;
		this.passwordLabel = null;
		this.passwordField = null;
	}
}
