/*
 * Serves length-framed request packets over xSocket from the in-memory `types` and `apps` maps
 * loaded at construction, under the object's lock so that votes, downloads and paid marks stay
 * consistent. `onData` reads an int `what` and a length-prefixed body, and rewinds to the mark to
 * wait when the bytes are not all there yet. Only the low 16 bits of `what` choose the request.
 * For types 24 and 25 it writes the plugin file's length and bytes itself, or -1. Every other type
 * is built by `answer` and sent with an int length in front. Either reply is preceded by the
 * original `what`. Vote records in `voters` live only in memory, so a restart lets each address
 * vote again.
 */
package y8.plugin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.xsocket.connection.IDataHandler;
import org.xsocket.connection.INonBlockingConnection;
import org.xsocket.connection.Server;

/**
 * Stand-in for the plugin-store server that y8.plugin.net.PluginClient talks to (outside the project).
 * It answers the client's packets (what, length, data) over xSocket from a data folder:
 * types.properties (type id = name) with types/ID.png, apps/ID.properties (type, name, subtitle,
 * description, title, file, price, downloads, good, normal, bad, date yyyy-MM-dd, notes, locked),
 * icons/ID_KIND.png and files/FILE (the plugin files). Votes and downloads are written back to the
 * app's file; one vote per client address and app. It answers every purchase as unpaid: only
 * setPaid, called by a test, marks one paid. Start: StoreServer PORT DATA-FOLDER.
 */
public class StoreServer implements IDataHandler {
    private final File data;

    private final Properties types = new Properties();

    private final TreeMap<Integer, Properties> apps = new TreeMap<Integer, Properties>();

    private final Set<String> voters = new HashSet<String>();

    private final Set<Integer> paid = new HashSet<Integer>();

    private Server server;

    public StoreServer(File data) throws IOException {
        this.data = data;
        load(new File(data, "types.properties"), types);
        File[] files = new File(data, "apps").listFiles((d, n) -> n.endsWith(".properties"));
        for (File f : files == null ? new File[0] : files) {
            Properties p = new Properties();
            load(f, p);
            p.setProperty("id", f.getName().replace(".properties", ""));
            apps.put(Integer.valueOf(f.getName().replace(".properties", "")), p);
        }
    }

    private static void load(File f, Properties p) throws IOException {
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
    }

    /** Listens on port port (0: any free port); returns the port. */
    public int start(int port) throws IOException {
        server = new Server("127.0.0.1", port, this);
        server.start();
        return server.getLocalPort();
    }

    public void close() {
        server.close();
    }

    /** Records app id as paid; only tests call it. */
    public synchronized void setPaid(int id) {
        paid.add(id);
    }

    public static void main(String[] args) throws IOException {
        StoreServer s = new StoreServer(new File(args.length > 1 ? args[1] : "store-data"));
        System.out.println("plugin store on port " + s.start(args.length > 0 ? Integer.parseInt(args[0]) : 2049));
    }

    public boolean onData(INonBlockingConnection c) throws IOException {
        int what;
        byte[] body;
        c.markReadPosition();
        try {
            what = c.readInt();
            body = c.readBytesByLength(c.readInt());
            c.removeReadMark();
        } catch (BufferUnderflowException e) {
            c.resetToReadMark();
            return true;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int type = (short) what;
        synchronized (this) {
            if (type == 24 || type == 25) {
                Properties p = apps.get(in.readInt());
                File file = p == null ? null : new File(data, "files/" + p.getProperty("file"));
                if (file == null || !file.exists() || num(p, "price") != 0 && !paid.contains(id(p))) {
                    out.writeInt(-1);
                } else {
                    p.setProperty("downloads", String.valueOf((long) num(p, "downloads") + 1));
                    save(p);
                    out.writeInt((int) file.length());
                    out.write(Files.readAllBytes(file.toPath()));
                }
            } else {
                answer(type, in, new DataOutputStream(bytes), c.getRemoteAddress().getHostAddress());
                byte[] reply = bytes.toByteArray();
                bytes = new ByteArrayOutputStream();
                out = new DataOutputStream(bytes);
                out.writeInt(reply.length);
                out.write(reply);
            }
        }
        c.write(what);
        c.write(bytes.toByteArray());
        c.flush();
        return true;
    }

    /** Writes the answer to request type (format as the client's SendTask). */
    private void answer(int type, DataInputStream in, DataOutputStream out, String client) throws IOException {
        List<Properties> list = new ArrayList<Properties>();
        switch (type) {
            case 1: {
                long saved = in.readLong();
                for (Properties p : in.readByte() == 1 ? apps.values() : list) {
                    if (date(p) > saved) {
                        list.add(p);
                    }
                }
                writeApps(out, list, null);
                break;
            }
            case 2: {
                Set<Integer> missing = new HashSet<Integer>(), installed = new HashSet<Integer>();
                for (int n = in.readInt(); n > 0; n--) {
                    missing.add(in.readInt());
                }
                for (int n = in.readInt(); n > 0; n--) {
                    installed.add(in.readInt());
                }
                TreeMap<Integer, String> sorted = new TreeMap<Integer, String>();
                types.forEach((k, v) -> sorted.put(Integer.valueOf((String) k), (String) v));
                out.writeInt(sorted.size());
                for (Integer t : sorted.keySet()) {
                    out.writeInt(t);
                    out.writeUTF(sorted.get(t));
                    out.writeInt((int) apps.values().stream().filter(p -> p.getProperty("type").equals(t.toString())).count());
                    File png = new File(data, "types/" + t + ".png");
                    byte[] b = missing.contains(t) && png.exists() ? Files.readAllBytes(png.toPath()) : new byte[0];
                    out.writeInt(b.length);
                    out.write(b);
                }
                installed.retainAll(apps.keySet());
                out.writeInt(installed.size());
                out.writeInt(apps.size());
                for (Integer id : apps.keySet()) {
                    out.writeInt(id);
                }
                out.writeInt((int) apps.values().stream().filter(p -> date(p) > System.currentTimeMillis() - 2592000000L).count());
                break;
            }
            case 3:
            case 18:
            case 19:
            case 20: {
                for (int n = in.readInt(); n > 0; n--) {
                    Properties p = apps.get(in.readInt());
                    if (p != null) {
                        list.add(p);
                    }
                }
                writeApps(out, list, type == 3 ? new HashSet<String>() : strings(in));
                break;
            }
            case 21: {
                Set<String> words = strings(in);
                int page = in.readInt();
                for (Properties p : apps.values()) {
                    String text = (p.getProperty("name", "") + ' ' + p.getProperty("subtitle", "") + ' '
                        + p.getProperty("description", "")).toLowerCase(Locale.ROOT);
                    if (words.stream().anyMatch(w -> text.contains(w.toLowerCase(Locale.ROOT)))) {
                        list.add(p);
                    }
                }
                out.writeInt(list.size());
                int from = Math.min(list.size(), (page - 1) * 20);
                writeApps(out, list.subList(from, Math.min(list.size(), from + 20)), strings(in));
                break;
            }
            case 30: {
                int id = in.readInt();
                byte choice = in.readByte();
                Properties p = apps.get(id);
                String[] keys = {"good", "normal", "bad"};
                if (p == null || choice < 0 || choice > 2) {
                    out.writeByte(1);
                } else if (!voters.add(client + '/' + id)) {
                    out.writeByte(2);
                } else {
                    p.setProperty(keys[choice], String.valueOf((int) num(p, keys[choice]) + 1));
                    save(p);
                    out.writeByte(0);
                    out.writeDouble(score(p));
                    for (String k : keys) {
                        out.writeInt((int) num(p, k));
                    }
                }
                break;
            }
            case 31: {
                List<Integer> ids = new ArrayList<Integer>();
                for (int n = in.readInt(); n > 0; n--) {
                    int id = in.readInt();
                    if (paid.contains(id)) {
                        ids.add(id);
                    }
                }
                out.writeInt(ids.size());
                for (int id : ids) {
                    out.writeInt(id);
                }
                break;
            }
            default:
        }
    }

    private static Set<String> strings(DataInputStream in) throws IOException {
        Set<String> s = new HashSet<String>();
        for (int n = in.readInt(); n > 0; n--) {
            s.add(in.readUTF());
        }
        return s;
    }

    /** Rating out of 10: good counts 10, neutral 5, bad 0; one decimal kept. */
    private static double score(Properties p) {
        double total = num(p, "good") + num(p, "normal") + num(p, "bad");
        return total == 0 ? 0 : Math.round((num(p, "good") * 10 + num(p, "normal") * 5) / total * 10) / 10.0;
    }

    private static long date(Properties p) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(p.getProperty("date", "2000-01-01")).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static int id(Properties p) {
        return Integer.parseInt(p.getProperty("id"));
    }

    private static double num(Properties p, String key) {
        return Double.parseDouble(p.getProperty(key, "0"));
    }

    private void save(Properties p) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(data, "apps/" + id(p) + ".properties")), StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
    }

    /**
     * Writes the apps as records, each with the icons missing from the client's local list (name ID_KIND); no icons when locals is null.
     */
    private void writeApps(DataOutputStream out, List<Properties> list, Set<String> locals) throws IOException {
        out.writeInt(list.size());
        for (Properties p : list) {
            out.writeInt(id(p));
            out.writeInt(Integer.parseInt(p.getProperty("type")));
            for (String k : new String[] {"name", "subtitle", "description"}) {
                out.writeUTF(p.getProperty(k, ""));
            }
            out.writeUTF(types.getProperty(p.getProperty("type"), ""));
            out.writeUTF(p.getProperty("title", ""));
            out.writeUTF(p.getProperty("file", ""));
            out.writeDouble(num(p, "price"));
            out.writeLong((long) num(p, "downloads"));
            out.writeDouble(score(p));
            for (String k : new String[] {"good", "normal", "bad"}) {
                out.writeInt((int) num(p, k));
            }
            out.writeLong(date(p));
            out.writeLong(date(p));
            out.writeUTF(p.getProperty("notes", ""));
            out.writeByte(Boolean.parseBoolean(p.getProperty("locked")) ? 1 : 0);
            List<File> icons = new ArrayList<File>();
            for (int k = 1; k <= 4 && locals != null; k++) {
                File f = new File(data, "icons/" + id(p) + '_' + k + ".png");
                if (f.exists() && !locals.contains(id(p) + "_" + k)) {
                    icons.add(f);
                }
            }
            out.writeByte(icons.size());
            for (File f : icons) {
                byte[] b = Files.readAllBytes(f.toPath());
                out.writeByte(f.getName().charAt(f.getName().length() - 5) - '0');
                out.writeInt(b.length);
                out.write(b);
            }
        }
    }
}
