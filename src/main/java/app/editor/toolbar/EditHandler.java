package app.editor.toolbar;

import app.ribbon.model.protect.ProtectionUtil;

import java.util.Vector;

/**
 * 文档保护的编辑：beginEdit 开始一次编辑，1023（改保护设置）只在文档没有受保护时可以，
 * 1022（停止保护）在文档受保护时请用户输入密码并取消保护；endEdit 后重画视图、更新菜单。
 */
public class EditHandler {
    /** 开始编辑 code，返回能否进行。 */
    public boolean beginEdit(DocSession session, int code) {
        boolean protectedDoc = ProtectionUtil.isProtected(session.getDocument());
        return code == 1023 ? !protectedDoc : code != 1022 || !protectedDoc || ProtectionUtil.unprotect(session);
    }

    public void endEdit(DocSession session, int flags) {
        session.refresh();
        MenuStates.update(session.getContext());
    }

    /** 按 params（第 0 项为 Boolean：是否受保护）打开或关闭文档的保护。 */
    public void applyProtectionChange(DocSession session, Vector<?> params) {
        ProtectionUtil.setProtected(session.getDocument(), Boolean.TRUE.equals(params.get(0)));
    }

    /** 在 session 的 start 到 end 处插入种类为 type 的域，域代码为 code。 */
    public void insertField(DocSession session, long start, long end, int type, String code, boolean select) {
        session.insertField(session, start, end, code);
    }

    /** 删去 ranges（{段数, 0, 起点, 终点, ...}）各段的文字。 */
    public void deleteRanges(DocSession session, long[] ranges) {
        session.deleteRanges(session, ranges);
    }

    /** 告诉用户不能这样编辑：0x0f 为文档已锁定。 */
    public void showMessage(DocSession session, int id) {
        if (id == 0x0f) {
            emo.system.MessageBox.show("w11414");
        }
    }
}
