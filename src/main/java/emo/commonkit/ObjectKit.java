package emo.commonkit;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import emo.doors.edit.BaseEdit;
import emo.system.AppContext2;

/**
 * 工作表中对象的操作。
 */
public class ObjectKit {
    /**
     * 把工作表改名为 name，并记入撤销记录。成功返回 null；名称为空、超过 31 个字符、含有
     * : \ / ? * [ ] 或与其他工作表重名时不改名，返回出错信息的编号。
     */
    public static String renameObject(AuthorInfo sheet, String name) {
        String trimmed = name.trim();
        if (trimmed.isEmpty() || trimmed.length() > 31 || trimmed.matches(".*[:\\\\/?*\\[\\]].*")) {
            emo.system.MessageBox.showMessage("w10509");
            return "w10509";
        }
        Workbook2 book = sheet.getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            AuthorInfo other = book.getSheet(i);
            if (other != sheet && other.getName().equalsIgnoreCase(trimmed)) {
                emo.system.MessageBox.showMessage("w10509");
                return "w10509";
            }
        }
        String old = sheet.getName();
        sheet.setName(trimmed);
        AppContext2 app = AppContext2.getInstance(null);
        if (app.getActiveDocument() != null) {
            app.getActiveDocument().addEdit(new BaseEdit() {
                public boolean undo() {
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

    /** 图形 o 是否带文字（内容的文字可以编辑）。 */
    public static boolean isTextShape(emo.interfaces.graphics.ISolidObject o) {
        return o.getDataByPointer() != null && o.getDataByPointer().canEdit();
    }
}
