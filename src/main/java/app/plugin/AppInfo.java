/*
 * Holds one store entry decoded from a server reply and gives the store page its fields, icons and
 * install state. read must consume fields in exactly the order the server writes them, and it also
 * saves the icons sent with the entry to disk. The icon getters later load those files by id and
 * kind. getState checks the locally registered plugin on every call, while setPaid, setVotes and
 * setDownloading update the in-memory copy after later server replies.
 */
package app.plugin;

import emo.system.IconLoader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.swing.ImageIcon;

import y8.plugin.config.PluginConstants;

/**
 * An app (plugin) in the plugin store, read from one record of the server's reply; icons are stored in
 * PLUGINS_DIR/id_kind.png (1 color, 2 gray, 3 black, 4 showcase).
 * Status comes from the locally registered plugins (plugins.info): 0 not installed, 1 upgradable (local file name differs from the store's), 2 installed.
 */
public class AppInfo {
    private int id, typeId, good, normal, bad;

    private String name, subtitle, description, category, title, fileName, updateNotes;

    private double price, score;

    private long downloads, publishTime, date;

    private boolean locked, downloading;

    /**
     * Reads one record: id, type, name, subtitle, description, category, provider, file name, price, downloads, rating,
     * good/average/poor votes, release time, date, update notes, lock, then the icons sent by the server (kind, length, content),
     * stored in PLUGINS_DIR.
     */
    public static AppInfo read(DataInputStream in) throws IOException {
        AppInfo a = new AppInfo();
        a.id = in.readInt();
        a.typeId = in.readInt();
        a.name = in.readUTF();
        a.subtitle = in.readUTF();
        a.description = in.readUTF();
        a.category = in.readUTF();
        a.title = in.readUTF();
        a.fileName = in.readUTF();
        a.price = in.readDouble();
        a.downloads = in.readLong();
        a.score = in.readDouble();
        a.good = in.readInt();
        a.normal = in.readInt();
        a.bad = in.readInt();
        a.publishTime = in.readLong();
        a.date = in.readLong();
        a.updateNotes = in.readUTF();
        a.locked = in.readByte() != 0;
        // The icon count is one signed byte, and zero or a negative value means no icons follow.
        for (int n = in.readByte(); n > 0; n--) {
            int kind = in.readByte();
            // Each icon is a byte block with a length prefix, read in full, so a stream that ends
            // early throws EOFException instead of saving a partial icon.
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            // The directory is created before every write, and an existing file with the same id
            // and kind is overwritten.
            new File(PluginConstants.PLUGINS_DIR).mkdirs();
            try (FileOutputStream out = new FileOutputStream(PluginConstants.PLUGINS_DIR + a.id + '_' + kind + PluginConstants.PNG_EXT)) {
                out.write(png);
            }
        }
        return a;
    }

    private ImageIcon icon(int kind) {
        File f = new File(PluginConstants.PLUGINS_DIR + id + '_' + kind + PluginConstants.PNG_EXT);
        // Icons are read from disk on every call, so they reflect what the last read saved; a
        // missing file yields null.
        return f.exists() ? new ImageIcon(f.getPath()) : null;
    }

    public ImageIcon getColorIcon() {
        return icon(1);
    }

    public ImageIcon getGrayIcon() {
        return icon(2);
    }

    public ImageIcon getBlackIcon() {
        return icon(3);
    }

    public ImageIcon getSpotIcon() {
        return icon(4);
    }

    /** Icon in the list: the color icon, or a blank icon if none. */
    public ImageIcon getIcon() {
        ImageIcon i = icon(1);
        return i != null ? i : IconLoader.getIcon(26);
    }

    public int getId() {
        return id;
    }

    public int getPluginId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUpdateNotes() {
        return updateNotes;
    }

    public double getPrice() {
        return price;
    }

    /** Purchase paid: from now on downloaded like a free app. */
    public void setPaid() {
        // Only the price field changes, and a price of zero is what makes the entry count as paid.
        price = 0;
    }

    public long getDownloads() {
        return downloads;
    }

    public double getScore() {
        return score;
    }

    public int getVoteCount() {
        // The total of the three counts, which setVotes replaces together.
        return good + normal + bad;
    }

    public int getGoodVotes() {
        return good;
    }

    public int getNormalVotes() {
        return normal;
    }

    public int getBadVotes() {
        return bad;
    }

    /** New rating and vote counts replied by the server after a vote. */
    public void setVotes(double score, int good, int normal, int bad) {
        this.score = score;
        this.good = good;
        this.normal = normal;
        this.bad = bad;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public Date getDate() {
        // A new Date is made on every call, so callers cannot change the stored time.
        return new Date(date);
    }

    public boolean isLocked() {
        return locked;
    }

    public int getState() {
        LocalPluginsSimpleInfo local = PluginRegistry.getPlugin(typeId, id);
        // Returns 0 when no local plugin matches the type and id, 2 when its file name equals the
        // store's, and 1 when the names differ.
        return local == null ? 0 : local.getFileName().equals(fileName) ? 2 : 1;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Download started (true) or ended; when installed is true the download is complete and the download count goes up by one. */
    public void setDownloading(boolean downloading, boolean installed) {
        this.downloading = downloading;
        if (installed) {
            // Only the local count rises; it is not read again from the server.
            downloads++;
        }
    }
}
