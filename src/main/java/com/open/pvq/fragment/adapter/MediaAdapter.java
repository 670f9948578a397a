/*
 * Lists days of captured media as rows, each with a nested four-column grid of that day's
 * MediaBean items, a remark field and delete and merge buttons. Both buttons act only on the items
 * checked in that day's grid. Merge zips the checked files on a new thread and offers the archive
 * through ShareUtils. Delete removes the files and their Screenshot and Video rows, then updates
 * the day's list on the main thread. Each action shows a progress dialog first and dismisses it
 * when the background result arrives, and refreshData replaces the day list and redraws every row.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.ProgressDialogUtils;
import com.android.base_lib.utils.ShareUtils;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.utils.Utils;
import com.android.base_lib.views.RcvRecyclerView;
import com.open.pvq.R;
import com.open.pvq.beans.MediaBean;
import com.open.pvq.beans.MediaData;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.db.table.ScreenshotDao;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.VideoDao;
import com.open.pvq.utils.VideoUtils;
import com.open.pvq.views.RecyclerSpace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MediaAdapter extends RecyclerView.Adapter {

    /**
     * One MediaData per row; it is null until refreshData, which keeps the count at zero.
     */
    private List<MediaData> mData;
    private final Context mContext;

    public MediaAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
        MediaHolder holder = new MediaHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MediaHolder viewHolder = (MediaHolder) holder;
        // The divider under the last row is hidden with INVISIBLE, so the row keeps its height;
        // every other row shows it again because holders are reused.
        if (position == getItemCount() - 1){
            viewHolder.mViewLine.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.mViewLine.setVisibility(View.VISIBLE);
        }

        MediaData bean = mData.get(position);
        viewHolder.mTvTime.setText("" + bean.getDay());
        List<MediaBean> mediaBeanList = bean.getList();
        // A fresh MediaItemAdapter is made on each bind, so the grid follows the day's current
        // list, including the shortened list that deleteFiles sets.
        MediaItemAdapter adapter = new MediaItemAdapter(mContext, mediaBeanList);
        viewHolder.mItemRcv.setAdapter(adapter);

        viewHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, so the button acts on the day this row showed
                // when it was last bound.
                deleteFiles(position);
            }
        });

        viewHolder.mBtnMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is read at click time and trimmed; an empty remark leaves the archive
                // name as the time stamp alone.
                String remark = viewHolder.mEtRemark.getText().toString().trim();
                mergeFiles(position,remark);
            }
        });
    }

    private void mergeFiles(final int position, final String remark) {
        // The checked scan runs on the main thread first, so an empty selection only shows a toast
        // and never opens the dialog.
        if (mData != null && mData.size() > 0){
            MediaData mediaData = mData.get(position);
            final List<MediaBean> list = mediaData.getList();
            List<MediaBean> checkedList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                MediaBean mediaBean = list.get(i);
                if (mediaBean.isChecked()){
                    checkedList.add(mediaBean);
                }
            }

            if (checkedList.size() == 0){
                ToastUtils.show("请选择需要操作的文件!");
                return;
            }

            ProgressDialogUtils.showProgressDialog(mContext,"打包中，请稍后...");

            // The whole day list goes to the background step, which repeats the checked scan there
            // before zipping.
            Observable.just(list).map(new Func1<List<MediaBean>, File>() {
                @Override
                public File call(List<MediaBean> list) {
                    try {
                        // The archive is named from the work time with underscores removed, with
                        // the remark and an underscore in front when one was entered; for a time
                        // a_b and remark r, the file is r_ab.zip in the app's external zip folder.
                        String name = TimeUtils.getCurrentWorkTime().replace("_","");
                        if (!TextUtils.isEmpty(remark)){
                            name = remark + "_" + name;
                        }
                        int size = list.size();
                        if (list != null && size > 0){
                            List<MediaBean> checkedList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                MediaBean mediaBean = list.get(i);
                                if (mediaBean.isChecked()){
                                    checkedList.add(mediaBean);
                                }
                            }

                            File[] files = new File[checkedList.size()];
                            for (int i = 0; i < checkedList.size(); i++) {
                                MediaBean mediaBean = checkedList.get(i);
                                File file = new File(mediaBean.getPath());
                                files[i] = file;
                            }

                            File file = new File(Utils.getContext().getExternalFilesDir("zip"), name + ".zip");//生成的压缩文件
                            // The result of VideoUtils.zipFiles is passed straight through; a null
                            // result, or any exception caught below, leads to the failure toast.
                            return VideoUtils.zipFiles(files, file);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // RxJava 1 lets map emit null, and the subscriber treats null as failure.
                    return null;
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
                // observeOn puts this callback on the main thread, so the dialog, the share call
                // and the toast all run on the UI thread.
                @Override
                public void call(File file) {
                    ProgressDialogUtils.dismissProgressDialog();
                    if (file != null){
                        ShareUtils.shareFile(mContext, file);
                    }else {
                        ToastUtils.show("压缩失败，请重试!");
                    }
                }
            });
        }
    }

    private void deleteFiles(final int position) {
        if (mData != null && mData.size() > 0){
           MediaData mediaData = mData.get(position);
            final List<MediaBean> list = mediaData.getList();
            List<MediaBean> checkedList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                MediaBean mediaBean = list.get(i);
                if (mediaBean.isChecked()){
                    checkedList.add(mediaBean);
                }
            }

            if (checkedList.size() == 0){
                ToastUtils.show("请选择需要操作的文件!");
                return;
            }

            // The progress dialog opens only after at least one checked item is found, and the
            // subscriber closes it whatever the outcome.
            ProgressDialogUtils.showProgressDialog(mContext,"删除中，请稍后...");

            Observable.just(list).map(new Func1<List<MediaBean>, List<MediaBean>>() {
                @Override
                public List<MediaBean> call(List<MediaBean> list) {
                    try {
                        if (list != null && list.size() > 0){
                            List<MediaBean> checkedList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                MediaBean mediaBean = list.get(i);
                                if (mediaBean.isChecked()){
                                    checkedList.add(mediaBean);
                                }
                            }
                            for (int i = 0; i < checkedList.size(); i++) {
                                MediaBean mediaBean = checkedList.get(i);
                                File file = new File(mediaBean.getPath());
                                // The result of delete is not checked, so the database rows below
                                // are removed whether or not the file is still on disk.
                                file.delete();

                                ScreenshotDao screenshotDao = DatabaseManager.getInstance().getScreenshotDao();
                                // Rows are matched by file name only; greenDAO's unique() gives
                                // null when nothing matches and throws when several rows match,
                                // which lands in the catch and yields the null failure result.
                                Screenshot unique = screenshotDao.queryBuilder()
                                        .where(ScreenshotDao.Properties.FileName.eq(file.getName()))
                                        .unique();
                                if (unique != null){
                                    screenshotDao.delete(unique);
                                }

                                VideoDao videoDao = DatabaseManager.getInstance().getVideoDao();
                                Video videoBean = videoDao.queryBuilder()
                                        .where(VideoDao.Properties.FileName.eq(file.getName()))
                                        .unique();
                                if (videoBean != null){
                                    videoDao.delete(videoBean);
                                }
                            }
                            // A copy is changed here; the main thread hands it to the day.
                            List<MediaBean> rest = new ArrayList<>(list);
                            // removeAll drops the checked beans; they are the same objects taken
                            // from list, so each one is matched.
                            rest.removeAll(checkedList);
                            return rest;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<MediaBean>>() {
                @Override
                public void call(List<MediaBean> remaining) {
                    ProgressDialogUtils.dismissProgressDialog();
                    // On failure the day keeps its list.
                    if (remaining == null) {
                        ToastUtils.show("删除失败，请重试!");
                        return;
                    }
                    // The day is looked up again by the captured position, and notifyItemChanged
                    // rebinds only that row, which builds a new grid adapter from the shortened
                    // list.
                    MediaData mediaData = mData.get(position);
                    mediaData.setList(remaining);
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 更新列表数据
     * @param response
     */
    public void refreshData(List<MediaData> response) {
        mData = response;
        notifyDataSetChanged();
    }

    private class MediaHolder extends RecyclerView.ViewHolder{

        public final TextView mTvTime;
        private final EditText mEtRemark;
        public final View mViewLine;
        public final RcvRecyclerView mItemRcv;
        private final View mBtnDelete;
        private final View mBtnMerge;

        public MediaHolder(View view) {
            super(view);
            mTvTime = view.findViewById(R.id.tv_time);
            mEtRemark = view.findViewById(R.id.et_remark);
            mViewLine = view.findViewById(R.id.view_line);
            mItemRcv = view.findViewById(R.id.item_rcv);
            // The layout manager and spacing decoration are set once per holder; adding the
            // decoration on each bind would stack another RecyclerSpace every time.
            mItemRcv.setLayoutManager(new GridLayoutManager(mContext, 4));
            mItemRcv.addItemDecoration(new RecyclerSpace(4, -1));
            mBtnDelete = view.findViewById(R.id.btn_delete);
            mBtnMerge = view.findViewById(R.id.btn_merge);
        }
    }
}
