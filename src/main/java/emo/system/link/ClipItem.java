package emo.system.link;

/**
 * 从文档中取出的一段内容（选定的文字）。
 */
public class ClipItem {
    private final String text;

    public ClipItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** 剪贴数据的格式：HTML（值为 HTML 文件的路径或 HTML 文字），及 Linux 桌面用的写法。 */
    public static final java.awt.datatransfer.DataFlavor HTML_DATAFLAVOR = new java.awt.datatransfer.DataFlavor("text/html; class=java.lang.String", "HTML"),
        HTML_DATAFLAVOR_LINUX = new java.awt.datatransfer.DataFlavor("text/html; charset=utf-8; class=java.lang.String", "HTML (Linux)");

    private static int nextId;

    private int id;

    private final java.util.Map<Object, Object> data = new java.util.HashMap<Object, Object>();

    private Object assistant;

    private long time = System.currentTimeMillis();

    /** 给剪贴项一个新的编号。 */
    public void setID() {
        synchronized (ClipItem.class) {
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

    /** 剪贴内容的说明（文字、表格、图形等的剪贴帮手）。 */
    public <T> T getAssistant() {
        return (T) assistant;
    }

    public void setAssistant(Object assistant) {
        this.assistant = assistant;
    }

    /** 剪贴项放入剪贴板已超过一天。 */
    public boolean isExpired() {
        return System.currentTimeMillis() - time > 24L * 3600 * 1000;
    }

    /** 复制的是自选图形（只有图形）。 */
    public boolean isCopyAutoShape() {
        return assistant instanceof core.wp.area.SolidClipAssistant && ((core.wp.area.SolidClipAssistant) assistant).isSolidOnly();
    }

    /** 剪贴内容来自的文档；不是从工作表区域剪贴的为 null。 */
    public emo.doors.Document2 getDataBinder() {
        return assistant instanceof app.model.book.GridClipAssistant ? ((app.model.book.GridClipAssistant) assistant).getSheet().getBook().getDocument() : null;
    }

    /** 来源对象的种类：0 工作表区域。 */
    public int getSourceObjectType() {
        return 0;
    }

    /** 来源工作簿的名称；不是工作表区域时为 null。 */
    public String getSourceBinderName() {
        return assistant instanceof app.model.book.GridClipAssistant ? ((app.model.book.GridClipAssistant) assistant).getSheet().getBook().getName() : null;
    }


    /** 剪贴的对象（各组 {序号, 种类, ...}）：文字剪贴是一个文字对象（种类 4325376）。 */
    public int[][][] getRoots() {
        return getText() == null ? new int[0][][] : new int[][][] {{{0, 4325376, 0, 0, 0}}};
    }

    public Object getRootObject(int index, int kind, int from, int to) {
        return new core.draw.text.TextObject(0, getText().toCharArray(), null);
    }

    /** 放入剪贴板的程序（ClipBoard.addClip 时记下）。 */
    emo.system.AppContext2 mainControl;

    public emo.system.AppContext2 getMainControl() {
        return mainControl;
    }
}
