package briletia.interfaces.ss;

import java.rmi.Remote;

/**
 * Remote editor of spreadsheets. This service has no spreadsheet back end, only this type.
 */
public interface IWebWorkBook extends Remote {
}
