package app.protection.ui;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.ribbon.model.protect.ProtectionUtil;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * 保护文档的例外项中的一个用户：选中时选区是这个用户的可编辑区域。用户名以它的颜色显示。
 */
public class UserItem extends JCheckBox {
    private final PreviewControl owner;

    /** 用户名。 */
    public String name;

    /** 文档中这个用户的可编辑区域 {起点, 终点}。 */
    private final List<int[]> ranges = new ArrayList<int[]>();

    /**
     * @param color 用户的颜色（RGB，见 ProtectionUtil.getUserColor）
     */
    public UserItem(PreviewControl owner, String name, boolean selected, int color) {
        super(name, selected);
        this.owner = owner;
        this.name = name;
        setFont(UIConstants.FONT);
        setForeground(new Color(color));
        setOpaque(false);
    }

    public String getUserName() {
        return name;
    }

    public void setUserName(String name) {
        this.name = name;
        setText(name);
    }

    /** 记下文档中这个用户的一个可编辑区域。 */
    public void addRange(int start, int end) {
        ranges.add(new int[] {start, end});
    }

    /**
     * 去掉这个用户在当前文档中的全部可编辑区域（scope 为发出命令的列表或菜单，都去掉全部）。
     */
    public void removePermission(String scope) {
        DocSession session = DocumentAccess.getSession(AppContext2.getInstance(null));
        if (session != null) {
            ProtectionUtil.removeEditRanges(session.getDocument(), name);
        }
        ranges.clear();
    }

    /**
     * 单击：没有选中时把选区加为这个用户的可编辑区域，选中时去掉这个用户的可编辑区域，再刷新各用户项。
     */
    void toggle() {
        DocSession session = DocumentAccess.getSession(AppContext2.getInstance(null));
        long[] selection = owner.getSelectionRanges();
        if (session == null || selection == null) {
            return;
        }
        if (isSelected()) {
            removePermission(null);
        } else {
            for (int i = 0; i + 1 < selection.length; i += 2) {
                ProtectionUtil.addEditRange(session.getDocument(), name, (int) selection[i], (int) selection[i + 1]);
                addRange((int) selection[i], (int) selection[i + 1]);
            }
        }
        owner.refreshState(session, true);
    }
}
