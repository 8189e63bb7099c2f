/*
 * Edits a straight line given in one of four forms and turns it into an expression in x for the
 * plotting editor. The constructor lays out a form chooser, one parameter box per form stacked at
 * the same spot with only the chosen one visible, x and y range boxes, and a graph preview, then
 * fills the fields from the editor's current function. One array of fifteen text fields holds
 * every value: indices 0–2 general form, 3–4 slope-intercept, 5–6 intercept, 7–10 two-point, 11–12
 * x range, 13–14 y range. buildExpression writes the chosen form's expression, parseExpression
 * reads a stored one back into the fields, and isInputOk validates the fields before use.
 */
package app.plot.dialog;

import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import app.layout.spacing.SpacingConstants;
import app.ui.CommonMetrics;
import app.plot.graph.Graph;
import app.plot.graph.CurveParams;
import app.plot.draw.DrawContext;
import emo.commonkit.NumberUtil;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LinearFormulaPanel extends JPanel implements ChangeListener, ItemListener, ActionListener, FunctionSource
{

	/**
	 * Builds every widget at absolute positions (null layout) and ends by loading the editor's
	 * function; precision is set just before that load because setFieldValue and parseExpression
	 * format with it.
	 */
	public LinearFormulaPanel(EditorModel we)
	{
		editor = we;

		setLayout(null);
		final int yExpp = SpacingConstants.PANEL_WIDTH - 2*CommonMetrics.LINE_OFFSET;
		int yDefH = CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_C + 3*CommonMetrics.HALF_BORDER;
		final String[] str = {"Ax + By + C = 0(一般形式)", "y = kx + b(斜截式)", "x/a + y/b = 1(截距式)", "(y-y1)/(y2-y1) = (x-x1)/(x2-x1)(两点式)"};
		final EPanel expp = new EPanel("函数解析式", yExpp, yDefH);
		formCombo = new EComboBox(str, SpacingConstants.PANEL_WIDTH - 4*CommonMetrics.LINE_OFFSET);
		// The stored function numbers its forms differently from the combo: stored 0
		// (slope-intercept) shows combo entry 1, stored 1 (intercept) entry 2, stored 2 (general)
		// entry 0, and 3 stays 3; getTypeCode applies the reverse map. With no function, formType
		// stays 0 and the general form is shown.
		if(we.getFunction() != null)
		{
			switch(we.getFunction().getFormType())
			{
			case 0:
				formType = 1;
				formCombo.setSelectedIndex(formType);
                break;

			case 1:
				formType = 2;
				formCombo.setSelectedIndex(formType);
                break;

			case 2:
				formType = 0;
				formCombo.setSelectedIndex(formType);
                break;

			case 3:
				formType = 3;
				formCombo.setSelectedIndex(formType);
				break;
			}
		}
		formCombo.added(expp, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING+CommonMetrics.HALF_BORDER);
		// The listener is attached after the initial setSelectedIndex, so choosing the starting
		// form does not mark the editor modified.
		formCombo.addItemListener(this);
		
		FontMetrics fm =  getFontMetrics(UIConstants.FONT);
		expp.added(this, SpacingConstants.LEFT_MARGIN, 0);
		int t = SpacingConstants.FIELD_GAP;
		int xL = fm.stringWidth("xs =") + CommonMetrics.LINE_OFFSET;
		// Width shared by all parameter and range boxes: the sum of insets, raised to the title
		// width plus padding when that is wider.
		int ShtmParams = SpacingConstants.LABEL_INSET + t + SpacingConstants.COLUMN_PADDING + CommonMetrics.LINE_OFFSET + SpacingConstants.ROW_GAP;
		int yL = fm.stringWidth("表达式参数") + 6*SpacingConstants.ROW_GAP;
		if(yL > ShtmParams)
			ShtmParams = yL;
		// Top of the parameter boxes, just below the form chooser box; all four parameter boxes
		// are placed at this same y.
		int tY = yDefH + CommonMetrics.HALF_BORDER;
		yDefH = CommonMetrics.ITEM_SPACING + 2*CommonMetrics.BORDER_WIDTH + 2*CommonMetrics.HALF_BORDER + SpacingConstants.ROW_GAP;
		slopeInterceptPanel = new EPanel("表达式参数", ShtmParams, yDefH);
		// Field width left after the insets and a label, reused for every text field in the panel.
		yL = ShtmParams - 3*SpacingConstants.LABEL_INSET - fm.stringWidth("k =");
		textFields[3] = new ETextField("1", yL);
		textFields[4] = new ETextField("1", yL);
		textFields[3].addKeyListener(we);
		textFields[4].addKeyListener(we);
		int ty = CommonMetrics.ITEM_SPACING;
		textFields[3].added(slopeInterceptPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("k ="), xL, we);
		ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
		textFields[4].added(slopeInterceptPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("b ="), xL, we);
		slopeInterceptPanel.added(this, SpacingConstants.LEFT_MARGIN, tY);

		interceptPanel = new EPanel("表达式参数", ShtmParams, yDefH);
		textFields[5] = new ETextField("1", yL);
		textFields[6] = new ETextField("1", yL);
		textFields[5].addKeyListener(we);
		textFields[6].addKeyListener(we);
		ty = CommonMetrics.ITEM_SPACING;
		textFields[5].added(interceptPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("a ="), xL, we);
		ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
		textFields[6].added(interceptPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("b ="), xL, we);
		interceptPanel.added(this, SpacingConstants.LEFT_MARGIN, tY);

		yDefH = CommonMetrics.ITEM_SPACING + 3*CommonMetrics.BORDER_WIDTH + 2*CommonMetrics.HALF_BORDER + 2*SpacingConstants.ROW_GAP;
		generalFormPanel = new EPanel("表达式参数", ShtmParams, yDefH);
		textFields[0] = new ETextField("1", yL);
		textFields[1] = new ETextField("-1", yL);
		textFields[2] = new ETextField("0", yL);
		textFields[0].addKeyListener(we);
		textFields[1].addKeyListener(we);
		textFields[2].addKeyListener(we);
		ty = CommonMetrics.ITEM_SPACING;
		textFields[0].added(generalFormPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("A ="), xL, we);
		ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
		textFields[1].added(generalFormPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("B ="), xL, we);
		ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
		textFields[2].added(generalFormPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("C ="), xL, we);
		generalFormPanel.added(this, SpacingConstants.LEFT_MARGIN, tY);

		yDefH = CommonMetrics.ITEM_SPACING + 4*CommonMetrics.BORDER_WIDTH + 2*CommonMetrics.HALF_BORDER + 3*SpacingConstants.ROW_GAP;
		twoPointPanel = new EPanel("表达式参数", ShtmParams, yDefH);
		textFields[7] = new ETextField("1", yL);
		textFields[8] = new ETextField("1", yL);
		textFields[9] = new ETextField("2", yL);
		textFields[10] = new ETextField("2", yL);
		textFields[7].addKeyListener(we);
		textFields[8].addKeyListener(we);
		textFields[9].addKeyListener(we);
		textFields[10].addKeyListener(we);
		ty = CommonMetrics.ITEM_SPACING;
		textFields[7].added(twoPointPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("x1 ="), xL, we);
		ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
		textFields[8].added(twoPointPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("y1 ="), xL, we);
		ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
		textFields[9].added(twoPointPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("x2 ="), xL, we);
		ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
		textFields[10].added(twoPointPanel, SpacingConstants.LABEL_INSET, ty, new ELabel("y2 ="), xL, we);
		twoPointPanel.added(this, SpacingConstants.LEFT_MARGIN, tY);

		// All four boxes share one spot, so exactly one is made visible to match formType; any
		// value other than 0, 1 or 2 falls to the two-point box.
		hideAllPanels();
		if(formType == 0)
			generalFormPanel.setVisible(true);
		else
			if(formType == 1)
				slopeInterceptPanel.setVisible(true);
			else
				if(formType == 2)
				    interceptPanel.setVisible(true);
				else
				    twoPointPanel.setVisible(true);

		// The range boxes start below the tallest parameter box (the four-row two-point one), so
		// their position does not move when the form changes.
		yDefH = CommonMetrics.ITEM_SPACING + 4*CommonMetrics.BORDER_WIDTH + 2*CommonMetrics.HALF_BORDER + 3*SpacingConstants.ROW_GAP;
        t = yDefH;
		int yW = tY + yDefH + CommonMetrics.HALF_BORDER;
        yDefH = CommonMetrics.ITEM_SPACING + 2*CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP + 2*CommonMetrics.HALF_BORDER;
        int ttt = t + yDefH + CommonMetrics.HALF_BORDER;
        EPanel xRange = new EPanel("x 取值范围", ShtmParams, yDefH);
        textFields[11] = new ETextField("-6", yL);
        textFields[12] = new ETextField("6", yL);
        textFields[11].addKeyListener(we);
        textFields[12].addKeyListener(we);
        ty = CommonMetrics.ITEM_SPACING;
        textFields[11].added(xRange, SpacingConstants.LABEL_INSET, ty, new ELabel("xs ="), xL, we);
        ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
        textFields[12].added(xRange, SpacingConstants.LABEL_INSET, ty, new ELabel("xe ="), xL, we);
        xRange.added(this, SpacingConstants.LEFT_MARGIN, yW);
        yW += yDefH + CommonMetrics.HALF_BORDER;
        // The y range box is one row taller than the x range box to fit its check box.
        yDefH += CommonMetrics.ROW_SPACING_B + SpacingConstants.ROW_GAP;
        ttt += yDefH + CommonMetrics.HALF_BORDER;
		EPanel em = new EPanel("y 取值范围", ShtmParams, yDefH);
		yRangeCheck = new ECheckBox("设定 y 范围", false, '\0', we);
		textFields[13] = new ETextField("-6", yL);
		textFields[14] = new ETextField("6", yL);
        textFields[13].addKeyListener(we);
        textFields[14].addKeyListener(we);
		yRangeCheck.addActionListener(this);
		ty = CommonMetrics.ITEM_SPACING;
		yRangeCheck.added(em, SpacingConstants.CHECKBOX_X, ty);
		ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
		textFields[13].added(em, SpacingConstants.LABEL_INSET, ty, new ELabel("ys ="), xL, we);
		ty += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
		textFields[14].added(em, SpacingConstants.LABEL_INSET, ty, new ELabel("ye ="), xL, we);
        // The y bound fields start disabled to match the unticked check box; loadFunction and
        // actionPerformed keep them in step with it.
        textFields[13].setEnabled(false);
        textFields[14].setEnabled(false);
		em.added(this, SpacingConstants.LEFT_MARGIN, yW);

		Graph graph = we.getGraph();
        // The preview is square, its side being the width left to the right of the parameter
        // column, and the graph bounds are set to the same side.
        graph.setBounds(0F, 0F, SpacingConstants.PANEL_WIDTH - ShtmParams - 3*CommonMetrics.LINE_OFFSET - SpacingConstants.ROW_GAP, SpacingConstants.PANEL_WIDTH - ShtmParams - 3*CommonMetrics.LINE_OFFSET - SpacingConstants.ROW_GAP);
        GraphPreview pp = new GraphPreview(null, SpacingConstants.PANEL_WIDTH - ShtmParams - 3*CommonMetrics.LINE_OFFSET - SpacingConstants.ROW_GAP, SpacingConstants.PANEL_WIDTH - ShtmParams - 3*CommonMetrics.LINE_OFFSET - SpacingConstants.ROW_GAP, graph);
        pp.added(this, SpacingConstants.LEFT_MARGIN + ShtmParams + CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_C + 5*CommonMetrics.HALF_BORDER + 2);
		precision = 6;
        // With no function this scales the default -6..6 ranges by the axis scales; otherwise it
        // copies the stored ranges and parameters into the fields.
        loadFunction(we.getFunction());
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
	}

	@Override
	public void itemStateChanged(ItemEvent itemevent)
	{
		// JComboBox fires one event for the deselected item and one for the selected one; each
		// re-reads the current index, so handling both is harmless. Any switch marks the editor
		// modified.
		formType = formCombo.getSelectedIndex();
		switch (formType) {
		case 0:
			hideAllPanels();
			generalFormPanel.setVisible(true);
			break;
		case 1:
			hideAllPanels();
			slopeInterceptPanel.setVisible(true);
			break;
		case 2:
			hideAllPanels();
			interceptPanel.setVisible(true);
			break;
		case 3:
			hideAllPanels();
			twoPointPanel.setVisible(true);
			break;
		}
		editor.setModified(true);
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		// Keeps both y bound fields enabled exactly while the y range check box is ticked.
		if(yRangeCheck.isSelected())
		{
			textFields[13].setEnabled(true);
			textFields[14].setEnabled(true);
		} else
		{
			textFields[14].setEnabled(false);
			textFields[13].setEnabled(false);
		}
	}

	/**
	 * Called before showing one parameter box, so two boxes are never visible on top of each
	 * other.
	 */
	private void hideAllPanels()
	{
		slopeInterceptPanel.setVisible(false);
		generalFormPanel.setVisible(false);
		twoPointPanel.setVisible(false);
		interceptPanel.setVisible(false);
	}

	/**
	 * Drops the listener registrations and widget references; afterwards any method that touches
	 * the fields or the check box would throw NullPointerException, so this must be the last call
	 * on the panel.
	 */
	public void release()
	{
		formCombo.removeItemListener(this);
		yRangeCheck.removeActionListener(this);
		formCombo = null;
        yRangeCheck = null;
		int xs = textFields.length;
		for(int i = 0; i < xs; i++)
			textFields[i] = null;

		slopeInterceptPanel = null;
		generalFormPanel = null;
		twoPointPanel = null;
		interceptPanel = null;
	}

	/**
	 * Only one curve is described, so any index but 0 yields null.
	 */
	public String getFormula(int index)
	{
		if(index == 0)
            return buildExpression();
		else
			return null;
	}

	/**
	 * The range getters parse the field text on each call; getYStart and getYEnd return the field
	 * values even while the y range is unticked, so callers rely on isYRangeEnabled.
	 */
	public float getXStart()
	{
		return getFieldValue(11);
	}

	public float getXEnd()
	{
		return getFieldValue(12);
	}
	
	public float getYStart()
	{
		return getFieldValue(13);
	}

	public float getYEnd()
	{
		return getFieldValue(14);
	}

	public boolean isLocked()
	{
		return false;
	}

	/**
	 * Translates the combo index back to the stored form numbering read in the constructor; -1
	 * only if formType is outside 0–3.
	 */
	public int getTypeCode()
	{
		switch(formType)
		{
		case 0:
			return 2;

		case 1:
			return 0;

		case 2:
			return 1;

		case 3:
			return 3;
		}
		return -1;
	}

	public void applyDefaults(DrawContext drawcontext, byte byte0)
	{
	}

	public boolean isReadOnly()
	{
		return false;
	}

	/**
	 * Changed means no last function, no expression 0 in it, or its text differing from what
	 * buildExpression produces now; an edit that yields identical text counts as unchanged.
	 */
	public boolean isChanged()
	{
		if(editor.getLastFunction() == null)
			return true;
		if(editor.getLastFunction().getExpression(0) == null)
			return true;
		return !editor.getLastFunction().getExpression(0).getText().equals(buildExpression());
	}

	/**
	 * Exact float comparison of the parsed x bound fields against the last function's x bounds; a
	 * null last function counts as changed.
	 */
	public boolean isXRangeChanged()
	{
		if(editor.getLastFunction() == null)
			return true;
		if(getFieldValue(11) == editor.getLastFunction().getXStart() && getFieldValue(12) == editor.getLastFunction().getXEnd())
			return false;
		return true;
	}

	public boolean isYRangeEnabled()
	{
		return yRangeCheck.isSelected();
	}

	/**
	 * True only for the general form with B evaluating to 0, a vertical line; buildExpression then
	 * emits an expression without x.
	 */
	public boolean isEditing()
	{
		if(formType == 0 && getFieldValue(1) == 0F)
			return true;
		else
			return false;
	}

	/**
	 * Substitutes field text verbatim, each wrapped in parentheses so signs and sub-expressions
	 * keep their meaning. Examples: A=1, B=-1, C=0 gives -(1)/(-1)*x-(0)/(-1); k=2, b=3 gives
	 * (2)*x+(3); a=4, b=2 gives -(2)/(4)*x+(2), slope -b/a through (0, b).
	 */
	private String buildExpression()
	{
		switch (formType)
		{
		case 0:
			// With B = 0 the line is x = -C/A, so only that constant is produced, e.g. A=2, C=4
			// gives -(4)/(2).
			if(isEditing())
            {
				String expr = "-(" + textFields[2].getText() + ")/(" + textFields[0].getText() + ")";
                return expr;
            } else
            {
                String expr = "-(" + textFields[0].getText() + ")/(" + textFields[1].getText() + ")*x-(" + textFields[2].getText() + ")/(" + textFields[1].getText() + ")";
                return expr;
            }

		case 1:
            return "(" + textFields[3].getText() + ")*x+(" + textFields[4].getText() + ")";

		case 2:
            return "-(" + textFields[6].getText() + ")/(" + textFields[5].getText() + ")*x+(" + textFields[6].getText() + ")";

		// Two-point: slope (y2-y1)/(x2-x1) times x, minus slope times x1, plus y1; points (1,1)
		// and (2,2) give [(2)-(1)]/[(2)-(1)]*x-[(2)-(1)]/[(2)-(1)]*(1)+(1).
		case 3:
			return "[(" + textFields[10].getText() + 
            ")-(" + textFields[8].getText() + ")]/[(" + 
            textFields[9].getText() + ")-(" + textFields[7].getText() + 
            ")]*x-[(" + textFields[10].getText() + ")-(" + textFields[8].getText() + 
            ")]/[(" + textFields[9].getText() + ")-(" + textFields[7].getText() + 
            ")]*(" + textFields[7].getText() + ")+(" + textFields[8].getText() + ")";
        }
		// Reached only if formType is outside 0–3.
		return "no express";
	}

	/**
	 * With a function, its x range always replaces the fields, the y fields are overwritten only
	 * when its y range is set, and the check box and y fields are set to match that flag.
	 */
	public void loadFunction(CurveParams function)
	{
		if(function == null)
		{
            applyScale();
		} else
		{
			setFieldValue(11, function.getXStart());
			setFieldValue(12, function.getXEnd());
			boolean flag = function.isYRangeSet();
			if(flag)
			{
				setFieldValue(13, function.getYStart());
				setFieldValue(14, function.getYEnd());
			}
			yRangeCheck.setSelected(flag);
			textFields[13].setEnabled(flag);
			textFields[14].setEnabled(flag);
            parseExpression(function);
		}
	}

	// Cuts the parameter values back out of the stored expression built by buildExpression.
	private void parseExpression(CurveParams function)
	{
		// Each branch locates values by offsets from fixed characters of the matching
		// buildExpression template, so it needs text that template produced from parameter texts
		// without those characters; branches use the stored numbering (2 general, 0
		// slope-intercept, 1 intercept, else two-point).
		String expr = function.getExpression(0).getText();
		if(function.getFormType() == 2)
		{
			// No x means the B = 0 shape -(C)/(A): the first parenthesis pair is C, the last is A,
			// and B is restored as 0.
			if(expr.indexOf("x") == -1)
			{
                String part = expr.substring(expr.indexOf("(") + 1, expr.indexOf(")"));
				
				textFields[2].setText(NumberUtil.formatNumber(part, precision));
				textFields[1].setText("0");
                part = expr.substring(expr.lastIndexOf("(") + 1, expr.lastIndexOf(")"));
				
				textFields[0].setText(NumberUtil.formatNumber(part, precision));
			} else
			{
                // In -(A)/(B)*x-(C)/(B), A starts after the leading -( at index 2, B lies between
                // the first )/( and )*, and C between x-( and the last )/(.
                String part = expr.substring(2, expr.indexOf(")"));
				
				textFields[0].setText(NumberUtil.formatNumber(part, precision));
                part = expr.substring(expr.indexOf(")") + 3, expr.indexOf("*") - 1);
				textFields[1].setText(NumberUtil.formatNumber(part, precision));
                part = expr.substring(expr.indexOf("x") + 3, expr.lastIndexOf("/") - 1);
				textFields[2].setText(NumberUtil.formatNumber(part, precision));
			}
		} else
		if(function.getFormType() == 0)
		{
            // In (k)*x+(b), k is inside the first pair and b inside the last pair.
            String part = expr.substring(1, expr.indexOf(")"));
			
			textFields[3].setText(NumberUtil.formatNumber(part, precision));
            part = expr.substring(expr.lastIndexOf("(") + 1, expr.lastIndexOf(")"));
			
			textFields[4].setText(NumberUtil.formatNumber(part, precision));
		} else
		if(function.getFormType() == 1)
		{
            // In -(b)/(a)*x+(b), b is read from the first pair and a from between the first /( and
            // )*.
            String part = expr.substring(2, expr.indexOf(")"));
			
			textFields[6].setText(NumberUtil.formatNumber(part, precision));
            part = expr.substring(expr.indexOf("/") + 2, expr.indexOf("*") - 1);
			textFields[5].setText(NumberUtil.formatNumber(part, precision));
		} else
		{
            // In the two-point template, y2 is the first pair, y1 runs from the first )-( to just
            // before the first ], x1 sits between the last *( and the first +, and x2 runs from
            // the last [( to the last )-(.
            String part = expr.substring(expr.indexOf("(") + 1, expr.indexOf(")"));
			
			textFields[10].setText(NumberUtil.formatNumber(part, precision));
            part = expr.substring(expr.indexOf(")") + 3, expr.indexOf("]") - 1);
			textFields[8].setText(NumberUtil.formatNumber(part, precision));
            part = expr.substring(expr.lastIndexOf("*") + 2, expr.indexOf("+") - 1);
			textFields[7].setText(NumberUtil.formatNumber(part, precision));
            part = expr.substring(expr.lastIndexOf("[") + 2, expr.lastIndexOf(")-("));
			
			textFields[9].setText(NumberUtil.formatNumber(part, precision));
		}
	}

	/**
	 * Picks the field slice for the current form: [0,3), [3,5), [5,7), or [7,11) for any other
	 * value.
	 */
	private boolean checkNumericInputs()
	{
		switch (formType)
		{
		case 0:
            return checkNumericRange(0, 3);

		case 1:
            return checkNumericRange(3, 5);

		case 2:
            return checkNumericRange(5, 7);

		default:
            return checkNumericRange(7, 11);
        }
	}

    /**
     * Fields i through j-1 must parse to a finite number; a parse exception, NaN (the only value
     * not equal to itself) or an infinity shows the message, focuses that field and stops. The
     * range fields are then checked the same way: 11 and 12 always, 13 and 14 only while the y
     * range is ticked.
     */
    private boolean checkNumericRange(int i, int j)
	{
        for(int k = i; k < j; k++)
        {
            try
            {
                float num = (float) textFields[k].getValue(textFields[k].getText(), -1);
                if(num != num || num == Float.NEGATIVE_INFINITY || num == Float.POSITIVE_INFINITY)
                    throw new Exception();
            }
            catch(Exception execption)
            {
                MessageBox.showMessage("w10326");
                textFields[k].requestFocus();
                return false;
            }
        }
        int index = 11;
        do
        {
            if(index >= 15)
                break;
            // checking stops before the y range fields when the y range is not set
            if(!yRangeCheck.isSelected() && index == 13)
                break;
            try
            {
                float num = (float) textFields[index].getValue(textFields[index].getText(), -1);
                if(num != num || num == Float.NEGATIVE_INFINITY || num == Float.POSITIVE_INFINITY)
                    throw new Exception();
            }
            catch(Exception execption)
            {
                MessageBox.showMessage("w10326");
                textFields[index].requestFocus();
                return false;
            }
            index++;
		} while(true);
		return true;
	}

	/**
	 * Runs after the numeric checks, so every bound parses; equal bounds pass and only a start
	 * above its end is refused, focusing the end field.
	 */
	private boolean checkRangeOrder()
	{
		if(getFieldValue(11) > getFieldValue(12))
		{
			MessageBox.showMessage("w10326");
			textFields[12].requestFocus();
			return false;
		}
		if(yRangeCheck.isSelected() && getFieldValue(13) > getFieldValue(14))
		{
			MessageBox.showMessage("w10326");
			textFields[14].requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Rejects parameter sets that do not give a usable line in the chosen form; each failure shows
	 * the message, focuses a field and returns false at once.
	 */
	private boolean checkDegenerate()
	{
		boolean ok = true;
		switch (formType)
		{
		case 0:
			// The general form is rejected when A and B both evaluate to 0, because then no line is
			// defined.
			ok = !(getFieldValue(0) == 0F && getFieldValue(1) == 0F);
            if(!ok)
            {
                MessageBox.showMessage("w10326");
                textFields[0].requestFocus();
                return false;
            }
            break;

		// Any numeric k and b give a line, so nothing is refused.
		case 1:
            ok = true;
            break;

		case 2:
            // The intercept form needs both intercepts non-zero: a = 0 would divide by zero in
            // -(b)/(a), and b = 0 is refused as well.
            if(textFields[5].getValue(textFields[5].getText(), -1) == 0.0D)
            {
                ok = false;
                MessageBox.showMessage("w10326");
                textFields[5].requestFocus();
                return ok;
            }
            if(textFields[6].getValue(textFields[6].getText(), -1) == 0.0D)
            {
                ok = false;
                MessageBox.showMessage("w10326");
                textFields[6].requestFocus();
                return ok;
            }
            break;

		case 3:
            // Points are compared by value, so equal x values or equal y values are rejected.
            ok = getFieldValue(7) != getFieldValue(9);
            if(!ok)
            {
                MessageBox.showMessage("w10326");
                textFields[7].requestFocus();
                return ok;
            }
            ok = getFieldValue(8) != getFieldValue(10);
            if(!ok)
            {
                MessageBox.showMessage("w10326");
                textFields[8].requestFocus();
                return ok;
            }
            break;
		}
		return ok;
	}

	/**
	 * The checks run in this order and stop at the first failure, so later ones can assume the
	 * relevant fields parse to finite numbers and only one message appears.
	 */
	@Override
    public boolean isInputOk()
	{
		if(checkNumericInputs() && checkDegenerate() && checkRangeOrder())
			return true;
        return false;
	}

	/**
	 * Multiplies the four range fields by the x and y axis scales; e.g. the defaults -6 and 6 with
	 * an x scale of 0.5 become -3 and 3. The y fields are scaled even while disabled.
	 */
	private void applyScale()
	{
		Graph graph = editor.getGraph();
		float xScale = graph.getAxis(true).getScale();
		setFieldValue(11, getFieldValue(11) * xScale);
		setFieldValue(12, getFieldValue(12) * xScale);
		float yScale = graph.getAxis(false).getScale();
		setFieldValue(13, getFieldValue(13) * yScale);
		setFieldValue(14, getFieldValue(14) * yScale);
	}

	/**
	 * Parses the current field text on every call through ETextField.getValue with -1 as its
	 * second argument, then narrows the result to float.
	 */
	private float getFieldValue(int index)
	{
		return (float)textFields[index].getValue(textFields[index].getText(), -1);
	}

	/**
	 * Writes d formatted by ESpinner.toString with the panel precision, and moves the caret to 0
	 * so the start of the number shows in a narrow field.
	 */
	private void setFieldValue(int index, double d)
	{
		textFields[index].setText(ESpinner.toString(precision, d));
		textFields[index].setCaretPosition(0);
	}

	/**
	 * Index of the chosen form in the combo: 0 general, 1 slope-intercept, 2 intercept, 3
	 * two-point; this differs from the stored numbering.
	 */
	private int formType;
	private ETextField textFields[] = new ETextField[15];
	private EPanel slopeInterceptPanel;
	private EPanel generalFormPanel;
	private EPanel twoPointPanel;
	private EPanel interceptPanel;
	private EComboBox formCombo;
	private ECheckBox yRangeCheck;
	/**
	 * Source of the current and last function, the graph and the modified flag; it also receives
	 * every field's key events.
	 */
	private EditorModel editor;
	/**
	 * Digits used when writing and reformatting field values; set to 6 in the constructor before
	 * any field is loaded.
	 */
	private int precision;

}
