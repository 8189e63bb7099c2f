package emo.system;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 命令项的权限表：每个命令号一组标志位（applyMask 正数加上、负数按位与去掉），另有启用、选中、值、状态和选项。
 * 标志位中 DISABLED 的各位有一位在时命令不可用。命令组按名称记下它的命令号。
 */
public class Permissions {
    /** 使命令不可用的标志位：选定对象（8）、标记（131072）、模式（0x100000）、编辑方式（2097152）、选区（536870912）。 */
    public static final int DISABLED = 8 | 131072 | 0x100000 | 2097152 | 536870912;

    private static final Map<AppContext2, Permissions> TABLES = new java.util.WeakHashMap<AppContext2, Permissions>();

    private final Map<Integer, Integer> masks;

    private final Map<Integer, Object> values;

    private final Map<Integer, Boolean> enabled;

    private final Set<Integer> selected;

    private final Map<String, int[]> groups;

    /** 一张新的权限表（如工具栏的）。 */
    public Permissions() {
        masks = new HashMap<Integer, Integer>();
        values = new HashMap<Integer, Object>();
        enabled = new HashMap<Integer, Boolean>();
        selected = new HashSet<Integer>();
        groups = new HashMap<String, int[]>();
    }

    /** 程序 app 的命令权限表：同一程序的各个 Permissions 共用一张表。 */
    public Permissions(AppContext2 app) {
        Permissions table;
        synchronized (TABLES) {
            table = TABLES.computeIfAbsent(app, a -> new Permissions());
        }
        masks = table.masks;
        values = table.values;
        enabled = table.enabled;
        selected = table.selected;
        groups = table.groups;
    }

    /**
     * 命令 id 的标志位：mask 不小于 0 时加上这些位，小于 0 时与它按位与（去掉取反后的位）。
     */
    public void applyMask(int id, int mask) {
        int old = getMask(id);
        masks.put(id, mask >= 0 ? old | mask : old & mask);
    }

    /** 对记下的每个命令 applyMask。 */
    public void applyMaskToAll(int mask) {
        for (Integer id : masks.keySet().toArray(new Integer[0])) {
            applyMask(id, mask);
        }
    }

    /** 对命令组 group 的每个命令 applyMask（没有这个组时什么也不做）。 */
    public void applyGroupMask(String group, int mask) {
        for (int id : groups.getOrDefault(group, new int[0])) {
            applyMask(id, mask);
        }
    }

    /** 同 applyGroupMask。 */
    public void setGroupMask(String group, int mask) {
        applyGroupMask(group, mask);
    }

    public int getMask(int id) {
        return masks.getOrDefault(id, 0);
    }

    public void setValue(int id, Object value) {
        values.put(id, value);
    }

    public Object getValue(int id) {
        return values.get(id);
    }

    /** 命令的状态值（如有选区为 1），记在值中。 */
    public void setState(int id, int state) {
        values.put(id, state);
    }

    /** 选项 id 的值，记在值中。 */
    public void setOption(int id, int value) {
        values.put(id, value);
    }

    public void setSelected(int id, boolean on) {
        if (on) {
            selected.add(id);
        } else {
            selected.remove(id);
        }
    }

    public boolean isSelected(int id) {
        return selected.contains(id);
    }

    public void setEnabled(int id, boolean on) {
        enabled.put(id, on);
    }

    /** 命令是否可用：没有被 setEnabled 关掉，也没有 DISABLED 中的标志位。 */
    public boolean isEnabled(int id) {
        return enabled.getOrDefault(id, true) && (getMask(id) & DISABLED) == 0;
    }

    /** 同 isEnabled（后台视图的标签按它启用）。 */
    public boolean isCommandEnabled(int id) {
        return isEnabled(id);
    }

    /**
     * 类型为 kind 的文档（视图类型 type）中命令是否受限：标志 flag 在命令号为文档类型的标志位中（type 相同时看它自己的项）。
     */
    public boolean isRestricted(int kind, int type, int flag) {
        return ((getMask(kind) | getMask(type)) & flag) != 0;
    }

    /** 改了命令 id 的状况后更新它：标志位按 mask（同 applyMask），状态为 state。 */
    public void refresh(int id, int mask, int state, Object value) {
        applyMask(id, mask);
        setState(id, state);
    }

    // 功能区的名称（同上面的方法）

    public void setItemMask(int id, int mask) { applyMask(id, mask); }

    /** 功能区命令组 id（它本身也是一项）的标志位，同 applyMask。 */
    public void setGroupMask(int id, int mask) { applyMask(id, mask); }

    public void setListMask(String group, int mask) { applyGroupMask(group, mask); }

    public void addListMask(String group, int mask) { applyGroupMask(group, mask); }

    public void setAllMask(int mask) { applyMaskToAll(mask); }

    public void setIndex(int id, int state) { setState(id, state); }

    public void setSelectedIndex(int id, int index) { setOption(id, index); }

    public void setChecked(int id, boolean on) { setSelected(id, on); }

    public boolean isChecked(int id) { return isSelected(id); }

    public boolean isAvailable(int id) { return isEnabled(id); }

    /** 列表命令 id（如 295 字体）的列表项，记在值中。 */
    public void setList(int id, String name, String[] items) { values.put(id, items); }

    /** 命令 id 的属性 attr 第 index 项（-1 为整个）为 value，记在值中（键为 -(id &lt;&lt; 8 | attr)）。 */
    public void setAttribute(int id, int attr, int index, int value) {
        values.put(-(id << 8 | attr), index < 0 ? (Object) value : new int[] {index, value});
    }

    /** 命令 id 的动作（没有时新建，记在值中）。 */
    public emo.ebeans.EAction getAction(int id) {
        return (emo.ebeans.EAction) values.computeIfAbsent(id, k -> new emo.ebeans.EAction(id, id));
    }
}
