/*
 * Renames sheets with validation and undo. The new name is trimmed, checked for validity and
 * uniqueness, applied, and then recorded as an undoable edit on the active document.
 */
package emo.commonkit;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import emo.doors.edit.BaseEdit;
import emo.system.AppContext2;

/**
 * Operations on objects in sheets.
 */
public class ObjectKit {
    /**
     * Renames the sheet to name and records it for undo. Returns null on success; when the name is not a valid sheet name
     * (CommonUtil.isValidSheetName) or matches another sheet's name, does not rename and returns the error message number.
     */
    public static String renameObject(AuthorInfo sheet, String name) {
        // A null name throws here; trimming means " Data " is stored as "Data".
        String trimmed = name.trim();
        if (!CommonUtil.isValidSheetName(trimmed)) {
            emo.system.MessageBox.showMessage("w10509");
            return "w10509";
        }
        Workbook2 book = sheet.getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            AuthorInfo other = book.getSheet(i);
            // The comparison ignores case and skips the sheet itself, so another sheet named
            // "DATA" blocks "data", while changing the case of the sheet's own name is allowed.
            if (other != sheet && other.getName().equalsIgnoreCase(trimmed)) {
                emo.system.MessageBox.showMessage("w10509");
                return "w10509";
            }
        }
        // The old name is captured before setName so the undo closure can restore it.
        String old = sheet.getName();
        sheet.setName(trimmed);
        AppContext2 app = AppContext2.getInstance(null);
        // With no active document the rename still happens, but no undo entry is recorded.
        if (app.getActiveDocument() != null) {
            app.getActiveDocument().addEdit(new BaseEdit() {
                public boolean undo() {
                    // When the base edit refuses, the name is left unchanged.
                    if (!super.undo()) {
                        return false;
                    }
                    sheet.setName(old);
                    return true;
                }

                public boolean redo() {
                    if (!super.redo()) {
                        return false;
                    }
                    sheet.setName(trimmed);
                    return true;
                }
            }, "重命名工作表");
        }
        return null;
    }

    /** Whether shape o has text (the content's text is editable). */
    public static boolean isTextShape(emo.interfaces.graphics.ISolidObject o) {
        return ObjectChecks.isEditable(o);
    }
}
