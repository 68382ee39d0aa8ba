// Part of the stand-in for the PictureSelector image/video picker library, which is not served here
// (see PictureSelector).
package cn.luck.picture.lib.config;

/** What the picker offers: openGallery takes one of these. */
public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
