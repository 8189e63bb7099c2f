/*
 * Compares the hash of a typed password with the protectionPassword setting of the active
 * document's core, using ProtectionManager.hashPassword.
 */
package app.main.security.password;

/**
 * Checks the document protection password against that of the program's current text document (a hash, see app.ribbon.model.protect.ProtectionUtil).
 */
public class PasswordChecker {
    private final emo.system.AppContext2 app;

    public PasswordChecker(emo.system.AppContext2 app) {
        this.app = app;
    }

    public boolean matches(String password) {
        emo.system.FocusPanel p = app.getActiveDocument();
        // No active panel, a document that is not a DocumentCore, or no stored hash makes every
        // password fail.
        Object hash = p != null && p.document instanceof app.document.model.core.DocumentCore
            ? ((app.document.model.core.DocumentCore) p.document).getSetting("protectionPassword") : null;
        return hash != null && hash.equals(emo.system.ProtectionManager.hashPassword(password));
    }
}
