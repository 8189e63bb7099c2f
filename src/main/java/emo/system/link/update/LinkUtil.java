package emo.system.link.update;

import emo.system.AppContext2;

import java.util.List;

/**
 * 程序中的外部链接（LinkItem）；“恢复链接”命令（RESTORE）在有链接时可用。
 */
public final class LinkUtil {
    /** “恢复链接”的命令号。 */
    public static final int RESTORE = 933;

    static final List<LinkItem> LINKS = new java.util.concurrent.CopyOnWriteArrayList<LinkItem>();

    private LinkUtil() {
    }

    public static boolean hasLinks() {
        return !LINKS.isEmpty();
    }

    /** 程序 app 的链接。 */
    public static LinkItem[] getLinks(AppContext2 app) {
        return LINKS.stream().filter(l -> l.app == app).toArray(LinkItem[]::new);
    }

    public static void setRestoreEnabled(AppContext2 app, boolean on) {
        app.getPermissions().setEnabled(RESTORE, on);
    }
}
