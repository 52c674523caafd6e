/*
 * Stand-in for the app backend's endpoints of exchange, order pictures and red packets (api.example
 * under /app): orders from the catalogue (withdraws), which take the price from the balance only
 * when it covers it, the order list, an order's detail with its delivery, and cancelling a pending
 * order, which gives the points back; the share of an exchange, rewarded once a day; the order
 * pictures ("晒单") wall with its pages, the user's own posts, likes (once per user and post, each
 * first like rewarded) and new posts (multipart, one per order made); the daily red packet, robbed
 * once a day within the hours of StartService's config (red_packet_hour) from a pool of a fixed
 * number of packets a day; and the new-user red packet, claimed once per user with an inviter's
 * code (recorded as MeService's invite) or a QQ number. On static.example it serves
 * the posts' pictures (uploaded ones as sent, seeded ones drawn on the fly). Seeded from
 * stubs/server/exchange.json; everything users do is kept in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;


import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class ExchangeService {
    public static final String HOST = "static.example";
    /** The task id of the exchange share (ExchangeShareTask). */
    static final int SHARE_TASK = 597;
    /** Posts a page of the wall holds. */
    static final int PAGE_SIZE = 20;

    /** One article of the catalogue. */
    public static class Item {
        public int id, type;
        public String title;
        public long price;
    }

    /** One order; gifts (type 100 and over) carry their delivery. */
    public static class Order {
        public int id, userId, status;
        public Item item;
        public String account = "", username = "", created = "";
        public String recipients = "", tel = "", address = "", company = "", logistics = "";
        public final List<Map<String, Object>> boxStatus = new ArrayList<>();
    }

    /** One post of the order-pictures wall. */
    public static class Post {
        public int id, userId;
        public String nickname = "", content = "";
        public long created;
        /** Picture URLs. */
        public final List<String> pics = new ArrayList<>();
        /** Users who liked it, latest first. */
        public final List<Integer> likes = new ArrayList<>();
    }

    /** One winner of the daily red packet. */
    public record Winner(int userId, String nickname, long packet, String created) {
    }

    final Accounts accounts;
    private final StartService start;
    private final MeService me;
    public final Map<Integer, Item> catalogue = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** The wall, oldest first. */
    public final List<Post> posts = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    public long likePoint, sharePoint, newUserPoint;
    /** The daily red packet: packets a day, amount range, winners listed. */
    public int redCount, redListSize;
    public long redMin, redMax;
    /** Today's winners, latest last, and the day they belong to. */
    public final List<Winner> winners = new ArrayList<>();
    private LocalDate winnersDay = LocalDate.now();
    /** The day each user last had the exchange share's reward. */
    private final Map<Integer, LocalDate> lastShare = new HashMap<>();
    /** Users who had the new-user red packet. */
    public final Set<Integer> newUserPackets = new HashSet<>();
    private final Random random = new Random();
    private int nextOrder = 1, nextPost = 1;

    ExchangeService(Accounts accounts, StartService start, MeService me, File data) throws IOException {
        this.accounts = accounts;
        this.start = start;
        this.me = me;
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            JSONArray items = root.getJSONArray("catalogue");
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                Item item = new Item();
                item.id = o.getInt("id");
                item.type = o.getInt("type");
                item.title = o.getString("title");
                item.price = o.getLong("price");
                catalogue.put(item.id, item);
            }
            JSONArray seeded = root.getJSONArray("orders");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject o = seeded.getJSONObject(i);
                Order order = new Order();
                order.id = nextOrder++;
                order.userId = o.getInt("userId");
                order.item = catalogue.get(o.getInt("withdraw_type"));
                order.account = o.getString("account");
                order.username = o.getString("username");
                order.status = o.getInt("status");
                order.created = o.getString("created");
                order.recipients = o.optString("recipients");
                order.tel = o.optString("tel");
                order.address = o.optString("address");
                order.company = o.optString("company");
                order.logistics = o.optString("logistics");
                JSONArray box = o.optJSONArray("boxStatus");
                for (int j = 0; box != null && j < box.length(); j++) {
                    JSONObject b = box.getJSONObject(j);
                    order.boxStatus.add(Map.of("remark", b.getString("remark"), "datetime", b.getString("datetime")));
                }
                orders.add(order);
                Accounts.User u = accounts.users.get(order.userId);
                if (u != null && order.status != -3) {
                    u.exchanged++;
                    u.exchangedPoints += order.item.price;
                }
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONArray wall = root.getJSONArray("posts");
            for (int i = 0; i < wall.length(); i++) {
                JSONObject o = wall.getJSONObject(i);
                Post post = new Post();
                post.id = nextPost++;
                post.userId = o.getInt("userId");
                post.nickname = o.getString("nickname");
                post.content = o.getString("content");
                post.created = format.parse(o.getString("created")).getTime();
                for (int n = 1; n <= o.getInt("pics"); n++) {
                    post.pics.add("http://" + HOST + "/sai/" + post.id + "_" + n + ".png");
                }
                JSONArray likes = o.getJSONArray("likes");
                for (int j = 0; j < likes.length(); j++) {
                    post.likes.add(likes.getInt(j));
                }
                posts.add(post);
            }
            likePoint = root.getLong("likePoint");
            sharePoint = root.getLong("sharePoint");
            newUserPoint = root.getLong("newUserPoint");
            JSONObject red = root.getJSONObject("redPacket");
            redCount = red.getInt("count");
            redMin = red.getLong("min");
            redMax = red.getLong("max");
            redListSize = red.getInt("listSize");
        } catch (org.json.JSONException | java.text.ParseException e) {
            throw new IOException(data + ": " + e.getMessage(), e);
        }
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        if (req.host.equals(HOST)) {
            return picture(req.path);
        }
        if (!req.host.equals("api.example") || !req.path.startsWith("/app/")) {
            return null;
        }
        String path = req.path.substring("/app".length());
        if (path.equals("/api/p/userSaiOrder/index")) {
            return wallPage(req);
        }
        switch (path) {
            case "/api/v1/userOrder/withdraws":
            case "/api/v1/userOrder/list_withdraws":
            case "/api/v1/userOrder/findOrderExt":
            case "/api/v1/userOrder/cancelOrder":
            case "/api/v1/userTask/orderSharewx":
            case "/api/v1/userSaiOrder/my":
            case "/api/v1/userSaiOrder/zan":
            case "/api/v1/userSaiOrder/add":
            case "/api/v1/redPacket/rob":
            case "/api/v1/userPointPerpetual/referer":
            case "/api/v1/userPointPerpetual/hongbao":
                break;
            default:
                return null;
        }
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        Accounts.User u = s.user;
        switch (path) {
            case "/api/v1/userOrder/withdraws":
                return withdraw(req, u);
            case "/api/v1/userOrder/list_withdraws":
                return orderList(u);
            case "/api/v1/userOrder/findOrderExt":
                return orderDetail(req, u);
            case "/api/v1/userOrder/cancelOrder":
                return cancel(req, u);
            case "/api/v1/userTask/orderSharewx":
                return share(req, s);
            case "/api/v1/userSaiOrder/my": {
                List<Object> mine = new ArrayList<>();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    if (posts.get(i).userId == u.id) {
                        mine.add(postJson(posts.get(i)));
                    }
                }
                return Response.json(Backend.toJson(mine));
            }
            case "/api/v1/userSaiOrder/zan":
                return like(req, u);
            case "/api/v1/userSaiOrder/add":
                return addPost(req, u);
            case "/api/v1/redPacket/rob":
                return rob(u);
            default:
                return newUserPacket(req, u, path.endsWith("/referer"));
        }
    }

    /**
     * An order (POST withdraws): the article withdraw[withdraw_type] to withdraw[account] (and the
     * name withdraw[username]); refused without a bound phone, an account, or a balance covering
     * the price, which it takes from the balance.
     */
    private Response withdraw(Request req, Accounts.User u) {
        Item item = catalogue.get(parseInt(req.param("withdraw[withdraw_type]")));
        String account = req.param("withdraw[account]").trim();
        if (item == null) {
            return Accounts.error("该商品不存在");
        }
        if (u.mobile.isEmpty()) {
            return Accounts.error("兑换需要先绑定手机号码");
        }
        if (account.isEmpty()) {
            return Accounts.error("兑换账号不能为空");
        }
        Order order = new Order();
        synchronized (accounts) {
            if (u.available < item.price) {
                return Accounts.error("余额不足");
            }
            u.available -= item.price;
            u.exchanged++;
            u.exchangedPoints += item.price;
        }
        order.id = nextOrder++;
        order.userId = u.id;
        order.item = item;
        order.account = account;
        order.username = req.param("withdraw[username]").trim();
        order.created = now();
        orders.add(order);
        return Response.json(Backend.json("status", "1", "orderId", String.valueOf(order.id), "vip_point", 0));
    }

    /** The user's orders, latest first (GET list_withdraws). */
    private Response orderList(Accounts.User u) {
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId == u.id) {
                list.add(map("id", String.valueOf(o.id), "withdraw_type", String.valueOf(o.item.id),
                        "title", o.item.title, "point", o.item.price, "account", o.account, "username", o.username,
                        "status", o.status, "created_at", o.created));
            }
        }
        return Response.json(Backend.toJson(list));
    }

    /** One of the user's orders with its delivery (GET findOrderExt?id=); group 0 = nothing to send. */
    private Response orderDetail(Request req, Accounts.User u) {
        Order o = order(req.param("id"), u);
        if (o == null) {
            return Accounts.error("订单不存在");
        }
        return Response.json(Backend.json("id", String.valueOf(o.id), "withdraw_type", String.valueOf(o.item.id),
                "group", o.item.type >= 100 ? 1 : 0, "virtualCard", "", "recipients", o.recipients, "tel", o.tel,
                "address", o.address, "company", o.company, "logistics", o.logistics, "boxStatus", o.boxStatus));
    }

    /** Cancels a pending order of the user (POST cancelOrder orderId=) and gives its points back. */
    private Response cancel(Request req, Accounts.User u) {
        Order o = order(req.param("orderId"), u);
        if (o == null) {
            return Accounts.error("订单不存在");
        }
        if (o.status != 0) {
            return Accounts.error("该订单已处理，不能取消");
        }
        o.status = -3;
        synchronized (accounts) {
            u.available += o.item.price;
            u.exchanged--;
            u.exchangedPoints -= o.item.price;
        }
        return Response.json(Backend.json("status", 1, "point", o.item.price));
    }

    private Order order(String id, Accounts.User u) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(id) && o.userId == u.id) {
                return o;
            }
        }
        return null;
    }

    /**
     * The exchange share (POST orderSharewx, task 597, header sign = the session id): rewarded once
     * a day, and only after an order.
     */
    private Response share(Request req, Accounts.Session s) {
        Accounts.User u = s.user;
        if (!s.id.equals(req.header("sign")) || parseInt(req.param("taskId")) != SHARE_TASK) {
            return Accounts.error("签名错误");
        }
        if (u.exchanged == 0) {
            return Accounts.error("还没有兑换记录");
        }
        if (LocalDate.now().equals(lastShare.get(u.id))) {
            return Accounts.error("user_task_error");
        }
        lastShare.put(u.id, LocalDate.now());
        credit(u, sharePoint);
        return Response.json(Backend.json("status", 1, "point", sharePoint));
    }

    /** A page of the wall, latest first (GET /api/p/userSaiOrder/index?page=, from 1). */
    private Response wallPage(Request req) {
        int page = Math.max(1, parseInt(req.param("page")));
        List<Object> list = new ArrayList<>();
        for (int i = posts.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && list.size() < PAGE_SIZE; i--) {
            list.add(postJson(posts.get(i)));
        }
        return Response.json(Backend.toJson(list));
    }

    private Map<String, Object> postJson(Post p) {
        Accounts.User poster = accounts.users.get(p.userId);
        List<String> heads = new ArrayList<>();
        for (int i = 0; i < p.likes.size() && i < 5; i++) {
            heads.add(String.valueOf(p.likes.get(i)));
        }
        Map<String, Object> m = map("id", String.valueOf(p.id), "userId", String.valueOf(p.userId),
                "nickname", poster != null ? poster.nickname : p.nickname, "headUrl", "", "content", p.content,
                "zanCount", p.likes.size(), "zanHeads", heads, "createDate", p.created);
        for (int n = 0; n < p.pics.size(); n++) {
            m.put("pic" + (n + 1), p.pics.get(n));
        }
        return m;
    }

    /** A like (GET zan?saiId=): once per user and post; it gives the one who likes likePoint. */
    private Response like(Request req, Accounts.User u) {
        Post post = null;
        for (Post p : posts) {
            if (String.valueOf(p.id).equals(req.param("saiId"))) {
                post = p;
            }
        }
        if (post == null) {
            return Accounts.error("晒单不存在");
        }
        if (post.likes.contains(u.id)) {
            return Accounts.error("您已经赞过了");
        }
        post.likes.add(0, u.id);
        credit(u, likePoint);
        return Response.json(Backend.json("status", 1, "point", likePoint));
    }

    /**
     * A new post (multipart POST add: content, pictures pic01..pic03): needs an order not shown
     * yet, a text and a picture.
     */
    private Response addPost(Request req, Accounts.User u) {
        int shown = 0;
        for (Post p : posts) {
            if (p.userId == u.id) {
                shown++;
            }
        }
        if (shown >= u.exchanged) {
            return Accounts.error("您还没有晒单机会，兑换成功后就可以晒单了");
        }
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            return Accounts.error("请填写晒单内容");
        }
        Post post = new Post();
        for (String field : new String[] {"pic01", "pic02", "pic03"}) {
            byte[] pic = req.files.get(field);
            if (pic != null && pic.length > 0) {
                String name = nextPost + "_" + (post.pics.size() + 1) + ".jpg";
                uploads.put(name, pic);
                post.pics.add("http://" + HOST + "/sai/" + name);
            }
        }
        if (post.pics.isEmpty()) {
            return Accounts.error("请上传截图");
        }
        post.id = nextPost++;
        post.userId = u.id;
        post.nickname = u.nickname;
        post.content = content;
        post.created = System.currentTimeMillis();
        posts.add(post);
        return Response.json(Backend.json("status", 1, "id", String.valueOf(post.id)));
    }

    /** A picture of a post (static.example/sai/<post>_<n>.jpg|png). */
    private Response picture(String path) {
        if (!path.startsWith("/sai/")) {
            return null;
        }
        String name = path.substring("/sai/".length());
        byte[] upload = uploads.get(name);
        if (upload != null) {
            return new Response(200, "image/jpeg", upload);
        }
        for (Post p : posts) {
            if (p.pics.contains("http://" + HOST + path)) {
                return new Response(200, "image/png", image(p.id * 3 + p.pics.indexOf("http://" + HOST + path)));
            }
        }
        return null;
    }

    /**
     * The daily red packet (POST /api/v1/redPacket/rob): within the hours of the config's
     * red_packet_hour ("20:00-21:00": from 20 o'clock to before 21), once a day per user,
     * while today's pool lasts (then packet 0); the answer lists today's total and latest winners.
     */
    private Response rob(Accounts.User u) {
        if (!LocalDate.now().equals(winnersDay)) {
            winners.clear();
            winnersDay = LocalDate.now();
        }
        String[] hours = start.config.optString("red_packet_hour").split("-");
        int hour = LocalTime.now().getHour();
        if (hours.length != 2 || hour < parseInt(hours[0].split(":")[0]) || hour >= parseInt(hours[1].split(":")[0])) {
            return Accounts.error("现在不是抢红包的时间");
        }
        for (Winner w : winners) {
            if (w.userId() == u.id) {
                return Accounts.error("已经抢过红包了");
            }
        }
        if (winners.size() >= redCount) {
            return Response.json(Backend.json("status", 1, "packet", 0));
        }
        long packet = redMin + (long) (random.nextDouble() * (redMax - redMin + 1));
        winners.add(new Winner(u.id, u.nickname, packet, now()));
        credit(u, packet);
        long total = 0;
        for (Winner w : winners) {
            total += w.packet();
        }
        List<Object> list = new ArrayList<>();
        for (int i = winners.size() - 1; i >= 0 && list.size() < redListSize; i--) {
            Winner w = winners.get(i);
            list.add(map("nickname", w.nickname(), "headImg", "", "packet", w.packet(),
                    "createDate", w.created()));
        }
        return Response.json(Backend.json("status", 1, "packet", packet, "all_packet", total, "list", list));
    }

    /**
     * The new-user red packet (POST userPointPerpetual/referer with referer_id = an inviter's user
     * id, or /hongbao with qq), once per user.
     */
    private Response newUserPacket(Request req, Accounts.User u, boolean byInviter) {
        if (newUserPackets.contains(u.id)) {
            return Accounts.error("user_task_error");
        }
        if (byInviter) {
            int inviter = parseInt(req.param("referer_id"));
            if (inviter == u.id || !accounts.users.containsKey(inviter)) {
                return Accounts.error("邀请码不存在");
            }
            MeService.Invite invite = new MeService.Invite();
            invite.user = u.id;
            invite.referer = inviter;
            invite.createDate = LocalDate.now().toString();
            synchronized (me) {
                me.addInvite(invite);
            }
        } else {
            String qq = req.param("qq").trim();
            if (!qq.matches("\\d{5,11}")) {
                return Accounts.error("QQ号码有误");
            }
            u.qq = qq;
        }
        newUserPackets.add(u.id);
        credit(u, newUserPoint);
        return Response.json(Backend.json("status", 1, "point", newUserPoint));
    }

    private void credit(Accounts.User u, long point) {
        synchronized (accounts) {
            u.points += point;
            u.available += point;
            u.today += point;
        }
    }

    /** A map of key/value pairs, for the objects inside a JSON answer. */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A 360x640 PNG (a phone screenshot's shape) of one colour; the number picks the hue. */
    private static byte[] image(int index) {
        return Backend.png(360, 640, Color.getHSBColor(index * 0.23f % 1, 0.35f, 0.95f));
    }
}
