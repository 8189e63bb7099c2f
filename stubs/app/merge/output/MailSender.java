// Stand-in for the mail service that mail merge sends through ("合并到电子邮件"): no mail server is
// contacted; each message (recipient, subject, attachment name and text) is only kept in memory.
package app.merge.output;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件服务的替身：记下要发的邮件（收件人、主题、附件名、正文），不连接邮件服务器。
 */
public final class MailSender {
    private static final List<String[]> SENT = new ArrayList<String[]>();

    private MailSender() {
    }

    public static synchronized void send(String to, String subject, String attachment, String text) {
        SENT.add(new String[] {to, subject, attachment, text});
    }

    /** 收到的邮件 {收件人, 主题, 附件名, 正文}，按先后。 */
    public static synchronized List<String[]> getSent() {
        return new ArrayList<String[]>(SENT);
    }
}
