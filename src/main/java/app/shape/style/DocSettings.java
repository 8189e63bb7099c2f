package app.shape.style;

import app.model.RecordStore;
import app.text.model.Paragraph;
import app.text.model.TextContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 演示文稿的文字状态：记录表、字体表、各文本框（各占一段位置空间）和禁则字符。
 */
public class DocSettings {
    /** 每个文本框占用的位置空间。 */
    public static final long FRAME_SPAN = 1 << 20;

    private final RecordStore records = new RecordStore();

    private final List<String> fonts = new ArrayList<String>();

    private final List<TextContent> frames = new ArrayList<TextContent>();

    private final PropAccess access = new PropAccess(this);

    /** 所属的演示文稿。 */
    public app.slideshow.document.DocumentContext document;

    /** 行首、行尾禁则字符；null 为缺省。 */
    public String kinsokuStart, kinsokuEnd;

    private int kinsokuStyle = -1;

    public PropAccess getPropAccess() {
        return access;
    }

    public RecordStore getRecordStore() {
        return records;
    }

    public String getFontName(int index) {
        return index < fonts.size() ? fonts.get(index) : null;
    }

    /**
     * 字体 name 在字体表中的序号（不在表中时加入）。
     */
    public int getFontIndex(String name) {
        int i = fonts.indexOf(name);
        if (i < 0) {
            fonts.add(name);
            i = fonts.size() - 1;
        }
        return i;
    }

    /**
     * 登记一个文本框，返回它的起始位置。
     */
    public long register(TextContent frame) {
        frames.add(frame);
        return (frames.size() - 1) * FRAME_SPAN;
    }

    /**
     * 位置 offset 所在的文本框，没有时为 null。
     */
    public TextContent findTextFrame(long offset) {
        int i = (int) (offset / FRAME_SPAN);
        return offset >= 0 && i < frames.size() ? frames.get(i) : null;
    }

    public TextContent getTextFrame(long offset) {
        return findTextFrame(offset);
    }

    /**
     * 位置 offset 所在的段落，没有时为 null。
     */
    public Paragraph getParagraph(long offset) {
        TextContent frame = findTextFrame(offset);
        return frame == null ? null : frame.paragraphAt(offset);
    }

    /** 演示文稿文字样式的写入。 */
    public office.text.attr.DocPropertyReader getTextAttrs() {
        return new office.text.attr.DocPropertyReader(this);
    }

    /** 新样式的属性（从 base 复制，null 为空）。 */
    public short[] newStyleInfo(short[] base) {
        return base == null ? new short[0] : base.clone();
    }

    /** 中文版式的首尾字符所在的样式（记录表中的序号）。 */
    public void setKinsokuFlags(int index) {
        kinsokuStyle = index;
    }
}
