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

    /** 替换时是否询问（网页编辑器不询问）。 */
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

    /** 正文中所有的 text：起点、终点（Long）相间。 */
    public Vector findAll(int flags, String text, Object attrs, Object range, boolean all) {
        Vector<Long> r = new Vector<Long>();
        for (Matcher m = matcher(context.getDocument(), text, flags); m.find();) {
            r.add((long) m.start());
            r.add((long) m.end());
        }
        return r;
    }

    /** 把正文中所有的 text 换成 newText（从后往前，偏移不受前面替换的影响），返回替换的个数。 */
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
