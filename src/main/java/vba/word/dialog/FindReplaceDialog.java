/*
 * Sets find and replace text on a find dialog: each public setter hands the inherited invoke call
 * its Impl method's name, parameter types and argument.
 */
package vba.word.dialog;

import gui.tools.find.FindDialog;
import gui.tools.preview.GraphPreview;

import javax.swing.JDialog;

import vba.word.Dialog;

public class FindReplaceDialog extends Dialog {
	public FindReplaceDialog(Object parent, Object app, GraphPreview dialog, int style) {
		super(parent, app, dialog, style);
	}

	public void setFind(String s) {
		// The name string and Class array must stay in step with setFindImpl's name and
		// parameters.
		invoke(this, "setFindImpl", new Class[]{String.class}, new Object[]{s});
	}

	public void setFindImpl(String s) {
		JDialog dialog = mdialog.getDialog();
		// Without a dialog the call does nothing.
		if (dialog != null) {
			((FindDialog) dialog).setFindText(s);
		}
	}

	public void setReplace(String s) {
		invoke(this, "setReplaceImpl", new Class[]{String.class}, new Object[]{s});
	}

	public void setReplaceImpl(String s) {
		JDialog dialog = mdialog.getDialog();
		if (dialog != null) {
			((FindDialog) dialog).setReplaceText(s);
		}
	}
}
