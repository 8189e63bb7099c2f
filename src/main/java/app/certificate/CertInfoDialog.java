/*
 * Builds a dialog with two tabs for one certificate: a summary tab and a detail tab fed by the
 * certificate's field rows. Both constructors differ only in the kind of parent window. Tab height
 * is the dialog height less a button row and two half-borders, and the single button sits at the
 * bottom right in the cancel slot.
 */
package app.certificate;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ETabbedPane;
import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;

import app.certificate.model.CertEntry;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * 显示数字证书的信息
 */
public class CertInfoDialog extends EDialog {

	private static final long serialVersionUID = 1L;

	public CertInfoDialog(Dialog parent, boolean modal, CertEntry cert) {
		super(parent, modal);
		buildLayout(cert);
	}

	public CertInfoDialog(Frame parent, boolean modal, CertEntry cert) {
		super(parent, modal);
		buildLayout(cert);
	}

	private void buildLayout(CertEntry cert) {
		setTitle("证书");

		int width = UIConstants.DPIAdjust(408);
		// Three small-icon heights are taken off the scaled height; the button row below uses one
		// of them.
		int height = UIConstants.DPIAdjust(486) - CommonMetrics.ICON_SIZE_SMALL * 3;

		ETabbedPane pane = new ETabbedPane();

		int tabHeight = height - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.HALF_BORDER * 2;

		pane.addTab("常规", new CertSummaryPanel(cert, width, tabHeight - CommonMetrics.HALF_BORDER, pane.getBackground()));
		// Each tab gets one half-border less than the tabbed pane, leaving room inside its frame.
		pane.addTab("详细信息", new CertDetailPanel(cert.getFields(), width, tabHeight - CommonMetrics.HALF_BORDER));

		EBeanUtilities.added(pane, panel, 0, 0, width, tabHeight);
		cancel = new EButton("确定", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, height - CommonMetrics.ICON_SIZE_SMALL
				- CommonMetrics.HALF_BORDER, this);
		cancel.setSize(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
		init(-1, width, height);
	}
}
