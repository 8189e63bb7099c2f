/*
 * Rebinds one control on a context command bar to the full-screen cancel action. The active
 * product type picks the bar: 0 gives "cell", 2 gives "slide text", and any other type leaves the
 * bar null, so nothing changes.
 */
package application;

import application.commandbars.CommandBar;
import application.commandbars.CommandBarControl;
import application.util.Utilities;

class FullScreenTask implements Runnable {
    final FullScreen screen;

    FullScreenTask(FullScreen aFullScreen) {
        screen = aFullScreen;
    }

    public void run() {
    	((Application2) screen.iapp).writeDebugLog("FullScreen::run");
        CommandBar commandBar = null;
        switch (screen.iapp.getActiveProductType()) {
            default:
                break;
            case 0:
                commandBar = screen.iapp.getCommandBars()
                .getCommandBar("cell");
                break;
            case 2:
                commandBar = screen.iapp.getCommandBars()
                .getCommandBar("slide text");
                break;
        }
        if (commandBar != null) {
            // A missing bar or a missing control 1426 is skipped silently rather than reported.
            CommandBarControl control = commandBar.findControl(1426);
            if (control != null)
                control.setAction(Utilities.translateID(253),
                        screen.cancelScreenAction);
        }
    }
}
