/*
 * Shows a confirmation before changes are written back to a database table. The message names the
 * table and lists the nonzero deleted, inserted and updated row counts. Pressing the finish button
 * calls commitExport on the ExportHost and closes the dialog. The dialog's width and text height
 * are derived from the owning frame's width.
 */
package app.datasource.ui;

import app.datasource.core.ExportHost;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.EPanel;
import app.ui.CommonMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UpdateConfirmDialog extends EDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	private EPanel messagePanel;
	private DescriptionArea messageLabel;
	private ExportHost exportDialog;

	/**
	 * counts must have at least three entries, read as deleted, inserted and updated row numbers.
	 */
	public UpdateConfirmDialog(ExportHost dialog, int[] counts) {
		super(dialog.getAppContext().getWorkbook().getDocument().getView().getFrame(), true);
		this.exportDialog = dialog;
		setTitle("Sample Suite");
		initComponents(counts);
	}

	private void initComponents(int[] counts) {
		// Width is a quarter of the frame width; an 1200-pixel frame gives 300.
		int dialogWidth = this.exportDialog.getAppContext().getWorkbook().getDocument().getView().getFrame().getWidth() / 4;

		this.messagePanel = new EPanel();

		// counts holds the deleted, inserted and updated row numbers
		String updateOne = "\u60a8\u672c\u6b21\u66f4\u65b0\u5230\u6570\u636e\u5e93\u5bf9\u5e94\u7684\u8868\u662f\"" + this.exportDialog.getTableName() + "\",\u5177\u4f53\u60c5\u51b5\u5982\u4e0b:\n";
		// A count of zero or less leaves its line out of the message.
		if (counts[0] > 0) {
			updateOne = updateOne + "   * \u5220\u9664\u4e86" + counts[0] + "\u884c;\n";
		}
		if (counts[1] > 0) {
			updateOne = updateOne + "   * \u63d2\u5165\u4e86" + counts[1] + "\u884c;\n";
		}
		if (counts[2] > 0) {
			updateOne = updateOne + "   * \u66f4\u65b0\u4e86" + counts[2] + "\u884c;\n";
		}
		String updateOne2 = updateOne + "\u60a8\u662f\u5426\u66f4\u65b0\u5230\u6570\u636e\u8868\u4e2d\uff0c\u672c\u6b21\u64cd\u4f5c\u786e\u5b9a\u540e\uff0c\u6570\u636e\u5e93\u8868\u4e2d\u5bf9\u5e94\u7684\u6570\u636e\u5c06\u53d1\u751f\u6539\u53d8\uff0c\u5c06\u65e0\u6cd5\u6062\u590d\u5230\u539f\u6765\u7684\u60c5\u51b5,\u786e\u5b9a\u524d\u5148\u8bf7\u505a\u597d\u6570\u636e\u5e93\u5907\u4efd\uff0c\u60a8\u662f\u5426\u786e\u5b9a?";
		this.messageLabel = new DescriptionArea(updateOne2, this.messagePanel, 0, 0, 0, 0);

		this.messageLabel.setOpaque(false);
		int x = CommonMetrics.DIALOG_MARGIN;
		int y = CommonMetrics.HALF_BORDER;
		int labelFieldHeight = CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
		int strWidth = FontUtility.getFontMetrics(this.messageLabel.getFont()).stringWidth(updateOne2);
		// Integer division happens before Math.ceil, so the row count is the whole part of the
		// quotient plus one. A text width of 1000 in a 300-pixel dialog gives 3 + 1 = 4 rows.
		int rows = (int) Math.ceil(strWidth / dialogWidth) + 1;
		// Each estimated row gets ITEM_SPACING plus HALF_BORDER of height.
		int labelFieldHeightOffset = rows * labelFieldHeight;
		this.messagePanel.setBounds(x, y, dialogWidth - CommonMetrics.DIALOG_MARGIN * 2, labelFieldHeightOffset);
		this.panel.add(this.messagePanel);
		this.messageLabel.setSize(dialogWidth - CommonMetrics.DIALOG_MARGIN * 2, labelFieldHeightOffset);

		x = dialogWidth - CommonMetrics.DIALOG_MARGIN - CommonMetrics.TOOLBAR_BUTTON_SIZE;
		y += labelFieldHeightOffset + CommonMetrics.HALF_BORDER;
		this.cancel = new EButton("\u53d6\u6d88");
		this.cancel.added(this.panel, x, y);
		// The finish button sits to the left of cancel, separated by DIALOG_MARGIN.
		x -= this.cancel.getWidth() + CommonMetrics.DIALOG_MARGIN;
		this.ok = new EButton("\u5b8c\u6210(F)",'F');
		this.ok.added(this.panel, x, y);
		this.ok.addActionListener(this);

		y += CommonMetrics.HALF_BORDER + CommonMetrics.ICON_SIZE_SMALL;
		init(-1, dialogWidth, y);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object evtSource = evt.getSource();
		if (evtSource == this.ok) {
			// The commit runs before the dialog closes.
			this.exportDialog.commitExport();
			close();
		}
	}
}
