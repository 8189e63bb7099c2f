package app.numbering.dialog;

import app.common.numbering.NumberSettings;
import app.core.format.number.NumberFormat;
import app.core.main.control.MainControl;
import app.document.model.core.DocumentCore;
import app.editor.props.DocPropertyReader;
import emo.system.FocusPanel;

/**
 * 自定义编号列表对话框的打开者：文档窗口和它的文字文档。对话框取列表的种类、设置，应用后通知它
 * （onNumberingApplied 记下应用的格式，下次打开时沿用），取消后把焦点还给文档窗口（setVisible）。
 */
public class NumberingController {
    /** 编号段落的属性名，值为段落的编号格式（NumberFormat）。 */
    public static final String NUMBERING = "numbering";

    /** 文档窗口（结果回调）。 */
    public final MainControl hostView, controlSource;

    public final DocumentCore document;

    public NumberingController(FocusPanel window, DocumentCore document) {
        hostView = controlSource = window;
        this.document = document;
    }

    /** 列表的种类：竖排文档（显示方式不为 0）为 1，否则为 0。 */
    public int getListKind() {
        return document.getDisplayMode() > 0 ? 1 : 0;
    }

    public DocPropertyReader getNumberingList() {
        return document.getPropertyReader();
    }

    public NumberSettings getNumberSettings() {
        return new NumberSettings(document);
    }

    /**
     * 插入点所在段落的编号格式（副本），没有时为上次应用的格式，都没有时为“1.”左对齐、缩进 18 磅的格式。
     */
    public NumberFormat getCurrentFormat() {
        Object f = document.getContent().getParagraphElement(document.getSelectionStart()).getAttributes()
            .getAttribute(NUMBERING);
        f = f != null ? f : document.getSetting(NUMBERING);
        return f != null ? (NumberFormat) ((NumberFormat) f).clone()
            : new NumberFormat(app.writer.core.text.CharCodes.toNumberChar('0', true) + ".", (byte) 0, 1, 0, 18);
    }

    /** 所属列表的数据：插入点所在段落原来的编号格式，没有时为 null。 */
    public Object getParentData() {
        return document.getContent().getParagraphElement(document.getSelectionStart()).getAttributes()
            .getAttribute(NUMBERING);
    }

    /**
     * 编号已应用：记下格式 format（文档设置 numbering），下次打开时沿用。level 为列表的级别，keepStart 为是否保留了原起始编号。
     */
    public void onNumberingApplied(int level, boolean keepStart, NumberFormat format) {
        document.setSetting(NUMBERING, format);
    }

    /** 对话框取消后：visible 为真时文档窗口回到前面并得到焦点。 */
    public void setVisible(boolean visible) {
        FocusPanel window = (FocusPanel) hostView;
        if (visible && window.getView() != null) {
            window.getView().requestFocusInWindow();
        }
    }
}
