package emo.system;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 命令的启用和选中状态，以及工具栏图标的种类；refresh 通知显示这些状态的菜单和工具栏。
 */
public class ActionStates
{
    private final Set<Integer> disabled = new HashSet<Integer>(), selected = new HashSet<Integer>();

    private final List<Runnable> listeners = new ArrayList<Runnable>();

    private int iconKind;

    public void enable(int id)
    {
        disabled.remove(id);
    }

    public void disable(int id)
    {
        disabled.add(id);
    }

    public boolean isEnabled(int id)
    {
        return !disabled.contains(id);
    }

    public void setSelected(int id, boolean on)
    {
        if (on ? selected.add(id) : selected.remove(id))
        {
            refresh();
        }
    }

    public boolean isSelected(int id)
    {
        return selected.contains(id);
    }

    /** 选定内容的图标种类（工具栏按它换图标）。 */
    public void setIconKind(int kind)
    {
        iconKind = kind;
    }

    public int getIconKind()
    {
        return iconKind;
    }

    /** 状态改变时运行 listener。 */
    public void addListener(Runnable listener)
    {
        listeners.add(listener);
    }

    /** 通知显示状态的菜单和工具栏。 */
    public void refresh()
    {
        for (Runnable listener : listeners.toArray(new Runnable[0]))
        {
            listener.run();
        }
    }
}
