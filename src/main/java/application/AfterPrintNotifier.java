/*
 * Runs the after-print notification that WorkbookEventBridge.afterPrintWorkbook queues with
 * SwingUtilities.invokeLater. It therefore executes on the Swing event thread after that method
 * has already returned false, and it reaches the application through the bridge's owner field.
 */
package application;

import application.event.ApplicationEvent;
import application.event.ApplicationListener;
import application.workbooks.Workbook;

import emo.system.event.BinderEvent;

class AfterPrintNotifier implements Runnable {
    private final ApplicationListener listener;
    private final BinderEvent binder;
    final WorkbookEventBridge owner;
    
    AfterPrintNotifier(WorkbookEventBridge workbooker, BinderEvent binder1, 
            ApplicationListener listener1) {
        owner = workbooker;
        binder = binder1;
        listener = listener1;
    }
    public void run() {
    	owner.application.writeDebugLog("Application2::afterPrintWorkbook(" 
                + binder + ")");
        // The workbook is looked up only when this task runs, and is then sent to the listener as
        // event type 13.
        Workbook workbook = owner.application.getWorkbooks().getWorkbook(
                binder.getDocument());
        ApplicationEvent event = new ApplicationEvent(
                owner.application.mainControl, workbook, 13);
        listener.statusChanged(event);
    }
}
