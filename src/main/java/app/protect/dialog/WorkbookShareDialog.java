/*
 * Shows a modal dialog that shares the workbook with change tracking and an optional password. The
 * password field and OK stay disabled until the share box is ticked. On OK, the access array
 * stored under attribute (0,1,15) is loaded, or three zeros are used when it is missing; a
 * confirmed password's hash goes into slot 1. applyProtection then closes the dialog, checks
 * access, marks slot 0, protects each unprotected sheet with a range covering every row, turns
 * sharing on when needed, saves the security settings and updates the document and actions.
 */
package app.protect.dialog;

import emo.commonkit.ColorUtil;
import emo.commonkit.ViewRefresher;
import emo.doors.Document2;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextArea;
import emo.ebeans.ETitle;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.sheet.edit.ReviewController;
import app.protect.audit.range.RangePermissionInfo;
import app.protect.editor.SheetEditor;
import app.sheet.security.SheetProtection;

import app.core.model.AuthorInfo;
import app.core.model.RangePermission;
import app.sheet.view.SheetView;
import app.core.model.Workbook2;

import app.config.review.choices.SelectionOptions;

import app.ui.layout.DialogSizes;

import app.ui.CommonMetrics;

import app.widgets.PasswordConfirmDialog;

import emo.chart.control.ChartController;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

/**
 * 保护共享工作簿对话框
 */
public class WorkbookShareDialog extends EDialog implements ActionListener {

	/**
	 * The document taken at construction; later steps save settings to it, write view values into
	 * it and pass it to the document manager.
	 */
	private Document2 docSettings;
	private static int dialogId;

	/**
	 * 构造函数
	 * 
	 * @param frame   父窗口
	 * @param session 工作簿
	 * @param view    视图
	 */
	public WorkbookShareDialog(Frame frame, Workbook2 session, SheetView view) {
		super(frame, true);
		setTitle("保护共享工作簿");
		this.session = session;
		// The view must be a SheetEditor, or this cast throws ClassCastException.
		this.editor = (SheetEditor) view;
		this.workbench = editor.getApplication();

		this.docSettings = session.getDocument();

		initControls();
		show();

	}

	private void initControls() {
		new ETitle("保护工作簿", DialogSizes.DIALOG_WIDTH).added(panel, 0, 0);
		int y = CommonMetrics.ITEM_SPACING;
		shareCheckBox = new ECheckBox("以追踪修订方式共享(S)", false, 'S', this, this);
		shareCheckBox.added(this.panel, 0, y);
		y += CommonMetrics.ITEM_SPACING;
		new ETextArea("用此方法可以共享工作簿，并避免丢失修订记录", panel, 0, y, DialogSizes.DIALOG_WIDTH, CommonMetrics.ITEM_SPACING * 2);
		y += CommonMetrics.ITEM_SPACING + CommonMetrics.ITEM_SPACING;
		new ETitle("", DialogSizes.DIALOG_WIDTH).added(panel, 0, y);
		y += CommonMetrics.ITEM_SPACING;
		new ETextArea("要实现对工作簿的保护，密码只能在工作簿共享之前添加。", panel, 0, y, DialogSizes.DIALOG_WIDTH, CommonMetrics.ITEM_SPACING * 2);
		y += CommonMetrics.ITEM_SPACING + CommonMetrics.ITEM_SPACING;
		ELabel passwordLabel = new ELabel("密码(可选)(P):", 'P');
		passwordField = new EPassword(DialogSizes.FIELD_WIDTH);
		passwordField.setLimit(255);
		setDefaultFocus(passwordField);
		passwordField.added(panel, 0, y, passwordLabel, -1, this);
		passwordField.setEnabled(false);
		y += CommonMetrics.ITEM_SPACING + CommonMetrics.ITEM_SPACING + CommonMetrics.ITEM_SPACING;
		int x = DialogSizes.FIELD_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER;
		ok = new EButton("确定", panel, x, y, this);
		ok.addActionListener(this);
		ok.setEnabled(false);
		x += CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER;
		cancel = new EButton("取消", panel, x, y, this);
		y += CommonMetrics.ICON_SIZE_SMALL;

		dialogId = init(dialogId, DialogSizes.DIALOG_WIDTH, y + 3);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Object source = e.getSource();
		if (source == shareCheckBox) {
			if (shareCheckBox.isSelected()) {
				passwordField.setEnabled(true);
				ok.setEnabled(true);
			} else {
				passwordField.setEnabled(false);
				ok.setEnabled(false);
			}
		} else if (source == ok) {
			// Slot 0 is set to 1 when protection is applied, and slot 1 gets the password hash
			// only when a non-empty password is confirmed.
			int[] access = (int[]) session.getAttribute(0, 1, 15);
			if (access == null) {
				access = new int[] { 0, 0, 0 };
			}
			String s = new String(passwordField.getPassword());
			// An empty password skips confirmation and leaves slot 1 as it was loaded.
			if (!s.equals("")) {
				PasswordConfirmDialog d = new PasswordConfirmDialog(this, "请再次输入密码(R):");
				d.setLimit(255);
				d.show();
				if (!d.confirmed) {
					passwordField.grabFocus();
					passwordField.selectAll();
					return;
				}
				if (s.equals(d.password)) {
					access[1] = session.getSecurity().hashPassword(s);
					applyProtection(access);
				} else {
					passwordField.grabFocus();
					passwordField.selectAll();
					MessageBox.showMessage("w10158");
				}
			} else {
				applyProtection(access);
			}
		}
	}

	/**
	 * 应用保护
	 * 
	 * @param access
	 */
	private void applyProtection(int[] access) {
		// The dialog closes before the access check, so a denied check ends with it closed and
		// nothing changed.
		close();
		boolean authorized = workbench.security.checkAccess(session.getDocument(), 1);
		if (authorized) {
			access[0] = 1;
			session.setAttribute(0, 1, 15, access);
			// The view is reset only when the session is not locked.
			if (!session.isLocked()) {
				resetViewAfterProtect();
			}
			Vector accessors = session.getSheets();
			int sz = accessors.size();
			for (int i = 0; i < sz; i++) {
				AuthorInfo auth = (AuthorInfo) accessors.get(i);
				// Sheets that are already protected keep their current protection untouched.
				if (!auth.isProtected()) {
					protectSheetForShare(auth);
				}
			}
		} else {
			return;
		}
		// Sharing attributes are written only when the book is not yet shared or is not tracking
		// changes, but markShared runs in every authorized case.
		if (!session.isShared() || !session.isTrackingChanges()) {
			enableSharing();
		}
		session.markShared();
		try {
			// An IOException here is caught and ignored, so the modified flag, document update and
			// action refresh still happen.
			session.getSecurity().saveSettings(docSettings);
		} catch (IOException e) {
		}
		session.getDocument().setModified(true);
		workbench.getDocumentManager().update(docSettings, docSettings.getId());
		workbench.getActionManager().refresh();
	}

	/**
	 * 启用共享
	 */
	private void enableSharing() {
		// Slot 0 combines the structure and window flags by OR, and slot 1 stays zero before the
		// array is stored under attribute (0,1,11).
		int[] shareAccess = new int[2];
		shareAccess[0] |= ProtectWorkbookDialog.structureFlag;
		shareAccess[0] |= ProtectWorkbookDialog.windowFlag;
		session.setAttribute(0, 1, 11, shareAccess);
		workbench.getShareManager().setShared(true);
	}

	/**
	 * 为工作表追加一个覆盖所有行的区域，然后保护该工作表
	 */
	private void protectSheetForShare(AuthorInfo auth) {
		SheetProtection pc = (SheetProtection) auth.getProperty(0);
		// Existing ranges are copied and the new range goes last; for example, two existing ranges
		// give an array of three with the new one at index 2.
		RangePermission[] editorInfo = pc != null ? pc.getRanges() : null;
		RangePermissionInfo[] infos;
		if (editorInfo != null) {
			infos = new RangePermissionInfo[editorInfo.length + 1];
			System.arraycopy(editorInfo, 0, infos, 0, editorInfo.length);
		} else {
			infos = new RangePermissionInfo[1];
		}
		RangePermissionInfo ei = new RangePermissionInfo();
		String passWord = "保护共享工作簿";
		// Builds a reference covering rows 1 to 1048576: "=R1:R1048576" in R1C1 style,
		// "=$1:$1048576" otherwise.
		String refString = auth.getWorkbook().isR1C1() ? "=R1:R" : "=$1:$";
		refString += Integer.toString(1048576);
		// The range title is the sheet name paired with the fixed string in passWord.
		ei.setTitle(auth.getName(), passWord);
		ei.setReference(auth.getWorkbook(), refString);
		ei.setPermission(-1);
		infos[infos.length - 1] = ei;
		if (pc == null) {
			pc = new SheetProtection(auth);
		}
		pc.setRanges(infos);
		// Only options 0 and 1 are ticked, so lockedFlags ends up as OPTION_FLAGS[0] |
		// OPTION_FLAGS[1]; OPTION_FLAGS must hold at least two masks.
		int lockedFlags = 0;
		boolean[] flags = new boolean[SheetProtection.OPTION_FLAGS.length];
		flags[0] = true;
		flags[1] = true;
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				lockedFlags = lockedFlags | SheetProtection.OPTION_FLAGS[i];
			}
		}
		// The sheet is protected with an empty password, and it is redrawn only if protection
		// succeeded.
		boolean isSuc = pc.protectWithFlags("", lockedFlags);
		if (isSuc) {
			ViewRefresher.of(workbench).refreshSheet(session.getBookIndex(), auth.getIndex());
		}
	}

	// 保护后退出当前编辑状态并恢复文档设置
	private void resetViewAfterProtect() {
		ViewRefresher.of(workbench).reset();
		workbench.getClipboard().clear(workbench);
		if (workbench.getEditMode() == 4) {
			workbench.getMouseHandler().setSelectObjectMode();
			workbench.setEditMode(-5);
			workbench.getCommandHandler().execute(360, false);
		}
		// Editing state and selection are cleared only when the editor exists and does not hold
		// focus.
		if (editor != null && !editor.isFocusOwner()) {
			editor.stopEditing();
			editor.clearSelection();
			if (editor.getChartController() != null) {
				editor.getChartController().setState(-1);
				editor.getChartController().getSelectionModel().deSelectAll(true);
			}
		}
		// Each call writes a fixed value to one index under key 600010 of the captured document.
		docSettings.setValue(600010, 1, 10, null);
		docSettings.setValue(600010, 1, 11, ColorUtil.getColor(0));
		docSettings.setValue(600010, 1, 1, Boolean.TRUE);
		docSettings.setValue(600010, 1, 2, Boolean.TRUE);
		docSettings.setValue(600010, 1, 3, Boolean.FALSE);
		docSettings.setValue(600010, 1, 6, Boolean.TRUE);
		docSettings.setValue(600010, 1, 8, ColorUtil.getColor(0));
		docSettings.setValue(600010, 1, 9, ColorUtil.getColor(0));
		docSettings.setValue(600010, 1, 4, Boolean.FALSE);
		docSettings.setValue(600010, 1, 5, Boolean.FALSE);
		docSettings.setValue(600010, 1, 12, SelectionOptions.VALUES[0]);
		docSettings.setValue(600010, 1, 13, ColorUtil.getColor(-1));
		// When the review module is present, the chart state change is bracketed by beginUpdate
		// and endUpdate.
		ReviewController rv = (ReviewController) session.getModule(19);
		if (rv != null) {
			rv.beginUpdate();
		}
		if (session.getActiveSheet().hasSelectedChart()) {
			ChartController chart = editor.getChartController();
			if (chart != null) {
				chart.setState(-1);
			}
		}
		if (rv != null) {
			rv.endUpdate();
		}
		workbench.refreshViews();
		// Runs after refreshViews, so the active sheet's state is updated once the views are
		// redrawn.
		session.getActiveSheet().updateState(0x1000000L);
		editor.getStatusBar().setText("就绪");
	}

	private ECheckBox shareCheckBox;
	private EPassword passwordField;

	private AppContext2 workbench;
	private SheetEditor editor;

	private Workbook2 session;
}
