/*
 * Builds the parameter editor for one trigonometric or inverse-trigonometric curve, chosen by a
 * type code from 4 to 11, and turns its eight text fields into an expression string and ranges for
 * the owning editor. The constructor places four titled panels and a graph preview at absolute
 * positions. It then loads the editor's initial curve through setFunction, which either parses a
 * stored expression back into the fields or scales the defaults to the graph's axes.
 * buildExpression and parseExpression share one text layout, so a change to one must be mirrored
 * in the other. The two check boxes switch the first range between plain values and multiples of
 * π, and enable the second range.
 */
package app.plot.dialog;

import app.layout.spacing.SpacingConstants;
import app.ui.CommonMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import app.plot.graph.CurveParams;
import app.plot.graph.Graph;
import app.plot.draw.DrawContext;
import emo.commonkit.NumberUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements FunctionSource so the owning editor can read the formula, the ranges and the change
 * flags; every value is read live from the text fields rather than cached.
 */
public class TrigParamPanel extends JPanel implements ChangeListener,ActionListener,FunctionSource
{
	/**
	 * The editor must return a Graph from getGraph here, since its bounds are set directly below;
	 * its initial params may be null.
	 */
	public TrigParamPanel(EditorModel editor,int functionType){
		owner = editor;
		// With a null layout every child is placed by explicit coordinates, so the widths and
		// heights computed below must stay consistent with one another.
		setLayout(null);
		this.functionType = functionType;
		//函数解析式面板
		int funcParamWidth = SpacingConstants.CONTENT_WIDTH - 2*CommonMetrics.LINE_OFFSET;
		int funcParamHeight = CommonMetrics.ITEM_SPACING * 2+2*SpacingConstants.GAP;
		FontMetrics fontMetrics = getFontMetrics(UIConstants.FONT);
		int x=SpacingConstants.PANEL_X,y=0;
		EPanel funcParamPanel = new EPanel("函数解析式",funcParamWidth,funcParamHeight);
		String funcName = null;
		String xRange = null;
		String yRange = null;
		String sx = null;
		String ex = null;
		String sy = null;
		String ey = null;
		// Codes 6, 7, 10 and 11 are the inverse functions; for them the two range titles are
		// swapped, so the first range panel describes y and the second describes x. Only codes 4
		// to 11 set these strings.
		switch(functionType){
			case 4:
				funcName = "y = Asin(ωx + ψ) + k";
				xRange = "x 取值范围";
				yRange = "y 取值范围";
				sx = "0";
				ex = "2";
				sy = "-1";
				ey = "1";
				break;
			case 5:
				funcName = "y = Acos(ωx + ψ) + k";
				xRange = "x 取值范围";
				yRange = "y 取值范围";
				sx = "0";
				ex = "2";
				sy = "-1";
				ey = "1";
				break;
			case 6:
				funcName = "y = Aarcsin(ωx + ψ) + k";
				xRange = "y 取值范围";
				yRange = "x 取值范围";
				sx = "-0.5";
				ex = "0.5";
				sy = "-1";
				ey = "1";
				break;
			case 7:
				funcName = "y = Aarccos(ωx + ψ) + k";
				xRange = "y 取值范围";
				yRange = "x 取值范围";
				sx = "0";
				ex = "1";
				sy = "-1";
				ey = "1";
				break;
			case 8:
				funcName = "y = Atan(ωx + ψ) + k";
				xRange = "x 取值范围";
				yRange = "y 取值范围";
				sx = "-0.5";
				ex = "0.5";
				sy = "-6";
				ey = "6";
				break;
			case 9:
				funcName = "y = Acot(ωx + ψ) + k";
				xRange = "x 取值范围";
				yRange = "y 取值范围";
				sx = "0";
				ex = "1";
				sy = "-6";
				ey = "6";
				break;
			case 10:
				funcName = "y = Aarctan(ωx + ψ) + k";
				xRange = "y 取值范围";
				yRange = "x 取值范围";
				sx = "-0.5";
				ex = "0.5";
				sy = "-6";
				ey = "6";
				break;
			case 11:
				funcName = "y = Aarccot(ωx + ψ) + k";
				xRange = "y 取值范围";
				yRange = "x 取值范围";
				sx = "0";
				ex = "1";
				sy = "-6";
				ey = "6";
				break;
		}
		//添加函数解析式
		ELabel formula = new ELabel(funcName);
		Font formulaFont = FontUtility.getFont(UIConstants.FONT_SCHEME[2],0,12.0f);
		formula.setFont(formulaFont);
		fontMetrics = getFontMetrics(formulaFont);
		int h = fontMetrics.getHeight();
		EBeanUtilities.added(formula, funcParamPanel,4*SpacingConstants.PANEL_X,CommonMetrics.ITEM_SPACING, 0,h);
		//添加函数解析式面板
		funcParamPanel.added(this,x,y);
		
		//以 pi 为单位
		piUnitBox = new ECheckBox("以 π 为单位", true,(char)0,editor);
		piUnitBox.addActionListener(this);

		//求面板固定参数
		int y0 = funcParamHeight;
		fontMetrics = getFontMetrics(UIConstants.FONT);
		int w1 = fontMetrics.stringWidth("xs =");
		w1 += CommonMetrics.LINE_OFFSET;
		int w2 = SpacingConstants.LABEL_WIDTH;
		int w3 = SpacingConstants.BUTTON_GAP;
		int panelWidth = w2 + SpacingConstants.COLUMN_STEP + w3 + CommonMetrics.LINE_OFFSET + SpacingConstants.GAP;
		int fontWidth = fontMetrics.stringWidth("表达式参数");
		fontWidth = fontWidth + SpacingConstants.GAP*6 ;
		// The parameter column is as wide as its controls need, but never narrower than its title
		// plus six gaps.
		if(fontWidth > panelWidth){
			panelWidth = fontWidth;
		}
		int paramPanelHeight = CommonMetrics.ITEM_SPACING + CommonMetrics.BORDER_WIDTH *4 + SpacingConstants.GAP*3 + CommonMetrics.HALF_BORDER;
		EPanel paramPanel = new EPanel("表达式参数",panelWidth,paramPanelHeight);
		// Field width is what remains after three column steps and the width of "k =π", leaving
		// room for the caption and a trailing π label.
		int ew = panelWidth - SpacingConstants.COLUMN_STEP*3 -fontMetrics.stringWidth("k =π");
		fields[0] = new ETextField("1", ew);
		fields[1] = new ETextField("1", ew);
		fields[2] = new ETextField("0", ew);
		fields[3] = new ETextField("0", ew);
		fields[0].addKeyListener(editor);
		fields[1].addKeyListener(editor);
		fields[2].addKeyListener(editor);
		fields[3].addKeyListener(editor);
		x = SpacingConstants.COLUMN_STEP;
		y = CommonMetrics.ITEM_SPACING;
		
		ELabel a = new ELabel("A =");
		ELabel w = new ELabel("ω =");
		ELabel psi = new ELabel("ψ =");
		ELabel k = new ELabel("k =");
		a.setFont(FontUtility.getFont(UIConstants.FONT_SCHEME[2],0, 10.0f));
		psi.setFont(FontUtility.getFont(UIConstants.FONT_SCHEME[2],0, 10.0f));
		w.setFont(FontUtility.getFont(UIConstants.FONT_SCHEME[2],0, 10.0f));
		k.setFont(FontUtility.getFont(UIConstants.FONT_SCHEME[2],0, 10.0f));
		// Each row moves down by one border width plus a gap; slots 0 to 3 hold A, ω, ψ and k,
		// which buildExpression and parseExpression index directly.
		fields[0].added(paramPanel, x, y, a, w1, editor);
		y += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
		fields[1].added(paramPanel, x, y, w, w1, editor);
		y += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
		fields[2].added(paramPanel, x, y, psi, w1, editor);
		y += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
		fields[3].added(paramPanel, x, y, k, w1, editor);
		paramPanel.added(this, SpacingConstants.PANEL_X, y0);

		int rangePanelHeight = CommonMetrics.ITEM_SPACING + CommonMetrics.BORDER_WIDTH *2 + SpacingConstants.GAP + CommonMetrics.HALF_BORDER + CommonMetrics.ROW_SPACING_B + SpacingConstants.GAP;
		EPanel rangePanel = new EPanel(xRange,panelWidth,rangePanelHeight);
		
		//任意角度单位项
		piUnitBox = new ECheckBox("以 π 为单位", true, (char)0, editor);
		piUnitBox.addActionListener(this);
		
		//函数定义域范围
		fields[4] = new ETextField(sx, ew);
		fields[5] = new ETextField(ex, ew);
		fields[4].addKeyListener(editor);
		fields[5].addKeyListener(editor);
		y = CommonMetrics.ITEM_SPACING;
		//添加常量参数项
		char c = 'x';
		// The first range is named after the plotted variable: x for direct functions and y for
		// the inverse ones, matching the swapped titles.
		if (functionType != 10 && functionType != 11 
				&& functionType != 6 && functionType != 7){
			c = 'x';
		}
		else{
			c = 'y';
		}
		sPiLabel = new ELabel(" π");
		ePiLabel = new ELabel(" π");
		sPiLabel.setFont(FontUtility.getFont(UIConstants.FONT_SCHEME[2],0, 10.0f));
		ePiLabel.setFont(FontUtility.getFont(UIConstants.FONT_SCHEME[2],0, 10.0f));
		fields[4].added(rangePanel, x, y,new ELabel(c+"s ="), w1, editor); 
		// The π label sits just right of the field, three DPI-adjusted pixels past the caption
		// column and field width.
		sPiLabel.added(rangePanel, x+w1+ew+UIConstants.DPIAdjust(3), y);
		y += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
		fields[5].added(rangePanel, x, y,new ELabel(c+"e ="), w1, editor);
		ePiLabel.added(rangePanel, x+w1+ew+UIConstants.DPIAdjust(3), y);
		y += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
		piUnitBox.added(rangePanel, SpacingConstants.CHECKBOX_X , y);
		y0 += paramPanelHeight + SpacingConstants.GAP;
		int y1 = paramPanelHeight + rangePanelHeight + SpacingConstants.GAP;
		rangePanel.added(this, SpacingConstants.PANEL_X, y0);

		EPanel valuePanel = new EPanel(yRange,panelWidth,rangePanelHeight);
		
		String ystring = "设定 y 范围";
		if(functionType == 10||functionType == 11||functionType == 6||functionType == 7){
			ystring = "设定 x 范围";
		}
		this.rangeBox = new ECheckBox(ystring,false, (char)0, editor);
		this.rangeBox.addActionListener(this);
		//函数值域范围
		fields[6] = new ETextField(sy, ew);
		fields[7] = new ETextField(ey, ew);
		fields[6].addKeyListener(editor);
		fields[7].addKeyListener(editor);
		y = CommonMetrics.ITEM_SPACING;
		rangeBox.added(valuePanel, SpacingConstants.CHECKBOX_X , y);

		y += CommonMetrics.ROW_SPACING_B + SpacingConstants.GAP;
		// The second range always uses the other letter from the first.
		if (c == 'x') c = 'y';
		else c = 'x';
		fields[6].added(valuePanel, x, y, new ELabel(c + "s ="), w1, editor);
		y += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
		fields[7].added(valuePanel, x, y, new ELabel(c + "e ="), w1, editor);
		
		//默认该项选择不可用 
		y0 += rangePanelHeight + SpacingConstants.GAP;
		int y2 = y1 + rangePanelHeight + SpacingConstants.GAP;
		
		// The second range stays disabled until rangeBox is ticked; actionPerformed toggles these
		// two fields.
		fields[6].setEnabled(false);
		fields[7].setEnabled(false);
		
		valuePanel.added(this, SpacingConstants.PANEL_X, y0);

		Graph g = editor.getGraph();
		// The preview fills the square to the right of the parameter column: its side is the
		// content width minus that column and three line offsets, and the graph bounds are one
		// unit larger.
		g.setBounds(0.0f, 0.0f, SpacingConstants.CONTENT_WIDTH - panelWidth - 3*CommonMetrics.LINE_OFFSET + 1, SpacingConstants.CONTENT_WIDTH - panelWidth - 3*CommonMetrics.LINE_OFFSET + 1);
		GraphPreview preview = new GraphPreview(null,SpacingConstants.CONTENT_WIDTH - panelWidth - 3*CommonMetrics.LINE_OFFSET,SpacingConstants.CONTENT_WIDTH - panelWidth - 3*CommonMetrics.LINE_OFFSET,g);
		preview.added(this, panelWidth + (SpacingConstants.PANEL_X)+CommonMetrics.LINE_OFFSET, 2*CommonMetrics.ITEM_SPACING + 5*SpacingConstants.GAP);

		// decimals must be set before setFunction, because setFieldValue and parseExpression
		// format numbers with it.
		decimals = 6;
		setFunction(editor.getInitialParams());
	}
	@Override
	public void stateChanged(ChangeEvent e)
	{

	}

	@Override
	public void actionPerformed(ActionEvent e){
		// piUnitBox is matched by identity; any other action source is handled as rangeBox.
		if (e.getSource() == piUnitBox){
			if (piUnitBox.isSelected()){
				// The box already shows its new state. If either range field does not parse, the
				// tick is undone and nothing is converted, so the values stay in their old unit;
				// isFieldValid has already warned and focused the bad field.
				if(!isFieldValid(4)||!isFieldValid(5)){
					piUnitBox.setSelected(false);
					return;
				}
				sPiLabel.setVisible(true);
				ePiLabel.setVisible(true);
				fields[4].setSize(SpacingConstants.FIELD_SHORT_WIDTH, fields[4].getHeight());
				fields[5].setSize(SpacingConstants.FIELD_SHORT_WIDTH, fields[5].getHeight());
				// Entering π units divides by π: 6.283185 becomes about 2 and is read as 2π next
				// to the label.
				float sx = this.getFieldValue(4);
				sx /= (float) Math.PI;
				this.setFieldValue(4, sx);
				float ex = this.getFieldValue(5);
				ex /= (float) Math.PI;
				this.setFieldValue(5, ex);
			}
			else{
				if(!isFieldValid(4)||!isFieldValid(5)){
					piUnitBox.setSelected(true);
					return;
				}
				sPiLabel.setVisible(false);
				ePiLabel.setVisible(false);
				fields[4].setSize(SpacingConstants.FIELD_FULL_WIDTH, fields[4].getHeight());
				fields[5].setSize(SpacingConstants.FIELD_FULL_WIDTH, fields[5].getHeight());
				// Leaving π units multiplies back: 0.5 becomes about 1.570796. Values round-trip
				// only to float precision and the formatted decimals.
				float sx = this.getFieldValue(4);
				sx *= (float) Math.PI;
				this.setFieldValue(4, sx);
				float ex = this.getFieldValue(5);
				ex *= (float) Math.PI;
				this.setFieldValue(5, ex);
			}
		}
		else{
			if(rangeBox.isSelected()){
				fields[6].setEnabled(true);
				fields[7].setEnabled(true);
			}else{
				fields[6].setEnabled(false);
				fields[7].setEnabled(false);
			}
		}
	}

	@Override
	public String getFormula(int typeCode){
		// Only type code 0 yields a formula; every other code returns null.
		String s = null;
		switch (typeCode)
		{
			case 0:
				s = buildExpression();
				break;
			default:
				break;
		}
		return s;
	}

	@Override
	public float getXStart(){
		// The range getters return the field value as typed; while isLocked is true it is a
		// multiple of π, not yet multiplied out.
		return getFieldValue(4);
	}

	@Override
	public float getXEnd(){
		return getFieldValue(5);
	}

	@Override
	public float getYStart(){
		return getFieldValue(6);
	}

	@Override
	public float getYEnd(){
		return getFieldValue(7);
	}

	@Override
	public boolean isLocked(){
		return piUnitBox.isSelected();
	}

	@Override
	public int getTypeCode(){
		return functionType;
	}

	@Override
	public void applyDefaults(DrawContext g,byte mask){

	}

	@Override
	public boolean isReadOnly(){
		// True when there is no stored curve, or when the π setting differs from the stored one
		// (XOR), so the shown ranges are in a different unit from the saved ones.
		if(owner.getCurrentParams() == null){
			return true;
		}
		return piUnitBox.isSelected() ^ owner.getCurrentParams().isPiUnit();
	}

	@Override
	public boolean isChanged(){
		// A missing curve or expression counts as changed; otherwise the rebuilt text is compared
		// character for character, so "1" versus "1.0" also counts as a change.
		if (owner.getCurrentParams() == null) return true;
		if (owner.getCurrentParams().getExpression(0)== null) return true;
		return !buildExpression().equals(owner.getCurrentParams().getExpression(0).getText());
	}

	@Override
	public boolean isXRangeChanged(){
		if (owner.getCurrentParams() == null){
			return true;
		}
		// Exact float comparison with the stored min and max, using the field values in whatever
		// unit the panel currently shows.
		if ((owner.getCurrentParams().getMin() == getXStart())&&(owner.getCurrentParams().getMax() == getXEnd())){
			return false;
		}
		return true;
	}
	
	public boolean isYRangeEnabled(){
		return rangeBox.isSelected();
	}

	public boolean isEditing(){
		// Only inverse types can return true, and only when A or ω reads as zero, the two values
		// the solved form divides by.
		if (functionType != 6 && functionType != 10 
				&& functionType != 7 && functionType != 11){
			return false;
		}

		if(getFieldValue(0)!=0&&getFieldValue(1)!=0){
			return false;
		}
		return true;
	}

	public boolean isInputOk(){
		// Fields are checked in slot order and the first bad one ends the check with a warning;
		// while rangeBox is off the loop stops at slot 6, so slots 6 and 7 are skipped.
		for (int i=0;i<fields.length;i++){
			if(!rangeBox.isSelected()&&i==6){
				break;
			}
			if(!isFieldValid(i)){
				return false;
			}
		}
		return isRangeValid();
	}

	/**
	 * Drops all references; any later call that touches a field or check box would hit null.
	 */
	public void dispose(){
		piUnitBox = null;
		for (int i=0;i<fields.length;i++){
			fields[i] = null;
		}
		rangeBox = null;
		owner = null;
		functionType = -1;
	}

	private String buildExpression(){
		String f1;
		String f2;
		String F;
		// For an inverse type whose A or ω is zero, the arc form is written as entered, because
		// the solved form below would divide by zero.
		if(isEditing()){
			String s;
			if(functionType == 10){
				s="arctan";
			}else if(functionType == 11){
				s="arccot";
			}else if((functionType == 6)){
				s="arcsin";
			}else {
				s="arccos";
			}
			// Field text is inserted verbatim inside parentheses, so a negative entry such as -1
			// stays grouped.
			f1 = "(" + this.fields[0].getText() + ")*" + s;
			f2 = "((" + this.fields[1].getText() + ")*x+" ;
			F = f1 + f2 + "(" +this.fields[2].getText() + "))+(" + this.fields[3].getText() + ")";
			return F;
		}
		else{
			// Otherwise an inverse relation is solved for the other variable: y = A·arcsin(ωx + ψ)
			// + k with the roles of x and y swapped becomes 1/(ω)*sin(x/(A)-(k)/(A))-(ψ)/(ω).
			if(functionType == 10||functionType == 11
					||functionType == 6||functionType == 7){
				String s;
				if(functionType == 10){
					s="tan";
				}else if(functionType == 11){
					s="cot";
				}else if(functionType == 6){
					s="sin";
				}else {
					s="cos";
				}
				f1 = "1/(" + this.fields[1].getText() + ")*" + s;
				f2 = "(x/(" + this.fields[0].getText() +")-(" ;
				F = f1 + f2 + this.fields[3].getText() + ")/(" + this.fields[0].getText()+"))-(" + this.fields[2].getText() + ")/(" + this.fields[1].getText() + ")";
				return F;
			}else{
				// Direct types use (A)*f((ω)*x+(ψ))+(k); type 4 with A=2, ω=1, ψ=0, k=0 gives
				// (2)*sin((1)*x+(0))+(0).
				String s;
				if(functionType == 4){
					s="sin";
				}else if(functionType == 5){
					s="cos";
				}else if(functionType == 8){
					s="tan";
				}else{
					s="cot";
				}
				f1 = "(" + this.fields[0].getText() + ")*" + s;
				f2 = "((" + this.fields[1].getText() + ")*x+" ;
				F = f1 + f2 + "(" +this.fields[2].getText() + "))+(" + this.fields[3].getText() + ")";
				return F;
			}
		}
	}
	/**
	 * With null params the constructor defaults are kept and scaled to the graph's axes; otherwise
	 * the ranges are filled first, then slots 0 to 3 through parseExpression.
	 */
	protected void setFunction(CurveParams params){

		if (params == null){
			this.rescaleFields();
			return;
		}
		this.functionType = params.getFunctionType();
		boolean b = params.isPiUnit();
		this.piUnitBox.setSelected(b);
		// Turning π units off here only hides the labels and widens the fields; the stored min and
		// max are written unconverted.
		if (!b){
			this.sPiLabel.setVisible(false);
			this.ePiLabel.setVisible(false);
			this.fields[4].setSize(SpacingConstants.FIELD_FULL_WIDTH, this.fields[4].getHeight());
			this.fields[5].setSize(SpacingConstants.FIELD_FULL_WIDTH, this.fields[5].getHeight());
		}
		this.setFieldValue(4, params.getMin());
		this.setFieldValue(5, params.getMax());
		boolean flag = params.isYRangeSet();
		// Stored y values are loaded only when the curve has a y range; otherwise the default
		// strings remain, disabled.
		if(flag){
			this.setFieldValue(6, params.getYMin());
			this.setFieldValue(7, params.getYMax());
		}
		this.rangeBox.setSelected(flag);
		this.fields[6].setEnabled(flag);
		this.fields[7].setEnabled(flag);
		parseExpression(params);
	}

	private void parseExpression(CurveParams params){
		// Expression 0 must be non-null and in a layout buildExpression writes; any other text
		// cuts the substrings at the wrong places or makes substring throw.
		String str1 = params.getExpression(0).getText();
		String str;
		String rest;
		// Text without an arc name is the direct form or, for inverse types, the solved form; text
		// with an arc name is read with the direct layout, since the arc form has the same shape.
		if (str1.indexOf("arctan")== -1&& str1.indexOf("arccos")==-1&& str1.indexOf("arcsin")==-1&& str1.indexOf("arccot")==-1){
			if (functionType != 10 && functionType != 11 && functionType != 6 && functionType != 7){
				// For (2)*sin((1)*x+(0))+(0), A lies between the first "(" and the first ")",
				// giving 2.
				str = str1.substring(1, str1.indexOf(")"));
				this.fields[0].setText(NumberUtil.format(str, this.decimals));	//A
				rest = str1.substring(str1.indexOf("*"));
				// rest starts at "*"; skipping the first "(" and the next one lands on ω, and
				// stopping two characters before x drops the trailing ")*", giving 1.
				str = rest.substring(rest.indexOf("(")+2, rest.indexOf("x")-2);
				this.fields[1].setText(NumberUtil.format(str, this.decimals));	//ω

				rest = rest.substring(rest.indexOf("x"));
				// From x onward the first parenthesised value is ψ and the last one is k.
				str = rest.substring(rest.indexOf("(")+1, rest.indexOf(")"));
				this.fields[2].setText(NumberUtil.format(str, this.decimals));		//ψ

				str = rest.substring(rest.lastIndexOf("(")+1, rest.lastIndexOf(")"));
				this.fields[3].setText(NumberUtil.format(str, this.decimals));		//k
			}
			else{
				//按 1/(ω)*f(x/(A)-(k)/(A))-(ψ)/(ω) 的形式解析
				str = str1.substring(3, str1.indexOf(")"));
				this.fields[1].setText(NumberUtil.format(str, this.decimals));
				// A runs from after "x/(" to the first ")-(", so a negative A or ω is read whole.
				str = str1.substring(str1.indexOf("x") + 3,str1.indexOf(")-("));
				this.fields[0].setText(NumberUtil.format(str, this.decimals));

				// The last "))-(" and the last ")/(" enclose ψ in "))-(ψ)/(ω)".
				str = str1.substring(str1.lastIndexOf("))-(") +4,str1.lastIndexOf(")/("));
				this.fields[2].setText(NumberUtil.format(str, this.decimals));

				// k lies between the first ")-(" and the first ")/(", which directly follows it.
				str = str1.substring(str1.indexOf(")-(") +3,str1.indexOf(")/("));
				this.fields[3].setText(NumberUtil.format(str, this.decimals));
			}
		}
		else{
			str = str1.substring(1, str1.indexOf(")"));
			this.fields[0].setText(NumberUtil.format(str, this.decimals));	//A
			rest = str1.substring(str1.indexOf("*"));
			str = rest.substring(rest.indexOf("(")+2, rest.indexOf("x")-2);
			this.fields[1].setText(NumberUtil.format(str, this.decimals));	//ω

			rest = rest.substring(rest.indexOf("x"));
			str = rest.substring(rest.indexOf("(")+1, rest.indexOf(")"));
			this.fields[2].setText(NumberUtil.format(str, this.decimals));		//ψ

			str = rest.substring(rest.lastIndexOf("(")+1, rest.lastIndexOf(")"));
			this.fields[3].setText(NumberUtil.format(str, this.decimals));		//k
		}
	}

	/**
	 * A field is valid when getValue does not throw and gives a finite float (v != v catches NaN).
	 * On failure it shows a warning and focuses the field, so callers stop at the first false.
	 */
	private boolean isFieldValid(int index){
		try {
			float v = (float)this.fields[index].getValue(this.fields[index].getText(), -1);
			if (v != v
					|| (v== Float.NEGATIVE_INFINITY)
					|| (v == Float.POSITIVE_INFINITY)) {
				throw new Exception();
			}
			return true;
		} catch (Exception ex) {
			MessageBox.showMessage("w10326");
			fields[index].requestFocus();
		}
		return false;
	}

	private boolean isRangeValid(){
		// Equal start and end pass; only a start greater than its end is rejected, and the y pair
		// is checked only while rangeBox is ticked.
		if(getFieldValue(4) > getFieldValue(5)){
			MessageBox.showMessage("w10326");
			fields[5].requestFocus();
			return false;
		}
		if (rangeBox.isSelected() && getFieldValue(6) > getFieldValue(7)){
			MessageBox.showMessage("w10326");
			fields[7].requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * With an x-axis max of 10, xs 0 and xe 2 become 0 and 20, and ω becomes 0.1; A takes the
	 * y-axis max, and the y range is multiplied by it.
	 */
	private void rescaleFields(){
		Graph g = owner.getGraph();
		if (g == null){
			return;
		}
		float scale = g.getAxis(true).getMax();
		setFieldValue(4, getFieldValue(4)*scale);
		setFieldValue(5, getFieldValue(5)*scale);
		setFieldValue(1, 1/scale);
		scale = g.getAxis(false).getMax();

		setFieldValue(0, scale);
		setFieldValue(6, getFieldValue(6)*scale);
		setFieldValue(7, getFieldValue(7)*scale);
	}

	private float getFieldValue(int index){
		// Re-reads the text on every call, narrowed to float, so results always reflect what is
		// currently typed.
		return (float)fields[index].getValue(fields[index].getText(), -1);
	}

	private void setFieldValue(int index,double value){
		// The caret goes to 0 so the start of a long number stays visible in a narrow field.
		fields[index].setText(ESpinner.toString(decimals, value));
		fields[index].setCaretPosition(0);
	}

	/**
	 * Type code from 4 to 11; set to -1 by dispose.
	 */
	private int functionType;
	private ECheckBox piUnitBox;
	/**
	 * Slots: 0 A, 1 ω, 2 ψ, 3 k, 4 and 5 the first range's start and end, 6 and 7 the second
	 * range's start and end.
	 */
	private ETextField fields[] = new ETextField[8];
	private ECheckBox rangeBox;

	/**
	 * Supplies the graph and the initial and current curve parameters, and receives key events
	 * from every field.
	 */
	private EditorModel owner;
	//以π为单位时的标签
	private ELabel sPiLabel,ePiLabel;
	private int decimals;
}
