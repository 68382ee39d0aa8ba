/*
 * Describes one picked photo or video through two paths, a video flag and a duration. Nothing
 * links isVideo to which path is filled, so callers must check the flag themselves.
 */
package hzy.app.networklibrary.basbean;

/**
 * 类描述:选择的图片或视频
 */
public class PhotoListBean extends BaseDataBean {
    private String photoPath;
    private String videoPath;
    private boolean isVideo;
    private int duration;//视频时长(毫秒)

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * An int of milliseconds reaches about 2,147,483 seconds, roughly 24.8 days, before it
     * overflows.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
