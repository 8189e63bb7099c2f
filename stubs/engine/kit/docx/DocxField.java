package engine.kit.docx;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's field being written to the web editor: its kind (id), mark type (19
 * begin, 20 separator, 21 end), the positions of its begin and separator marks, and its code with
 * the text runs and attributes that make it up.
 */
public class DocxField {
    public int id, type;

    public long begin, separatorPos = -1;

    public String code = "";

    public List<String> codeTexts = new ArrayList<String>();

    public List<Object> codeAttrs = new ArrayList<Object>();
}
