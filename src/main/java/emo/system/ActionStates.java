package emo.system;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 命令的启用和选中状态，以及工具栏图标的种类；refresh 通知显示这些状态的菜单和工具栏。
 */
public class ActionStates {
    private final Set<Integer> disabled = new HashSet<Integer>(), selected = new HashSet<Integer>();

    private final List<Runnable> listeners = new ArrayList<Runnable>();

    private int iconKind;

    public void enable(int id) {
        disabled.remove(id);
    }

    public void disable(int id) {
        disabled.add(id);
    }

    public boolean isEnabled(int id) {
        return !disabled.contains(id);
    }

    public void setSelected(int id, boolean on) {
        if (on ? selected.add(id) : selected.remove(id)) {
            refresh();
        }
    }

    public boolean isSelected(int id) {
        return selected.contains(id);
    }

    /** 选定内容的图标种类（工具栏按它换图标）。 */
    public void setIconKind(int kind) {
        iconKind = kind;
    }

    /** 状态改变时运行 listener。 */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /** 通知显示状态的菜单和工具栏。 */
    public void refresh() {
        for (Runnable listener : listeners.toArray(new Runnable[0])) {
            listener.run();
        }
    }

    // 功能区的名称：addFlag 关掉命令，removeFlag 启用它

    public void addFlag(int id) {
        disable(id);
    }

    public void removeFlag(int id) {
        enable(id);
    }

    public void setKind(int kind) {
        setIconKind(kind);
    }

    /** 去掉图标种类中 mask 的位，通知显示状态的菜单。 */
    public void reset(int mask) {
        iconKind &= ~mask;
        refresh();
    }
}
