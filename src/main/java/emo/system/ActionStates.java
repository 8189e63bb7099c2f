/*
 * Tracks disabled and selected command ids and an icon-kind bit set, and notifies registered
 * listeners through refresh. A command is enabled and unselected until it is marked. Only
 * setSelected and reset notify by themselves, so changes made with enable, disable or setIconKind
 * reach listeners only after an explicit refresh.
 */
package emo.system;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Enabled and selected states of commands and the toolbar icon kind; refresh notifies the menus and toolbars showing
 * them.
 */
public class ActionStates {
    /**
     * Disabled ids are stored rather than enabled ones, so an id that was never mentioned counts
     * as enabled.
     */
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
        // add and remove report whether the set changed, so selecting an already selected id does
        // not notify.
        if (on ? selected.add(id) : selected.remove(id)) {
            refresh();
        }
    }

    public boolean isSelected(int id) {
        return selected.contains(id);
    }

    /** Icon kind of the selection (the toolbar changes icons by it). */
    public void setIconKind(int kind) {
        iconKind = kind;
    }

    /** Runs listener when states change. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /** Notifies the menus and toolbars showing the states. */
    public void refresh() {
        // Iterates over a copy, so a listener may register further listeners during the run
        // without a ConcurrentModificationException; those run from the next refresh on.
        for (Runnable listener : listeners.toArray(new Runnable[0])) {
            listener.run();
        }
    }

    // Ribbon names: addFlag disables the command, removeFlag enables it

    public void addFlag(int id) {
        disable(id);
    }

    public void removeFlag(int id) {
        enable(id);
    }

    public void setKind(int kind) {
        setIconKind(kind);
    }

    /** Clears the bits of mask in the icon kind and notifies the menus showing states. */
    public void reset(int mask) {
        // Example: kind 0b1011 with mask 0b0011 becomes 0b1000; listeners are notified even when
        // no bit changed.
        iconKind &= ~mask;
        refresh();
    }
}
