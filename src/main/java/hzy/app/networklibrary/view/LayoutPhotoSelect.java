/*
 * Keeps the picked items in mList, which the adapter mirrors with one extra add cell at the end.
 * Every change goes through refresh, which redraws the grid and writes the count into the tip
 * text. initData stores the activity, limit, request code and cell size that the picker, the cells
 * and the upload read later. uploadNext walks mList recursively: each success callback writes the
 * url back into the item and only then starts the next index, so items upload one at a time in
 * list order. Only the pass past the last item builds photo and posts the event.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.luck.picture.lib.PictureSelector;
import cn.luck.picture.lib.config.PictureConfig;
import cn.luck.picture.lib.config.PictureMimeType;
import hzy.app.networklibrary.R;
import hzy.app.networklibrary.basbean.PhotoListBean;
import hzy.app.networklibrary.basbean.PhotoSelectEvent;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.base.Constant;
import hzy.app.networklibrary.util.ActivityExtKt;
import hzy.app.networklibrary.util.EventBusUtil;
import hzy.app.networklibrary.util.PreviewImageActivityKt;
import hzy.app.networklibrary.util.image.ImageExtKt;
import hzy.app.osslibrary.OSSUploadProgressCallback;
import hzy.app.osslibrary.OSSUploadUtil;

/**
 * A grid of picked photos (or one video) with an add cell while fewer than SELECT_LIMIT_NUM are
 * shown. The add cell opens the picker for the remaining number under the request code; the
 * screen (or the fragment given) gets the result and hands it back with setData. A photo opens
 * the preview, a video the listener's player; the delete image removes the item, after the
 * listener's confirm when the item is already uploaded. requestUploadPhoto uploads what is still
 * local and then posts a PhotoSelectEvent with the request code, the hash code of the screen (or
 * fragment) as its eventType, and the comma-joined urls as its photo (also getPhoto()).
 */
public class LayoutPhotoSelect extends FrameLayout {

    /**
     * Public and mutable. initData sets it, and getItemCount, setData, refresh and openPicker all
     * read it.
     */
    public int SELECT_LIMIT_NUM = 9;
    private boolean isVod;
    /**
     * Chooses between all media and images only in openPicker.
     */
    private boolean isFromFabu;
    /**
     * Adapter positions 0 to size-1 map to this list in order, and position size is the add cell.
     */
    private final ArrayList<PhotoListBean> mList = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final PhotoAdapter adapter = new PhotoAdapter();
    private BaseActivity mContext;
    private Fragment fragment;
    /**
     * Used both as the picker's result code and in the posted event.
     */
    private int requestCode;
    private TextView numTipText;
    /**
     * Stays 0 until initData runs; cells then keep their layout size and images are not resized.
     */
    private int itemSize;
    private int addImgRes = R.drawable.default_add_img_photo;
    /**
     * Stays empty until an upload finishes; clear() empties it again.
     */
    private String photo = "";
    private ClickListener clickListener;

    public LayoutPhotoSelect(Context context) {
        this(context, null);
    }

    public LayoutPhotoSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);
        // Five columns until initData replaces the layout manager with spanCount columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initData(BaseActivity mContext, int limit, int requestCode, TextView numTipText, int width, int spanCount) {
        initData(mContext, limit, requestCode, numTipText, width, spanCount, R.drawable.default_add_img_photo, null);
    }

    /**
     * width: the width the grid may take (the screen's); spanCount cells a row; addImgRes the
     * picture of the add cell; fragment, when given, gets the picker's result and owns the events.
     */
    public void initData(BaseActivity mContext, int limit, int requestCode, TextView numTipText, int width, int spanCount,
                         int addImgRes, Fragment fragment) {
        this.mContext = mContext;
        this.SELECT_LIMIT_NUM = limit;
        this.requestCode = requestCode;
        this.numTipText = numTipText;
        this.addImgRes = addImgRes;
        this.fragment = fragment;
        float density = getResources().getDisplayMetrics().density;
        // 24 dp is taken off the width before dividing: a width of 1080 at density 3 with 4
        // columns gives (1080 - 72) / 4 = 252 px a cell.
        itemSize = (int) ((width - 24 * density) / spanCount);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Refresh here shows the current count, for example 0/9, as soon as the grid is set up.
        refresh();
    }

    public void setData(BaseActivity mContext, ArrayList<PhotoListBean> list, TextView numTipText) {
        // Keeps the fragment given earlier and adds to the shown items rather than replacing them.
        setData(mContext, list, numTipText, false, fragment);
    }

    /**
     * Adds the picked items (all of them replace the shown ones when isClear), up to the limit.
     */
    public void setData(BaseActivity mContext, ArrayList<PhotoListBean> list, TextView numTipText, boolean isClear,
                        Fragment fragment) {
        this.mContext = mContext;
        if (numTipText != null) {
            this.numTipText = numTipText;
        }
        this.fragment = fragment;
        if (isClear) {
            mList.clear();
        }
        // Items past the limit are dropped without notice: with a limit of 9 and 7 shown, 2 of 4
        // picked items are added.
        for (PhotoListBean bean : list) {
            if (mList.size() < SELECT_LIMIT_NUM) {
                mList.add(bean);
            }
        }
        refresh();
    }

    public void clear() {
        mList.clear();
        photo = "";
        refresh();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        if (numTipText != null) {
            // Shows, for example, 3/9.
            numTipText.setText(mList.size() + "/" + SELECT_LIMIT_NUM);
        }
    }

    public int getCurrentRealImgListSize() {
        return mList.size();
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isVod() {
        return isVod;
    }

    public void setVod(boolean isVod) {
        this.isVod = isVod;
    }

    public boolean isFromFabu() {
        return isFromFabu;
    }

    /**
     * A post may hold images or a video, so the picker offers both.
     */
    public void setFromFabu(boolean isFromFabu) {
        this.isFromFabu = isFromFabu;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private static String pathOf(PhotoListBean bean) {
        // A video with a video path gives that path; otherwise the photo path is used, which for a
        // video is its cover.
        return bean.isVideo() && !TextUtils.isEmpty(bean.getVideoPath()) ? bean.getVideoPath() : bean.getPhotoPath();
    }

    private static boolean isUploaded(String path) {
        // The http prefix also matches https; any other path counts as a local file still to
        // upload.
        return path != null && path.startsWith("http");
    }

    private void openPicker() {
        if (mContext == null) {
            return;
        }
        // At least 1, because the add cell that calls this only exists while fewer than
        // SELECT_LIMIT_NUM items are shown.
        int remaining = SELECT_LIMIT_NUM - mList.size();
        (fragment != null ? PictureSelector.create(fragment) : PictureSelector.create(mContext))
                .openGallery(isFromFabu ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .selectionMode(remaining > 1 ? PictureConfig.MULTIPLE : 1) // 1: single
                .maxSelectNum(remaining)
                .forResult(requestCode);
    }

    private void clickPhoto(int position) {
        PhotoListBean bean = mList.get(position);
        // A video is handed to the listener with its cover and video paths; without a listener the
        // tap does nothing.
        if (bean.isVideo()) {
            if (clickListener != null) {
                clickListener.clickOpenVideoAct(bean.getPhotoPath(), bean.getVideoPath());
            }
            return;
        }
        // The preview gets every item's photo path, video covers included, so position indexes the
        // same list the grid shows.
        List<Object> paths = new ArrayList<>();
        for (PhotoListBean item : mList) {
            paths.add(item.getPhotoPath());
        }
        PreviewImageActivityKt.startPreviewImageActivity(getContext(), paths, position);
    }

    private void deletePhoto(final PhotoListBean bean) {
        DeleteConfirmListener delete = new DeleteConfirmListener() {
            @Override
            public void deleteConfirm() {
                // Removes this bean by object, so the position it was bound at does not matter.
                mList.remove(bean);
                refresh();
            }
        };
        // A local item goes at once. An uploaded one waits for the listener to call deleteConfirm,
        // and is also removed at once when no listener is set.
        if (clickListener != null && isUploaded(pathOf(bean))) {
            clickListener.clickDeleteNeedDialog(delete);
        } else {
            delete.deleteConfirm();
        }
    }

    public void requestUploadPhoto(BaseActivity mContext) {
        requestUploadPhoto(mContext, fragment);
    }

    public void requestUploadPhoto(BaseActivity mContext, Fragment fragment) {
        this.mContext = mContext;
        // The event type is the owner's hash code as a decimal string, which the receiving screen
        // can compare with its own.
        Object owner = fragment != null ? fragment : mContext;
        mContext.showDialogLoading(true);
        // Starts the chain at the first item; the loading dialog stays up until the chain ends or
        // an upload fails.
        uploadNext(0, owner.hashCode() + "");
    }

    /**
     * Uploads the items from index on, one after the other; an uploaded item keeps its url.
     */
    private void uploadNext(final int index, final String eventType) {
        // Past the last item. An empty list gets here at once, so photo becomes empty and the
        // event is still posted.
        if (index >= mList.size()) {
            StringBuilder urls = new StringBuilder();
            for (PhotoListBean bean : mList) {
                if (urls.length() > 0) {
                    urls.append(",");
                }
                // Two uploaded items give, for example, urlA,urlB, in grid order.
                urls.append(pathOf(bean));
            }
            photo = urls.toString();
            mContext.showDialogLoading(false);
            PhotoSelectEvent event = new PhotoSelectEvent();
            event.setEventType(eventType);
            event.setRequestCode(requestCode);
            event.setPhoto(photo);
            EventBusUtil.INSTANCE.post(event);
            return;
        }
        final PhotoListBean bean = mList.get(index);
        String path = pathOf(bean);
        // An already uploaded item is passed over without a network call.
        if (isUploaded(path)) {
            uploadNext(index + 1, eventType);
            return;
        }
        // Each upload's callback, not this call, moves the chain on.
        OSSUploadUtil.INSTANCE.uploadOss(mContext, path, Constant.DIR_IMG, new OSSUploadProgressCallback() {
            @Override
            public void onUploading(int current, @NonNull String currentSize, @NonNull String totalSize) {
            }

            @Override
            public void onSuccess(@NonNull String fileName, @NonNull String filePath) {
                // For a video the uploaded file is the video itself, and both its video path and
                // its photo path take the returned name.
                if (bean.isVideo()) {
                    bean.setVideoPath(fileName);
                }
                bean.setPhotoPath(fileName);
                uploadNext(index + 1, eventType);
            }

            @Override
            public void onFail() {
                // The chain stops here without posting the event. Items already uploaded keep
                // their urls, so a later call passes over them.
                mContext.showDialogLoading(false);
                ActivityExtKt.showToast(mContext, getResources().getString(R.string.views_upload_fail));
            }
        });
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // With a limit of 9, 3 items give 4 cells and 9 items give 9, with no add cell.
            return mList.size() < SELECT_LIMIT_NUM ? mList.size() + 1 : mList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so each holder is an empty anonymous subclass.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_photo_select, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // With itemSize 0 the cell keeps the size from its layout file.
            if (itemSize > 0) {
                params.width = itemSize;
                params.height = itemSize;
                itemView.setLayoutParams(params);
            }
            ImageView photoImg = itemView.findViewById(R.id.photo_img_select);
            View deleteImg = itemView.findViewById(R.id.delete_img_select);
            View vodTip = itemView.findViewById(R.id.vod_tip_text_select);
            // This position only exists while the list is under the limit, so it is the add cell.
            if (position == mList.size()) {
                photoImg.setImageResource(addImgRes);
                deleteImg.setVisibility(GONE);
                vodTip.setVisibility(GONE);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPicker();
                    }
                });
                return;
            }
            final PhotoListBean bean = mList.get(position);
            // Radius 0 means no rounded corners; the image is decoded at the cell's square size
            // and shows default_placeholder while loading or on error.
            ImageExtKt.setImageURLRound(photoImg, bean.getPhotoPath(), 0, true, itemSize, itemSize,
                    R.drawable.default_placeholder);
            vodTip.setVisibility(bean.isVideo() ? VISIBLE : GONE);
            deleteImg.setVisibility(VISIBLE);
            // Listeners are set again on each bind because holders are reused and would otherwise
            // keep an earlier item's bean.
            deleteImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePhoto(bean);
                }
            });
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. It can be -1 while the grid is waiting
                    // for a layout after a change, hence the range check.
                    int index = holder.getAdapterPosition();
                    if (index >= 0 && index < mList.size()) {
                        clickPhoto(index);
                    }
                }
            });
        }
    }

    public interface ClickListener {
        /**
         * photo is the item's photo path and vedioUrl its video path.
         */
        void clickOpenVideoAct(String photo, String vedioUrl);

        /**
         * The item is only removed if the implementation calls deleteConfirm.
         */
        void clickDeleteNeedDialog(DeleteConfirmListener deleteListener);
    }

    public interface DeleteConfirmListener {
        void deleteConfirm();
    }
}
