/*
 * A callback contract for events on open documents. An implementation must supply every method,
 * even when it cares about only one event. Each method receives a BinderEvent with the id, the
 * document and the window.
 */
package emo.system.event;

/**
 * Receiver of binder events. Methods returning boolean are called before the event; false cancels it.
 */
public interface BinderListener {
    boolean beforePrintWorkbook(BinderEvent binder);

    boolean afterPrintWorkbook(BinderEvent binder);

    boolean beforeSaveWorkbook(BinderEvent binder);

    void workbookActivate(BinderEvent binder);

    void workbookDeactivate(BinderEvent binder);

    void afterOpenBinder(BinderEvent binder);

    /**
     * A false result is how a listener keeps a binder from closing.
     */
    boolean beforeCloseBinder(BinderEvent binder);

    /**
     * The document in the event may be null when no document is involved.
     */
    boolean beforeExit(BinderEvent binder);

    void windowActivate(BinderEvent binder);

    void windowDeactivate(BinderEvent binder);

    void windowResize(BinderEvent binder);

    void afterCreateBinder(BinderEvent binder);

    void afterBinderReveredSave(BinderEvent binder);

    void saveTree(BinderEvent binder);

    void loadTree(BinderEvent binder);

    void saveTemplate(BinderEvent binder);

    void loadTemplate(BinderEvent binder);

    void delTemplate(BinderEvent binder);

    void loadCustomMeta(BinderEvent binder);

    void loadFixedBase(BinderEvent binder);

    boolean wordStatusChange(BinderEvent binder);

    /** State changed (event ids see getID). */
    boolean statusChanged(BinderEvent binder);
}
