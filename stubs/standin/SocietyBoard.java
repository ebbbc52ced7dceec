// Stand-in for the help-post (MO_*), news/announcement and knowledge-base (KNOWLEDGE_BASE*) part of the 12345
// protocol server, which can't be had here: real logic over in-memory data, seeded at start.
package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Help posts, their followers, handling records and replies; uploaded pictures (kept and served by the protocol
 * server); news, announcements and the question-and-answer base. Registered on a {@link ProtocolServer}, whose dispatch is synchronized, so the
 * handlers run one at a time.
 * <p>
 * Post status: "02" waiting for review (every new post), "03" approved (only these are in the public list and
 * can be followed), "04" rejected. govStatus: null not passed on, "01" answered, "02" passed on, "03" being
 * handled, "04" done.
 */
public final class SocietyBoard {

	/** A help post. */
	static final class Post {
		String observeId;
		String userId;
		String userName;
		String userPhotoUrl = "";
		String isAnonymous = "0";
		String isPublic = "1";
		String title;
		String content;
		String status = "02";
		String govStatus;
		String location = "";
		String longitude = "";
		String latitude = "";
		String cityId = "0521";
		String contactMobile = "";
		String contactEmail = "";
		String happenTime = "";
		String photoUrl = "";
		String auditTime = "";
		String auditComment = "";
		long createTime;
		final Set<String> followers = new LinkedHashSet<String>();
		final List<Map<String, Object>> dispatches = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> govReplies = new ArrayList<Map<String, Object>>();
	}

	private final ProtocolServer server;
	/** observeId → post, oldest first. */
	private final Map<String, Post> posts = new LinkedHashMap<String, Post>();
	/** Newest first: {title, content (Base64 of UTF-8 HTML), releasetime}. */
	private final List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> announcements = new ArrayList<Map<String, Object>>();
	/** {question, answer (Base64 of UTF-8 HTML), releasetime, source}. */
	private final List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>();
	private int nextPostId = 1;
	/** Seeded posts and messages are dated back from when the server started. */
	private long clock = System.currentTimeMillis() - 30L * 86400000L;

	SocietyBoard(ProtocolServer server) {
		this.server = server;
		server.on("MO_GET_ALL", this::all);
		server.on("MO_GET_MINE_LIST", this::mine);
		server.on("MO_GET_CONCERNED_LIST", this::followed);
		server.on("MO_CONCERN", this::follow);
		server.on("MO_CANCEL_CONCERN", this::unfollow);
		server.on("MO_GET_COMMENT_LIST", this::comments);
		server.on("MO_GET_COMMENT_LIST_REPLIED", this::govReplies);
		server.on("MO_UPLOAD_PIC", this::upload);
		server.on("MO_RELEASE", this::release);
		server.on("KNOWLEDGE_BASE_NEWS", c -> messagePage(c, news));
		server.on("KNOWLEDGE_BASE_ANOUNCE", c -> messagePage(c, announcements));
		server.on("KNOWLEDGE_BASE", this::hotQuestions);
		server.on("KNOWLEDGE_BASE_QUESTION", this::searchQuestions);
		seed();
	}

	// ------------------------------------------------------------------ help posts

	/** MO_GET_ALL {PAGE_INDEX, PAGE_COUNT, REQUEST_CHANNEL} (ticket optional) → page of approved posts, newest first. */
	private Object all(ProtocolServer.Call c) {
		String viewer = viewerId(c);
		List<Post> list = new ArrayList<Post>();
		for (Post p : newestFirst()) {
			if ("03".equals(p.status)) {
				list.add(p);
			}
		}
		return page(c, list, viewer);
	}

	/** MO_GET_MINE_LIST {USER_ID, PAGE_INDEX, PAGE_COUNT} → page of that user's posts (any status), newest first. */
	private Object mine(ProtocolServer.Call c) {
		String userId = c.need("USER_ID");
		List<Post> list = new ArrayList<Post>();
		for (Post p : newestFirst()) {
			if (userId.equals(p.userId)) {
				list.add(p);
			}
		}
		return page(c, list, userId);
	}

	/** MO_GET_CONCERNED_LIST {PAGE_INDEX, PAGE_COUNT, USER_ID} → page of the approved posts the user follows. */
	private Object followed(ProtocolServer.Call c) {
		String userId = c.need("USER_ID");
		List<Post> list = new ArrayList<Post>();
		for (Post p : newestFirst()) {
			if ("03".equals(p.status) && p.followers.contains(userId)) {
				list.add(p);
			}
		}
		return page(c, list, userId);
	}

	/** MO_CONCERN {ID, USER_ID} → {}: the user follows the approved post (again: no change). */
	private Object follow(ProtocolServer.Call c) {
		Post p = post(c.need("ID"));
		if (!"03".equals(p.status)) {
			throw new ProtocolServer.Fail("005002", "该求助尚未公开，不能关注");
		}
		p.followers.add(c.need("USER_ID"));
		return null;
	}

	/** MO_CANCEL_CONCERN {ID, USER_ID} → {}: the user no longer follows the post. */
	private Object unfollow(ProtocolServer.Call c) {
		post(c.need("ID")).followers.remove(c.need("USER_ID"));
		return null;
	}

	/** MO_GET_COMMENT_LIST {OBSERVE_ID} → {disList (handling records), replyList (replies)}, upper-case keys. */
	private Object comments(ProtocolServer.Call c) {
		Post p = post(c.need("OBSERVE_ID"));
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("disList", p.dispatches);
		body.put("replyList", p.replies);
		return body;
	}

	/** MO_GET_COMMENT_LIST_REPLIED {OBSERVE_ID} → {moReplyList}: the government's answers, camel-case keys. */
	private Object govReplies(ProtocolServer.Call c) {
		Post p = post(c.need("OBSERVE_ID"));
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("moReplyList", p.govReplies);
		return body;
	}

	/** MO_UPLOAD_PIC (ticket) {IMGSTR: Base64 picture} → {fileName, fileURL}. */
	private Object upload(ProtocolServer.Call c) {
		c.user();
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(c.need("IMGSTR"));
		} catch (IllegalArgumentException e) {
			throw new ProtocolServer.Fail("005003", "图片格式错误");
		}
		if (bytes.length == 0) {
			throw new ProtocolServer.Fail("005003", "图片格式错误");
		}
		String name = server.addPicture("mo", bytes);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("fileName", name);
		body.put("fileURL", server.pictureUrl(name));
		return body;
	}

	/**
	 * MO_RELEASE (ticket) {TITLE, CONTENT, LOCATION, HAPPEN_TIME, IS_PUBLIC?, IS_ANONYMOUS, CITY_ID, USER_ID,
	 * LONGITUDE, LATITUDE, CONTACT_EMAIL, CONTACT_MOBILE, FILE_NAME? ("a.jpg&b.jpg", uploaded names)} → {observeId}:
	 * a new post of the ticket's user, waiting for review.
	 */
	private Object release(ProtocolServer.Call c) {
		ProtocolServer.User u = c.user();
		String title = c.need("TITLE");
		String content = c.need("CONTENT");
		String mobile = c.need("CONTACT_MOBILE");
		List<String> urls = new ArrayList<String>();
		for (String name : c.str("FILE_NAME").split("&")) {
			if (name.isEmpty()) {
				continue;
			}
			if (!server.pictures.containsKey(name)) {
				throw new ProtocolServer.Fail("005004", "图片不存在：" + name);
			}
			urls.add(server.pictureUrl(name));
		}
		Post p = newPost(u.userid, u.login, title, content);
		p.createTime = System.currentTimeMillis();
		p.userPhotoUrl = u.headphotourl == null ? "" : u.headphotourl;
		p.isAnonymous = "1".equals(c.str("IS_ANONYMOUS")) ? "1" : "0";
		p.isPublic = c.str("IS_PUBLIC").isEmpty() ? "1" : c.str("IS_PUBLIC");
		p.location = c.str("LOCATION");
		p.longitude = c.str("LONGITUDE");
		p.latitude = c.str("LATITUDE");
		p.cityId = c.str("CITY_ID");
		p.contactMobile = mobile;
		p.contactEmail = c.str("CONTACT_EMAIL");
		p.happenTime = c.str("HAPPEN_TIME");
		p.photoUrl = String.join(",", urls);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("observeId", p.observeId);
		return body;
	}

	private Post post(String observeId) {
		Post p = posts.get(observeId);
		if (p == null) {
			throw new ProtocolServer.Fail("005001", "求助不存在");
		}
		return p;
	}

	/** The ticket's user id, or null for a guest (no or ended ticket). */
	private String viewerId(ProtocolServer.Call c) {
		if (c.ticket() == null) {
			return null;
		}
		try {
			return c.user().userid;
		} catch (ProtocolServer.Fail f) {
			return null;
		}
	}

	private List<Post> newestFirst() {
		List<Post> list = new ArrayList<Post>(posts.values());
		Collections.reverse(list);
		return list;
	}

	/** {page: {pageNo, pageSize, totalCount, result}}; PAGE_INDEX is 1-based, PAGE_COUNT the page size (default 10). */
	private Object page(ProtocolServer.Call c, List<Post> list, String viewerId) {
		int index = Math.max(1, number(c.str("PAGE_INDEX"), 1));
		int size = Math.max(1, number(c.str("PAGE_COUNT"), 10));
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (int i = (index - 1) * size; i < list.size() && i < index * size; i++) {
			result.add(item(list.get(i), viewerId));
		}
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("pageNo", index);
		page.put("pageSize", size);
		page.put("totalCount", list.size());
		page.put("result", result);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("page", page);
		return body;
	}

	/** A post as the lists send it; isAttention is "已关注" when the viewer follows it. */
	private Map<String, Object> item(Post p, String viewerId) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("observeId", p.observeId);
		m.put("userId", p.userId);
		m.put("userName", p.userName);
		m.put("userPhotoUrl", p.userPhotoUrl);
		m.put("isAnonymous", p.isAnonymous);
		m.put("isPublic", p.isPublic);
		m.put("title", p.title);
		m.put("content", p.content);
		m.put("status", p.status);
		if (p.govStatus != null) {
			m.put("govStatus", p.govStatus);
		}
		m.put("location", p.location);
		m.put("longitude", p.longitude);
		m.put("latitude", p.latitude);
		m.put("cityId", p.cityId);
		m.put("contactMobile", p.contactMobile);
		m.put("contactEmail", p.contactEmail);
		m.put("happenTime", p.happenTime);
		m.put("photoUrl", p.photoUrl);
		m.put("createTimeDate", p.createTime);
		m.put("auditTime", p.auditTime);
		m.put("auditComment", p.auditComment);
		m.put("isAttention", viewerId != null && p.followers.contains(viewerId) ? "已关注" : "未关注");
		m.put("supportAmount", p.followers.size());
		return m;
	}

	private Post newPost(String userId, String userName, String title, String content) {
		Post p = new Post();
		p.observeId = String.valueOf(nextPostId++);
		p.userId = userId;
		p.userName = userName;
		p.title = title;
		p.content = content;
		clock += 3600000L;
		p.createTime = clock;
		posts.put(p.observeId, p);
		return p;
	}

	// ------------------------------------------------------------------ news, announcements, questions

	/**
	 * KNOWLEDGE_BASE_NEWS / KNOWLEDGE_BASE_ANOUNCE {curPage ("-1" = the first page), pageSize (default 10)} →
	 * {pageCount (pages), dataCount (items in all pages), curPage, pageSize, messagelist}. A page past the last is empty.
	 */
	private Object messagePage(ProtocolServer.Call c, List<Map<String, Object>> list) {
		int size = Math.max(1, number(c.str("pageSize"), 10));
		int page = number(c.need("curPage"), 1);
		if (page < 1) {
			page = 1;
		}
		int pages = (list.size() + size - 1) / size;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
			out.add(list.get(i));
		}
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("pageCount", pages);
		body.put("dataCount", list.size());
		body.put("curPage", page);
		body.put("pageSize", size);
		body.put("messagelist", out);
		return body;
	}

	/** KNOWLEDGE_BASE {} → {messagelist}: every question with its answer. */
	private Object hotQuestions(ProtocolServer.Call c) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("messagelist", questions);
		return body;
	}

	/**
	 * KNOWLEDGE_BASE_QUESTION {question, curPage ("-1" = all)} → {dataCount (all matches), messagelist}: the
	 * questions containing the text (case ignored), 10 a page.
	 */
	private Object searchQuestions(ProtocolServer.Call c) {
		String text = c.str("question").toLowerCase(Locale.ROOT);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> q : questions) {
			if (q.get("question").toString().toLowerCase(Locale.ROOT).contains(text)) {
				found.add(q);
			}
		}
		int page = number(c.need("curPage"), 1);
		List<Map<String, Object>> out = found;
		if (page != -1) {
			out = new ArrayList<Map<String, Object>>();
			for (int i = (Math.max(page, 1) - 1) * 10; i < found.size() && i < Math.max(page, 1) * 10; i++) {
				out.add(found.get(i));
			}
		}
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("dataCount", found.size());
		body.put("messagelist", out);
		return body;
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String base64(String html) {
		return Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	// ------------------------------------------------------------------ data

	private void seed() {
		Post a = newPost("1001", "zhangsan", "小区路灯不亮", "幸福小区3号楼前的路灯坏了一周，晚上很黑。");
		a.location = "杨舍镇幸福小区";
		approve(a, "04");
		a.dispatches.add(dispatch(a, "市民网页", "市政管理处", "请尽快修复路灯。", a.createTime + 3600000L));
		a.replies.add(reply(a, "市政管理处", "路灯已修复，感谢反映。", a.createTime + 86400000L));
		Post b = newPost("1002", "lisi", "公交站牌字迹不清", "人民路公交站的站牌褪色，看不清线路。");
		approve(b, "01");
		Map<String, Object> gov = new LinkedHashMap<String, Object>();
		gov.put("replyId", "g1");
		gov.put("observeId", b.observeId);
		gov.put("replierName", "交通局");
		gov.put("replyTime", time(b.createTime + 7200000L));
		gov.put("replyContent", "已安排更换站牌。");
		b.govReplies.add(gov);
		Post d = newPost("1001", "zhangsan", "噪音扰民", "夜间施工噪音很大。");
		d.isAnonymous = "1";
		approve(d, null);
		newPost("1002", "lisi", "井盖缺失", "沙洲路有一个井盖不见了。");

		for (int i = 1; i <= 12; i++) {
			news.add(0, message("便民新闻" + i, "<p>第" + i + "条便民新闻的内容。</p>", 13 - i));
		}
		announcements.add(message("停水通知", "<p>周六上午9点至12点人民路一带停水。</p>", 3));
		announcements.add(message("社保窗口调整", "<p>社保窗口下周起周六照常办公。</p>", 2));
		announcements.add(message("市民卡年检", "<p>市民卡年检请到各服务网点办理。</p>", 1));
		questions.add(question("市民卡丢了怎么办？", "<p>请携带身份证到市民卡服务网点挂失补办。</p>", "市民卡中心"));
		questions.add(question("如何预约挂号？", "<p>在首页选择预约挂号，选医院、科室和医生即可。</p>", "卫生局"));
		questions.add(question("公积金如何提取？", "<p>带身份证和购房合同到公积金中心办理。</p>", "公积金中心"));
	}

	private void approve(Post p, String govStatus) {
		p.status = "03";
		p.govStatus = govStatus;
		p.auditTime = time(p.createTime + 1800000L);
	}

	private static Map<String, Object> dispatch(Post p, String sender, String receiver, String comment, long when) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("DISPATCH_ID", "d" + p.observeId + "-" + (p.dispatches.size() + 1));
		m.put("OBSERVE_ID", p.observeId);
		m.put("SENDER_NAME", sender);
		m.put("RECEIVER_NAME", receiver);
		m.put("DISPATCH_COMMENT", comment);
		m.put("DISPATCH_TIME", time(when));
		m.put("LIMIT_DAY", "3");
		return m;
	}

	private static Map<String, Object> reply(Post p, String replier, String content, long when) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("REPLY_ID", "r" + p.observeId + "-" + (p.replies.size() + 1));
		m.put("OBSERVE_ID", p.observeId);
		m.put("REPLIER_NAME", replier);
		m.put("REPLY_CONTENT", content);
		m.put("REPLY_TIME_STR", time(when));
		return m;
	}

	private static Map<String, Object> message(String title, String html, int daysAgo) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("title", title);
		m.put("content", base64(html));
		m.put("releasetime", time(System.currentTimeMillis() - daysAgo * 86400000L));
		return m;
	}

	private static Map<String, Object> question(String q, String answerHtml, String source) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("question", q);
		m.put("answer", base64(answerHtml));
		m.put("releasetime", "2016-05-01");
		m.put("source", source);
		return m;
	}

	// ------------------------------------------------------------------ what the server holds (for tests)

	/** The post as the lists send it (isAttention for nobody), plus "followers" (comma-separated user ids); or null. */
	public Map<String, Object> postInfo(String observeId) {
		synchronized (server) {
			Post p = posts.get(observeId);
			if (p == null) {
				return null;
			}
			Map<String, Object> m = item(p, null);
			m.put("followers", String.join(",", p.followers));
			return m;
		}
	}

	/** The newest post with the title, as {@link #postInfo(String)}; or null. */
	public Map<String, Object> postTitled(String title) {
		synchronized (server) {
			for (Post p : newestFirst()) {
				if (p.title.equals(title)) {
					return postInfo(p.observeId);
				}
			}
			return null;
		}
	}

	/** Approves a post (as the reviewers would), so it shows in the public list. */
	public void approve(String observeId) {
		synchronized (server) {
			approve(post(observeId), null);
		}
	}
}
