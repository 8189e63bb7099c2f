/*
 * Editor for curves of the form y = A·pow(a, kx+b)+c or y = A·log(a, kx+b)+c, kept in nine text
 * fields plus an optional y range. The constructor lays out three parameter boxes and a square
 * preview of the editor's graph, then loads the curve being edited. When there is no curve, it
 * rescales the default values by the graph's axis scales. buildExpression turns the fields into a
 * formula string, and parseExpression splits such a string back into the fields. The
 * FunctionSource getters read the fields only after isInputOk has validated them in order:
 * parsing, then base rules, then ranges.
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

public class FunctionParamPanel extends JPanel implements ChangeListener, ActionListener, FunctionSource
{
    /**
     * Index map: 0 A, 1 a, 2 b, 3 c, 4 k, 5 and 6 the x start and end, 7 and 8 the y start and
     * end.
     */
    private ETextField fields[] = new ETextField[9];
    
    /**
     * Picks pow or log. It starts from the constructor flag and is overwritten by loadSettings
     * from the stored curve type (17 means pow).
     */
    private boolean isPow;
    
    private EditorModel owner;
    
    private ECheckBox yRangeCheckBox;
    
    /**
     * Decimal places used by writeValue and by parseExpression's reformatting.
     */
    private int decimals;
	
	/**
	 * The flag picks the formula label and the default x range: -2 to 2 for pow, 0.05 to 6 for
	 * log.
	 */
	public FunctionParamPanel(EditorModel editor, boolean flag)
    {
        super();
        owner = editor;
        setLayout(null);

        isPow = flag;
        
        FontMetrics sysFM = getFontMetrics(UIConstants.FONT);

        int panel_width = SpacingConstants.contentWidth - 2 * CommonMetrics.hGap;
        int panel_height = CommonMetrics.titleHeight * 2 + CommonMetrics.bottomPadding * 3;
        EPanel panel = new EPanel("函数解析式", panel_width, panel_height);
        int m = SpacingConstants.leftMargin;
        panel.added(this, m, 0);

        ELabel label;
        String s;
        String s1;
        int n = CommonMetrics.titleHeight + CommonMetrics.bottomPadding;
        if (flag) {
            label = new ELabel("y = A pow(a, kx + b) + c");
            s = "-2";
            s1 = "2";
        } else {
            label = new ELabel("y = A log(a, kx + b) + c");
            s = "0.05";
            s1 = "6";
        }
        Font font = FontUtility.getFont(UIConstants.FONT_SCHEME[2], 0, 12F);
        int f = getFontMetrics(font).getHeight();
        label.setFont(font);
        EBeanUtilities.added(label, panel, SpacingConstants.panelInset * 2, n, 0, f);

        ETextField textField;
        int labelWidth = sysFM.stringWidth("xs =") + CommonMetrics.hGap;
        int controlGap = SpacingConstants.controlGap;
        n = panel_height;
        int x = SpacingConstants.panelInset;
        int y = CommonMetrics.titleHeight;
        // The left column is at least wide enough for the parameter box title, e.g. when the title
        // needs more width than the field plus its gaps.
        int leftWidth = x + SpacingConstants.fieldWidth + controlGap + CommonMetrics.hGap + SpacingConstants.gap;
        int titleWidth = sysFM.stringWidth("表达式参数") + 6 * SpacingConstants.gap;
        if (titleWidth > leftWidth) 
        {
            leftWidth = titleWidth;
        }
        int height = CommonMetrics.titleHeight + (CommonMetrics.rowHeight + SpacingConstants.gap) * 5 + CommonMetrics.bottomPadding;
        int lastHeight = height;
        panel = new EPanel("表达式参数", leftWidth, height);
        int fieldWidth = leftWidth - SpacingConstants.panelInset * 3 - sysFM.stringWidth("k =");
        fields[0] = new ETextField("1", fieldWidth);
        // The default base a is e, written to five decimals.
        fields[1] = new ETextField(ESpinner.toString(5, 2.71828D), fieldWidth);
        fields[2] = new ETextField("0", fieldWidth);
        fields[3] = new ETextField("0", fieldWidth);
        fields[4] = new ETextField("1", fieldWidth);
        
        fields[0].addKeyListener(editor);
        fields[1].addKeyListener(editor);
        fields[2].addKeyListener(editor);
        fields[3].addKeyListener(editor);
        fields[4].addKeyListener(editor);
        
        // The on-screen order is A, a, k, b, c, which differs from the array index order.
        textField = fields[0];
        textField.added(panel, x, y, new ELabel("A ="), labelWidth, editor);
        textField = fields[1];
        textField.added(panel, x, y += CommonMetrics.rowHeight + SpacingConstants.gap, new ELabel("a ="), labelWidth, editor);
        textField = fields[4];
        textField.added(panel, x, y += CommonMetrics.rowHeight + SpacingConstants.gap, new ELabel("k ="), labelWidth, editor);
        textField = fields[2];
        textField.added(panel, x, y += CommonMetrics.rowHeight + SpacingConstants.gap, new ELabel("b ="), labelWidth, editor);
        textField = fields[3];
        textField.added(panel, x, y += CommonMetrics.rowHeight + SpacingConstants.gap, new ELabel("c ="), labelWidth, editor);
        panel.added(this, m, n);

        y = n + SpacingConstants.gap + lastHeight;
        n = height = CommonMetrics.titleHeight + (CommonMetrics.rowHeight + SpacingConstants.gap) * 2 + CommonMetrics.bottomPadding;
        lastHeight = height + SpacingConstants.gap;
        panel = new EPanel("x 取值范围", leftWidth, height);
        fields[5] = new ETextField(s, fieldWidth);
        fields[6] = new ETextField(s1, fieldWidth);
        fields[5].addKeyListener(editor);
        fields[6].addKeyListener(editor);
        
        textField = fields[5];
        textField.added(panel, x, n = CommonMetrics.titleHeight, new ELabel("xs ="), labelWidth, editor);
        textField = fields[6];
        textField.added(panel, x, n += CommonMetrics.rowHeight + SpacingConstants.gap, new ELabel("xe ="), labelWidth, editor);
        panel.added(this, m, y);

        y += lastHeight;
        height = CommonMetrics.titleHeight + (CommonMetrics.rowHeight + SpacingConstants.gap) * 2 + CommonMetrics.bottomPadding;
        // The y range box is one checkbox row taller than the x range box.
        n = height += CommonMetrics.checkBoxHeight + SpacingConstants.gap;
        panel = new EPanel("y 取值范围", leftWidth, height);
        fields[7] = new ETextField("-6", fieldWidth);
        fields[8] = new ETextField("6", fieldWidth);
        
        fields[7].addKeyListener(editor);
        fields[8].addKeyListener(editor);
        
        yRangeCheckBox = new ECheckBox("设定 y 范围", false, '\0', editor);
        yRangeCheckBox.addActionListener(this);
        yRangeCheckBox.added(panel, SpacingConstants.innerIndent, n = CommonMetrics.titleHeight);
        
        textField = fields[7];
        textField.added(panel, x, n += CommonMetrics.checkBoxHeight + SpacingConstants.gap, new ELabel("ys ="), labelWidth, editor);
        
        textField = fields[8];
        textField.added(panel, x, n += CommonMetrics.rowHeight + SpacingConstants.gap, new ELabel("ye ="), labelWidth, editor);
        
        // The y fields stay disabled until the y range checkbox is selected.
        fields[7].setEnabled(false);
        fields[8].setEnabled(false);
        panel.added(this, m, y);

        x = m + leftWidth + CommonMetrics.hGap;
        y = CommonMetrics.titleHeight * 2 + CommonMetrics.bottomPadding * 3;
        // The preview is square with side m, beside the left column; the graph bounds round m up
        // to an even number, e.g. 257 becomes 258.
        m = SpacingConstants.contentWidth - 3 * CommonMetrics.hGap - leftWidth - SpacingConstants.gap;
        Graph graph = editor.getGraph();
        graph.setBounds(0.0F, 0.0F, m % 2 == 0 ? m : m + 1, m % 2 == 0 ? m : m + 1);
        BorderedPreviewPanel p1 = new BorderedPreviewPanel(null, m, m, graph);
        p1.added(this, x, y + CommonMetrics.bottomPadding + SpacingConstants.gap);
        
        decimals = 6;
        // Must run after every field exists, since both branches of loadSettings write into
        // fields.
        loadSettings(editor.getEditCurve());
    }
	
	public void stateChanged(ChangeEvent changeevent){}

	/**
	 * Keeps fields 7 and 8 enabled exactly while the checkbox is selected.
	 */
	public void actionPerformed(ActionEvent actionevent)
    {
        if(yRangeCheckBox.isSelected())
        {
            fields[7].setEnabled(true);
            fields[8].setEnabled(true);
        } else
        {
            fields[8].setEnabled(false);
            fields[7].setEnabled(false);
        }
    }
	
    public String getFormula(int y)
    {
        return y == 0 ? buildExpression() : null;
    }

    public float getXStart()
    {
        return readValue(5);
    }

    public float getXEnd()
    {
        return readValue(6);
    }

    public float getYStart()
    {
        return readValue(7);
    }

    public float getYEnd()
    {
        return readValue(8);
    }

    public boolean isLocked()
    {
        return false;
    }

    /**
     * 17 for pow, 18 for log; the same codes that loadSettings reads back through getType.
     */
    public int getTypeCode()
    {
        return isPow ? 17 : 18;
    }
	
    public void applyDefaults(DrawContext drawcontext, byte paintState) {}
    
	public boolean isReadOnly()
    {
        return false;
    }
	
    public boolean isChanged()
    {
        if(owner.getOriginalCurve() == null) {
            return true;
        }
        if(owner.getOriginalCurve().getExpression(0) == null) {
            return true;
        } else {
            return !buildExpression().equals(owner.getOriginalCurve().getExpression(0).getText());
        }
    }

    public boolean isXRangeChanged()
    {
        if(owner.getOriginalCurve() == null) {
            return true;
        }
        if(readValue(5) == owner.getOriginalCurve().getStart() && readValue(6) == owner.getOriginalCurve().getEnd()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isYRangeEnabled()
    {
        return yRangeCheckBox.isSelected();
    }

    public boolean isEditing()
    {
        return false;
    }

    /**
     * Each check shows a message and moves focus to the field at fault; later checks run only
     * after earlier ones pass.
     */
    public boolean isInputOk()
    {
        return isNumericValid() && isBaseValid() && isRangeValid();
    }

    /**
     * Field texts are inserted verbatim; e.g. A=2, a=3, k=1, b=0, c=5 gives
     * "(2)*pow(3,1*x+(0))+(5)".
     */
    private String buildExpression()
    {
        String s = isPow ? "pow(" : "log(";
        return (new StringBuilder("(")).append(fields[0].getText()).append(")*").append(s).append(fields[1].getText()).append(",").append(fields[4].getText()).append("*x+(").append(fields[2].getText()).append("))+(").append(fields[3].getText()).append(")").toString();
    }

    /**
     * With no curve, the constructor's defaults are rescaled to the axes. Otherwise the x range is
     * written, and the y range only if the curve has one; if not, fields 7 and 8 keep -6 and 6 but
     * are disabled.
     */
    protected void loadSettings(CurveParams curveparams)
    {
        if(curveparams == null) {
            rescaleToUnit();
            return;
        }
        if(curveparams.getType() == 17) {
            isPow = true;
        } else {
            isPow = false;
        }
        writeValue(5, curveparams.getStart());
        writeValue(6, curveparams.getEnd());
        
        boolean flag = curveparams.isYRangeSet();
        if(flag)
        {
            writeValue(7, curveparams.getYStart());
            writeValue(8, curveparams.getYEnd());
        }
        yRangeCheckBox.setSelected(flag);
        fields[7].setEnabled(flag);
        fields[8].setEnabled(flag);
        parseExpression(curveparams);
    }
	
    // reads the fields back from an expression in the form built by buildExpression
    private void parseExpression(CurveParams curveparams)
    {
        String s = curveparams.getExpression(0).getText();
        String s1 = s.substring(1, s.indexOf(")"));
        fields[0].setText(NumberUtil.format(s1, decimals));
        
        if(isPow)
        {
            s1 = s.substring(s.indexOf("w") + 2, s.indexOf(","));
            fields[1].setText(NumberUtil.format(s1, decimals));
        } else
        {
            s1 = s.substring(s.indexOf("g") + 2, s.indexOf(","));
            fields[1].setText(NumberUtil.format(s1, decimals));
        }
        s1 = s.substring(s.indexOf(",") + 1, s.indexOf("x") - 1);
        fields[4].setText(NumberUtil.format(s1, decimals));
        
        s1 = s.substring(s.lastIndexOf("(") + 1, s.lastIndexOf(")"));
        fields[3].setText(NumberUtil.format(s1, decimals));
        s1 = s.substring(s.indexOf("+") + 2, s.lastIndexOf("+") - 2);
        fields[2].setText(NumberUtil.format(s1, decimals));
    }
	
    /**
     * Nulls every field and the checkbox; any later call that reaches them would throw
     * NullPointerException.
     */
    public void clear()
    {
        int i = fields.length;
        for(int j = 0; j < i; j++)
        {
            fields[j] = null;
        }
        isPow = false;
        yRangeCheckBox = null;
        owner = null;
    }

    /**
     * Checks indices 0 to 8 in order, but returns true on reaching index 7 when the y range is
     * off, so fields 7 and 8 are then skipped. NaN, infinities and parse exceptions all fail.
     */
    private boolean isNumericValid()
    {
        int i = fields.length;
        for(int j = 0; j < i; j++)
        {
            if(!yRangeCheckBox.isSelected() && j == 7) {
                return true;
            }
            try
            {
                float f = (float)fields[j].getValue(fields[j].getText(), -1);
                if(f != f || f == Float.NEGATIVE_INFINITY || f == Float.POSITIVE_INFINITY) {
                    throw new Exception();
                }
            }
            catch(Exception exception)
            {
                MessageBox.show("w10326");
                fields[j].requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Equal bounds pass; the y range is compared only when it is enabled.
     */
    private boolean isRangeValid()
    {
        if(readValue(5) > readValue(6))
        {
            MessageBox.show("w10326");
            fields[6].requestFocus();
            return false;
        }
        if(yRangeCheckBox.isSelected() && readValue(7) > readValue(8))
        {
            MessageBox.show("w10326");
            fields[8].requestFocus();
            return false;
        }
        return true;
    }
    
    /**
     * pow requires a > 0. log requires a > 0 and a ≠ 1, and also rejects k = 0 together with b =
     * 0, since kx+b would then be 0 for every x.
     */
    private boolean isBaseValid()
    {
        if(isPow){
            if(fields[1].getValue(fields[1].getText(), -1) <= 0)
            {
                MessageBox.show("w10326");
                fields[1].requestFocus();
                return false;
            }
        }else
        {
            if(fields[1].getValue(fields[1].getText(), -1) <= 0 || fields[1].getValue(fields[1].getText(), -1) == 1 )
            {
                MessageBox.show("w10326");
                fields[1].requestFocus();
                return false;
            }
            if(fields[2].getValue(fields[2].getText(), -1) == 0 && fields[4].getValue(fields[4].getText(), -1) == 0)
            {
                MessageBox.show("w10326");
                fields[2].requestFocus();
                return false;
            }
        }
        return true;
    }
	
    /**
     * Scales the defaults to the graph's axes: with an x scale of 2, k goes from 1 to 0.5 and the
     * pow range from -2..2 to -4..4. A and the y range are multiplied by the y scale.
     */
    private void rescaleToUnit()
    {
        Graph graph = owner.getGraph();
        
        float xScale = graph.getAxis(true).getScale();
        writeValue(4, readValue(4) / xScale);
        writeValue(5, readValue(5) * xScale);
        writeValue(6, readValue(6) * xScale);
        
        float yScale = graph.getAxis(false).getScale();
        writeValue(0, readValue(0) * yScale);
        writeValue(7, readValue(7) * yScale);
        writeValue(8, readValue(8) * yScale);
    }

    /**
     * Field text parsed and narrowed to float; it is called only after validation or on the
     * constructor's numeric defaults.
     */
    private float readValue(int index)
    {
        return (float)fields[index].getValue(fields[index].getText(), -1);
    }

    /**
     * Formats to decimals places and puts the caret at 0 so the start of the number stays visible.
     */
    private void writeValue(int index, double value)
    {
        fields[index].setText(ESpinner.toString(decimals, value));
        fields[index].setCaretPosition(0);
    }
}
