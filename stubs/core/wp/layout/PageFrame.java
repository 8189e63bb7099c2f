package core.wp.layout;

/**
 * Stand-in for the engine's page frame role: the page box, its margins and floating objects
 * (implemented by engine.wp.layout.PageView).
 */
public interface PageFrame {
    java.util.List getFloatingObjects();

    float getLeftMargin();

    float getRightMargin();

    float getWidth();

    int getTitleDirection();
}
