/*
 * Edits the title, description and weather of a MarkBean. newInstance creates the fragment and
 * shows it in the activity's fragment manager, then the caller passes in the bean with
 * updateMarkView and registers an OnMarkEditListener. The fill from updateMarkView is posted to a
 * Handler because show commits asynchronously and the edit fields may not exist yet. On submit,
 * getData writes the trimmed field text back into that same bean and hands it to the listener, and
 * cancel only closes the dialog.
 */
package com.open.pvq.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.open.pvq.R;
import com.open.pvq.act.MainActivity;
import com.open.pvq.beans.MarkBean;

/**
 * Full-screen dialog for editing the watermark's title, description and weather.
 */
public class MarkEditFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Holds the most recently created instance, replaced on each newInstance call.
     */
    private static MarkEditFragment mMarkEditFragment;
    private OnMarkEditListener mOnMarkEditListener;
    private MarkBean mMarkBean;


    /**
     * The DialogFragment has created its dialog by onStart, so getDialog() can be used here to
     * stretch the window to the full screen in both directions.
     */
    @Override
    public void onStart() {
        super.onStart();
        ViewGroup.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);

    }

    public MarkEditFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment and shows it.
     *
     * @return A new instance of fragment MarkEditFragment.
     */
    public static MarkEditFragment newInstance(MainActivity activity) {
        // The fragment is shown with its class name as tag. Because show commits asynchronously,
        // its view does not exist yet when this returns.
        mMarkEditFragment = new MarkEditFragment();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (mMarkEditFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(mMarkEditFragment).commit();
        }
        mMarkEditFragment.show(fragmentManager, mMarkEditFragment.getClass().getName());
        return mMarkEditFragment;
    }

    protected View findViewById(@IdRes int id) {
        return getView(id);
    }

    /**
     * Returns null before the view is created or after it is destroyed, and the result type is
     * inferred from the assignment at the call site.
     */
    protected <T extends View> T getView(@IdRes int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mark_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    private void initView() {
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The result is built only when a listener is set; without one, submit just closes the
        // dialog.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mOnMarkEditListener!=null){
                    MarkBean markBean=getData();
                    mOnMarkEditListener.onResult(markBean);
                }
            }
        });
    }

    /**
     * Writes into the bean given to updateMarkView instead of creating one, so a non-null bean
     * must be set before submit. Each field is trimmed, so "  Rain " is stored as "Rain", and a
     * field whose view is missing keeps the bean's old value.
     */
    private MarkBean getData() {
        EditText editText=(EditText) findViewById(R.id.et_title);
        if(editText!=null){
            String content=editText.getText().toString().trim();
            mMarkBean.setTitle(content);
        }

        editText=(EditText) findViewById(R.id.et_desc);
        if(editText!=null){
            String content=editText.getText().toString().trim();
            mMarkBean.setDesc(content);
        }
        editText=(EditText) findViewById(R.id.et_weather);
        if(editText!=null){
            String content=editText.getText().toString().trim();
            mMarkBean.setWeather(content);
        }
        return mMarkBean;
    }

    /**
     * The bean reference is kept, not copied, so a later submit changes the caller's object.
     */
    public void updateMarkView(MarkBean markBean) {
        mMarkBean=markBean;

        if(mMarkBean!=null){
                // The posted runnable runs as a later message on the calling thread's looper,
                // which gives the transaction committed by show a chance to create the view; any
                // edit field still missing is skipped.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        EditText editText=(EditText) findViewById(R.id.et_title);
                        if(editText!=null){
                            editText.setText(mMarkBean.getTitle());
                        }
                        editText=(EditText) findViewById(R.id.et_desc);
                        if(editText!=null){
                            editText.setText(mMarkBean.getDesc());
                        }
                        editText=(EditText) findViewById(R.id.et_weather);
                        if(editText!=null){
                            editText.setText(mMarkBean.getWeather());
                        }
                    }
                });
        }

    }

    public void setOnMarkEditListener(OnMarkEditListener listener) {
        mOnMarkEditListener=listener;
    }

    public interface OnMarkEditListener{
        void onResult(MarkBean markBean);
    }

}
