/*
 * Builds and shows a tabbed settings dialog for autocorrect, autoformat or input-format, and
 * AutoText, picking the set of tabs from host.appType and the document session. Each tab starts as
 * an empty EPanel, and only the tab opened first gets its panel at build time. stateChanged fills
 * the others the first time they are selected, so the OK handler saves only tabs whose panel
 * exists, judged by a non-zero component count. After each tab switch, run is queued on the event
 * thread to focus that tab's input field, and close plus extraAction release the panels.
 */
package app.autocorrect;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.EPanel;
import emo.ebeans.ETabbedPane;
import emo.ebeans.UIConstants;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.selection.SelectionHelper;
import app.ui.CommonMetrics;
import ui.layout.DialogLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AutoCorrectDialog extends EDialog implements ActionListener, ChangeListener, Runnable {

	/**
	 * Supplies appType, settings, state flags and the shape mediator that decide which tabs are
	 * built and whether OK saves.
	 */
	private AppContext2 host;

	protected final int contentWidth = DialogLayout.CONTENT_WIDTH;

	protected final int dialogWidth = contentWidth + 0;

	/**
	 * Static sum of layout metrics, used as the height of every tab panel and as the base of
	 * tabHeight and buttonY.
	 */
	protected static final int contentHeight = DialogLayout.BASE_HEIGHT + 7 * CommonMetrics.CELL_SPACING
			+ CommonMetrics.ROW_SPACING_B + CommonMetrics.ITEM_SPACING + DialogLayout.EXTRA_HEIGHT + 2
			* CommonMetrics.HALF_BORDER + 2 * CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.GROUP_SPACING;

	private final int tabHeight = contentHeight + 0;

	/**
	 * Vertical position of the button row: tab content height plus the tab gap, a small icon size
	 * and the minimum border.
	 */
	private final int buttonY = contentHeight + CommonMetrics.TAB_GAP + CommonMetrics.ICON_SIZE_SMALL
			+ CommonMetrics.MIN_BORDER;
	protected EFontMetrics font;
	private int initialTab;
	private ETabbedPane tabbedPane;
	/**
	 * Static, so it is shared by every dialog instance; each build passes it to init and stores
	 * the result for the next dialog.
	 */
	private static int initState;

	private AutoCorrectPanel autoCorrectPanel;
	private AutoFormatPanel autoFormatPanel;
	private HyperlinkListPanel inputFormatPanel;
	private EPanel inputFormatTab;
	private AutoCompletePanel documentPanel;

	private EPanel correctTab;
	private EPanel formatTab;
	private EPanel docTab;
	/**
	 * 1 for appType 1 or 3, 2 for appType 2, otherwise 0; it is passed to AutoCorrectPanel and
	 * AutoCompletePanel.
	 */
	private int mode;
	public EButton okButton;
	/**
	 * Read only when mode is 2, where it sets whether the AutoText panel's controls are enabled.
	 */
	private boolean autoApply;

	public AppContext2 getHost() {
		return host;
	}

	public AutoCorrectDialog(AppContext2 host, EDialog owner, boolean modal, int initialTab) {
		super(owner, modal);
		this.host = host;
		autoApply = true;
		this.initialTab = initialTab;
		initDialog(null);
	}

	/**
	 * initialTab keeps its default of 0 here, so a three-tab layout opens on the autocorrect tab.
	 */
	public AutoCorrectDialog(AppContext2 host, Frame owner, boolean modal, DocSession docSession) {
		super(owner, modal);
		this.host = host;
		autoApply = true;
		initDialog(docSession);
	}

	public AutoCorrectDialog(AppContext2 host, Frame owner, boolean modal, int initialTab) {
		super(owner, modal);
		this.host = host;
		autoApply = true;
		this.initialTab = initialTab;
		initDialog(null);
	}

	public AutoCorrectDialog(AppContext2 host, Frame owner, boolean modal, int initialTab, DocSession docSession) {
		super(owner, modal);
		this.host = host;
		autoApply = true;
		this.initialTab = initialTab;
		initDialog(docSession);
	}

	public AutoCorrectDialog(AppContext2 host, Frame owner, boolean modal) {
		super(owner, modal);
		this.host = host;
		autoApply = true;
		initDialog(null);
	}

	public AutoCorrectDialog(AppContext2 host, Frame owner, boolean modal, boolean autoApply) {
		super(owner, modal);
		this.host = host;
		this.autoApply = true;
		this.autoApply = autoApply;
		initDialog(null);
	}

	/**
	 * Every constructor calls this last, so host, autoApply and initialTab must already be set
	 * when the UI is built.
	 */
	private void initDialog(DocSession docSession) {
		buildUi(docSession);
		show();
	}

	// 构建对话框整体结构
	private void buildUi(DocSession docSession) {
		font = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
		setTitle("自动更正");
		int i = initialTab;
		tabbedPane = new ETabbedPane();
		tabbedPane.setTransfer(true);
		tabbedPane.setBounds(0, 0, dialogWidth, tabHeight);
		// OK sits one button width plus LINE_OFFSET left of Cancel, which is right-aligned at
		// contentWidth minus one button width; both are lifted by a small icon size from buttonY.
		this.okButton = new EButton("确定", panel, contentWidth - 2 * CommonMetrics.BUTTON_WIDTH
				- CommonMetrics.LINE_OFFSET, buttonY - CommonMetrics.ICON_SIZE_SMALL, this);
		this.cancel = new EButton("取消", panel, contentWidth - CommonMetrics.BUTTON_WIDTH, buttonY - CommonMetrics.ICON_SIZE_SMALL,
				this);
		switch (host.appType) {
		case 1:
		case 3:
			mode = 1;
			buildTabsForMode(i, mode);
			break;
		case 2:
			mode = 2;
			buildTabsForMode(i, mode);
			break;
		default:
			mode = 0;
			// Without a session of type 12, only two tabs are built: autocorrect, filled now, and
			// the input-format tab, left empty for stateChanged. Otherwise the three-tab layout is
			// used with mode 0.
			if (docSession == null || docSession.getType() != 12) {
				correctTab = new EPanel();
				autoCorrectPanel = new AutoCorrectPanel(this, mode);
				correctTab.setBorder(null);
				correctTab.add(autoCorrectPanel);
				autoCorrectPanel.setBounds(0, 0, contentWidth, contentHeight);
				inputFormatTab = new EPanel();
				tabbedPane.addTab("自动更正", correctTab);
				tabbedPane.addTab("键入时自动套用格式", inputFormatTab);
			} else {
				buildTabsForMode(i, mode);
			}
			break;
		}
		this.panel.add(tabbedPane);
		// Picks the default focus from whichever tab buildTabsForMode selected. In the two-tab
		// layout the selection stays at index 0.
		int n = tabbedPane.getSelectedIndex();
		if (n == 0) {
			setDefaultFocus(autoCorrectPanel.wordField);
		} else if (n == 1) {
			if (autoFormatPanel != null) {
				setDefaultFocus(autoFormatPanel.autoFormatBox);
			}
		} else if (n == 2) {
			setDefaultFocus(documentPanel.textField);
		}
		// The listener is added only after the initial setSelectedIndex call, so the initial
		// selection does not trigger stateChanged.
		tabbedPane.addChangeListener(this);
		okButton.addActionListener(this);
		// Passes the shared static state with the dialog width and button row, and keeps the
		// result for later dialogs.
		initState = init(initState, dialogWidth, buttonY);
	}

	/**
	 * Adds the same three tabs each time but fills only the opening tab, plus the format tab when
	 * opening on AutoText, and selects it. An initialTab other than 0, 1 or 2 adds no tabs.
	 */
	private void buildTabsForMode(int initialTab, int mode) {
		if (initialTab == 0) {
			// 自动更正标签
			correctTab = new EPanel();
			autoCorrectPanel = new AutoCorrectPanel(this, mode);
			correctTab.setBorder(null);
			correctTab.add(autoCorrectPanel);
			autoCorrectPanel.setBounds(0, 0, contentWidth, contentHeight);
			// 自动套用格式标签
			formatTab = new EPanel();
			// 自动文集标签
			docTab = new EPanel();
			tabbedPane.addTab("自动更正", correctTab);
			tabbedPane.addTab("自动套用格式", formatTab);
			tabbedPane.addTab("自动文集", docTab);
			boolean enabled = host.getSettings().isEnabled(95);
			// The AutoText tab at index 2 can be selected only when setting 95 is enabled.
			tabbedPane.setEnabledAt(2, enabled);
		} else if (initialTab == 1) {
			// 自动更正标签
			correctTab = new EPanel();
			// 自动套用格式标签
			formatTab = new EPanel();
			autoFormatPanel = new AutoFormatPanel(this);
			formatTab.setBorder(null);
			formatTab.add(autoFormatPanel);
			autoFormatPanel.setBounds(0, 0, contentWidth, contentHeight);
			// 自动文集标签
			docTab = new EPanel();
			tabbedPane.addTab("自动更正", correctTab);
			tabbedPane.addTab("自动套用格式", formatTab);
			tabbedPane.addTab("自动文集", docTab);
			tabbedPane.setSelectedIndex(1);
		} else if (initialTab == 2) {
			// 自动更正标签
			correctTab = new EPanel();
			// 自动套用格式标签
			formatTab = new EPanel();
			autoFormatPanel = new AutoFormatPanel(this);
			formatTab.setBorder(null);
			formatTab.add(autoFormatPanel);
			autoFormatPanel.setBounds(0, 0, contentWidth, contentHeight);
			// 自动文集标签
			docTab = new EPanel();
			documentPanel = new AutoCompletePanel(this, mode);
			// In mode 2 the AutoText controls follow autoApply. A repaint shows the new enabled
			// state at once.
			if (mode == 2) {
				documentPanel.setControlsEnabled(autoApply);
				documentPanel.repaint();
			}
			docTab.setBorder(null);
			docTab.add(documentPanel);
			documentPanel.setBounds(0, 0, contentWidth, contentHeight);
			tabbedPane.addTab("自动更正", correctTab);
			tabbedPane.addTab("自动套用格式", formatTab);
			tabbedPane.addTab("自动文集", docTab);
			tabbedPane.setSelectedIndex(2);
		}
	}

	// 切换.
	// 根据app类型和选择的选项卡初始化相应面板
	// 设置默认焦点到当前面板的输入框
	// 调用invokeLater异步执行焦点设置
	public void stateChanged(ChangeEvent evt) {
		// Fills the newly selected tab on its first visit. An empty component count means its
		// panel has not been built yet.
		int n = tabbedPane.getSelectedIndex();
		if (n == 0) {
			if (correctTab.getComponentCount() == 0) {
				autoCorrectPanel = new AutoCorrectPanel(this, mode);
				correctTab.setBorder(null);
				correctTab.add(autoCorrectPanel);
				autoCorrectPanel.setBounds(0, 0, contentWidth, contentHeight);
			}
			setDefaultFocus(autoCorrectPanel.wordField);
		} else if (n == 1) {
			// formatTab exists only in the three-tab layout. Otherwise index 1 is the input-format
			// tab of the two-tab layout.
			if (formatTab != null) {
				if (formatTab.getComponentCount() == 0) {
					autoFormatPanel = new AutoFormatPanel(this);
					formatTab.setBorder(null);
					formatTab.add(autoFormatPanel);
					autoFormatPanel.setBounds(0, 0, contentWidth, contentHeight);
				}
				setDefaultFocus(autoFormatPanel.autoFormatBox);
			} else if (inputFormatTab != null) {
				if (inputFormatTab.getComponentCount() == 0) {
					inputFormatPanel = new HyperlinkListPanel(this);
					inputFormatTab.setBorder(null);
					inputFormatTab.add(inputFormatPanel);
					inputFormatPanel.setBounds(0, 0, contentWidth, contentHeight);
				}
				setDefaultFocus(inputFormatPanel.linkBox);
			}
		} else if (n == 2) {
			if (docTab.getComponentCount() == 0) {
				docTab.setBorder(null);
				documentPanel = new AutoCompletePanel(this, mode);
				if (mode == 2) {
					documentPanel.setControlsEnabled(autoApply);
					documentPanel.repaint();
				}
				docTab.add(documentPanel);
				documentPanel.setBounds(0, 0, contentWidth, contentHeight);
			}
			setDefaultFocus(documentPanel.textField);
		}
		// Focus is requested later through run, after the tab switch has been processed.
		SwingUtilities.invokeLater(this);
	}

	//对话框动作处理
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == this.okButton) {
			switch (host.appType) {
			case 1:
			case 2:
			case 3:
				// For appTypes 1 to 3 all three tabs exist, so no null checks are needed. Only
				// tabs that were ever shown are saved.
				if (correctTab.getComponentCount() != 0) {
					autoCorrectPanel.saveSettings();
				}
				if (formatTab.getComponentCount() != 0) {
					autoFormatPanel.save();
				}
				if (docTab.getComponentCount() != 0) {
					documentPanel.saveCheckBoxState();
				}
				break;
			default:
				// With state flag 65536 set, settings are saved only if there is a selection,
				// either in edit mode 1 or with a non-null first object, and findTarget finds a
				// target. Otherwise nothing is saved, though the dialog still closes.
				if (host.getState().hasFlag(65536)) {
					final IShapeMediator mediator = host.getShapeMediator();
					final ISolidObject[] selectedObjects = mediator.getSelectedObjects();
					if (selectedObjects != null && (mediator.getView().getEditMode() == 1 || selectedObjects[0] != null)
							&& SelectionHelper.findTarget(selectedObjects) != null) {
						if (correctTab.getComponentCount() != 0) {
							autoCorrectPanel.saveSettings();
						}
						if (inputFormatTab != null && inputFormatTab.getComponentCount() != 0) {
							inputFormatPanel.save();
						}
						if (formatTab != null && formatTab.getComponentCount() != 0) {
							autoFormatPanel.save();
						}
						if (docTab != null && docTab.getComponentCount() != 0) {
							documentPanel.saveCheckBoxState();
						}
					}
				} else {
					if (correctTab.getComponentCount() != 0) {
						autoCorrectPanel.saveSettings();
					}
					// The three-tab layout (a text session) has the format and AutoText tabs instead
					// of the input-format tab.
					if (inputFormatTab != null && inputFormatTab.getComponentCount() != 0) {
						inputFormatPanel.save();
					}
					if (formatTab != null && formatTab.getComponentCount() != 0) {
						autoFormatPanel.save();
					}
					if (docTab != null && docTab.getComponentCount() != 0) {
						documentPanel.saveCheckBoxState();
					}
				}
				break;
			}
			// Reached only for the OK button, whether or not anything was saved.
			this.close();
		}//if
	}//actionPerformed

	public void closeDialog() {
		close();
	}

	@Override
	public void close() {
		//将Dialog释放干净
		if (documentPanel != null) {
			documentPanel.onFinish();
		}
		super.close();
	}
	
	/**
	 * Releases each built panel with its own release method and clears every tab, button and font
	 * reference. After this, stateChanged, run and actionPerformed would find null fields.
	 */
	@Override
	protected void extraAction() {
		//将Dialog释放干净
		if (documentPanel != null) {
			documentPanel.releaseResources();
			documentPanel = null;
		}
		if (autoCorrectPanel != null) {
			autoCorrectPanel.release();
			autoCorrectPanel = null;
		}
		if (autoFormatPanel != null) {
			autoFormatPanel.releaseControls();
			autoFormatPanel = null;
		}
		tabbedPane = null;
		inputFormatTab = null;
		docTab = null;
		formatTab = null;
		correctTab = null;
		okButton = null;
		font = null;
	}
	

	public EButton getCancelButton() {
		return cancel;
	}

	public AutoCorrectPanel getAutoCorrectPanel() {
		return autoCorrectPanel;
	}

	public void processKeyEvent(KeyEvent evt) {
		super.processKeyEvent(evt);
	}

	/**
	 * Runs on the event thread from stateChanged. At index 1 it focuses the input-format link box
	 * when that panel exists, which happens only in the two-tab layout, and otherwise the
	 * autoformat box.
	 */
	public void run() {
		int n = tabbedPane.getSelectedIndex();
		if (n == 0) {
			autoCorrectPanel.wordField.requestFocus();
		} else if (n == 1) {
			if (inputFormatPanel != null) {
				inputFormatPanel.linkBox.requestFocus();
			} else {
				autoFormatPanel.autoFormatBox.requestFocus();
			}
		} else if (n == 2) {
			documentPanel.textField.requestFocus();
		}
	}

}// end
