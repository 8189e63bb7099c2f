/*
 * Holds one clip: its text, values keyed by data flavour, an optional assistant describing richer
 * content, a creation time and an id. The id comes from a class-wide counter only when setID is
 * called, so a new item has id 0 until then. Questions about the source (document, workbook name,
 * autoshape) are answered by testing the assistant's class. The root methods build a single text
 * object from getText.
 */
package emo.system.link;

/**
 * A piece of content taken from a document (selected text).
 */
public class ClipItem {
    private final String text;

    public ClipItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Clip data formats: HTML (value is the path of an HTML file or HTML text), and the form used by Linux desktops.
     */
    public static final java.awt.datatransfer.DataFlavor HTML_DATAFLAVOR = new java.awt.datatransfer.DataFlavor("text/html; class=java.lang.String", "HTML"),
        HTML_DATAFLAVOR_LINUX = new java.awt.datatransfer.DataFlavor("text/html; charset=utf-8; class=java.lang.String", "HTML (Linux)");

    /**
     * The counter is shared by all items and starts at 0, so the first id handed out is 1.
     */
    private static int nextId;

    private int id;

    private final java.util.Map<Object, Object> data = new java.util.HashMap<Object, Object>();

    private Object assistant;

    /**
     * The time is taken when the object is built, not when it is put on a clipboard, and isExpired
     * measures from here.
     */
    private long time = System.currentTimeMillis();

    /** Gives the clip item a new id. */
    public void setID() {
        synchronized (ClipItem.class) {
            // Locking on the class guards the shared counter across threads, and the pre-increment
            // gives every call a larger id than the one before.
            id = ++nextId;
        }
    }

    public int getID() {
        return id;
    }

    public void setData(Object flavor, Object value) {
        data.put(flavor, value);
    }

    public Object getData(Object flavor) {
        return data.get(flavor);
    }

    /** Description of the clip content (clip assistant for text, tables, shapes etc.). */
    public <T> T getAssistant() {
        return (T) assistant;
    }

    public void setAssistant(Object assistant) {
        this.assistant = assistant;
    }

    /** The clip item has been on the clipboard for over a day. */
    public boolean isExpired() {
        // 24 * 3600 * 1000 = 86,400,000 ms, one day; the L suffix keeps the product in long
        // arithmetic.
        return System.currentTimeMillis() - time > 24L * 3600 * 1000;
    }

    /** What was copied is an autoshape (shapes only). */
    public boolean isCopyAutoShape() {
        return assistant instanceof core.wp.area.SolidClipAssistant && ((core.wp.area.SolidClipAssistant) assistant).isSolidOnly();
    }

    /** Document the clip content came from; null when not clipped from a sheet range. */
    public emo.doors.Document2 getDataBinder() {
        // Follows assistant, then sheet, then book, to reach the document; any other assistant, or
        // none, gives null.
        return assistant instanceof app.model.book.GridClipAssistant ? ((app.model.book.GridClipAssistant) assistant).getSheet().getBook().getDocument() : null;
    }

    /** Kind of the source object: 0 sheet range. */
    public int getSourceObjectType() {
        return 0;
    }

    /** Name of the source workbook; null when not a sheet range. */
    public String getSourceBinderName() {
        return assistant instanceof app.model.book.GridClipAssistant ? ((app.model.book.GridClipAssistant) assistant).getSheet().getBook().getName() : null;
    }


    /** Clipped objects (groups {index, kind, ...}): a text clip is one text object (kind 4325376). */
    public int[][][] getRoots() {
        // A text clip yields one group holding one entry, with the kind as its second value. No
        // text gives an empty array rather than null.
        return getText() == null ? new int[0][][] : new int[][][] {{{0, 4325376, 0, 0, 0}}};
    }

    public Object getRootObject(int index, int kind, int from, int to) {
        // A new text object is built from the whole text on every call, so getText must not be
        // null here.
        return new core.draw.text.TextObject(0, getText().toCharArray(), null);
    }

    /** Program that put it on the clipboard (recorded by ClipBoard.addClip). */
    emo.system.AppContext2 mainControl;

    public emo.system.AppContext2 getMainControl() {
        return mainControl;
    }
}
