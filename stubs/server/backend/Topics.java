/*
 * Part of the backend stand-in (see Backend): a topic: detail, comments, likes, follows, collects, publishing.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.TreeMap;
import java.util.function.Consumer;

final class Topics {

	private Topics() {
	}

	static void register(Backend b) {
		Store s = b.store;
		// like ("1") or unlike ("0") a topic; a new like gives the liker a point and the author an unread like
		b.route("/DoVote", r -> {
			Store.Topic t = s.topic(r.p("TitleId"));
			Store.User u = s.user(r.p("UserId"));
			if (t == null || u == null) {
				return Backend.fail("0", "操作失败");
			}
			boolean had = Store.has(s.votes, u.id, t.id);
			if (r.p("Status").equals("1")) {
				if (had) {
					return Backend.fail("0", "您已经赞过了");
				}
				s.votes.add(new Store.Event(u.id, t.id, "vote"));
				notify(s, t.authorId, u.id, a -> a.newVotes++);
				u.score += 1;
				return Backend.okCounts("点赞成功", true);
			}
			s.votes.removeIf(e -> e.subject.equals(u.id) && e.object.equals(t.id));
			return Backend.okCounts("取消点赞成功", false);
		});
		// follow ("1") or unfollow ("0") a user; a new follower is unread for the one followed
		b.route("/DoAttention", r -> {
			Store.User u = s.user(r.p("UserId"));
			Store.User target = s.user(r.p("AttentionId"));
			if (u == null || target == null || u == target) {
				return Backend.fail("0", "关注失败");
			}
			if (r.p("Status").equals("1")) {
				if (!Store.has(s.follows, u.id, target.id)) {
					s.follows.add(new Store.Event(u.id, target.id, "follow"));
					target.newFans++;
				}
				return Backend.ok("关注成功", null);
			}
			s.follows.removeIf(e -> e.subject.equals(u.id) && e.object.equals(target.id));
			return Backend.ok("取消关注成功", null);
		});
		// collect ("1") or uncollect ("0") a flower (Type "1") or a topic (Type "2"); a new collect gives two points
		b.route("/DoCollect", r -> {
			Store.User u = s.user(r.p("UserId"));
			String id = r.p("CollectId");
			String type = r.p("Type");
			if (u == null || id.isEmpty() || !(type.equals("1") || type.equals("2"))) {
				return Backend.fail("0", "收藏失败");
			}
			boolean had = Store.has(s.collects, u.id, id, type);
			if (r.p("Status").equals("1")) {
				if (had) {
					return Backend.fail("0", "您已经收藏过了");
				}
				s.collects.add(new Store.Event(u.id, id, type));
				u.score += 2;
				return Backend.okCounts("收藏成功", true);
			}
			s.collects.removeIf(e -> e.subject.equals(u.id) && e.object.equals(id) && e.kind.equals(type));
			return Backend.okCounts("取消收藏成功", false);
		});
		// a comment (Type "1") or a reply (Type "2") on a topic; unread for the topic's author, two points for the writer
		b.route("/SendComment", r -> {
			Store.Topic t = s.topic(r.p("TitleId"));
			Store.User u = s.user(r.p("UserId"));
			String text = Backend.unb64(r.p("Content"));
			if (t == null || u == null || text.trim().isEmpty()) {
				return Backend.fail("0", "评论失败");
			}
			Store.Comment c = new Store.Comment();
			c.id = s.nextId();
			c.topicId = t.id;
			c.authorId = u.id;
			c.type = r.p("Type");
			c.replyTo = r.p("CommentId");
			c.text = text;
			s.comments.add(c);
			notify(s, t.authorId, u.id, a -> a.newComments++);
			u.score += 2;
			return Backend.okCounts("评论成功", true);
		});
		// delete one's own topic
		b.route("/DropTitleInfo", r -> {
			Store.Topic t = s.topic(r.p("TitleId"));
			if (t == null || !t.authorId.equals(r.p("UserId"))) {
				return Backend.fail("0", "删除失败");
			}
			t.deleted = true;
			return Backend.ok("删除成功", null);
		});
		// a topic (a diary entry is a topic of Type 5) with a page of its comments, oldest first, as the viewer UserId sees it
		b.route("/ActivityDiscoveryTopicDetail", r -> {
			Store.Topic t = s.topic(r.p("TitleId"));
			if (t == null) {
				return Backend.fail("0", "话题不存在");
			}
			Store.User author = s.user(t.authorId);
			JsonObject o = s.topicItem(t, r.p("UserId"));
			o.addProperty("UserId", author.id);
			o.addProperty("NickName", author.nickName);// the detail screens show it as it comes
			o.addProperty("Profile", author.imageUrl);
			o.addProperty("IsMaster", author.isMaster);
			o.add("TitleDesc", o.get("Title"));
			o.add("Count", o.get("CommentCount"));
			o.add("BigImages", o.get("BigImage"));
			o.add("praiseList", o.get("PraiseList"));
			o.add("Comment", r.page(o.getAsJsonArray("CommentList").asList()));
			o.add("CommentTop", new JsonArray());
			o.add("CyclipId", o.get("CyclopId"));
			o.addProperty("ShareUrl", "http://server.example:8089/TopicShare?TitleId=" + t.id);
			return Backend.ok("获取成功", o);
		});
		// the page a shared topic links to
		b.route("/TopicShare", r -> {
			Store.Topic t = s.topic(r.p("TitleId"));
			if (t == null) {
				return Backend.Reply.status(404, "话题不存在");
			}
			StringBuilder page = new StringBuilder("<html><body><p>").append(t.text.replace("<", "&lt;")).append("</p>");
			t.images.forEach(url -> page.append("<img src=\"").append(url).append("\">"));
			return Backend.Reply.html(page.append("</body></html>").toString());
		});
		// publish a topic: UserId, Type (2 help, 6 snapshot ...), Text (Base64), the images as multipart file parts (kept and
		// served back) or, in the form variant, Image1..4 as URLs; ActiveId puts it under an activity; goods (IsAddUrl "1",
		// GoodsPrice, GoodsUrl) only from a master
		b.route("/SendTopic", r -> {
			Store.User u = s.user(r.p("UserId"));
			String text = Backend.unb64(r.p("Text"));
			if (u == null || text.trim().isEmpty() || !r.p("Type").matches("[2-6]")) {
				return Backend.fail("0", "发布失败");
			}
			if (!r.p("ActiveId").isEmpty() && s.activity(r.p("ActiveId")) == null) {
				return Backend.fail("0", "活动不存在");
			}
			boolean goods = r.p("IsAddUrl").equals("1");
			if (goods && u.isMaster != 1) {
				return Backend.fail("0", "只有种植大师才能添加商品链接");
			}
			Store.Topic t = new Store.Topic();
			t.id = s.nextId();
			t.authorId = u.id;
			t.type = Integer.parseInt(r.p("Type"));
			t.text = text;
			t.activeId = r.p("ActiveId");
			if (goods) {
				t.goodsPrice = r.p("GoodsPrice");
				t.goodsUrl = r.p("GoodsUrl");
			}
			new TreeMap<>(r.files).values().forEach(bytes -> t.images.add(b.keepFile(bytes)));
			for (int i = 1; i <= 4; i++) {
				if (!r.p("Image" + i).isEmpty()) {
					t.images.add(r.p("Image" + i));
				}
			}
			s.topics.add(t);
			u.score += 5;
			return Backend.okCounts("发布成功", true);
		});
		// delete a comment: Data.DeleteComment sends only CommentId (the app shows the control on its user's own comments)
		b.route("/DeleteComment", r -> {
			String id = r.p("CommentId");
			if (!s.comments.removeIf(c -> c.id.equals(id))) {
				return Backend.fail("0", "评论不存在");
			}
			return Backend.ok("删除评论成功", null);
		});
	}

	/** what a user does to someone else's topic is unread for its author */
	private static void notify(Store s, String authorId, String actorId, Consumer<Store.User> count) {
		if (!authorId.equals(actorId)) {
			count.accept(s.user(authorId));
		}
	}
}
