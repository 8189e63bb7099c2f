/*
 * A modal tabbed dialog for editing page setup, keeping one PageSettings object that is passed to
 * the PrintSetupHandler's execute calls and to each tab panel. Tabs are added according to boolean
 * settings, and each panel is built lazily. The first time its tab is selected (a panel with no
 * child components counts as unbuilt), the handler returns refreshed settings, the panel builds
 * its controls, and then it loads the current values. On OK or the set-default button, built
 * panels write back into the settings, the visible tab is validated, and the handler is asked to
 * apply them. The tab index and dialog position are kept in static fields, so a later dialog can
 * reopen on the same tab.
 */
package app.grid;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ETabbedPane;
import emo.ebeans.UIConstants;
import emo.file.print.PrintAttributeBase;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.print.PageSettings;
import app.print.PrintSetupHandler;
import app.core.model.Workbook2;

import app.ui.CommonMetrics;
import app.layout.sizes.ToolbarConstants;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintSetupDialog extends EDialog implements ChangeListener,
		ActionListener {

	private AppContext2 document;
	protected FontMetrics fontMetrics;
	protected int sideMargin = ToolbarConstants.SIDE_MARGIN;
	/**
	 * Inner width: dialog width minus the side margin and one line offset on each side, computed
	 * once in the constructor.
	 */
	protected int contentWidth;
	protected int dialogWidth;
	/**
	 * True when the application type is 1 or 15; read by the panels through isAltLayout.
	 */
	private boolean useAltLayout;
	private boolean dirty = false;
	/**
	 * Static, so it is shared by every instance: set when OK succeeds and read by the next
	 * constructor to choose the opening tab.
	 */
	private static int lastTabIndex;
	/**
	 * Static dialog position: passed to init and replaced by init's return value, so successive
	 * dialogs share it.
	 */
	private static int savedPosition;
	private PageSettings pageSettings;
	private PrintSetupHandler context;
	private ETabbedPane tabbedPane;
	protected PageMetrics pageTab;
	private PageSetupPanel layoutTab;
	private PreviewPanel docGridTab;
	private SheetPrintPanel sheetTab;
	private FunctionSource headerFooterTab;
	private PageSetupPanel2 paperTab;
	private EButton defaultButton;

	public PrintSetupDialog(Frame owner, PageSettings settings, PrintSetupHandler handler) {
		super(owner, true);
		this.pageSettings = settings;
		this.context = handler;
		// The handler must also be a PrintAttributeBase; otherwise this cast throws
		// ClassCastException before any tab is built.
		this.document = ((PrintAttributeBase) handler).getView().getAppContext();
		this.useAltLayout = this.document.getApplication().getAppType() == 1
				|| this.document.getApplication().getAppType() == 15;
		this.setTitle((String) settings.getObject(775));
		this.fontMetrics = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
		this.dialogWidth = ToolbarConstants.DIALOG_WIDTH;
		this.contentWidth = this.dialogWidth - this.sideMargin
				- CommonMetrics.LINE_OFFSET * 2;
		this.panel.setSize(this.dialogWidth, ToolbarConstants.TAB_HEIGHT
				+ CommonMetrics.TAB_GAP + CommonMetrics.ICON_SIZE_SMALL);
		this.tabbedPane = new ETabbedPane();
		this.tabbedPane.setBounds(0, 0, this.dialogWidth, ToolbarConstants.TAB_HEIGHT);
		this.panel.add(this.tabbedPane);

		// When setting 281 is 2 the page tab uses the alternate class; both kinds go through the
		// same PageMetrics field and branch in stateChanged.
		this.pageTab = settings.getInt(281) == 2 ? new AlternatePageMetrics(this.document, this)
				: new PageMetrics(this.document, this);
		this.paperTab = new PageSetupPanel2(this);
		this.layoutTab = new PageSetupPanel(this.document, this);
		this.docGridTab = new PreviewPanel(this.document, this);
		this.sheetTab = new SheetPrintPanel(this.document, this);
		this.headerFooterTab = new FunctionSource(this.document, this);
		// Only the first tab is always present, so a tab's index depends on which of flags 26, 7,
		// 8, 20 and 9 are set.
		this.tabbedPane.addTab("页面", this.pageTab);
		if (settings.getBoolean(26))
			this.tabbedPane.addTab("纸张", this.paperTab);
		if (settings.getBoolean(7))
			this.tabbedPane.addTab("版式", this.layoutTab);
		if (settings.getBoolean(8))
			this.tabbedPane.addTab("文档网格", this.docGridTab);
		if (settings.getBoolean(20))
			this.tabbedPane.addTab("页眉/页脚", this.headerFooterTab);
		if (settings.getBoolean(9))
			this.tabbedPane.addTab("工作表", this.sheetTab);
		this.tabbedPane.addChangeListener(this);

		// On a read-only workbook the sheet tab stays visible but disabled; indexOfComponent
		// returns -1 when that tab was not added, which the check below skips.
		Workbook2 workbook = ((PrintAttributeBase) handler).getView().getWorkbook();
		if ((workbook != null) && workbook.getDocument() != null
				&& workbook.getDocument().isReadOnly()) {
			int sheetIndex = tabbedPane.indexOfComponent(this.sheetTab);
			if (sheetIndex >= 0)
				tabbedPane.setEnabledAt(sheetIndex, false);
		}
		// The set-default button exists only when setting 281 is neither 4 nor 0 and the document
		// mode is 1; in every other case defaultButton stays null.
		if (!(settings.getInt(281) == 4 || settings.getInt(281) == 0
				|| this.document.getMode() == 3 || this.document.getMode() != 1)) {
			// Width is the label text plus a line offset on each side, but never narrower than a
			// toolbar button, e.g. text 60 and offset 8 give 76, raised to the button size if that
			// is larger.
			int buttonWidth = Math.max(2 * CommonMetrics.LINE_OFFSET
					+ this.fontMetrics.stringWidth("设为默认值(D)"),
					CommonMetrics.TOOLBAR_BUTTON_SIZE);
			this.defaultButton = new EButton((String) settings.getObject(776),
					(char) settings.getInt(282), this.panel, 0, ToolbarConstants.TAB_HEIGHT
							+ CommonMetrics.TAB_GAP, 0 + buttonWidth + 0 + 0 + 0 + 0
							+ 0, this);
			this.defaultButton.setEnabled(!settings.getBoolean(14));
			this.defaultButton.addActionListener(this);
		}
		// OK and Cancel are right-aligned: Cancel sits one button width from the right edge, and
		// OK two button widths plus a thin border from it.
		this.ok = new EButton("确定", this.panel, this.dialogWidth
				- CommonMetrics.TOOLBAR_BUTTON_SIZE * 2
				- CommonMetrics.THIN_BORDER, ToolbarConstants.TAB_HEIGHT
				+ CommonMetrics.TAB_GAP, this);
		this.ok.addActionListener(this);
		this.cancel = new EButton("取消", this.panel, this.dialogWidth
				- CommonMetrics.TOOLBAR_BUTTON_SIZE, ToolbarConstants.TAB_HEIGHT
				+ CommonMetrics.TAB_GAP, this);
		this.cancel.addActionListener(this);

		// Flags 21 to 24 override the remembered tab, checked in this order; the first flag that
		// is true wins.
		if (settings.getBoolean(21))
			lastTabIndex = 1;
		else if (settings.getBoolean(22))
			lastTabIndex = 2;
		else if (settings.getBoolean(23))
			lastTabIndex = 2;
		else if (settings.getBoolean(24))
			lastTabIndex = 0;
		// Because tabs are conditional, a remembered index can exceed this dialog's tab count,
		// e.g. index 4 with only three tabs falls back to 0.
		if (lastTabIndex >= this.tabbedPane.getTabCount())
			lastTabIndex = 0;
		this.tabbedPane.setSelectedIndex(lastTabIndex);
		// Called directly because the listener fires only when the selection changes; selecting
		// index 0, already selected after the first addTab, would leave the opening tab unbuilt.
		this.stateChanged(null);

		savedPosition = this.init(savedPosition, this.dialogWidth,
				ToolbarConstants.TAB_HEIGHT + CommonMetrics.TAB_GAP
						+ CommonMetrics.ICON_SIZE_SMALL + 3);
	}

	/**
	 * Builds the layout tab on first use, exactly as its branch in stateChanged does, then reloads
	 * it from the current settings.
	 */
	public void refreshLayoutTab() {
		if (this.layoutTab.getComponentCount() == 0) {
			this.pageSettings = this.context.execute(this.pageSettings, -1, 2);
			this.layoutTab.bindDocument(this.pageSettings);
		}
		this.layoutTab.loadFrom(this.pageSettings);
	}

	/**
	 * Each branch uses an empty panel as the "not built" marker; the settings returned by execute
	 * replace the field, because every later load, save and apply reads this.pageSettings.
	 */
	public void stateChanged(ChangeEvent e) {
		Component selected = this.tabbedPane.getSelectedComponent();
		if (selected instanceof PageMetrics) {
			if (this.pageTab.getComponentCount() == 0) {
				this.pageSettings = this.context.execute(this.pageSettings, -1, 1);
				this.pageTab.initControls(this.pageSettings);
			}
			this.pageTab.loadSettings(this.pageSettings);
		} else if (selected instanceof PageSetupPanel) {
			if (this.layoutTab.getComponentCount() == 0) {
				this.pageSettings = this.context.execute(this.pageSettings, -1, 2);
				this.layoutTab.bindDocument(this.pageSettings);
			}
			this.layoutTab.loadFrom(this.pageSettings);
		} else if (selected instanceof PreviewPanel) {
			if (this.docGridTab.getComponentCount() == 0) {
				this.pageSettings = this.context.execute(this.pageSettings, -1, 3);
				this.docGridTab.initControls(this.pageSettings);
			}
			this.docGridTab.loadSettings(this.pageSettings);
		} else if (selected instanceof FunctionSource) {
			// The header/footer panel is built from the current settings without asking the
			// handler for a refresh first.
			if (this.headerFooterTab.getComponentCount() == 0) {
				this.headerFooterTab.initControls(this.pageSettings);
			}
			this.headerFooterTab.loadSettings(this.pageSettings);
		} else if (selected instanceof SheetPrintPanel) {
			if (this.sheetTab.getComponentCount() == 0) {
				this.pageSettings = this.context.execute(this.pageSettings, -1, 4);
				this.sheetTab.initControls(this.pageSettings);
			}
			this.sheetTab.loadSettings(this.pageSettings);
		} else if (selected instanceof PageSetupPanel2) {
			// The paper tab loads its settings only once, when it is first built; after that, each
			// selection just refreshes its preview.
			if (this.paperTab.getComponentCount() == 0) {
				this.pageSettings = this.context.execute(this.pageSettings, -1, 14);
				this.paperTab.loadSettings(this.pageSettings);
			}
			this.paperTab.updatePreview(this.pageSettings);
		}
	}

	/**
	 * Handles OK and the set-default button. When setting 281 is 0, three panels are first built
	 * even if they were never shown, so the save step sees real controls.
	 */
	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();
		if (this.pageSettings.getInt(281) == 0) {
			if (this.pageTab.getComponentCount() == 0) {
				this.pageSettings = this.context.execute(this.pageSettings, -1, 1);
				this.pageTab.initControls(this.pageSettings);
			}
			if (this.headerFooterTab.getComponentCount() == 0) {
				this.pageSettings = this.context.execute(this.pageSettings, -1, 4);
				this.headerFooterTab.initControls(this.pageSettings);
				this.headerFooterTab.loadSettings(this.pageSettings);
			}
			if (this.sheetTab.getComponentCount() == 0) {
				this.pageSettings = this.context.execute(this.pageSettings, -1, 4);
				this.sheetTab.initControls(this.pageSettings);
				this.sheetTab.loadSettings(this.pageSettings);
			}
		}
		// Runs for every action source, copying each built panel's values into the settings before
		// any branch below reads them.
		this.validateTabs();
		// The set-default path marks flag 16, validates the visible tab, and stops without saving
		// if that check fails.
		if (source == this.defaultButton) {
			this.pageSettings.setBoolean(16, true);
			if (!this.autoCheck(null)) {
				return;
			}
			// With setting 281 equal to 1, operation 6 runs only if the message box returns 0;
			// otherwise operation 5 runs with no prompt.
			if (this.pageSettings.getInt(281) == 1) {
				int answer = MessageBox.show("q51005");
				if (answer == 0) {
					this.context.execute(this.pageSettings, -1, 6);
				}
			} else {
				this.context.execute(this.pageSettings, -1, 5);
			}
		}
		if (source == this.ok) {

			((PrintAttributeBase) this.context).getView().beforeApply();

			// Clears flag 16 so the apply call below is not handled as a set-default request, and
			// pushes pending edits from the built doc-grid and header/footer panels.
			this.pageSettings.setBoolean(16, false);
			if (this.docGridTab.getComponentCount() != 0) {
				this.docGridTab.applyChanges();
			}
			if (this.headerFooterTab.getComponentCount() != 0) {
				this.headerFooterTab.applyChanges();
			}
			// A null result leaves the dialog open; only a non-null result records the current tab
			// for the next dialog and closes it.
			Object result = this.context.execute(this.pageSettings, 7, 0);
			if (result != null) {
				lastTabIndex = this.tabbedPane.getSelectedIndex();
				this.close();
			}
			super.setDialogResult(-1);
		}
	}

	/**
	 * Validates only the selected tab, after the inherited check passes. Tabs that use the handler
	 * save into the settings, call execute with a check code (7, 8 or 10), and read an error flag
	 * (10, 11 or 13); on an error they reload, move focus to the failing field and return false.
	 */
	@Override
	protected boolean autoCheck(Component component) {
		if (!super.autoCheck(component)) {
			return false;
		}
		Component selected = this.tabbedPane.getSelectedComponent();
		if (selected instanceof PageMetrics) {
			this.pageTab.saveSettings(this.pageSettings);
			// When setting 281 is 2, the page tab is accepted right after saving, with no handler
			// check.
			if (this.pageSettings.getInt(281) == 2) {
				return true;
			}
			this.pageSettings = this.context.execute(this.pageSettings, -1, 7);
			if (this.pageSettings.getBoolean(10)) {
				this.pageTab.loadSettings(this.pageSettings);
				this.pageTab.handleFocusRequest(this.pageSettings);
				return false;
			}
			return true;
		} else if (selected instanceof PageSetupPanel) {
			this.layoutTab.saveTo(this.pageSettings);
			this.pageSettings = this.context.execute(this.pageSettings, -1, 8);
			if (this.pageSettings.getBoolean(11)) {
				this.layoutTab.loadFrom(this.pageSettings);
				this.layoutTab.focusPendingEditor(this.pageSettings);
				return false;
			}
			return true;
		} else if (selected instanceof PreviewPanel) {
			this.docGridTab.saveSettings(this.pageSettings);
			return !this.docGridTab.hasError();
		} else if (selected instanceof FunctionSource) {
			return this.headerFooterTab.validateInput();
		} else if (selected instanceof SheetPrintPanel) {
			this.sheetTab.saveSettings(this.pageSettings);
			this.pageSettings = this.context.execute(this.pageSettings, -1, 10);
			if (this.pageSettings.getBoolean(13)) {
				MessageBox.show("w10254");
				this.sheetTab.handleFocusRequest(this.pageSettings);
				return false;
			}
			return true;
		} else if (selected instanceof PageSetupPanel2) {
			this.paperTab.saveSettings(this.pageSettings);
			return true;
		}
		return true;
	}

	/**
	 * Saves each built panel whose flag is set (2 page, 3 layout, 5 doc grid, 27 paper); a built
	 * sheet tab is saved regardless of flags. The null checks matter because extraAction clears
	 * these fields.
	 */
	private void validateTabs() {
		if (this.pageTab != null && this.pageTab.getComponentCount() != 0
				&& this.pageSettings.getBoolean(2)) {
			this.pageTab.saveSettings(this.pageSettings);
		}
		if (this.layoutTab != null
				&& this.layoutTab.getComponentCount() != 0
				&& this.pageSettings.getBoolean(3)) {
			this.layoutTab.saveTo(this.pageSettings);
		}
		if (this.docGridTab != null
				&& this.docGridTab.getComponentCount() != 0
				&& this.pageSettings.getBoolean(5)) {
			this.docGridTab.saveSettings(this.pageSettings);
		}
		if (this.sheetTab != null && this.sheetTab.getComponentCount() != 0) {
			this.sheetTab.saveSettings(this.pageSettings);
		}
		if (this.paperTab != null
				&& this.paperTab.getComponentCount() != 0
				&& this.pageSettings.getBoolean(27)) {
			this.paperTab.saveSettings(this.pageSettings);
		}
	}

	public PrintSetupHandler getContext() {
		return this.context;
	}

	@Override
	protected void close() {
		super.close();
	}

	@Override
	protected void processWindowEvent(WindowEvent event) {
		// Before the window closes, the handler gets operation 13 with the current settings;
		// context is null once extraAction has run.
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			if (this.context != null) {
				this.context.execute(this.pageSettings, 7, 13);
			}
		}
		super.processWindowEvent(event);
	}

	public void setLastTabIndex(int index) {lastTabIndex = index;
	}

	protected boolean isAltLayout() {return this.useAltLayout;
	}

	protected boolean isDirty() {return this.dirty;
	}

	/**
	 * Releases only panels that were built, nulling each after its release call; unbuilt panels
	 * keep their references until the dialog itself is dropped.
	 */
	@Override
	protected void extraAction() {
		this.tabbedPane = null;
		if (this.pageTab != null && this.pageTab.getComponentCount() != 0) {
			this.pageTab.releaseControls();
			this.pageTab = null;
		}
		if (this.layoutTab != null && this.layoutTab.getComponentCount() != 0) {
			this.layoutTab.dispose();
			this.layoutTab = null;
		}
		if (this.docGridTab != null && this.docGridTab.getComponentCount() != 0) {
			this.docGridTab.releaseControls();
			this.docGridTab = null;
		}
		if (this.headerFooterTab != null&& this.headerFooterTab.getComponentCount() != 0) {
			this.headerFooterTab.releaseControls();
			this.headerFooterTab = null;
		}
		if (this.sheetTab != null && this.sheetTab.getComponentCount() != 0) {
			this.sheetTab.releaseControls();
			this.sheetTab = null;
		}
		if (this.paperTab != null && this.paperTab.getComponentCount() != 0) {
			this.paperTab.release();
			this.paperTab = null;
		}
		this.context = null;
		this.pageSettings = null;
		this.fontMetrics = null;
	}

	public PageMetrics getPageTab() {return this.pageTab;
	}

	public PageSetupPanel getLayoutTab() {return this.layoutTab;
	}

	public PreviewPanel getDocGridTab() {return this.docGridTab;
	}

	public SheetPrintPanel getSheetTab() {return this.sheetTab;
	}

	public ETabbedPane getTabbedPane() {return this.tabbedPane;
	}

	/** Page widths; x of the right column on the page (preview, apply to). */
	protected int panelWidth = ToolbarConstants.PANEL_WIDTH, rightX = ToolbarConstants.PANEL_WIDTH - ToolbarConstants.PREVIEW_WIDTH;

	/**
	 * Whether the gutter is at the top (298 is 1).
	 */
	protected boolean isGutterTop() {return this.pageSettings.getInt(298) == 1;
	}
}
