/*
 * A bottom sheet that lists File entries in a scrolling list with dividers and an empty-state
 * message, and passes a row's parse request to a listener supplied from outside. The constructor
 * inflates the layout, adjusts the window attributes and then builds the list and its adapter.
 * setData hands a list to that adapter. setOnMp4DialogListener stores the outer listener, which
 * the adapter's relay reads on each click, so it may be set before or after the data.
 */
package com.open.pvq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.open.pvq.R;
import com.open.pvq.dialog.adapter.Mp4ListAdapter;

import java.io.File;
import java.util.List;

//mp4 解析文件集合
public class Mp4ListDialog extends BottomSheetDialog {

    /**
     * Created in initView during construction, so setData is usable as soon as a constructor or
     * getInstance returns.
     */
    private Mp4ListAdapter mAdapter;
    private final Context mContext;
    /**
     * May stay null, in which case parse clicks from the list are dropped.
     */
    private Mp4ListAdapter.OnAdapterListener mOnAdapterListener;

    public Mp4ListDialog(@NonNull Context context) {
        // Passes theme 0, unlike getInstance, which passes the animation style.
        this(context, 0);
    }

    /**
     * Order matters: setContentView must run before initLayoutParams and initView, because initView
     * looks up views inside the inflated layout.
     */
    public Mp4ListDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_mp4_list);
        mContext = context;
        initLayoutParams();
        initView();
    }

    protected void initLayoutParams() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width comes from the default display's width in pixels, the height wraps the content
        // and gravity pins the window to the top.
        WindowManager manager = (WindowManager) getContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = manager.getDefaultDisplay().getWidth();
        layoutParams.gravity = Gravity.TOP;
    }

    public static Mp4ListDialog getInstance(Context context) {
        return new Mp4ListDialog(context, R.style.BottomSheetDialogAnimationStyle);
    }

    //设置数据源
    public void setData(List<File> list) {
        // The list is kept by reference in the adapter; a null list gives zero items, so the list
        // shows no rows.
        mAdapter.refreshData(list);
    }

    private void initView() {

        RecyclerViewEmptySupport recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setEmptyView(findViewById(R.id.empty_view_tab));
        TextView emptyView = findViewById(R.id.empty_view_message);
        emptyView.setText("未解压到文件!");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new Mp4ListAdapter();
        // The relay reads mOnAdapterListener at click time, so replacing the dialog's listener
        // later takes effect without touching the adapter.
        mAdapter.setOnAdapterListener(new Mp4ListAdapter.OnAdapterListener() {
            @Override
            public void parseFile(File file) {
                if (mOnAdapterListener != null) {
                    mOnAdapterListener.parseFile(file);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    public void setOnMp4DialogListener(Mp4ListAdapter.OnAdapterListener listener) {
        mOnAdapterListener = listener;
    }
}
