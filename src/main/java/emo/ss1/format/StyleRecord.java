/*
 * Lets a cell value get and set a style object of its own.
 */
package emo.ss1.format;

/**
 * A cell value that carries a style of its own besides the sheet's cell format.
 */
public interface StyleRecord {
    Object getStyle();

    void setStyle(Object style);
}
