package app.protect.undo.history;

import app.core.model.AuthorInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作簿的撤销记录（模块 14）：按工作表记下可撤销的编辑。
 */
public class UndoManager {
    private final Map<AuthorInfo, Object> records = new HashMap<AuthorInfo, Object>();

    /**
     * 工作表 sheet 的撤销记录，没有时为 null。
     */
    public Object getRecord(AuthorInfo sheet) {
        return records.get(sheet);
    }
}
