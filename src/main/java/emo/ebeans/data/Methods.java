/*
 * Default command handler whose methods all answer nothing: getOption returns null, perform
 * reports the command as not handled and getMethodsClass returns null. Subclasses override only
 * the commands they serve and inherit these empty answers for the rest.
 */
package emo.ebeans.data;

import emo.ebeans.EMenuItem;

/**
 * Base class of command handlers: subclasses return options for commands and run them.
 */
public class Methods {
    /**
     * Returns the command's options; none by default.
     * @param cmd the command in the low 16 bits, a parameter in the high 16 bits
     * @param para the query parameter
     */
    public Object getOption(int cmd, Object para) {
        // A null answer means the command has no options.
        return null;
    }

    /**
     * Runs the command and returns whether it was handled. Handles nothing by default.
     * @param cmd the command
     * @param key the key
     * @param rawCmd the raw command
     * @param item the menu item that sent the command, may be null
     * @param extFlags extra flag bits
     * @param pos the position
     */
    public boolean perform(int cmd, int key, int rawCmd, EMenuItem item, int extFlags, int pos) {
        // False tells the caller that this handler did not take the command.
        return false;
    }

    /** The code handling commands. */
    protected emo.system.AppContext2 mainControl;

    /** Name of the class running command cmd, null if none. */
    protected Object getMethodsClass(int cmd) {
        return null;
    }
}
