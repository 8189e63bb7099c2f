package engine.attr;

/**
 * Stand-in for the engine's source of a picture's data: the format of the picture (png, jpeg ...).
 */
public interface ImageSource {
    String getFormat();
}
