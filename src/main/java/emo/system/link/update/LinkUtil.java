/*
 * Static registry of the links that the LinkItem constructor fills.
 */
package emo.system.link.update;

import emo.system.AppContext2;

import java.util.List;

/**
 * External links in the program (LinkItem); the "恢复链接" command (RESTORE) is enabled when there are links.
 */
public final class LinkUtil {
    /** Command number of "恢复链接". */
    public static final int RESTORE = 933;

    /**
     * A copy-on-write list lets reads and stream filters run without a lock while links are added
     * from other threads.
     */
    static final List<LinkItem> LINKS = new java.util.concurrent.CopyOnWriteArrayList<LinkItem>();

    private LinkUtil() {
    }

    public static boolean hasLinks() {
        return !LINKS.isEmpty();
    }

    /** Links of program app. */
    public static LinkItem[] getLinks(AppContext2 app) {
        // Matches by identity, so only links made with this exact context are returned; no match
        // gives an empty array.
        return LINKS.stream().filter(l -> l.app == app).toArray(LinkItem[]::new);
    }

    public static void setRestoreEnabled(AppContext2 app, boolean on) {
        app.getPermissions().setEnabled(RESTORE, on);
    }
}
