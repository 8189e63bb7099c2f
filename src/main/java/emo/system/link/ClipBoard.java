/*
 * Keeps recent clip items in one list guarded by the instance lock. Items from every app share
 * that list; the app argument is only stored on the item.
 */
package emo.system.link;

import java.util.ArrayList;
import java.util.List;

/**
 * Program clipboard: clip items put in, newest last, at most 24 (as the clipboard task pane).
 */
public class ClipBoard implements IClipBoard {
    private final List<ClipItem> items = new ArrayList<ClipItem>();

    public synchronized void addClip(emo.system.AppContext2 app, ClipItem item) {
        // Removing first moves a re-added item to the newest end instead of listing it twice.
        // ClipItem does not override equals, so only the same object counts as a match.
        items.remove(item);
        item.mainControl = app;
        items.add(item);
        // At most one item is added per call, so dropping index 0, the oldest, brings the size
        // back to 24.
        if (items.size() > 24) {
            items.remove(0);
        }
    }

    public synchronized int getClipIndexById(emo.system.AppContext2 app, int id) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getID() == id) {
                return i;
            }
        }
        return -1;
    }

    public synchronized ClipItem getClipItem(emo.system.AppContext2 app, int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
