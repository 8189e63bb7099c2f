package emo.net.account;

/**
 * Stand-in for the message channel to the vendor's desktop messaging service (it passes login
 * cookies and user-info requests on). That service does not exist here: messaging is off and
 * send delivers nothing.
 */
public class MessageSender {
    /** Whether the messaging service is running: never in this build. */
    public static boolean messageEnabled = false;

    public static final MessageSender sender = new MessageSender();

    public void send(String message) {
    }
}
