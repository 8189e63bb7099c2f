/*
 * Remote contract of one running Office service. It hands out and removes per-file IApplication
 * sessions and reports load and status (usability, service class, memory, dirty and dead flags).
 * It also decides whether and when the process exits, and exposes its port, a directory path,
 * logging and per-file lock calls.
 */
package briletia.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * An Office service instance ("office" in the registry): hands out IApplication by file, reports status, exits.
 */
public interface IOffice extends Remote {
    public IApplication getApplication(String fileId) throws RemoteException;

    /**
     * Application.close calls this with the session itself, which is why Application.equals also
     * matches the session's own stub.
     */
    public void removeApp(IApplication app) throws RemoteException;

    public IApplication[] getApplications() throws RemoteException;

    public byte canUse(boolean shared) throws RemoteException;

    public int serviceClass() throws RemoteException;

    public byte getServiceClass() throws RemoteException;

    public String getMemoryPercent() throws RemoteException;

    public HashMap getInformation() throws RemoteException;

    public boolean isDirty() throws RemoteException;

    public boolean isDead() throws RemoteException;

    public void setDead(String fileId, String className, String absLogPath) throws RemoteException;

    public boolean canExitWhenDead() throws RemoteException;

    public boolean canExit() throws RemoteException;

    public void exit() throws RemoteException;

    public int getPort() throws RemoteException;

    public String getEioDirPath() throws RemoteException;

    public void writeLog(String pattern, Object... args) throws RemoteException;

    public void lock(String fileId, String className, String function) throws RemoteException;

    public void unlock(String fileId, String className, String function) throws RemoteException;
}
