/*
 * Recording session stages, in the order SpeechRecognizer.setStatus requires them to advance.
 */
package unnamed;

enum RecognizerState {
    Idle, BeginRecord, Recording, EndRecord, WaitResult
}
