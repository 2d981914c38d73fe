/*
 * Part of the backend stand-in (see Backend): the server's state, kept in memory, and the
 * JSON shapes that several paths share (a user's info, a topic of a topic list, a flower of a flower list).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class Store {

	private final AtomicInteger ids = new AtomicInteger(1000);

	/** what no call creates: encyclopedia, articles, activities, banners */
	public final JsonObject seed;

	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public final Map<String, User> users = new LinkedHashMap<>();
	/** picture captcha and SMS code per phone */
	public final Map<String, String> captchas = new ConcurrentHashMap<>();
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

	/** in posting order; lists show them newest first */
	public final List<Topic> topics = new CopyOnWriteArrayList<>();
	public final List<Comment> comments = new CopyOnWriteArrayList<>();
	public final List<Event> votes = new CopyOnWriteArrayList<>();
	public final List<Event> follows = new CopyOnWriteArrayList<>();
	/** collects: subject = user, object = collected id, kind = "1" flower or "2" topic */
	public final List<Event> collects = new CopyOnWriteArrayList<>();
	/** sign-ups: subject = user, object = activity id */
	public final List<Event> applies = new CopyOnWriteArrayList<>();
	/** the flowers a user grows */
	public final List<UserFlower> userFlowers = new CopyOnWriteArrayList<>();
	public final List<String> feedback = new CopyOnWriteArrayList<>();

	/** the server's version record: the newest version, where its APK is, and the lowest version code still served */
	public String version = "2.1.6";
	public String appUrl = "http://server.example:8089/apkdownload.apk";
	public int minVersionCode;

	Store() {
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	/** the object of the seed's section whose field key is id, or null */
	public JsonObject seeded(String section, String key, String id) {
		for (JsonElement e : seed.getAsJsonArray(section)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** the seeded activity with that ActiveId, or null */
	public JsonObject activity(String id) {
		return seeded("activities", "ActiveId", id);
	}

	/** the encyclopedia flower with that FlowerId, or null */
	public JsonObject flower(String id) {
		return seeded("flowers", "FlowerId", id);
	}

	public static String now() {
		return date(System.currentTimeMillis());
	}

	/** the time as lists show it */
	public static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	// ---- users ----

	public static final class User {
		public String id;
		public String phone = "";
		public String password = "";
		public String nickName = "";
		public String imageUrl = "";
		public String sex = "1";
		public String profession = "";
		public String birthday = "";
		public String plant = "";
		public JsonObject seat;
		public JsonObject address;
		/** 1 phone, 2 Weibo, 3 WeChat */
		public int userSource = 1;
		/** bound accounts by type ("1" Weibo, "2" WeChat, "3" phone) to their uid */
		public final Map<String, String> bound = new HashMap<>();
		public int isMaster;
		public int score;
		public boolean frozen;
		/** unread counts: new comments, new likes, new fans */
		public int newComments, newVotes, newFans;
	}

	public synchronized User addUser(String phone, String password, String nickName) {
		User u = new User();
		u.id = nextId();
		u.phone = phone;
		u.password = password;
		u.nickName = nickName;
		users.put(u.id, u);
		return u;
	}

	public synchronized User user(String id) {
		return users.get(id);
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** Data of /UserInfo for u */
	public JsonObject userInfo(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("UserId", u.id);
		o.addProperty("ImageUrl", u.imageUrl);
		o.addProperty("NickName", Backend.b64(u.nickName));
		o.addProperty("Phone", u.phone);
		o.addProperty("TopicCount", count(topics, t -> t.authorId.equals(u.id) && !t.deleted));
		o.addProperty("FlowerCount", count(userFlowers, f -> f.userId.equals(u.id)));
		o.addProperty("AttentionCount", count(follows, e -> e.subject.equals(u.id)));
		o.addProperty("FansCount", count(follows, e -> e.object.equals(u.id)));
		o.addProperty("ActivityCount", count(applies, e -> e.subject.equals(u.id)));
		o.addProperty("CollectCount", count(collects, e -> e.subject.equals(u.id)));
		o.addProperty("Sex", u.sex);
		o.addProperty("UserSource", u.userSource);
		o.addProperty("Profession", u.profession);
		o.addProperty("Birthday", u.birthday);
		o.addProperty("Plant", u.plant);
		o.addProperty("IsPhone", u.phone.isEmpty() ? "1" : "0");
		o.addProperty("IsWeiBo", u.bound.containsKey("1") ? "0" : "1");
		o.addProperty("IsWeiXin", u.bound.containsKey("2") ? "0" : "1");
		o.addProperty("IsMaster", u.isMaster);
		o.addProperty("Score", u.score);
		o.add("Seat", u.seat != null ? u.seat : JsonParser.parseString("{\"Province\":\"\",\"City\":\"\",\"Area\":\"\"}"));
		o.add("Address", u.address != null ? u.address : JsonParser.parseString("{\"AddressPerson\":\"\",\"AddressPhone\":\"\","
				+ "\"AddressProvince\":\"\",\"AddressCity\":\"\",\"AddressArea\":\"\",\"DetailAddress\":\"\",\"PostCode\":\"\"}"));
		return o;
	}

	// ---- topics and what users do to them ----

	public static final class Topic {
		public String id;
		public String authorId;
		/** 2 help, 3 foster, 4 give flowers, 5 diary, 6 snapshot */
		public int type;
		public String text = "";
		public final List<String> images = new ArrayList<>();
		/** when it was posted (ms); its Date is shown from this */
		public long created = System.currentTimeMillis();
		public String activeId = "";
		public String cyclopId = "";
		public String cyclopName = "";
		public String cyclopUrl = "";
		/** the user flower a diary entry belongs to */
		public String flowerId = "";
		public String goodsPrice = "";
		public String goodsUrl = "";
		public int isTop;
		public boolean deleted;
	}

	public static final class Comment {
		public String id;
		public String topicId;
		public String authorId;
		/** "1" comment, "2" reply */
		public String type;
		public String replyTo = "";
		public String text;
		public String date = now();
	}

	/** subject did something to object (like, follow, collect, sign up) at date */
	public static final class Event {
		public final String subject;
		public final String object;
		public final String kind;
		public final String date = now();

		public Event(String subject, String object, String kind) {
			this.subject = subject;
			this.object = object;
			this.kind = kind;
		}
	}

	public static final class UserFlower {
		public String id;
		public String userId;
		/** the encyclopedia flower's id */
		public String cyclopedia;
	}

	public Topic topic(String id) {
		for (Topic t : topics) {
			if (t.id.equals(id) && !t.deleted) {
				return t;
			}
		}
		return null;
	}

	public static boolean has(List<Event> events, String subject, String object) {
		for (Event e : events) {
			if (e.subject.equals(subject) && e.object.equals(object)) {
				return true;
			}
		}
		return false;
	}

	/** has for collects: kind "1" flower, "2" topic */
	public static boolean has(List<Event> events, String subject, String object, String kind) {
		for (Event e : events) {
			if (e.subject.equals(subject) && e.object.equals(object) && e.kind.equals(kind)) {
				return true;
			}
		}
		return false;
	}

	public static <T> int count(List<T> items, Predicate<T> p) {
		int n = 0;
		for (T t : items) {
			if (p.test(t)) {
				n++;
			}
		}
		return n;
	}

	public JsonObject person(User u) {
		JsonObject p = new JsonObject();
		p.addProperty("UserId", u.id);
		p.addProperty("NickName", Backend.b64(u.nickName));
		p.addProperty("ImageUrl", u.imageUrl);
		p.addProperty("IsMaster", u.isMaster);
		return p;
	}

	/** One item of a topic list, as viewer sees it. */
	public JsonObject topicItem(Topic t, String viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("TitleId", t.id);
		o.addProperty("Date", date(t.created));
		o.addProperty("Title", Backend.b64(t.text));
		o.addProperty("TitleType", t.type == 5 ? "养花日志" : "");
		o.addProperty("Type", t.type);
		o.add("Person", person(user(t.authorId)));
		JsonArray images = new JsonArray();
		t.images.forEach(images::add);
		o.add("ImageArray", images);
		o.add("BigImage", images.deepCopy());
		JsonArray praise = new JsonArray();
		for (Event v : votes) {
			if (v.object.equals(t.id)) {
				JsonObject p = new JsonObject();
				p.addProperty("PraiseId", v.subject);
				p.addProperty("PraisePerson", v.subject);
				p.addProperty("PraisePersonImage", user(v.subject).imageUrl);
				praise.add(p);
			}
		}
		o.add("PraiseList", praise);
		JsonArray commentList = new JsonArray();
		for (Comment c : comments) {
			if (c.topicId.equals(t.id)) {
				commentList.add(commentItem(c));
			}
		}
		o.add("CommentList", commentList);
		o.addProperty("CollectCount", count(collects, e -> e.object.equals(t.id) && e.kind.equals("2")));
		o.addProperty("AttentionCount", count(follows, e -> e.object.equals(t.authorId)));
		o.addProperty("CommentCount", commentList.size());
		o.addProperty("IsAttention", has(follows, viewer, t.authorId) ? 1 : 0);
		o.addProperty("IsCollect", has(collects, viewer, t.id, "2") ? 1 : 0);
		o.addProperty("IsVote", has(votes, viewer, t.id) ? 1 : 0);
		o.addProperty("VoteCount", praise.size());
		o.addProperty("IsTop", t.isTop);
		o.addProperty("ActiveId", t.activeId);
		JsonObject active = t.activeId.isEmpty() ? null : activity(t.activeId);
		o.addProperty("ActiveName", active == null ? "" : active.get("ActiveTitle").getAsString());
		o.addProperty("CyclopName", t.cyclopName);
		o.addProperty("CyclopId", t.cyclopId);
		o.addProperty("CyclopUrl", t.cyclopUrl);
		o.addProperty("GoodsPrice", t.goodsPrice);
		o.addProperty("GoodsUrl", t.goodsUrl);
		o.addProperty("AnthorName", t.type == 5 ? user(t.authorId).nickName : "");
		return o;
	}

	public JsonObject commentItem(Comment c) {
		JsonObject o = new JsonObject();
		o.addProperty("CommentId", c.id);
		o.addProperty("CommentDesc", Backend.b64(c.text));
		o.addProperty("CommentPerson", Backend.b64(user(c.authorId).nickName));
		o.addProperty("Profile", user(c.authorId).imageUrl);
		o.addProperty("CommentPersonId", c.authorId);
		return o;
	}

	/** An encyclopedia flower as a row of a flower list, as viewer sees it: Id, Name, ImageUrl, Text, IsCollect. */
	public JsonObject flowerEntry(JsonObject f, String viewer) {
		JsonObject o = new JsonObject();
		o.add("Id", f.get("FlowerId"));
		o.add("Name", f.get("Name"));
		o.add("ImageUrl", f.get("ImageUrl"));
		o.add("Text", f.get("Text"));
		o.addProperty("IsCollect", has(collects, viewer, f.get("FlowerId").getAsString(), "1") ? 1 : 0);
		return o;
	}

	/** Topics matching p, newest first, as viewer sees them. */
	public List<JsonObject> topicItems(Predicate<Topic> p, String viewer) {
		List<JsonObject> out = new ArrayList<>();
		for (int i = topics.size() - 1; i >= 0; i--) {
			Topic t = topics.get(i);
			if (!t.deleted && p.test(t)) {
				out.add(topicItem(t, viewer));
			}
		}
		return out;
	}
}
