/*
 * Edits an ellipse (x - h)^2/a^2 + (y - k)^2/b^2 = 1 through four text fields and hands the owning
 * GraphDialog two explicit curves in x, one for the upper half and one for the lower. The
 * constructor lays out the fields and a square preview of the dialog's Graph, then fills the
 * fields from the dialog's initial parameters or from axis-scaled defaults. The expressions are
 * rebuilt from field text on each request and parseFunction reads them back, while the x and y
 * ranges are the ellipse's bounding box. isInputOk rejects fields that do not parse to finite
 * numbers, and a or b of zero, which would divide by zero in the expression.
 */
package app.plot.dialog;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import java.awt.FontMetrics;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.plot.graph.CurveParams;
import app.plot.graph.Graph;
import app.plot.draw.DrawContext;
import emo.commonkit.NumberUtil;
import app.ui.CommonMetrics;
import app.layout.spacing.SpacingConstants;

public class ConicPanel extends JPanel implements ChangeListener, FunctionSource
{
  /**
   * Indexed as h, a, k, b (0 to 3), not in the on-screen order h, k, a, b; every index used below
   * follows this mapping.
   */
  private ETextField[] paramFields = new ETextField[4];
  private GraphDialog controller;
  /**
   * Decimal places used when writing values into the fields; it is set in the constructor before
   * setFunction runs, because the writing methods read it.
   */
  private int digits;
  
  public ConicPanel(GraphDialog paramGraphDialog)
  {
    this.controller = paramGraphDialog;
    setLayout(null);
    int n = SpacingConstants.leftMargin;
    int k = SpacingConstants.contentWidth - 2 * CommonMetrics.hGap;
    int i = CommonMetrics.titleHeight + 2 * CommonMetrics.rowHeight + CommonMetrics.vGap;
    EPanel localEPanel1 = new EPanel("函数解析式", k, i);
    localEPanel1.added(this, n, 0);
    
    FontMetrics localFontMetrics = getFontMetrics(UIConstants.FONT);
    int w = localFontMetrics.stringWidth("xs =") + CommonMetrics.hGap;
    int i1 = SpacingConstants.inputWidth;
    
    int j = CommonMetrics.titleHeight + CommonMetrics.vGap;
    new ELabel("\u202d(x - h)^2/a^2 + (y - k)^2/b^2 = 1\u202c").added(localEPanel1, SpacingConstants.indent * 3, j);
    
    // The parameter box and the preview start below the formula box, whose height i is about to be
    // reused as the parameter box width.
    int top = i;
    // The box is as wide as a labelled input row, but it is widened when its title plus six gaps
    // is wider.
    i = SpacingConstants.indent + SpacingConstants.labelWidth + i1 + CommonMetrics.hGap;
    k = localFontMetrics.stringWidth("表达式参数") + 6 * SpacingConstants.gap;
    if (k > i) {
      i = k;
    }
    j = CommonMetrics.titleHeight + 4 * CommonMetrics.fieldHeight + 3 * CommonMetrics.vGap + 3 * SpacingConstants.gap;
    
    EPanel localEPanel2 = new EPanel("表达式参数", i, j);
    // Field width fills the box less a triple indent and the width of one label.
    k = i - SpacingConstants.indent * 3 - localFontMetrics.stringWidth("k =");
    // Defaults h = 0, a = 5, k = 0, b = 3 match the formula shown; resetDefaults may later rescale
    // a and b.
    this.paramFields[0] = new ETextField("0", k);
    this.paramFields[1] = new ETextField("5", k);
    this.paramFields[2] = new ETextField("0", k);
    this.paramFields[3] = new ETextField("3", k);
    this.paramFields[0].addKeyListener(paramGraphDialog);
    this.paramFields[1].addKeyListener(paramGraphDialog);
    this.paramFields[2].addKeyListener(paramGraphDialog);
    this.paramFields[3].addKeyListener(paramGraphDialog);
     
    i1 = SpacingConstants.indent;
    j = CommonMetrics.titleHeight + CommonMetrics.vGap;
    this.paramFields[0].added(localEPanel2, i1, j, new ELabel("h ="), w, paramGraphDialog);
    j += CommonMetrics.fieldHeight + SpacingConstants.gap;
    this.paramFields[2].added(localEPanel2, i1, j, new ELabel("k ="), w, paramGraphDialog);
    j += CommonMetrics.fieldHeight + SpacingConstants.gap;
    this.paramFields[1].added(localEPanel2, i1, j, new ELabel("a ="), w, paramGraphDialog);
    j += CommonMetrics.fieldHeight + SpacingConstants.gap;
    this.paramFields[3].added(localEPanel2, i1, j, new ELabel("b ="), w, paramGraphDialog);

    localEPanel2.added(this, n, top);
    n += i + CommonMetrics.hGap;
    // The preview takes the remaining width and is square, k by k.
    k = SpacingConstants.contentWidth - 3 * CommonMetrics.hGap - i - SpacingConstants.gap;
    Graph localGraph = this.controller.getGraph();
    // Graph bounds are rounded up to an even size, so k = 301 gives 302 by 302 while the preview
    // panel stays 301.
    localGraph.setBounds(0.0F, 0.0F, k % 2 == 0 ? k : k + 1, k % 2 == 0 ? k : k + 1);
    new BorderedPreviewPanel(null, k, k, localGraph).added(this, n, top + CommonMetrics.vGap + SpacingConstants.gap);
    this.digits = 6;
    // A null initial value falls back to resetDefaults.
    setFunction(this.controller.getInitialParams());
  }
  
  public void stateChanged(ChangeEvent paramChangeEvent)
  {
    
    
  }
  
  public String getFormula(int paramInt)
  {
    // Index 0 is the upper half; any other index gives the lower half.
    if (paramInt == 0) {
      return buildExpression(true);
    }
    return buildExpression(false);
  }
  
  public float getXStart()
  {
    // The bounding box in x is h ± |a|, so h = 1 and a = -4 give -3 to 5.
    return getValue2(0) - Math.abs(getValue2(1));
  }
  
  public float getXEnd()
  {
    return getValue2(0) + Math.abs(getValue2(1));
  }
  
  public float getYStart()
  {
    // The same bounding box in y is k ± |b|.
    return getValue2(2) - Math.abs(getValue2(3));
  }
  
  public float getYEnd()
  {
    return getValue2(2) + Math.abs(getValue2(3));
  }
  
  public boolean isLocked()
  {
    return false;
  }
  
  public int getTypeCode()
  {
    return 14;
  }
  
  public void applyDefaults(DrawContext paramDrawContext, byte paramByte) {}
  
  public boolean isReadOnly()
  {
    return false;
  }
  
  public boolean isChanged()
  {
    // With no original curve or expression to compare, the curve counts as changed; otherwise only
    // the upper-half expression is compared, as exact text.
    if (this.controller.getOriginalParams() == null) {
      return true;
    }
    if (this.controller.getOriginalParams().getExpression(0) == null) {
      return true;
    }
    return !buildExpression(true).equals(this.controller.getOriginalParams().getExpression(0).getText());
  }
  
  public boolean isXRangeChanged()
  {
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
  
  // upper or lower half of the ellipse: y = (k) +/- abs((b)/(a)) * sqrt(a^2 - (x - h)^2)
  private String buildExpression(boolean paramBoolean)
  {
    // Field text is pasted in unparsed, each piece wrapped in parentheses so signs keep their
    // meaning; with the defaults the upper half is
    // (0)+abs((3)/(5))*sqrt(pow(5,2)-pow(0,2)+2*x*(0)-x^2).
    StringBuffer localStringBuffer = new StringBuffer("(");
    localStringBuffer.append(this.paramFields[2].getText());
    localStringBuffer.append(')');
    if (paramBoolean) {
      localStringBuffer.append("+abs((");
    } else {
      localStringBuffer.append("-abs((");
    }
    localStringBuffer.append(this.paramFields[3].getText());
    localStringBuffer.append(")/(");
    localStringBuffer.append(this.paramFields[1].getText());
    localStringBuffer.append("))*sqrt(pow(");
    localStringBuffer.append(this.paramFields[1].getText());
    localStringBuffer.append(",2)");
    // a^2 - h^2 + 2xh - x^2 equals a^2 - (x - h)^2; h is read once and used in both places.
    localStringBuffer.append("-pow(");
    String text = this.paramFields[0].getText();
    localStringBuffer.append(text);
    localStringBuffer.append(",2)");
    localStringBuffer.append("+2*x*(");
    localStringBuffer.append(text);
    localStringBuffer.append(")-x^2)");
    return localStringBuffer.toString();
  }
  
  public void dispose()
  {
    
    
    // Drops every reference; the accessors all read these fields, so the panel cannot be used
    // afterwards.
    this.paramFields[0] = null;
    this.paramFields[1] = null;
    this.paramFields[3] = null;
    this.paramFields[2] = null;
    this.controller = null;
  }
  
  public void setFunction(CurveParams paramCurveParams)
  {
    if (paramCurveParams == null)
    {
      resetDefaults();
      return;
    }
    parseFunction(paramCurveParams);
  }
  
  // reads k, b, a and h back out of an expression built by buildExpression
  private void parseFunction(CurveParams paramCurveParams)
  {
    String str1 = paramCurveParams.getExpression(0).getText();
    
    // Each piece is cut between fixed markers of the buildExpression layout, so the expression
    // must have exactly that shape; in the default text the first parentheses give k = 0.
    String str2 = str1.substring(1, str1.indexOf(")"));
    this.paramFields[2].setText(NumberUtil.format(str2, this.digits));
    
    // The first 's' is in 'abs', so three characters on skips 's((' and the cut ending at ')/('
    // gives b = 3.
    str2 = str1.substring(str1.indexOf("s") + 3, str1.indexOf(")/("));
    this.paramFields[3].setText(NumberUtil.format(str2, this.digits));
    
    // Skipping '/(' up to '))*' gives a = 5.
    str2 = str1.substring(str1.indexOf("/") + 2, str1.indexOf("))*"));
    this.paramFields[1].setText(NumberUtil.format(str2, this.digits));
    
    // The last '*' is in '2*x*(', so two characters on skips '*(' and the cut up to the last ')-'
    // gives h = 0.
    str2 = str1.substring(str1.lastIndexOf("*") + 2, str1.lastIndexOf(")-"));
    this.paramFields[0].setText(NumberUtil.format(str2, this.digits));
  }
  
  public boolean isInputOk()
  {
    // checkDivisors runs only after checkNumbers passes, so it reads values that parse.
    if ((checkNumbers()) && (checkDivisors())) {
      return true;
    }
    return false;
  }
  
  private boolean checkNumbers()
  {
    int i = this.paramFields.length;
    for (int j = 0; j < i; j++) {
      try
      {
        // f != f is true only for NaN; NaN, infinities and any exception from parsing all land in
        // the catch, which reports the error, focuses that field and stops at the first bad one.
        float f = (float)this.paramFields[j].getValue(this.paramFields[j].getText(), -1);
        if ((f != f) || (f == Float.POSITIVE_INFINITY) || (f == Float.NEGATIVE_INFINITY)) {
          throw new Exception();
        }
      }
      catch (Exception localException)
      {
        MessageBox.showMessage("w10326");
        this.paramFields[j].requestFocus();
        return false;
      }
    }
    return true;
  }
  
  private boolean checkDivisors()
  {
    // a and b are divisors in b/a and set the ellipse's size, so zero is rejected, with a checked
    // first.
    if (getValue2(1) == 0.0F)
    {
      MessageBox.showMessage("w10326");
      this.paramFields[1].requestFocus();
      return false;
    }
    if (getValue2(3) == 0.0F)
    {
      MessageBox.showMessage("w10326");
      this.paramFields[3].requestFocus();
      return false;
    }
    return true;
  }
  
  private void resetDefaults()
  {
    // Only a and b are reset, to 5 and 3 times the units of the two axes; h and k keep their text.
    Graph localGraph = this.controller.getGraph();
    
    setValue(1, 5.0F * localGraph.getAxis(true).getUnit());
    
    setValue(3, 3.0F * localGraph.getAxis(false).getUnit());
  }

  
  private float getValue2(int paramInt)
  {
    return (float)this.paramFields[paramInt].getValue(this.paramFields[paramInt].getText(), -1);
  }

  private void setValue(int paramInt, double paramDouble)
  {
    // The caret is moved to the start so that long numbers show their leading digits.
    this.paramFields[paramInt].setText(ESpinner.toString(this.digits, paramDouble));
    this.paramFields[paramInt].setCaretPosition(0);
  }
}
