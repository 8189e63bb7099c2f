/*
 * Adapts the running program to the macro object model. It hands out wrappers for workbooks,
 * windows, dialogs, command bars and task panes, and turns the main window's document switching
 * into application events. A property listener on the main frame's title drives documentChanged,
 * which compares the current document with the remembered active one and with the set of windows
 * already announced, then calls fire. fire dispatches to the bridged listeners and collects their
 * cancel votes. Worksheet and document listeners sit in a map keyed by their model objects and are
 * read back through getListeners, while runCommand executes on the event thread and reads its
 * outcome from the shared result field.
 */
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
 * The macro application object: the documents (workbooks), windows, task panes and command bars open in the program. Document events (new, open, window activate,
 * before save, before close...) go to the registered listeners; switching the current document in the main window fires window activate.
 */
public class Application2 extends OfficeBaseImpl implements IApplication {
    /** The program. */
    public final AppContext2 mainControl;

    /** Result of a command run by ApplicationTask. */
    public Object result;

    /** If false, custom command bar events are not sent to macros. */
    public boolean needFireEvent = true;

    /**
     * One Workbooks per application, so every caller shares its cache of workbook wrappers.
     */
    private final Workbooks workbooks = new Workbooks(this);

    /**
     * Each entry wraps a macro ApplicationListener in a WorkbookEventBridge; fire walks this list.
     */
    private final List<BinderListener> binderListeners = new ArrayList<BinderListener>();

    /** Event listeners of worksheets and documents. */
    private final Map<Object, List<ApplicationListener>> objectListeners = new HashMap<Object, List<ApplicationListener>>();

    /**
     * Document windows already announced; a window gets the after-new event only the first time it
     * is added here, and this class only ever adds to the set.
     */
    private final Set<FocusPanel> known = new HashSet<FocusPanel>();

    /**
     * The document last reported as activated, compared with the current one to decide whether to
     * send deactivate and activate.
     */
    private FocusPanel active;

    private String workSpace;

    /** A macro is opening a document (it fires the open event itself). */
    public boolean opening;

    /**
     * Passes null as application and parent to the base class. Without a main frame nothing is
     * tracked and no title listener is added, so documentChanged never runs. Windows already open
     * here go into known and never receive an after-new event.
     */
    public Application2(AppContext2 context) {
        super(null, null);
        mainControl = context;
        if (context.getMainFrame() != null) {
            known.addAll(java.util.Arrays.asList(context.getMainFrame().getDocumentWindows()));
            active = context.getActiveDocument();
            // The title changes whenever the main window switches documents, so it serves as the
            // trigger.
            context.getMainFrame().addPropertyChangeListener("title", e -> documentChanged());
        }
    }

    /** The main window's current document changed: the new document fires new, then window deactivate and activate. */
    private void documentChanged() {
        FocusPanel now = mainControl.getActiveDocument();
        // known.add runs before the opening check, so a window shown while a macro opens it is
        // still marked known and never gets an after-new event later.
        if (now != null && known.add(now) && !opening) {
            fire(12, now);
        }
        // Example: switching from A to a freshly created B fires 12 for B, then 10 for A, then 9
        // for B; switching back to A fires only 10 for B and 9 for A.
        if (now != active) {
            // A previous document that was never put into known gets no deactivate.
            if (active != null && known.contains(active)) {
                fire(10, active);
            }
            active = now;
            if (now != null) {
                // With no current document, active becomes null and no activate is sent.
                fire(9, now);
            }
        }
    }

    /**
     * Sends document event kind to the listeners: 0 before print, 1 after print, 2 before save, 5 after open, 6 before close, 9 window activate, 10 window deactivate,
     * 12 after new. Returns false if a listener cancelled it.
     */
    public boolean fire(int kind, FocusPanel window) {
        // One event is shared by all listeners; a null window gives a null document in it.
        BinderEvent event = new BinderEvent(kind, window == null ? null : Document2.of(window, ""), window);
        boolean go = true;
        // Iterates over a copy so a listener may register or drop listeners while being notified.
        for (BinderListener l : new ArrayList<BinderListener>(binderListeners)) {
            switch (kind) {
                // &= does not short-circuit, so every listener is still asked after an earlier one
                // cancelled; the result is false if any returned false.
                case 0: go &= l.beforePrintWorkbook(event); break;
                case 1: l.afterPrintWorkbook(event); break;
                case 2: go &= l.beforeSaveWorkbook(event); break;
                case 5: l.afterOpenBinder(event); break;
                case 6: go &= l.beforeCloseBinder(event); break;
                case 9: l.windowActivate(event); break;
                case 10: l.windowDeactivate(event); break;
                // Kind 12 and any number not listed above go to afterCreateBinder.
                default: l.afterCreateBinder(event);
            }
        }
        // Opening or creating a document marks its window known here too, so documentChanged will
        // not announce it again as new.
        if (kind == 5 || kind == 12) {
            known.add(window);
        }
        return go;
    }

    /** Registers an application event listener. */
    public void addApplicationListener(ApplicationListener listener) {
        // Listeners are only appended; one listener added twice is wrapped twice and notified
        // twice.
        binderListeners.add(new WorkbookEventBridge(this, listener));
    }

    /** When menu item item is chosen, notifies listener first (it may cancel the item's action). */
    public void addCustomBarListener(AbstractButton item, CustomBarListener listener) {
        // Joins the item's existing action listeners; CommandBarControl.setAction removes all of
        // them, this one included.
        item.addActionListener(new CustomBarActionListener(this, listener));
    }

    public Workbooks getWorkbooks() {
        return workbooks;
    }

    void addBookListener(Workbook workbook, ApplicationListener listener) {
        // The registration lives on the Workbook wrapper, which Workbooks keeps once per window.
        workbook.addWorkbookListener(new WorkbookChangeListener(this, listener));
    }

    void addSheetListener(Worksheet sheet, ApplicationListener listener) {
        // Keyed by the sheet model, not the Worksheet wrapper, so different wrappers of the same
        // sheet share one list.
        objectListeners.computeIfAbsent(sheet.getSheet(), k -> new ArrayList<ApplicationListener>()).add(listener);
    }

    void addDocumentListener(Document document, ApplicationListener listener) {
        // Keyed by the object getDocument returns; getListeners must be given that same model to
        // find these listeners.
        objectListeners.computeIfAbsent(document.getMDocument().getDocument(), k -> new ArrayList<ApplicationListener>()).add(listener);
    }

    /** Event listener of worksheet or document model model. */
    public List<ApplicationListener> getListeners(Object model) {
        // For a model with no listeners a fresh empty list is returned and not stored, so adding
        // to it registers nothing.
        return objectListeners.getOrDefault(model, new ArrayList<ApplicationListener>());
    }

    /**
     * Runs command index (main window menu item number, from 32512) count times on the event thread and returns the result.
     */
    public Object runCommand(int index, int count) {
        ApplicationTask task = new ApplicationTask(this, index, count);
        // invokeAndWait may not be called from the event thread itself, so the task runs directly
        // there.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            try {
                // Blocks the caller until the task has run; a task exception or an interrupt is
                // rethrown as MacroRunException with its text.
                SwingUtilities.invokeAndWait(task);
            } catch (Exception e) {
                throw new vba.office.MacroRunException("runCommand: " + e);
            }
        }
        // result is one shared field holding what the finished task wrote.
        return result;
    }

    /** The user's workspace in web office (folder for save and open), or null if unused. */
    public void setNetUserWorkSpace(String space) {
        workSpace = space;
    }

    public String getNetUserWorkSpace() {
        return workSpace;
    }

    public int getActiveProductType() {
        FocusPanel doc = mainControl.getActiveDocument();
        // -1 when no document is current, otherwise the window's type as listed in IApplication.
        return doc == null ? -1 : doc.type;
    }

    public CommandBars getCommandBars() {
        return new CommandBars(mainControl);
    }

    public EDialogs getDialogs() {
        return new EDialogs(this);
    }

    private MWindows windows;

    /**
     * The MWindows model is created once under the lock and reused; the Windows wrapper is new on
     * every call.
     */
    public synchronized Windows getWindows() {
        if (windows == null) {
            windows = new MWindows(mainControl);
        }
        return new Windows(this, windows);
    }

    public TaskPanelManager getTaskPanelManager() {
        // A new model and wrapper on every call.
        return new TaskPanelManager(this, new MTaskPanelManager(mainControl));
    }

    /** Shows full screen. */
    public FullScreen getFullScreen() {
        return new FullScreen(this);
    }

    /** Refreshes the clipboard content without reading the system clipboard. */
    public void refreshClipboard() {
        // Runs synchronously on the calling thread, not through the event queue.
        new NoSysClipboardTask(mainControl).run();
    }
}
