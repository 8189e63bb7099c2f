package emo.doors;

/**
 * Stand-in for the chart engine's layer of a scatter chart (the engine draws every chart in one
 * layer, so there is none).
 */
public class ScatterLayer {
}
