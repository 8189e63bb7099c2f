/*
 * Declares access to numbered features stored on a sheet and to its state bits.
 */
package emo.ss1;

/**
 * Sheet features: features hung on the sheet by number (4 conditional formats, 6 data validation) and state bits.
 */
public interface Sheet {
    Object getFeature(int id);

    void setFeature(int id, Object feature);

    void addFlags(long bits);
}
