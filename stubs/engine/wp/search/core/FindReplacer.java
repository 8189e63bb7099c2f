package engine.wp.search.core;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the engine's find and replace over the body of the system's text document
 * (AppContext2.getDocument): option bit 1 ignores case, bit 4 matches whole words only.
 */
public class FindReplacer {
    private final AppContext2 context;

    private boolean prompt = true;

    public FindReplacer(AppContext2 context, Object view) {
        this.context = context;
    }

    /** Whether to ask when replacing (the web editor does not ask). */
    public void setPrompt(boolean prompt) {
        this.prompt = prompt;
    }

    private static Matcher matcher(DocumentCore doc, String text, int flags) {
        String p = Pattern.quote(text);
        if ((flags & 4) != 0) {
            p = "(?<![\\p{L}\\p{N}_])" + p + "(?![\\p{L}\\p{N}_])";
        }
        return Pattern.compile(p, (flags & 1) != 0 ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0)
            .matcher(doc.getText(0, doc.getContent().getLength()));
    }

    /** All occurrences of text in the main text: starts and ends (Long) alternating. */
    public Vector findAll(int flags, String text, Object attrs, Object range, boolean all) {
        Vector<Long> r = new Vector<Long>();
        for (Matcher m = matcher(context.getDocument(), text, flags); m.find();) {
            r.add((long) m.start());
            r.add((long) m.end());
        }
        return r;
    }

    /** Replaces all text in the main text with newText (back to front, so offsets are unaffected by earlier replacements); returns the count. */
    public int replaceAll(String text, String newText, int flags) {
        DocumentCore doc = context.getDocument();
        Vector v = findAll(flags, text, null, null, true);
        for (int i = v.size() - 2; i >= 0; i -= 2) {
            long s = (Long) v.get(i);
            doc.insertText(s, (int) ((Long) v.get(i + 1) - s), newText, null);
        }
        return v.size() / 2;
    }
}
