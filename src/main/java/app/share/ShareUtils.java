package app.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares through the system share sheet. A share to a platform goes straight to that platform's
 * app when it is installed.
 */
public class ShareUtils {

    private static Intent sendIntent(String subject, String text, String targetUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(targetUrl) ? text : text + " " + targetUrl);
        return intent;
    }

    /**
     * Opens the share sheet titled chooserTitle for the text and its link. The image is not sent.
     */
    public static void share(Activity activity, String chooserTitle, String text, String imageUrl, String targetUrl) {
        activity.startActivity(Intent.createChooser(sendIntent(chooserTitle, text, targetUrl), chooserTitle));
    }

    public static void shareText(Activity activity, String chooserTitle, String text, String imageUrl, String targetUrl) {
        share(activity, chooserTitle, text, imageUrl, targetUrl);
    }

    public static void share(Activity activity, String title, String text, String imageUrl, String targetUrl, SHARE_MEDIA media) {
        Intent intent = sendIntent(title, text, targetUrl);
        switch (media) {
            case QQ:
            case QZONE:
                intent.setPackage("com.tencent.mobileqq");
                break;
            case WEIXIN:
            case WEIXIN_CIRCLE:
                intent.setPackage("com.tencent.mm");
                break;
            case SINA:
                intent.setPackage("com.sina.weibo");
                break;
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = Intent.createChooser(intent.setPackage(null), title);
        }
        activity.startActivity(intent);
    }
}
