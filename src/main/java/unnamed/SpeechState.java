/*
 * States of SpeechSynthesizer; stopInternal sets STOPPING to cut an utterance short.
 */
package unnamed;

public enum SpeechState {
    UNINIT,
    IDLE,
    RUNNING,
    STOPPING
}
