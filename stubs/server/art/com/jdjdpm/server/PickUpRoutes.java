// Stand-in for the app's backend server (not the real one): delivery addresses (consignees) per user, pick-up (delivery) orders and their logistics.
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.fail;
import static art.com.jdjdpm.server.StubServer.obj;
import static art.com.jdjdpm.server.StubServer.ok;
import static art.com.jdjdpm.server.StubServer.page;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class PickUpRoutes {

    /** A delivery address; field names are the app's Address (request and reply keys). */
    public static class Consignee {
        public Long id;
        public String name, tel, provinceName, provinceCode, cityName, cityCode, districtName, districtCode, addr;
        public Boolean defaults = false;

        /** "省 市 区 地址", as a delivery order shows it. */
        public String full() {
            return provinceName + " " + cityName + " " + (districtName == null ? "" : districtName + " ") + addr;
        }
    }

    /** A delivery order of a bought art: deliverType 1 待发货, 2 待收货 (shipped), 3 已收货. */
    public static class PickUp {
        public long id, userId;
        public int tradeNumber, deliverType = 1;
        public String pickUpNum, serialNum, name, image, contacts, phone, address;
        public BigDecimal buyPrice, totalAmount;
        public String payTime, createDate, deliveredTime, succTime, expressCompany, expressNumber;
        /** Logistics steps {context, time}, newest first. */
        public final List<JsonObject> steps = new CopyOnWriteArrayList<>();
    }

    /** The area's state (State.pickUp). */
    public static class Data {
        /** Addresses by user id, oldest first; one of a user's addresses is the default. */
        public final Map<Long, List<Consignee>> consignees = new ConcurrentHashMap<>();
        /** Delivery orders, oldest first. */
        public final List<PickUp> orders = new CopyOnWriteArrayList<>();
        final AtomicLong ids = new AtomicLong(500);

        public List<Consignee> consignees(long userId) {
            return consignees.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
        }
    }

    /** A user's address by id, or null. */
    public static Consignee consignee(State st, long userId, Long id) {
        for (Consignee c : st.pickUp.consignees(userId)) if (c.id.equals(id)) return c;
        return null;
    }

    /** Adds (id null) or updates a user's address; one marked default takes the default from the others. */
    public static Consignee save(State st, long userId, Consignee in, boolean add) {
        if (empty(in.name) || empty(in.tel) || empty(in.provinceName) || empty(in.addr)) {
            throw new StubServer.Fail(0, "收货地址信息不完整");
        }
        List<Consignee> list = st.pickUp.consignees(userId);
        synchronized (list) {
            Consignee c = add ? null : consignee(st, userId, in.id);
            if (!add && c == null) throw new StubServer.Fail(0, "地址不存在");
            if (add) {
                c = in;
                c.id = st.pickUp.ids.incrementAndGet();
                list.add(c);
            } else {
                c.name = in.name;
                c.tel = in.tel;
                c.provinceName = in.provinceName;
                c.provinceCode = in.provinceCode;
                c.cityName = in.cityName;
                c.cityCode = in.cityCode;
                c.districtName = in.districtName;
                c.districtCode = in.districtCode;
                c.addr = in.addr;
            }
            if (Boolean.TRUE.equals(in.defaults)) {
                for (Consignee o : list) o.defaults = false;
            }
            c.defaults = Boolean.TRUE.equals(in.defaults) || Boolean.TRUE.equals(c.defaults);
            keepDefault(list);
            return c;
        }
    }

    /** The first address becomes the default when none is. */
    private static void keepDefault(List<Consignee> list) {
        for (Consignee c : list) if (c.defaults) return;
        if (!list.isEmpty()) list.get(0).defaults = true;
    }

    /** A pick-up request on a completed buy order: a delivery order to one of the buyer's addresses, awaiting shipment. */
    public static PickUp create(State st, State.User u, OrderRoutes.Order o, Long consigneeId) {
        Consignee c = consigneeId == null ? null : consignee(st, u.id, consigneeId);
        if (c == null) throw new StubServer.Fail(0, "请选择收货地址");
        ArtRoutes.Art a = st.art.art(o.artId);
        return create(st, u.id, o.serialNum, a, o.price, o.num, o.payTime, c);
    }

    static PickUp create(State st, long userId, String serialNum, ArtRoutes.Art a, BigDecimal price, int num, String payTime, Consignee c) {
        PickUp p = new PickUp();
        p.id = st.pickUp.ids.incrementAndGet();
        p.userId = userId;
        p.pickUpNum = "TH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + p.id;
        p.serialNum = serialNum;
        p.name = a.name;
        p.image = a.carouselImage.split(",")[0];
        p.buyPrice = price;
        p.tradeNumber = num;
        p.totalAmount = price.multiply(BigDecimal.valueOf(num));
        p.payTime = payTime;
        p.createDate = OrderRoutes.time(System.currentTimeMillis());
        p.contacts = c.name;
        p.phone = c.tel;
        p.address = c.full();
        st.pickUp.orders.add(p);
        return p;
    }

    /** The seller ships a delivery order: it awaits receipt, with its first logistics steps. */
    public static void ship(PickUp p, String company, String number, String... steps) {
        p.expressCompany = company;
        p.expressNumber = number;
        p.deliveredTime = OrderRoutes.time(System.currentTimeMillis());
        p.deliverType = 2;
        for (String step : steps) p.steps.add(0, obj("context", step, "time", p.deliveredTime));
    }

    private static PickUp order(State st, State.User u, String id) {
        for (PickUp p : st.pickUp.orders) {
            if (p.userId == u.id && String.valueOf(p.id).equals(id)) return p;
        }
        throw new StubServer.Fail(0, "订单不存在");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static void register(final StubServer s) {
        final State st = s.state;
        Consignee home = new Consignee();
        home.name = "张三";
        home.tel = "13800000001";
        home.provinceName = "北京市";
        home.provinceCode = "110000";
        home.cityName = "北京市";
        home.cityCode = "110100";
        home.districtName = "朝阳区";
        home.districtCode = "110105";
        home.addr = "建国路88号";
        save(st, 1, home, true);
        // 13800000001's delivery orders, one in each state.
        PickUp waiting = create(st, 1, "PM20240101001", st.art.art(3), new BigDecimal("1200.00"), 1, "2024-01-01 10:00:00", home);
        PickUp shipped = create(st, 1, "PM20240101002", st.art.art(4), new BigDecimal("800.00"), 2, "2024-01-01 11:00:00", home);
        ship(shipped, "顺丰速运", "SF1000000001", "卖家已发货，顺丰速运已揽收", "快件已到达【北京朝阳营业部】");
        PickUp received = create(st, 1, "PM20240101003", st.art.art(5), new BigDecimal("560.00"), 1, "2024-01-01 12:00:00", home);
        ship(received, "中通快递", "ZT1000000002", "卖家已发货，中通快递已揽收");
        received.deliverType = 3;
        received.succTime = received.deliveredTime;
        received.steps.add(0, obj("context", "已签收", "time", received.succTime));

        // The default first, then the others oldest first (sidx "defaults", order "desc").
        s.post("gateway/auth/api/consignee/list", r -> {
            List<Consignee> list = new ArrayList<>(st.pickUp.consignees(r.user().id));
            list.sort((a, b) -> Boolean.compare(b.defaults, a.defaults));
            return page(r, list);
        });
        s.post("gateway/auth/api/consignee/add", r -> {
            State.User u = r.user();
            save(st, u.id, StubServer.GSON.fromJson(r.body, Consignee.class), true);
            return obj("result", 1, "message", "添加成功");
        });
        s.post("gateway/auth/api/consignee/update", r -> {
            State.User u = r.user();
            save(st, u.id, StubServer.GSON.fromJson(r.body, Consignee.class), false);
            return obj("result", 1, "message", "修改成功");
        });
        s.post("gateway/auth/api/consignee/del/{id}", r -> {
            List<Consignee> list = st.pickUp.consignees(r.user().id);
            synchronized (list) {
                Consignee c = r.id == null || !r.id.matches("\\d+") ? null : consignee(st, r.user().id, Long.valueOf(r.id));
                if (c == null) return fail(0, "地址不存在");
                list.remove(c);
                keepDefault(list);
            }
            return obj("result", 1, "message", "删除成功");
        });

        s.post("gateway/trade/api/pickUp/count", r -> {
            int[] n = new int[4];
            for (PickUp p : st.pickUp.orders) if (p.userId == r.user().id) n[p.deliverType]++;
            return ok(obj("pendingDelivery", n[1], "uncollectedGoods", n[2], "alreadyReceived", n[3]));
        });
        // query.deliverType filters by state (left out for all); order "asc" lists the oldest first.
        s.post("gateway/trade/api/pickUp/list", r -> {
            State.User u = r.user();
            JsonObject q = r.body.has("query") && r.body.get("query").isJsonObject() ? r.body.getAsJsonObject("query") : new JsonObject();
            Integer type = q.has("deliverType") ? q.get("deliverType").getAsInt() : null;
            List<JsonObject> list = new ArrayList<>();
            for (PickUp p : st.pickUp.orders) {
                if (p.userId != u.id || (type != null && p.deliverType != type)) continue;
                list.add(obj("id", p.id, "name", p.name, "pickUpNum", p.pickUpNum, "buyPrice", p.buyPrice,
                        "tradeNumber", p.tradeNumber, "totalAmount", p.totalAmount, "deliverType", p.deliverType,
                        "image", p.image, "createDate", p.createDate, "deliveredTime", p.deliveredTime, "succTime", p.succTime));
            }
            if ("desc".equals(r.str("order"))) java.util.Collections.reverse(list);
            return page(r, list);
        });
        s.post("gateway/trade/api/pickUp/detail/{id}", r -> {
            PickUp p = order(st, r.user(), r.id);
            return ok(obj("id", p.id, "serialNum", p.serialNum, "name", p.name, "image", p.image,
                    "tradeNumber", p.tradeNumber, "price", p.buyPrice, "totalPrice", p.totalAmount,
                    "contacts", p.contacts, "phone", p.phone, "address", p.address, "isDeliver", p.deliverType,
                    "deliveredTime", p.deliveredTime, "expressNumber", p.expressNumber, "expressCompany", p.expressCompany,
                    "succTime", p.succTime, "createDate", p.createDate, "payTime", p.payTime));
        });
        s.post("gateway/trade/api/pickUp/signFor/{id}", r -> {
            PickUp p = order(st, r.user(), r.id);
            synchronized (p) {
                if (p.deliverType != 2) return fail(0, p.deliverType == 1 ? "商家尚未发货" : "订单已确认收货");
                p.deliverType = 3;
                p.succTime = OrderRoutes.time(System.currentTimeMillis());
                p.steps.add(0, obj("context", "已签收", "time", p.succTime));
            }
            return obj("result", 1, "message", "确认收货成功");
        });
        s.post("gateway/trade/api/pickUp/queryExpress/{id}", r -> {
            PickUp p = order(st, r.user(), r.id);
            if (p.deliverType == 1) return fail(0, "商家尚未发货");
            return ok(obj("information", obj("payTime", p.payTime, "expressCompany", p.expressCompany,
                    "expressNumber", p.expressNumber, "data", p.steps)));
        });
    }
}
