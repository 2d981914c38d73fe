/*
 * Part of the backend stand-in (see Backend): users and accounts: register, log in, passwords, third-party sign-in and binding.
 */
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.imageio.ImageIO;

final class Account {

	private static final SecureRandom RANDOM = new SecureRandom();
	/** captcha characters, without the easily confused 0/O and 1/I */
	private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private Account() {
	}

	static void register(Backend b) {
		Store s = b.store;
		b.route("/UserLogin", r -> {
			Store.User u = s.userByPhone(r.p("Phone"));
			if (u == null || r.p("Phone").isEmpty()) {
				return Backend.fail("0", "该手机号尚未注册");
			}
			if (!u.password.equals(r.p("Password"))) {
				return Backend.fail("0", "密码错误");
			}
			return Backend.ok("登录成功", login(u));
		});
		// a picture captcha for the phone: the PNG in Stream and its text in ValicatCode
		b.route("/GetRand", r -> {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				code.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
			}
			s.captchas.put(r.p("Phone"), code.toString());
			JsonObject o = new JsonObject();
			o.addProperty("Stream", Base64.getEncoder().encodeToString(captchaPng(code.toString())));
			o.addProperty("ValicatCode", code.toString());
			return Backend.ok("获取成功", o);
		});
		// "sends" an SMS code: kept per phone in Store.smsCodes; Code is the picture captcha
		b.route("/FetchValidCode", r -> {
			String captcha = s.captchas.get(r.p("Phone"));
			if (captcha == null || !captcha.equalsIgnoreCase(r.p("Code"))) {
				return Backend.fail("0", "图形验证码不正确");
			}
			s.smsCodes.put(r.p("Phone"), String.format("%06d", RANDOM.nextInt(1000000)));
			return Backend.ok("验证码已发送", null);
		});
		b.route("/UserRegister", r -> {
			String phone = r.p("Phone");
			if (!smsMatches(s, phone, r.p("Code"))) {
				return Backend.fail("0", "短信验证码不正确");
			}
			synchronized (s) {
				if (s.userByPhone(phone) != null) {
					return Backend.fail("0", "该手机号已注册");
				}
				s.addUser(phone, r.p("Password"), Backend.unb64(r.p("NickName")));
			}
			s.smsCodes.remove(phone);
			return Backend.ok("注册成功", null);
		});
		b.route("/FindPassword", r -> {
			Store.User u = s.userByPhone(r.p("Phone"));
			if (u == null || r.p("Phone").isEmpty()) {
				return Backend.fail("0", "该手机号尚未注册");
			}
			if (!smsMatches(s, r.p("Phone"), r.p("Code"))) {
				return Backend.fail("0", "短信验证码不正确");
			}
			u.password = r.p("Password");
			s.smsCodes.remove(r.p("Phone"));
			return Backend.ok("密码重置成功", null);
		});
		b.route("/UpdatePassword", r -> {
			Store.User u = s.user(r.p("UserId"));
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			if (!u.password.equals(r.p("OldPassword"))) {
				return Backend.fail("0", "原密码不正确");
			}
			u.password = r.p("Password");
			return Backend.ok("修改成功", null);
		});
		// the app takes only Msg "修改成功" as success
		b.route("/UploadUserInfo", r -> {
			Store.User u = s.user(r.p("UserId"));
			String nick = Backend.unb64(r.p("NickName")).trim();
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			if (nick.isEmpty()) {
				return Backend.fail("0", "昵称不能为空");
			}
			u.nickName = nick;
			return Backend.ok("修改成功", null);
		});
		b.route("/LoginOut", r -> {
			if (s.user(r.p("UserId")) == null) {
				return Backend.fail("0", "用户不存在");
			}
			return Backend.ok("退出成功", null);
		});
		// sign-in with a platform account (Type "1" Weibo, "2" WeChat): found by Type+Uid, else created
		b.route("/ThirdPartLogin", r -> {
			String type = r.p("Type");
			String uid = r.p("Uid");
			if (uid.isEmpty() || !(type.equals("1") || type.equals("2"))) {
				return Backend.fail("0", "第三方账号信息不全");
			}
			Store.User u;
			synchronized (s) {
				u = boundTo(s, type, uid);
				if (u == null) {
					u = s.addUser("", "", Backend.unb64(r.p("NickName")));
					u.imageUrl = r.p("ProfileImage");
					u.userSource = type.equals("1") ? 2 : 3;
					u.bound.put(type, uid);
				}
			}
			return Backend.ok("登录成功", login(u));
		});
		// binds a platform account (Type 1, 2) or a phone and password (Type 3, with its SMS code) to UserId
		b.route("/ThirdAccountBount", r -> {
			Store.User u = s.user(r.p("UserId"));
			String type = r.p("Type");
			if (u == null) {
				return Backend.fail("0", "用户不存在");
			}
			synchronized (s) {
				if (type.equals("3")) {
					String phone = r.p("Phone");
					if (!smsMatches(s, phone, r.p("Code"))) {
						return Backend.fail("0", "短信验证码不正确");
					}
					if (s.userByPhone(phone) != null) {
						return Backend.fail("0", "该手机号已绑定其他账号");
					}
					u.phone = phone;
					u.password = r.p("Password");
					s.smsCodes.remove(phone);
				} else if (type.equals("1") || type.equals("2")) {
					Store.User other = boundTo(s, type, r.p("UId"));
					if (r.p("UId").isEmpty() || other != null && other != u) {
						return Backend.fail("0", "该第三方账号已绑定其他账号");
					}
					u.bound.put(type, r.p("UId"));
				} else {
					return Backend.fail("0", "不支持的绑定类型");
				}
			}
			return Backend.ok("绑定成功", null);
		});
		// binds a platform account again: it moves from the user who had it to UserId
		b.route("/ResetAccount", r -> {
			Store.User u = s.user(r.p("UserId"));
			String type = r.p("Type");
			if (u == null || r.p("UId").isEmpty() || !(type.equals("1") || type.equals("2"))) {
				return Backend.fail("0", "绑定信息不全");
			}
			synchronized (s) {
				Store.User other = boundTo(s, type, r.p("UId"));
				if (other != null) {
					other.bound.remove(type);
				}
				u.bound.put(type, r.p("UId"));
			}
			JsonObject o = new JsonObject();
			o.addProperty("UserId", u.id);
			return Backend.ok("绑定成功", o);
		});
	}

	/** Data of a login: UserLoginJson reads NiceName (Base64), ThirdPartLoginJson NickName */
	private static JsonObject login(Store.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("UserId", u.id);
		o.addProperty("ImageUrl", u.imageUrl);
		o.addProperty("NickName", Backend.b64(u.nickName));
		o.addProperty("NiceName", Backend.b64(u.nickName));
		o.addProperty("Phone", u.phone);
		return o;
	}

	private static boolean smsMatches(Store s, String phone, String code) {
		String kept = s.smsCodes.get(phone);
		return kept != null && kept.equals(code);
	}

	/** the user who has the platform account type/uid bound, or null */
	private static Store.User boundTo(Store s, String type, String uid) {
		synchronized (s) {
			for (Store.User u : s.users.values()) {
				if (uid.equals(u.bound.get(type))) {
					return u;
				}
			}
		}
		return null;
	}

	/** the captcha text drawn on a small PNG */
	private static byte[] captchaPng(String code) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(new Color(0xEEEEEE));
		g.fillRect(0, 0, 100, 40);
		g.setColor(new Color(0x9E9E9E));
		for (int i = 0; i < 6; i++) {
			g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(RANDOM.nextInt(150), RANDOM.nextInt(150), RANDOM.nextInt(150)));
			g.drawString(String.valueOf(code.charAt(i)), 10 + i * 21, 28 + RANDOM.nextInt(6) - 3);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
