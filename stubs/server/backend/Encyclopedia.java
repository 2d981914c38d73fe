/*
 * Part of the backend stand-in (see Backend): the encyclopedia, my flowers and their diary.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Encyclopedia {

	private Encyclopedia() {
	}

	static void register(Backend b) {
		Store s = b.store;
		// the label cloud: Data is the array of the seeded flower types
		b.route("/FlowerTypeList", r -> Backend.ok("获取成功", s.seed.getAsJsonArray("flowerTypes").deepCopy()));
		// the flower grid: every seeded flower, paged
		b.route("/FlowerCategory", r -> {
			List<JsonObject> items = new ArrayList<>();
			for (JsonElement e : s.seed.getAsJsonArray("flowers")) {
				JsonObject f = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("FlowerId", f.get("FlowerId").getAsString());
				o.addProperty("Name", f.get("Name").getAsString());
				o.addProperty("ImageUrl", f.get("ImageUrl").getAsString());
				items.add(o);
			}
			return Backend.ok("获取成功", Backend.list(items, r));
		});
	}
}
