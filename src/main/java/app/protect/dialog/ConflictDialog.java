/*
 * Modal dialog that shows one local change to a sheet next to the conflicting change from another
 * user and records how the conflict should be resolved. texts carries, in order, the sheet name,
 * the local change, the other user and the other change. Each button click stores a code in choice
 * and closes the dialog; the caller reads it afterwards through getChoice. The two lists sit on
 * the left, OK and accept-other on the right, and the "accept all" buttons and Cancel run along
 * the bottom.
 */
package app.protect.dialog;

import emo.commonkit.TextUtil;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

import static app.ui.CommonMetrics.GROUP_SPACING;
import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.ITEM_SPACING;
import static app.ui.CommonMetrics.LINE_HEIGHT;
import static app.ui.CommonMetrics.LINE_OFFSET;
import static app.ui.CommonMetrics.THIN_BORDER;
import static ui.layout.DialogWidths.BUTTON_WIDTH;
import static ui.layout.DialogWidths.DIALOG;
import static ui.layout.DialogWidths.WIDE_DIALOG;

public class ConflictDialog extends EDialog implements ActionListener {

	private EButton acceptOtherButton;
	private EButton acceptAllButton;
	private EButton acceptAllOthersButton;
	private DefaultListModel localChangesModel;
	private DefaultListModel conflictModel;
	/**
	 * Codes: 0 accept this user's change, 1 accept the other user's, 2 accept all of this user's,
	 * 3 accept all of the other user's.
	 */
	private int choice;
	private static int dialogId;

	public ConflictDialog(Frame frame, String[] texts) {
		super(frame, true);
		this.setTitle("解决冲突");
		this.layout(texts);
		this.show();
	}

	/**
	 * texts must hold at least four elements, or reading them throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void layout(String[] texts) {
		String sheetName = texts[0];
		String localChange = texts[1];
		String otherUser = texts[2];
		String otherChange = texts[3];
		this.localChangesModel = new DefaultListModel();
		this.localChangesModel.addElement(localChange);
		this.conflictModel = new DefaultListModel();
		this.conflictModel.addElement(otherChange);
		(new EList(this.localChangesModel, DIALOG, LINE_HEIGHT + LINE_HEIGHT + GROUP_SPACING, true))
				.added(this.panel, 0, 0, new ELabel("在工作表“".
						concat(sheetName).concat("”上的更改:")), -1, this);
		// The second list starts four line heights down, below the first list (two lines plus
		// group spacing) and its label.
		int y = LINE_HEIGHT + LINE_HEIGHT + LINE_HEIGHT + LINE_HEIGHT;
		(new EList(this.conflictModel, DIALOG, LINE_HEIGHT + LINE_HEIGHT + GROUP_SPACING, true))
				.added(this.panel, 0, y, new ELabel(otherUser.concat("的更改发生冲突:")),
						-1, this);
		y += LINE_HEIGHT + LINE_HEIGHT + LINE_HEIGHT + LINE_HEIGHT;
		// The side buttons form a column just right of the lists, which are DIALOG wide.
		int x = DIALOG + LINE_OFFSET;
		int buttonY = ITEM_SPACING + ITEM_SPACING - LINE_OFFSET;
		this.ok = new EButton("接受本用户(M)", 'M', this.panel, x, buttonY,
				BUTTON_WIDTH, this);
		this.ok.addActionListener(this);
		buttonY = buttonY + ITEM_SPACING + ITEM_SPACING + ITEM_SPACING + ITEM_SPACING;
		this.acceptOtherButton = new EButton("接受其他用户(O)", 'O', this.panel, x, buttonY,
				BUTTON_WIDTH, this);
		this.acceptOtherButton.addActionListener(this);
		// The button width is measured from its own caption, plus LINE_OFFSET of padding on each
		// side, so the text always fits.
		int allWidth = TextUtil.stringWidth("全部接受本用户(A)") + LINE_OFFSET + LINE_OFFSET;
		this.acceptAllButton = new EButton("全部接受本用户(A)", 'A', this.panel, 0, y, allWidth,
				this);
		this.acceptAllButton.addActionListener(this);
		int othersWidth = TextUtil.stringWidth("全部接受其他用户(S)") + LINE_OFFSET + LINE_OFFSET;
		// The next button starts one thin border to the right of the previous one.
		x = allWidth + THIN_BORDER;
		this.acceptAllOthersButton = new EButton("全部接受其他用户(S)", 'S', this.panel, x, y,
				othersWidth, this);
		this.acceptAllOthersButton.addActionListener(this);
		x = x + othersWidth + THIN_BORDER;
		this.cancel = new EButton("取消", 'c', this.panel, x, y, BUTTON_WIDTH, this);
		y = y + ICON_SIZE_SMALL;
		// WIDE_DIALOG leaves room for the button column beside the lists.
		dialogId = this.init(dialogId, WIDE_DIALOG, y);
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == this.acceptOtherButton) {
			this.choice = 1;
		} else if (source == this.acceptAllButton) {
			this.choice = 2;
		} else if (source == this.acceptAllOthersButton) {
			this.choice = 3;
		} else {
			// Any other source, including the OK button, yields 0.
			this.choice = 0;
		}

		this.close();
	}

	/**
	 * Stays 0 if no click set it before the dialog closed.
	 */
	public int getChoice() {
		return this.choice;
	}
}
