/*
 * A leaf for a note reference number, where noteType tells a footnote from an endnote.
 */
package briletia.office.vo;

/**
 * Leaf of a footnote or endnote number (1 footnote, 2 endnote).
 */
public class NoteNumberVO extends LeafVO {
	private int noteType;

	public int getNoteType() {
		return noteType;
	}

	public void setNoteType(int noteType) {
		this.noteType = noteType;
	}
}
