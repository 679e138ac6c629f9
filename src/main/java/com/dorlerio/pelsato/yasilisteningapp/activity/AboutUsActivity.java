/*
 * Shows a fixed about page: onCreate inflates the about layout, fills the text view with a set
 * description, and makes the back icon close the screen.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_1;
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The listener matches the tapped view by identity, so only the back icon reacts; any
            // other view given this listener does nothing.
            if (v == iv_back) {
                finish();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(listener);
        tv_1.setText("\"示例学堂\"(www.study-site.example)致力于为广大用户提供最优质、最完善的备考服务，为所有参加考试的考生提供最完整的备考资料，并且提供一个先进的、智能的复习做题系统，使用户可以通过简单的点击鼠标、敲键盘，高效地完成学习、做题的过程，更加有序地记录和管理备考过程中的点滴感悟。");
    }


}
