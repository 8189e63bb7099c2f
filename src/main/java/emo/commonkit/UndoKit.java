package emo.commonkit;

import emo.doors.edit.BaseEdit;
import emo.system.AppContext;
import emo.system.AppContext2;

/**
 * 把编辑记入当前文档的撤销记录。
 */
public class UndoKit
{
    /**
     * 把 edit 以名称 name 记入当前文档的撤销记录。document 为编辑所在的文档，
     * sheetIndex 为工作表序号；其余参数不影响记录。
     */
    public static void addUndo(AppContext context, BaseEdit edit, String name, Object document,
        int sheetIndex, boolean select, boolean refresh)
    {
        ((AppContext2) context).getActiveDocument().addEdit(edit, name);
    }
}
