// Stand-in for the app's backend server (not the real one): personal center, QR poster, WeChat profile and "my friends" rebate.
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.fail;
import static art.com.jdjdpm.server.StubServer.obj;
import static art.com.jdjdpm.server.StubServer.ok;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

public class CenterRoutes {

    public static void register(final StubServer s) {
        final State st = s.state;
        // The second server (ArtConfig.BASE_URL_TTD): status 2 = made; a user with no poster gets 0 (none made yet).
        s.get("api/poster/isPoster", r -> {
            String link = st.posters.get((long) r.num("userId", 0));
            return ok(link == null ? obj("status", 0) : obj("status", 2, "poster_link", link));
        });
        // A poster shows the user's WeChat name and photo, so it needs them first (10002).
        s.post("api/poster/madeNewPoster", r -> {
            State.User u = r.user();
            if (empty(u.nameWechat) || empty(u.photoWechat)) return fail(10002, "请先授权微信公开信息");
            String link = "poster" + u.id + ".png";
            st.images.put(link, qrPng(inviteUrl(s, u)));
            st.posters.put(u.id, link);
            return ok(link);
        });
        s.post("api/updateUserWeChat", r -> {
            State.User u = r.user();
            if (empty(r.str("nickname")) || empty(r.str("headimgurl"))) return fail(0, "微信信息不完整");
            u.nameWechat = r.str("nickname");
            u.photoWechat = r.str("headimgurl");
            return obj("result", 1, "message", "更新成功");
        });
        // Friends are the users registered with this user's invitation code; no rebate is paid here.
        s.post("api/user/rebate", r -> {
            State.User u = r.user();
            int friends = 0;
            for (State.User f : st.users) if (u.invitationCode.equals(f.superiorInvitationCode)) friends++;
            BigDecimal zero = BigDecimal.ZERO;
            return ok(obj("id", u.id, "mobile", u.mobile, "invitationCode", u.invitationCode, "commission", zero,
                    "blockedCommission", zero, "cumulativeWithdrawCommission", zero, "totalGetAmount", zero,
                    "totalOutAmount", zero, "currentAmount", zero, "friendsCount", friends, "orderCount", 0,
                    "rule", "好友通过您的邀请码注册后，其成交订单的佣金按比例返利给您。", "url", inviteUrl(s, u)));
        });
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static String inviteUrl(StubServer s, State.User u) {
        return s.baseUrl() + "member/HMRegister.do?invitationCode=" + u.invitationCode;
    }

    /** The QR code of the text as a PNG, 4 px a module. */
    static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        int w = m.getWidth() * 4;
        BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) img.setRGB(x, y, m.get(x / 4, y / 4) ? 0x000000 : 0xffffff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
