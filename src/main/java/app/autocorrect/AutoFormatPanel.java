/*
 * Shows the auto-format options as checkboxes on a tab of the auto-correct dialog. Each box is
 * loaded from AutoFormatConfig for the host context when the panel is built. The value read for
 * each box is kept in a matching boolean field, and save compares every box against that snapshot
 * so only options the user changed are written back. The "format as you type" box drives the
 * enabled state of the tab, border and numbering boxes through itemStateChanged, while the host's
 * appType decides which boxes apply at all. releaseControls detaches the listener and drops the
 * box references, so it has to come after save.
 */
package app.autocorrect;

import emo.ebeans.ECheckBox;
import emo.ebeans.EPanel;
import emo.ebeans.ETitle;
import emo.system.AppContext2;

import app.editor.format.options.AutoFormatConfig;
import app.ui.CommonMetrics;
import app.ui.layout.LayoutConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AutoFormatPanel
  extends EPanel
  implements ItemListener
{
  private AppContext2 doc;
  private AutoCorrectDialog dialog;
  /**
   * These booleans hold the values read from AutoFormatConfig in buildControls; save writes a
   * setting only when its box differs from the value stored here.
   */
  private boolean autoFormat;
  private boolean builtinTitleStyle;
  private boolean border;
  private boolean autoBullets;
  private boolean autoNumbering;
  private boolean tabIndent;
  private boolean placeholderTitle;
  private boolean placeholderBody;
  private boolean straightQuotes;
  private boolean ordinalSuperscript;
  private boolean fractionChar;
  private boolean dashBreak;
  private boolean boldItalic;
  private boolean hyperlinks;
  private boolean paragraphIndent;
  /**
   * This is the only box with a listener, and its selection enables or disables the tab, border
   * and numbering boxes.
   */
  protected ECheckBox autoFormatBox;
  private ECheckBox builtinTitleBox;
  private ECheckBox borderBox;
  private ECheckBox bulletBox;
  private ECheckBox numberBox;
  private ECheckBox tabBox;
  private ECheckBox placeholderTitleBox;
  private ECheckBox placeholderBodyBox;
  private ECheckBox quoteBox;
  private ECheckBox ordinalBox;
  private ECheckBox fractionBox;
  private ECheckBox dashBox;
  private ECheckBox boldItalicBox;
  private ECheckBox hyperlinkBox;
  private ECheckBox paragraphBox;
  
  public AutoFormatPanel(AutoCorrectDialog owner)
  {
    dialog = owner;
    // doc must be set before buildControls, because every config read there takes it.
    doc = owner.getHost();
    buildControls();
    owner.setButton(owner.okButton, null);
  }
  
  private void buildControls()
  {
    setBorder(null);
    
    // j is the running y position: each row adds ROW_SPACING_B and each section title adds
    // ITEM_SPACING.
    int j = CommonMetrics.TOP_MARGIN;
    
    autoFormat = AutoFormatConfig.isAutoFormat(doc);
    autoFormatBox = new ECheckBox(" 键入时自动套用格式(A)", autoFormat, 'a', dialog);
    autoFormatBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    
    j += CommonMetrics.ROW_SPACING_B;
    
    // The title width is the content width less four LINE_OFFSETs, e.g. a content width of 400
    // with an offset of 10 gives 360.
    int k = dialog.contentWidth - 2 * CommonMetrics.LINE_OFFSET - 2 * CommonMetrics.LINE_OFFSET;
    ETitle title = new ETitle("应用 ", k);
    title.added(this, CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ITEM_SPACING;
    
    builtinTitleStyle = AutoFormatConfig.isBuiltinTitleStyle(doc);
    builtinTitleBox = new ECheckBox(" 内置标题样式(D)", builtinTitleStyle, 'd', dialog);
    builtinTitleBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    
    // The bullet box shares the built-in heading row at SECOND_COLUMN_X, so j is advanced only
    // after both boxes; the border and numbering row below works the same way.
    autoBullets = AutoFormatConfig.isAutoBullets(doc);
    bulletBox = new ECheckBox(" 自动项目符号列表(U)", autoBullets, 'u', dialog);
    bulletBox.added(this, LayoutConstants.SECOND_COLUMN_X, j);
    
    j += CommonMetrics.ROW_SPACING_B;
    
    border = AutoFormatConfig.isApplyBorder(doc);
    borderBox = new ECheckBox(" 边框(R)", border, 'r', dialog);
    borderBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    
    autoNumbering = AutoFormatConfig.isAutoNumbering(doc);
    numberBox = new ECheckBox(" 自动编号列表(N)", autoNumbering, 'n', dialog);
    numberBox.added(this, LayoutConstants.SECOND_COLUMN_X, j);
    
    j += CommonMetrics.ROW_SPACING_B;
    
    tabIndent = AutoFormatConfig.isTabIndent(doc);
    tabBox = new ECheckBox(" 用 Tab 和 Backspace 设置左缩进和首行缩进(T)", tabIndent, 't', dialog);
    tabBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ROW_SPACING_B;
    
    placeholderTitle = AutoFormatConfig.isPlaceholderTitle(doc);
    placeholderTitleBox = new ECheckBox(" 根据占位符自动调整标题文本(H)", placeholderTitle, 'h', dialog);
    placeholderTitleBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ROW_SPACING_B;
    
    placeholderBody = AutoFormatConfig.isPlaceholderBody(doc);
    placeholderBodyBox = new ECheckBox(" 根据占位符自动调整正文文本(O)", placeholderBody, 'o', dialog);
    
    placeholderBodyBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ROW_SPACING_B;
    

    title = new ETitle("替换 ", k);
    title.added(this, CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ITEM_SPACING;
    
    straightQuotes = AutoFormatConfig.isStraightQuotes(doc);
    quoteBox = new ECheckBox(" 直引号替换为弯引号(Q)", straightQuotes, 'q', dialog);
    quoteBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ROW_SPACING_B;
    
    ordinalSuperscript = AutoFormatConfig.isOrdinalSuperscript(doc);
    ordinalBox = new ECheckBox(" 序号（1st）替换为上标(L)", ordinalSuperscript, 'l', dialog);
    ordinalBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ROW_SPACING_B;
    
    fractionChar = AutoFormatConfig.isFractionChar(doc);
    fractionBox = new ECheckBox(" 分数（1/2）替换为分数字符（½）(F)", fractionChar, 'f', dialog);
    fractionBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ROW_SPACING_B;
    
    dashBreak = AutoFormatConfig.isDashReplace(doc);
    dashBox = new ECheckBox(" 双连字符（--）替换为破折号（—）(Y)", dashBreak, 'y', dialog);
    dashBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ROW_SPACING_B;
    
    boldItalic = AutoFormatConfig.isBoldItalic(doc);
    boldItalicBox = new ECheckBox(" *文本*改成粗体，_文本_改成斜体(B)", boldItalic, 'b', dialog);
    
    boldItalicBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ROW_SPACING_B;
    
    hyperlinks = AutoFormatConfig.isHyperlinks(doc);
    hyperlinkBox = new ECheckBox(" 互联网和网络路径替换为超链接(I)", hyperlinks, 'i', dialog);
    hyperlinkBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    j += CommonMetrics.ROW_SPACING_B;
    
    paragraphIndent = AutoFormatConfig.isParagraphIndent(doc);
    paragraphBox = new ECheckBox(" 段落开头空格采用首行缩进(E)", paragraphIndent, 'e', dialog);
    paragraphBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    

    // application type 2 has placeholders but no heading, border, tab or paragraph options
    if (dialog.getHost().appType == 2)
    {
      builtinTitleBox.setEnabled(false);
      borderBox.setEnabled(false);
      tabBox.setEnabled(false);
      // Clearing the box here means save writes false for paragraph indent under appType 2
      // whenever the stored value was true.
      paragraphBox.setSelected(false);
      paragraphBox.setEnabled(false);
    }
    else {
      // The placeholder options apply only to appType 2, so in other hosts they stay visible but
      // disabled.
      placeholderTitleBox.setEnabled(false);
      placeholderBodyBox.setEnabled(false);
    }
    // If auto format is off at start, the three dependent boxes begin disabled, but their checked
    // state is kept and still saved.
    if (!autoFormatBox.isSelected())
    {
      tabBox.setEnabled(false);
      borderBox.setEnabled(false);
      numberBox.setEnabled(false);
    }
    // The listener is registered last, once every box the handler touches exists.
    autoFormatBox.addItemListener(this);
  }
  
  public void itemStateChanged(ItemEvent event)
  {
    // Only the master box carries this listener, so the cast holds, and the check still ignores
    // any other source.
    if ((ECheckBox)event.getSource() == autoFormatBox)
    {
      if (autoFormatBox.isSelected())
      {
        // Re-enabling skips the tab and border boxes for appType 2, keeping the restriction set in
        // buildControls.
        if (dialog.getHost().appType != 2)
        {

          tabBox.setEnabled(true);
          borderBox.setEnabled(true);
        }
        numberBox.setEnabled(true);
      }
      else
      {
        // Disabling leaves the selection untouched, so save still writes these boxes' checked
        // states.
        tabBox.setEnabled(false);
        borderBox.setEnabled(false);
        numberBox.setEnabled(false);
      }
      autoFormatBox.requestFocus();
    }
  }
  
  public void save()
  {
    // A box left as loaded causes no write, so confirming the tab without changes stores nothing.
    if (autoFormat != autoFormatBox.isSelected()) {
      AutoFormatConfig.setAutoFormat(doc, autoFormatBox.isSelected());
    }
    if (builtinTitleStyle != builtinTitleBox.isSelected()) {
      AutoFormatConfig.setBuiltinTitleStyle(doc, builtinTitleBox.isSelected());
    }
    if (border != borderBox.isSelected()) {
      AutoFormatConfig.setApplyBorder(doc, borderBox.isSelected());
    }
    if (autoBullets != bulletBox.isSelected()) {
      AutoFormatConfig.setAutoBullets(doc, bulletBox.isSelected());
    }
    if (autoNumbering != numberBox.isSelected()) {
      AutoFormatConfig.setAutoNumbering(doc, numberBox.isSelected());
    }
    if (tabIndent != tabBox.isSelected()) {
      AutoFormatConfig.setTabIndent(doc, tabBox.isSelected());
    }
    if (placeholderTitle != placeholderTitleBox.isSelected()) {
      AutoFormatConfig.setPlaceholderTitle(doc, placeholderTitleBox.isSelected());
    }
    if (placeholderBody != placeholderBodyBox.isSelected())
      AutoFormatConfig.setPlaceholderBody(doc, placeholderBodyBox.isSelected()); 
    if (straightQuotes != quoteBox.isSelected()) {
      AutoFormatConfig.setStraightQuotes(doc, quoteBox.isSelected());
    }
    if (ordinalSuperscript != ordinalBox.isSelected())
      AutoFormatConfig.setOrdinalSuperscript(doc, ordinalBox.isSelected()); 
    if (fractionChar != fractionBox.isSelected())
      AutoFormatConfig.setFractionChar(doc, fractionBox.isSelected()); 
    if (dashBreak != dashBox.isSelected())
      AutoFormatConfig.setDashReplace(doc, dashBox.isSelected()); 
    if (boldItalic != boldItalicBox.isSelected())
      AutoFormatConfig.setBoldItalic(doc, boldItalicBox.isSelected()); 
    if (hyperlinks != hyperlinkBox.isSelected())
      AutoFormatConfig.setHyperlinks(doc, hyperlinkBox.isSelected()); 
    if (paragraphIndent != paragraphBox.isSelected()) {
      AutoFormatConfig.setParagraphIndent(doc, paragraphBox.isSelected());
    }
  }
  
  protected void releaseControls()
  {
    // The listener is removed before autoFormatBox is cleared. After this method, save and
    // itemStateChanged would reach null boxes, so save must run first.
    autoFormatBox.removeItemListener(this);
    placeholderBodyBox = (placeholderTitleBox = null);
    tabBox = (numberBox = null);
    bulletBox = (borderBox = null);
    builtinTitleBox = (autoFormatBox = null);
    paragraphBox = (hyperlinkBox = null);
    boldItalicBox = (dashBox = null);
    fractionBox = (ordinalBox = null);
    quoteBox = null;
    doc = null;
  }
}
