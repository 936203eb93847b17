/*
 * Three playback states, declared in the order idle, prepare, playing, which sets their ordinals 0
 * to 2.
 */
package unnamed;

public enum PlayState {
    idle, prepare, playing
}
