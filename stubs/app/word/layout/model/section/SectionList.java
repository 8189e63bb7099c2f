package app.word.layout.model.section;

import java.util.Vector;

/**
 * Stand-in for the word layout engine's section information of a view: the section entries and the title.
 */
public class SectionList {
    private final Vector<SectionEntry> entries = new Vector<SectionEntry>();

    private String title;

    public Vector<SectionEntry> getEntries() { return entries; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
