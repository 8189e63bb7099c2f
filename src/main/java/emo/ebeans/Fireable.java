package emo.ebeans;

/**
 * Marker interface: button-like controls. With the focus on one, the dialog moves the focus between controls by arrow keys
 * (controls in a button group leave it to the group).
 */
public interface Fireable {
}
