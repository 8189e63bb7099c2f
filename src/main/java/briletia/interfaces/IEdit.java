/*
 * Contract for one undo edit: its author id, attached data table, and disposal.
 */
package briletia.interfaces;

import java.util.Hashtable;

/**
 * An edit in the undo manager: who changed it, attached data.
 */
public interface IEdit {
    public String getUID();

    public Hashtable getData();

    public void dispose();
}
