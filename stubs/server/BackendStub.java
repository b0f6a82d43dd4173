/*
 * Stand-in for the app's backend: the host behind AppNet.url (the paths under api/ that NetManage,
 * LoginActivity and BalanceActivity request), which is not rebuilt. A plain HTTP server
 * (com.sun.net.httpserver from the JDK) on 127.0.0.1 that answers each path with JSON shaped for
 * the bean its caller parses, built from the request's parameters where the app sends any:
 * - api/use/save answers code 200, data.flag false (unpaid) with a message for the HintDialog;
 * - api/order/check answers not VIP; api/sn/register (activation code) always refuses;
 * - api/order/submit returns WeChat pay parameters, and no payment ever completes;
 * - api/app/ver offers no update (upon "0");
 * - api/app/dyopt carries its coded fields DES-encoded as utils.AliChatUtil.decryptDES reads them.
 * Links it hands out (help, agreement, banner images, share picture, update APK) point at pages
 * under page/ on this server, which it answers too. Test code tells it what one path returns from
 * now on with answer(...) and reads the queries received with requests(...).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

public class BackendStub {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final ExecutorService mPool;
    /** path -> {status, body} set by answer(...); absent means the built answer. */
    private final Map<String, Object[]> mAnswers = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> mRequests = new ConcurrentHashMap<>();
    /** token -> user (uid, nickName, headUrl) handed out by api/app/login. */
    private final Map<String, String[]> mUsers = new ConcurrentHashMap<>();

    private BackendStub(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mPool);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts on a free port. */
    public static BackendStub start() throws IOException {
        return new BackendStub(0);
    }

    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    /** "http://127.0.0.1:<port>/", the value for AppNet.url / url2. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** From now on path (e.g. AppNet.save, "api/use/save") answers 200 with json; null restores the built answer. */
    public void answer(String path, String json) {
        if (json == null) {
            mAnswers.remove(key(path));
        } else {
            answer(path, 200, json);
        }
    }

    /** From now on path answers this HTTP status and body (e.g. 500 and "" to make it fail). */
    public void answer(String path, int status, String body) {
        mAnswers.put(key(path), new Object[]{status, body});
    }

    /** Queries received on path, oldest first (an empty list if none). */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = mRequests.get(key(path));
        if (list == null) {
            return Collections.emptyList();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** The last query received on path, or null. */
    public Map<String, String> lastRequest(String path) {
        List<Map<String, String>> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void stop() {
        mServer.stop(0);
        mPool.shutdownNow();
    }

    /** DES-encodes text the way utils.AliChatUtil.decryptDES decodes it (dyopt's coded fields). */
    public static String encode(String text) {
        try {
            byte[] key = DES_KEY.getBytes("US-ASCII");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                    new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copy of the private AliChatUtil.KEY (src/main/java/com/obvevel/makexaudio/utils/AliChatUtil.java); IV = key. */
    private static final String DES_KEY = "mXa8De5k";

    /**
     * A dyopt answer: ad switch appsw ("1" on), splash mode xymode ("1", "2" or "3"), xyfst "tx",
     * xysnd "tt", weights tx 1 / tt 1, stand-in ad ids, and the mirror base URLs (no trailing
     * slash) as apiMores. Every field StartActivity runs through decryptDES is encoded.
     */
    public static String dyoptJson(String appsw, String xymode, String... mirrors) {
        Map<String, Object> txads = obj(
                "appsw", encode(appsw), "xymode", xymode, "xyfst", "tx", "xysnd", "tt",
                "whts", Arrays.asList(obj("title", "tx", "val", 1), obj("title", "tt", "val", 1)),
                "appname", encode("音频剪辑"), "tt_appid", encode("5000001"), "appid", encode("1100000001"),
                "splash_pos_id", encode("2000000001"), "banner_pos_id", encode("2000000002"),
                "interteristal_pos_id", encode("2000000003"), "native_pos_id", encode("2000000004"),
                "reward_video_pos_id", encode("2000000005"), "tt_splash_code_id", encode("880000001"),
                "tt_reward_video_code_id", encode("880000002"), "tt_interaction_code_id", encode("880000003"),
                "tt_native_code_id", encode("880000004"), "tt_banner_code_id", encode("880000005"));
        List<Object> apiMores = new ArrayList<>();
        for (int i = 0; i < mirrors.length; i++) {
            apiMores.add(obj("apimtype", String.valueOf(i + 1), "apimurl", encode(mirrors[i])));
        }
        return GSON.toJson(obj("code", 200, "msg", "ok", "data", obj("txads", txads, "apiMores", apiMores)));
    }

    /**
     * A cnf answer with the given verifyLogin ("2" login prompt, "3" login page, else nothing):
     * agreement texts for ProtocolDialog, tip texts, account-cancel texts and the picker folders.
     */
    public static String cnfJson(String verifyLogin) {
        String content = "欢迎使用！请您仔细阅读《用户协议》和《隐私政策》。我们会按照以上协议收集和使用您的信息，"
                + "点击\"同意\"即表示您已阅读并同意全部条款；点击\"不同意\"将无法使用本应用。";
        Map<String, Object> tipAgree = obj(
                "ttitle", "用户协议与隐私政策",
                "content", content,
                "contentNo", "您需要同意《用户协议》和《隐私政策》才能继续使用。点击\"同意\"继续，点击\"不同意\"将退出应用。",
                "contentAuth", "为了保存和读取音频文件、录音，应用需要存储和麦克风权限，您可以在系统设置中随时关闭。",
                "btnOk", "同意",
                "btnNo", "不同意");
        Map<String, Object> tipFunc = obj(
                "tipAccCancel", "注销账号后，您的会员权益和登录信息将被清除，确定要注销吗？",
                "tipAccCancelFinal", "注销后无法恢复，请再次确认是否注销账号。");
        String[] blocks = {"tipChoiceMedia", "tipChoiceMore", "tipChoiceAlbum", "tipChoiceWx", "tipChoiceAppLib", "tipChoiceQq"};
        for (String block : blocks) {
            tipFunc.put(block, obj("cut", "点击选择一个要剪切的音频", "join", "依次点击选择2-3个音频进行拼接",
                    "imp", "点击文件选中即可", "extract", "点击选择一个视频提取音频", "transcode", "点击选择一个音频转换格式"));
        }
        Map<String, Object> data = obj(
                "tipAgree", tipAgree, "tipFunc", tipFunc,
                "verifyLogin", verifyLogin, "verifyLoginTips", "登录后才能继续使用，是否现在登录？",
                "albumPaths", Arrays.asList("/sdcard/DCIM/"),
                "wxPaths", Arrays.asList("/sdcard/Download/WeiXin/"),
                "qqPaths", Arrays.asList("/sdcard/Download/QQ/"),
                "morePaths", Arrays.asList("/sdcard/Music/"));
        return GSON.toJson(obj("code", 200, "msg", "ok", "data", data));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = key(ex.getRequestURI().getPath());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            List<Map<String, String>> list = mRequests.computeIfAbsent(path, k -> new ArrayList<>());
            synchronized (list) {
                list.add(q);
            }
            Object[] told = mAnswers.get(path);
            if (told != null) {
                send(ex, (Integer) told[0], "application/json;charset=utf-8", ((String) told[1]).getBytes("UTF-8"));
            } else if (path.startsWith("page/")) {
                page(ex, path.substring(5));
            } else {
                String json = build(path, q);
                if (json == null) {
                    send(ex, 404, "text/plain;charset=utf-8", ("no such path: " + path).getBytes("UTF-8"));
                } else {
                    send(ex, 200, "application/json;charset=utf-8", json.getBytes("UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    /** The built answer of one api path, or null for a path the app does not call. */
    private String build(String path, Map<String, String> q) throws Exception {
        String base = url();
        switch (path) {
            case "api/app/dyopt":
                return dyoptJson("0", "1");
            case "api/app/cnf":
                return cnfJson("0");
            case "api/app/ver":
                return ok("", obj("upon", "0", "upway", "0", "upnomust", "1",
                        "msg", "当前已是最新版本 v" + q.get("v"), "upaddr", base + "page/update.apk"));
            case "api/app/help":
            case "api/app/feedback":
            case "api/app/about":
            case "api/app/agreement":
            case "api/app/useragree":
                return ok("", obj("link", base + "page/" + path.substring("api/app/".length())));
            case "api/app/hoth5":
                return ok("", obj("url", base + "page/hoth5"));
            case "api/app/share":
                return ok("", obj("imgUrl", base + "page/share.png"));
            case "api/app/slider":
                return ok("", obj("items", Arrays.asList(
                        obj("imgUrl", base + "page/slider1.png", "link", base + "page/slider1"),
                        obj("imgUrl", base + "page/slider2.png", "link", "#"))));
            case "api/order/check":
                // never VIP
                return ok("", obj("vip", false));
            case "api/order/info": {
                String[] user = mUsers.get(String.valueOf(q.get("token")));
                return ok("", obj("valid", false, "xxBind", false, "ssoStatus", "SUCCESS", "ssoTip", "",
                        "ordTitle", user == null ? "普通用户" : user[1] + "（普通用户）",
                        "ordInfo", "开通会员，解锁全部功能", "validTips", "未开通会员"));
            }
            case "api/pack/get":
                return ok("", obj("tipMain", "开通会员后可无限次使用剪切、拼接、混音、变速等全部功能",
                        "balanceTip", "", "freeMode", false,
                        "items", Arrays.asList(
                                obj("packId", "1", "title", "月度会员", "price", "18", "desc", "原价¥30", "hot", "0"),
                                obj("packId", "2", "title", "季度会员", "price", "45", "desc", "原价¥90", "hot", "0"),
                                obj("packId", "3", "title", "年度会员", "price", "98", "desc", "原价¥360", "hot", "1")),
                        "obj", obj("actType", "1", "items", Arrays.asList(
                                obj("payType", "1", "title", "在线支付", "tips", "支付完成后会员立即生效"),
                                obj("payType", "2", "title", "激活码", "tips", "请输入购买的激活码和手机号")))));
            case "api/sn/register":
                // a licence server: every activation code is refused
                return GSON.toJson(obj("code", 400, "msg", "激活码“" + q.get("sn") + "”无效或已被使用"));
            case "api/order/submit": {
                String packId = q.get("packId");
                if (!Arrays.asList("1", "2", "3").contains(packId)) {
                    return GSON.toJson(obj("code", 400, "msg", "套餐不存在"));
                }
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String nonce = md5(q.get("uuid") + timestamp).substring(0, 16);
                String prepayid = "wx" + timestamp + "00" + packId;
                Map<String, Object> wxpay = obj("partnerid", "1000000000", "prepayid", prepayid, "aid", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", timestamp);
                wxpay.put("sign", md5(GSON.toJson(wxpay)).toUpperCase());
                return ok("", obj("flag", "ORDER_CREATED", "wxpay", wxpay));
            }
            case "api/app/login/token": {
                // WeChat's code -> the user it stands for
                String code = String.valueOf(q.get("code"));
                String id = md5(code).substring(0, 12);
                return GSON.toJson(obj("openid", "o" + id, "unionid", "u" + id,
                        "nickname", "微信用户" + id.substring(0, 4), "headimgurl", base + "page/head.png"));
            }
            case "api/app/login": {
                String xxid = String.valueOf(q.get("xxid"));
                String uid = xxid.contains(",,") ? xxid.substring(xxid.indexOf(",,") + 2) : xxid;
                String token = md5("token:" + xxid);
                mUsers.put(token, new String[]{uid, q.get("nickName"), q.get("headUrl")});
                return ok("登录成功", obj("uid", uid, "nickName", q.get("nickName"), "headUrl", q.get("headUrl"),
                        "token", token));
            }
            case "api/use/save":
                // unpaid: the feature stays locked and the HintDialog offers the purchase
                return GSON.toJson(obj("code", 200, "msg", "【" + useName(q.get("useType")) + "】是会员功能，开通会员后即可使用",
                        "data", obj("flag", false)));
            case "api/app/accCancel":
                mUsers.remove(String.valueOf(q.get("token")));
                return GSON.toJson(obj("code", 200, "msg", "账号已注销"));
            default:
                return null;
        }
    }

    private static String useName(String useType) {
        switch (String.valueOf(useType)) {
            case "6": return "提取音频";
            case "7": return "剪切";
            case "13": return "格式转换";
            case "15": return "拼接";
            case "25": return "变速变调";
            case "26": return "混音";
            default: return "该功能";
        }
    }

    /** Pages the links point at: an HTML page, a PNG for *.png, a small APK for *.apk. */
    private void page(HttpExchange ex, String name) throws IOException, InterruptedException {
        if (name.endsWith(".png")) {
            int rgb = name.startsWith("slider1") ? 0x3F7FE0 : name.startsWith("slider2") ? 0x3FB060
                    : name.startsWith("share") ? 0xF08A24 : 0x9E9E9E;
            BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 64, 32);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else if (name.endsWith(".apk")) {
            // a download takes a moment, as over a real network, so the app sees it running meanwhile
            Thread.sleep(300);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.setLevel(0);
                zip.putNextEntry(new ZipEntry("classes.dex"));
                byte[] filler = new byte[64 * 1024];
                new Random(1).nextBytes(filler);
                zip.write(filler);
                zip.closeEntry();
            }
            send(ex, 200, "application/vnd.android.package-archive", out.toByteArray());
        } else {
            Map<String, String> titles = new LinkedHashMap<>();
            titles.put("help", "帮助中心");
            titles.put("feedback", "客服与反馈");
            titles.put("about", "关于我们");
            titles.put("agreement", "用户协议");
            titles.put("useragree", "隐私政策");
            titles.put("hoth5", "热门推荐");
            titles.put("slider1", "活动详情");
            String title = titles.containsKey(name) ? titles.get(name) : name;
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + "<h1>" + title + "</h1><p>本页面由本地测试服务提供。</p>"
                    + "<p><a href=\"" + url() + "page/update.apk\">下载最新版本</a></p></body></html>";
            send(ex, 200, "text/html;charset=utf-8", html.getBytes("UTF-8"));
        }
    }

    private static String ok(String msg, Object data) {
        return GSON.toJson(obj("code", 200, "msg", msg.isEmpty() ? "ok" : msg, "data", data));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** "api/use/save", "/api/use/save" and "http://host/api/use/save?x=1" all give "api/use/save". */
    private static String key(String path) {
        String p = path.replaceFirst("^https?://[^/]+", "");
        int at = p.indexOf('?');
        if (at >= 0) {
            p = p.substring(0, at);
        }
        return p.replaceFirst("^/+", "");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int at = pair.indexOf('=');
            String k = at < 0 ? pair : pair.substring(0, at);
            String v = at < 0 ? "" : pair.substring(at + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
