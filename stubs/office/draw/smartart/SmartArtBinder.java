package office.draw.smartart;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the SmartArt diagram engine's data binding step (it binds diagram data to the laid-out
 * shapes). Without that engine there is nothing to bind.
 */
public final class SmartArtBinder {
    private SmartArtBinder() {
    }

    public static void bindSmartArt(ISolidObject diagram) {
    }
}
