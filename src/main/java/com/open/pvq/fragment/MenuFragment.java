/*
 * Builds a home menu screen with a two-column grid of four fixed function tiles, a storage-usage
 * bar and several buttons, each of which opens another activity with an int "KEY_OPEN_TYPE" extra.
 * initViews finds the views, configures the grid and its empty view, and wires the settings
 * button. initData fills the adapter and maps each tile code to a target screen, then wires four
 * more buttons to this fragment's own onClick. Every onResume recomputes storage usage on a new
 * thread and applies the result to the bar and label on the main thread.
 */
package com.open.pvq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.BasePresenter;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.open.pvq.R;
import com.open.pvq.act.DirActivity;
import com.open.pvq.act.PmActivity;
import com.open.pvq.act.SystemActivity;
import com.open.pvq.act.TranslateTextActivity;
import com.open.pvq.ad.AdConfigManager;
import com.open.pvq.ad.InsertView;
import com.open.pvq.adapter.DirMenuAdapter;
import com.open.pvq.beans.FunctionBean;
import com.open.pvq.utils.StorageSpaceUtils;
import com.open.pvq.views.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MenuFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final long INTERSTITIAL_AD_DELAY_TIME = 3 * 60 * 1000;


    /**
     * Both are filled from the arguments in onCreate and stay null when the fragment was built
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    public MenuFragment() {
        // Required empty public constructor
    }

    /**
     * The strings go into the argument Bundle rather than plain fields, because Android keeps
     * fragment arguments when it recreates the fragment and reads them back in onCreate.
     */
    public static MenuFragment newInstance(String param1, String param2) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the empty constructor is used directly instead of
        // newInstance, and then both parameters keep their null defaults.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The progress bar and label are written by loadMemorySize on every resume, so they must be
     * found in initViews first; mAdapter is created in initViews and filled in initData.
     */
    private TextView mTvSpaceValue;
    private ProgressBar mProgressBar;
    private DirMenuAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initViews() {
        mTvSpaceValue = findViewById(R.id.tv_space_value);
        mProgressBar = findViewById(R.id.progressBar);
        RecyclerViewEmptySupport tabRecycler = findViewById(R.id.recyclerView);
        tabRecycler.setHasFixedSize(true);
        // The empty view registered here carries the message set a few lines below, telling the
        // user that no functions are set up.
        tabRecycler.setEmptyView(findViewById(R.id.empty_view_tab));
        tabRecycler.addItemDecoration(new GridSpaceItemDecoration(16, true));
        // Two columns, so the four tiles from initData form a two-by-two grid.
        tabRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        TextView emptyMessage = findViewById(R.id.empty_view_message);
        emptyMessage.setText("功能未设定!");
        mAdapter = new DirMenuAdapter();
        tabRecycler.setAdapter(mAdapter);
        // This button opens the same SystemActivity SETTING screen as tile code 103 in initData.
        findViewById(R.id.btn_setting_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SystemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", SystemActivity.SETTING);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Each FunctionBean's first argument is the code the adapter reports on click and that the
        // switch below matches. Only codes 108, 105, 106 and 102 are listed, so the other cases
        // below fire only if the adapter reports those codes some other way.
        List<FunctionBean> tabList = new ArrayList<>();
        tabList.add(new FunctionBean(108, "相册", "管理照片和视频", "", R.mipmap.ic_photos_128));
        tabList.add(new FunctionBean(105, "今日图片", "展示今日图片", "", R.drawable.ic_photo_128));
        tabList.add(new FunctionBean(106, "记事本", "记录想法和笔记", "", R.drawable.ic_doc_128));
        tabList.add(new FunctionBean(102, "压缩包", "管理打包文件", "", R.drawable.ic_zip_128));
        mAdapter.refreshData(tabList);
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new DirMenuAdapter.OnItemClickListener() {
                @Override
                public void onClickListener(int code) {
                    // Each code picks a target activity and an open type. For example, tapping the
                    // tile built with 105 reaches case 105 and starts DirActivity with
                    // KEY_OPEN_TYPE set to DirActivity.PHOTO.
                    switch (code) {
                        case 102: {
                            Intent intent = new Intent(mContext, DirActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_OPEN_TYPE", DirActivity.ZIP);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 101: {
                            Intent intent = new Intent(mContext, DirActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_OPEN_TYPE", DirActivity.RECYCLE);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 105:{
                            Intent intent = new Intent(mContext, DirActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_OPEN_TYPE", DirActivity.PHOTO);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 106: {
                            Intent intent = new Intent(mContext, DirActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_OPEN_TYPE", DirActivity.DOC);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 108: {
                            Intent intent = new Intent(mContext, DirActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_OPEN_TYPE", DirActivity.MEDIA);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        // Code 107 does not navigate; it only shows a "not yet implemented" toast.
                        case 107:
                            toast("待实现!");
                            break;
                        case 103: {
                            Intent intent = new Intent(mContext, SystemActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_OPEN_TYPE", SystemActivity.SETTING);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 104: {
                            Intent intent = new Intent(mContext, SystemActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_OPEN_TYPE", SystemActivity.FEEDBACK);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 100: {
                            Intent intent = new Intent(mContext, DirActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_OPEN_TYPE", DirActivity.VIDEO);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        // Codes that no case matches are ignored silently.
                        default:
                            break;
                    }
                }
            });
        }
        // All four buttons are wired inside one try block, so an exception on any of them leaves
        // the buttons after it without a listener, and the error is only printed.
        try {
            findViewById(R.id.btn_translate_text).setOnClickListener(this);
            findViewById(R.id.btn_project).setOnClickListener(this);
            findViewById(R.id.btn_verify_data).setOnClickListener(this);
            findViewById(R.id.btn_verify_data_pc).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both loading hooks are empty, so this fragment never shows a loading state, not even while
     * storage is being measured.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }


    /**
     * Observable.just("") emits one item so the map step runs once on a new thread. Total and
     * available external space each go through byteFormat and are parsed as doubles and cast to
     * int, so the cast drops the fractional part (for example, "63.8" becomes 63). If parsing
     * throws, the exception goes to the error callback below.
     */
    private void loadMemorySize() {
        Observable.just("")
                .map(s -> {
                    long external = StorageSpaceUtils.getTotalExternalMemorySize();
                    long available = StorageSpaceUtils.getAvailableExternalMemorySize();
                    int total = (int) Double.parseDouble(StorageSpaceUtils.byteFormat(external));
                    int free = (int) Double.parseDouble(StorageSpaceUtils.byteFormat(available));
                    // Used space is derived as total minus free in the same truncated units, so it
                    // can be off by one unit from the exact difference.
                    int used = total - free;
                    return new Pair<>(total, used);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    // The bar's max is the total and its progress is the used amount, so the
                    // filled share matches the percentage shown in the label.
                    mProgressBar.setMax(pair.first);
                    mProgressBar.setProgress(pair.second);
                    String resultValue = "";
                    double usedSpace = pair.second;
                    double totalSpace = pair.first;
                    // The values are converted to doubles so the division is not integer division.
                    // For example, used 48 of total 64 gives 0.75, then 75, shown as "已使用: 75%".
                    // If total and used are both 0, the result is NaN, and Math.round turns it
                    // into 0%.
                    int memorySize = (int) Math.round((usedSpace / totalSpace) * 100);
                    resultValue = "已使用: " + memorySize + "%";
                    mTvSpaceValue.setText(resultValue);
                    // This check runs after every successful refresh, which is every resume; when
                    // AdConfigManager's system config reports a true status, an InsertView is
                    // shown on the host activity with 0L as its second argument.
                    if (AdConfigManager.getSystem().isStatus()) {
                        new InsertView().show(getActivity(), 0L);
                    }
                }, throwable -> {
                    // Any failure in measuring, formatting or parsing ends here and is shown to
                    // the user only as the throwable's message in a toast.
                    toast(throwable.getMessage());
                });
    }


    /**
     * The measurement is repeated on every resume, so the bar reflects space freed or used while
     * the user was on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMemorySize();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Dispatches on the clicked view's id. The translate and project buttons use the base class
     * startActivity helpers, and the two verify buttons build explicit intents to SystemActivity
     * with different open types. Ids with no case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_translate_text: {
                startActivity(TranslateTextActivity.class);
                break;
            }
            case R.id.btn_project: {
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", PmActivity.HOME);
                startActivity(PmActivity.class, bundle);
                break;
            }
            case R.id.btn_verify_data:{
                Intent intent = new Intent(mContext, SystemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", SystemActivity.VERIFY_DATA_PAGER);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.btn_verify_data_pc:{
                Intent intent = new Intent(mContext, SystemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", SystemActivity.VERIFY_DATA_PAGER_PC);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
    }

}
