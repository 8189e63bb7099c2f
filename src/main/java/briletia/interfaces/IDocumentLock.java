package briletia.interfaces;

import java.io.Serializable;

/**
 * Document lock state of a file session (IApplication.getDocumentLock): which operators lock which objects in the document.
 */
public interface IDocumentLock extends Serializable {
    /** Operators locking objects in the document. */
    public String[] getLockers();
}
