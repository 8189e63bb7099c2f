/*
 * Main solver parameters dialog, covering the target cell, the goal type (max, min or a value),
 * the variable cells and a constraint list, all mirrored in a SolverContext built in the
 * constructor. copyFieldsToContext pushes widget text into the context before every check, and
 * loadFromContext pulls it back only when the context sets needsReload. Solving decodes status
 * codes from checkInputs and checkConstraints, then applies the settings, runs the solver and
 * shows result dialogs. The options, add and change buttons hide this dialog and open child
 * dialogs on the same context; addConstraint and replaceConstraint keep the visible list in step
 * with the context.
 */
package app.solver.dialog;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ERadioButton;
import emo.ebeans.ERange;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.ui.CommonMetrics;
import app.ui.layout.FieldSpacing;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 规划求解参数对话框
 */
public class SolverParamsDialog extends EDialog implements ActionListener, EButtonGroupListener, ListSelectionListener, FocusListener, ChangeListener
{
	/** 保存规划求解对话框最后一次的位置信息 */
	private static int savedState;

	/**
	 * Computed once in the constructor and reused by refresh.
	 */
	private int dialogWidth, dialogHeight;

	private Frame parentFrame;
	private int selectIndex;

	private ERadioButton maxRadio, minRadio, valueRadio;
	private EButtonGroup radioGroup;
	private EList constraintList;
	/**
	 * Holds display strings only, kept at the same indexes as the context's constraint list.
	 */
	private DefaultListModel constraintModel = new DefaultListModel();
	private ELabel equalLabel;
	private ERange targetRange, variableRange;
	private ETextField equalValueField;
	private EButton guessButton, addButton, changeButton, deleteButton,
		optionsButton, resetButton;
	private EFontMetrics fontMetrics;

	private AuthorInfo solver;

	// 规划求解的环境对象
	private SolverContext solverContext;

	/**
	 * Set in loadFromContext to the context's own list, so it reflects removals made through the
	 * context.
	 */
	private ArrayList constraints;

	// 求解完成后对话框
	private ResultDialog resultDialog;

	/** 使用指定的父窗口和工作簿对象初始化规划求解对话框 */
	public SolverParamsDialog(Frame owner, Workbook2 workbook, boolean modal)
	{
		super(owner, modal);

		parentFrame = owner;
		solver = workbook.getAuthorInfo();

		setTitle("\u89c4\u5212\u6c42\u89e3\u53c2\u6570");

		fontMetrics = (EFontMetrics) FontUtility.getMetrics(UIConstants.FONT);

		int w1 = fontMetrics.stringWidth("\u8bbe\u7f6e\u76ee\u6807\u5355\u5143\u683c(E):") + FieldSpacing.GAP;
		int w2 = fontMetrics.stringWidth("\u7b49\u4e8e:");
		int editorW = FieldSpacing.FIELD_WIDTH;
		int radioW1 = fontMetrics.stringWidth("\u6700\u5927\u503c(M)") + FieldSpacing.RADIO_PADDING;
		int radioW2 = fontMetrics.stringWidth("\u6700\u5c0f\u503c(N)") + FieldSpacing.RADIO_PADDING;
		int radioW3 = fontMetrics.stringWidth("\u503c\u4e3a(V)") + FieldSpacing.RADIO_PADDING;
		// Width sums the "equals" label, the three radio widths, the toolbar button size, the
		// field width and one gap.
		dialogWidth = w2 + radioW1 + radioW2 + radioW3 + CommonMetrics.TOOLBAR_BUTTON_SIZE + FieldSpacing.FIELD_WIDTH
			+ FieldSpacing.GAP;

		// w6 is the length of the title rules, w7 is the list height of three item rows, and w8 is
		// the width shared by the variable range and the list.
		int w6 = dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE - 2 * FieldSpacing.GAP;
		int w7 = 3 * CommonMetrics.ITEM_SPACING + 3 * FieldSpacing.GAP;
		int w8 = dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - 3 * FieldSpacing.GAP;

		// 计算对话框高度
		dialogHeight = 4 * CommonMetrics.ITEM_SPACING + w7 + 2 * FieldSpacing.GAP
			+ CommonMetrics.LABEL_GAP;

		// 各个组件的坐标
		int x1 = w2,
			x2 = w2 + radioW1,
			x3 = w2 + radioW1 + radioW2;
		// x6 is the x of the rightmost button column; w5 is the x of the constraint button column
		// just left of it.
		int x6 = dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE,
			w5 = dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - 2 * FieldSpacing.GAP;

		int y1 = 0;
		int y2 = CommonMetrics.ITEM_SPACING + FieldSpacing.GAP,
			y3 = 3 * CommonMetrics.ITEM_SPACING + FieldSpacing.GAP,
			y4 = y3 + CommonMetrics.ICON_SIZE_SMALL + 2 * FieldSpacing.GAP,
			y5 = y4 + CommonMetrics.ICON_SIZE_SMALL + FieldSpacing.GAP,
			y6 = y5 + CommonMetrics.ICON_SIZE_SMALL + FieldSpacing.GAP;

		// 设置目标单元格输入框
		targetRange = new ERange("", editorW, 48);
		ELabel label = new ELabel("\u8bbe\u7f6e\u76ee\u6807\u5355\u5143\u683c(E):", 'E');
		targetRange.added(panel, 0, 0, label, w1, this);
		// The editors report focus so that focusGained can clear the constraint list selection.
		targetRange.editor.addFocusListener(this);		// 监听焦点事件

		// 最大值等单选按钮
		equalLabel = new ELabel("\u7b49\u4e8e:");
		equalLabel.added(panel, 0, y2);

		maxRadio = new ERadioButton("\u6700\u5927\u503c(M)", true, 'M');
		maxRadio.added(panel, x1, y2);

		minRadio = new ERadioButton("\u6700\u5c0f\u503c(N)", true, 'N');
		minRadio.added(panel, x2, y2);

		valueRadio = new ERadioButton("\u503c\u4e3a(V)", true, 'V');
		valueRadio.added(panel, x3, y2);

		// 特殊值输入框
		equalValueField = new ETextField("0", FieldSpacing.FIELD_WIDTH);
		equalValueField.setMode(32);
		equalValueField.added(panel, x3 + radioW3, y2);
		equalValueField.addFocusListener(this);		// 监听焦点事件

		// 可变单元格组件
		ETitle line1 = new ETitle("",
			w6 - fontMetrics.stringWidth("\u53ef\u53d8\u5355\u5143\u683c(B):"));
		// Each title rule starts at the width of its label text, so the rule runs on from the
		// label.
		line1.added(panel, fontMetrics.stringWidth("\u53ef\u53d8\u5355\u5143\u683c(B):"), y3 - CommonMetrics.ITEM_SPACING);
		variableRange = new ERange("", w8, 48);
		label = new ELabel("\u53ef\u53d8\u5355\u5143\u683c(B):", 'b');
		variableRange.added(panel, 0, y3 - CommonMetrics.ITEM_SPACING, label, -1, this);
		variableRange.editor.addFocusListener(this);		// 监听焦点事件

		// 约束输入标题
		ETitle line2 = new ETitle("",
			w6 - fontMetrics.stringWidth("\u7ea6\u675f(U):"));
		line2.added(panel, fontMetrics.stringWidth("\u7ea6\u675f(U):"), y4 - CommonMetrics.ITEM_SPACING);

		// 推测按钮
		guessButton = new EButton("\u63a8\u6d4b(G)", 'g', panel, w5, y3, this);
		guessButton.addActionListener(this);

		// 添加约束按钮
		addButton = new EButton("\u6dfb\u52a0(A)" + "...", 'A', panel, w5, y4, this);
		addButton.addActionListener(this);

		// 更改约束按钮
		changeButton = new EButton("\u66f4\u6539(C)" + "...", 'C', panel, w5, y5, this);
		changeButton.addActionListener(this);

		// 删除约束按钮
		deleteButton = new EButton("\u5220\u9664(D)", 'D', panel, w5, y6, this);
		deleteButton.addActionListener(this);

		// 添加求解按钮
		ok = new EButton("\u6c42\u89e3(S)", 'S', panel, x6, y1, this);
		ok.addActionListener(this);

		// 关闭按钮
		cancel = new EButton("\u5173\u95ed", panel, x6, y2, this);
		cancel.addActionListener(this);

		// 添加选项按钮
		optionsButton = new EButton("\u9009\u9879(O)...", 'O', panel, x6, y3, this);
		optionsButton.addActionListener(this);

		// 全部重设按钮
		resetButton = new EButton("\u5168\u90e8\u91cd\u8bbe(R)", 'R', panel, x6, y5, this);
		resetButton.addActionListener(this);

		// 约束列表框
		constraintList = new EList(constraintModel, w8, w7, true);

		label = new ELabel("\u7ea6\u675f(U):", 'u');
		constraintList.added(panel, 0, y4 - CommonMetrics.ITEM_SPACING, label, -1, this);
		constraintList.addListSelectionListener(this);
		// This selects index 0 before any items exist; refreshConstraintList selects the first
		// item again once there are entries.
		constraintList.setSelectedIndex(0);		// 默认选中第一个列表项
		constraintList.addFocusListener(this);		// 监听焦点事件

		// 设置目标单元格，等于单选按钮组件
		ERadioButton[] radios = {maxRadio, minRadio, valueRadio};
		// Array order fixes the group indexes: 0 max, 1 min, 2 value. Index 2 is the one that
		// selected() and the solve path test for.
		radioGroup = new EButtonGroup(radios, this, this);
		radioGroup.setSelectIndex(selectIndex);

		// 初始化规划环境
		solverContext = new SolverContext(workbook, solver);

		// 从规划环境载入对话框数据
		loadFromContext();

		// savedState is static, so the dialog position carries over between instances and into the
		// child dialogs opened from here.
		savedState = init(savedState, dialogWidth, dialogHeight);
	}

	public void refresh()
	{
		loadFromContext();
		init(savedState, dialogWidth, dialogHeight);
	}

	/**
	 * 求解之前验证输入数据的合法性。
	 * @return true如果输入合法就返回true;否则返回false
	 */
	private boolean validateInputs()
	{
		// 验证目标单元格和可变单元格的合法性
		int result = solverContext.checkInputs();

		// 目标单元格
		byte targetState = (byte) (result & 0xFF);

		// checkInputs packs three status bytes: bits 0 to 7 for the target, 8 to 15 for the equal
		// value, and 16 to 23 for the variable cells. For example, result 0x060000 passes the
		// first two bytes and then stops on changing state 6.
		if (targetState == 3)
		{
			MessageBox.show("q11349");
			targetRange.editor.requestFocus();
			return false;
		}

		result >>= 8;

		// 特殊值
		byte valueState = (byte) (result & 0xFF);

		if (valueState == 5)
		{
			MessageBox.show("w11351");
			equalValueField.requestFocus();
			return false;
		}

		result >>= 8;

		// 可变单元格
		byte changingState = (byte) (result & 0xFF);

		if (changingState == 6)
		{
			MessageBox.show("q11352");
			variableRange.editor.requestFocus();
			return false;
		}

		// Any codes other than 3, 5 and 6 pass here, while the solve path also reports code 9.
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		byte cellState;
		int state, constraintState;

		// 求解按钮
		if (source == ok)
		{
			// 拷贝析出的域数据
			copyFieldsToContext();

			// 验证输入数据的合法性
			state = solverContext.checkInputs();

			// 目标单元格合法性
			cellState = (byte) (state & 0xFF);

			// Any nonzero target code stops the solve; codes other than 3 and 9 only move focus
			// and show no message.
			if (cellState != 0)
			{
				if (cellState == 3)
				{
					MessageBox.show("q11349");
				}
				else if (cellState == 9)
				{
					MessageBox.show("q11355");
				}

				targetRange.editor.requestFocus();

				return;
			}

			state >>= 8;

			// 特殊值合法性
			cellState = (byte) (state & 0xFF);

			if (cellState != 0)
			{
				// Code 9 in the value byte counts only when the goal type is 2, the value radio.
				// Other nonzero codes except 5 fall through and solving goes on.
				if (solverContext.goalType == 2 &&
					cellState == 9)
				{
					MessageBox.show("q11355");
					equalValueField.requestFocus();

					return;
				}
				else if (cellState == 5)
				{
					MessageBox.show("w11351");
					equalValueField.requestFocus();

					return;
				}
			}

			state >>= 8;
			cellState = (byte) (state & 0xFF);

			// In the variable cells byte, code 9 sends focus to the target and code 6 to the
			// variable range; any other nonzero code falls through.
			if (cellState != 0)
			{
				if (cellState == 9)
				{
					MessageBox.show("q11355")
						;
					targetRange.editor.requestFocus();

					return;
				}
				else if (cellState == 6)
				{
					MessageBox.show("q11352");
					variableRange.editor.requestFocus();

					return;
				}
			}

			// 验证约束列表的合法性
			constraintState = solverContext.checkConstraints();

			// Codes -1, 2, 4 and 8 each stop with a message; any other value goes on to apply and
			// solve.
			if (constraintState == -1)
			{
				MessageBox.show("w11806");
				targetRange.editor.requestFocus();

				return;
			}
			else if (constraintState == 2)
			{
				MessageBox.show("q11348");
				targetRange.editor.requestFocus();

				return;
			}
			else if (constraintState == 4)
			{
				MessageBox.show("q11350");
				targetRange.editor.requestFocus();

				return;
			}
			else if (constraintState == 8)
			{
				MessageBox.show("q11354");
				variableRange.editor.requestFocus();

				return;
			}

			// 将对话框数据应用到求解环境中
			solverContext.apply();

			// 保存对话框位置
			saveLocation();

			// 求解问题
			solverContext.runSolver(this);


			SolverResult result = solverContext.result;

			if ( solverContext.solve() )
			{
				// 关闭规划求解参数对话框
				close();
				
				// The status is read only after solve() returns true.
				int cellType = result.getStatus();
				
				// Any earlier ResultDialog is disposed and cleared, so showResultDialog builds a
				// fresh one.
				if (resultDialog != null)
				{
					resultDialog.dispose();
					resultDialog = null;
				}
				// -6 表示求解被取消，不显示结果
				if(cellType != -6){
					
					showResultDialog(cellType);
				}
			}
			else
			{
				// 可能出现错误
				MessageBox.show("q11354");
			}
		}
		else if (source == guessButton)		// 推测按钮
		{
			// 拷贝析出的域数据
			copyFieldsToContext();

			// 推测可变单元格
			state = solverContext.checkGuess();

			// On codes 3, 2 and 7 the guess is rejected. Otherwise the variable range shows
			// whatever variableCells the context holds after checkGuess.
			if (state == 3)
			{
				MessageBox.show("q11349");
				targetRange.editor.requestFocus();

				return;
			}
			else if (state == 2)
			{
				MessageBox.show("q11348");
				targetRange.editor.requestFocus();

				return;
			}
			else if (state == 7)
			{
				MessageBox.show("q11353");
				targetRange.editor.requestFocus();

				return;
			}
			else
			{
				variableRange.setText(solverContext.variableCells);
			}
		}
		else if (source == optionsButton)		// 选项按钮
		{
			// 拷贝析出的域数据
			copyFieldsToContext();

			// 验证输入的合法性
			if (!validateInputs())
			{
				return;
			}

			// 保存对话框位置
			saveLocation();

			// Hidden before the modal options dialog opens; that dialog's extraAction refreshes
			// this one and shows it again.
			setVisible(false);

			// 打开选项对话框
			new SolverOptionsDialog(parentFrame, 
				this, 
				true, 
				savedState, 
				solverContext).show();
		}
		else if (source == addButton ||
			source == changeButton ||
			source == deleteButton)		// 约束按钮
		{
			// 拷贝析出的域数据
			copyFieldsToContext();

			// 验证输入数据的合法性
			state = solverContext.checkInputs();

			// 验证输入的合法性
			if (!validateInputs())
			{
				return;
			}

			if (source == addButton)		// 添加按钮
			{
				setVisible(false);

				// The fourth argument is true for adding a constraint and false for changing the
				// selected one.
				new ConstraintDialog(parentFrame,
					this,
					solverContext,
					true,
					true).show();
			}
			else if (source == changeButton)		// 修改按钮
			{
				int index = constraintList.getSelectedIndex();
				int count = constraintModel.size();

				// A negative index, meaning no selection, shows a message and leaves the dialog as
				// it is.
				if (index < 0 || index > count)
				{
					MessageBox.show("q11361");
					return;
				}

				setVisible(false);

				new ConstraintDialog(parentFrame,
					this,
					solverContext,
					false,
					true).show();
			}
			else		// 删除按钮
			{
				int index = constraintList.getSelectedIndex();
				int count = constraintModel.size();

				if (index < 0 || index > count)
				{
					MessageBox.show("q11362");
					return;
				}

				removeConstraint();
			}
		}
		else if (source == resetButton)		// 重设按钮
		{
			// Reset runs only when the message box returns 0, and it is followed by apply and a
			// reload.
			int returnVal = MessageBox.show("q21372");

			// 确认重设所有选项
			if (returnVal == 0)
			{
				solverContext.reset();

				// 将环境中的数据应用到规划引擎
				solverContext.apply();

				// 重新加载规划环境
				loadFromContext();
			}
		}
	}

	/**
	 * Statuses other than 1, 2 and 3 go straight to a SolverResultDialog and return true. For 1 to
	 * 3 a ResultDialog is created or reused, and true is returned only when its getResult is 1.
	 * Otherwise a SolverResultDialog with status 6 and its report list disabled is shown, and
	 * false is returned.
	 */
	protected boolean showResultDialog(int status)
	{
		// 状态不是 1、2、3 时直接显示求解结果
		if (status != 1 && status != 2 && status != 3)
		{
			new SolverResultDialog(parentFrame, true, savedState, solverContext, status).show();

			return true;
		}

		// 更改原来对话框的状态
		if (resultDialog == null)
		{
			resultDialog = new ResultDialog(parentFrame, true, savedState, solverContext);
			resultDialog.setResultType(status);
			resultDialog.show();
		}
		else
		{
			resultDialog.setResultType(status);
			resultDialog.setVisible(true);
		}

		if (resultDialog.getResult() == 1)
		{
			return true;
		}

		SolverResultDialog canceledDialog = new SolverResultDialog(parentFrame,
			true, savedState, solverContext, 6);
		canceledDialog.setReportListEnabled(false);
		canceledDialog.show();

		return false;
	}

	private void refreshConstraintList()
	{
		// An empty list stays visible with nothing selected; a non-empty list ends with its first
		// item selected and scrolled into view.
		if (constraintModel.getSize() == 0)
		{
			// 列表为空时保持列表可见
			constraintList.setVisible(true);
		}
		else
		{
			// 选中第一项并显示
			constraintList.setSelectedIndex(0);
			constraintList.ensureIndexIsVisible(0);
		}

		// 更新视图
		panel.revalidate();
		panel.repaint();

		// 更新规划环境中的数据
		solverContext.apply();
	}

	/** 从对话框中拷贝数据到环境对象中 */
	private void copyFieldsToContext()
	{
		solverContext.targetCell = targetRange.getText();
		// The goal type is the radio index: 0 max, 1 min, 2 value.
		solverContext.goalType = radioGroup.getSelectIndex();
		solverContext.equalValue = equalValueField.getText();
		solverContext.variableCells = variableRange.getText();
	}

	/** 从规划环境中载入数据到当前规划求解对话框中 */
	private void loadFromContext()
	{
		// The needsReload gate keeps a refresh from overwriting the user's edits unless the
		// context asks for a reload; it is cleared afterwards.
		if (solverContext.needsReload)
		{
			targetRange.setText(solverContext.targetCell);

			radioGroup.setSelectIndex(solverContext.goalType);
			equalValueField.setText(solverContext.equalValue);
			variableRange.setText(solverContext.variableCells);

			// 重新载入约束条件列表
			constraints = solverContext.constraints;
			int count = constraints.size();

			// The model is rebuilt in the context list's order so that the indexes of the two
			// match.
			constraintModel.clear();

			for (int i = 0; i < count; i++)
			{
				Constraint c = (Constraint) constraints.get(i);
				constraintModel.addElement(solverContext.constraintText(c));
			}

			solverContext.needsReload = false;
		}
	}

	/**
	 * 添加一个新约束条件到规划引擎中。
	 * @param constraint 约束条件
	 */
	public void addConstraint(Constraint constraint)
	{
		// The display text goes in at the index findInsertIndex reports, rather than at the end of
		// the list.
		int index = solverContext.findInsertIndex(constraint);

		constraintModel.add(index, solverContext.constraintText(constraint));

		refreshConstraintList();
	}

	/**
	 * 更改一个已经存在的约束条件。
	 * @param constraint 约束条件
	 */
	public void replaceConstraint(Constraint constraint)
	{
		int index = constraintList.getSelectedIndex();

		// A selection is required: the entry is removed from both the model and the context at the
		// same index. The new text then goes where findInsertIndex places it, so an edited
		// constraint can change position.
		constraintModel.removeElementAt(index);
		solverContext.removeConstraintAt(index);

		index = solverContext.findInsertIndex(constraint);

		constraintModel.add(index, solverContext.constraintText(constraint));

		refreshConstraintList();
	}

	/**
	 * 在对话框中删除选择的一个约束条件。
	 *
	 */
	private void removeConstraint()
	{
		int index = constraintList.getSelectedIndex();

		// 选中前一项
		constraintList.setSelectedIndex(index - 1);
		constraintList.ensureIndexIsVisible(index - 1);

		constraintModel.removeElementAt(index);
		solverContext.removeConstraintAt(index);

		refreshConstraintList();
	}

	public void selected(EButtonGroup group, int index)
	{
		// Index 2 is the value radio, so choosing it moves the cursor into the value field.
		if (group.getSelectIndex() == 2)
		{
			equalValueField.requestFocus();
		}
	}

	public void valueChanged(ListSelectionEvent e)
	{
	}

	public void focusGained(FocusEvent e)
	{
		// Focus moving to any other watched control clears the list selection, so change and
		// delete then see no selected index.
		if (e.getSource() != constraintList)
		{
			constraintList.clearSelection();
		}
	}

	public void focusLost(FocusEvent e)
	{
	}

	public void stateChanged(ChangeEvent e)
	{
	}

	public int getSelectedConstraintIndex()
	{
		int index = constraintList.getSelectedIndex();

		// Returns -1 when nothing is selected or the context holds no constraints; otherwise it
		// returns the list index.
		if (index < 0 || constraints.size() == 0)
		{
			return -1;
		}

		return index;
	}
}
