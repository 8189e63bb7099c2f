package briletia.office.vo;

/**
 * 脚注、尾注编号的叶（1 脚注，2 尾注）。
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
