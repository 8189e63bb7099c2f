/*
 * Helper calls the web editor uses to read and edit a session document's text by offsets.
 * getRangeData reports the paragraphs a range overlaps, operationText inserts, removes or replaces
 * text, and the two format calls hand ranges on to WPUtils. Edits take a start and a character
 * count, while the second getRangeData takes start and end offsets.
 */
package briletia.office;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.shape.content.ShapeTextData;
import briletia.office.wp.WPUtils;
import emo.interfaces.graphics.ISolidObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.text.Element;

/**
 * Reading and writing text in shapes (web editor): text exported by paragraph, inserting, removing and replacing text, character and paragraph formats. begin is the text's
 * start in the session document, end the number of characters covered.
 */
public class DocParse {

	/** Paragraphs covered by range range in document doc: {"_TEXT" paragraph text (without the paragraph mark), "_START" paragraph start, "_LENGTH" character count}. */
	public static List getRangeData(DocumentCore doc, ShapeTextData.TextRange range, Hashtable ht, String exp, ISolidObject shape) {
		// Resolves the range's start and end against doc and reads its content story.
		return getRangeData(doc.getContent(), range.getStart(doc), range.getEnd(doc));
	}

	/** Paragraphs of text story covered by start to end, as getRangeData. */
	public static List getRangeData(javax.swing.text.Document story, long start, long end) {
		List<HashMap<String, Object>> l = new ArrayList<HashMap<String, Object>>();
		String text;
		try {
			// Reading from 0 to the length cannot fail, so the checked exception is rethrown
			// unchecked.
			text = story.getText(0, story.getLength());
		} catch (javax.swing.text.BadLocationException e) {
			throw new IllegalStateException(e);
		}
		Element root = story.getDefaultRootElement();
		for (int i = 0; i < root.getElementCount(); i++) {
			Element p = root.getElement(i);
			// The root adds an implicit final break, so the last paragraph ends at length plus
			// one; the clamp keeps that bound. E.g. the text ab LF cd (length 5) has paragraphs
			// from 0 to 3 and from 3 to 6.
			int s = p.getStartOffset(), e = Math.min(p.getEndOffset(), text.length() + 1);
			// A paragraph is kept when it overlaps start to end, both ends included: the range 1
			// to 1 in that text keeps only the first paragraph, and a paragraph starting exactly
			// at end is kept.
			if (e <= start || s > end) {
				continue;
			}
			HashMap<String, Object> m = new HashMap<String, Object>();
			// The text stops before the paragraph mark, giving ab and cd, each with length 3;
			// Math.max keeps the bound from falling before s.
			m.put("_TEXT", text.substring(s, Math.max(s, Math.min(e - 1, text.length()))));
			m.put("_START", s);
			m.put("_LENGTH", e - s);
			l.add(m);
		}
		return l;
	}

	/** Text operation op: 1 inserts str at begin, 2 removes end characters from begin, 3 replaces them with str, 4 inserts a paragraph mark at begin. */
	public static void operationText(DocSession session, long begin, long end, String str, int op, boolean modify, Hashtable ht, String exp) {
		DocumentCore doc = session.getDocument();
		// Removal comes first, so op 3 replaces. The count is clipped to the text left after
		// begin: 10 characters, begin 8 and end 5 remove 2. An end of 0 or less removes nothing.
		if ((op == 2 || op == 3) && end > 0) {
			doc.remove(begin, Math.min(end, doc.getText().length() - begin));
		}
		if (op == 4 || ((op == 1 || op == 3) && str != null)) {
			// op 4 ignores str; op 1 or 3 with a null str inserts nothing.
			doc.insertText((int) begin, op == 4 ? "\n" : str);
		}
	}

	/** Sets browser character format att (rPr) on end characters from begin; with type 1 on the paragraph mark too. */
	public static void changeTextFormat(DocSession session, long begin, long end, int type, Object att, Hashtable ht, String exp) {
		// Any att that is not a Map is replaced by an empty HashMap.
		WPUtils.changeRunFormat(session, begin, end, null, att instanceof Map ? att : new HashMap(), type == 1);
	}

	/** Sets browser paragraph format att (pPr) on the paragraphs of end characters from begin. */
	public static void changeParaFormat(DocSession session, long begin, long end, int type, Object att, Hashtable ht, String exp) {
		// Start and count become the offsets begin and begin + end, e.g. 5 and 10 reach WPUtils as
		// 5 and 15; an att that is not a HashMap becomes an empty one.
		WPUtils.changeParaFormat(session, new long[] {1, 0, begin, begin + end}, att instanceof HashMap ? (HashMap) att : new HashMap());
	}
}
