package hzy.app.networklibrary.basbean;

/**
 * 类描述:图片上传完成. eventType is the hashCode string of the screen that asked, requestCode its
 * request code, photo the uploaded address.
 */
public class PhotoSelectEvent {
    private String eventType;
    private int requestCode;
    private String photo;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
