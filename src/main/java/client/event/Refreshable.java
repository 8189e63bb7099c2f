/*
 * Implemented by panels that rebuild all their displayed content on demand.
 */
package client.event;

/**
 * A panel that can redisplay its content.
 */
public interface Refreshable {
    void refreshAll();
}
