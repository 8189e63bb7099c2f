package core.model.service.track;

/**
 * Stand-in for the engine's track finder role (implemented by
 * kernel.wp.engine.revision.RevisionFinder).
 */
public interface TrackFinder {
    kernel.wp.engine.revision.RevisionFinder finder();
}
