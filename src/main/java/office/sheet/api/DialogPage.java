package office.sheet.api;

/**
 * Model of a dialog page.
 */
public interface DialogPage {
}
