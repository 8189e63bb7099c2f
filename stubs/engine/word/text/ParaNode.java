package engine.word.text;

import javax.swing.text.Element;

/**
 * Stand-in for the engine's paragraph node in paragraph data: the paragraph element.
 */
public class ParaNode extends engine.document.main.content.ParagraphCursor {
    public ParaNode(Element paragraph) {
        super(paragraph);
    }
}
