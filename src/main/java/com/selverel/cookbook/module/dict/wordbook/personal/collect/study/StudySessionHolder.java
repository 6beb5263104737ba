/*
 * Lazily created singleton that passes the StudySession to the study activity, which reads it
 * instead of taking it from the Intent. Only getInstance is synchronized; the session getter and
 * setter are not.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect.study;

/**
 * 背单词session
 */

public class StudySessionHolder {

	private static StudySessionHolder instance;

	private StudySession session;

	private StudySessionHolder() {

	}

	public static synchronized StudySessionHolder getInstance() {
		if (instance == null) {
			instance = new StudySessionHolder();
		}
		return instance;
	}

	public StudySession getSession() {
		return session;
	}

	public void setSession(StudySession session) {
		this.session = session;
	}

}
