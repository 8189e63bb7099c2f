/*
 * Edits the text for a "two lines in one" layout, with an optional bracket style, and shows a live
 * preview. The caller passes params as [text, Boolean enabling Delete, Integer bracket style where
 * 0 means none and n selects combo entry n-1, ClipItem]. The four-argument constructor builds the
 * UI and shows it. Each edit to the text, the bracket check box or the combo rebuilds result
 * through buildResult and passes it to the preview. OK and Delete send result to callback.doAction
 * with action 79 and flag 0 or 4, then close the dialog.
 */
package app.dialog.enclose;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextArea;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.link.ClipItem;

import app.dialog.preview.PreviewPanel;
import app.core.main.control.MainControl;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.ui.LayoutConstants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BracketEditDialog
  extends EDialog
  implements ActionListener, ComponentEventListener, ItemListener
{
  MainControl callback;
  private EButton deleteButton;
  private ETextArea textArea;
  private EComboBox bracketCombo;
  /**
   * Combo entries. The stored bracket style is the entry index plus one, which leaves 0 free to
   * mean no bracket.
   */
  private String[] bracketPairs = { "()", "[]", "<>", "{}" };
  private String text;
  /**
   * Set once the user inserts or removes committed text. Until then buildResult returns the
   * original ClipItem from params instead of the plain text.
   */
  private boolean textChanged;
  private ECheckBox bracketCheck;
  private PreviewPanel preview;
  private List params;
  /**
   * Two-element list [text or ClipItem, bracket style]. It is created on the first buildResult
   * call and overwritten in place afterwards.
   */
  List result;
  /**
   * Shared by every instance: init receives the value left by the previous dialog, and its return
   * value is kept for the next one.
   */
  private static int dialogState = 0;
  
  public BracketEditDialog(Frame owner, boolean modal) {
    super(owner, modal);
    // Default params for the standalone launch: empty text, Delete disabled, no bracket and no
    // ClipItem. No callback is set, and show is left to the caller.
    this.params = Arrays.asList(new Object[] { "", Boolean.FALSE, Integer.valueOf(0), null });
    setTitle("双行合一");
    initUI();
  }
  
  public BracketEditDialog(Frame owner, boolean modal, List params, MainControl callback) {
    super(owner, modal);
    this.params = params;
    this.callback = callback;
    setTitle("双行合一");
    initUI();
    show();
  }

  private void initUI() {
    EFontMetrics eFontMetrics = (EFontMetrics)FontUtility.getFontMetrics(UIConstants.FONT);
    int x = 0, y = 0;

    int textWidth = LayoutConstants.Dialogs.Enclose.BRACKET_WIDTH;
    this.text = (String)this.params.get(0);

    this.textArea = new BracketTextArea(this, "", textWidth, LayoutConstants.Dialogs.Enclose.BRACKET_TEXT_HEIGHT, true);
    this.textArea.setLimit(255);
    this.textArea.setText(this.text);
    this.textArea.added(this.panel, 0, 0, new ELabel("文字(T):", 'T'), -1, this);

    // Move below the text box by its height plus the standard item gap.
    y += LayoutConstants.CommonMetrics.ITEM_SPACING + LayoutConstants.Dialogs.Enclose.BRACKET_TEXT_HEIGHT;
    (new ETitle("设置", textWidth)).added(this.panel, 0, y);
    y += LayoutConstants.CommonMetrics.ITEM_SPACING;

    this.bracketCheck = new ECheckBox("带括号(E):", false, 'E', this);
    this.bracketCheck.added(this.panel, 0, y);

    this.bracketCombo = new EComboBox(this.bracketPairs, LayoutConstants.Dialogs.Enclose.BRACKET_COMBO_WIDTH);
    // The combo starts at half the content width plus two line offsets. Its label column is the
    // measured label text plus one line offset.
    this.bracketCombo.added(this.panel, textWidth / 2 + 2*LayoutConstants.CommonMetrics.LINE_OFFSET, y, 
        new ELabel("括号样式(B):", 'B'), 
        eFontMetrics.stringWidth("括号样式(B):") + LayoutConstants.CommonMetrics.LINE_OFFSET, this);

    y += LayoutConstants.CommonMetrics.ROW_SPACING_B;

    (new ETitle("预览", textWidth)).added(this.panel, 0, y);
    y += LayoutConstants.CommonMetrics.ITEM_SPACING;
    this.preview = new PreviewPanel(3, "", AppContext2.getContext(this));
    // y grows by a half border inside the call, so the preview starts a little below the title's
    // item gap.
    EBeanUtilities.added(this.preview, this.panel, 0, y += LayoutConstants.CommonMetrics.HALF_BORDER, textWidth, LayoutConstants.Dialogs.Enclose.PREVIEW_HEIGHT);

    y += LayoutConstants.Dialogs.Enclose.PREVIEW_HEIGHT + 2*LayoutConstants.CommonMetrics.HALF_BORDER;
    this.deleteButton = new EButton("删除(D)", 'D');
    this.deleteButton.added(this.panel, LayoutConstants.CommonMetrics.LINE_OFFSET, y, this);

    // OK starts just left of the centre, and Cancel follows one toolbar-button size plus a thin
    // border to its right.
    x = textWidth / 2 - LayoutConstants.CommonMetrics.LINE_OFFSET;
    this.ok = new EButton("确定", this.panel, x, y, this);
    x += LayoutConstants.CommonMetrics.TOOLBAR_BUTTON_SIZE + LayoutConstants.CommonMetrics.THIN_BORDER;
    this.cancel = new EButton("取消", this.panel, x, y, this);
    
    y += LayoutConstants.CommonMetrics.ICON_SIZE_SMALL;

    dialogState = init(dialogState, textWidth, y);
    setButton(this.ok, this.cancel);
    // refreshState runs before bindListeners, so setting the check box and combo from params fires
    // no preview update here. pushResult then draws the initial preview once.
    refreshState();
    
    bindListeners();
    pushResult();
  }
  
  /**
   * Applies params to the controls. Delete follows params[1], and OK needs non-empty text. A style
   * of n > 0 checks the box and selects combo entry n-1, so 2 selects "[]". A style of 0 leaves
   * the box clear and the combo disabled.
   */
  public void refreshState() {
    this.deleteButton.setEnabled(((Boolean)this.params.get(1)).booleanValue());
    this.ok.setEnabled((this.text != null && this.text.length() > 0));
    
    this.bracketCheck.setSelected((((Integer)this.params.get(2)).intValue() > 0));
    if (!this.bracketCheck.isSelected()) {
      this.bracketCombo.setEnabled(false);
    } else {
      this.bracketCombo.setSelectedIndex(((Integer)this.params.get(2)).intValue() - 1);
    } 
  }

  public void bindListeners() {
    this.textArea.getEditModel().addComponentEventListener(this);
    this.bracketCombo.addItemListener(this);
    this.ok.addActionListener(this);
    this.deleteButton.addActionListener(this);
    this.bracketCheck.addActionListener(this);
  }

  /**
   * OK and Delete both rebuild result from the current controls before handing it to the callback,
   * so it carries the latest edits. They differ only in the last doAction argument.
   */
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    
    if (source == this.ok) {
      buildResult();
      this.callback.doAction(this.result, 79, 0);
      close();
    } else if (source == this.deleteButton) {
      buildResult();
      this.callback.doAction(this.result, 79, 4);
      close();
    } else if (source == this.bracketCheck) {
      
      // The combo is usable only while the box is checked. The preview is refreshed because the
      // style switches between 0 and the combo entry plus one.
      this.bracketCombo.setEnabled(this.bracketCheck.isSelected());
      pushResult();
    } 
  }
  
  /**
   * Ignores events from other edit models and any text that an input method is still composing.
   * Neither textChanged nor the preview moves until the text is committed.
   */
  public void onTextInserted(ComponentEvent event) {
    if (event.getEditModel().equals(this.textArea.getEditModel())) {
      if (!this.textArea.getImeState().isComposing()) {
        this.textChanged = true;
        this.ok.setEnabled((this.textArea.getText().length() > 0));

        pushResult();
      } 
    }
  }
  
  /**
   * Mirrors onTextInserted for deletions, so clearing all the text disables OK.
   */
  public void onTextRemoved(ComponentEvent event) {
    if (event.getEditModel().equals(this.textArea.getEditModel()) && 
      !this.textArea.getImeState().isComposing()) {
      this.textChanged = true;
      this.ok.setEnabled((this.textArea.getText().length() > 0));

      pushResult();
    } 
  }

  public void onCaretMoved(ComponentEvent event) {}

  public void onSelectionMoved(ComponentEvent event) {}

  public void itemStateChanged(ItemEvent event) {
    if (event.getSource() == this.bracketCombo) {
      pushResult();
    }
  }
  
  /**
   * While textChanged is false, slot 0 gets params[3], so an untouched dialog returns the original
   * ClipItem. After any edit, slot 0 gets the plain text. With the box checked and "<>" (index 2)
   * selected, slot 1 becomes 3. With the box unchecked it is 0, whatever the combo shows.
   */
  final void buildResult() {
    if (this.result == null) {
      
      // On a fresh list, add with explicit indexes fills slots 0 and 1 in order. Later calls use
      // set because both slots already exist.
      this.result = new ArrayList(2);
      
      if (this.textChanged) {
        this.result.add(0, this.textArea.getText());
      } else {
        this.result.add(0, (ClipItem)this.params.get(3));
      } 
      if (this.bracketCheck.isSelected()) {
        this.result.add(1, Integer.valueOf(this.bracketCombo.getSelectedIndex() + 1));
      } else {
        this.result.add(1, Integer.valueOf(0));
      } 
    } else {
      if (this.textChanged) {
        this.result.set(0, this.textArea.getText());
      } else {
        this.result.set(0, (ClipItem)this.params.get(3));
      } 
      if (this.bracketCheck.isSelected()) {
        this.result.set(1, this.bracketCombo.getSelectedIndex() + 1);
      } else {
        this.result.set(1, 0);
      } 
    } 
  }
  
  /**
   * Called after each relevant change, so the preview shows what OK would send at that moment.
   */
  private void pushResult() {
    buildResult();
    this.preview.updatePreview(this.result);
  }

  /**
   * Standalone launch with default params. UIConstants is initialized before the dialog is built.
   */
  public static void main(String[] args) {
    UIConstants.initialize(-1);
    (new BracketEditDialog(new Frame(), true)).show();
  }
  
  /**
   * Detaches the dialog from its OK, Delete, check box and combo listeners. It then disposes the
   * preview and drops the references to the controls and the caller's data.
   */
  @Override
  protected void extraAction() {
    this.ok.removeActionListener(this);
    this.deleteButton.removeActionListener(this);
    this.bracketCheck.removeActionListener(this);
    
    this.deleteButton = null;
    if (this.preview != null) {
      this.preview.dispose();
      this.preview = null;
    } 
    this.callback = null;
    this.params = null;
    this.result = null;
    this.textArea = null;
    if (this.bracketCombo != null) {
      this.bracketCombo.removeItemListener(this);
      this.bracketCombo = null;
    } 
    this.bracketCheck = null;
  }
}
