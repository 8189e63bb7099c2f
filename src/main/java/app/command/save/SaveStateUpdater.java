/*
 * Enables or disables the save command from the security flags of a document's part, then
 * refreshes the action manager so menus show the new state.
 */
package app.command.save;

import emo.commonkit.DocumentUtil;
import emo.doors.Document2;
import emo.doors.DocumentPart;
import emo.system.AppContext2;

/**
 * State of the save command: when the document's security control forbids saving (flag bit 8), the save command (4, "保存" in backstage view) is disabled.
 */
public final class SaveStateUpdater {
    private SaveStateUpdater() {
    }

    /**
     * Enables or disables the save command by the security control flags of document doc (null for the current document) and notifies the menu.
     */
    public static void update(Document2 doc) {
        AppContext2 app = AppContext2.getInstance(null);
        if (doc == null) {
            doc = app.getDocumentManager().getDocument();
        }
        DocumentPart part = DocumentUtil.findPart(doc);
        // Save stays on when no part is found. Example: flags 12 has bit 8 set (12 & 8 = 8), so
        // command 4 is disabled.
        app.getPermissions().setEnabled(4, part == null || (app.getProtectionManager().getSecurityFlags(doc, part.getId()) & 8) == 0);
        app.getActionManager().refreshActions();
    }
}
