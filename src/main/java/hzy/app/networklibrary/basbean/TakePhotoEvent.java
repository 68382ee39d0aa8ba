package hzy.app.networklibrary.basbean;

/**
 * 类描述:拍摄的照片
 */
public class TakePhotoEvent {
    private String eventType;
    private String path;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
