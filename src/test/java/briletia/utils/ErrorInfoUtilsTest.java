package briletia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

/**
 * R23: error number info.
 */
public class ErrorInfoUtilsTest {
    @Test
    public void knownIdGivesItsMessage() {
        HashMap info = ErrorInfoUtils.getInstance().get("10003");
        assertEquals("10003", info.get("errorId"));
        assertEquals("文件不存在", info.get("errorMessage"));
        assertEquals("文件不存在", MessageUtils.getInstance().getMessage("10003"));
    }

    @Test
    public void unknownIdHasNoMessage() {
        HashMap info = ErrorInfoUtils.getInstance().get("99999");
        assertEquals("99999", info.get("errorId"));
        assertNull(info.get("errorMessage"));
        assertNull(ErrorInfoUtils.getInstance().getValue(null));
        assertEquals("99999", MessageUtils.getInstance().getMessage("99999"));
    }
}
