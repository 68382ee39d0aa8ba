package hzy.app.networklibrary.basbean;

/**
 * 类描述:文字里的链接或@用户被点击. objectId is the user id (0 for a link), name the link text.
 */
public class ClickLinkTextViewEvent {
    private String eventType;
    private int objectId;
    private String name;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
