package briletia.interfaces;

import java.rmi.Remote;

/**
 * Action object the web layer hands to a file session (IApplication.setOfficeAction); the session only keeps it.
 */
public interface IOfficeAction extends Remote {
}
