/*
 * Dialog panel for entering a hyperbola in one of two standard forms, picked with two radio
 * buttons. Four text fields hold h, a, k and b, two hold the required plotting range and two an
 * optional second range enabled by a check box. The host dialog reads the curve through the
 * ConicInputHost methods: buildFormula turns the fields into an explicit plus-or-minus square-root
 * expression, and parseFormula reverses that text when a stored curve is loaded. Switching forms
 * retitles the two range panels and swaps their values. isInputOk checks that every number parses,
 * that a and b are nonzero and that ranges are ordered, showing a message and focusing the first
 * bad field.
 */
package app.plot.dialog;

import app.layout.spacing.SpacingConstants;
import app.plot.draw.DrawContext;
import emo.commonkit.NumberUtil;
import app.plot.graph.CurveParams;
import app.plot.graph.Graph;
import app.ui.CommonMetrics;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConicInputPanel extends JPanel 
    implements ChangeListener, ActionListener, ConicInputHost, EButtonGroupListener {

    /**
     * Indexed by role, not screen order: 0 h, 1 a, 2 k, 3 b, 4/5 primary range start/end, 6/7
     * optional range start/end; every accessor and check below relies on these indices.
     */
    private ETextField[] fields = new ETextField[8];

    private ERadioButton radioPositive;

    private ERadioButton radioNegative;

    private EButtonGroup modeGroup;

    private ECheckBox yRangeCheck;

    private GraphDialog owner;

    private EPanel xRangePanel;

    private EPanel yRangePanel;

    /**
     * Digits used when formatting values written back into the fields; it is set in the
     * constructor before loadParams runs.
     */
    private int precision;

    /**
     * Creates the panel.
     * @param main Owning dialog.
     */
    public ConicInputPanel(GraphDialog main) {
        owner = main;

        // Absolute positioning: each titled EPanel is placed at (sx, sy2), and sy2 is advanced by
        // the previous panel's height plus a gap, so the panels stack vertically.
        setLayout(null);
        int sx = SpacingConstants.LEFT_MARGIN;
        int sy = 0;
        int width = SpacingConstants.DIALOG_WIDTH - 2 * CommonMetrics.LINE_OFFSET;
        int height = CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.ROW_SPACING_A
            + CommonMetrics.HALF_BORDER;

        EPanel parent = new EPanel("\u51fd\u6570\u89e3\u6790\u5f0f", width, height);
        parent.added(this, sx, sy);

        FontMetrics fm = getFontMetrics(UIConstants.FONT);
        // The label column is sized from the widest label text so all field columns line up.
        int labelWidth = fm.stringWidth("xs =") + CommonMetrics.LINE_OFFSET;

        int x = SpacingConstants.FIELD_WIDTH;
        int y = 0 + CommonMetrics.ITEM_SPACING;

        radioPositive = new ERadioButton("\u202d(x - h)^2/(a^2) - (y - k)^2/(b^2) = 1\u202c", true, (char) 0);
        radioPositive.added(parent, SpacingConstants.INDENT * 2, y);

        y += CommonMetrics.ROW_SPACING_A;

        radioNegative = new ERadioButton("\u202d(x - h)^2/(a^2) - (y - k)^2/(b^2) = -1\u202c", false, (char) 0);
        radioNegative.added(parent, SpacingConstants.INDENT * 2, y);

        // The group reports user selections back to selected(), which retitles the range panels.
        modeGroup = new EButtonGroup(new ERadioButton[] { radioPositive,
            radioNegative }, main, this);

        int sy2 = sy + height;
        width = SpacingConstants.INDENT + SpacingConstants.LABEL_WIDTH + x + CommonMetrics.LINE_OFFSET
            + SpacingConstants.GAP;
        // The parameter panel is widened to fit its title when the title is wider than the fields
        // need; the same width is reused for both range panels.
        int fixedWidth = fm.stringWidth("\u8868\u8fbe\u5f0f\u53c2\u6570") + 6 * SpacingConstants.GAP;
        if (fixedWidth > width) {
            width = fixedWidth;
        }
        height = CommonMetrics.ITEM_SPACING + 4 * CommonMetrics.BORDER_WIDTH
            + 3 * CommonMetrics.HALF_BORDER + 3 * SpacingConstants.GAP;
        int ht = height;
        parent = new EPanel("\u8868\u8fbe\u5f0f\u53c2\u6570", width, height);
        int fieldWidth = width - SpacingConstants.INDENT * 3
            - fm.stringWidth("k =");

        // Defaults h = 0, a = 1, k = 0, b = 1 keep both denominators nonzero, so a fresh panel
        // passes checkDenominators.
        fields[0] = new ETextField("0", fieldWidth);
        fields[1] = new ETextField("1", fieldWidth);
        fields[2] = new ETextField("0", fieldWidth);
        fields[3] = new ETextField("1", fieldWidth);
        // The owning dialog listens to keystrokes in every field.
        for (int i = 0; i < 4; i++) {
            fields[i].addKeyListener(main);
        }

        int fx = SpacingConstants.INDENT;
        sy = CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
        // Shown top to bottom as h, k, a, b, which differs from the array order.
        fields[0].added(parent, fx, sy, new ELabel("h ="), labelWidth, main);
        sy += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
        fields[2].added(parent, fx, sy, new ELabel("k ="), labelWidth, main);
        sy += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
        fields[1].added(parent, fx, sy, new ELabel("a ="), labelWidth, main);
        sy += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
        fields[3].added(parent, fx, sy, new ELabel("b ="), labelWidth, main);
        parent.added(this, sx, sy2);

        sy2 += SpacingConstants.GAP + height;
        height = CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.BORDER_WIDTH
            + SpacingConstants.GAP + 3 * CommonMetrics.HALF_BORDER;
        int stackHeight = ht + height + SpacingConstants.GAP;
        xRangePanel = new EPanel("x \u53d6\u503c\u8303\u56f4", width, height);
        fields[4] = new ETextField("-6", fieldWidth);
        fields[5] = new ETextField("6", fieldWidth);
        for (int i = 4; i < 6; i++) {
            fields[i].addKeyListener(main);
        }

        sy = CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
        fields[4].added(xRangePanel, SpacingConstants.INDENT, sy, new ELabel("xs ="), labelWidth, main);
        sy += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
        fields[5].added(xRangePanel, SpacingConstants.INDENT, sy, new ELabel("xe ="), labelWidth, main);
        xRangePanel.added(this, sx, sy2);

        sy2 = sy2 + height + SpacingConstants.GAP;
        height = CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.BORDER_WIDTH
            + CommonMetrics.ROW_SPACING_B + 2 * SpacingConstants.GAP + CommonMetrics.HALF_BORDER;
        stackHeight += height + SpacingConstants.GAP;
        yRangePanel = new EPanel("y \u53d6\u503c\u8303\u56f4", width, height);
        yRangeCheck = new ECheckBox("\u8bbe\u5b9a y \u8303\u56f4", false, (char) 0, main);
        fields[6] = new ETextField("-6", fieldWidth);
        fields[7] = new ETextField("6", fieldWidth);
        for (int i = 6; i < 8; i++) {
            fields[i].addKeyListener(main);
        }

        sy = CommonMetrics.ITEM_SPACING;
        yRangeCheck.added(yRangePanel, SpacingConstants.CHECK_INDENT, sy);
        yRangeCheck.addActionListener(this);
        sy += CommonMetrics.ROW_SPACING_B + SpacingConstants.GAP;
        fields[6].added(yRangePanel, SpacingConstants.INDENT, sy, new ELabel("ys ="), labelWidth, main);
        sy += CommonMetrics.BORDER_WIDTH + SpacingConstants.GAP;
        fields[7].added(yRangePanel, SpacingConstants.INDENT, sy, new ELabel("ye ="), labelWidth, main);
        // The optional range starts disabled to match the unchecked box; loadParams and
        // actionPerformed keep the two in step afterwards.
        fields[6].setEnabled(false);
        fields[7].setEnabled(false);
        yRangePanel.added(this, sx, sy2);

        int st = sx + width + CommonMetrics.LINE_OFFSET;
        sy = CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.ROW_SPACING_A
            + CommonMetrics.HALF_BORDER;
        // The preview gets the dialog width left over to the right of the input column and is
        // square.
        int size = SpacingConstants.DIALOG_WIDTH - 3 * CommonMetrics.LINE_OFFSET
            - width - SpacingConstants.GAP;
        Graph graph = main.getGraph();
        // The graph gets an even size; the preview keeps the computed one.
        int evenSize = size % 2 == 0 ? size : size + 1;
        graph.setBounds(0.0F, 0.0F, evenSize, evenSize);
        BorderedPreviewPanel preview = new BorderedPreviewPanel(null, size,
            size, graph);
        preview.added(this, st, sy + CommonMetrics.HALF_BORDER
            + SpacingConstants.GAP);

        // Must be set before loadParams, whose setValue and parseFormula calls format with it.
        precision = 6;
        loadParams(main.getInitialParams());
        // Titles are set for the loaded form without swapping, because the loaded values already
        // sit in the matching fields.
        updateLabels(modeGroup.getSelectIndex(), false);
    }

    /**
     * Called when the state is changed; nothing to do here.
     * @param che Points to a ChangeEvent object.
     */
    public void stateChanged(ChangeEvent che) {
    }

    /**
     * Selects the equation form.
     */
    protected void setMode(int mode) {
        modeGroup.setSelectIndex(mode);
    }

    /**
     * Respond to actions of the check box registered with
     * "ECheckBox.addActionListener(this)".
     * @param e Points to an ActionEvent object.
     */
    public void actionPerformed(ActionEvent e) {
        // Only the check box is registered with this listener, so any action makes the optional
        // range fields follow its selected state.
        if (yRangeCheck.isSelected()) {
            fields[6].setEnabled(true);
            fields[7].setEnabled(true);
        } else {
            fields[6].setEnabled(false);
            fields[7].setEnabled(false);
        }
    }

    /**
     * Curve expression
     * @param seq 0 for the '+' branch, 1 for the '-' branch; otherwise null.
     */
    public String getFormula(int seq) {
        // Both branches use the current form and the field texts exactly as typed, without
        // validation.
        if (seq == 0) {
            return buildFormula(true);
        } else if (seq == 1) {
            return buildFormula(false);
        }
        return null;
    }

    /**
     * x start position
     */
    public float getXStart() {
        return getValue3(4);
    }

    /**
     * x end position
     */
    public float getXEnd() {
        return getValue3(5);
    }

    /**
     * y start position
     */
    public float getYStart() {
        return getValue3(6);
    }

    /**
     * y end position
     */
    public float getYEnd() {
        return getValue3(7);
    }

    public boolean isLocked() {
        return false;
    }

    /**
     * function type
     */
    public int getTypeCode() {
        // The first form maps to 15 and the second to 16; loadParams and isChanged use the same
        // mapping.
        if (modeGroup.getSelectIndex() == 0) {
            return 15;
        }
        return 16;
    }

    public void applyDefaults(DrawContext context, byte picIndex) {
    }

    /**
     * Is read only
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Editing has changed
     */
    public boolean isChanged() {
        // Reports a change when there is no stored curve or expression, when the form differs, or
        // when the '+' branch rebuilt from the fields differs from stored expression 0; ranges are
        // not compared here.
        boolean isChanged = false;
        CurveParams param = owner.getCurrentParams();
        if (param == null) {
            isChanged = true;
        } else {
            Object formula = param.getExpression(0);
            if (formula == null) {
                isChanged = true;
            } else {
                int type = modeGroup.getSelectIndex() == 0 ? 15
                    : 16;
                if (type != param.getType()) {
                    isChanged = true;
                } else if (!buildFormula(true).equals(owner.getCurrentParams().getExpression(0).getText())) {
                    isChanged = true;
                }
            }
        }
        return isChanged;
    }

    /**
     * Whether x value is changed
     */
    public boolean isXRangeChanged() {
        // Defaults to true when no curve is stored; the fields are parsed to float first, so 1.0
        // and 1 count as equal here, unlike in isChanged.
        boolean isChanged = true;
        CurveParams param = owner.getCurrentParams();
        if (param != null) {
            isChanged = (getValue3(4) != param.getXFrom()) || (getValue3(5) != param.getXTo());
        }
        return isChanged;
    }

    /**
     * Whether to set y value range
     */
    public boolean isYRangeEnabled() {
        return yRangeCheck.isSelected();
    }

    /**
     * Editing expression
     */
    public boolean isEditing() {
        return false;
    }

    /**
     * Whether the input is valid
     */
    public boolean isInputOk() {
        // Order matters: checkNumbers runs first so the later getValue3 calls only parse texts it
        // accepted, and short-circuiting stops at the first failure so only one message is shown.
        if (checkNumbers() && checkDenominators() && checkRanges()) {
            return true;
        }
        return false;
    }

    /**
     * Solves the chosen equation for one variable with the square expanded. The second form gives
     * y = k ± abs(b/a)·sqrt((x−h)² + a²). The first gives h ± abs(a/b)·sqrt((v−k)² + b²), with the
     * free variable v still written as x, which is why updateLabels retitles the ranges. Example,
     * second form with h=0, k=0, a=1, b=1 on the '+' branch:
     * (0)+abs((1)/(1))*sqrt(x^2-2*x*(0)+pow(0,2)+pow(1,2)).
     */
    private String buildFormula(boolean isPositive) {
        StringBuilder formula = new StringBuilder();
        int symbol = isPositive ? '+' : '-';
        if (modeGroup.getSelectIndex() == 0) {
            formula.append("(").append(fields[0].getText()).append(")")
                .append((char) symbol).append("abs((")
                .append(fields[1].getText()).append(")/(")
                .append(fields[3].getText()).append("))*sqrt(x^2-2*x*(")
                .append(fields[2].getText()).append(")+pow(")
                .append(fields[2].getText()).append(",2)+pow(")
                .append(fields[3].getText()).append(",2))");
        } else {
            formula.append("(").append(fields[2].getText()).append(")")
                .append((char) symbol).append("abs((")
                .append(fields[3].getText()).append(")/(")
                .append(fields[1].getText()).append("))*sqrt(x^2-2*x*(")
                .append(fields[0].getText()).append(")+pow(")
                .append(fields[0].getText()).append(",2)+pow(")
                .append(fields[1].getText()).append(",2))");
        }
        return formula.toString();
    }

    /**
     * Load data
     * @param param Specifies a CurveParams object.
     */
    protected void loadParams(CurveParams param) {
        // With no stored curve, the constructor defaults stay in place but are scaled by the axis
        // units.
        if (param == null) {
            applyScale();
            return;
        }

        // Any type other than 15 selects the second form.
        if (param.getType() == 15) {
            modeGroup.setSelectIndex(0);
        } else {
            modeGroup.setSelectIndex(1);
        }

        setValue(4, param.getXFrom());
        setValue(5, param.getXTo());

        // When no y range was saved, fields 6 and 7 keep their current texts but are disabled
        // along with the unchecked box.
        boolean isset = param.isYRangeSet();
        if (isset) {
            setValue(6, param.getYFrom());
            setValue(7, param.getYTo());
        }

        yRangeCheck.setSelected(isset);
        fields[6].setEnabled(isset);
        fields[7].setEnabled(isset);

        // Parsing runs last because it reads the form chosen above to decide which fields receive
        // which numbers.
        parseFormula(param);
    }

    /**
     * Parse expressions
     */
    private void parseFormula(CurveParams param) {
        // Inverts buildFormula by finding fixed landmarks in its text, so it assumes expression 0
        // came from buildFormula and that the number texts contain none of those characters. For
        // '(k)+abs((b)/(a))*sqrt(x^2-2*x*(h)+pow(h,2)+pow(a,2))': up to the first ')' is k; three
        // past the 's' of abs to just before '/' is b; three past the last 'x' to two before the
        // first 'p' is h; two past the last 'w' to the last ',' is a.
        String formula = param.getExpression(0).getText();
        if (modeGroup.getSelectIndex() == 1) {
            String n;
            n = formula.substring(1, formula.indexOf(")"));
            fields[2].setText(NumberUtil.format(n, precision));

            n = formula.substring(formula.indexOf("s") + 3, formula.indexOf("/")
                - 1);
            fields[3].setText(NumberUtil.format(n, precision));

            n = formula.substring(formula.lastIndexOf("x") + 3, formula
                .indexOf("p")
                - 2);
            fields[0].setText(NumberUtil.format(n, precision));

            n = formula.substring(formula.lastIndexOf("w") + 2, formula
                .lastIndexOf(","));
            fields[1].setText(NumberUtil.format(n, precision));
        } else {
            String n;
            n = formula.substring(1, formula.indexOf(")"));
            fields[0].setText(NumberUtil.format(n, precision));

            n = formula.substring(formula.indexOf("s") + 3, formula.indexOf("/")
                - 1);
            fields[1].setText(NumberUtil.format(n, precision));

            n = formula.substring(formula.lastIndexOf("x") + 3, formula
                .indexOf("p")
                - 2);
            fields[2].setText(NumberUtil.format(n, precision));

            n = formula.substring(formula.lastIndexOf("w") + 2, formula
                .lastIndexOf(","));
            fields[3].setText(NumberUtil.format(n, precision));
        }
    }

    /**
     * Respond to button group actions registered with
     * "EButtonGroup(..., this)".
     * @param bg Points to a EButtonGroup object.
     * @param selectIndex Index of EButtonGroup objects.
     */
    public void selected(EButtonGroup bg, int selectIndex) {
        // Only the form group triggers retitling; the swap moves the range values so each stays
        // under the title it was entered with, and the dialog is flagged as modified.
        if (bg == modeGroup) {
            updateLabels(selectIndex, true);
            owner.setModified(true);
        }
    }

    /**
     * Releases the references held by this panel.
     */
    public void dispose() {
        // Clears the fields and controls that every other method dereferences, so nothing else may
        // be called on the panel afterwards.
        for (int i = 0, len = fields.length; i < len; i++) {
            fields[i] = null;
        }
        radioPositive = null;
        radioNegative = null;
        modeGroup = null;
        yRangeCheck = null;
        owner = null;
    }

    /**
     * Parses each field in array order; when the optional range is off, it stops before index 6 so
     * the disabled fields are not checked.
     */
    private boolean checkNumbers() {
        boolean yenabled = yRangeCheck.isSelected();
        float v;
        for (int i = 0, len = fields.length; i < len; i++) {
            if (!yenabled && i == 6) {
                break;
            }

            // A parse exception and a NaN or infinite result are handled alike: one message, focus
            // on the offending field, and false.
            try {
                v = (float) fields[i].getValue(fields[i].getText(), -1);
                if (Float.isNaN(v)
                    || v == Float.NEGATIVE_INFINITY
                    || v == Float.POSITIVE_INFINITY) {
                    throw new Exception();
                }
            } catch (Exception e) {
                MessageBox.showMessage("w10326");
                fields[i].requestFocus();
                return false;
            }
        }
        return true;
    }

    private boolean checkRanges() {
        // Equal start and end pass; only a start greater than the end is rejected, with focus
        // moved to the end field.
        if (getValue3(4) > getValue3(5)) {
            MessageBox.showMessage("w10326");
            fields[5].requestFocus();
            return false;
        }

        if (yRangeCheck.isSelected()) {
            if (getValue3(6) > getValue3(7)) {
                MessageBox.showMessage("w10326");
                fields[7].requestFocus();
                return false;
            }
        }
        return true;
    }

    private boolean checkDenominators() {
        // a and b both divide, in the equation and in buildFormula's abs((a)/(b)) or abs((b)/(a)),
        // so neither may be zero; a value that narrows to 0.0f as a float also fails.
        if (getValue3(1) == 0.0f) {
            MessageBox.showMessage("w10326");
            fields[1].requestFocus();
            return false;
        }

        if (getValue3(3) == 0.0f) {
            MessageBox.showMessage("w10326");
            fields[3].requestFocus();
            return false;
        }
        return true;
    }

    private void applyScale() {
        Graph g = owner.getGraph();

        // b and the primary range are multiplied by the getAxis(false) unit, and a and the
        // optional range by the getAxis(true) unit; h and k are left alone. Example: with a unit
        // of 2 on the first axis, b=1, xs=-6 and xe=6 become 2, -12 and 12.
        float s = g.getAxis(false).getUnit();
        float d = getValue3(3) * s;
        setValue(3, d);

        d = getValue3(4) * s;
        setValue(4, d);

        d = getValue3(5) * s;
        setValue(5, d);

        s = g.getAxis(true).getUnit();
        d = getValue3(1) * s;
        setValue(1, d);

        d = getValue3(6) * s;
        setValue(6, d);

        d = getValue3(7) * s;
        setValue(7, d);
    }

    private void updateLabels(int selectIndex, boolean swapRange) {
        String[] labelNames = new String[7];
        int i = selectIndex;
        // In the second form the titles match the panels' own names; in the first, where the free
        // variable stands for y, fields 4/5 are titled as the y range and fields 6/7 as the x
        // range.
        if (i == 1) {
            labelNames[0] = "x \u53d6\u503c\u8303\u56f4";
            labelNames[1] = "xs =";
            labelNames[2] = "xe =";
            labelNames[3] = "y \u53d6\u503c\u8303\u56f4";
            labelNames[4] = "\u8bbe\u5b9a y \u8303\u56f4";
            labelNames[5] = "ys =";
            labelNames[6] = "ye =";
        } else {
            labelNames[0] = "y \u53d6\u503c\u8303\u56f4";
            labelNames[1] = "ys =";
            labelNames[2] = "ye =";
            labelNames[3] = "x \u53d6\u503c\u8303\u56f4";
            labelNames[4] = "\u8bbe\u5b9a x \u8303\u56f4";
            labelNames[5] = "xs =";
            labelNames[6] = "xe =";
        }

        xRangePanel.setText(labelNames[0]);
        fields[4].getTitleLabel().setText(labelNames[1]);
        fields[5].getTitleLabel().setText(labelNames[2]);
        yRangePanel.setText(labelNames[3]);
        yRangeCheck.setText(labelNames[4]);
        fields[6].getTitleLabel().setText(labelNames[5]);
        fields[7].getTitleLabel().setText(labelNames[6]);

        // Only texts are swapped; the enabled state of fields 6/7 stays tied to the check box.
        if (swapRange) {
            String s4 = fields[4].getText();
            String s5 = fields[5].getText();
            fields[4].setText(fields[6].getText());
            fields[5].setText(fields[7].getText());
            fields[6].setText(s4);
            fields[7].setText(s5);
        }
    }

    private float getValue3(int index) {
        // Parses the field text and narrows it to float; callers other than checkNumbers rely on
        // the text already having parsed.
        return (float) fields[index].getValue(fields[index].getText(), -1);
    }

    private void setValue(int index, double value) {
        // The value is formatted to precision digits, and the caret moves to 0 so a long number
        // shows its leading digits.
        fields[index].setText(ESpinner.toString(precision, value));
        fields[index].setCaretPosition(0);
    }
}
