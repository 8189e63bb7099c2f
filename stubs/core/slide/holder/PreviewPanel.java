package core.slide.holder;

/**
 * Stand-in for the engine's content of a slide placeholder (a shape that holds the place of a
 * title, text or picture until it is filled).
 */
public class PreviewPanel implements emo.interfaces.graphics.SolidContentInterface {
}
