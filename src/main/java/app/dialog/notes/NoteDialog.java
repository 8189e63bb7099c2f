/*
 * Implements the footnote and endnote dialog: it lays out the position, format and apply-scope
 * controls, then loads an incoming settings list into them. Footnote and endnote settings are kept
 * in two three-slot int arrays (style code, start number, numbering method), and a single shared
 * set of format controls edits whichever note type the radio group selects. Control listeners
 * write the visible values back into the matching array and turn on the apply button when
 * something changed. A custom-mark text field with a symbol picker can replace automatic
 * numbering. Insert and Apply validate the start number, pack everything into a settings list and
 * hand it to the MainControl callback.
 */
package app.dialog.notes;

import emo.commonkit.DlgUtility;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.commonkit.font.SymbolFontUtil;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.controls.StartNumberSpinner;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.core.main.control.MainControl;
import app.numbering.dialog.ByteOps;
import app.numbering.dialog.NumberFormatRenderer;
import app.numbering.format.InsertValidator;
import app.numbering.style.NumberingConstants;
import app.symbol.SymbolDialog;
import app.ui.CommonMetrics;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A single instance listens to all of its own controls, so each callback branches on the event
 * source. The listenerEnabled flag mutes the combo and position branches while code sets values
 * programmatically.
 */
public class NoteDialog extends EDialog implements ActionListener, EButtonGroupListener, Runnable, ComponentEventListener, ChangeListener, FocusListener {
   /**
    * Static, so the value returned by init in one dialog is passed into init of the next dialog
    * created.
    */
   private static int savedState;
   private int dialogWidth;
   private ETitle positionTitle;
   private ETitle formatTitle;
   private ETitle applyTitle;
   private EButton applyButton;
   /**
    * Slot 0 holds the style code, slot 1 the start number and slot 2 the numbering-method index,
    * as saveSettings writes them; endnoteSettings uses the same layout.
    */
   int[] footnoteSettings;
   int[] endnoteSettings;
   private EButton convertButton;
   private ERadioButton footnoteRadio;
   private ERadioButton endnoteRadio;
   private EButtonGroup noteTypeGroup;
   private EComboBox footnotePosition;
   private EComboBox endnotePosition;
   private EComboBox applyScope;
   private ETextField customMarkField;
   private EButton symbolButton;
   private EComboBox numberFormatBox;
   private ECheckBox bracketCheckBox;
   private DefaultComboBoxModel numberFormatModel;
   private EComboBox numberingMethodBox;
   private StartNumberSpinner startNumberSpinner;
   /**
    * Scope code read from settings entry 6; initScopeItems uses it to choose the scope choices
    * offered.
    */
   private int scopeIndex;
   /**
    * Display names for the apply-scope combo, parallel to scopeValues; the combo index picks the
    * code that collectSettings sends.
    */
   private Object[] scopeNames;
   private int[] scopeValues;
   private int noteType;
   private int restrictedType;
   /**
    * 0 while numbering is automatic, 1 once the custom-mark field holds text or a symbol has been
    * inserted.
    */
   private int customMarkState;
   /**
    * Tells run which deferred step to perform: 0 focuses the endnote radio, 1 focuses the mark
    * field, 2 collapses the mark-field selection to insertCaret, 3 restores the apply button.
    */
   private int pendingAction;
   /**
    * Caret offset to restore in the mark field after a symbol insertion, applied by run when
    * pendingAction is 2.
    */
   private int insertCaret;
   private List settings;
   private MainControl callback;
   /**
    * Cleared while the note type switches so the next change event doesn't turn on Apply; the
    * change handlers set it back to true.
    */
   private boolean enableApplyOnChange;
   /**
    * Apply-button state captured before a note-type switch, so the programmatic control changes
    * can't leave Apply turned on.
    */
   private boolean applyWasEnabled;
   private Frame owner;
   /**
    * While false, combo action events are ignored, so loading stored values doesn't count as a
    * user edit.
    */
   private boolean listenerEnabled;
   private int symbolIndex;
   /**
    * Set again by every text event in the mark field and cleared right after a symbol insertion;
    * the convert button reads it to decide which symbol index to pass on.
    */
   private boolean autoMark;
   /**
    * Set after a symbol insertion so the next focus gain on the mark field schedules the caret
    * restore.
    */
   private boolean pendingFocusSelect;
   /**
    * selectionStart and selectionEnd record the mark-field selection when the field loses focus,
    * because the symbol dialog takes focus before the insertion happens.
    */
   private int selectionStart;
   private int selectionEnd;
   /**
    * Sticky flag: saveSettings and the position handlers set it, and nothing in this class clears
    * it. It gates enabling Apply from combo changes.
    */
   private boolean settingsChanged;
   private int savedFootnotePosition;
   private int savedEndnotePosition;
   /**
    * Style code of the note type shown; it sets the spinner's number style and the upper bound
    * that validateInput checks.
    */
   private byte currentStyle;
   final String[] numberingModes;
   final String[] sectionNumberingModes;
   protected boolean bracketFootnote;
   protected boolean bracketEndnote;
   protected byte footnoteStyle;
   protected byte endnoteStyle;
   /**
    * Static and reset to false at the end of buildControls; set to true once a symbol is placed in
    * the mark field.
    */
   public static boolean insertedSymbol;

   /**
    * Builds a dialog with no settings list or callback, so only default values and the default two
    * scope choices are used.
    */
   public NoteDialog(Frame frame, boolean modal) {
      super(frame, modal);
      this.numberingModes = new String[]{"连续编号", "每节重新编号", "每页重新编号"};
      this.sectionNumberingModes = new String[]{"连续编号", "每节重新编号"};
      // Default triples in the slot layout of footnoteSettings; when a settings list is given,
      // entries 4 and 5 replace them.
      this.footnoteSettings = new int[]{0, 4, 0};
      this.endnoteSettings = new int[]{4, 8, 0};
      this.pendingAction = -1;
      this.enableApplyOnChange = true;
      this.listenerEnabled = true;
      this.autoMark = true;
      this.savedEndnotePosition = 1;
      this.setTitle("脚注和尾注");
      this.initialize();
   }

   /**
    * settings is read by index: 0 note type (may be null), 1 restricted type, 2 and 3 the position
    * indices, 4 and 5 the int triples, 6 scope code, 7 convert-enable flag, 8 symbol index, 9 and
    * 10 the optional mark text and font name, 11 and 12 the bracket flags.
    */
   public NoteDialog(Frame frame, boolean modal, List settings, MainControl callback, int position) {
      super(frame, modal);
      this.numberingModes = new String[]{"连续编号", "每节重新编号", "每页重新编号"};
      this.sectionNumberingModes = new String[]{"连续编号", "每节重新编号"};
      this.footnoteSettings = new int[]{0, 4, 0};
      this.endnoteSettings = new int[]{4, 8, 0};
      this.pendingAction = -1;
      this.enableApplyOnChange = true;
      this.listenerEnabled = true;
      this.autoMark = true;
      this.savedEndnotePosition = 1;
      this.setTitle("脚注和尾注");
      this.owner = frame;
      this.settings = settings;
      this.callback = callback;
      this.initialize();
   }

   /**
    * Order matters: the scope arrays must exist before buildControls creates the apply-scope
    * combo, and show runs last, after every control is placed.
    */
   private void initialize() {
      this.initScopeItems();
      this.buildControls();
      this.show();
   }

   /**
    * Lays out every control top to bottom, with each row's y taken from the control above it, then
    * copies the incoming settings into the controls with listeners muted.
    */
   private void buildControls() {
      int margin = CommonMetrics.LINE_OFFSET;
      FontMetrics fontMetrics = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
      int radioWidth = CommonMetrics.ROW_SPACING_A + CommonMetrics.LINE_OFFSET + Math.max(fontMetrics.stringWidth("脚注(F):"), fontMetrics.stringWidth("尾注(E):"));
      // The label column is as wide as the widest label plus an offset, and never narrower than
      // the radio-button column.
      int columnWidth = Math.max(Math.max(Math.max(fontMetrics.stringWidth("编号格式(N):"), fontMetrics.stringWidth("自定义标记(U):")), Math.max(Math.max(fontMetrics.stringWidth("起始编号(S):"), fontMetrics.stringWidth("编号方式(M):")), fontMetrics.stringWidth("将更改应用于(P):"))) + CommonMetrics.LINE_OFFSET, radioWidth);
      int fieldWidth = UIConstants.DPIAdjust(60);
      int buttonWidth = Math.max(Math.max(fontMetrics.stringWidth("符号(Y)..."), fontMetrics.stringWidth("转换(C)...")) + 2 * CommonMetrics.LINE_OFFSET, CommonMetrics.TOOLBAR_BUTTON_SIZE);
      int comboWidth = buttonWidth + CommonMetrics.LINE_OFFSET + fieldWidth;
      // The width is at least enough for three toolbar-sized buttons and two gaps, because the
      // bottom row holds Insert, Cancel and Apply side by side.
      this.dialogWidth = Math.max(margin + columnWidth + comboWidth, 3 * CommonMetrics.TOOLBAR_BUTTON_SIZE + 2 * CommonMetrics.THIN_BORDER);

      this.positionTitle = new ETitle("位置", this.dialogWidth);
      this.positionTitle.added(this.panel, 0, 0);
      this.footnoteRadio = new ERadioButton("脚注(F):", true, 'F');
      this.footnoteRadio.added(this.panel, margin, this.positionTitle.getY() + CommonMetrics.ITEM_SPACING);
      String[] footnotePositions = new String[]{"页面底端", "文字下方"};
      this.footnotePosition = new EComboBox(footnotePositions, comboWidth);
      this.footnotePosition.added(this.panel, margin + columnWidth, this.footnoteRadio.getY(), null, columnWidth, this);
      this.footnotePosition.addActionListener(this);
      this.endnoteRadio = new ERadioButton("尾注(E):", false, 'E');
      this.endnoteRadio.added(this.panel, margin, this.footnoteRadio.getY() + CommonMetrics.ROW_SPACING_A + CommonMetrics.MIN_BORDER);
      this.noteTypeGroup = new EButtonGroup(new ERadioButton[]{this.footnoteRadio, this.endnoteRadio}, this, this);
      String[] endnotePositions = new String[]{"节的结尾", "文档结尾"};
      this.endnotePosition = new EComboBox(endnotePositions, comboWidth);
      this.endnotePosition.added(this.panel, margin + columnWidth, this.endnoteRadio.getY(), null, columnWidth, this);
      this.endnotePosition.addActionListener(this);
      this.convertButton = new EButton("转换(C)...", 'c');
      this.convertButton.added(this.panel, this.dialogWidth - buttonWidth, this.endnoteRadio.getY() + CommonMetrics.ROW_SPACING_A + CommonMetrics.MIN_BORDER, buttonWidth, this);
      this.convertButton.addActionListener(this);
      this.formatTitle = new ETitle("格式", this.dialogWidth);
      this.formatTitle.added(this.panel, 0, this.convertButton.getY() + CommonMetrics.HALF_BORDER);
      this.numberFormatModel = new DefaultComboBoxModel();

      // Combo index i shows the name of STYLE_CODES[i]; toIndex and toStyleCode convert between
      // the two using that same order.
      for(int i = 0; i < NumberingConstants.STYLE_CODES.length; ++i) {
         this.numberFormatModel.addElement(InsertValidator.getStyleName(NumberingConstants.STYLE_CODES[i]));
      }

      this.numberFormatBox = new EComboBox(this.numberFormatModel, comboWidth);
      NumberFormatRenderer renderer = new NumberFormatRenderer(true);
      this.numberFormatBox.setRenderer(renderer);
      this.numberFormatBox.added(this.panel, margin, this.formatTitle.getY() + CommonMetrics.ITEM_SPACING, new ELabel("编号格式(N):", 'n'), columnWidth, this);
      this.numberFormatBox.addActionListener(this);
      // An optional font for the format names; when none is returned, the combo keeps its default
      // font.
      Font font = ByteOps.getNumberFormatFont();
      if (font != null) {
         this.numberFormatBox.setFont(font);
      }

      int y = this.numberFormatBox.getY() + CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
      this.bracketCheckBox = new ECheckBox("方括号样式(Q): [1],[2],[3], ...", false, 'Q', this);
      this.bracketCheckBox.added(this.panel, margin, y);
      y += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
      this.symbolButton = new EButton("符号(Y)...", 'y', this.panel, this.dialogWidth - buttonWidth, y, buttonWidth, this);
      this.symbolButton.addActionListener(this);
      this.customMarkField = new ETextField("", fieldWidth);
      this.customMarkField.setLimit(10);
      this.customMarkField.added(this.panel, margin, y, new ELabel("自定义标记(U):", 'u'), columnWidth, this);
      this.customMarkField.getEventSource().addComponentEventListener(this);
      this.customMarkField.addFocusListener(this);
      this.startNumberSpinner = new StartNumberSpinner(1, 1, fieldWidth);
      this.startNumberSpinner.setEventFlag(true);
      this.startNumberSpinner.added(this.panel, margin, this.customMarkField.getY() + CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER, new ELabel("起始编号(S):", 's'), columnWidth, this);
      this.startNumberSpinner.setMinimumValue(1.0D);
      this.startNumberSpinner.addChangeListener(this);
      // The combo starts with the two modes valid for endnotes; the per-page mode is added only
      // while footnotes are shown.
      this.numberingMethodBox = new EComboBox(this.sectionNumberingModes, comboWidth);
      this.numberingMethodBox.added(this.panel, margin, this.startNumberSpinner.getY() + CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER, new ELabel("编号方式(M):", 'm'), columnWidth, this);
      this.numberingMethodBox.addActionListener(this);
      this.applyTitle = new ETitle("应用更改", this.dialogWidth);
      this.applyTitle.added(this.panel, 0, this.numberingMethodBox.getY() + CommonMetrics.ROW_SPACING_C + CommonMetrics.BORDER_WIDTH);
      this.applyScope = new EComboBox(this.scopeNames, comboWidth);
      this.applyScope.added(this.panel, margin, this.applyTitle.getY() + CommonMetrics.ITEM_SPACING, new ELabel("将更改应用于(P):", 'p'), columnWidth, this);
      this.applyScope.setSelectedIndex(0);
      this.applyScope.addActionListener(this);
      ETitle bottomTitle;
      (bottomTitle = new ETitle("", this.dialogWidth - margin)).added(this.panel, margin, this.applyScope.getY() + CommonMetrics.ROW_SPACING_C);
      int buttonY = bottomTitle.getY() + CommonMetrics.ITEM_SPACING + CommonMetrics.TAB_GAP;
      int height = buttonY + CommonMetrics.ICON_SIZE_SMALL;
      this.applyButton = new EButton("应用(A)", 'a');
      // Buttons run right to left from the dialog edge: Apply flush right, Cancel one button width
      // plus a gap to its left, Insert one more step left.
      this.applyButton.added(this.panel, this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY, this);
      this.applyButton.addActionListener(this);
      this.cancel = new EButton("取消");
      this.cancel.added(this.panel, this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, buttonY, this);
      this.ok = new EButton("插入(I)", 'i');
      this.ok.added(this.panel, this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, buttonY, this);
      this.ok.addActionListener(this);
      savedState = this.init(savedState, this.dialogWidth, height);
      this.bracketCheckBox.addActionListener(this);
      // Everything below needs a settings list; without one the controls keep their construction
      // defaults.
      if (this.settings != null) {
         Object noteTypeSetting = this.settings.get(0);
         if (noteTypeSetting != null) {
            this.noteType = (Integer)noteTypeSetting;
         }

         this.restrictedType = (Integer)this.settings.get(1);
         // Muted so setting the stored positions doesn't go through actionPerformed as a user
         // change.
         this.listenerEnabled = false;
         this.savedFootnotePosition = (Integer)this.settings.get(2);
         this.savedEndnotePosition = (Integer)this.settings.get(3);
         this.footnotePosition.setSelectedIndex(this.savedFootnotePosition);
         this.endnotePosition.setSelectedIndex(this.savedEndnotePosition);
         this.listenerEnabled = true;
         this.footnoteSettings = (int[])this.settings.get(4);
         this.endnoteSettings = (int[])this.settings.get(5);
         // The endnote method combo has only two entries, so a stored index of 2 or higher is
         // turned into -1, meaning no selection.
         if (this.endnoteSettings[2] >= 2) {
            this.endnoteSettings[2] = -1;
         }

         this.footnoteStyle = (byte)this.footnoteSettings[0];
         this.endnoteStyle = (byte)this.endnoteSettings[0];
         // Note type 1 means endnote and any other value means footnote, the same test the branch
         // below uses.
         this.currentStyle = this.noteType == 1 ? this.endnoteStyle : this.footnoteStyle;
         this.bracketFootnote = (Boolean)this.settings.get(11);
         this.bracketEndnote = (Boolean)this.settings.get(12);
         if (this.noteType == 1) {
            this.footnotePosition.setEnabled(false);
            this.footnoteRadio.setSelected(false);
            this.noteTypeGroup.setSelectIndex(1);
            // Restricted type 1 locks the dialog to endnotes and type 2, in the other branch,
            // locks it to footnotes, by disabling the other radio.
            if (this.restrictedType == 1) {
               this.footnoteRadio.setEnabled(false);
            }

            this.listenerEnabled = false;
            this.numberFormatBox.setSelectedIndex(toIndex(this.endnoteStyle));
            this.startNumberSpinner.setNumberStyle(this.endnoteStyle, false);
            this.startNumberSpinner.setIntValue(this.endnoteSettings[1]);
            // The spinner bound comes from the style: for example, a style of 9 caps the start
            // number at 116.
            this.startNumberSpinner.setLimit(1.0D, this.maxStartNumber(this.endnoteStyle), true, false, 1.0D);
            this.numberingMethodBox.setSelectedIndex(this.endnoteSettings[2]);
            this.bracketCheckBox.setSelected(this.bracketEndnote);
            this.numberFormatBox.setEnabled(!this.bracketEndnote);
            this.listenerEnabled = true;
         } else {
            this.noteTypeGroup.setSelectIndex(0);
            this.endnoteRadio.setSelected(false);
            if (this.restrictedType == 2) {
               this.endnoteRadio.setEnabled(false);
            }

            this.listenerEnabled = false;
            this.endnotePosition.setEnabled(false);
            this.numberFormatBox.setSelectedIndex(toIndex(this.footnoteStyle));
            this.startNumberSpinner.setNumberStyle(this.footnoteStyle, false);
            this.startNumberSpinner.setIntValue(this.footnoteSettings[1]);
            this.startNumberSpinner.setLimit(1.0D, this.maxStartNumber(this.footnoteStyle), true, false, 1.0D);
            // Footnotes get the third, per-page mode; an out-of-range stored index clears the
            // selection instead of failing.
            this.numberingMethodBox.addItem(this.numberingModes[2]);
            if (this.footnoteSettings[2] < this.numberingMethodBox.getItemCount()) {
               this.numberingMethodBox.setSelectedIndex(this.footnoteSettings[2]);
            } else {
               this.numberingMethodBox.setSelectedIndex(-1);
            }

            this.bracketCheckBox.setSelected(this.bracketFootnote);
            this.numberFormatBox.setEnabled(!this.bracketFootnote);
            this.listenerEnabled = true;
         }

         // Convert is offered only when settings entry 7 equals 1.
         this.convertButton.setEnabled(((Integer)this.settings.get(7)).intValue() == 1);
      }

      this.applyButton.setEnabled(false);
      if (this.settings != null) {
         this.symbolIndex = (Integer)this.settings.get(8);
         // The mark text and font are applied only when the list is long enough and both entries
         // are non-null; the font is always plain at size 12.
         if (this.settings.size() > 9 && this.settings.get(9) != null && this.settings.get(10) != null) {
            String markText = (String)this.settings.get(9);
            Font markFont = FontUtility.getFont((String)this.settings.get(10), 0, 12.0F);
            this.customMarkField.setText(markText);
            this.customMarkField.setFont(markFont);
         }
      }

      insertedSymbol = false;
   }

   /**
    * Reads the shared format controls into the triple of the note type given, and sets
    * settingsChanged only for slots whose value really changes.
    */
   private void saveSettings(boolean footnote) {
      // A bracket selection forces style code 0 only while the bracket box is enabled; otherwise
      // the selected format index is mapped to its style code.
      byte style = this.bracketCheckBox.isEnabled() ? (this.bracketCheckBox.isSelected() ? 0 : toStyleCode((byte)this.numberFormatBox.getSelectedIndex())) : toStyleCode((byte)this.numberFormatBox.getSelectedIndex());
      int startNumber = (int)this.startNumberSpinner.getValue();
      int method = this.numberingMethodBox.getSelectedIndex();
      // The stored start number is never below 1, whatever the spinner holds.
      startNumber = Math.max(startNumber, 1);
      if (footnote) {
         if (this.footnoteSettings[0] != style) {
            this.settingsChanged = true;
            this.footnoteSettings[0] = style;
         }

         if (this.footnoteSettings[1] != startNumber) {
            this.footnoteSettings[1] = startNumber;
            this.settingsChanged = true;
         }

         if (this.footnoteSettings[2] != method) {
            this.footnoteSettings[2] = method;
            this.settingsChanged = true;
         }
      } else {
         if (this.endnoteSettings[0] != style) {
            this.endnoteSettings[0] = style;
            this.settingsChanged = true;
         }

         if (this.endnoteSettings[1] != startNumber) {
            this.endnoteSettings[1] = startNumber;
            this.settingsChanged = true;
         }

         if (this.endnoteSettings[2] != method) {
            this.endnoteSettings[2] = method;
            this.settingsChanged = true;
         }
      }

   }

   /**
    * Builds the parallel name and value arrays for the apply-scope combo. Code 1 is always the
    * last choice offered, and a scope code outside 0 to 4 leaves both arrays unset.
    */
   private void initScopeItems() {
      if (this.settings == null) {
         this.scopeNames = new Object[]{"本节", "整篇文档"};
         this.scopeValues = new int[]{0, 1};
      } else {
         this.scopeIndex = (Integer)this.settings.get(6);
         switch (this.scopeIndex) {
            case 0:
               this.scopeNames = new Object[]{"整篇文档"};
               this.scopeValues = new int[]{1};
               break;
            case 1:
               this.scopeNames = new Object[]{"本节", "整篇文档"};
               this.scopeValues = new int[]{0, 1};
               break;
            case 2:
               // For example, with scope code 2, choosing the second entry makes collectSettings
               // send scope value 1.
               this.scopeNames = new Object[]{"所选文字", "整篇文档"};
               this.scopeValues = new int[]{2, 1};
               break;
            case 3:
               this.scopeNames = new Object[]{"所选节", "整篇文档"};
               this.scopeValues = new int[]{3, 1};
               break;
            case 4:
               this.scopeNames = new Object[]{"所选文字", "所选节", "整篇文档"};
               this.scopeValues = new int[]{2, 3, 1};
         }
      }

   }

   /**
    * Runs on the event thread after invokeLater, so a focus or selection change happens once the
    * current event has finished.
    */
   public void run() {
      if (this.pendingAction == 0) {
         if (this.endnoteRadio.isSelected()) {
            this.endnoteRadio.requestFocus();
         }
      } else if (this.pendingAction == 1) {
         this.customMarkField.requestFocus();
      } else if (this.pendingAction == 2) {
         this.customMarkField.selectRange(this.insertCaret, this.insertCaret);
      } else if (this.pendingAction == 3) {
         this.applyButton.setEnabled(this.applyWasEnabled);
      }

   }

   /**
    * Switches the shared format controls to the other note type's triple and bracket flag, adding
    * or removing the per-page mode, with listeners muted throughout.
    */
   public void selected(EButtonGroup group, int index) {
      if (group == this.noteTypeGroup) {
         // Captured before any programmatic change, so the apply state the user had can be put
         // back afterwards.
         this.applyWasEnabled = this.applyButton.isEnabled();
         this.enableApplyOnChange = false;
         if (index == 0) {
            this.noteType = 0;
            this.footnotePosition.setEnabled(true);
            this.endnotePosition.setEnabled(false);
            this.listenerEnabled = false;
            this.currentStyle = (byte)this.footnoteSettings[0];
            this.numberFormatBox.setSelectedIndex(toIndex(this.currentStyle));
            this.numberingMethodBox.addItem(this.numberingModes[2]);
            this.numberingMethodBox.setSelectedIndex(this.footnoteSettings[2]);
            this.startNumberSpinner.setIntValue(this.footnoteSettings[1]);
            this.bracketCheckBox.setSelected(this.bracketFootnote);
            this.numberFormatBox.setEnabled(!this.bracketFootnote);
         } else {
            this.noteType = 1;
            this.endnotePosition.setEnabled(true);
            this.footnotePosition.setEnabled(false);
            this.listenerEnabled = false;
            this.currentStyle = (byte)this.endnoteSettings[0];
            this.numberFormatBox.setSelectedIndex(toIndex(this.currentStyle));
            // The per-page mode is removed from the list because endnotes offer only the two
            // section modes.
            this.numberingMethodBox.removeItem(this.numberingModes[2]);
            this.numberingMethodBox.setSelectedIndex(this.endnoteSettings[2]);
            this.startNumberSpinner.setIntValue(this.endnoteSettings[1]);
            this.bracketCheckBox.setSelected(this.bracketEndnote);
            this.numberFormatBox.setEnabled(!this.bracketEndnote);
         }

         // The spinner bound and number style are reset for the new type's style so the start
         // number shows and validates correctly.
         this.startNumberSpinner.setMaximumValue(this.maxStartNumber(this.currentStyle));
         this.startNumberSpinner.setDecimalPlaces(0);
         this.startNumberSpinner.setNumberStyle(this.currentStyle, false);
         this.listenerEnabled = true;
         this.pendingAction = 3;
         this.enableApplyOnChange = true;
         this.applyButton.setEnabled(this.applyWasEnabled);
      }

   }

   /**
    * Dispatches by source: convert, insert, symbol, apply, the combos, and the bracket box each
    * have their own branch.
    */
   public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      if (source == this.convertButton) {
         NoteConvertDialog convertDialog;
         // The stored symbol index goes to the convert dialog unless the field holds text and the
         // last change was a symbol insertion, in which case -1 is passed.
         if (this.customMarkField.getText().trim().length() < 1 || this.autoMark) {
            convertDialog = new NoteConvertDialog(this, true, this.symbolIndex, this.callback);
         } else {
            convertDialog = new NoteConvertDialog(this, true, -1, this.callback);
         }

         // After a confirmed conversion the cancel button is relabelled to a close label.
         if (convertDialog.isConfirmed()) {
            this.cancel.setText("关闭");
         }

         this.ok.requestFocus();
      } else if (source == this.ok) {
         // In custom-mark mode an empty field blocks insertion; the user gets a message and focus
         // returns to the field.
         if (this.customMarkState == 1 && this.customMarkField.getText().length() < 1) {
            MessageBox.showMessage(this, "c10541");
            this.customMarkField.requestFocus();
            return;
         }

         // validateInput returns true on failure, so this block runs only for a valid start
         // number: save, pack, close, then notify.
         if (!this.validateInput()) {
            this.saveSettings(this.footnoteRadio.isSelected());
            this.collectSettings();
            this.close();
            if (this.callback != null) {
               this.callback.execute(this.settings, 19, 5);
            }
         }
      } else if (source == this.symbolButton) {
         SymbolDialog symbolDialog = new SymbolDialog(this.owner, true);
         if (symbolDialog.confirm()) {
            // toChars gives two chars for a code point beyond the basic plane, so symbol may be
            // two chars long.
            char[] chars = Character.toChars(symbolDialog.getCodePoint());
            String symbol = String.valueOf(chars);
            if (symbol.length() > 0) {
               // Inserting a symbol switches the field to custom-mark mode even before the text
               // listeners fire.
               if (this.customMarkState == 0) {
                  this.customMarkState = 1;
               }

               String text = this.customMarkField.getText();
               String fontName = symbolDialog.getFontName();
               Font font = FontUtility.getFont(fontName, 0, 12.0F);
               if (SymbolFontUtil.isSymbolFont(fontName)) {
                  // symbol fonts keep their glyphs in the private-use range
                  char[] symbolChars = symbol.toCharArray();
                  int length = symbolChars.length;
                  char[] shifted = new char[length];
                  for (int i = 0; i < length; i++) {
                     // Each char is shifted by a fixed offset, so a two-char symbol becomes two
                     // shifted chars.
                     shifted[i] = (char) (symbolChars[i] + 61440);
                  }
                  symbol = new String(shifted);
               }

               // Replaces the range saved by focusLost: with text "ab" and a saved selection 1..1,
               // inserting "*" gives "a*b".
               String markText = text.substring(0, this.selectionStart).concat(symbol).concat(text.substring(this.selectionEnd));
               this.customMarkField.setText(markText);
               this.customMarkField.setFont(font);
               insertedSymbol = true;
               // a surrogate pair takes two chars
               if (Character.isHighSurrogate(chars[0]) || Character.isLowSurrogate(chars[0])) {
                  ++this.selectionStart;
               }

               // Cleared after setText, so convert will treat this field content as a chosen
               // symbol.
               this.autoMark = false;
               // Continuing the example, the caret goes to 2, just after the star; for a surrogate
               // pair the increment above makes it 2 past the start.
               this.insertCaret = this.selectionStart + 1;
               this.pendingFocusSelect = true;
               this.customMarkField.requestFocus();
            }
         }
      } else if (source == this.applyButton) {
         // Like Insert, but the callback gets a different final argument, and the dialog closes
         // only when a callback exists.
         if (!this.validateInput()) {
            this.saveSettings(this.footnoteRadio.isSelected());
            this.collectSettings();
            if (this.callback != null) {
               this.callback.execute(this.settings, 19, 6);
               this.close();
            }
         }
      } else if ((source == this.numberFormatBox || source == this.numberingMethodBox || source == this.endnotePosition || source == this.footnotePosition || source == this.applyScope) && this.listenerEnabled) {
         // Changing the numbering method resets the start number to 1.
         if (source == this.numberingMethodBox) {
            this.startNumberSpinner.setIntValue(1);
         }

         // Positions aren't stored in the triples, so they are compared with the values loaded at
         // construction; for example, a saved footnote position 0 and a new selection 1 marks the
         // settings changed.
         if (!this.settingsChanged) {
            if (source == this.footnotePosition) {
               if (this.savedFootnotePosition != this.footnotePosition.getSelectedIndex()) {
                  this.settingsChanged = true;
               }
            } else if (source == this.endnotePosition && this.savedEndnotePosition != this.endnotePosition.getSelectedIndex()) {
               this.settingsChanged = true;
            }
         }

         this.saveSettings(this.footnoteRadio.isSelected());
         // Apply turns on only if it isn't muted, isn't already on and something changed;
         // otherwise the mute flag is re-armed for the next event.
         if (this.enableApplyOnChange && !this.applyButton.isEnabled() && this.settingsChanged) {
            this.applyButton.setEnabled(true);
         } else {
            this.enableApplyOnChange = true;
         }

         // A new format changes the current style, so the spinner's bound and number style are
         // reset to match it.
         if (source == this.numberFormatBox) {
            this.currentStyle = toStyleCode((byte)this.numberFormatBox.getSelectedIndex());
            this.startNumberSpinner.setDecimalPlaces(0);
            this.startNumberSpinner.setMaximumValue(this.maxStartNumber(this.currentStyle));
            this.startNumberSpinner.setNumberStyle(this.currentStyle, false);
         }
      } else if (source == this.bracketCheckBox) {
         boolean selected = this.bracketCheckBox.isSelected();
         if (this.footnoteRadio.isSelected()) {
            this.bracketFootnote = selected;
         } else {
            this.bracketEndnote = selected;
         }

         this.numberFormatBox.setEnabled(!selected);
         this.applyButton.setEnabled(true);
      }
   }

   /**
    * Returns true when invalid, after warning the user. The range checked is 1 to maxStartNumber
    * of currentStyle, the style of the note type shown.
    */
   private boolean validateInput() {
      // The spinner value is cast to int before the range check, so any fractional part is dropped
      // first.
      String value = String.valueOf((int)this.startNumberSpinner.getValue());
      if (value.length() < 1) {
         MessageBox.showWarning("w10326");
         return true;
      } else {
         return this.checkNumberRange(value, 1, this.maxStartNumber(this.currentStyle));
      }
   }

   /**
    * Upper start-number bound for each style code: for example, codes 3 and 4 allow 1014, codes 28
    * to 30 allow 10, and any code not listed allows 16383.
    */
   private int maxStartNumber(byte style) {
      switch(style) {
         case 0:
         case 14:
         case 34:
         case 35:
         case 38:
         case 39:
            return 16383;
         case 1:
         case 2:
         case 10:
         case 11:
         case 16:
            return 32767;
         case 3:
         case 4:
            return 1014;
         case 9:
            return 116;
         case 28:
         case 29:
         case 30:
            return 10;
         case 31:
            return 12;
         default:
            return 16383;
      }
   }

   /**
    * Returns true, after warning and selecting the spinner text, when the normalized number lies
    * outside min..max or contains a decimal point.
    */
   private boolean checkNumberRange(String value, int min, int max) {
      String normalized;
      int number = ByteOps.toInt(normalized = DlgUtility.normalizeInput(value));
      if (number < min || number > max || normalized.indexOf(46) > -1) {
         MessageBox.showWarningWithArgs("w10569", DlgUtility.formatRange(min, max), "");
         this.startNumberSpinner.getEditor().selectAll();
         this.startNumberSpinner.getEditor().requestFocus();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Writes the output layout: 0 note type, 1 and 2 the positions, 3 and 4 the triples, 5 and 6
    * the mark text and font name, 7 the scope value, 8 the bracket flag, 9 and 10 the style codes.
    */
   private void collectSettings() {
      if (this.settings == null) {
         this.settings = new Vector(9);
      }

      this.settings.add(0, new Integer(this.noteType == 1 ? 1 : 0));
      this.settings.add(1, new Integer(this.footnotePosition.getSelectedIndex()));
      this.settings.add(2, new Integer(this.endnotePosition.getSelectedIndex()));
      this.settings.add(3, this.footnoteSettings);
      this.settings.add(4, this.endnoteSettings);
      // In automatic mode the mark text and font name are sent as null.
      if (this.customMarkState == 0) {
         this.settings.add(5, null);
      } else {
         this.settings.add(5, this.customMarkField.getText());
      }

      if (this.customMarkState == 1) {
         this.settings.add(6, this.customMarkField.getFont().getFontName());
      } else {
         this.settings.add(6, null);
      }

      // The selected combo index is turned into the scope code through the parallel scopeValues
      // array.
      this.settings.add(7, new Integer(this.scopeValues[this.applyScope.getSelectedIndex()]));
      boolean bracket = false;
      // Bracket style is reported only without a custom mark and while the box is enabled;
      // otherwise false is sent.
      if (this.customMarkState != 1 && this.bracketCheckBox.isEnabled()) {
         bracket = this.bracketCheckBox.isSelected();
      }

      this.settings.add(8, Boolean.valueOf(bracket));
      // These style fields hold the codes read at construction; saveSettings updates the triples,
      // not these fields.
      this.settings.add(9, Byte.valueOf(this.footnoteStyle));
      this.settings.add(10, Byte.valueOf(this.endnoteStyle));
   }

   protected void setSymbolIndex(int index) {
      this.symbolIndex = index;
   }

   /**
    * Runs on every text event: empty text brings back automatic numbering with the bracket state
    * re-read, and any text switches to custom-mark mode with the numbering controls disabled.
    */
   private void updateCustomMarkState() {
      this.autoMark = true;
      String text = this.customMarkField.getText();
      boolean footnote = this.footnoteRadio.isSelected();
      if (text.length() == 0) {
         this.bracketCheckBox.setEnabled(true);
         boolean bracket = this.bracketCheckBox.isSelected();
         if (footnote) {
            this.bracketFootnote = bracket;
         } else {
            this.bracketEndnote = bracket;
         }

         this.numberFormatBox.setEnabled(!bracket);
         this.startNumberSpinner.setEnabled(true);
         this.customMarkState = 0;
      } else {
         // In custom-mark mode the current type's bracket flag is cleared, so bracket style and a
         // custom mark never apply together.
         this.customMarkState = 1;
         this.bracketCheckBox.setEnabled(false);
         if (footnote) {
            this.bracketFootnote = false;
         } else {
            this.bracketEndnote = false;
         }

         this.numberFormatBox.setEnabled(false);
         this.startNumberSpinner.setEnabled(false);
      }

   }

   public void textReplaced(ComponentEvent e) {
      this.updateCustomMarkState();
   }

   public void textChanged(ComponentEvent e) {
      this.updateCustomMarkState();
   }

   public void textInserted(ComponentEvent e) {
      this.updateCustomMarkState();
   }

   public void textRemoved(ComponentEvent e) {
      this.updateCustomMarkState();
   }

   /**
    * Spinner edits are saved at once; Apply turns on unless one change was muted by a note-type
    * switch, which this call re-arms.
    */
   public void stateChanged(ChangeEvent e) {
      if (e.getSource() == this.startNumberSpinner) {
         this.saveSettings(this.footnoteRadio.isSelected());
         if (this.enableApplyOnChange) {
            this.applyButton.setEnabled(true);
         } else {
            this.enableApplyOnChange = true;
         }
      }

   }

   /**
    * Opens a dialog with default values and no callback.
    */
   public static void main(String[] args) {
      UIConstants.initialize(-1);
      new NoteDialog(null, false);
   }

   /**
    * -1 passes through unchanged to mean no selection; any other out-of-range index maps to style
    * code 0.
    */
   private static byte toStyleCode(byte index) {
      if (index == -1) {
         return index;
      } else {
         int length = NumberingConstants.STYLE_CODES.length;
         if (index >= 0 && index < length) {
            return NumberingConstants.STYLE_CODES[index];
         } else {
            return 0;
         }
      }
   }

   /**
    * Inverse of toStyleCode: returns the first combo index whose code matches, or -1 when the code
    * isn't in the table.
    */
   private static byte toIndex(byte style) {
      int length = NumberingConstants.STYLE_CODES.length;

      for(int i = 0; i < length; ++i) {
         if (NumberingConstants.STYLE_CODES[i] == style) {
            return (byte)i;
         }
      }

      return -1;
   }

   @Override
   protected void extraAction() {
      // Removes this dialog from the listener lists it joined, then drops its references to the
      // controls and the owner frame.
      this.ok.removeActionListener(this);
      this.applyButton.removeActionListener(this);
      this.convertButton.removeActionListener(this);
      this.noteTypeGroup.removeEButtonGroupListener(this);
      this.symbolButton.removeActionListener(this);
      this.applyScope.removeActionListener(this);
      this.numberFormatBox.removeActionListener(this);
      this.numberingMethodBox.removeActionListener(this);
      this.endnotePosition.removeActionListener(this);
      this.footnotePosition.removeActionListener(this);
      this.customMarkField.getEventSource().removeComponentEventListener(this);
      this.customMarkField.removeFocusListener(this);
      this.numberFormatBox = null;
      this.applyScope = null;
      this.endnotePosition = null;
      this.footnotePosition = null;
      this.noteTypeGroup = null;
      this.endnoteRadio = null;
      this.footnoteRadio = null;
      this.applyButton = null;
      this.convertButton = null;
      this.symbolButton = null;
      this.numberingMethodBox = null;
      this.startNumberSpinner = null;
      this.customMarkField = null;
      this.owner = null;
   }

   /**
    * Fires after a symbol insertion returns focus to the field; the caret is set later through run
    * so the focus handling can't override it.
    */
   public void focusGained(FocusEvent e) {
      if (e.getSource() == this.customMarkField && this.pendingFocusSelect) {
         this.pendingAction = 2;
         SwingUtilities.invokeLater(this);
         this.pendingFocusSelect = false;
      }

   }

   /**
    * Records the selection as focus leaves, so a later symbol insertion replaces what the user had
    * selected.
    */
   public void focusLost(FocusEvent e) {
      if (e.getSource() == this.customMarkField) {
         this.selectionStart = (int)this.customMarkField.getSelectionStartOffset();
         this.selectionEnd = (int)this.customMarkField.getSelectionEndOffset();
      }

   }
}
