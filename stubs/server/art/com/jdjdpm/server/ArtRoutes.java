// Stand-in for the app's backend server (not the real one): home page (banners, plates, topics, concerns), art list and encrypted detail, notices, categories, share texts.
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.fail;
import static art.com.jdjdpm.server.StubServer.obj;
import static art.com.jdjdpm.server.StubServer.ok;
import static art.com.jdjdpm.server.StubServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class ArtRoutes {

    /** A topic (专场) as TopicBean reads it; type 1 首拍, 2 委拍; status 1 待开始, 2 抢拍中, 3 已售罄. */
    public static class Topic {
        public long id, topicId;
        public int showOrder, type, status;
        public String title, picUrl, picSmallUrl, timeFrom, timeTo;
        transient long plateId;
    }

    /** An art as ArtDetail reads it; status 0 on sale, 1 sold (type 1) or resale being confirmed (type 2), 2 sold (type 2), 3 not started. */
    public static class Art {
        public long id;
        public String name, author, size, libraryNumber, carouselImage, imgDetails, detail;
        public int type, status, tradableVolume;
        public double sellingPrice;
        transient long topicId;
    }

    public static class Notice {
        public long id;
        public String title, createDate;
    }

    /** The area's state, kept in State.art; other areas (buying) change the arts' status. */
    public static class Data {
        public final List<Topic> topics = new CopyOnWriteArrayList<>();
        public final List<Art> arts = new CopyOnWriteArrayList<>();
        public final List<Notice> notices = new CopyOnWriteArrayList<>();
        /** Topic ids each user follows, by user id. */
        public final Map<Long, List<Long>> concerns = new ConcurrentHashMap<>();

        public Data() {
            topic(1, "春季书画首拍", 1, 2, "topic1.png");
            topic(1, "当代名家首拍", 1, 1, "topic2.png");
            topic(1, "精品瓷器首拍", 1, 3, "topic3.png");
            topic(2, "书画委拍专场", 2, 2, "topic2.png");
            topic(2, "玉器委拍专场", 2, 2, "topic3.png");
            String[] authors = {"王清远", "李墨白", "陈一舟"};
            for (int i = 1; i <= 35; i++) {
                art(1, (i % 2 == 0 ? "花鸟图 " : "山水图 ") + i, authors[i % 3], i == 2 ? 1 : 0, 1000 + i * 100);
            }
            art(2, "秋山行旅图", "李墨白", 3, 8800);
            art(3, "青花缠枝莲纹瓶", "景德镇窑", 1, 12000);
            art(4, "墨竹图", "王清远", 0, 3600);
            art(4, "荷塘清趣", "陈一舟", 1, 4200);
            art(4, "松鹤延年", "李墨白", 2, 5100);
            for (int i = 1; i <= 35; i++) {
                Notice n = new Notice();
                n.id = i;
                n.title = "平台公告第" + i + "期：专场安排与发货说明";
                n.createDate = LocalDate.of(2026, 12, 1).minusDays(35 - i) + " 10:00:00";
                notices.add(n);
            }
            concerns.put(1L, new CopyOnWriteArrayList<>(new Long[]{1L, 4L}));
        }

        private void topic(long plate, String title, int type, int status, String pic) {
            Topic t = new Topic();
            t.id = t.topicId = topics.size() + 1;
            t.showOrder = (int) t.id;
            t.plateId = plate;
            t.title = title;
            t.type = type;
            t.status = status;
            t.picUrl = t.picSmallUrl = pic;
            t.timeFrom = "2026-12-01 10:00:00";
            t.timeTo = "2026-12-31 22:00:00";
            topics.add(t);
        }

        private void art(long topicId, String name, String author, int status, double price) {
            Art a = new Art();
            a.id = arts.size() + 1;
            a.topicId = topicId;
            a.type = topic(topicId).type;
            a.name = name;
            a.author = author;
            a.status = status;
            a.sellingPrice = price;
            a.size = "68cm×45cm";
            a.libraryNumber = String.format("KH%05d", a.id);
            a.tradableVolume = 1;
            a.carouselImage = "art" + (a.id % 3 + 1) + ".png,art" + ((a.id + 1) % 3 + 1) + ".png";
            a.imgDetails = "art" + (a.id % 3 + 1) + ".png";
            a.detail = "<p>" + name + "，" + author + "作品，纸本设色。</p><img src=\"{img}art" + (a.id % 3 + 1) + ".png\"/>";
            arts.add(a);
        }

        public Topic topic(long id) {
            for (Topic t : topics) if (t.id == id) return t;
            return null;
        }

        public Art art(long id) {
            for (Art a : arts) if (a.id == id) return a;
            return null;
        }
    }

    public static void register(final StubServer s) {
        final State st = s.state;
        final Data d = st.art;
        int[] colors = {0xC0392B, 0x2E86C1, 0x27AE60, 0x8E44AD, 0xD68910, 0x34495E, 0x7F8C8D, 0x16A085, 0xB03A2E};
        String[] names = {"banner1.png", "banner2.png", "topic1.png", "topic2.png", "topic3.png", "art1.png", "art2.png", "art3.png", "logo.png"};
        for (int i = 0; i < names.length; i++) st.images.put(names[i], png(colors[i]));

        s.post("gateway/auth/api/ad/list", r -> obj("result", 1, "message", "成功", "list", new Object[]{
                obj("id", 1, "type", 1, "title", "春季书画首拍", "url", "", "image", "banner1.png"),
                obj("id", 2, "type", 1, "title", "平台公告", "url", "http://portal.example/news/HMNewsDetail.do?id="
                        + d.notices.get(d.notices.size() - 1).id, "image", "banner2.png")}));
        s.post("gateway/trade/api/artPlate/list", r -> {
            List<JsonObject> plates = new ArrayList<>();
            plates.add(plate(d, 1, "首拍专场"));
            plates.add(plate(d, 2, "委拍专场"));
            return ok(plates);
        });
        s.post("gateway/trade/api/artTopic/list/{id}", r -> {
            List<Topic> list = new ArrayList<>();
            for (Topic t : d.topics) if (String.valueOf(t.type).equals(r.id)) list.add(t);
            return ok(list);
        });
        s.post("gateway/trade/api/userConcern/getTopics", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Long id : d.concerns.getOrDefault(r.user().id, Collections.<Long>emptyList())) {
                JsonObject row = StubServer.GSON.toJsonTree(d.topic(id)).getAsJsonObject();
                row.addProperty("id", list.size() + 1);
                list.add(row);
            }
            return ok(list);
        });
        s.post("gateway/auth/classify/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Topic t : d.topics) list.add(obj("id", String.valueOf(t.id), "name", t.title, "icon", t.picSmallUrl));
            return ok(list);
        });
        // query: topicId and type (-1 or 0 when not chosen), keyword in the name or author.
        s.post("gateway/trade/api/art/list", r -> {
            JsonElement q = r.body.get("query");
            JsonObject query = q != null && q.isJsonObject() ? q.getAsJsonObject() : new JsonObject();
            long topicId = query.has("topicId") ? query.get("topicId").getAsLong() : -1;
            int type = query.has("type") ? query.get("type").getAsInt() : -1;
            String keyword = query.has("keyword") ? query.get("keyword").getAsString() : "";
            List<JsonObject> list = new ArrayList<>();
            for (Art a : d.arts) {
                if ((topicId > 0 && a.topicId != topicId) || (type > 0 && a.type != type)
                        || !(a.name.contains(keyword) || a.author.contains(keyword))) continue;
                list.add(obj("id", a.id, "name", a.name, "image", a.carouselImage.split(",")[0],
                        "selling_Price", a.sellingPrice, "status", a.status));
            }
            return page(r, list);
        });
        s.post("gateway/trade/api/art/detail", r -> {
            String id = s.crypto.open(r).get("id");
            Art a = id == null ? null : d.art(Long.parseLong(id));
            if (a == null) return fail(0, "作品不存在");
            JsonObject art = StubServer.GSON.toJsonTree(a).getAsJsonObject();
            art.addProperty("detail", a.detail.replace("{img}", s.baseUrl() + "img/"));
            return s.crypto.seal(ok(art));
        });
        s.post("gateway/auth/api/notice/noticeList", r -> {
            List<Notice> list = new ArrayList<>(d.notices);
            Collections.reverse(list);
            return page(r, list);
        });
        // type 1 the app, 4 an exchange shop item (id), 6 an art (id).
        s.post("getSignInfo.htm", r -> {
            int type = r.num("type", 0);
            if (type == 1) {
                return share("艺术品拍卖", "艺术品拍卖：名家书画、瓷器、玉器专场", "https://h5.example/download.html", "logo.png");
            }
            if (type == 4) return ExchangeRoutes.share(r.state, r.str("id"));
            TradeRoutes.Subchain c = type == 3 ? r.state.trade.subchains.get(r.num("id", 0)) : null;
            if (c != null) return share(c.name, c.title, "http://shop.example/integral/HMHall.do?id=" + c.id, c.headportrait);
            Art a = type == 6 && r.str("id") != null && r.str("id").matches("\\d+") ? d.art(Long.parseLong(r.str("id"))) : null;
            if (a == null) return fail(0, "分享内容不存在");
            return share(a.name, a.author + "《" + a.name + "》", "http://portal.example/art/HMArtDetail.do?id=" + a.id,
                    a.carouselImage.split(",")[0]);
        });
    }

    private static JsonObject plate(Data d, long id, String name) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : d.topics) if (t.plateId == id) list.add(t);
        return obj("id", id, "plateName", name, "plateImg", "", "status", 1, "topicList", list);
    }

    static JsonObject share(String title, String content, String url, String image) {
        return obj("result", 1, "message", "成功", "obj", obj("data",
                obj("title", title, "title_circle", title, "content", content, "url", url, "imageUrl", image)));
    }

    /** A small solid PNG. */
    static byte[] png(int rgb) {
        try {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
