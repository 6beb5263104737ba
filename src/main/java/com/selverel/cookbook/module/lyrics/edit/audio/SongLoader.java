/*
 * Reads audio rows from the device's external media store and turns each one into a SongEntity.
 * The query asks only for the MPEG and WMA MIME types, and the loop then keeps rows whose display
 * name ends in .mp3. Empty text columns get defaults, and the byte size is formatted as megabytes.
 * The method never returns null: a null cursor or any exception yields the list built so far,
 * which may be empty.
 */
package com.selverel.cookbook.module.lyrics.edit.audio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 音乐加载器
 */
public class SongLoader {

    /**
     * 加载本地歌曲
     *
     * @param context 上下文
     * @return SongEntity列表
     */
    public static List<SongEntity> queryLocalSongs(Context context) {
        List<SongEntity> songEntities = new ArrayList<SongEntity>();
        try {
            // The loop reads values by position, so order matters: 1 display name, 2 title, 3
            // duration, 4 artist, 5 album, 6 year, 7 MIME type, 8 size and 9 file path. Adding or
            // moving a column means changing every index below.
            String columns[] = new String[]{
                    MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.YEAR,
                    MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DATA};

            ContentResolver resolver = context.getContentResolver();
            // The selection matches either MIME type through positional arguments. A null sort
            // order leaves rows in the provider's default order.
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Audio.Media.MIME_TYPE + "=? or "
                            + MediaStore.Audio.Media.MIME_TYPE + "=?",
                    new String[]{"audio/mpeg", "audio/x-ms-wma"}, null);
            if (cursor == null) {
                return songEntities;
            }
            // moveToFirst returns false when there are no rows, so the do-while body never runs on
            // an empty result.
            if (cursor.moveToFirst()) {
                do {
                    SongEntity entity = new SongEntity();
                    // 文件名
                    String fileName = cursor.getString(1);
                    // Only display names ending in ".mp3", in any letter case, are kept, so WMA
                    // rows are skipped here. A continue inside do-while still runs moveToNext, so
                    // the loop advances.
                    if (fileName != null && fileName.toLowerCase(Locale.ROOT).endsWith(".mp3")) {
                        entity.setFileName(fileName);
                    } else {
                        continue;
                    }
                    entity.setTitle(
                            TextUtils.isEmpty(cursor.getString(2)) ? "" : cursor.getString(2));
                    entity.setDuration(cursor.getInt(3));
                    entity.setSinger(
                            TextUtils.isEmpty(cursor.getString(4)) ? "" : cursor.getString(4));
                    entity.setAlbum(
                            TextUtils.isEmpty(cursor.getString(5)) ? "" : cursor.getString(5));
                    // A null year becomes the placeholder while an empty year stays empty, so the
                    // two cases look different in the list.
                    if (cursor.getString(6) != null) {
                        entity.setYear(TextUtils.isEmpty(cursor.getString(6)) ? ""
                                : cursor.getString(6));
                    } else {
                        entity.setYear("未知");
                    }

                    // The MIME text is trimmed before each comparison. A type other than these two
                    // leaves the entity's type null.
                    if ("audio/mpeg".equals(cursor.getString(7).trim())) {
                        entity.setType("mp3");
                    } else if ("audio/x-ms-wma".equals(cursor.getString(7).trim())) {
                        entity.setType("wma");
                    }

                    if (cursor.getString(8) != null) {
                        // Bytes become megabytes by dividing by 1024 twice. For 3,670,016 bytes
                        // that gives 3.5, so "3.5" + "000" cut to four characters is "3.50" and
                        // the text becomes "3.50M". For 12.75 MB the cut gives "12.7", so it
                        // truncates rather than rounds.
                        float size = cursor.getInt(8) / 1024f / 1024f;
                        entity.setSize(
                                ("" + size + "000").substring(0, 4) + "M");
                    } else {
                        entity.setSize("未知大小");
                    }

                    // A null path is stored as an empty string, so getFileUrl on a loaded entity
                    // never returns null.
                    if (cursor.getString(9) != null) {
                        entity.setFileUrl(cursor.getString(9));
                    } else {
                        entity.setFileUrl("");
                    }
                    songEntities.add(entity);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return songEntities;
    }
}
