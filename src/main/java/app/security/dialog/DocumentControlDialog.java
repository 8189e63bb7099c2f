/*
 * Modal dialog that shows a document's seven security restriction bits as check boxes, together
 * with a password and confirmation pair, and writes changes back through the protection manager.
 * The constructors run loadFlags, which splits the stored mask into the denied booleans, then
 * buildControls, which creates the check boxes from those booleans, then updateEnabledState, which
 * locks the controls when access is not verified. When a password locks the dialog, the verify
 * button opens PasswordVerifyDialog, and a correct password there calls applyPassword to unlock
 * the controls. On OK both password fields must match; saveFlags then rebuilds the mask from the
 * check boxes and stores the mask and the password only where they differ from the loaded values.
 */
package app.security.dialog;

import emo.commonkit.DocumentUtil;
import emo.doors.DocumentPart;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext;

import app.layout.codes.FieldSizes;
import app.command.save.SaveStateUpdater;

import app.ui.CommonMetrics;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * 文档的安全控制对话框。
 */
public class DocumentControlDialog
		extends EDialog
		implements ActionListener, ItemListener {

	/** 程序的运行环境 */
	private AppContext context;

	/** 对话框初始化时保存的状态 */
	private int savedState = 0;
	/** 对话框的宽度 */
	private int dialogWidth;
	/** 对话框的高度 */
	private int dialogHeight;

	/** 复制 checkBox */
	private ECheckBox copyCheck;
	/** 复制是否禁止 */
	private boolean copyDenied;
	/** 打印 checkBox */
	private ECheckBox printCheck;
	/** 打印是否禁止 */
	private boolean printDenied;
	/** 屏幕截图 checkBox */
	private ECheckBox screenCaptureCheck;
	/** 屏幕截图是否禁止 */
	private boolean screenCaptureDenied;

	/** 保存 checkBox */
	private ECheckBox saveCheck;
	/** 保存是否禁止 */
	private boolean saveDenied;
	/** 插入条码 checkBox */
	private ECheckBox insertBarcodeCheck;
	/** 插入条码是否禁止 */
	private boolean insertBarcodeDenied;

	/** 另存为 checkBox */
	private ECheckBox saveAsCheck;
	/** 另存为是否禁止 */
	private boolean saveAsDenied;
	/** 添加水印 checkBox */
	private ECheckBox watermarkCheck;
	/** 水印是否禁止 */
	private boolean watermarkDenied;

	/** 所有的标志值 */
	private int flags;
	/** 原来的所有的标志值 */
	private int originalFlags;

	/** 输入密码 */
	private EPassword passwordField;
	/** 确认密码 */
	private EPassword confirmField;

	/** 验证按钮 */
	private EButton verifyButton;

	/** 复制份数输入框 */
	private ETextField copyLimitField;
	/** 打印份数输入框 */
	private ETextField printLimitField;

	/** 允许复制的最大份数 */
	private int copyLimit = -1;

	/**
	 * Print limit parsed from printLimitField by validateInputs, which accepts 1 to 10000 and sets
	 * it back to -1 when the number is out of range.
	 */
	private int printLimit = -1;

	/** 表示当前密码是否可以修改 */
	private boolean editable;

	/** 原先的密码 */
	private String originalPassword;

	private int extraSpace;
	private int spacing;

	/** 校验通过的编号输入内容 */
	private String ids1;
	/**
	 * Validated text of idField2, or empty when that field is blank.
	 */
	private String ids2;
	/** 校验通过的页码输入内容 */
	private String pages1;
	/**
	 * Validated text of pageField2, or empty when that field is blank.
	 */
	private String pages2;

	/** 编号输入框 */
	private ETextField idField1;
	/**
	 * Second ID input, checked by validateInputs with the same 12-character rule as idField1.
	 */
	private ETextField idField2;
	/** 页码输入框 */
	private ETextField pageField1;
	/**
	 * Second page input, checked with the same at-most-7-character rule as pageField1.
	 */
	private ETextField pageField2;

	/**
	 * 使用指定的 Frame 做父窗口创建对话框。
	 * @param parent 当前对话框的父窗口
	 * @param context 程序的运行环境
	 */
	public DocumentControlDialog(Frame parent, AppContext context) {
		// Modal dialog owned by a frame.
		super(parent, true);
		this.context = context;
		// 初始化面板
		initUi();
	}

	/**
	 * Same setup as the frame constructor, but the owner is another dialog.
	 */
	public DocumentControlDialog(EDialog parent, AppContext context) {
		super(parent, true);
		this.context = context;
		// 初始化面板
		initUi();
	}

	/**
	 * 初始化对话框。
	 */
	private void initUi() {
		// Starts unlocked; updateEnabledState may clear this, and applyPassword sets it again.
		editable = true;
		// An empty original password means saveFlags writes a password only when the user types
		// one.
		originalPassword = "";
		setTitle("安全控制");
		// Order matters: the check boxes are built from the denied booleans set here, and
		// updateEnabledState needs the controls that buildControls creates.
		loadFlags();
		buildControls();
		updateEnabledState();
	}

	/**
	 * 根据当前安全控制标志位信息生成相应的组建。
	 */
	private void buildControls() {
		panel.setOpaque(false); // 设置背景透明

		// Widest label of the left column, measured with the dialog font, so both columns get
		// equal room.
		int maxLength1 = EBeanUtilities.getTextWidth("禁止复制(C)", UIConstants.FONT, Font.PLAIN, 32);
		maxLength1 = Math.max(maxLength1, EBeanUtilities.getTextWidth("禁止拷屏(R)", UIConstants.FONT, Font.PLAIN, 32));
		maxLength1 = Math.max(maxLength1, EBeanUtilities.getTextWidth("禁止添加条码(B)", UIConstants.FONT, Font.PLAIN, 32));
		maxLength1 = Math.max(maxLength1, EBeanUtilities.getTextWidth("禁止添加水印(W)", UIConstants.FONT, Font.PLAIN, 32));

		int maxLength2 = EBeanUtilities.getTextWidth("禁止打印(P)", UIConstants.FONT, Font.PLAIN, 32);
		maxLength2 = Math.max(maxLength2, EBeanUtilities.getTextWidth("禁止保存(S)", UIConstants.FONT, Font.PLAIN, 32));
		maxLength2 = Math.max(maxLength2, EBeanUtilities.getTextWidth("禁止另存(A)", UIConstants.FONT, Font.PLAIN, 32));

		int rightMargin = 0;

		// Label column width for the password rows: the wider of the two labels plus the row
		// offset. It is also used to place the verify button.
		int maxLength3 = CommonMetrics.LINE_OFFSET
								 + Math.max(EBeanUtilities.getTextWidth("密码(D):", UIConstants.FONT, Font.PLAIN, 32),
												  EBeanUtilities.getTextWidth("确认密码(F):", UIConstants.FONT, Font.PLAIN, 32));

		// The dialog width is the larger of two needs: two check box columns side by side (twice
		// the widest label plus spacing and borders), or the password row (border, label column,
		// field, gap, verify button, border).
		int w = Math.max(CommonMetrics.ROW_SPACING_B * 2 + Math.max(maxLength1, maxLength2) * 2 + CommonMetrics.THIN_BORDER * 3,
										CommonMetrics.THIN_BORDER + maxLength3 + FieldSizes.FIELD_WIDTH
														+ CommonMetrics.LINE_OFFSET + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER);

		// 设置对话框的大小
		dialogWidth = w;

		ETitle title = new ETitle("文档控制", dialogWidth);

		// 构建复制 checkbox
		copyCheck = new ECheckBox("禁止复制(C)", copyDenied, 'C', this);

		// 构建打印 checkbox
		printCheck = new ECheckBox("禁止打印(P)", printDenied, 'P', this);
		// Only the print box sends item events, and itemStateChanged checks that the event item is
		// this box.
		printCheck.addItemListener(this);

		// 构建拷屏 checkbox
		screenCaptureCheck = new ECheckBox("禁止拷屏(R)", screenCaptureDenied, 'R', this);

		// 构建保存 checkbox
		saveCheck = new ECheckBox("禁止保存(S)", saveDenied, 'S', this);

		// 构建插入条码 checkbox
		insertBarcodeCheck = new ECheckBox("禁止添加条码(B)", insertBarcodeDenied, 'B', this);

		// 构建另存为 checkbox
		saveAsCheck = new ECheckBox("禁止另存(A)", saveAsDenied, 'A', this);

		// 构建添加水印 checkbox
		watermarkCheck = new ECheckBox("禁止添加水印(W)", watermarkDenied, 'W', this);

		// Applies the application-type rule to the watermark box before it is placed.
		updateWatermarkCheck(true);

		ETitle passwordTitle = new ETitle("安全控制密码", dialogWidth);

		passwordField = new EPassword(FieldSizes.FIELD_WIDTH);
		// Both fields accept 16 characters, so any accepted password can be typed into the
		// confirmation field as well.
		passwordField.setLimit(16);

		confirmField = new EPassword(FieldSizes.FIELD_WIDTH);
		confirmField.setLimit(16);

		verifyButton = new EButton("验证(V)...", 'V');

		int buttonX = CommonMetrics.THIN_BORDER + 10;

		// ok and cancel are inherited from EDialog and assigned here.
		ok = new EButton("确定");
		cancel = new EButton("取消");

		// 放置文档控制区域
		int left = CommonMetrics.THIN_BORDER;
		// top is the running y coordinate. Each row adds its height plus THIN_BORDER.
		int top = 0;

		title.added(panel, left, top);
		top += CommonMetrics.ITEM_SPACING + CommonMetrics.THIN_BORDER;

		// The right column starts just past the middle. For example, a width of 300 gives 150 +
		// THIN_BORDER.
		int secondColumnX = dialogWidth / 2 + CommonMetrics.THIN_BORDER;

		// Rows pair copy with print, barcode with save, and watermark with save-as. The left item
		// sits at left and the right item at secondColumnX.
		copyCheck.added(panel, left, top);
		printCheck.added(panel, secondColumnX, top);

		top += CommonMetrics.ROW_SPACING_B + CommonMetrics.THIN_BORDER;

		saveCheck.added(panel, secondColumnX, top);
		insertBarcodeCheck.added(panel, left, top);

		top += CommonMetrics.ROW_SPACING_B + CommonMetrics.THIN_BORDER;

		// 拷屏 checkbox 不放入面板
		saveAsCheck.added(panel, secondColumnX, top);
		watermarkCheck.added(panel, left, top);

		top += CommonMetrics.ROW_SPACING_B + CommonMetrics.THIN_BORDER;

		passwordTitle.added(panel, left, top);
		top += CommonMetrics.ITEM_SPACING + CommonMetrics.THIN_BORDER;

		// 放置密码输入框
		passwordField.added(panel, left, top, new ELabel("密码(D):", 'D'), maxLength3, this);
		// The verify button sits right of the field at left + label column + field width + gap,
		// which is the same sum that the second width term reserves.
		verifyButton.added(panel, left + maxLength3 + FieldSizes.FIELD_WIDTH + CommonMetrics.LINE_OFFSET, top, this);

		top += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER;

		confirmField.added(panel, left, top, new ELabel("确认密码(F):", 'F'), maxLength3, this);

		top += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER;

		// Cancel is right-aligned one button width plus a gap from the right edge. OK is placed
		// after it because OK's position is read from cancel.getX().
		cancel.added(panel, dialogWidth - CommonMetrics.LINE_OFFSET - CommonMetrics.TOOLBAR_BUTTON_SIZE, top, this);
		ok.added(
				panel,
				cancel.getX() - CommonMetrics.LINE_OFFSET - CommonMetrics.TOOLBAR_BUTTON_SIZE,
				top,
				this);

		top += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.ZERO_PLACEHOLDER_FIX;
		// The final running y becomes the dialog height.
		dialogHeight = top;

		setButton(ok, cancel);

		// 设置确定按钮的监听器
		ok.addActionListener(this);
		verifyButton.addActionListener(this);

		ok.requestFocus(); // 设置确定按钮获得焦点
		// init receives the stored state value and returns a new one, which is kept in savedState.
		savedState = init(savedState, dialogWidth, dialogHeight);
	}

	/**
	 * 根据当前安全控制标志位信息设置相应的组建的可用状况。
	 */
	private void updateEnabledState() {
		// 获取当前的文档部分
		DocumentPart doc = (DocumentPart)context.getObject(15, null);
		if (doc == null) {
			doc = DocumentUtil.findPart(context.getDocumentManager().getDocument());
		}

		// 判断当前文档是否拥有密码
		boolean hasPassword = context.getProtectionManager().hasSecurityPassword(context.getActiveView().model);
		// Three cases: not verified with a password locks every control except verify; not
		// verified, no password and restricted locks everything, including verify and OK; verified
		// leaves the controls enabled and fills in the password.
		if (!context.getActiveView().model.getSecurityState().accessVerified(false, false)) {
			if (hasPassword) {
				editable = false;
				copyCheck.setEnabled(editable);
				printCheck.setEnabled(editable);
				screenCaptureCheck.setEnabled(editable);
				saveCheck.setEnabled(editable);
				insertBarcodeCheck.setEnabled(editable);
				saveAsCheck.setEnabled(editable);
				// The watermark box goes through updateWatermarkCheck, so the application-type
				// rule still applies.
				updateWatermarkCheck(editable);
				passwordField.setEnabled(editable);
				confirmField.setEnabled(editable);
				// Verify stays enabled because it is the only route to applyPassword, which
				// unlocks the controls.
				verifyButton.setEnabled(!editable);
			} else {
				boolean hasLogged = context.getProtectionManager().isRestricted(context.getActiveView().model, -1);
				if (hasLogged) {
					editable = false;

					copyCheck.setEnabled(editable);
					printCheck.setEnabled(editable);
					screenCaptureCheck.setEnabled(editable);
					saveCheck.setEnabled(editable);
					insertBarcodeCheck.setEnabled(editable);
					saveAsCheck.setEnabled(editable);
					watermarkCheck.setEnabled(editable);
					passwordField.setEnabled(editable);
					confirmField.setEnabled(editable);
					verifyButton.setEnabled(editable);
					// With OK disabled as well, the dialog can only be cancelled.
					ok.setEnabled(editable);
				}
			}
		} else {
			if (hasPassword) {
				// Both fields get the current password, so the match check passes and saveFlags,
				// which compares with originalPassword, writes nothing unless the user edits it.
				originalPassword = context.getActiveView().model.getSecurityState().getPassword();
				passwordField.setText(originalPassword);
				confirmField.setText(originalPassword);
			}
			verifyButton.setEnabled(false);
		}
	}

	/**
	 * 根据传入的状态和应用类型设置水印 checkbox 的可用性。
	 * @param enabled 是否允许启用此项
	 */
	private void updateWatermarkCheck(boolean enabled) {
		// setEnabled is called only when the enabled state actually changes.
		boolean wenabled = watermarkCheck.isEnabled();

		// For example, enabled true with app type 1 gives a checkable box; any other app type
		// disables it, whatever enabled is.
		boolean checkable = enabled && context.getAppType() == 1;
		if (wenabled != checkable) {// 可用性改变
			watermarkCheck.setEnabled(checkable);
		}
	}

	/**
	 * 从文档中加载安全控制标志位。
	 */
	private void loadFlags() {
		// Uses the part from the context and falls back to searching the document manager's
		// document; no part gives id 0.
		DocumentPart doc = (DocumentPart)context.getObject(15, null);
		if (doc == null) {
			doc = DocumentUtil.findPart(context.getDocumentManager().getDocument());
		}

		int pivot = doc != null ? doc.getId() : 0;

		// 获得文档安全控制复选框标志位
		originalFlags = context.getProtectionManager().getSecurityFlags(context.getActiveView().model, pivot);
		// Bits: copy 1, print 2, screen capture 4, save 8, barcode 16, save-as 32, watermark 64.
		// originalFlags is kept so saveFlags can detect a change.
		flags = originalFlags;

		// 获取复制允许状态
		copyDenied = isBitSet(flags, 1);

		// 获取打印允许状态
		printDenied = isBitSet(flags, 2);

		// 获取屏幕截图允许状态
		screenCaptureDenied = isBitSet(flags, 4);

		// 获取保存允许状态
		saveDenied = isBitSet(flags, 8);

		// 获取插入条码允许状态
		insertBarcodeDenied = isBitSet(flags, 16);

		// 获取另存允许状态
		saveAsDenied = isBitSet(flags, 32);

		// 获取"添加水印"允许状态
		watermarkDenied = isBitSet(flags, 64);
	}

	/**
	 * 将当前安全控制标志状态保存会文档中。
	 */
	private void saveFlags() {
		// 首先清空标志变量
		flags = 0;

		// 获取复制 checkbox 的状态
		if (copyCheck.isSelected()) {
			// The mask is rebuilt only from the check boxes. For example, copy and save checked
			// with the others clear gives 1 | 8 = 9.
			flags |= 1;
		} else {
			flags &= ~1;
		}

		// 获取打印 checkbox 的状态
		if (printCheck.isSelected()) {
			flags |= 2;
		} else {
			flags &= ~2;
		}

		// 获取屏幕截图 checkbox 的状态
		if (screenCaptureCheck.isSelected()) {
			// The screen capture box is never placed on the panel, so its state is the loaded
			// value and bit 4 passes through unchanged.
			flags |= 4;
		} else {
			flags &= ~4;
		}

		// 获取保存 checkbox 的状态
		if (saveCheck.isSelected()) {
			flags |= 8;
		} else {
			flags &= ~8;
		}

		// 获取插入条码 checkbox 的状态
		if (insertBarcodeCheck.isSelected()) {
			flags |= 0x10;
		} else {
			flags &= ~0x10;
		}

		// 获取另存 checkbox 的状态
		if (saveAsCheck.isSelected()) {
			flags |= 0x20;
		} else {
			flags &= ~0x20;
		}

		// 获取水印 checkbox 的状态
		if (watermarkCheck.isSelected()) {
			flags |= 0x40;
		} else {
			flags &= ~0x40;
		}

		DocumentPart doc = (DocumentPart)context.getObject(15, null);
		if (doc == null) {
			doc = DocumentUtil.findPart(context.getDocumentManager().getDocument());
		}

		// Id 0 is used when no document part is found.
		int docId = doc != null ? doc.getId() : 0;

		// The mask is written only when it differs from the loaded mask.
		if (originalFlags != flags) {
			// 将标志状态写入文档
			context.getProtectionManager().setSecurityFlags(context.getActiveView().model, docId, flags);
		}

		// The password is stored only when it differs from the loaded or verified password.
		if (!passwordField.getText().equals(originalPassword)) {
			context.getProtectionManager().setSecurityPassword(context.getActiveView().model, docId, passwordField.getText());
		}
	}

	/**
	 * 处理确定按钮和验证按钮的事件。
	 */
	public void actionPerformed(ActionEvent e) {
		// 判断是否按下 “确定”按钮
		if (e.getSource() == ok) {
			// When locked, OK closes without saving anything.
			if (!editable) {
				close();
				return;
			}

			// 判断两次输入的密码是否相同
			if (!passwordField.getText().equals(confirmField.getText())) {
				MessageBox.showMessage("w10158");
				passwordField.requestFocus();
				return;
			}

			close();

			saveFlags();
			// 将密码写入到保护文档中
			context.getActiveView().model.getSecurityState().setPassword(passwordField.getText());
			if (originalFlags != flags) {
				context.getActionManager().updateActions(1064960);
				context.getActionManager().refreshActions();

				// 禁止保存标志改变时更新保存状态
				if (isBitSet(originalFlags, 8) != isBitSet(flags, 8)) {
					SaveStateUpdater.update(null);
				}
			}
		} else if (e.getSource() == verifyButton) {
			// 显示密码验证对话框
			new PasswordVerifyDialog(this, context).setVisible(true);
			;
		}
	}

	/**
	 * 打印 checkbox 的状态变化目前不做处理。
	 */
	public void itemStateChanged(ItemEvent e) {
		Object obj = e.getItem();
		if (obj == printCheck) {
		}
	}

	/**
	 * 验证文本框输入内容的合法性。
	 * @return 如果合法返回 true，否则返回 false
	 */
	private boolean validateInputs() {
		String ids;
		ids = idField1.getText();
		String ids0;
		ids0 = idField2.getText();

		Object st = null;
		if (ids != null && ids.length() != 0) {
			st = null;
			// The text is split only when a comma appears after the first character, and each
			// piece must be exactly 12 characters. For example, "123456789012,ABCDEFGHIJKL" passes
			// and "123,456" fails. String.split drops trailing empty pieces, so a trailing comma
			// passes.
			if (ids.indexOf(',') > 0) {
				String[] temp = ids.split(",");
				if (temp != null) {
					int i = 0;
					for (int l = temp.length; i < l; i++) {
						if (temp[i] == null || temp[i].length() != 12) {
							MessageBox.showMessageFor(this, "w11891");
							idField1.requestFocus();
							return false;
						}
					}
				}
			} else if (ids.length() != 12) {
				MessageBox.showMessageFor(this, "w11891");
				idField1.requestFocus();
				return false;
			}
			// Only text that passes is stored; blank input stores "".
			ids1 = ids;
		} else {
			ids1 = "";
		}

		if (ids0 != null && ids0.length() != 0) {
			st = null;
			if (ids0.indexOf(',') > 0) {
				String[] temp = ids0.split(",");
				if (temp != null) {
					int i = 0;
					for (int l = temp.length; i < l; i++) {
						if (temp[i] == null || temp[i].length() != 12) {
							MessageBox.showMessageFor(this, "w11891");
							idField2.requestFocus();
							return false;
						}
					}
				}
			} else if (ids0.length() != 12) {
				MessageBox.showMessageFor(this, "w11891");
				idField2.requestFocus();
				return false;
			}
			ids2 = ids0;
		} else {
			ids2 = "";
		}

		String pages;
		pages = pageField1.getText();
		String pages0;
		pages0 = pageField2.getText();

		if (pages != null && pages.length() != 0) {
			st = null;
			if (pages.indexOf(',') > 0) {
				String[] temp = pages.split(",");
				if (temp != null) {
					int i = 0;
					for (int l = temp.length; i < l; i++) {
						// Page pieces may have at most 7 characters. An empty middle piece, as in
						// "1,,2", has length 0 and passes.
						if (temp[i] == null || temp[i].length() > 7) {
							MessageBox.showMessageFor(this, "w11891");
							pageField1.requestFocus();
							return false;
						}
					}
				}
			} else if (pages.length() > 7) {
				MessageBox.showMessageFor(this, "w11891");
				pageField1.requestFocus();
				return false;
			}
			pages1 = pages;
		} else {
			pages1 = "";
		}

		if (pages0 != null && pages0.length() != 0) {
			st = null;
			if (pages0.indexOf(',') > 0) {
				String[] temp = pages0.split(",");
				if (temp != null) {
					int i = 0;
					for (int l = temp.length; i < l; i++) {
						if (temp[i] == null || temp[i].length() > 7) {
							MessageBox.showMessageFor(this, "w11891");
							pageField2.requestFocus();
							return false;
						}
					}
				}
			} else if (pages0.length() > 7) {
				MessageBox.showMessageFor(this, "w11891");
				pageField2.requestFocus();
				return false;
			}
			pages2 = pages0;
		} else {
			pages2 = "";
		}

		String copyStr = copyLimitField.getText();
		String printStr = printLimitField.getText();

		// The print limit must parse to 1 through 10000. For example, "0" resets the limit to -1
		// and fails, and "abc" throws NumberFormatException, which the catch reports.
		if (printStr != null && !"".equals(printStr)) {
			try {
				printLimit = Integer.parseInt(printStr);
				if (printLimit > 10000 || printLimit < 1) {
					printLimit = -1;
					MessageBox.showFormattedMessage(this, "w10275", "1 和 ", "10000");
					printLimitField.requestFocus();
					return false;
				}
			} catch (Exception e) {
				MessageBox.showFormattedMessage(this, "w10275", "1 和 ", "10000");
				printLimitField.requestFocus();
				return false;
			}
		}

		// Same range rule for the copy limit, which is also reset to -1 when parsing fails.
		if (copyStr != null && !"".equals(copyStr)) {
			try {
				copyLimit = Integer.parseInt(copyStr);
				if (copyLimit > 10000 || copyLimit < 1) {
					copyLimit = -1;
					MessageBox.showFormattedMessage(this, "w10275", "1 和 ", "10000");
					copyLimitField.requestFocus();
					return false;
				}
			} catch (Exception e) {
				copyLimit = -1;
				MessageBox.showFormattedMessage(this, "w10275", "1 和 ", "10000");
				copyLimitField.requestFocus();
				return false;
			}
		}
		// All checks passed. Blank limit fields leave the previous limits unchanged.
		return true;
	}

	/**
	 * 判断指定的 flags 中是否含有 place 中的任一位。
	 *
	 * @param flags 标志值
	 * @param place 需要判断的位
	 * @return 如果指定位为 1，则返回 true，否则返回 false
	 */
	private boolean isBitSet(int flags, int place) {
		// True when any bit of place is set in flags. For example, flags 9 with place 8 gives
		// true, and with place 2 gives false.
		if ((flags & place) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see emo.ebeans.EDialog#extraAction()
	 */
	@Override
	protected void extraAction() {
		// Drops the listeners and control references when the dialog closes, before EDialog's own
		// handling.
		ok.removeActionListener(this);
		verifyButton.removeActionListener(this);
		copyCheck = null;
		printCheck = null;
		screenCaptureCheck = null;
		saveCheck = null;
		insertBarcodeCheck = null;
		saveAsCheck = null;
		watermarkCheck = null;
		passwordField = null;
		confirmField = null;
		verifyButton = null;
		context = null;
		super.extraAction();
	}

	/**
	 * Called by PasswordVerifyDialog after a correct password. Recording it as original keeps
	 * saveFlags from rewriting it unless edited, and marks access as verified on the security
	 * state.
	 */
	protected void applyPassword(String password) {
		originalPassword = password;
		editable = true;
		context.getActiveView().model.getSecurityState().accessVerified(true, editable);
		copyCheck.setEnabled(editable);
		printCheck.setEnabled(editable);
		screenCaptureCheck.setEnabled(editable);
		saveCheck.setEnabled(editable);
		insertBarcodeCheck.setEnabled(editable);
		saveAsCheck.setEnabled(editable);
		updateWatermarkCheck(editable);
		passwordField.setEnabled(editable);
		confirmField.setEnabled(editable);
		// Verify is disabled once unlocked. Both fields get the password, so OK's match check
		// passes.
		verifyButton.setEnabled(!editable);
		passwordField.setText(password);
		confirmField.setText(password);
	}

}
