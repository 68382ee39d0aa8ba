/*
 * Holds what the app keeps for a signed-in account: user and shop ids, a token, the account
 * string, two int flags and two PersonInfoBean records. The two PersonInfoBean getters never
 * return null, because each creates and stores an empty instance on its first read.
 */
package hzy.app.networklibrary.basbean;

public class LoginInfoBean extends BaseDataBean {
    private PersonInfoBean individualAuthInfo;
    private PersonInfoBean enterpriseAuthInfo;
    private int isAuth;
    private int shopId;
    private int isHasBaseInfo;
    private int userId;
    private String token;
    private String account;

    /**
     * Storing the new empty bean lets callers read nested fields without null checks. Setting null
     * clears it, so the next call makes a fresh empty one again.
     */
    public PersonInfoBean getIndividualAuthInfo() {
        if(individualAuthInfo==null){
            individualAuthInfo=new PersonInfoBean();
        }
        return individualAuthInfo;
    }

    public void setIndividualAuthInfo(PersonInfoBean individualAuthInfo) {
        this.individualAuthInfo = individualAuthInfo;
    }

    /**
     * Same lazy rule as the individual record: a null field is replaced by a stored empty
     * PersonInfoBean.
     */
    public PersonInfoBean getEnterpriseAuthInfo() {
        if(enterpriseAuthInfo==null){
            enterpriseAuthInfo=new PersonInfoBean();
        }
        return enterpriseAuthInfo;
    }

    public void setEnterpriseAuthInfo(PersonInfoBean enterpriseAuthInfo) {
        this.enterpriseAuthInfo = enterpriseAuthInfo;
    }

    /**
     * isAuth and isHasBaseInfo are plain ints with no range enforced here; both read as 0 until
     * set.
     */
    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getIsHasBaseInfo() {
        return isHasBaseInfo;
    }

    public void setIsHasBaseInfo(int isHasBaseInfo) {
        this.isHasBaseInfo = isHasBaseInfo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
