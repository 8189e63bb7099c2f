/*
 * Lets code reach, through getOwner, the notes master of a notes page.
 */
package office.show.model.pages;

/**
 * A slide's notes page: the notes master it follows.
 */
public interface NotesSlide {
    NotesMaster getOwner();
}
