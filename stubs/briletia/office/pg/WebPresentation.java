package briletia.office.pg;

/**
 * Stands in for the web presentation editor of the web office server, which this program does not
 * have (no presentation back end): only the type, which the word editor tests for.
 */
public abstract class WebPresentation implements briletia.interfaces.pg.IWebPresentation {
}
