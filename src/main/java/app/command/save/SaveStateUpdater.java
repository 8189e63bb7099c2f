package app.command.save;

import emo.commonkit.DocumentUtil;
import emo.doors.Document2;
import emo.doors.DocumentPart;
import emo.system.AppContext2;

/**
 * 保存命令的状态：文档的安全控制禁止保存（标志位 8）时，保存命令（4，后台视图的“保存”）不可用。
 */
public final class SaveStateUpdater {
    private SaveStateUpdater() {
    }

    /**
     * 按文档 doc（null 为当前文档）的安全控制标志设置保存命令是否可用，并通知菜单。
     */
    public static void update(Document2 doc) {
        AppContext2 app = AppContext2.getInstance(null);
        if (doc == null) {
            doc = app.getDocumentManager().getDocument();
        }
        DocumentPart part = DocumentUtil.findPart(doc);
        app.getPermissions().setEnabled(4, part == null || (app.getProtectionManager().getSecurityFlags(doc, part.getId()) & 8) == 0);
        app.getActionManager().refreshActions();
    }
}
