/*
 * Turns an Enter key press into SearchPanel.searchButton.doClick(), so the button's action
 * listeners run as for a mouse click; other keys are ignored.
 */
package y8.plugin.appview;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Clicks the search button when Enter is pressed.
 */
class EnterKeyAdapter extends KeyAdapter {

    final SearchPanel panel;

    EnterKeyAdapter(SearchPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            panel.searchButton.doClick();
        }
    }
}
