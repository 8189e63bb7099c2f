package emo.gz.actions.write;

import java.awt.Component;

/**
 * Host of the handwriting pad: receives the recognized text and gives the window receiving pen input.
 */
public interface HandWriteInterface {
    /** The recognized text (null when nothing was recognized). */
    void processHandWritingText(String text);

    /** The window receiving pen data packets. */
    Component getWindow();
}
