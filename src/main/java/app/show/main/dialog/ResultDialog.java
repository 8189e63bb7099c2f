/*
 * Lets a caller ask a closed dialog whether it ended with OK.
 */
package app.show.main.dialog;

/**
 * A dialog built from a class name (such as the watermark dialog): after closing it can be asked whether OK was pressed.
 */
public interface ResultDialog {
    boolean isConfirmed();
}
