/*
 * Editor for a curve given as an expression "r =" in t, with a t range that can be typed either as
 * multiples of π or as plain numbers. The constructor places every control at absolute positions:
 * the expression field, a range box, a hint box, a preview of the editor's graph and a list of
 * function names. It then loads the curve being edited. Focus events record the expression field's
 * selection, so that a double-click in the list can insert a name at that spot. Toggling the π
 * checkbox rescales both bounds, and isInputOk must pass before the values are read back as a
 * FunctionSource.
 */
package app.plot.dialog;

import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import app.layout.spacing.SpacingConstants;
import app.ui.CommonMetrics;
import app.math.MathFunctions;
import app.plot.graph.CurveParams;
import app.plot.graph.Graph;
import app.plot.draw.DrawContext;
import app.plot.util.FunctionNames;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ExpressionPanel extends JPanel implements ChangeListener, FocusListener, FunctionSource, MouseListener, ActionListener
{
    /**
     * Bounds of t; they are read and written only through readBound and writeBound, which take
     * index 0 for start and any other index for end.
     */
    private ETextField startField, endField;
    
    /**
     * When selected, the bound fields hold multiples of π and the π labels show; when cleared,
     * they hold plain values in wider fields.
     */
    private ECheckBox piCheckBox;
    
    protected ETextField expressionField;
    
    private ELabel hintLabel, piStartLabel, piEndLabel;
    
    private EditorModel owner;
    
    private EList functionList;
    
    // true while the function list has taken focus from the expression field
    private boolean canInsert;
    
    // selection of the expression field, saved when it loses focus
    private long selStart, selEnd;
    
    /**
     * Number of decimal places used when a bound is written back into its field.
     */
    private int decimals;
	
	/**
	 * Layout uses absolute coordinates (null layout), with y advancing row by row; loadSettings
	 * runs last because it writes into fields created here.
	 */
	public ExpressionPanel(EditorModel editor)
    {
        super();
        owner = editor;
        setLayout(null);

        int x = SpacingConstants.leftMargin, y = 0, h;
        ELabel label = new ELabel("函数解析式:");
        label.added(this, x, y);

        ETextField textField;
        // The expression row starts one title height below the heading label; n is reset before it
        // is used again.
        int m = SpacingConstants.innerIndent, n = y += CommonMetrics.titleHeight;
        FontMetrics sysFM = getFontMetrics(UIConstants.FONT);
        int lw = sysFM.stringWidth("r =") + CommonMetrics.hGap - 1;
        x = m + SpacingConstants.fieldIndent;
        expressionField = textField = new ETextField("", UIConstants.DPIAdjust(340));
        textField.setMode(-129);
        textField.added(this, x, y, new ELabel("r ="), lw, editor);
        textField.addFocusListener(this);

        y = y + CommonMetrics.textRowHeight + SpacingConstants.gap;
        // Range box width covers inset, field, gap and label spacing; the function list below
        // reuses this width through listWidth.
        int range_width = SpacingConstants.panelInset + SpacingConstants.fieldWidth + SpacingConstants.controlGap + CommonMetrics.hGap + UIConstants.DPIAdjust(6);
        // Height fits a title, two field rows (ts and te) and one checkbox row.
        int range_height = CommonMetrics.titleHeight + (CommonMetrics.rowHeight + SpacingConstants.gap) * 2 + (CommonMetrics.bottomPadding + CommonMetrics.checkBoxHeight);
        EPanel panel = new EPanel("限定 t 范围", range_width, range_height);

        piCheckBox = new ECheckBox("以 π 为单位", true, '\0', editor);
        startField = new ETextField("-2", SpacingConstants.narrowFieldWidth);
        endField = new ETextField("2", SpacingConstants.narrowFieldWidth);
        piStartLabel = new ELabel("π");
        piEndLabel = new ELabel("π");
        lw = sysFM.stringWidth("ts =") + CommonMetrics.hGap + 2;
        n = CommonMetrics.titleHeight;
        startField.added(panel, SpacingConstants.panelInset, n, new ELabel("ts ="), lw, owner);
        // The π label sits 47 scaled pixels right of the field's start, just past the narrow field
        // used in π mode.
        piStartLabel.added(panel, SpacingConstants.panelInset + lw + UIConstants.DPIAdjust(47), n);
        endField.added(panel, SpacingConstants.panelInset, n += CommonMetrics.rowHeight + SpacingConstants.gap, new ELabel("te ="), lw, editor);
        piEndLabel.added(panel, SpacingConstants.panelInset + lw + UIConstants.DPIAdjust(47), n);
        n += (CommonMetrics.rowHeight + SpacingConstants.gap);
        piCheckBox.added(panel, SpacingConstants.innerIndent, n);
        piCheckBox.addActionListener(this);
        panel.added(this, x = SpacingConstants.leftMargin - 2, y);

        x += (range_width + CommonMetrics.hGap);
        int listWidth = range_width;
        // The hint box takes the remaining content width beside the range box; this width is also
        // used for the preview below.
        range_width = SpacingConstants.contentWidth - range_width - 3 * CommonMetrics.hGap + SpacingConstants.leftMargin;
        panel = new EPanel("提示", range_width, range_height);
        panel.added(this, x, y);

        n = CommonMetrics.labelTop;
        hintLabel = label = new ELabel();
        panel.add(label);
        label.setBounds(SpacingConstants.panelInset, n, UIConstants.DPIAdjust(400), UIConstants.DPIAdjust(40));

        x = SpacingConstants.leftMargin;
        n = y += (CommonMetrics.bottomPadding + range_height);
        h = SpacingConstants.contentHeight - n;
        Graph graph = editor.getGraph();
        h -= 2;
        // Graph bounds are rounded up to even numbers, e.g. a width of 301 becomes 302, while the
        // preview panel keeps the unrounded width.
        graph.setBounds(0.0F, 0.0F, range_width % 2 == 0 ? range_width : range_width + 1, h % 2 == 0 ? h : h + 1);
        BorderedPreviewPanel p = new BorderedPreviewPanel(null, range_width, h - CommonMetrics.bottomPadding - UIConstants.DPIAdjust(3), graph);
        p.added(this, x, n);

        x += (range_width + CommonMetrics.hGap - 4);
        n += (CommonMetrics.titleHeight - CommonMetrics.checkBoxHeight);
        // List entries come from FunctionNames.getNames(20); mouseClicked maps a clicked index
        // back into this same list.
        functionList = new EList(FunctionNames.getNames(20), listWidth - 1, h - (CommonMetrics.titleHeight + CommonMetrics.bottomPadding) - UIConstants.DPIAdjust(2), true);
        functionList.added(this, x, n, new ELabel("函数列"), -1, null);

        functionList.addMouseListener(this);
        functionList.addFocusListener(this);

        decimals = 6;
        // With no curve to edit, the defaults stay: -2 to 2, in π units.
        loadSettings(editor.getEditCurve());
    }
	
    public void stateChanged(ChangeEvent changeevent) {}

    /**
     * Only formula index 0 exists for this panel; any other index gives null.
     */
    public String getFormula(int y) 
    {
        return y == 0 ? expressionField.getText() : null;
    }

    public float getXStart() 
    {
        return readBound(0);
    }

    public float getXEnd() 
    {
        return readBound(1);
    }

    /**
     * The y limits are fixed constants here, and isYRangeEnabled reports false.
     */
    public float getYStart() 
    {
        return Float.MIN_VALUE;
    }

    public float getYEnd() 
    {
        return Float.MAX_VALUE;
    }

    /**
     * Locked exactly while the π checkbox is selected.
     */
    public boolean isLocked()
    {
        return piCheckBox.isSelected();
    }
    
    public int getTypeCode()
    {
        return 20;
    }
    
    /**
     * Shows the context's hint and selects getStart() to getStart()+getLength() in the expression;
     * e.g. start 4, length 3 selects characters 4 to 6.
     */
    public void applyDefaults(DrawContext drawcontext, byte paintState)
    {
        hintLabel.setText(drawcontext.getHint());
        expressionField.requestFocus();
        expressionField.selectRange(drawcontext.getStart(), drawcontext.getStart() + drawcontext.getLength());
    }
	
    /**
     * With no original curve this is always true; otherwise it is true only when the checkbox
     * state differs from the original's π flag, e.g. checked against a non-π original gives true.
     */
    public boolean isReadOnly()
    {
        return owner.getOriginalCurve() == null ? true : piCheckBox.isSelected() ^ owner.getOriginalCurve().isPiUnit();
    }
	
    /**
     * A missing original curve, or a missing first expression, counts as changed; otherwise the
     * field text is compared exactly with the original's text.
     */
    public boolean isChanged()
    {
        if (owner.getOriginalCurve() == null) 
        {
            return true;
        }
        if (owner.getOriginalCurve().getExpression(0) == null) 
        {
            return true;
        } else
        {
            return !expressionField.getText().equals(owner.getOriginalCurve().getExpression(0).getText());
        }
    }

    /**
     * Compares the values as typed, so in π mode the field multiples are compared directly with
     * the original start and end, using exact float equality.
     */
    public boolean isXRangeChanged()
    {
        if (owner.getOriginalCurve() == null)
        {
            return true;
        }
        if (readBound(0) == owner.getOriginalCurve().getStart() && readBound(1) == owner.getOriginalCurve().getEnd())
        {
            return false;
        } else
        {
            return true;
        }
    }
	
    public boolean isYRangeEnabled() 
    {
        return false;
    }
	
    public boolean isEditing()
    {
        return false;
    }
	
    /**
     * Short-circuits: the order of the bounds is checked only after both bounds parse, and each
     * failing check shows a message and moves focus to the field at fault.
     */
    public boolean isInputOk()
    {
        return isNumericValid() && isRangeOrdered();
    }
    
    /**
     * Precondition: a non-null curve must have a non-null expression 0. The checkbox starts
     * selected, so only a non-π curve needs the labels hidden and the fields widened; the bounds
     * are written exactly as stored, with no π conversion.
     */
    protected void loadSettings(CurveParams curveparams)
    {
        if (curveparams == null)
        {
            return;
        }
        
        expressionField.setText(curveparams.getExpression(0).getText());
        
        boolean flag = curveparams.isPiUnit();
        piCheckBox.setSelected(flag);
        if (!flag) 
        {
            piStartLabel.setVisible(false);
            piEndLabel.setVisible(false);
            startField.setSize(SpacingConstants.wideFieldWidth, startField.getHeight());
            endField.setSize(SpacingConstants.wideFieldWidth, endField.getHeight());
        }
        writeBound(0, curveparams.getStart());
        writeBound(1, curveparams.getEnd());
    }
	
    /**
     * Acts only on a double-click made while canInsert is set, that is, when focus moved straight
     * from the expression field to the list.
     */
    public void mouseClicked(MouseEvent mouseevent) 
    {
        EList list = (EList) mouseevent.getSource();
        if (!canInsert)
        {
            return;
        }
        if (mouseevent.getClickCount() == 2)
        {
            int index = list.locationToIndex(mouseevent.getPoint());
            String names[] = FunctionNames.getNames(20);
            int caretBack = -1;
            // The first offset entries (constants, the six operator characters, and one more) are
            // inserted verbatim; e.g. with 3 constants, offset is 10 and index 12 maps to
            // functionNames[2].
            int offset = MathFunctions.constantNames.length + "+-*/%^".length() + 1;
            String s;
            if (index < offset)
            {
                s = names[index];
            }else
            {
                if (MathFunctions.argumentCounts[index - offset] == 1.0F)
                {
                    // A single-argument function inserts "name()", and moving the caret back 1
                    // leaves it between the parentheses.
                    s = (new StringBuilder(String.valueOf(MathFunctions.functionNames[index - offset]))).append("()").toString();
                    caretBack = 1;
                } else
                {
                    // Any other argument count inserts "name( ,)"; moving the caret back 3 from
                    // the end leaves it just after "(".
                    s = (new StringBuilder(String.valueOf(MathFunctions.functionNames[index - offset]))).append("( ,)").toString();
                    caretBack = 3;
                }
            }
            expressionField.requestFocus();
            // Replaces the selection saved when the expression field lost focus, because the live
            // selection is no longer reliable once the list has focus.
            expressionField.insertText(s, selStart, selEnd, null);
            if (caretBack != -1)
            {
                expressionField.setCaretPosition(expressionField.getCaretPosition() - caretBack);
            }
        }
    }
	
    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}
    
    public void focusLost(FocusEvent focusevent)
    {
        handleFocus(focusevent);
    }

    public void focusGained(FocusEvent focusevent)
    {
        handleFocus(focusevent);
    }

    /**
     * The expression field losing focus saves its selection and clears canInsert. The list gaining
     * focus sets canInsert only if focus came from the expression field, so a detour through any
     * other control disables insertion.
     */
    private void handleFocus(FocusEvent focusevent)
    {
        Object obj = focusevent.getSource();
        if (obj == expressionField && focusevent.getID() == FocusEvent.FOCUS_LOST)
        {
            selStart = expressionField.getMarkStart();
            selEnd = expressionField.getMarkEnd();
            canInsert = false;
        }
        if (obj == functionList && focusevent.getID() == FocusEvent.FOCUS_GAINED && focusevent.getOppositeComponent() == expressionField)
        {
            canInsert = true;
        }
    }
	
    /**
     * Runs after the checkbox has toggled. Newly selected: both bounds are divided by π, e.g.
     * 6.283185 becomes 1.999999 or 2 depending on float rounding. Newly cleared: both are
     * multiplied by π. If a bound fails to parse, the toggle is undone, and isNumericValid has
     * already shown the message.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        if(piCheckBox.isSelected())
        {
            if (isNumericValid()) 
            {
                piStartLabel.setVisible(true);
                piEndLabel.setVisible(true);
                startField.setSize(SpacingConstants.narrowFieldWidth, startField.getHeight());
                endField.setSize(SpacingConstants.narrowFieldWidth, endField.getHeight());
                writeBound(0, readBound(0) / (float) Math.PI);            
                writeBound(1, readBound(1) / (float) Math.PI);
            } else
            {
                piCheckBox.setSelected(false);
            }
        }else if(isNumericValid())
        {
            piStartLabel.setVisible(false);
            piEndLabel.setVisible(false);
            startField.setSize(SpacingConstants.wideFieldWidth, startField.getHeight());
            endField.setSize(SpacingConstants.wideFieldWidth, endField.getHeight());
            writeBound(0, readBound(0) * (float) Math.PI);
            writeBound(1, readBound(1) * (float) Math.PI);
        }else
        {
            piCheckBox.setSelected(true);
        }
    }
	
    /**
     * i records which field was being read, so focus goes to the one that failed. NaN (f != f),
     * infinities and any exception thrown by getValue all count as invalid.
     */
    private boolean isNumericValid()
    {
        int i = 0;
        try 
        {
            float f = (float)startField.getValue(startField.getText(), -1);
            if(f != f || f == Float.NEGATIVE_INFINITY || f == Float.POSITIVE_INFINITY)
            {
                throw new Exception();
            }
            i = 1;
            float f1 = (float)endField.getValue(endField.getText(), -1);
            if(f1 != f1 || f1 == Float.NEGATIVE_INFINITY || f1 == Float.POSITIVE_INFINITY)
            {
                throw new Exception();
            }
        } catch (Exception ex)
        {
            MessageBox.show("w10326");
            if(i == 1)
            {
                endField.requestFocus();
            }else
            {
                startField.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * Equal bounds pass; only start greater than end is rejected, and focus goes to the end field.
     */
    private boolean isRangeOrdered()
    {
        if(readBound(0) > readBound(1)) 
        {
            MessageBox.show("w10326");
            endField.requestFocus();
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Drops references to the controls and the owner; any later call that reaches these fields
     * would throw NullPointerException.
     */
    public void clear() 
    {
        endField = null;
        startField = null;
        piCheckBox = null;
        expressionField = null;
        hintLabel = null;
        owner = null;
        functionList = null;
        canInsert = false;
    }
    
    private float readBound(int bound) 
    {
        return bound == 0 ? (float)startField.getValue(startField.getText(), -1) : (float)endField.getValue(endField.getText(), -1);
    }

    /**
     * Formats the value to decimals places and puts the caret at position 0, so the start of a
     * long number stays visible.
     */
    private void writeBound(int bound, double value)
    {
        if(bound == 0)
        {
            startField.setText(ESpinner.toString(decimals, value));
            startField.setCaretPosition(0);
        } else
        {
            endField.setText(ESpinner.toString(decimals, value));
            endField.setCaretPosition(0);
        }
    }
}
