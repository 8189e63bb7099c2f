/*
 * Lets the user set up an enclosed character: a text, a style (none, shrink text or enlarge
 * symbol) and an enclosing symbol from a fixed list of four. loadSelection fills the controls from
 * the caller's [text, style, symbol] list. OK writes the values back into that list, or passes
 * null when the text is empty, to control.doAction with action 44. It also moves the text to the
 * front of a history shared by all instances. Text-field edit events are filtered and corrected
 * later on the Swing event thread through run(), while arrow and page keys in the field move
 * through the history list.
 */
package app.dialog.enclose;

import emo.commonkit.font.CharWidthUtil;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.IconLoader;

import app.numbering.dialog.ByteOps;
import app.core.main.control.MainControl;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.ui.LayoutConstants;
import app.widget.align.AlignButton;
import app.widget.align.AlignUi;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CircleCharDialog
  extends EDialog
  implements ActionListener, EButtonGroupListener, KeyListener, ListSelectionListener, ComponentEventListener, Runnable {
  private static final long serialVersionUID = 1L;
  private AlignButton[] styleOptions; private ELabel[] styleLabels;
  private EButtonGroup styleGroup;
  private ETitle styleTitle;
  private ETitle circleTitle;
  private MainControl control;
  private List selection;
  private ETextField textField;
  private EList textList;
  private EList circleList;
  private String[] textHistory;
  /**
   * The same array object as sharedTexts, and initUI points textHistory at it too. Edits made
   * through either field change the static array.
   */
  private String[] defaultTexts = sharedTexts;

  /**
   * Static, so texts remembered by one dialog carry over to the next.
   */
  private static final String[] sharedTexts = new String[] { "A", "a", "!", "1", "21", "一", "壹", "印" };

  /**
   * loadSelection matches the stored symbol against this array, so its order is the list's index
   * order.
   */
  private Character[] circleChars = new Character[] {
      new Character('○'), new Character('△'), new Character('□'), new Character('◇') };
  private static int dialogState = 0;
  /**
   * True while run() rewrites the field, so the edit events that this rewrite fires are ignored.
   */
  private boolean updating;
  /**
   * The last accepted field text, or the replacement that run() will write. Its length before an
   * insertion decides how onTextInserted treats that insertion.
   */
  private String pendingText;
  private int dialogWidth = LayoutConstants.Dialogs.Enclose.CIRCLE_WIDTH;
  
  public CircleCharDialog(Frame owner, boolean modal, List selection, MainControl control) {
    super(owner, modal);
    setTitle("带圈字符");
    this.selection = selection;
    this.control = control;
    initUI();
    loadSelection();
    show();
  }

  private void initUI() {
    FontMetrics fontMetrics = getFontMetrics(UIConstants.FONT);

    this.styleTitle = new ETitle("样式", this.dialogWidth);
    this.styleTitle.added(this.panel, 0, 0);
    
    this.styleOptions = new AlignButton[3];
    AlignUi alignUi = new AlignUi((byte)7);
    this.styleOptions[0] = new AlignButton('N', false, 0);
    this.styleOptions[1] = new AlignButton('S', false, 1);
    this.styleOptions[2] = new AlignButton('E', false, 2);
    this.styleOptions[0].setImage(IconLoader.getIcon(578));
    this.styleOptions[0].setUI(alignUi);
    this.styleOptions[1].setImage(IconLoader.getIcon(579));
    this.styleOptions[1].setUI(alignUi);
    this.styleOptions[2].setImage(IconLoader.getIcon(580));
    this.styleOptions[2].setUI(alignUi);

    this.styleLabels = new ELabel[3];
    int gap = 0, y = 0;

    int buttonGap = LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_GAP;
    gap += buttonGap;
    int buttonY = LayoutConstants.CommonMetrics.ITEM_SPACING;
    int labelY = buttonY + LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_HEIGHT;

    int x = LayoutConstants.CommonMetrics.LINE_OFFSET;
    int labelWidth = fontMetrics.stringWidth("无(N)");

    // centre each label under its style button
    int labelOffset = (LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_WIDTH - labelWidth) / 2;
    this.styleOptions[0].added(this.panel, x, buttonY, LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_WIDTH, LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_HEIGHT, this);
    
    this.styleLabels[0] = new ELabel("无(N)", 'N');
    this.styleLabels[0].added(this.panel, x + labelOffset, labelY);
    // Each next button starts one button width plus STYLE_BUTTON_GAP to the right. The label
    // offset is recomputed from that label's own text width.
    x += gap + LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_WIDTH;
    labelOffset = (LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_WIDTH - fontMetrics.stringWidth("缩小文字(S)")) / 2;
    this.styleOptions[1].added(this.panel, x, buttonY, LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_WIDTH, LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_HEIGHT, this);
    
    this.styleLabels[1] = new ELabel("缩小文字(S)", 'S');
    this.styleLabels[1].added(this.panel, x + labelOffset, labelY);
    x += gap + LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_WIDTH;
    labelOffset = (LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_WIDTH - fontMetrics.stringWidth("增大圈号(E)")) / 2;
    this.styleOptions[2].added(this.panel, x, buttonY, LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_WIDTH, LayoutConstants.Dialogs.Enclose.STYLE_BUTTON_HEIGHT, this);
    
    this.styleLabels[2] = new ELabel("增大圈号(E)", 'E');
    this.styleLabels[2].added(this.panel, x + labelOffset, labelY);
    // The group reports choices to selected(). Its index, 0 to 2, is the style stored in the
    // selection.
    this.styleGroup = new EButtonGroup(this.styleOptions, this, this);
    
    y = labelY + LayoutConstants.CommonMetrics.ITEM_SPACING + LayoutConstants.CommonMetrics.HALF_BORDER;
    this.circleTitle = new ETitle("圈号", this.dialogWidth);
    this.circleTitle.added(this.panel, 0, y);

    y += LayoutConstants.CommonMetrics.ITEM_SPACING;
    int fieldWidth = LayoutConstants.Dialogs.Enclose.CIRCLE_FIELD_WIDTH;
    this.textField = new ETextField("", fieldWidth);
    this.textField.added(this.panel, LayoutConstants.CommonMetrics.LINE_OFFSET, y, new ELabel("文字(T):", 'T'), -1, this);
    // The history list sits under the text field in the left column.
    int listY = y + LayoutConstants.CommonMetrics.CELL_SPACING + LayoutConstants.CommonMetrics.ITEM_SPACING;

    this.textHistory = this.defaultTexts;
    this.textList = new EList(this.textHistory, fieldWidth, LayoutConstants.Dialogs.Enclose.TEXT_LIST_HEIGHT, true);
    this.textList.setVisibleRowCount(4);
    this.textList.added(this.panel, LayoutConstants.CommonMetrics.LINE_OFFSET, listY, null, -1, this);
    
    this.circleList = new EList(this.circleChars, fieldWidth, LayoutConstants.Dialogs.Enclose.CIRCLE_LIST_HEIGHT, false);
    // The symbol list is right-aligned one half border from the edge and starts on the text
    // field's row.
    this.circleList.added(this.panel, this.dialogWidth - fieldWidth - LayoutConstants.CommonMetrics.HALF_BORDER, y, new ELabel("圈号(O):", 'O'), -1, this);

    // Continue below the taller of the two columns: either the symbol list, or the field gap plus
    // the history list.
    y += LayoutConstants.CommonMetrics.ITEM_SPACING + Math.max(LayoutConstants.Dialogs.Enclose.CIRCLE_LIST_HEIGHT, LayoutConstants.CommonMetrics.CELL_SPACING + LayoutConstants.Dialogs.Enclose.TEXT_LIST_HEIGHT) + LayoutConstants.CommonMetrics.TAB_GAP;

    // The symbol font is optional. Without it the symbol list keeps its default font.
    Font font = ByteOps.getSymbolFont();
    if (font != null) {
      this.circleList.setFont(font);
    }
    // Cancel starts one TOOLBAR_BUTTON_SIZE in from the right edge, and OK starts a further size
    // plus a thin border to its left.
    this.ok = new EButton("确定", this.panel, this.dialogWidth - 2 * LayoutConstants.CommonMetrics.TOOLBAR_BUTTON_SIZE - LayoutConstants.CommonMetrics.THIN_BORDER, y, this);
    this.cancel = new EButton("取消", this.panel, this.dialogWidth - LayoutConstants.CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
    y += LayoutConstants.CommonMetrics.ICON_SIZE_SMALL;

    setDefaultFocus(this.textField);
    
    dialogState = init(dialogState, this.dialogWidth, y);

    bindListeners();
  }

  private void bindListeners() {
    this.textField.getEditModel().addComponentEventListener(this);
    this.textField.addKeyListener(this);
    this.textList.addListSelectionListener(this);
    this.circleList.addListSelectionListener(this);
    this.ok.addActionListener(this);
  }
  
  /**
   * Missing or empty text resets the controls to style 1, no history entry and the first symbol.
   * Otherwise the text is normalized and highlighted in the history if it is present. A stored
   * style of 0 is shown as 1. The symbol starts at index 0 and moves to the entry that equals
   * selection[2].
   */
  private void loadSelection() {
    if (this.selection == null || this.selection.get(0) == null || ((String)this.selection.get(0)).length() <= 0) {
      
      this.styleGroup.setSelectIndex(1);
      this.textList.clearSelection();
      this.circleList.setSelectedIndex(0);
      
      return;
    } 

    String text = normalizeText((String)this.selection.get(0));
    int index = indexOfText(text);
    
    if (index >= 0) {
      this.textList.setSelectedIndex(index);
      this.textList.ensureIndexIsVisible(index);
    } else {
      this.textList.clearSelection();
    } 
    this.textField.setText(text);
    
    index = (((Integer)this.selection.get(1)).intValue() == 0) ? 1 : ((Integer)this.selection.get(1)).intValue();
    this.styleGroup.setSelectIndex(index);
    
    this.circleList.setSelectedIndex(0);
    char circleChar = ((Character)this.selection.get(2)).charValue();
    for (int i = 0; i < this.circleChars.length; i++) {
      if (circleChar == this.circleChars[i].charValue()) {
        this.circleList.setSelectedIndex(i);
      }
    } 
  }

  /**
   * An empty field sends null instead of a list. Otherwise the list is refilled at slots 0 to 2
   * with the normalized text, the group index and the selected symbol.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == this.ok) {
      if (this.textField.getText().length() > 0) {
        
        if (this.selection == null) {
          this.selection = new Vector();
        } else {
          
          this.selection.clear();
        } 
        this.selection.add(0, normalizeText(this.textField.getText()));
        this.selection.add(1, new Integer(this.styleGroup.getSelectIndex()));
        this.selection.add(2, this.circleList.getSelectedValue());
        
        // The lookup uses normalized text, so an entry already in the history is found.
        // rememberText then stores the raw field text.
        rememberText(indexOfText(normalizeText(this.textField.getText())));
      } else {
        
        this.selection = null;
      } 
      
      this.control.doAction(this.selection, 44, 0);
      close();
    } 
  }
  
  /**
   * Style 0 (none) disables the symbol list, and styles 1 and 2 enable it.
   */
  public void selected(EButtonGroup group, int index) {
    this.circleList.setEnabled((index != 0));
  }
  
  /**
   * Copies only settled, non-empty selections of the history list into the field. Symbol-list
   * events are ignored here.
   */
  public void valueChanged(ListSelectionEvent event) {
    if (event.getSource() == this.textList && 
      !event.getValueIsAdjusting() && this.textList.getSelectedIndex() > -1) {
      this.textField.setText(this.textList.getSelectedValue().toString());
      this.textField.selectAll();
    } 
  }

  /**
   * Checks the field after each committed insertion against pendingText, which still holds the
   * text from before this edit.
   */
  public void onTextInserted(ComponentEvent event) {
    if (this.updating)
      return; 
    String text = this.textField.getText();
    if (!this.textField.getImeState().isComposing() && 
      !this.textField.getEditState().isUpdating()) {

      int pendingLength = (this.pendingText == null) ? 0 : this.pendingText.length();
      // When the field was empty and the new first character is full width, only that character is
      // kept. If the text is exactly a surrogate pair, the pair is kept. run() later replaces the
      // field with it, so pasting "印章" leaves "印".
      if (pendingLength == 0 && CharWidthUtil.isFullWidth(text.charAt(0), false)) {
        // keep a surrogate pair together as one character
        if (text.length() == 2 && 
          Character.isHighSurrogate(text.charAt(0)) && 
          Character.isLowSurrogate(text.charAt(1))) {
          this.pendingText = text;
        } else {
          this.pendingText = String.valueOf(text.charAt(0));
        } 
        SwingUtilities.invokeLater(this);
        
        return;
      } 
      // This branch covers one character before with a full-width character at position 0 or 1, or
      // more than one character before. With no selection, pendingText still holds the old text,
      // so run() undoes the insertion: typing "C" after "AB" gives "AB" again. With a selection,
      // the first character or surrogate pair is kept.
      if ((pendingLength == 1 && (
        CharWidthUtil.isFullWidth(text.charAt(0), false) || 
        CharWidthUtil.isFullWidth(text.charAt(1), false))) || pendingLength > 1) {
        if (this.textField.getMarkIndex() == this.textField.getCaretIndex()) {
          this.textField.selectAll();
        } else if (text.length() == 2 && 
          Character.isHighSurrogate(text.charAt(0)) && 
          Character.isLowSurrogate(text.charAt(1))) {
          this.pendingText = text;
        } else {
          this.pendingText = text.substring(0, 1);
        } 
        SwingUtilities.invokeLater(this);
        
        return;
      } 
      // Two half-width characters, such as "A" then "B", pass. run() then selects them so the next
      // key replaces them.
      if (text.length() >= 2) {
        SwingUtilities.invokeLater(this);
      }
    } 
    // Reached on accepted edits, and whenever the field is composing or updating, which makes this
    // text the new baseline.
    this.pendingText = text;
  }

  public void onTextRemoved(ComponentEvent event) {
    if (this.updating)
      return; 
    // A deletion is always accepted and becomes the new baseline.
    this.pendingText = this.textField.getText();
  }

  public void onCaretMoved(ComponentEvent event) {}

  public void onSelectionMoved(ComponentEvent event) {}

  /**
   * Runs on the event thread after the edit that scheduled it. updating keeps the rewrite from
   * re-entering onTextInserted, and selectAll makes the next keystroke replace the whole field.
   */
  public void run() {
    this.updating = true;
    this.textField.setText(this.pendingText);
    this.textField.selectAll();
    this.updating = false;
  }

  public void keyTyped(KeyEvent event) {}

  /**
   * Key codes 38, 40, 33 and 34 are up, down, page up and page down. They step the history
   * selection by 1 or 3, clamped to the list. With 8 entries and entry 6 selected, page down gives
   * 9, which is clamped to 7. With nothing selected (-1), down gives 0.
   */
  public void keyPressed(KeyEvent event) {
    int keyCode = event.getKeyCode();
    if (keyCode == 38 || keyCode == 40 || keyCode == 33 || keyCode == 34) {

      if (this.textList.getModel().getSize() == 0) {
        return;
      }
      int index = this.textList.getSelectedIndex();
      if (keyCode == 38) {
        --index;
        if (index < 0) {
          index = 0;
        }
      }
      else if (keyCode == 40) {
        ++index;
        if (index > this.textList.getModel().getSize() - 1) {
          index = this.textList.getModel().getSize() - 1;
        }
      }
      else if (keyCode == 33) {
        index -= 3;
        if (index < 0) {
          index = 0;
        }
      }
      else if (keyCode == 34) {
        index += 3;
        if (index > this.textList.getModel().getSize() - 1) {
          index = this.textList.getModel().getSize() - 1;
        }
      } 
      // Selecting fires valueChanged, which copies the entry into the field. selectAll leaves the
      // text ready to be replaced.
      this.textList.setSelectedIndex(index);
      this.textList.ensureIndexIsVisible(index);
      this.textField.selectAll();
    } 
  }

  public void keyReleased(KeyEvent event) {}

  /**
   * Exact, case-sensitive match, or -1 when the text is absent.
   */
  private int indexOfText(String text) {
    for (int i = 0; i < this.textHistory.length; i++) {
      if (text.equals(this.textHistory[i])) {
        return i;
      }
    } 
    return -1;
  }

  /**
   * Moves the field text to the front of the history without changing its length. When it is
   * absent (-1), every entry shifts right and the last falls off. With the initial texts, "X"
   * gives X, A, a, !, 1, 21, 一, 壹. When it is found at index 3, entries 0 to 2 shift right over
   * it. Index 0 leaves the array unchanged.
   */
  private void rememberText(int index) {
    if (index < 0) {
      System.arraycopy(this.textHistory, 0, this.textHistory, 1, this.textHistory.length - 1);
      this.textHistory[0] = this.textField.getText();
    } 
    
    if (index > 0) {
      System.arraycopy(this.textHistory, 0, this.textHistory, 1, index);
      this.textHistory[0] = this.textField.getText();
    } 
  }
  
  /**
   * Keeps only the first line: it cuts at the first CR, then at the first LF, and turns tabs into
   * spaces. For example, "a\tb\r\nc" gives "a b".
   */
  private String normalizeText(String text) {
    int i = -1;
    i = text.indexOf("\r");
    if (i != -1) {
      text = text.substring(0, i);
    }
    i = -1;
    i = text.indexOf("\n");
    if (i != -1) {
      text = text.substring(0, i);
    }
    return text.replace('\t', ' ');
  }
  
  /**
   * Removes the style group listener and the listeners bindListeners added, then drops references.
   * sharedTexts keeps its contents for the next dialog.
   */
  @Override
  protected void extraAction() {
    this.styleGroup.removeEButtonGroupListener(this);
    this.textField.getEditModel().removeComponentEventListener(this);
    this.textField.removeKeyListener(this);
    this.textList.removeListSelectionListener(this);
    this.circleList.removeListSelectionListener(this);
    this.ok.removeActionListener(this);
    
    this.styleOptions = null;
    this.styleLabels = null;
    this.styleGroup = null;
    this.circleTitle = null;
    this.styleTitle = null;
    this.textField = null;
    this.textList = null;
    this.circleList = null;
    this.circleChars = null;
    
    this.control = null;
    this.selection = null;
    this.defaultTexts = null;
    this.textHistory = null;
    this.updating = false;
    this.pendingText = null;
  }
}
