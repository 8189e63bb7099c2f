package briletia.office.ss;

/**
 * Stands in for the web spreadsheet editor of the web office server, which this program does not
 * have (no spreadsheet back end): only the type, which the word editor tests for.
 */
public abstract class WebWorkBook implements briletia.interfaces.ss.IWebWorkBook {
}
