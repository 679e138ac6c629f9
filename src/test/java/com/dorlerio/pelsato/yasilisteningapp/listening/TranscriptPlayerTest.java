/*
 * Exercises the intensive-listening page of section 1 through taps on its views, reading playback
 * state from the TlPlayerV2 singleton. Each test calls open with its own user id, which downloads
 * the section and opens the page from its hub. The tests cover speed, sentence progress and
 * seeking, and the study record kept and uploaded at the end. They also cover part switching,
 * single-sentence, translation and writing modes, collected sentences, and notes that are uploaded
 * when the page is left. The last test looks up a word from an unzipped offline dictionary and
 * lists it with the notes. playUntil lets real time and the main looper advance together, because
 * the player plays in real time while the page's progress loop is posted to the looper.
 */
package com.dorlerio.pelsato.yasilisteningapp.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramelia.tlplayer.TlPlayerV2;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenPageActivity;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.SelectedTextView;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.SdcardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** The transcript player on the native player's stand-in, and the words and notes page. */
@RunWith(RobolectricTestRunner.class)
public class TranscriptPlayerTest {
	/**
	 * Set by open. Every helper below reads it, so open must run first in each test.
	 */
	private ListenPageActivity page;

	/** Section 1 (C4 Test 1 Section 1) downloaded, opened from its hub's 精听 button. */
	private void open(int userid) throws Exception {
		Activity home = ListeningSupport.home(userid);
		ListeningSupport.downloaded(home, 1);
		ListeningSupport.hub(home, R.id.tingli_layout4, 0).findViewById(R.id.linear_goTo_listen).performClick();
		// The tap on the hub's 精听 button must start ListenPageActivity, or this cast fails.
		page = (ListenPageActivity) TestSupport.next();
	}

	private String text(int id) {
		// Reads the text of a TextView on the page as a plain string.
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Lets real time pass for the player while the page's 100 ms progress loop runs, until the condition holds. */
	private static void playUntil(BooleanSupplier condition, long ms) throws Exception {
		// Each round sleeps 50 ms of real time but idles the looper for 100 ms of virtual time,
		// and ms counts only the real time. The condition is checked before each wait, and the
		// final assert fails if it never held.
		for (long t = 0; t < ms && !condition.getAsBoolean(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private ListView list() {
		return page.findViewById(R.id.listView);
	}

	private static View popup() {
		// Robolectric keeps the last PopupWindow shown. The assert makes sure it is still open, so
		// a popup closed in an earlier step is never read.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	@Test
	public void playsSentenceBySentenceSeeksAndKeepsAStudyRecord() throws Exception {
		open(43);
		// Initial state: Part A in the title, a switch labelled Part B, sentence 1 of 3, start
		// 00:00 and end 00:13.
		assertTrue(ListeningSupport.text(page), ListeningSupport.text(page).startsWith("剑4 - T1 S1-Part A\nPart B\n第1/3句\n00:00\n00:13"));
		TlPlayerV2 player = TlPlayerV2.GetInstand();
		page.findViewById(R.id.ll_speed).performClick();
		// Two taps on the speed control give x1.5, and the player's own speed must match the
		// label.
		page.findViewById(R.id.ll_speed).performClick();
		assertEquals("x1.5", text(R.id.iv_speed));
		assertEquals(1.5f, player.GetSpeed(), 0);

		// The second sentence starts at 4.72 s of the part's audio, kept as 5 s.
		page.findViewById(R.id.iv_play).performClick();
		// The play tap must start the player at once.
		assertTrue(player.IsPlaying());
		playUntil(() -> text(R.id.tv_current_position).equals("第2/3句"), 6000);
		// Curpos is in whole seconds: at least sentence 2's 5 s start and below sentence 3's 9 s
		// start.
		assertTrue(player.Curpos() >= 5 && player.Curpos() < 9);

		// Dropped anywhere in the last sentence (from 8.54 s, kept as 9 s), playback goes there.
		SeekBar bar = page.findViewById(R.id.time_progress);
		// A drag is simulated by calling the listener methods around setProgress. Against the
		// 00:13 end, 11500 is 11.5 s, inside the last sentence.
		page.onStartTrackingTouch(bar);
		bar.setProgress(11500);
		page.onStopTrackingTouch(bar);
		playUntil(() -> text(R.id.tv_current_position).equals("第3/3句"), 1000);
		// Playback must resume at or after the last sentence's 9 s start.
		assertTrue(player.Curpos() >= 9);

		// At the end the player stops and the page returns to the first sentence.
		playUntil(() -> !player.IsPlaying() && text(R.id.tv_current_position).equals("第1/3句"), 6000);
		assertEquals("00:00", text(R.id.tv_startTime));

		// Reaching the last sentence kept one study record, which the server took.
		TestSupport.waitFor(() -> "0".equals(records().get(0).getUpload_success()));
		DictationRecordEntity record = records().get(0);
		// Exactly one record for qid 101, although the page ran through all three sentences.
		assertEquals(1, records().size());
		assertEquals("1100", record.getLyric_id());
		assertEquals("剑4 - Test1 Section 1", record.getLog_title_ch());
		// log_time holds seconds studied as a string. This run is short, so it must lie from 0 to
		// under 120.
		assertTrue(record.getLog_time(), Long.parseLong(record.getLog_time()) >= 0 && Long.parseLong(record.getLog_time()) < 120);
	}

	private List<DictationRecordEntity> records() {
		// Section 1 study records are stored under qid 101.
		return DictationDataBase.getInstance(page).queryDictation("select * from dictation_log where qid=101");
	}

	@Test
	public void switchesPartTextSingleSentenceTranslationAndWriting() throws Exception {
		open(44);
		// The part label toggles. After the switch it offers Part A, and the end time becomes Part
		// B's 00:12.
		page.findViewById(R.id.tv_part).performClick();
		assertEquals("已切换到PartB", ShadowToast.getTextOfLatestToast());
		assertEquals("剑4 - T1 S1-Part B", text(R.id.tv_title));
		assertEquals("Part A", text(R.id.tv_part));
		assertEquals("00:12", text(R.id.tv_endTime));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_tip).getVisibility());

		// Showing the text makes the sentence list visible; row 0 holds Part B's first sentence.
		page.findViewById(R.id.ll_show_text).performClick();
		assertEquals(View.VISIBLE, list().getVisibility());
		assertTrue(ListeningSupport.text(ListeningSupport.row(list(), 0)).contains("Can you tell me when the pool is open at the weekend?"));

		// The first tap on a fresh install switches to single-sentence mode: one card, its own audio.
		page.findViewById(R.id.ll_cycle).performClick();
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_cycle_text).getVisibility());
		assertEquals("Can you tell me when the pool is open at the weekend?", text(R.id.tv_cycle_english));
		assertTrue(TlPlayerV2.GetInstand().IsPlaying());
		// The card plays the sentence's own clip, so the player's duration is that sentence's
		// length, about 3.4 s, not the whole part.
		assertEquals(3.4, TlPlayerV2.GetInstand().Duration(), 0.2);

		// With translation turned on, forward moves to sentence 2, and its Chinese line shows
		// under the English.
		page.findViewById(R.id.ll_translation).performClick();
		page.findViewById(R.id.iv_forward).performClick();
		assertEquals("On Saturday it opens at seven and closes at six.", text(R.id.tv_cycle_english));
		assertEquals("周六早上七点开门，六点关门。", text(R.id.tv_cycle_chinese));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_cycle_chinese).getVisibility());

		// Writing: one blank per word and mark, the words hidden until tapped.
		page.findViewById(R.id.ll_dictationType).performClick();
		// Writing mode shows the word area for the current sentence, 第2句.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_words).getVisibility());
		assertEquals("第2句", text(R.id.tv_words));
		ViewGroup blanks = page.findViewById(R.id.dictationViewGroup);
		// 11 blanks: the ten words of "On Saturday it opens at seven and closes at six." plus its
		// full stop.
		assertEquals(11, blanks.getChildCount());
		TextView word = blanks.getChildAt(1).findViewById(R.id.tv_text);
		assertEquals("Saturday", word.getText().toString());
		assertEquals(View.INVISIBLE, word.getVisibility());
		// The full stop at index 10 is visible from the start, unlike the words.
		assertEquals(View.VISIBLE, ((View) blanks.getChildAt(10).findViewById(R.id.tv_text)).getVisibility());
		// Tapping a blank's background reveals its word.
		blanks.getChildAt(1).findViewById(R.id.rl_text_bg).performClick();
		assertEquals(View.VISIBLE, word.getVisibility());
		page.findViewById(R.id.ll_show_text).performClick();
		// In writing mode the text toggle is refused with a toast.
		assertEquals("精听模式下不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void collectsSentencesAndKeepsNotesThatAreUploadedOnLeaving() throws Exception {
		open(45);
		page.findViewById(R.id.ll_show_text).performClick();
		// A double tap on a row collects its sentence.
		list().performItemClick(ListeningSupport.row(list(), 1), 1, 1);
		list().performItemClick(ListeningSupport.row(list(), 1), 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The collected sentence is stored by user "45" and sentence id 1103, the id of row 1.
		assertTrue(CollectDataBase.getInstance(page).queryCollectByJid("45", "1103"));
		// The collected row shows its marker background.
		assertEquals(View.VISIBLE, ListeningSupport.row(list(), 1).findViewById(R.id.iv_collection_background).getVisibility());

		// A note on the current sentence: add, read, edit, then delete it.
		ListeningSupport.row(list(), 0).findViewById(R.id.iv_note).performClick();
		((TextView) popup().findViewById(R.id.et_note)).setText("asks what the caller wants");
		// Saving stores the note under 1102, the id of row 0.
		popup().findViewById(R.id.tv_sure).performClick();
		assertTrue(NoteDatabase.getInstance(page).isNoteExists("1102"));
		ListeningSupport.row(list(), 0).findViewById(R.id.iv_note).performClick();
		// A second tap on a sentence that has a note shows the note and its original sentence, not
		// an empty editor.
		assertTrue(ListeningSupport.text(popup()), ListeningSupport.text(popup()).contains("asks what the caller wants\n原句：Good morning, City Sports Centre, how can I help you?"));
		popup().findViewById(R.id.iv_edit_note).performClick();
		// The edit button opens the editor filled with the saved text, and saving again replaces
		// the text.
		assertEquals("asks what the caller wants", ((TextView) popup().findViewById(R.id.et_note)).getText().toString());
		((TextView) popup().findViewById(R.id.et_note)).setText("a greeting");
		popup().findViewById(R.id.tv_sure).performClick();
		assertEquals("a greeting", NoteDatabase.getInstance(page).getNoteByJid("1102").getNoteContent());

		// In single-sentence mode the note icon acts on the sentence shown.
		page.findViewById(R.id.ll_cycle).performClick();
		// Single-sentence mode opens on sentence 1, and forward moves to sentence 2 (1103). The
		// single note icon then adds a note to that sentence and, on the next tap, deletes it.
		page.findViewById(R.id.iv_forward).performClick();
		page.findViewById(R.id.iv_note_single).performClick();
		((TextView) popup().findViewById(R.id.et_note)).setText("joining for the summer");
		popup().findViewById(R.id.tv_sure).performClick();
		page.findViewById(R.id.iv_note_single).performClick();
		popup().findViewById(R.id.iv_delete_note).performClick();
		// Deletion needs a confirm in a dialog, and idling runs the work it posts.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the delete, note 1103 has deleteStatus 0 and the kept note 1102 has 1. The deleted
		// note stays in the database until the upload.
		assertEquals(0, NoteDatabase.getInstance(page).getNoteByJid("1103").getDeleteStatus());
		assertEquals(1, NoteDatabase.getInstance(page).getNoteByJid("1102").getDeleteStatus());

		// Leaving uploads the notes: the deleted one is then removed, the other marked uploaded.
		page.onBackPressed();
		// Leaving starts the upload. When note 1103 is gone, no note is left waiting for upload,
		// and 1102 keeps its text.
		TestSupport.waitFor(() -> !NoteDatabase.getInstance(page).isNoteExist("1103"));
		assertTrue(NoteDatabase.getInstance(page).getUploadNotes().isEmpty());
		assertEquals("a greeting", NoteDatabase.getInstance(page).getNoteByJid("1102").getNoteContent());
	}

	@Test
	public void looksUpAWordCollectsItAndListsItWithTheNotes() throws Exception {
		open(46);
		// The offline dictionary, as the settings' OffLineWordActivity downloads it.
		SdcardUtil.upZipFile(StubServer.data("dictionary.zip"), new File(Configs.wordsqlite_local_path).getParent());
		page.findViewById(R.id.ll_new_words).performClick();
		Activity words = TestSupport.next();
		// No word or note has been kept yet, so the words page shows its empty view.
		assertEquals(View.VISIBLE, words.findViewById(R.id.ll_empty).getVisibility());

		page.findViewById(R.id.ll_show_text).performClick();
		View row = ListeningSupport.row(list(), 2);
		SelectedTextView sentence = row.findViewById(R.id.tv_english);
		// Two characters into "deposit", so the touch falls inside the word rather than on its
		// edge.
		int at = sentence.getText().toString().indexOf("deposit") + 2;
		float x = sentence.getLayout().getPrimaryHorizontal(at);
		// x is the character's horizontal position and y is one pixel below the top of its line,
		// both in the TextView's own coordinates.
		float y = sentence.getLayout().getLineTop(sentence.getLayout().getLineForOffset(at)) + 1;
		long now = SystemClock.uptimeMillis();
		// The press goes down on the word before the long click fires, as a real press would, so
		// the view has the touch point the lookup uses.
		sentence.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list().getOnItemLongClickListener().onItemLongClick(list(), row, 2, 2);
		String card = ListeningSupport.text(popup());
		// The card starts with the word, the close label and the British pronunciation.
		assertTrue(card, card.startsWith("deposit\n关闭\n英 [dɪˈpɒzɪt]"));
		ListView meanings = popup().findViewById(R.id.lv_explain);
		assertEquals("n. 押金；订金", ListeningSupport.text(ListeningSupport.row(meanings, 0)).trim());
		assertEquals("v. 存放；存款", ListeningSupport.text(ListeningSupport.row(meanings, 1)).trim());
		// Exactly two meanings are listed, a noun and a verb.
		assertEquals(2, meanings.getCount());
		popup().findViewById(R.id.ll_collection).performClick();
		// The collect button's label turns to 已收藏.
		assertEquals("已收藏", ((TextView) popup().findViewById(R.id.tv_word_collection)).getText().toString());
		popup().findViewById(R.id.tv_close).performClick();
		// A note on row 0, so the words page has both a collected word and a note to list.
		ListeningSupport.row(list(), 0).findViewById(R.id.iv_note).performClick();
		((TextView) popup().findViewById(R.id.et_note)).setText("a greeting");
		popup().findViewById(R.id.tv_sure).performClick();

		page.findViewById(R.id.ll_new_words).performClick();
		words = TestSupport.next();
		String screen = ListeningSupport.text(words);
		assertEquals(View.GONE, words.findViewById(R.id.ll_empty).getVisibility());
		// The reopened words page lists the word under 生词 with each meaning as part of speech, a
		// comma, then the translation.
		assertTrue(screen, screen.contains("生词\ndeposit\nn.,押金；订金\nv.,存放；存款"));
		// The note is listed under 笔记 together with its original sentence, and the empty view and
		// its message are gone.
		assertTrue(screen, screen.contains("笔记\na greeting\n原句：Good morning, City Sports Centre, how can I help you?"));
		assertFalse(screen.contains("还没有收藏生词或记笔记"));
	}
}
