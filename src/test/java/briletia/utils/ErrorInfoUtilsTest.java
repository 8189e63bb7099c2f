/*
 * Checks the error-number lookup that maps an id to its message, both through an RMI office server
 * and directly. watchErrors runs once before any test. It copies everything written to the error
 * stream into ERR, so the server test can prove that no MissingResourceException was printed while
 * the message bundles were read. The other two tests call ErrorInfoUtils and MessageUtils
 * directly, for a known id and for an unknown one.
 */
package briletia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import briletia.interfaces.IOffice;
import briletia.office.OfficeStarter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * R23: error number info.
 */
public class ErrorInfoUtilsTest {
    /** What the server prints to the error stream, from before the bundles are read. */
    private static final ByteArrayOutputStream ERR = new ByteArrayOutputStream();

    @BeforeClass
    public static void watchErrors() {
        // The original stream is kept in a local before it is replaced, so the tee writes to the
        // real console rather than back into itself through System.err.
        PrintStream err = System.err;
        System.setErr(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                ERR.write(b);
                err.write(b);
            }
        }, true));
    }

    /** The web tier shows the message of an error the server answers; no bundle is missing on the way. */
    @Test
    public void serverErrorHasItsMessageWithoutMissingBundle() throws Exception {
        // The registry stub must point at loopback, or the lookup below could be handed an address
        // the test cannot reach.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port = emo.system.Gui.freePort();
        OfficeStarter.main(new String[] {String.valueOf(port)});
        IOffice office = (IOffice) LocateRegistry.getRegistry("127.0.0.1", port).lookup("office");
        // Opening a file that does not exist makes the server answer a Map, and its "result" entry
        // carries the error id, not the message text.
        Object result = ((Map) office.getApplication("missing").open("/no/such/file.txt")).get("result");
        assertEquals("文件不存在", OfficeStarter.getMessageUtils().getMessage(String.valueOf(result)));
        // Passing the captured text as the assertion message shows the whole error output when the
        // check fails.
        assertFalse(ERR.toString(), ERR.toString().contains("MissingResourceException"));
    }

    @Test
    public void knownIdGivesItsMessage() {
        HashMap info = ErrorInfoUtils.getInstance().get("10003");
        assertEquals("10003", info.get("errorId"));
        assertEquals("文件不存在", info.get("errorMessage"));
        assertEquals("文件不存在", MessageUtils.getInstance().getMessage("10003"));
    }

    @Test
    public void unknownIdHasNoMessage() {
        // An unknown id still echoes back in errorId with a null message, and MessageUtils falls
        // back to returning the id itself.
        HashMap info = ErrorInfoUtils.getInstance().get("99999");
        assertEquals("99999", info.get("errorId"));
        assertNull(info.get("errorMessage"));
        assertNull(ErrorInfoUtils.getInstance().getValue(null));
        assertEquals("99999", MessageUtils.getInstance().getMessage("99999"));
    }
}
