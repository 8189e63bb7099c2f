/*
 * Runs an export wizard in one fixed-size content area with up to three steps: choosing the export
 * mode, choosing an ODBC, JDBC or saved-query source, and naming the new table. The step on show
 * is known only from the dialog title and the next button's label. actionPerformed,
 * showCurrentPanel and goBackStep compare these against fixed strings, so a changed title or label
 * must be changed in every comparison too. All panels share one AppContext2, whose export type
 * picks the path. File exports (DBF, MDB, ACCDB, HTML) skip the source step and end in a file
 * chooser. Source exports must prepare their target before the naming step opens.
 */
package app.datasource.ui;

import app.sheet.edit.error.ErrorHandler;
import emo.system.AppContext2;
import app.sheet.datasource.model.ExportException;
import app.sheet.datasource.model.ConnectionManager;
import app.sheet.datasource.model.ExportTarget;
import app.core.model.Workbook2;
import app.io.dialog.save.FileChooserDialog;
import app.io.dialog.open.CertFileDialog;
import app.io.dialog.open.CertFileFilter;
import emo.doors.Document2;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import app.ui.CommonMetrics;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;

public class ExportWizardDialog extends EDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared with every step panel, which write the export type, table name and source into it. It
	 * is set to null after a file export has run.
	 */
	private AppContext2 exportContext;
	/**
	 * Naming step, built first because its dialogWidth and dialogHeight size the content area for
	 * every other step.
	 */
	private FieldNamePanel newTablePanel;
	private SelectModePanel selectModePanel;
	/**
	 * Source panels are created on first use and then reused, so a selection survives going back
	 * and forth between steps.
	 */
	private OdbcSourcePanel odbcPanel;
	private JdbcSourcePanel jdbcPanel;
	private SavedQueryPanel queryPanel;
	private EButton backButton;
	private JPanel contentPanel;
	private int contentWidth;
	private int contentHeight;
	private Color panelColor;
	/**
	 * Target chosen and prepared on the source step; goBackStep clears it so the next forward step
	 * prepares it again.
	 */
	private ExportTarget selectedExport;

	public ExportWizardDialog(Frame owner, boolean modal, AppContext2 context) {
		super(owner, true);
		this.exportContext = context;
		this.panelColor = UIConstants.C2019_PANEL;
		initComponents();
	}

	private void initComponents() {
		this.newTablePanel = new FieldNamePanel(this, this.exportContext,
				this.panelColor);
		this.newTablePanel.setOpaque(true);
		this.newTablePanel.setBackground(this.panelColor);

		// Every step panel is given these bounds, so the naming panel's preferred size fixes the
		// whole wizard's size.
		this.contentWidth = this.newTablePanel.dialogWidth;
		this.contentHeight = this.newTablePanel.dialogHeight;
		int x = 0;
		int y = 0;

		this.contentPanel = new JPanel();
		// Null layout: each step panel is placed with explicit bounds at the origin of this area.
		this.contentPanel.setLayout(null);
		this.contentPanel.setOpaque(true);
		this.contentPanel.setBackground(this.panelColor);
		this.contentPanel.setBounds(x, y, this.contentWidth, this.contentHeight);

		// Kept hidden until a forward step adds it to the content area.
		this.newTablePanel.setVisible(false);
		this.panel.add(this.contentPanel);

		this.selectModePanel = new SelectModePanel(this, this.exportContext,
				this.contentWidth, this.contentHeight);
		this.selectModePanel.setBounds(0, 0, this.contentWidth,
				this.contentHeight);
		this.selectModePanel.setBackground(this.panelColor);
		this.contentPanel.setOpaque(true);
		this.contentPanel.add(this.selectModePanel);

		// This title marks the mode-selection step; showCurrentPanel and goBackStep test for
		// exactly this string.
		setTitle("\u9009\u62e9\u5bfc\u51fa\u65b9\u5f0f");

		// The button row starts half a border below the content area.
		y += CommonMetrics.HALF_BORDER + this.contentHeight;

		// Buttons are laid out from right to left: cancel, next, back
		int wordWidth = CommonMetrics.TOOLBAR_BUTTON_SIZE;
		x = this.contentWidth - wordWidth;
		this.cancel = new EButton("\u53d6\u6d88", 'C');
		this.cancel.setBounds(x, y, wordWidth, CommonMetrics.ICON_SIZE_SMALL);
		this.panel.add(this.cancel);
		this.cancel.addActionListener(this);

		// Each further button moves left by one button width plus DIALOG_MARGIN. With a width of
		// 400, buttons of 80 and a margin of 10, cancel sits at 320, next at 230 and back at 140.
		wordWidth += CommonMetrics.DIALOG_MARGIN;
		x -= wordWidth;
		this.ok = new EButton("\u4e0b\u4e00\u6b65(N) >", 'N');
		this.ok.setBounds(x, y, CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
		this.panel.add(this.ok);
		this.ok.addActionListener(this);

		x -= wordWidth;
		this.backButton = new EButton("< \u4e0a\u4e00\u6b65(B)", 'B');
		this.backButton.setBounds(x, y, CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
		this.panel.add(this.backButton);
		this.backButton.addActionListener(this);
		// There is nothing to go back to from the first step.
		this.backButton.setEnabled(false);

		y += CommonMetrics.ICON_SIZE_SMALL + 3;

		// Dialog height is the button row's bottom edge plus three pixels of padding.
		init(-1, this.contentWidth, y);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object evtSource = evt.getSource();
		if (evtSource == this.ok) {
			String btnText = this.ok.getText();
			// The finish label is set only on the naming step, so this text tells the last step
			// apart from a forward step.
			if ("\u5b8c\u6210(F)".equalsIgnoreCase(btnText)) {
				int type = this.exportContext.getExportType();
				// An invalid name keeps the wizard open on the naming step.
				if (!this.newTablePanel.isNameValid()) {
					return;
				}
				if ((type == this.exportContext.TYPE_DBF)
						|| (type == this.exportContext.TYPE_MDB)
						|| (type == this.exportContext.TYPE_ACCDB)
						|| (type == this.exportContext.TYPE_HTML)) {
					this.exportContext.setTableName(this.newTablePanel
							.getNewName());
					// The wizard is closed before the file chooser opens, so only the chooser is
					// on screen while the user picks a file.
					close();
					if (!saveAsDatabaseFile()) {
						return;
					}
				} else {
					this.exportContext.setTableName(this.newTablePanel
							.getNewName());
					// Each source type reads from its own panel. That panel was created when the
					// source step was shown, which had to happen before the naming step could be
					// reached.
					if (type == this.exportContext.TYPE_ODBC) {
						this.exportContext.setSource(this.odbcPanel
								.getSelectedSource());
					} else if (type == this.exportContext.TYPE_JDBC) {
						this.exportContext.setSource(this.jdbcPanel
								.getSelectedSource());
					} else if (type == this.exportContext.TYPE_QUERY) {
						this.exportContext.setSource(this.queryPanel
								.getSelectedQuery());
					}
					close();
				}
			} else {
				showCurrentPanel();
			}
		} else if (evtSource == this.backButton) {
			goBackStep();
		} else if (evtSource == this.cancel) {
			close();
		}
	}

	private boolean saveAsDatabaseFile() {
		// Enables secure mode for CertFileDialog before the save chooser is built.
		CertFileDialog.setSecureMode(true);
		Workbook2 ws = this.exportContext.getWorkbook();
		Document2 doc = ws.getDocument();

		FileChooserDialog dialog = new FileChooserDialog(doc.getView(),
				doc.getView().getFrame(), ws.getOptions(),
				doc);
		dialog.setTitle("\u4fdd\u5b58\u4e3a\u6570\u636e\u5e93\u6587\u4ef6");
		// Pick the file filter matching the chosen export type
		CertFileFilter filter = null;
		if (this.exportContext.getExportType() == this.exportContext.TYPE_DBF) {
			filter = new CertFileFilter("dbf", "DBF 4\uff08dBase IV\uff09");
		} else if (this.exportContext.getExportType() == this.exportContext.TYPE_MDB) {
			filter = new CertFileFilter("mdb", "Access \u6570\u636e\u5e93");
		} else if (this.exportContext.getExportType() == this.exportContext.TYPE_ACCDB) {
			filter = new CertFileFilter("accdb", "Access \u6570\u636e\u5e93");
		} else if (this.exportContext.getExportType() == this.exportContext.TYPE_HTML) {
			filter = new CertFileFilter("html", "\u7f51\u9875\u6587\u4ef6");
		}
		// Only the four file export types have a filter; any other type returns false without
		// showing the chooser.
		if(filter==null){
			return false;
		}

		dialog.setFileFilter(filter);
		// The one filter is both added to the list and made the active choice.
		dialog.addFileFilter(filter);
		dialog.show();

		File returnedFile = dialog.getSelectedFile();
		// A null file, for example when no file was chosen, aborts and returns false.
		if (returnedFile == null) {
			return false;
		}
		boolean result = this.exportContext.exportToFile(returnedFile, filter);
		// The context reference is dropped once exportToFile has returned, whatever its result.
		this.exportContext = null;
		return result;
	}

	private void showCurrentPanel() {
		String title = getTitle();
		int type = this.exportContext.getExportType();

		// Forward from mode selection: file types go straight to naming, and the other types show
		// their source panel.
		if ("\u9009\u62e9\u5bfc\u51fa\u65b9\u5f0f".equalsIgnoreCase(title)) {
			this.contentPanel.removeAll();
			this.contentPanel.setLayout(null);
			this.contentPanel.setOpaque(true);
			this.contentPanel.setBackground(this.panelColor);
			if ((type == this.exportContext.TYPE_DBF)
					|| (type == this.exportContext.TYPE_MDB)
					|| (type == this.exportContext.TYPE_ACCDB)
					|| (type == this.exportContext.TYPE_HTML)) {
				setTitle("\u5bfc\u51fa\u4e3a\u65b0\u8868");
				this.backButton.setEnabled(true);
				this.newTablePanel.setVisible(true);
				this.newTablePanel.setBounds(0, 0, this.contentWidth,
						this.contentHeight);
				this.newTablePanel.reloadFields();
				this.newTablePanel.repaint();
				this.contentPanel.add(this.newTablePanel);
				// The label change turns the next click into a finish click in actionPerformed.
				this.ok.setText("\u5b8c\u6210(F)");
				this.ok.setMnemonic('F');
			} else if (type == this.exportContext.TYPE_ODBC) {
				setTitle("\u7528\u6237 ODBC");
				if (this.odbcPanel == null) {
					this.odbcPanel = new OdbcSourcePanel(this,
							this.exportContext, this.contentWidth,
							this.contentHeight);
					this.odbcPanel.setOpaque(true);
					this.odbcPanel.setBackground(this.panelColor);
				}
				this.odbcPanel.setVisible(true);
				this.odbcPanel.setBounds(0, 0, this.contentWidth,
						this.contentHeight);
				this.odbcPanel.repaint();
				this.contentPanel.add(this.odbcPanel);
			} else if (type == this.exportContext.TYPE_JDBC) {
				setTitle("JDBC");
				if (this.jdbcPanel == null) {
					this.jdbcPanel = new JdbcSourcePanel(this,
							this.exportContext, this.contentWidth,
							this.contentHeight);
					this.jdbcPanel.setOpaque(true);
					this.jdbcPanel.setBackground(this.panelColor);
				}
				this.jdbcPanel.updateButtons();
				this.jdbcPanel.setVisible(true);
				this.jdbcPanel.setBounds(0, 0, this.contentWidth,
						this.contentHeight);
				this.contentPanel.add(this.jdbcPanel);
			} else if (type == this.exportContext.TYPE_QUERY) {
				setTitle("\u67e5\u8be2");
				if (this.queryPanel == null) {
					this.queryPanel = new SavedQueryPanel(this,
							this.exportContext, this.contentWidth,
							this.contentHeight);
					this.queryPanel.setOpaque(true);
					this.queryPanel.setBackground(this.panelColor);
				}
				this.queryPanel.updateButtons();
				this.queryPanel.setVisible(true);
				this.queryPanel.setBounds(0, 0, this.contentWidth,
						this.contentHeight);
				this.contentPanel.add(this.queryPanel);
			}
			this.backButton.setEnabled(true);
		} else if ((type == this.exportContext.TYPE_ODBC)
				|| (type == this.exportContext.TYPE_JDBC)
				|| (type == this.exportContext.TYPE_QUERY)) {
			if (type == this.exportContext.TYPE_ODBC) {
				if (this.odbcPanel != null) {
					this.selectedExport = this.odbcPanel.getSelectedSource();
				}
			} else if (type == this.exportContext.TYPE_JDBC) {
				if (this.jdbcPanel != null) {
					this.selectedExport = this.jdbcPanel.getSelectedSource();
				}
			} else if (type == this.exportContext.TYPE_QUERY) {
				if (this.queryPanel != null) {
					this.selectedExport = this.queryPanel.getSelectedQuery();
				}
			}
			// With no source selected, the click does nothing and the wizard stays on the source
			// step.
			if (this.selectedExport == null) {
				return;
			}
			try {
				if (this.selectedExport.prepare(this.exportContext
						.getWorkbook()) == null) {
					MessageBox.show("c11596");
					return;
				}
			} catch (ExportException e) {
				ErrorHandler.handle(e, null);
				return;
			}
			this.contentPanel.removeAll();
			this.contentPanel.setLayout(null);
			this.contentPanel.setOpaque(true);
			this.contentPanel.setBackground(this.panelColor);
			setTitle("\u5bfc\u51fa\u4e3a\u65b0\u8868");
			this.backButton.setEnabled(true);
			this.newTablePanel.setVisible(true);
			this.newTablePanel.setBounds(0, 0, this.contentWidth,
					this.contentHeight);
			// The table name is reset because the newly prepared target may differ from the one
			// used last time.
			this.newTablePanel.resetTableName();
			this.newTablePanel.reloadFields();
			this.newTablePanel.repaint();
			this.contentPanel.add(this.newTablePanel);
			this.ok.setText("\u5b8c\u6210(F)");
			this.ok.setMnemonic('F');
		} else {
			// Any other title and type combination leaves the content area empty.
			this.contentPanel.removeAll();
			this.contentPanel.setLayout(null);
			this.contentPanel.setOpaque(true);
			this.contentPanel.setBackground(this.panelColor);
		}
		this.contentPanel.repaint();
	}

	private void goBackStep() {
		// The content area is always cleared first; each branch below adds back exactly one panel.
		this.contentPanel.removeAll();
		this.contentPanel.setLayout(null);
		this.contentPanel.setOpaque(true);
		this.contentPanel.setBackground(this.panelColor);

		String title = getTitle();
		int type = this.exportContext.getExportType();
		if ("\u5bfc\u51fa\u4e3a\u65b0\u8868".equalsIgnoreCase(title)) {
			// From naming, file exports return to mode selection, since they have no source step.
			if ((type == this.exportContext.TYPE_DBF)
					|| (type == this.exportContext.TYPE_MDB)
					|| (type == this.exportContext.TYPE_ACCDB)
					|| (type == this.exportContext.TYPE_HTML)) {
				setTitle("\u9009\u62e9\u5bfc\u51fa\u65b9\u5f0f");
				this.backButton.setEnabled(false);
				this.selectModePanel.setBounds(0, 0, this.contentWidth,
						this.contentHeight);
				this.selectModePanel.repaint();
				this.contentPanel.add(this.selectModePanel);
				this.ok.setText("\u4e0b\u4e00\u6b65(N) >");
				this.ok.setMnemonic('N');
			} else {
				if (type == this.exportContext.TYPE_ODBC) {
					setTitle("\u7528\u6237 ODBC");
					if (this.odbcPanel == null) {
						this.odbcPanel = new OdbcSourcePanel(this,
								this.exportContext, this.contentWidth,
								this.contentHeight);
						this.odbcPanel.setOpaque(true);
						this.odbcPanel.setBackground(this.panelColor);
					}
					this.odbcPanel.setVisible(true);
					this.odbcPanel.setBounds(0, 0, this.contentWidth,
							this.contentHeight);
					this.odbcPanel.repaint();
					this.contentPanel.add(this.odbcPanel);
				} else if (type == this.exportContext.TYPE_JDBC) {
					setTitle("JDBC");
					if (this.jdbcPanel == null) {
						this.jdbcPanel = new JdbcSourcePanel(this,
								this.exportContext, this.contentWidth,
								this.contentHeight);
						this.jdbcPanel.setOpaque(true);
						this.jdbcPanel.setBackground(this.panelColor);
					}
					this.jdbcPanel.updateButtons();
					this.jdbcPanel.setVisible(true);
					this.jdbcPanel.setBounds(0, 0, this.contentWidth,
							this.contentHeight);
					this.contentPanel.add(this.jdbcPanel);
				} else if (type == this.exportContext.TYPE_QUERY) {
					setTitle("\u67e5\u8be2");
					if (this.queryPanel == null) {
						this.queryPanel = new SavedQueryPanel(this,
								this.exportContext, this.contentWidth,
								this.contentHeight);
						this.queryPanel.setOpaque(true);
						this.queryPanel.setBackground(this.panelColor);
					}
					this.queryPanel.updateButtons();
					this.queryPanel.setVisible(true);
					this.queryPanel.setBounds(0, 0, this.contentWidth,
							this.contentHeight);
					this.contentPanel.add(this.queryPanel);
				}
				// Going back discards the prepared target, so moving forward again repeats prepare
				// and its checks.
				this.selectedExport = null;
				// Restoring the next label keeps actionPerformed from treating the next click as a
				// finish.
				this.ok.setText("\u4e0b\u4e00\u6b65(N) >");
				this.ok.setMnemonic('N');
				this.ok.setEnabled(true);
			}
		} else if (("\u7528\u6237 ODBC".equalsIgnoreCase(title))
				|| ("JDBC".equalsIgnoreCase(title))
				|| ("\u67e5\u8be2".equalsIgnoreCase(title))) {
			setTitle("\u9009\u62e9\u5bfc\u51fa\u65b9\u5f0f");
			this.backButton.setEnabled(false);
			this.selectModePanel.setBounds(0, 0, this.contentWidth,
					this.contentHeight);
			this.selectModePanel.repaint();
			this.contentPanel.add(this.selectModePanel);
			this.ok.setText("\u4e0b\u4e00\u6b65(N) >");
			this.ok.setMnemonic('N');
			this.ok.setEnabled(true);
		}
		this.contentPanel.repaint();
	}

	/**
	 * Returns the target prepared on the source step, or null before any prepare or after going
	 * back.
	 */
	ExportTarget getSelectedExport() {
		return this.selectedExport;
	}

	/**
	 * The connections opened by the source steps, by data-source name. The name step checks the
	 * new table name against the tables of that connection.
	 */
	ConnectionManager getConnectionManager() {
		return ConnectionManager.getInstance();
	}

	@Override
	protected void extraAction() {
		this.selectedExport = null;
		this.panelColor = null;
		if (this.newTablePanel != null) {
			clearComponent(this.newTablePanel);
			this.newTablePanel = null;
		}
		if (this.selectModePanel != null) {
			// The mode panel and the content area are removed from the dialog; the other panels go
			// through clearComponent.
			remove(this.selectModePanel);
			this.selectModePanel = null;
		}
		if (this.odbcPanel != null) {
			clearComponent(this.odbcPanel);
			this.odbcPanel = null;
		}
		if (this.jdbcPanel != null) {
			clearComponent(this.jdbcPanel);
			this.jdbcPanel = null;
		}
		if (this.queryPanel != null) {
			clearComponent(this.queryPanel);
			this.queryPanel = null;
		}
		if (this.backButton != null) {
			this.backButton.removeActionListener(this);
			this.backButton = null;
		}
		if (this.contentPanel != null) {
			remove(this.contentPanel);
			this.contentPanel = null;
		}
		this.ok.removeActionListener(this);
		this.cancel.removeActionListener(this);
		this.ok = null;
		this.cancel = null;
	}
}
