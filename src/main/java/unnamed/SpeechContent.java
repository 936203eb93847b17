/*
 * Prompt played before recognition: text wins over assetPath, then promptId.
 */
package unnamed;

public class SpeechContent {
    public  String assetPath;
    public  String text;

    public  int promptId;
}
