package emo.doors;

/**
 * An object referring to a text position, moving with the text.
 */
public interface Remappable {
    /**
     * Position oldPos moved to newPos.
     */
    void remapOffset(int oldPos, int newPos);
}
