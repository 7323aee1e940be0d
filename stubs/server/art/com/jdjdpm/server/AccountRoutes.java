// Stand-in for the app's backend server (not the real one): receiving accounts, bank cards, wallet, fund records, integral, coupons.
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AccountRoutes {

    private static final AtomicLong IDS = new AtomicLong(100);

    /** One user's money, integral, coupons and payout accounts. Amounts in yuan. */
    public static class Account {
        /** Available, frozen by trades (purchase), frozen by the administrator (lock), frozen by withdrawals (blocked). */
        public BigDecimal balance = BigDecimal.ZERO, purchaseBalance = BigDecimal.ZERO,
                lockBalance = BigDecimal.ZERO, blockedBalance = BigDecimal.ZERO;
        /** Withdrawal requests, oldest first: {amount, status 0 applied,1 first check,2 review,5 booked,3 done,4 revoked, remark}. */
        public final List<JsonObject> withdrawals = new CopyOnWriteArrayList<>();
        /** Fund records, oldest first: {id, type 1 recharge,2 withdraw, status 1 in,9 neutral,else out, remark, createDate, amount}. */
        public final List<JsonObject> records = new CopyOnWriteArrayList<>();
        /** Integral holdings by issuer id, and each issuer's records (oldest first). */
        public final Map<Integer, JsonObject> integrals = new ConcurrentHashMap<>();
        public final Map<Integer, List<JsonObject>> integralRecords = new ConcurrentHashMap<>();
        /** Coupons, oldest first: {id, userId, title, price, picUrl, status 0 unused,1 used,4 expired, usefulLife, ...}. */
        public final List<JsonObject> coupons = new CopyOnWriteArrayList<>();
        /** Receiving accounts by section name (weChatPay, aliPay, unionPay), and bound bank cards. */
        public final Map<String, JsonObject> receivables = new ConcurrentHashMap<>();
        public final List<JsonObject> banks = new CopyOnWriteArrayList<>();

        /** Moves money: a positive amount comes in (status 1), a negative one goes out (status 2). */
        public synchronized void fund(int type, BigDecimal amount, String remark) {
            balance = balance.add(amount);
            records.add(obj("id", IDS.incrementAndGet(), "type", type, "status", amount.signum() >= 0 ? 1 : 2,
                    "remark", remark, "createDate", now(), "amount", money(amount.abs())));
        }

        /** Adds (or with a negative delta takes) integral of an issuer and records it. */
        public synchronized void integral(int issuerId, String fullName, String name, double delta, String remark) {
            JsonObject h = integrals.get(issuerId);
            if (h == null) {
                h = obj("id", String.valueOf(IDS.incrementAndGet()), "issuerId", issuerId, "fullName", fullName, "name", name,
                        "integral", 0.0, "lockPosition", 0.0, "convertableIntegral", 0.0, "transferIntegral", 0.0, "totalIntegral", 0.0);
                integrals.put(issuerId, h);
                integralRecords.put(issuerId, new CopyOnWriteArrayList<JsonObject>());
            }
            for (String key : new String[]{"integral", "convertableIntegral", "totalIntegral"}) {
                h.addProperty(key, h.get(key).getAsDouble() + delta);
            }
            integralRecords.get(issuerId).add(obj("type", delta >= 0 ? 1 : 2, "remark", remark, "createDate", now(),
                    "integral", String.valueOf((long) Math.abs(delta))));
        }

        public JsonObject coupon(String title, int price, int status) {
            JsonObject c = obj("id", IDS.incrementAndGet(), "title", title, "price", price, "picUrl", "coupon.png",
                    "status", status, "usefulLife", "2027-01-01至2027-12-31", "createDate", now());
            coupons.add(c);
            return c;
        }

        JsonObject balanceJson() {
            return obj("id", 1, "balance", money(balance), "blocked_balance", money(blockedBalance),
                    "purchaseBalance", money(purchaseBalance), "lockBalance", money(lockBalance), "proportion", 0.002,
                    "totalBalance", money(balance.add(purchaseBalance).add(lockBalance).add(blockedBalance)));
        }
    }

    /** The user's account; a new one starts with a small wallet, integral of two issuers and coupons. */
    public static Account account(State st, State.User u) {
        Account a = st.accounts.get(u.id);
        if (a == null) {
            a = new Account();
            a.fund(1, new BigDecimal("1000"), "充值");
            a.integral(1, "艺术积分链", "艺积分", 500, "注册赠送");
            a.integral(2, "书画积分链", "书画分", 120, "注册赠送");
            a.integrals.get(1).addProperty("lockPosition", 100.0);
            a.integrals.get(1).addProperty("totalIntegral", 600.0);
            a.coupon("新人代金券", 50, 0);
            a.coupon("满减代金券", 20, 1);
            a.coupon("节日代金券", 10, 4);
            Account known = st.accounts.putIfAbsent(u.id, a);
            if (known != null) a = known;
        }
        return a;
    }

    public static void register(final StubServer s) {
        final State st = s.state;
        s.post("gateway/auth/api/receivables/info", r -> {
            State.User u = r.user();
            JsonObject data = obj("mobile", u.mobile);
            for (Map.Entry<String, JsonObject> e : account(st, u).receivables.entrySet()) data.add(e.getKey(), e.getValue());
            return ok(data);
        });
        s.post("gateway/auth/api/receivables/saveOrUpdate", r -> {
            State.User u = r.user();
            int mode = r.num("mode", 0);
            String section = mode == 1 ? "weChatPay" : mode == 2 ? "aliPay" : mode == 3 ? "unionPay" : null;
            if (section == null) return fail(0, "收款方式错误");
            if (empty(r.str("accountCode")) || empty(r.str("accountName"))
                    || mode == 3 && (empty(r.str("bankName")) || empty(r.str("subbranchAddress")))) {
                return fail(0, "请填写完整的收款信息");
            }
            if (!st.takeCode(u.mobile, 6, r.str("code"))) return fail(0, "验证码错误");
            JsonObject account = obj("accountName", r.str("accountName"), "accountCode", r.str("accountCode"));
            if (mode == 3) {
                account.addProperty("bankName", r.str("bankName"));
                account.addProperty("subbranchAddress", r.str("subbranchAddress"));
            }
            account(st, u).receivables.put(section, account);
            return obj("result", 1, "message", "保存成功");
        });
        s.post("gateway/auth/api/bank/list", r -> page(r, newestFirst(account(st, r.user()).banks)));
        s.post("gateway/auth/api/bank/add", r -> {
            Account a = account(st, r.user());
            for (String key : new String[]{"bankHolder", "bankCard", "idCard", "bankName", "openingArea", "subbranch", "phoneNum"}) {
                if (empty(r.str(key))) return fail(0, "请填写完整的银行卡信息");
            }
            for (JsonObject b : a.banks) {
                if (b.get("bankCard").getAsString().equals(r.str("bankCard"))) return fail(0, "该银行卡已绑定");
            }
            JsonObject bank = r.body.deepCopy();
            bank.addProperty("id", IDS.incrementAndGet());
            a.banks.add(bank);
            return obj("result", 1, "message", "添加成功");
        });
        s.post("gateway/auth/api/bank/del/{id}", r -> {
            for (JsonObject b : account(st, r.user()).banks) {
                if (b.get("id").getAsString().equals(r.id)) {
                    account(st, r.user()).banks.remove(b);
                    return obj("result", 1, "message", "删除成功");
                }
            }
            return fail(0, "银行卡不存在");
        });
        s.post("gateway/auth/api/myAU/balance", r -> ok(account(st, r.user()).balanceJson()));
        s.post("gateway/auth/api/myAU/withdraw/last", r -> {
            List<JsonObject> w = account(st, r.user()).withdrawals;
            return ok(w.isEmpty() ? null : w.get(w.size() - 1));
        });
        s.post("gateway/auth/api/myAU/record", r -> page(r, newestFirst(account(st, r.user()).records)));
        s.post("api/integral/myIntegralList", r -> page(r, new ArrayList<>(account(st, r.user()).integrals.values())));
        s.post("api/integral/record/{id}", r -> {
            List<JsonObject> records = r.id.matches("\\d{1,9}") ? account(st, r.user()).integralRecords.get(Integer.valueOf(r.id)) : null;
            return page(r, newestFirst(records == null ? new ArrayList<JsonObject>() : records));
        });
        s.post("gateway/auth/api/coupon/pageList", r -> {
            JsonObject query = r.body.getAsJsonObject("query");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : newestFirst(account(st, r.user()).coupons)) {
                if (query == null || !query.has("status") || query.get("status").getAsInt() == c.get("status").getAsInt()) found.add(c);
            }
            return page(r, found);
        });
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
