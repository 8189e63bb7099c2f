/*
 * Shows a modal dialog that protects the active sheet. A checklist of allowed actions is
 * pre-ticked by testing the sheet's current protect flags against each bit mask in
 * SheetProtection.OPTION_FLAGS, and an optional password is read from a field. On OK, the ticked
 * states are gathered, the sheet's existing SheetProtection is reused or a new one is made,
 * protectWithOptions is called, and on success the view is refreshed before apply runs. A
 * non-empty password must be typed again in a confirmation dialog, and nothing changes unless both
 * entries match.
 */
package app.protect.dialog;

import emo.commonkit.ViewRefresher;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETitle;
import emo.system.MessageBox;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import app.sheet.security.SheetProtection;
import app.protect.undo.history.UndoManager;

import app.res.text.sheet.ProtectOptions;

import app.ui.layout.DialogSizes;

import app.ui.CommonMetrics;

import app.widgets.PasswordConfirmDialog;
import app.widgets.list.CheckItem;
import app.widgets.list.CheckItemRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

public class SheetProtectDialog extends EDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so the value that init returns is kept and handed back to init by every later
	 * instance of this dialog.
	 */
	private static int dialogId;

	/**
	 * 构造函数
	 * 
	 * @param frame   父窗口
	 * @param session 工作簿
	 */
	public SheetProtectDialog(Frame frame, Workbook2 session) {
		super(frame, true);
		setTitle("保护工作表");

		// Must be set before initControls, which reads the active sheet's protect flags through
		// session.
		this.session = session;

		initControls();
		show();
	}

	private void initControls() {
		headerLabel = new ELabel("保护工作表及锁定的单元格内容");
		headerLabel.added(panel, 0, 0);
		int y = CommonMetrics.ITEM_SPACING;
		new ETitle("", DialogSizes.FIELD_WIDTH).added(panel, 0, y);
		y += CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING + CommonMetrics.HALF_BORDER;
		usersLabel = new ELabel("允许此工作表的所有用户进行(O):", 'O');
		userListModel = new DefaultListModel();
		// flags has OPTION_FLAGS.length entries, so LABELS must not be longer than OPTION_FLAGS or
		// flags[i] goes out of bounds.
		int optionCount = ProtectOptions.LABELS.length;
		boolean[] flags = decodeFlags(session.getActiveSheet().getProtectFlags());
		for (int i = 0; i < optionCount; i++) {
			userListModel.addElement(new CheckItem(ProtectOptions.LABELS[i], flags[i]));
		}
		// ToggleSelectList links rows 0 and 1, so ticking or unticking one of them can also change
		// the other.
		userList = new ToggleSelectList(this, DialogSizes.FIELD_WIDTH, DialogSizes.LIST_HEIGHT);
		userList.setModel(userListModel);
		CheckItemRenderer dlr = new CheckItemRenderer();
		userList.setCellRenderer(dlr);
		userList.setSelectedIndex(0);
		userList.added(panel, 0, y, usersLabel, -1, this);
		userList.disableDoubleClick();
		y += CommonMetrics.ITEM_SPACING + DialogSizes.LIST_HEIGHT + CommonMetrics.HALF_BORDER;
		passwordLabel = new ELabel("取消保护时使用的密码(可选)(P):", 'P');
		passwordField = new EPassword(DialogSizes.FIELD_WIDTH);
		passwordField.setLimit(255);
		setDefaultFocus(passwordField);
		passwordField.added(panel, 0, y, passwordLabel, -1, this);
		y += CommonMetrics.LABEL_GAP + CommonMetrics.ITEM_SPACING;
		new ETitle("", DialogSizes.FIELD_WIDTH).added(panel, 0, y);
		y += CommonMetrics.GROUP_SPACING + CommonMetrics.TAB_GAP;
		// Right-aligns the two buttons: the second starts at x + button + border, so its right
		// edge is FIELD_WIDTH - 2*button - border + 2*button + border = FIELD_WIDTH.
		int x = DialogSizes.FIELD_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER;
		ok = new EButton("确定", panel, x, y, this);
		ok.addActionListener(this);
		x += CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER;
		cancel = new EButton("取消", panel, x, y, this);
		y += CommonMetrics.ICON_SIZE_SMALL;

		// The dialog height is the accumulated y plus a 3-pixel margin.
		dialogId = init(dialogId, DialogSizes.DIALOG_WIDTH, y + 3);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Object source = e.getSource();
		if (source == ok) {
			String s = new String(passwordField.getPassword());
			// With an empty password the sheet is protected at once, with no confirmation step.
			if (s.equals("")) {
				AuthorInfo auth = session.getActiveSheet();
				int sz = userListModel.size();
				boolean[] flags = new boolean[sz];
				for (int i = 0; i < sz; i++) {
					flags[i] = userList.isSelected(i);
				}
				// Property slot 0 holds the sheet's SheetProtection when one exists, and it is
				// reused so earlier settings such as ranges are kept.
				SheetProtection pc = (SheetProtection) auth.getProperty(0);
				if (pc == null) {
					pc = new SheetProtection(auth);
				}
				boolean isSuc = pc.protectWithOptions(s, flags);
				if (isSuc) {
					UndoManager undoMgr = (UndoManager) session
							.getModule(14);
					// The whole book is refreshed only when an undo manager exists and has a
					// record for this sheet; otherwise only this sheet is redrawn.
					if (undoMgr != null && undoMgr.getRecord(auth) != null) {
						ViewRefresher.of(auth.getParent().getApplication())
								.refreshAll(session.getBookIndex());
					} else {
						ViewRefresher.of(auth.getParent().getApplication())
								.refreshSheet(session.getBookIndex(), auth.getIndex());
					}
					// apply runs only after protectWithOptions succeeded and the view was
					// refreshed; on failure the dialog still closes without applying.
					pc.apply();
				}
				close();
			} else {
				PasswordConfirmDialog d = new PasswordConfirmDialog(this, "请再次输入工作表保护密码(R):");
				d.setLimit(255);
				d.show();
				// If confirmation is cancelled, the dialog stays open with the password selected
				// for retyping.
				if (!d.confirmed) {
					passwordField.grabFocus();
					passwordField.selectAll();
					return;
				}
				if (s.equals(d.password)) {
					AuthorInfo auth = session.getActiveSheet();
					int sz = userListModel.size();
					boolean[] flags = new boolean[sz];
					for (int i = 0; i < sz; i++) {
						flags[i] = userList.isSelected(i);
					}
					SheetProtection pc = (SheetProtection) auth.getProperty(0);
					if (pc == null) {
						pc = new SheetProtection(auth);
					}
					boolean isSuc = pc.protectWithOptions(s, flags);
					if (isSuc) {
						// In the password path only this sheet is refreshed, with no undo-record
						// check.
						ViewRefresher.of(auth.getParent().getApplication())
								.refreshSheet(session.getBookIndex(), auth.getIndex());
						pc.apply();
					}
					close();
				} else {
					// On a mismatch nothing is protected; the dialog stays open and shows the
					// message.
					passwordField.grabFocus();
					passwordField.selectAll();
					MessageBox.showMessage("w10158");
				}
			}
		}
	}

	/**
	 * Turns a bit field into one boolean per OPTION_FLAGS mask, for example masks {1,2,4} and flag
	 * 5 give {true,false,true}.
	 */
	private boolean[] decodeFlags(int flag) {
		int sz = SheetProtection.OPTION_FLAGS.length;
		boolean[] ret = new boolean[sz];
		for (int i = 0; i < sz; i++) {
			ret[i] = (flag & SheetProtection.OPTION_FLAGS[i]) != 0;
		}
		return ret;
	}

	@Override
	protected void extraAction() {
		headerLabel = null;
		passwordLabel = null;
		passwordField = null;
		usersLabel = null;
		userList = null;
		userListModel = null;
	}

	private ELabel headerLabel;
	private ELabel passwordLabel;
	private EPassword passwordField;
	private ELabel usersLabel;
	private ToggleSelectList userList;
	private DefaultListModel userListModel;

	private Workbook2 session;
}
