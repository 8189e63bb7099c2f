package briletia.interfaces.pg;

import java.rmi.Remote;

/**
 * Remote editor of presentations. This service has no presentation back end, only this type.
 */
public interface IWebPresentation extends Remote {
}
