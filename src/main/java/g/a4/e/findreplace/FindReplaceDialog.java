/*
 * Find, replace and locate dialog for a document session. It is a tabbed pane whose find, replace
 * and locate panels are filled the first time each tab is shown, and the find row is shared
 * between the first two tabs. Search settings are kept in static fields (find and replace text,
 * histories, format attribute sets and the bit mask searchFlags), so they outlive one dialog and
 * are also used by the static openFindDialog, which searches without a dialog. User input arrives
 * through actionPerformed, textChanged, valueChanged and stateChanged; these update the statics,
 * recompute button states and then call the PreviewControl controller to find, replace, find all
 * or locate. Format dialogs report back through onDialogResult, and focus and caret restoration
 * are deferred to run() through SwingUtilities.invokeLater, keyed by pendingAction.
 */
package g.a4.e.findreplace;

import emo.commonkit.DlgUtility;
import emo.commonkit.SortUtil;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonMenu;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EMenuItem;
import emo.ebeans.EPanel;
import emo.ebeans.ETabbedPane;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.MoreButton;
import emo.ebeans.ScreenUtil;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.ErrorLogger;
import emo.system.IconLoader;
import emo.system.AppContext2;
import emo.system.DialogManager;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.toolbar.ValidationEvent;
import app.text.model.StyleAttrs;
import g.a4.a.b.StatusRefresher;
import app.ribbon.shape.SelectionType;
import app.ribbon.shape.EditorView;
import app.ribbon.shape.ReplaceRules;
import app.ribbon.shape.TextEditView;
import app.print.layout.TypesettingDialog;
import g.a4.d.a9.SearchCategoryDialog;
import app.fields.dialog.FieldData;
import tabstop.dialog.TabStopDialog;
import g.a4.e.a9.RegionInfo;
import g.a4.e.a9.RegionUtil;
import app.text.layout.AreaUtil;
import g.a4.k.c.AttributeHelper;
import g.a4.l.LineLocator;
import app.core.format.CharSpacingSettings;
import app.text.format.LayoutSettings;
import app.frame.AppConfig;
import g.g.m.g.DateFormatTables;
import app.textspacing.dialog.StyleDialog;
import app.core.main.control.MainControl;
import app.core.model.control.Configurable;
import g.q.m.a.EditView;
import g.q.m.d.TextLine;
import g.t.k.EditListener;
import g.z.b.b.FindStrings;
import app.ui.CommonMetrics;
import layout.metrics.PageMetrics;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FindReplaceDialog extends EDialog implements ChangeListener, ListSelectionListener, MainControl, FocusListener, ActionListener, Configurable, WindowListener, Runnable, EditListener, gui.tools.find.FindDialog {
	/**
	 * Returns the application context taken from the session in the constructor; extraAction sets
	 * it to null, so a caller after disposal gets null.
	 */
	public AppContext2 getIMainControl() {
        return mainControl;
    }

	private  AppContext2 mainControl;

	/**
	 * Passed to init and replaced by its return value on each construction; being static, it
	 * carries the dialog placement from one instance to the next.
	 */
	private static int windowPosition;

	/**
	 * Index 0 is find, 1 is replace and 2 is locate; the locate tab exists only when setupTabs
	 * added it.
	 */
	public ETabbedPane tabbedPane;

	private EPanel findPanel;
	private EPanel replacePanel;
    private EPanel locatePanel;

	private EComboBox findCombo;
	private EComboBox replaceCombo;
	private EComboBox scopeCombo;
	private EComboBox sectionCombo;
	private EComboBox reviewerCombo;
	private EComboBox domainCombo;
	private EComboBox objectCombo;

	ETextField findField;
	ETextField replaceField;

	private ETextField locateSectionField;
	private ETextField reviewerField;
	private ETextField domainField;
	private ETextField objectField;

	private ELabel findLabel;
	private ELabel replaceLabel;
	private ELabel scopeLabel;
	private ELabel optionLabel;
	private ELabel formatLabel;
	private ELabel replaceFormatLabel;
	private ELabel optionValueLabel;
	private ELabel formatValueLabel;
	private ELabel replaceFormatValueLabel;
    private ELabel locateTargetLabel;
    private ELabel locateValueLabel;
    private ELabel locateTypeLabel;
    private ELabel locateSubLabel;
    private ELabel locateStyleLabel;
    private ELabel locateNoteLabel;
	private ELabel statusLabel;

    private ECheckBox highlightCheck;
    private ECheckBox showAllCheck;
	private MoreButton formatMoreButton;
	private EButton findNextButton;
	private EButton findAllButton;
	protected EButton replaceButton;
	protected EButton replaceAllButton;
	private EButton formatButton;
	private EButton specialButton;
	private EButton anyFormatButton;
	private EButton prevLocateButton;
	private EButton nextLocateButton;

	private ECheckBox caseCheck;
	private ECheckBox wholeWordCheck;
	private ECheckBox wildcardCheck;
	private ECheckBox halfWidthCheck;
	private ETitle optionsTitle;
	private ETitle findTitle;
	private ETitle replaceTitle;
	private EList locateList;
	private ETextField locateTextField;
	private ETextArea locateHintArea;

	private EButtonMenu wildcardMenu;
	private EButtonMenu wildcardSubMenu;
	private EMenuItem[] menuItemsMain = null;
	private EMenuItem[] menuItemsAlt = null;
	private EMenuItem[] menuItemsBase = null;
	private EditorModel menuListener = null;
	private int dialogHeight;

	/**
	 * Bit mask passed to every controller find, replace and findAll call. Handlers toggle single
	 * bits: 1 with the case box, 4 with whole word, 8 with wildcards, 0x200 with half-width and
	 * 0x30 with the scope option. The start value 0x820200 is 0x800000 | 0x20000 | 0x200, the bits
	 * the code sets for replaceMode 2, findMode 2 and halfWidthSensitive true, which are those
	 * fields' start values. It is static, so it survives between dialogs.
	 */
	private static int searchFlags = 0x820200;
	/**
	 * When true, layoutPanel builds and places the search option controls and uses
	 * ADVANCED_HEIGHT; otherwise it uses NORMAL_HEIGHT. toggleAdvanced flips it after relaying
	 * out, and being static, the next dialog opens in the same mode.
	 */
	private static boolean simpleMode = false;

	/**
	 * Selected index of scopeCombo, 0 to 2. applyCaseOption copies it into bits 0x30, and
	 * updateOptionLabels uses it to pick the FindStrings.scopeNames entry.
	 */
	private static int caseOptionIndex = 0;
	/**
	 * Three-state values that cycleOption moves 2, 1, 0, 2, kept in bits 0x30000 for findMode and
	 * 0xC00000 for replaceMode. Value 2 leaves hasFindStyle or hasReplaceStyle to the other
	 * criteria, while 1 or 0 alone makes a format count as set.
	 */
	private static int findMode = 2;
	private static int replaceMode = 2;
	/**
	 * True after the find field gains focus and false after the replace field does. Format menus,
	 * the special-character menu, the reset button and onDialogResult act on the find side or the
	 * replace side according to it.
	 */
	static boolean findFocused = true;

	/**
	 * hasOptionsText decides whether the options summary row is shown; when it is false, the
	 * format rows move up by one ITEM_SPACING. hasFindStyle and hasReplaceStyle tell whether any
	 * format criterion is set, and they still allow searching when the text is empty.
	 */
	private static boolean hasOptionsText = false;
	private static boolean hasFindStyle = false;
	private static boolean hasReplaceStyle = false;
	private static boolean caseSensitive = false;
	private static boolean wholeWord = false;
	private static boolean wildcard = false;
	private static boolean halfWidthSensitive = true;

	/**
	 * Readable descriptions of the chosen character style and paragraph format, joined into the
	 * format summary; an empty string means that kind of format is not set.
	 */
	private static String findStyleText = "";
	private static String findFormatText = "";
	private static String replaceStyleText = "";
	private static String replaceFormatText = "";

	/**
	 * Current find and replace strings. They are static, so openFindDialog and the next dialog
	 * reuse them; handlers that read a combo turn a null selection into "" before storing it,
	 * which keeps length checks valid.
	 */
	static String findText = "";
	static String replaceText = "";
	/**
	 * Category text chosen in SearchCategoryDialog and shown through formatStyleText; "" means
	 * there is no category criterion.
	 */
	private static String findHighlightText = "";
	private static String replaceHighlightText = "";

	/**
	 * Most-recent-first histories backing the find and replace combos; pushHistory moves a
	 * repeated entry to the front instead of adding a copy. They are static and shared by all
	 * dialogs.
	 */
	public static Vector findHistory = null;
	public static Vector replaceHistory = null;
	/**
	 * Item vectors for the four locate combos. sectionItems is replaced by the result of
	 * FindHelper.getSectionNames, while the other three are filled in place by loadReviewers,
	 * loadDomains and loadObjects.
	 */
	private Vector sectionItems;
	private Vector reviewerItems;
	private Vector domainItems;
	private Vector objectItems;

	/**
	 * Text and mnemonic of formatMoreButton, which toggleAdvanced swaps together with currentIcon.
	 * They are static like simpleMode, so the label keeps matching the mode across dialogs.
	 */
	private static String advancedLabel = "高级(D)";
	private static char advancedMnemonic = 'D';
	/**
	 * Character-style settings last returned through onDialogResult; they are passed back into
	 * StyleDialog when it is reopened, and null means none was chosen.
	 */
	private static  CharSpacingSettings findStyle;
    private static  CharSpacingSettings replaceStyle;

    /**
     * Paragraph-format settings last returned through onDialogResult; they are passed back into
     * TypesettingDialog, and null means none was chosen.
     */
    private static  LayoutSettings findFormat;
    private static  LayoutSettings replaceFormat;

	/**
	 * Color arrays taken from element 5 of the list returned after openTabStops; null means there
	 * is no color criterion.
	 */
	private static short[] findColor;
	private static short[] replaceColor;

	/**
	 * Attribute sets passed to controller find and replace calls. The snapshot pair holds
	 * character-style attributes from FindHelper.takeAttrs, the options pair collects paragraph
	 * and color attributes, and category text is applied to both. Reset paths give them fresh
	 * empty instances rather than null.
	 */
	private static StyleAttrs findOptions,replaceOptions,findSnapshot, replaceSnapshot;
	/**
	 * Controller used by the static openFindDialog. Each construction drops the reference in
	 * initCollections, and disposeShared disposes and clears it.
	 */
	private static PreviewControl sharedController = null;
	private int tabIndex;

	/**
	 * Set to 0 by find and replace actions and to 2 by locate actions; other code reads and writes
	 * it through the static accessors.
	 */
	private static int searchState = 2;
	/**
	 * Index of the selected target in FindStrings.locateTargets. Values 3, 4, 7 and 11 show the
	 * section, reviewer, domain and object combos, and any other value shows the plain text field.
	 * It is static, so the next dialog reselects it.
	 */
	private static int locateIndex = 0;
	/**
	 * locateInputText is the trimmed text of the plain field, or a reviewer name that is not in
	 * the list. locateValueText is the chosen combo entry, emptied for the entries meaning "any".
	 * Both go to controller.locateNext and locatePrevious.
	 */
	private static String locateInputText = "";
	private static String locateValueText = "";

	protected PreviewControl controller;

	/**
	 * Set false by adjustWholeWordOption when the find text has a character outside ASCII letters
	 * and digits, and true otherwise. The whole-word box is enabled only when this is true and
	 * wildcards are off.
	 */
	private boolean wholeWordAllowed;

	/**
	 * Selection type from FindHelper.getSelectionType, read in restoreState. Value 3 disables the
	 * search buttons and the other tabs; values 2, 6 and 7 need SelectionType.canReplace or
	 * ReplaceRules checks before the replace buttons are enabled.
	 */
	private int searchType;

	/**
	 * Both icons are loaded at field initialization and waited for with a MediaTracker in the
	 * constructor, so formatMoreButton can use either one when it is built.
	 */
	private Image iconLarge = IconLoader.load(1085);
	private Image iconSmall = IconLoader.load(1133);

	private Image currentIcon = iconLarge;

	/**
	 * Width used for the tabbed pane and the dialog panel; each use adds a further
	 * PageMetrics.MARGIN.
	 */
	private int contentWidth =
			PageMetrics.CONTENT_WIDTH +
					PageMetrics.MARGIN +
                    0;
	/**
	 * Y of the bottom button row; the highlight box, range combo and status label are placed at
	 * offsets above it.
	 */
	private final int bottomY = PageMetrics.OPTIONS_TOP -
			CommonMetrics.ICON_SIZE_SMALL -
			CommonMetrics.HALF_BORDER;

	private int labelWidth;
	private FontMetrics fontMetrics = getFontMetrics(UIConstants.FONT);
	private EComboBox rangeCombo;
	private boolean scopeSelected;
	/**
	 * Search range read from rangeCombo: -1 is the current selection, 0 the main document, 1
	 * header and footer, 2 footnotes and 3 endnotes. applyLocateMode turns it into bits
	 * 0x0E000000.
	 */
	private int rangeIndex = -1;

	private boolean showAllFlag;
	/**
	 * textChanged returns at once while this is false. It is cleared while combo models are
	 * swapped or the find buttons are relaid out, so those changes are not taken as user edits.
	 */
	private boolean updatingFlag = true;
	/**
	 * Offsets of the field that lost focus, chosen by findFocused: findCaret holds its start
	 * offset and replaceCaret its end offset, both from the same field.
	 */
	static long findCaret;
	static long replaceCaret;

	/**
	 * Lets layoutLocate load the section, domain and reviewer lists once per dialog; loadDomains
	 * appends without clearing, so a second call would duplicate entries.
	 */
	private boolean initialFlag = true;

	private boolean firstOpen = true;

	/**
	 * Most recently constructed dialog; extraAction sets it back to null.
	 */
	public static FindReplaceDialog instance;

	/**
	 * -1 builds the full dialog with a locate tab, and any other value leaves that tab out unless
	 * locked. Values of 0 or more disable the highlight-all box and force scopeSelected false;
	 * values of 1 or more also disable the format and special-character buttons.
	 */
	protected int dialogMode = -1;

	protected byte defaultMode = modeA;
	public static byte modeA = 0;
	public static byte modeB = 1;
	/**
	 * True for a locate-only document, as FindHelper.isLocateOnly reports; it forces tab 2 and
	 * disables the find and replace tabs.
	 */
	public boolean locked;
    private boolean readOnly;

	/**
	 * Session the dialog acts on; refresh replaces it with the active session when the window is
	 * activated from another window.
	 */
	private DocSession docView;
	/**
	 * Step for run(): 1 focuses the field of the selected tab. 2 and 3 focus the find or replace
	 * field and reschedule as 4 or 5, which put the caret back at pendingCaret.
	 */
	private int pendingAction;
	private long pendingCaret;
	/**
	 * 1 joins summary parts with ASCII commas and 2 with full-width commas; normalizeSeparators
	 * reads the same field, so the builder and the cleaner agree.
	 */
	private int separatorStyle = 1;

	/**
	 * Defaults dialogMode to -1, which gives the full dialog with a locate tab.
	 */
	public FindReplaceDialog(DocSession docSession, Frame frame, int tab) {
		this( docSession, frame, tab, -1);
	}

    /**
     * Defaults showDialog to true.
     */
    public FindReplaceDialog(DocSession docSession, Frame frame, int tab, int mode) {
        this(docSession,frame,tab,mode,true);
    }

    /**
     * The construction steps run in a fixed order because later steps read fields that earlier
     * ones set.
     */
    public FindReplaceDialog(DocSession docSession, Frame frame, int tab, int mode, boolean showDialog) {
		super(frame, false);
		// Waits for both icons; an interrupt is logged and construction goes on with whatever has
		// loaded.
		MediaTracker tracker = new MediaTracker(AppConfig.getMainComponent());
		tracker.addImage(iconSmall, 0);
		tracker.addImage(iconLarge, 1);
        // Must be set before createController, which hands getIMainControl() to the new
        // PreviewControl.
        mainControl=docSession.getAppContext();
        try {
            tracker.waitForAll();
		} catch (InterruptedException ex) {
            ErrorLogger.log("WP235035", ex);
		}

        // Runs before setupTabs, whose combos are built on the history and item vectors allocated
        // here.
        initCollections();
            this.dialogMode = mode;

            this.docView = docSession;

            this.controller = createController();

            // Opening on the locate tab prepares locate state in the document first.
            if(tab ==2)
                FindHelper.initLocate(docSession);
            initialFlag = true;
            // Evaluated before setupTabs, because a locked document both adds the locate tab and
            // redirects tabs 0 and 1 to it.
            locked = FindHelper.isLocateOnly(docSession);

            if(tab <2 && locked) tab = 2;
            setupTabs(tab);
		panel.add(tabbedPane);
            // Runs after the panels exist, because it writes the find text into findField, sets
            // scopeCombo and focuses a field.
            restoreState();

		 // The dialog is sized to the panel width plus margin by dialogHeight, which the layout
		 // call has just set.
		 windowPosition = init(windowPosition, contentWidth + PageMetrics.MARGIN, dialogHeight + 0);

		setTitle("查找与替换");

		dialogFlag |= 4;
		addDialog();

		DialogManager.register(this);
		instance = this;
            if (showDialog)
		show();
            // positionDialog reads getBounds, so it runs after init has sized the dialog.
            if (docSession != null)
		positionDialog(docSession);
	}

	/**
	 * Static attribute sets and histories are allocated only when absent, so values from an
	 * earlier dialog are kept. The per-instance item vectors start null and are created here, and
	 * the shared controller reference is dropped.
	 */
	private void initCollections(){
		sharedController = null;
		if (findOptions == null) findOptions = new StyleAttrs();
		if (replaceOptions == null) replaceOptions = new StyleAttrs();
		if (findSnapshot == null)  findSnapshot = new StyleAttrs();
		if (replaceSnapshot == null) replaceSnapshot = new StyleAttrs();
		if (findHistory == null) findHistory = new Vector();
		if (replaceHistory == null) replaceHistory = new Vector();

		if (sectionItems == null) sectionItems = new Vector();
		if (reviewerItems == null) reviewerItems = new Vector();
		if (domainItems == null) domainItems = new Vector();
		if (objectItems == null) objectItems = new Vector();
	}

      /**
       * Protected factory, so a subclass can return another PreviewControl. It resets defaultMode
       * to modeA and needs mainControl to be set already.
       */
      protected PreviewControl createController()
      {
	      defaultMode = modeA;
          return new PreviewControl(getIMainControl(), this);
      }

	/**
	 * 创建查找、替换、定位面板
	 */
	private void setupTabs(int tab) {
		tabbedPane = new ETabbedPane();
		findPanel = new EPanel();
		replacePanel = new EPanel();

		tabbedPane.add("查找", findPanel);
		tabbedPane.add("替换", replacePanel);

		// The locate tab is added in dialogMode -1 and for a locate-only document, so tab index 2
		// is valid only then.
		if (dialogMode == -1 || locked)
         {
			locatePanel = new EPanel();
			tabbedPane.add("定位", locatePanel);
          }

		tabbedPane.setEnabledAt(tabbedPane.indexOfTab("查找"), !locked);
		tabbedPane.setEnabledAt(tabbedPane.indexOfTab("替换" ), !locked);

		// tabIndex must be set before buildPanels and the layout calls, which branch on it.
		tabIndex = tab;

          EditView view = docView.getEditView();
		// Builds components for the starting tab only; stateChanged builds the other tabs when
		// they are first selected.
		buildPanels(tabIndex);
		if (tabIndex == 0) {
			view.setLocating(false);
			layoutFind();
		} else if (tabIndex == 1) {
			view.setLocating(false);
			layoutReplace();
		} else if (tabIndex == 2) {
			view.setLocating(true);
			layoutLocate();
		}
		// The tab is selected before registerListeners adds the change listener, so this selection
		// does not run stateChanged and rebuild the panel.
		tabbedPane.setSelectedIndex(tabIndex);

		registerListeners();
	}

	/**
	 * 创建按钮、控件等组件
	 */
	private void buildPanels(int tab) {
		// Width of the wider of the find and replace labels plus two LINE_OFFSETs, so both combos
		// start at the same x.
		labelWidth =
				CommonMetrics.LINE_OFFSET * 2 +
					Math.max(
						fontMetrics.stringWidth(" 查找内容(N):"),
						fontMetrics.stringWidth(" 替换内容(I):"));

		// The shared find row (find combo, option and format labels, find-next and advanced
		// buttons) is built when both the find and replace panels are still empty and the
		// requested tab is not locate. Opening on the locate tab defers it to the first switch to
		// tab 0 or 1.
		if (findPanel.getComponentCount() == 0 && replacePanel.getComponentCount() == 0 && tab != 2) {

			findCombo = new EComboBox(findHistory,
				PageMetrics.CONTENT_WIDTH - labelWidth - PageMetrics.INSET);
			findCombo.setEditable(true);
			// The editor of the editable combo is taken as an ETextField so that edit and focus
			// events come straight from the typed text.
			findField = (ETextField) findCombo.getEditor().getEditorComponent();

			findLabel = new ELabel(" 查找内容(N):", 'N');
			int optionW = PageMetrics.LABEL_GAP + fontMetrics.stringWidth("选项:");

			optionLabel = new ELabel("选项:");

			optionLabel.setBounds(labelWidth - optionW, PageMetrics.TOP + CommonMetrics.ITEM_SPACING, optionW, CommonMetrics.ITEM_SPACING);

			optionValueLabel = new ELabel("");
			optionValueLabel.setBounds(labelWidth + PageMetrics.INSET,
			PageMetrics.TOP + CommonMetrics.ITEM_SPACING,
			PageMetrics.CONTENT_WIDTH - labelWidth - PageMetrics.INSET,
			CommonMetrics.ITEM_SPACING);

			int formatW = PageMetrics.LABEL_GAP + fontMetrics.stringWidth("格式:");

			formatLabel = new ELabel("格式:");
			formatLabel.setBounds(labelWidth - formatW,
			PageMetrics.TOP + 2 * CommonMetrics.ITEM_SPACING,

			formatW, CommonMetrics.ITEM_SPACING);

			formatValueLabel = new ELabel("");
			formatValueLabel.setBounds(labelWidth + PageMetrics.INSET,
				PageMetrics.TOP + 2 * CommonMetrics.ITEM_SPACING,
			PageMetrics.CONTENT_WIDTH - labelWidth - PageMetrics.INSET,
			CommonMetrics.ITEM_SPACING);

			findNextButton = new EButton("查找下一个(F)", 'F');

			findNextButton.addActionListener(this);

			findCombo.addActionListener(this);

			findField.addFocusListener(this);
			findField.addEditListener(this);

			formatMoreButton = new MoreButton(advancedLabel, currentIcon, advancedMnemonic);
			formatMoreButton.addActionListener(this);

		}

		// Find-only parts: the highlight-all and show-all boxes, the status label, the range combo
		// and the find-all button.
		if (tab == 0 && findPanel.getComponentCount() == 0) {
                highlightCheck = new ECheckBox(
				"突出显示所有在该范围找到的项目(T):", scopeSelected, 'T', this);
                showAllCheck = new ECheckBox("同时显示(A)", showAllFlag, 'A', this);

			statusLabel = new ELabel();

			// Sample messages, with a three-digit count, measure the widest status text so the
			// range combo leaves room for the status label beside it.
			String noMatch = "Lumen Suite 没有找到与此条件相匹配的项";
			String foundText = "Lumen Suite 找到".concat(" ").
					concat(String.valueOf(100).concat(" ")).
					concat("个与此条件相匹配的项");
			int available =
					PageMetrics.CONTENT_WIDTH -
						CommonMetrics.LINE_OFFSET * 2 -
								Math.max(fontMetrics.stringWidth(noMatch),
									fontMetrics.stringWidth(foundText));
			// The range combo width is the smallest of three values: half the content width minus
			// 50, the room left beside the widest status message, and the highlight label width
			// plus LINE_OFFSET.
			int min = Math.min(Math.min(PageMetrics.CONTENT_WIDTH / 2 - 50, available), CommonMetrics.LINE_OFFSET +
					fontMetrics.stringWidth("突出显示所有在该范围找到的项目(T):"));

			rangeCombo = new EComboBox(controller.getScopeItems(true), min);
			if (simpleMode) currentIcon = iconSmall;

			findAllButton = new EButton("查找全部(F)", 'F');

			rangeCombo.addActionListener(this);
			highlightCheck.addActionListener(this);
			showAllCheck.addActionListener(this);
			findAllButton.addActionListener(this);
		}
		else if (tab == 1 && replacePanel.getComponentCount() == 0){

				controller.getScopeItems(true);

			// The replace combo has the same width as the find combo, so both edit fields line up.
			replaceCombo = new EComboBox(replaceHistory, PageMetrics.CONTENT_WIDTH - labelWidth - PageMetrics.INSET);
			replaceCombo.setEditable(true);
			replaceField = (ETextField) replaceCombo.getEditor().getEditorComponent();

			replaceLabel = new ELabel(" 替换内容(I):", 'I');

			replaceFormatLabel = new ELabel("格式:");
			replaceFormatValueLabel = new ELabel("");

			int formatW = PageMetrics.LABEL_GAP + fontMetrics.stringWidth("格式:");

			// The replace format rows sit at row 4, below the replace combo.
			replaceFormatLabel.setBounds(labelWidth - formatW,
				PageMetrics.TOP + 4 *
                        CommonMetrics.ITEM_SPACING,
                      formatW,
                      CommonMetrics.ITEM_SPACING);

			replaceFormatValueLabel.setBounds(labelWidth + PageMetrics.INSET,
				PageMetrics.TOP + 4 * CommonMetrics.ITEM_SPACING,
				PageMetrics.CONTENT_WIDTH - labelWidth - PageMetrics.INSET,
				CommonMetrics.ITEM_SPACING);

			replaceButton = new EButton("替换(R)", 'R');
			replaceAllButton = new EButton("全部替换(A)", 'A');

			replaceButton.addActionListener(this);

			replaceAllButton.addActionListener(this);

			replaceCombo.addActionListener(this);

			replaceField.addFocusListener(this);
			replaceField.addEditListener(this);
		} else if (tab == 2 && locatePanel.getComponentCount() == 0) {

			locateTargetLabel = new ELabel("定位目标(O):", 'O');

			locateValueLabel = new ELabel(FindStrings.locateLabels[locateIndex], 'E');

			locateTypeLabel = new ELabel(FindStrings.locateLabels[3], 'E');

			locateSubLabel = new ELabel(FindStrings.locateLabels[4], 'E');

			locateStyleLabel = new ELabel(FindStrings.locateLabels[7], 'E');

			locateNoteLabel = new ELabel(FindStrings.locateLabels[11], 'E');

			// Target list for locate; its selection drives valueChanged, which swaps the input
			// shown beside it.
			locateList = new EList(FindStrings.locateTargets, PageMetrics.LIST_WIDTH, PageMetrics.LIST_HEIGHT, true);

			locateTextField = new ETextField("", PageMetrics.FIELD_WIDTH);

			// The hint area is attached to locatePanel by its constructor, unlike the other locate
			// controls, which layoutLocate places.
			locateHintArea = new ETextArea(
				"输入 + 和 - 可将相关内容移至当前位置。\n" +
				"例如: +4 将前移四项。", locatePanel,
				PageMetrics.FIELD_X,
				PageMetrics.TOP + CommonMetrics.ITEM_SPACING +
						CommonMetrics.CELL_SPACING, PageMetrics.FIELD_WIDTH, PageMetrics.HINT_HEIGHT);

			sectionItems = FindHelper.getSectionNames(docView);
			sectionCombo = new EComboBox(new DefaultComboBoxModel(sectionItems), PageMetrics.FIELD_WIDTH);

            // DefaultComboBoxModel keeps a reference to the Vector it is given, so entries that
            // loadReviewers and loadDomains add later show up in these combos.
            reviewerCombo = new EComboBox(new DefaultComboBoxModel(reviewerItems), PageMetrics.FIELD_WIDTH);
            domainCombo = new EComboBox(new DefaultComboBoxModel(domainItems), PageMetrics.FIELD_WIDTH);

            objectCombo = new EComboBox( new DefaultComboBoxModel(objectItems), PageMetrics.FIELD_WIDTH);

			// The combos are editable so the user can type a value that is not in the list;
			// readLocateValue then treats it according to the target.
			sectionCombo.setEditable(true);
			reviewerCombo.setEditable(true);
			domainCombo.setEditable(true);
			objectCombo.setEditable(true);
			locateSectionField = (ETextField) sectionCombo.getEditor().getEditorComponent();
			reviewerField = (ETextField) reviewerCombo.getEditor().getEditorComponent();
			domainField = (ETextField) domainCombo.getEditor().getEditorComponent();
			objectField = (ETextField) objectCombo.getEditor().getEditorComponent();

			prevLocateButton = new EButton("前一处(S)", 'S');
			nextLocateButton = new EButton("下一处(T)", 'T');

			prevLocateButton.addActionListener(this);
			nextLocateButton.addActionListener(this);
			locateList.addListSelectionListener(this);
			locateSectionField.addEditListener(this);
			reviewerField.addEditListener(this);
			domainField.addEditListener(this);
			objectField.addEditListener(this);
			locateTextField.addEditListener(this);
			sectionCombo.addActionListener(this);
			reviewerCombo .addActionListener(this);
			domainCombo.addActionListener(this);
			objectCombo.addActionListener(this);
		}

		// cancel is shared by all three tabs and made once; layoutPanel and layoutLocate place it.
		if (cancel == null)
		{
			cancel  = new EButton("取消");
		}
	}

	/**
	 * 创建选项按钮与搜索选项
	 */
	private void initOptionButtons() {
		// Each control is created only while still null, so toggling the advanced area again
		// reuses the same components and listeners; the check boxes start from the static option
		// values.
		if (formatButton == null) {
			formatButton = new EButton("格式(O)", 'O');

			formatButton.addActionListener(this);
		}
		if (specialButton == null) {
			specialButton = new EButton("特殊字符(E)", 'E');

			specialButton.addActionListener(this);
		}
		if (anyFormatButton == null) {
			anyFormatButton = new EButton("不限定格式(G)", 'G');

			anyFormatButton.addActionListener(this);

		}

		if (optionsTitle == null)
			optionsTitle = new ETitle("搜索选项", PageMetrics.CONTENT_WIDTH);	//标题

		if (findTitle == null)
			findTitle = new ETitle("查找", PageMetrics.CONTENT_WIDTH);

		if (replaceTitle == null)
			replaceTitle = new ETitle("替换", PageMetrics.CONTENT_WIDTH);

		if (scopeCombo == null) {
			scopeCombo = new EComboBox(FindStrings.scopeItems, PageMetrics.SCOPE_WIDTH);
			scopeCombo.addActionListener(this);
		}

		if (scopeLabel == null)
			scopeLabel = new ELabel("搜索范围(S):", 'S');

		if (caseCheck == null){
			caseCheck = new ECheckBox(" 区分大小写(H)", caseSensitive, 'H', this);
			caseCheck.addActionListener(this);
		}
		if (halfWidthCheck == null){
			halfWidthCheck = new ECheckBox(" 区分全/半角(M)", halfWidthSensitive, 'M', this);

			halfWidthCheck.addActionListener(this);

		}
		if (wholeWordCheck == null){
			wholeWordCheck = new ECheckBox(" 整个单词匹配(Y)", wholeWord, 'Y', this);
			wholeWordCheck.addActionListener(this);
		}
		if (wildcardCheck == null){
			wildcardCheck = new ECheckBox(" 使用通配符(U)", wildcard, 'U', this);
			wildcardCheck.addActionListener(this);
		}

          // The format and special-character menus are available only when dialogMode is below 1.
          formatButton.setEnabled(dialogMode<1);
          specialButton.setEnabled(dialogMode<1);

	}

	/**
	 * 注册窗口组件的监听器
	 */
	private void registerListeners() {
		addWindowListener(this);
		tabbedPane.addChangeListener(this);
		tabbedPane.addFocusListener(this);
	}

	/**
	 * 布局面板
	 */
	private int layoutPanel(EPanel panel) {
		// Lays out the shared find row and cancel in the given panel and sizes the dialog for the
		// current mode. It returns rowWidth, the width reserved for the rightmost button column,
		// which callers add to their own button offsets.
		panel.setSize(PageMetrics.CONTENT_WIDTH - PageMetrics.MARGIN, 0);

		findCombo.added(panel, PageMetrics.INSET, PageMetrics.TOP, findLabel, labelWidth, this);

		// The same label objects are added to whichever tab is laid out; AWT removes a component
		// from its old parent when it is added to another, so the find and replace tabs share
		// them.
		panel.add(optionLabel);
		panel.add(optionValueLabel);
		panel.add(formatLabel);
		panel.add(formatValueLabel);

		cancel.added(panel, PageMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE,
			bottomY, this);

		// Example: with TOOLBAR_BUTTON_SIZE 80 and a label needing 70 including both LINE_OFFSETs,
		// the column is 80 plus THIN_BORDER; a label needing 95 widens it to 95 plus THIN_BORDER.
		int rowWidth = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
		CommonMetrics.LINE_OFFSET * 2 +
		fontMetrics.stringWidth("查找下一个(F)")) + CommonMetrics.THIN_BORDER;

		// Advanced mode adds the option controls to this panel and uses the taller height.
		if (simpleMode) {
			dialogHeight = PageMetrics.ADVANCED_HEIGHT;

			initOptionButtons();
			layoutOptions(panel);
		} else {
			dialogHeight = PageMetrics.NORMAL_HEIGHT;
		}

		tabbedPane.setBounds(0, 0, contentWidth + PageMetrics.MARGIN, dialogHeight);

		setPanel(contentWidth + PageMetrics.MARGIN, dialogHeight, true);

		// The format row shows only when a find format is set; updateOptionLabels then moves it
		// according to hasOptionsText.
		formatLabel.setVisible(hasFindStyle);
		updateOptionLabels();
		if (hasFindStyle)
			updateFindStyleLabel();
		return rowWidth;
	}

	/**
	 * 布局搜索选项
	 */
	private void layoutOptions(EPanel panel) {
		// Three check boxes stack in the first column, one ROW_SPACING_B apart, and the half-width
		// box starts the second column.
		caseCheck.added(panel, 2 * PageMetrics.INSET,
			PageMetrics.OPTIONS_ROW);
		wholeWordCheck.added(panel, 2 * PageMetrics.INSET,
			PageMetrics.OPTIONS_ROW + CommonMetrics.ROW_SPACING_B);
		wildcardCheck.added(panel, 2 * PageMetrics.INSET,
			PageMetrics.OPTIONS_ROW + 2 * CommonMetrics.ROW_SPACING_B);
		halfWidthCheck.added(panel, PageMetrics.SECOND_COLUMN,
			PageMetrics.OPTIONS_ROW);

		// Buttons run left to right from BUTTON_ROW_X. Each x adds the previous button's width
		// plus THIN_BORDER, and each width is at least TOOLBAR_BUTTON_SIZE.
		int max = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
			CommonMetrics.LINE_OFFSET * 2 + fontMetrics.stringWidth("格式(O)"));
		int rowW = max + CommonMetrics.THIN_BORDER;
		// rowY is one row below the wildcard box and holds the find or replace title; the buttons
		// sit one ITEM_SPACING lower.
		int rowY = wildcardCheck.getY() + CommonMetrics.ROW_SPACING_B;
		int buttonY = rowY + CommonMetrics.ITEM_SPACING;

		formatButton.added(panel, PageMetrics.BUTTON_ROW_X,buttonY, max, this);
		// -- Col 2
		max = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
			CommonMetrics.LINE_OFFSET * 2 +
				fontMetrics.stringWidth("特殊字符(E)"));
		specialButton.added(panel, PageMetrics.BUTTON_ROW_X + rowW, buttonY, max, this);

		rowW = rowW + max + CommonMetrics.THIN_BORDER;
		// -- Col 3
		max = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.LINE_OFFSET * 2 +  fontMetrics.stringWidth("不限定格式(G)"));
		anyFormatButton.added(panel, PageMetrics.BUTTON_ROW_X + rowW, buttonY, max, this);

		optionsTitle.added(panel, PageMetrics.INSET, PageMetrics.OPTIONS_TOP);
		scopeCombo.added(panel, PageMetrics.INSET + CommonMetrics.LINE_OFFSET,
			PageMetrics.OPTIONS_TOP + CommonMetrics.ITEM_SPACING, scopeLabel, labelWidth - PageMetrics.INSET, this);
		// Shows the stored scope option rather than the combo default.
		scopeCombo.setSelectedIndex(caseOptionIndex);

		// On the find tab, the scope combo is disabled while highlight-all is on.
		if (tabIndex == 0) {
			scopeCombo.setEnabled(!scopeSelected);
			findTitle.added(panel, PageMetrics.INSET, rowY);
		} else if (tabIndex == 1) {
			replaceTitle.added(panel, PageMetrics.INSET, rowY);
		}

		// Wildcards disable the case and half-width boxes, and the whole-word box also needs
		// wholeWordAllowed.
		caseCheck.setEnabled(!wildcard);
		halfWidthCheck.setEnabled(!wildcard);
		wholeWordCheck.setEnabled(!wildcard && wholeWordAllowed);
		anyFormatButton.setEnabled(hasFindStyle);
	}

	/**
	 * 布局查找界面
	 */
	private void layoutFind() {
		int panelWidth = layoutPanel(findPanel);

		// max fits the wider of the two find button labels, and max1 keeps the button column at
		// least as wide as layoutPanel reserved.
		int max = Math.max(
			2 * CommonMetrics.THIN_BORDER+Math.max(fontMetrics.stringWidth("查找下一个(F)"),
			fontMetrics.stringWidth("查找全部(F)")), CommonMetrics.TOOLBAR_BUTTON_SIZE);

		int max1 =Math.max(max, panelWidth);

		findPanel.setSize(panel.getWidth() - PageMetrics.MARGIN, 0);

		// The highlight box, range combo and show-all box are placed upward from bottomY.
		highlightCheck.added(findPanel, PageMetrics.INSET,
			bottomY - CommonMetrics.ROW_SPACING_C -
					CommonMetrics.ROW_SPACING_B -4);

        rangeCombo.added(findPanel, PageMetrics.INSET,
                bottomY - CommonMetrics.ROW_SPACING_B -2);

		showAllCheck.added(findPanel, 4 * PageMetrics.INSET,
			bottomY);

		// When dialogMode is 0 or more, the highlight-all option is unavailable and reset, so
		// find-next is placed rather than find-all.
		highlightCheck.setEnabled(dialogMode < 0);
		if (dialogMode >= 0) scopeSelected = false;
		rangeCombo.setEnabled(scopeSelected);
		showAllCheck.setEnabled(scopeSelected);

		// Find-next and find-all share one slot; scopeSelected chooses which one is added and made
		// the default button.
		if (!scopeSelected)
			findNextButton.added(findPanel,	PageMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE -
					max1, bottomY, max, this);
		else
			findAllButton.added(findPanel,
				PageMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE -
						max1, bottomY, max, this);

		// -- Col 2
		int max2 = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
			CommonMetrics.LINE_OFFSET * 2 + fontMetrics.stringWidth(advancedLabel));
		// moreX is the distance from the right edge to the advanced button's left side. The status
		// label starts right of the range combo, but no further right than that edge.
		int moreX = max1 + max2 + CommonMetrics.THIN_BORDER;
		int min = Math.min(rangeCombo.getX() + rangeCombo.getWidth() +
			CommonMetrics.LINE_OFFSET,
			PageMetrics.CONTENT_WIDTH - CommonMetrics.LINE_OFFSET - moreX);

		EBeanUtilities.added(statusLabel, findPanel, min, bottomY -
				CommonMetrics.ROW_SPACING_C -
						CommonMetrics.HALF_BORDER,
				PageMetrics.CONTENT_WIDTH - min, CommonMetrics.ITEM_SPACING);

		formatMoreButton.added(findPanel, PageMetrics.CONTENT_WIDTH -
				CommonMetrics.TOOLBAR_BUTTON_SIZE - moreX, bottomY, max2, this);

		if (!scopeSelected)
			setButton(findNextButton, cancel);
		else
			setButton(findAllButton, cancel);
	}

	/**
	 * 布局替换界面
	 */
	private void layoutReplace() {
		int panelWidth = layoutPanel(replacePanel);

		int max = Math.max(2 * CommonMetrics.THIN_BORDER + fontMetrics.stringWidth("查找下一个(F)"), CommonMetrics.TOOLBAR_BUTTON_SIZE);

		// Find-next takes the column that layoutPanel reserved, and the replace buttons are
		// chained to its left.
		findNextButton.added(replacePanel, PageMetrics.CONTENT_WIDTH -
				CommonMetrics.TOOLBAR_BUTTON_SIZE - panelWidth, bottomY, max, this);

		// The replace combo sits under the find rows, at three ITEM_SPACINGs plus HALF_BORDER.
		replaceCombo.added(replacePanel, PageMetrics.INSET,
			3 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER, replaceLabel, labelWidth, this);

		replacePanel.add(replaceFormatLabel);
		replacePanel.add(replaceFormatValueLabel);

		int max1 = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
								2 * CommonMetrics.THIN_BORDER +
										fontMetrics.stringWidth("全部替换(A)"));
		int max2 = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
								2 * CommonMetrics.THIN_BORDER +
										fontMetrics.stringWidth("替换(R)"));

		int max3 = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
								2 * CommonMetrics.THIN_BORDER +
										fontMetrics.stringWidth(advancedLabel));

		// Buttons are placed leftward from rightX: x2 covers find-next and replace-all, x3 adds
		// replace and x4 adds the advanced button, each step adding a width and a THIN_BORDER.
		int rightX = PageMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE;

		int x2 = max1 + CommonMetrics.THIN_BORDER + panelWidth;
		replaceAllButton.added(replacePanel,rightX - x2, bottomY, max1, this);

		int x3 = x2 + max2 + CommonMetrics.THIN_BORDER;
		replaceButton.added(replacePanel, rightX - x3, bottomY, max2, this);

		int x4 = x3 + max3 + CommonMetrics.THIN_BORDER;
		formatMoreButton.added(replacePanel, rightX - x4,
			bottomY, max3, this);

		// Restores the static replace text into the newly placed field.
		replaceField.setText(replaceText);

		replaceFormatLabel.setVisible(hasReplaceStyle);
		if (hasReplaceStyle)
			updateReplaceStyleLabel();
		setButton(findNextButton, cancel);
	}

	/**
	 * 布局定位界面
	 */
	private void layoutLocate() {
		// The first layout of the locate tab fills the section, domain and reviewer lists.
		if (initialFlag) {
			sectionItems = FindHelper.getSectionNames(docView);
			loadDomains();
			loadReviewers();
			initialFlag = false;
		}

		dialogHeight = PageMetrics.NORMAL_HEIGHT;

		tabbedPane.setBounds(0, 0, contentWidth + PageMetrics.MARGIN, dialogHeight);
		setPanel(contentWidth + PageMetrics.MARGIN, PageMetrics.NORMAL_HEIGHT, true);

		locateList.added(locatePanel, 2 * PageMetrics.INSET,
			CommonMetrics.HALF_BORDER, locateTargetLabel, -1, this);

		// Scrolls to and selects the stored target; the resulting selection event is ignored by
		// valueChanged because the index does not change.
		locateList.ensureIndexIsVisible(locateIndex);
		locateList.setSelectedIndex(locateIndex);

		int prevW = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
			CommonMetrics.LINE_OFFSET * 2 +
					fontMetrics.stringWidth("前一处(S)"));
		int nextW = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
			CommonMetrics.LINE_OFFSET * 2 +
					fontMetrics.stringWidth("下一处(T)"));

		prevLocateButton.added(locatePanel,
			PageMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE -
                        prevW -nextW -2 * CommonMetrics.THIN_BORDER, bottomY, this);

		nextLocateButton.added(locatePanel,
			PageMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE - nextW -
                        CommonMetrics.THIN_BORDER, bottomY, this);

		cancel.added(locatePanel, PageMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE, bottomY, this);

		locateTextField.added(locatePanel, PageMetrics.FIELD_X,
							   CommonMetrics.HALF_BORDER, locateValueLabel, -1, this);

		sectionCombo.added(locatePanel, PageMetrics.FIELD_X,
							   CommonMetrics.HALF_BORDER, locateTypeLabel, -1, this);

		reviewerCombo.added(locatePanel, PageMetrics.FIELD_X,
							   CommonMetrics.HALF_BORDER, locateSubLabel, -1, this);

		domainCombo.added(locatePanel, PageMetrics.FIELD_X,
							   CommonMetrics.HALF_BORDER, locateStyleLabel, -1, this);

		objectCombo.added(locatePanel, PageMetrics.FIELD_X,
							   CommonMetrics.HALF_BORDER, locateNoteLabel, -1, this);

		// Shows the input that matches the stored target; all four locate combos have just been
		// added, so this also hides the ones not in use.
		updateLocateFields(locateIndex);

		setButton(nextLocateButton, cancel);
	}

	/**
	 * 创建格式菜单
	 */
	private EButtonMenu createFormatMenu(String[] data) {
		// data holds label and mnemonic pairs: item i shows data[2i] with the first character of
		// data[2i+1], and an odd trailing entry is ignored. The index i goes to EMenuItem.create,
		// and actionPerformed dispatches on item.order 0 to 4.
		EButtonMenu menu = new EButtonMenu(3853);
		menu.exFlag = menu.exFlag | 0x400008;
		EMenuItem item;
		int length = data.length / 2;
		for (int i = 0; i < length; i++) {
			item = EMenuItem.create(data[2 * i], data[2 * i + 1].charAt(0), i, this);
			menu.add(item);
		}
		return menu;
	}

	/**
	 * 创建搜索选项菜单
	 */
	private EButtonMenu createOptionMenu(String[] data, boolean addAnyWord) {
		// Builds the special-character menu from label and mnemonic pairs and gives each item a
		// command from DateFormatTables. The find field with wildcards on gets wildcard commands,
		// the find field without them gets special commands, and the replace field gets replace
		// commands. The command table needs at least data.length / 2 entries.
		EButtonMenu menu = new EButtonMenu(12045);
		menu.exFlag = menu.exFlag | 0x400008;
		int length = data.length / 2;
		// One EditorModel handles the commands of every item; it is created once and reused across
		// menus.
		if (menuListener == null) {
			menuListener = new EditorModel(this);
		}
		String[] commands;
		if (addAnyWord) {
			if (findFocused) {
				// Each item array is allocated on first use and refilled on every call, so
				// extraAction unhooks the items that were built last.
				if (menuItemsAlt == null)
					menuItemsAlt = new EMenuItem[length];
				commands = DateFormatTables.wildcardCommands;
				for (int i = 0; i < length; i++) {
					menuItemsAlt[i] =
							new EMenuItem(data[2 * i], data[2 * i + 1].charAt(0));
					menuItemsAlt[i].setActionCommand(commands[i]);
					menuItemsAlt[i].addActionListener(menuListener);
					menu.add(menuItemsAlt[i]);
				}
			} else {
				if (menuItemsBase == null)
					menuItemsBase = new EMenuItem[length];
				commands = DateFormatTables.replaceCommands;
				for (int i = 0; i < length; i++) {
					menuItemsBase[i] =
							new EMenuItem(data[2 * i], data[2 * i + 1].charAt(0));
					menuItemsBase[i].setActionCommand(commands[i]);
					menuItemsBase[i].addActionListener(menuListener);
					menu.add(menuItemsBase[i]);
				}
			}
		} else {
			if (findFocused) {
				if (menuItemsMain == null)
					menuItemsMain = new EMenuItem[length];
				commands = DateFormatTables.specialCommands;
				for (int i = 0; i < length; i++) {
					menuItemsMain[i] =
							new EMenuItem(data[2 * i], data[2 * i + 1].charAt(0));
					menuItemsMain[i].setActionCommand(commands[i]);
					menuItemsMain[i].addActionListener(menuListener);
					menu.add(menuItemsMain[i]);
				}
			} else {
				if (menuItemsBase == null)
					menuItemsBase = new EMenuItem[length];

				commands = DateFormatTables.replaceCommands;
				for (int i = 0; i < length; i++) {
					menuItemsBase[i] = new EMenuItem(data[2 * i], data[2 * i + 1].charAt(0));
					menuItemsBase[i].setActionCommand(commands[i]);
					menuItemsBase[i].addActionListener(menuListener);
					menu.add(menuItemsBase[i]);
				}
			}
		}
		return menu;
	}

	/**
	 * 恢复查找状态
	 */
	private void restoreState() {
		// searchType is taken here, and the later button logic relies on it.
		searchType = FindHelper.getSelectionType(controller.getContext());
		if (hasFindStyle)       updateFindStyleLabel();
		else if (hasReplaceStyle)       updateReplaceStyleLabel();

		// A non-empty selection becomes the find text only when isSimpleText accepts it, such as a
		// single word.
		if (controller.getSelectionStart() != controller.getSelectionEnd()) {
			String text = controller.getSelectedText();

			if (isSimpleText(text))
				findText = text;

		  adjustWholeWordOption(findText);

			if (findField != null)
			    findField.setText(findText);
			// With a selection, the scope option goes to 0, and without one it goes to 2;
			// updateCaseIndex keeps option 1 if it is already chosen.
			updateCaseIndex(0);
		}
		else {
			adjustWholeWordOption(findText);
			updateCaseIndex(2);
		}
		if (scopeCombo != null)
		   scopeCombo.setSelectedIndex(caseOptionIndex);

		// focusCurrentField and updateTabs need tabIndex and the built fields, so they come last.
		focusCurrentField();
		updateTabs();
	}

	/**
	 * 刷新查找界面显示
	 */
	protected void refresh() {
		// Rebinds the controller to the active session and turns the view's locate mode on or off
		// to match the tab.
		if (controller != null) {
			docView = DocumentAccess.getActiveSession(mainControl);
			controller.setSession(docView);

              EditView view = docView.getEditView();
              if (tabIndex == 2) {
                  view.setLocating(true);
                  refreshReviewers();
              }else {
                  view.setLocating(false);
              }
		}

		// locked is evaluated again, because the active document may have changed.
		locked = FindHelper.isLocateOnly(docView);

		updateTabs();

		// The range items are rebuilt for the new session.
		Vector items = controller.getScopeItems(true);

		if (rangeCombo != null)
			rangeCombo.setModel(new DefaultComboBoxModel<Object>(items));

		if (replaceButton != null) updateReplaceEnabled();
		// Replace-all is rechecked only when it is already enabled.
		if (replaceAllButton != null && replaceAllButton.isEnabled()) updateReplaceAllEnabled();

		if (statusLabel != null)
			statusLabel.setText("");

          // Values above 0 keep the format and special-character buttons disabled; other values
          // re-enable them.
          if (dialogMode > 0){
              if (formatButton != null && formatButton.isEnabled())
                  formatButton.setEnabled(false);
              if (specialButton != null && specialButton.isEnabled())
                  specialButton.setEnabled(false);
          }
          else{
              if (formatButton != null && !formatButton.isEnabled())
                  formatButton.setEnabled(true);
              if (specialButton != null && !specialButton.isEnabled())
                  specialButton.setEnabled(true);
          }
	}

	/**
	 * Enables replace when there is find text or a find format and the selection type allows it.
	 * Allowed cases are any type other than 2, 6 and 7; one of those types with
	 * SelectionType.canReplace true; or type 2 when the controller's object type is 6. A null
	 * findText counts as present.
	 */
	protected void updateReplaceEnabled()
	{
        if ( replaceButton == null) return;
        boolean type = ((searchType == 2 || searchType == 6 || searchType == 7) && SelectionType.canReplace(docView, searchType))  ||
                (searchType == 2  && controller.getObjectType() == 6) ||
                !(searchType == 2  || searchType == 6 || searchType == 7);
		replaceButton.setEnabled((findText == null || findText.length() != 0 || hasFindStyle) && (type));
	}

    /**
     * Same rule as updateReplaceEnabled, except that ReplaceRules.canReplaceAt at the view's
     * current offset replaces the canReplace check.
     */
    protected void updateReplaceAllEnabled()
    {
        boolean type = false;
        if (docView != null) {
            long current = docView.getEditView().getCurrentOffset();
            type = ReplaceRules.canReplaceAt(docView, current, false) ;
        }
        replaceAllButton.setEnabled((findText == null || findText.length() != 0 || hasFindStyle)
			&& (!(searchType == 2 || searchType == 6 || searchType == 7) || type || (searchType == 2  && controller.getObjectType() == 6)));
    }

	private void refreshReviewers() {
		// updatingFlag is cleared while the models are replaced, so editor text set by the new
		// models does not run textChanged.
		updatingFlag = false;
		sectionItems =  FindHelper.getSectionNames(docView);
		if (sectionCombo != null)  sectionCombo.setModel(new DefaultComboBoxModel( sectionItems));

		loadReviewers();
		if (reviewerCombo != null) reviewerCombo.setModel(new DefaultComboBoxModel(reviewerItems));

		updatingFlag = true;
	}

	/**
	 * The order matters. Locate-only documents are forced to tab 2, then a read-only EditorView is
	 * moved from replace to find, then buttons and tabs follow searchType. Tab 2 is touched from
	 * the other tabs only when dialogMode is -1, because otherwise the locate tab may not exist.
	 */
	private void updateTabs() {
		if (locked && tabIndex < 2 ) {
			tabIndex = 2;
			tabbedPane.setSelectedIndex(tabIndex);
		}

          // readOnly is true only for an EditorView that reports isReadOnly; tab 1 then moves to
          // find here and is disabled at the end.
          readOnly = docView instanceof EditorView && ((EditorView)docView).isReadOnly();
          if (readOnly && tabIndex == 1) {
              tabIndex = 0;
              tabbedPane.setSelectedIndex(tabIndex);
          }

		// Type 3 disables all four search buttons, the advanced button and the other tabs.
		if (searchType == 3) {
			if (formatMoreButton != null)
				formatMoreButton.setEnabled(false);
			setButtonsEnabled(false);

			if (tabIndex == 0) {										//查找
				tabbedPane.setEnabledAt(1, false);						//禁用替换
				if(dialogMode == -1)
					tabbedPane.setEnabledAt(2, false);
			} else if (tabIndex == 1) {
				tabbedPane.setEnabledAt(0, false);
				if(dialogMode == -1)
					tabbedPane.setEnabledAt(2, false);
			} else if (tabIndex == 2) {
				tabbedPane.setEnabledAt(0, false);
				tabbedPane.setEnabledAt(1, false);

				// The locate list is cut to its first four targets, and an index beyond them falls
				// back to 0.
				String[] inactiveData = new String[4];
                System.arraycopy(FindStrings.locateTargets, 0, inactiveData, 0, 4);
				if (locateList != null) {
					locateList.setListData(inactiveData);
					if (locateIndex > 3)
						locateIndex = 0;
					locateList.setSelectedIndex(locateIndex);
				}
			}
		} else {
			if (formatMoreButton != null)
				formatMoreButton.setEnabled(true);
			// Empty find text with no format disables all search buttons.
			if (findText.length() == 0 && !hasFindStyle) {
				setButtonsEnabled(false);
			} else {
				if (findNextButton != null)
					findNextButton.setEnabled(true);
				if (findAllButton != null)
					findAllButton.setEnabled(true);
				if (replaceButton != null)
					replaceButton.setEnabled((searchType == 2  || searchType == 6 || searchType == 7) && SelectionType.canReplace(docView, searchType)  || (searchType == 2  && controller.getObjectType() == 6) ||
                            !(searchType == 2 || searchType == 6 || searchType == 7));

				if (replaceAllButton != null)
                {
                    boolean type = false;
                    if(docView != null)
                    {
                        long current = docView.getEditView().getCurrentOffset();
                        type = ReplaceRules.canReplaceAt(docView, current, false) ;
                    }
					replaceAllButton.setEnabled(!(searchType == 2 || searchType == 6 || searchType == 7) ||
                        type || (searchType == 2  && controller.getObjectType() == 6));
                }
			}

			if (tabIndex == 0) {
				tabbedPane.setEnabledAt(1, true);
                   if(dialogMode == -1)
                       tabbedPane.setEnabledAt(2, true);
			} else if (tabIndex == 1) {
				tabbedPane.setEnabledAt(0, true);
                   if(dialogMode == -1)
                       tabbedPane.setEnabledAt(2, true);
			} else if (tabIndex == 2) {
				tabbedPane.setEnabledAt(0, !locked);
				tabbedPane.setEnabledAt(1, !locked);
				if (locateList != null) {									//查找目标列表
					locateList.setListData(FindStrings.locateTargets);
					locateList.setSelectedIndex(locateIndex);
				}
			}
		}

              // Runs after both branches, so a read-only view keeps tab 1 disabled even where the
              // code above enabled it.
              if (readOnly)
                  tabbedPane.setEnabledAt(1, false);
	}

	/**
	 * 设置光标聚焦选项卡内当前可输入文本框
	 */
	private void focusCurrentField() {
		if (tabIndex == 0) {											//查找
			findField.requestFocus();
			findField.selectAll();
		} else if (tabIndex == 1) {										//替换
			// The replace tab focuses the find field when it is empty or last had focus, and the
			// replace field otherwise.
			if (findField.getText().equals("")) {
				findField.requestFocus();
			} else if (!findFocused) {
				replaceField.requestFocus();
				replaceField.selectAll();
			} else {
				findField.requestFocus();
				findField.selectAll();
			}
		} else if (tabIndex == 2) {										//定位
			// Locate targets 3, 4, 7 and 11 take their value from combos; other targets use the
			// text field.
			if (locateIndex == 3) {
				locateSectionField.requestFocus();
			} else if (locateIndex == 4) {
				reviewerField.requestFocus();
			}else if (locateIndex == 7) {
				domainField.requestFocus();
			}
			else if (locateIndex == 11) {
				objectField.requestFocus();
			}
			else {
				locateTextField.requestFocus();
			}
		}
	}

	/**
	 * 更新定位字段显示状态
	 */
	private void updateLocateFields(int index) {
		// Shows the input for the given target and sets the buttons. Target 3 turns next into the
		// 定位(T) jump label, disables previous and hides the hint. Other targets keep previous
		// enabled with the hint shown; the plain target also restores locateInputText and its
		// value label.
		boolean textStatus = false;

		int typeStatus = 0;
		int subStatus = 0;
		int styleStatus = 0;
        int prevStatus = 0;
        int nextStatus = 0;
		boolean hintStatus = false;
        int noteStatus = 0;

		if (index == 3) {
			nextStatus = 1;
			typeStatus = 1;

		} else if (index == 4) {
            prevStatus = 1;
			subStatus = 1;
			hintStatus = true;
		} else if (index == 7) {
			styleStatus = 1;
            prevStatus = 1;
            hintStatus = true;
		} else if (index == 11) {
			noteStatus = 1;
            prevStatus = 1;
            hintStatus = true;
		}
		else {
			locateTextField.setText(locateInputText);
			prevStatus = 1;
			hintStatus = true;
			textStatus = true;
			locateValueLabel.setText(FindStrings.locateLabels[locateIndex]);
		}

		prevLocateButton.setEnabled(prevStatus==1);
		String nextLabel = nextStatus==1? "定位(T)": "下一处(T)";
		nextLocateButton.setText(nextLabel);
        locateHintArea.setVisible(hintStatus);
        locateTextField.setVisible(textStatus);

		// At most one combo is made visible; the plain target hides all four.
		if (typeStatus == 1) {
			sectionCombo.setVisible(true);
			// An empty section list clears the editor and the selection instead of reading element
			// 0.
			if (sectionItems.isEmpty()) {
				locateSectionField.setText("");
				sectionCombo.setSelectedIndex(-1);
			}
			else {
				locateSectionField.setText((String) sectionItems.elementAt(0));
            }
			reviewerCombo.setVisible(false);
			domainCombo.setVisible(false);
			objectCombo.setVisible(false);
		}
		else if(subStatus == 1)                                        // 审阅者
		{
			reviewerCombo.setVisible(true);
			// loadReviewers puts the any-reviewer entry at index 0, so element 0 exists once it
			// has run.
			reviewerField.setText((String) reviewerItems.elementAt(0));
			sectionCombo.setVisible(false);
			domainCombo.setVisible(false);
			objectCombo.setVisible(false);
		}
		else if(styleStatus == 1)
		{
			domainCombo.setVisible(true);
			domainField.setText((String) domainItems.elementAt(0));
			sectionCombo.setVisible(false);
			reviewerCombo.setVisible(false);
			objectCombo.setVisible(false);
		}
		else if(noteStatus == 1)
		{
			objectCombo.setVisible(true);
			// loadObjects adds at least one entry to an empty list, so element 0 exists for the
			// read below.
			if(objectItems.isEmpty())
			{
				loadObjects();
			}
			objectField.setText((String)objectItems.elementAt(0));
			sectionCombo.setVisible(false);
			reviewerCombo.setVisible(false);
			domainCombo.setVisible(false);
		}
		else
		{
			objectCombo.setVisible(false);
			sectionCombo.setVisible(false);
			reviewerCombo.setVisible(false);
			domainCombo.setVisible(false);
		}
	}

	/**
	 * 重置定位输入内容
	 */
	private void resetLocateText(int index) {
		// Plain targets start with an empty field and the label of the new target; combo targets
		// keep their text.
		if (index != 3  && index != 4 && index != 7 && index != 11) {
			locateTextField.setText("");
			locateValueLabel.setText(FindStrings.locateLabels[locateIndex]);
		}
	}

	/**
	 * 设置按钮启用状态
	 */
	private void setButtonsEnabled(boolean enabled) {
		// Each button is checked for null because tabs that have not been shown have not built
		// theirs.
		if (findNextButton != null)
			findNextButton.setEnabled(enabled);
		if (findAllButton != null)
			findAllButton.setEnabled(enabled);
		if (replaceButton != null)
			replaceButton.setEnabled(enabled);
		if (replaceAllButton != null)
			replaceAllButton.setEnabled(enabled);
	}

	/**
	 * Recomputes all search buttons after a text, option or format change. No text and no format
	 * disables them, searchType 3 disables find, and the replace buttons follow their own rules.
	 */
	final void updateButtons()
    {
		if(findText.length() == 0 && !hasFindStyle)
			{
				setButtonsEnabled(false);
			}
		else
		{
			if (findNextButton != null)
				findNextButton.setEnabled(searchType != 3);
			if (findAllButton != null)
				findAllButton.setEnabled(searchType != 3);
			if (replaceButton != null)
                {
                    updateReplaceButton();
                }
			if (replaceAllButton != null)
                {
                    updateReplaceAllButton();
                }
		}
    }

	protected void updateReplaceButton()
    {
        if(replaceButton == null) return;
        // Region at the selection start; a protected region, or a protected range between the
        // caret ends, disables replace.
        RegionInfo info = RegionUtil.getRegion(docView.getDocument(), controller.getSelectionStart());
		// Replace is allowed for types 0, 1 and 4, for type 2 when the selected shape type is 6,
		// and for types 2, 6 and 7 when canReplace agrees; the protection check must also pass.
		replaceButton.setEnabled((searchType == 0 || searchType == 1 ||
			searchType == 4 ||
					 (searchType == 2 && controller.getShapeType(FindHelper.getSelectedShape(controller.getContext(),
							 FindHelper.getShapeSelection(docView))) == 6) ||
					 ((searchType == 2 || searchType == 6|| searchType == 7 ) && SelectionType.canReplace(docView, searchType)))&&
                    (info == null || (!info.isProtected() &&
                       !RegionUtil.isRangeProtected(docView,  docView.getCaretStart(),  docView.getCaretEnd(),3))));
        }

	protected void updateReplaceAllButton()
    {
        boolean type = false;
        if(docView != null)
        {
            long current = docView.getEditView().getCurrentOffset();
            type = ReplaceRules.canReplaceAt(docView, current, false) ;
        }
		// && binds tighter than ||, so the button is enabled when canReplaceAt holds, when the
		// type is 0 or 1, or when the type is 4 with shape type 6. Type 4 with another shape and
		// canReplaceAt false leaves it disabled.
		replaceAllButton.setEnabled( type||(searchType == 0 || searchType == 1||
			 searchType == 4 &&   controller.getShapeType(FindHelper.getSelectedShape(controller.getContext(),
					 FindHelper.getShapeSelection(docView))) == 6));
    }

	/**
	 * 加载审阅者列表
	 */
	public void loadReviewers()
    {
		// Clearing first keeps repeated calls from duplicating entries; the any-reviewer entry
		// goes to index 0, which updateLocateFields and readLocateValue rely on.
		reviewerItems.removeAllElements();

		reviewerItems.add("任意审阅者");

		String[] names = FindHelper.getReviewerNames(controller.getContext());
		if (names != null && names.length > 0) {
			for (int i = 0, nameNum = names.length; i < nameNum; i++) {
				reviewerItems.add(names[i]);
			}
		}
	}

	/**
	* 加载域列表
	*/
    private void loadDomains()
	{
        // Appends without clearing, so layoutLocate calls it once per dialog through initialFlag.
        // The any-domain entry comes first, followed by the non-null field names in sorted order.
        domainItems.addElement("任意域");
        Vector v = new Vector();
        for(int i=0;i<FieldData.fieldNames.length;i++)
		{
            if(FieldData.fieldNames[i] != null)
			{
                v.addElement(FieldData.fieldNames[i]);
            }
        }
        String[] tmp = new String[v.size()];
        v.copyInto(tmp);
        SortUtil.sort(tmp);
        for(int i=0;i<tmp.length;i++)
		{
            domainItems.addElement(tmp[i]);
        }
	}

	/**
	*加载Object
	*/
	private void loadObjects()
	{
		// On OS 0, an empty list gets the "any object" entry followed by the second element of
		// each name pair (odd indices); an odd trailing entry is ignored. On other systems an
		// empty list gets one empty string so that element 0 exists.
		if(UIConstants.OS == 0)
		{
			if(objectItems.isEmpty())
			{
				objectItems.addElement("任意对象");
				String[] objectStyles = DlgUtility.getObjectTypeNames();
				if(objectStyles != null)
				{
					int len = objectStyles.length;
					// Odd indices only: with five names, len / 2 is 2, so entries 1 and 3 are
					// added.
					for(int k=0;k<len/2;k++)
					{
						objectItems.addElement(objectStyles[2*k+1]);
					}
				}
			}
		}
		else if(objectItems.isEmpty())
		{
			objectItems.addElement("");

		}
	}

	/**
	 * Moves text to the front: an equal entry is removed first, so the history ["b", "a"] plus "a"
	 * becomes ["a", "b"], while a new text is simply prepended.
	 */
	private void pushHistory(Vector combo, String text) {
		int size = combo.size();
		if (size != 0) {
			for (int i = size - 1; i > -1; i--)
				if (text.equals((String) combo.get(i))) {
					combo.removeElementAt(i);
					break;
				}
		}
		combo.insertElementAt(text, 0);
	}

	/**
	 * Decides whether a selection may become the find text. A single character counts if it is
	 * above 0x0F and is not an ASCII or ideographic space, e.g. ",". Longer text needs every
	 * character or surrogate pair to be a letter or digit, so "ab1" passes and "a b" fails; ""
	 * also passes.
	 */
	private boolean isSimpleText(String text) {
		int length = text.length();

		if (length == 1 && text.charAt(0) > 0x0F &&
		    							(text.charAt(0) != ' ') &&
		    							(text.charAt(0) != 0x3000))
			return true;
		for (int i = 0; i < length; i++) {
			// A surrogate pair is tested as one code point, and the loop skips its second half.
			if (i + 1 < length && SelectionType.isSurrogatePair(text.charAt(i), text.charAt(i+1))) {
				if (!Character.isLetterOrDigit(Character.toCodePoint(text.charAt(i), text.charAt(i+1)))) {
					return false;
				}
				i++;
			} else if (!Character.isLetterOrDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Option 0 clears bits 0x30, 1 sets 0x10 and 2 sets 0x20; any other value leaves the bits
	 * alone and only refreshes the labels.
	 */
	private void applyCaseOption(int optionIndex) {
		if (optionIndex == 0) {
			searchFlags &= ~0x30;
		} else if (optionIndex == 1) {
			searchFlags &= ~0x30;
			searchFlags |= 0x10;
		} else if (optionIndex == 2) {
			searchFlags &= ~0x30;
			searchFlags |= 0x20;
		}
		updateOptionLabels();
	}

	private void updateOptionLabels() {
		String optionText = "";
		// With the default halfWidthSensitive true, the summary shows; it hides only when the
		// scope option is 2 and all four boxes are off.
		hasOptionsText = caseOptionIndex != 2 || caseSensitive || wholeWord || wildcard || halfWidthSensitive;
		if(hasOptionsText)
		{
			String wcStatus;
			// With wildcards on, the wildcard text stands in for the three box states. Otherwise,
			// states that are off leave empty slots between commas, which normalizeSeparators
			// removes.
			if (wildcard) {
				wcStatus = wildcard ? "使用通配符" : "";
			} else {
				String caseStatus = caseSensitive ? "区分大小写" : "";
				String wholeStatus = wholeWord ? "单词匹配" : "";
				String widthStatus = halfWidthSensitive ? "区分全/半角" : "";
				if(separatorStyle == 2)
					wcStatus = caseStatus + "，" + " " + wholeStatus + "，" + " " + widthStatus; //全角逗号分隔符
				else
					wcStatus = caseStatus + "," + " " + wholeStatus + "," + " " + widthStatus; //半角逗号分隔符
			}

			// Example: scope name S with only half-width on gives "S, , , W" before cleanup and
			// "S, W" after it.
			String scopeStatus = FindStrings.scopeNames[caseOptionIndex];
			String combined;
			if(separatorStyle == 2)
				combined = scopeStatus + "，" + " "+ wcStatus;
			else
				combined = scopeStatus + "," + " "+ wcStatus;

			optionText = normalizeSeparators(combined);

		}

		// The format rows sit on row 2 when the options row shows, and on row 1 otherwise.
		int formatW = PageMetrics.LABEL_GAP + fontMetrics.stringWidth("格式:");
		if(formatLabel != null)
		{
			formatLabel.setBounds(
					labelWidth - formatW,
					hasOptionsText ? PageMetrics.TOP + 2 * CommonMetrics.ITEM_SPACING : PageMetrics.TOP + CommonMetrics.ITEM_SPACING,
					formatW,
					CommonMetrics.ITEM_SPACING);
		}

          if (formatValueLabel != null)
          {
              formatValueLabel.setBounds(labelWidth + PageMetrics.INSET,
                  hasOptionsText ? PageMetrics.TOP + 2 * CommonMetrics.ITEM_SPACING : PageMetrics.TOP + CommonMetrics.ITEM_SPACING,
                  PageMetrics.CONTENT_WIDTH - labelWidth - PageMetrics.INSET,
                  CommonMetrics.ITEM_SPACING);
          }
		if(optionLabel != null)
		{
			optionLabel.setVisible(hasOptionsText);      //显示选项
		}
		if(optionValueLabel != null)
			optionValueLabel.setText(optionText);

		if (statusLabel != null)
			statusLabel.setText("");

	}

	/**
	 * 更新查找格式
	 */
	private void updateFindStyleLabel() {
		// Recomputes hasFindStyle, the find bits and the summary text. Only the first kind that is
		// set, in the order style text, paragraph format, color, category, gets its bit (0x1000,
		// 0x2000, 0x4000 or 0x8000), and none of these bits is cleared here. Bit 0x400 follows
		// hasFindStyle.
		int optionsPanelWidth;

		String stylesText = "";

		hasFindStyle = findMode != 2 ||
				!findStyleText.equals("") || findFormat != null || findColor != null || !findHighlightText.equals("");

		if (!findStyleText.equals(""))
			searchFlags |= 0x1000;
		else if (findFormat != null)
			searchFlags |= 0x2000;
		else if (findColor != null)
			searchFlags |= 0x4000;
		else if (!findHighlightText.equals(""))
			 searchFlags |= 0x8000;

		if (hasFindStyle) {
			searchFlags |= 0x400;
			String highlightStatus = formatStyleText(findHighlightText);
			// The parts, in order, are the category text, the mode text, the color text,
			// findFormatText and findStyleText; empty parts are dropped by normalizeSeparators.
			String color=formatHighlightText(findMode);
			String pstyle = FindHelper.getColorText(docView.getDocument(), findColor);
			String combined;
			if(separatorStyle == 2)
			{
				combined = highlightStatus + "，" + " "+ color + "，" + " " + pstyle + "，" + " "+
						findFormatText + "，" + " " + findStyleText;                                                //汉字逗号

			}
			else
			{
				combined = highlightStatus + "," + " "+ color + "," + " " + pstyle + "," + " "+
						findFormatText + "," + " " + findStyleText;
			}
			stylesText= normalizeSeparators(combined);

		}
          else {
              searchFlags &= ~0x400;
          }
		// The format rows are repositioned here too, because hasOptionsText may have changed since
		// they were placed.
		optionsPanelWidth = PageMetrics.LABEL_GAP + fontMetrics.stringWidth("格式:");
		if(formatLabel != null)
		{
			formatLabel.setBounds(labelWidth - optionsPanelWidth,hasOptionsText ? PageMetrics.TOP + 2 * CommonMetrics.ITEM_SPACING : PageMetrics.TOP + CommonMetrics.ITEM_SPACING,
					optionsPanelWidth,CommonMetrics.ITEM_SPACING);
			formatLabel.setVisible(hasFindStyle);
		}
		if(formatValueLabel != null)
		{
			formatValueLabel.setBounds(labelWidth + PageMetrics.INSET,
					hasOptionsText ? PageMetrics.TOP + 2 * CommonMetrics.ITEM_SPACING : PageMetrics.TOP + CommonMetrics.ITEM_SPACING,
					PageMetrics.CONTENT_WIDTH - labelWidth - PageMetrics.INSET,
					CommonMetrics.ITEM_SPACING);
			formatValueLabel.setText(stylesText);
		}
	}

	/**
	 * 更新替换格式
	 */
	private void updateReplaceStyleLabel() {
		// Replace counterpart of updateFindStyleLabel. It sets bit 0x40000, 0x80000, 0x100000 or
		// 0x200000 for the first kind that is set, and bit 0x800 follows hasReplaceStyle; the
		// labels are not repositioned.
		String stylesText = "";

		hasReplaceStyle = replaceMode != 2 ||
				!replaceStyleText.equals("") || replaceFormat != null || replaceColor != null ||
				!replaceHighlightText.equals("");

		if (!replaceStyleText.equals(""))
			searchFlags |= 0x40000;
		else if (replaceFormat != null)
			searchFlags |= 0x80000;
		else if (replaceColor != null)
			searchFlags |= 0x100000;
		else if (!replaceHighlightText.equals(""))
			 searchFlags |= 0x200000;

		if (hasReplaceStyle) {
			searchFlags |= 0x800;
			String highlightStatus = formatStyleText(replaceHighlightText);
			String color=formatHighlightText(replaceMode);
			String pstyle = FindHelper.getColorText(docView.getDocument(), replaceColor);
			String combined;
			if(separatorStyle == 2)
			{
				combined = highlightStatus + "，" + " "+ color + "，" + " " + pstyle + "，" + " "+
						replaceFormatText + "，" + " " + replaceStyleText;
			}
			else
			{
				combined = highlightStatus + "," + " "+ color + "," + " " + pstyle + "," + " "+
						replaceFormatText + "," + " " + replaceStyleText;
			}
			stylesText= normalizeSeparators(combined);
		}
          else {
              searchFlags &= ~0x800;
          }

          if(replaceFormatValueLabel != null)
		    replaceFormatValueLabel.setText(stylesText);

		if(replaceFormatLabel != null)
		   replaceFormatLabel.setVisible(hasReplaceStyle);
	}

	/**
	 * 格式化样式文本
	 */
	private String formatStyleText(String text) {
		// Null or "" gives "", which normalizeSeparators then drops.
		if (text == null || text.equals(""))
			return "";

		return "样式: ".concat(text);
	}

	/**
	 * 格式化文本突出显示
	 */
	private String formatHighlightText(int type) {
		// Modes 1 and 0 have their own text, and the reset value 2 gives "", so nothing is shown
		// for it.
		if(type == 1)
            return "高亮显示";
        else if(type  == 0)
            return "非高亮显示";
		return "";
	}
	/**
	 * 打开字体样式对话框
	 */
	private void openFindFormat() {
        // Character-style dialog for the side that last had focus. The chosen style reaches
        // onDialogResult as argvId 1, which writes the static fields that the summary is rebuilt
        // from.
        if(findFocused)
        {
            new StyleDialog(this, true, findStyle, 3, this, findFocused);
			updateFindStyleLabel();
			findField.requestFocus();
			findField.selectAll();
          }
        else
        {
            new StyleDialog(this, true, replaceStyle, 3, this, findFocused);  	// 替换
			updateReplaceStyleLabel();
			replaceField.requestFocus();
			replaceField.selectAll();
        }
	}

	 /**
	 * 打开段落样式对话框
	 */
	private void openReplaceFormat() {
         // Paragraph layout dialog for the focused side, with 0 passed for find and 1 for replace;
         // its results come back as argvId 2.
         if(findFocused)
         {
             new TypesettingDialog(this, true, findFormat, 2, 0, this);  //段落
			updateFindStyleLabel();
			findField.requestFocus();
			findField.selectAll();

		} else {
             new TypesettingDialog(this, true, replaceFormat, 2, 1, this);  //替换内容
			updateReplaceStyleLabel();
			replaceField.requestFocus();
			replaceField.selectAll();

          }
	}
	/**
	 * 打开制表位对话框
	 */
	private void openTabStops() {
		// Parameter list for TabStopDialog: slot 0 is FALSE, slot 1 is 0 for find or 1 for
		// replace, and slot 2 is the current color array. The result comes back as argvId 9 with
		// the color at element 5.
		List list = AttributeHelper.createParams(docView);
		list.set(0, Boolean.FALSE);

		list.set(1, findFocused ? 0 : 1);
		list.set(2, findFocused ? findColor : replaceColor);

		new TabStopDialog(mainControl, this, true, list, this);

		if (findFocused) {
			updateFindStyleLabel();

			findField.requestFocus();
			findField.selectAll();
		} else {
			updateReplaceStyleLabel();

			replaceField.requestFocus();
			replaceField.selectAll();
		}
	}

	/**
	 * 打开搜索分类对话框
	 */
	private void openSearchCategory() {
		// Category dialog, preloaded with the focused side's category text. argvId 55 returns the
		// text with status 0 and asks for an attribute with status 10.
		new SearchCategoryDialog(this, true, FindHelper.getCategoryData(controller.getContext()),
					findFocused ? findHighlightText : replaceHighlightText, findFocused, this);

		if (findFocused) {
			 updateFindStyleLabel();

			findField.requestFocus();
			findField.selectAll();
           }
		else {
			updateReplaceStyleLabel();

			replaceField.requestFocus();
			replaceField.selectAll();

		 }
	}

	/**
	 * 切换搜索选项
	 */
	private void cycleOption() {
		// Cycles the focused side's mode 2 → 1 → 0 → 2. The mask clears bits 0x30000 for find or
		// 0xC00000 for replace; then mode 1 sets 0x10000 or 0x400000, mode 0 sets nothing, and
		// mode 2 sets 0x20000 or 0x800000.
		if (findFocused) {
			if (findMode == 2) {
				findMode = 1;

				searchFlags &= 0xfffcffff;
				searchFlags |= 0x10000;
			} else if (findMode == 1) {
				 findMode = 0;
				searchFlags &= 0xfffcffff;
			} else if (findMode == 0) {
				findMode = 2;
				searchFlags &= 0xfffcffff;
				searchFlags |= 0x20000;
			}
			updateFindStyleLabel();
			findField.requestFocus();
			findField.selectAll();
		} else {
			if (replaceMode == 2) {
				replaceMode = 1;

				searchFlags &= 0xff3fffff;
				searchFlags |= 0x400000;
			} else if (replaceMode == 1) {
				 replaceMode = 0;
				searchFlags &= 0xff3fffff;
			} else if (replaceMode == 0) {
				 replaceMode = 2;
				searchFlags &= 0xff3fffff;
				searchFlags |= 0x800000;
			}
			updateReplaceStyleLabel();
			replaceField.requestFocus();
			replaceField.selectAll();
		}
	}

	/**
	 * 执行替换操作
	 */
	private void doReplace() {

	    // Bit 0x20000000 is set for replace calls and for find-next on the replace tab; find-next
	    // on other tabs and find-all clear it.
	    searchFlags |= 0x20000000;
		// validateInput returns true after showing a message, so a bad escape in either string
		// aborts before the history or the document changes.
		if (validateInput(true))
			return;
		if (validateInput(false))
			return;

		pushHistory(findHistory, findText);
		pushHistory(replaceHistory, replaceText);

		// searchState 0 records a find or replace as the last action.
		searchState = 0;

		long start = controller.getSelectionStart();
		long end = controller.getSelectionEnd();

        // Nothing is replaced in a protected region. A collapsed selection moves on with doFind,
        // and the replace button is disabled.
        RegionInfo info = RegionUtil.getRegion(docView.getDocument(), start);
        if(info != null && (info.isProtected() || RegionUtil.isRangeProtected(docView, docView.getCaretStart(), docView.getCaretEnd(),3))){
            if (start == end)
                doFind();
            replaceButton.setEnabled(false);
            return;
        }

        // Undo batching is turned off just around the replace, then turned back on and committed.
        if(docView!=null)
            docView.getDocument().getUndoBatch().setEnabled(false);
		// When replace returns false, focus goes back to the find field with its text selected.
		if (!controller.replace(searchFlags, findText, findSnapshot, findOptions,
			replaceText, replaceSnapshot, replaceOptions)) {
			findField.requestFocus();
			findField.selectAll();
		}
		if(docView != null)
		{
			finishDocument(docView);

			positionDialog(docView);
			StatusRefresher.refresh(mainControl);

			docView.getDocument().getUndoBatch().setEnabled(true);
			docView.getDocument().getUndoBatch().commit();
              }
	}

	/**
	 * 执行全部替换操作
	 */
	private void doReplaceAll() {
		 // Same flow as doReplace, without the protection check.
		 searchFlags |= 0x20000000;
		 searchState = 0;

		if (validateInput(true))
			return;
		if (validateInput(false))
			return;

		pushHistory(findHistory, findText);
		pushHistory(replaceHistory, replaceText);

		 if(docView!=null)
			   docView.getDocument().getUndoBatch().setEnabled(false);
		if (!controller.replaceAll(searchFlags, findText, findSnapshot, findOptions,
			replaceText, replaceSnapshot, replaceOptions)) {
			findField.requestFocus();
			findField.selectAll();
		}

		if (docView != null) {
			finishDocument(docView);

			StatusRefresher.refresh(mainControl);

			docView.getDocument().getUndoBatch().setEnabled(true);
			docView.getDocument().getUndoBatch().commit();
             }

          // After a replace-all, the cancel button is relabeled 关闭.
          if (cancel.getText().equals("取消"))
              cancel.setText("关闭");
	}

	/**
	 * 验证输入内容合法性
	 */
	private boolean validateInput(boolean isSearch) {
		// Checks the caret escapes in the find or replace text, showing a message and returning
		// true on the first bad one. Example: "^^p" is accepted because the scan resumes two
		// characters after each caret, and "^x" warns with "^x" and the field name. A trailing
		// caret is an error only in wildcard find text.
		int pos = 0;
		int index = 0;
		char c;
		String optionName;
		String target = (isSearch) ? findText : replaceText;

		// The field name for messages is the label trimmed and cut at the mnemonic: " 查找内容(N):"
		// gives "查找内容".
		optionName = (isSearch) ? " 查找内容(N):" : " 替换内容(I):";
		optionName = optionName.trim();
		if ((index = optionName.indexOf('(')) != -1)
			optionName = optionName.substring(0, index);

		int length = target.length();
		while (pos < length) {
			// When no further caret is found, the scan ends successfully.
			index = target.indexOf('^', pos);
			if (index == -1)
				return false;

			if ( (isSearch && wildcard) && ((index + 1) == length)) {
				MessageBox.showError("w10893", "^", "");
				return true;
			}

			if (index + 1 < length) {
				c = target.charAt(index + 1);

				// In wildcard find text, the characters that isFullWidthEscape lists are errors;
				// this is checked before isValidEscape, which would accept some of them, such as
				// p.
				if (isSearch && wildcard && isFullWidthEscape(c)) {
					MessageBox.showError("w10893", target.substring(index, index + 2), "");
					return true;
				}

				if (!isValidEscape(c, isSearch)) {
					MessageBox.showWarning("w11876", target.substring(index, index + 2), optionName, true);
					return true;
				}
			}
			// Skips the escaped character, so "^^" is one escape and its second caret is not read
			// as a new one.
			pos = index + 2;
		}

		return false;
	}

	/**
	 * 验证转义字符是否有效
	 */
	private boolean isValidEscape(char c, boolean isSearch) {
		// Digits are valid in both fields, and so is the first letter group. The second group is
		// valid only in find text, c and & only in replacement text, and anything else is invalid.
		if (c >= '0' && c <= '9')
			return true;
		if (c == 'p' || c == 't' || c == '^' || c == '%' || c == 'v' ||
		    c == 'n' || c == 'i' || c == '+' || c == '=' || c == 'l' || c == 'm' || c == 's')
			return true;
		if (c == '?' || c == '#' || c == '$' || c == 'e' || c == 'd' || c == 'f' || c == 'g' ||
		    c == 'b' || c == 'w' || c == 'u'  || c == 'o')
			return isSearch;
		if (c == 'c' || c == '&')
			return !isSearch;
		return false;
	}

	/**
	 * 判断转义字符是否为全角
	 */
	private boolean isFullWidthEscape(char c)
     {
		// True for p, ?, #, $, e, d, f, g, b, w, u, o, c and &, and for the fullwidth digits
		// U+FF10 to U+FF19; validateInput calls it only for wildcard find text.
		if (
              c == 'p' ||
		    c == '?' || c == '#' || c == '$' || c == 'e' || c == 'd' || c == 'f' || c == 'g' ||
		    c == 'b' || c == 'w' || c == 'u'|| c == 'o' || c == 'c' || c == '&' )
			return true;
              if(c >= 0xff10 && c  <= 0xff19)
                  return true;
		return false;
	}

	/**
	 * 定位对话框位置
	 */
	private void positionDialog(DocSession docSession) {
		// Moves the dialog off the caret line. If the dialog bounds contain a point three quarters
		// of a zoomed line height below the caret, the dialog goes above the caret or one line
		// lower and is then kept on screen.
		int maxWidth=0;
		int maxHeight=0;
		if(docSession != null)
		{
			long pos =docSession.getCaretStart();
			Point2D.Float p=null;
			Rectangle rc =  null;
			Rectangle rect =null;
			TextLine region =null;
			float zoom=1;

			// A stored mouse point refines the caret rectangle and the line lookup; without one,
			// the caret offset alone is used.
			Point point = docSession.getMousePoint();
			if(point != null){
				p = new Point2D.Float(point.x,point.y);
				rect = docSession.getLayoutView().getRectAt(pos,false, p);
			}
			else
			{
				rect = docSession.getLayoutView().getRect(pos,false);
			}
			int curx = rect.x ;
			int cury = rect.y ;
			Point srcPoint = new Point( curx , cury );

			// The caret position is converted to screen coordinates so it can be compared with the
			// dialog bounds.
			SwingUtilities.convertPointToScreen( srcPoint , docSession.getContainer());

			zoom = DocumentAccess.getZoomService().getZoom(docSession);

            if(point != null)
				region = LineLocator.findLineAt(docSession, pos, point.x, point.y, false, zoom);
			else
				region = LineLocator.findLine(docSession, pos,false);

            rc = new Rectangle(getBounds());

			if(region != null && rc.contains(srcPoint.x, srcPoint.y + region.getHeight()*zoom*3.0F/4.0F))
			{
				if(srcPoint.y > rc.y)
				{
					// Puts the dialog bottom at the caret y. Example: a dialog at y 100 with
					// height 300 and a caret at 250 gives 100 - (300 - 150) = -50, which then
					// fails the on-screen test.
					rc.y=rc.y-(rc.height-(srcPoint.y-rc.y));
				}
				else
				{
					// When the caret is at or above the dialog top, the dialog moves down by one
					// zoomed line height.
					rc.y=(int)(rc.y+ region.getHeight()*zoom);
				}

				Rectangle rectScreen = ScreenUtil.getBounds(ScreenUtil.getScreen(this));
				// If the new y does not fit, the dialog goes just below the caret line when that
				// fits; otherwise it stays where it was and the method returns.
				if(rc.y>0 && rc.y<rectScreen.height-rc.height)
				{
					setLocation(rc.x, rc.y);
				}
				else if(srcPoint.y + (int)(region.getHeight()*zoom) < rectScreen.height-rc.height)
				{
					setLocation(rc.x, srcPoint.y + (int)(region.getHeight()*zoom));
				}
				else
                  		return;
				// show() is repeated for a visible dialog, which for an AWT window brings it to
				// the front.
				if (isVisible())
					show();
			}

		}
	}

	/**
	 * Updates the caret, leaves find mode and refreshes the display after a search or replace.
	 */
	private void finishDocument(DocSession docSession)
	{

		if(docSession != null)
		{
			docSession.updateCaret();
			docSession.setFindMode(false);
			docSession.refreshDisplay();
		}
	}

	/**
	 * Validates the find text, records it in the history and calls controller.find with the
	 * current flags and attribute sets, then tidies the document and moves the dialog off the
	 * caret.
	 */
	private void doFind()
     {

         if(tabIndex == 1)
             searchFlags |= 0x20000000;
         else
             searchFlags &= 0xdfffffff;
		searchState = 0;

		if (validateInput(true))
			return;

		pushHistory(findHistory, findText);

		// When find returns false, focus goes back to the find field with its text selected.
		if (!controller.find(searchFlags, findText, findSnapshot, findOptions))
         {
			findField.requestFocus();
			findField.selectAll();
		}

		if (docView != null) {
			finishDocument(docView);
			positionDialog(docView);
			StatusRefresher.refresh(mainControl);
		}
      }

	  /**
	   * Validates, records the history, turns the chosen range into flags and calls findAll, then
	   * reports the match count in the status label and scrolls the caret into view.
	   */
	  private void doFindAll()
	  {
		searchFlags &= 0xdfffffff;
		searchState = 0;

		if (validateInput(true))
			return;

		pushHistory(findHistory, findText);

		rangeIndex = readRangeSelection();
		long selType = AreaUtil.getAreaType(docView.getEditView().getCurrentOffset());
		// For the current-selection range, the combo is reloaded from getScopeItems(false) and an
		// entry is preselected by the area type at the current offset; rangeIndex stays -1 for
		// this call.
		if(rangeIndex == -1)
		{
			rangeCombo.setModel(new DefaultComboBoxModel(controller.getScopeItems(false)));

			if(selType == 0)
				rangeCombo.setSelectedItem("当前选择范围");

			if(selType == 1152921504606846976L ||
				selType == 2305843009213693952L)
			rangeCombo.setSelectedItem("页眉和页脚");
              else if(selType == 3458764513820540928L)
                  rangeCombo.setSelectedItem("脚注");
              else if(selType == 4611686018427387904L)
                  rangeCombo.setSelectedItem("尾注");
		}
		applyLocateMode(rangeIndex);

        // status is true when findAll returns null; a non-null result puts focus back in the find
        // field.
        boolean status = (controller.findAll(searchFlags, findText, findSnapshot, findOptions) == null);

		if (!status)
		{
			findField.requestFocus();
			findField.selectAll();
		}

		// A found count of 0 gives the not-found message; otherwise the count is embedded, e.g. 12
		// puts " 12 " inside the found message.
		statusLabel.setText(controller.getFoundCount() == 0 ?
					"Lumen Suite 没有找到与此条件相匹配的项" : "Lumen Suite 找到".concat(" ")
						.concat(
								String.valueOf(controller.getFoundCount()).concat(" ").
										concat("个与此条件相匹配的项")));

		if(docView != null)
		{
			long point = docView.getCaretStart();
			if(docView.getCaretRect(point,false) != null)
			{
				docView.scrollRectToVisible(docView.getCaretRect(point, false));
			}

			finishDocument(docView);

              StatusRefresher.refresh(mainControl);
          }
          if (cancel.getText().equals("取消"))
              cancel.setText("关闭");
	}

	  /**
	 * 应用搜索范围
	 */
	private void applyLocateMode(int rangeIndex) {
			// The mask 0xf1ffffff clears bits 0x0E000000. Ranges 0 to 3 then set 0x02000000 to
			// 0x08000000 in steps of 0x02000000, -1 leaves them clear, and other values leave the
			// bits as they were.
			if (rangeIndex == -1) {
				searchFlags &= 0xf1ffffff;											//当前选择范围
			} else if (rangeIndex == 0) {
				searchFlags &= 0xf1ffffff;
				searchFlags |= 0x02000000;										//主文档
			} else if (rangeIndex == 1) {
				searchFlags &= 0xf1ffffff;
				searchFlags |= 0x04000000;										//页眉和页脚
			} else if (rangeIndex == 2) {
				searchFlags &= 0xf1ffffff;
				searchFlags |= 0x06000000;										//脚注
			} else if (rangeIndex == 3) {
				searchFlags &= 0xf1ffffff;
				searchFlags |= 0x08000000;										//尾注
			}
	   }

	/**
	 * 重置查找选项
	 */
	private void resetFindOptions()
	{
		// Resets every format criterion of the focused side, as resetAllOptions does, and also
		// clears its labels; the mode returns to 2 with bit 0x20000 or 0x800000 set. Only the find
		// side then reruns updateButtons.
		if (findFocused) {
			hasFindStyle = false;
			searchFlags &= ~0x400;					//不使用检索数据

			findStyle = null;
			findSnapshot = new StyleAttrs();
			searchFlags &= ~0x1000;

			findFormat = null;
			findOptions = new StyleAttrs();
			searchFlags &= ~0x2000;

			findHighlightText = "";
			searchFlags &= ~0x8000;

			findColor = null;
			searchFlags &= ~0x4000;

			findMode = 2;
			searchFlags &= 0xfffcffff;
			searchFlags |= 0x20000;
			formatLabel.setVisible(hasFindStyle);
			findStyleText = "";
			findFormatText = "";
			formatValueLabel.setText("");
			updateButtons();
       }
		else{
			hasReplaceStyle = false;
			searchFlags &= ~0x800;  				//不使用替换数据

			replaceHighlightText = "";
			searchFlags &= ~0x200000;

			replaceColor = null;
			searchFlags &= ~0x100000;

			replaceStyle = null;
			replaceSnapshot = new StyleAttrs();
			searchFlags &= ~0x40000;

			replaceFormat = null;
			replaceOptions = new StyleAttrs();
			searchFlags &= ~0x80000;

			replaceMode = 2;
			searchFlags &= 0xff3fffff;
			searchFlags |= 0x800000;

			replaceFormatLabel.setVisible(hasReplaceStyle);
			replaceStyleText = "";
			replaceFormatText = "";
			replaceFormatValueLabel.setText("");
        }

        // With no format left there is nothing to reset, so the button is disabled.
        anyFormatButton.setEnabled(false);
	}

	/**
	 * 读取定位值
	 */
	private void readLocateValue() {
		// Reads the value for the current target before locating. A reviewer name not in the list
		// is sent as input text with an empty value, and the "any" entries become "". For domain,
		// section and object, typed text not in the list stays as the value exactly as typed.
		if (locateIndex == 4) {
			locateValueText = reviewerField.getText().trim();
			if(!reviewerItems.contains(locateValueText))
			{
				locateInputText = locateValueText;
			   locateValueText ="";
		}
			else if (locateValueText.equals("任意审阅者"))
			{
				locateValueText ="";
			}
		} else if (locateIndex == 7) {
			locateValueText = domainField.getText().trim();
			if(! domainItems.contains(locateValueText))
				return;
			else if (locateValueText.equals("任意域"))
					locateValueText ="";
		} else if (locateIndex == 3) {
			locateValueText = locateSectionField.getText().trim();
			if(!sectionItems.contains(locateValueText))
				return;
			else if (locateValueText== null)
				locateValueText ="";
		}
		else if(locateIndex == 11)
		{
			locateValueText = objectField.getText().trim();
			if(!objectItems.contains(locateValueText))
				return;
			else if (locateValueText.equals("任意对象"))
				locateValueText ="";
		}
		else {
			locateInputText = locateTextField.getText().trim();
		}
	}

	/**
	 * 执行下一处定位
	 */
	private void locateNext() {
		// After a jump-style locate, focus returns to the target's input so another value can be
		// entered.
		readLocateValue();
		controller.locateNext(null, locateIndex, locateValueText, locateInputText, this);
		searchState = 2;
		if (nextLocateButton.getText().equals("定位(T)")) {
			if (locateIndex == 3) {
				locateSectionField.requestFocus();
			} else if(locateIndex == 7)
			{
				domainField.requestFocus();
			}
			else if(locateIndex == 11)
			{
				objectField.requestFocus();
			}
			else {
				locateTextField.requestFocus();
				locateTextField.selectAll();
			}
		}
	}

	/**
	 * 执行前一处定位
	 */
	private void locatePrevious() {
		readLocateValue();
		controller.locatePrevious(null, locateIndex, locateValueText, locateInputText, this);
		searchState = 2;
	}

	/**
	 * 切换高级/常规模式
	 */
	private void toggleAdvanced() {
		// Switches between the normal and the advanced layout. Going advanced builds the option
		// controls if needed and adds them to the current find or replace panel, while the locate
		// tab gets none. simpleMode is flipped after the resize.
		if (simpleMode){
			 advancedLabel = "高级(D)";
			currentIcon = iconLarge;
			advancedMnemonic = 'D';
			dialogHeight = PageMetrics.NORMAL_HEIGHT;
		} else {
			advancedLabel = "常规(L)";
			advancedMnemonic = 'L';
			currentIcon = iconSmall;
			if (tabIndex == 0) {
				initOptionButtons();
				layoutOptions(findPanel);
			} else if (tabIndex == 1) {
				initOptionButtons();
				layoutOptions(replacePanel);
			}
			dialogHeight = PageMetrics.ADVANCED_HEIGHT;

		}
		tabbedPane.setBounds(0, 0, contentWidth + PageMetrics.MARGIN, dialogHeight);
		setPanel(contentWidth + PageMetrics.MARGIN, dialogHeight, true);
		simpleMode = !simpleMode;
		formatMoreButton.setText(advancedLabel);
		formatMoreButton.setIcon(currentIcon);
		formatMoreButton.setMnemonic(advancedMnemonic);

	}

	/**
	 * All three checkboxes are unchecked on both transitions. The stored option values and bits 1,
	 * 4 and 0x200 are reset only when wildcards are turned on.
	 */
	private void toggleWildcard() {
		wildcard = wildcardCheck.isSelected();
          caseCheck.setSelected(false);
          wholeWordCheck.setSelected(false);
          halfWidthCheck.setSelected(false);
		if (wildcard) {
			searchFlags |= 8;
			caseSensitive = false;
			wholeWord = false;
			halfWidthSensitive = false;
			searchFlags &= ~1;
			searchFlags &= ~4;
			searchFlags &= ~0x200;
          }
		else {
			searchFlags &= ~8;
		}
		// The boxes are enabled again only when wildcards are off, and the whole-word box also
		// needs wholeWordAllowed.
		caseCheck.setEnabled(!wildcard);
		wholeWordCheck.setEnabled(!wildcard && wholeWordAllowed);
		halfWidthCheck.setEnabled(!wildcard);
		updateOptionLabels();
	}

	/**
	 * The find field gets the wildcard-character menu when wildcards are on and the
	 * special-character menu when they are off; the replace field gets the replacement menu. Each
	 * menu is anchored at the special-character button.
	 */
	private void showWildcardMenu() {
		if (findFocused) {
			if (wildcard) {
				wildcardSubMenu = createOptionMenu(FindStrings.wildcardCharItems, wildcard);
				wildcardSubMenu.show(specialButton, 0, 0);
				} else {
				wildcardMenu = createOptionMenu(FindStrings.specialCharItems, wildcard);
				wildcardMenu.show(specialButton, 0, 0);
				}
		} else {
			wildcardMenu = createOptionMenu(FindStrings.replaceCharItems, wildcard);
			wildcardMenu.show(specialButton, 0, 0);
		}
	}

	/**
	 * On a tab switch, builds the new tab's components if needed, lays the tab out and schedules
	 * run() to focus its field.
	 */
	public void stateChanged(ChangeEvent event) {
		if (!event.getSource().equals(tabbedPane))
			return;

		if (statusLabel != null)
			statusLabel.setText("");

		tabIndex = tabbedPane.getSelectedIndex();
		buildPanels(tabIndex);

		// Components are built before this check, so without a session the panel is built but not
		// laid out, and no focus is scheduled.
		if ( docView == null) return;

		EditView view = docView.getEditView();
		if (tabIndex == 0) {
               view.setLocating(false);
               // The old highlight rectangle is repainted before the locate highlight is turned
               // off on tabs 0 and 1.
               docView.repaint(((TextEditView) view).getHighlightRect());
               view.setLocateHighlight(false);
			layoutFind();

			if (scopeCombo != null) scopeCombo.setEnabled(!scopeSelected);
		} else if (tabIndex == 1) {
			  view.setLocating(false);
               docView.repaint(  ((TextEditView) view).getHighlightRect());
               view.setLocateHighlight(false);
			layoutReplace();

			if (scopeCombo != null)  scopeCombo.setEnabled(true);
			updateButtons();
		} else {
			view.setLocating(true);
			view.setLocateHighlight(true);
			layoutLocate();
		}
		// pendingAction 1 makes run() focus the field of the selected tab after this event
		// finishes.
		pendingAction = 1;
        SwingUtilities.invokeLater(this);

	}

	/**
	 * Handles a new target selection: ignores -1 and the current index, loads objects before
	 * showing target 11, then swaps the input and clears the plain text.
	 */
	public void valueChanged(ListSelectionEvent event) {
		if (event.getSource().equals(locateList) == false)
			return;

		int index = locateList.getSelectedIndex();
		if (index != - 1 && index != locateIndex) {
		    if (index == 11) loadObjects();
			locateIndex = index;
			updateLocateFields(locateIndex);
			resetLocateText(locateIndex);
		}
	}

	  /**
	   * Dispatches on the event source. Specific components are tested before the EMenuItem case,
	   * and the locate combos also require visibility.
	   */
	  public void actionPerformed(ActionEvent event)
      {
		Object source = event.getSource();

		if (source.equals(formatMoreButton)) {
			toggleAdvanced();
        }
		else if (source.equals(replaceButton)) //替换
		{
			doReplace();
		}
		else if (source.equals(replaceAllButton))
         {      		//全部替换
			doReplaceAll();
		}
		else if (source.equals(findNextButton))
        {		//查找下一处
			doFind();
          updateButtons();
		}
		  else if (source.equals(findAllButton))
          {		//查找全部
				doFindAll();
		}
		else if (source.equals(prevLocateButton)) //前一处
		{
			locatePrevious();
		}
		else if (source.equals(nextLocateButton)) //下一处
		{
			locateNext();
		}
		else if (source.equals(anyFormatButton))
		{ 	//任何格式
			resetFindOptions();
		}
		else if (source.equals(findCombo)) //查找
		{
			// Committing the find combo stores its text, with null becoming "", and rechecks the
			// buttons.
			findText = (String)findCombo.getSelectedItem();
			if (findText == null) findText = "";

			 findCombo.editor.selectAll();
			updateButtons();
		}
		else if (source.equals( replaceCombo ))
        {
			 replaceText = ( String ) replaceCombo.getSelectedItem();
			if (replaceText == null) replaceText = "";
			 replaceCombo.editor.selectAll();
		}
		else if (source.equals(scopeCombo))
        {              	 /* 范围 */
			// Only a real change of the scope index updates the flags and the summary.
			if (  scopeCombo.getSelectedIndex() != caseOptionIndex)
            {
				caseOptionIndex =  scopeCombo.getSelectedIndex();
				applyCaseOption(caseOptionIndex);
			}
		}
		// A target's combo that a target change hid still commits its text when it loses focus
		// afterwards; only the shown target's combo sets the locate buttons.
		else if (source.equals(sectionCombo) && sectionCombo.isVisible())
        {
		  prevLocateButton.setEnabled(false);
          nextLocateButton.setText("定位(T)");
		   StatusRefresher.refresh(mainControl);
             sectionCombo.editor.selectAll();
		}
          else if (source.equals(reviewerCombo) && reviewerCombo.isVisible())
          {
			prevLocateButton.setEnabled(true);
              nextLocateButton.setText("下一处(T)");
             StatusRefresher.refresh(mainControl);
             reviewerCombo.editor.selectAll();
		}
		else if (source.equals(domainCombo) && domainCombo.isVisible())
		{
			locateValueText = (String) domainCombo.getSelectedItem();
			prevLocateButton.setEnabled(true);
			nextLocateButton.setText("下一处(T)");
			StatusRefresher.refresh(mainControl);
			domainCombo.editor.selectAll();
            updateLocateHint(locateValueText);
        }
        else if (source.equals(objectCombo) && objectCombo.isVisible())
		{
			locateValueText = (String) objectCombo.getSelectedItem();
			prevLocateButton.setEnabled(true);
			nextLocateButton.setText("下一处(T)");
			StatusRefresher.refresh(mainControl);
			objectCombo.editor.selectAll();
			updateLocateHint(locateValueText);
		}
		else if (source.equals(caseCheck))		//区分大小写
		{
			caseSensitive = caseCheck.isSelected();
			if (caseSensitive)
				 searchFlags |= 1;
			else
				searchFlags &= ~1;
			updateOptionLabels();
		}
	 	else if (source.equals(halfWidthCheck))
         {        		//全角半角
			halfWidthSensitive = halfWidthCheck.isSelected();
			if (halfWidthSensitive)
				searchFlags |= 0x200;
			else
				searchFlags &= ~0x200;
			updateOptionLabels();
		}
		else if (source.equals(wholeWordCheck))
		{		//单词匹配
			wholeWord = wholeWordCheck.isSelected();
			if (wholeWord)
				searchFlags |= 4;
			else
				searchFlags &= ~4;
			updateOptionLabels();
		}
		else if (source.equals(wildcardCheck))
		{		//通配符
			toggleWildcard();
		}
		else if (source.equals(formatButton)) //格式下拉菜单
		{
			createFormatMenu(FindStrings.formatMenuItems).show(formatButton, 0, 0);
		}
		else if(source.equals(specialButton))         //特殊字符
		{
			showWildcardMenu();
		}
		else if (source instanceof EMenuItem)
        {		//菜单选择
			// Format menu order: 0 openFindFormat, 1 openReplaceFormat, 2 openTabStops, 3
			// openSearchCategory, 4 cycleOption.
			EMenuItem item = (EMenuItem) source;
			int order = item.order;

			if (order == 0)
				openFindFormat();
			else if (order == 1)
				openReplaceFormat();
			else if (order == 2)
				openTabStops();
			else if (order == 3)
				openSearchCategory();
			else if (order == 4)
				cycleOption();

			// Any format change can decide whether an empty find text still allows searching, so
			// the buttons are rechecked.
			updateButtons();
		}
		else if (source.equals(highlightCheck))
        {		//突出显示

              // Highlight-all swaps find-next and find-all in the same slot and enables the range
              // and show-all controls; the find panel is laid out again through layoutPanel.
              statusLabel.setText("");
			scopeSelected = highlightCheck.isSelected();

              rangeCombo.setEnabled(scopeSelected);
              showAllCheck.setEnabled(scopeSelected);
              if (scopeCombo != null) {
                  scopeCombo.setEnabled(!scopeSelected);
              }

              // updatingFlag is false during the relayout, so textChanged ignores edit events
              // raised by it.
              updatingFlag = false;
              if (scopeSelected)
                  findPanel.remove(findNextButton);
              else
                  findPanel.remove(findAllButton);

              int maxWidth = layoutPanel(findPanel);
              int max = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
                                 CommonMetrics.LINE_OFFSET * 2 +
                                 Math.max(fontMetrics.stringWidth("查找下一个(F)"),
                                          fontMetrics.stringWidth("查找全部(F)")));
              int max1 = Math.max(max, maxWidth);
              if (!scopeSelected) {
                  findNextButton.added(findPanel,  PageMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE -
                                          max1,  bottomY, max, this);           //添加查找下一处按钮
              }
              else {
                  findAllButton.added(findPanel, PageMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE -
                                          max1, bottomY, max, this);
              }

              if (!scopeSelected) {
                  setButton(findNextButton, cancel);
              }
              else {
                  setButton(findAllButton, cancel);
              }
              updatingFlag = true;
			// The show-all bit 0x10000000 is synced to its box here as well.
			showAllFlag = showAllCheck.isSelected();
			if (showAllFlag)
				searchFlags |= 0x10000000;
              else searchFlags &=0xefffffff;
		} else if (source.equals(showAllCheck)) {		//同时显示
			showAllFlag = showAllCheck.isSelected();

               if(showAllFlag )  searchFlags |= 0x10000000;
               else searchFlags &=0xefffffff;
		} else if (source.equals(rangeCombo))
        {		//搜索范围
			// A range combo change updates rangeIndex for the next find-all.
			rangeIndex = readRangeSelection();
		}
	}

	/**
	 * 读取搜索范围选择
	 */
	private int readRangeSelection() {
		// Maps the combo text to rangeIndex; text that matches no entry keeps the previous value.
		String text = (String) rangeCombo.getSelectedItem();
		if (text.equals("当前选择范围")) {
			rangeIndex = -1;
		}
		if (text.equals("主文档")) {
			rangeIndex = 0;
		} else if (text.equals("页眉和页脚")) {
			rangeIndex = 1;
		} else if (text.equals("脚注")) {
			rangeIndex = 2;
		}else if (text.equals("尾注")) {
			rangeIndex = 3;
		}
		return rangeIndex;
	}

	/**
	 * Records which field has focus and enables the reset button according to that side's format
	 * state. Focus on the tab pane is passed to the current field once, and then the pane stops
	 * listening.
	 */
	public void focusGained(FocusEvent event) {
		 Object source = event.getSource();

		if (source.equals(findField)) {
			 findFocused = true;
			 if (anyFormatButton != null)
				anyFormatButton.setEnabled(hasFindStyle);
		} else if (source.equals(replaceField)) {
			 findFocused = false;
			 if (anyFormatButton != null)
				anyFormatButton.setEnabled(hasReplaceStyle);
		} else if (source.equals(tabbedPane)) {
			focusCurrentField();
			tabbedPane.removeFocusListener(this);
		}

	}

	/**
	 * Saves the start and end offsets of the field that last had focus.
	 */
	public void focusLost(FocusEvent event) {
		if ( findFocused) {
			findCaret = findField.getStartOffset();
			replaceCaret = findField.getEndOffset();
        } else{
			findCaret = replaceField.getStartOffset();
			replaceCaret = replaceField.getEndOffset();
			 }
	}

	/**
	 * Replaces three private-use characters with digit characters, writes the result back to the
	 * field when any is found, and returns the resulting text.
	 */
	private String normalizeField(ETextField field)
	{
		String str = field.getText();

		if (str.indexOf('\uf0a3') != -1)
		{
			str = str.replaceAll(String.valueOf('\uf0a3'), "0");
			field.setText(str);
		}
		if (str.indexOf('\uf052') != -1)
		{
			str = str.replaceAll(String.valueOf('\uf052'),"1");
			field.setText(str);
		}
		if (str .indexOf('\uf053') != -1)
		{
			str  = str .replaceAll(String.valueOf('\uf053'),"0");
			field.setText(str);
		}
		return str;
	}

    /**
     * Handles typing. Find text is normalized, cut at the first line break by
     * adjustWholeWordOption, and its caret offset is saved for run() steps 2 and 4; replace text
     * uses steps 3 and 5. Locate inputs switch the next button between jump and next-occurrence.
     */
    public void textChanged(ValidationEvent event) {
		Object source = event.getSource();
		if (!updatingFlag) return;

		if (source.equals(findField)) {									//查找内容
			// normalizeField runs again to get the stored value, since the first call may already
			// have rewritten the field.
			if(!normalizeField(findField).equals( findText) )
			{
				findText = normalizeField(findField);
                findText = adjustWholeWordOption(findText);
				pendingCaret = findField.getStartOffset();

				updateButtons();
				updateOptionLabels();
			   pendingAction = 2;
			   SwingUtilities.invokeLater(this);
			}

		}
		else if (source.equals(replaceField))
        {				/* 替换 */
          if (!normalizeField(this.replaceField).equals( replaceText) )
		  {
			  replaceText = normalizeField(this.replaceField);
             pendingCaret = replaceField.getStartOffset();
               pendingAction = 3;
              SwingUtilities.invokeLater(this);
          }
		}
		else if (source.equals(locateTextField) && locateTextField.isVisible())
		{	//定位目标
			locateInputText = locateTextField.getText().trim();

			// Any typed text turns next into a jump and disables previous; an empty field restores
			// next-occurrence.
			int inputLength = locateInputText.length();
			if (inputLength == 0)
                  {
				prevLocateButton.setEnabled(true);
				nextLocateButton.setText("下一处(T)");
			}
              else{
				prevLocateButton.setEnabled(false);
				nextLocateButton.setText("定位(T)");
			}
		}
        else if( source.equals(reviewerField))
        {
            updateLocateHint(reviewerField.getText().trim());
        }
		else if(source.equals(domainField))
		{
			updateLocateHint(domainField.getText().trim());
		}
          else if( source.equals(objectField))
          {
              updateLocateHint(objectField.getText().trim());
          }
 	}

	/**
	 * Chooses the locate button mode from the first character: a digit, + or - means a jump. For
	 * example, "+4" gives 定位(T) with previous disabled, while "abc" or "" gives 下一处(T) with
	 * previous enabled.
	 */
	public void updateLocateHint(String insertedString)
	{
		int inputLength = insertedString.length();
		if (inputLength == 0)
		{
			prevLocateButton.setEnabled(true);
			nextLocateButton.setText("下一处(T)");

		} else if(inputLength >= 1)
		{
			int firstChar = insertedString.charAt(0);
			if ( Character.isDigit( (char)firstChar) || firstChar == '+' || firstChar == '-')
			{
				prevLocateButton.setEnabled(false);
				nextLocateButton.setText("定位(T)");
			} else
			{
				prevLocateButton.setEnabled(true);
				nextLocateButton.setText("下一处(T)");
            }
		}
	}

	/**
	 * 获取当前定位索引
	 */
	public static int getLocateIndex() {
		return locateIndex;
	}

	/**
	 * 设置当前定位索引
	 */
	public static void setLocateIndex(int index) {
		locateIndex = index;
	}

	/**
	 * 获取当前搜索状态
	 */
	public static int getSearchState() {
		return searchState;
	}

	/**
	 * 设置当前搜索状态
	 */
	public static void setSearchState(int state) {
		 searchState = state;
	}

	/**
	 * 获取当前定位取值
	 */
	public static String getLocateValue() {
		return locateValueText;
	}

	/**
	 * 设置当前定位取值
	 */
	public static void setLocateValue(String value) {
		 locateValueText = value;
	}

	/**
	 * 获取当前定位输入
	 */
	public static String getLocateInput() {
		return  locateInputText;
	}

      /**
       * When the index changes, the pane fires stateChanged, which reads tabIndex back from the
       * pane and lays the tab out.
       */
      public void setTabIndex(int tab){
          this.tabIndex = tab;
          tabbedPane.setSelectedIndex(this.tabIndex);
      }

      /**
       * Searches without showing a dialog, using the static find text, flags and attribute sets.
       * It runs only when the session's app state is 1. sigle 0 clears bits 0x30, 1 sets 0x10, and
       * other values keep them; the shared controller is made once and set silent.
       */
      public static void openFindDialog(DocSession docSession,int sigle)
      {
          if(docSession.getAppState() != 1)
              return;

          if (sharedController == null) {
              sharedController =  new PreviewControl(docSession.getAppContext(), null);
          }
          if(sigle == 0)
          {
        	  searchFlags &= 0xffffffcf;
          }
          else if(sigle == 1)
          {
        	  searchFlags = searchFlags & 0xffffffcf;
        	  searchFlags = searchFlags | 0x10;
          }

          sharedController.setSession(docSession);
          sharedController.getScopeItems(true);
          sharedController.setSilent(true);

          // These guards let the search run before any dialog has allocated the attribute sets.
          if (findSnapshot == null) findSnapshot = new StyleAttrs();
          if (findOptions == null) findOptions = new StyleAttrs();
          sharedController.find(searchFlags, findText, findSnapshot, findOptions);
      }

	  /**
	   * set style
	   */
	public static void setFindOptions(CharSpacingSettings style, boolean isFind, StyleAttrs findata, String style_str) {
		// Static, callable without a dialog instance. It recomputes hasFindStyle or
		// hasReplaceStyle but leaves searchFlags and the labels to updateFindStyleLabel or
		// updateReplaceStyleLabel.
		if (isFind){

			findStyle = style;
			findStyleText = style_str;

			findSnapshot = findata;

			hasFindStyle = findMode != 2 ||
					!findStyleText.equals("") || findFormat != null || findColor != null ||
					!findHighlightText.equals("");

		} else {
			replaceStyle = style;
			replaceStyleText = style_str;

			replaceSnapshot = findata;

			hasReplaceStyle = replaceMode != 2 ||
					!replaceStyleText.equals("") || replaceFormat != null || replaceColor != null ||
					!replaceHighlightText.equals("");
		}
	}

	/**
	 * set replace
	 */
	public static void setReplaceOptions(LayoutSettings lfm, boolean isFind, StyleAttrs lay, String lay_str) {

		// Paragraph-format counterpart of setFindOptions, with the same recomputation and the same
		// flags left untouched.
		if (isFind){

			findFormat = lfm;
			findFormatText = lay_str;
			findOptions = lay;

			hasFindStyle = findMode != 2 ||
					!findStyleText.equals("") || findFormat != null || findColor != null ||
					!findHighlightText.equals("");

		} else {
			replaceFormat = lfm;
			replaceFormatText = lay_str;
			replaceOptions = lay;

			hasReplaceStyle = replaceMode != 2 ||
					!replaceStyleText.equals("") || replaceFormat != null || replaceColor != null ||
					!replaceHighlightText.equals("");
		}
	}

	/**
	 * Static form of resetFindOptions without the label updates; the mode returns to 2 with bit
	 * 0x20000 or 0x800000 set.
	 */
	public static void resetAllOptions(boolean isFind){
		if (isFind){
			hasFindStyle = false;
			searchFlags &= ~0x400;

			findStyle = null;
			findSnapshot = new StyleAttrs();
			searchFlags &= ~0x1000;

			findFormat = null;
			findOptions = new StyleAttrs();
			searchFlags &= ~0x2000;

			findHighlightText = "";
			searchFlags &= ~0x8000;

			findColor = null;
			searchFlags &= ~0x4000;

			findMode = 2;
			searchFlags &= 0xfffcffff;
			searchFlags |= 0x20000;
			findStyleText = "";
			findFormatText = "";

		} else {
			hasReplaceStyle = false;
			searchFlags &= ~0x800;

			replaceHighlightText = "";
			searchFlags &= ~0x200000;

			replaceColor = null;
			searchFlags &= ~0x100000;

			replaceStyle = null;
			replaceSnapshot = new StyleAttrs();
			searchFlags &= ~0x40000;

			replaceFormat = null;
			replaceOptions = new StyleAttrs();
			searchFlags &= ~0x80000;

			replaceMode = 2;
			searchFlags &= 0xff3fffff;
			searchFlags |= 0x800000;

			replaceStyleText = "";
			replaceFormatText = "";

		}
	}

	public void run(){

		// Values above 1 run a two-step sequence: focus the field and queue again, then place the
		// caret at pendingCaret in a later event.
		if(pendingAction > 1 )
		{
			if(pendingAction == 2)
			{
				findField.requestFocus();
				pendingAction = 4;
				SwingUtilities.invokeLater(this);
			}
			else if(pendingAction == 3)
			{
				replaceField.requestFocus();
				pendingAction = 5;
				SwingUtilities.invokeLater(this);
			}
			else if(pendingAction == 4)
			{
				findField.setSelection(pendingCaret, pendingCaret);
			}
			else if(pendingAction == 5)
			{
				replaceField.setSelection(pendingCaret, pendingCaret);
			}
			return;
		}
		// The tab index is read again from the pane, since this runs after the change event.
		tabIndex = tabbedPane.getSelectedIndex();
		if (tabIndex == 0) {
			findField.requestFocus();
			findField.selectAll();
		} else if (tabIndex == 1) {
			if (findField.getText().equals("")) {
				findField.requestFocus();
			} else {
				replaceField.requestFocus();
				replaceField.selectAll();
			}
		} else if (locateIndex == 3) {
			locateSectionField.requestFocus();
		} else if(locateIndex == 4){
			reviewerField.requestFocus();
		} else if(locateIndex == 7){
			domainField.requestFocus();
		} else if(locateIndex == 11){
			objectField.requestFocus();
		} else{
			locateTextField.requestFocus();
		}
	}
	  /**
	   * Scope option 1 is kept once chosen; otherwise the given index is taken. Example: current 0
	   * with argument 2 gives 2, while current 1 stays 1.
	   */
	  private void updateCaseIndex(int optionIndex)
	  {
		if(caseOptionIndex != 1)
                caseOptionIndex = optionIndex ;
          applyCaseOption(caseOptionIndex);
	  }

	    /**
	     * Disposes the controller that openFindDialog created; the next openFindDialog makes a new
	     * one.
	     */
	    public static void disposeShared()
	    {
	        if (sharedController != null) {
	            sharedController.dispose();
	            sharedController = null;
	        }
	    }
        /**
         * {@inheritDoc}
         */
        @Override
        protected void extraAction() {
            // Locate mode is turned off on the view before the controller is disposed.
            if(controller != null)
            {
            	if(docView != null)
            	{
            	    EditView v = docView.getEditView();
            		if(v != null){
            		v.setLocating(false);
            		}
            	}
                controller.dispose();
                controller = null;
            }

            removeWindowListener(this);

		// Items built by createOptionMenu have EditorModel as their listener; the main and alt
		// arrays are unhooked here.
		if(menuListener!=null && menuItemsMain!=null)
        {
            for (int i=0; i<menuItemsMain.length; i++)
            {
                menuItemsMain[i].removeActionListener(menuListener);
				menuItemsMain[i]=null;
            }
        }

		if(menuListener!=null && menuItemsAlt!=null)
		{
			for (int i=0; i<menuItemsAlt.length; i++)
			{
				menuItemsAlt[i].removeActionListener(menuListener);
				menuItemsAlt[i]=null;
			}
		}
		menuListener=null;

		statusLabel=null;
        if(tabbedPane != null){
            tabbedPane.removeFocusListener(this);
            tabbedPane = null;
        }
		findPanel=null;
		replacePanel=null;
		locatePanel=null;
        findCombo=null;
		replaceCombo=null;
		findLabel=null;
		replaceLabel=null;
		optionLabel=null;
		optionValueLabel=null;
		formatLabel=null;
		replaceFormatLabel=null;
		formatValueLabel=null;
		replaceFormatValueLabel=null;
        locateTargetLabel=null;
        locateValueLabel=null;
        locateTypeLabel=null;
        locateSubLabel=null;
        locateStyleLabel=null;
        locateNoteLabel=null;
		locateList=null;
        if(locateTextField != null){
            locateTextField.removeEditListener(this);
            locateTextField = null;
        }
        locateHintArea=null;
        sectionCombo=null;
        reviewerCombo=null;
        domainCombo=null;
	 objectCombo=null;
		formatMoreButton=null;
        replaceButton=null;
        replaceAllButton=null;
		findNextButton=null;
        findAllButton=null;
        prevLocateButton=null;
        nextLocateButton=null;
		formatButton=null;
		specialButton=null;
		anyFormatButton=null;
		optionsTitle=null;
        findTitle=null;
        replaceTitle=null;
		scopeCombo=null;
		scopeLabel=null;
		caseCheck=null;
		wholeWordCheck=null;
		halfWidthCheck=null;
		wildcardCheck=null;
        if( findField!=null ) {
            findField.removeFocusListener(this);
            findField.removeEditListener(this);
            findField = null ;
        }
        if( replaceField!=null ) {
            replaceField.removeFocusListener(this);
            replaceField.removeEditListener(this);
            replaceField=null;
        }
        if(locateSectionField!=null){
            locateSectionField.removeEditListener(this);
            locateSectionField=null;
        }
        if(reviewerField!=null){
            reviewerField.removeEditListener(this);
            reviewerField=null;
        }
        if(domainField!=null)
        {
        	domainField.removeEditListener(this);
        	 domainField=null;
        }
	 if(objectField!=null)
	 {
		 objectField.removeEditListener(this);
		 objectField=null;
	 }
        wildcardMenu=null;
		wildcardSubMenu=null;
		iconSmall=null;
		iconLarge=null;
		currentIcon=null;
        showAllCheck=null;
        highlightCheck=null;
        rangeCombo=null;
		objectItems=null;
        domainItems=null;
        reviewerItems=null;
        sectionItems=null;

		// Clears the static handle so other code no longer reaches the disposed dialog.
		instance = null;
		mainControl = null;
        }

	  	/**
	  	 * Receives results from the format dialogs for the side named by findFocused. argvId 1 is
	  	 * a character style, 2 a paragraph layout, 9 a list with the color array at element 5, and
	  	 * 55 either category text (status 0) or an attribute request (status 10). It returns the
	  	 * created attribute for that request and null otherwise.
	  	 */
	  	public Object onDialogResult(Object attr, int argvId, int status)
	  	{
	  		if (argvId == 1){
			    if (findFocused)
			    {
                     findStyle = (CharSpacingSettings)attr;
				// The style text is built from the previous snapshot before takeAttrs replaces it.
				findStyleText = FindHelper.getStyleText(controller.getContext(), findSnapshot, findStyle);		//style text
				findSnapshot = FindHelper.takeAttrs();
                }
				else
			    {
                     replaceStyle = (CharSpacingSettings)attr;
				replaceStyleText =FindHelper.getStyleText(controller.getContext(), replaceSnapshot, replaceStyle);	//style text
				replaceSnapshot = FindHelper.takeAttrs();
			    }

            }
		     else if(argvId == 2){
                if (findFocused)
	            {
                     // Paragraph settings are merged into the options set and described by
                     // getLayoutText.
                     findFormat = (LayoutSettings)attr;
                   findOptions = FindHelper.applyLayout(controller.getContext(), findOptions, findFormat);		//格式选项集
                   findFormatText = FindHelper.getLayoutText(mainControl, findFormat);					//格式文本
                 }
	           else
	            {
                     replaceFormat = (LayoutSettings)attr;
				replaceOptions = FindHelper.applyLayout(controller.getContext(), replaceOptions, replaceFormat);			//格式选项集
				replaceFormatText = FindHelper.getLayoutText(mainControl, replaceFormat);			//格式文本
	           }
            }
			else if(argvId == 9){
				if (findFocused)
				{
                 // The color array is merged into the options set by applyColor.
                 List color = (List)attr;
	             findColor = (short[])color.get(5);
	               findOptions = FindHelper.applyColor(controller.getContext(), findOptions, findColor);			//颜色选项
                }
			  else
				{
                 List color = (List)attr;
				replaceColor = (short[])color.get(5);								//底纹颜色
	             replaceOptions = FindHelper.applyColor(controller.getContext(), replaceOptions, replaceColor);	//颜色选项
               }
            }
	         else if(argvId == 55)
	         {
	         	// Status 0 stores the category and applies it to both attribute sets of that side.
	         	if (status == 0){
                if (findFocused)
	                {
                     findHighlightText=(String)attr;
	              FindHelper.applyCategory(controller.getContext(), findSnapshot, findOptions, findHighlightText);	//字符格式（搜索分类）

                  }
	           else
	                {
                     replaceHighlightText=(String)attr;
	            	 FindHelper.applyCategory(controller.getContext(), replaceSnapshot, replaceOptions, replaceHighlightText);
	                }
				}
				else if(status == 10)
				{
           		 // Status 10 builds and returns an attribute for the given text in the current
           		 // session.
           		 return AttributeHelper.createAttribute((String)attr, docView);
                }
            }
	  		return null;
	   	}

	public void windowOpened(WindowEvent e) { }

	public void windowClosing(WindowEvent e) { }

	public void windowClosed(WindowEvent e) { }

	public void windowIconified(WindowEvent e) { }

	public void windowDeiconified(WindowEvent e) { }

	public void windowActivated(WindowEvent e) {
		// Activation with no opposite window is ignored; otherwise the dialog is refreshed for the
		// active session and FindCache.entry is cleared.
		if(e.getOppositeWindow() == null){
			return;
		}
		FindReplaceDialog.this.refresh();

                FindCache.entry = null;
	}

	public void windowDeactivated(WindowEvent e) { }

      /**
       * Stores the find text and mirrors it into the field when the field exists; the buttons are
       * not rechecked here.
       */
      public void setFindText(String text)
      {
          findText = text;
          if(findField != null)
              findField.setText(findText);
      }

      /**
       * Stores the replace text and mirrors it into the field when the field exists.
       */
      public void setReplaceText(String text)
      {
          replaceText = text;
          if(replaceField != null)
              replaceField.setText(replaceText);
      }

	/**
	 * Cleans a joined summary: trims it, strips leading and trailing separators, and removes each
	 * space-plus-comma pair, which drops empty parts. Example with ASCII commas: "S, , , W"
	 * becomes "S, , W" and then "S, W".
	 */
	private String normalizeSeparators(String str)
	{
		str = str.trim();

		if(separatorStyle == 2)
		{
			while (str.startsWith("，"))
				str = str.substring(1).trim();

			while (str.endsWith("，"))
				str = str.substring(0, str.length() - 1).trim();

			// Same removal for the full-width separator; each pass cuts the space and the comma
			// and searches again from the start.
			int idx = str.indexOf(" ，");
			while( idx >= 0)
			{
				String head = str.substring(0, idx);
				String tail = str.substring(idx + 2, str.length());
				str = head + tail;
				idx = str.indexOf(" ，");
			}
		}else

		{
			while (str.startsWith(","))
				str = str.substring(1).trim();

			while (str.endsWith(","))
				str = str.substring(0, str.length() - 1).trim();

			int idx = str.indexOf(" ,");
			while( idx >= 0)
			{
				String head = str.substring(0, idx);
				String tail = str.substring(idx + 2, str.length());
				str = head + tail;
				idx = str.indexOf(" ,");
			}
		}

      return str;
      }

      /**
       * Returns the find text cut before the first line feed or carriage return and sets the
       * whole-word option. Text with any character outside ASCII letters and digits turns whole
       * word off and disables its box, while text made only of such characters, or "", allows it
       * again. Example: "ab c\nd" disables whole word and returns "ab c".
       */
      private String adjustWholeWordOption(String findText)
      {
          if(!isAllAsciiAlnum(findText) && !findText.equals(""))
          {
              int status = 1;
              char c;
              for(int i = 0; i< findText.length(); i++)
              {
                  c = findText.charAt(i);
                  if(!isAsciiAlnum(c))
                  {
                      // status makes the disabling happen once per call, at the first such
                      // character.
                      if(status == 1)
                      {
                        wholeWord = false;
                        searchFlags &= ~4;
                        status = 0;
                        wholeWordAllowed = false;

                        if(wholeWordCheck != null){
                            wholeWordCheck.setSelected(wholeWord);
                            wholeWordCheck.setEnabled(false);
                        }
                      }
                  }
                  // Line breaks are not ASCII letters or digits, so they always reach this branch,
                  // and truncation happens after whole word is turned off.
                  if( c == 0x0a || c == 0x0d )
                  {
                      findText = findText.substring(0, i);
                      return findText;
                  }
              }
              return findText;
          }
          else
          {
              wholeWordAllowed = true;
              if(wholeWordCheck != null)
                  wholeWordCheck.setEnabled(!wildcard);
              return findText;
          }
      }

      /**
       * Returns true for the empty string.
       */
      private boolean isAllAsciiAlnum(String str)
      {
          int len = str.length();
          char c;
          for(int i = 0; i < len; i++)
          {
              c = str.charAt(i);
              if(!isAsciiAlnum(c))
              {
                  return false;
              }
          }
          return true;
      }

      /**
       * Only ASCII letters and digits count; letters and digits from other scripts do not.
       */
      private boolean isAsciiAlnum(char c)
      {
          if((c >= 'a' && c <= 'z')
              || (c >= 'A' && c <= 'Z')
              || (c >= '0' && c <= '9'))
              return true;
          else
              return false;
      }
}
