/*
 * A bottom sheet lists watermark templates, each a title paired with a layout resource id.
 * Choosing one cancels the sheet and passes that layout id to OnMarkListener. The constructor must
 * call initView before initData, because initView creates the adapter that initData fills. The
 * list shown by the adapter and mLayoutIds hold the same entries in the same order, so a clicked
 * position indexes straight into mLayoutIds.
 */
package com.open.pvq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.open.pvq.R;
import com.open.pvq.dialog.adapter.MarkTemplateAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarkTemplateDialog extends BottomSheetDialog {
    private MarkTemplateAdapter mMarkTemplateAdapter;
    private OnMarkListener mOnMarkListener;

    public MarkTemplateDialog(Context context) {
        this(context, 0);
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this
     * list already exists when initData runs.
     */
    List<MarkTemplate> mLayoutIds = new ArrayList<>();

    /**
     * Order matters: the content view must be set before initView can find the RecyclerView, and
     * initView must create the adapter before initData hands the list to it.
     */
    public MarkTemplateDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_mark_template);
        initLayoutParams();
        initView(context);
        initData();

    }

    private void initData() {
        mLayoutIds.clear();
        mLayoutIds.add(new MarkTemplate("\u6e05\u9664\u6c34\u5370", R.layout.mark_view));
        mLayoutIds.add(new MarkTemplate("\u9ed8\u8ba4\u6a21\u677f", R.layout.mark_view_0));
        mLayoutIds.add(new MarkTemplate("\u81ea\u5b9a\u4e49\u6c34\u5370\u6a21\u677f", R.layout.mark_view_1));
        // Three templates are listed, so positions 0, 1 and 2 map to mark_view, mark_view_0 and
        // mark_view_1.
        mMarkTemplateAdapter.refreshData(mLayoutIds);

    }


    /**
     * Attributes are changed in place but never passed back through setAttributes.
     */
    protected void initLayoutParams() {
        // The width is the default display's width in pixels, and the sheet is anchored to the
        // bottom with a height that wraps its content.
        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams wlp = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = windowManager.getDefaultDisplay().getWidth();
        wlp.gravity = Gravity.BOTTOM;
    }

    /**
     * Builds a new dialog on each call, using the bottom-sheet animation style instead of the
     * theme 0 used by the one-argument constructor.
     */
    public static MarkTemplateDialog getInstance(Context context) {
        return new MarkTemplateDialog(context, R.style.BottomSheetDialogAnimationStyle);
    }

    private void initView(final Context context) {


        RecyclerViewEmptySupport recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        View emptyView = findViewById(R.id.empty_view_tab);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mMarkTemplateAdapter = new MarkTemplateAdapter());

        mMarkTemplateAdapter.setOnItemClickListener(new MarkTemplateAdapter.OnMarkTemplateItemListener() {
            @Override
            public void onSelector(int position) {
                // Without a listener a click does nothing and the sheet stays open. With one, the
                // sheet is cancelled first, and then a click at position 1, for example, reports
                // R.layout.mark_view_0.
                if (mOnMarkListener != null) {
                    cancel();
                    MarkTemplate markTemplate = mLayoutIds.get(position);

                    if (markTemplate != null) {
                        mOnMarkListener.onSelector(markTemplate.getLayoutId());
                    }
                }
            }

        });

    }

    public MarkTemplateDialog setOnMarkListener(OnMarkListener markListener) {
        mOnMarkListener = markListener;
        return this;
    }

    public interface OnMarkListener {
        void onSelector(int id);
    }

    /**
     * A non-static inner class, so each template holds a reference to its dialog; desc stays null
     * unless the three-argument constructor is used.
     */
    public class MarkTemplate {
        private String title;
        private int layoutId;
        private String desc;

        public MarkTemplate(String title, int layoutId) {
            this.title = title;
            this.layoutId = layoutId;
        }

        public MarkTemplate(String title, String desc, int layoutId) {
            this.title = title;
            this.desc = desc;
            this.layoutId = layoutId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }

    }


}
