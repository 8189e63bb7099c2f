/*
 * Runs the "alt ctrl 3" shortcut on the target session when a mouse event with modifiers exactly
 * 18 lands where x is above 700 up to 1043 and y is above 800 up to 1200.
 */
package app.editor.input;

import app.editor.toolbar.DocSession;

import java.awt.event.MouseEvent;

public class ShortcutMouseHandler {

    private DocSession target;

    public ShortcutMouseHandler(DocSession target){
        this.target = target;
    }

    public void handleMouse(MouseEvent e){
        int x=e.getX(), y=e.getY();
        if (x<=1043 && x >700 && y <=1200 && y>800 ){
            e.getModifiers();
            if(e.getModifiers() == 18){// ctrl + left button runs the "alt ctrl 3" shortcut
                target.runShortcut("alt ctrl 3",null,0);
            }
            e.getModifiers();
        }
    }

    public void release() {
        target = null;
    }
}
