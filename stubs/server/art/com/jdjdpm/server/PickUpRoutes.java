// Stand-in for the app's backend server (not the real one): delivery addresses (consignees) per user, pick-up (delivery) orders and their logistics.
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.fail;
import static art.com.jdjdpm.server.StubServer.obj;
import static art.com.jdjdpm.server.StubServer.ok;
import static art.com.jdjdpm.server.StubServer.page;

import java.util.ArrayList;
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

    /** The area's state (State.pickUp). */
    public static class Data {
        /** Addresses by user id, oldest first; one of a user's addresses is the default. */
        public final Map<Long, List<Consignee>> consignees = new ConcurrentHashMap<>();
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
    }
}
