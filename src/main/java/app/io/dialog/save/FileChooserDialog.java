/*
 * Wraps a JFileChooser for saving or opening files. The constructors all reach the protected one,
 * which sets the title and the last used folder. Callers then add CertFileFilters, choose a mode
 * or path, and call show, which stores the chosen file in selected and records its folder for the
 * next dialog. getSelectedFile reads that result, and release clears the filters. Most public
 * methods are alternative names that delegate to one setter.
 */
package app.io.dialog.save;

import app.io.dialog.open.CertFileFilter;

import emo.system.AppContext2;
import emo.system.config.DirectorySettings;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Dialog for saving a file (modal): adds the current file type's extension when the selected file has none.
 */
public class FileChooserDialog {
    /**
     * All settings go straight to this chooser, and subclasses use it directly.
     */
    protected final JFileChooser chooser = new JFileChooser();

    private final Component owner;

    private final boolean open;

    /**
     * Set only by show, and reset to null at the start of each show.
     */
    private File selected;

    /**
     * @param path the default file (full path)
     */
    public FileChooserDialog(AppContext2 app, Frame owner, String path) {
        this(owner, false);
        setPath(path);
    }

    /**
     * @param type the file kind, -1 for any
     */
    public FileChooserDialog(AppContext2 app, Dialog owner, int type) {
        this(owner, false);
    }

    protected FileChooserDialog(Component owner, boolean open) {
        this.owner = owner;
        this.open = open;
        chooser.setDialogTitle(open ? "打开" : "另存为");
        // Turning off the accept-all filter means only the added CertFileFilters are offered.
        chooser.setAcceptAllFileFilterUsed(false);
        if (DirectorySettings.getLastDirectory() != null) {
            chooser.setCurrentDirectory(new File(DirectorySettings.getLastDirectory()));
        }
    }

    public void setDialogTitle(String title) {
        chooser.setDialogTitle(title);
    }

    /**
     * Default file or folder path.
     */
    public void setPath(String path) {
        // An existing folder becomes the current directory. Any other path, even one that does not
        // exist yet, is preselected as a file.
        File f = new File(path);
        if (f.isDirectory()) {
            chooser.setCurrentDirectory(f);
        } else {
            chooser.setSelectedFile(f);
        }
    }

    public void addFilter(CertFileFilter filter) {
        chooser.addChoosableFileFilter(filter);
    }

    public void setCurrentFilter(CertFileFilter filter) {
        chooser.setFileFilter(filter);
    }

    public void setFilter(CertFileFilter filter) {
        setCurrentFilter(filter);
    }

    /**
     * Shows the dialog until the user selects a file or cancels.
     */
    public void show() {
        selected = null;
        int r = open ? chooser.showOpenDialog(owner) : chooser.showSaveDialog(owner);
        // Cancel, close or an empty selection leaves selected null.
        if (r != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return;
        }
        File f = chooser.getSelectedFile();
        // The extension is added only when saving, with a CertFileFilter active, a name with no
        // dot and a filter extension that is not null. Example: "report" with a p12 filter becomes
        // "report.p12", while "report.v2" stays as typed.
        if (!open && chooser.getFileFilter() instanceof CertFileFilter && f.getName().indexOf('.') < 0
            && ((CertFileFilter) chooser.getFileFilter()).getExtension() != null) {
            f = new File(f.getPath() + "." + ((CertFileFilter) chooser.getFileFilter()).getExtension());
        }
        selected = f.getAbsoluteFile();
        // The folder saved here is read by the protected constructor, so the next dialog opens in
        // it.
        DirectorySettings.setLastDirectory(selected.getParent());
    }

    /**
     * The selected file; null on cancel.
     */
    public File getSelectedFile() {
        return selected;
    }

    /**
     * Releases the dialog after use.
     */
    public void release() {
        // Removes the added filters, so a reused dialog starts with none.
        chooser.resetChoosableFileFilters();
    }

    /** Main panel (the dialog's accessory area), holding caption extraComponent when choosing a location. */
    public final emo.ebeans.EPanel mainPanel = new emo.ebeans.EPanel();

    /** Caption (the text of setCaption). */
    public final emo.ebeans.ELabel extraComponent = new emo.ebeans.ELabel();

    /**
     * Dialog for choosing a file or location: path is the default file or folder; with open true it is an open dialog (choosing an existing file).
     */
    public FileChooserDialog(AppContext2 app, Dialog owner, String path, boolean open) {
        this(owner, open);
        setPath(path);
    }

    /** Same as setPath. */
    public void setCurrentPath(String path) {
        setPath(path);
    }

    /**
     * Chooses a location: only folders can be selected.
     */
    public void enterLocationMode() {
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }

    /**
     * Puts the main panel in the dialog's accessory area.
     */
    public void prepareControls() {
        mainPanel.setPreferredSize(new java.awt.Dimension(emo.ebeans.UIConstants.DPIAdjust(120), emo.ebeans.UIConstants.DPIAdjust(80)));
        // The panel is shown only after this call. Until then, setCaption changes only the title
        // and the label text.
        chooser.setAccessory(mainPanel);
    }

    /** Title and caption. */
    public void setCaption(String caption) {
        chooser.setDialogTitle(caption);
        extraComponent.setText(caption);
    }

    /**
     * File chooser dialog owned by owner (frame is the program's main window).
     */
    public FileChooserDialog(Frame frame, Dialog owner, String path, boolean open) {
        this(owner, open);
        setPath(path);
    }

    /** Same as addFilter. */
    public void addFileFilter(CertFileFilter filter) {
        addFilter(filter);
    }

    /** Text and mnemonic of the OK button. */
    public void setApproveButton(String text, char mnemonic) {
        chooser.setApproveButtonText(text);
        chooser.setApproveButtonMnemonic(mnemonic);
    }

    public void setApproveText(String text, char mnemonic) {
        setApproveButton(text, mnemonic);
    }

    /** Caption on the main panel and two other names of the main panel. */
    public final emo.ebeans.ELabel headerComponent = extraComponent, extraControl = extraComponent;

    public final emo.ebeans.EPanel contentPanel = mainPanel;

    /** Whether several files can be selected at once. */
    public void setMultiSelectable(boolean multi) {
        chooser.setMultiSelectionEnabled(multi);
    }

    public void setMultiSelectionEnabled(boolean multi) {
        setMultiSelectable(multi);
    }

    /** Same as release. */
    public void disposeChooser() {
        release();
    }

    /** Safe mode: hidden files and folders are not shown (on when exporting to database files). */
    private static boolean secureMode;

    public static void setSecureMode(boolean on) {
        secureMode = on;
    }

    /**
     * Saves the data of document doc to a file: shown on frame frame of window view; options are the workbook's options.
     */
    public FileChooserDialog(emo.system.FocusPanel view, Frame frame, Object options, emo.doors.Document2 doc) {
        this(frame, false);
        // Hiding is only ever turned on here: it is on when secure mode is on or the chooser
        // already hides files.
        chooser.setFileHidingEnabled(secureMode || chooser.isFileHidingEnabled());
    }

    public void setTitle(String title) {
        setDialogTitle(title);
    }

    public void setFileFilter(CertFileFilter filter) {
        setCurrentFilter(filter);
    }


    /** Preparation before showing: clears the file selected last time. */
    public void prepare() {
        chooser.setSelectedFile(null);
    }
}
