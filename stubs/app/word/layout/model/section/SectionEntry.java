package app.word.layout.model.section;

/**
 * Stand-in for the word layout engine's section entry: its number and name.
 */
public class SectionEntry {
    private int index;

    private String name;

    public SectionEntry(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
