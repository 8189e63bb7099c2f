/*
 * Runs one save through the application's _save call and logs its result, or logs a thrown
 * RemoteException with a null message.
 */
package briletia.office;

import java.rmi.RemoteException;

/**
 * 定时存盘任务，保存后记录结果。
 */
class TimedSaveTask implements Runnable {
    final Application application;

    TimedSaveTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            application.writeLog("定时存盘的结果：{}.", application._save());
        } catch (RemoteException e) {
            application.writeLog(null, e);
        }
    }
}
