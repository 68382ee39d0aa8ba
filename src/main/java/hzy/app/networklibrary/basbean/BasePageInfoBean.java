/*
 * One page of a paged result: its items, page number, last-page flag and total count.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 类描述:分页数据
 * list never returns null: a missing list becomes an empty one kept in the field.
 */
public class BasePageInfoBean<T> extends BaseDataBean {
    private ArrayList<T> list;
    private int pageNum;
    private boolean isLastPage;//最后一页
    private int total;//总条数

    public ArrayList<T> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * The given list is stored as it is, not copied, so the caller's later changes show through
     * getList.
     */
    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
