/*
 * Modal password prompt opened from DocumentControlDialog's verify button. On OK the entered text
 * is checked by the protection manager against the current document part. A wrong password shows a
 * message and keeps the prompt open; a correct one closes it and passes the password to the
 * parent's applyPassword, which unlocks the parent's controls.
 */
package app.security.dialog;

import emo.doors.DocumentPart;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext;

import app.layout.codes.FieldSizes;

import app.ui.CommonMetrics;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 密码验证对话框。
 */
public class PasswordVerifyDialog
		extends EDialog
		implements ActionListener {

	/** 当前对话框的父对话框（文档的安全控制对话框） */
	private DocumentControlDialog parentDialog;

	/** 当前对话框上输入密码的文本框 */
	private EPassword passwordField;

	/** 程序的运行环境 */
	private AppContext context;

	/** 对话框初始化时保存的状态 */
	private int savedState = 0;

	/**
	 * 使用父对话框来初始化密码验证对话框。
	 *
	 * @param parent 密码验证对话框的父对话框
	 */
	public PasswordVerifyDialog(EDialog parent, AppContext context) {
		super(parent, true);

		// The owner must be a DocumentControlDialog; any other EDialog makes this cast throw
		// ClassCastException.
		this.parentDialog = (DocumentControlDialog)parent;
		this.context = context;

		setTitle("权限验证");

		// 初始化面板
		initUi();
	}

	/**
	 * 初始化当前对话框。
	 */
	private void initUi() {
		panel.setOpaque(false); // 设置背景透明

		// 确定对话框的大小
		int labelWidth =
				CommonMetrics.LINE_OFFSET + EBeanUtilities.getTextWidth("密码(P):", UIConstants.FONT, Font.PLAIN, 32);

		// Width is a border on each side, the label column and the field.
		int dialogWidth = CommonMetrics.THIN_BORDER * 2 + labelWidth + FieldSizes.FIELD_WIDTH;
		int dialogHeight = 0;

		passwordField = new EPassword(FieldSizes.FIELD_WIDTH);
		passwordField.setLimit(16);

		ok = new EButton("确定");
		cancel = new EButton("取消");

		setButton(ok, cancel);

		int left = CommonMetrics.THIN_BORDER;
		dialogHeight += CommonMetrics.THIN_BORDER;

		// 放置密码输入框
		passwordField.added(panel, left, dialogHeight, new ELabel("密码(P):", 'P'), labelWidth, this);

		dialogHeight += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER;

		// Cancel is flush against the right border and OK sits one button width plus a gap to its
		// left, so OK must be added after cancel.
		cancel.added(panel, dialogWidth - left - CommonMetrics.TOOLBAR_BUTTON_SIZE, dialogHeight, this);
		ok.added(
				panel,
				cancel.getX() - CommonMetrics.LINE_OFFSET - CommonMetrics.TOOLBAR_BUTTON_SIZE,
				dialogHeight,
				this);

		dialogHeight += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER;

		ok.addActionListener(this);
		passwordField.requestFocus();

		savedState = init(savedState, dialogWidth, dialogHeight);
	}

	/**
	 * 处理密码验证对话框上的事件，主要是验证输入的密码。
	 */
	public void actionPerformed(ActionEvent e) {
		if (ok == e.getSource()) {
			DocumentPart doc = (DocumentPart)context.getObject(15, null);
			// Id 0 is used when the context has no document part.
			int docId = doc != null ? doc.getId() : 0;
			if (!context.getProtectionManager().checkSecurityPassword(context.getActiveView().model, docId, passwordField.getText())) {
				// 密码错误
				MessageBox.showMessage("e10053");
				passwordField.requestFocus();
				return;
			}

			// The prompt closes before the parent is unlocked.
			close();

			parentDialog.applyPassword(passwordField.getText());
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see emo.ebeans.EDialog#extraAction()
	 */
	@Override
	protected void extraAction() {
		ok.removeActionListener(this);
		passwordField = null;
		context = null;
		parentDialog = null;
		super.extraAction();
	}

}
