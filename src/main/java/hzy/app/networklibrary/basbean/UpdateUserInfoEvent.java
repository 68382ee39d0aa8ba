package hzy.app.networklibrary.basbean;

/**
 * 类描述:用户信息已更新. eventType names the screen that posted it.
 */
public class UpdateUserInfoEvent {
    private String eventType;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
