/*
 * Unchecked, so macro methods can throw it without declaring it, and OfficeBaseImpl.invoke
 * rethrows it unchanged.
 */
package vba.office;

/**
 * Error while a macro runs (e.g. argument out of range), reported to the user by the macro engine.
 */
public class MacroRunException extends RuntimeException {
    public MacroRunException(String message) {
        super(message);
    }
}
