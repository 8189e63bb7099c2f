package emo.system;

import java.util.List;

import java.util.ArrayList;

import app.model.NameTable;

import app.core.model.Workbook2;

/**
 * 程序环境的基类：窗口、宏录制状态。
 */
public class AppContext {
    /** 运行方式：大于 0 时为嵌入方式，不显示只属于桌面程序的选项。 */
    public static int mode;

    private boolean recording;

    private final List<String> macro = new ArrayList<String>();

    /**
     * 主窗口（其中的文档窗口由它排列）。
     */
    public MainFrame getMainView() {
        return ((AppContext2) this).getMainFrame();
    }

    /**
     * 是否正在录制宏。
     */
    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * 录制宏时记下一条语句。
     */
    public void recordMacro(String statement) {
        macro.add(statement);
    }

    /**
     * 录下的宏语句。
     */
    public List<String> getMacro() {
        return macro;
    }

    /**
     * 当前文档的对象名称表；当前文档不是工作簿时为 null。
     */
    public NameTable getNameManager() {
        FocusPanel doc = ((AppContext2) this).getActiveDocument();
        return doc != null && doc.document instanceof Workbook2 ? ((Workbook2) doc.document).getNameTable() : null;
    }

    private final ProtectionManager protectionManager = new ProtectionManager();

    /** 文档的安全控制（标志位和密码）。 */
    public ProtectionManager getProtectionManager() {
        return protectionManager;
    }

    /** 程序的对象：15 为当前文档的部分（没有文档时为 null），其他编号为 null。 */
    public Object getObject(int id, Object key) {
        return id == 15 ? emo.commonkit.DocumentUtil.findPart(getDocumentManager().getDocument()) : null;
    }

    /** 当前文档的视图，没有文档时为 null。 */
    public ActiveView getActiveView() {
        emo.doors.Document2 doc = getDocumentManager().getDocument();
        return doc == null ? null : new ActiveView(doc);
    }

    /** 文档视图：model 为视图所示的文档。 */
    public static class ActiveView {
        public final emo.doors.Document2 model;

        ActiveView(emo.doors.Document2 model) {
            this.model = model;
        }
    }

    /** 程序的服务（AppContext2 的 security）。 */
    public AppServices getDocumentManager() {
        return ((AppContext2) this).security;
    }

    public AppServices getActionManager() {
        return ((AppContext2) this).security;
    }

    /** 程序的类型（AppContext2.appType）。 */
    public int getAppType() {
        return AppContext2.appType;
    }

    /** 程序的选项（同 AppContext2.getPreferences）。 */
    public emo.doors.settings.DocumentSettings getPreferences() {
        return ((AppContext2) this).getSettings();
    }
}
