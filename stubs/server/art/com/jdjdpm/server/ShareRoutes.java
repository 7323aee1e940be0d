// Stand-in for the app's backend server (not the real one): share texts by type, and the integral a completed share earns.
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.fail;
import static art.com.jdjdpm.server.StubServer.obj;

public class ShareRoutes {

    /** Integral one completed share earns. */
    public static final int SHARE_INTEGRAL = 10;

    public static void register(final StubServer s) {
        final State st = s.state;
        // type 1 the app (home), 3 the trading hall, 4 an integral item, 6 an art; id names the item.
        s.post("getSignInfo.htm", r -> {
            int type = r.num("type", 0);
            String id = r.str("id");
            String what;
            switch (type) {
                case 1: what = "艺术品拍卖"; break;
                case 3: what = "积分交易大厅"; break;
                case 4: what = "积分兑换好物"; break;
                case 6: what = "精选艺术品"; break;
                default: return fail(0, "分享类型错误");
            }
            if (type != 1 && (id == null || id.isEmpty())) return fail(0, "分享内容不存在");
            String suffix = type == 1 ? "" : " No." + id;
            return obj("result", 1, "message", "成功", "obj", obj("data", obj(
                    "title", what + suffix,
                    "title_circle", what + suffix + "，快来看看",
                    "content", "我在艺术品拍卖发现了" + what + suffix + "，一起来看看吧",
                    "url", "http://pm.example/share/HMShare.do?type=" + type + (type == 1 ? "" : "&id=" + id),
                    "imageUrl", "share/" + type + ".png")));
        });
        s.post("accountIntegral/sharingIntegral.htm", r -> {
            State.User u = r.user();
            int total = st.shareIntegral.merge(u.id, SHARE_INTEGRAL, Integer::sum);
            return obj("result", 1, "message", "分享成功，获得" + SHARE_INTEGRAL + "积分，分享共得" + total + "积分");
        });
    }
}
