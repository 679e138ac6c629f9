/*
 * Shows a screen of four recommended-app rows and a back button, with this activity as the single
 * click listener for all of them. onCreate inflates the layout, sets the title, looks up each view
 * and registers the listener. onClick then branches on the clicked view's id: it either finishes
 * the activity or hands a fixed web address to whatever app handles ACTION_VIEW.
 */
package com.dorlerio.pelsato.yasilisteningapp.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.umeng.message.PushAgent;

public class TuiJianActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageButton back_button;


    /**
     * Row containers found in onCreate. Each id selects a case in onClick, so a new row needs both
     * a lookup there and a matching case.
     */
    LinearLayout recom_app_layout1;

    LinearLayout recom_app_layout2;

    LinearLayout recom_app_layout3;

    LinearLayout recom_app_layout4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuijian);
        // Tells the push library the app has started each time this screen is created, before any
        // views are bound.
        PushAgent.getInstance(this).onAppStart();
        back_button=(ImageButton)findViewById(R.id.back_button);
        TextView textView=(TextView)findViewById(R.id.textview_title);
        textView.setText("应用推荐");
        back_button.setOnClickListener(this);

        recom_app_layout1=(LinearLayout) findViewById(R.id.recom_app_layout1);

        recom_app_layout2=(LinearLayout)findViewById(R.id.recom_app_layout2);

         recom_app_layout3=(LinearLayout)findViewById(R.id.recom_app_layout3);

         recom_app_layout4=(LinearLayout)findViewById(R.id.recom_app_layout4);

        recom_app_layout1.setOnClickListener(this);

        recom_app_layout2.setOnClickListener(this);

        recom_app_layout3.setOnClickListener(this);

        recom_app_layout4.setOnClickListener(this);

        back_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart only by resource id, so any view without a case below falls to
        // default and does nothing.
        switch(v.getId())
        {
            case R.id.back_button:
                finish();
                break;
            case R.id.recom_app_layout1://托福
                // Rows 1, 2 and 4 open the same page with only the website query value changed,
                // while row 3 points to a different host. Each intent carries just a URI and the
                // view action, and the system picks the handler.
                Intent toefl_Intent = new Intent();
                toefl_Intent.setData(Uri.parse("http://www.examprep.example/static/appcenter?website=toefl"));
                toefl_Intent.setAction(Intent.ACTION_VIEW);
                startActivity(toefl_Intent);
                break;

            case R.id.recom_app_layout2://gre
                Intent  gre_Intent=new Intent();
                gre_Intent.setData(Uri.parse("http://www.examprep.example/static/appcenter?website=gre"));
                gre_Intent.setAction(Intent.ACTION_VIEW);
                startActivity(gre_Intent);
                break;

            case R.id.recom_app_layout3:
                Intent  sat_Intent=new Intent();
                sat_Intent.setData(Uri.parse("http://app.mi.com/detail/81035"));
                sat_Intent.setAction(Intent.ACTION_VIEW);
                startActivity(sat_Intent);
                break;

            case R.id.recom_app_layout4://雅思
                Intent  yasi_Intent=new Intent();
                yasi_Intent.setData(Uri.parse("http://www.examprep.example/static/appcenter?website=ielts"));
                yasi_Intent.setAction(Intent.ACTION_VIEW);
                startActivity(yasi_Intent);
                break;
            default:
                break;
        }
    }


}
