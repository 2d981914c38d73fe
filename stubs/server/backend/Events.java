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
	}
}
