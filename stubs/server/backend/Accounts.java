package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoints of the back end that the app's accounts screens call (under /member/ and, for the
 * older screens, /iphone/), the exam target sync and the ad slot of the home screen. Accounts,
 * verification codes, avatars and exam targets live in memory. A text message can't be sent
 * here: each verification code is written to the log instead ("SMS to <phone>: code <code>").
 */
class Accounts {
	/** How long a verification code holds; a newer code for the same phone replaces it. */
	private static final long CODE_LIFE = 10 * 60 * 1000;
	private static final String ICONS = "https://passport.listening-app.example/passport/icon/";
	private static final SecureRandom random = new SecureRandom();

	static class User {
		int uid, passport;
		String name = "", password = "", phone = "", email = "", pic = "", qq = "", sina = "", wx = "";
		final String authkey = UUID.randomUUID().toString();
	}

	private static final List<User> users = new ArrayList<>();
	/** Per phone: the last code issued and when. */
	private static final Map<String, Object[]> codes = new HashMap<>();
	/** Phones whose code was checked, until an account change uses them. */
	private static final Set<String> verified = new HashSet<>();
	private static final Map<String, byte[]> icons = new ConcurrentHashMap<>();
	/** Exam date and targets per uid, as the app uploads them. */
	private static final Map<Integer, JSONObject> exams = new HashMap<>();
	private static int lastUid, lastPassport = 100000;

	static void register() {
		for (String p : new String[] { "/member/", "/iphone/" }) {
			route(p + "getPhoneIDCode", Accounts::getPhoneIDCode);
			route(p + "verifyIDCode", Accounts::verifyIDCode);
			route(p + "register", Accounts::register);
			route(p + "mobileModifyPassword", Accounts::mobileModifyPassword);
			route(p + "bound", Accounts::bound);
			route(p + "bind", Accounts::bind);
			route(p + "getUserInfo", Accounts::getUserInfo);
		}
		route("/iphone/login", Accounts::login);
		route("/iphone/parsePassportID", Accounts::parsePassportID);
		route("/iphone/requestEmailPassword", Accounts::requestEmailPassword);
		route("/member/boundmobile", Accounts::boundmobile);
		route("/member/boundname", Accounts::boundname);
		route("/member/modifypassword", Accounts::modifypassword);
		route("/member/addbinding", r -> binding(r, true));
		route("/member/unbinding", r -> binding(r, false));
		route("/passport/modifyicon", Accounts::modifyicon);
		StubServer.prefix("/passport/icon/", r -> icons.get(r.path.substring(15)));
		route("/iphone/syncuserexaminfo", Accounts::syncuserexaminfo);
		route("/da/do", Accounts::advert);
		StubServer.prefix("/da/", r -> StubServer.data("accounts/" + r.path.substring(4)));
		StubServer.route("/account/seekpassword", r -> StubServer.data("accounts/seekpassword.html"));
	}

	/** One request at a time: the store is plain maps. */
	private static void route(String path, StubServer.Handler h) {
		StubServer.route(path, r -> {
			synchronized (Accounts.class) {
				return h.handle(r);
			}
		});
	}

	private static JSONObject ok(JSONObject result) throws Exception {
		return new JSONObject().put("status", 1).put("result", result.put("error_code", new JSONArray()));
	}

	private static JSONObject fail(Integer... errors) throws Exception {
		return new JSONObject().put("status", 0).put("result", new JSONObject().put("error_code", new JSONArray(errors)));
	}

	/** The profile under every key the app's parsers read. */
	private static JSONObject profile(User u) throws Exception {
		return new JSONObject().put("uid", u.uid).put("id", u.uid).put("passport_id", u.passport).put("name", u.name)
				.put("userName", u.name).put("email", u.email).put("userEmail", u.email).put("mobileaccount", u.phone)
				.put("mobile_account", u.phone).put("userMobile", u.phone).put("pic_url", u.pic).put("qq_id", u.qq)
				.put("sina_id", u.sina).put("wx_id", u.wx).put("authkey", u.authkey).put("remember", 1).put("password", "");
	}

	/** The user whose name, phone or email is account. */
	private static User byAccount(String account) {
		for (User u : users) {
			if (!account.isEmpty() && (account.equals(u.name) || account.equals(u.phone) || account.equals(u.email))) {
				return u;
			}
		}
		return null;
	}

	private static User byId(int uid, int passport) {
		for (User u : users) {
			if (uid != 0 && u.uid == uid || passport != 0 && u.passport == passport) {
				return u;
			}
		}
		return null;
	}

	private static User newUser(int passport) {
		User u = new User();
		u.uid = ++lastUid;
		u.passport = passport != 0 ? passport : ++lastPassport;
		users.add(u);
		return u;
	}

	/** Codes for a new nickname: taken, too long, too short, starting with a digit. */
	private static void checkName(String name, User self, List<Integer> errors) {
		User other = byAccount(name);
		if (other != null && other != self) {
			errors.add(-1001);
		}
		if (name.length() > 16) {
			errors.add(-1037);
		}
		if (name.length() < 2) {
			errors.add(-1038);
		}
		if (!name.isEmpty() && Character.isDigit(name.charAt(0))) {
			errors.add(-1048);
		}
	}

	private static void checkPassword(String password, List<Integer> errors) {
		if (password.length() < 6 || password.length() > 16) {
			errors.add(-1008);
		}
	}

	/** Codes for a phone to be given to self: already someone else's, or its code not checked. */
	private static void checkPhone(String phone, User self, List<Integer> errors) {
		User other = byAccount(phone);
		if (other != null && other != self) {
			errors.add(-1045);
		}
		if (!verified.contains(phone)) {
			errors.add(-1047);
		}
	}

	private static void checkEmail(String email, User self, List<Integer> errors) {
		if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			errors.add(-1009);
		}
		User other = byAccount(email);
		if (other != null && other != self) {
			errors.add(-1005);
		}
	}

	/** Type 0 for a new or newly bound phone, 1 to reset the password of the phone's account. */
	private static Object getPhoneIDCode(StubServer.Request r) throws Exception {
		String phone = r.get("phoneNumber");
		if (r.getInt("Type") == 0 && byAccount(phone) != null) {
			return fail(-1045);
		}
		if (r.getInt("Type") == 1 && byAccount(phone) == null) {
			return fail(-1015);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new Object[] { code, System.currentTimeMillis() });
		verified.remove(phone);
		StubServer.log("SMS to " + phone + ": code " + code);
		return ok(new JSONObject().put("mobile", phone));
	}

	private static Object verifyIDCode(StubServer.Request r) throws Exception {
		String phone = r.get("phoneNumber");
		Object[] c = codes.get(phone);
		if (c == null || !c[0].equals(r.get("IDCode")) || System.currentTimeMillis() - (Long) c[1] > CODE_LIFE) {
			return fail(-1047);
		}
		codes.remove(phone);
		verified.add(phone);
		return ok(new JSONObject());
	}

	/** registerType "1" completes the account of a third-party sign-in (userID); others make one. */
	private static Object register(StubServer.Request r) throws Exception {
		String name = r.get("userName"), email = r.get("userEmail"), phone = r.get("phoneNumber");
		User u = "1".equals(r.get("registerType")) ? byId(r.getInt("userID"), 0) : null;
		if ("1".equals(r.get("registerType")) && u == null) {
			return fail(-9999);
		}
		List<Integer> errors = new ArrayList<>();
		checkName(name, u, errors);
		if (u == null) {
			checkPassword(r.get("userPassword"), errors);
		}
		if (!email.isEmpty() || phone.isEmpty()) {
			checkEmail(email, u, errors);
		}
		if (!phone.isEmpty()) {
			checkPhone(phone, u, errors);
		}
		if (!errors.isEmpty()) {
			return fail(errors.toArray(new Integer[0]));
		}
		if (u == null) {
			u = newUser(0);
			u.password = r.get("userPassword");
		}
		u.name = name;
		u.email = email;
		u.phone = phone;
		verified.remove(phone);
		return ok(profile(u));
	}

	/** The older login screen sends the password URL-encoded (once more than the form does). */
	private static Object login(StubServer.Request r) throws Exception {
		User u = byAccount(r.get("userName"));
		if (u == null) {
			return fail(-1015);
		}
		if (u.password.isEmpty() || !u.password.equals(URLDecoder.decode(r.get("userPassword"), "UTF-8"))) {
			return fail(-1016);
		}
		return ok(profile(u));
	}

	private static Object mobileModifyPassword(StubServer.Request r) throws Exception {
		String phone = r.get("phoneNumber");
		User u = byAccount(phone);
		if (u == null || !phone.equals(u.phone)) {
			return fail(-1015);
		}
		List<Integer> errors = new ArrayList<>();
		checkPassword(r.get("newPassword"), errors);
		if (!r.get("newPassword").equals(r.get("reNewPassword"))) {
			errors.add(-1016);
		}
		if (!verified.contains(phone)) {
			errors.add(-1047);
		}
		if (!errors.isEmpty()) {
			return fail(errors.toArray(new Integer[0]));
		}
		u.password = r.get("newPassword");
		verified.remove(phone);
		return ok(new JSONObject());
	}

	/** A reset mail can't be sent here either: the stand-in logs it. */
	private static Object requestEmailPassword(StubServer.Request r) throws Exception {
		User u = byAccount(r.get("userEmail"));
		if (u == null || !u.email.equals(r.get("userEmail"))) {
			return fail(-1051);
		}
		StubServer.log("mail to " + u.email + ": reset your password at http://passport.service.example/account/seekpassword");
		return ok(new JSONObject());
	}

	/** Binds the email or the phone (its code checked) given to the account userID. */
	private static Object bound(StubServer.Request r) throws Exception {
		User u = byId(r.getInt("userID"), 0);
		if (u == null) {
			return fail(-1015);
		}
		String email = r.get("email"), phone = r.get("mobileaccount");
		List<Integer> errors = new ArrayList<>();
		if (!email.isEmpty()) {
			checkEmail(email, u, errors);
		}
		if (!phone.isEmpty()) {
			checkPhone(phone, u, errors);
		}
		if (!errors.isEmpty()) {
			return fail(errors.toArray(new Integer[0]));
		}
		u.email = email.isEmpty() ? u.email : email;
		u.phone = phone.isEmpty() ? u.phone : phone;
		verified.remove(phone);
		return ok(profile(u));
	}

	/** Binds or changes the phone of passport_id; a password given becomes the account's. */
	private static Object boundmobile(StubServer.Request r) throws Exception {
		User u = byId(0, r.getInt("passport_id"));
		if (u == null) {
			return fail(-1015);
		}
		String phone = r.get("mobileaccount");
		List<Integer> errors = new ArrayList<>();
		checkPhone(phone, u, errors);
		if (!r.get("password").isEmpty()) {
			checkPassword(r.get("password"), errors);
		}
		if (!errors.isEmpty()) {
			return fail(errors.toArray(new Integer[0]));
		}
		u.phone = phone;
		u.password = r.get("password").isEmpty() ? u.password : r.get("password");
		verified.remove(phone);
		return ok(profile(u));
	}

	/** Attaches the third-party sign-in uid (site) to the account that logs in with name and password. */
	private static Object bind(StubServer.Request r) throws Exception {
		User u = byAccount(r.get("name"));
		if (u == null) {
			return fail(-1015);
		}
		if (u.password.isEmpty() || !u.password.equals(r.get("password"))) {
			return fail(-1016);
		}
		User signIn = byId(r.getInt("uid"), 0);
		if (signIn != null && signIn != u) {
			setOpenid(u, r.get("site"), openid(signIn, r.get("site")));
			users.remove(signIn);
		}
		return ok(profile(u));
	}

	/** By passport_id (current screens) or uid (older ones). */
	private static Object getUserInfo(StubServer.Request r) throws Exception {
		User u = byId(r.getInt("uid"), r.getInt("passport_id"));
		return u == null ? fail(-1015) : ok(profile(u));
	}

	/** A third-party sign-in: the account of that openid, or a new one for the passport. */
	private static Object parsePassportID(StubServer.Request r) throws Exception {
		String site = r.get("site"), openid = r.get("openid");
		User u = null;
		for (User each : users) {
			if (!openid.isEmpty() && openid.equals(openid(each, site))) {
				u = each;
			}
		}
		boolean isNew = u == null && byId(0, r.getInt("passport_id")) == null;
		if (u == null) {
			u = isNew ? newUser(r.getInt("passport_id")) : byId(0, r.getInt("passport_id"));
			setOpenid(u, site, openid);
		}
		return ok(new JSONObject().put("newUser", isNew ? "1" : "0").put("uid", u.uid));
	}

	private static Object boundname(StubServer.Request r) throws Exception {
		User u = byId(0, r.getInt("passport_id"));
		if (u == null) {
			return fail(-1015);
		}
		List<Integer> errors = new ArrayList<>();
		checkName(r.get("userName"), u, errors);
		if (!errors.isEmpty()) {
			return fail(errors.toArray(new Integer[0]));
		}
		u.name = r.get("userName");
		return ok(profile(u));
	}

	private static Object modifypassword(StubServer.Request r) throws Exception {
		User u = byId(r.getInt("uid"), 0);
		if (u == null) {
			return fail(-1015);
		}
		if (!u.password.equals(r.get("oldPassword"))) {
			return fail(-1016);
		}
		List<Integer> errors = new ArrayList<>();
		checkPassword(r.get("newPassword"), errors);
		if (!errors.isEmpty()) {
			return fail(errors.toArray(new Integer[0]));
		}
		u.password = r.get("newPassword");
		return ok(new JSONObject());
	}

	private static String openid(User u, String site) {
		return "qq".equals(site) ? u.qq : "sinaweibo".equals(site) ? u.sina : "weixin".equals(site) ? u.wx : "";
	}

	private static void setOpenid(User u, String site, String openid) {
		if ("qq".equals(site)) {
			u.qq = openid;
		} else if ("sinaweibo".equals(site)) {
			u.sina = openid;
		} else if ("weixin".equals(site)) {
			u.wx = openid;
		}
	}

	/** Adds the openid of site to passport_id's account, or takes it off. */
	private static Object binding(StubServer.Request r, boolean add) throws Exception {
		User u = byId(0, r.getInt("passport_id"));
		String site = r.get("site"), openid = r.get("openid");
		if (u == null || openid.isEmpty() || !add && !openid.equals(openid(u, site))) {
			return fail(-9999);
		}
		setOpenid(u, site, add ? openid : "");
		return ok(profile(u));
	}

	private static Object modifyicon(StubServer.Request r) throws Exception {
		User u = byId(0, r.getInt("passport_id"));
		byte[] icon = r.files.get("icon");
		if (u == null || icon == null || icon.length == 0) {
			return fail(-9999);
		}
		String name = u.passport + "-" + (icons.size() + 1) + ".png";
		icons.put(name, icon);
		u.pic = ICONS + name;
		return ok(new JSONObject().put("id", u.uid).put("name", u.name).put("pic_url", u.pic));
	}

	private static final String[] EXAM_KEYS = { "exam_time", "exam_time_year", "exam_time_month", "exam_time_day",
			"target_total_score", "target_listen_score", "target_say_score", "target_read_score", "target_write_score",
			"lastmodifyTime" };

	/**
	 * Keeps the uploaded exam date and targets of userID unless the stored ones were modified later,
	 * and answers with what is stored; an empty result_list only asks for it.
	 */
	private static Object syncuserexaminfo(StubServer.Request r) throws Exception {
		int uid = r.getInt("userID");
		if (!r.get("result_list").isEmpty()) {
			JSONObject up = new JSONObject(r.get("result_list"));
			JSONObject stored = exams.get(uid);
			if (stored == null || up.optString("lastmodifyTime").compareTo(stored.optString("lastmodifyTime")) >= 0) {
				JSONObject keep = new JSONObject().put("uid", uid);
				for (String key : EXAM_KEYS) {
					keep.put(key, up.optString(key));
				}
				exams.put(uid, keep);
			}
		}
		JSONObject stored = exams.get(uid);
		return stored == null ? fail() : ok(new JSONObject(stored.toString()));
	}

	/** An ad service is not rebuilt: every slot gets the one placeholder ad of the data folder. */
	private static Object advert(StubServer.Request r) throws Exception {
		JSONObject ad = new JSONObject(new String(Files.readAllBytes(StubServer.data("accounts/ad.json").toPath()), StandardCharsets.UTF_8));
		return new JSONObject().put("status", 1).put("resultSize", 1).put("result", new JSONObject().put(r.get("as"), ad));
	}
}
