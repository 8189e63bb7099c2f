package app.find.appname;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.system.MessageBox;

import app.core.model.Workbook2;

import app.ui.CommonMetrics;
import app.ui.DialogMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal "Apply names" dialog.
 * <p>
 * Lists the names of the given workbook in reversed order via {@link ReversedListModel}
 * and applies the selected names when the user confirms.
 */
public class AppNameDialog extends EDialog implements ActionListener, ListSelectionListener {
    private Workbook2 appSource;
    private static int savedWidth;
    private EList appList;
    private int[] selectedIndices = new int[0];
    private static Workbook2 lastSource;
    Vector apps = new Vector();
    /**
     * The model is built during field initialization, before loadApps replaces apps. This works
     * only because the model reads owner.apps lazily.
     */
    private ListModel listModel = new ReversedListModel(this);

    /**
     * Constructs and shows the dialog.
     *
     * @param frame owner frame
     * @param source the workbook whose names should be listed
     */
    public AppNameDialog(Frame frame, Workbook2 source) {
        super(frame, true);
        appSource = source;
        setTitle("\u5e94\u7528\u540d\u79f0");
        loadApps();
        buildControls();
        show();
    }

    /**
     * Remembers the source workbook and loads its names into {@code apps}.
     */
    private void loadApps() {
        if (appSource != lastSource) {
            // lastSource is static, so it keeps the most recent workbook across dialog instances.
            // That field is the one used for loading and applying.
            lastSource = appSource;
        }
        apps = app.sheet.edit.name.NameApplier.getNames(lastSource);
    }

    /**
     * Creates the {@link EList} of names, OK and Cancel buttons and positions them
     * within the dialog using the {@link DialogMetrics} sizes.
     */
    private void buildControls() {
        // The list height leaves room for the label above it and the button row below it.
        int height = DialogMetrics.HEIGHT - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.ITEM_SPACING - DialogMetrics.LABEL_HEIGHT;
        appList = new EList(listModel, DialogMetrics.WIDTH, height, true);
        appList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        appList.setAutoControl(true);
        appList.added(this.panel, 0, 0, new ELabel("\u5e94\u7528\u540d\u79f0(N):", 'N'), -1, this);
        // The list sizes its cells from this fixed prototype rather than measuring each name.
        appList.setPrototypeCellValue("bbq");
        appList.addListSelectionListener(this);
        int y = DialogMetrics.HEIGHT - CommonMetrics.ICON_SIZE_SMALL;
        this.ok = new EButton("\u786e\u5b9a", this.panel, DialogMetrics.WIDTH - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, y, this);
        // Initially OK depends only on whether any names exist. After the first selection change
        // it follows the selection.
        this.ok.setEnabled(apps.size() != 0);
        this.ok.addActionListener(this);
        this.cancel = new EButton("\u53d6\u6d88", this.panel, DialogMetrics.WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);

        // savedWidth is static, so the width returned by init carries over to the next dialog.
        savedWidth = init(savedWidth, DialogMetrics.WIDTH, DialogMetrics.HEIGHT);
    }

    /**
     * Closes the dialog and applies the selected names by delegating to
     * {@link app.sheet.edit.name.NameApplier#applyNames}. Shows a message if that fails.
     *
     * @param e the event
     */
    public void actionPerformed(ActionEvent e) {
        // The selection is read before close(), while the list is still live.
        Object[] value = appList.getSelectedValues();
        close();
        if (!app.sheet.edit.name.NameApplier.applyNames(lastSource, value))
            MessageBox.showMessage("w10282");
    }

    /**
     * Enables the OK button while at least one name is selected in the list, and disables it otherwise.
     *
     * @param e the event
     */
    public void valueChanged(ListSelectionEvent e) {
        selectedIndices = appList.getSelectedIndices();
        // OK stays enabled only while at least one name is selected.
        if (selectedIndices.length <= 0)
            ok.setEnabled(false);
        else
            ok.setEnabled(true);
    }
}
