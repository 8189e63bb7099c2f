/*
 * Runs command index with count through the main control's command handler and stores the return
 * value in application.result, overwriting whatever an earlier run left there.
 */
package application;

class ApplicationTask implements Runnable {
    private final int index;
    private final int count;
    final Application2 application;
    
    ApplicationTask(Application2 anApplication, int i, int i1) {
        application = anApplication;
        index = i;
        count = i1;
    }
    public void run() {
        application.writeDebugLog("Application2::run");
        application.result = application.mainControl.getCommandHandler().runCommand(index, count);
    }
}
