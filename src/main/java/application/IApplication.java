package application;

import application.commandbars.CommandBars;

/**
 * The application as macros see it.
 */
public interface IApplication {
    /** Type of the current document: 0 spreadsheet, 1 text, 2 presentation; -1 if there is no document. */
    int getActiveProductType();

    /** Command bars (the main window's menus). */
    CommandBars getCommandBars();
}
