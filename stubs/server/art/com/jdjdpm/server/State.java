// Stand-in for the app's backend server (not the real one): its in-memory state and seed data.
package art.com.jdjdpm.server;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class State {

    public static class User {
        public long id;
        public String mobile, password, token, unionId, invitationCode, superiorInvitationCode;
        public String realName, idCard, idcardImgFront, idcardImgBack, nameWechat, photoWechat;
    }

    /** The newest app version; the app (version code 1) updates when this is higher. */
    public int latestVersionCode = 1;
    public String latestVersion = "1.0", latestNotes = "修复已知问题，优化使用体验";
    public byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);

    public final List<User> users = new CopyOnWriteArrayList<>();
    /** SMS codes issued, by "mobile#type" (1 register, 2 reset password, 3 login/bind, 6 receiving account). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** Agreement texts by "type#code": {name, html}. */
    public final Map<String, String[]> contents = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public State() {
        addUser("13800000001", "123456");
        addUser("13800000002", "123456").unionId = "wx-union-0002";
        contents.put("1#0", new String[]{"注册协议", "<h3>注册协议</h3><p>注册即表示您同意遵守本平台的各项规则。</p>"});
    }

    public synchronized User addUser(String mobile, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.password = password;
        u.invitationCode = String.format("P%05d", u.id);
        users.add(u);
        return u;
    }

    public User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public User byUnionId(String unionId) {
        if (unionId == null || unionId.isEmpty()) return null;
        for (User u : users) if (unionId.equals(u.unionId)) return u;
        return null;
    }

    /** The user of a live token; a given mobile must be that user's. */
    public User session(String token, String mobile) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) {
            if (token.equals(u.token)) return mobile == null || mobile.isEmpty() || mobile.equals(u.mobile) ? u : null;
        }
        return null;
    }

    /** A new login token; the user's earlier one goes stale. */
    public String newToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public String newCode(String mobile, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "#" + type, code);
        // The code is only printed to the console and no SMS goes out, unlike the real backend,
        // which texts it to the phone; a test reads it back through code(mobile, type).
        System.out.println("[stub-server] SMS code for " + mobile + " (type " + type + "): " + code);
        return code;
    }

    /** The code last issued to a phone for a type, as a test reads it. */
    public String code(String mobile, int type) {
        return codes.get(mobile + "#" + type);
    }

    /** Uses up the code if it matches. */
    public boolean takeCode(String mobile, int type, String code) {
        return code != null && !code.isEmpty() && codes.remove(mobile + "#" + type, code);
    }

    /** Home page, art and notices: topics, arts, notices, concerns (ArtRoutes). */
    public final ArtRoutes.Data art = new ArtRoutes.Data();

    /** Personal center: the poster image made for a user, by user id. */
    public final Map<Long, String> posters = new ConcurrentHashMap<>();

    /** Each user's wallet, integral, coupons and payout accounts, by user id (AccountRoutes.account). */
    public final Map<Long, AccountRoutes.Account> accounts = new ConcurrentHashMap<>();

    /** The integral shop and trading hall: sub-chains, wallets, demands, records (TradeRoutes); a test may start it afresh. */
    public TradeRoutes.Book trade = new TradeRoutes.Book();

    /** Auction orders (OrderRoutes). */
    public final OrderRoutes.Data orders = new OrderRoutes.Data();

    /** Delivery addresses and pick-up (delivery) orders (PickUpRoutes). */
    public final PickUpRoutes.Data pickUp = new PickUpRoutes.Data();

    /** The exchange shop's items and each user's game robots and treasure chests (ExchangeRoutes); a test may start it afresh. */
    public ExchangeRoutes.Data exchange = new ExchangeRoutes.Data();
}
