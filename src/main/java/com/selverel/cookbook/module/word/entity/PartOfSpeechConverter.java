/*
 * Maps a PartOfSpeech to its illustration string and back; fromIllustration leaves the
 * abbreviation null, and toIllustration throws on a null argument.
 */
package com.selverel.cookbook.module.word.entity;

public class PartOfSpeechConverter {

	public PartOfSpeech fromIllustration(String illustration) {

		PartOfSpeech speech = new PartOfSpeech();
		speech.setIllustration(illustration);
		return speech;
	}

	public String toIllustration(PartOfSpeech partOfSpeech) {

		return partOfSpeech.getIllustration();
	}
}
