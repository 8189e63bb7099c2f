package emo.system.event;

/**
 * 文档集事件的接收者。返回 boolean 的方法在事件发生之前调用，返回 false 时不做这件事。
 */
public interface BinderListener {
    boolean beforePrintWorkbook(BinderEvent binder);

    boolean afterPrintWorkbook(BinderEvent binder);

    boolean beforeSaveWorkbook(BinderEvent binder);

    void workbookActivate(BinderEvent binder);

    void workbookDeactivate(BinderEvent binder);

    void afterOpenBinder(BinderEvent binder);

    boolean beforeCloseBinder(BinderEvent binder);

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

    /** 状态改变（事件号见 getID）。 */
    boolean statusChanged(BinderEvent binder);
}
