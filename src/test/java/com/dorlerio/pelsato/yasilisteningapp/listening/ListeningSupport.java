package com.dorlerio.pelsato.yasilisteningapp.listening;


import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.SdcardUtil;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.StubServer;

/** What the listening tests share: the home screen of a fresh install, a section already downloaded. */
class ListeningSupport {
	/** Logs the user in and starts the app as the launcher does: the home screen opens. */
	static Activity home(int userid) {
		TestSupport.freshInstall();
		TestSupport.startServer();
		TestSupport.logIn(userid, "listener" + userid);
		Robolectric.buildActivity(AppStartActivity.class).setup();
		return TestSupport.next();
	}

	/** The section as the book page lists it, with its part qids, its zip unpacked as a download leaves it. */
	static SectionEntity downloaded(Activity activity, int id) throws Exception {
		SectionEntity section = SectionDataBase.getInstance(activity).getSectionEntityById(String.valueOf(id));
		File dir = new File(Configs.download_path + section.getSource() + "/" + id);
		dir.mkdirs();
		SdcardUtil.upZipFile(StubServer.data("listening/" + id + ".zip"), dir.getPath());
		return SectionDataBase.getInstance(activity).getQidBySection(section);
	}

	/** From the home screen: the book's page, then its section at the position (downloaded) opens. */
	static Activity hub(Activity home, int bookRow, int position) {
		home.findViewById(bookRow).performClick();
		ListView list = TestSupport.next().findViewById(com.dorlerio.pelsato.yasilisteningapp.R.id.choice_list);
		list.performItemClick(row(list, position), position, position);
		return TestSupport.next();
	}

	/** Lays out a list and returns its row at the position. */
	static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A form POST to the server stand-in, as another install of the app would send it; the answer's text. */
	static String post(String url, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static String text(Activity activity) {
		return TestSupport.screenText(activity.getWindow().getDecorView());
	}

	static String text(View view) {
		return TestSupport.screenText(view);
	}
}
