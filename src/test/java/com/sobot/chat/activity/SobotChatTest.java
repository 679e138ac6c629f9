/*
 * Robolectric tests of the chat package. One checks that a text sent through SendMessageThread
 * lands in the chat list after the startup notice and clears the input. The other checks that the
 * leave-a-message page keeps its text when the post fails, and thanks the user and closes on
 * success.
 */
package com.sobot.chat.activity;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SobotChatTest {

    @Test
    public void sentTextShowsInTheChatList() throws Exception {
        SobotChatActivity chat = Robolectric.buildActivity(SobotChatActivity.class).setup().get();
        // Runs the startup work posted to the main looper, so the title and the first row are in
        // place before sending.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        chat.inputEdit.setText("你好");
        SendMessageThread send = new SendMessageThread(chat);
        send.start();
        // join waits for the thread to finish. The idle that follows runs the handler messages it
        // posted, which add the row and empty the input box.
        send.join();
        shadowOf(getMainLooper()).idle();

        assertEquals("机器人", chat.titleView.getText().toString());
        // Row 0 is the notice that no agent is online, and row 1 is the user's own text.
        assertEquals("暂无客服在线", row(chat, 0));
        assertEquals("你好", row(chat, 1));
        assertEquals("", chat.inputEdit.getText().toString());
    }

    @Test
    public void leftMessageIsThankedAndThePageCloses() throws Exception {
        SobotPostMsgActivity post = Robolectric.buildActivity(SobotPostMsgActivity.class).setup().get();
        // Submit starts disabled while the fields are empty.
        assertFalse(post.submitButton.isEnabled());
        post.inputView.setText("请回电话");
        post.contactEdit.setText("13800000000");
        // A message the service fails to take stays on the page, to be sent again.
        new PostMsgCallback(post).onFailure(new Exception(), "");
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("留言失败!\n请检查网络后重试", ((TextView) ((ViewGroup) failed.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // The failure dialog closes by itself. Waiting for that keeps it from being taken for the
        // thanks dialog below.
        TestSupport.waitFor(() -> !failed.isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(post.isFinishing());
        assertEquals("请回电话", post.inputView.getText().toString());
        post.submitButton.performClick();

        Dialog thanks = ShadowDialog.getLatestDialog();
        TextView text = (TextView) ((ViewGroup) thanks.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("留言成功!\n我们将尽快联系您", text.getText().toString());
        // After thanking, the page closes itself, so the wait ends only once it is finishing.
        TestSupport.waitFor(post::isFinishing);
        assertFalse(thanks.isShowing());
        assertTrue(post.isFinishing());
    }

    String row(SobotChatActivity chat, int i) {
        // Assumes the adapter draws each message as a single TextView.
        return ((TextView) chat.messageAdapter.getView(i, null, chat.listView)).getText().toString();
    }
}
