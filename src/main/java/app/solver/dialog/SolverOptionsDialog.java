/*
 * Edits the solver's limits and option flags held in a shared SolverContext. The constructor lays
 * out five numeric text fields, four check boxes and a column of buttons, fills them from the
 * context with loadFromContext, and sizes the dialog with init. On the confirm button,
 * saveToContext checks the fields in order and writes each good value into the context, stopping
 * at the first bad one; context.apply and close run only when every check passes. The two model
 * buttons hide this dialog and open a ModelDialog on the same context, and extraAction refreshes
 * the parent parameters dialog and shows it again.
 */
package app.solver.dialog;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import core.text.number.parse.NumberParser;
import app.ui.CommonMetrics;
import app.ui.layout.FieldSpacing;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 显示并接受规划求解参数选项的对话框，在规划求解参数对话框上点击
 * "选项按钮"显示。
 *
 */
public class SolverOptionsDialog extends EDialog implements ActionListener
{
	/** 对话框初始化状态 */
	private int initState;

	/**
	 * Computed once in the constructor and reused by refresh, so re-initialising keeps the same
	 * size.
	 */
	private int dialogWidth, dialogHeight;

	// 规划求解设置对话框
	private SolverParamsDialog solverDialog;
	/**
	 * Kept only to be passed as the owner of the ModelDialog opened by the model buttons.
	 */
	private Frame ownerFrame;

	// 规划求解的环境对象
	private SolverContext context;

	/**
	 * Values are held as text and are parsed and range-checked only in saveToContext.
	 */
	private ETextField maxTimeField, iterationField, precisionField, toleranceField,
		convergenceField;
	private EButton loadModelButton, saveModelButton;
	/**
	 * Each box maps to one bit of context.options: linear model bit 0, non-negative bit 1, auto
	 * scale bit 2, show iterations bit 3.
	 */
	private ECheckBox linearModelCheck, nonNegativeCheck, autoScaleCheck, showIterationCheck;

	/** 使用指定的父窗口，对话框和初始化状态初始化规划求解选项对话框  */
	public SolverOptionsDialog(Frame parent, 
		SolverParamsDialog parentDialog, 
		boolean modal, 
		int initState,
		SolverContext context)
	{
		super(parent, modal);
		ownerFrame = parent;
		solverDialog = parentDialog;
		this.context = context;

		setTitle("\u89c4\u5212\u6c42\u89e3\u9009\u9879");

		EFontMetrics fontMetrics = (EFontMetrics) FontUtility.getMetrics(UIConstants.FONT);

		// Every label is measured in the dialog font so that all input fields can start at one x
		// just past the widest label.
		int w1 = fontMetrics.stringWidth("\u6700\u957f\u8fd0\u7b97\u65f6\u95f4(T):");
		int w2 = fontMetrics.stringWidth("\u8fed\u4ee3\u6b21\u6570(I):");
		int w3 = fontMetrics.stringWidth("\u7cbe\u5ea6(P):");
		int w4 = fontMetrics.stringWidth("\u5141\u8bb8\u8bef\u5dee(E):");
		int w5 = fontMetrics.stringWidth("\u6536\u655b\u5ea6(V):");

		// 求出最大相同的字符串宽度
		int maxWidth = w1 > w2 ? w1 : w2;

		// Running maximum of the five label widths.
		maxWidth = maxWidth > w3 ? maxWidth : w3;
		maxWidth = maxWidth > w4 ? maxWidth : w4;
		maxWidth = maxWidth > w5 ? maxWidth : w5;

		// 求出输入框的起始位置
		int replace = maxWidth + FieldSpacing.GAP;
		int w8 = fontMetrics.stringWidth("%");

		// 右侧按钮宽度
		int w9 = 3 * CommonMetrics.TOOLBAR_BUTTON_SIZE / 2;

		// Width is the left margin, widest label, field width, the right button column, five gaps
		// and the width of the percent sign.
		dialogWidth = FieldSpacing.LEFT_MARGIN + maxWidth + FieldSpacing.FIELD_WIDTH + w9 + 5 * FieldSpacing.GAP + w8;
		dialogHeight = 7 * CommonMetrics.ITEM_SPACING  + 6 * FieldSpacing.GAP;

		// 各个组件的坐标
		int x1 = replace,		//输入框x坐标
			x2 = dialogWidth - w9,			//右侧按钮x坐标
			x3 = dialogWidth / 2;			//2个复选框x坐标


		// 各个组件的坐标
		int y1 = 0,		//确定按钮 y坐标
			y2 = CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.BUTTON_GAP,
			y3 = 2 * CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.BUTTON_GAP,
			y4 = 3 * CommonMetrics.ICON_SIZE_SMALL + 3 * CommonMetrics.BUTTON_GAP,
			y6 = 5 * CommonMetrics.ITEM_SPACING,
			y7 = 6 * CommonMetrics.ITEM_SPACING,
			y8 = 3 * CommonMetrics.LABEL_GAP + 3 * FieldSpacing.GAP;

		// 添加秒标签
		ELabel secLabel = new ELabel("\u79d2");

		secLabel.added(panel, x1 + FieldSpacing.GAP + FieldSpacing.FIELD_WIDTH / 2, 0);

		// 百分号标签
		ELabel percentLabel = new ELabel("%");

		// The y offset is the same as the fourth field's row, so the percent sign sits just after
		// that field.
		percentLabel.added(panel, x1 + FieldSpacing.FIELD_WIDTH + FieldSpacing.GAP, y8);

		// "最大操作时间"输入框
		maxTimeField = new ETextField("", FieldSpacing.FIELD_WIDTH / 2);
		// The first two fields get half the field width; the three fields below get the full
		// width.
		maxTimeField.setMode(32);

		ELabel maxTimeLabel = new ELabel("\u6700\u957f\u8fd0\u7b97\u65f6\u95f4(T):", 't');

		// Each field is placed with its label at x 0 and the field at x1; later rows step down by
		// LABEL_GAP plus GAP.
		maxTimeField.added(panel, 0, 0, maxTimeLabel, x1, this);

		// "迭代次数"输入框
		iterationField = new ETextField("", FieldSpacing.FIELD_WIDTH / 2);
		iterationField.setMode(32);

		ELabel iterationLabel = new ELabel("\u8fed\u4ee3\u6b21\u6570(I):", 'I');

		iterationField.added(panel, 0, CommonMetrics.LABEL_GAP + FieldSpacing.GAP, iterationLabel, x1, this);

		// "精度"输入框
		precisionField = new ETextField("", FieldSpacing.FIELD_WIDTH);
		precisionField.setMode(32);

		ELabel precisionLabel = new ELabel("\u7cbe\u5ea6(P):", 'P');

		precisionField.added(panel, 0, 2 * CommonMetrics.LABEL_GAP + 2 * FieldSpacing.GAP, precisionLabel, x1, this);

		// "允许误差"输入框
		toleranceField = new ETextField("", FieldSpacing.FIELD_WIDTH);
		toleranceField.setMode(32);

		ELabel toleranceLabel = new ELabel("\u5141\u8bb8\u8bef\u5dee(E):", 'E');

		toleranceField.added(panel, 0, 3 * CommonMetrics.LABEL_GAP + 3 * FieldSpacing.GAP, toleranceLabel, x1, this);

		// "收敛"输入框
		convergenceField = new ETextField("", FieldSpacing.FIELD_WIDTH);
		convergenceField.setMode(32);

		ELabel convergenceLabel = new ELabel("\u6536\u655b\u5ea6(V):", 'V');

		convergenceField.added(panel, 0, 4 * CommonMetrics.LABEL_GAP + 4 * FieldSpacing.GAP, convergenceLabel, x1, this);

		// 确定按钮
		ok = new EButton("\u786e\u5b9a", ' ', panel, x2, y1, w9, this);	
		ok.addActionListener(this);
		// 取消按钮
		cancel = new EButton("\u53d6\u6d88", ' ', panel, x2, y2, w9, this);

		// 装入模型按钮
		loadModelButton = new EButton("\u88c5\u5165\u6a21\u578b(L)...", 'L', panel, x2, y3, w9, this);
		loadModelButton.addActionListener(this);
		
		// 保存模型按钮
		saveModelButton = new EButton("\u4fdd\u5b58\u6a21\u578b(S)...", 'S', panel, x2, y4, w9, this);
		saveModelButton.addActionListener(this);
		
		// 采用线性模型复选框
		linearModelCheck = new ECheckBox("\u91c7\u7528\u7ebf\u6027\u6a21\u578b(M)", true, 'M', this);
		// 假定非负
		nonNegativeCheck = new ECheckBox("\u5047\u5b9a\u975e\u8d1f(G)", false, 'G', this);
		// 自动按比例缩放
		autoScaleCheck = new ECheckBox("\u81ea\u52a8\u6309\u6bd4\u4f8b\u7f29\u653e(U)", false, 'U', this);
		// 显示迭代结果
		showIterationCheck = new ECheckBox("\u663e\u793a\u8fed\u4ee3\u7ed3\u679c(R)", false, 'R', this);
		
		// 采用线性模型
		linearModelCheck.added(panel, 0, y6 + 5 * FieldSpacing.GAP);
		// Check boxes form two columns: x 0 on the left and x3, half the dialog width, on the
		// right.
		linearModelCheck.addActionListener(this);
		// 假定非负
		nonNegativeCheck.added(panel, 0, y7 + 5 * FieldSpacing.GAP);
		nonNegativeCheck.addActionListener(this);
				
		// 自动按比例缩放
		autoScaleCheck.added(panel, x3, y6 + 5 * FieldSpacing.GAP);
		autoScaleCheck.addActionListener(this);
		// 显示迭代结果
		showIterationCheck.added(panel, x3, y7 + 5 * FieldSpacing.GAP);
		showIterationCheck.addActionListener(this);
		

		// 初始化数据
		loadFromContext();

		// 初始化界面
		this.initState = init(initState, dialogWidth, dialogHeight);
	}

	public void refresh()
	{
		// Fields are reloaded before init so the redisplayed dialog shows the context's current
		// values.
		loadFromContext();
		init(initState, dialogWidth, dialogHeight);
	}

	/**
	 * 从规划环境中载入数据
	 */
	private void loadFromContext()
	{
		// Integer limits are shown as plain decimals; the three doubles go through
		// context.formatDouble.
		maxTimeField.setText(Integer.toString(context.maxTime));
		iterationField.setText(Integer.toString(context.maxIterations));

		precisionField.setText(context.formatDouble(context.precision));
		toleranceField.setText(context.formatDouble(context.tolerance));
		convergenceField.setText(context.formatDouble(context.convergence));

		byte options = context.options;

		// Bits are read from the lowest up, shifting one place per box; for example options 0x05
		// (binary 0101) checks the linear and auto scale boxes and clears the other two.
		linearModelCheck.setSelected((options & 0x01) != 0);
		nonNegativeCheck.setSelected(((options >>= 1) & 0x01) != 0);
		autoScaleCheck.setSelected(((options >>= 1) & 0x01) != 0);
		showIterationCheck.setSelected(((options >>= 1) & 0x01) != 0);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		int result = -1;

		// 确定按钮
		if (source == ok)	
		{
			// 更新数据到规划求解环境中
			if ((result = saveToContext()) == 0)
			{
				// 将数据更新到规划引擎中
				context.apply();

				// Reached only when saveToContext returned 0; on a failure the dialog stays open
				// with focus on the rejected field.
				close();
			}
		}
		else if (source == loadModelButton)		// 装入模型
		{
			// 保存对话框位置
			saveLocation();
			// The dialog is hidden before the modal ModelDialog opens; the last constructor
			// argument is false for load and true for save.
			setVisible(false);

			ModelDialog dialog = new ModelDialog(ownerFrame, 
				this, 
				context, 
				true, 
				initState, 
				false);

			dialog.show();
		}
		else if (source == saveModelButton)		// 保存模型
		{
			// 保存对话框位置
			saveLocation();
			setVisible(false);

			ModelDialog dialog = new ModelDialog(ownerFrame, 
				this, 
				context, 
				true, 
				initState, 
				true);

			dialog.show();
		}
	}

	private int saveToContext()
	{
		// 验证数据合法性
		AppContext2 appContext = AppContext2.of(this);

		// The parsed double is cast to int, and a mismatch rejects fractions: "2.5" gives 2, and 2
		// != 2.5 fails, while "100" passes. The accepted range is 1 to 32767.
		double temp = NumberParser.parse(appContext, maxTimeField.getText());
		int maxTime = (int) temp;

		if (maxTime != temp || maxTime <= 0 || maxTime >= 32768)
		{
			// Returning -1 ends the checks, but values checked earlier, such as maxTime when
			// iterations fail, are already written into the context.
			maxTimeField.requestFocus();
			MessageBox.show("q11363");
			maxTimeField.requestFocus();
			return -1;
		}
		else
		{
			context.maxTime = maxTime;
		}

		temp = NumberParser.parse(appContext, iterationField.getText());

		int maxIterations = (int) temp;

		if (maxIterations != temp || maxIterations <= 0 || maxIterations >= 32768)
		{
			iterationField.requestFocus();
			MessageBox.show("q11364");
			iterationField.requestFocus();
			return -1;
		}
		else
		{
			context.maxIterations = maxIterations;
		}

		// 精度为0-1之间
		temp = NumberParser.parse(appContext, precisionField.getText());

		// Precision must lie strictly between 0 and 1; because the test is negated, a NaN result
		// also fails.
		if (!(0 < temp && temp < 1))
		{
			precisionField.requestFocus();
			MessageBox.show("q11365");
			precisionField.requestFocus();
			return -1;
		}
		else
		{
			context.precision = temp;
		}

		temp = NumberParser.parse(appContext, toleranceField.getText());

		// Tolerance accepts 0 through 100 inclusive, unlike the open ranges used for precision and
		// convergence.
		if (!(0 <= temp && temp <= 100))
		{
			toleranceField.requestFocus();
			MessageBox.show("q11366");
			toleranceField.requestFocus();
			return -1;
		}
		else
		{
			context.tolerance = temp;
		}

		// 收敛为0-1之间
		temp = NumberParser.parse(appContext, convergenceField.getText());

		if (!(0 < temp && temp < 1))
		{
			convergenceField.requestFocus();
			MessageBox.show("q11367");
			convergenceField.requestFocus();
			return -1;
		}
		else
		{
			context.convergence = temp;
		}

		// 选项字节
		byte options = 0;

		// The byte is built from show iterations first, so after four shifts that flag ends in bit
		// 3 and linear model in bit 0, which is the layout loadFromContext reads. For example,
		// with linear and auto scale checked the steps give 0, 1, 2, 5.
		options = (byte)((options << 1) | (showIterationCheck.isSelected() ? 1 : 0));
		options = (byte)((options << 1) | (autoScaleCheck.isSelected() ? 1 : 0));
		options = (byte)((options << 1) | (nonNegativeCheck.isSelected() ? 1 : 0));
		options = (byte)((options << 1) | (linearModelCheck.isSelected() ? 1 : 0));

		context.options = options;

		// 0 tells actionPerformed that all values were stored.
		return 0;
	}

	@Override
	protected void extraAction()
	{
		// The parameters dialog hid itself before opening this one, so it is refreshed from the
		// shared context and shown again.
		solverDialog.refresh();
		solverDialog.show();
	}
}
