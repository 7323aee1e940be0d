// Stand-in for the app's backend server (not the real one): integral shop sub-chains and each sub-chain's trading hall book.
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.obj;
import static art.com.jdjdpm.server.StubServer.ok;
import static art.com.jdjdpm.server.StubServer.page;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;


public class TradeRoutes {

    /** A sub-chain (issuer) as the app's Subchain reads it; proportion is its trading fee ratio. */
    public static class Subchain {
        public Integer id;
        public String name, code, title, headportrait, background, introduction;
        public Boolean isTransferHall;
        transient double proportion;
    }

    /** A user's integral and money (yuan) at one sub-chain. */
    public static class Wallet {
        public int integral;
        public BigDecimal balance = BigDecimal.ZERO;
    }

    /** A released demand: type 1 hall, 2 face-to-face; demandType 1 transfer (sell), 2 buy; status 1 open, 2 done, 3 revoked. */
    public static class Demand {
        public long id, userId;
        public int issuerId, type, demandType, status = 1, integral, alreadyTraded;
        public BigDecimal price;
        public String createTime;
        /** Money a buy demand holds back for what is still open. */
        BigDecimal frozen = BigDecimal.ZERO;

        int left() {
            return integral - alreadyTraded;
        }
    }

    /** The whole area's state: sub-chains, wallets by "userId#issuerId", demands, trade records and today's volume. */
    public static class Book {
        public final Map<Integer, Subchain> subchains = new LinkedHashMap<>();
        public final Map<String, Wallet> wallets = new LinkedHashMap<>();
        public final List<Demand> demands = new ArrayList<>();
        public final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
        /** By "issuerId#yyyyMMdd": {integral traded, amount traded}. */
        final Map<String, BigDecimal[]> today = new LinkedHashMap<>();
        private long nextId = 1;

        public Book() {
            subchain(1, "艺术积分", "ART", "书画艺术品积分交易", true, 0.01,
                    "<p>艺术积分由<b>艺术品拍卖</b>平台发行，可在大厅转让、求购，也可兑换好物。</p>");
            subchain(2, "文玩积分", "WEN", "文玩收藏积分", true, 0.005, "<p>文玩积分用于文玩类藏品的兑换。</p>");
            subchain(3, "茶韵积分", "TEA", "", false, 0.01, null);
            wallet(1, 1).integral = 100;
            wallet(1, 1).balance = new BigDecimal("500.00");
            wallet(2, 1).integral = 1000;
            wallet(2, 1).balance = new BigDecimal("5000.00");
            release(2, 1, 1, 1, 50, new BigDecimal("2.50"));
            release(2, 1, 1, 1, 30, new BigDecimal("2.60"));
            release(2, 1, 1, 1, 20, new BigDecimal("2.50"));
            release(2, 1, 1, 2, 40, new BigDecimal("2.20"));
            release(2, 1, 1, 2, 60, new BigDecimal("2.00"));
            release(1, 1, 2, 1, 10, new BigDecimal("3.00"));
        }

        private void subchain(int id, String name, String code, String title, boolean hall, double proportion, String intro) {
            Subchain c = new Subchain();
            c.id = id;
            c.name = name;
            c.code = code;
            c.title = title;
            c.headportrait = "subchain" + id + ".png";
            c.background = "subchain" + id + "_bg.png";
            c.isTransferHall = hall;
            c.proportion = proportion;
            c.introduction = intro;
            subchains.put(id, c);
        }

        public synchronized Wallet wallet(long userId, int issuerId) {
            Wallet w = wallets.get(userId + "#" + issuerId);
            if (w == null) wallets.put(userId + "#" + issuerId, w = new Wallet());
            return w;
        }

        public synchronized List<JsonObject> records(long userId, int issuerId) {
            List<JsonObject> l = records.get(userId + "#" + issuerId);
            if (l == null) records.put(userId + "#" + issuerId, l = new ArrayList<>());
            return l;
        }

        Subchain issuer(String id) {
            Subchain c = id == null || !id.matches("\\d+") ? null : subchains.get(Integer.valueOf(id));
            if (c == null) throw new StubServer.Fail(0, "子链不存在");
            return c;
        }

        BigDecimal fee(int issuerId) {
            return BigDecimal.valueOf(subchains.get(issuerId).proportion);
        }

        /** Lists a demand, holding back the seller's integral or the buyer's money with the fee. */
        synchronized Demand release(long userId, int issuerId, int type, int demandType, int n, BigDecimal price) {
            Wallet w = wallet(userId, issuerId);
            Demand d = new Demand();
            if (demandType == 1) {
                if (w.integral < n) throw new StubServer.Fail(0, "转让积分数量不得超过您可用数量");
                w.integral -= n;
            } else {
                d.frozen = money(price.multiply(BigDecimal.valueOf(n)).multiply(BigDecimal.ONE.add(fee(issuerId))));
                if (w.balance.compareTo(d.frozen) < 0) throw new StubServer.Fail(0, "余额不足，请先充值");
                w.balance = w.balance.subtract(d.frozen);
            }
            d.id = nextId++;
            d.userId = userId;
            d.issuerId = issuerId;
            d.type = type;
            d.demandType = demandType;
            d.integral = n;
            d.price = price.setScale(2, RoundingMode.DOWN);
            d.createTime = now();
            demands.add(d);
            return d;
        }

        /** Open hall demands of a kind at an issuer, oldest first. */
        List<Demand> open(int issuerId, int demandType) {
            List<Demand> l = new ArrayList<>();
            for (Demand d : demands) {
                if (d.issuerId == issuerId && d.type == 1 && d.demandType == demandType && d.status == 1) l.add(d);
            }
            return l;
        }

        /**
         * Trades n integral at a listed price against other users' open demands: tradeType 0 buys from
         * transfer demands, 1 sells into buy demands. Each side pays the fee on its side of the amount.
         */
        public synchronized void trade(long userId, int issuerId, int tradeType, int n, BigDecimal price) {
            if (n <= 0) throw new StubServer.Fail(0, "积分数量请输入为大于0的整数");
            List<Demand> match = new ArrayList<>();
            int listed = 0;
            for (Demand d : open(issuerId, tradeType == 0 ? 1 : 2)) {
                if (d.userId != userId && d.price.compareTo(price) == 0) {
                    match.add(d);
                    listed += d.left();
                }
            }
            if (listed < n) throw new StubServer.Fail(0, "该价格的挂单数量不足，请刷新后重试");
            Wallet w = wallet(userId, issuerId);
            BigDecimal one = BigDecimal.ONE, fee = fee(issuerId), amount = price.multiply(BigDecimal.valueOf(n));
            if (tradeType == 0) {
                BigDecimal total = money(amount.multiply(one.add(fee)));
                if (w.balance.compareTo(total) < 0) throw new StubServer.Fail(0, "余额不足，请先充值");
                w.balance = w.balance.subtract(total);
                w.integral += n;
                record(userId, issuerId, 1, price, n, total);
            } else {
                if (w.integral < n) throw new StubServer.Fail(0, "您可转让的积分不足");
                BigDecimal got = money(amount.multiply(one.subtract(fee)));
                w.integral -= n;
                w.balance = w.balance.add(got);
                record(userId, issuerId, 2, price, n, got);
            }
            int rest = n;
            for (Demand d : match) {
                int k = Math.min(rest, d.left());
                if (k == 0) break;
                rest -= k;
                d.alreadyTraded += k;
                Wallet o = wallet(d.userId, issuerId);
                BigDecimal part = price.multiply(BigDecimal.valueOf(k));
                if (tradeType == 0) {
                    BigDecimal got = money(part.multiply(one.subtract(fee)));
                    o.balance = o.balance.add(got);
                    record(d.userId, issuerId, 2, price, k, got);
                } else {
                    BigDecimal paid = money(part.multiply(one.add(fee))).min(d.frozen);
                    d.frozen = d.frozen.subtract(paid);
                    o.integral += k;
                    record(d.userId, issuerId, 1, price, k, paid);
                }
                if (d.left() == 0) {
                    d.status = 2;
                    o.balance = o.balance.add(d.frozen);
                    d.frozen = BigDecimal.ZERO;
                }
            }
            BigDecimal[] t = today.get(issuerId + "#" + today());
            if (t == null) today.put(issuerId + "#" + today(), t = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            t[0] = t[0].add(BigDecimal.valueOf(n));
            t[1] = t[1].add(amount);
        }

        /** Takes an open demand of the user off the book and gives back what it held. */
        synchronized void revoke(long userId, String id) {
            for (Demand d : demands) {
                if (String.valueOf(d.id).equals(id) && d.userId == userId && d.status == 1) {
                    d.status = 3;
                    Wallet w = wallet(userId, d.issuerId);
                    if (d.demandType == 1) {
                        w.integral += d.left();
                    } else {
                        w.balance = w.balance.add(d.frozen);
                        d.frozen = BigDecimal.ZERO;
                    }
                    return;
                }
            }
            throw new StubServer.Fail(0, "该申请无法撤销");
        }

        private void record(long userId, int issuerId, int type, BigDecimal price, int n, BigDecimal total) {
            records(userId, issuerId).add(0, obj("id", nextId++, "price", price.toPlainString(), "integral", String.valueOf(n),
                    "type", type, "totalPrice", total.toPlainString(), "dealTime", now()));
        }

        /** Integral of an issuer held by users, counting what open transfer demands hold back. */
        synchronized int totalIntegral(int issuerId) {
            int sum = 0;
            for (Map.Entry<String, Wallet> e : wallets.entrySet()) {
                if (e.getKey().endsWith("#" + issuerId)) sum += e.getValue().integral;
            }
            for (Demand d : demands) if (d.issuerId == issuerId && d.demandType == 1 && d.status == 1) sum += d.left();
            return sum;
        }

        synchronized JsonObject volume(int issuerId) {
            BigDecimal[] t = today.get(issuerId + "#" + today());
            return obj("integral", String.valueOf(totalIntegral(issuerId)), "issuer_id", issuerId,
                    "tradeNum", t == null ? "0" : t[0].toPlainString(), "tradeVolume", money(t == null ? BigDecimal.ZERO : t[1]).toPlainString());
        }
    }

    public static void register(final StubServer s) {
        final State st = s.state;
        s.post("api/subchain/list", r -> page(r, new ArrayList<>(st.trade.subchains.values())));
        s.post("api/subchain/detail/{id}", r -> ok(st.trade.issuer(r.id)));
        s.post("gateway/auth/api/myAU/integralBalance/{id}", r -> {
            Book b = st.trade;
            Subchain c = b.issuer(r.id);
            Wallet w = b.wallet(r.user().id, c.id);
            return ok(obj("integral", w.integral, "proportion", c.proportion, "price", money(w.balance).toPlainString()));
        });
        // The hall's two lists by price level: what others transfer (cheapest first) and what they buy (dearest first).
        s.post("api/tradingHall/sellList/{id}", sealed(s, r -> levels(r, st.trade, 1)));
        s.post("api/tradingHall/purchaseList/{id}", sealed(s, r -> levels(r, st.trade, 2)));
        s.post("api/integralgateway/trade/preBuy", sealed(s, r -> trade(r, st.trade, 0)));
        s.post("api/integralgateway/trade/sale", sealed(s, r -> trade(r, st.trade, 1)));
        s.post("api/itRecord/tradeVolume/{id}", r -> ok(st.trade.volume(st.trade.issuer(r.id).id)));
        s.post("api/isDetail/releaseDemand", sealed(s, r -> {
            Book b = st.trade;
            State.User u = r.user();
            Subchain c = b.issuer(r.str("issuer_id"));
            int n = r.num("integral", 0);
            if (n <= 0 || !r.str("integral").matches("\\d+")) throw new StubServer.Fail(0, "输入积分数量必须大于0的整数");
            String price = r.str("unitPrice");
            if (price == null || !price.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(price).signum() <= 0) {
                throw new StubServer.Fail(0, "请输入正确的积分转让单价");
            }
            int demandType = r.num("demandType", 0);
            if (demandType != 1 && demandType != 2) throw new StubServer.Fail(0, "需求类型错误");
            b.release(u.id, c.id, r.num("type", 1) == 2 ? 2 : 1, demandType, n, new BigDecimal(price));
            return obj("result", 1, "message", "发布需求成功", "type", r.num("type", 1));
        }));
        s.post("api/isDetail/list/{id}", r -> {
            Book b = st.trade;
            long user = r.user().id;
            int issuer = b.issuer(r.id).id;
            JsonObject q = r.body.has("query") ? r.body.getAsJsonObject("query") : new JsonObject();
            List<JsonObject> rows = new ArrayList<>();
            synchronized (b) {
                for (int i = b.demands.size() - 1; i >= 0; i--) {
                    Demand d = b.demands.get(i);
                    if (d.userId != user || d.issuerId != issuer) continue;
                    if (q.has("status") && q.get("status").getAsInt() != d.status) continue;
                    if (q.has("demandType") && q.get("demandType").getAsInt() != d.demandType) continue;
                    rows.add(obj("id", d.id, "type", d.type, "status", d.status, "demandType", d.demandType,
                            "createTime", d.createTime, "integral", d.integral, "price", d.price, "alreadyTraded", d.alreadyTraded));
                }
            }
            return page(r, rows);
        });
        s.post("api/isDetail/revokeDemand/{id}", sealed(s, r -> {
            st.trade.revoke(r.user().id, r.id);
            return obj("result", 1, "message", "已成功撤销此申请");
        }));
        s.post("api/itRecord/personalRecord/{id}", r -> {
            Book b = st.trade;
            long user = r.user().id;
            synchronized (b) {
                return page(r, new ArrayList<>(b.records(user, b.issuer(r.id).id)));
            }
        });
        for (int i = 1; i <= 3; i++) {
            st.images.put("subchain" + i + ".png", ArtRoutes.png(new Color(0xC0, 0x30 * i, 0x20).getRGB()));
            st.images.put("subchain" + i + "_bg.png", ArtRoutes.png(new Color(0x30, 0x40 * i, 0x90).getRGB()));
        }
    }

    /** An encrypted post (EncryptUtils.makeReqParam): its params become the request body, the reply goes back sealed. */
    static StubServer.Handler sealed(final StubServer s, final StubServer.Handler h) {
        return r -> {
            for (Map.Entry<String, String> e : s.crypto.open(r).entrySet()) r.body.addProperty(e.getKey(), e.getValue());
            return s.crypto.seal(h.handle(r));
        };
    }

    /** A page of price levels {id (the level's first demand), price, integral left} of one kind of open demand. */
    private static JsonObject levels(StubServer.Req r, Book b, int demandType) {
        Map<BigDecimal, JsonObject> levels = new TreeMap<>(demandType == 1
                ? Comparator.<BigDecimal>naturalOrder() : Comparator.<BigDecimal>reverseOrder());
        synchronized (b) {
            for (Demand d : b.open(b.issuer(r.id).id, demandType)) {
                JsonObject l = levels.get(d.price);
                if (l == null) levels.put(d.price, l = obj("id", d.id, "price", d.price.toPlainString(), "integral", 0));
                l.addProperty("integral", l.get("integral").getAsInt() + d.left());
            }
        }
        return page(r, new ArrayList<>(levels.values()));
    }

    private static JsonObject trade(StubServer.Req r, Book b, int tradeType) {
        State.User u = r.user();
        Subchain c = b.issuer(r.str("issuerId"));
        String price = r.str("price");
        if (price == null || !price.matches("\\d+(\\.\\d+)?")) throw new StubServer.Fail(0, "价格错误");
        b.trade(u.id, c.id, tradeType, r.num("integral", 0), new BigDecimal(price));
        return obj("result", 1, "message", tradeType == 0 ? "购买成功" : "转让成功");
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.DOWN);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
