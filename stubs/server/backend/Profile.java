/*
 * Part of the backend stand-in (see Backend): the personal center: user info, profile, avatar, feedback, version, my lists.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Profile {

	private Profile() {
	}

	static void register(Backend b) {
		Store s = b.store;
		b.route("/SysAppInfo", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("Version", s.version);
			o.addProperty("AppUrl", s.appUrl);
			int code = r.p("AppVersion").matches("\\d+") ? Integer.parseInt(r.p("AppVersion")) : 0;
			o.addProperty("Expired", code < s.minVersionCode ? "1" : "0");
			return Backend.ok("获取成功", o);
		});
		// a user's info; Code "2" for a frozen account
		b.route("/UserInfo", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			if (u.frozen) {
				return Backend.fail("2", "您的账户被冻结");
			}
			return Backend.ok("获取成功", s.userInfo(u));
		});

		// the profile form (Volley form, or multipart with the new avatar as "Profile"); Seat and Address are JSON texts
		b.route("/ImproveInfomation", r -> {
			Store.User u = s.user(r.p("UserId"));
			String nick = Backend.unb64(r.p("NickName")).trim();
			if (u == null || nick.isEmpty()) {
				return Backend.fail("0", "上传信息失败");
			}
			u.nickName = nick;
			u.sex = r.p("Sex");
			u.profession = r.p("Profession");
			u.plant = r.p("Plant");
			if (r.p("Birthday").matches("\\d+")) {
				u.birthday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(r.p("Birthday")) * 1000));
			}
			u.seat = object(r.p("Seat"), u.seat);
			u.address = object(r.p("Address"), u.address);
			if (r.files.containsKey("Profile")) {
				u.imageUrl = b.keepFile(r.files.get("Profile"));
			}
			return Backend.ok("上传信息成功", null);
		});
		// a new avatar: UserId and one image part
		b.route("/UploadImage", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null || r.files.isEmpty()) {
				return Backend.fail("0", "头像上传失败");
			}
			u.imageUrl = b.keepFile(r.files.values().iterator().next());
			JsonObject o = new JsonObject();
			o.addProperty("ImageUrl", u.imageUrl);
			return Backend.ok("头像上传成功", o);
		});
		b.route("/FeedbackAdvise", r -> {
			String text = Backend.unb64(r.p("Content")).trim();
			if (s.user(r.p("UserId")) == null || text.isEmpty()) {
				return Backend.fail("0", "反馈失败");
			}
			s.feedback.add(text);
			return Backend.ok("感谢您的反馈", null);
		});
		// the topics UserId collected (Type "2"), newest collect first
		b.route("/UserCollectionList", r -> {
			String me = r.p("UserId");
			List<JsonObject> items = new ArrayList<>();
			for (Store.Event e : collected(s, me, "2")) {
				Store.Topic t = s.topic(e.object);
				if (t != null) {
					items.add(s.topicItem(t, me));
				}
			}
			return Backend.ok("获取成功", Backend.list(items, r));
		});
		// the encyclopedia flowers UserId collected (Type "1"), newest collect first
		b.route("/UserCollectionOfCyclopedia", r -> {
			List<JsonObject> items = new ArrayList<>();
			for (Store.Event e : collected(s, r.p("UserId"), "1")) {
				JsonObject f = s.flower(e.object);
				if (f != null) {
					items.add(s.flowerEntry(f, e.subject));
				}
			}
			return Backend.ok("获取成功", Backend.list(items, r));
		});
		// the topics of UserId (the profile owner) as PersonId (the viewer) sees them
		b.route("/UserTopicList", r -> {
			String owner = r.p("UserId");
			if (s.user(owner) == null) {
				return Backend.fail("0", "用户不存在");
			}
			return Backend.ok("获取成功", Backend.list(s.topicItems(t -> t.authorId.equals(owner), r.p("PersonId")), r));
		});
	}

	/** the collects of user of kind, newest first */
	private static List<Store.Event> collected(Store s, String user, String kind) {
		List<Store.Event> out = new ArrayList<>();
		for (Store.Event e : s.collects) {
			if (e.subject.equals(user) && e.kind.equals(kind)) {
				out.add(0, e);
			}
		}
		return out;
	}

	/** text as a JSON object, or old when it is none */
	private static JsonObject object(String text, JsonObject old) {
		try {
			JsonElement e = JsonParser.parseString(text);
			return e.isJsonObject() ? e.getAsJsonObject() : old;
		} catch (RuntimeException e) {
			return old;
		}
	}
}
