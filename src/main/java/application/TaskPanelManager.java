/*
 * Exposes task panel control by delegating to an MTaskPanelManager after writing a debug log line.
 * Only redefinePanel and the add and remove methods do work of their own: redefinePanel turns its
 * argument into a component or a class, and the others reject null before delegating.
 */
package application;

import core.model.control.MTaskPanelManager;

import javax.swing.JComponent;

import vba.office.OfficeBaseImpl;

public class TaskPanelManager extends OfficeBaseImpl {
    
    private MTaskPanelManager mtpManager;

    public TaskPanelManager(IApplication app, MTaskPanelManager manager) {
        // The application is passed as both the application and the parent of this object.
        super(app, app);
        mtpManager = manager;
    }
    
    public boolean setTaskPanelVisible(int panel, boolean visible) {
        writeDebugLog("TaskPanelManager::setTaskPanelVisible(" 
                + panel + "," + visible + ")");
        return mtpManager.setTaskPanelVisible(panel, visible);
    }

    public int getSelectedPanelID() {
        writeDebugLog("TaskPanelManager::getSelectedPanelID");
        return mtpManager.getSelectedPanelID();
    }
    
    public boolean isTaskPanelVisible(int panel) {
        writeDebugLog("TaskPanelManager::isTaskPanelVisible(" 
                + panel + ")");
        return mtpManager.isTaskPanelVisible(panel);
    }
    
    public void setTaskPanelEnabled(int panel, boolean enable) {
        writeDebugLog("TaskPanelManager::setTaskPanelEnabled(" 
                + panel + "," + enable + ")");
        mtpManager.setTaskPanelEnabled(panel, enable);
    }
    
    public void redefinePanel(int panel, Object clazz) throws ClassNotFoundException {
        writeDebugLog("TaskPanelManager::redefinePanel(" 
                + panel + "," + clazz + ")");
        Class clz = null;
        // A component is handed over as is and a Class is used directly. A String is loaded as a
        // class name through this class's own class loader, and a missing class throws
        // ClassNotFoundException to the caller. Any other argument, null included, leaves clz null
        // and changes nothing.
        if (clazz instanceof JComponent) {
            mtpManager.redefinePanel(panel, clazz);
        } else {
            if (clazz instanceof Class) {
                clz = (Class) clazz;
            } else if (clazz instanceof String) {
                String name = (String) clazz;
                ClassLoader loader = getClass().getClassLoader();
                clz = loader.loadClass(name);
            }
            if (clz != null) {
                mtpManager.redefinePanel(panel, clz);
            }
        }
    }
    
    public int addTaskPanel(Object panel) {
        writeDebugLog("TaskPanelManager::addTaskPanel(" + panel + ")");
        // A null panel returns -1 without reaching the manager; otherwise modifyTaskPanel is
        // called with true, and removeTaskPanel does the same with false.
        if (panel == null) {
            return -1;
        }
        return mtpManager.modifyTaskPanel(panel, true);
    }
    
    public int removeTaskPanel(Object panel) {
        writeDebugLog("TaskPanelManager::removeTaskPanel(" + panel + ")");
        if (panel == null) {
            return -1;
        }
        return mtpManager.modifyTaskPanel(panel, false);
    }
    
    public Object getTaskPanel(int id) {
        writeDebugLog("TaskPanelManager::getTaskPanel(" + id + ")");
        return mtpManager.getTaskPanel(id);
    }

}
