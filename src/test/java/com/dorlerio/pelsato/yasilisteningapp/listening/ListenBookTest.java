/*
 * Drives the listening book page through Robolectric against the stub server. Each test starts at
 * the home screen, opens a book, and checks its section rows and how a section downloads under
 * different network states. The first test hides the pack on the server so the download fails,
 * puts it back, and waits for the unpacked files, the hidden download arrow and a percentage. Only
 * then does the row open the section hub. The second test checks the no-network toast and the
 * mobile-data prompt, then waits for its download to end so nothing runs on into the next test.
 */
package com.dorlerio.pelsato.yasilisteningapp.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListReadyPageActivity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.StubServer;

/** A book's sections from section.sqlite, a section's download with progress, then it opens. */
@RunWith(RobolectricTestRunner.class)
public class ListenBookTest {
	@Test
	public void downloadsASectionThenOpensIt() {
		Activity home = ListeningSupport.home(41);
		home.findViewById(R.id.main_tingli_iv).performClick();
		// The listening icon opens the instructions screen, which must list the top band row; home
		// stays the activity used for the next click.
		assertTrue(ListeningSupport.text(TestSupport.next()).contains("听力使用说明\n9.0 39 - 40（错 0-1 题）"));
		home.findViewById(R.id.tingli_layout4).performClick();
		Activity book = TestSupport.next();
		ListView list = book.findViewById(R.id.choice_list);
		assertTrue(ListeningSupport.text(book), ListeningSupport.text(book).contains("剑桥雅思 4"));
		// The stub data gives book 4 exactly two sections, so a count change means the section
		// source changed.
		assertEquals(2, list.getCount());
		View row = ListeningSupport.row(list, 0);
		assertTrue(ListeningSupport.text(row), ListeningSupport.text(row).contains("TEST1\nSection 1"));
		// A visible down arrow marks a section not yet downloaded; after a download it turns GONE,
		// which the waits below rely on.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_right_down).getVisibility());

		// Wifi lets the download start straight away; mobile data would raise the confirm dialog
		// covered in the other test.
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		// While the server lacks the pack, the download fails and says so, and the row is free again.
		File pack = new File(StubServer.BUILT, "listening/1.zip"), away = new File(StubServer.BUILT, "listening/1.away");
		// The rename must succeed, or the server would still serve the zip and the failure path
		// would never run.
		assertTrue(pack.renameTo(away));
		try {
			list.performItemClick(row, 0, 0);
			TestSupport.waitFor(() -> "数据包下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// The pack is restored in finally, so the retry below and later tests find it even if
			// the failure wait times out.
			assertTrue(away.renameTo(pack));
		}
		list.performItemClick(row, 0, 0);
		// Both conditions are awaited: the sqlite file can exist before the list has redrawn the
		// row without its arrow.
		TestSupport.waitFor(() -> new File(Configs.download_path + "C4/1/1.sqlite").exists()
				&& ListeningSupport.row(list, 0).findViewById(R.id.iv_right_down).getVisibility() == View.GONE);
		// The row is laid out again and looked up anew, so the check reads the adapter's current
		// state rather than the earlier view.
		assertTrue(((TextView) ListeningSupport.row(list, 0).findViewById(R.id.text_proess)).getText().toString().endsWith("%"));
		assertTrue(new File(Configs.download_path + "C4/1/audio101.mp3").exists());
		// After unpacking into C4/1, no zip is left behind in the book folder.
		assertTrue(!new File(Configs.download_path + "C4/1.zip").exists());

		// Once downloaded, the same row click opens the section hub instead of downloading again.
		list.performItemClick(ListeningSupport.row(list, 0), 0, 0);
		Activity hub = TestSupport.next();
		assertTrue(hub instanceof ListReadyPageActivity);
		assertTrue(ListeningSupport.text(hub), ListeningSupport.text(hub).contains("剑4 - T1 S1\nJoining a sports club"));
	}

	@Test
	public void asksOnMobileDataAndNeedsANetwork() {
		Activity home = ListeningSupport.home(42);
		home.findViewById(R.id.tingli_layout10).performClick();
		Activity book = TestSupport.next();
		ListView list = book.findViewById(R.id.choice_list);
		assertTrue(ListeningSupport.text(book).contains("剑桥雅思 10"));

		// With network type -1, the row click only shows the connect-network toast; the asserted
		// toast text shows nothing was started.
		TestSupport.network(-1);
		// Row 1 of book 10 is the section whose files land in C10/14, as the wait below checks.
		list.performItemClick(ListeningSupport.row(list, 1), 1, 1);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

		TestSupport.network(ConnectivityManager.TYPE_MOBILE);
		list.performItemClick(ListeningSupport.row(list, 1), 1, 1);
		// On mobile data the click raises a confirm dialog first, and nothing downloads until it
		// is confirmed.
		assertTrue(ListeningSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前为移动网络，是否继续下载？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Until the row shows the download done: the task is over and posts nothing into the next test.
		TestSupport.waitFor(() -> new File(Configs.download_path + "C10/14/14.sqlite").exists()
				&& ListeningSupport.row(list, 1).findViewById(R.id.iv_right_down).getVisibility() == View.GONE);
	}
}
