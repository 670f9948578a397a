/*
 * Shows a vertical list of media entries, each a JSON string of a Video row. Empty strings become
 * a blank placeholder row, strings containing "mp4" become a player row with share and delete
 * buttons, and the rest become a zoomable image row. Deleting has two stages kept in the database:
 * a video at state 0 is marked state 1 and dropped from the list, and one already at state 1 opens
 * a second dialog that removes the file and its row for good. Sharing asks for a name in a bottom
 * dialog and passes it with the file to the DirPresenter.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.utils.AnimationUtil;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.BaseBottomDialog;
import com.open.pvq.dialog.AboutDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.VideoDao;
import com.open.pvq.fragment.cpm.DirPresenter;
import com.open.pvq.listener.SoftKeyBoardListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.fn_ui.VerticalVideoUi;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/** @noinspection ALL*/
public class VerticalVideoAdapter extends RecyclerView.Adapter {

    public static final int ITEM_VIEW_TYPE_OTHER = -1;
    public static final int ITEM_VIEW_TYPE_VERTICAL_VIDEO = 1;
    public static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 2;
    private final Context mContext;
    /**
     * Overwritten by each video bind; share and delete use the bean captured in their own
     * listeners instead.
     */
    String path = null;
    /**
     * Fields because the dialog's anonymous listeners read them; each showRenameDialog call
     * replaces both.
     */
    EditText editZipName = null;
    BaseBottomDialog mRenameDialog = null;
    /**
     * The caller's list, held by reference; getItemCount and the delete paths change it in place.
     */
    private ArrayList<String> mData;
    private RecycleAdapter.OnItemClickListener mOnItemClickListener;
    private final LayoutInflater mInflater;

    private DirPresenter mPresenter;

    public VerticalVideoAdapter(ArrayList<String> list, Context context) {
        this.mData = list;
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * contains tests the whole JSON text, not just the path's extension, so any field holding
     * "mp4" makes the row a video row.
     */
    @Override
    public int getItemViewType(int position) {
        String data = mData.get(position);
        if (TextUtils.isEmpty(data)) {
            return ITEM_VIEW_TYPE_OTHER;
        } else if (data.contains("mp4")) {
            return ITEM_VIEW_TYPE_VERTICAL_VIDEO;
        } else {
            return ITEM_VIEW_TYPE_VERTICAL_IMG;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // default covers ITEM_VIEW_TYPE_OTHER, the placeholder type.
        switch (type) {
            case ITEM_VIEW_TYPE_VERTICAL_VIDEO:
                view = mInflater.inflate(R.layout.item_vertical_video, parent, false);
                holder = new VerticalVideoHolder(view);
                break;
            case ITEM_VIEW_TYPE_VERTICAL_IMG:
                view = mInflater.inflate(R.layout.item_vertical_img, parent, false);
                holder = new VerticalImgHolder(view);
                break;
            default:
                view = mInflater.inflate(R.layout.item_form_other, parent, false);
                holder = new FormHolderOther(view);
                break;


        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VerticalImgHolder) {
            VerticalImgHolder vh = (VerticalImgHolder) holder;
            String line = mData.get(position);
            if (!TextUtils.isEmpty(line)) {
                // The image row loads the path with default options; zooming comes from the
                // attacher set up in the holder.
                Video bean = JSON.parseObject(line, Video.class);
                if (bean != null) {
                    RequestOptions options = new RequestOptions();
                    String path = bean.getPath();
                    Glide.with(mContext).load(path).apply(options).into(vh.mImage);
                }
            }
        } else if (holder instanceof VerticalVideoHolder) {
            VerticalVideoHolder vh = (VerticalVideoHolder) holder;
            String line = mData.get(position);
            if (!TextUtils.isEmpty(line)) {
                // A parse failure or missing bean is printed and skipped, leaving the row with
                // whatever it was last bound to.
                try {
                    Video bean = JSON.parseObject(line, Video.class);
                    path = bean.getPath();
                    // The same path feeds the player and, through Glide, the thumbnail shown
                    // before playback.
                    vh.mVideo.setUp(path, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                    ImageView thumbImageView = vh.mVideo.thumbImageView;
                    Glide.with(holder.itemView).load(path).into(thumbImageView);
                    vh.mBtnShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnimationUtil.playTextCountAnimation2(vh.mBtnShare);
                            if (mPresenter != null) {
                                String fileName = FileUtil.getFileName(bean.getPath());
                                // The dialog is prefilled with the file's name; the text the user
                                // submits, trimmed and possibly empty, becomes the archive name
                                // for zipFile.
                                showRenameDialog(fileName, new SoftKeyBoardListener.OnResultListener() {
                                    @Override
                                    public void onResultListener(String text) {
                                        mPresenter.zipFile(new File(bean.getPath()),text);
                                    }
                                });

                            }
                        }
                    });
                    vh.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnimationUtil.playTextCountAnimation2(vh.mBtnDelete);
                            AboutDialog.getInstance(mContext).setTitleText("移除提示!")
                                    .setTitleTextColor(Color.RED)
                                    .setContentText("文件将移动到回收站，是否确认?")
                                    .setCancelTitleText("取消")
                                    .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener(){
                                        @Override
                                        public void onSure() {
                                            super.onSure();
                                            // position is the one captured at this bind;
                                            // notifyDataSetChanged after a removal rebinds every
                                            // row, so later taps use updated positions.
                                            deleteTip(bean,vh,position);
                                        }
                                    }).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Looks the row up again by id, accepting it only when Del is 0; unique yields null when
     * nothing matches, which leads to the invalid-delete toast. The player is released before the
     * state check, so a row in any other state is stopped but left in place.
     */
    private void deleteTip(Video bean,VerticalVideoHolder vh,int position) {
        Video video = DatabaseManager.getInstance().getVideoDao().queryBuilder().
                where(
                        VideoDao.Properties.Id.eq(bean.getId()),
                        VideoDao.Properties.Del.eq(0)
                )
                .unique();
        if (video != null) {
            vh.mVideo.release();
            if (video.getState() == 0) {
                // State 0 to 1 is a soft delete: the database row and the file on disk stay, only
                // the list entry goes. If that was the last entry, getItemCount then adds the
                // placeholder.
                video.setState(1);
                DatabaseManager.getInstance().getVideoDao().update(video);
                mData.remove(position);
                notifyDataSetChanged();
                ToastUtils.show("已移动到回收站!");
            } else if (video.getState() == 1) {
                // State 1 means already soft-deleted, so the user is asked about a permanent
                // delete.
                deleteTip(video,position);
            }
        }else{
            ToastUtils.show("无效删除!");
        }
    }

    @Override
    public int getItemCount() {
        // an empty list shows a single placeholder item
        if(mData!=null&&mData.size()<=0){
            // The empty string becomes real list data, which getItemViewType maps to the
            // placeholder type.
            mData.add("");
        }
        return mData == null ? 0 : mData.size();
    }

    /**
     * Stores the new list by reference; an empty one gets the placeholder on the next count.
     */
    public void refreshData(ArrayList<String> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    private class FormHolderOther extends RecyclerView.ViewHolder {

        public FormHolderOther(View view) {
            super(view);
        }
    }

    public class VerticalVideoHolder extends RecyclerView.ViewHolder {
        public final VerticalVideoUi mVideo;
        public final View mBtnShare;
        public final View mBtnDelete;

        public VerticalVideoHolder(View view) {
            super(view);
            mVideo = view.findViewById(R.id.video);
            mBtnShare = view.findViewById(R.id.btn_share);
            mBtnDelete = view.findViewById(R.id.btn_delete);
        }
    }

    private class VerticalImgHolder extends RecyclerView.ViewHolder {
        public final ImageView mImage;

        public VerticalImgHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.image);
            // Adds pinch zoom to the image; the returned attacher is not kept.
            new PhotoViewAttacher(mImage);
        }
    }


    /**
     * Permanent delete: the database row is removed only once the file is gone, either deleted now
     * or already missing; a failed file delete keeps both and shows a toast.
     */
    private void deleteTip(Video video, int position) {
        AboutDialog.getInstance(mContext).setTitleText("删除提醒")
                .setContentText("是否完全删除该文件?")
                .setCancelTitleText("取消")
                .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                    @Override
                    public void onSure() {
                        super.onSure();
                        File file = new File(video.getPath());
                        if (file.exists()) {
                            if (FileUtil.deleteFile(file)) {
                                DatabaseManager.getInstance().getVideoDao().delete(video);
                                mData.remove(position);
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.show("文件删除失败!");
                            }
                        } else {
                            DatabaseManager.getInstance().getVideoDao().delete(video);
                            mData.remove(position);
                            notifyDataSetChanged();
                        }

                    }
                })
                .show();
    }
    /**
     * Builds a fresh bottom dialog on each call, with the soft keyboard shown and the text field
     * focused. Cancel dismisses without calling onResultListener; submit calls it with the trimmed
     * text and then dismisses.
     */
    private void showRenameDialog(String name, SoftKeyBoardListener.OnResultListener onResultListener) {
        mRenameDialog = new BaseBottomDialog(mContext) {
            @Override
            protected int getLayoutID() {
                return R.layout.dialog_rename;
            }

            @Override
            protected void initViews(View view) {
                TextView tvCenterTitle=view.findViewById(R.id.tv_center_title);
                tvCenterTitle.setText("重命名并高清分享");
                TextView btnSubmit = view.findViewById(R.id.btn_submit);
                btnSubmit.setText("分享");
                editZipName = view.findViewById(R.id.edit_1);
                editZipName.requestFocus();
                editZipName.setHint("请输入压缩包名称(可选)");
                if (!TextUtils.isEmpty(name)) {
                    editZipName.setText(name);
                    // The cursor goes to the end so typing appends to the prefilled name.
                    editZipName.setSelection(name.length());
                }
                view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRenameDialog.dismiss();
                    }
                });
                view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String zipName = editZipName.getText().toString().trim();
                        if (onResultListener != null) {
                            onResultListener.onResultListener(zipName);
                        }
                        mRenameDialog.dismiss();
                    }
                });
            }

            @Override
            protected boolean isShowSoftInput() {
                return true;
            }

            @Override
            protected boolean isCanceledOnTouchOutside() {
                return true;
            }
        };
        mRenameDialog.show();
    }

    /**
     * Needed for sharing; until it is set, share taps only play the button animation.
     */
    public void setPresenter(DirPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }
}
