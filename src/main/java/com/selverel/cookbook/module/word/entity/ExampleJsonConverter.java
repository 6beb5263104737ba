/*
 * Converts lists of Example to and from a JSON array string with org.json, one object per example
 * keyed exId, sentence, kana and interpretation. The two methods differ on empty input: toJson
 * returns null for a null or empty list, while fromJson returns an empty list for null or empty
 * text.
 */
package com.selverel.cookbook.module.word.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExampleJsonConverter {
	public String toJson(List<Example> list) {
		// Returns null, not "[]", when there are no examples, so callers that store the result
		// must accept null.
		if (list == null || list.isEmpty())
			return null;
		JSONArray arr = new JSONArray();
		for (Example item : list) {
			JSONObject obj = new JSONObject();
			String exId = item.getExId();
			String sentence = item.getSentence();
			String kana = item.getKana();
			String interpretation = item.getInterpretation();
			try {
				// A null field is left out of the object, because org.json's put with a null value
				// removes the key.
				obj.put("exId", exId);
				obj.put("sentence", sentence);
				obj.put("kana", kana);
				obj.put("interpretation", interpretation);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arr.put(obj);
		}
		return arr.toString();
	}

	public List<Example> fromJson(String data) {

		List<Example> list = new ArrayList<Example>();
		if (TextUtils.isEmpty(data)) {
			return list;
		}
		try {
			JSONArray jsonArray = new JSONArray(data);
			String exId;
			String sentence;
			String kana;
			String interpretation;
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// optString returns an empty string for a missing key, so a field that was null
				// when written comes back as "".
				exId = jsonObject.optString("exId");
				sentence = jsonObject.optString("sentence");
				kana = jsonObject.optString("kana");
				interpretation = jsonObject.optString("interpretation");
				Example example = new Example();
				example.setExId(exId);
				example.setSentence(sentence);
				example.setKana(kana);
				example.setInterpretation(interpretation);
				list.add(example);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
