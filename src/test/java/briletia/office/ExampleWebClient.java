/*
 * Takes the registry port as args[0] and the file path as args[1]; every call after the lookup is
 * a remote call. The edit request nests the caret position in a start map based on revision 0. The
 * text read from offsets 0 to 12 before and after the undo shows the typed "Hello " appear and go
 * again.
 */
package briletia.office;

import briletia.interfaces.IApplication;
import briletia.interfaces.IOffice;
import briletia.interfaces.wp.IWebDocument;

import java.rmi.registry.LocateRegistry;
import java.util.HashMap;

/**
 * The web tier's part, in short (an example, not a test): looks up a running office server on a
 * loopback port, opens a file, reads its paragraphs, types text at the start and undoes it.
 * <pre>
 * java ... briletia.office.ExampleWebClient 1099 /path/to/file.txt
 * </pre>
 */
public class ExampleWebClient {
    public static void main(String[] args) throws Exception {
        IOffice office = (IOffice) LocateRegistry.getRegistry("127.0.0.1", Integer.parseInt(args[0])).lookup("office");
        // A canUse(true) result of 2 marks a server this client refuses to use.
        if (office.canUse(true) == 2) {
            throw new IllegalStateException("office is broken");
        }
        IApplication app = office.getApplication("example");
        System.out.println("open: " + app.open(args[1]));
        app.addOperator("web-1", 1);
        IWebDocument doc = app.getWebDocument();
        // The layout info is fetched before any paragraph request, as the tests also do right
        // after open.
        doc.getWordInfo();
        System.out.println("paragraphs: " + doc.getDocParas(0, "web-1"));

        // Offset, paragraph and page all 0: the caret at the very start of the document.
        HashMap start = new HashMap();
        start.put("offset", 0);
        start.put("paraIndex", 0);
        start.put("pageIndex", 0);
        HashMap edit = new HashMap();
        edit.put("revision", 0);
        edit.put("areaType", 0);
        edit.put("start", start);
        edit.put("text", "Hello ");
        HashMap typed = (HashMap) doc.edit(edit, "web-1");
        System.out.println("after edit: " + doc.getTextByRange(range(0, 12)) + " (revision " + typed.get("revision") + ")");

        doc.unredo(true, new HashMap(), "web-1");
        System.out.println("after undo: " + doc.getTextByRange(range(0, 12)));
        // The operator leaves first, and then the session is removed from the server.
        app.userClosesFile("web-1", false);
        office.removeApp(app);
    }

    private static HashMap range(long start, long end) {
        HashMap m = new HashMap();
        m.put("startOffset", start);
        m.put("endOffset", end);
        return m;
    }
}
