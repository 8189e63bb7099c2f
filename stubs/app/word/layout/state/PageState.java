package app.word.layout.state;

import app.ui.view.AuthorInfo;
import app.word.layout.model.section.SectionList;

/**
 * Stand-in for the word layout engine's page state of a view: the document view and document state it
 * shows, its sections and whether its page is active.
 */
public class PageState {
    private AuthorInfo docView;

    private DocState docState;

    private SectionList sections = new SectionList();

    private boolean active;

    public PageState(AuthorInfo docView, DocState docState, boolean active) {
        this.docView = docView;
        this.docState = docState;
        this.active = active;
    }

    public void bindDocView(AuthorInfo docView) { this.docView = docView; }
    public DocState getDocState() { return docState; }
    public SectionList getSections() { return sections; }
    public boolean isActive() { return active; }

    public PageState copy() {
        PageState s = new PageState(docView, docState, active);
        s.sections = sections;
        return s;
    }

    /** The same page state with document state doc. */
    public PageState withDocState(DocState doc) {
        PageState s = copy();
        s.docState = doc;
        return s;
    }
}
