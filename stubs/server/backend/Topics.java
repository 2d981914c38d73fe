/*
 * Part of the backend stand-in (see Backend): a topic: detail, comments, likes, follows, collects, publishing.
 */
package backend;

final class Topics {

	private Topics() {
	}

	static void register(Backend b) {
		// delete a comment: Data.DeleteComment sends only CommentId (the app shows the control on its user's own comments)
		b.route("/DeleteComment", r -> {
			String id = r.p("CommentId");
			if (!b.store.comments.removeIf(c -> c.id.equals(id))) {
				return Backend.fail("0", "评论不存在");
			}
			return Backend.ok("删除评论成功", null);
		});
	}
}
