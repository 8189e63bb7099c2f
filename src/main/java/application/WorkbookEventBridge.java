/*
 * Translates binder events into ApplicationEvents for a single ApplicationListener. Most handlers
 * log, look up the Workbook for the event's document through application.getWorkbooks(), and build
 * an event with application.mainControl as source and a fixed type code. They then call
 * listener.statusChanged. Handlers that return boolean let the listener veto by cancelling the
 * event, except where they return a constant. After-open and after-create also register the
 * listener on the workbook, and the after-print notification is deferred to the Swing event thread
 * through AfterPrintNotifier.
 */
package application;

import application.event.ApplicationEvent;
import application.event.ApplicationListener;
import application.workbooks.Workbook;

import emo.doors.Document2;
import emo.ebeans.UIConstants;
import emo.system.FocusPanel;
import emo.system.event.BinderEvent;
import emo.system.event.BinderListener;

import javax.swing.SwingUtilities;

class WorkbookEventBridge implements BinderListener {
    /**
     * Receives every event this bridge builds. It is also the listener attached to workbooks by
     * afterOpenBinder and afterCreateBinder and the one handed to AfterPrintNotifier.
     */
    private final ApplicationListener listener;
    /**
     * Package-visible so that AfterPrintNotifier can reach the application through its owner
     * reference.
     */
    final Application2 application;
    
    WorkbookEventBridge(Application2 aApplication, 
            ApplicationListener applicationListener) {
        application = aApplication;
        listener = applicationListener;
    }

    public boolean beforePrintWorkbook(BinderEvent binder) {
        application.writeDebugLog("Application2::beforePrintWorkbook(" + binder + ")");

        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 6);
        listener.statusChanged(event);
        // Returns true unless the listener cancelled event type 6; beforeSaveWorkbook,
        // beforeCloseBinder and beforeExit use the same pattern.
        return !event.isCancel();
    }

    public boolean afterPrintWorkbook(BinderEvent binder) {
        // Nothing is sent from here. The notifier is queued with invokeLater and this method
        // returns false at once, so the listener receives event type 13 later, on the Swing event
        // thread, after the binder's call has finished.
        SwingUtilities.invokeLater(new AfterPrintNotifier(this, binder, 
                listener));
        return false;
    }

    public boolean beforeSaveWorkbook(BinderEvent binder) {
    	application.writeDebugLog("Application2::beforeSaveWorkbook(" 
                + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 7);
        listener.statusChanged(event);
        return !event.isCancel();
    }

    /**
     * Activation and deactivation are one-way notifications with types 8 and 9; the listener
     * cannot cancel them.
     */
    public void workbookActivate(BinderEvent binder) {
    	application.writeDebugLog("Application2::workbookActivate(" + binder 
                + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 8);
        listener.statusChanged(event);
    }

    public void workbookDeactivate(BinderEvent binder) {
    	application.writeDebugLog("Application2::workbookDeactivate(" + binder 
                + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 9);
        listener.statusChanged(event);
    }

    public void afterOpenBinder(BinderEvent binder) {
    	application.writeDebugLog("Application2::afterOpenBinder(" + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 0);
        // Event type 0 is delivered before addBookListener runs, so the listener learns of the
        // opened workbook before it is registered on that workbook.
        listener.statusChanged(event);
        application.addBookListener(workbook,listener);
    }

    public boolean beforeCloseBinder(BinderEvent binder) {
        application.writeDebugLog("Application2::beforeCloseBinder(" 
                + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 1);
        listener.statusChanged(event);
        return !event.isCancel();
    }

    public boolean beforeExit(BinderEvent binder) {
        application.writeDebugLog("Application2::beforeExit(" + binder 
                + ")");
        // Exit concerns no single workbook, so the event carries null and type -1, and the binder
        // argument is used only in the log line.
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, null, -1);
        listener.statusChanged(event);
        return !event.isCancel();
    }

    public void windowActivate(BinderEvent binder) {
    	application.writeDebugLog("Application2::windowActivate(" + binder 
                + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        // win.type is read without a null check, so the binder event must carry a focus panel.
        FocusPanel win = binder.getFocusPanel();
        
        ApplicationEvent event = null;
        // The focus panel type picks the code: 0, 1 and 2 give 3, 4 and 5, and any other value
        // gives 8, the same code workbookActivate sends. For example, a panel of type 7 yields an
        // event the listener cannot tell apart from a workbook activation.
        switch (win.type) {
            case 0 :
            	event = new ApplicationEvent(
                        application.mainControl, workbook, 3);
                break;
            case 1 :
            	event = new ApplicationEvent(
                        application.mainControl, workbook, 4);
                break;
            case 2 :
            	event = new ApplicationEvent(
                        application.mainControl, workbook, 5);
                break;
            default:
            	event = new ApplicationEvent(
                        application.mainControl, workbook, 8);
        }
        listener.statusChanged(event);
    }

    public void windowDeactivate(BinderEvent binder) {
    	application.writeDebugLog("Application2::windowDeactivate(" 
                + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        FocusPanel win = binder.getFocusPanel();
        
        ApplicationEvent event = null;
        // Mirrors windowActivate: types 0, 1 and 2 give 10, 11 and 12, and any other value falls
        // back to 9, the code workbookDeactivate uses.
        switch (win.type) {
            case 0 :
            	event = new ApplicationEvent(
                        application.mainControl, workbook, 10);
                break;
            case 1 :
            	event = new ApplicationEvent(
                        application.mainControl, workbook, 11);
                break;
            case 2 :
            	event = new ApplicationEvent(
                        application.mainControl, workbook, 12);
                break;
            default:
            	event = new ApplicationEvent(
                        application.mainControl, workbook, 9);
        }
        listener.statusChanged(event);
    }

    public void windowResize(BinderEvent binder) {
    	// Resizing is only logged; no event reaches the listener.
    	application.writeDebugLog("Application2::windowResize(" + binder 
                + ")");
    }

    public void afterCreateBinder(BinderEvent binder) {
    	application.writeDebugLog("Application2::afterCreateBinder(" 
                + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 2);
        listener.statusChanged(event);
        // As in afterOpenBinder, the creation event of type 2 goes out before the listener is
        // attached to the new workbook.
        application.addBookListener(workbook,listener);
    }

    public void afterBinderReveredSave(BinderEvent binder) {
    	application.writeDebugLog("Application2::afterBinderReveredSave(" 
                + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        // Event type 14 is a plain notification; the listener's cancel flag is not read.
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 14);
        listener.statusChanged(event);
    }

    /**
     * saveTree and loadTree send types 254 and 255, and the template, custom meta and fixed base
     * handlers after them send 3840 through 3844; none of them reads the cancel flag.
     */
    public void saveTree(BinderEvent binder) {
    	application.writeDebugLog("Application2::saveTree(" + binder 
                + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 254);
        listener.statusChanged(event);
    }

    public void loadTree(BinderEvent binder) {
    	application.writeDebugLog("Application2::loadTree(" + binder 
                + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 255);
        listener.statusChanged(event);
    }

    public void saveTemplate(BinderEvent binder) {
    	application.writeDebugLog("Application2::saveTemplate(" 
                + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 3840);
        listener.statusChanged(event);
    }

    public void loadTemplate(BinderEvent binder) {
    	application.writeDebugLog("Application2::loadTemplate(" 
                + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 3841);
        listener.statusChanged(event);
    }

    public void delTemplate(BinderEvent binder) {
    	application.writeDebugLog("Application2::delTemplate(" + binder 
                + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 3842);
        listener.statusChanged(event);
    }

    public void loadCustomMeta(BinderEvent binder) {
    	application.writeDebugLog("Application2::loadCustomMeta(" 
                + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 3843);
        listener.statusChanged(event);
    }

    public void loadFixedBase(BinderEvent binder) {
    	application.writeDebugLog("Application2::loadFixedBase(" 
                + binder + ")");
        Workbook workbook = 
            application.getWorkbooks().getWorkbook(binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                application.mainControl, workbook, 3844);
        listener.statusChanged(event);
    }

    public boolean wordStatusChange(BinderEvent binder) {
    	application.writeDebugLog("Application2::wordStatusChange(" 
                + binder + ")");
        // When bit 128 of UIConstants.systemConfig is set, the listener is skipped and the change
        // is allowed. For example, with systemConfig 130, 130 & 128 is 128, so the method returns
        // true without building an event. Otherwise event 3845 is sent, and cancelling it returns
        // false.
        if ((UIConstants.systemConfig & 128) == 0) {
            Workbook workbook = 
            	application.getWorkbooks().getWorkbook(binder.getDocument());
            ApplicationEvent event = new ApplicationEvent(
                    application.mainControl, workbook, 3845);
            listener.statusChanged(event);
            return !event.isCancel();
        }
        return true;
    }

    public boolean statusChanged(BinderEvent binder) {
        application.writeDebugLog("Application2::statusChanged(" 
                + binder.getID() + ")");
        ApplicationEvent event = null;
        Object object = binder.getDocument();
        // A binder event with no document falls back to the active workbook, while a non-null
        // document is cast to Document2 for the lookup. The workbook is resolved even for IDs that
        // match no branch.
        Workbook workbook = 
        		object != null 
                        ? application.getWorkbooks().getWorkbook((Document2) object) 
                        : application.getWorkbooks().getActiveWorkbook();
        // Binder ID 3846 is sent as event type 22, and the method returns true whatever the
        // listener does.
        if (binder.getID() == 3846) {
            event = new ApplicationEvent(application.mainControl, 
                    workbook, 22);
            listener.statusChanged(event);
            return true;
        } else if (binder.getID() == 3847) {
            event = new ApplicationEvent(
                    application.mainControl, workbook, 3846);
            listener.statusChanged(event);
            return !event.isCancel();
        } else if (binder.getID() == 3848) {
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3848);
            listener.statusChanged(event);
            return !event.isCancel();
        } else if (binder.getID() == 3849) {
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3849);
            listener.statusChanged(event);
            return !event.isCancel();
        } else if (binder.getID() == 3856) {
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3856);
            listener.statusChanged(event);
            return !event.isCancel();
        } else if (binder.getID() == 3857) {
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3857);
            listener.statusChanged(event);
            return !event.isCancel();
        } else if (binder.getID() == 3858) {
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3858);
            listener.statusChanged(event);
            return !event.isCancel();
        } else if (binder.getID() == 3859) {
            // IDs 3859 to 3862 and 3876 are sent with their own number but always return true, so
            // the listener cannot veto them.
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3859);
            listener.statusChanged(event);
            return true;
        } else if (binder.getID() == 3860) {
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3860);
            listener.statusChanged(event);
            return true;
        } else if (binder.getID() == 3861) {
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3861);
            listener.statusChanged(event);
            return true;
        } else if (binder.getID() == 3862) {
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3862);
            listener.statusChanged(event);
            return true;
        } else if (binder.getID() == 3876) {
            event = new ApplicationEvent(application.mainControl, workbook, 
                    3876);
            listener.statusChanged(event);
            return true;
        }
        // Any other ID sends no event and returns true.
        return true;
    }
}
