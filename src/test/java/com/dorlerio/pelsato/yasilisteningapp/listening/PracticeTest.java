/*
 * Runs one section's full practice flow against the stub server. Section 1 is unpacked beforehand
 * and Robolectric's media player is given both clip lengths. The test then lets the first clip end
 * so the question pager turns, ticks two wrong answers and submits. It checks the score, the
 * stored per-question log and its upload, the transcript, the hub's last-result line after a
 * resume, and an on-demand download of the next section before that section's practice opens. The
 * steps build on each other: the result activity is kept and used again after other screens have
 * opened.
 */
package com.dorlerio.pelsato.yasilisteningapp.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenDetailActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenDoQResultActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenDoQuestionActivity;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListingDoQuestLogEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Question practice, its results and transcript, the answers stored and uploaded, the next section. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	/**
	 * The cast fails if the id names a view that is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void practisesMarksUploadsAndGoesOnToTheNextSection() throws Exception {
		Activity home = ListeningSupport.home(48);
		// Section 1's zip is unpacked into C4/1, so the hub opens it with no download.
		ListeningSupport.downloaded(home, 1);
		// The host's part: Robolectric's media player is told the clips' lengths.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Configs.download_path + "C4/1/audio101.mp3"), new ShadowMediaPlayer.MediaInfo(13700, 0));
		// Lengths are in milliseconds; Part A's 13700 ms clip sets how long the looper is advanced
		// below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Configs.download_path + "C4/1/audio102.mp3"), new ShadowMediaPlayer.MediaInfo(12190, 0));
		// The answer upload and the later download of the next section both run under this wifi
		// state.
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		// Position 0 of book 4 is section 1, the one unpacked above.
		Activity hub = ListeningSupport.hub(home, R.id.tingli_layout4, 0);
		hub.findViewById(R.id.linear_goTo_question).performClick();
		Activity practice = TestSupport.next();
		assertEquals("做题练习 - 剑4 - T1 S1", text(practice, R.id.tv_title));

		// Part A's clip plays with the first question page, then the pager turns to Part B's.
		practice.findViewById(R.id.bt_start).performClick();
		ViewPager pages = practice.findViewById(R.id.vp_imageQ);
		assertEquals(0, pages.getCurrentItem());
		// Advancing 13800 ms, 100 ms past Part A's 13700 ms clip, lets its completion fire and the
		// pager move from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(13800));
		assertEquals(1, pages.getCurrentItem());
		// Ending the listening brings up the answer sheet the next assertion expects.
		practice.findViewById(R.id.rl_over).performClick();
		assertEquals(View.VISIBLE, practice.findViewById(R.id.rl_chooseanswer).getVisibility());

		// The answer sheet: the user ticks the answers got wrong, the 2nd and the 7th.
		ListView sheet = practice.findViewById(R.id.answer_list);
		// The sheet has one row per question across both parts: ten in all.
		assertEquals(10, sheet.getCount());
		assertEquals("1.swimming", ListeningSupport.text(ListeningSupport.row(sheet, 0)).trim());
		assertEquals("6.7", ListeningSupport.text(ListeningSupport.row(sheet, 5)).trim());
		// Rows 1 and 6 are questions 2 and 7; clicking a row marks that answer as wrong.
		ListeningSupport.row(sheet, 1).performClick();
		ListeningSupport.row(sheet, 6).performClick();
		practice.findViewById(R.id.bt_submit).performClick();
		// Submitting finishes the practice screen and starts the result screen.
		assertTrue(practice.isFinishing());

		Activity result = TestSupport.next();
		assertTrue(result instanceof ListenDoQResultActivity);
		// Ten questions with two ticked wrong give 8 right.
		assertEquals("8", text(result, R.id.tv_doquestion1));
		assertEquals("/10", text(result, R.id.tv_doquestion2));
		// Non-breaking spaces in the rendered text are turned into plain spaces so the contains
		// check can match.
		String partA = ListeningSupport.text(((ViewPager) result.findViewById(R.id.main_vp)).getChildAt(0)).replace('\u00a0', ' ');
		assertTrue(partA, partA.contains(" 1.swimming 2.40 3.Sports Centre 4.summer 5.deposit"));

		// Stored as judged (1 right, 0 ticked wrong), then uploaded and marked so.
		TestSupport.waitFor(() -> ListenDoQuestLogDataBase.getInstance(result).getListingDoQuestLogEntityByUpload().isEmpty());
		List<ListingDoQuestLogEntity> answers = ListenDoQuestLogDataBase.getInstance(result).getListingDoQuestLogEntityById(
				ListenDoQuestLogDataBase.getInstance(result).getOneResultTime(1).substring(0, 11));
		assertEquals(10, answers.size());
		// Indices 1 and 6 match the two ticked rows and are judged 0; an unticked row such as
		// index 5 is judged 1.
		assertEquals(0, answers.get(1).getJudge());
		assertEquals(0, answers.get(6).getJudge());
		assertEquals(1, answers.get(5).getJudge());
		assertEquals("photo", answers.get(6).getQ_answer_correct());
		// Question 7 belongs to part 102, the part whose clip is audio102.
		assertEquals(102, answers.get(6).getPid());

		result.findViewById(R.id.vieworiginal).performClick();
		Activity transcript = TestSupport.next();
		assertTrue(transcript instanceof ListenDetailActivity);
		assertEquals("听力原文 - 剑4 - T1 S1", text(transcript, R.id.tv_title));
		ListView partAText = ((ViewPager) transcript.findViewById(R.id.vp_collection)).getChildAt(0).findViewById(R.id.list);
		// Part A's transcript list has three rows, each showing the English line and then its
		// Chinese translation.
		assertEquals(3, partAText.getCount());
		assertEquals("Good morning, City Sports Centre, how can I help you?\n早上好，这里是城市体育中心，有什么可以帮您？",
				ListeningSupport.text(ListeningSupport.row(partAText, 0)).trim());

		// The section's hub now shows the last result and opens it.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(hub);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ListeningSupport.text(hub).contains("上次做题结果：8/10"));
		// With a result now stored, this link opens the result screen instead of a toast.
		hub.findViewById(R.id.tv_record_question_look).performClick();
		assertTrue(TestSupport.next() instanceof ListenDoQResultActivity);

		// The next section is not downloaded yet: it is fetched, then its practice opens.
		result.findViewById(R.id.tv_next_duquestion).performClick();
		// The first click finds C4/2 missing and starts its download. The button is disabled until
		// that ends, so the wait needs both the file and the enabled state.
		TestSupport.waitFor(() -> new File(Configs.download_path + "C4/2/2.sqlite").exists() && result.findViewById(R.id.tv_next_duquestion).isEnabled());
		// With section 2 on disk, the same button now opens its practice.
		result.findViewById(R.id.tv_next_duquestion).performClick();
		Activity next = TestSupport.next();
		assertTrue(next instanceof ListenDoQuestionActivity);
		assertEquals("做题练习 - 剑4 - T1 S2", text(next, R.id.tv_title));
	}
}
