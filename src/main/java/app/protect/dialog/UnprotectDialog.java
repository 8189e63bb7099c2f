/*
 * Modal password dialog serving four jobs chosen by its constructor: removing sheet protection,
 * removing workbook protection, only checking the workbook password, or removing share protection.
 * Each constructor sets the mode and title, then initComponents builds and shows the dialog. On OK
 * the password is validated for the mode; on success the mode's effect is applied, which in
 * check-only mode just sets confirmed for the caller to read through getConfirmed. A wrong
 * password closes the dialog and shows a warning.
 */
package app.protect.dialog;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.edit.ReviewController;
import app.sheet.security.SheetProtection;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.LABEL_GAP;
import static app.ui.CommonMetrics.LINE_OFFSET;
import static app.ui.CommonMetrics.TAB_GAP;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;
import static ui.layout.DialogWidths.MIN_WORD;

public class UnprotectDialog extends EDialog implements ActionListener {

	private ELabel label;
	private EPassword passwordField;
	private static int dialogId;
	// 0: sheet, 1: workbook, 2: password check only, 3: share protection
	private int mode;
	private Workbook2 workbook;
	private boolean confirmed;

	public UnprotectDialog(Frame frame, Workbook2 workbook, boolean sheet) {
		super(frame, true);
		this.workbook = workbook;
		// true selects sheet mode 0, false workbook mode 1.
		this.mode = sheet ? 0 : 1;
		this.confirmed = false;
		this.setTitle(sheet ? "撤销工作表保护" : "撤销工作簿保护");
		this.initComponents();
	}

	public UnprotectDialog(Frame frame, Workbook2 workbook, String title) {
		super(frame, true);
		this.workbook = workbook;
		// The mode is chosen by exact title text: only that share title gives mode 3, any other
		// gives check-only mode 2.
		this.mode = title.equals("取消共享保护") ? 3 : 2;
		this.confirmed = false;
		this.setTitle(title);
		this.initComponents();
	}

	private void initComponents() {
		this.label = new ELabel("密码(P):", 'P');
		// Measures the label so the field starts right after it; the dialog width is that text
		// width plus LINE_OFFSET plus MIN_WORD.
		FontMetrics metrics = this.getFontMetrics(UIConstants.FONT);
		int textWidth = metrics.stringWidth("密码(P):");
		this.passwordField = new EPassword(MIN_WORD);
		// This field accepts at most 250 characters.
		this.passwordField.setLimit(250);
		this.setDefaultFocus(this.passwordField);
		this.passwordField.added(this.panel, 0, 0, this.label,
				textWidth + LINE_OFFSET, this);
		int y = LABEL_GAP + TAB_GAP;
		int width = textWidth + LINE_OFFSET + MIN_WORD;
		int x = width - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER;
		this.ok = new EButton("确定", this.panel, x, y, this);
		this.ok.addActionListener(this);
		x = x + TOOLBAR_BUTTON_SIZE + THIN_BORDER;
		this.cancel = new EButton("取消", this.panel, x, y, this);
		y = y + ICON_SIZE_SMALL;
		dialogId = this.init(dialogId, width, y);
		// Shown here, so both constructors display the dialog.
		this.show();
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Reset on every action, so only a valid password in mode 2 leaves it true.
		this.confirmed = false;

		if (source == this.ok) {
			String password = new String(this.passwordField.getPassword());
			AuthorInfo authorInfo = null;
			boolean valid = false;
			switch (this.mode) {
				case 0:
					authorInfo = this.workbook.getAuthorInfo();
					SheetProtection protection = (SheetProtection) authorInfo.getProtection(0);
					if (protection == null) {
						protection = new SheetProtection(authorInfo);
					}

					// unprotect both checks the password and returns the result; committing waits
					// for the second switch.
					valid = protection.unprotect(password);
					break;
				case 1:
					// Modes 1 and 2 check the same workbook password and differ only in what
					// follows on success.
					valid = this.workbook.checkPassword(password);
					break;
				case 2:
					valid = this.workbook.checkPassword(password);
					break;
				case 3:
					// Element 1 of this attribute array is passed to the share password check, so
					// the array needs at least two elements.
					int[] attributes = (int[]) this.workbook.getAttribute(0, 1, 15);
					valid = this.workbook.getSharing().checkSharePassword(password, attributes[1]);
			}

			if (valid) {
				switch (this.mode) {
					case 0:
						SheetProtection protection = (SheetProtection) this.workbook.getAuthorInfo().getProtection(0);
						// Fetched again from the author info; if nothing is stored in slot 0,
						// nothing is committed.
						if (protection != null) {
							protection.commit();
						}
						break;
					case 1:
						// Clears the protection attribute, unlocks windows and refreshes the
						// workbook.
						this.workbook.setAttribute(0, 1, 11, null);
						this.workbook.getApp().getContext().getWindowManager().setWindowsLocked(false);
						this.workbook.refresh();
						break;
					case 2:
						this.confirmed = true;
						break;
					case 3:
						ReviewController.removeShareProtection(this.workbook);
				}

				this.close();
			} else {
				// Closes before the warning, so a retry means opening the dialog again.
				this.close();
				MessageBox.show("w11398");
			}
		}

	}

	@Override
	protected void extraAction() {
		this.label = null;
		this.passwordField = null;
	}

	/**
	 * False until OK with a valid password in mode 2.
	 */
	public boolean getConfirmed() {
		return this.confirmed;
	}
}
