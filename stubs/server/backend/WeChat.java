/*
 * Part of the backend stand-in (see Backend): the WeChat OAuth web API (a sign-in service): code to token, token check and refresh, user info.
 * Stands in for api.weixin.qq.com/sns/... (stubs/hosts points that host here, port 80). The account behind a code
 * is named after the code (openid "wx_" + code); tokens are kept in memory and last expires_in seconds.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class WeChat {

	private static final int EXPIRES_IN = 7200;

	/** a granted access token: whose it is and until when */
	private static final class Token {
		final String openid;
		final long until;

		Token(String openid) {
			this.openid = openid;
			this.until = System.currentTimeMillis() + EXPIRES_IN * 1000L;
		}
	}

	private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
	/** refresh token -> openid */
	private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
	/** codes already exchanged: a code is good once */
	private final Map<String, Boolean> usedCodes = new ConcurrentHashMap<>();

	private WeChat() {
	}

	static void register(Backend b) {
		WeChat w = new WeChat();
		b.route("/sns/oauth2/access_token", r -> {
			String code = r.p("code");
			if (code.isEmpty() || !"authorization_code".equals(r.p("grant_type"))
					|| w.usedCodes.putIfAbsent(code, Boolean.TRUE) != null) {
				return error(40029, "invalid code");
			}
			return Backend.Reply.json(w.grant("wx_" + code, true));
		});
		b.route("/sns/oauth2/refresh_token", r -> {
			String openid = w.refreshTokens.get(r.p("refresh_token"));
			if (openid == null || !"refresh_token".equals(r.p("grant_type"))) {
				return error(40030, "invalid refresh_token");
			}
			return Backend.Reply.json(w.grant(openid, false));
		});
		b.route("/sns/auth", r -> {
			int err = w.check(r.p("access_token"), r.p("openid"));
			return err == 0 ? error(0, "ok") : error(err, err == 42001 ? "access_token expired" : "invalid access_token");
		});
		b.route("/sns/userinfo", r -> {
			String openid = r.p("openid");
			int err = w.check(r.p("access_token"), openid);
			if (err != 0) {
				return error(err, "invalid access_token");
			}
			JsonObject o = new JsonObject();
			o.addProperty("openid", openid);
			o.addProperty("nickname", "微信用户" + openid.substring(3));
			o.addProperty("sex", "1");
			o.addProperty("city", "");
			o.addProperty("country", "CN");
			o.addProperty("headimgurl", "");
			o.addProperty("unionid", "u_" + openid);
			return Backend.Reply.json(o);
		});
	}

	/** a new access token (and refresh token) for openid */
	private JsonObject grant(String openid, boolean withUnionid) {
		String access = UUID.randomUUID().toString().replace("-", "");
		String refresh = UUID.randomUUID().toString().replace("-", "");
		accessTokens.put(access, new Token(openid));
		refreshTokens.put(refresh, openid);
		JsonObject o = new JsonObject();
		o.addProperty("access_token", access);
		o.addProperty("expires_in", String.valueOf(EXPIRES_IN));
		o.addProperty("refresh_token", refresh);
		o.addProperty("openid", openid);
		o.addProperty("scope", "snsapi_userinfo");
		if (withUnionid) {
			o.addProperty("unionid", "u_" + openid);
		}
		return o;
	}

	/** 0 when the token is valid for openid, else the WeChat error code */
	private int check(String access, String openid) {
		Token t = accessTokens.get(access);
		if (t == null || !t.openid.equals(openid)) {
			return 40001;
		}
		return t.until < System.currentTimeMillis() ? 42001 : 0;
	}

	private static Backend.Reply error(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", code);
		o.addProperty("errmsg", msg);
		return Backend.Reply.json(o);
	}
}
