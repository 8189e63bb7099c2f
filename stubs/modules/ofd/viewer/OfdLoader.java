package modules.ofd.viewer;

import emo.system.AppContext2;

/**
 * Stand-in for the OFD viewer module (a separate reading engine, not in this tree). The program
 * opens no OFD files, so there is never an OFD document to hand out.
 */
public class OfdLoader {
    /** OFD document shown in app; none: null. */
    public static OfdDocument getDocument(AppContext2 app) {
        return null;
    }
}
