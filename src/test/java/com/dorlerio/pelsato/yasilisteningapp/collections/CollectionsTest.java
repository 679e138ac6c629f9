/*
 * Exercises the collection screens reached from the profile tab (collected sentences, notes and
 * the word book) and two older screens, under Robolectric with the test server. setUp loads the
 * sentences and parts tables of the listening data into two static maps and makes a fresh install,
 * so that the fixtures built by sentence and note match what the server serves. Each test writes
 * records straight into the app's databases, opens a screen with fromProfile or started, and
 * compares the lists as the text their adapters draw, through groups and rows. The sync tests
 * press load, wait until nothing is pending upload, then install again and check that the server
 * gives the records back.
 */
package com.dorlerio.pelsato.yasilisteningapp.collections;

import static com.dorlerio.pelsato.yasilisteningapp.TestSupport.next;
import static com.dorlerio.pelsato.yasilisteningapp.TestSupport.screenText;
import static com.dorlerio.pelsato.yasilisteningapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.EditNoteActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.FavoriteActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MyCollectionActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.WordBookActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.WordDetailActivity;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CalendarAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectWordDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CalendarRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.fragment.SpecialCalendar;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.StubServer;

/** Collected sentences, notes, the word book and the older collection screens. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
	/**
	 * The application context that the database singletons, intents and views here are made with.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/** lyric id -> [id, qid, section id, English, Chinese], and qid -> [qid, section, source, exam, seq, title, article]. */
	private static final Map<String, String[]> sentences = new HashMap<>(), parts = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Each file name is wrapped in its own array; a name starting with "s" fills sentences,
		// and the other fills parts, with each row keyed by its first column.
		for (String[] table : new String[][] {{"sentences.tsv"}, {"parts.tsv"}}) {
			for (String line : Files.readAllLines(StubServer.data("listening/" + table[0]).toPath())) {
				String[] f = line.split("\t");
				(table[0].startsWith("s") ? sentences : parts).put(f[0], f);
			}
		}
		// Runs after the maps are filled, so every test starts from empty storage whatever the
		// previous one left.
		install();
	}

	/**
	 * A fresh install: empty storage (kept at the root Configs was made with, as on a device) and
	 * preferences, and the database singletons made again for this application.
	 */
	private void install() throws Exception {
		TestSupport.freshInstall();
		// Preferences are cleared with commit, which writes them at once, before any screen reads
		// them.
		app.getSharedPreferences("yasi_listening", 0).edit().clear().commit();
		// Reports a Wi-Fi connection before any screen looks at the network.
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
	}

	/** The activity the last one started, built and shown, with its controller. */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> started() throws Exception {
		// Takes the intent the application last recorded as started, builds its activity class
		// from the component name, and passes the same intent so its extras arrive; the controller
		// is returned so the test can drive the lifecycle later.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	/** Starts the app logged in and opens a row of the profile tab. */
	private Activity fromProfile(int userid, int row) {
		// The row's click starts the screen, which next returns.
		profile(userid, row);
		return next();
	}

	private void profile(int userid, int row) {
		// The login is saved before the launcher runs, so the launcher opens home and the mine tab
		// shows the logged-in rows.
		TestSupport.logIn(userid, "user" + userid);
		Robolectric.buildActivity(AppStartActivity.class).setup();
		Activity main = next();
		main.findViewById(R.id.tv_tab_mine).performClick();
		main.findViewById(row).performClick();
	}

	/** A collected sentence of the listening data, as the listening page stores it. */
	private CollectEntity sentence(int userid, String jid, String lastModify, String uploadSuccess) {
		// s[1] is the sentence's qid, which is also the key of its part; lid, source and title are
		// read from that part's columns 6, 2 and 5.
		String[] s = sentences.get(jid), part = parts.get(s[1]);
		CollectEntity ce = new CollectEntity();
		ce.setType("4");
		ce.setUid("" + userid);
		ce.setJid(jid);
		ce.setLid(part[6]);
		ce.setCreateTime("1700000000");
		ce.setQ_source(part[2]);
		ce.setIs_favorite("1");
		ce.setLastModifyTime(lastModify);
		ce.setUpload_success(uploadSuccess);
		ce.setTitle_1(part[5]);
		ce.setTitle_2("第1句");
		ce.setContent_en(s[3]);
		ce.setContent_zh(s[4]);
		// These five setters are called by reflection with "", so none of those fields is left
		// null; a setter missing from the entity fails the test with an AssertionError.
		for (String empty : new String[] {"Question_type", "Question_title", "Question_option", "Question_title_little", "Answer"}) {
			try {
				CollectEntity.class.getMethod("set" + empty, String.class).invoke(ce, "");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return ce;
	}

	private NoteEntity note(int userid, String jid, String content, String time) {
		String[] s = sentences.get(jid), part = parts.get(s[1]);
		NoteEntity n = new NoteEntity();
		n.setUserId(userid);
		n.setJid(Integer.parseInt(jid));
		n.setLid(Integer.parseInt(part[6]));
		n.setQid(Integer.parseInt(s[1]));
		n.setNoteContent(content);
		n.setOriginalSentence(s[3]);
		n.setTranslate(s[4]);
		n.setTitle(part[5]);
		// Builds labels such as C4 - TEST1 - S1 by dropping the first character of the source and
		// the first four of the exam; the note groups asserted below show these labels.
		n.setTypeTitle("C" + part[2].substring(1) + " - TEST" + part[3].substring(4) + " - S" + part[4]);
		n.setCreateTime(time);
		n.setLastmodifyTime(time);
		n.setType(1);
		// Upload status 0 leaves the note pending, so getUploadNotes lists it until a sync has
		// sent it.
		n.setUploadStatus(0);
		// Delete status 1 marks a note that is still kept; a deleted one is set to 0, as the last
		// note test shows.
		n.setDeleteStatus(1);
		return n;
	}

	private DictationCollectionWordEntity word(int userid, int wordId, String content, String time) {
		DictationCollectionWordEntity w = new DictationCollectionWordEntity();
		w.setWordId(wordId);
		w.setUserId(userid);
		// The fixed lid, qid and jid match the articleId and qid that the pear detail is later
		// opened with.
		w.setLid("1100");
		w.setQid("101");
		w.setJid("1102");
		w.setWordContent(content);
		w.setProperty("n. " + content);
		w.setUsPron("");
		// The pronunciation file name is built from the word itself, e.g. uk_Apple.mp3, which the
		// play test expects to find.
		w.setUkPron("uk_" + content + ".mp3");
		w.setCreateTime(time);
		w.setLastmodifyTime(time);
		w.setCollectionStatus(1);
		w.setTitle("Joining a sports club");
		w.setTypeTitle("C4 - TEST1 - S1");
		w.setWordChange("");
		return w;
	}

	/** The texts of the groups of an expandable list, as its adapter draws them. */
	private static String groups(ExpandableListView list) {
		// Each group view is drawn fresh from the adapter; its text is trimmed and flattened onto
		// one line, one line per group. A list with no adapter yields "".
		StringBuilder sb = new StringBuilder();
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; a != null && g < a.getGroupCount(); g++) {
			sb.append(screenText(a.getGroupView(g, false, null, list)).trim().replace('\n', ' ')).append('\n');
		}
		return sb.toString();
	}

	private static View child(ExpandableListView list, int group, int child) {
		// Each call draws a new view, so what it shows, such as which row is playing, comes from
		// the adapter's state and not from an earlier view.
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Idling the main looper runs the work the confirm button posts, so the result can be
		// asserted right after.
		ShadowLooper.idleMainLooper();
	}

	private static View popup(int id) {
		// Sort menus open as popup windows; the one shown last is searched for the option.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView().findViewById(id);
	}

	private List<CollectEntity> pending(int userid) {
		// upload_success=1 marks a row not yet sent, so an empty result means the sync has sent
		// all of this user's rows.
		return CollectDataBase.getInstance(app).queryCollect("select * from user_label_jj where uid=" + userid + " and upload_success=1");
	}

	/** The collected sentences by section, their two sorts, and playing one after its download. */
	@Test
	public void collectedSentencesAreListedSortedAndPlayed() throws Exception {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		next();
		// The rows are added after the launcher has run and before the screen opens, which then
		// lists them.
		CollectDataBase.getInstance(app).addCollect(sentence(6101, "13102", "2024-05-01 10:00:00", "0"));
		CollectDataBase.getInstance(app).addCollect(sentence(6101, "11102", "2024-05-03 10:00:00", "0"));
		CollectDataBase.getInstance(app).addCollect(sentence(6101, "11103", "2024-05-02 10:00:00", "0"));
		// This row belongs to user 6102 and must not appear in the lists of 6101.
		CollectDataBase.getInstance(app).addCollect(sentence(6102, "1102", "2024-05-02 10:00:00", "0"));
		MyCollectionActivity page = (MyCollectionActivity) fromProfile(6101, R.id.rl_collection);
		ExpandableListView list = page.findViewById(R.id.el_collection);
		// by book number, so C9 comes before C10
		assertEquals("剑9 - Test1 Section1 Ordering a birthday cake 2句\n剑10 - Test1 Section1 Hiring a car for the weekend 1句\n",
				groups(list));
		page.findViewById(R.id.tv_sort_collection).performClick();
		popup(R.id.tv_sort_collection_time).performClick();
		// In the time sort, the group with the newest sentence comes first: C9 has 05-03 against
		// C10's 05-01.
		assertTrue(groups(list).startsWith("剑9"));
		CollectDataBase.getInstance(app).addCollect(sentence(6101, "13103", "2024-05-09 10:00:00", "0"));
		page.findViewById(R.id.tv_sort_collection).performClick();
		// Choosing time again reloads the list, so 13103 at 05-09 now puts C10 first with 2
		// sentences.
		popup(R.id.tv_sort_collection_time).performClick();
		assertTrue(groups(list).startsWith("剑10 - Test1 Section1 Hiring a car for the weekend 2句"));
		page.findViewById(R.id.tv_sort_collection).performClick();
		popup(R.id.tv_sort_collection_name).performClick();
		assertTrue(groups(list).startsWith("剑9"));

		// The clip is not there yet: the download (section and both parts) comes first.
		assertEquals(sentences.get("13102")[3], screenText(child(list, 1, 0)).trim());
		child(list, 1, 0).findViewById(R.id.rl_parent).performClick();
		// Tapping a clip that is not there yet asks for a download; confirming starts it.
		confirm();
		File clip = new File(Configs.local_path + "/download1/C10/13/1301/13102.mp3");
		waitFor(() -> clip.exists() && new File(Configs.local_path + "/download1/C10/13/13.sqlite").exists()
				&& new File(Configs.local_path + "/download1/C10/13/1302/13202.mp3").exists());
		// The shadow MediaPlayer can prepare only a source registered with a duration; without
		// this, the second tap could not play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		child(list, 1, 0).findViewById(R.id.rl_parent).performClick();
		// Only the row that is playing animates its horn; its neighbour stays still.
		assertTrue(child(list, 1, 0).findViewById(R.id.iv_horn).getBackground() instanceof AnimationDrawable);
		assertFalse(child(list, 1, 1).findViewById(R.id.iv_horn).getBackground() instanceof AnimationDrawable);
	}

	/** Un-collecting in bulk; the sync deletes what was un-collected and marks the rest uploaded. */
	@Test
	public void bulkUncollectSyncsAndKeepsTheOthers() throws Exception {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		next();
		// upload_success "1" leaves both sentences pending, so the sync after the un-collect has
		// them to send.
		CollectDataBase.getInstance(app).addCollect(sentence(6103, "3102", "2024-05-01 10:00:00", "1"));
		CollectDataBase.getInstance(app).addCollect(sentence(6103, "1102", "2024-05-02 10:00:00", "1"));
		MyCollectionActivity page = (MyCollectionActivity) fromProfile(6103, R.id.rl_collection);
		page.findViewById(R.id.tv_edit_collection).performClick();
		Activity edit = next();
		ExpandableListView list = edit.findViewById(R.id.el_collection);
		assertEquals("剑4 - Test1 Section1 Joining a sports club 1句\n剑5 - Test1 Section1 Renting a flat 1句\n", groups(list));
		Button delete = edit.findViewById(R.id.btn_delete);
		// Group 1 in name order is C5, sentence 3102, the one un-collected here.
		child(list, 1, 0).findViewById(R.id.rl_parent).performClick();
		assertEquals("取消收藏(1)", delete.getText().toString());
		delete.performClick();
		confirm();
		// The un-collect syncs by itself: the wait ends once no row of 6103 is pending.
		waitFor(() -> pending(6103).isEmpty());
		List<CollectEntity> left = CollectDataBase.getInstance(app).queryCollect("select * from user_label_jj where uid=6103");
		assertEquals(1, left.size());
		assertEquals("1102", left.get(0).getJid());
		// The edit page's list also drops the emptied group at once.
		assertEquals("剑4 - Test1 Section1 Joining a sports club 1句\n", groups(list));
		// A second install of the user gets the sentence still collected back, and not the other.
		install();
		MyCollectionActivity second = (MyCollectionActivity) fromProfile(6103, R.id.rl_collection);
		// After a fresh install the page stays empty until load fetches from the server.
		assertEquals("还没有收藏的句子", ((TextView) second.findViewById(R.id.tv_empty)).getText().toString());
		second.findViewById(R.id.load).performClick();
		waitFor(() -> second.findViewById(R.id.el_collection).getVisibility() == View.VISIBLE);
		ExpandableListView list2 = second.findViewById(R.id.el_collection);
		assertEquals("剑4 - Test1 Section1 Joining a sports club 1句\n", groups(list2));
		assertEquals(sentences.get("1102")[3], screenText(child(list2, 0, 0)).trim());
	}

	/** The sync uploads pending sentences and marks them uploaded, so they are not sent again. */
	@Test
	public void sentenceSyncMarksUploadedAndMerges() throws Exception {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		next();
		CollectDataBase.getInstance(app).addCollect(sentence(6104, "5102", "2024-05-01 10:00:00", "1"));
		MyCollectionActivity page = (MyCollectionActivity) fromProfile(6104, R.id.rl_collection);
		page.findViewById(R.id.load).performClick();
		// The wait also requires the latest dialog to be closed, so the sync has ended before the
		// saved time is read.
		waitFor(() -> pending(6104).isEmpty() && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		// The time of the last sync is kept per user, under lastSyncTime followed by the user id.
		assertTrue(SharedPreferencesUtil.getInstance(app).getLong("lastSyncTime6104", 0) > 0);
		// A second install that collects another sentence has both after its sync.
		install();
		Robolectric.buildActivity(AppStartActivity.class).setup();
		next();
		CollectDataBase.getInstance(app).addCollect(sentence(6104, "5202", "2024-05-02 10:00:00", "1"));
		MyCollectionActivity second = (MyCollectionActivity) fromProfile(6104, R.id.rl_collection);
		second.findViewById(R.id.load).performClick();
		// The server's sentence and the local one belong to the same section, so they show as one
		// group of 2.
		waitFor(() -> pending(6104).isEmpty() && CollectDataBase.getInstance(app).queryCollectByUid("6104").size() == 2);
		waitFor(() -> groups(second.findViewById(R.id.el_collection)).equals("剑6 - Test1 Section1 Booking a train ticket 2句\n"));
	}

	/** An empty list: select-all on its edit page keeps to its label, and a sentence collected meanwhile shows on return. */
	@Test
	public void emptySentenceListEditsNothingAndShowsTheFirstCollectedOnReturn() throws Exception {
		MyCollectionActivity page = (MyCollectionActivity) fromProfile(6109, R.id.rl_collection);
		assertEquals("还没有收藏的句子", ((TextView) page.findViewById(R.id.tv_empty)).getText().toString());
		page.findViewById(R.id.tv_edit_collection).performClick();
		Activity edit = next();
		edit.findViewById(R.id.ll_select_all).performClick();
		// With nothing to select, select-all keeps its first label.
		assertEquals("全选", ((TextView) edit.findViewById(R.id.tv_select_all)).getText().toString());
		CollectDataBase.getInstance(app).addCollect(sentence(6109, "1102", "2024-05-02 10:00:00", "0"));
		// Resuming the page reloads the list, so a sentence collected while it was paused shows on
		// return.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
		assertEquals("剑4 - Test1 Section1 Joining a sports club 1句\n", groups(page.findViewById(R.id.el_collection)));
	}

	/** Notes by section, their sorts, editing and deleting one, bulk delete, and the sync. */
	@Test
	public void notesAreListedSortedEditedDeletedAndSynced() throws Exception {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		next();
		TestSupport.logIn(6105, "user6105");
		NoteDatabase.getInstance(app).addNote(note(6105, "1102", "club hours", "2024-05-01 09:00:00"));
		NoteDatabase.getInstance(app).addNote(note(6105, "3102", "flat near station", "2024-05-03 09:00:00"));
		NoteDatabase.getInstance(app).addNote(note(6105, "3103", "two bedrooms", "2024-05-02 09:00:00"));
		profile(6105, R.id.rl_collection);
		// Taken through started instead of next, so the page's controller is at hand to pause and
		// resume it later.
		ActivityController<Activity> pageControl = started();
		MyCollectionActivity page = (MyCollectionActivity) pageControl.get();
		((ViewPager) page.findViewById(R.id.vp_collection)).setCurrentItem(1);
		ExpandableListView list = page.findViewById(R.id.el_note);
		// By default C5 comes first; the corpus-order sort then puts C4 first.
		assertEquals("C5 - TEST1 - S1 Renting a flat 2句\nC4 - TEST1 - S1 Joining a sports club 1句\n", groups(list));
		page.findViewById(R.id.tv_sort_note).performClick();
		popup(R.id.tv_sort_corpus_order).performClick();
		assertEquals("C4 - TEST1 - S1 Joining a sports club 1句\nC5 - TEST1 - S1 Renting a flat 2句\n", groups(list));
		page.findViewById(R.id.tv_sort_note).performClick();
		popup(R.id.tv_sort_corpus_time).performClick();
		// The time sort prefixes each group with a date and lists 05-01 before 05-03; C5 shows
		// 05-03 although it also holds a note from 05-02.
		assertEquals("2024-05-01 C4 - TEST1 - S1 Joining a sports club 1句\n2024-05-03 C5 - TEST1 - S1 Renting a flat 2句\n", groups(list));

		// Edit one: saved at once and synced; the sort stays when the list comes back.
		child(list, 0, 0).findViewById(R.id.rl_parent).performClick();
		Activity edit = next();
		assertEquals("原句：" + sentences.get("1102")[3], ((TextView) edit.findViewById(R.id.tv_original_sentence)).getText().toString());
		((EditText) edit.findViewById(R.id.et_edit_content)).setText("open at seven");
		edit.findViewById(R.id.iv_done).performClick();
		// The note is saved as soon as done is pressed, and the sync then empties the pending
		// list.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> NoteDatabase.getInstance(app).getUploadNotes().isEmpty());
		// Pausing and resuming reloads the list; the time sort chosen before is kept.
		pageControl.pause().resume();
		assertTrue(groups(list).startsWith("2024-05-01"));
		assertEquals("open at seven", screenText(child(list, 0, 0)).split("\n")[0]);

		// Delete one from its edit page: gone, and gone from the database once synced.
		child(list, 1, 0).findViewById(R.id.rl_parent).performClick();
		edit = next();
		edit.findViewById(R.id.iv_delete).performClick();
		confirm();
		assertTrue(edit.isFinishing());
		waitFor(() -> NoteDatabase.getInstance(app).getUploadNotes().isEmpty());
		// Two of the three notes remain once the deletion has synced.
		assertEquals(2, NoteDatabase.getInstance(app).getAllNotes().size());

		// Bulk delete the rest; leaving the page syncs it.
		page.findViewById(R.id.tv_edit_note).performClick();
		// started gives the controller, so leaving the page can be driven below.
		ActivityController<Activity> del = started();
		Activity deletePage = del.get();
		deletePage.findViewById(R.id.ll_select_all).performClick();
		// Select-all counts both remaining notes on the delete button.
		assertEquals("取消收藏(2)", ((TextView) deletePage.findViewById(R.id.btn_delete)).getText().toString());
		deletePage.findViewById(R.id.btn_delete).performClick();
		confirm();
		assertEquals("", groups(deletePage.findViewById(R.id.el_collection)));
		// Pausing, stopping and destroying the page is what starts the sync for the bulk delete.
		del.pause().stop().destroy();
		waitFor(() -> NoteDatabase.getInstance(app).getUploadNotes().isEmpty());
		assertTrue(NoteDatabase.getInstance(app).getAllNotes().isEmpty());

		// The server keeps the notes: a new one syncs, and a second install of the user gets it back.
		NoteDatabase.getInstance(app).addNote(note(6105, "2102", "museum guide", "2024-05-04 09:00:00"));
		page.findViewById(R.id.load).performClick();
		waitFor(() -> NoteDatabase.getInstance(app).getUploadNotes().isEmpty());
		// The new note has reached the server, and now a second install must get it back through
		// load.
		install();
		MyCollectionActivity second = (MyCollectionActivity) fromProfile(6105, R.id.rl_collection);
		((ViewPager) second.findViewById(R.id.vp_collection)).setCurrentItem(1);
		second.findViewById(R.id.load).performClick();
		waitFor(() -> second.findViewById(R.id.el_note).getVisibility() == View.VISIBLE);
		ExpandableListView list2 = second.findViewById(R.id.el_note);
		assertEquals("C4 - TEST1 - S2 A tour of the city museum 1句\n", groups(list2));
		// A note row shows its text, then the original sentence prefixed with 原句：.
		assertEquals("museum guide\n原句：" + sentences.get("2102")[3] + "\n", screenText(child(list2, 0, 0)));
	}

	/** The WordFragment's page of the word book. */
	private static View wordPage(WordBookActivity book) {
		// The word book's fragments are searched for the WordFragment, whose root view holds the
		// list; if none is found the test fails.
		for (android.support.v4.app.Fragment f : book.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.dorlerio.pelsato.yasilisteningapp.fragment.WordFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no word tab");
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Each row is drawn fresh from the adapter and flattened onto one line.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(screenText(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' ')).append('\n');
		}
		return sb.toString();
	}

	/** The offline dictionary, as OffLineWordActivity downloads it: Apple (12) and pear (14). */
	private static void dictionary() {
		// The parent folders are created first, because openOrCreateDatabase does not make them.
		File file = new File(Configs.wordsqlite_local_path);
		file.getParentFile().mkdirs();
		SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(file, null);
		d.execSQL("create table vocabulary(id integer, content text, phon text, us_pron text, uk_pron text)");
		d.execSQL("create table translate(id integer, vocab_id integer, property_id integer, cn_translate text)");
		d.execSQL("create table vocab_property(id integer, content text)");
		d.execSQL("create table sample(id integer, translate_id integer, sample text, cn_sample text, us_pron text, uk_pron text)");
		// Ids 12 and 14 match the collected word Apple and the pear detail opened below with
		// wordId 14.
		d.execSQL("insert into vocabulary values (12, 'Apple', '[ˈæpl]', 'us_apple.mp3', 'uk_Apple.mp3'), (14, 'pear', '[peə]', 'us_pear.mp3', 'uk_pear0.mp3')");
		d.execSQL("insert into vocab_property values (1, 'n.')");
		d.execSQL("insert into translate values (1, 12, 1, '苹果'), (2, 14, 1, '梨')");
		d.execSQL("insert into sample values (1, 1, 'An apple a day.', '一天一个苹果。', '', ''), (2, 2, 'A ripe pear.', '一个熟梨。', '', '')");
		d.close();
	}

	/** The collected dictation words, their sorts and sound, the word detail and bulk un-collect. */
	@Test
	public void wordBookListsSortsPlaysShowsAndUncollects() throws Exception {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		next();
		dictionary();
		CollectWordDatabase.getInstance(app).addCollectionWord(word(6106, 11, "banana", "2024-05-02 10:00:00"));
		CollectWordDatabase.getInstance(app).addCollectionWord(word(6106, 12, "Apple", "2024-05-03 10:00:00"));
		CollectWordDatabase.getInstance(app).addCollectionWord(word(6106, 13, "cherry", "2024-05-01 10:00:00"));
		WordBookActivity book = (WordBookActivity) fromProfile(6106, R.id.rl_word_book);
		View page = wordPage(book);
		ListView list = page.findViewById(R.id.list_view);
		// The name sort groups words under a capital letter and ignores case: Apple comes before
		// banana.
		assertEquals("A Apple n. Apple\nB banana n. banana\nC cherry n. cherry\n", rows(list));
		page.findViewById(R.id.tv_sort).performClick();
		popup(R.id.tv_sort_collection_time).performClick();
		// The time sort puts the newest first, with each row dated.
		assertEquals("2024-05-03 Apple n. Apple\n2024-05-02 banana n. banana\n2024-05-01 cherry n. cherry\n", rows(list));
		page.findViewById(R.id.tv_sort).performClick();
		popup(R.id.tv_sort_collection_name).performClick();
		assertTrue(rows(list).startsWith("A Apple"));

		// Registers the URL the play button loads for Apple's pronunciation, so the shadow player
		// can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://audio.example/toefl/dict/uk_Ap/uk_Apple.mp3"),
				new ShadowMediaPlayer.MediaInfo(800, 0));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.iv_play).performClick();
		// The row whose play button was pressed animates it.
		assertTrue(row.findViewById(R.id.iv_play).getBackground() instanceof AnimationDrawable);

		// The detail of a collected word; un-starring it removes it when the page closes.
		list.performItemClick(row, 0, 0);
		// Taken through started, so the detail page can be closed below.
		ActivityController<Activity> detail = started();
		assertEquals("Apple\n[ˈæpl]\nn. 苹果\n例句\nAn apple a day.\n一天一个苹果。\n",
				screenText(detail.get().findViewById(R.id.scroll)));
		detail.get().findViewById(R.id.iv_collect).performClick();
		detail.pause().stop().destroy();
		// Un-starring Apple takes effect when the page closes: three words become two.
		assertEquals(2, CollectWordDatabase.getInstance(app).getAllCollectionWord().size());

		// A word not collected yet, opened from the listening page, is collected with its star.
		Intent fromListening = new Intent(app, WordDetailActivity.class).putExtra("wordId", 14)
				.putExtra("articleId", "1100").putExtra("qid", "101");
		ActivityController<WordDetailActivity> pear = Robolectric.buildActivity(WordDetailActivity.class, fromListening).setup();
		pear.get().findViewById(R.id.iv_collect).performClick();
		pear.pause().stop().destroy();
		// The pear is stored with the qid and article id passed by the listening page.
		assertTrue(CollectWordDatabase.getInstance(app).isCollectionWordExist(14, "101", "1100"));

		// Bulk un-collect.
		page.findViewById(R.id.tv_edit).performClick();
		Activity edit = next();
		ListView editList = edit.findViewById(R.id.list);
		// The edit list shows the remaining words plus the pear, whose meaning comes from the
		// dictionary.
		assertEquals("B banana n. banana\nC cherry n. cherry\nP pear n. 梨\n", rows(editList));
		editList.getAdapter().getView(1, null, editList).findViewById(R.id.rl_content).performClick();
		// Rows 1 and 2 are cherry and pear; each tap adds one to the count on the button.
		editList.getAdapter().getView(2, null, editList).findViewById(R.id.rl_content).performClick();
		assertEquals("取消收藏(2)", ((TextView) edit.findViewById(R.id.btn_delete)).getText().toString());
		edit.findViewById(R.id.btn_delete).performClick();
		confirm();
		// Only banana is left after the confirm.
		assertEquals("B banana n. banana\n", rows(editList));
	}

	private static CorpusCollectWordEntity corpusWord(int userid, String content, int collected) {
		CorpusCollectWordEntity w = new CorpusCollectWordEntity();
		w.setUserid(userid);
		w.setTypename(1);
		w.setVocab_id(1);
		w.setContent(content);
		w.setPhon("");
		w.setUk_pron("");
		w.setExplan("");
		w.setSample("");
		w.setCreateTime("1714550400");
		w.setIsUpload(0);
		w.setIsCollection(collected);
		return w;
	}

	/** The word book's sync sends the corpus words and their cancellations; a second install gets the words back. */
	@Test
	public void corpusWordsSyncToASecondInstall() throws Exception {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		next();
		TestSupport.logIn(6107, "user6107");
		LocalCorpusDatabase corpus = LocalCorpusDatabase.getInstance(app);
		// Both words are not yet uploaded: abandon is collected and zeal is cancelled, so the sync
		// has one of each to send.
		corpus.insertCollectionWordToDB(corpusWord(6107, "abandon", 1));
		corpus.insertCollectionWordToDB(corpusWord(6107, "zeal", 0));
		WordBookActivity book = (WordBookActivity) fromProfile(6107, R.id.rl_word_book);
		book.findViewById(R.id.load).performClick();
		// The sync time is kept per user, under syncCorpusCollectionWord followed by the user id.
		waitFor(() -> SharedPreferencesUtil.getInstance(app).getLong("syncCorpusCollectionWord6107", 0) > 0);
		waitFor(() -> corpus.queryNotUploadCollectionWordEntity().isEmpty() && corpus.queryNotUploadCancelCollectionWordEntity().isEmpty());
		// Only the collected word stays listed locally after the sync.
		assertEquals(1, corpus.queryCollectionWordEntity().size());

		install();
		WordBookActivity second = (WordBookActivity) fromProfile(6107, R.id.rl_word_book);
		LocalCorpusDatabase corpus2 = LocalCorpusDatabase.getInstance(app);
		// The fresh install has no words until load fetches them.
		assertTrue(corpus2.queryCollectionWordEntity().isEmpty());
		second.findViewById(R.id.load).performClick();
		waitFor(() -> corpus2.queryCollectionWordEntity().size() == 1);
		assertEquals("abandon", corpus2.queryCollectionWordEntity().get(0).getContent());
		// The word comes back with the creation time it was uploaded with.
		assertEquals("1714550400", corpus2.queryCollectionWordEntity().get(0).getCreateTime());
	}

	/** The older favourites list and note pager, which nothing starts, still list, edit and delete. */
	@Test
	public void olderFavoritesAndNotePagerWork() throws Exception {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		next();
		TestSupport.logIn(6108, "user6108");
		CollectDataBase.getInstance(app).addCollect(sentence(6108, "4102", "2024-05-01 10:00:00", "0"));
		// Built directly, since no screen starts it.
		FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView favList = fav.findViewById(R.id.fav_list_1);
		View row = favList.getAdapter().getView(0, null, favList);
		assertEquals("The summer festival programme -第1句 " + sentences.get("4102")[3] + "\n", rows(favList));
		// Tapping the item's favourite icon removes the sentence from the database at once.
		row.findViewById(R.id.iv_fav_item_2).performClick();
		assertTrue(CollectDataBase.getInstance(app).queryCollectByUid("6108").isEmpty());

		NoteDatabase.getInstance(app).addNote(note(6108, "4103", "five days", "2024-05-02 09:00:00"));
		NoteDatabase.getInstance(app).addNote(note(6108, "4104", "twelve pounds", "2024-05-01 09:00:00"));
		EditNoteActivity pager = Robolectric.buildActivity(EditNoteActivity.class).setup().get();
		assertEquals("five days", ((TextView) pager.findViewById(R.id.et_edit_content)).getText().toString());
		((TextView) pager.findViewById(R.id.et_edit_content)).setText("five days a week");
		// Next saves the edited text of the current note before it moves on.
		pager.findViewById(R.id.tv_next).performClick();
		assertEquals("five days a week", NoteDatabase.getInstance(app).getNoteByJid("4103").getNoteContent());
		assertEquals("原句：" + sentences.get("4104")[3], ((TextView) pager.findViewById(R.id.tv_original_sentence)).getText().toString());
		pager.findViewById(R.id.tv_previous).performClick();
		// Previous goes back to the edited note, and delete with confirm removes it.
		pager.findViewById(R.id.tv_delete).performClick();
		confirm();
		assertEquals(1, NoteDatabase.getInstance(app).getAllNotes().size());
		// The deleted note is kept as a pending row with delete status 0, which getAllNotes no
		// longer counts.
		assertEquals(0, NoteDatabase.getInstance(app).getUploadNotes().get(0).getDeleteStatus());
	}

	/** The study calendar's rows: cells of a row that crosses a month edge belong to that other month. */
	@Test
	public void calendarRowsDateTheirCells() {
		SpecialCalendar c = new SpecialCalendar();
		// March 2024 starts on a Friday: six rows, the first beginning on 25 February.
		assertEquals(5, c.getWeekdayOfMonth(2024, 3, 1));
		// The weekday counts from 0 for Sunday, so Friday is 5; March 2024 spans six rows.
		assertEquals(6, c.getWeeks(2024, 3));
		assertEquals(29, c.getDays(2024, 2));
		assertEquals(31, c.getDays(2024, 0));
		// 3 March falls in row 2, since row 1 runs from 25 February to 2 March.
		assertEquals(2, c.getCurrentWeekOfMonth(2024, 3, 3));
		CalendarRecordEntity record = new CalendarRecordEntity();
		// Calendar months count from zero, so month 1 is February: the record is on Monday 26
		// February, the second cell of the first row.
		record.setTime(String.valueOf(new java.util.GregorianCalendar(2024, 1, 26, 12, 0).getTimeInMillis() / 1000));
		List<CalendarRecordEntity> records = Collections.singletonList(record);
		FrameLayout grid = new FrameLayout(app);
		CalendarAdapter first = new CalendarAdapter(app, 2024, 3, 25, 1, 0, records);
		assertEquals("2024-2-25", first.getItem(0));
		assertEquals("2024-3-1", first.getItem(5));
		// Cell 1 of the row beginning on 25 February carries the record's bottom drawable; cell 2,
		// the 27th, carries none.
		assertNotNull(((TextView) first.getView(1, null, grid)).getCompoundDrawables()[3]);
		assertNull(((TextView) first.getView(2, null, grid)).getCompoundDrawables()[3]);
		// Row 6 starts on 31 March and its cells run on into April, up to 2024-4-6.
		CalendarAdapter last = new CalendarAdapter(app, 2024, 3, 31, 6, 0, records);
		assertEquals("2024-3-31", last.getItem(0));
		assertEquals("2024-4-6", last.getItem(6));

		// Today's cell is marked in whichever row holds it.
		java.util.Calendar now = java.util.Calendar.getInstance();
		int y = now.get(java.util.Calendar.YEAR), m = now.get(java.util.Calendar.MONTH) + 1, d = now.get(java.util.Calendar.DAY_OF_MONTH);
		// start is the day the row's Sunday falls on; for example, Wednesday 1 May 2024 has column
		// 3, so start is -2.
		int column = c.getWeekdayOfMonth(y, m, d), start = d - column;
		// A start of zero or less lies in the previous month and is moved forward by that month's
		// length, e.g. -2 + 30 = 28 April; for January this asks getDays(y, 0), which gives 31 as
		// asserted above.
		CalendarAdapter today = new CalendarAdapter(app, y, m, start <= 0 ? start + c.getDays(y, m - 1) : start,
				c.getCurrentWeekOfMonth(y, m, d), (column + 1) % 7, records);
		assertTrue(today.getView(column, null, grid).isSelected());
		// (column + 3) % 7 is another cell of the same row, which must not be marked.
		assertFalse(today.getView((column + 3) % 7, null, grid).isSelected());
	}
}
