/*
 * Tracks the open application entries that are shown as switchable views, focuses one of them at a
 * time and closes them. Listed entries live in the shared list handed to ViewSwitcher, where each
 * entry's index is its position, and in entryByKey. entryById also keeps Integer-keyed entries
 * created for the native shell before they are listed. Every focus change goes through focusEntry,
 * which asks the old entry (its handler or the shell) to detach and can be refused. The root entry
 * with a RecentDocPanel is shown when no key is given, and initialize must run before any call
 * that reaches the switcher.
 */
package emo.system;

import emo.enative.Shell;
import emo.system.filebrowser.RecentDocPanel;

import java.util.ArrayList;
import java.util.Hashtable;

public class AppManager {
	private AppContext2 host;
	private ViewSwitcher switcher;

	/**
	 * Entries currently listed, by key; Integer keys are app ids and Long keys come from nextId.
	 */
	private Hashtable entryByKey = new Hashtable();
	/**
	 * Integer-keyed entries kept by createApp2 and prepareEntry; prepareEntry reuses them when it
	 * lists an id again.
	 */
	private Hashtable entryById = new Hashtable();
	private int nextId;

	/**
	 * The same list object is handed to ViewSwitcher; each entry's index must equal its position
	 * here, which closeEntry restores after a removal.
	 */
	ArrayList entries;
	public AppEntry rootEntry;
	public AppEntry current;

	public AppManager(AppContext2 host) {
		this.host = host;
		rootEntry = new AppEntry();
		entries = new ArrayList(5);
	}

	public void initialize() {
		switcher = new ViewSwitcher(host, this, entries);
		// Without a native shell, the root view is shown at once.
		if (host.shell == null)
			focusEntry(null, null);
	}

	/**
	 * Registers the entry only in entryById, so it is not listed or focusable until prepareEntry
	 * is called with the same id; does nothing without a shell.
	 */
	public void createApp2(int appId, String tab, Object data, String url) {
		Object shell = host.shell;
		if (shell != null) {
			Integer key = appId;
			AppEntry entry = new AppEntry();
			entry.key = key;
			entry.label = tab;
			entry.data = data;
			entry.owner = shell;
			entryById.put(key, entry);
			((Shell) shell).createApp(0L, appId, url, 0, 0, 0);
		}
	}

	/**
	 * Lists the entry for appId, reusing one from entryById or creating it, then focuses it. Bit 1
	 * of flags marks it loading for refreshCurrent and bit 2 returns it to the default handler, so
	 * flags 3 does both.
	 */
	public void prepareEntry(int appId, int flags) {
		Object shell = host.shell;
		// The default handler is used only when there is no shell; with a shell it is null.
		EntryHandler defaultHandler = (shell != null) ? null
				: ((AppContext2) host).defaultHandler;
		Integer key = appId;
		AppEntry entry = (AppEntry) entryByKey.get(key);
		if (entry == null) {
			entry = (AppEntry) entryById.get(key);
			if (entry == null) {
				entry = new AppEntry();
				entry.key = key;
				if (shell != null)
					entry.owner = shell;
				else
					entry.handler = defaultHandler;
				entryById.put(key, entry);
			}
			entryByKey.put(key, entry);
			entry.index = entries.size();
			entries.add(entry);
		}
		if ((flags & 1) != 0)
			entry.loading = true;
		if ((flags & 2) != 0) {
			if (entry.handler != defaultHandler)
				switchOwner(entry, defaultHandler);
		}
		focusEntry(key, entry);
	}

	/**
	 * A null entry means the current one, and only Integer keys are handled. A null newHandler
	 * means the default handler. A replaced handler other than the default is suspended, and only
	 * for the current entry is the view swapped and the new handler attached.
	 */
	public void switchOwner(AppEntry entry, EntryHandler newHandler) {
		if (entry == null)
			entry = current;
		Object key = entry != null ? entry.key : null;
		if (key instanceof Integer) {
			EntryHandler defaultHandler = host.shell != null ? null
					: host.defaultHandler;
			if (newHandler == null)
				newHandler = defaultHandler;

			EntryHandler handler = entry.handler;
			if (handler != newHandler) {
				entry.handler = newHandler;
				if (handler != defaultHandler)
					handler.suspend();
				if (entry == current) {
					if (handler == defaultHandler)
						handler.detach(key);
					switcher.switchHandler(handler, newHandler);
					newHandler.attach(key);
				}
			}
		}
	}

	public Object dispatch(int id, Object numId, Object ctxId) {
		Object result = null;
		// Returns null when no listed entry has this id; passing the host as ctxId makes this a
		// canOpen query rather than a dispatch.
		AppEntry entry = (AppEntry) entryByKey.get(Integer.valueOf(id));
		if (entry != null) {
			if (ctxId == host)
				result = entry.canOpen(numId);
			else
				result = entry.onDispatch(numId, ctxId);
		}
		return result;
	}

	public void refreshCurrent(boolean check) {
		AppEntry cur = current;
		// A loading entry that ends up with no items in the app view is closed; the root is
		// focused in every case.
		if (check && cur != null) {
			if (cur.loading) {
				cur.loading = false;
				Integer appId = (Integer)cur.key;
				if (host.appView.listItems(appId.intValue()).length == 0)
					closeEntry(cur.key, cur, true);
			}
		}
		focusEntry(null, null);
	}

	public boolean focusEntry(Object key, AppEntry entry) {
		// both null: show the root entry
		if (key == entry) {
			entry = rootEntry;
			if (entry.handler == null)
				entry.handler = new RecentDocPanel(host);
		} else if (entry == null)
			entry = (AppEntry) entryByKey.get(key);
		if (entry != null) {
			AppEntry old_entry = current;
			if (entry != old_entry) {
				// If the old entry refuses to detach, false is returned and current stays
				// unchanged.
				if (old_entry != null) {
					if (old_entry.handler != null) {
						if (!old_entry.handler.detach(old_entry.key))
							return false;
					} else if (!((Shell) old_entry.owner)
							.processApp(((Integer) old_entry.key).intValue(), 1))
						return false;
				}
				current = entry;
			}
			// Called even when the entry is already current.
			switcher.switchEntry(old_entry, entry);
			if (entry != old_entry) {
				if (old_entry != null && old_entry.owner != null)
					host.getFocusView().requestFocus();
				if (entry.handler != null)
					entry.handler.attach(key);
				else
					((Shell) entry.owner).processApp(((Integer) key).intValue(), 0);
			}
		}
		// An unknown key also yields true, with nothing changed.
		return true;
	}

	public AppEntry findEntry(Object key) {
		return (AppEntry) entryByKey.get(key);
	}

	public void addEntry(Object key, EntryHandler handler, String label,
			Object data) {
		ArrayList list = entries;
		AppEntry entry;
		// A null key gets a fresh Long id; an existing key only updates its non-null label and
		// data and is refocused.
		if (key == null) {
			key = Long.valueOf(nextId++);
		} else {
			entry = (AppEntry) entryByKey.get(key);
			if (entry != null) {
				if (label != null)
					entry.label = label;
				if (data != null)
					entry.data = data;
				focusEntry(key, entry);
				return;
			}
		}
		entry = new AppEntry();
		entry.key = key;
		entry.handler = handler;
		entry.label = label;
		entry.data = data;
		entryByKey.put(key, entry);
		entry.index = list.size();
		list.add(entry);
		focusEntry(key, entry);
	}

	/**
	 * When flag is set the focus does not move to a neighbour, and current just becomes null if it
	 * was this entry. Returns the handler's or the shell's verdict; a refused close, or the root,
	 * leaves the entry listed.
	 */
	public boolean closeEntry(Object key, AppEntry entry, boolean flag) {
		if (key instanceof Integer && entry == null)
			entry = (AppEntry) entryByKey.get(key);
		if (entry != null) {
			// Calls made again while destroy is running return true and do nothing.
			if (entry.closing)
				return true;
			entry.closing = true;
			switchOwner(entry, null);
			boolean selfCursor = flag;
			if (selfCursor && current != entry) {
				if (entry.handler == null) {
					focusEntry(entry.key, entry);
					switcher.refresh(-1);
				}
			}
			boolean bOK;
			if (entry.handler != null)
				bOK = entry.handler.destroy(key);
			else
				bOK = ((Shell) entry.owner).processApp(((Integer) key)
						.intValue(), 2);
			entry.closing = false;
			if (!bOK || entry == rootEntry)
				return bOK;
			int index = entry.index;
			// when set, only Integer-keyed entries may take over the focus
			boolean strict = (host.flags & 0x4000000) != 0;
			ArrayList list = entries;
			entryByKey.remove(key);
			list.remove(index);
			int len = list.size();
			for (int i = index; i < len; ++i)
				((AppEntry) list.get(i)).index = i;
			if (current == entry) {
				if (!selfCursor) {
					// Takes the entry that slid into the closed slot, otherwise searches
					// backwards. For example, closing C in [A,B,C] leaves len 2, so the forward
					// loop is skipped and i-- selects B.
					AppEntry newEntry = null;
					int i = index;
					while (newEntry == null && i < len) {
						newEntry = (AppEntry) list.get(i++);
						if (strict && !(newEntry.key instanceof Integer))
							newEntry = null;
					}
					while (newEntry == null && i-- > 0) {
						newEntry = (AppEntry) list.get(i);
						if (strict && !(newEntry.key instanceof Integer))
							newEntry = null;
					}
					// In strict mode, when no Integer-keyed entry is left, nothing is focused;
					// otherwise a null newEntry focuses the root.
					if (newEntry != null || !strict)
						focusEntry(newEntry != null ? newEntry.key : null,
								newEntry);
				}
				if (current == entry)
					current = null;
			}
			// The handler's destroy may have moved the focus (and rebuilt the tabs) while the
			// entry was still listed.
			switcher.refresh(-1);
			return bOK;
		}
		return true;
	}

	/**
	 * Closes the current entry first, then the rest from the end so that removals don't shift
	 * unvisited indices, and with force the root as well. After a refusal the refusing entry is
	 * refocused, but a refusal by the current entry returns at once.
	 */
	public boolean closeAll(boolean force) {
		boolean b = true;
		AppEntry entry = current;
		if (entry != null && entry != rootEntry) {
			b = closeEntry(entry.key, entry, true);
			if (!b)
				return false;
		}
		int i = entries.size();
		while (b && i-- > 0) {
			entry = (AppEntry) entries.get(i);
			b = closeEntry(entry.key, entry, true);
		}
		if (b && force) {
			entry = rootEntry;
			b = closeEntry(null, entry, true);
		}
		if (!b)
			focusEntry(entry.key, entry);
		else if (!force)
			focusEntry(null, null);
		else {
			// After a forced close the root's view is dropped and its handler cleared, so the next
			// root focus builds a new panel.
			switcher.switchHandler(entry.handler, null);
			current = null;
			entry.handler = null;
		}
		return b;
	}
}
