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
 * 图形中文字的读写（网页编辑器）：一段文字按段落导出，文字的插入、删除、替换，字符和段落格式。begin 为文字在会话文档中的
 * 起点，end 为所及的字数。
 */
public class DocParse {

	/** 文档 doc 中范围 range 所及的各段落：{"_TEXT" 段落的文字（不含段落符）, "_START" 段落的起点, "_LENGTH" 字数}。 */
	public static List getRangeData(DocumentCore doc, ShapeTextData.TextRange range, Hashtable ht, String exp, ISolidObject shape) {
		List<HashMap<String, Object>> l = new ArrayList<HashMap<String, Object>>();
		long start = range.getStart(doc), end = range.getEnd(doc);
		String text = doc.getText();
		for (int i = 0; i < doc.getParagraphCount(); i++) {
			Element p = doc.getParagraph(i);
			int s = p.getStartOffset(), e = Math.min(p.getEndOffset(), text.length() + 1);
			if (e <= start || s > end) {
				continue;
			}
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("_TEXT", text.substring(s, Math.max(s, Math.min(e - 1, text.length()))));
			m.put("_START", s);
			m.put("_LENGTH", e - s);
			l.add(m);
		}
		return l;
	}

	/** 文字的操作 op：1 在 begin 处插入 str，2 删去 begin 起 end 个字，3 把它们换成 str，4 在 begin 处插入段落符。 */
	public static void operationText(DocSession session, long begin, long end, String str, int op, boolean modify, Hashtable ht, String exp) {
		DocumentCore doc = session.getDocument();
		if ((op == 2 || op == 3) && end > 0) {
			doc.remove(begin, Math.min(end, doc.getText().length() - begin));
		}
		if ((op == 1 || op == 3 || op == 4) && str != null) {
			doc.insertText((int) begin, op == 4 ? "\n" : str);
		}
	}

	/** 把浏览器的字符格式 att（rPr）设到 begin 起 end 个字上；type 为 1 时也设到段落符上。 */
	public static void changeTextFormat(DocSession session, long begin, long end, int type, Object att, Hashtable ht, String exp) {
		WPUtils.changeRunFormat(session, begin, end, null, att instanceof Map ? att : new HashMap(), type == 1);
	}

	/** 把浏览器的段落格式 att（pPr）设到 begin 起 end 个字所在的段落上。 */
	public static void changeParaFormat(DocSession session, long begin, long end, int type, Object att, Hashtable ht, String exp) {
		WPUtils.changeParaFormat(session, new long[] {1, 0, begin, begin + end}, att instanceof HashMap ? (HashMap) att : new HashMap());
	}
}
