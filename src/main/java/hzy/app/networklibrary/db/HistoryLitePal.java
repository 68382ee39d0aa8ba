/*
 * Persists one search-history entry through LitePal, holding a keyword, an int type for the search
 * page it came from, and a creation time stored as a millisecond string. The TYPE_SEARCH_*
 * constants are the allowed type values. Saving goes through the overridden saveOrUpdate, which
 * refuses empty keywords and reuses the row that already has the same keyword and type.
 */
package hzy.app.networklibrary.db;

import android.text.TextUtils;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 搜索记录
 *
 *time 时间
 * keyword 关键词
 * type 类型（根据搜索页的不同确定）
 */
public class HistoryLitePal extends LitePalSupport {

    /**
     * ignore = true keeps LitePal from mapping these constants to table columns. Values 1 to 19
     * each mark one search page, and type holds one of them.
     */
    @Column(ignore = true)
    public static final int TYPE_SEARCH_ALL=1;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_PERSON=2;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_CITY=3;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_CHEXIANQD=4;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_QITABAOX=5;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_MAICHEZUCHE=6;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_SIJIZHAOPIN=7;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_CHEZHAOHUO=8;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_CHEGUANYEWU=9;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_WEIXIUJIUYUAN=10;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_SHIXINRENYUAN=11;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_CHANPINSH=12;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_BAOJIA=13;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_YINSIDUIXIANG=14;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_GONGYINGS=15;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_XUQIU=16;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_ZHIWEI=17;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_RENCAI=18;
    @Column(ignore = true)
    public static final int TYPE_SEARCH_DONGTAI=19;

    /**
     * Digits of System.currentTimeMillis(), kept as text, not as a numeric column.
     */
    private String time;

    private String keyword;

    /**
     * Stays 0 if setType is never called, and then it matches only rows saved with type 0.
     */
    private int type;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Each new instance is stamped at creation, so saving a fresh instance for an existing keyword
     * refreshes that row's time.
     */
    public HistoryLitePal() {
        time=String.valueOf(System.currentTimeMillis());
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public boolean saveOrUpdate() {
        // isEmpty covers both null and "", so nothing touches the database. A keyword of only
        // spaces still passes.
        if (TextUtils.isEmpty(keyword)){
            return false;
        }
        // LitePal updates the rows matching the condition or inserts one if none match. Saving
        // "tea" with type 2 twice therefore leaves a single row, and type is passed as the string
        // "2" for its placeholder.
        return super.saveOrUpdate("keyword=? and type=?",keyword, String.valueOf(type));
    }
}
