/*
 * Part of the backend stand-in (see Backend): messages and people: counts, comments and likes on me, fans, follows, search.
 */
package backend;

import com.google.gson.JsonObject;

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
	}
}
