package com.iflytek.shadows;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The local grammar recognizer behind the Aitalk3 and Aitalk4 shadows (stand-in for the native
 * aitalk3-jni / aitalk4-jni engines). It knows the command words of the grammar it was created or
 * built with (each "word!id(N)" of the BNF text) and the words of its lexicons. A run listens until
 * the audio ends or it is stopped; if audio came and a test or try handed it an utterance with
 * {@link #hear(String)}, it splits the utterance into known words, longest first, and answers with
 * one result whose slots are those words (confidence 80); an utterance it cannot split gives no
 * result.
 */
public final class LocalAsr {
	private static final Pattern RULE_WORD = Pattern.compile("([^\\s|:;()\\[\\]<>!]+)!id\\((\\d+)\\)");
	/**
	 * A fixed score for every result. The native engines score each result from the audio they
	 * heard.
	 */
	public static final int CONFIDENCE = 80;

	/** one slot of a result: its name and its word */
	public static final class Word {
		public final String slot;
		public final String text;
		public final int id;

		Word(String slot, String text, int id) {
			this.slot = slot;
			this.text = text;
			this.id = id;
		}
	}

	private static final Map<String, Integer> grammar = new HashMap<String, Integer>();
	private static final Map<String, Map<String, Integer>> lexicons = new LinkedHashMap<String, Map<String, Integer>>();
	private static final List<List<Word>> results = new ArrayList<List<Word>>();
	private static String utterance;
	private static String openLexicon;
	private static int audioBytes;
	private static boolean running;
	private static boolean stopped;

	private LocalAsr() {
	}

	/** The speech of the next run is this utterance. */
	public static synchronized void hear(String text) {
		utterance = text;
	}

	/** Whether one of its lexicons holds the word. */
	public static synchronized boolean knows(String word) {
		for (Map<String, Integer> lex : lexicons.values()) {
			if (lex.containsKey(word)) {
				return true;
			}
		}
		return false;
	}

	public static synchronized void reset() {
		grammar.clear();
		lexicons.clear();
		results.clear();
		utterance = null;
		running = false;
	}

	static synchronized int buildGrammar(byte[] bnf, int len) {
		Matcher m = RULE_WORD.matcher(new String(bnf, 0, len, StandardCharsets.UTF_8));
		int n = 0;
		while (m.find()) {
			grammar.put(m.group(1), Integer.valueOf(m.group(2)));
			n++;
		}
		return n > 0 ? 0 : 1;
	}

	/**
	 * Builds the grammar the engine is created with: its first resource, read through the app
	 * package's descriptor at the resource's offset. Resources are stored (uncompressed) entries of
	 * the package, so the size is the one in the zip entry header that ends at the offset.
	 */
	static synchronized int create(FileDescriptor fd, long offset) {
		try {
			FileChannel in = new FileInputStream(fd).getChannel();
			ByteBuffer head = ByteBuffer.allocate((int) Math.min(offset, 1024)).order(ByteOrder.LITTLE_ENDIAN);
			in.read(head, offset - head.capacity());
			for (int p = head.capacity() - 30; p >= 0; p--) {
				if (head.getInt(p) == 0x04034b50
						&& p + 30 + head.getShort(p + 26) + head.getShort(p + 28) == head.capacity()) {
					ByteBuffer bnf = ByteBuffer.allocate(head.getInt(p + 18));
					in.read(bnf, offset);
					return buildGrammar(bnf.array(), bnf.capacity());
				}
			}
		} catch (IOException e) {
			// not readable: no grammar
		}
		return 1;
	}

	private static String bare(String name) {
		int nul = name.indexOf('\0');
		return nul >= 0 ? name.substring(0, nul) : name;
	}

	static synchronized int createLexicon(String name) {
		openLexicon = bare(name);
		lexicons.put(openLexicon, new LinkedHashMap<String, Integer>());
		return 0;
	}

	static synchronized int unloadLexicon(String name) {
		return lexicons.remove(bare(name)) != null ? 0 : 1;
	}

	static synchronized int addLexiconItem(String name, String word, int id) {
		Map<String, Integer> lex = lexicons.get(bare(name != null ? name : openLexicon));
		if (lex == null || word == null) {
			return 1;
		}
		lex.put(bare(word), id);
		return 0;
	}

	static synchronized int deleteLexiconItem(String name, String word) {
		Map<String, Integer> lex = lexicons.get(bare(name));
		return lex != null && lex.remove(bare(word)) != null ? 0 : 1;
	}

	static synchronized void start() {
		results.clear();
		audioBytes = 0;
		stopped = false;
		running = true;
	}

	/**
	 * Only the byte count is kept here, never the samples. The words come from hear(), while the
	 * native engines recognize them from the audio itself.
	 */
	static synchronized int appendData(int len) {
		audioBytes += len;
		return 0;
	}

	static synchronized int endData() {
		running = false;
		LocalAsr.class.notifyAll();
		return 0;
	}

	static synchronized int stop() {
		stopped = true;
		return endData();
	}

	/** Blocks until the audio ends, then recognizes; false when stopped or nothing was heard. */
	static synchronized boolean run() {
		while (running) {
			try {
				LocalAsr.class.wait();
			} catch (InterruptedException e) {
				return false;
			}
		}
		if (stopped || audioBytes == 0 || utterance == null) {
			return false;
		}
		List<Word> words = split(utterance);
		utterance = null;
		if (words != null) {
			results.add(words);
		}
		return words != null;
	}

	private static List<Word> split(String text) {
		List<Word> words = new ArrayList<Word>();
		int pos = 0;
		while (pos < text.length()) {
			Word best = null;
			for (Map.Entry<String, Integer> e : grammar.entrySet()) {
				best = longer(best, text, pos, "", e.getKey(), e.getValue());
			}
			for (Map.Entry<String, Map<String, Integer>> lex : lexicons.entrySet()) {
				for (Map.Entry<String, Integer> e : lex.getValue().entrySet()) {
					best = longer(best, text, pos, lex.getKey(), e.getKey(), e.getValue());
				}
			}
			if (best == null) {
				return null;
			}
			words.add(best);
			pos += best.text.length();
		}
		return words.isEmpty() ? null : words;
	}

	private static Word longer(Word best, String text, int pos, String slot, String word, int id) {
		if (word.length() > 0 && text.startsWith(word, pos)
				&& (best == null || word.length() > best.text.length())) {
			return new Word(slot, word, id);
		}
		return best;
	}

	static synchronized int resultCount() {
		return results.size();
	}

	static synchronized Word word(int res, int slot) {
		return results.get(res).get(slot);
	}

	static synchronized int slotCount(int res) {
		return results.get(res).size();
	}
}
