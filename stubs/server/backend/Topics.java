/*
 * Part of the backend stand-in (see Backend): a topic: detail, comments, likes, follows, collects, publishing.
 */
package backend;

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
			boolean had = Store.count(s.collects, e -> e.subject.equals(u.id) && e.object.equals(id) && e.kind.equals(type)) > 0;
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
	private static void notify(Store s, String authorId, String actorId, java.util.function.Consumer<Store.User> count) {
		if (!authorId.equals(actorId)) {
			count.accept(s.user(authorId));
		}
	}
}
