package application;

import application.commandbars.CommandBars;
import application.event.ApplicationListener;
import application.event.CustomBarListener;
import application.workbooks.Workbook;
import application.workbooks.Workbooks;
import application.workbooks.workbook.documents.Document;
import application.workbooks.workbook.worksheets.Worksheet;

import core.model.control.MTaskPanelManager;
import core.model.control.MWindows;

import emo.doors.Document2;
import emo.system.AppContext2;
import emo.system.FocusPanel;
import emo.system.event.BinderEvent;
import emo.system.event.BinderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import vba.office.OfficeBaseImpl;

/**
 * 宏的应用程序对象：程序中打开的文档（工作簿）、窗口、任务窗格和命令栏。文档集的事件（新建、打开、窗口激活、
 * 保存前、关闭前……）交给登记的接收者；主窗口中切换当前文档时发出窗口激活的事件。
 */
public class Application2 extends OfficeBaseImpl implements IApplication {
    /** 程序。 */
    public final AppContext2 mainControl;

    /** ApplicationTask 运行命令的结果。 */
    public Object result;

    /** 为 false 时自定义命令栏的事件不发给宏。 */
    public boolean needFireEvent = true;

    private final Workbooks workbooks = new Workbooks(this);

    private final List<BinderListener> binderListeners = new ArrayList<BinderListener>();

    /** 工作表、文档的事件接收者。 */
    private final Map<Object, List<ApplicationListener>> objectListeners = new HashMap<Object, List<ApplicationListener>>();

    private final Set<FocusPanel> known = new HashSet<FocusPanel>();

    private FocusPanel active;

    private String workSpace;

    /** 宏正在打开文档（它自己发出打开的事件）。 */
    public boolean opening;

    public Application2(AppContext2 context) {
        super(null, null);
        mainControl = context;
        if (context.getMainFrame() != null) {
            known.addAll(java.util.Arrays.asList(context.getMainFrame().getDocumentWindows()));
            active = context.getActiveDocument();
            context.getMainFrame().addPropertyChangeListener("title", e -> documentChanged());
        }
    }

    /** 主窗口的当前文档变了：新的文档发出新建的事件，然后是窗口的停用和激活。 */
    private void documentChanged() {
        FocusPanel now = mainControl.getActiveDocument();
        if (now != null && known.add(now) && !opening) {
            fire(12, now);
        }
        if (now != active) {
            if (active != null && known.contains(active)) {
                fire(10, active);
            }
            active = now;
            if (now != null) {
                fire(9, now);
            }
        }
    }

    /**
     * 把文档集事件 kind 发给接收者：0 打印前，1 打印后，2 保存前，5 打开后，6 关闭前，9 窗口激活，10 窗口停用，
     * 12 新建后。返回 false 表示有接收者取消了这件事。
     */
    public boolean fire(int kind, FocusPanel window) {
        BinderEvent event = new BinderEvent(kind, window == null ? null : Document2.of(window, ""), window);
        boolean go = true;
        for (BinderListener l : new ArrayList<BinderListener>(binderListeners)) {
            switch (kind) {
                case 0: go &= l.beforePrintWorkbook(event); break;
                case 1: l.afterPrintWorkbook(event); break;
                case 2: go &= l.beforeSaveWorkbook(event); break;
                case 5: l.afterOpenBinder(event); break;
                case 6: go &= l.beforeCloseBinder(event); break;
                case 9: l.windowActivate(event); break;
                case 10: l.windowDeactivate(event); break;
                default: l.afterCreateBinder(event);
            }
        }
        if (kind == 5 || kind == 12) {
            known.add(window);
        }
        return go;
    }

    /** 登记应用程序事件的接收者。 */
    public void addApplicationListener(ApplicationListener listener) {
        binderListeners.add(new WorkbookEventBridge(this, listener));
    }

    /** 菜单项 item 被选中时先通知 listener（它可以取消菜单项的动作）。 */
    public void addCustomBarListener(AbstractButton item, CustomBarListener listener) {
        item.addActionListener(new CustomBarActionListener(this, listener));
    }

    public Workbooks getWorkbooks() {
        return workbooks;
    }

    void addBookListener(Workbook workbook, ApplicationListener listener) {
        workbook.addWorkbookListener(new WorkbookChangeListener(this, listener));
    }

    void addSheetListener(Worksheet sheet, ApplicationListener listener) {
        objectListeners.computeIfAbsent(sheet.getSheet(), k -> new ArrayList<ApplicationListener>()).add(listener);
    }

    void addDocumentListener(Document document, ApplicationListener listener) {
        objectListeners.computeIfAbsent(document.getMDocument().getDocument(), k -> new ArrayList<ApplicationListener>()).add(listener);
    }

    /** 工作表或文档模型 model 的事件接收者。 */
    public List<ApplicationListener> getListeners(Object model) {
        return objectListeners.getOrDefault(model, new ArrayList<ApplicationListener>());
    }

    /**
     * 在事件线程中运行命令 index（主窗口菜单项的编号，从 32512 起）count 次，返回结果。
     */
    public Object runCommand(int index, int count) {
        ApplicationTask task = new ApplicationTask(this, index, count);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(task);
            } catch (Exception e) {
                throw new vba.office.MacroRunException("runCommand: " + e);
            }
        }
        return result;
    }

    /** 网络办公中用户的工作区（保存、打开的文件夹），null 为不用。 */
    public void setNetUserWorkSpace(String space) {
        workSpace = space;
    }

    public String getNetUserWorkSpace() {
        return workSpace;
    }

    public int getActiveProductType() {
        FocusPanel doc = mainControl.getActiveDocument();
        return doc == null ? -1 : doc.type;
    }

    public CommandBars getCommandBars() {
        return new CommandBars(mainControl);
    }

    public EDialogs getDialogs() {
        return new EDialogs(this);
    }

    private MWindows windows;

    public synchronized Windows getWindows() {
        if (windows == null) {
            windows = new MWindows(mainControl);
        }
        return new Windows(this, windows);
    }

    public TaskPanelManager getTaskPanelManager() {
        return new TaskPanelManager(this, new MTaskPanelManager(mainControl));
    }

    /** 全屏显示。 */
    public FullScreen getFullScreen() {
        return new FullScreen(this);
    }

    /** 刷新剪贴板内容而不读系统剪贴板。 */
    public void refreshClipboard() {
        new NoSysClipboardTask(mainControl).run();
    }
}
