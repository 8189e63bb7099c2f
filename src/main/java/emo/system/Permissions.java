/*
 * Keeps per-command flag bits, values, enabled flags, selected flags and actions in plain maps,
 * and derives enablement from the flag bits plus the enabled map. Every Permissions built for the
 * same program points its maps at one shared table, so a change made through any of them is seen
 * by all. The ribbon-named methods only forward to the general ones. Values, states, options, list
 * items and attributes share the values map, and attributes get negative keys so they stay apart
 * from the command numbers.
 */
package emo.system;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Permission table of command items: a set of flag bits per command number (applyMask adds positive masks, ANDs
 * negative ones), plus enabled, selected, values, states and options. A command is disabled while any bit of DISABLED
 * is set. A command list is a string whose characters are the command numbers.
 */
public class Permissions {
    /**
     * Flag bits that disable a command: selected object (8), mark (131072), mode (0x100000), edit mode (2097152),
     * selection (536870912).
     */
    public static final int DISABLED = 8 | 131072 | 0x100000 | 2097152 | 536870912;

    /**
     * Weak keys let a program's table go when its AppContext2 is no longer reachable; the map
     * itself is locked while a table is looked up or created.
     */
    private static final Map<AppContext2, Permissions> TABLES = new java.util.WeakHashMap<AppContext2, Permissions>();

    private final Map<Integer, Integer> masks;

    private final Map<Integer, Object> values;

    private final Map<Integer, Boolean> enabled;

    private final Set<Integer> selected;

    private final Map<Integer, emo.ebeans.EAction> actions;

    /** A new permission table (e.g. a toolbar's). */
    public Permissions() {
        masks = new HashMap<Integer, Integer>();
        values = new HashMap<Integer, Object>();
        enabled = new HashMap<Integer, Boolean>();
        selected = new HashSet<Integer>();
        actions = new HashMap<Integer, emo.ebeans.EAction>();
    }

    /** Command permission table of program app: all Permissions of one program share one table. */
    public Permissions(AppContext2 app) {
        Permissions table;
        synchronized (TABLES) {
            table = TABLES.computeIfAbsent(app, a -> new Permissions());
        }
        masks = table.masks;
        values = table.values;
        enabled = table.enabled;
        selected = table.selected;
        actions = table.actions;
    }

    /**
     * Flag bits of command id: mask not below 0 adds these bits, below 0 is ANDed with them (clearing the inverted
     * bits).
     */
    public void applyMask(int id, int mask) {
        int old = getMask(id);
        // For example, old bits 8 with mask 0x100000 give 0x100008, and the same old bits with
        // mask ~8 (that is -9) give 0, which re-enables a command disabled only by bit 8.
        masks.put(id, mask >= 0 ? old | mask : old & mask);
    }

    /** applyMask for each recorded command. */
    public void applyMaskToAll(int mask) {
        // Only commands that already have a mask entry are changed. The keys are copied first so
        // the loop does not walk the map it writes to.
        for (Integer id : masks.keySet().toArray(new Integer[0])) {
            applyMask(id, mask);
        }
    }

    /** applyMask for each command of list group (its characters are the command numbers). */
    public void applyGroupMask(String group, int mask) {
        for (char id : group.toCharArray()) {
            applyMask(id, mask);
        }
    }

    /** As applyGroupMask. */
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

    /** State value of the command (e.g. 1 with a selection), kept in values. */
    public void setState(int id, int state) {
        values.put(id, state);
    }

    /** Value of option id, kept in values. */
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

    /** Whether the command is enabled: not turned off by setEnabled and none of DISABLED's bits set. */
    public boolean isEnabled(int id) {
        // A command with no enabled entry counts as on, so with a mask of 0 it is enabled.
        return enabled.getOrDefault(id, true) && (getMask(id) & DISABLED) == 0;
    }

    /** As isEnabled (backstage tabs are enabled by it). */
    public boolean isCommandEnabled(int id) {
        return isEnabled(id);
    }

    /**
     * Whether the command is restricted in documents of kind (view type type): flag is in the bits of the command
     * numbered by the document type (its own entry when type is the same).
     */
    public boolean isRestricted(int kind, int type, int flag) {
        // The two masks are ORed, so the flag set on either the kind's entry or the type's entry
        // restricts it.
        return ((getMask(kind) | getMask(type)) & flag) != 0;
    }

    /** Updates command id after its status changes: flag bits by mask (as applyMask), state state. */
    public void refresh(int id, int mask, int state, Object value) {
        applyMask(id, mask);
        setState(id, state);
    }

    // Ribbon names (as the methods above)

    public void setItemMask(int id, int mask) { applyMask(id, mask); }

    /** Flag bits of ribbon command group id (itself an entry too), as applyMask. */
    public void setGroupMask(int id, int mask) { applyMask(id, mask); }

    public void setListMask(String group, int mask) { applyGroupMask(group, mask); }

    public void addListMask(String group, int mask) { applyGroupMask(group, mask); }

    public void setAllMask(int mask) { applyMaskToAll(mask); }

    public void setIndex(int id, int state) { setState(id, state); }

    public void setSelectedIndex(int id, int index) { setOption(id, index); }

    public void setChecked(int id, boolean on) { setSelected(id, on); }

    public boolean isChecked(int id) { return isSelected(id); }

    public boolean isAvailable(int id) { return isEnabled(id); }

    /** List items of list command id (e.g. 295 font), kept in values. */
    public void setList(int id, String name, String[] items) { values.put(id, items); }

    /**
     * Sets item index (-1 for all) of attribute attr of command id to value, kept in values (key -(id &lt;&lt; 8 |
     * attr)).
     */
    public void setAttribute(int id, int attr, int index, int value) {
        // For example, id 3 and attr 2 give the key -(768 | 2) = -770. Attributes 0 to 255 keep
        // the keys of one command apart. An index below 0 stores the bare value, and any other
        // index stores {index, value}.
        values.put(-(id << 8 | attr), index < 0 ? (Object) value : new int[] {index, value});
    }

    /** Action of command id (created when missing, kept in actions). */
    public emo.ebeans.EAction getAction(int id) {
        return actions.computeIfAbsent(id, k -> new emo.ebeans.EAction(id, id));
    }
}
