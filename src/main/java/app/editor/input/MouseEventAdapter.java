/*
 * Holds a document session and gives empty bodies to six mouse callbacks, so none of them reacts
 * to events; release clears the session reference.
 */
package app.editor.input;

import app.editor.toolbar.DocSession;

import java.awt.event.MouseEvent;

public class MouseEventAdapter {
    private DocSession target;

    public MouseEventAdapter(DocSession target){
        this.target = target;
    }

    public void mousePressed(MouseEvent e){

    }

    public void mouseReleased(MouseEvent e){

    }

    public void mouseClicked(MouseEvent e){

    }

    public void mouseDragged(MouseEvent e){

    }

    public void mouseEntered(MouseEvent e){

    }

    public void mouseExited(MouseEvent e){

    }

    public void release() {
        target = null;
    }
}
