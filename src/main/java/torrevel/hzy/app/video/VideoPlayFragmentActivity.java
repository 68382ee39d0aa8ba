package torrevel.hzy.app.video;

import android.content.Intent;

import java.util.ArrayList;

import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.util.EventBusUtil;
import torrevel.hzy.app.base.AppBaseActivity;

/**
 * The video player screen: VideoPlayFragment over the whole screen, playing the videos that its
 * caller hands over in a VodRequestParamsEvent.
 */
public class VideoPlayFragmentActivity extends AppBaseActivity {

    /**
     * What to play: the videos (DataInfoBean) of listInfo, from the one at positionInfo. localVod
     * marks files picked or received (shown without likes, comments, sharing and author). The
     * rest names where the list came from (its kind, user, video, category, page and whether it
     * was the last one) and eventType tags the refresh events of likes and follows made here.
     * It reaches the player as a sticky event.
     */
    public static class VodRequestParamsEvent {
        public ArrayList<?> listInfo = new ArrayList<>();
        public boolean localVod;
        public int entryType;
        public int userId;
        public int vodId;
        public int categoryId;
        public int positionInfo;
        public String eventType = "";
        public int pageNum;
        public boolean isLastPage;

        public void setListInfo(ArrayList<?> listInfo) {
            this.listInfo = listInfo;
        }

        public boolean isLocalVod() {
            return localVod;
        }

        public void setLocalVod(boolean localVod) {
            this.localVod = localVod;
        }
    }

    public static void newInstance(BaseActivity mContext, int entryType, VodRequestParamsEvent event) {
        EventBusUtil.INSTANCE.postSticky(event);
        mContext.startActivity(new Intent(mContext, VideoPlayFragmentActivity.class).putExtra("entryType", entryType));
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, VideoPlayFragment.Companion.newInstance(getIntent().getIntExtra("entryType", 0)),
                        VideoPlayFragment.class.getName())
                .commitNowAllowingStateLoss();
    }
}
