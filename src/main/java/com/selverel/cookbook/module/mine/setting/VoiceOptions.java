/*
 * Supplies speaker ids and speech-rate values saved as voice preferences, ordered like the
 * settings labels.
 */
package com.selverel.cookbook.module.mine.setting;

public class VoiceOptions {

    public static String[] getSpeakerNames() {
        return new String[]{"Takumi","Mizuki"};
    }

    public static String[] getSpeechRates() {
        return new String[]{"medium","slow","fast"};
    }
}
