package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {
	private static long lastClickTime;

	/** Loads the image at url into the view through the shared ImageLoader. */
	public static void showHttpImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/** As above; the view shows defaultRes while loading, for an empty url and on failure. */
	public static void showHttpImage(String url, ImageView imageView, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/** Milliseconds as "mm:ss", e.g. 65000 gives "01:05". */
	public static String toTime(long time) {
		long second = time / 1000;
		return String.format("%02d:%02d", second / 60, second % 60);
	}

	/** A cost in seconds as "mm:ss". */
	public static String changeCost(int cost) {
		return toTime(cost * 1000L);
	}

	public static boolean isConnect(Context context) {
		return NetWorkHelper.isConnect(context);
	}

	/** 保存登录信息 under the keys the app reads back through SharedPreferencesUtil. */
	public static void putLoginShareUtil(Context context, User user) {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		sp.putIntValue("passport_id", user.getPassport_id());
		sp.putIntValue("userid", user.getUserid());
		sp.putStringValue("username", user.getUsername());
		sp.putStringValue("password", user.getUserpassword());
		sp.putStringValue("phone", user.getPhoneNumber());
		sp.putStringValue("email", user.getEmail());
		sp.putStringValue("pic_url", user.getPic_url());
		sp.putStringValue("qq_id", user.getQq_id());
		sp.putStringValue("sina_id", user.getSina_id());
		sp.putStringValue("weixin_id", user.getWeixin_id());
	}

	/** 退出登录: userid and passport_id read 0 afterwards, the profile strings are emptied. */
	public static void quitLoginShareUtil(Context context) {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		sp.putIntValue("passport_id", 0);
		sp.putIntValue("userid", 0);
		for (String key : new String[] { "username", "password", "phone", "email", "pic_url", "qq_id", "sina_id", "weixin_id" }) {
			sp.putStringValue(key, "");
		}
	}

	/** The server's error codes as one message, e.g. [-1045] gives "手机已经被注册~". */
	public static String GetErrorString(List<Integer> errorList) {
		String str = "";
		for (int code : errorList) {
			switch (code) {
			case -1001: str += "用户名已经被注册~"; break;
			case -1005:
			case -1010: str += "邮箱已经被注册~"; break;
			case -1006: str += "用户名不合法~"; break;
			case -1008: str += "密码长度应为6-16个字符~"; break;
			case -1009: str += "邮箱名不合法~"; break;
			case -1015: str += "手机号码未被注册~"; break;
			case -1016: str += "密码错误~"; break;
			case -1037: str += "昵称大于16个字符~"; break;
			case -1038: str += "昵称少于2个字符~"; break;
			case -1045: str += "手机已经被注册~"; break;
			case -1047: str += "手机验证码错误~"; break;
			case -1048: str += "昵称不能以数字开头~"; break;
			case -1051: str += "邮箱没有注册过~"; break;
			default: str += "系统错误~";
			}
		}
		return str;
	}

	/** Shows str in the shared error dialog; its cancel button closes it. */
	public static void listenerSetting_Dialog(Activity activity, String str) {
		View view = View.inflate(activity, R.layout.error_dialog, null);
		((TextView) view.findViewById(R.id.tv_error_content)).setText(str);
		final Dialog dialog = new Dialog(activity, R.style.choose_dialog);
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	/** Index of value in items, 0 when absent. */
	public static int getSpinnerPosition(String[] items, String value) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(value)) {
				return i;
			}
		}
		return 0;
	}

	/** The centre square of the bitmap cut to a circle. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int d = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (d - bitmap.getWidth()) / 2f, (d - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	public static User readObject(File file) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return (User) in.readObject();
		} finally {
			in.close();
		}
	}

	/** Serializes the user to Configs.local_path/name. */
	public static void writeObject(User user, String name) throws Exception {
		new File(Configs.local_path).mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(Configs.local_path, name)));
		try {
			out.writeObject(user);
		} finally {
			out.close();
		}
	}

	/** Bytes in a file or under a folder. */
	public static long getFileSizes(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFileSizes(child);
		}
		return size;
	}

	/** A byte count as text, e.g. 1572864 gives "1.50M". */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#0.00");
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "M";
		}
		return df.format(size / 1073741824.0) + "G";
	}

	public static void deleteFiles(File file) {
		FileUtils.deleteFile(file);
	}

	public static void deleteFile(String path) {
		FileUtils.deleteFileExist(path);
	}

	/** True when the password holds Chinese characters (not allowed). */
	public static boolean isPw(String pw) {
		return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(pw).find();
	}

	public static boolean isEmail(String email) {
		return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
	}

	/** Dims (alpha below 1) or restores the activity's window. */
	public static void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** True for a second click within 500 ms of the last accepted one. */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** n different random numbers from min (inclusive) to max (exclusive). */
	public static int[] randomCommon(int min, int max, int n) {
		List<Integer> values = new ArrayList<Integer>();
		for (int i = min; i < max; i++) {
			values.add(i);
		}
		Collections.shuffle(values);
		int[] result = new int[n];
		for (int i = 0; i < n; i++) {
			result[i] = values.get(i);
		}
		return result;
	}

	/** 0..n-1 in random order. */
	public static int[] questionRandom(int n) {
		return randomCommon(0, n, n);
	}

	/** "u", the given epoch seconds and two random digits. */
	public static String createExamUnique(String time) {
		return "u" + time + randomCommon(10, 99, 1)[0];
	}

	/** Epoch milliseconds (as text) formatted with pattern. */
	public static String TimeStamp2Date(String timestamp, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(timestamp)));
	}

	/** Names in the folder; empty when it is missing. */
	public static List<String> getSDFileName(String path) {
		List<String> names = new ArrayList<String>();
		String[] list = new File(path).list();
		if (list != null) {
			names.addAll(Arrays.asList(list));
		}
		return names;
	}

	public static void sort(Integer[] values) {
		Arrays.sort(values);
	}

	/** Makes a list inside a scroll view as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setListViewHeight(listView, 0);
	}

	/** As above, measuring each row against the screen width so that wrapped text counts. */
	public static void setListViewHeightBasedOnChildren1(ListView listView) {
		setListViewHeight(listView, View.MeasureSpec.makeMeasureSpec(
				listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST));
	}

	private static void setListViewHeight(ListView listView, int widthSpec) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	public static void showInputMethod(Context context, View view) {
		view.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
	}

	public static void hideInputMethod(Context context, View view) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Plays the audio file at path on the given player. */
	public static void playWav(Context context, MediaPlayer mediaPlayer, String path) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
