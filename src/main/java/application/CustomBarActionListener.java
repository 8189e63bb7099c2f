/*
 * Turns an AWT action from a custom bar into a CustomBarEvent with the same source and ID and
 * hands it to one CustomBarListener. This happens only while application.needFireEvent is true;
 * otherwise the action is just logged.
 */
package application;

import application.event.CustomBarEvent;
import application.event.CustomBarListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomBarActionListener implements ActionListener {
	final Application2 application;
    private final CustomBarListener listener;
    
    CustomBarActionListener(Application2 anApplication,
            CustomBarListener customBarListener) {
        application = anApplication;
        listener = customBarListener;
    }

    public void actionPerformed(ActionEvent actionEvent) {
    	application.writeDebugLog("Application2::actionPerformed(" 
                + actionEvent + ")");
        if (application.needFireEvent) {
            CustomBarEvent event = new CustomBarEvent(actionEvent.getSource(), 
                    actionEvent.getID());
            listener.menuClicked(event);
            // a cancelled event aborts the menu action
            if (event.isCancel()) {
                // The exception is thrown after menuClicked has returned, so it propagates out of
                // actionPerformed to whatever dispatched the action.
                throw new NullPointerException();
            }
        }
    }
}
