package modules.ofd.viewer.print;

import java.awt.Frame;

/**
 * Stand-in for the OFD viewer module's print dialog. The program opens no OFD files, so it is
 * never shown; made anyway, it prints nothing.
 */
public class OfdPrinter {
    public OfdPrinter(Frame owner, Object source) {
    }
}
