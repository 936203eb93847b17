package unnamed;

import android.content.Context;

import com.iflytek.business.speech.SpeechServiceUtil;

/**
 * Name of the local recognizer's contact lexicon: the slot that interaction grammars
 * ("local_lexicon_name") and the synced contact names fill.
 */
public class LexiconNameProvider {
    private static final String DEFAULT_LEXICON_NAME = "<contact>";
    /**
     * This is static and process-wide. Each successful init replaces it, and the last call wins.
     */
    private static String lexiconName = DEFAULT_LEXICON_NAME;

    /**
     * Sets the lexicon name at start-up; a null or empty source keeps the default "<contact>".
     */
    public static void init(String source, Context context) {
        if (source != null && source.length() > 0) {
            lexiconName = source;
        }
        Logger.d("LexiconNameProvider", "init lexicon name " + lexiconName);
    }

    public static String getLexiconName() {
        return lexiconName;
    }

    /**
     * Puts the names into the lexicon of the local recognizer; empty entries are dropped.
     *
     * @return the recognizer's result code, or -1 with nothing to add
     */
    public static int updateNames(String[] names, SpeechServiceUtil recognizer, Context context) {
        if (names == null || recognizer == null) {
            return -1;
        }
        java.util.ArrayList<String> words = new java.util.ArrayList<String>();
        for (String name : names) {
            // Entries are trimmed, so " abc " becomes "abc". Null and whitespace-only entries are
            // dropped, and duplicates are kept.
            if (name != null && name.trim().length() > 0) {
                words.add(name.trim());
            }
        }
        // This also returns -1 when every entry was blank, so the recognizer is never called with
        // an empty list.
        if (words.isEmpty()) {
            return -1;
        }
        return recognizer.addLexicon(lexiconName, words.toArray(new String[words.size()]));
    }
}
