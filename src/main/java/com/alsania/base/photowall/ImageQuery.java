/*
 * Queries the device's external image store for PNG and JPEG images, plus GIF unless excluded,
 * that have a nonzero size, optionally limited to one bucket name. Results are newest first by
 * modification date. Each row becomes a PhotoItem holding only the file path.
 */
package com.alsania.base.photowall;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;

class ImageQuery {

  private static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

  public static class PhotoItem {
    public String path = "";
  }

  /**
   * Reads id and bucket name too but keeps only the path. Each column read must stay in the
   * projection, or getColumnIndexOrThrow throws.
   */
  private static PhotoItem readItem(Cursor cursor) {
    PhotoItem photoItem = new PhotoItem();
    String id = cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns._ID));
    String path = cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.DATA));
    String title = cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME));
    photoItem.path = path;
    return photoItem;
  }

  public static ArrayList<PhotoItem> queryImages(Context context, String bucketName, boolean excludeGif) {
    String[] projection = {ImageColumns._ID, ImageColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.MIME_TYPE};
    Cursor cursor;
    String selection;
    String[] selectionArgs;
    // Arguments fill the placeholders in order: MIME types first, then the bucket name. For
    // example, bucket "Camera" with excludeGif true gives two MIME placeholders plus a bucket
    // placeholder, with args png, jpeg, Camera.
    if(bucketName == null) {
      if(excludeGif) {
        selectionArgs = new String[]{"image/png","image/jpeg",};
        selection = ImageColumns.MIME_TYPE + " IN (?,?) AND " + ImageColumns.SIZE + ">0";
      } else {
        selectionArgs = new String[]{"image/png", "image/gif", "image/jpeg",};
        selection = ImageColumns.MIME_TYPE + " IN (?,?,?) AND " + ImageColumns.SIZE + ">0";
      }
    } else {
      if(excludeGif) {
        selectionArgs = new String[]{"image/png", "image/jpeg", bucketName};
        selection = ImageColumns.MIME_TYPE + " IN (?,?) AND " + Media.BUCKET_DISPLAY_NAME + "=? " + " AND " + ImageColumns.SIZE + ">0";
      } else {
        selectionArgs = new String[]{"image/png", "image/gif", "image/jpeg", bucketName};
        selection = ImageColumns.MIME_TYPE + " IN (?,?,?) AND " + Media.BUCKET_DISPLAY_NAME + "=? " + " AND " + ImageColumns.SIZE + ">0";
      }
    }

    cursor = context.getContentResolver().query(imagesUri, projection, selection, selectionArgs, ImageColumns.DATE_MODIFIED + " DESC");
    // A null cursor from the resolver is passed on as a null list, so callers must handle both
    // null and empty.
    if(cursor == null) {
      return null;
    }
    ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
    while(cursor.moveToNext()) {
      items.add(readItem(cursor));
    }
    cursor.close();
    return items;
  }
}
