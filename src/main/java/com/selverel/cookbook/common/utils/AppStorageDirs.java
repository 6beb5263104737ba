/*
 * Builds nested folders under the app base folder that FileUtil.getDir returns, creating each
 * level with mkdir when needed. Every method follows the same pattern: it makes a child folder,
 * and if that folder neither exists nor can be created it keeps using a fallback. The result is
 * some folder on the chain rather than an error. The voice, example, word and temp folders all sit
 * under a shared "voice" folder, keyed by sub-folder names the caller chooses. Because mkdir
 * creates only one level, each parent is made before its child.
 */
package com.selverel.cookbook.common.utils;

import android.content.Context;
import android.text.TextUtils;

import app.util.FileUtil;

import java.io.File;

/**
 * App本地存储目录
 */
public class AppStorageDirs {

    public static File getEmergencyDir(Context context) {
        File baseDir = FileUtil.getDir(context, "kakajapan", true);

        // Returns base/emergency, or the base itself when that folder cannot be made.
        File dir = new File(baseDir, "emergency");
        if (dir.exists() || dir.mkdir()) {
            return dir;
        }

        return baseDir;
    }

    //下载的文件目录
    public static File getDownloadDir(Context context, String subDir) {
        File baseDir = FileUtil.getDir(context, "kakajapan", true);

        File downloadDir = new File(baseDir, "download");
        // The download folder falls back to the base when it cannot be created. A sub-folder is
        // added only for a non-empty name, and if that sub-folder fails the result stays at the
        // download level.
        if (!downloadDir.exists() && !downloadDir.mkdir()) {
            downloadDir = baseDir;
        }

        if (!TextUtils.isEmpty(subDir)) {
            File sub = new File(downloadDir, subDir);
            if (sub.exists() || sub.mkdir()) {
                downloadDir = sub;
            }
        }

        return downloadDir;
    }

    /**
     * 例句目录
     */
    public static File getVoiceExampleDir(Context context, String subDir1, String subDir2) {
        File baseDir = FileUtil.getDir(context, "kakajapan", true);

        File voiceDir = new File(baseDir, "voice");
        if (!voiceDir.exists() && !voiceDir.mkdir()) {
            voiceDir = baseDir;
        }

        // subDir1 is used without a check for empty; if this level fails the path stays at
        // voiceDir.
        File soundDir = new File(voiceDir, subDir1);
        if (!soundDir.exists() && !soundDir.mkdir()) {
            soundDir = voiceDir;
        }

        if (!TextUtils.isEmpty(subDir2)) {
            File sub = new File(soundDir, subDir2);
            if (sub.exists() || sub.mkdir()) {
                soundDir = sub;
            } else {
                // A failed second level resets the path to voiceDir, not to the subDir1 folder. So
                // with subDir1 "a" and a failing subDir2 "b", the example folder is placed at
                // voice/example.
                soundDir = voiceDir;
            }
        }

        File dir = new File(soundDir, "example");
        if (dir.exists() || dir.mkdir()) {
            return dir;
        }

        // If example cannot be made, the last sound folder that succeeded is returned.
        return soundDir;
    }

    /**
     * Up to three optional levels follow subDir1, and each is added only when its name is
     * non-empty. A failed level resets the path to voiceDir and later levels then nest under it,
     * so a failing subDir3 with subDir4 "d" gives voice/d.
     */
    public static File getVoiceDir(Context context, String subDir1, String subDir2, String subDir3, String subDir4) {
        File baseDir = FileUtil.getDir(context, "kakajapan", true);

        File voiceDir = new File(baseDir, "voice");
        if (!voiceDir.exists() && !voiceDir.mkdir()) {
            voiceDir = baseDir;
        }

        File soundDir = new File(voiceDir, subDir1);
        if (!soundDir.exists() && !soundDir.mkdir()) {
            soundDir = voiceDir;
        }

        if (!TextUtils.isEmpty(subDir2)) {
            File sub = new File(soundDir, subDir2);
            if (sub.exists() || sub.mkdir()) {
                soundDir = sub;
            } else {
                soundDir = voiceDir;
            }

        }

        if (!TextUtils.isEmpty(subDir3)) {
            File sub = new File(soundDir, subDir3);
            if (sub.exists() || sub.mkdir()) {
                soundDir = sub;
            } else {
                soundDir = voiceDir;
            }
        }

        if (!TextUtils.isEmpty(subDir4)) {
            File sub = new File(soundDir, subDir4);
            if (sub.exists() || sub.mkdir()) {
                soundDir = sub;
            } else {
                soundDir = voiceDir;
            }
        }

        return soundDir;
    }

    /**
     * Single-level variant that gives voice/subDir1, or voice itself when that folder cannot be
     * made.
     */
    public static File getVoiceSubDir(Context context, String subDir1) {
        File baseDir = FileUtil.getDir(context, "kakajapan", true);

        File voiceDir = new File(baseDir, "voice");
        if (!voiceDir.exists() && !voiceDir.mkdir()) {
            voiceDir = baseDir;
        }

        File soundDir = new File(voiceDir, subDir1);
        if (soundDir.exists() || soundDir.mkdir()) {
            return soundDir;
        }

        return voiceDir;
    }


    /**
     * Uses the same chain as the example folder with a temp level added, giving
     * voice/subDir1/subDir2/temp/example when every level succeeds.
     */
    public static File getVoiceTempExampleDir(Context context, String subDir1, String subDir2) {
        File baseDir = FileUtil.getDir(context, "kakajapan", true);

        File voiceDir = new File(baseDir, "voice");
        if (!voiceDir.exists() && !voiceDir.mkdir()) {
            voiceDir = baseDir;
        }

        File soundDir = new File(voiceDir, subDir1);
        if (!soundDir.exists() && !soundDir.mkdir()) {
            soundDir = voiceDir;
        }

        if (!TextUtils.isEmpty(subDir2)) {
            File sub = new File(soundDir, subDir2);
            if (sub.exists() || sub.mkdir()) {
                soundDir = sub;
            } else {
                soundDir = voiceDir;
            }
        }

        File tempDir = new File(soundDir, "temp");
        if (!tempDir.exists() && !tempDir.mkdir()) {
            tempDir = soundDir;
        }

        File exampleDir = new File(tempDir, "example");
        if (exampleDir.exists() || exampleDir.mkdir()) {
            return exampleDir;
        }

        // If example cannot be made, this returns soundDir and passes over the temp level even
        // when temp was created.
        return soundDir;
    }

    /**
     * Same layout as the voice example folder but ends in a word folder instead of example; the
     * top folder is still voice.
     */
    public static File getWordDir(Context context, String subDir1, String subDir2) {
        File baseDir = FileUtil.getDir(context, "kakajapan", true);

        File wordDir = new File(baseDir, "voice");
        if (!wordDir.exists() && !wordDir.mkdir()) {
            wordDir = baseDir;
        }

        File soundDir = new File(wordDir, subDir1);
        if (!soundDir.exists() && !soundDir.mkdir()) {
            soundDir = wordDir;
        }

        if (!TextUtils.isEmpty(subDir2)) {
            File sub = new File(soundDir, subDir2);
            if (sub.exists() || sub.mkdir()) {
                soundDir = sub;
            } else {
                soundDir = wordDir;
            }
        }

        File audioDir = new File(soundDir, "word");
        if (audioDir.exists() || audioDir.mkdir()) {
            return audioDir;
        }

        return soundDir;
    }

    /**
     * Temp counterpart of the word folder, voice/subDir1/subDir2/temp/word, with the same
     * fallbacks.
     */
    public static File getTempWordDir(Context context, String subDir1, String subDir2) {
        File baseDir = FileUtil.getDir(context, "kakajapan", true);

        File wordDir = new File(baseDir, "voice");
        if (!wordDir.exists() && !wordDir.mkdir()) {
            wordDir = baseDir;
        }

        File soundDir = new File(wordDir, subDir1);
        if (!soundDir.exists() && !soundDir.mkdir()) {
            soundDir = wordDir;
        }

        if (!TextUtils.isEmpty(subDir2)) {
            File sub = new File(soundDir, subDir2);
            if (sub.exists() || sub.mkdir()) {
                soundDir = sub;
            } else {
                soundDir = wordDir;
            }
        }

        File tempDir = new File(soundDir, "temp");
        if (!tempDir.exists() && !tempDir.mkdir()) {
            tempDir = soundDir;
        }

        File audioDir = new File(tempDir, "word");
        if (audioDir.exists() || audioDir.mkdir()) {
            return audioDir;
        }

        // As in the temp example method, a failed word folder returns soundDir rather than the
        // temp folder.
        return soundDir;
    }
}
