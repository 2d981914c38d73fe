/*
 * Part of the backend stand-in (see Backend): activities: list, detail, sign-up, participants, posts.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Events {

	private Events() {
	}

	static void register(Backend b) {
		Store s = b.store;
		// the activities: Type "5" all of them, Type "4" those UserId signed up for; IsJoin as UserId sees them
		b.route("/ActivityList", r -> {
			String me = r.p("UserId");
			List<JsonObject> items = new ArrayList<>();
			for (JsonElement e : s.seed.getAsJsonArray("activities")) {
				JsonObject a = e.getAsJsonObject();
				boolean joined = Store.has(s.applies, me, a.get("ActiveId").getAsString());
				if (r.p("Type").equals("5") || r.p("Type").equals("4") && joined) {
					JsonObject o = new JsonObject();
					for (String key : new String[] { "ActiveId", "ActiveTitle", "ActiveImage", "Type", "Date" }) {
						o.add(key, a.get(key));
					}
					o.addProperty("IsJoin", joined ? 1 : 0);
					items.add(o);
				}
			}
			return Backend.ok("获取成功", Backend.list(items, r));
		});
		b.route("/ActivityDetail", r -> {
			JsonObject a = s.activity(r.p("ActiveId"));
			if (a == null) {
				return Backend.fail("0", "活动不存在");
			}
			JsonObject o = a.deepCopy();
			o.addProperty("Phone", phone(a));// EventDetailActivity reads Phone, ActiveDetailNoWebActivity Phones
			JsonObject people = Backend.list(applicants(s, r.p("ActiveId")), r);
			o.add("ApplyCount", people.get("Count"));
			o.add("ApplyPeople", people.get("Content"));
			return Backend.ok("获取成功", o);
		});
		// the topics posted to the activity
		b.route("/ActivityDiscoveryList", r -> Backend.ok("获取成功",
				Backend.list(s.topicItems(t -> t.activeId.equals(r.p("ActiveId")), r.p("UserId")), r)));
		// one sign-up per user and activity, while the activity takes sign-ups (Type 1)
		b.route("/ActivityApply", r -> {
			JsonObject a = s.activity(r.p("ActiveId"));
			synchronized (s.applies) {
				if (s.user(r.p("UserId")) == null) {
					return Backend.fail("0", "您还未登录！");
				}
				if (a == null || a.get("Type").getAsInt() != 1) {
					return Backend.fail("0", "活动已结束");
				}
				if (Store.has(s.applies, r.p("UserId"), r.p("ActiveId"))) {
					return Backend.fail("0", "请勿重复申请");
				}
				s.applies.add(new Store.Event(r.p("UserId"), r.p("ActiveId"), "apply"));
			}
			s.user(r.p("UserId")).score += 10;
			return Backend.ok("报名成功", null);
		});
		b.route("/ApplyByActionList", r -> {
			JsonObject o = Backend.list(applicants(s, r.p("ActiveId")), r);
			o.add("ApplyPeople", o.get("Content").deepCopy());
			return Backend.ok("获取成功", o);
		});
		// the activity's page, shown in the app's WebView (Type 0) and behind shared links (Type 1)
		b.route("/ToActiveInfo", r -> {
			JsonObject a = s.activity(r.p("ActiveId"));
			if (a == null) {
				return Backend.Reply.status(404, "no such activity: " + r.p("ActiveId"));
			}
			return Backend.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + a.get("ActiveTitle").getAsString()
					+ "</title></head><body><img src=\"" + a.get("ActiveImage").getAsString() + "\" width=\"100%\">"
					+ "<h2>" + a.get("ActiveTitle").getAsString() + "</h2>"
					+ "<p>时间：" + a.get("Date").getAsString() + "<br>地址：" + a.get("Address").getAsString()
					+ "<br>电话：" + phone(a) + "<br>费用：" + a.get("Price").getAsString() + "元"
					+ "<br>已有" + applicants(s, r.p("ActiveId")).size() + "人报名</p>"
					+ "<p>" + a.get("Content").getAsString() + "</p>" + a.get("ActiveDescription").getAsString()
					+ "</body></html>");
		});
	}

	/** the first of the activity's Phones */
	private static String phone(JsonObject a) {
		return a.getAsJsonArray("Phones").get(0).getAsString();
	}

	/** the users signed up for the activity, earliest first: NickName as the applicants list shows it, ImageUrl, ApplyDate */
	private static List<JsonObject> applicants(Store s, String activeId) {
		List<JsonObject> out = new ArrayList<>();
		for (Store.Event e : s.applies) {
			if (e.object.equals(activeId)) {
				JsonObject p = new JsonObject();
				p.addProperty("NickName", s.user(e.subject).nickName);
				p.addProperty("ImageUrl", s.user(e.subject).imageUrl);
				p.addProperty("ApplyDate", e.date);
				out.add(p);
			}
		}
		return out;
	}
}
