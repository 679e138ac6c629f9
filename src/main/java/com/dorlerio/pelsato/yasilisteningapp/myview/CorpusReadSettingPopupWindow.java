/*
 * Bottom popup with reading settings: three check boxes, each stored as a boolean preference, and
 * a seek bar that sets the music stream volume. showPopupWindow builds a fresh view on every call
 * and wires the listeners. It then loads the stored states, fits the seek bar to AudioManager's
 * range, sizes the window and shows it while dimming the host window. onDismiss, registered on
 * each show, restores full opacity. The Context must be an Activity, because it is cast to one for
 * sizing and dimming.
 */
package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

public class CorpusReadSettingPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{
    private View view;
    private Context mContext;

    private CheckBox iv_setting1;
    private CheckBox iv_setting2;
    private CheckBox iv_setting3;
    private AppCompatSeekBar voicebar;
    private AudioManager audioManager;

    public CorpusReadSettingPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void init() {
        // Focus, outside touch and a background drawable let a tap outside or the back key close
        // the popup, and closing runs onDismiss.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
    }

    public void showPopupWindow(View view_parent) {
        view = LayoutInflater.from(mContext).inflate(R.layout.corpus_read_setting, null, false);

        iv_setting1 = (CheckBox)view. findViewById(R.id.iv_setting1);
        iv_setting2 = (CheckBox)view.findViewById(R.id.iv_setting2);
        iv_setting3 = (CheckBox)view.findViewById(R.id.iv_setting3);
        voicebar = (AppCompatSeekBar)view.findViewById(R.id.voicebar);

        // Listeners are attached before the stored states load, so any change that setChecked
        // makes below fires them and writes back the value just read.
        iv_setting1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.getInstance(mContext).putBooleanValue("isReadRightAutoJump", isChecked);
            }
        });

        iv_setting2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.getInstance(mContext).putBooleanValue("isReadALLAuto", isChecked);
            }
        });

        iv_setting3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.getInstance(mContext).putBooleanValue("isReadAutoSound", isChecked);
            }
        });

        if (SharedPreferencesUtil.getInstance(mContext).getBooleanValue("isReadRightAutoJump")) {
            iv_setting1.setChecked(true);
        } else {
            iv_setting1.setChecked(false);
        }

        // This key is read through getBoolean with an explicit false default, while the other two
        // use getBooleanValue.
        if (SharedPreferencesUtil.getInstance(mContext).getBoolean("isReadALLAuto", false)) {
            iv_setting2.setChecked(true);
        } else {
            iv_setting2.setChecked(false);
        }

        if (SharedPreferencesUtil.getInstance(mContext).getBooleanValue("isReadAutoSound")) {
            iv_setting3.setChecked(true);
        } else {
            iv_setting3.setChecked(false);
        }

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The seek bar spans 0 up to the music stream's maximum index, so each step is one volume
        // step; with a maximum of 15 and a current value of 7, the thumb sits near the middle.
        int MaxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        voicebar.setMax(MaxSound);
        int currentSount = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        voicebar.setProgress(currentSount);
        voicebar.setOnSeekBarChangeListener(new SeekBarListener());

        // 208 goes through Utils.dip2px to become the popup height; the width fills the parent.
        int height = Utils.dip2px((Activity) mContext, 208.0f);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(this);
        setContentView(view);
        showAtLocation(view_parent, Gravity.BOTTOM, 0, 0);
        // Dimming happens after showing, and onDismiss passes 1f to undo it on every kind of
        // close.
        Utils.setWindowAlpha((Activity) mContext, 0.85f);
    }

    @Override
    public void onDismiss() {
        Utils.setWindowAlpha((Activity)mContext, 1f);
    }

    /**
     * Safe to call whether or not the popup is showing; it does nothing when hidden.
     */
    public void dismissPopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener{
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the volume, so the setProgress call during setup does not.
            // Flag 0 asks AudioManager for no volume UI and no sound.
            if(fromUser) {
                int SeekPosition = seekBar.getProgress();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, SeekPosition, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
