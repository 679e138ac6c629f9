/*
 * Shows a list of public course replays. onCreate inflates the layout, wires the collapsing app
 * bar and the back button, then posts a request whose JSON reply is parsed into entities and bound
 * to the list through Course_public_replay_Adapter. The list has no adapter until a 200 response
 * parses to a non-null list, and a failure only prints its stack trace. As the app bar collapses,
 * onOffsetChanged turns the scroll offset into a fraction, and handleToolbarTitleVisibility fades
 * the title in or out. mIsTheTitleVisible makes each fade run once per crossing of the threshold.
 */
package com.pelsato.enhance.courselibrary;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.config.Configs;
import com.pelsato.enhance.courselibrary.entity.CoursePulicReplyEntity;
import com.pelsato.enhance.courselibrary.uitls.UserJsonParse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class CoursePublicReplayActivity extends BaseAppCompatLibActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener{
	
	private ListView public_replay_list;
	private ImageButton back_button;
	
	
	private TextView tv_title;
	private AppBarLayout mAppBarLayout;
	/**
	 * Records whether the title was last faded in, so repeated offset callbacks on the same side
	 * of the threshold start no new animation.
	 */
	private boolean mIsTheTitleVisible = false;
	/**
	 * Fraction of the app bar's scroll range that must be collapsed before the title shows; 0.9
	 * means 90% collapsed.
	 */
	private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
	/**
	 * Length of each title fade, in milliseconds.
	 */
	private static final int ALPHA_ANIMATIONS_DURATION              = 200;
	CollapsingToolbarLayout collapsingToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.course_public_replay);

        // Views must be bound before the request starts, because the response callback sets the
        // adapter on public_replay_list.
        initView();
        
        getPublicReplayByAsyncHttpClientPost();
    }
    
    private void initView(){
    	
    	tv_title = (TextView)findViewById(R.id.tv_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // A zero-length fade to transparent hides the title at once, which matches the initial
        // false in mIsTheTitleVisible.
        startAlphaAnimation(tv_title, 0, View.INVISIBLE);
        mAppBarLayout.addOnOffsetChangedListener(this);
        
        collapsingToolbar=(CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
	    // Both built-in title sources are blanked, so the only title shown is tv_title, which the
	    // offset listener fades.
	    collapsingToolbar.setTitle("");
	    collapsingToolbar.setTitleEnabled(false);
	    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	    toolbar.setTitle("");

    	
    	public_replay_list = (ListView)findViewById(R.id.public_replay_list);
    	back_button = (ImageButton)findViewById(R.id.back_button);
    	
    	// No adapter yet; the list is filled only when the request succeeds.
    	public_replay_list.setAdapter(null);
    	
    	back_button.setOnClickListener(this);
    }


    @SuppressWarnings("deprecation")
	public void getPublicReplayByAsyncHttpClientPost() {
        //创建异步请求的客户端对象
        AsyncHttpClient client = new AsyncHttpClient();
        String httpUrl = "http://courses.example/appinterface/publiccoursereplay";
        //设置参数
        com.loopj.android.http.RequestParams params = new RequestParams();
        params.put("ver", "3");
        params.put("sourcePort", "android");
        params.put("product_line", Configs.product_line);
        
        //执行post方法
        client.post(httpUrl, params, new AsyncHttpResponseHandler() {
            //请求成功时调用
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            	// Only status 200 is parsed; any other success code leaves the list empty.
            	if (statusCode==200) {
                    UserJsonParse user = new UserJsonParse(CoursePublicReplayActivity.this);
                    // The response bytes are decoded with the platform default charset before they
                    // are parsed.
                    ArrayList<CoursePulicReplyEntity> cpeList = user.publiccoursereplayParse(new String(responseBody));
            		
            		// If the parser returns null, the list keeps no adapter and shows nothing.
            		if(cpeList!=null){
            			public_replay_list.setAdapter(new Course_public_replay_Adapter(CoursePublicReplayActivity.this,cpeList));
            		}
				}
            }

            //请求失败时调用的方法
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            	// A failure is only logged; the screen keeps its empty list and does not retry.
            	error.printStackTrace();
            }
        });
    }

	@Override
	public void onClick(View v) {
		// initView registers this listener only on the back button, so a match closes the screen.
		if (v.getId() == R.id.back_button) {
			finish();
		}
	}
	
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is 0 when the bar is fully expanded and goes negative as it collapses. Its
        // absolute value over the total range gives the collapsed fraction: with a range of 400
        // and an offset of -360, the percentage is 0.9 and the title fades in.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;
        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        // The fade runs only when the collapsed fraction crosses the threshold, and the flag is
        // flipped to match.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if(!mIsTheTitleVisible) {
                startAlphaAnimation(tv_title, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }
        } else {
            if (mIsTheTitleVisible) {
                startAlphaAnimation(tv_title, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Fades from transparent to opaque for VISIBLE and from opaque to transparent for any other
     * value. The view's visibility property is never set; setFillAfter(true) keeps the final alpha
     * after the animation ends.
     */
    public static void startAlphaAnimation (View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

}
