/*
 * Runs a dialog that lists the named domain entries of a document and acts on them through the
 * insert, delete, locate, rename, verify, apply-to-all and OK buttons, and lets the user edit each
 * entry's hidden, print and read-only flags and its content items. The caller's domains list puts
 * the selection range, the current entry, an identifier and a boundary flag ahead of the
 * DomainEntry objects, and the dialog edits that list in place. As the user types in the combo,
 * onInputChanged decides which actions the name allows. actionPerformed changes the list, rebuilds
 * the name models and passes each change to the controller's execute with 75 and an operation
 * number. allNames holds names in start order, refreshNames derives the alphabetical and position
 * models from it, and displayedNames points at whichever the sort radio buttons choose.
 */
package app.zaltedex.ui;

import emo.commonkit.TextUtil;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.MoreButton;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.ErrorLogger;
import emo.system.IconLoader;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.toolbar.ValidationEvent;

import app.ui.CommonMetrics;

import app.text.field.entry.IndexEntry;
import app.text.field.handler.FieldHandler;
import app.text.layout.AreaUtil;

import app.core.model.control.Configurable;
import app.core.main.control.MainControl;

import ui.panel.PreviewPanel2;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ZalteDexDialog extends EDialog implements ActionListener, EButtonGroupListener, ListSelectionListener, KeyListener, Configurable, FocusListener
{
  /**
   * Receives every change through execute(object, 75, n), where n depends on the button: 3 insert,
   * 4 delete, 2 locate, 8 rename, 50 verify, 0 OK.
   */
  private MainControl controller;
  // Indices 0 and 1 hold the range, 2 the current entry, 3 the identifier and 4 the boundary flag;
  // domain entries follow from firstItemIndex on.
  private List domains;
  /**
   * Static, so the value init returns in buildUi is handed to the next instance's init.
   */
  private static int dialogId;
  private EComboBox domainCombo;
  /**
   * Display names of the entries in the order rebuildNames leaves the domains list, that is by
   * start offset; refreshNames and both show methods copy from this model.
   */
  private DefaultListModel allNames = new DefaultListModel();
  /**
   * Alphabetical copy of allNames, built by refreshNames or by showSortedByName when it is empty.
   */
  private DefaultListModel sortedNames = new DefaultListModel();
  /**
   * Same order as allNames, kept as its own model so the list can switch between the two orders
   * without rebuilding.
   */
  private DefaultListModel positionNames = new DefaultListModel();
  /**
   * Points at sortedNames or positionNames once a show or refresh method has run; every index
   * taken from nameList.getSelectedIndex() is read against this model.
   */
  private DefaultListModel displayedNames;
  private EList nameList;
  private EButtonGroup sortGroup;
  private ERadioButton sortByLocation;
  private ERadioButton sortByName;
  private EButton insertButton;
  private EButton deleteButton;
  private EButton locateButton;
  private EButton renameButton;
  private EButton applyAllButton;
  private EButton okButton;
  private EButton manageButton;
  private EButton verifyButton;
  private ETextField contentField;
  private EButton addItemButton;
  private EButton removeItemButton;
  private EList itemList;
  private DefaultListModel itemModel;
  private ECheckBox hiddenCheck;
  private ECheckBox printCheck;
  private ECheckBox readOnlyCheck;
  private ECheckBox includeCheck;
  /**
   * Last combo text onInputChanged acted on; a repeat of the same text returns early, and starting
   * at "" makes an untouched empty field count as already handled.
   */
  private String pendingName = "";
  /**
   * Name last put into the combo from the list; valueChanged returns early when the new selection
   * equals it, so the refresh methods set it before reselecting to avoid reloading details.
   */
  private String selectedName;
  private boolean dirty;
  private ComboBoxModel comboModel;
  private AppContext2 mainControl;
  private ETextField identifierField;
  /**
   * Index of the first DomainEntry in domains; every loop over entries starts here.
   */
  private int firstItemIndex = 5;

  /**
   * Icon on moreButton; toggleMoreSettings swaps it between the two images buildUi waits for.
   */
  private Image panelIcon = IconLoader.getImage(1085);

  private MoreButton moreButton;

  /**
   * Panel height that stops above the content item section; the dialog is first sized to this.
   */
  private int normalBottom;

  /**
   * Panel height that includes the content items and the identifier field, with room below for OK
   * and Cancel.
   */
  private int expandedBottom;

  /**
   * True while the panel is sized to expandedBottom.
   */
  private boolean expanded = false;

  public ZalteDexDialog(Frame owner, boolean modal) {
    super(owner, modal);

    setTitle("公文域");

    // No document: an empty range, no current entry, no identifier and no domain entries; results
    // go to a callback that ignores them.
    this.domains = new Vector(Arrays.asList(new Object[] { Long.valueOf(0), Long.valueOf(0), null, "", Boolean.FALSE }));
    this.controller = new MainControl() { };
    this.mainControl = this.controller.getIMainControl();

    // buildUi reads domains and mainControl, so both have to be assigned before it runs.
    buildUi();
    show();
  }

  /**
   * Opens the stub dialog after setting the UI constants with -1, so the layout can be shown
   * without any document.
   */
  public static void main(String[] args)
  {
    UIConstants.initialize(-1);
    new ZalteDexDialog(null, false).show();
  }

  /**
   * domains needs at least five items, Long at 0 and 1, String at 3 and Boolean at 4, since
   * buildUi and the handlers cast them; items from index 5 on must be DomainEntry objects, and the
   * list is changed in place.
   */
  public ZalteDexDialog(Frame owner, boolean modal, List domains, MainControl controller)
  {
    super(owner, modal);

    setTitle("公文域");

    this.domains = domains;
    this.controller = controller;
    this.mainControl = controller.getIMainControl();

    buildUi();
    show();
  }

  /**
   * Lays out the controls: combo and name list on the left, a column of action buttons at x =
   * width - TOOLBAR_BUTTON_SIZE, the property and output sections below, and a content section
   * placed from normalBottom down that only shows once the panel is expanded.
   */
  private void buildUi()
  {
    // The dialog must fit three toolbar-sized buttons and two borders, the same spacing the three
    // check boxes use; width takes the larger of this and the preview width.
    int minWidth = 3 * CommonMetrics.TOOLBAR_BUTTON_SIZE + 2 * CommonMetrics.THIN_BORDER;
    int width = Math.max(PreviewPanel2.WIDTH, minWidth);
    // The list is one button and one border narrower than the dialog, so the button column fits at
    // its right.
    int listWidth = width - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER;

    // The combo's choices come from DomainEntry.getNames; index -1 leaves nothing selected, so the
    // editor starts empty.
    this.comboModel = new DefaultComboBoxModel(DomainEntry.getNames(this.mainControl));

    this.domainCombo = new EComboBox(listWidth - CommonMetrics.CELL_SPACING);
    this.domainCombo.setEditable(true);
    this.domainCombo.editor.setLimit(40);
    this.domainCombo.setModel(this.comboModel);
    this.domainCombo.setSelectedIndex(-1);

    this.domainCombo.added(this.panel, 0, 0, new ELabel("公文域名(F)", 'F'), -1, this);

    this.manageButton = new EButton(IconLoader.getIcon(5990));

    int manageX = listWidth - CommonMetrics.CELL_SPACING + 3;
    int manageY = CommonMetrics.LABEL_GAP + 3;

    this.manageButton.added(this.panel, manageX, manageY);

    this.displayedNames = new DefaultListModel();

    int listY = CommonMetrics.ITEM_SPACING + CommonMetrics.CELL_SPACING;

    this.nameList = new DomainNameList(this, this.displayedNames, listWidth, PreviewPanel2.ROW_HEIGHT, true);

    this.nameList.added(this.panel, 0, listY, null, 0, this);

    // The right-hand buttons start at ITEM_SPACING and each one sits ICON_SIZE_SMALL + HALF_BORDER
    // below the last.
    int buttonY = CommonMetrics.ITEM_SPACING;

    int y = listY + PreviewPanel2.ROW_HEIGHT;

    new ELabel("排序按:").added(this.panel, 0, y);

    FontMetrics metrics = getFontMetrics(UIConstants.FONT);

    // The radio buttons are placed by the measured width of the label and of the first button's
    // text, so their positions follow the font rather than fixed offsets.
    int sortX = CommonMetrics.LINE_OFFSET + metrics.stringWidth("排序按:");
    int radioGap = CommonMetrics.ROW_SPACING_A + CommonMetrics.LINE_OFFSET + metrics.stringWidth("名称(N)");

    this.sortByName = new ERadioButton("名称(N)", true, 'N');
    this.sortByName.added(this.panel, sortX, y);

    this.sortByLocation = new ERadioButton("位置(L)", false, 'L');
    this.sortByLocation.added(this.panel, sortX + radioGap, y);

    this.sortGroup = new EButtonGroup(new ERadioButton[] { this.sortByName, this.sortByLocation }, this, this);
    this.sortGroup.setMode(1);

    y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;

    this.insertButton = new EButton("插入(I)", 'I', this.panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY, this);

    buttonY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;

    this.deleteButton = new EButton("删除(D)", 'D', this.panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY, this);

    buttonY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;

    this.locateButton = new EButton("定位(G)", 'G', this.panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY, this);

    buttonY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;

    this.renameButton = new EButton("重命名(E)", 'E', this.panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY, this);

    buttonY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;

    this.verifyButton = new EButton("公文校验(C)", 'C', this.panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY, this);

    new ETitle("公文域属性", width).added(this.panel, 0, y);

    int rowY = y + CommonMetrics.ITEM_SPACING;

    this.hiddenCheck = new ECheckBox("隐藏(H)", false, 'H', this);
    this.hiddenCheck.added(this.panel, 0, rowY);

    this.printCheck = new ECheckBox("打印(P)", true, 'P', this);
    this.printCheck.added(this.panel, CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER, rowY);

    this.readOnlyCheck = new ECheckBox("只读(R)", false, 'R', this);
    this.readOnlyCheck.added(this.panel, 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE + 2 * CommonMetrics.THIN_BORDER, rowY);

    rowY += CommonMetrics.ICON_SIZE_SMALL;

    int lineOffset = CommonMetrics.LINE_OFFSET;

    this.applyAllButton = new EButton("应用于全部(A)", 'A', this.panel, 0, rowY, metrics.stringWidth("应用于全部(A)") + 2 * lineOffset, this);

    rowY += CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.MIN_BORDER;

    new ETitle("输出模式", width).added(this.panel, 0, rowY);

    rowY += CommonMetrics.ITEM_SPACING;

    this.includeCheck = new ECheckBox("当在公文域首尾位置插入则算入公文域范围(W)", false, 'W', this);
    this.includeCheck.added(this.panel, 0, rowY);
    // The boundary flag comes from index 4 of domains; OK sends the box's state back as the second
    // element of its result.
    this.includeCheck.setSelected(((Boolean)this.domains.get(4)).booleanValue());

    rowY += CommonMetrics.ICON_SIZE_SMALL;

    this.moreButton = new MoreButton("其他设置(O)", this.panelIcon, 'O');

    this.moreButton.added(this.panel, 0, rowY, metrics.stringWidth("其他设置(O)") + 4 * lineOffset, this);

    rowY += CommonMetrics.ICON_SIZE_SMALL;

    // Cancel and OK share one row; Cancel lines up with the Locate button, and OK sits one button
    // width and one border to its left.
    this.cancel = new EButton("取消", this.panel, this.locateButton.getX(), rowY, this);
    this.okButton = new EButton("确定", this.panel, this.locateButton.getX() - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, rowY, this);

    // contentY and rowY both move to this point and normalBottom takes the same value, so
    // everything from contentY down lies past the first panel height.
    int contentY = rowY += CommonMetrics.ICON_SIZE_SMALL;
    this.normalBottom = rowY;

    ETitle contentTitle = new ETitle("公文内容列举(B)", width); contentTitle.setMnemonic('B');
    contentTitle.added(this.panel, 0, contentY);

    this.contentField = new ETextField("", listWidth - CommonMetrics.CELL_SPACING);
    this.contentField.added(this.panel, 0, contentY, contentTitle, -1, this);
    this.contentField.setLimit(50);

    contentY += CommonMetrics.ITEM_SPACING;

    this.addItemButton = new EButton("添加(T)", 'T', this.panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, contentY, this);

    contentY += CommonMetrics.ICON_SIZE_SMALL;

    this.removeItemButton = new EButton("删除(S)", 'S', this.panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, contentY + CommonMetrics.HALF_BORDER, this);

    this.itemModel = new DefaultListModel();

    int itemListHeight = 3 * CommonMetrics.CELL_SPACING;

    this.itemList = new EList(this.itemModel, listWidth, itemListHeight, true);

    this.itemList.added(this.panel, 0, contentY, null, 0, this);

    contentY += itemListHeight;

    new ETitle("", width).added(this.panel, 0, contentY);

    contentY += CommonMetrics.GROUP_SPACING + CommonMetrics.TAB_GAP;

    // The identifier field starts with the string held at index 3 of domains.
    this.identifierField = new ETextField((String)this.domains.get(3), width);
    this.identifierField.setEnabled(true);

    this.identifierField.added(this.panel, 0, contentY, new ELabel("公文标识(Z):", 'Z'), -1, this);

    // expandedBottom leaves room under the identifier field for the OK and Cancel row, which
    // toggleMoreSettings moves to ICON_SIZE_SMALL above the bottom.
    this.expandedBottom = contentY + (CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER) + (CommonMetrics.GROUP_SPACING + CommonMetrics.TAB_GAP) + CommonMetrics.ICON_SIZE_SMALL;

    dialogId = init(ZalteDexDialog.dialogId, width, this.normalBottom);

    // initState runs before addListeners, so it loads the current entry's details directly instead
    // of waiting for a selection event.
    initState();
    addListeners();

    this.domainCombo.requestFocus();
    setButton(this.locateButton, this.cancel);

    // Waits until both moreButton icon images have loaded so that toggling can swap them at once;
    // an interrupt is logged and the dialog carries on.
    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(IconLoader.getImage(1133), 0);
    tracker.addImage(IconLoader.getImage(1085), 1);
    try {
      tracker.waitForAll();
    } catch (InterruptedException e) {
      ErrorLogger.log("WP235035", e);
    }
  }

  /**
   * Orders the entries from firstItemIndex by start offset, breaking ties by display name with
   * TextUtil.compare, then refills allNames in that order. Each later slot k is compared with slot
   * j and swapped when smaller, so after pass j slot j holds the least; starts 30,10,20 become
   * 10,30,20 in the first pass, then 10,20,30.
   */
  private void rebuildNames() {
    int size = this.domains.size();

    for (int j = this.firstItemIndex; j < size; j++) {
      for (int k = j; k < size; k++) {
        DomainEntry first = (DomainEntry)this.domains.get(j);
        DomainEntry second = (DomainEntry)this.domains.get(k);

        if (second.getStart() < first.getStart()) {
          this.domains.set(j, second);
          this.domains.set(k, first);
        } else if (second.getStart() == first.getStart()) {
          String secondName = displayName(second); String firstName = displayName(first);

          if (TextUtil.compare(secondName, firstName, false) < 0) {
            this.domains.set(j, second);
            this.domains.set(k, first);
          }
        }
      }
    }

    // allNames is cleared and refilled from domains, so names of removed entries drop out and a
    // name added to allNames beforehand appears only once.
    this.allNames.setSize(0);

    for (int j = this.firstItemIndex; j < size; j++) {
      DomainEntry entry = (DomainEntry)this.domains.get(j);
      this.allNames.addElement(displayName(entry));
    }
  }

  private void initState()
  {
    // The sort radio follows the static sort mode, so the order the user last chose carries over
    // to a new dialog.
    this.sortGroup.setSelectIndex(DomainEntry.getSortMode());
    if ((this.domains != null) && (this.domains.size() > this.firstItemIndex)) {
      Object currentObject = this.domains.get(2);
      DomainEntry current = null;

      if (currentObject != null) current = (DomainEntry)currentObject;
      rebuildNames();

      // Fresh empty models make the show method fill its model, since both fill only a model that
      // is empty.
      this.sortedNames = new DefaultListModel();
      this.positionNames = new DefaultListModel();
      if (DomainEntry.getSortMode() == 0)
        showSortedByName();
      else {
        showSortedByPosition();
      }
      if (current != null) {
        this.selectedName = displayName(current);
        this.nameList.setSelectedValue(this.selectedName, true);
        this.domainCombo.editor.setText(this.selectedName);
        this.domainCombo.editor.selectAll();
        loadItemDetails(this.selectedName);
      } else {
        // Without a current entry every action stays off until a name is typed or picked.
        setButtonsEnabled(false, false, false, false);
      }
    } else {
      setButtonsEnabled(false, false, false, false);

      // With no entries, the read-only box is disabled when the range is empty, that is when start
      // equals end.
      long start = ((Long)this.domains.get(0)).longValue();
      long end = ((Long)this.domains.get(1)).longValue();
      if (start == end) {
        this.readOnlyCheck.setEnabled(false);
      }
    }
    // Add stays off until the content field has text, which onInputChanged checks.
    this.addItemButton.setEnabled(false);
  }

  private String displayName(DomainEntry entry) {
    String name = entry.getName();
    if (name.startsWith("@")) {
      return name.substring(1, name.length());
    }
    return name;
  }

  /**
   * The sort group is given this listener when it is built in buildUi, not here.
   */
  private void addListeners() {
    this.domainCombo.editor.addInputListener(this);
    this.domainCombo.addKeyListener(this);
    this.nameList.addListSelectionListener(this);
    this.insertButton.addActionListener(this);
    this.deleteButton.addActionListener(this);
    this.locateButton.addActionListener(this);
    this.renameButton.addActionListener(this);
    this.verifyButton.addActionListener(this);
    this.applyAllButton.addActionListener(this);
    this.okButton.addActionListener(this);
    this.hiddenCheck.addActionListener(this);
    this.printCheck.addActionListener(this);
    this.readOnlyCheck.addActionListener(this);
    this.manageButton.addActionListener(this);
    this.moreButton.addActionListener(this);
    this.identifierField.addFocusListener(this);
    this.contentField.addInputListener(this);
    this.addItemButton.addActionListener(this);
    this.removeItemButton.addActionListener(this);
    this.itemList.addFocusListener(this);
  }

  /**
   * Verify always takes the same state as Locate, since both act on an existing entry.
   */
  private void setButtonsEnabled(boolean insert, boolean delete, boolean locate, boolean rename) {
    this.insertButton.setEnabled(insert);
    this.deleteButton.setEnabled(delete);
    this.locateButton.setEnabled(locate);
    this.renameButton.setEnabled(rename);
    this.verifyButton.setEnabled(locate);
  }

  /**
   * Runs for edits in the combo editor and in the content field. For the combo, it finds the typed
   * name among the displayed names, then enables the actions that fit that name.
   */
  public void onInputChanged(ValidationEvent event)
  {
    Object target = event.getSource();
    if (target == this.domainCombo.editor) {
      String text = this.domainCombo.editor.getText().trim();
      int size = this.displayedNames.getSize();

      // First positions of an exact match and of a case-insensitive match among the displayed
      // names; the loop stops once it has found both.
      int exactIndex = -1;
      int caseIndex = -1;

      for (int m = 0; m < size; m++) {
        if ((exactIndex == -1) && (text.equals(this.displayedNames.get(m)))) {
          exactIndex = m;
        }
        if ((caseIndex == -1) && (text.equalsIgnoreCase((String)this.displayedNames.get(m)))) {
          caseIndex = m;
        }
        if ((exactIndex != -1) && (caseIndex != -1)) {
          break;
        }
      }

      // Text equal to the last handled text changes nothing, although the match search above has
      // already run.
      if (text.equals(this.pendingName)) {
        return;
      }
      this.pendingName = text;

      // An exact match with an existing name turns on every action.
      if (exactIndex != -1) {
        setButton(this.locateButton, this.cancel);

        setButtonsEnabled(true, true, true, true);
        return;
      }
      int length = this.pendingName.length();
      // The '9' default is never tested, since an empty name is already caught by the length check
      // below.
      int firstChar = '9'; if (length > 0) {
        firstChar = this.pendingName.charAt(0);
      }
      // An empty name, or one whose first character has code 95 (an underscore), disables every
      // action.
      if ((length == 0) || ((length > 0) && (firstChar == 95))) {
        setButtonsEnabled(false, false, false, false);
        setButton(this.locateButton, this.cancel);
        return;
      }
      // Any of the listed punctuation marks anywhere in the name disables every action, so "a.b"
      // and "x-1" are refused, while letters, digits, spaces, non-ASCII text and an underscore
      // after the first character pass.
      for (int i = 0; i < length; i++) {
        char ch = this.pendingName.charAt(i);
        if ((ch == '-') || (ch == '=') || (ch == '!') || (ch == '@') || (ch == '#') || (ch == '$') || (ch == '%') || (ch == '^') || (ch == '&') || (ch == '*') || (ch == '(') || (ch == ')') || (ch == '+') || (ch == '|') || (ch == '\\') || (ch == '~') || (ch == '`') || (ch == '{') || (ch == '}') || (ch == '[') || (ch == ']') || (ch == ';') || (ch == ':') || (ch == '\'') || (ch == '"') || (ch == ',') || (ch == '<') || (ch == '>') || (ch == '.') || (ch == '/') || (ch == '?'))
        {
          setButtonsEnabled(false, false, false, false);
          setButton(this.locateButton, this.cancel);
          return;
        }
      }
      // A match that differs only in case, such as "Abc" against "abc", still enables every
      // action; Insert later refuses such a name as a duplicate.
      if (caseIndex != -1) {
        setButtonsEnabled(true, true, true, true);
      } else {
        if (isEditAllowed()) {
          this.insertButton.setEnabled(true);
        }

        long start = ((Long)this.domains.get(0)).longValue();
        long end = ((Long)this.domains.get(1)).longValue();

        this.readOnlyCheck.setEnabled(start != end);
        setButton(this.insertButton, this.cancel);
        this.deleteButton.setEnabled(false);
        this.locateButton.setEnabled(false);
        this.verifyButton.setEnabled(false);
        this.renameButton.setEnabled(this.nameList.getSelectedIndex() > -1);
      }
    } else if (target == this.contentField) {
      // Add is enabled only while the content field holds text.
      this.addItemButton.setEnabled(this.contentField.getText().length() > 0);
    }
  }

  /**
   * Handles every button and check box by comparing the event source with each field. Entry
   * lookups match by exact display name and act on entries from firstItemIndex on.
   */
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    if (source == this.moreButton) {
      toggleMoreSettings();
      return;
    }

    if (source == this.insertButton) {
      String name = this.domainCombo.editor.getText().trim();
      if (name.length() < 1) {
        return;
      }
      if (this.domains == null) {
        return;
      }
      // The duplicate check ignores case, so "ABC" is refused when "abc" is listed; a message is
      // shown and focus goes back to the combo.
      int count = this.displayedNames.size();

      for (int i = 0; i < count; i++) {
        if (((String)this.displayedNames.get(i)).equalsIgnoreCase(name)) {
          MessageBox.show("w11432");
          this.domainCombo.editor.requestFocus();

          return;
        }
      }

      String[] items = new String[this.itemModel.getSize()];
      this.itemModel.copyInto(items);

      // The new entry takes its range from indices 0 and 1 of domains, the current states of the
      // three check boxes and a copy of the content items.
      DomainEntry entry = new DomainEntry(name, ((Long)this.domains.get(0)).longValue(), ((Long)this.domains.get(1)).longValue(), this.hiddenCheck.isSelected(), this.printCheck.isSelected(), this.readOnlyCheck.isSelected(), items);

      this.controller.execute(entry, 75, 3);

      // rebuildNames then refills allNames from domains, new entry included, so the name ends up
      // listed once and in start order.
      this.allNames.addElement(name);
      this.domains.add(entry);
      rebuildNames();

      // refreshNames rebuilds both orders and keeps whichever row was selected before.
      refreshNames(this.sortGroup.getSelectIndex() == 0);

      // After an insert, Cancel is relabelled "关闭", as it is after the other edits.
      this.cancel.setText("关闭");

      this.deleteButton.setEnabled(this.nameList.getSelectedIndex() > -1);
      this.locateButton.setEnabled(this.nameList.getSelectedIndex() > -1);
      this.verifyButton.setEnabled(this.nameList.getSelectedIndex() > -1);

      return;
    }

    if (source == this.deleteButton) {
      // The target is the selected row, else the first displayed name that matches the combo text
      // ignoring case, else the trimmed combo text itself.
      int index = this.nameList.getSelectedIndex();

      if (index == -1) {
        String text = this.domainCombo.editor.getText();
        int count = this.displayedNames.getSize();

        for (int i = 0; i < count; i++) {
          if (text.equalsIgnoreCase((String)this.displayedNames.get(i))) {
            index = i;
            break;
          }
        }
      }

      String name;
      if (index == -1) {
        if (this.domainCombo.editor.getText().trim() == null) {
          return;
        }

        name = this.domainCombo.editor.getText().trim();
      } else {
        name = (String)this.displayedNames.get(index);
      }
      // A choice of 2 cancels; 0 and 1 become a false or true flag sent after the entry.
      int choice = DeleteChoiceDialog.showChoice(this, name);

      if (choice == 2) {
        return;
      }

      // Only the first entry whose display name equals the target exactly is removed, and the
      // controller gets [entry, flag].
      int size = this.domains.size();
      Vector vector = new Vector();

      for (int i = this.firstItemIndex; i < size; i++) {
        DomainEntry entry = (DomainEntry)this.domains.get(i);
        if (!displayName(entry).equals(name))
          continue;

        vector.add(entry);

        if (choice == 0) {
          vector.add(Boolean.valueOf(false));
        } else if (choice == 1) {
          vector.add(Boolean.valueOf(true));
        }

        this.sortedNames.removeElement(name);
        this.positionNames.removeElement(name);

        this.allNames.removeElement(name);

        // Removing at i does not disturb the loop, because it breaks right after.
        this.domains.remove(i);

        this.controller.execute(vector, 75, 4);

        vector.removeAllElements();
        vector = null;
        break;
      }

      // Afterwards the combo text and the list selection are cleared and every action is disabled
      // until a name is typed or picked.
      setButtonsEnabled(false, false, false, false);
      this.domainCombo.editor.setText("");

      this.selectedName = "";
      this.nameList.setSelectedIndex(-1);

      this.cancel.setText("关闭");
      setButton(this.cancel, null);

      this.domainCombo.grabFocus();

      return;
    }

    if (source == this.locateButton) {
      int selectedIndex = this.nameList.getSelectedIndex();
      if ((selectedIndex == -1) && (this.domainCombo.editor.getText().trim() == null)) {
        return;
      }

      // The target is found in the same order as for Delete: selected row, then a case-insensitive
      // match, then the typed text.
      int index = selectedIndex;

      if (index == -1) {
        String text = this.domainCombo.editor.getText().trim();

        int count = this.displayedNames.size();

        for (int i = 0; i < count; i++) {
          if (((String)this.displayedNames.get(i)).equalsIgnoreCase(text)) {
            index = i;
            break;
          }
        }
      }

      String name;
      if (index == -1) {
        if (this.domainCombo.editor.getText().trim() == null) {
          return;
        }

        name = this.domainCombo.editor.getText().trim();
      } else {
        name = (String)this.displayedNames.get(index);
      }
      int size = this.domains.size();
      for (int i = this.firstItemIndex; i < size; i++) {
        DomainEntry entry = (DomainEntry)this.domains.get(i);

        if (!displayName(entry).equals(name))
          continue;

        this.controller.execute(entry, 75, 2);
        break;
      }

      // When the target came from typed text, selecting its row moves the list there and
      // valueChanged fills the combo; otherwise the combo text is reset to selectedName.
      if (selectedIndex != index)
        this.nameList.setSelectedIndex(index);
      else {
        this.domainCombo.editor.setText(this.selectedName);
      }
      this.domainCombo.requestFocus();
      this.domainCombo.editor.selectAll();
      setButton(this.cancel, null);
      this.insertButton.setEnabled(false);
      this.renameButton.setEnabled(false);

      this.cancel.setText("关闭");

      return;
    }

    if (source == this.renameButton) {
      // Rename needs a selected row and a non-blank new name that matches no displayed name
      // ignoring case; the selected name itself counts, so a change of case alone is refused.
      int index = this.nameList.getSelectedIndex();
      if (index == -1) {
        return;
      }

      String newName = this.domainCombo.editor.getText().trim();
      if ((newName == null) || (newName.equals(""))) {
        return;
      }
      int count = this.displayedNames.size();

      for (int i = 0; i < count; i++) {
        if (((String)this.displayedNames.get(i)).equalsIgnoreCase(newName)) {
          MessageBox.show("w11432");

          this.domainCombo.editor.requestFocus();

          return;
        }
      }
      String oldName = (String)this.displayedNames.get(index);

      int size = this.domains.size();
      Vector vector = new Vector();

      for (int i = this.firstItemIndex; i < size; i++) {
        DomainEntry entry = (DomainEntry)this.domains.get(i);
        if (!displayName(entry).equals(oldName))
          continue;

        // The row and the entry take the bare new name, while the controller gets [old, new] with
        // "@" put in front of each.
        this.displayedNames.set(index, newName);

        entry.setName(newName);

        vector.add("@".concat(oldName));
        vector.add("@".concat(newName));

        this.controller.execute(vector, 75, 8);

        vector.removeAllElements();
        vector = null;

        // The list is rebuilt and resorted from domains so the renamed row moves to its new place
        // in either order.
        rebuildNames();

        refreshNames(this.sortGroup.getSelectIndex() == 0);

        this.deleteButton.setEnabled(this.nameList.getSelectedIndex() > -1);
        this.locateButton.setEnabled(this.nameList.getSelectedIndex() > -1);
        this.verifyButton.setEnabled(this.nameList.getSelectedIndex() > -1);

        break;
      }

      this.cancel.setText("关闭");

      return;
    }

    if (source == this.verifyButton) {
      // Verify finds its target the same way as Locate and sends the first matching entry; nothing
      // in the dialog changes.
      int selectedIndex = this.nameList.getSelectedIndex();
      if ((selectedIndex == -1) && (this.domainCombo.editor.getText().trim() == null))
        return;
      int index = selectedIndex;

      if (index == -1) {
        String text = this.domainCombo.editor.getText().trim();

        int count = this.displayedNames.size();

        for (int i = 0; i < count; i++) {
          if (((String)this.displayedNames.get(i)).equalsIgnoreCase(text)) {
            index = i;
            break;
          }
        }
      }

      String name;
      if (index == -1) {
        if (this.domainCombo.editor.getText().trim() == null) {
          return;
        }

        name = this.domainCombo.editor.getText().trim();
      } else {
        name = (String)this.displayedNames.get(index);
      }
      int size = this.domains.size();
      for (int i = this.firstItemIndex; i < size; i++) {
        DomainEntry entry = (DomainEntry)this.domains.get(i);

        if (!displayName(entry).equals(name))
          continue;
        this.controller.execute(entry, 75, 50);
        break;
      }

      return;
    }
    if (source == this.applyAllButton) {
      // The three box states are copied onto every entry; like the single-entry box edits, this
      // reaches the controller only through OK.
      boolean hidden = this.hiddenCheck.isSelected();
      boolean printable = this.printCheck.isSelected();
      boolean readOnly = this.readOnlyCheck.isSelected();

      int size = this.domains.size();
      for (int i = this.firstItemIndex; i < size; i++) {
        DomainEntry entry = (DomainEntry)this.domains.get(i);
        entry.setHidden(hidden);
        entry.setPrintable(printable);
        entry.setReadOnly(readOnly);
      }
    } else if (source == this.okButton) {
      // OK sends [identifier, boundary flag, entries...], with the entries in domains order, which
      // is start order after any rebuild.
      Vector vector = new Vector();

      vector.add(this.identifierField.getText());

      vector.add(Boolean.valueOf(this.includeCheck.isSelected()));

      int size = this.domains.size();

      for (int i = this.firstItemIndex; i < size; i++) {
        vector.add(this.domains.get(i));
      }

      this.controller.execute(vector, 75, 0);

      vector.removeAllElements();
      vector = null;

      close();
    } else if (source == this.hiddenCheck) {
      // The box change goes to every entry whose display name equals the selected row; nothing is
      // sent until OK.
      if (this.nameList.getSelectedIndex() > -1) {
        String name = (String)this.displayedNames.get(this.nameList.getSelectedIndex());

        int size = this.domains.size();
        for (int i = this.firstItemIndex; i < size; i++) {
          DomainEntry entry = (DomainEntry)this.domains.get(i);
          if (!displayName(entry).equals(name))
            continue;
          entry.setHidden(this.hiddenCheck.isSelected());
        }
      }

    }
    else if (source == this.printCheck) {
      if (this.nameList.getSelectedIndex() > -1) {
        String name = (String)this.displayedNames.get(this.nameList.getSelectedIndex());

        int size = this.domains.size();
        for (int i = this.firstItemIndex; i < size; i++) {
          DomainEntry entry = (DomainEntry)this.domains.get(i);
          if (!displayName(entry).equals(name))
            continue;
          entry.setPrintable(this.printCheck.isSelected());
        }
      }

    }
    else if (source == this.readOnlyCheck) {
      if (this.nameList.getSelectedIndex() > -1) {
        String name = (String)this.displayedNames.get(this.nameList.getSelectedIndex());

        int size = this.domains.size();
        for (int i = this.firstItemIndex; i < size; i++) {
          DomainEntry entry = (DomainEntry)this.domains.get(i);
          if (!displayName(entry).equals(name))
            continue;
          entry.setReadOnly(this.readOnlyCheck.isSelected());
        }

      }

      // Changing read-only rechecks Insert, because isEditAllowed depends on this box.
      this.insertButton.setEnabled(isEditAllowed());
    } else if (source == this.manageButton) {
      // After the DomainManagerDialog constructor returns, the combo's choices are reloaded and
      // its selection is cleared.
      new DomainManagerDialog(this.mainControl, this, true);
      this.comboModel = new DefaultComboBoxModel(DomainEntry.getNames(this.mainControl));
      this.domainCombo.setModel(this.comboModel);
      this.domainCombo.setSelectedIndex(-1);
    } else if (source == this.addItemButton) {
      String text = this.contentField.getText();
      if (text.length() > 0) {
        this.itemModel.addElement(text);
        this.itemList.setSelectedIndex(this.itemModel.size() - 1);
        this.contentField.setText("");
        this.contentField.requestFocus();
        this.addItemButton.setEnabled(false);
        this.removeItemButton.setEnabled(this.itemModel.getSize() > 0);

        // The whole content list is copied into the selected entry, so after an add the entry
        // holds exactly what the list shows.
        if (this.nameList.getSelectedIndex() > -1) {
          String name = (String)this.displayedNames.get(this.nameList.getSelectedIndex());

          int size = this.domains.size();
          for (int i = this.firstItemIndex; i < size; i++) {
            DomainEntry entry = (DomainEntry)this.domains.get(i);
            if (!displayName(entry).equals(name))
              continue;
            String[] items = new String[this.itemModel.size()];
            this.itemModel.copyInto(items);
            entry.setItems(items);
          }

        }

      }

    }
    else if (source == this.removeItemButton) {
      if (this.itemList.getSelectedIndex() >= 0) {
        int removedIndex = this.itemList.getSelectedIndex();
        this.itemModel.remove(removedIndex);

        // The next selection stays at the removed index unless that was the last row; with three
        // items, removing index 2 selects 1, and removing the only item gives -1, which sends
        // focus to the content field.
        int nextIndex = removedIndex >= this.itemModel.size() ? removedIndex - 1 : removedIndex;

        this.itemList.setSelectedIndex(nextIndex);
        this.removeItemButton.setEnabled(this.itemModel.getSize() > 0);
        if (nextIndex < 0) this.contentField.requestFocus();

        if (this.nameList.getSelectedIndex() > -1) {
          String name = (String)this.displayedNames.get(this.nameList.getSelectedIndex());

          int size = this.domains.size();
          for (int i = this.firstItemIndex; i < size; i++) {
            DomainEntry entry = (DomainEntry)this.domains.get(i);
            if (!displayName(entry).equals(name))
              continue;
            String[] items = new String[this.itemModel.size()];
            this.itemModel.copyInto(items);
            entry.setItems(items);
          }
        }
      }
    }
  }

  /**
   * Copies allNames into sortedNames and positionNames, sorts the first, shows the one that byName
   * picks, and reselects the old value; selectedName is set first so valueChanged ignores the
   * reselection.
   */
  private void refreshNames(boolean byName)
  {
    Object selectedValue = this.nameList.getSelectedValue();

    DefaultListModel names = this.allNames;

    this.sortedNames.setSize(0);

    int size = names.size();
    for (int i = 0; i < size; i++) {
      this.sortedNames.add(i, names.get(i));
    }

    // Exchange sort: slot k is swapped into slot j when TextUtil.compare puts it first;
    // "b","c","a" becomes "a","c","b" in pass 0 and "a","b","c" in pass 1.
    for (int j = 0; j < size; j++) {
      for (int k = j; k < size; k++) {
        String first = (String)this.sortedNames.get(j);

        if (TextUtil.compare((String)this.sortedNames.get(k), (String)this.sortedNames.get(j), false) < 0)
        {
          this.sortedNames.setElementAt(this.sortedNames.get(k), j);
          this.sortedNames.setElementAt(first, k);
        }
      }
    }

    this.positionNames.setSize(0);
    for (int j = 0; j < size; j++) {
      this.positionNames.add(j, names.get(j));
    }
    if (byName)
      this.displayedNames = this.sortedNames;
    else {
      this.displayedNames = this.positionNames;
    }

    this.nameList.setModel(this.displayedNames);
    this.selectedName = ((String)selectedValue);
    this.nameList.setSelectedValue(selectedValue, true);
  }

  /**
   * Reuses sortedNames when it already has items, so it sorts only after the model has been reset;
   * refreshNames keeps it current after edits.
   */
  private void showSortedByName() {
    Object selectedValue = this.nameList.getSelectedValue();

    if ((this.sortedNames == null) || (this.sortedNames.size() == 0)) {
      if (this.sortedNames == null)
        this.sortedNames = new DefaultListModel();
      DefaultListModel names = this.allNames;
      int size = names.size();

      for (int j = 0; j < size; j++) {
        this.sortedNames.add(j, names.get(j));
      }
      for (int j = 0; j < size; j++) {
        for (int k = j; k < size; k++) {
          String first = (String)this.sortedNames.get(j);

          if (TextUtil.compare((String)this.sortedNames.get(k), (String)this.sortedNames.get(j), false) < 0)
          {
            this.sortedNames.setElementAt(this.sortedNames.get(k), j);
            this.sortedNames.setElementAt(first, k);
          }
        }
      }
    }

    this.nameList.setModel(this.displayedNames = this.sortedNames);
    this.selectedName = ((String)selectedValue);
    this.nameList.setSelectedValue(selectedValue, true);
  }

  /**
   * Position order is allNames unchanged, so this model is filled by copying without sorting, and
   * only when it is empty.
   */
  private void showSortedByPosition() {
    Object selectedValue = this.nameList.getSelectedValue();
    if ((this.positionNames == null) || (this.positionNames.size() == 0)) {
      if (this.positionNames == null)
        this.positionNames = new DefaultListModel();
      DefaultListModel names = this.allNames;
      int size = names.size();

      for (int j = 0; j < size; j++) {
        this.positionNames.add(j, names.get(j));
      }
    }
    this.nameList.setModel(this.displayedNames = this.positionNames);
    this.selectedName = ((String)selectedValue);
    this.nameList.setSelectedValue(selectedValue, true);
  }

  /**
   * Removes this dialog as a listener from the action buttons, check boxes, name list, sort group
   * and combo, then clears the references to the controls, the domains list, the name models and
   * the controllers.
   */
  @Override
  protected void extraAction()
  {
    this.insertButton.removeActionListener(this);
    this.deleteButton.removeActionListener(this);
    this.locateButton.removeActionListener(this);
    this.renameButton.removeActionListener(this);
    this.verifyButton.removeActionListener(this);
    this.applyAllButton.removeActionListener(this);
    this.okButton.removeActionListener(this);
    this.hiddenCheck.removeActionListener(this);
    this.printCheck.removeActionListener(this);
    this.readOnlyCheck.removeActionListener(this);
    this.manageButton.removeActionListener(this);
    this.moreButton.removeActionListener(this);

    this.moreButton = null;
    this.manageButton = null;
    this.okButton = null;
    this.applyAllButton = null;
    this.renameButton = null;
    this.locateButton = null;
    this.deleteButton = null;
    this.insertButton = null;
    this.includeCheck = null;
    this.verifyButton = null;
    this.readOnlyCheck = null;
    this.printCheck = null;
    this.hiddenCheck = null;
    this.domains = null;
    if (this.nameList != null) {
      this.nameList.removeListSelectionListener(this);
      this.nameList = null;
    }
    this.controller = null;
    this.sortByLocation = null;
    this.sortByName = null;
    if (this.sortGroup != null) {
      this.sortGroup.removeEButtonGroupListener(this);
      this.sortGroup = null;
    }

    this.pendingName = null;
    if (this.allNames != null) {
      this.allNames.removeAllElements();
      this.allNames = null;
    }
    if (this.positionNames != null) {
      this.positionNames.removeAllElements();
      this.positionNames = null;
    }
    if (this.sortedNames != null) {
      this.sortedNames.removeAllElements();
      this.sortedNames = null;
    }
    this.displayedNames = null;
    if (this.domainCombo != null) {
      this.domainCombo.editor.removeInputListener(this);
      this.domainCombo.removeKeyListener(this);
      this.domainCombo = null;
    }
    this.mainControl = null;

    // Resetting expanded means the panel-size state starts over as collapsed.
    this.expanded = false;
  }

  /**
   * Callback for the sort radio buttons. With an empty list only the mode is stored; the static
   * mode is what initState reads in the next dialog.
   */
  public void selected(EButtonGroup group, int index) {
    if (this.displayedNames.getSize() > 0) {
      if (index == 0) {
        showSortedByName();
      } else {
        showSortedByPosition();
      }
    }
    DomainEntry.setSortMode(this.sortGroup.getSelectIndex());

    this.cancel.setText("关闭");
  }

  public void valueChanged(ListSelectionEvent event) {
    if (!event.getValueIsAdjusting()) {
      if (this.nameList.getSelectedIndex() > -1) {
        String selectedValue = (String)this.nameList.getSelectedValue();
        // A selection equal to selectedName is ignored, which is how the reselection done by the
        // refresh methods avoids reloading details.
        if ((selectedValue == null) || (selectedValue.equals(this.selectedName)))
        {
          return;
        }
        this.selectedName = selectedValue;

        this.domainCombo.editor.setText(this.selectedName);
        this.domainCombo.editor.selectAll();

        this.deleteButton.setEnabled(true);

        // With no active session, or no field found under the name, Locate and Verify keep
        // whatever state they had.
        DocSession session = DocumentAccess.getActiveSession(this.mainControl);
        if (session != null) {
          int caretArea = AreaUtil.getAreaIndex(session.getCaret().getOffset());

          FieldHandler handler = (FieldHandler)session.getDocument().getHandler(23);
          // The field is looked up by the displayed name, which has no leading "@".
          IndexEntry field = handler.findField(selectedValue);
          if (field != null) {
            // Locate and verify only work when the field lies in the caret's area
            int fieldArea = AreaUtil.getAreaIndex(field.getStartOffset(session.getDocument()));
            if (caretArea == fieldArea) {
              this.locateButton.setEnabled(true);
              this.verifyButton.setEnabled(true);
            } else {
              this.locateButton.setEnabled(false);
              this.verifyButton.setEnabled(false);
            }
          }
        }

        loadItemDetails(this.selectedName);

        if (isEditAllowed()) {
          this.insertButton.setEnabled(true);
        }

        this.renameButton.setEnabled(true);

        setButton(this.locateButton, this.cancel);
      }
    }
  }

  /**
   * Copies the first matching entry's flags and content items into the controls; a name with no
   * entry leaves them as they are.
   */
  private void loadItemDetails(String name) {
    int size = this.domains.size();
    for (int j = this.firstItemIndex; j < size; j++) {
      DomainEntry entry = (DomainEntry)this.domains.get(j);
      if (!displayName(entry).equals(name))
        continue;
      this.hiddenCheck.setSelected(entry.isHidden());
      this.printCheck.setSelected(entry.isPrintable());

      this.readOnlyCheck.setSelected(entry.isReadOnly());
      // Read-only can be changed only for an entry with a non-empty range.
      this.readOnlyCheck.setEnabled(entry.getStart() != entry.getEnd());

      this.itemModel.clear();
      if (entry.getItems() != null) {
        String[] items = entry.getItems();
        int count = items.length;
        for (int i = 0; i < count; i++) {
          String item = items[i];
          this.itemModel.addElement(item);
        }
      }
      this.contentField.setText("");
      // Remove is enabled whenever the entry has an item array, even an empty one.
      this.removeItemButton.setEnabled(entry.getItems() != null);

      break;
    }
  }

  public void keyPressed(KeyEvent event)
  {
  }

  public void keyReleased(KeyEvent event) {
    int keyCode = event.getKeyCode();

    // Up and down arrows move the name list selection while the combo has focus
    if (((keyCode == 40) || (keyCode == 38)) && (!this.nameList.hasFocus())) {
      int selectedIndex = this.nameList.getSelectedIndex();
      int newIndex;
      // With four rows, Down at 3 stays at 3 and Up at 0 stays at 0; with no selection, Down
      // selects row 0 and Up keeps -1.
      if (keyCode == 40)
        newIndex = selectedIndex == this.nameList.getModel().getSize() - 1 ? selectedIndex : selectedIndex + 1;
      else {
        newIndex = selectedIndex > 0 ? selectedIndex - 1 : selectedIndex;
      }
      this.nameList.setSelectedIndex(newIndex);
    }
  }

  public void keyTyped(KeyEvent event)
  {
  }

  public void focusGained(FocusEvent event)
  {
    if (event.getSource() == this.identifierField)
      setButton(this.okButton, this.cancel);
  }

  /**
   * Leaving the item list clears its selection, and Remove acts only while an item is selected.
   */
  public void focusLost(FocusEvent event)
  {
    if (event.getSource() == this.itemList)
      this.itemList.setSelectedIndex(-1);
  }

  /**
   * Editing is refused only when read-only is checked and the range is empty; for a range of 10 to
   * 10 with the box checked, this returns false.
   */
  private boolean isEditAllowed() {
    if (!this.readOnlyCheck.isSelected()) {
      return true;
    }

    long start = ((Long)this.domains.get(0)).longValue();
    long end = ((Long)this.domains.get(1)).longValue();

    return start != end;
  }

  /**
   * Switches the panel between normalBottom and expandedBottom: OK and Cancel move to
   * ICON_SIZE_SMALL above the new bottom, the panel and dialog are resized at PreviewPanel2.WIDTH,
   * and moreButton's icon is swapped.
   */
  private void toggleMoreSettings()
  {
    if (this.expanded) {
      this.panelIcon = IconLoader.getImage(1085);

      this.okButton.setBounds(this.okButton.getX(), this.normalBottom - CommonMetrics.ICON_SIZE_SMALL, this.okButton.getWidth(), this.okButton.getHeight());
      this.cancel.setBounds(this.cancel.getX(), this.normalBottom - CommonMetrics.ICON_SIZE_SMALL, this.cancel.getWidth(), this.cancel.getHeight());

      this.panel.setBounds(0, 0, PreviewPanel2.WIDTH, this.normalBottom);
      setPanel(PreviewPanel2.WIDTH, this.normalBottom, true);

      this.expanded = false;
    } else {
      this.panelIcon = IconLoader.getImage(1133);
      this.okButton.setBounds(this.okButton.getX(), this.expandedBottom - CommonMetrics.ICON_SIZE_SMALL, this.okButton.getWidth(), this.okButton.getHeight());
      this.cancel.setBounds(this.cancel.getX(), this.expandedBottom - CommonMetrics.ICON_SIZE_SMALL, this.cancel.getWidth(), this.cancel.getHeight());
      this.panel.setBounds(0, 0, PreviewPanel2.WIDTH, this.expandedBottom);
      setPanel(PreviewPanel2.WIDTH, this.expandedBottom, true);

      this.expanded = true;
    }

    this.moreButton.setIcon(this.panelIcon);
  }
}
