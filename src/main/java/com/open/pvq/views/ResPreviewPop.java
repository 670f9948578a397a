/*
 * Shows a popup listing files in a checkable list, where the user can select all, delete the
 * selection or share it. Deletion runs on a new RxJava thread, removes each file and any
 * Screenshot or Video row with the same file name, then hands the main thread the adapter's origin
 * list minus those files. Sharing either sends the files directly or first packs them into one zip
 * with an optional remark in its name. The choice depends on a persisted boolean,
 * "key_zip_file_list", which the switch writes and the share button reads. Reloading is left to an
 * OnRefreshingListener, which is expected to call setData with the new list.
 */
package com.open.pvq.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base_lib.utils.ProgressDialogUtils;
import com.android.base_lib.utils.ShareReferenceSaver;
import com.android.base_lib.utils.ShareUtils;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.utils.Utils;
import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.open.pvq.R;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.db.table.ScreenshotDao;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.VideoDao;
import com.open.pvq.utils.VideoUtils;
import com.open.pvq.views.adapter.ResPreviewPopAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResPreviewPop extends PopupWindow {
   private final Context mContext;
   private ListView mListView;
   private ResPreviewPopAdapter mAdapter;
   private SwipeRefreshLayout mSwipe;
   private List<File> mData;
   private CheckBox mCbAll;

   public ResPreviewPop(Context context, int width, int height) {
       super(context);
       this.mContext = context;
       buildViewSize(width, height);
       setOutsideTouchable(true);
       setFocusable(true);
       setAnimationStyle(R.style.ResPreview);
       // ColorDrawable(0) is a fully transparent background, so only the inflated layout is
       // visible.
       setBackgroundDrawable(new ColorDrawable(0));
       final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_res_preview, null, false);
       setContentView(contentView);
       initView(contentView);
   }

   private void buildViewSize(int width, int height) {
       // A size of 0 means "use the default": 0 width becomes MATCH_PARENT and 0 height becomes
       // WRAP_CONTENT. So (0, 800) gives a full-width popup 800 px tall.
       setWidth(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width);
       setHeight(height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
   }

   private void initView(final View contentView) {
       // mEtRemark must be found before initSwitchZip runs, because that method sets the remark's
       // hint and enabled state from the saved flag. If the field were still null, its null checks
       // would skip that setup.
       mEtRemark = contentView.findViewById(R.id.et_remark);
       initSwitchZip(contentView);
       setSwipe(contentView);
       mCbAll = contentView.findViewById(R.id.cb);
       // The header checkbox pushes its new state to every row through the adapter. Without an
       // adapter, the click only toggles the box itself.
       mCbAll.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (mAdapter != null) {
                   if (mCbAll.isChecked()) {
                       mAdapter.updateListCheckState(true);
                   } else {
                       mAdapter.updateListCheckState(false);
                   }
               }
           }
       });

       final RecyclerViewEmptySupport recyclerView = contentView.findViewById(R.id.recyclerView);
       recyclerView.setHasFixedSize(true);
       final View emptyView = contentView.findViewById(R.id.empty_view_tab);
       recyclerView.setEmptyView(emptyView);
       recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

       TextView emptyMessage = contentView.findViewById(R.id.empty_view_message);
       emptyMessage.setText("未采集数据!");
       DividerItemDecoration decor = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
       recyclerView.addItemDecoration(decor);

       mAdapter = new ResPreviewPopAdapter(mContext);

       // The adapter reports whether every row is now checked, which keeps the header checkbox in
       // step when rows are ticked one by one.
       mAdapter.setPopOnAdapterListener(new ResPreviewPopAdapter.OnPopOnAdapterListener() {
           @Override
           public void callBack(boolean isCheckedAll) {
               CheckBox cb = contentView.findViewById(R.id.cb);
               cb.setChecked(isCheckedAll);
           }
       });

       recyclerView.setAdapter(mAdapter);

       View delBtn = contentView.findViewById(R.id.btn_delete);
       delBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               deleteFiles();
           }
       });

       View shareBtn = contentView.findViewById(R.id.btn_share);
       shareBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The flag is read at click time, so toggling the switch changes the share path at
               // once.
               boolean zipFlag = ShareReferenceSaver.getBool(Utils.getContext(), "key_zip_file_list");
               if (zipFlag) {
                   zipFiles();
               } else {
                   List<File> checkList = mAdapter.getCheckList();
                   List<String> fileList = new ArrayList<>();
                   if (checkList != null && checkList.size() > 0) {
                       // A single selected file is shared as-is, whatever its type.
                       if (checkList.size() == 1) {
                           File file = checkList.get(0);
                           ShareUtils.shareFile(mContext, file);
                           return;
                       }

                       for (int i = 0; i < checkList.size(); i++) {
                           File file = checkList.get(i);
                           // For several files, every name must contain "jpg" anywhere. For
                           // example, "a.jpg" passes, but one "clip.mp4" shows a toast and nothing
                           // is shared.
                           if (!file.getName().contains("jpg")) {
                               ToastUtils.show("批量分享仅限图片!");
                               return;
                           }
                           fileList.add(file.getAbsolutePath());
                       }

                       // Only after every name passes are the absolute paths handed over together.
                       ShareUtils.shareWx(mContext, fileList);
                   } else {
                       ToastUtils.show("请选则需要分享的图片!");
                   }
               }
           }
       });
   }

   private void initSwitchZip(final View contentView) {
       Switch zip = contentView.findViewById(R.id.switch_zip);
       zip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Each toggle saves the flag and enables or disables the remark field that zipFiles
               // uses in the archive name.
               ShareReferenceSaver.saveBool(Utils.getContext(), "key_zip_file_list", isChecked);
               if (isChecked) {
                   if (mEtRemark != null) {
                       mEtRemark.setHint("可输入打包备注");
                       mEtRemark.setEnabled(true);
                   }
               } else {
                   if (mEtRemark != null) {
                       mEtRemark.setHint("已禁用打包备注");
                       mEtRemark.setEnabled(false);
                   }
               }
           }
       });
       // The saved state is restored after the listener is attached. setChecked only fires the
       // listener when the state changes, so the branch below applies the remark state itself for
       // the case where it does not.
       boolean zipFlag = ShareReferenceSaver.getBool(Utils.getContext(), "key_zip_file_list");
       zip.setChecked(zipFlag);
       if (zipFlag) {
           if (mEtRemark != null) {
               mEtRemark.setHint("可输入打包备注");
               mEtRemark.setEnabled(true);
           }
       } else {
           if (mEtRemark != null) {
               mEtRemark.setHint("已禁用打包备注");
               mEtRemark.setEnabled(false);
           }
       }
   }

   private void setSwipe(View contentView) {
       mSwipe = contentView.findViewById(R.id.swipeRefreshLayout);
       mSwipe.setColorSchemeResources(R.color.color_swipe_refresh);
       mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
           public void onRefresh() {
               // The spinner is stopped straight away, so the popup shows no progress while the
               // listener reloads.
               if (mSwipe.isRefreshing()) {
                   mSwipe.setRefreshing(false);
               }
               if (mOnRefreshingListener != null) {
                   mOnRefreshingListener.onRefresh();
               }
           }
       });
   }

   private OnRefreshingListener mOnRefreshingListener;
   private EditText mEtRemark;

   public void setRefreshingListener(OnRefreshingListener onRefreshingListener) {
       this.mOnRefreshingListener = onRefreshingListener;
   }

   /**
    * Replaces the list contents and unchecks the header, so a new list starts without select-all
    * shown.
    */
   public void setData(List<File> result) {
       mData = result;
       mAdapter.refreshData(result);
       if (mCbAll != null) {
           mCbAll.setChecked(false);
       }
   }

   /**
    * onRefresh is fired by the swipe gesture. updateOriginList receives the files left after a
    * deletion.
    */
   public interface OnRefreshingListener {
       void onRefresh();

       void updateOriginList(List<File> result);
   }

   /**
    * Deletes the checked files off the main thread. An empty selection only shows a toast.
    */
   private void deleteFiles() {
       List<File> checkList = mAdapter.getCheckList();
       if (checkList == null || checkList.size() == 0) {
           ToastUtils.show("请先选择待删除的文件");
           return;

       }
       // The dialog opens before the background work starts and is closed in the subscriber,
       // whichever outcome is reached.
       ProgressDialogUtils.showProgressDialog(mContext, "删除中，请稍后...");


       Observable.just(checkList)
               .map(new Func1<List<File>, List<File>>() {
                   @Override
                   public List<File> call(List<File> files) {
                       try {
                           if (files != null && files.size() > 0) {
                               for (int i = 0; i < files.size(); i++) {
                                   File file = files.get(i);
                                   // The boolean result of delete() is ignored, so the database
                                   // rows below are removed even if the file stays.
                                   file.delete();
                                   //关联删除数据库
                                   ScreenshotDao screenshotDao =
                                           DatabaseManager.getInstance().getScreenshotDao();
                                   // Rows are matched on the bare file name, not the path.
                                   // greenDAO's unique() throws if more than one row matches,
                                   // which lands in the catch and ends as the failure toast.
                                   Screenshot screenshot  = screenshotDao.queryBuilder().where(ScreenshotDao.Properties.FileName.
                                           eq(file.getName())).unique();
                                   if(screenshot!=null){
                                       screenshotDao.delete(screenshot);
                                   }

                                   VideoDao videoDao = DatabaseManager.getInstance().getVideoDao();
                                   Video video =
                                           videoDao.queryBuilder().where(VideoDao.Properties.FileName.eq(file.getName())).unique();
                                   if(video!=null){
                                       videoDao.delete(video);
                                   }
                               }
                               // The deleted files are removed from a copy of the adapter's origin
                               // list, which the main thread hands to the listener.
                               List<File> list = new ArrayList<>(mAdapter.getOriginData());
                               // removeAll compares File objects by path, so only entries with the
                               // same paths as the deleted files are dropped.
                               list.removeAll(files);

                               return list;
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       // Reached on an exception or an empty list. The subscriber then keeps the
                       // listener's list and reports the failure.
                       return null;
                   }
               })
               .subscribeOn(Schedulers.newThread())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Action1<List<File>>() {
                   @Override
                   public void call(List<File> result) {
                       ProgressDialogUtils.dismissProgressDialog();
                       // With no listener set, the dialog is closed but neither the failure toast
                       // nor the list update happens.
                       if (mOnRefreshingListener != null) {
                           if (result == null) {
                               ToastUtils.show("删除失败，请重试!");
                               return;
                           }
                           mOnRefreshingListener.updateOriginList(result);

                       }
                   }
               });
   }

   /**
    * Packs the checked files into one zip on a new thread, then shares the archive on the main
    * thread.
    */
   public void zipFiles() {
       List<File> checkList = mAdapter.getCheckList();
       if (checkList == null || checkList.size() == 0) {
           ToastUtils.show("请先选择待分享的文件");
           return;

       }
       ProgressDialogUtils.showProgressDialog(mContext, "打包中，请稍后...");
       Observable.just(checkList)
               .map(new Func1<List<File>, File>() {
                   @Override
                   public File call(List<File> files) {
                       try {
                           // The archive name is the current work time with underscores stripped,
                           // plus an optional remark prefix. For example, time "0930_15" and
                           // remark "r" give "r_093015.zip".
                           String fileName = TimeUtils.getCurrentWorkTime().replace("_", "");
                           String remark = mEtRemark.getText().toString().trim();
                           if (!TextUtils.isEmpty(remark)) {
                               fileName = remark + "_" + fileName;
                           }

                           int zipLength = files.size();
                           if (files != null && zipLength > 0) {
                               // The list is copied into an array in the same order for
                               // VideoUtils.zipFiles.
                               File[] filesTemp = new File[zipLength];
                               for (int i = 0; i < files.size(); i++) {
                                   File file = files.get(i);
                                   filesTemp[i] = file;
                               }
                               // The archive goes into the app's external files directory "zip".
                               File newFile = new File(Utils.getContext().getExternalFilesDir("zip"), fileName + ".zip");

                               return VideoUtils.zipFiles(filesTemp, newFile);
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       return null;
                   }
               })
               .subscribeOn(Schedulers.newThread())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Action1<File>() {
                   @Override
                   public void call(File result) {
                       ProgressDialogUtils.dismissProgressDialog();
                       // A null result, from an exception or from the zip helper, shows the
                       // failure toast instead of sharing.
                       if (result != null) {
                           ShareUtils.shareFile(mContext, result);
                       } else {
                           ToastUtils.show("压缩失败，请重试!");
                       }
                   }
               });


   }
}
