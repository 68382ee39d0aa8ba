package hzy.app.networklibrary.basbean;

/**
 * 类描述:操作结果: result is the new state (点赞、关注 1/0), no the new count.
 */
public class ResultBean extends BaseDataBean {
    private int result;
    private String no;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
