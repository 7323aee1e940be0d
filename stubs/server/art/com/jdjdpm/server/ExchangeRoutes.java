// Stand-in for the app's backend server (not the real one): the integral exchange shop, the game's robots and treasure chests.
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.obj;
import static art.com.jdjdpm.server.StubServer.ok;
import static art.com.jdjdpm.server.StubServer.page;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExchangeRoutes {

    /** An item of a sub-chain's exchange shop: its price in integral, stock (tradableVolume) and how many were exchanged. */
    public static class Commodity {
        public long id;
        public int issuer_id, tradableVolume;
        public double integral;
        public String name, author, size, image, carouselImage, imgDetails, tradeVolume = "0";
    }

    /** A treasure chest won in the game: type 1 integral chest, else goods; status 1 waiting, 2 received, 3 done. */
    public static class Chest {
        public long id;
        public int type, status;
        public String title, receiveDate;
        transient int issuerId;
    }

    /** A user's game robot at a sub-chain: status 1 working until workUntil, 2 resting, 3 frozen. */
    static class Robot {
        int issuerId, status;
        long workUntil;
    }

    /** The area's state: the shop's items, and each user's robots and chests by user id. */
    public static class Data {
        public final List<Commodity> commodities = new CopyOnWriteArrayList<>();
        public final Map<Long, List<Chest>> chests = new ConcurrentHashMap<>();
        final Map<Long, List<Robot>> robots = new ConcurrentHashMap<>();
        private long nextId = 1;

        public Data() {
            commodity(1, "青花瓷茶杯", "景德镇窑", "8×6cm", 150, 20);
            commodity(1, "山水小品册页", "林墨", "30×40cm", 400, 5);
            commodity(1, "紫砂茶壶", "宜兴窑", "300ml", 800, 2);
            commodity(2, "檀木手串", "文玩坊", "15mm", 60, 50);
        }

        private void commodity(int issuerId, String name, String author, String size, double integral, int stock) {
            Commodity c = new Commodity();
            c.id = nextId++;
            c.issuer_id = issuerId;
            c.name = name;
            c.author = author;
            c.size = size;
            c.integral = integral;
            c.tradableVolume = stock;
            c.image = "ic" + c.id + ".png";
            c.carouselImage = c.image + ",ic" + c.id + "_2.png";
            c.imgDetails = "ic" + c.id + "_2.png";
            commodities.add(c);
        }

        Commodity commodity(String id) {
            for (Commodity c : commodities) if (String.valueOf(c.id).equals(id)) return c;
            throw new StubServer.Fail(0, "商品不存在");
        }

        /** The user's robots; a new user's robot works an hour at the first sub-chain and rests at the second. */
        synchronized List<Robot> robots(long userId) {
            List<Robot> l = robots.get(userId);
            if (l == null) {
                robots.put(userId, l = new ArrayList<>());
                l.add(robot(1, 1, System.currentTimeMillis() + 3600_000L));
                l.add(robot(2, 2, 0));
                l.add(robot(3, 3, 0));
            }
            return l;
        }

        private static Robot robot(int issuerId, int status, long workUntil) {
            Robot r = new Robot();
            r.issuerId = issuerId;
            r.status = status;
            r.workUntil = workUntil;
            return r;
        }

        /** The user's chests, newest first; a new user has four won at the first sub-chain and one at the second. */
        public synchronized List<Chest> chests(long userId) {
            List<Chest> l = chests.get(userId);
            if (l == null) {
                chests.put(userId, l = new CopyOnWriteArrayList<>());
                l.add(chest(1, 1, 1, "积分宝箱：100艺术积分"));
                l.add(chest(1, 2, 1, "实物宝箱：青花瓷茶杯一只"));
                l.add(chest(1, 1, 2, "积分宝箱：50艺术积分"));
                l.add(chest(1, 2, 3, "实物宝箱：檀木手串一串"));
                l.add(chest(2, 1, 1, "积分宝箱：30文玩积分"));
            }
            return l;
        }

        private Chest chest(int issuerId, int type, int status, String title) {
            Chest c = new Chest();
            c.id = nextId++;
            c.issuerId = issuerId;
            c.type = type;
            c.status = status;
            c.title = title;
            c.receiveDate = TradeRoutes.now();
            return c;
        }
    }

    public static void register(final StubServer s) {
        final State st = s.state;
        s.post("api/ic/list/{id}", r -> {
            int issuer = st.trade.issuer(r.id).id;
            List<Commodity> list = new ArrayList<>();
            for (Commodity c : st.exchange.commodities) if (c.issuer_id == issuer) list.add(c);
            return page(r, list);
        });
        s.post("api/ic/detail/{id}", r -> {
            Commodity c = st.exchange.commodity(r.id);
            JsonObject d = StubServer.GSON.toJsonTree(c).getAsJsonObject();
            d.addProperty("issuerName", st.trade.subchains.get(c.issuer_id).name);
            return ok(d);
        });
        s.post("api/integral/info/{id}", r -> {
            State.User u = r.user();
            int issuer = st.trade.issuer(r.id).id;
            JsonObject h = AccountRoutes.account(st, u).integrals.get(issuer);
            JsonObject info = obj("userId", u.id, "issuerId", issuer, "proportion", 0.002);
            for (String key : new String[]{"id", "integral", "lockPosition", "convertableIntegral", "transferIntegral", "totalIntegral"}) {
                info.add(key, h != null ? h.get(key) : StubServer.GSON.toJsonTree(key.equals("id") ? "0" : 0.0));
            }
            return ok(info);
        });
        s.post("api/ie/exchangeConfirm", r -> {
            Commodity c = st.exchange.commodity(r.str("id"));
            JsonObject h = AccountRoutes.account(st, r.user()).integrals.get(c.issuer_id);
            int num = r.num("num", 0);
            if (num < 1 || num > c.tradableVolume) throw new StubServer.Fail(0, "库存不足");
            return ok(obj("image", c.image, "name", c.name, "author", c.author, "size", c.size, "integral", c.integral,
                    "totalIntegral", c.integral * num, "count", num,
                    "userIntegral", h == null ? 0.0 : h.get("integral").getAsDouble(),
                    "lockPosition", h == null ? 0.0 : h.get("lockPosition").getAsDouble()));
        });
        s.post("api/ie/exchange", TradeRoutes.sealed(s, r -> {
            State.User u = r.user();
            AccountRoutes.Account a = AccountRoutes.account(st, u);
            Commodity c = st.exchange.commodity(r.str("id"));
            int num = r.num("num", 0);
            String to = r.str("consigneeid");
            if (to == null || !to.matches("\\d+") || PickUpRoutes.consignee(st, u.id, Long.valueOf(to)) == null) {
                throw new StubServer.Fail(0, "请选择收货地址");
            }
            synchronized (a) {
                synchronized (c) {
                    if (num < 1 || num > c.tradableVolume) throw new StubServer.Fail(0, "库存不足");
                    JsonObject h = a.integrals.get(c.issuer_id);
                    double need = c.integral * num, free = h == null ? 0 : h.get("integral").getAsDouble();
                    double locked = h == null ? 0 : h.get("lockPosition").getAsDouble();
                    if (need > free + locked) throw new StubServer.Fail(0, "积分不足");
                    // Available integral goes first, then what is locked.
                    a.integral(c.issuer_id, "", "", -need, "兑换" + c.name + "×" + num);
                    if (need > free) {
                        h.addProperty("integral", 0.0);
                        h.addProperty("convertableIntegral", h.get("convertableIntegral").getAsDouble() + need - free);
                        h.addProperty("lockPosition", locked - (need - free));
                    }
                    c.tradableVolume -= num;
                    c.tradeVolume = String.valueOf(Integer.parseInt(c.tradeVolume) + num);
                }
            }
            return obj("result", 1, "message", "兑换成功");
        }));
        s.post("api/mine/robotList", r -> {
            long now = System.currentTimeMillis();
            List<JsonObject> list = new ArrayList<>();
            for (Robot b : st.exchange.robots(r.user().id)) {
                if (b.status == 1 && b.workUntil <= now) b.status = 2;
                list.add(obj("issuerId", b.issuerId, "issuerName", st.trade.subchains.get(b.issuerId).name, "status", b.status,
                        "remainingTime", String.valueOf(b.status == 1 ? (b.workUntil - now) / 1000 : 0)));
            }
            return obj("result", 1, "message", "成功", "list", list);
        });
        s.post("api/mine/chest/{id}", r -> {
            int issuer = st.trade.issuer(r.id).id;
            List<Chest> list = new ArrayList<>();
            for (Chest c : st.exchange.chests(r.user().id)) if (c.issuerId == issuer) list.add(c);
            return page(r, list);
        });
        s.post("api/mine/chest/receive", r -> {
            for (Chest c : st.exchange.chests(r.user().id)) {
                if (String.valueOf(c.id).equals(r.str("id"))) {
                    synchronized (c) {
                        if (c.type != 1 || c.status != 1) throw new StubServer.Fail(0, "该宝箱已领取");
                        c.status = 2;
                    }
                    return obj("result", 1, "message", "领取成功");
                }
            }
            throw new StubServer.Fail(0, "宝箱不存在");
        });
        for (int i = 1; i <= 4; i++) {
            st.images.put("ic" + i + ".png", ArtRoutes.png(new Color(0x90, 0x30 * i, 0x40).getRGB()));
            st.images.put("ic" + i + "_2.png", ArtRoutes.png(new Color(0x40, 0x60, 0x30 * i).getRGB()));
        }
    }

    /** Share texts of a shop item (getSignInfo.htm type 4). */
    static JsonObject share(State st, String id) {
        Commodity c = st.exchange.commodity(id);
        return ArtRoutes.share(c.name, c.name + "，" + (int) c.integral + "积分即可兑换",
                "http://shop.example/integral/HMArtDetail.do?id=" + c.id, c.image);
    }
}
