// Stand-in for the app's backend server (not the real one): the integral a completed share earns (share texts: ArtRoutes getSignInfo.htm).
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.obj;

public class ShareRoutes {

    /** Integral one completed share earns, of the first issuer. */
    public static final int SHARE_INTEGRAL = 10;

    public static void register(final StubServer s) {
        s.post("accountIntegral/sharingIntegral.htm", r -> {
            AccountRoutes.account(s.state, r.user()).integral(1, "艺术积分链", "艺积分", SHARE_INTEGRAL, "分享奖励");
            return obj("result", 1, "message", "分享成功，获得" + SHARE_INTEGRAL + "艺积分");
        });
    }
}
