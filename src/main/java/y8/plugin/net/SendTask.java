/*
 * run writes what, the data length and the data. It discards the reply's leading int, reads the
 * length, and then either streams a download or decodes the bytes by the low 16 bits of what. The
 * private CANCELLED sentinel carries a user cancellation from download back to run. run then
 * dismisses the callback instead of delivering a result, and destroys the connection. client opens
 * connections, fires progress events and looks up apps; cache stores decoded replies and, after a
 * download, drops its lists 19 and 20.
 */
package y8.plugin.net;

import app.plugin.AppInfo;
import app.plugin.LocalPluginsSimpleInfo;
import app.plugin.MenuNode;
import app.plugin.PluginRegistry;
import app.plugin.message.Packet;

import emo.system.AppContext2;
import emo.system.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xsocket.connection.BlockingConnection;
import org.xsocket.connection.IBlockingConnection;
import org.xsocket.connection.INonBlockingConnection;
import org.xsocket.connection.NonBlockingConnectionPool;

import y8.plugin.callback.VoteCallback;
import y8.plugin.config.PluginConstants;

/**
 * Sends a request on its own thread, reads the server's reply (what, length, data), caches it and hands it to the callback on the UI thread.
 * If it cannot connect or read the reply, the callback gets null. Downloads (24, 25) read the plugin file in blocks and report progress, then save it to
 * PLUGIN_ROOT and register it in plugins.info, and the program loads it; stops when the callback's isBusy is true (user cancelled).
 */
class SendTask implements Runnable {
    /**
     * Read timeout in milliseconds; a stalled server makes a read throw, and the callback then
     * receives null.
     */
    private static final int TIMEOUT = 15000;

    private final PluginClient client, cache;

    private final Packet packet;

    private final VoteCallback cb;

    /**
     * @param client the client that connects to the server and fires events
     * @param cache the client that caches replies
     */
    SendTask(PluginClient client, Packet packet, PluginClient cache, VoteCallback cb) {
        this.client = client;
        this.packet = packet;
        this.cache = cache;
        this.cb = cb;
    }

    public void run() {
        // Narrowed to short, so only the low 16 bits of what choose the decoding or the download
        // path.
        int type = (short) packet.what;
        INonBlockingConnection nbc = client.connect(null);
        Object result = null;
        boolean done = false;
        if (nbc != null) {
            try {
                IBlockingConnection c = new BlockingConnection(nbc);
                c.setReadTimeoutMillis(TIMEOUT);
                c.write(packet.what);
                c.write(packet.data.length);
                c.write(packet.data);
                c.flush();
                c.readInt();
                int len = c.readInt();
                if (type == 24 || type == 25) {
                    result = download(c, len);
                } else {
                    result = decode(type, new DataInputStream(new ByteArrayInputStream(c.readBytesByLength(len))));
                    cache.storeInCache(packet.what, result);
                }
                // done stays false on cancel and when an exception skips this line. In both cases
                // the half-read connection is destroyed instead of closed.
                done = result != CANCELLED;
                if (done) {
                    c.close();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            if (!done) {
                try {
                    NonBlockingConnectionPool.destroy(nbc);
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        // For downloads, the app id is the first int of the request. Unless download returned the
        // AppInfo, the app's downloading flag is cleared, which covers refusal, cancellation and
        // errors.
        AppInfo app = type == 24 || type == 25 ? client.getPlugin(firstInt()) : null;
        if (app != null && !(result instanceof AppInfo)) {
            app.setDownloading(false, false);
        }
        // A cancelled download gets dismiss instead of onVoteResult, so no null result reaches the
        // callback.
        if (result == CANCELLED) {
            cb.dismiss();
            return;
        }
        final Object answer = result;
        AppContext2.runLater(() -> cb.onVoteResult(packet.what, answer));
    }

    private static final Object CANCELLED = new Object();

    /** Integer at the start of the request data (the app id in download requests). */
    private int firstInt() {
        byte[] d = packet.data;
        // Big-endian read of the first four data bytes, with 0 when fewer than four exist; for
        // example, 00 00 01 2c gives 300.
        return d.length < 4 ? 0 : (d[0] & 255) << 24 | (d[1] & 255) << 16 | (d[2] & 255) << 8 | d[3] & 255;
    }

    private Object decode(int type, DataInputStream in) throws IOException {
        switch (type) {
            case 1: {
                ArrayList<AppInfo> upgrades = new ArrayList<AppInfo>();
                for (AppInfo a : apps(in)) {
                    if (a.getState() == 1) {
                        upgrades.add(a);
                    }
                }
                // Byte 8 of the request decides whether the check time is recorded. A shorter
                // request throws here, and run then delivers null.
                if (packet.data[8] == 1) {
                    PluginRegistry.setCheckedAt(System.currentTimeMillis());
                    PluginRegistry.save();
                }
                return upgrades.toArray(new AppInfo[0]);
            }
            case 2: {
                // Each category has an id, a name, an int for MenuNode, then a PNG length and
                // bytes; a non-empty PNG overwrites TYPES_DIR plus id plus PNG_EXT.
                MenuNode[] types = new MenuNode[in.readInt()];
                for (int i = 0; i < types.length; i++) {
                    int id = in.readInt();
                    types[i] = new MenuNode(id, in.readUTF(), 1, null, in.readInt(), i, 0);
                    byte[] png = new byte[in.readInt()];
                    in.readFully(png);
                    if (png.length > 0) {
                        new File(PluginConstants.TYPES_DIR).mkdirs();
                        try (FileOutputStream out = new FileOutputStream(PluginConstants.TYPES_DIR + id + PluginConstants.PNG_EXT)) {
                            out.write(png);
                        }
                    }
                }
                Integer installed = in.readInt();
                int[] ids = new int[in.readInt()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = in.readInt();
                }
                return new Object[] {types, installed, ids, in.readInt()};
            }
            case 14:
            case 15:
            case 16:
            case 21:
            case 22:
                return new Object[] {in.readInt(), apps(in)};
            case 30: {
                Byte code = in.readByte();
                // A non-zero code returns only the code; a zero code is followed by a double and
                // three ints.
                return code != 0 ? new Object[] {code}
                    : new Object[] {code, in.readDouble(), in.readInt(), in.readInt(), in.readInt()};
            }
            case 31: {
                int[] ids = new int[in.readInt()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = in.readInt();
                }
                return ids;
            }
            case 3:
            case 4:
            case 11:
            case 18:
            case 19:
            case 20:
                return apps(in);
            default:
                return null;
        }
    }

    /**
     * Count-prefixed list; a negative count throws, and run catches and logs it.
     */
    private static AppInfo[] apps(DataInputStream in) throws IOException {
        AppInfo[] apps = new AppInfo[in.readInt()];
        for (int i = 0; i < apps.length; i++) {
            apps[i] = AppInfo.read(in);
        }
        return apps;
    }

    /**
     * Reads size bytes of the plugin file, reporting progress (fraction, bytes per second) after each block; size -1 means the server refused
     * (e.g. not paid), returns null. When done, replaces the old local version's file and registers it.
     */
    private Object download(IBlockingConnection c, int size) throws IOException {
        int id = firstInt();
        AppInfo app = client.getPlugin(id);
        // A refusal or an id unknown to client returns null before anything touches the disk.
        if (size < 0 || app == null) {
            return null;
        }
        File dir = new File(PluginConstants.PLUGIN_ROOT);
        dir.mkdirs();
        // Bytes go to a .part file, so the installed jar is replaced only after every byte has
        // arrived.
        File part = new File(dir, app.getFileName() + ".part");
        long start = System.currentTimeMillis();
        try (FileOutputStream out = new FileOutputStream(part)) {
            for (int read = 0; read < size;) {
                // Checked before each block; the stream is closed early so the partial file can be
                // deleted.
                if (cb.isBusy()) {
                    out.close();
                    part.delete();
                    return CANCELLED;
                }
                byte[] b = c.readBytesByLength(Math.min(PluginConstants.BUFFER_SIZE, size - read));
                out.write(b);
                read += b.length;
                // For example, 50000 of 200000 bytes after 2000 ms gives 0.25 and 25000 bytes per
                // second. The max(1) keeps the rate finite in the first millisecond.
                final float[] progress = {read / (float) size,
                    read * 1000f / Math.max(1, System.currentTimeMillis() - start)};
                client.post(1, id, progress[0], progress[1]);
                AppContext2.runLater(() -> cb.onVoteResult(packet.what, progress));
            }
        }
        // Looked up before the rename, so the old version's file is deleted first, whether its
        // name differs or matches the new jar.
        LocalPluginsSimpleInfo old = PluginRegistry.getPlugin(app.getTypeId(), id);
        if (old != null) {
            new File(dir, old.getFileName()).delete();
        }
        File jar = new File(dir, app.getFileName());
        if (!part.renameTo(jar)) {
            throw new IOException("cannot write " + jar);
        }
        // Add when new, update when replacing; then save, and reload the registry on the UI thread
        // so the program loads the plugin.
        if (old == null) {
            PluginRegistry.addPlugins(new AppInfo[] {app});
        } else {
            PluginRegistry.updatePlugins(new AppInfo[] {app});
        }
        PluginRegistry.save();
        AppContext2.runLater(() -> AppContext2.getInstance(null).getPluginRegistry().load());
        app.setDownloading(false, true);
        // Cached lists 19 and 20 are removed, matched by their low 16 bits, so they no longer hold
        // the list from before the install.
        cache.getCacheMap().keySet().removeIf(k -> (short) (int) (Integer) k == 19 || (short) (int) (Integer) k == 20);
        client.post(0, id, 1, 0);
        return app;
    }
}
