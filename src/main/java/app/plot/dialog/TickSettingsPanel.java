/*
 * Builds an absolutely positioned panel of tick settings for the X and Y axes inside a dialog, and
 * exposes protected getters and setters through which the owning dialog loads and reads the
 * values. The constructor lays out check boxes, spinners and two titled sub-panels using a running
 * vertical cursor. Action events from the tick and label check boxes enable or disable dependent
 * controls through the same setters the dialog calls. Interval and major tick height pass through
 * UnitConverter with the current unit index, so setUnitIndex should come before those values are
 * set or read. checkInput validates before values are read, and releaseComponents detaches
 * listeners and drops every reference, so it must come last.
 */
package app.plot.dialog;

import emo.commonkit.DlgUtility;
import emo.commonkit.UnitConverter;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButtonGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.ui.CommonMetrics;
import app.ui.DialogMetrics;
import app.layout.spacing.SpacingConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 刻度设置面板
 *  简化设计，只要创建一个实例对象即可，Dialog大小及布局已经在其构造函数中做了处理。
 */
public class TickSettingsPanel extends JPanel implements ChangeListener, ActionListener {

    private ECheckBox xMajorTick;           // X主刻度
    private ECheckBox xMinorTick;           // X次刻度
    private ECheckBox xGrid;           // X主刻度网格
    private ECheckBox yMajorTick;           // Y主刻度
    private ECheckBox yMinorTick;           // Y次刻度
    private ECheckBox yGrid;           // Y主刻度网格
    private ECheckBox xLabel;          // X标签
    private ECheckBox yLabel;          // Y标签

    private ESpinner xInterval;         // X间隔
    private ESpinner xIncrement;        // X增量
    private ESpinner xCount;            // X个数
    private ESpinner yInterval;         // Y间隔
    private ESpinner yIncrement;        // Y增量
    private ESpinner yCount;            // Y个数
    private ESpinner majorTickHeight;   // 主刻度高度
    private ESpinner rotation;          // 坐标轴旋转角

    private ERadioButton upRadio;       // 上方
    private ERadioButton downRadio;     // 下方
    private ERadioButton leftRadio;     // 左方
    private ERadioButton rightRadio;    // 右方

    /**
     * Each group holds one pair of radios so that the choice is exclusive within an axis; the
     * position getters and setters work only through these groups, by index.
     */
    private EButtonGroup xLabelPosGroup;            // X坐标轴标签位置,上方/下方
    private EButtonGroup yLabelPosGroup;            // Y坐标轴标签位置,左方/右方

    /**
     * -1 means no unit has been chosen yet. It differs from every index 0 to 4, so the first
     * setUnitIndex call with such an index always refreshes the unit labels. The same value is the
     * index handed to UnitConverter for interval and tick height conversions.
     */
    private int unitIndex = -1;                      // 单位当前索引

    /** 显示所有对象及信息，外层布局只需设置Size，创建对象并加入到容器中 */
    public TickSettingsPanel(EDialog pDlg) {

        // With a null layout every control sits at the explicit coordinates passed to added(), so
        // moving one row means adjusting the y2 or tempX arithmetic that follows it.
        setLayout(null);

        new ETitle("X 轴", SpacingConstants.titleWidth).added(this, SpacingConstants.titleX, 0);

        xMajorTick = new ECheckBox("主刻度(M)", true, 'm', pDlg);
        xMajorTick.added(this, SpacingConstants.indentX, CommonMetrics.titleHeight);
        xMajorTick.addActionListener(this);

        // 根据标签宽度计算输入框宽度
        EFontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
        // w2 is the width of each spinner in the two spinner columns. It is the content width
        // minus the widest left label, the increment label, the grid check box text, and the
        // indents and gaps, halved because two spinners share a row.
        int w2 = (DialogMetrics.contentWidth - Math.max(fm.stringWidth("间隔(S):"), fm.stringWidth("个数(T):")) -
                fm.stringWidth("增量(N):") - fm.stringWidth("栅格(G)") -
                SpacingConstants.indentX - SpacingConstants.subIndent - 2*CommonMetrics.hGap -
                SpacingConstants.columnGap - SpacingConstants.subIndent - UIConstants.DPIAdjust(10)) / 2;
        // w3 is the width of the left label column: the wider of the interval and count labels
        // plus a gap, so that both spinners in that column start at the same x.
        int w3 = Math.max(fm.stringWidth("间隔(S):"), fm.stringWidth("个数(T):")) + CommonMetrics.hGap;

        xInterval = new ESpinner(0.5, 0.5, w2, 2, "", this);
        xInterval.enableCheck();
        xInterval.enableBlank();
        xInterval.setLimit(0.0, 1000.0, true, false, 0.5);
        // y2 is the running vertical cursor. It starts below the X title and the major tick row
        // and is advanced after every row, so inserting a row shifts everything below it.
        int y2 = CommonMetrics.rowHeight + CommonMetrics.titleHeight + SpacingConstants.smallGap;

        xInterval.added(this, SpacingConstants.indentX + SpacingConstants.subIndent, y2, new ELabel("间隔(S):", 's'), w3, pDlg);

        xIncrement = new ESpinner(1.0, 1.0, w2, 2, "", this);
        xIncrement.enableCheck();
        xIncrement.enableBlank();
        xIncrement.setLimit(0.0, 1000.0, true, false, 1.0);
        // x3 is where the increment label of the X row starts, past the left label column and the
        // first spinner.
        int x3 = SpacingConstants.indentX + UIConstants.DPIAdjust(10)+ CommonMetrics.hGap + w2 + w3;

        xIncrement.added(this, x3, y2, new ELabel("增量(N):", 'n'), fm.stringWidth("增量(N):") + SpacingConstants.smallGap, pDlg);

        // 重新计算位置
        xGrid = new ECheckBox("栅格(G)", false, 'g', pDlg);
        
        // The grid check box sits to the right of the increment spinner, after the increment label
        // width and one gap.
        int tempX = x3 + w2 + fm.stringWidth("增量(N):") + CommonMetrics.hGap;
        
        xGrid.added(this, tempX , y2);

        xMinorTick = new ECheckBox("次刻度(I)", true, 'i', pDlg);
        // The minor tick row goes one field height plus a small gap below the interval row; the
        // count spinner then drops one more row beneath it.
        y2 += CommonMetrics.fieldHeight + SpacingConstants.smallGap;
        xMinorTick.added(this, SpacingConstants.indentX, y2);
        xMinorTick.addActionListener(this);

        xCount = new ESpinner(4.0, 1.0, w2, 2, "", this);
        xCount.enableCheck();
        xCount.enableBlank();
        xCount.setLimit(0.0, 1000.0, true, false, 4.0);
        y2 += CommonMetrics.rowHeight + SpacingConstants.smallGap;

        tempX = SpacingConstants.indentX + SpacingConstants.subIndent;
        xCount.added(this, tempX , y2, new ELabel("个数(T):", 't'), w3, pDlg);
        // A vertical gap separates the X block from the Y title drawn at the new y2.
        y2 += CommonMetrics.fieldHeight + CommonMetrics.vGap;

        new ETitle("Y 轴", SpacingConstants.titleWidth).added(this, SpacingConstants.titleX, y2);

        yMajorTick = new ECheckBox("主刻度(X)", true, 'x', pDlg);
        y2 += CommonMetrics.titleHeight;
        yMajorTick.added(this, SpacingConstants.indentX, y2);
        yMajorTick.addActionListener(this);

        yInterval = new ESpinner(0.5, 0.5, w2, 2, "", this);
        yIncrement = new ESpinner(1.0, 1.0, w2, 2, "", this);
        yInterval.enableCheck();
        yInterval.enableBlank();
        yIncrement.enableCheck();
        yIncrement.enableBlank();
        yInterval.setLimit(0.0, 1000.0, true, false, 0.5);
        yIncrement.setLimit(0.0, 1000.0, true, false, 1.0);

        tempX = SpacingConstants.indentX + SpacingConstants.subIndent;

        y2 += CommonMetrics.rowHeight + SpacingConstants.smallGap;

        yInterval.added(this, tempX , y2, new ELabel("间隔(C):", 'c'), w3, pDlg);

        // Advance past the interval label and spinner so the increment column starts at the same
        // relative offset as on the X row.
        tempX += (w2 + w3 + CommonMetrics.hGap);

        yIncrement.added(this, tempX, y2, new ELabel("增量(R):", 'r'), fm.stringWidth("增量(R):") + SpacingConstants.smallGap, pDlg);

        tempX += (w2 + fm.stringWidth("增量(N):") + CommonMetrics.hGap);

        yGrid = new ECheckBox("栅格(D)", false, 'd', pDlg);
        yGrid.added(this, tempX, y2);

        yMinorTick = new ECheckBox("次刻度(J)", true, 'j', pDlg);
        y2 += CommonMetrics.fieldHeight + SpacingConstants.smallGap;
        yMinorTick.added(this, SpacingConstants.indentX, y2);
        yMinorTick.addActionListener(this);

        yCount = new ESpinner(4.0, 1.0, w2, 2, "", this);
        yCount.enableCheck();
        yCount.enableBlank();
        yCount.setLimit(0.0, 1000.0, true, false, 4.0);
        // Reset to the indented left column so the count spinner lines up under the interval
        // spinner.
        tempX = SpacingConstants.indentX + SpacingConstants.subIndent;
        y2 += CommonMetrics.rowHeight + SpacingConstants.smallGap;

        yCount.added(this, tempX , y2, new ELabel("个数(U):", 'u'), w3, pDlg);

        // w6 is one column width in the label panel, taken from the X label text. The radio
        // columns below are spaced by w6 plus columnGap, so the left and right radios line up
        // under their check boxes.
        int w6 = fm.stringWidth("X 轴标签(B)") + SpacingConstants.smallGap;
        // w7 is the width of the label panel: two w6 columns plus the indent and gaps.
        int w7 = SpacingConstants.indentX + SpacingConstants.columnGap * 2 + CommonMetrics.hGap + 2 * w6 + 0;

        // h4 holds the title, the check box row and the two radio rows; the other panel reuses the
        // same formula so both panels have equal height.
        int h4 = CommonMetrics.titleHeight + CommonMetrics.rowHeight + 2 * CommonMetrics.buttonHeight + CommonMetrics.vGap;
        y2 += CommonMetrics.fieldHeight + CommonMetrics.vGap;

        EPanel axisLabel = new EPanel("刻度标注", w7, h4);

        //为该面板添加content
        xLabel = new ECheckBox("X 轴标签(B)", false, 'b', pDlg);
        yLabel = new ECheckBox("Y 轴标签(L)", false, 'l', pDlg);
        // Down and right start selected, which gives each group a default choice before the dialog
        // loads its own settings.
        upRadio = new ERadioButton("上方(P)", false, 'p');
        downRadio = new ERadioButton("下方(W)", true, 'w');
        leftRadio = new ERadioButton("左方(F)", false, 'f');
        rightRadio = new ERadioButton("右方(H)", true, 'h');

        tempX = SpacingConstants.indentX;
        int tempY = CommonMetrics.titleHeight;

        xLabel.added(axisLabel, tempX, tempY);
        xLabel.addActionListener(this);

        tempX += (w6 + SpacingConstants.columnGap + 0);
        yLabel.added(axisLabel, tempX, tempY);
        yLabel.addActionListener(this);

        tempX = SpacingConstants.subIndent + SpacingConstants.indentX;
        tempX += 0;
        tempY += CommonMetrics.rowHeight;
        upRadio.added(axisLabel, tempX, tempY);

        tempX += (w6 + SpacingConstants.columnGap);
        leftRadio.added(axisLabel, tempX, tempY);

        tempY += CommonMetrics.rowHeight;
        // Step back to the left column for the second radio row, so down sits under up and right
        // sits under left.
        tempX -= (w6 + SpacingConstants.columnGap);
        downRadio.added(axisLabel, tempX, tempY);

        tempX += (w6 + SpacingConstants.columnGap);
        rightRadio.added(axisLabel, tempX, tempY);

        xLabelPosGroup = new EButtonGroup(new ERadioButton[]{upRadio, downRadio}, pDlg, null);
        yLabelPosGroup = new EButtonGroup(new ERadioButton[]{leftRadio, rightRadio}, pDlg, null);

        // 初始时设置这四个EButton是disEnable的
        upRadio.setEnabled(false);
        // The radios start disabled because both label check boxes start unselected. setXLabel and
        // setYLabel enable the groups later.
        leftRadio.setEnabled(false);
        downRadio.setEnabled(false);
        rightRadio.setEnabled(false);
        // 加入到主容器中
        axisLabel.added(this, 0, y2);


        // The second panel fills the content width left over beside the label panel. It is placed
        // at x equal to the label panel width on the same y2, so the two panels sit side by side.
        int other_w = DialogMetrics.contentWidth - axisLabel.getWidth() - CommonMetrics.hGap / 2 + 0;
        int other_h =  CommonMetrics.titleHeight + CommonMetrics.rowHeight + 2 * CommonMetrics.buttonHeight + CommonMetrics.vGap;
     

        EPanel other = new EPanel("其他", other_w, other_h);

        //为该面板添加content
        int temp_w = other_w - SpacingConstants.indentX - Math.max(fm.stringWidth("主刻度高度(E):"), fm.stringWidth("坐标轴旋转(O):")) -
                CommonMetrics.hGap * 3 / 2;

        // temp_w is the spinner width: what is left in the panel after the indent, the wider of
        // the two labels and one and a half gaps.
        majorTickHeight = new ESpinner(0.1, 0.01, temp_w, 2, "", this);
        rotation = new ESpinner(0.0, 1.0, temp_w, 0, "°", this);
        majorTickHeight.setLimit(0.0, 1000.0, true, false, 0.1);
        majorTickHeight.enableCheck();
        majorTickHeight.enableBlank();
        rotation.setLimit(-3600.0, 3600.0, true, false, 0.0);
        rotation.enableCheck();
        rotation.enableBlank();
        // temp_w is reused from here on as the label width for both rows, so that both spinners
        // start at the same x.
        temp_w = Math.max(fm.stringWidth("主刻度高度(E):"), fm.stringWidth("坐标轴旋转(O):")) +
                CommonMetrics.hGap;
        tempX = SpacingConstants.indentX - 2;
        tempY = CommonMetrics.titleHeight + CommonMetrics.vGap;
        majorTickHeight.added(other, tempX, tempY, new ELabel("主刻度高度(E):", 'e'), temp_w, pDlg);

        tempY += CommonMetrics.fieldHeight + CommonMetrics.vGap;
        rotation.added(other, tempX, tempY, new ELabel("坐标轴旋转(O):", 'o'), temp_w, pDlg);

        // 加入到主容器中
        other.added(this, axisLabel.getWidth(), y2);
    }

    /**
     * Updates the unit suffix only when the index changes. This method does not reconvert values
     * already shown, so the unit should be set before values are loaded with setXInterval,
     * setYInterval or setMajorTickHeight.
     */
    protected void setUnitIndex(int index) {
        if (index != unitIndex) {
            unitIndex = index;

            String currUnit;

            // 索引超出范围时使用默认单位
            if (unitIndex >= 0 && unitIndex <= 4)
                currUnit = DlgUtility.getUnitName(unitIndex);
            else
                currUnit = DlgUtility.getDefaultUnitName();

            // Only interval and tick height show a unit, because only those values pass through
            // UnitConverter; the increments and counts do not.
            xInterval.setUnitString(currUnit);
            yInterval.setUnitString(currUnit);
            majorTickHeight.setUnitString(currUnit);
        }
    }

    public void stateChanged(ChangeEvent e) {

    }

    /** ECheckBox的监听，设置相关控件是否可用 */
    public void actionPerformed(ActionEvent e) {

        // Each branch calls the setter the dialog also uses when loading settings, so enable state
        // follows the same rules whether the user clicks or code sets it. Grid check boxes have no
        // listener because no control depends on them.
        if (e.getSource() == xMajorTick)
            setXEnabled(xMajorTick.isSelected());

        if (e.getSource() == xMinorTick)
            setXMinorTick(xMinorTick.isSelected());

        if (e.getSource() == yMajorTick)
            setYMajorTick(yMajorTick.isSelected());

        if (e.getSource() == yMinorTick)
            setYMinorTick(yMinorTick.isSelected());

        if (e.getSource() == yLabel)
            setYLabel(yLabel.isSelected());

        if (e.getSource() == xLabel)
            setXLabel(xLabel.isSelected());
    }

    /** 角度的范围，是大于等于0和小于360，所以以360取余可得此范围的角度 */
    protected int getRotation() {
        // The cast truncates toward zero, for example 45.9 becomes 45.
        int nRotation = (int)rotation.getValue();

        // For example, 725 reduces to 5.
        if (nRotation >= 360)
            nRotation %= 360;
        else if (nRotation < 0){
            // Java % keeps the sign of the dividend: -370 % 360 is -10, and adding 360 gives 350.
            // The final % is needed for exact multiples: -360 becomes 0, then 360, then 0, so the
            // result always stays in 0..359.
            nRotation %= 360;
            nRotation += 360;
            nRotation %= 360;
        }

        return nRotation;
    }

    /** X是否显示刻度 */
    protected void setXEnabled(boolean bSelected) {
        // Enabling restores the count field from the minor check box's own state instead of
        // forcing it on. Disabling also turns off the count field but leaves the minor check box
        // selection as it is.
        if (bSelected) {
            xMajorTick.setSelected(true);
            xInterval.setEnabled(true);
            xIncrement.setEnabled(true);
            xGrid.setEnabled(true);
            xMinorTick.setEnabled(true);
            setXMinorTick(xMinorTick.isSelected());
        } else {
            xMajorTick.setSelected(false);
            xInterval.setEnabled(false);
            xIncrement.setEnabled(false);
            xGrid.setEnabled(false);
            xMinorTick.setEnabled(false);
            xCount.setEnabled(false);
        }
    }

    /** 是否显示X主刻度 */
    protected boolean isXMajorTick() {
        return xMajorTick.isSelected();
    }

    /** X刻度间隔 */
    protected void setXInterval(float fXInterval) {

        // The incoming value is in internal units and is converted for display with the current
        // unitIndex; getXInterval applies the reverse conversion.
        float fTmpValue = UnitConverter.toDisplay(unitIndex, fXInterval);
        xInterval.setValue(fTmpValue);
    }

    protected float getXInterval() {
        float fTmpValue = (float)xInterval.getValue();
        return UnitConverter.fromDisplay(unitIndex, fTmpValue);
    }

    /** 设置刻度增量 */
    protected void setXIncrement(float fXIncrement,int decimal) {
        // With decimal 0 the spinner formats the value itself. Otherwise the text is written
        // straight into the editor with exactly decimal fraction digits, for example 1.5 with
        // decimal 3 shows 1.500.
        if (decimal == 0){
            xIncrement.setValue(fXIncrement);

        } else{
            // The pattern is cut to '#.' plus decimal '#' marks, so decimal 2 gives '#.##'. The
            // minimum and maximum fraction settings then force trailing zeros.
            DecimalFormat df = new DecimalFormat("#.###############".substring(0, decimal + 2));
            df.setMinimumFractionDigits(decimal);
            df.setMaximumFractionDigits(decimal);
            String sIncrement = df.format(fXIncrement);
            xIncrement.getEditor().setText(sIncrement);
        }
    }

    /**
     * Parses the editor's current text rather than the spinner value, so it also reflects text
     * written by the formatted branch of setXIncrement.
     */
    protected float getXIncrement() {
        return (float)xIncrement.getEditor().getValue(xIncrement.getEditor().getText(), -1);
    }

    /** 设置是否显示刻度网格 */
    protected void setXGrid(boolean bXGrid) {
        xGrid.setSelected(bXGrid);
    }

    /** 是否显示刻度网格 */
    protected boolean isXGrid() {
        return xGrid.isSelected();
    }

    protected boolean isXMinorTick() {
        return xMinorTick.isSelected();
    }

    /**
     * Only the count spinner depends on the minor tick check box.
     */
    protected void setXMinorTick(boolean bMinor) {
        if (bMinor) {
            xMinorTick.setSelected(true);
            xCount.setEnabled(true);
        } else {
            xMinorTick.setSelected(false);
            xCount.setEnabled(false);
        }
    }

    protected int getXCount() {
        return (int)xCount.getValue();
    }

    protected void setXCount(int nCount) {
        xCount.setValue(nCount);
    }

    /**
     * Same rules as setXEnabled, applied to the Y axis controls.
     */
    protected void setYMajorTick(boolean  bMajor) {
        if (bMajor) {
            yMajorTick.setSelected(true);
            yInterval.setEnabled(true);
            yIncrement.setEnabled(true);
            yGrid.setEnabled(true);
            yMinorTick.setEnabled(true);
            setYMinorTick(yMinorTick.isSelected());
        } else {
            yMajorTick.setSelected(false);
            yInterval.setEnabled(false);
            yIncrement.setEnabled(false);
            yGrid.setEnabled(false);
            yMinorTick.setEnabled(false);
            yCount.setEnabled(false);
        }
    }

    protected boolean isYMajorTick() {
        return yMajorTick.isSelected();
    }

    /**
     * Converted for display with the current unitIndex, as on the X axis.
     */
    protected void setYInterval(float fYInterval) {
        float fTmpValue = UnitConverter.toDisplay(unitIndex, fYInterval);
        yInterval.setValue(fTmpValue);
    }

    protected float getYInterval() {
        float fTmpValue = (float)yInterval.getValue();
        return UnitConverter.fromDisplay(unitIndex, fTmpValue);
    }

    /**
     * Same as setXIncrement, except that decimal is a byte, the type getDecimalPlaces returns.
     */
    protected void setYIncrement(float fYIncrement, byte decimal) {

        if (decimal == 0){
            yIncrement.setValue(fYIncrement);

        } else{
            DecimalFormat df  = new DecimalFormat("#.###############".substring(0, decimal + 2));
            df.setMinimumFractionDigits(decimal);
            df.setMaximumFractionDigits(decimal);

            String sIncrement = df.format(fYIncrement);
            yIncrement.getEditor().setText(sIncrement);
        }
    }

    /**
     * Reads the typed text, like getXIncrement.
     */
    protected float getYIncrement() {
        return (float)yIncrement.getEditor().getValue(yIncrement.getEditor().getText(), -1);
    }

    protected void setYGrid(boolean bYGrid) {
        yGrid.setSelected(bYGrid);
    }

    protected boolean isYGrid() {
        return yGrid.isSelected();
    }

    protected void setYMinorTick(boolean bMinor) {
        if (bMinor) {
            yMinorTick.setSelected(true);
            yCount.setEnabled(true);
        } else {
            yMinorTick.setSelected(false);
            yCount.setEnabled(false);
        }
    }

    protected boolean isYMinorTick() {
        return yMinorTick.isSelected();
    }
    
    protected void setYCount(float fYCount) {
        yCount.setValue(fYCount);
    }

    protected int getYCount() {
        return (int)yCount.getValue();
    }

    /**
     * Enables the whole position group only while the axis label is shown.
     */
    protected void setXLabel(boolean bXLabel) {
        if (bXLabel) {
            xLabel.setSelected(true);
            xLabelPosGroup.setEnabled(true);
        } else {
            xLabel.setSelected(false);
            xLabelPosGroup.setEnabled(false);
        }
    }

    protected boolean isXLabel() {
        return xLabel.isSelected();
    }

    protected void setXLabelPosition(int nIndex) {
        xLabelPosGroup.setSelectIndex(nIndex);
    }

    /**
     * The selected index of the group built in the constructor, narrowed to short for the caller.
     */
    protected short getXLabelPosition() {
        return (short)xLabelPosGroup.getSelectIndex();
    }

    protected void setYLabel(boolean bYLabel) {
        if (bYLabel) {
            yLabel.setSelected(true);
            yLabelPosGroup.setEnabled(true);
        } else {
            yLabel.setSelected(false);
            yLabelPosGroup.setEnabled(false);
        }
    }

    protected boolean isYLabel() {
        return yLabel.isSelected();
    }

    protected void setYLabelPosition(int nIndex) {
        yLabelPosGroup.setSelectIndex(nIndex);
    }

    protected short getYLabelPosition() {
        return (short)yLabelPosGroup.getSelectIndex();
    }

    protected void setMajorTickHeight(float fHeight) {
        float fTmpValue = UnitConverter.toDisplay(unitIndex, fHeight);
        majorTickHeight.setValue(fTmpValue);
    }

    /**
     * Converts the displayed value back to internal units with the current unitIndex.
     */
    protected float getMajorTickHeight() {
        float fTmpValue = (float)majorTickHeight.getValue();
        return UnitConverter.fromDisplay(unitIndex, fTmpValue);
    }

    /**
     * Stored as given; getRotation normalises it to 0..359 on read.
     */
    protected void setRotation(float fRotation) {
        rotation.setValue(fRotation);
    }

    /** 获取刻度增量的小数位数 */
    protected byte getDecimalPlaces(boolean bXIncrement) {

        // Counts the characters after the first '.', for example '2.125' gives 5 - 1 - 1 = 3. Text
        // without a point gives 0.
        if (bXIncrement) {
            String strIncrement = xIncrement.getEditor().getText();

            if (strIncrement.indexOf('.') == -1)//无小数点时
                return (byte)0;
            else
                return (byte)(strIncrement.length() - strIncrement.indexOf('.') - 1);
        } else {
            String strIncrement = yIncrement.getEditor().getText();

            if (strIncrement.indexOf('.') == -1)//无小数点时
                return (byte)0;
            else
                return (byte)(strIncrement.length() - strIncrement.indexOf('.') - 1);
        }
    }

    /** 检测输入是否合法，非法时提示并使对应输入框获取焦点 */
    protected boolean checkInput(){

        // Checks run only for an axis whose major tick is on, X before Y. The first failure shows
        // the message, focuses the offending field and returns false, so later fields are not
        // checked.
        if (xMajorTick.isSelected()){
            float fIncrement;

            try {
                fIncrement = (float)xIncrement.getEditor().getValue(xIncrement.getEditor().getText(), -1);

                // f != f is true only for NaN. NaN and both infinities are sent to the same catch
                // as a parse exception.
                if (fIncrement != fIncrement ||
                    fIncrement == Float.NEGATIVE_INFINITY ||
                    fIncrement == Float.POSITIVE_INFINITY)
                    throw new Exception();
            } catch (Exception e) {
                MessageBox.show("w10326");
                xIncrement.requestFocus();
                return false;
            }
     
            //间隔和增量不能为0
            float fInterval = (float)xInterval.getValue();
            // Reparsed because the value from the try block is not visible here.
            fIncrement = (float)xIncrement.getEditor().getValue(xIncrement.getEditor().getText(), -1);
            // When both are zero, focus goes to the interval field.
            if (fInterval == 0 || fIncrement == 0){
                MessageBox.show("w10326");

                if (fInterval == 0)
                    xInterval.requestFocus();
                else
                    xIncrement.requestFocus();

                return false;
            }

            // The count is checked only while minor ticks are on, since its field is disabled
            // otherwise.
            if (xMinorTick.isSelected()){
                //次刻度个数不能为0
                int count = (int)xCount.getValue();
                if (count == 0){
                    MessageBox.show("w10326");

                    xCount.requestFocus();
                    return false;
                }
            }
        }

        // The Y axis runs the same three checks in the same order.
        if (yMajorTick.isSelected()){
            float fIncrement;

            try {
                fIncrement = (float)yIncrement.getEditor().getValue(yIncrement.getEditor().getText(), -1);

                // As for X, only NaN fails f != f.
                if (fIncrement != fIncrement ||
                    fIncrement == Float.NEGATIVE_INFINITY ||
                    fIncrement == Float.POSITIVE_INFINITY)
                    throw new Exception();
            } catch (Exception e) {
                MessageBox.show("w10326");
                yIncrement.requestFocus();
                return false;
            }

            //间隔和增量不能为0
            float fInterval = (float)yInterval.getValue();
            fIncrement = (float)yIncrement.getEditor().getValue(yIncrement.getEditor().getText(), -1);
            // When both are zero, focus goes to the interval field.
            if (fInterval == 0 || fIncrement == 0){
                MessageBox.show("w10326");

                if (fInterval == 0)
                    yInterval.requestFocus();
                else
                    yIncrement.requestFocus();

                return false;
            }

            if (yMinorTick.isSelected()){
                //次刻度个数不能为0
                int count = (int)yCount.getValue();
                if (count == 0){
                    MessageBox.show("w10326");
                    yCount.requestFocus();
                    return false;
                }
            }
        }

        // Reached only when every enabled axis has passed.
        return true;
    }

    /**
     * Call last: every field is null afterwards, so any other method on this panel would then
     * throw a NullPointerException.
     */
    public void releaseComponents(){

        xLabel.removeActionListener(this);
        yLabel.removeActionListener(this);

        xMajorTick = null;          	xMinorTick = null;    		xGrid = null;
        yMajorTick = null;          	yMinorTick = null;    		yGrid = null;
        xLabel = null;              	yLabel = null;
        xInterval = null;           	xIncrement = null;    		xCount = null;
        yInterval = null;           	yIncrement = null;    		yCount = null;
        majorTickHeight = null;			rotation = null;
        upRadio = null;					downRadio = null;
        leftRadio = null;           	rightRadio = null;
        xLabelPosGroup = null;      	yLabelPosGroup = null;


        // Back to the state in which no unit has been chosen.
        unitIndex = -1;
    }
}
