/*
 * Robolectric tests that drive the corpus screens end to end: each test logs a user in, launches
 * the app to its home screen, then clicks through the screens that TestSupport.next() hands back
 * in start order, checking the text gathered by screenText and the local databases and
 * preferences. Most tests unpack a chapter package with install or chapter instead of downloading
 * it, so only the first test goes through a real download. The players field, filled by the media
 * player create listener, lets heard() and the choice quiz see which audio was played. freshApp
 * must run first in every test, since it wipes storage, sets up the media shadows and starts the
 * server on Wi-Fi.
 */
package com.dorlerio.pelsato.yasilisteningapp.corpus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusReadStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenLogActivity;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusReadRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusUngraspWordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.fragment.CorpusWordFragment;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.SdcardUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.StubServer;

/** The corpus jobs, from the home screen's corpus rows, on the packages the server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class CorpusTest {
	/**
	 * Words of chapter package 1 in id order: heard() maps the mp3 named id to CH3[id - 1], so
	 * 1.mp3 is "accommodation".
	 */
	private static final String[] CH3 = {"accommodation", "questionnaire", "library", "receipt"};
	/**
	 * Every MediaPlayer created during the current test, appended by the create listener in
	 * freshApp; the last element is the one most recently set up. JUnit makes a new test instance
	 * per test method, so the list starts empty each time.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	/** Each test is a fresh start of the app on empty storage. */
	@Before
	public void freshApp() {
		// Storage is wiped before anything else so the listeners and server below start on a fresh
		// install.
		TestSupport.freshInstall();
		// Every data source reports a 100 ms duration with no preparation delay, so each sound
		// finishes within a short looper idle.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		TestSupport.startServer();
		// Tests start on Wi-Fi; a test that needs no connection switches the type to -1 and then
		// back.
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Walks the home screen's corpus rows: the usage guide, list two with a refused and then a
	 * real download, the downloaded chapter, and the quiz list that leads to the reading start
	 * screen.
	 */
	@Test
	public void homeRowsListTheChaptersAndDownloadOne() {
		Activity home = home(51);
		home.findViewById(R.id.main_yuliaoku_iv).performClick();
		assertTrue(text(TestSupport.next()).contains("语料库使用说明"));

		home.findViewById(R.id.yuliaoku_layout2).performClick();
		Activity list = TestSupport.next();
		ListView rows = list.findViewById(R.id.list_view);
		assertTrue(text(list).contains("语料库二 (第6-9章)"));
		// List two shows ten chapter rows; row 0 is Ch6, not yet downloaded.
		assertEquals(10, rows.getCount());
		assertEquals("Ch6 复数\n未下载\n", text(row(rows, 0)));
		TestSupport.network(-1);
		// With the connection type set to -1, tapping the row only shows the connect-to-network
		// toast.
		click(rows, 0);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		click(rows, 0);
		// The download counts as done once the package's sqlite file exists in Configs.getPath(4)
		// and the progress dialog has closed; 13.mp3 is then checked to show the audio landed in
		// the same folder.
		TestSupport.waitFor(() -> new File(Configs.getPath(4) + "4.sqlite").exists() && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(new File(Configs.getPath(4) + "13.mp3").exists());
		// The same row, now downloaded, opens the chapter instead of starting a download.
		click(rows, 0);
		Activity chapter = TestSupport.next();
		// Waits out the word import dialog before reading the chapter's header.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(text(chapter), text(chapter).contains("Ch6 复数") && text(chapter).contains("共 4 个词"));

		home.findViewById(R.id.yuliaoku_layout4).performClick();
		ListView quizzes = TestSupport.next().findViewById(R.id.list_view);
		assertEquals("判断正误题\n判断同组的两个句子意思是否相同。\n", text(row(quizzes, 1)));
		click(quizzes, 1);
		assertTrue(TestSupport.next() instanceof CorpusReadStartActivity);
	}

	@Test
	public void chapterHomeImportsTheWordsOnceAndListsSheetsAndWords() throws Exception {
		Activity home = home(52);
		Activity chapter = chapter(home, 0, 0);
		assertTrue(text(chapter), text(chapter).contains("共 4 个词\n练习过 0 个，待学习 4 个，已掌握 0 个，未掌握 0 个"));
		assertEquals(4, LocalCorpusDatabase.getInstance(chapter).queryWordCount(1));

		ViewPager pages = chapter.findViewById(R.id.vp_corpus);
		pages.setCurrentItem(1);
		ListView sheets = chapter.findViewById(R.id.lv_workbook);
		assertTrue(text(chapter), text(chapter).contains("共 2 个练习册\n已完成0个"));
		assertEquals("Test2\n未练习\n", text(row(sheets, 1)));
		pages.setCurrentItem(2);
		// The word list page builds its view lazily, so its list exists only after the pager has
		// shown that page.
		TestSupport.waitFor(() -> chapter.findViewById(R.id.list) != null);
		ListView words = chapter.findViewById(R.id.list);
		// Only the first word of a sheet carries the sheet name as a header; the second row shows
		// the word alone.
		assertEquals("Test1\naccommodation\n", text(row(words, 0)));
		assertEquals("questionnaire\n", text(row(words, 1)));
		click(words, 1);
		Activity detail = TestSupport.next();
		assertTrue(text(detail), text(detail).contains("questionnaire\nˌkwestʃəˈneə"));
		assertTrue(text(detail), text(detail).contains("n.  调查问卷\n例句\nPlease fill in the questionnaire before you leave.\n离开前请填写调查问卷。"));
		// "2/4" is the tapped word's position, row 1 counted from 1, out of the chapter's four
		// words.
		assertTrue(text(detail).contains("2/4"));

		// A second entry finds the words imported: no "首次进入" dialog.
		android.app.Dialog importDialog = ShadowDialog.getLatestDialog();
		home.findViewById(R.id.yuliaoku_layout1).performClick();
		click(TestSupport.next().findViewById(R.id.list_view), 0);
		TestSupport.next();
		// If a second import dialog had been shown, the latest dialog would differ from the one
		// captured after the first entry.
		assertEquals(importDialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void smartModeRequeuesAMissedWordUntilSpelledRightThreeTimes() throws Exception {
		Activity home = home(53);
		Activity chapter = chapter(home, 0, 0);
		chapter.findViewById(R.id.btn_smart_start).performClick();
		Activity smart = TestSupport.next();
		assertTrue(text(smart).contains("Ch3 名词 - 智能模式"));
		EditText input = smart.findViewById(R.id.et_word_corpus);
		TextView status = smart.findViewById(R.id.tv_word_status);
		// Collects the word on screen; the closing check expects the collected word to be CH3[0],
		// the first word played.
		smart.findViewById(R.id.iv_word_collection_corpus).performClick();
		// Settings: the operation tip is switched off.
		smart.findViewById(R.id.load).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_operation_tip).performClick();
		List<String> heard = new ArrayList<>();
		List<String> statuses = new ArrayList<>();
		// Each pass handles one hearing; the loop ends when the result panel appears.
		while (smart.findViewById(R.id.rl_smart_result).getVisibility() != View.VISIBLE) {
			String word = heard();
			heard.add(word);
			// The count includes the current hearing, so the first hearing gives times 1.
			int times = Collections.frequency(heard, CH3[0]);
			// The first word is misspelt the first and the third time it is heard.
			input.setText(word.equals(CH3[0]) && (times == 1 || times == 3) ? "acommodation" : word);
			// Enter submits the spelling, and the status line then shows the verdict on that
			// answer, which is read just below.
			input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			if (word.equals(CH3[0])) {
				statuses.add(status.getText().toString());
			}
			smart.findViewById(R.id.tv_next_word).performClick();
		}
		// Nine hearings: the three other words once each, plus accommodation six times.
		assertEquals(9, heard.size());
		assertEquals(View.INVISIBLE, smart.findViewById(R.id.tv_tip).getVisibility());
		assertEquals(Arrays.asList("未掌握", "未掌握", "未掌握", "未掌握", "未掌握", "已掌握"), statuses);
		String result = text(smart);
		assertTrue(result, result.contains("已完成4个语料的拼写"));
		// Three of the four words were right at the first try (75%); the remaining one, missed
		// twice, is 25%.
		assertTrue(result, result.contains("1次拼对(3个, 75%)") && result.contains("拼错2次 ( 1个, 25%)"));
		assertEquals("拼错2次的单词\naccommodation\n", text(row(smart.findViewById(R.id.lv_result), 0)));

		// Another round right away: the finished words are saved before the upload answers.
		smart.findViewById(R.id.tv_again).performClick();
		// The toast means the new round found no words left to practise.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		smart.findViewById(R.id.im_goback).performClick();
		destroy(smart);
		// The collected word reached the server when the screen closed.
		TestSupport.waitFor(() -> LocalCorpusDatabase.getInstance(smart).queryNotUploadCollectionWordEntity().isEmpty());
		assertEquals(CH3[0], LocalCorpusDatabase.getInstance(smart).queryCollectionWordEntity().get(0).getContent());
		// Resuming the chapter makes it reload its counts; the one-second idle runs the work it
		// posts.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(chapter);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(text(chapter), text(chapter).contains("练习过 4 个，待学习 0 个，已掌握 4 个，未掌握 0 个"));
		home.findViewById(R.id.yuliaoku_layout1).performClick();
		assertEquals("Ch3 名词\n4/4\n", text(row(TestSupport.next().findViewById(R.id.list_view), 0)));
	}

	@Test
	public void dictationTicksTheWrongWordsAndPractisesThemAgain() throws Exception {
		Activity home = home(54);
		Activity chapter = chapter(home, 0, 0);
		((ViewPager) chapter.findViewById(R.id.vp_corpus)).setCurrentItem(1);
		click(chapter.findViewById(R.id.lv_workbook), 0);
		Activity dictation = TestSupport.next();
		assertTrue(text(dictation).contains("Test1-传统模式"));
		dictation.findViewById(R.id.bt_start).performClick();
		TestSupport.waitFor(() -> dictation.findViewById(R.id.ll_over).getVisibility() == View.VISIBLE);
		assertTrue(text(dictation).contains("2个词听写完毕"));
		Thread.sleep(600);
		dictation.findViewById(R.id.bt_over).performClick();
		ListView answers = dictation.findViewById(R.id.answer_list);
		// Ticking row 1 marks questionnaire as written wrong, which the result screen then lists
		// under the wrong words.
		row(answers, 1).findViewById(R.id.ll_check).performClick();
		Thread.sleep(600);
		dictation.findViewById(R.id.bt_submit).performClick();
		// The submit starts the result screen asynchronously, so the test waits until it is
		// queued.
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity result = TestSupport.next();
		assertTrue(text(result), text(result).contains("预备大神\n神殿之门近在眼前\n写错的单词\nquestionnaire\n写对的单词\naccommodation"));
		// The record keeps the dictation's seconds (2 s, then a word every 4 s), not milliseconds.
		assertEquals(1, CorpusRecordDataBase.getInstance(result).queryAllCorpusRecord().size());
		int cost = CorpusRecordDataBase.getInstance(result).queryAllCorpusRecord().get(0).getCost();
		// With 2 s before the first word and 4 s for each of the two words, the dictation lasts
		// about 10 s; the bounds accept 9 to 99, which a value in milliseconds could not meet.
		assertTrue("cost " + cost, cost >= 9 && cost < 100);
		// The CorpusList1 preference holds list one's sheet progress: one of two sheets done.
		assertEquals("1/2个练习册", SharedPreferencesUtil.getInstance(result).getString("CorpusList1", ""));

		result.findViewById(R.id.tv_learnwrong).performClick();
		Activity again = TestSupport.next();
		// The two fields together read "1\n/1\n": one wrong word to practise out of one.
		assertEquals("1\n/1\n", text(again.findViewById(R.id.tv_cuttren)) + text(again.findViewById(R.id.tv_all)));
		assertTrue(text(row(again.findViewById(R.id.answer_list1), 0)).contains("1.questionnaire"));
		// Leaving the result uploads the words (logged in, on Wi-Fi).
		destroy(result);
		TestSupport.waitFor(() -> CorpusUngraspWordDataBase.getInstance(result).getNeedUpWordList().isEmpty());
	}

	@Test
	public void choiceQuizReportsUploadsAndGoesOnToTheNextSheet() throws Exception {
		Activity home = home(55);
		home.findViewById(R.id.yuliaoku_layout4).performClick();
		click(TestSupport.next().findViewById(R.id.list_view), 0);
		Activity start = TestSupport.next();
		assertTrue(text(start), text(start).contains("词汇选择题\n选出同组词汇中，含义与其他词汇不同的一项。\n已完成练习册:0/2"));
		ListView sheets = start.findViewById(R.id.lv_workbook);
		assertEquals("Test1\n未练习\n", text(row(sheets, 0)));
		SharedPreferencesUtil.getInstance(home).putBooleanValue("isReadAutoSound", true);
		// Players made before the quiz are skipped so that only the quiz's own sounds are counted.
		int before = players.size();
		click(sheets, 0);
		Activity quiz = TestSupport.next();
		answer(quiz, 1, "borrow", true);
		answer(quiz, 2, "huge", true);
		answer(quiz, 3, "我不会", true);
		Activity report = TestSupport.next();
		// One sound an answer, each player released by the next one and the last with the quiz.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(quiz);
		// One player per answer, three in all; each must have reached END, the released state.
		assertEquals(before + 3, players.size());
		for (MediaPlayer player : players.subList(before, players.size())) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
		TestSupport.waitFor(() -> ((TextView) report.findViewById(R.id.tvPercent)).length() > 0);
		String text = text(report);
		// One right answer out of three gives the 33% shown.
		assertTrue(text, text.contains("33%\nTest1 的平均正确率为 70%，我的正确率：\n低于所有烤鸭的平均水平"));
		assertTrue(text, text.contains("答错\n1/3\n第 2/3 题\ntiny  极小的\nhuge  巨大的"));
		assertTrue(text, text.contains("不会\n1/3\n第 3/3 题\nconclude  结束"));
		assertTrue(text, text.contains("答对\n1/3\n第 1/3 题\nborrow  借"));
		// The quiz record is uploaded in the background; the test polls until none is waiting.
		TestSupport.waitFor(() -> CorpusReadRecordDataBase.getInstance(report).getNeedCorpusReadRecordList().isEmpty());

		report.findViewById(R.id.linear_goTo_next).performClick();
		assertTrue(text(TestSupport.next()).contains("Test2"));
		home.findViewById(R.id.yuliaoku_layout4).performClick();
		click(TestSupport.next().findViewById(R.id.list_view), 0);
		start = TestSupport.next();
		assertTrue(text(start).contains("已完成练习册:1/2"));
		// Test1's row now shows one pass at the report's 33%.
		assertEquals("Test1\n第 1 遍，正确率 33%\n", text(row(start.findViewById(R.id.lv_workbook), 0)));
	}

	@Test
	public void judgeQuizMarksSameAndDifferentAndItsRecordReopensIt() throws Exception {
		Activity home = home(56);
		home.findViewById(R.id.yuliaoku_layout4).performClick();
		click(TestSupport.next().findViewById(R.id.list_view), 1);
		Activity start = TestSupport.next();
		// Settings: every answer goes straight on to the next question.
		start.findViewById(R.id.load).performClick();
		View settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// With this setting on, answer() is called with answerPage false, as no answer page is
		// passed through.
		settings.findViewById(R.id.iv_setting2).performClick();
		click(start.findViewById(R.id.lv_workbook), 0);
		Activity quiz = TestSupport.next();
		assertTrue(text(quiz), text(quiz).contains("The museum is closed on Mondays.\nB\nThe museum does not open on Mondays."));
		answer(quiz, 1, "A 和 B 同义", false);
		answer(quiz, 2, "A 和 B 同义", false);
		answer(quiz, 3, "不会", false);
		Activity report = TestSupport.next();
		TestSupport.waitFor(() -> ((TextView) report.findViewById(R.id.tvPercent)).length() > 0);
		String text = text(report);
		assertTrue(text, text.contains("33%"));
		assertTrue(text, text.contains("答错\n1/3\n第 2/3 题\n答案： A 和 B 不同义\nThe course is free for students.\n释义：学生免费上这门课。"));
		assertTrue(text, text.contains("答对\n1/3\n第 1/3 题\n答案： A 和 B 同义"));

		home.findViewById(R.id.tv_tab_mine).performClick();
		home.findViewById(R.id.rl_listening).performClick();
		ListenLogActivity log = (ListenLogActivity) TestSupport.next();
		TestSupport.waitFor(() -> log.listenRecordFragment.corpusFragment.getView() != null);
		ListView records = log.listenRecordFragment.corpusFragment.getView().findViewById(R.id.list_view);
		// The newest record comes first and begins with one right out of three, the reading
		// corpus, the quiz type, sheet and pass.
		assertTrue(text(row(records, 0)), text(row(records, 0)).startsWith("1/3\n阅读语料库\n判断正误题 Test1 第 1 遍\n"));
		click(records, 0);
		Activity again = TestSupport.next();
		assertTrue(text(again), again instanceof CorpusReadStartActivity && text(again).contains("已完成练习册:1/2"));
	}

	@Test
	public void collectedWordsDownloadTheirChapterAndAreUncollected() throws Exception {
		Activity home = home(57);
		Activity chapter = chapter(home, 2, 0);
		((ViewPager) chapter.findViewById(R.id.vp_corpus)).setCurrentItem(2);
		TestSupport.waitFor(() -> chapter.findViewById(R.id.list) != null);
		click(chapter.findViewById(R.id.list), 0);
		Activity detail = TestSupport.next();
		assertTrue(text(detail), text(detail).contains("deposit"));
		detail.findViewById(R.id.iv_collect).performClick();
		detail.findViewById(R.id.tv_next).performClick();
		// "2/4": the second of the chapter's four words, reached by tapping next.
		assertTrue(text(detail), text(detail).contains("insurance") && text(detail).contains("2/4"));
		detail.findViewById(R.id.iv_collect).performClick();
		// The chapter package is deleted (offline manager): the word book downloads it again.
		FileUtils.deleteFile(new File(Configs.getPath(14)));

		home.findViewById(R.id.tv_tab_mine).performClick();
		home.findViewById(R.id.rl_word_book).performClick();
		AppCompatActivity book = (AppCompatActivity) TestSupport.next();
		TestSupport.waitFor(() -> wordTab(book) != null);
		View tab = wordTab(book);
		ListView words = tab.findViewById(R.id.list_view);
		// Rows carry the word's first letter as a header.
		assertEquals("D\ndeposit\n", text(row(words, 0)));
		click(words, 0);
		// With the package gone, the tap asks to download it; confirming starts the download.
		confirm();
		TestSupport.waitFor(() -> new File(Configs.getPath(14) + "14.sqlite").exists() && !ShadowDialog.getLatestDialog().isShowing());
		click(words, 0);
		Activity collected = TestSupport.next();
		// The opened word view now pages only through the two collected words.
		assertTrue(text(collected), text(collected).contains("deposit\n") && text(collected).contains("1/2"));

		tab.findViewById(R.id.tv_sort).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_sort_corpus_reverse).performClick();
		// Reverse order puts insurance ahead of deposit.
		assertEquals("I\ninsurance\n", text(row(words, 0)));
		tab.findViewById(R.id.tv_edit).performClick();
		Activity edit = TestSupport.next();
		edit.findViewById(R.id.tv_select_all).performClick();
		// Select all counts both collected words.
		assertTrue(text(edit), text(edit).contains("取消全选\n取消收藏(2)"));
		edit.findViewById(R.id.btn_delete).performClick();
		confirm();
		assertTrue(text(edit), text(edit).contains("暂无收藏的单词\n全选\n取消收藏"));
		// An empty list is hidden and replaced by the empty message.
		assertEquals(View.GONE, edit.findViewById(R.id.list).getVisibility());
		// The server took the un-collect: the rows are gone.
		TestSupport.waitFor(() -> LocalCorpusDatabase.getInstance(edit).queryNotUploadCancelCollectionWordEntity().isEmpty());
	}

	@Test
	public void studyLogSyncsDictationResultsAndReopensTheChapter() throws Exception {
		Activity home = home(58);
		install(1);
		// Another phone of the user uploaded a dictation of Test2 (sheet 102).
		String log = "[{\"uid\":\"58\",\"word\":\"library\",\"u_answer_submitted\":\"\",\"judge\":\"1\",\"cost\":\"4\",\"time\":\"1490000008\","
				+ "\"exam_unique\":\"u149000000815\",\"mode\":\"vocabulary\",\"sheet_id\":102,\"time_start\":\"1490000000\",\"word_type\":\"1\",\"listen_num\":1,\"wrong_num\":\"0\"},"
				+ "{\"uid\":\"58\",\"word\":\"receipt\",\"u_answer_submitted\":\"\",\"judge\":\"0\",\"cost\":\"4\",\"time\":\"1490000008\","
				+ "\"exam_unique\":\"u149000000815\",\"mode\":\"vocabulary\",\"sheet_id\":102,\"time_start\":\"1490000000\",\"word_type\":\"1\",\"listen_num\":1,\"wrong_num\":\"1\"}]";
		HttpURLConnection post = (HttpURLConnection) new URL("http://api.example/iphone/ylklogupload").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			// The form body carries uid, source and the JSON list, URL-encoded as resultlist.
			out.write(("uid=58&dataFrom=android&resultlist=" + URLEncoder.encode(log, "UTF-8")).getBytes());
		}
		// A 200 answer means the server accepted the log for the sync below.
		assertEquals(200, post.getResponseCode());

		home.findViewById(R.id.tv_tab_mine).performClick();
		home.findViewById(R.id.rl_listening).performClick();
		ListenLogActivity study = (ListenLogActivity) TestSupport.next();
		TestSupport.waitFor(() -> study.listenRecordFragment.corpusFragment.getView() != null);
		ListView records = study.listenRecordFragment.corpusFragment.getView().findViewById(R.id.list_view);
		// Before iv_load syncs, the log lists only local records, and there are none.
		assertEquals(0, records.getCount());
		study.findViewById(R.id.iv_load).performClick();
		TestSupport.waitFor(() -> records.getCount() == 1);
		// 1/2 comes from one judge of 1 out of two words; "00:08" is time minus time_start (8 s).
		// The day, hour and minute are matched as digits because they depend on the local time
		// zone, but the seconds are fixed: 1490000008 mod 60 is 28.
		assertTrue(text(row(records, 0)), text(row(records, 0)).matches("1/2\nChapter 3 名词\n传统模式 Test2 第 1 遍\n2017年03月\\d\\d日 \\d\\d:\\d\\d:28 耗时 00:08\n"));
		click(records, 0);
		Activity chapter = TestSupport.next();
		assertTrue(chapter instanceof CorpusStartActivity);
		((ViewPager) chapter.findViewById(R.id.vp_corpus)).setCurrentItem(1);
		// Receipt has judge 0, so Test2 shows 50% with one word not mastered.
		assertEquals("Test2\n第 1 遍，正确率 50%，1 个词未掌握\n", text(row(chapter.findViewById(R.id.lv_workbook), 1)));
	}

	/** Logs the user in and starts the app as the launcher does: the home screen opens. */
	private static Activity home(int userid) {
		TestSupport.logIn(userid, "corpus" + userid);
		Robolectric.buildActivity(AppStartActivity.class).setup();
		// The launcher screen starts the home screen, which next() returns.
		return TestSupport.next();
	}

	/** A chapter's package unpacked where its download leaves it. */
	private static void install(int typename) throws Exception {
		// Unpacks the package for typename into Configs.getPath(typename), where a download would
		// leave it.
		SdcardUtil.upZipFile(StubServer.data("ielts/vocab/" + typename + ".zip"), Configs.getPath(typename));
	}

	/** The chapter at row of the corpus list urlC, downloaded, opened and its words imported. */
	private static Activity chapter(Activity home, int urlC, int row) throws Exception {
		// Lists one to three start at packages 1, 4 and 14, and the row is added: urlC 2 with row
		// 0 unpacks package 14, urlC 0 with row 0 unpacks package 1.
		install(new int[] {1, 4, 14}[urlC] + row);
		home.findViewById(new int[] {R.id.yuliaoku_layout1, R.id.yuliaoku_layout2, R.id.yuliaoku_layout3}[urlC]).performClick();
		click(TestSupport.next().findViewById(R.id.list_view), row);
		Activity chapter = TestSupport.next();
		// The chapter imports its words behind a dialog on first entry; returning before it closes
		// would show stale counts.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return chapter;
	}

	/** The word the smart mode plays: the chapter's mp3 named after the word's id. */
	private String heard() {
		// The last player created is the one set up for the word now being played.
		DataSource source = shadowOf(players.get(players.size() - 1)).getDataSource();
		for (int id = 1; id <= 4; id++) {
			// Only chapter package 1's folder is checked, so this works only for chapters opened
			// with chapter(home, 0, 0).
			if (source.equals(DataSource.toDataSource(Configs.getPath(1) + id + ".mp3"))) {
				return CH3[id - 1];
			}
		}
		throw new AssertionError("no word heard");
	}

	/**
	 * Picks the option of a question, waits the second the quiz shows its mark, then goes on from
	 * the answer page when the quiz shows one.
	 */
	private static void answer(Activity quiz, int question, String option, boolean answerPage) throws Exception {
		ViewGroup pager = quiz.findViewById(R.id.read_do_viewpager);
		// A short real-time pause before each pick; the one-second looper idle after it lets the
		// quiz show its mark and, when set to do so, move on.
		Thread.sleep(600);
		option(page(pager, question, R.id.read_radio_group1), option).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		if (answerPage) {
			// page() finds the answer page by its next button; findViewById then takes that button
			// from the page.
			page(pager, question, R.id.button_next).findViewById(R.id.button_next).performClick();
		}
	}

	private static View page(ViewGroup pager, int question, int id) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// A page is matched by its "第 q/" counter and by holding the wanted view. The slash
			// keeps question 1 from matching "第 10/", and the view check tells a question page
			// from its answer page when both are alive.
			if (((TextView) page.findViewById(R.id.tv_do_count)).getText().toString().startsWith("第 " + question + "/") && page.findViewById(id) != null) {
				return page;
			}
		}
		throw new AssertionError("no page of question " + question);
	}

	private static View option(View page, String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText can also return views whose text merely contains the option, so only a
		// visible view with exactly that text is accepted.
		page.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text)) {
				return v;
			}
		}
		throw new AssertionError("no option " + text);
	}

	private static View wordTab(AppCompatActivity book) {
		for (Fragment f : book.getSupportFragmentManager().getFragments()) {
			// Returns the view of the first CorpusWordFragment that has one, or null while none
			// does, so callers wait for it.
			if (f instanceof CorpusWordFragment && f.getView() != null) {
				return f.getView();
			}
		}
		return null;
	}

	/** Confirms the latest dialog, whose listener runs from the main looper. */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Idling the main looper makes the confirm's effects visible before the caller's next
		// step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void destroy(Activity activity) {
		// Runs onDestroy directly; the result and smart screens start their uploads there.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
	}

	/** Lays out a list and returns its row at the position. */
	private static View row(ListView list, int position) {
		// A fixed 480 by 4000 layout makes the ListView build its rows; the tall height keeps
		// every row of these short lists on screen.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Children are indexed from the first visible row, so the position is shifted by it.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void click(ListView list, int position) {
		// The position is passed as the row id as well.
		list.performItemClick(row(list, position), position, position);
	}

	private static String text(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}

	private static String text(View view) {
		// All text under the view, in the form the assertions compare against.
		return TestSupport.screenText(view);
	}
}
