/*
 * Edits the secrecy level and term of a SecretLevelPanel, which stores them as one string: the
 * level name followed by the term. Construction reads and splits the panel's current value, lays
 * out a level combo box and a term field, and shows the dialog at once. Choosing a level pre-fills
 * a default term. OK checks the term's byte length before writing the joined string back and
 * repainting the panel.
 */
package security.level;

import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.ui.CommonMetrics;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class SecretLevelDialog extends EDialog implements ActionListener {
  private JPanel target;
  /**
   * Index 0 is the no-level entry; selecting it disables and empties the term field.
   */
  String[] levels = new String[] {"无", "秘密", "机密", "绝密"};
  private ETextField termField;
  private EComboBox levelBox;
  private String selectedLevel;
  private String selectedTerm;
  /**
   * Shared by all instances; it is passed to init and replaced by its result.
   */
  private static int dialogState;
  public int dialogWidth;
  public int dialogHeight;
  /**
   * Vertical cursor, advanced after each row as controls are placed.
   */
  private int rowY;


  public SecretLevelDialog(EDialog parent, boolean modal, JPanel panel) {
    super(parent, modal);
    target = panel;
    setUp();
  }

  private void setUp() {
    setTitle("秘密等级");
    buildControls();
    show();
  }

  private void buildControls() {
    loadCurrentLevel();
    FontMetrics fm = getFontMetrics(UIConstants.FONT);
    // Both controls use the wider of the two label widths plus margins, and the dialog is two such
    // widths plus one offset wide.
    int width = Math.max(fm.stringWidth("秘密等级(L)"), fm.stringWidth("保密期限(D)"))
        + 2 * CommonMetrics.LINE_OFFSET;
    dialogWidth = 2 * width + CommonMetrics.LINE_OFFSET;
    dialogHeight = CommonMetrics.ITEM_SPACING
        + CommonMetrics.ROW_SPACING_C
        + CommonMetrics.LABEL_GAP
        + CommonMetrics.ICON_SIZE_SMALL
        + CommonMetrics.TAB_GAP;
    new ETitle("选项", dialogWidth).added(panel, 0, rowY);
    rowY += CommonMetrics.ITEM_SPACING;
    levelBox = new EComboBox(levels, width);
    levelBox.added(panel, CommonMetrics.LINE_OFFSET, rowY, new ELabel("秘密等级(L)", 'L'),
        width, this);
    levelBox.setSelectedItem(selectedLevel);
    levelBox.addActionListener(this);
    rowY += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
    termField = new ETextField();
    termField.setSize(width, CommonMetrics.LABEL_GAP);
    termField.added(panel, CommonMetrics.LINE_OFFSET, rowY, new ELabel("保密期限(D)", 'D'), width,
        this);
    // With no level selected, the stored term is neither shown nor editable.
    if (levelBox.getSelectedIndex() == 0) {
      termField.setEnabled(false);
    } else {
      termField.setText(selectedTerm);
    }
    cancel = new EButton("取消");
    cancel.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE,
        dialogHeight - CommonMetrics.ICON_SIZE_SMALL);
    ok = new EButton("确定");
    ok.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2
        - CommonMetrics.LINE_OFFSET, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);
    ok.addActionListener(this);
    dialogState = init(dialogState, dialogWidth, dialogHeight);
  }

  /**
   * The split works because level names are one or two characters and only the one-character name
   * stands alone. A two-character name keeps any following text as its term. An empty stored value
   * (no level set yet) leaves 无 selected.
   */
  private void loadCurrentLevel() {
    if (target instanceof SecretLevelPanel) {
      String level = ((SecretLevelPanel) target).getSecretLevel();
      int length = level.length();
      // An empty or one-character value has no term; otherwise the first two characters are the level.
      if (length <= 1) {
        selectedLevel = level;
        selectedTerm = "";
      } else {
        selectedLevel = level.substring(0, 2);
        selectedTerm = level.substring(2, length);
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object object = e.getSource();
    boolean flag = true;
    // OK acts only when the target is a SecretLevelPanel and the term passes validation; otherwise
    // the dialog stays open.
    if (object == ok && target instanceof SecretLevelPanel) {
      flag = validateTerm();
      if (flag) {
        selectedLevel = (String) levelBox.getSelectedItem();
        selectedTerm = termField.getText();
        ((SecretLevelPanel) target).setSecretLevel(selectedLevel.concat(selectedTerm));
        target.repaint();
        this.close();
      }
    }
    // Each level pre-fills its default term, overwriting whatever was typed; any index other than
    // 0, 1 or 2 gets the third default.
    if (object == levelBox) {
      int selectedIndex = levelBox.getSelectedIndex();
      if (selectedIndex == 0) {
        termField.setEnabled(false);
        termField.setText("");
        return;
      }
      if (selectedIndex == 1) {
        termField.setEnabled(true);
        termField.setText("一年");
        return;
      }
      if (selectedIndex == 2) {
        termField.setEnabled(true);
        termField.setText("二十年");
        return;
      } else {
        termField.setEnabled(true);
        termField.setText("三十年");
        return;
      }
    }
  }

  private boolean validateTerm() {
    // Length is counted in bytes of the platform default charset, so the limit of 12 depends on
    // encoding: a three-character term is 9 bytes in UTF-8 but 6 in GBK.
    if (termField.getText().getBytes().length > 12) {
      MessageBox.showMessage(this, "w10969", String.valueOf(12), "");
      return false;
    }
    return true;
  }

  @Override
  protected void extraAction() {
    // Only the OK listener is detached; the fields are cleared so the controls are not held after
    // closing.
    ok.removeActionListener(this);
    termField = null;
    levelBox = null;
  }
}
