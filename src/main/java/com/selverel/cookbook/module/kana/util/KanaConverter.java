/*
 * Converts kana text to romaji and converts hiragana and katakana into each other, using the
 * seion, dakuon, lowercase and youon tables from KanaRepository. The string methods first replace
 * multi-character youon with their romaji. They then romanize the remaining characters one at a
 * time through romanizeHiraganaChar or romanizeKatakanaChar, which search the tables in turn and
 * leave unknown characters unchanged. convert chooses between these methods and KanaUtils based on
 * the source and target script names.
 */
package com.selverel.cookbook.module.kana.util;

import android.text.TextUtils;

import com.selverel.cookbook.common.utils.KanaUtils;
import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.data.KanaRepository;

import java.util.List;

public class KanaConverter {

	/**
	 * 将字符串中的平假名转化为罗马音，数字和英文不做转化
	 */
	public static String toRomaji(String str) {
		return KanaConverter.toRomajiWithSeparator(str, "");
	}

	public static String toRomajiWithSeparator(String str, String separator) {
		// Youon are replaced first and padded with spaces, so after the split below each becomes
		// its own all-letter segment and is not broken up character by character. For example, if
		// the table maps きゃ to kya, then きゃく becomes " kya く", which splits into kya and く.
		List<KanaEntry> youonList = KanaRepository.getInstance().getYouonList();
		for(KanaEntry entry: youonList){
			if(str.contains(entry.getHiragana())){
				str = str.replaceAll(entry.getHiragana(), " "+entry.getRomaji()+" ");
			}
		}

		StringBuilder sb = new StringBuilder();
		// Splitting on spaces also drops any spaces that were in the input, and the empty pieces
		// left by doubled spaces are skipped.
		String[] segments = str.split(" ");
        for (int i = 0; i < segments.length; i++) {
			if(TextUtils.isEmpty(segments[i])){
				continue;
			}
			// Segments made only of ASCII letters are copied as they are, followed by the
			// separator; these are the inserted youon romaji or Latin words already in the input.
			// Any other segment, including digits or mixed text, is handled character by
			// character.
			if(segments[i].matches("[a-zA-Z]+")) {
				sb.append(segments[i]);
				sb.append(separator);
			}else {
				for (int j = 0; j < segments[i].length(); j++) {
					sb.append(KanaConverter.romanizeHiraganaChar(String.valueOf(segments[i].charAt(j)), separator));
				}
			}
        }
        // trim removes the padding, and removes a trailing separator only when that separator is
        // whitespace.
        return sb.toString().trim();
	}

	public static String convert(String str, String srcLang, String destLang) {
		// Empty or null text or script names return the input unchanged. Only the four pairs below
		// convert anything; any other pair, including same-script, returns str as given.
		if(TextUtils.isEmpty(str) || TextUtils.isEmpty(srcLang) || TextUtils.isEmpty(destLang)){
			return str;
		}
		switch (srcLang) {
			case "hiragana":
				switch (destLang) {
					case "katakana":
						str = KanaUtils.hiraganaToKatakana(str);
						break;
					case "romaji":
						str = KanaConverter.toRomaji(str);
						break;
				}
				break;
			case "katakana":
				switch (destLang) {
					case "hiragana":
						str = KanaUtils.katakanaToHiragana(str);
						break;
					case "romaji":
						str = KanaConverter.katakanaToRomaji(str);
						break;
				}
				break;
		}
		return str;
	}

	public static String katakanaToRomaji(String str) {
		return KanaConverter.katakanaToRomajiWithSeparator(str, "");
	}

	public static String katakanaToRomajiWithSeparator(String str, String separator) {
		// Same two-pass scheme as toRomajiWithSeparator, but matching the katakana column of each
		// table.
		List<KanaEntry> youonList = KanaRepository.getInstance().getYouonList();
		for(KanaEntry entry: youonList){
			if(str.contains(entry.getKatakana())){
				str = str.replaceAll(entry.getKatakana(), " "+entry.getRomaji()+" ");
			}
		}

		StringBuilder sb = new StringBuilder();
		String[] segments = str.split(" ");
		for (int i = 0; i < segments.length; i++) {
			if(TextUtils.isEmpty(segments[i])){
				continue;
			}

			if(segments[i].matches("[a-zA-Z]+")) {
				sb.append(segments[i]);
				sb.append(separator);
			}else {
				for (int j = 0; j < segments[i].length(); j++) {
					sb.append(KanaConverter.romanizeKatakanaChar(String.valueOf(segments[i].charAt(j)), separator));
				}
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Romanizes each hyphen-separated piece and rejoins the pieces with hyphens; deleteCharAt
	 * removes the hyphen appended after the last piece. String.split drops trailing empty pieces,
	 * so a trailing hyphen in the input is lost.
	 */
	public static String romanizeHyphenated(String str) {
		if(TextUtils.isEmpty(str)){
			return str;
		}
		String[] segments = str.split("-");
		StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
			sb.append(romanizeSegment(segments[i], ""));
            sb.append("-");
        }
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
	}
	
	private static String romanizeSegment(String str, String separator) {
		// Unlike the public converters, youon are replaced without space padding and in both
		// scripts at once. Every remaining character is then looked up through
		// romanizeHiraganaChar, which also accepts katakana. The separator is used only in the
		// whole-string match below.
		List<KanaEntry> youonList = KanaRepository.getInstance().getYouonList();
		for(KanaEntry entry: youonList){
			if(str.contains(entry.getHiragana())){
				str = str.replaceAll(entry.getHiragana(), entry.getRomaji());
			}
			if(str.contains(entry.getKatakana())){
				str = str.replaceAll(entry.getKatakana(), entry.getRomaji());
			}
		}

		for(KanaEntry entry: youonList){
			if(entry.getHiragana().equals(str)) {
				return entry.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			}else if(entry.getKatakana().equals(str)){
				return entry.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			}
		}
		
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < str.length(); j++) {
			sb.append(KanaConverter.romanizeHiraganaChar(String.valueOf(str.charAt(j)), ""));
        }
		return sb.toString();
	}
	
	/**
	 * Looks the character up in the seion, dakuon and lowercase tables in that order, matching
	 * either its hiragana or its katakana form. It returns the first match's romaji plus the
	 * separator. A character found in no table is returned unchanged, without the separator.
	 */
	public static String romanizeHiraganaChar(String hiraganaChar, String separator) {
		// check seion
		List<KanaEntry> entries = KanaRepository.getInstance().getSeionList();
		for (KanaEntry e : entries) {
			if (e.getHiragana().equals(hiraganaChar)) {
				return e.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			} else if(e.getKatakana().equals(hiraganaChar)){
				return e.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			}
		}

		// check dakuon
		entries = KanaRepository.getInstance().getDakuonList();
		for (KanaEntry e : entries) {
			if (e.getHiragana().equals(hiraganaChar)) {
				return e.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			} else if(e.getKatakana().equals(hiraganaChar)){
				return e.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			}
		}

		// check lowercase
		entries = KanaRepository.getInstance().getLowercaseList();
		for (KanaEntry e : entries) {
			if (e.getHiragana().equals(hiraganaChar)) {
				return e.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			} else if(e.getKatakana().equals(hiraganaChar)){
				return e.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			}
		}

		return hiraganaChar;
	}

	/**
	 * Same lookup order as romanizeHiraganaChar, but compares only the katakana column, so a
	 * character is never matched by its hiragana form.
	 */
	public static String romanizeKatakanaChar(String katakanaChar, String separator) {
		// check seion
		List<KanaEntry> entries = KanaRepository.getInstance().getSeionList();
		for (KanaEntry e : entries) {
			if (e.getKatakana().equals(katakanaChar)) {
				return e.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			}
		}

		// check dakuon
		entries = KanaRepository.getInstance().getDakuonList();
		for (KanaEntry e : entries) {
			if (e.getKatakana().equals(katakanaChar)) {
				return e.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			}
		}

		// check lowercase
		entries = KanaRepository.getInstance().getLowercaseList();
		for (KanaEntry e : entries) {
			if (e.getKatakana().equals(katakanaChar)) {
				return e.getRomaji()+(TextUtils.isEmpty(separator)?"":separator);
			}
		}

		return katakanaChar;
	}
}
