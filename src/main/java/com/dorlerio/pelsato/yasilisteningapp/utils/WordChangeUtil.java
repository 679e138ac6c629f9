package com.dorlerio.pelsato.yasilisteningapp.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Candidate base forms of an inflected English word, most likely first, for a dictionary lookup
 * that failed on the word itself: "studies" gives study, "stopped" gives stop, "making" gives
 * make, "bigger" gives big.
 */
public class WordChangeUtil {
	// ending, replacement
	private static final String[][] RULES = { { "ies", "y" }, { "ied", "y" }, { "ier", "y" }, { "iest", "y" },
			{ "ying", "ie" }, { "es", "" }, { "s", "" }, { "ed", "" }, { "ed", "e" }, { "ing", "" }, { "ing", "e" },
			{ "er", "" }, { "er", "e" }, { "est", "" }, { "est", "e" } };

	public static List<String> getChangeWord(String word) {
		List<String> words = new ArrayList<String>();
		for (String[] rule : RULES) {
			if (word.endsWith(rule[0]) && word.length() > rule[0].length()) {
				String stem = word.substring(0, word.length() - rule[0].length());
				add(words, stem + rule[1]);
				int n = stem.length();
				// doubled final consonant: stopped, running, bigger
				if (rule[1].length() == 0 && n > 2 && stem.charAt(n - 1) == stem.charAt(n - 2)) {
					add(words, stem.substring(0, n - 1));
				}
			}
		}
		return words;
	}

	private static void add(List<String> words, String word) {
		if (!words.contains(word)) {
			words.add(word);
		}
	}
}
