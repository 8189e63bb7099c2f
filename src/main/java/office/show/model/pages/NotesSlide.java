package office.show.model.pages;

/**
 * 一张幻灯片的备注页：它所依的备注母版。
 */
public interface NotesSlide {
    NotesMaster getOwner();
}
