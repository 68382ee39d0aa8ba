// Part of the stand-in for the PictureSelector image/video picker library, which is not served here
// (see PictureSelector).
package cn.luck.picture.lib.config;

/** selectionMode values: 1 picks one item, MULTIPLE several. */
public final class PictureConfig {
    public static final int MULTIPLE = 2;
}
