/*
 * Shows a full-width dialog anchored to the bottom of the screen with three tappable rows for a
 * course. The first opens the course's group link with an ACTION_VIEW intent, or shows a toast
 * when the link is blank. The second opens a fixed web address, and the third only shows a toast
 * asking the user to dial by hand. The entity and context passed to the constructor serve every
 * click.
 */
package com.pelsato.enhance.courselibrary.uitls;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelsato.enhance.courselibrary.R;
import com.pelsato.enhance.courselibrary.entity.CourseDetailsEntity;

/**
 *<p>Description: 对话框 联系方式</p>
 */
public class DialogLoCourseAdvisory extends Dialog implements View.OnClickListener {

    private CourseDetailsEntity mCourseDetailsEntity = null;
    private Context mContext = null;

    public DialogLoCourseAdvisory(CourseDetailsEntity CourseDetailsEntity,
                                  final Context context) {
        super(context);
        this.mCourseDetailsEntity = CourseDetailsEntity;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws, so the title bar
        // is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lo_course_my_details_dialog);//设置布局
        getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加窗口动画
        getWindow().setGravity(Gravity.BOTTOM); // 设置窗口显示在底部
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Display width makes the bottom-anchored dialog span the whole screen; height stays as
        // the layout sets it.
        p.width = d.getWidth(); // 宽度设置为屏幕的宽度
        getWindow().setAttributes(p); // 设置生效

        initView();
    }

    private void initView() {
        findViewById(R.id.advisory_into_layout).setOnClickListener(this);
        findViewById(R.id.advisory_suggest_layout).setOnClickListener(this);
        findViewById(R.id.advisory_other_layout).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // 加入QQ群
        if (id == R.id.advisory_into_layout) {
            // Assumes a non-null entity; a missing or whitespace-only link falls to the toast
            // instead of launching an intent.
            if (mCourseDetailsEntity.getQq_group_url() != null && !"".equals(mCourseDetailsEntity.getQq_group_url().trim())) {
                //用browser打开，进入聊天界面
                Uri uri = Uri.parse(mCourseDetailsEntity.getQq_group_url());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "QQ群尚未创建!", Toast.LENGTH_SHORT).show();
            }
        // 建议
        } else if (id == R.id.advisory_suggest_layout) {
            //用browser打开，进入聊天界面
            Uri uri = Uri.parse("http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=YOUR_WPA_KEY");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            mContext.startActivity(intent);
        // 其它
        } else if (id == R.id.advisory_other_layout) {
            Toast.makeText(mContext, "请您手动拨打!", Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
