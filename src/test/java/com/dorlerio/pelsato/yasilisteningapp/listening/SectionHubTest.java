/*
 * Checks the section hub before and after the player is used. With section 1 unpacked, the fresh
 * hub shows zero counts, answers with a toast when there is no result to view, and starts the
 * practice screen. In the player the test collects one sentence, adds a note to another through a
 * popup and seeks late into the clip. It expects a dictation count of 1, then resumes the hub to
 * see its counts and lists refreshed. Last, a collected sentence plays its own clip on the hub
 * without starting an activity, which shows in the horn icon's animated background.
 */
package com.dorlerio.pelsato.yasilisteningapp.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenDoQuestionActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenPageActivity;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The section hub shows what was done in the section and leads to the player and the practice. */
@RunWith(RobolectricTestRunner.class)
public class SectionHubTest {
	@Test
	public void showsTheSectionsRecordsAndOpensThePlayerAndThePractice() throws Exception {
		Activity home = ListeningSupport.home(47);
		ListeningSupport.downloaded(home, 1);
		Activity hub = ListeningSupport.hub(home, R.id.tingli_layout4, 0);
		String empty = ListeningSupport.text(hub);
		// The screen text joins views with newlines; every count starts at x0 and the last result
		// reads 0/0.
		assertTrue(empty, empty.contains("剑4 - T1 S1\nJoining a sports club\n上次做题结果：0/0\n查看解析\n精听遍数：x0\n收藏的单词： x0\n收藏的句子： x0\n收藏的笔记： x0\n精听\n做题"));
		hub.findViewById(R.id.tv_record_question_look).performClick();
		// With no stored result, viewing the analysis only shows this toast.
		assertEquals("还没有做题记录，快去做题吧~", ShadowToast.getTextOfLatestToast());

		hub.findViewById(R.id.linear_goTo_question).performClick();
		// Only the started intent's class is checked; the practice screen itself is not driven
		// here.
		assertTrue(shadowOf(hub).getNextStartedActivity().getComponent().getClassName().equals(ListenDoQuestionActivity.class.getName()));

		// In the player: collect a sentence, note another, and listen through to the last sentence.
		hub.findViewById(R.id.linear_goTo_listen).performClick();
		ListenPageActivity page = (ListenPageActivity) TestSupport.next();
		page.findViewById(R.id.ll_show_text).performClick();
		ListView lyrics = page.findViewById(R.id.listView);
		// Row 1 is clicked twice in a row, and the hub later lists that line as the one collected
		// sentence.
		lyrics.performItemClick(ListeningSupport.row(lyrics, 1), 1, 1);
		lyrics.performItemClick(ListeningSupport.row(lyrics, 1), 1, 1);
		// 400 ms of main-looper time lets delayed work from the clicks run before the note icon is
		// used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// The note goes on row 0, which the hub later shows as the note's original sentence.
		ListeningSupport.row(lyrics, 0).findViewById(R.id.iv_note).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) popup.findViewById(R.id.et_note)).setText("a greeting");
		popup.findViewById(R.id.tv_sure).performClick();
		SeekBar bar = page.findViewById(R.id.time_progress);
		// The page's own listener methods frame setProgress as a user drag, so the page handles it
		// as a seek.
		page.onStartTrackingTouch(bar);
		bar.setProgress(12000);
		page.onStopTrackingTouch(bar);
		// 200 ms of looper time lets the seek's posted work run before the dictation count is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// downloaded returns the section with its part qids, which the count query needs.
		assertEquals(1, DictationDataBase.getInstance(page).getDictationCount(ListeningSupport.downloaded(page, 1)));
		page.finish();

		// Back on the hub, the records are there.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(hub);
		shadowOf(Looper.getMainLooper()).idle();
		String done = ListeningSupport.text(hub);
		assertTrue(done, done.contains("精听遍数：x1\n收藏的单词： x0\n收藏的句子： x1\n"));
		assertTrue(done, done.contains("I would like to join the swimming club for the summer.\n收藏的笔记： x1\na greeting\n原句：Good morning, City Sports Centre, how can I help you?"));

		// The collected sentence plays its own clip from the section's download.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Configs.download_path + "C4/1/1103.mp3"), new ShadowMediaPlayer.MediaInfo(3200, 0));
		ListView sentences = hub.findViewById(R.id.list_sentence);
		View row = ListeningSupport.row(sentences, 1);
		row.findViewById(R.id.rl_parent).performClick();
		// No started activity means the sentence plays in place on the hub.
		assertNull(shadowOf(hub).getNextStartedActivity());
		// The row is looked up again after the click; while the clip plays, the horn's background
		// becomes an AnimationDrawable.
		assertTrue(ListeningSupport.row(sentences, 1).findViewById(R.id.iv_horn).getBackground() instanceof AnimationDrawable);
	}
}
