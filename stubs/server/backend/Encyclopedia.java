/*
 * Part of the backend stand-in (see Backend): the encyclopedia, my flowers and their diary.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class Encyclopedia {

	private Encyclopedia() {
	}

	static void register(Backend b) {
		Store s = b.store;
		// the label cloud: Data is the array of the seeded flower types
		b.route("/FlowerTypeList", r -> Backend.ok("获取成功", s.seed.getAsJsonArray("flowerTypes").deepCopy()));
		// the flower grid: every seeded flower, paged
		b.route("/FlowerCategory", r -> Backend.ok("获取成功", Backend.list(cells(s, f -> true), r)));
		// the grid of flowers to grow, searched by name
		b.route("/SearchFLowerCategory", r -> {
			String name = r.p("FlowerName").trim();
			List<JsonObject> items = cells(s, f -> !name.isEmpty() && name(f).contains(name));
			return items.isEmpty() ? Backend.fail("0", "没有信息") : Backend.ok("获取成功", Backend.list(items, r));
		});
		// Data is an array of groups, each with its sub-types (a sub-type shows its first flower's picture)
		b.route("/EncyclopediaCategory", r -> {
			JsonArray groups = new JsonArray();
			for (JsonElement e : s.seed.getAsJsonArray("flowerGroups")) {
				JsonObject g = e.getAsJsonObject();
				JsonArray content = new JsonArray();
				for (JsonElement id : g.getAsJsonArray("Types")) {
					JsonObject t = s.seeded("flowerTypes", "TypeId", id.getAsString());
					if (t != null) {
						JsonObject sub = t.deepCopy();
						List<JsonObject> first = flowers(s, f -> str(f, "TypeId").equals(id.getAsString()));
						sub.addProperty("ImageUrl", first.isEmpty() ? "" : str(first.get(0), "ImageUrl"));
						content.add(sub);
					}
				}
				JsonObject o = new JsonObject();
				o.addProperty("TypeId", str(g, "TypeId"));
				o.addProperty("TypeName", str(g, "TypeName"));
				o.addProperty("ImageUrl", content.isEmpty() ? "" : str(content.get(0), "ImageUrl"));
				o.add("Content", content);
				groups.add(o);
			}
			return Backend.ok("获取成功", groups);
		});
		// the flowers of one sub-type
		b.route("/EncyclopediaList", r -> Backend.ok("获取成功",
				Backend.list(entries(s, f -> str(f, "TypeId").equals(r.p("TypeId")), r.p("UserId")), r)));
		// the flowers whose name, or whose type's name (the labels search by it), holds the searched text
		b.route("/SearchEncyclopedia", r -> {
			String name = r.p("Name").trim();
			if (name.isEmpty()) {
				return Backend.fail("0", "请输入查询关键字");
			}
			List<JsonObject> items = entries(s, f -> name(f).contains(name) || typeName(s, f).contains(name), r.p("UserId"));
			return items.isEmpty() ? Backend.fail("0", "没有结果") : Backend.ok("获取成功", Backend.list(items, r));
		});
		// a flower's page (Type=1 is the form shared to others, with the app's download link)
		b.route("/EncyclopediaDetail", r -> {
			JsonObject f = s.flower(r.p("Id"));
			if (f == null) {
				return Backend.Reply.status(404, "没有这种花");
			}
			return Backend.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + name(f) + "</title></head><body>"
					+ "<h1>" + name(f) + "</h1><img src=\"" + str(f, "ImageUrl") + "\" width=\"100%\"/><p>" + str(f, "Text") + "</p>"
					+ (r.p("Type").equals("1") ? "<p><a href=\"http://app-server.example:8089/apkdownload.html\">下载花仙子，查看更多花卉</a></p>" : "")
					+ "</body></html>");
		});
		// the user starts growing the chosen flowers ("1,2,3" or "[1,2,3]"); adding any new one gives five points
		b.route("/FlowerOfCyclopedia", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.fail("0", "添加失败");
			}
			int added = 0;
			for (String id : r.p("FlowerArray").replaceAll("[\\[\\]\\s]", "").split(",")) {
				if (s.flower(id) != null && mine(s, u.id, uf -> uf.cyclopedia.equals(id)) == null) {
					Store.UserFlower uf = new Store.UserFlower();
					uf.id = s.nextId();
					uf.userId = u.id;
					uf.cyclopedia = id;
					s.userFlowers.add(uf);
					added++;
				}
			}
			if (added == 0) {
				return Backend.fail("0", "请选择还没有养的花");
			}
			u.score += 5;
			return Backend.okCounts("添加成功", true);
		});
		// the flowers a user grows (FlowerId is the user's flower, Cyclopedia the encyclopedia's)
		b.route("/UserFlower", r -> {
			List<JsonObject> items = new ArrayList<>();
			for (Store.UserFlower uf : s.userFlowers) {
				JsonObject f = s.flower(uf.cyclopedia);
				if (uf.userId.equals(r.p("UserId")) && f != null) {
					JsonObject o = new JsonObject();
					o.addProperty("FlowerId", uf.id);
					o.addProperty("FlowerName", name(f));
					o.addProperty("Cyclopedia", uf.cyclopedia);
					o.addProperty("Image", str(f, "ImageUrl"));
					o.addProperty("CyclopediaDescription", str(f, "Text"));
					o.addProperty("IsCollect", Store.has(s.collects, uf.userId, uf.cyclopedia, "1") ? 1 : 0);
					items.add(o);
				}
			}
			return Backend.ok("获取成功", Backend.list(items, r));
		});
		b.route("/DeleteUserFlower", r -> {
			Store.UserFlower uf = mine(s, r.p("UserId"), f -> f.id.equals(r.p("FlowerId")));
			if (uf == null) {
				return Backend.fail("0", "删除失败");
			}
			s.userFlowers.remove(uf);
			return Backend.ok("删除成功", null);
		});
		// a flower's diary, newest first: FlowerId is the user's flower or (from MyFlowerActivity) the encyclopedia's
		b.route("/FlowerDiary", r -> {
			String owner = r.p("UserId");
			String id = r.p("FlowerId");
			List<JsonObject> items = new ArrayList<>();
			for (JsonObject t : s.topicItems(t -> t.type == 5 && t.authorId.equals(owner)
					&& (t.flowerId.equals(id) || t.cyclopId.equals(id)), owner)) {
				JsonObject o = new JsonObject();
				o.addProperty("FlowerId", str(t, "TitleId"));
				o.addProperty("FlowerName", str(t, "CyclopName"));
				o.addProperty("Text", str(t, "Title"));
				o.addProperty("Date", str(t, "Date"));
				o.add("FlowerImage", t.get("ImageArray"));
				o.addProperty("CommentCount", str(t, "CommentCount"));
				for (String key : new String[] { "VoteCount", "IsVote", "IsCollect", "IsAttention", "CollectCount", "AttentionCount" }) {
					o.add(key, t.get(key));
				}
				items.add(o);
			}
			return Backend.ok("获取成功", Backend.list(items, r));
		});
		// delete one's own diary entry (DairyId is the entry's topic id)
		b.route("/RemoveDairy", r -> {
			Store.Topic t = s.topic(r.p("DairyId"));
			if (t == null || t.type != 5 || !t.authorId.equals(r.p("UserId"))) {
				return Backend.fail("0", "删除失败");
			}
			t.deleted = true;
			return Backend.ok("删除成功", null);
		});
		// a diary entry (multipart: Image, Image2, ...) on one of the user's flowers; it is also a topic of
		// Type 5 carrying the encyclopedia flower; five points
		b.route("/UploadFlowerStatus", r -> {
			Store.User u = s.user(r.p("UserId"));
			String id = r.p("FlowerId");
			Store.UserFlower uf = u == null ? null : mine(s, u.id, f -> f.id.equals(id));
			if (uf == null && u != null) {
				uf = mine(s, u.id, f -> f.cyclopedia.equals(id));
			}
			String text = Backend.unb64(r.p("Text"));
			if (uf == null || text.trim().isEmpty()) {
				return Backend.fail("0", "发布失败");
			}
			JsonObject f = s.flower(uf.cyclopedia);
			Store.Topic t = new Store.Topic();
			t.id = s.nextId();
			t.authorId = u.id;
			t.type = 5;
			t.text = text;
			t.flowerId = uf.id;
			t.cyclopId = uf.cyclopedia;
			t.cyclopName = name(f);
			t.cyclopUrl = str(f, "ImageUrl");
			for (int i = 1; r.files.containsKey(i == 1 ? "Image" : "Image" + i); i++) {
				t.images.add(b.keepFile(r.files.get(i == 1 ? "Image" : "Image" + i)));
			}
			s.topics.add(t);
			u.score += 5;
			return Backend.okCounts("发布成功", true);
		});
	}

	private static String str(JsonElement o, String key) {
		JsonElement v = o.getAsJsonObject().get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static String name(JsonObject flower) {
		return str(flower, "Name");
	}

	private static String typeName(Store s, JsonObject flower) {
		JsonObject t = s.seeded("flowerTypes", "TypeId", str(flower, "TypeId"));
		return t == null ? "" : str(t, "TypeName");
	}

	private static List<JsonObject> flowers(Store s, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : s.seed.getAsJsonArray("flowers")) {
			if (p.test(e.getAsJsonObject())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** grid cells: FlowerId, Name, ImageUrl */
	private static List<JsonObject> cells(Store s, Predicate<JsonObject> p) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject f : flowers(s, p)) {
			JsonObject o = new JsonObject();
			o.addProperty("FlowerId", str(f, "FlowerId"));
			o.addProperty("Name", name(f));
			o.addProperty("ImageUrl", str(f, "ImageUrl"));
			items.add(o);
		}
		return items;
	}

	/** list rows as viewer sees them */
	private static List<JsonObject> entries(Store s, Predicate<JsonObject> p, String viewer) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject f : flowers(s, p)) {
			items.add(s.flowerEntry(f, viewer));
		}
		return items;
	}

	/** the user's flower that matches, or null */
	private static Store.UserFlower mine(Store s, String user, Predicate<Store.UserFlower> p) {
		for (Store.UserFlower uf : s.userFlowers) {
			if (uf.userId.equals(user) && p.test(uf)) {
				return uf;
			}
		}
		return null;
	}
}
