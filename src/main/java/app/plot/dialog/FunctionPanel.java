/*
 * Lets the user type an arbitrary expression f(x) with an x range, and offers a list of operators
 * and functions that can be double-clicked into the expression. The constructor lays out the
 * expression field, the range and hint boxes, a preview of the dialog's Graph and the function
 * list, then loads the dialog's initial parameters. Focus handlers save the expression's selection
 * when it loses focus, and they arm the list only when focus moves straight from the expression to
 * it; a double click then inserts at that saved selection. applyDefaults shows a message and
 * selects a span of the expression, and isInputOk checks only the range, not the expression text.
 */
package app.plot.dialog;

import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import java.awt.FontMetrics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.math.MathFunctions;
import app.plot.graph.CurveParams;
import app.plot.graph.Graph;
import app.plot.draw.DrawContext;
import app.plot.util.FunctionNames;
import app.ui.CommonMetrics;
import app.layout.spacing.SpacingConstants;

public class FunctionPanel extends JPanel implements ChangeListener, FunctionSource, FocusListener, MouseListener
{
  /**
   * Holds the raw expression that getFormula(0) returns and isChanged compares.
   */
  protected ETextField expressionField;
  protected ETextField xStartField;
  protected ETextField xEndField;
  private ELabel hintLabel;
  private GraphDialog controller;
  private EList functionList;
  /**
   * True only while the list holds focus that came directly from the expression field; it gates
   * insertion on double click.
   */
  private boolean listFocused;
  /**
   * Selection of the expression field saved when it lost focus; reset sets it to -1.
   */
  private long selectionStart;
  private long selectionEnd;
  private int digits;
  
  public FunctionPanel(GraphDialog paramGraphDialog)
  {
    this.controller = paramGraphDialog;
    setLayout(null);
    
    int n = SpacingConstants.leftMargin;
    int j = 0;
    new ELabel("函数解析式:").added(this, n, j);
    
    n = SpacingConstants.innerLeft;
    j += CommonMetrics.titleHeight;
    
    FontMetrics localFontMetrics = getFontMetrics(UIConstants.FONT);
    int w = localFontMetrics.stringWidth("f(x) =") + CommonMetrics.hGap;
    n += SpacingConstants.inset;
    
    this.expressionField = new ETextField("", UIConstants.DPIAdjust(315));
    this.expressionField.setMode(-129);
    this.expressionField.added(this, n, j, new ELabel("f(x) ="), w, paramGraphDialog);
    this.expressionField.addFocusListener(this);
    
    n = SpacingConstants.leftMargin;
    j += CommonMetrics.lineHeight + SpacingConstants.gap;
    
    w = localFontMetrics.stringWidth("xs =") + CommonMetrics.hGap;
    // Width of the range box, which is also reused as the width of the function list.
    int k = SpacingConstants.indent + SpacingConstants.labelWidth + SpacingConstants.inputWidth + CommonMetrics.hGap;
    
    int i = CommonMetrics.titleHeight + 2 * CommonMetrics.fieldHeight + SpacingConstants.gap + CommonMetrics.vGap;
    
    EPanel localEPanel1 = new EPanel("x 取值范围", k, i);
    this.xStartField = new ETextField("-6", SpacingConstants.fieldWidth);
    this.xEndField = new ETextField("6", SpacingConstants.fieldWidth);
    this.xStartField.added(localEPanel1, SpacingConstants.indent, CommonMetrics.titleHeight, new ELabel("xs ="), w, paramGraphDialog);
    
    this.xEndField.added(localEPanel1, SpacingConstants.indent, CommonMetrics.titleHeight + CommonMetrics.fieldHeight + SpacingConstants.gap, new ELabel("xe ="), w, paramGraphDialog);
    localEPanel1.added(this, n, j);
    int listWidth = k;
    n += k + CommonMetrics.hGap;
    // The hint box takes the width left over, and the preview below is given the same width.
    k = SpacingConstants.contentWidth - k - 3 * CommonMetrics.hGap;
    EPanel localEPanel2 = new EPanel("提示", k, i);
    localEPanel2.added(this, n, j);
    this.hintLabel = new ELabel();
    localEPanel2.add(this.hintLabel);
    this.hintLabel.setBounds(SpacingConstants.inset, CommonMetrics.topInset, UIConstants.DPIAdjust(400), UIConstants.DPIAdjust(40));
    
    j += i + CommonMetrics.vGap;
    n = SpacingConstants.leftMargin;
    // The preview height fills the content height that remains below the boxes.
    i = SpacingConstants.contentHeight - j;
    Graph localGraph = this.controller.getGraph();
    // Graph bounds are rounded up to even sizes, so 301 by 250 becomes 302 by 250.
    localGraph.setBounds(0.0F, 0.0F, k % 2 == 0 ? k : k + 1, i % 2 == 0 ? i : i + 1);
    new BorderedPreviewPanel(null, k, i - CommonMetrics.vGap - UIConstants.DPIAdjust(5), localGraph).added(this, n + 2, j);
    n += k + CommonMetrics.hGap;
    new ELabel("函数列").added(this, n, j);
    // The list height leaves room for its title label above it.
    this.functionList = new EList(FunctionNames.getNames(19), listWidth - SpacingConstants.gap, i - CommonMetrics.titleHeight - CommonMetrics.vGap - UIConstants.DPIAdjust(4), true);
    j += CommonMetrics.titleHeight;
    this.functionList.added(this, n, j);
    this.functionList.addMouseListener(this);
    this.functionList.addFocusListener(this);
    this.digits = 6;
    // A null initial value leaves an empty expression and the range -6 to 6.
    setFunction(this.controller.getInitialParams());
  }
  
  public void stateChanged(ChangeEvent paramChangeEvent) {}
  
  public void reset()
  {
    // Clears every reference and sets the saved selection to -1; the panel cannot be used
    // afterwards.
    this.expressionField = null;
    this.xStartField = null;
    this.xEndField = null;
    this.controller = null;
    this.functionList = null;
    this.listFocused = false;
    this.hintLabel = null;
    this.selectionStart = (this.selectionEnd = -1L);
  }
  
  public String getFormula(int paramInt)
  {
    // Only curve 0 exists; any other index yields null.
    if (paramInt == 0) {
      return this.expressionField.getText();
    }
    return null;
  }
  
  public float getXStart()
  {
    return (float) xStartField.getValue(xStartField.getText(), -1);
  }
  
  public float getXEnd()
  {
    return (float) xEndField.getValue(xEndField.getText(), -1);
  }
  
  public float getYStart()
  {
    // The y bounds are constants rather than input, Float.MIN_VALUE and Float.MAX_VALUE, and
    // isYRangeEnabled reports false.
    return Float.MIN_VALUE;
  }
  
  public float getYEnd()
  {
    return 3.4028235E+38F;
  }
  
  public boolean isLocked()
  {
    return false;
  }
  
  public int getTypeCode()
  {
    return 19;
  }
  
  public void applyDefaults(DrawContext paramDrawContext, byte paramByte)
  {
    // The context supplies the hint text and the span of the expression to select, so offset 4 and
    // length 3 selects characters 4 to 7.
    this.hintLabel.setText(paramDrawContext.getMessage());
    
    this.expressionField.requestFocus();
    this.expressionField.selectRange(paramDrawContext.getOffset(), paramDrawContext.getOffset() + paramDrawContext.getLength());
  }
  
  public boolean isReadOnly()
  {
    return false;
  }
  
  public boolean isChanged()
  {
    // With no original curve or expression the expression counts as changed; otherwise the text is
    // compared exactly.
    if (this.controller.getOriginalParams() == null) {
      return true;
    }
    if (this.controller.getOriginalParams().getExpression(0) == null) {
      return true;
    }
    return !this.expressionField.getText().equals(this.controller.getOriginalParams().getExpression(0).getText());
  }
  
  public boolean isXRangeChanged()
  {
    if (this.controller.getOriginalParams() == null) {
      return true;
    }
    // This is an exact float comparison of the parsed fields with the original bounds.
    if ((getXStart() == this.controller.getOriginalParams().getXStart()) && (getXEnd() == this.controller.getOriginalParams().getXEnd())) {
      return false;
    }
    return true;
  }
  
  public boolean isYRangeEnabled()
  {
    return false;
  }
  
  public boolean isEditing()
  {
    return false;
  }
  
  protected void setFunction(CurveParams paramCurveParams)
  {
    // A null value leaves the field contents as they are.
    if (paramCurveParams == null) {
      return;
    }
    this.expressionField.setText(paramCurveParams.getExpression(0).getText());
    setBound(0, paramCurveParams.getXStart());
    setBound(1, paramCurveParams.getXEnd());
  }
  
  public void mouseClicked(MouseEvent paramMouseEvent)
  {
    // The mouse listener is added only to the function list, so the source is that EList.
    EList localEList = (EList)paramMouseEvent.getSource();
    if (!this.listFocused) {
      return;
    }
    // Only double clicks insert, and only when focus reached the list straight from the expression
    // field.
    if (paramMouseEvent.getClickCount() == 2)
    {
      int i = localEList.locationToIndex(paramMouseEvent.getPoint());
      String[] arrayOfString = FunctionNames.getNames(19);
      int j = -1;
      // entries before m are inserted as listed; functions get parentheses and the caret is moved inside them
      int m = MathFunctions.symbols.length + "+-*/%^".length() + 1;
      String str1;
      // Below m, the text of the list entry itself is inserted.
      if (i < m)
      {
        str1 = arrayOfString[i];
      }
      else if (MathFunctions.argCounts[(i - m)] == 1.0F)
      {
        str1 = new StringBuilder(String.valueOf(MathFunctions.names[(i - m)])).append("()").toString();
        j = 1;
      }
      else
      {
        // Otherwise '( ,)' is appended and the caret backs up 3, landing just after '(' so that
        // the first argument can be typed.
        str1 = new StringBuilder(String.valueOf(MathFunctions.names[i - m])).append("( ,)").toString();
        j = 3;
      }
      // Focus returns to the expression before the insert, and the text replaces the range saved
      // when the field lost focus.
      this.expressionField.requestFocus();
      this.expressionField.insertText(str1, this.selectionStart, this.selectionEnd, null);
      
      if (j != -1) {
        this.expressionField.setCaretPosition(this.expressionField.getCaretPosition() - j);
      }
    }
  }
  
  public void mouseEntered(MouseEvent paramMouseEvent) {}
  
  public void mouseExited(MouseEvent paramMouseEvent) {}
  
  public void mousePressed(MouseEvent paramMouseEvent) {}
  
  public void mouseReleased(MouseEvent paramMouseEvent) {}
  
  public void focusLost(FocusEvent paramFocusEvent)
  {
    onFocusChanged(paramFocusEvent);
  }
  
  public void focusGained(FocusEvent paramFocusEvent)
  {
    onFocusChanged(paramFocusEvent);
  }
  
  // 1005 = FOCUS_LOST, 1004 = FOCUS_GAINED
  private void onFocusChanged(FocusEvent paramFocusEvent)
  {
    Object localObject = paramFocusEvent.getSource();
    
    // When the expression loses focus, its selection is saved and the list is disarmed, so focus
    // reaching the list from elsewhere does not allow insertion.
    if ((localObject == this.expressionField) && (paramFocusEvent.getID() == 1005))
    {
      this.selectionStart = this.expressionField.getSelectionStartOffset();
      this.selectionEnd = this.expressionField.getSelectionEndOffset();
      this.listFocused = false;
    }
    // Arming requires the opposite component to be the expression field, so the saved selection is
    // the one just left.
    if ((localObject == this.functionList) && (paramFocusEvent.getID() == 1004) && (paramFocusEvent.getOppositeComponent() == this.expressionField)) {
      this.listFocused = true;
    }
  }
  
  public boolean isInputOk()
  {
    // checkOrder runs only when both bounds parse to finite values.
    if ((checkRange()) && (checkOrder())) {
      return true;
    }
    return false;
  }
  
  private boolean checkRange()
  {
    // bool records whether the start passed, which chooses the field that gets focus on failure.
    boolean bool = false;
    try
    {
      float f = (float) this.xStartField.getValue(this.xStartField.getText(), -1);
      // f != f is true only for NaN.
      if ((f != f) || (f == Float.NEGATIVE_INFINITY) || (f == Float.POSITIVE_INFINITY)) {
        throw new Exception();
      }
      bool = true;
      f = (float) this.xEndField.getValue(this.xEndField.getText(), -1);
      if ((f != f) || (f == Float.NEGATIVE_INFINITY) || (f == Float.POSITIVE_INFINITY)) {
        throw new Exception();
      }
      return true;
    }
    catch (Exception localException)
    {
      MessageBox.showMessage("w10326");
      if (!bool) {
        this.xStartField.requestFocus();
      } else {
        this.xEndField.requestFocus();
      }
      return false;
    }
  }

  private boolean checkOrder()
  {
    // A start above the end is rejected; equal bounds, such as 2 to 2, pass.
    if (getBound(0) > getBound(1))
    {
      MessageBox.showMessage("w10326");
      this.xEndField.requestFocus();
      return false;
    }
    return true;
  }

  private float getBound(int paramInt)
  {
    if (paramInt == 0) {
      return (float) this.xStartField.getValue(this.xStartField.getText(), -1);
    }
    return (float) this.xEndField.getValue(this.xEndField.getText(), -1);
  }

  private void setBound(int paramInt, double paramDouble)
  {
    if (paramInt == 0)
    {
      // The caret is moved to the start so that long numbers show their leading digits.
      this.xStartField.setText(ESpinner.toString(this.digits, paramDouble));
      this.xStartField.setCaretPosition(0);
    }
    else
    {
      this.xEndField.setText(ESpinner.toString(this.digits, paramDouble));
      this.xEndField.setCaretPosition(0);
    }
  }
}
