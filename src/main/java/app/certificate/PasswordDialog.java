/*
 * Asks for a password in a modal dialog that is laid out and shown from inside its constructor.
 * The caller therefore reads isOK and getPassword only after the user closes it. OK stays disabled
 * while the field is empty. extraAction detaches the listeners when the dialog closes.
 */
package app.certificate;

import app.core.model.control.Configurable;
import app.editor.toolbar.ValidationEvent;
import app.ui.CommonMetrics;
import app.ui.layout.DialogSizes;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// 密码输入对话框
class PasswordDialog extends EDialog implements ActionListener, Configurable {

	private static final long serialVersionUID = 1L;

	final CertSelectDialog owner;

	private EPassword passwordField;

	private ELabel label;

	private String title;

	private String message;

	private char mnemonic;

	private int textWidth;

	private int initValue;

	private String password;

	private boolean confirmed;

	private int dialogHeight;

	public PasswordDialog(CertSelectDialog owner, Dialog frame, boolean modal, String dailogTitle, String title, String message,
			char mnemonic) {
		super(frame, modal);
		this.owner = owner;
		setTitle(dailogTitle);
		this.title = title;
		this.message = message;
		this.mnemonic = mnemonic;

		EFontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);

		// 提示文字所需的行数
		textWidth = (fm.stringWidth(message) + DialogSizes.CONTENT_WIDTH - UIConstants.DPIAdjust(20)) / DialogSizes.CONTENT_WIDTH;

		dialogHeight = CommonMetrics.ITEM_SPACING * (textWidth + 1) + CommonMetrics.CELL_SPACING + CommonMetrics.ICON_SIZE_SMALL
				+ CommonMetrics.LINE_OFFSET + CommonMetrics.TAB_GAP + UIConstants.DPIAdjust(50);

		// buildLayout reads dialogHeight and textWidth, so both must be computed first.
		buildLayout();

		ok = new EButton("确定", this.panel, DialogSizes.DIALOG_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);
		ok.setEnabled(false);
		cancel = new EButton("取消", this.panel, DialogSizes.DIALOG_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE, ok.getY(), this);

		initValue = init(initValue, DialogSizes.DIALOG_WIDTH, dialogHeight);
		ok.addActionListener(this);
		cancel.addActionListener(this);

		show();
	}

	private void buildLayout() {
		passwordField = new EPassword(DialogSizes.CONTENT_WIDTH);
		// Input is capped at 16 characters.
		passwordField.setLimit(16);
		label = new ELabel(title, mnemonic);
		passwordField.added(this.panel, 0, 0, label, -1, this);
		passwordField.grabFocus();
		passwordField.addValidationListener(this);
		// Half the space left between the field and the buttons, after the message lines, so the
		// message sits centred in that gap.
		int ww = (dialogHeight - CommonMetrics.ICON_SIZE_SMALL - passwordField.getY() - passwordField.getHeight() - textWidth * CommonMetrics.ITEM_SPACING) / 2;
		int yy = ww + passwordField.getY() + passwordField.getHeight();

		ETextArea ta = new ETextArea(message, panel, 0, yy, DialogSizes.CONTENT_WIDTH, textWidth * CommonMetrics.ITEM_SPACING);
		EBeanUtilities.added(ta, panel, 0, yy, DialogSizes.CONTENT_WIDTH, textWidth * CommonMetrics.ITEM_SPACING);
	}

	public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();
		if (obj == ok) {
			password = new String(passwordField.getPassword());
			// isOK reports this flag; Cancel clears both the password and the flag.
			confirmed = true;
			close();
		} else if (obj == cancel) {
			password = null;
			confirmed = false;
		}
	}

	public void onPasswordChanged(ValidationEvent e) {
		String password = new String(passwordField.getPassword());

		if (password.length() > 0) {
			ok.setEnabled(true);
		} else {
			ok.setEnabled(false);
		}
	}

	public String getPassword() {
		return (password);
	}

	@Override
	protected void extraAction() {
		ok.removeActionListener(this);
		cancel.removeActionListener(this);
		// Detaches every listener added in the constructor and buildLayout.
		passwordField.removeValidationListener(this);
		passwordField = null;

	}

	@Override
	public boolean isOK() {
		return confirmed;
	}

}
