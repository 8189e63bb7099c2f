/*
 * Builds and shows a dialog that asks how many rows or columns to insert, and whether they go
 * after or before the current selection. It then hands the answer to a MainControl. The
 * constructor picks row or column wording and calls buildLayout, which places the spinner, the
 * position radio buttons and the OK and Cancel buttons, then shows the dialog. On OK,
 * actionPerformed packs the result into a Vector for performAction. The static savedState is
 * shared by all instances.
 */
package app.table.dialog;

import application.beans.EButtonGroup;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import app.core.main.control.MainControl;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import static app.ui.LayoutConstants.*;

/**
 * 表格对象的插入对话框。
 */
public class InsertDialog extends EDialog implements ActionListener {

	private MainControl target; //MainControl，接受对话框信息的主调函数。


	private EButtonGroup positionGroup;	//插入对话框中插入位置的单选按钮组。
	private ESpinner countSpinner; //应用程序，生成的插入对话框中的数目设置要微调框。
	/**
	 * Chooses the wording, the spinner's upper limit (500 rows or 63 columns) and the flag sent
	 * back with the result.
	 */
	private boolean insertRow; //应用程序，插入对话框中插入是行还是列，true为插入行，否则为插入列。

	/**
	 * Static so it persists between openings: each buildLayout passes the previous value into init
	 * and stores what init returns.
	 */
	private static int savedState; //init返回并在下次打开时传回的对话框状态。

	
	/**
	 * InsertDialog
	 * 创建默认的行添加/列添加对话框，用户输入使用的数目信息。
	 */
	public InsertDialog(Frame parent, boolean modal, MainControl target, boolean insertRow) {
		super(parent, modal);
		this.target = target;
		if(insertRow) {
			setTitle("插入行");
		}
		else {
			setTitle("插入列");
		}
		this.insertRow = insertRow;
		buildLayout();
	}


	private void buildLayout() {
		int rowPos = 0;
		int stdPos = UIConstants.DPIAdjust(20);
		String str = null;
        // Width is the wider of the two "after" radio texts measured in this DPI-scaled 14-point
        // font, plus the stdPos indent and fixed spacing, so either wording fits.
        Font font = new Font("Dialog", Font.PLAIN, UIConstants.DPIAdjust(14));
        //行或列信息。
        int width = stdPos + (int)Math.max(getFontMetrics(font).getStringBounds("当前选择行的后面(B)", null).getWidth(),
        		getFontMetrics(font).getStringBounds("当前选择列的后面(B)", null).getWidth())
        		+ 3 * LINE_OFFSET + ROW_SPACING_A;
        ELabel lbl = null;
        if(insertRow) {
        	lbl = new ELabel("行数(R):", 'R');
        }
        else {
        	lbl = new ELabel("列数(C):", 'C');
        }
        // The spinner gets the width left after the label, so label and spinner together span the
        // same width as the radio rows.
        int labelWidth = (int)getFontMetrics(font).getStringBounds("行数(R):", null).getWidth() + LINE_OFFSET;
        countSpinner = new ESpinner(1, 1, width - labelWidth);
        // Counts are limited to 1..500 for rows and 1..63 for columns, stepping by 1.
        countSpinner.setLimit(1.0, (insertRow) ? 500 : 63, true, false, 1.0);
        countSpinner.enableCheck();
        countSpinner.added(panel, 0, rowPos, lbl, labelWidth, this);
        //插入位置信息。
        rowPos += BORDER_WIDTH;
        ETitle sto = new ETitle("插入位置", width);
        sto.added(panel, 0, rowPos);
        rowPos += ITEM_SPACING;
        positionGroup = new EButtonGroup();
        ERadioButton rb0 = null;
        ERadioButton rb1 = null;
        if(insertRow) {
        	// The "after" button is added first and preselected, so index 0 means after and index
        	// 1 means before.
        	rb0 = new ERadioButton("当前选择行的后面(B)", true, 'B');
        	rb1 = new ERadioButton("当前选择行的前面(A)", false, 'A');
        }
        else {
        	rb0 = new ERadioButton("当前选择列的后面(B)", true, 'B');
        	rb1 = new ERadioButton("当前选择列的前面(A)", false, 'A');
        }
        positionGroup.add(rb0);
        positionGroup.add(rb1);
        rb0.added(panel, stdPos, rowPos);
        rowPos += ROW_SPACING_A;
        rb1.added(panel, stdPos, rowPos);
        //确定、取消按钮。
        rowPos += ROW_SPACING_A + HALF_BORDER;
        ok = new EButton("确定");
        ok.added(panel, width - 2 * TOOLBAR_BUTTON_SIZE - THIN_BORDER, rowPos, this);
        cancel = new EButton("取消");
        cancel.added(panel, width - TOOLBAR_BUTTON_SIZE, rowPos);
        ok.addActionListener(this);
        rowPos += ICON_SIZE_SMALL;
        savedState = init(savedState, width, rowPos);
        // show() is called here, so constructing the dialog also displays it.
        show();
    }


	/**
	 * actionPerformed
	 * 点击按钮响应函数。
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == ok) {
			Vector v = new Vector();
			// The Vector carries, in order, the count cast to int, the selected position index and
			// the row flag; performAction receives it with code 80.
			v.add((int)countSpinner.getValue());
			int index = positionGroup.getSelectIndex();
			v.add(index);
			v.add(insertRow);
			target.performAction(v, 80, 0);
			close();
		}
    }


	@Override
	protected void extraAction() {
        // Detaches the OK listener and drops the spinner and button-group references when the
        // dialog is torn down.
        ok.removeActionListener(this);
        countSpinner = null;
        positionGroup = null;
    }


	/**
	 * Opens a row-insertion dialog with no parent frame and no target.
	 */
	public static void main(String args[]) { //测试程序。
		InsertDialog dialog = new InsertDialog(null, true, null, true);
	}

}
