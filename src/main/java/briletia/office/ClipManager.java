/*
 * Keeps a table that maps caller-chosen string ids to IClipItem wrappers, whose numeric ID points
 * at an entry in the IClipBoard for the given AppContext2. addClipItem calls setID() on the source
 * ClipItem, copies the resulting getID() into a new or reused wrapper, and can optionally add the
 * source to the clipboard first. getYOZOClipItem later resolves that stored ID back to a clipboard
 * index. dispose nulls the clipboard and context, so after it only the table methods remain
 * usable.
 */
package briletia.office;

import emo.system.AppContext2;
import emo.system.link.ClipItem;
import emo.system.link.IClipBoard;

import java.util.Hashtable;

import briletia.interfaces.IClipItem;

public class ClipManager {

    private AppContext2 mainControl;

    private IClipBoard clipboard;

    private int appType;

    private Hashtable items;

    public ClipManager(AppContext2 mainControl, IClipBoard clipboard, int appType) {
        this.mainControl = mainControl;
        this.clipboard = clipboard;
        this.appType = appType;
        items = new Hashtable();
    }

    public IClipItem createIClipItem() {
        // appType 1 and 2 both produce SClipItem and 4 produces PClipItem; any other value returns
        // null.
        switch (appType) {
            case 1:
                return new SClipItem();
            case 2:
                return new SClipItem();
            case 4:
                return new PClipItem();
        }
        return null;
    }

    public void addToYozo(ClipItem item) {
        if (null != item) {
            clipboard.addClip(mainControl, item);
        }
    }

    public IClipItem addClipItem(ClipItem srcItem, String id) {
        return addClipItem(srcItem, id, false);
    }

    /**
     * An existing wrapper for the same string id is reinitialised and re-pointed rather than
     * replaced, so references already handed out see the new ID.
     */
    public IClipItem addClipItem(ClipItem srcItem, String id, boolean recordToClipBoard) {
        if (null != srcItem) {
            if (recordToClipBoard) {
                addToYozo(srcItem);
            }
            srcItem.setID();
            int itemID = srcItem.getID();
            IClipItem clipItem;
            if (items.containsKey(id)) {
                clipItem = (IClipItem) items.get(id);
                clipItem.reinit();
                clipItem.setID(itemID);
            } else {
                clipItem = createIClipItem();
                clipItem.setID(itemID);
                items.put(id, clipItem);
            }
            return clipItem;
        }
        return null;
    }

    public IClipItem getIClipItem(String id) {
        if (items.containsKey(id)) {
            return (IClipItem) items.get(id);
        }
        return null;
    }

    public ClipItem getYOZOClipItem(String id) {
        if (items.containsKey(id)) {
            int index = clipboard.getClipIndexById(mainControl, ((IClipItem) items.get(id)).getID());
            // A negative index means the clipboard no longer holds an entry with that ID, and the
            // method then returns null.
            if (index >= 0) {
                return clipboard.getClipItem(mainControl, index);
            }
        }
        return null;
    }

    public void removeClipItem(String id) {
        items.remove(id);
    }

    public void clear() {
        items.clear();
    }

    public void dispose() {
        items.clear();
        clipboard = null;
        mainControl = null;
    }
}
