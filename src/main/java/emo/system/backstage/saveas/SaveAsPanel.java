/*
 * Save As page: a folder-only browser, a file name field and a save button. The name field is
 * filled once from the document active when the panel is built, but save reads the active document
 * again. Save checks, in order, for a document, a non-blank name and an existing folder, and shows
 * a message for the last two failures. It then calls the application's saveAs command and switches
 * back to the document only when saving succeeds. doLayout puts the name row at the top and gives
 * the rest of the height to the browser.
 */
package emo.system.backstage.saveas;

import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.FocusPanel;
import emo.system.MessageBox;
import emo.system.backstage.FileBrowserPanel;
import emo.system.filebrowser.Theme;

import java.io.File;

/**
 * Content of the "另存为" page: pick a folder in the folder browser, enter a file name, and "保存" writes the current
 * document there (text documents pick an encoding via EncodingChooserDialog).
 */
public class SaveAsPanel extends EPanel {
    private final AppContext2 host;

    private final FileBrowserPanel folders;

    private final ELabel nameLabel = new ELabel("文件名:");

    private final ETextField nameField = new ETextField();

    private final EButton saveButton = new EButton("保存");

    public SaveAsPanel(AppContext2 host) {
        this.host = host;
        setOpaque(false);
        // false makes the browser list folders only, since the file name comes from the text
        // field.
        folders = new FileBrowserPanel(host, false);
        // The browser starts in the user's home directory.
        folders.navigateTo(System.getProperty("user.home"));
        FocusPanel doc = host.getActiveDocument();
        // A trailing ".txt" is removed before one is appended, so "notes.txt" stays "notes.txt"
        // and "notes" becomes "notes.txt".
        nameField.setText(doc == null ? "" : doc.getDisplayName().replaceAll("\\.txt$", "") + ".txt");
        saveButton.addActionListener(e -> save());
        add(nameLabel);
        add(nameField);
        add(saveButton);
        add(folders);
    }

    /**
     * Saves the current document under the file name in the chosen folder; asks for a file name when missing (e40043),
     * reports an invalid path without folder (w10291).
     */
    void save() {
        FocusPanel doc = host.getActiveDocument();
        String name = nameField.getText().trim();
        String folder = folders.getPath();
        // Without an active document the save is silently skipped, even when a name was entered.
        if (doc == null) {
            return;
        }
        if (name.isEmpty()) {
            MessageBox.showMessage(host.getMainFrame(), "e40043");
            return;
        }
        // The folder must exist as a directory; when none is chosen, the message gets the text
        // "null" from String.valueOf.
        if (folder == null || !new File(folder).isDirectory()) {
            MessageBox.showMessageWithArgs(host.getMainFrame(), "w10291", String.valueOf(folder), "");
            return;
        }
        // The name is resolved inside the folder and made absolute; the document is shown again
        // only when saveAs reports success.
        if (host.commands.saveAs(doc, new File(folder, name).getAbsolutePath())) {
            host.switchDocument(doc, false);
        }
    }

    /**
     * Removes the folder browser.
     */
    public void release() {
        // The browser is removed from the panel, but the field still refers to it, so doLayout
        // keeps setting its bounds.
        remove(folders);
    }

    @Override
    public void doLayout() {
        int x = Theme.LEFT_MARGIN, row = UIConstants.DPIAdjust(22), w = getWidth();
        nameLabel.setBounds(x, 0, UIConstants.DPIAdjust(60), row);
        // The field stretches with the panel and leaves room at the right for the save button.
        nameField.setBounds(x + UIConstants.DPIAdjust(60), 0, w - x - UIConstants.DPIAdjust(160), row);
        saveButton.setBounds(w - UIConstants.DPIAdjust(90), 0, UIConstants.DPIAdjust(72), row);
        // The browser starts 10 DPI-adjusted pixels below the name row and takes the remaining
        // height.
        folders.setBounds(0, row + UIConstants.DPIAdjust(10), w, getHeight() - row - UIConstants.DPIAdjust(10));
    }
}
