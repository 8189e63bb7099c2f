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
 * 插件商店中的一个应用（插件）。由服务器答复中的一条记录读出；图标存在
 * PLUGINS_DIR/编号_种类.png（1 彩色、2 灰色、3 黑色、4 展示图）。
 * 状态按本地登记的插件（plugins.info）算出：0 未安装，1 可升级（本地文件名与商店的不同），2 已安装。
 */
public class AppInfo {
    private int id, typeId, good, normal, bad;

    private String name, subtitle, description, category, title, fileName, updateNotes;

    private double price, score;

    private long downloads, publishTime, date;

    private boolean locked, downloading;

    /**
     * 读一条记录：编号、类型、名称、副标题、说明、分类、提供者、文件名、价格、下载次数、评分、
     * 好/中/差票数、发布时间、日期、更新说明、锁定，然后是服务器发来的图标（种类、长度、内容），
     * 存到 PLUGINS_DIR。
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
        for (int n = in.readByte(); n > 0; n--) {
            int kind = in.readByte();
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            new File(PluginConstants.PLUGINS_DIR).mkdirs();
            try (FileOutputStream out = new FileOutputStream(PluginConstants.PLUGINS_DIR + a.id + '_' + kind + PluginConstants.PNG_EXT)) {
                out.write(png);
            }
        }
        return a;
    }

    private ImageIcon icon(int kind) {
        File f = new File(PluginConstants.PLUGINS_DIR + id + '_' + kind + PluginConstants.PNG_EXT);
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

    /** 列表中的图标：彩色图标，没有时为空白图标。 */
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

    /** 购买已付款：之后按免费应用下载。 */
    public void setPaid() {
        price = 0;
    }

    public long getDownloads() {
        return downloads;
    }

    public double getScore() {
        return score;
    }

    public int getVoteCount() {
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

    /** 投票后服务器答复的新评分和票数。 */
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
        return new Date(date);
    }

    public boolean isLocked() {
        return locked;
    }

    public int getState() {
        LocalPluginsSimpleInfo local = PluginRegistry.getPlugin(typeId, id);
        return local == null ? 0 : local.getFileName().equals(fileName) ? 2 : 1;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** 下载开始（true）或结束；installed 为 true 时下载完成，下载次数加一。 */
    public void setDownloading(boolean downloading, boolean installed) {
        this.downloading = downloading;
        if (installed) {
            downloads++;
        }
    }
}
