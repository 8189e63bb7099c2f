package briletia.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Push channel from the web layer to a file session (IApplication.setTioWrench): the session hands it messages for editors, and it sends them to the browser.
 */
public interface ITioWrench extends Remote {
    /** Sends message message (JSON) to operator operId. */
    public void push(String operId, String message) throws RemoteException;
}
