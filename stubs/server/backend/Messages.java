/*
 * Part of the backend stand-in (see Backend): messages and people: counts, comments and likes on me, fans, follows, search.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Messages {

	private Messages() {
	}

	static void register(Backend b) {
		Store s = b.store;
		// the unread badges: new comments, new likes and new fans of UserId
		b.route("/GetCount", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			JsonObject o = new JsonObject();
			o.addProperty("CommentCount", u.newComments);
			o.addProperty("VoteCount", u.newVotes);
			o.addProperty("AttentionCount", u.newFans);
			return Backend.ok("获取成功", o);
		});
		// mark one kind as read: Type "1" likes, "2" comments, "3" fans
		b.route("/ReadInfomation", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			switch (r.p("Type")) {
			case "1":
				u.newVotes = 0;
				break;
			case "2":
				u.newComments = 0;
				break;
			case "3":
				u.newFans = 0;
				break;
			default:
				return Backend.fail("0", "类型错误");
			}
			return Backend.ok("已读", null);
		});
		// others' comments on UserId's topics, newest first
		b.route("/CommentList", r -> {
			Store.User me = s.user(r.p("UserId"));
			if (me == null) {
				return Backend.fail("0", "用户不存在");
			}
			List<JsonObject> items = new ArrayList<>();
			for (int i = s.comments.size() - 1; i >= 0; i--) {
				Store.Comment c = s.comments.get(i);
				Store.Topic t = s.topic(c.topicId);
				if (t == null || !t.authorId.equals(me.id) || c.authorId.equals(me.id)) {
					continue;
				}
				Store.User who = s.user(c.authorId);
				JsonObject o = onMyTopic(t, me);
				o.addProperty("CommentId", c.id);
				o.addProperty("CommentPerson", who.id);
				o.addProperty("CommentName", Backend.b64(who.nickName));
				o.addProperty("CommentContent", Backend.b64(c.text));
				o.addProperty("CommentPersonImage", who.imageUrl);
				o.addProperty("CommentDate", c.date);
				o.addProperty("IsMaster", who.isMaster);
				items.add(o);
			}
			return Backend.ok("获取列表成功", Backend.list(items, r));
		});
		// others' likes on UserId's topics, newest first
		b.route("/PraiseList", r -> {
			Store.User me = s.user(r.p("UserId"));
			if (me == null) {
				return Backend.fail("0", "用户不存在");
			}
			List<JsonObject> items = new ArrayList<>();
			for (int i = s.votes.size() - 1; i >= 0; i--) {
				Store.Event v = s.votes.get(i);
				Store.Topic t = s.topic(v.object);
				if (t == null || !t.authorId.equals(me.id) || v.subject.equals(me.id)) {
					continue;
				}
				Store.User who = s.user(v.subject);
				JsonObject o = onMyTopic(t, me);
				o.addProperty("PraiseId", who.id);
				o.addProperty("PraisePerson", who.id);
				o.addProperty("PraiseName", Backend.b64(who.nickName));
				o.addProperty("IsMaster", who.isMaster);
				o.addProperty("CommentPersonImage", who.imageUrl);
				o.addProperty("CommentDate", v.date);
				o.addProperty("IsAttention", Store.has(s.follows, me.id, who.id) ? 1 : 0);
				items.add(o);
			}
			return Backend.ok("获取列表成功", Backend.list(items, r));
		});
		// who follows UserId, newest first
		b.route("/UserFansList", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			List<JsonObject> items = new ArrayList<>();
			for (int i = s.follows.size() - 1; i >= 0; i--) {
				Store.Event f = s.follows.get(i);
				if (f.object.equals(u.id)) {
					JsonObject o = people(s.user(f.subject), f.date, Store.has(s.follows, u.id, f.subject));
					o.addProperty("FansId", f.subject);
					items.add(o);
				}
			}
			return Backend.ok("获取成功", Backend.list(items, r, "FansItems"));
		});
		// whom UserId follows, newest first
		b.route("/UserAttentionList", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			List<JsonObject> items = new ArrayList<>();
			for (int i = s.follows.size() - 1; i >= 0; i--) {
				Store.Event f = s.follows.get(i);
				if (f.subject.equals(u.id)) {
					JsonObject o = people(s.user(f.object), f.date, true);
					o.addProperty("AttentionId", f.object);
					items.add(o);
				}
			}
			return Backend.ok("获取成功", Backend.list(items, r, "AttentionItems"));
		});
		// does UserId follow PersonId
		b.route("/CheckAttention", r -> {
			if (s.user(r.p("UserId")) == null || s.user(r.p("PersonId")) == null) {
				return Backend.fail("0", "用户不存在");
			}
			JsonObject o = new JsonObject();
			o.addProperty("IsAttention", Store.has(s.follows, r.p("UserId"), r.p("PersonId")) ? 1 : 0);
			return Backend.ok("获取成功", o);
		});
		// users whose nickname holds the Base64 keyword NickName, as UserId sees them
		b.route("/SearchUserNameList", r -> {
			String key = Backend.unb64(r.p("NickName")).trim();
			List<JsonObject> items = new ArrayList<>();
			List<Store.User> all;
			synchronized (s) {
				all = new ArrayList<>(s.users.values());
			}
			for (Store.User u : all) {
				if (u.nickName.contains(key)) {
					JsonObject o = new JsonObject();
					o.addProperty("PersonId", Integer.parseInt(u.id));
					o.addProperty("NickName", Backend.b64(u.nickName));
					o.addProperty("Profile", u.imageUrl);
					o.addProperty("IsAttention", Store.has(s.follows, r.p("UserId"), u.id) ? "1" : "0");
					o.addProperty("IsMaster", u.isMaster);
					items.add(o);
				}
			}
			return Backend.ok("获取成功", Backend.list(items, r));
		});
		// the phone book's contacts (Contacts = [{"Name","Phone"}]) that are not users yet, to be invited
		b.route("/InviteFriend", r -> {
			if (s.user(r.p("UserId")) == null) {
				return Backend.fail("0", "用户不存在");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : JsonParser.parseString(r.p("Contacts").isEmpty() ? "[]" : r.p("Contacts")).getAsJsonArray()) {
				String phone = e.getAsJsonObject().get("Phone").getAsString().replaceAll("[^0-9]", "");
				if (s.userByPhone(phone) == null) {
					out.add(e);
				}
			}
			return Backend.ok("获取成功", out);
		});
		// points for inviting or sharing (Type "3" invite, 4 activity, 5 topic, 6 app, 7 encyclopedia)
		b.route("/HasGoal", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			u.score += 2;
			return Backend.okCounts("加分成功", true);
		});
	}

	/** the fields of my topic t that CommentList and PraiseList rows show */
	private static JsonObject onMyTopic(Store.Topic t, Store.User me) {
		JsonObject o = new JsonObject();
		o.addProperty("TitleId", t.id);
		o.addProperty("TitleName", Backend.b64(t.text));
		o.addProperty("TitleImage", t.images.isEmpty() ? "" : t.images.get(0));
		o.addProperty("TitlePersonImage", me.imageUrl);
		return o;
	}

	/** a row of a fans or follows list; NickName in plain text, as the list adapters show it */
	private static JsonObject people(Store.User u, String date, boolean followed) {
		JsonObject o = new JsonObject();
		o.addProperty("NickName", u.nickName);
		o.addProperty("ImageUrl", u.imageUrl);
		o.addProperty("Date", date);
		o.addProperty("IsMaster", u.isMaster);
		o.addProperty("IsAttention", followed ? 1 : 0);
		return o;
	}
}
