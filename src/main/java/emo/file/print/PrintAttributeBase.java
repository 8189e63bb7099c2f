package emo.file.print;

import app.core.model.Workbook2;
import app.print.PageSettings;
import app.print.PrintSetupHandler;

import emo.doors.Document2;
import emo.system.AppContext2;

import javax.swing.JTable;

/**
 * 页面设置对话框（app.grid.PrintSetupDialog）的处理者：为文档准备对话框的设置（attributes 加上 applyAttributes），
 * 确定时读回改过的设置（readAttributes）。它所在的视图给出程序环境和工作簿，应用设置前结束视图中的编辑。
 */
public abstract class PrintAttributeBase implements PrintSetupHandler {
    /** 设置所属的文档。 */
    protected final Document2 document;

    /** 对话框的设置：标题（775）、种类（281）和要显示的页（标志 7、8、9、20、26）。 */
    protected final PageSettings attributes = new PageSettings();

    public PrintAttributeBase(Document2 document) {
        this.document = document;
        attributes.setObject(775, "页面设置");
    }

    /**
     * 处理者所在的视图（处理者自己）。
     */
    public PrintAttributeBase getView() {
        return this;
    }

    public AppContext2 getAppContext() {
        return AppContext2.getInstance(null);
    }

    /**
     * 视图显示的工作簿，不是工作簿时为 null。
     */
    public Workbook2 getWorkbook() {
        return document.getWorkbook();
    }

    /**
     * 应用设置前结束视图中正在进行的编辑（表格中的单元格编辑）。
     */
    public void beforeApply() {
        if (document.getView().getView() instanceof JTable && ((JTable) document.getView().getView()).isEditing()) {
            ((JTable) document.getView().getView()).getCellEditor().stopCellEditing();
        }
    }

    /**
     * 文档是否分成了多节：本程序的文档只有一节。
     */
    public boolean hasMultipleSections() {
        return false;
    }

    /**
     * 对话框的设置：settings（null 时为空的设置）的副本，加上 attributes。
     * @param flag 调用者的标志
     * @param mode 1 时子类再填入自己的值
     */
    public PageSettings applyAttributes(PageSettings settings, int flag, int mode) {
        PageSettings s = settings == null ? new PageSettings() : settings.clone();
        s.putAll(attributes);
        return s;
    }

    /**
     * 确定时读回对话框的设置，返回它们：记为文档的页面设置。
     */
    protected PageSettings readAttributes(PageSettings settings) {
        app.ribbon.shape.PageSetup.save(document, settings);
        return settings;
    }

    /**
     * 对话框的步骤：code 7 子命令 0 为确定，读回设置（readAttributes）；子命令不为 0（关闭窗口）时不应用，返回 null。
     * 其他步骤（准备和检查）原样返回设置。
     */
    public PageSettings execute(PageSettings settings, int code, int sub) {
        if (code == 7) {
            return sub == 0 ? readAttributes(settings) : null;
        }
        return settings;
    }

    /**
     * 纸张大小 size 的纸张类型（PrintSettings.paperSizes 中的序号），不认识的为 -1。
     */
    protected int findPaperType(int size) {
        for (int i = 0; i < PrintSettings.paperSizes.length; i++) {
            if (PrintSettings.paperSizes[i] == size) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 宽 w、高 h（纵向，磅，差 1 磅以内）的纸张类型，不认识的为 -1。
     */
    protected int findPaperTypeBySize(double w, double h) {
        for (int i = 0; i < PrintSettings.paperSizes.length; i++) {
            if (Math.abs((PrintSettings.paperSizes[i] >>> 16) - w) < 1 && Math.abs((PrintSettings.paperSizes[i] & 0xffff) - h) < 1) {
                return i;
            }
        }
        return -1;
    }
}
