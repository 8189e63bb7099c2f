package modules.feedback;

import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.Frame;

/**
 * Stand-in for the feedback module, which sends the user's remarks to the maker's web service.
 * There is no such service here: it only tells the user so (w10308, the network is not available).
 */
public class InfoDialog {
    public InfoDialog(AppContext2 app, Frame owner) {
        MessageBox.showMessage(owner, "w10308");
    }
}
