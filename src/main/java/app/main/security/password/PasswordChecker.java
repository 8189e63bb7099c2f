package app.main.security.password;

/**
 * 核对文档保护的密码：与程序当前文字文档的保护密码（散列，见 app.ribbon.model.protect.ProtectionUtil）比较。
 */
public class PasswordChecker {
    private final emo.system.AppContext2 app;

    public PasswordChecker(emo.system.AppContext2 app) {
        this.app = app;
    }

    public boolean matches(String password) {
        emo.system.FocusPanel p = app.getActiveDocument();
        Object hash = p != null && p.document instanceof app.document.model.core.DocumentCore
            ? ((app.document.model.core.DocumentCore) p.document).getSetting("protectionPassword") : null;
        return hash != null && hash.equals(emo.system.ProtectionManager.hashPassword(password));
    }
}
