/*
 * Shows a fixed-size dialog asking how many rows to insert. On OK it closes and passes the count
 * to a MainControl through performAction with code 74. The static savedState is threaded through
 * init, so each opening reuses the state left by the previous one.
 */
package app.table.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import app.view.selection.SelectionState;
import app.core.main.control.MainControl;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import static app.ui.LayoutConstants.*;
import static app.ui.layout.DialogSizes.*;

/**
 * 表格对象的行插入对话框。
 */
public class InsertRowDialog extends EDialog implements ActionListener {

	private MainControl target; //MainControl，接受对话框信息的主调函数。

	private ESpinner countSpinner; //应用程序，生成的插入行对话框中的数目设置微调框。

	private static int savedState; //init返回并在下次打开时传回的对话框状态。

	
	/**
	 * InsertRowDialog
	 * 创建默认的插入行对话框，用户输入行数目信息。
	 */
	public InsertRowDialog(Frame parent, boolean modal, MainControl target) {
		super(parent, modal);
		setTitle("插入行");
		this.target = target;
		buildLayout();
	}


	private void buildLayout() {
		int width = DIALOG_WIDTH;
		int rowPos = 0;
		// Height covers one spinner row plus the button row; the buttons sit ICON_SIZE_SMALL above
		// the bottom edge.
		int height = MIN_BORDER + ICON_SIZE_SMALL + ITEM_SPACING + TAB_GAP;
		countSpinner = new ESpinner(1, 1, SPINNER_WIDTH);
		// Allows 1 to 32767 rows in steps of 1.
		countSpinner.setLimit(1.0, 32767.0, true, false, 1.0);
		countSpinner.enableCheck();
		ELabel label = new ELabel("行数(R):", 'r');
        // The label takes the width left of the right-aligned spinner, after the LINE_OFFSET
        // indent.
        countSpinner.added(panel, LINE_OFFSET, rowPos, label, width - LINE_OFFSET - SPINNER_WIDTH, this);
        //添加确定、取消按钮。
        ok = new EButton("确定");
        ok.added(panel, width - 2 * TOOLBAR_BUTTON_SIZE - THIN_BORDER, height - ICON_SIZE_SMALL, this);
        cancel = new EButton("取消");
        cancel.added(panel, width - TOOLBAR_BUTTON_SIZE, height - ICON_SIZE_SMALL);
        ok.addActionListener(this);
        savedState = init(savedState, width, height);
        show();
    }


	/**
	 * actionPerformed
	 * 点击按钮响应函数。
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == ok) {
			close();
			int count = (int)countSpinner.getValue();
			target.performAction(count, 74, 0);
		}
    }


	@Override
	protected void extraAction() {
        ok.removeActionListener(this);
        countSpinner = null;
        // Besides dropping the OK listener and spinner, cleanup re-enables the selection state.
        SelectionState.setActive(true);
    }

}
