/*
 * Settings screen for video recording. It reads the saved choices for size, quality and recording
 * time, stored as small integers, and for the audio and orientation switches, stored as booleans,
 * through ShareReferenceSaver. It shows them on three RadioGroups and two Switches, then writes
 * each later change back under the same key. All the work is in initViews, and each control is
 * restored before its listener is attached, so restoring never triggers a save or a toast. No
 * presenter is created, and the loading and toast methods only forward to the base class and
 * ToastUtils.
 */
package com.open.pvq.fragment;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.BasePresenter;
import com.android.base_lib.utils.ShareReferenceSaver;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;

public class VideoConfigFragment extends BaseFragment<BasePresenter> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Switch mToggleSocket;

    public VideoConfigFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VideoConfigFragment.
     */
    public static VideoConfigFragment newInstance(String param1, String param2) {
        VideoConfigFragment fragment = new VideoConfigFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
    protected int getLayoutID() {
        return R.layout.fragment_video_config;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        RadioGroup rg = findViewById(R.id.rg_size);
        // A stored -1, or any value outside 1 to 3, leaves the group as the layout defines it; a
        // saved 2, for example, checks rb_size_2.
        int videoSize = ShareReferenceSaver.getInt(mContext, "key_video_size");
        if (videoSize != -1) {
            if (videoSize == 1) {
                rg.check(R.id.rb_size_1);
            } else if (videoSize == 2) {
                rg.check(R.id.rb_size_2);
            } else if (videoSize == 3) {
                rg.check(R.id.rb_size_3);
            }
        }
        // Attached after rg.check, because check fires this listener and would otherwise write the
        // restored value straight back. Each button saves its own number, so tapping rb_size_3
        // stores 3 under key_video_size.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_size_1) {
                    ShareReferenceSaver.saveInt(mContext, "key_video_size", 1);
                } else if (checkedId == R.id.rb_size_2) {
                    ShareReferenceSaver.saveInt(mContext, "key_video_size", 2);
                } else if (checkedId == R.id.rb_size_3) {
                    ShareReferenceSaver.saveInt(mContext, "key_video_size", 3);
                }
            }
        });

        // rg is reused for the next group. The size listener stays bound to the size group because
        // it was attached before this reassignment.
        rg = findViewById(R.id.rg_quality);
        // Same scheme as size, but with four levels from 1 to 4.
        int videoQuality = ShareReferenceSaver.getInt(mContext, "key_video_quality");
        if (videoQuality != -1) {
            if (videoQuality == 1) {
                rg.check(R.id.rb_quality_1);
            } else if (videoQuality == 2) {
                rg.check(R.id.rb_quality_2);
            } else if (videoQuality == 3) {
                rg.check(R.id.rb_quality_3);
            } else if (videoQuality == 4) {
                rg.check(R.id.rb_quality_4);
            }
        }

        // rb_quality_1 to rb_quality_4 save 1 to 4 under key_video_quality, matching the restore
        // mapping above, so a saved choice shows as checked when the screen reopens.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_quality_1) {
                    ShareReferenceSaver.saveInt(mContext, "key_video_quality", 1);
                } else if (checkedId == R.id.rb_quality_2) {
                    ShareReferenceSaver.saveInt(mContext, "key_video_quality", 2);
                } else if (checkedId == R.id.rb_quality_3) {
                    ShareReferenceSaver.saveInt(mContext, "key_video_quality", 3);
                } else if (checkedId == R.id.rb_quality_4) {
                    ShareReferenceSaver.saveInt(mContext, "key_video_quality", 4);
                }
            }
        });

        Switch toggle = findViewById(R.id.toggle_audio);
        // The state is read with getAudioBool but written with saveBool under the same key.
        // setChecked runs before the listener is set, so no toast shows when the screen opens.
        toggle.setChecked(ShareReferenceSaver.getAudioBool(mContext, "KEY_VIDEO_AUDIO_TOGGLE"));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves first, then shows one of two fixed messages, depending on whether the
                // switch was turned on or off.
                ShareReferenceSaver.saveBool(mContext, "KEY_VIDEO_AUDIO_TOGGLE", isChecked);
                if (isChecked) {
                    toast("已开启声音录制!");
                } else {
                    toast("已关闭声音录制!");
                }
            }
        });

        Switch orientationToggle = findViewById(R.id.toggle_orientation);
        // Read with getBool, unlike the audio switch above.
        orientationToggle.setChecked(ShareReferenceSaver.getBool(mContext, "KEY_VIDEO_ORIENTATION_TOGGLE"));
        orientationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the audio switch: save the new state, then toast on or off.
                ShareReferenceSaver.saveBool(mContext, "KEY_VIDEO_ORIENTATION_TOGGLE", isChecked);
                if (isChecked) {
                    toast("已启动屏幕跟随!");
                } else {
                    toast("已关闭屏幕跟随!");
                }
            }
        });


        rg = findViewById(R.id.rg_recode_time);
        // Unlike size and quality, this scale starts at 0. Stored values 0 to 4 map to
        // rb_recode_time_0 to rb_recode_time_4.
        int recodeTime = ShareReferenceSaver.getInt(mContext, "key_recode_time");
        if (recodeTime != -1) {
            if (recodeTime == 0) {
                rg.check(R.id.rb_recode_time_0);
            } else if (recodeTime == 1) {
                rg.check(R.id.rb_recode_time_1);
            } else if (recodeTime == 2) {
                rg.check(R.id.rb_recode_time_2);
            } else if (recodeTime == 3) {
                rg.check(R.id.rb_recode_time_3);
            } else if (recodeTime == 4) {
                rg.check(R.id.rb_recode_time_4);
            }
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The saved value is the button's suffix, so rb_recode_time_0 stores 0; any other
                // checkedId saves nothing.
                if (checkedId == R.id.rb_recode_time_0) {
                    ShareReferenceSaver.saveInt(mContext, "key_recode_time", 0);
                } else if (checkedId == R.id.rb_recode_time_1) {
                    ShareReferenceSaver.saveInt(mContext, "key_recode_time", 1);
                } else if (checkedId == R.id.rb_recode_time_2) {
                    ShareReferenceSaver.saveInt(mContext, "key_recode_time", 2);
                } else if (checkedId == R.id.rb_recode_time_3) {
                    ShareReferenceSaver.saveInt(mContext, "key_recode_time", 3);
                } else if (checkedId == R.id.rb_recode_time_4) {
                    ShareReferenceSaver.saveInt(mContext, "key_recode_time", 4);
                }

            }
        });


    }

    @Override
    protected void initPresenter() {

    }



    @Override
    public void showLoading() {
        showLoadingContentView();
    }

    @Override
    public void dismissLoading() {
        showContentView();
    }

    /**
     * Used by the two switch listeners to confirm a change.
     */
    @Override
    public void toast(String msg) {
        ToastUtils.show(msg);
    }
}
