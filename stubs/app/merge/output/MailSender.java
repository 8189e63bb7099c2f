// Stand-in for the mail service that mail merge sends through ("合并到电子邮件"): no mail server is
// contacted; each message (recipient, subject, attachment name and text) is only kept in memory.
package app.merge.output;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mail service: records the mails to send (recipient, subject, attachment name, body) without connecting to a mail server.
 */
public final class MailSender {
    private static final List<String[]> SENT = new ArrayList<String[]>();

    private MailSender() {
    }

    public static synchronized void send(String to, String subject, String attachment, String text) {
        SENT.add(new String[] {to, subject, attachment, text});
    }

    /** Mails received {recipient, subject, attachment name, body}, in order. */
    public static synchronized List<String[]> getSent() {
        return new ArrayList<String[]>(SENT);
    }
}
