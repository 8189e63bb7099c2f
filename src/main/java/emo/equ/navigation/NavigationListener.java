/*
 * Callbacks a NavigationPanel fires on title drags, mouse entry and release.
 */
package emo.equ.navigation;

import java.util.EventListener;

public interface NavigationListener extends EventListener {
    void onDragOver(NavigationPanel navigationPanel);

    void onEnter(NavigationPanel navigationPanel);

    void onRelease();
}
