/*
 * Builds and runs a two-tab Swing dialog for editing header and footer options: one tab for slides
 * (date, slide number, footer, hiding on title slides) and one for notes pages (date, header, page
 * number, footer). The constructor snapshots the current values from the presentation and note
 * document into boolean fields, builds both tabs from that snapshot, sets which controls are
 * enabled, syncs both previews, and only then shows the window. After that, every widget event
 * goes through one actionPerformed dispatcher keyed on the event source. Some toggles are deferred
 * through a 100 ms Swing timer and the pendingAction code. The apply buttons hand the dialog
 * itself to a mediator's applyTo, which can read the choices through the public getters; the
 * dialog then records them in ChangeLog and closes, and extraAction detaches listeners and drops
 * references.
 */
package app.dialog.headerfooter;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETabbedPane;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.interfaces.graphics.IShapeMediator;

import app.labels.Resources;
import app.config.AppConfig;
import app.config.AppContext;
import app.common.stats.log.ChangeLog;
import app.format.date.tables.DateFormatTables;
import app.model.handle.ApplyScope;
import app.model.handle.DocumentHandle;
import app.slideshow.control.DialogMediator;
import app.core.main.control.MainControl;
import app.slide.model.DateFormats;
import app.slideshow.document.DocumentContext;
import app.slide.placeholder.Document2;
import app.slide.model.placeholder.PlaceholderData;
import app.slide.placeholder.PlaceholderGroup;
import app.slide.placeholder.PlaceholderShape;
import app.slide.placeholder.SlideDocument;

import app.ui.CommonMetrics;
import app.ui.LayoutConstants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listens to its own widgets in five roles: tab changes, focus arrival on the tab pane and
 * fixed-date radios, action events from widgets and the focus timer, radio-group selection, and
 * the language combos' popups. Widgets are told apart only by comparing the event source with the
 * fields, so a field must not be nulled while its listener is still attached.
 */
public class HeaderFooterDialog
extends EDialog
implements ChangeListener,
FocusListener,
ActionListener,
EButtonGroupListener,
PopupMenuListener
{
    /**
     * Width of the left-hand options panel on both tabs: the label column offset, one field width
     * and one inner margin.
     */
    final int panelWidth = LayoutConstants.labelX + LayoutConstants.fieldWidth + LayoutConstants.innerMargin;
    /**
     * Height of the slide options panel: its rows of checkboxes, radios, combo lines and the
     * fixed-text line, plus two section gaps.
     */
    final int slidePanelHeight = 3 * CommonMetrics.ITEM_SPACING / 2 + 3 * CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + CommonMetrics.ROW_SPACING_C * 3 + 2 * LayoutConstants.sectionGap;
    /**
     * The notes panel is one ROW_SPACING_B row and one section gap taller than the slide panel,
     * which makes room for the extra header checkbox and header field.
     */
    final int notePanelHeight = 3 * CommonMetrics.ITEM_SPACING / 2 + 4 * CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + CommonMetrics.ROW_SPACING_C * 3 + 3 * LayoutConstants.sectionGap;
    /**
     * Four originX margins around the options panel and the preview column give the total dialog
     * width.
     */
    final int dialogWidth = 4 * LayoutConstants.originX + this.panelWidth + LayoutConstants.previewWidth + 0;
    /**
     * The height is derived from the taller notes panel, so both tabs fit in the one tabbed pane
     * without resizing when the user switches tabs.
     */
    final int dialogHeight = this.notePanelHeight + LayoutConstants.originY + CommonMetrics.TAB_GAP + CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER * 2 + 0;
    /**
     * Becomes true the first time the slide tab is shown, through stateChanged; no code in this
     * class sets it back to false, so it records "was ever shown", not "is shown now".
     */
    private boolean slideTabSelected;
    /**
     * The notes-tab counterpart of slideTabSelected, with the same sticky behaviour.
     */
    private boolean noteTabSelected;
    /**
     * The document context obtained from the mediator; it supplies the view type, the title-slide
     * flag, default texts and the controller used when applying.
     */
    private DocumentContext settings;
    /**
     * True when the settings report view type 5. In that case loadState and buildSlideTab read the
     * slide values from the presentation cast to SlideDocument.
     */
    private boolean slideMode;
    /**
     * Language index captured when a language popup opens. The same field serves both the slide
     * and the note language combos, and actionPerformed rebuilds a format list only when the new
     * selection differs from it.
     */
    private int previousIndex;
    /**
     * Passed to the controller's edit state when the dialog is cancelled.
     */
    private boolean keepOpen;
    /**
     * Static so the value returned by init carries over from one dialog instance to the next.
     */
    private static int windowState;
    private ETabbedPane tabbedPane;
    private JPanel slideTab;
    private JPanel noteTab;
    private EPanel slideInfoPanel;
    private EPanel slidePreviewPanel;
    private ECheckBox dateCheck;
    private ECheckBox numberCheck;
    private ECheckBox footerCheck;
    private ECheckBox hideOnTitleCheck;
    private ERadioButton autoUpdateRadio;
    private ERadioButton fixedRadio;
    private EButton applyAllButton;
    private EButton applyButton;
    private EComboBox formatCombo;
    private ETextField fixedTextField;
    private ETextField footerField;
    private EButton cancelButton;
    private EButtonGroup slideButtonGroup;
    private SlidePreview slidePreview;
    private EPanel notePanel;
    private EPanel notePreviewPanel;
    private ECheckBox noteDateCheck;
    private ECheckBox noteFooterCheck;
    private ERadioButton noteAutoUpdateRadio;
    private ERadioButton noteFixedRadio;
    private EButton noteApplyAllButton;
    private EComboBox noteFormatCombo;
    private ETextField noteFixedField;
    private ETextField noteFooterField;
    private EButton noteCancelButton;
    private ECheckBox headerCheck;
    private ETextField noteHeaderField;
    private ECheckBox pageNumberCheck;
    private EButtonGroup noteButtonGroup;
    private NotePreview notePreview;
    /**
     * Tab selected at startup: 0 for slides, 1 for notes, chosen from startOnNote in loadState.
     */
    private int initialTab;
    /**
     * This and the following eleven flags are a snapshot of the document taken by loadState. They
     * seed the initial checkbox and radio states and updateSlideControls and updateNoteControls.
     * Later logic reads the widgets directly and does not refresh these flags.
     */
    private boolean slideDateEnabled;
    private boolean slideAutoUpdate;
    /**
     * Always the negation of slideAutoUpdate, so exactly one of the two date radios starts
     * selected.
     */
    private boolean slideFixed;
    private boolean slideNumber;
    private boolean slideFooter;
    /**
     * True means the slide header and footer are hidden on title slides; it is the inverse of
     * settings.isShownOnTitle().
     */
    private boolean slideHideOnTitle;
    private boolean noteDate;
    private boolean noteAutoUpdate;
    private boolean noteFixed;
    private boolean noteHeader;
    private boolean notePageNumber;
    private boolean noteFooter;
    /**
     * The mediator cast from the caller's shape mediator; its getSettings supplies the document
     * context during construction.
     */
    private MainControl mediator;
    private boolean startOnNote;
    /**
     * Fires every 100 ms once started, with this dialog as listener. actionPerformed then performs
     * whatever pendingAction names.
     */
    private Timer focusTimer;
    // Work for the next focus timer tick: 1-3 toggle a text field, 4-7 move the focus, -1 none
    private int pendingAction = -1;
    private EComboBox slideCalendarCombo;
    private EComboBox noteCalendarCombo;
    /**
     * Set false in the constructor and not changed elsewhere in this class. As a result, the
     * calendar label and combo fields stay null, and each use of them is guarded by this flag or
     * by a null check.
     */
    private boolean calendarVisible;
    /**
     * The slide-side document. It may be a SlideDocument in slide mode or a PlaceholderShape, and
     * each read in loadState and buildSlideTab branches on which one it is.
     */
    private Document2 presentation;
    /**
     * The notes-side document. buildNoteTab reads its format, language and texts in every case.
     */
    private PlaceholderGroup noteDocument;
    private EComboBox slideLanguageCombo;
    private EComboBox noteLanguageCombo;
    private ELabel slideLanguageLabel;
    private ELabel noteLanguageLabel;
    private ELabel slideCalendarLabel;
    private ELabel noteCalendarLabel;
    private String[] languageNames;
    private ETextArea slideHint;
    private ETextArea noteHint;

    /**
     * Convenience entry point that casts the interface-typed arguments to the concrete types the
     * main constructor needs and passes keepOpen as false. Arguments of other runtime types fail
     * with ClassCastException before any window is built.
     */
    public HeaderFooterDialog(Frame frame, boolean modal, IShapeMediator shapeMediator, DocumentHandle slideHandle, DocumentHandle noteHandle, boolean startOnNote) {
        this(frame, modal, (MainControl)shapeMediator, (Document2)slideHandle, (PlaceholderGroup)noteHandle, startOnNote, false);
    }

    /**
     * Builds the whole dialog and shows it before returning; with modal set, show blocks until the
     * dialog closes. The calls below run in a fixed order because each step depends on fields set
     * by the one before.
     */
    public HeaderFooterDialog(Frame frame, boolean modal, MainControl mediator, Document2 presentation, PlaceholderGroup noteDocument, boolean startOnNote, boolean keepOpen) {
        super(frame, modal);
        this.setTitle("\u9875\u7709\u548c\u9875\u811a");
        this.mediator = mediator;
        this.presentation = presentation;
        this.noteDocument = noteDocument;
        this.startOnNote = startOnNote;
        this.keepOpen = keepOpen;
        // Must come before the slideMode test and loadState, which both read the settings.
        this.settings = this.mediator.getSettings();
        // Decides which document type loadState and buildSlideTab cast the presentation to.
        this.slideMode = this.settings.getViewType() == 5;
        this.calendarVisible = false;
        // The timer is created here but only started by focusGained or by actionPerformed when a
        // deferred action is queued.
        this.focusTimer = new Timer(100, this);
        this.tabbedPane = new ETabbedPane();
        // Lets focusGained push the first focus onto the selected tab's date checkbox. focusGained
        // removes this listener after that first time.
        this.tabbedPane.addFocusListener(this);
        // Both tabs use null layouts, so every child below is placed with explicit coordinates.
        this.slideTab = new JPanel(null);
        this.slideTab.setOpaque(false);
        this.noteTab = new JPanel(null);
        this.noteTab.setOpaque(false);
        this.tabbedPane.add("\u5e7b\u706f\u7247", this.slideTab);
        this.tabbedPane.addTab("\u5907\u6ce8\u4e0e\u8bb2\u4e49", this.noteTab);
        this.tabbedPane.addChangeListener(this);
        // The tabbed pane fills the full computed dialog size.
        EBeanUtilities.added(this.tabbedPane, this.panel, 0, 0, this.dialogWidth, this.dialogHeight);
        this.languageNames = Resources.languageNames;
        // loadState must run first because both build methods create their checkboxes and radios
        // from the snapshot flags it sets.
        this.loadState();
        this.buildSlideTab();
        this.buildNoteTab();
        // Runs after both tabs exist, since these methods enable or disable widgets that the build
        // methods create.
        this.updateSlideControls();
        this.updateNoteControls();
        // Pushes the initial checkbox states into both previews so they match the options before
        // the first paint.
        this.syncSlidePreview();
        this.syncNotePreview();
        // Selects the starting tab. When the index is already 0, the selection model fires no
        // change event, so stateChanged is not called here.
        this.tabbedPane.setSelectedIndex(this.initialTab);
        // Called directly so the default and cancel buttons are bound for the starting tab even
        // when setSelectedIndex fired no event.
        this.stateChanged(null);
        // Stores the updated window state back into the shared static so the next dialog starts
        // from it.
        windowState = this.init(windowState, this.dialogWidth, this.dialogHeight);
        this.show();
    }

    /**
     * Fills the snapshot flags from one of three sources. In slide mode both the SlideDocument and
     * noteDocument are read. For a PlaceholderShape, the slide flags come from the shape's
     * PlaceholderData and the note flags from the presentation object itself. Otherwise the
     * presentation supplies the slide flags and noteDocument the note flags. Each fixed flag is
     * the negation of its auto-update flag.
     */
    private void loadState() {
        // With startOnNote false the dialog opens on tab 0; with it true, on tab 1.
        if (!this.startOnNote) {
            this.initialTab = 0;
        } else {
            this.initialTab = 1;
        }
        if (this.slideMode) {
            SlideDocument slideDocument = (SlideDocument)this.presentation;
            this.slideDateEnabled = slideDocument.isDateEnabled();
            this.slideAutoUpdate = slideDocument.isAutoUpdate();
            this.slideFixed = !this.slideAutoUpdate;
            this.slideNumber = slideDocument.isNumberShown();
            this.slideFooter = slideDocument.isFooterShown();
            this.slideHideOnTitle = !this.settings.isShownOnTitle();
            this.noteDate = this.noteDocument.isDateEnabled();
            this.noteAutoUpdate = this.noteDocument.isAutoUpdate();
            this.noteFixed = !this.noteAutoUpdate;
            this.noteHeader = this.noteDocument.isHeaderShown();
            this.notePageNumber = this.noteDocument.isNumberShown();
            this.noteFooter = this.noteDocument.isFooterShown();
        } else if (this.presentation instanceof PlaceholderShape) {
            this.slideDateEnabled = ((PlaceholderShape)this.presentation).getData().isDateEnabled();
            this.slideAutoUpdate = ((PlaceholderShape)this.presentation).getData().isAutoUpdate();
            this.slideFixed = !this.slideAutoUpdate;
            this.slideNumber = ((PlaceholderShape)this.presentation).getData().isNumberShown();
            this.slideFooter = ((PlaceholderShape)this.presentation).getData().isFooterShown();
            this.slideHideOnTitle = !this.settings.isShownOnTitle();
            this.noteDate = this.presentation.isDateEnabled();
            this.noteAutoUpdate = this.presentation.isAutoUpdate();
            this.noteFixed = !this.noteAutoUpdate;
            this.noteHeader = this.presentation.isHeaderShown();
            this.notePageNumber = this.presentation.isNumberShown();
            this.noteFooter = this.presentation.isFooterShown();
        } else {
            this.slideDateEnabled = this.presentation.isDateEnabled();
            this.slideAutoUpdate = this.presentation.isAutoUpdate();
            this.slideFixed = !this.slideAutoUpdate;
            this.slideNumber = this.presentation.isNumberShown();
            this.slideFooter = this.presentation.isFooterShown();
            this.slideHideOnTitle = !this.settings.isShownOnTitle();
            this.noteDate = this.noteDocument.isDateEnabled();
            this.noteAutoUpdate = this.noteDocument.isAutoUpdate();
            this.noteFixed = !this.noteAutoUpdate;
            this.noteHeader = this.noteDocument.isHeaderShown();
            this.notePageNumber = this.noteDocument.isNumberShown();
            this.noteFooter = this.noteDocument.isFooterShown();
        }
    }

    /**
     * Applies the slide enabling rules from the snapshot flags. The date radios are enabled only
     * with the date on; the format and language controls only with the date on and auto-update
     * chosen; the fixed field only with the date on and fixed chosen; and the footer field only
     * with the footer on. Example: date on and auto-update off enables both radios and the fixed
     * field, and disables the format and language controls. Only the constructor calls this
     * method.
     */
    private void updateSlideControls() {
        if (this.slideDateEnabled) {
            this.autoUpdateRadio.setEnabled(true);
            this.fixedRadio.setEnabled(true);
            if (this.slideAutoUpdate) {
                this.formatCombo.setEnabled(true);
                this.slideLanguageLabel.setEnabled(true);
                this.slideLanguageCombo.setEnabled(true);
                // The calendar controls are enabled only while language index 2 is selected in the
                // slide language combo.
                if (this.calendarVisible) {
                    this.slideCalendarLabel.setEnabled(this.slideLanguageCombo.getSelectedIndex() == 2);
                    this.slideCalendarCombo.setEnabled(this.slideLanguageCombo.getSelectedIndex() == 2);
                }
            } else {
                this.formatCombo.setEnabled(false);
                this.slideLanguageLabel.setEnabled(false);
                this.slideLanguageCombo.setEnabled(false);
                if (this.calendarVisible) {
                    this.slideCalendarLabel.setEnabled(false);
                    this.slideCalendarCombo.setEnabled(false);
                }
            }
            if (this.slideFixed) {
                this.fixedTextField.setEnabled(true);
            } else {
                this.fixedTextField.setEnabled(false);
            }
        } else {
            this.autoUpdateRadio.setEnabled(false);
            this.fixedRadio.setEnabled(false);
            this.formatCombo.setEnabled(false);
            this.slideLanguageLabel.setEnabled(false);
            this.slideLanguageCombo.setEnabled(false);
            if (this.calendarVisible) {
                this.slideCalendarLabel.setEnabled(false);
                this.slideCalendarCombo.setEnabled(false);
            }
            this.fixedTextField.setEnabled(false);
        }
        // The footer field follows the footer flag whatever the date settings are.
        if (this.slideFooter) {
            this.footerField.setEnabled(true);
        } else {
            this.footerField.setEnabled(false);
        }
    }

    /**
     * Applies the same rules as updateSlideControls to the notes widgets, with one more
     * independent rule: the header field is enabled only when the header flag is set. Only the
     * constructor calls this method.
     */
    private void updateNoteControls() {
        if (this.noteDate) {
            this.noteAutoUpdateRadio.setEnabled(true);
            this.noteFixedRadio.setEnabled(true);
            if (this.noteAutoUpdate) {
                this.noteFormatCombo.setEnabled(true);
                this.noteLanguageLabel.setEnabled(true);
                this.noteLanguageCombo.setEnabled(true);
                if (this.calendarVisible) {
                    this.noteCalendarLabel.setEnabled(this.noteLanguageCombo.getSelectedIndex() == 2);
                    this.noteCalendarCombo.setEnabled(this.noteLanguageCombo.getSelectedIndex() == 2);
                }
            } else {
                this.noteFormatCombo.setEnabled(false);
                this.noteLanguageLabel.setEnabled(false);
                this.noteLanguageCombo.setEnabled(false);
                if (this.calendarVisible) {
                    this.noteCalendarLabel.setEnabled(false);
                    this.noteCalendarCombo.setEnabled(false);
                }
            }
            if (this.noteFixed) {
                this.noteFixedField.setEnabled(true);
            } else {
                this.noteFixedField.setEnabled(false);
            }
        } else {
            this.noteAutoUpdateRadio.setEnabled(false);
            this.noteFixedRadio.setEnabled(false);
            this.noteFormatCombo.setEnabled(false);
            this.noteLanguageLabel.setEnabled(false);
            this.noteLanguageCombo.setEnabled(false);
            if (this.calendarVisible) {
                this.noteCalendarLabel.setEnabled(false);
                this.noteCalendarCombo.setEnabled(false);
            }
            this.noteFixedField.setEnabled(false);
        }
        if (this.noteHeader) {
            this.noteHeaderField.setEnabled(true);
        } else {
            this.noteHeaderField.setEnabled(false);
        }
        if (this.noteFooter) {
            this.noteFooterField.setEnabled(true);
        } else {
            this.noteFooterField.setEnabled(false);
        }
    }

    /**
     * Creates and positions every slide-tab widget, and reads the current format index, language
     * index and texts from whichever document type the presentation is. Order matters here. The
     * format combo gets this dialog as action listener before its selection is set, and that
     * listener reads slideLanguageCombo and slideHint. For that reason the hint area and the
     * language combo are both created before the format combo's selection is set.
     */
    private void buildSlideTab() {
        boolean isShape = this.presentation instanceof PlaceholderShape;
        this.slideInfoPanel = new EPanel("\u5e7b\u706f\u7247\u5305\u62ec\u5185\u5bb9", this.panelWidth, this.slidePanelHeight, null);
        this.slideInfoPanel.setLayout(null);
        EBeanUtilities.added(this.slideInfoPanel, this.slideTab, LayoutConstants.originX, LayoutConstants.originY, this.panelWidth, this.slidePanelHeight);
        // The hint area sits in the right-hand column below the three stacked buttons.
        // updateSlideDateHint writes messages into it.
        this.slideHint = new ETextArea("", this.slideTab, 2 * LayoutConstants.originX + this.panelWidth + (LayoutConstants.previewWidth - LayoutConstants.buttonWidth) / 2, LayoutConstants.originY + 3 * (CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER) + CommonMetrics.MIN_BORDER, LayoutConstants.previewWidth, CommonMetrics.ITEM_SPACING * 5);
        this.dateCheck = new ECheckBox("\u65e5\u671f\u548c\u65f6\u95f4(D)", this.slideDateEnabled, 'd', this);
        this.dateCheck.added(this.slideInfoPanel, LayoutConstants.innerMargin, CommonMetrics.ITEM_SPACING);
        this.autoUpdateRadio = new ERadioButton("\u81ea\u52a8\u66f4\u65b0(U)", this.slideAutoUpdate, 'u');
        this.autoUpdateRadio.added(this.slideInfoPanel, LayoutConstants.indentX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B);
        // The stored format index comes from the SlideDocument in slide mode, from the
        // PlaceholderData for a shape, and otherwise from the presentation itself. The language
        // index on the next line uses the same three-way choice.
        int formatIndex = this.slideMode ? ((SlideDocument)this.presentation).getFormatIndex() : (isShape ? ((PlaceholderShape)this.presentation).getData().getFormatIndex() : this.presentation.getFormatIndex());
        int languageIndex = this.slideMode ? ((SlideDocument)this.presentation).getLanguageIndex() : (isShape ? ((PlaceholderShape)this.presentation).getData().getLanguageIndex() : this.presentation.getLanguageIndex());
        // A stored -1 means no format was chosen, and the slide list then starts on entry 1.
        if (formatIndex == -1) {
            formatIndex = 1;
        }
        String[] formatNames;
        // Only when the calendar controls are shown and the language index is 2 is a calendar
        // argument other than -1 passed; that case also uses the longer combo width.
        if (languageIndex == 2 && this.calendarVisible) {
            formatNames = DateFormats.getFormatNames(languageIndex, formatIndex > 10 ? 0 : 1);
            this.formatCombo = new EComboBox(formatNames, LayoutConstants.longComboWidth);
        } else {
            formatNames = DateFormats.getFormatNames(languageIndex, -1);
            this.formatCombo = new EComboBox(formatNames, LayoutConstants.fieldWidth);
        }
        // Clamps a stored index that is past the end of the list. Example: a stored index of 30
        // against a list of 25 names starts the combo on entry 1.
        if (formatIndex >= formatNames.length) {
            formatIndex = 1;
        }
        // The fixed date text and footer text come from the same document chosen for the indexes.
        String fixedText = null;
        String footerText = null;
        if (this.slideMode) {
            SlideDocument slideDocument = (SlideDocument)this.presentation;
            fixedText = slideDocument.getFixedText();
            footerText = slideDocument.getFooterText();
        } else if (isShape) {
            PlaceholderData data = ((PlaceholderShape)this.presentation).getData();
            fixedText = data.getFixedText();
            footerText = data.getFooterText();
        } else if (this.presentation.hasCustomText()) {
            fixedText = this.presentation.getFixedText();
            footerText = this.presentation.getFooterText();
        } else {
            fixedText = this.settings.getDefaultFixedText();
            footerText = this.settings.getDefaultFooterText();
        }
        this.formatCombo.added(this.slideInfoPanel, LayoutConstants.labelX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A, null, 0, this);
        this.formatCombo.addActionListener(this);
        this.slideLanguageLabel = new ELabel("\u8bed\u8a00(\u56fd\u5bb6/\u5730\u533a)(L):", 'L');
        this.slideLanguageLabel.added(this.slideInfoPanel, LayoutConstants.labelX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + CommonMetrics.ROW_SPACING_C);
        this.slideLanguageCombo = new EComboBox(this.languageNames, LayoutConstants.langComboWidth);
        this.slideLanguageCombo.added(this.slideInfoPanel, LayoutConstants.labelX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + 2 * CommonMetrics.ROW_SPACING_C, null, -1, this);
        this.slideLanguageLabel.setLabelFor(this.slideLanguageCombo);
        // Sets the language before the format selection below, because setting the format
        // selection makes the format listener read the language index to pick a hint.
        this.slideLanguageCombo.setSelectedIndex(languageIndex);
        if (this.calendarVisible) {
            this.slideCalendarLabel = new ELabel("\u65e5\u5386\u7c7b\u578b(C)", 'C');
            this.slideCalendarLabel.added(this.slideInfoPanel, LayoutConstants.labelX + LayoutConstants.langComboWidth + 3 * CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + CommonMetrics.ROW_SPACING_C);
            this.slideCalendarCombo = new EComboBox(Resources.calendarNames, LayoutConstants.calendarComboWidth);
            this.slideCalendarCombo.added(this.slideInfoPanel, LayoutConstants.labelX + LayoutConstants.langComboWidth + 3 * CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + 2 * CommonMetrics.ROW_SPACING_C, null, -1, this);
            this.slideCalendarLabel.setLabelFor(this.slideCalendarCombo);
            this.slideCalendarCombo.setSelectedIndex(formatIndex > 10 ? 1 : 0);
        }
        // With the calendar shown and language 2, indexes above 10 are brought back into list
        // range. Example: stored 14 selects entry 3.
        if (this.calendarVisible && languageIndex == 2) {
            this.formatCombo.setSelectedIndex(formatIndex > 10 ? formatIndex - 11 : formatIndex);
        } else {
            this.formatCombo.setSelectedIndex(formatIndex);
        }
        // The fixed radio starts selected exactly when auto-update is off, the same way as the
        // snapshot flags.
        this.fixedRadio = new ERadioButton("\u56fa\u5b9a(X)", this.slideFixed, 'x');
        this.fixedRadio.added(this.slideInfoPanel, LayoutConstants.indentX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C);
        // Focus arrival on this radio while it is selected queues action 4, which moves the focus
        // into the fixed-text field.
        this.fixedRadio.addFocusListener(this);
        this.fixedTextField = new ETextField(fixedText, LayoutConstants.fieldWidth);
        this.fixedTextField.added(this.slideInfoPanel, LayoutConstants.labelX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C);
        // Groups the two date radios so only one stays selected. Because auto-update is added
        // first, selected() reports index 0 for auto-update and 1 for fixed.
        this.slideButtonGroup = new EButtonGroup(2, this, this.applyAllButton, null);
        this.slideButtonGroup.add(this.autoUpdateRadio);
        this.slideButtonGroup.add(this.fixedRadio);
        this.slideButtonGroup.setMode(1);
        // The number and footer checkboxes sit below the date block, offset by CELL_SPACING; the
        // footer field is indented one row under its checkbox.
        this.numberCheck = new ECheckBox("\u5e7b\u706f\u7247\u7f16\u53f7(N)", this.slideNumber, 'n', this);
        this.numberCheck.added(this.slideInfoPanel, LayoutConstants.innerMargin, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C + CommonMetrics.CELL_SPACING);
        this.footerCheck = new ECheckBox("\u9875\u811a(F)", this.slideFooter, 'f', this);
        this.footerCheck.added(this.slideInfoPanel, LayoutConstants.innerMargin, CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C + CommonMetrics.CELL_SPACING);
        this.footerField = new ETextField(footerText, LayoutConstants.indentX - LayoutConstants.innerMargin + LayoutConstants.fieldWidth);
        this.footerField.added(this.slideInfoPanel, LayoutConstants.indentX, CommonMetrics.ITEM_SPACING + 3 * CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C + CommonMetrics.CELL_SPACING);
        this.hideOnTitleCheck = new ECheckBox("\u4e0d\u663e\u793a\u5728\u6807\u9898\u5e7b\u706f\u7247\u4e0a(S)", this.slideHideOnTitle, 's', this);
        // This checkbox is placed on the tab itself, just below the options panel, not inside it.
        this.hideOnTitleCheck.added(this.slideTab, LayoutConstants.innerMargin + LayoutConstants.originX, this.slidePanelHeight + CommonMetrics.HALF_BORDER);
        // The three buttons share one x: the column to the right of the options panel, centred
        // over the preview width. Each button sits one button height plus MIN_BORDER below the
        // previous one.
        this.applyAllButton = new EButton("\u5168\u90e8\u5e94\u7528(Y)", 'y', this.slideTab, 2 * LayoutConstants.originX + this.panelWidth + (LayoutConstants.previewWidth - LayoutConstants.buttonWidth) / 2, LayoutConstants.originY, LayoutConstants.buttonWidth, this);
        this.applyButton = new EButton("\u5e94\u7528(A)", 'a', this.slideTab, 2 * LayoutConstants.originX + this.panelWidth + (LayoutConstants.previewWidth - LayoutConstants.buttonWidth) / 2, LayoutConstants.originY + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER, LayoutConstants.buttonWidth, this);
        this.cancelButton = new EButton("\u53d6\u6d88");
        EBeanUtilities.added(this.cancelButton, this.slideTab, 2 * LayoutConstants.originX + this.panelWidth + (LayoutConstants.previewWidth - LayoutConstants.buttonWidth) / 2, LayoutConstants.originY + 2 * (CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER), LayoutConstants.buttonWidth, CommonMetrics.ICON_SIZE_SMALL);
        // The preview panel is bottom-aligned with the options panel, so its y is the panel bottom
        // minus the preview height.
        this.slidePreviewPanel = new EPanel("\u9884\u89c8", LayoutConstants.previewWidth, LayoutConstants.slidePreviewHeight, null);
        this.slidePreviewPanel.setSize(2 * LayoutConstants.originX + this.panelWidth, 0);
        this.slidePreviewPanel.added(this.slideTab, 2 * LayoutConstants.originX + this.panelWidth, LayoutConstants.originY + CommonMetrics.ITEM_SPACING + this.slidePanelHeight - LayoutConstants.slidePreviewHeight);
        // The preview fills its panel less an inner margin on each side and one and a half
        // ITEM_SPACING vertically.
        this.slidePreview = new SlidePreview(LayoutConstants.previewWidth - 2 * LayoutConstants.innerMargin, LayoutConstants.slidePreviewHeight - 3 * CommonMetrics.ITEM_SPACING / 2);
        this.slidePreviewPanel.add(this.slidePreview);
        this.slidePreview.setBounds(LayoutConstants.innerMargin, CommonMetrics.ITEM_SPACING, LayoutConstants.previewWidth - 2 * LayoutConstants.innerMargin, LayoutConstants.slidePreviewHeight - 3 * CommonMetrics.ITEM_SPACING / 2);
        // Listeners for these widgets are registered only after all widgets exist and their
        // initial selections are set, so setup does not run the handlers against half-built state.
        this.dateCheck.addActionListener(this);
        this.footerCheck.addActionListener(this);
        this.slideLanguageCombo.addActionListener(this);
        this.slideLanguageCombo.addPopupMenuListener(this);
        this.numberCheck.addActionListener(this);
        this.slideButtonGroup.addEButtonGroupListener(this);
        this.applyAllButton.addActionListener(this);
        this.applyButton.addActionListener(this);
        this.fixedRadio.addActionListener(this);
        if (this.calendarVisible) {
            this.slideCalendarCombo.addActionListener(this);
        }
        this.cancelButton.addActionListener(this);
    }

    /**
     * Creates the notes-tab widgets along the same layout scheme as buildSlideTab, with these
     * differences. Format, language and texts are always read from noteDocument. A missing (-1) or
     * out-of-range format index falls back to 0 instead of 1. A header checkbox and field are
     * added. The right-hand column has only two buttons.
     */
    private void buildNoteTab() {
        this.notePanel = new EPanel("\u9875\u9762\u4e2d\u5305\u62ec\u5185\u5bb9", this.panelWidth, this.notePanelHeight, null);
        this.notePanel.setLayout(null);
        EBeanUtilities.added(this.notePanel, this.noteTab, LayoutConstants.originX, LayoutConstants.originY, this.panelWidth, this.notePanelHeight);
        // The hint area sits higher than on the slide tab because this column has two buttons, not
        // three.
        this.noteHint = new ETextArea("", this.noteTab, 2 * LayoutConstants.originX + this.panelWidth + (LayoutConstants.previewWidth - LayoutConstants.buttonWidth) / 2, LayoutConstants.originY + CommonMetrics.ICON_SIZE_SMALL * 2 + CommonMetrics.HALF_BORDER * 3, LayoutConstants.previewWidth, CommonMetrics.ITEM_SPACING * 5);
        this.noteDateCheck = new ECheckBox("\u65e5\u671f\u548c\u65f6\u95f4(D)", this.noteDate, 'd', this);
        this.noteDateCheck.added(this.notePanel, LayoutConstants.innerMargin, CommonMetrics.ITEM_SPACING);
        this.noteAutoUpdateRadio = new ERadioButton("\u81ea\u52a8\u66f4\u65b0(U)", this.noteAutoUpdate, 'u');
        this.noteAutoUpdateRadio.added(this.notePanel, LayoutConstants.indentX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B);
        // Unlike the slide tab, the note values here are read from noteDocument whatever type the
        // presentation is.
        int formatIndex = this.noteDocument.getFormatIndex();
        int languageIndex = this.noteDocument.getLanguageIndex();
        if (formatIndex == -1) {
            formatIndex = 0;
        }
        String[] formatNames;
        if (languageIndex == 2 && this.calendarVisible) {
            formatNames = DateFormats.getFormatNames(languageIndex, formatIndex > 10 ? 0 : 1);
            this.noteFormatCombo = new EComboBox(formatNames, LayoutConstants.longComboWidth);
        } else {
            formatNames = DateFormats.getFormatNames(languageIndex, -1);
            this.noteFormatCombo = new EComboBox(formatNames, LayoutConstants.fieldWidth);
        }
        // Example: a stored index of 30 against 25 names starts the notes list on entry 0.
        if (formatIndex >= formatNames.length) {
            formatIndex = 0;
        }
        // As on the slide tab, the format listener is attached before the selection is set. The
        // selection on the following lines therefore triggers updateNoteDateHint, which needs
        // noteLanguageCombo and noteHint to exist already.
        this.noteFormatCombo.added(this.notePanel, LayoutConstants.labelX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A, null, 0, this);
        this.noteFormatCombo.addActionListener(this);
        this.noteLanguageLabel = new ELabel("\u8bed\u8a00(\u56fd\u5bb6/\u5730\u533a)(L):", 'L');
        this.noteLanguageLabel.added(this.notePanel, LayoutConstants.labelX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + CommonMetrics.ROW_SPACING_C);
        this.noteLanguageCombo = new EComboBox(this.languageNames, LayoutConstants.langComboWidth);
        this.noteLanguageCombo.added(this.notePanel, LayoutConstants.labelX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + 2 * CommonMetrics.ROW_SPACING_C, null, -1, this);
        this.noteLanguageLabel.setLabelFor(this.noteLanguageCombo);
        this.noteLanguageCombo.setSelectedIndex(languageIndex);
        if (this.calendarVisible) {
            this.noteCalendarLabel = new ELabel("\u65e5\u5386\u7c7b\u578b(C)", 'C');
            this.noteCalendarLabel.added(this.notePanel, LayoutConstants.labelX + LayoutConstants.langComboWidth + 3 * CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + CommonMetrics.ROW_SPACING_C);
            this.noteCalendarCombo = new EComboBox(Resources.calendarNames, LayoutConstants.calendarComboWidth);
            this.noteCalendarCombo.added(this.notePanel, LayoutConstants.labelX + LayoutConstants.langComboWidth + 3 * CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + 2 * CommonMetrics.ROW_SPACING_C, null, -1, this);
            this.noteCalendarLabel.setLabelFor(this.noteCalendarCombo);
            this.noteCalendarCombo.setSelectedIndex(formatIndex > 10 ? 1 : 0);
        }
        if (this.calendarVisible && languageIndex == 2) {
            this.noteFormatCombo.setSelectedIndex(formatIndex > 10 ? formatIndex - 11 : formatIndex);
        } else {
            this.noteFormatCombo.setSelectedIndex(formatIndex);
        }
        this.noteFixedRadio = new ERadioButton("\u56fa\u5b9a(X)", this.noteFixed, 'x');
        this.noteFixedRadio.added(this.notePanel, LayoutConstants.indentX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C);
        this.noteFixedRadio.addFocusListener(this);
        this.noteFixedField = new ETextField(this.noteDocument.getFixedText(), LayoutConstants.fieldWidth);
        this.noteFixedField.added(this.notePanel, LayoutConstants.labelX, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C);
        // Groups the note date radios; auto-update is added first, so it reports index 0 and fixed
        // reports index 1.
        this.noteButtonGroup = new EButtonGroup(2, this, this.noteApplyAllButton, null);
        this.noteButtonGroup.add(this.noteAutoUpdateRadio);
        this.noteButtonGroup.add(this.noteFixedRadio);
        this.noteButtonGroup.setMode(1);
        // The header row sits where the slide tab has its number row, and the header field is
        // indented one row under it.
        this.headerCheck = new ECheckBox("\u9875\u7709(H)", this.noteHeader, 'h', this);
        this.headerCheck.added(this.notePanel, LayoutConstants.innerMargin, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C + CommonMetrics.CELL_SPACING);
        this.noteHeaderField = new ETextField(this.noteDocument.getHeaderText(), LayoutConstants.fieldWidth + LayoutConstants.labelX - LayoutConstants.indentX);
        this.noteHeaderField.added(this.notePanel, LayoutConstants.indentX, CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C + CommonMetrics.CELL_SPACING);
        this.pageNumberCheck = new ECheckBox("\u9875\u7801(P)", this.notePageNumber, 'p', this);
        this.pageNumberCheck.added(this.notePanel, LayoutConstants.innerMargin, CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C + 2 * CommonMetrics.CELL_SPACING);
        this.noteFooterCheck = new ECheckBox("\u9875\u811a(F)", this.noteFooter, 'f', this);
        this.noteFooterCheck.added(this.notePanel, LayoutConstants.innerMargin, CommonMetrics.ITEM_SPACING + 3 * CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C + 2 * CommonMetrics.CELL_SPACING);
        this.noteFooterField = new ETextField(this.noteDocument.getFooterText(), LayoutConstants.fieldWidth + LayoutConstants.labelX - LayoutConstants.indentX);
        this.noteFooterField.added(this.notePanel, LayoutConstants.indentX, CommonMetrics.ITEM_SPACING + 4 * CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ROW_SPACING_C + 2 * CommonMetrics.CELL_SPACING);
        this.noteApplyAllButton = new EButton("\u5168\u90e8\u5e94\u7528(Y)", 'y', this.noteTab, 2 * LayoutConstants.originX + this.panelWidth + (LayoutConstants.previewWidth - LayoutConstants.buttonWidth) / 2, LayoutConstants.originY, LayoutConstants.buttonWidth, this);
        this.noteCancelButton = new EButton("\u53d6\u6d88");
        EBeanUtilities.added(this.noteCancelButton, this.noteTab, 2 * LayoutConstants.originX + this.panelWidth + (LayoutConstants.previewWidth - LayoutConstants.buttonWidth) / 2, LayoutConstants.originY + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER, LayoutConstants.buttonWidth, CommonMetrics.ICON_SIZE_SMALL);
        this.notePreviewPanel = new EPanel("\u9884\u89c8", LayoutConstants.previewWidth, LayoutConstants.notePreviewHeight, null);
        // The notes preview is bottom-aligned with the notes panel, in the same way as the slide
        // preview.
        this.notePreviewPanel.added(this.noteTab, 2 * LayoutConstants.originX + this.panelWidth, this.notePanelHeight + LayoutConstants.originY - LayoutConstants.notePreviewHeight);
        this.notePreview = new NotePreview(LayoutConstants.previewWidth - 2 * LayoutConstants.innerMargin, LayoutConstants.notePreviewHeight - 3 * CommonMetrics.ITEM_SPACING / 2);
        this.notePreviewPanel.add(this.notePreview);
        this.notePreview.setBounds(LayoutConstants.innerMargin, CommonMetrics.ITEM_SPACING, LayoutConstants.previewWidth - 2 * LayoutConstants.innerMargin, LayoutConstants.notePreviewHeight - 3 * CommonMetrics.ITEM_SPACING / 2);
        this.noteDateCheck.addActionListener(this);
        this.headerCheck.addActionListener(this);
        this.noteLanguageCombo.addActionListener(this);
        this.noteLanguageCombo.addPopupMenuListener(this);
        this.noteFooterCheck.addActionListener(this);
        this.pageNumberCheck.addActionListener(this);
        this.noteButtonGroup.addEButtonGroupListener(this);
        this.noteApplyAllButton.addActionListener(this);
        this.noteFixedRadio.addActionListener(this);
        if (this.calendarVisible) {
            this.noteCalendarCombo.addActionListener(this);
        }
        this.noteCancelButton.addActionListener(this);
    }

    /**
     * Copies the live checkbox states into the slide preview without repainting; the constructor
     * calls it before the first show.
     */
    private void syncSlidePreview() {
        this.slidePreview.setDateVisible(this.dateCheck.isSelected());
        this.slidePreview.setFooterVisible(this.footerCheck.isSelected());
        this.slidePreview.setNumberVisible(this.numberCheck.isSelected());
    }

    /**
     * Copies the four notes checkbox states into the notes preview.
     */
    private void syncNotePreview() {
        this.notePreview.setDateVisible(this.noteDateCheck.isSelected());
        this.notePreview.setFooterVisible(this.noteFooterCheck.isSelected());
        this.notePreview.setHeaderVisible(this.headerCheck.isSelected());
        this.notePreview.setPageNumberVisible(this.pageNumberCheck.isSelected());
    }

    /**
     * Binds the selected tab's apply-all and cancel buttons as the dialog's default and cancel
     * buttons, and marks that tab as seen. The constructor also calls it with a null event.
     */
    public void stateChanged(ChangeEvent changeEvent) {
        if (this.tabbedPane.getSelectedIndex() == 0) {
            this.setButton(this.applyAllButton, this.cancelButton);
            this.slideTabSelected = true;
        } else {
            this.setButton(this.noteApplyAllButton, this.noteCancelButton);
            this.noteTabSelected = true;
        }
    }

    /**
     * True if the notes tab has been selected at any time while this dialog was open.
     */
    public boolean isNoteTabSelected() {
        return this.noteTabSelected;
    }

    /**
     * True if the slide tab has been selected at any time while this dialog was open.
     */
    public boolean isSlideTabSelected() {
        return this.slideTabSelected;
    }

    /**
     * Reacts to the slide radio group. Index 0 (auto-update) enables the format and language
     * controls, refreshes the hint and disables the fixed field. Index 1 (fixed) does the reverse
     * and clears the hint. Any other index is ignored.
     */
    private void onSlideModeChanged(int mode) {
        switch (mode) {
            case 0: {
                this.formatCombo.setEnabled(true);
                this.slideLanguageLabel.setEnabled(true);
                this.slideLanguageCombo.setEnabled(true);
                this.updateSlideDateHint();
                if (this.calendarVisible) {
                    this.slideCalendarLabel.setEnabled(this.slideLanguageCombo.getSelectedIndex() == 2);
                    this.slideCalendarCombo.setEnabled(this.slideLanguageCombo.getSelectedIndex() == 2);
                }
                this.fixedTextField.setEnabled(false);
                break;
            }
            case 1: {
                this.formatCombo.setEnabled(false);
                this.slideLanguageLabel.setEnabled(false);
                this.slideLanguageCombo.setEnabled(false);
                this.slideHint.setText("");
                if (this.calendarVisible) {
                    this.slideCalendarLabel.setEnabled(false);
                    this.slideCalendarCombo.setEnabled(false);
                }
                this.fixedTextField.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Notes counterpart of onSlideModeChanged, with index 0 for auto-update and 1 for fixed.
     */
    private void onNoteModeChanged(int mode) {
        switch (mode) {
            case 0: {
                this.noteFormatCombo.setEnabled(true);
                this.noteLanguageLabel.setEnabled(true);
                this.noteLanguageCombo.setEnabled(true);
                this.updateNoteDateHint();
                if (this.calendarVisible) {
                    this.noteCalendarLabel.setEnabled(this.noteLanguageCombo.getSelectedIndex() == 2);
                    this.noteCalendarCombo.setEnabled(this.noteLanguageCombo.getSelectedIndex() == 2);
                }
                this.noteFixedField.setEnabled(false);
                break;
            }
            case 1: {
                this.noteFormatCombo.setEnabled(false);
                this.noteLanguageLabel.setEnabled(false);
                this.noteLanguageCombo.setEnabled(false);
                this.noteHint.setText("");
                if (this.calendarVisible) {
                    this.noteCalendarLabel.setEnabled(false);
                    this.noteCalendarCombo.setEnabled(false);
                }
                this.noteFixedField.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Applies the same enabling rules as updateSlideControls, but reads the live checkbox and
     * radio states. It also keeps the hint and the preview date marker in step and repaints the
     * preview.
     */
    private void onSlideDateToggled() {
        if (this.dateCheck.isSelected()) {
            this.autoUpdateRadio.setEnabled(true);
            this.fixedRadio.setEnabled(true);
            if (this.autoUpdateRadio.isSelected()) {
                this.formatCombo.setEnabled(true);
                this.slideLanguageLabel.setEnabled(true);
                this.slideLanguageCombo.setEnabled(true);
                this.updateSlideDateHint();
                if (this.calendarVisible) {
                    this.slideCalendarLabel.setEnabled(this.slideLanguageCombo.getSelectedIndex() == 2);
                    this.slideCalendarCombo.setEnabled(this.slideLanguageCombo.getSelectedIndex() == 2);
                }
            } else {
                this.formatCombo.setEnabled(false);
                this.slideLanguageLabel.setEnabled(false);
                this.slideLanguageCombo.setEnabled(false);
                // The hint is cleared whenever the format combo is disabled, so no message is left
                // beside a control that has no effect.
                this.slideHint.setText("");
                if (this.calendarVisible) {
                    this.slideCalendarLabel.setEnabled(false);
                    this.slideCalendarCombo.setEnabled(false);
                }
            }
            if (this.fixedRadio.isSelected()) {
                this.fixedTextField.setEnabled(true);
            } else {
                this.fixedTextField.setEnabled(false);
            }
            this.slidePreview.setDateVisible(true);
        } else {
            this.autoUpdateRadio.setEnabled(false);
            this.fixedRadio.setEnabled(false);
            this.formatCombo.setEnabled(false);
            this.slideLanguageLabel.setEnabled(false);
            this.slideLanguageCombo.setEnabled(false);
            this.slideHint.setText("");
            if (this.calendarVisible) {
                this.slideCalendarLabel.setEnabled(false);
                this.slideCalendarCombo.setEnabled(false);
            }
            this.fixedTextField.setEnabled(false);
            this.slidePreview.setDateVisible(false);
        }
        this.slidePreview.repaint();
    }

    /**
     * Shows or hides the number in the slide preview to match the checkbox, then repaints it.
     */
    private void onSlideNumberToggled() {
        if (this.numberCheck.isSelected()) {
            this.slidePreview.setNumberVisible(true);
        } else {
            this.slidePreview.setNumberVisible(false);
        }
        this.slidePreview.repaint();
    }

    /**
     * Notes counterpart of onSlideDateToggled, driving the notes widgets, hint and preview.
     */
    private void onNoteDateToggled() {
        if (this.noteDateCheck.isSelected()) {
            this.noteAutoUpdateRadio.setEnabled(true);
            this.noteFixedRadio.setEnabled(true);
            if (this.noteAutoUpdateRadio.isSelected()) {
                this.noteFormatCombo.setEnabled(true);
                this.noteLanguageLabel.setEnabled(true);
                this.noteLanguageCombo.setEnabled(true);
                this.updateNoteDateHint();
                if (this.calendarVisible) {
                    this.noteCalendarLabel.setEnabled(this.noteLanguageCombo.getSelectedIndex() == 2);
                    this.noteCalendarCombo.setEnabled(this.noteLanguageCombo.getSelectedIndex() == 2);
                }
            } else {
                this.noteFormatCombo.setEnabled(false);
                this.noteLanguageLabel.setEnabled(false);
                this.noteLanguageCombo.setEnabled(false);
                this.noteHint.setText("");
                if (this.calendarVisible) {
                    this.noteCalendarLabel.setEnabled(false);
                    this.noteCalendarCombo.setEnabled(false);
                }
            }
            if (this.noteFixedRadio.isSelected()) {
                this.noteFixedField.setEnabled(true);
            } else {
                this.noteFixedField.setEnabled(false);
            }
            this.notePreview.setDateVisible(true);
        } else {
            this.noteAutoUpdateRadio.setEnabled(false);
            this.noteFixedRadio.setEnabled(false);
            this.noteFormatCombo.setEnabled(false);
            this.noteLanguageLabel.setEnabled(false);
            this.noteLanguageCombo.setEnabled(false);
            this.noteHint.setText("");
            if (this.calendarVisible) {
                this.noteCalendarLabel.setEnabled(false);
                this.noteCalendarCombo.setEnabled(false);
            }
            this.noteFixedField.setEnabled(false);
            this.notePreview.setDateVisible(false);
        }
        this.notePreview.repaint();
    }

    /**
     * Mirrors the page-number checkbox into the notes preview and repaints it.
     */
    private void onNotePageNumberToggled() {
        this.notePreview.setPageNumberVisible(this.pageNumberCheck.isSelected());
        this.notePreview.repaint();
    }

    /**
     * Applies with scope All and closes. When AppConfig.dialogEnabled is set, the mediator comes
     * from the application context; otherwise it comes from the settings' controller. The dialog
     * itself is passed, so the applying side can read the choices through the public getters. This
     * path writes nothing to ChangeLog.
     */
    private void applyAllSlides() {
        if (AppConfig.dialogEnabled) {
            ((DialogMediator)AppContext.mediator).getMediator().applyTo(this, ApplyScope.All);
            this.close();
        } else {
            this.settings.getController().getMediator().applyTo(this, ApplyScope.All);
            this.close();
        }
    }

    /**
     * Applies with scope Select through the same mediator choice as applyAllSlides. It then
     * records both the slide and the note choices in ChangeLog, ends that group with
     * endSlideApply, and closes.
     */
    private void applySlides() {
        int formatIndex;
        if (AppConfig.dialogEnabled) {
            ((DialogMediator)AppContext.mediator).getMediator().applyTo(this, ApplyScope.Select);
        } else {
            this.settings.getController().getMediator().applyTo(this, ApplyScope.Select);
        }
        // Formats of the second calendar are stored with an offset of 11
        if (this.calendarVisible && this.slideLanguageCombo.getSelectedIndex() == 2) {
            // Example: with the calendar shown, language 2, calendar entry 1 and format entry 3,
            // the logged index is 14; with calendar entry 0 it stays 3.
            formatIndex = this.formatCombo.getSelectedIndex() + (this.slideCalendarCombo.getSelectedIndex() == 0 ? 0 : 11);
        } else {
            formatIndex = this.formatCombo.getSelectedIndex();
        }
        // The last argument is the inverse of the hide-on-title checkbox, which makes it a "show
        // on title slides" flag.
        ChangeLog.applySlideHeaderFooter(formatIndex, this.fixedTextField.getText(), this.footerField.getText(), this.dateCheck.isSelected(), this.footerCheck.isSelected(), this.numberCheck.isSelected(), this.autoUpdateRadio.isSelected(), !this.hideOnTitleCheck.isSelected());
        // The note format index is worked out the same way from the notes combos, so the note
        // record uses the same encoding.
        if (this.calendarVisible && this.noteLanguageCombo.getSelectedIndex() == 2) {
            formatIndex = this.noteFormatCombo.getSelectedIndex() + (this.noteCalendarCombo.getSelectedIndex() == 0 ? 0 : 11);
        } else {
            formatIndex = this.noteFormatCombo.getSelectedIndex();
        }
        ChangeLog.applyNoteHeaderFooter(formatIndex, this.noteFixedField.getText(), this.noteFooterField.getText(), this.noteDateCheck.isSelected(), this.noteFooterCheck.isSelected(), this.pageNumberCheck.isSelected(), this.noteAutoUpdateRadio.isSelected(), this.noteHeaderField.getText(), this.headerCheck.isSelected());
        ChangeLog.endSlideApply();
        this.close();
    }

    /**
     * Fired by the notes tab's apply-all button. The context mediator is used only when
     * AppConfig.dialogEnabled is set and the view's selection type is 2; otherwise the
     * controller's mediator is used, always with scope All. It then logs slide and note choices
     * through the all-slides ChangeLog calls, ends with endAllApply, and closes.
     */
    private void applyAllNotes() {
        int formatIndex;
        if (AppConfig.dialogEnabled && this.settings.getController().getView().getSelection().selectionType == 2) {
            ((DialogMediator)AppContext.mediator).getMediator().applyTo(this, ApplyScope.All);
        } else {
            this.settings.getController().getMediator().applyTo(this, ApplyScope.All);
        }
        if (this.calendarVisible && this.slideLanguageCombo.getSelectedIndex() == 2) {
            formatIndex = this.formatCombo.getSelectedIndex() + (this.slideCalendarCombo.getSelectedIndex() == 0 ? 0 : 11);
        } else {
            formatIndex = this.formatCombo.getSelectedIndex();
        }
        ChangeLog.applyAllSlideHeaderFooter(formatIndex, this.fixedTextField.getText(), this.footerField.getText(), this.dateCheck.isSelected(), this.footerCheck.isSelected(), this.numberCheck.isSelected(), this.autoUpdateRadio.isSelected(), !this.hideOnTitleCheck.isSelected());
        if (this.calendarVisible && this.noteLanguageCombo.getSelectedIndex() == 2) {
            formatIndex = this.noteFormatCombo.getSelectedIndex() + (this.noteCalendarCombo.getSelectedIndex() == 0 ? 0 : 11);
        } else {
            formatIndex = this.noteFormatCombo.getSelectedIndex();
        }
        ChangeLog.applyAllNoteHeaderFooter(formatIndex, this.noteFixedField.getText(), this.noteFooterField.getText(), this.noteDateCheck.isSelected(), this.noteFooterCheck.isSelected(), this.pageNumberCheck.isSelected(), this.noteAutoUpdateRadio.isSelected(), this.noteHeaderField.getText(), this.headerCheck.isSelected());
        ChangeLog.endAllApply();
        this.close();
    }

    public boolean isSlideDateChecked() {
        return this.dateCheck.isSelected();
    }

    public boolean isNoteDateChecked() {
        return this.noteDateCheck.isSelected();
    }

    public boolean isSlideAutoUpdate() {
        return this.autoUpdateRadio.isSelected();
    }

    public boolean isNoteAutoUpdate() {
        return this.noteAutoUpdateRadio.isSelected();
    }

    /**
     * Returns one string whatever the date mode: the chosen format's display text when auto-update
     * is selected, and otherwise whatever is typed in the fixed field.
     */
    public String getSlideDateFormat() {
        if (this.autoUpdateRadio.isSelected()) {
            return (String)this.formatCombo.getSelectedItem();
        }
        return this.fixedTextField.getText();
    }

    /**
     * Notes counterpart of getSlideDateFormat.
     */
    public String getNoteDateFormat() {
        if (this.noteAutoUpdateRadio.isSelected()) {
            return (String)this.noteFormatCombo.getSelectedItem();
        }
        return this.noteFixedField.getText();
    }

    public int getSlideLanguageIndex() {
        return this.slideLanguageCombo.getSelectedIndex();
    }

    public int getNoteLanguageIndex() {
        return this.noteLanguageCombo.getSelectedIndex();
    }

    /**
     * Adds the offset of 11 only when a calendar combo exists, its second entry is chosen and the
     * language index is 2. While the calendar combos are null the plain list position is returned.
     * Example: entry 3 returns 3.
     */
    public int getSlideFormatIndex() {
        if (this.slideCalendarCombo != null && this.slideCalendarCombo.getSelectedIndex() == 1 && this.slideLanguageCombo.getSelectedIndex() == 2) {
            return this.formatCombo.getSelectedIndex() + 11;
        }
        return this.formatCombo.getSelectedIndex();
    }

    /**
     * Notes counterpart of getSlideFormatIndex, under the same conditions.
     */
    public int getNoteFormatIndex() {
        if (this.noteCalendarCombo != null && this.noteCalendarCombo.getSelectedIndex() == 1 && this.noteLanguageCombo.getSelectedIndex() == 2) {
            return this.noteFormatCombo.getSelectedIndex() + 11;
        }
        return this.noteFormatCombo.getSelectedIndex();
    }

    public boolean isSlideNumberChecked() {
        return this.numberCheck.isSelected();
    }

    public boolean isNotePageNumberChecked() {
        return this.pageNumberCheck.isSelected();
    }

    public boolean isSlideFooterChecked() {
        return this.footerCheck.isSelected();
    }

    public boolean isNoteFooterChecked() {
        return this.noteFooterCheck.isSelected();
    }

    public String getSlideFooterText() {
        return this.footerField.getText();
    }

    /**
     * Encodes the header checkbox as 1 when checked and 0 otherwise.
     */
    public int getNoteHeaderValue() {
        return this.headerCheck.isSelected() ? 1 : 0;
    }

    public String getNoteHeaderText() {
        return this.noteHeaderField.getText();
    }

    public String getNoteFooterText() {
        return this.noteFooterField.getText();
    }

    /**
     * Inverts the hide-on-title checkbox, so true means the header and footer are also shown on
     * title slides.
     */
    public boolean isSlideTitleShown() {
        return !this.hideOnTitleCheck.isSelected();
    }

    /**
     * On the tab pane's first focus, moves the focus to the current tab's date checkbox and then
     * stops listening to the tab pane, so this happens once. When a selected fixed-date radio
     * gains focus, it queues action 4 or 5 so the next timer tick moves the focus into the
     * matching fixed-text field.
     */
    public void focusGained(FocusEvent focusEvent) {
        Object source = focusEvent.getSource();
        if (source == this.tabbedPane) {
            if (this.tabbedPane.getSelectedIndex() == 0) {
                this.dateCheck.requestFocusInWindow();
            } else {
                this.noteDateCheck.requestFocusInWindow();
            }
            this.tabbedPane.removeFocusListener(this);
        } else if (source == this.fixedRadio && this.fixedRadio.isSelected()) {
            this.pendingAction = 4;
            this.focusTimer.start();
        } else if (source == this.noteFixedRadio && this.noteFixedRadio.isSelected()) {
            this.pendingAction = 5;
            this.focusTimer.start();
        }
    }

    /**
     * Required by FocusListener; focus loss needs no handling here.
     */
    public void focusLost(FocusEvent focusEvent) {
    }

    /**
     * Handles two kinds of events. Timer ticks perform the deferred pendingAction and return at
     * once. Widget events are matched against each known source in turn. The footer, header and
     * fixed-radio events only queue a code and start the timer, so the enabling and focus change
     * happen on a later tick.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        int selectedIndex;
        Object source = actionEvent.getSource();
        if (source == this.focusTimer) {
            // Each case clears pendingAction before acting, so a further tick does not repeat the
            // work.
            switch (this.pendingAction) {
                case 1: {
                    this.pendingAction = -1;
                    // Enables the footer field and moves the focus into it when the checkbox is
                    // now checked, and disables it otherwise. The preview footer marker follows in
                    // both cases.
                    if (this.footerCheck.isSelected()) {
                        this.footerField.setEnabled(true);
                        this.footerField.requestFocusInWindow();
                        this.slidePreview.setFooterVisible(true);
                    } else {
                        this.footerField.setEnabled(false);
                        this.slidePreview.setFooterVisible(false);
                    }
                    this.slidePreview.repaint();
                    // Switches the timer to single-shot. Any later tick finds pendingAction at -1
                    // and lands in the default branch, which only resets it.
                    this.focusTimer.setRepeats(false);
                    this.focusTimer.start();
                    break;
                }
                case 2: {
                    this.pendingAction = -1;
                    if (this.headerCheck.isSelected()) {
                        this.noteHeaderField.setEnabled(true);
                        this.notePreview.setHeaderVisible(true);
                        this.noteHeaderField.requestFocusInWindow();
                    } else {
                        this.noteHeaderField.setEnabled(false);
                        this.notePreview.setHeaderVisible(false);
                    }
                    this.notePreview.repaint();
                    this.focusTimer.setRepeats(false);
                    this.focusTimer.start();
                    break;
                }
                case 3: {
                    this.pendingAction = -1;
                    if (this.noteFooterCheck.isSelected()) {
                        this.noteFooterField.setEnabled(true);
                        this.notePreview.setFooterVisible(true);
                        this.noteFooterField.requestFocusInWindow();
                    } else {
                        this.noteFooterField.setEnabled(false);
                        this.notePreview.setFooterVisible(false);
                    }
                    this.notePreview.repaint();
                    this.focusTimer.setRepeats(false);
                    this.focusTimer.start();
                    break;
                }
                // Codes 4 and 6 do the same thing. Code 4 comes from the fixed radio gaining focus
                // and code 6 from it being clicked; both move the focus into the slide fixed-text
                // field.
                case 4: {
                    this.pendingAction = -1;
                    this.fixedTextField.requestFocusInWindow();
                    this.focusTimer.setRepeats(false);
                    this.focusTimer.start();
                    break;
                }
                // Codes 5 and 7 are the notes counterparts of 4 and 6, focusing the notes
                // fixed-text field.
                case 5: {
                    this.pendingAction = -1;
                    this.noteFixedField.requestFocusInWindow();
                    this.focusTimer.setRepeats(false);
                    this.focusTimer.start();
                    break;
                }
                case 6: {
                    this.pendingAction = -1;
                    this.fixedTextField.requestFocusInWindow();
                    this.focusTimer.setRepeats(false);
                    this.focusTimer.start();
                    break;
                }
                case 7: {
                    this.pendingAction = -1;
                    this.noteFixedField.requestFocusInWindow();
                    this.focusTimer.setRepeats(false);
                    this.focusTimer.start();
                    break;
                }
                // Also reached for -1, when a tick arrives with nothing queued.
                default: {
                    this.pendingAction = -1;
                }
            }
            // Returning here keeps timer ticks from being matched against the widget sources
            // below.
            return;
        }
        if (source == this.dateCheck) {
            this.onSlideDateToggled();
        } else if (source == this.formatCombo) {
            this.updateSlideDateHint();
        } else if (source == this.slideLanguageCombo) {
            // A new language first enables the calendar controls only for index 2. It then
            // rebuilds the format list only if the selection differs from the index captured when
            // the popup opened.
            selectedIndex = this.slideLanguageCombo.getSelectedIndex();
            if (this.calendarVisible) {
                this.slideCalendarLabel.setEnabled(selectedIndex == 2);
                this.slideCalendarCombo.setEnabled(selectedIndex == 2);
            }
            if (selectedIndex != this.previousIndex) {
                switch (selectedIndex) {
                    case 0: 
                    case 1: {
                        // A new DefaultComboBoxModel built from an array selects its first entry,
                        // so the earlier format choice is not kept across a language change.
                        this.formatCombo.setModel(new DefaultComboBoxModel<>(DateFormats.getFormatNames(selectedIndex, -1)));
                        this.previousIndex = selectedIndex;
                        break;
                    }
                    case 2: {
                        if (this.calendarVisible) {
                            this.formatCombo.setModel(new DefaultComboBoxModel<>(DateFormats.getFormatNames(selectedIndex, this.slideCalendarCombo.getSelectedIndex())));
                        } else {
                            this.formatCombo.setModel(new DefaultComboBoxModel<>(DateFormats.getFormatNames(selectedIndex, -1)));
                        }
                    }
                }
            }
        } else if (source == this.footerCheck) {
            // The footer checkbox change is deferred to timer action 1 rather than handled inline.
            this.pendingAction = 1;
            this.focusTimer.start();
        } else if (source == this.numberCheck) {
            this.onSlideNumberToggled();
        } else if (source == this.applyAllButton) {
            this.applyAllSlides();
        } else if (source == this.applyButton) {
            this.applySlides();
        } else if (source == this.fixedRadio) {
            this.pendingAction = 6;
            this.focusTimer.start();
        } else if (source == this.noteDateCheck) {
            this.onNoteDateToggled();
        } else if (source == this.noteFormatCombo) {
            this.updateNoteDateHint();
        } else if (source == this.noteLanguageCombo) {
            // Notes counterpart of the slide language branch, comparing against the same shared
            // previousIndex.
            selectedIndex = this.noteLanguageCombo.getSelectedIndex();
            if (this.calendarVisible) {
                this.noteCalendarLabel.setEnabled(selectedIndex == 2);
                this.noteCalendarCombo.setEnabled(selectedIndex == 2);
            }
            if (selectedIndex != this.previousIndex) {
                switch (selectedIndex) {
                    case 0: 
                    case 1: {
                        this.noteFormatCombo.setModel(new DefaultComboBoxModel<>(DateFormats.getFormatNames(selectedIndex, -1)));
                        this.previousIndex = selectedIndex;
                        break;
                    }
                    case 2: {
                        if (this.calendarVisible) {
                            this.noteFormatCombo.setModel(new DefaultComboBoxModel<>(DateFormats.getFormatNames(selectedIndex, this.noteCalendarCombo.getSelectedIndex())));
                        } else {
                            this.noteFormatCombo.setModel(new DefaultComboBoxModel<>(DateFormats.getFormatNames(selectedIndex, -1)));
                        }
                    }
                }
            }
        } else if (source == this.headerCheck) {
            // Header and notes-footer toggles are deferred to timer actions 2 and 3.
            this.pendingAction = 2;
            this.focusTimer.start();
        } else if (source == this.noteFooterCheck) {
            this.pendingAction = 3;
            this.focusTimer.start();
        } else if (source == this.pageNumberCheck) {
            this.onNotePageNumberToggled();
        } else if (source == this.noteApplyAllButton) {
            this.applyAllNotes();
        } else if (source == this.noteFixedRadio) {
            this.pendingAction = 7;
            this.focusTimer.start();
        } else if (source == this.cancelButton || source == this.noteCancelButton) {
            // Cancel on either tab passes the keepOpen value to the controller's edit state and
            // closes without applying anything.
            this.settings.getController().getEditState().setKeepOpen(this.keepOpen);
            this.close();
        } else if (this.calendarVisible && source == this.slideCalendarCombo) {
            this.formatCombo.setModel(new DefaultComboBoxModel<>(DateFormats.getFormatNames(2, this.slideCalendarCombo.getSelectedIndex())));
        } else if (this.calendarVisible && source == this.noteCalendarCombo) {
            this.noteFormatCombo.setModel(new DefaultComboBoxModel<>(DateFormats.getFormatNames(2, this.noteCalendarCombo.getSelectedIndex())));
        }
    }

    /**
     * Clears the hint and then picks a message from the language and format positions. Language 0
     * with format entry 20 gets one fixed message and returns. Otherwise the position is looked up
     * in the short-time table for language 0, or in the long-time table for any other language;
     * the first match sets a second message. Example: language 1 with a position found in
     * longTimeFormatIds shows the second message, and a position in neither table leaves the hint
     * empty.
     */
    private void updateSlideDateHint() {
        this.slideHint.setText("");
        int selectedIndex = this.formatCombo.getSelectedIndex();
        if (this.slideLanguageCombo.getSelectedIndex() == 0 && selectedIndex == 20) {
            this.slideHint.setText("\u9009\u5b9a\u683c\u5f0f\u91c7\u7528 24 \u8fdb\u5236\u8ba1\u65f6\u3002");
            return;
        }
        int[] formatIds = this.slideLanguageCombo.getSelectedIndex() == 0 ? DateFormatTables.shortTimeFormatIds : DateFormatTables.longTimeFormatIds;
        for (int formatId : formatIds) {
            if (selectedIndex != formatId) continue;
            this.slideHint.setText("\u9009\u5b9a\u683c\u5f0f\u4e2d\u5e26 0\uff0c\u4f8b\u5982: 2005/06/06 8:06:06 AM\u3002");
            break;
        }
    }

    /**
     * Notes counterpart of updateSlideDateHint, using the same tables and messages.
     */
    private void updateNoteDateHint() {
        this.noteHint.setText("");
        int selectedIndex = this.noteFormatCombo.getSelectedIndex();
        if (this.noteLanguageCombo.getSelectedIndex() == 0 && selectedIndex == 20) {
            this.noteHint.setText("\u9009\u5b9a\u683c\u5f0f\u91c7\u7528 24 \u8fdb\u5236\u8ba1\u65f6\u3002");
            return;
        }
        int[] formatIds = this.noteLanguageCombo.getSelectedIndex() == 0 ? DateFormatTables.shortTimeFormatIds : DateFormatTables.longTimeFormatIds;
        for (int formatId : formatIds) {
            if (selectedIndex != formatId) continue;
            this.noteHint.setText("\u9009\u5b9a\u683c\u5f0f\u4e2d\u5e26 0\uff0c\u4f8b\u5982: 2005/06/06 8:06:06 AM\u3002");
            break;
        }
    }

    /**
     * Routes radio-group selections to the slide or notes handler by group identity; a group that
     * matches neither is ignored.
     */
    public void selected(EButtonGroup group, int index) {
        if (group == this.slideButtonGroup) {
            this.onSlideModeChanged(index);
        } else if (group == this.noteButtonGroup) {
            this.onNoteModeChanged(index);
        }
    }

    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    }

    /**
     * Records the current language just before the list opens, so actionPerformed can tell whether
     * the user picked a different one.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        Object source = popupMenuEvent.getSource();
        if (source == this.slideLanguageCombo) {
            this.previousIndex = this.slideLanguageCombo.getSelectedIndex();
        } else if (source == this.noteLanguageCombo) {
            this.previousIndex = this.noteLanguageCombo.getSelectedIndex();
        }
    }

    /**
     * Run as the dialog's cleanup hook. It detaches this dialog from the widgets it listens to and
     * nulls the widget, document and settings references so they can be released. Each removal is
     * guarded by a null check, so a second call, or a field that was never set, does nothing.
     */
    @Override
    protected void extraAction() {
        if (this.dateCheck != null) {
            this.dateCheck.removeActionListener(this);
            this.dateCheck = null;
        }
        if (this.numberCheck != null) {
            this.numberCheck.removeActionListener(this);
            this.numberCheck = null;
        }
        if (this.footerCheck != null) {
            this.footerCheck.removeActionListener(this);
            this.footerCheck = null;
        }
        this.hideOnTitleCheck = null;
        this.autoUpdateRadio = null;
        if (this.fixedRadio != null) {
            this.fixedRadio.removeActionListener(this);
            this.fixedRadio = null;
        }
        if (this.applyAllButton != null) {
            this.applyAllButton.removeActionListener(this);
            this.applyAllButton = null;
        }
        if (this.applyButton != null) {
            this.applyButton.removeActionListener(this);
            this.applyButton = null;
        }
        this.formatCombo = null;
        this.fixedTextField = null;
        this.footerField = null;
        if (this.cancelButton != null) {
            this.cancelButton.removeActionListener(this);
            this.cancelButton = null;
        }
        if (this.slideButtonGroup != null) {
            this.slideButtonGroup.removeEButtonGroupListener(this);
            this.slideButtonGroup = null;
        }
        this.slidePreview = null;
        this.notePanel = null;
        this.notePreviewPanel = null;
        if (this.noteDateCheck != null) {
            this.noteDateCheck.removeActionListener(this);
            this.noteDateCheck = null;
        }
        if (this.noteFooterCheck != null) {
            this.noteFooterCheck.removeActionListener(this);
            this.noteFooterCheck = null;
        }
        this.noteAutoUpdateRadio = null;
        if (this.noteFixedRadio != null) {
            this.noteFixedRadio.removeActionListener(this);
            this.noteFixedRadio = null;
        }
        if (this.noteApplyAllButton != null) {
            this.noteApplyAllButton.removeActionListener(this);
            this.noteApplyAllButton = null;
        }
        this.noteFormatCombo = null;
        this.noteFixedField = null;
        this.noteFooterField = null;
        if (this.noteCancelButton != null) {
            this.noteCancelButton.removeActionListener(this);
            this.noteCancelButton = null;
        }
        if (this.headerCheck != null) {
            this.headerCheck.removeActionListener(this);
            this.headerCheck = null;
        }
        this.noteHeaderField = null;
        if (this.pageNumberCheck != null) {
            this.pageNumberCheck.removeActionListener(this);
            this.pageNumberCheck = null;
        }
        if (this.noteButtonGroup != null) {
            this.noteButtonGroup.removeEButtonGroupListener(this);
            this.noteButtonGroup = null;
        }
        // The language combos carry both an action listener and a popup listener, so both are
        // removed before the field is cleared.
        if (this.slideLanguageCombo != null) {
            this.slideLanguageCombo.removeActionListener(this);
            this.slideLanguageCombo.removePopupMenuListener(this);
            this.slideLanguageCombo = null;
        }
        if (this.noteLanguageCombo != null) {
            this.noteLanguageCombo.removeActionListener(this);
            this.noteLanguageCombo.removePopupMenuListener(this);
            this.noteLanguageCombo = null;
        }
        this.notePreview = null;
        this.slideLanguageLabel = null;
        this.noteLanguageLabel = null;
        this.slideCalendarLabel = null;
        this.noteCalendarLabel = null;
        this.slideHint = null;
        this.noteHint = null;
        this.slideInfoPanel = null;
        this.slidePreviewPanel = null;
        this.tabbedPane = null;
        this.slideTab = null;
        this.noteTab = null;
        // The mediator, documents and settings are dropped last, after every widget that could
        // still route events through them has been detached.
        this.mediator = null;
        this.focusTimer = null;
        this.presentation = null;
        this.noteDocument = null;
        this.languageNames = null;
        this.settings = null;
    }
}
