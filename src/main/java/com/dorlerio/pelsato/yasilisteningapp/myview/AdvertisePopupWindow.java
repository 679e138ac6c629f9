/*
 * Shows a full-screen popup with an advert image that drops in with a bounce. Tapping the image
 * opens WebVedioActivity with the stored link, and tapping the close icon dismisses the popup. The
 * constructor runs init once to fix size and touch behaviour. Each showPopupWindow call then
 * inflates a fresh layout, starts the image load and the animation, stores the link for onClick,
 * and shows the window.
 */
package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.WebVedioActivity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

public class AdvertisePopupWindow extends PopupWindow implements View.OnClickListener{

    private Context mContext;
    private View inflateView;
    private LinearLayout llAdvertise;
    private ImageView ivAdvertise;
    private String url;

    public AdvertisePopupWindow(Context context) {
        super(context);
        this.mContext = context;

        init();
    }

    public void init() {
        // Focus, outside touch and a non-null background drawable together let a tap outside the
        // content or the back key dismiss the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * adView only provides the window token; Gravity.TOP with zero offsets pins the match-parent
     * window over the whole screen.
     */
    public void showPopupWindow(View adView, String imgUrl, String linkUrl){

        inflateView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_advertise, null, false);

        llAdvertise = (LinearLayout) inflateView.findViewById(R.id.ll_advertise);

        ImageView ivCloseAd = (ImageView) inflateView.findViewById(R.id.iv_close_ad);
        ivCloseAd.setOnClickListener(this);

        ivAdvertise = (ImageView) inflateView.findViewById(R.id.iv_advertise);
        ivAdvertise.setOnClickListener(this);

        this.setContentView(inflateView);

        // The image loads through Utils.showHttpImage, which is given R.mipmap.icon_ad_default as
        // the default picture.
        Utils.showHttpImage(imgUrl, ivAdvertise, R.mipmap.icon_ad_default);

        showAnimation();
        this.url = linkUrl;


        this.showAtLocation(adView, Gravity.TOP, 0, 0);
    }

    private void showAnimation() {
        // Moves the advert container's translationY from 0 to 300 pixels over 1000 ms;
        // BounceInterpolator makes it settle at the 300 offset with a few rebounds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(llAdvertise, "translationY", 0.0f, 300f);
        animator.setDuration(1000).setInterpolator(new BounceInterpolator());
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_ad:
                if (this.isShowing()) {
                    this.dismiss();
                }
                break;
            case R.id.iv_advertise:
                Intent intent = new Intent(mContext, WebVedioActivity.class);
                // The link travels as the extra named vedioUrl, so the receiving activity has to
                // read that same key.
                intent.putExtra("vedioUrl", url);
                mContext.startActivity(intent);
                // Dismissed after the launch so the popup is gone when the user returns from the
                // web screen.
                this.dismiss();
                break;
        }
    }
}
