/*
 * Shows two spreadsheet auto-format checkboxes on an auto-correct dialog tab, both loaded from
 * AutoFormatConfig when built. The loaded values are kept so save writes back only the options the
 * user changed.
 */
package app.autocorrect;

import emo.ebeans.ECheckBox;
import emo.ebeans.EPanel;
import emo.system.AppContext2;

import app.editor.format.options.AutoFormatConfig;
import app.ui.CommonMetrics;

public class HyperlinkListPanel
  extends EPanel
{
  private AppContext2 doc;
  private AutoCorrectDialog dialog;
  protected ECheckBox linkBox;
  private ECheckBox newRowBox;
  private boolean linkEnabled;
  private boolean newRowEnabled;
  
  public HyperlinkListPanel(AutoCorrectDialog owner)
  {
    dialog = owner;
    doc = owner.getHost();
    buildControls();
    owner.setButton(owner.okButton, null);
  }
  

  private void buildControls()
  {
    setBorder(null);
    
    int j = CommonMetrics.TOP_MARGIN;
    
    linkEnabled = AutoFormatConfig.isSheetHyperlinks(doc);
    linkBox = new ECheckBox(" 互联网和网络路径替换为超链接(I)", linkEnabled, 'I', dialog);
    linkBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
    
    j += CommonMetrics.ROW_SPACING_B;
    
    newRowEnabled = AutoFormatConfig.isListNewRows(doc);
    newRowBox = new ECheckBox(" 在列表中包含新的行和列(N)", newRowEnabled, 'N', dialog);
    newRowBox.added(this, 2 * CommonMetrics.LINE_OFFSET, j);
  }
  
  /**
   * Each setting is written only when its box differs from the value read in buildControls.
   */
  public void save()
  {
    if (linkEnabled != linkBox.isSelected()) {
      AutoFormatConfig.setSheetHyperlinks(doc, linkBox.isSelected());
    }
    if (newRowEnabled != newRowBox.isSelected()) {
      AutoFormatConfig.setListNewRows(doc, newRowBox.isSelected());
    }
  }
  
  protected void releaseControls()
  {
    // Clears the box references, so save must run before this.
    newRowBox = (linkBox = null);
    doc = null;
  }
}
