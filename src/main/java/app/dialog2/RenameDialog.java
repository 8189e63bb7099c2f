/*
 * Modal dialog that edits the name of one target and applies it on confirmation. In media mode the
 * target is an AuthorInfo whose name lives in a NameTable taken from its attribute; the new name
 * is written there, the info is flagged, and an undo step is registered. Otherwise the target is
 * either an AuthorInfo renamed through ObjectKit or an Object[] renamed through the document's
 * name manager. The dialog closes only when the rename succeeds or the text is unchanged; a
 * failure leaves it open with the text reselected.
 */
package app.dialog2;

import emo.commonkit.ObjectKit;
import emo.commonkit.UndoKit;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.system.AppContext;
import emo.system.MessageBox;

import app.core.model.AuthorInfo;
import app.model.NameTable;
import app.ui.LayoutConstants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RenameDialog extends EDialog implements ActionListener {

	private ETextField nameField;
	private Object target;
	private boolean isMediaObject;
	/**
	 * Shared across instances; fed to init and replaced by its result, so it persists between
	 * openings.
	 */
	private static int dialogState;
	AppContext document;

	public RenameDialog(AppContext document, Frame frame,Object target, boolean object)
	{
		super(frame, true);
		this.document = document;
		isMediaObject = object;
		setTitle("重命名");
		int width = LayoutConstants.DialogSizes.Rename.WIDTH;
		this.target = target;
		String name = "";
		// In media mode a target that is not an AuthorInfo leaves the field empty.
		if (!isMediaObject)
		{
			name = nameOf(target);
		}
		else if (target instanceof AuthorInfo) {
			AuthorInfo info = (AuthorInfo) target;
			NameTable nameTable = (NameTable) info.getAttribute(info.getAttributeType(), info.getAttributeIndex());
			name = nameTable.getName(info.getId());
		}
		nameField = new ETextField(name, width);
		nameField.added(panel, 0, 0, new ELabel("重命名(R):", 'R'), -1, this);
		nameField.setLimit(-31);
		nameField.selectAll();
		int height = LayoutConstants.CommonMetrics.ITEM_SPACING + LayoutConstants.CommonMetrics.CELL_SPACING + LayoutConstants.CommonMetrics.TAB_GAP;
		ok = new EButton("确定", panel, width - 2 * LayoutConstants.CommonMetrics.TOOLBAR_BUTTON_SIZE - LayoutConstants.CommonMetrics.THIN_BORDER, height,this);
		ok.addActionListener(this);
		cancel = new EButton("取消",panel, width - LayoutConstants.CommonMetrics.TOOLBAR_BUTTON_SIZE, height,this);
		height += LayoutConstants.CommonMetrics.ICON_SIZE_SMALL;
		dialogState = init(dialogState,width,height);
		show();
	}

	public void actionPerformed(ActionEvent event) {
		String newName = nameField.getText();
		if (newName == null)
		{
			newName = "";
		}
		boolean rename = false;
		if (isMediaObject)
		{
			// The cast relies on media mode having been opened with an AuthorInfo target.
			AuthorInfo info = (AuthorInfo) (getTarget());
			NameTable nameTable = (NameTable) info.getAttribute(info.getAttributeType(), info.getAttributeIndex());
			String oldName = nameTable.getName(info.getId());
			// The comparison uses the untrimmed text, while the stored value is trimmed.
			if (newName.equals(oldName))
			{
				rename = true;
			}
			else {
				nameTable.setName(info.getId(), newName.trim());
				info.addFlags(4194304L);
				rename = true;
			}
			// Registered whether or not the name changed; RenameUndoAction reads the table's
			// current name, so it has to be built after setName.
			UndoKit.addUndo(document, new RenameUndoAction(
					nameTable, oldName, info), "重命名图片或多媒体", info.getContainer()
					.getDocument(), info.getContainer().getSheetIndex(), true, true);
		}
		else
		{
			Object object = getTarget();
			if (newName.equals(nameOf(object)))
			{
				rename = true;
			}
			else if (object instanceof AuthorInfo)
			{
				// A null result counts as success; any other result keeps the dialog open.
				if (ObjectKit.renameObject((AuthorInfo) object, newName) == null) rename = true;
			}
			else
			{
				// A result of 0 means the rename was accepted: the entry is refreshed and the
				// dialog closes; otherwise a warning is shown and the dialog stays open.
				if (document.getNameManager().rename(document.getMainView().current, object, newName) == 0)
				{
					document.getNameManager().updateName(document.getMainView().current, object);
					rename = true;
				}
				else
				{
					MessageBox.showMessage("w10509");
				}
			}
		}
		if (rename)
		{
			close();
		}
		else {
			nameField.selectAll();
			nameField.requestFocus();
		}
	}

	private String nameOf(Object object)
	{
		if (object instanceof AuthorInfo)
		{
			return ((AuthorInfo) object).getName();
		}
		// Non-AuthorInfo targets are read as Object arrays that hold the name at index 2.
		return (String) ((Object[]) object)[2];
	}

	private Object getTarget()
	{
		return target;
	}
}
