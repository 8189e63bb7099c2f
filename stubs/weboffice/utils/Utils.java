package weboffice.utils;

import briletia.interfaces.utils.IBase64Utils;
import briletia.interfaces.utils.IConfig;
import briletia.interfaces.utils.IConsoleUtils;
import briletia.interfaces.utils.IFileUtils;
import briletia.interfaces.utils.IHttpUtils;
import briletia.interfaces.utils.IIOUtils;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.utils.IParameterUtils;
import briletia.interfaces.utils.IStringUtils;
import briletia.interfaces.utils.IUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the web tier's utility library (weboffice.utils.Utils, loaded by name through
 * briletia.utils.UtilsManager). It gives the server what it uses: the settings (folders under
 * -Dweboffice.home, default java.io.tmpdir/weboffice; this machine only), JSON packing of the
 * pushed messages, Base64 of images, console lines and the numeric check. The web tier's file,
 * HTTP, stream and request-parameter helpers are not here (nothing in the server calls them): their
 * getters give null.
 */
public class Utils implements IUtils {
    private static final Utils INSTANCE = new Utils();

    private final Config config = new Config();

    private final Json json = new Json();

    public static Utils getInstance() {
        return INSTANCE;
    }

    public IConfig getConfig() {
        return config;
    }

    public IBase64Utils getBase64Utils() {
        return new IBase64Utils() {
            public String localImageToBase64(String imgPath) {
                return localImageToBase64(new File(imgPath));
            }

            public String localImageToBase64(File file) {
                try {
                    return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
                } catch (Exception e) {
                    return null;
                }
            }

            public String encode(String str) {
                return Base64.getEncoder().encodeToString(str.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        };
    }

    public IConsoleUtils getConsoleUtils() {
        return (pattern, args) -> System.out.println(format(pattern, args));
    }

    public IFileUtils getFileUtils() {
        return null;
    }

    public IHttpUtils getHttpUtils() {
        return null;
    }

    public IIOUtils getIOUtils() {
        return null;
    }

    public IJsonUtils getJsonUtils() {
        return json;
    }

    public IParameterUtils getParameterUtils() {
        return null;
    }

    public IStringUtils getStringUtils() {
        return cs -> cs != null && !cs.isEmpty() && cs.chars().allMatch(Character::isDigit);
    }

    /** Replaces each '{}' in the pattern with the arguments in turn. */
    public static String format(String pattern, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0, i = 0, at;
        String p = String.valueOf(pattern);
        while ((at = p.indexOf("{}", from)) >= 0 && args != null && i < args.length) {
            sb.append(p, from, at).append(args[i++]);
            from = at + 2;
        }
        sb.append(p.substring(from));
        for (; args != null && i < args.length; i++) {
            if (args[i] instanceof Throwable) {
                java.io.StringWriter w = new java.io.StringWriter();
                ((Throwable) args[i]).printStackTrace(new java.io.PrintWriter(w));
                sb.append('\n').append(w);
            }
        }
        return sb.toString();
    }

    /** Service settings: all local. */
    static class Config implements IConfig {
        private final Map<String, String> values = new HashMap<String, String>();

        private boolean debug = Boolean.getBoolean("weboffice.debug");

        private String home() {
            String home = System.getProperty("weboffice.home", System.getProperty("java.io.tmpdir") + "/weboffice");
            return home.endsWith("/") ? home : home + "/";
        }

        private String dir(String name) {
            File f = new File(home() + name);
            f.mkdirs();
            return f.getPath() + File.separator;
        }

        public boolean isWindowsOS() { return File.separatorChar == '\\'; }
        public String generateUniqueId() { return UUID.randomUUID().toString().replace("-", ""); }
        public String getLocalIp() { return "127.0.0.1"; }
        public String getTioDomain() { return "127.0.0.1"; }
        public String getLicenseUrl() { return null; }
        public int getTioPort() { return Integer.getInteger("weboffice.tioPort", 0); }
        public int getTioLinkPort() { return Integer.getInteger("weboffice.tioLinkPort", 0); }
        public int getClosingWait() { return Integer.getInteger("weboffice.closingWait", 30); }
        public int getServers() { return 1; }
        public int getStartPort() { return Integer.getInteger("weboffice.startPort", 0); }
        public int getTimeLimit() { return Integer.getInteger("weboffice.timeLimit", 0); }
        public int getPortSize() { return 1; }
        public String getControlServerIp() { return "127.0.0.1"; }
        public int getControlServerPort() { return 0; }
        public int getLimitSize() { return Integer.getInteger("weboffice.limitSize", 0); }
        public int getInitOfficeSize() { return 1; }
        public String[] getOfficeParams() { return new String[0]; }
        public String getFilePath() { return dir("files"); }
        public int getLiveTime() { return Integer.getInteger("weboffice.liveTime", 600); }
        public String getLogPath() { return dir("logs"); }
        public String get(String key) { return values.containsKey(key) ? values.get(key) : System.getProperty("weboffice." + key); }
        public String getEIOPath() { return dir("eio"); }
        public String getEioLogPath() { return dir("eiolog"); }
        public String getCurrentDate() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }
        public boolean isDebug() { return debug; }
        public void setDebug(boolean isDebug) { debug = isDebug; }
        public Map getLocalWebConfig() { return new HashMap(values); }
        public Map getLocalEioConfig() { return new HashMap(values); }
        public void reviseConfig(Map local, boolean isWrite) { values.putAll(local); }
        public String getEditUrlPrefix() { return ""; }
        public boolean isTioSSL() { return false; }
        public String getProjectPath() { return home(); }
        public String getProjectPath(boolean flag) { return home(); }
        public String getProxyAddr() { return null; }
        public String getServerAddr() { return "127.0.0.1"; }
        public byte getReportInterval() { return 0; }
        public boolean isWithView() { return !Boolean.getBoolean("weboffice.noView"); }
        public void println(String msg, Object... args) { System.out.println(format(msg, args)); }
        public void println(Throwable throwable) { throwable.printStackTrace(); }
        public String getUploadFileType() { return "doc,docx,txt"; }
        public boolean canUseMySQL() { return false; }
        public boolean isLocal() { return Boolean.getBoolean("weboffice.local"); }
    }

    /** JSON: Map, List, arrays, strings, numbers, booleans and Java objects (written by getters). */
    static class Json implements IJsonUtils {
        public Object parse(String s) {
            return s == null ? null : new Parser(s).value();
        }

        public String stringify(Object object) {
            StringBuilder sb = new StringBuilder();
            write(sb, object);
            return sb.toString();
        }

        public String pack(int result) { return pack(result, null, null); }
        public String pack(String code) { return pack(code, null, null); }
        public String pack(int result, Object object) { return pack(result, null, object); }
        public String pack(String code, Object object) { return pack(code, null, object); }
        public String pack(int result, String message, Object object) { return packed("result", result, message, object); }
        public String pack(String code, String message, Object object) { return packed("code", code, message, object); }
        public String pack(String code, String message, Object object, boolean changeJson) { return pack(code, message, object); }

        private String packed(String key, Object result, String message, Object object) {
            Map<String, Object> m = new TreeMap<String, Object>();
            m.put(key, result);
            if (message != null) {
                m.put("msg", message);
            }
            if (object != null) {
                m.put("data", object);
            }
            return stringify(m);
        }

        public String packPushMessage(String method, Object object) {
            Map<String, Object> m = new TreeMap<String, Object>();
            m.put("method", method);
            m.put("data", object);
            return stringify(m);
        }

        public String convertToJson(int result, Object useMessage) { return pack(result, null, useMessage); }
        public String convertToJson(String json) { return json; }

        public String addSavedToJSONStr(String json) {
            Object o = parse(json);
            if (o instanceof Map && ((Map) o).get("data") instanceof Map) {
                ((Map) ((Map) o).get("data")).put("saved", Boolean.TRUE);
                return stringify(o);
            }
            return json;
        }

        public Object getStringOrList(String result) {
            Object o = parse(result);
            return o instanceof List ? o : result;
        }

        private void write(StringBuilder sb, Object o) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof String || o instanceof Character) {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Object e : ((Map) o).entrySet()) {
                    sb.append(first ? "" : ",");
                    first = false;
                    write(sb, String.valueOf(((Map.Entry) e).getKey()));
                    sb.append(':');
                    write(sb, ((Map.Entry) e).getValue());
                }
                sb.append('}');
            } else if (o instanceof Collection || o.getClass().isArray()) {
                List<Object> items = new ArrayList<Object>();
                if (o instanceof Collection) {
                    items.addAll((Collection) o);
                } else {
                    for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++) {
                        items.add(java.lang.reflect.Array.get(o, i));
                    }
                }
                sb.append('[');
                for (int i = 0; i < items.size(); i++) {
                    sb.append(i > 0 ? "," : "");
                    write(sb, items.get(i));
                }
                sb.append(']');
            } else if (o instanceof Enum || o.getClass().getName().startsWith("java.")) {
                write(sb, o.toString());
            } else {
                Map<String, Object> bean = new TreeMap<String, Object>();
                for (Method m : o.getClass().getMethods()) {
                    String n = m.getName();
                    if (m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class
                        && (n.startsWith("get") && n.length() > 3 || n.startsWith("is") && n.length() > 2)) {
                        try {
                            String key = n.substring(n.startsWith("is") ? 2 : 3);
                            key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
                            if (!isTransient(o.getClass(), key)) {
                                bean.put(key, m.invoke(o));
                            }
                        } catch (Exception e) {
                            // Properties that cannot be read are not written
                        }
                    }
                }
                write(sb, bean);
            }
        }
    }

    /** Whether class c or a superclass keeps property name in a transient field: such fields are not sent. */
    static boolean isTransient(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return Modifier.isTransient(c.getDeclaredField(name).getModifiers());
            } catch (NoSuchFieldException e) {
                // Look in the superclass
            }
        }
        return false;
    }

    /** Reads JSON text: objects as HashMap, arrays as ArrayList, integers as Integer (Long when too big), decimals as Double. */
    static class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        private char next() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return i < s.length() ? s.charAt(i) : 0;
        }

        Object value() {
            char c = next();
            if (c == '{') {
                HashMap<String, Object> m = new HashMap<String, Object>();
                i++;
                while (next() != '}') {
                    String key = (String) value();
                    next();
                    i++;
                    m.put(key, value());
                    if (next() == ',') {
                        i++;
                    }
                }
                i++;
                return m;
            }
            if (c == '[') {
                ArrayList<Object> l = new ArrayList<Object>();
                i++;
                while (next() != ']') {
                    l.add(value());
                    if (next() == ',') {
                        i++;
                    }
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String t = s.substring(start, i);
            if (t.equals("null")) {
                return null;
            }
            if (t.equals("true") || t.equals("false")) {
                return Boolean.valueOf(t);
            }
            if (t.contains(".") || t.contains("e") || t.contains("E")) {
                return Double.valueOf(t);
            }
            long v = Long.parseLong(t);
            return v == (int) v ? (Object) (int) v : (Object) v;
        }
    }
}
