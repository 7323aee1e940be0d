// Stand-in for the app's backend server (not the real one): buying art (encrypted pre-buy and buy), auction orders, offline payment of resales, seller's confirmation, resale and pick-up requests.
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.fail;
import static art.com.jdjdpm.server.StubServer.obj;
import static art.com.jdjdpm.server.StubServer.ok;
import static art.com.jdjdpm.server.StubServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class OrderRoutes {

    /** Seconds a buyer of a resale has to pay the seller offline. */
    public static final long PAY_SECONDS = 30 * 60;
    /** Commission (%) of the buy price paid to resell, and the resale price's mark-up (%). */
    public static final BigDecimal COMMISSION = new BigDecimal("5"), MARKUP = new BigDecimal("10");

    /**
     * An order: status 0 待付款, 1 待放货 (buyer paid, seller to confirm), 2 已完成, 3 已取消, 4 待被买 (a resale
     * listing, no buyer yet). Type 1 (首拍) orders are paid from the balance and complete at once.
     */
    public static class Order {
        public String serialNum;
        public long artId, buyerId, sellerId;
        public int topicType, status, num;
        public Integer payType;
        public Long couponId, consigneeId;
        /** Unit price, what the seller paid per unit (resales), coupon, amount due. */
        public BigDecimal price, costPrice, couponPrice = BigDecimal.ZERO, mustPay;
        public long createTime, deadline;
        public String payTime, succTime;
        /** Left the buyer's list: resold or a pick-up requested. */
        public boolean resold, pickedUp;
    }

    /** The area's state (State.orders); balances, coupons and receiving accounts are the users' accounts (AccountRoutes). */
    public static class Data {
        public final List<Order> orders = new CopyOnWriteArrayList<>();
        private final AtomicLong ids = new AtomicLong(1000);

        public Order order(String serialNum) {
            for (Order o : orders) if (o.serialNum.equals(serialNum)) return o;
            return null;
        }

        Order newOrder(long artId, long buyerId, long sellerId, int topicType, int status) {
            Order o = new Order();
            o.serialNum = "PM" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ids.incrementAndGet();
            o.artId = artId;
            o.buyerId = buyerId;
            o.sellerId = sellerId;
            o.topicType = topicType;
            o.status = status;
            o.createTime = System.currentTimeMillis();
            orders.add(o);
            return o;
        }

        /** The resale listing of an art (its seller), if any. */
        Order listing(long artId) {
            for (Order o : orders) if (o.artId == artId && o.buyerId == 0) return o;
            return null;
        }
    }

    /** Seed: 13800000001 has a coupon more and bought three arts; 13800000002 sells the resale topic's arts. */
    static void seed(State st) {
        Data d = st.orders;
        ArtRoutes.Data arts = st.art;
        AccountRoutes.Account buyer = AccountRoutes.account(st, st.byMobile("13800000001"));
        AccountRoutes.Account seller = AccountRoutes.account(st, st.byMobile("13800000002"));
        buyer.fund(1, new BigDecimal("50000"), "充值");
        seller.fund(1, new BigDecimal("50000"), "充值");
        buyer.coupon("满百代金券", 100, 0);
        seller.receivables.put("weChatPay", obj("accountName", "wx_seller0002", "accountCode", "qr_wechat.png"));
        seller.receivables.put("aliPay", obj("accountName", "seller0002@alipay.example", "accountCode", "qr_ali.png"));
        seller.receivables.put("unionPay", obj("accountName", "王卖家", "accountCode", "6222020000000002",
                "bankName", "中国工商银行", "subbranchAddress", "北京市朝阳区支行"));
        Order first = bought(d, arts.art(2), 1, 0, 1, 2);
        first.succTime = first.payTime;
        for (long artId = 38; artId <= 40; artId++) {
            ArtRoutes.Art a = arts.art(artId);
            Order listing = d.newOrder(artId, 0, 2, 2, 4);
            listing.num = 1;
            listing.price = money(a.sellingPrice);
            listing.costPrice = listing.price.multiply(new BigDecimal("100")).divide(MARKUP.add(new BigDecimal("100")), 2, RoundingMode.HALF_UP);
            listing.mustPay = listing.price;
            if (a.status > 0) {
                Order o = bought(d, a, 1, 2, 2, a.status);
                o.costPrice = listing.costPrice;
                o.payType = 1;
                if (a.status == 2) o.succTime = time(System.currentTimeMillis());
            }
        }
    }

    private static Order bought(Data d, ArtRoutes.Art a, long buyer, long seller, int type, int status) {
        Order o = d.newOrder(a.id, buyer, seller, type, status);
        o.num = 1;
        o.price = o.mustPay = money(a.sellingPrice);
        o.payTime = time(o.createTime);
        return o;
    }

    /** A seller's receiving accounts as the buyer's payment screen reads them: section → {account, code, bankName, subbranchAddress}. */
    private static Map<String, Map<String, String>> payTypes(State st, State.User seller) {
        Map<String, Map<String, String>> pay = new HashMap<>();
        for (Map.Entry<String, JsonObject> e : AccountRoutes.account(st, seller).receivables.entrySet()) {
            Map<String, String> m = new HashMap<>();
            m.put("account", str(e.getValue(), "accountName"));
            m.put("code", str(e.getValue(), "accountCode"));
            if (e.getValue().has("bankName")) {
                m.put("bankName", str(e.getValue(), "bankName"));
                m.put("subbranchAddress", str(e.getValue(), "subbranchAddress"));
            }
            pay.put(e.getKey(), m);
        }
        return pay;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static BigDecimal balance(State st, State.User u) {
        return AccountRoutes.account(st, u).balance;
    }

    static List<JsonObject> unusedCoupons(State st, State.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : AccountRoutes.account(st, u).coupons) {
            if (c.get("status").getAsInt() == 0) list.add(obj("id", c.get("id").getAsLong(), "price", c.get("price").getAsBigDecimal()));
        }
        return list;
    }

    /** Buys num of an art: a 首拍 art is paid from the balance (less the coupon) and completes; a resale waits for the offline payment. */
    public static Order buy(State st, State.User u, long artId, int num, Long couponId) {
        Data d = st.orders;
        synchronized (d) {
            ArtRoutes.Art a = st.art.art(artId);
            if (a == null) throw new StubServer.Fail(0, "作品不存在");
            if (a.status != 0) throw new StubServer.Fail(0, a.status == 3 ? "还未到开拍时间" : "该作品已被抢购");
            if (num < 1 || num > a.tradableVolume) throw new StubServer.Fail(0, "库存不足");
            BigDecimal price = money(a.sellingPrice), total = price.multiply(BigDecimal.valueOf(num));
            if (a.type == 1) {
                JsonObject coupon = null;
                BigDecimal couponPrice = BigDecimal.ZERO;
                if (couponId != null) {
                    for (JsonObject c : AccountRoutes.account(st, u).coupons) {
                        if (c.get("id").getAsLong() == couponId && c.get("status").getAsInt() == 0) coupon = c;
                    }
                    if (coupon == null) throw new StubServer.Fail(0, "优惠券不可用");
                    couponPrice = coupon.get("price").getAsBigDecimal();
                    if (couponPrice.compareTo(total) > 0) throw new StubServer.Fail(0, "已超出限价，请选择低价商品");
                }
                BigDecimal mustPay = total.subtract(couponPrice);
                if (balance(st, u).compareTo(mustPay) < 0) throw new StubServer.Fail(0, "余额不足，请先充值");
                AccountRoutes.account(st, u).fund(3, mustPay.negate(), "购买" + a.name);
                if (coupon != null) coupon.addProperty("status", 1);
                a.tradableVolume -= num;
                if (a.tradableVolume == 0) a.status = 1;
                Order o = d.newOrder(a.id, u.id, 0, 1, 2);
                o.num = num;
                o.price = price;
                o.couponId = couponId;
                o.couponPrice = couponPrice;
                o.mustPay = mustPay;
                o.payTime = o.succTime = time(o.createTime);
                return o;
            }
            Order listing = d.listing(a.id);
            if (listing == null) throw new StubServer.Fail(0, "作品不存在");
            if (listing.sellerId == u.id) throw new StubServer.Fail(0, "不能购买自己转拍的作品");
            a.status = 1;
            Order o = d.newOrder(a.id, u.id, listing.sellerId, 2, 0);
            o.num = num;
            o.price = price;
            o.costPrice = listing.costPrice;
            o.mustPay = total;
            o.deadline = o.createTime + PAY_SECONDS * 1000;
            return o;
        }
    }

    /** Puts a completed order up for resale: pays the commission and lists a copy of the art in the first resale topic. */
    public static ArtRoutes.Art resell(State st, State.User u, String serialNum) {
        Data d = st.orders;
        synchronized (d) {
            Order o = buyerOrder(d, u, serialNum);
            if (o.status != 2 || o.resold || o.pickedUp) throw new StubServer.Fail(0, "该订单不能转拍");
            BigDecimal fee = handFee(o);
            if (balance(st, u).compareTo(fee) < 0) throw new StubServer.Fail(0, "余额不足，请先充值");
            AccountRoutes.account(st, u).fund(3, fee.negate(), "转拍佣金");
            o.resold = true;
            ArtRoutes.Art from = st.art.art(o.artId), a = new ArtRoutes.Art();
            a.id = st.art.arts.size() + 1;
            for (ArtRoutes.Topic t : st.art.topics) {
                if (t.type == 2) {
                    a.topicId = t.id;
                    break;
                }
            }
            a.type = 2;
            a.name = from.name;
            a.author = from.author;
            a.size = from.size;
            a.libraryNumber = from.libraryNumber;
            a.carouselImage = from.carouselImage;
            a.imgDetails = from.imgDetails;
            a.detail = from.detail;
            a.tradableVolume = o.num;
            a.sellingPrice = sellPrice(o).doubleValue();
            st.art.arts.add(a);
            Order listing = d.newOrder(a.id, 0, u.id, 2, 4);
            listing.num = o.num;
            listing.price = sellPrice(o);
            listing.costPrice = o.price;
            listing.mustPay = listing.price.multiply(BigDecimal.valueOf(o.num));
            return a;
        }
    }

    private static BigDecimal sellPrice(Order o) {
        return o.price.multiply(MARKUP.add(new BigDecimal("100"))).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal handFee(Order o) {
        return o.price.multiply(BigDecimal.valueOf(o.num)).multiply(COMMISSION).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
    }

    /** The buyer's notice on an order: 1 paid (payType 1 WeChat, 2 Alipay, 3 bank), 2 cancelled, 3 pick-up to an address. */
    public static String notify(State st, State.User u, String serialNum, int type, int payType, Long consigneeId) {
        Data d = st.orders;
        expire(st);
        synchronized (d) {
            Order o = buyerOrder(d, u, serialNum);
            if (type == 1 || type == 2) {
                if (o.status != 0) throw new StubServer.Fail(0, o.status == 3 ? "订单已取消" : "订单状态已变更");
                if (type == 2) {
                    cancel(st, o);
                    return "取消订单成功";
                }
                o.status = 1;
                o.payType = payType;
                o.payTime = time(System.currentTimeMillis());
                return "已提醒卖家收款";
            }
            if (type == 3) {
                if (o.status != 2 || o.resold || o.pickedUp) throw new StubServer.Fail(0, "该订单不能提货");
                if (consigneeId == null) throw new StubServer.Fail(0, "请选择收货地址");
                PickUpRoutes.create(st, u, o, consigneeId);
                o.consigneeId = consigneeId;
                o.pickedUp = true;
                return "提货申请已提交";
            }
            throw new StubServer.Fail(0, "操作类型错误");
        }
    }

    /** The seller confirms the buyer's payment: the order completes and the art is sold. */
    public static String transfer(State st, State.User u, String serialNum) {
        synchronized (st.orders) {
            Order o = serialNum == null ? null : st.orders.order(serialNum);
            if (o == null || o.sellerId != u.id || o.buyerId == 0) throw new StubServer.Fail(0, "订单不存在");
            if (o.status != 1) throw new StubServer.Fail(0, "买家尚未付款");
            o.status = 2;
            o.succTime = time(System.currentTimeMillis());
            st.art.art(o.artId).status = 2;
            return "确认收款成功，已放货";
        }
    }

    /** Unpaid resale orders past their time are cancelled and their art is on sale again. */
    static void expire(State st) {
        long now = System.currentTimeMillis();
        for (Order o : st.orders.orders) {
            if (o.status == 0 && o.deadline > 0 && o.deadline <= now) cancel(st, o);
        }
    }

    private static void cancel(State st, Order o) {
        o.status = 3;
        ArtRoutes.Art a = st.art.art(o.artId);
        if (a != null && a.status == 1) a.status = 0;
    }

    private static Order buyerOrder(Data d, State.User u, String serialNum) {
        Order o = serialNum == null ? null : d.order(serialNum);
        if (o == null || o.buyerId != u.id) throw new StubServer.Fail(0, "订单不存在");
        return o;
    }

    public static void register(final StubServer s) {
        final State st = s.state;
        final Data d = st.orders;
        st.images.put("qr_wechat.png", ArtRoutes.png(0x2ECC71));
        st.images.put("qr_ali.png", ArtRoutes.png(0x3498DB));
        seed(st);

        s.post("gateway/trade/api/art/preBuy", r -> {
            Map<String, String> p = s.crypto.open(r);
            State.User u = r.user();
            ArtRoutes.Art a = p.get("id") == null ? null : st.art.art(Long.parseLong(p.get("id")));
            if (a == null) return fail(0, "作品不存在");
            int num = Integer.parseInt(p.get("num"));
            JsonObject data = obj("image", a.carouselImage.split(",")[0], "name", a.name, "author", a.author, "size", a.size,
                    "mustPay", a.sellingPrice * num, "type", a.type, "balance", balance(st, u));
            if (a.type == 1) {
                data.add("couponList", StubServer.GSON.toJsonTree(unusedCoupons(st, u)));
            } else {
                Order listing = d.listing(a.id);
                State.User seller = listing == null ? null : user(st, listing.sellerId);
                if (seller == null) return fail(0, "作品不存在");
                data.add("seller", obj("nameWechat", nick(seller), "userName", name(seller), "mobile", seller.mobile));
            }
            return s.crypto.seal(ok(data));
        });
        s.post("gateway/trade/api/art/buy", r -> {
            Map<String, String> p = s.crypto.open(r);
            State.User u = r.user();
            expire(st);
            String couponId = p.get("couponId");
            Order o = buy(st, u, Long.parseLong(p.get("id")), Integer.parseInt(p.get("num")),
                    couponId == null || couponId.isEmpty() ? null : Long.valueOf(couponId));
            return s.crypto.seal(obj("result", 1, "message", o.topicType == 1 ? "支付成功" : "下单成功", "data", obj("serialNum", o.serialNum)));
        });
        s.post("gateway/trade/api/art/waitPayDetail/{id}", r -> {
            State.User u = r.user();
            expire(st);
            Order o = buyerOrder(d, u, r.id);
            State.User seller = user(st, o.sellerId);
            ArtRoutes.Art a = st.art.art(o.artId);
            Map<String, Map<String, String>> pay = payTypes(st, seller);
            return ok(obj("seller", obj("userName", name(seller), "mobile", seller.mobile), "realName", name(seller),
                    "name", a.name, "libraryNumber", a.libraryNumber, "mustPay", plain(o.mustPay), "count", o.num,
                    "price", plain(o.price), "createOrderTime", time(o.createTime), "status", o.status,
                    "countDownTime", countDown(o), "payTypeObject", pay));
        });
        s.post("gateway/trade/api/art/notifyTransfer/", r -> {
            String consignee = r.str("consigneeid");
            String message = notify(st, r.user(), r.str("serailNum"), r.num("notifyType", 0), r.num("payType", 0),
                    consignee == null ? null : Long.valueOf(consignee));
            return obj("result", 1, "message", message);
        });
        s.post("gateway/trade/api/art/transfer/{id}", r -> obj("result", 1, "message", transfer(st, r.user(), r.id)));
        s.post("gateway/trade/api/art/payedDetail/{id}", r -> {
            State.User u = r.user();
            Order o = r.id == null ? null : d.order(r.id);
            if (o == null || (o.buyerId != u.id && o.sellerId != u.id) || o.buyerId == 0) return fail(0, "订单不存在");
            ArtRoutes.Art a = st.art.art(o.artId);
            State.User buyer = user(st, o.buyerId), seller = user(st, o.sellerId);
            JsonObject data = obj("topicType", o.topicType, "serialNum", o.serialNum, "name", a.name,
                    "price", o.price, "num", o.num, "totalAmount", o.price.multiply(BigDecimal.valueOf(o.num)),
                    "createOrderTime", time(o.createTime), "status", o.status, "libraryNumber", a.libraryNumber,
                    "couponPrice", o.couponPrice, "mustPay", o.mustPay, "buyerNickName", nick(buyer),
                    "buyerRealName", name(buyer), "buyerMobile", buyer.mobile);
            if (o.payTime != null) data.addProperty("payTime", o.payTime);
            if (o.succTime != null) data.addProperty("succTime", o.succTime);
            if (seller != null) {
                data.addProperty("sellerNickName", nick(seller));
                data.addProperty("sellerRealName", name(seller));
                data.addProperty("sellerMobile", seller.mobile);
                data.addProperty("receivePayAmount", o.mustPay);
                String way = o.payType == null ? null : o.payType == 1 ? "weChatPay" : o.payType == 2 ? "aliPay" : "unionPay";
                if (way != null) {
                    data.addProperty("receivePayType", o.payType == 1 ? "微信" : o.payType == 2 ? "支付宝" : "银联");
                    Map<String, String> acc = payTypes(st, seller).get(way);
                    if (acc != null) data.add("receivePayInfo", obj("code", acc.get("code")));
                }
            }
            return ok(data);
        });
        s.post("gateway/trade/api/art/preApplyPop/{id}", r -> {
            State.User u = r.user();
            Order o = buyerOrder(d, u, r.id);
            ArtRoutes.Art a = st.art.art(o.artId);
            BigDecimal total = o.price.multiply(BigDecimal.valueOf(o.num));
            return ok(obj("serialNum", o.serialNum, "name", a.name, "image", a.carouselImage.split(",")[0], "num", o.num,
                    "price", o.price, "buyPrice", o.price, "totalAmount", total, "sellPrice", sellPrice(o),
                    "handFee", handFee(o), "commissionTrans", COMMISSION));
        });
        s.post("api/art/trustAuction/{id}", r -> {
            resell(st, r.user(), r.id);
            return obj("result", 1, "message", "转拍成功，已支付拍卖佣金");
        });
        // query: orderType 1 the user's buys, else the user's sales; status (left out for all).
        s.post("gateway/trade/api/order/pm/list", r -> {
            State.User u = r.user();
            expire(st);
            JsonElement q = r.body.get("query");
            JsonObject query = q != null && q.isJsonObject() ? q.getAsJsonObject() : new JsonObject();
            boolean buys = !query.has("orderType") || query.get("orderType").getAsInt() == 1;
            Integer status = query.has("status") ? query.get("status").getAsInt() : null;
            List<JsonObject> list = new ArrayList<>();
            for (Order o : d.orders) {
                ArtRoutes.Art a = st.art.art(o.artId);
                boolean mine = buys ? o.buyerId == u.id && !o.resold && !o.pickedUp
                        : o.sellerId == u.id && (o.buyerId != 0 || a.status == 0);
                if (!mine || (status != null && o.status != status)) continue;
                JsonObject row = obj("serialNum", o.serialNum, "name", a.name, "libraryNumber", a.libraryNumber,
                        "num", o.num, "imgUrl", a.carouselImage.split(",")[0], "status", o.status, "countDownTime", countDown(o));
                if (buys) {
                    row.add("buyPrice", StubServer.GSON.toJsonTree(o.price));
                    row.add("totalAmount", StubServer.GSON.toJsonTree(o.mustPay));
                } else {
                    row.add("buyPrice", StubServer.GSON.toJsonTree(o.costPrice));
                    row.add("sellPrice", StubServer.GSON.toJsonTree(o.price));
                    row.add("totalAmount", StubServer.GSON.toJsonTree(o.price.multiply(BigDecimal.valueOf(o.num))));
                }
                list.add(row);
            }
            if ("desc".equals(r.str("order"))) Collections.reverse(list);
            return page(r, list);
        });
    }

    private static long countDown(Order o) {
        return o.status == 0 && o.deadline > 0 ? Math.max(0, (o.deadline - System.currentTimeMillis()) / 1000) : 0;
    }

    private static State.User user(State st, long id) {
        for (State.User u : st.users) if (u.id == id) return u;
        return null;
    }

    /** The real name, else a name made from the phone's last digits. */
    private static String name(State.User u) {
        return u == null ? null : u.realName != null ? u.realName : "用户" + u.mobile.substring(u.mobile.length() - 4);
    }

    private static String nick(State.User u) {
        return u == null ? null : u.nameWechat != null ? u.nameWechat : name(u);
    }

    private static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
