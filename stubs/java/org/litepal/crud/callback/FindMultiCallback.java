// Stand-in for LitePal's callback of an asynchronous find (the LitePal ORM is not served here).
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
