// Part of the stand-in for the PictureSelector image/video picker library, which is not served here
// (see PictureSelector).
package cn.luck.picture.lib.entity;

/** One picked item: a local file path and its mime type, such as "image/jpeg". */
public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    /** The system picker does not compress: always false, so callers take getPath(). */
    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    /** The system picker does not crop: always false, so callers take getPath(). */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
