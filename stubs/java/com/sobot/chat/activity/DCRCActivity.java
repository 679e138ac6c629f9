package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sobot.chat.api.ChatService;

/**
 * Stand-in for the Sobot SDK's rating screen (the SDK is not served), views built in code. The stars
 * go to DcrcRatingListener: none or five are sent at once, one to four open the feedback box. The
 * in-process ChatService accepts every rating and DcrcCommentCallback tells the chat and closes.
 */
public class DCRCActivity extends Activity implements View.OnClickListener {

    float rating;
    RatingBar ratingBar;
    View feedbackLayout;
    EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getBundleExtra("bundle").getString("manualCommentTitle"));
        root.addView(title);
        ratingBar = new RatingBar(this);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new DcrcRatingListener(this));
        root.addView(ratingBar, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout feedback = new LinearLayout(this);
        feedback.setOrientation(LinearLayout.VERTICAL);
        feedbackEdit = new EditText(this);
        feedbackEdit.setHint("请写下您的意见");
        feedback.addView(feedbackEdit);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(this);
        feedback.addView(submit);
        feedback.setVisibility(View.GONE);
        feedbackLayout = feedback;
        root.addView(feedback);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        submitComment("1", rating + "", "", feedbackEdit.getText().toString(), 0);
    }

    // The local service takes any rating as it is.
    void submitComment(String type, String score, String problem, String suggest, int isResolved) {
        ChatService.accept(new DcrcCommentCallback(this));
    }
}
