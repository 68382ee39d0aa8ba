package hzy.app.networklibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers on the HTML of rich-text posts, and whether Alipay is installed.
 */
public class AppUtilJava {

    private static final Pattern P_TAG = Pattern.compile("</?p(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    /** Replaces the paragraph tags, opening and closing, by replacement. */
    public static String replacePTag(String content, String replacement) {
        if (content == null) return "";
        return P_TAG.matcher(content).replaceAll(Matcher.quoteReplacement(replacement));
    }

    /** The address of the first image in the HTML, "" without one. */
    public static String findImg(String content) {
        if (content == null) return "";
        Matcher matcher = IMG_SRC.matcher(content);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static boolean checkAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
