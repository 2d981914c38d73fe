/*
 * Part of the backend stand-in (see Backend): the square: feeds, categories, articles, banners, new-topic counts,
 * the topics of one flower and the points-mall page.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Square {

	private Square() {
	}

	static void register(Backend b) {
		Store s = b.store;
		// the seeded activities that "banners" names
		b.route("/ActivityBannerList", r -> {
			List<JsonObject> items = new ArrayList<>();
			for (JsonElement id : s.seed.getAsJsonArray("banners")) {
				JsonObject a = s.activity(id.getAsString());
				JsonObject o = new JsonObject();
				o.addProperty("ActiveId", a.get("ActiveId").getAsString());
				o.addProperty("ActiveTitle", a.get("ActiveTitle").getAsString());
				o.addProperty("ActiveImage", a.get("ActiveImage").getAsString());
				// the detail a banner opens reads Type as 0 = open to sign up, 1 = signed up (write a post), 3 = ended
				o.addProperty("Type", a.get("Type").getAsInt() != 1 ? a.get("Type").getAsString()
						: Store.has(s.applies, r.p("UserId"), a.get("ActiveId").getAsString()) ? "1" : "0");
				items.add(o);
			}
			return Backend.ok("获取成功", Backend.list(items, r));
		});
		b.route("/ArticleList", r -> Backend.ok("获取成功", Backend.list(headings(s, false), r)));
		// the pinned topics of Type1 (7 = all types)
		b.route("/contentTopList", r -> Backend.ok("获取成功",
				Backend.list(s.topicItems(t -> t.isTop == 1 && ofType(t, r.p("Type1")), r.p("UserId")), r)));
		// Type1: 7 = all types, else that type; Type2: 1 = everyone, 3 = the people UserId follows.
		// The square (7, 1) leaves out the pinned topics, which contentTopList puts above it.
		b.route("/DiscoveryList", r -> {
			String viewer = r.p("UserId");
			boolean square = r.p("Type1").equals("7") && r.p("Type2").equals("1");
			boolean followed = r.p("Type2").equals("3");
			return Backend.ok("获取成功", Backend.list(s.topicItems(t -> ofType(t, r.p("Type1"))
					&& !(square && t.isTop == 1)
					&& (!followed || Store.has(s.follows, viewer, t.authorId)), viewer), r));
		});
		// past articles, a page of Page = {"PageNo":n,"Size":m}
		b.route("/HistoryNewsList", r -> Backend.ok("获取成功", Backend.list(headings(s, true), r)));
		// an article's page; Type=1 is the form a share links to, with a way to the app
		b.route("/ArticleDetail", r -> {
			JsonObject a = s.seeded("articles", "ArticleId", r.p("ArticleId"));
			if (a == null) {
				return Backend.Reply.status(404, "文章不存在");
			}
			String heading = esc(a.get("Heading").getAsString());
			return Backend.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + heading + "</title></head><body>"
					+ "<h2>" + heading + "</h2><p>" + esc(a.get("Body").getAsString()) + "</p>"
					+ (r.p("Type").equals("1") ? "<p><a href=\"http://app-server.example:8089/apkdownload.html\">下载App，阅读更多</a></p>" : "")
					+ "</body></html>");
		});
		// the diary topics about one encyclopedia flower
		b.route("/SelectTitleByCycloId", r -> Backend.ok("获取成功", Backend.list(s.topicItems(t -> t.type == 5
				&& !t.cyclopId.isEmpty() && t.cyclopId.equals(r.p("CyclopId")), r.p("UserId")), r)));
		// the points mall: the user's points; no page for an unknown user
		b.route("/duiBaApp!autoUrl.do", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.Reply.status(403, "用户不存在");
			}
			return Backend.Reply.html("<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body>"
					+ "<h3>" + esc(u.nickName) + "</h3><p>我的积分：" + u.score + "</p></body></html>");
		});
		// topics posted after the unix second Time (when the square was last loaded)
		b.route("/TopicCount", r -> {
			if (!r.p("Time").matches("\\d+")) {
				return Backend.fail("0", "时间有误");
			}
			long time = Long.parseLong(r.p("Time"));
			JsonObject o = new JsonObject();
			o.addProperty("Count", Store.count(s.topics, t -> !t.deleted && t.created / 1000 > time));
			return Backend.ok("获取成功", o);
		});
	}

	/** the seeded articles' ArticleId (a string, or a number) and Heading */
	private static List<JsonObject> headings(Store s, boolean numericId) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement e : s.seed.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			if (numericId) {
				o.addProperty("ArticleId", a.get("ArticleId").getAsInt());
			} else {
				o.addProperty("ArticleId", a.get("ArticleId").getAsString());
			}
			o.addProperty("Heading", a.get("Heading").getAsString());
			items.add(o);
		}
		return items;
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static boolean ofType(Store.Topic t, String type1) {
		return type1.equals("7") || type1.equals(String.valueOf(t.type));
	}
}
