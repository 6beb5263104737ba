package photo.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alsania.base.photowall.PhotoWallActivity;

/**
 * Picks a picture on the photo wall and has it cropped to a square by the system's crop screen.
 * Both answer in the caller's onActivityResult, read with the parse methods.
 */
public class PhotoPicker {
    private static final int REQUEST_PICK = 6701;
    private static final int REQUEST_CROP = 6702;
    // Where the crop screen was told to write; it answers with no data of its own.
    private static Uri cropOutput;

    public static void openPhotoWall(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PhotoWallActivity.class), REQUEST_PICK);
    }

    /**
     * The picked picture's file:// address, or null when the result is not a pick.
     */
    public static Uri parsePickResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getData();
    }

    public static void startCrop(Activity activity, Uri source, Uri destination) {
        cropOutput = destination;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The cropped picture's address, or null when the result is not a finished crop.
     */
    public static Uri parseCropResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CROP || resultCode != Activity.RESULT_OK) {
            return null;
        }
        return cropOutput;
    }
}
