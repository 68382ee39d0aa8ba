package hzy.app.networklibrary.basbean;

/**
 * 类描述:登录状态变化. LoginUtil posts false after a login and true after the login info is cleared.
 */
public class LoginDealEvent {
    private boolean isLogout;

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean isLogout) {
        this.isLogout = isLogout;
    }

    public LoginDealEvent() {
    }

    public LoginDealEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }
}
