/*
 * Part of the backend stand-in (see Backend): the personal center: user info, profile, avatar, feedback, version, my lists.
 */
package backend;

import com.google.gson.JsonObject;

final class Profile {

	private Profile() {
	}

	static void register(Backend b) {
		Store s = b.store;
		b.route("/SysAppInfo", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("Version", s.version);
			o.addProperty("AppUrl", s.appUrl);
			int code = r.p("AppVersion").matches("\\d+") ? Integer.parseInt(r.p("AppVersion")) : 0;
			o.addProperty("Expired", code < s.minVersionCode ? "1" : "0");
			return Backend.ok("获取成功", o);
		});
		// a user's info; Code "2" for a frozen account
		b.route("/UserInfo", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			if (u.frozen) {
				return Backend.fail("2", "您的账户被冻结");
			}
			return Backend.ok("获取成功", s.userInfo(u));
		});
	}
}
