package hzy.app.networklibrary.basbean;

/**
 * 类描述:数据基类. isSelectBase is the list-selection state that screens keep on any bean.
 */
public class BaseDataBean {
    private boolean isSelectBase;

    public boolean isSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean isSelectBase) {
        this.isSelectBase = isSelectBase;
    }
}
