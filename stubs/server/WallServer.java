package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the offer wall that the com.selrelin SDK calls (host api.wall.example). In
 * memory: a few list offers and deep tasks, and per device (the SDK's device_id) the offers it
 * installed, the tasks it finished today and the details it sent. Each offer's APK is a small
 * valid package built with aapt on first download.
 */
public final class WallServer implements HttpHandler {
    public static final String HOST = "api.wall.example";
    private static final String BASE = "http://" + HOST + "/";
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    /** List offers as adlist.php answers them, without the per-device notInstalled. */
    public final List<JSONObject> offers = new ArrayList<>();
    /** Deep tasks as task.php answers them, without the per-device due_date and date_diff. */
    public final List<JSONObject> tasks = new ArrayList<>();
    /** Every call: its path, then its parameters (query and form). */
    private final List<Map<String, String>> calls = new ArrayList<>();
    private final Map<String, Set<String>> installed = new HashMap<>();
    private final Map<String, Map<String, LocalDate>> tasksDone = new HashMap<>();
    /** Device details sent to connect.php, by device. */
    public final Map<String, String> deviceDetails = new HashMap<>();
    /** ad_id to package name, for the offers whose APK can be downloaded. */
    private final Map<String, String> apkPackages = new HashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();

    public static WallServer start() {
        WallServer wall = new WallServer();
        try {
            wall.offer("101", "com.example.wall.reader", "快读小说", "阅读", 3, 12800, "5",
                    new int[][]{{0, 5}, {3, 2}, {-1, 4}});
            wall.offer("102", "com.example.wall.weather", "天气早知道", "工具", 2, 860, "-1", null);
            wall.offer("103", "com.example.wall.music", "随心听", "音乐", 2, 43000, "-1", null);
            wall.task("201", "101", "0", "每日签到", "打开快读小说签到", "1");
            wall.task("202", "102", "1", "使用3分钟", "打开天气早知道使用3分钟", "3");
            wall.task("203", "103", "2", "再次打开", "打开随心听领取奖励", "-1");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        StubHttp.serve(HOST, wall);
        return wall;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Adds a list offer; tasks are {delta, step_rmb} pairs, read when taskCount is not "-1". */
    public void offer(String adId, String pack, String name, String cate, int activeSeconds, int downloads,
            String taskCount, int[][] steps) throws JSONException {
        JSONArray taskArray = new JSONArray();
        for (int i = 0; steps != null && i < steps.length; i++) {
            taskArray.put(new JSONObject().put("delta", String.valueOf(steps[i][0])).put("step_rmb", String.valueOf(steps[i][1])));
        }
        String download = "down.php?ad_id=" + adId + "&ad_name=" + enc(name) + "&pack_name=" + pack
                + "&down=1&add_kj=0&active_time=" + activeSeconds + "&setup_tips=00&befour_tips=00&cate=" + enc(cate)
                + "&ad_size=" + enc("1.2M") + "&number=50&total_number=100";
        offers.add(new JSONObject().put("ad_id", adId).put("name", name).put("icon", BASE + "img/" + adId + ".png")
                .put("size", "1.2M").put("ver", "1.0").put("text", "下载" + name + "并打开" + activeSeconds + "秒")
                .put("description", name + "：" + cate + "类应用").put("number", "50").put("seq", adId).put("cate", cate)
                .put("task_count", taskCount).put("lock_img", BASE + "img/" + adId + ".png").put("money", "0.50")
                .put("all_down_count", String.valueOf(downloads)).put("total_number", "100")
                .put("thumbnail", new JSONArray().put(BASE + "img/" + adId + ".png"))
                .put("href", BASE + "api/adlist/detail.php?ad_id=" + adId + "&setup_tips=00")
                .put("share_number", "10").put("share", name + "，下载就送红包").put("tasks", taskArray)
                .put("download", download));
        apkPackages.put(adId, pack);
    }

    /** Adds a deep task of type "0" sign, "1" time (param = minutes) or "2" install, on an offer's app. */
    public void task(String taskId, String adId, String type, String name, String text, String param) throws JSONException {
        String pack = apkPackages.get(adId);
        String download = "down.php?ad_id=" + adId + "&ad_name=" + enc(name) + "&pack_name=" + pack
                + "&down=1&add_kj=0&active_time=5&setup_tips=00&befour_tips=00&cate=" + enc("任务") + "&ad_size="
                + enc("1.2M") + "&task_type=" + type + "&param=" + param + "&task_id=" + taskId
                + "&number=30&total_number=30&task_count=0&task_score=30&step=deep";
        tasks.add(new JSONObject().put("task_id", taskId).put("ad_id", adId).put("name", name).put("download", download)
                .put("task_type", type).put("text", text).put("icon", BASE + "img/" + adId + ".png").put("size", "1.2M")
                .put("ver", "1.0").put("number", "30").put("seq", taskId).put("cate", "任务").put("param", param));
    }

    /** The calls made to this path so far, oldest first. */
    public synchronized List<Map<String, String>> calls(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> call : calls) {
            if (call.get("path").equals(path)) {
                list.add(call);
            }
        }
        return list;
    }

    /** Takes an offer's APK off the server: its downloads fail from now on. */
    public synchronized void withdrawApk(String adId) {
        apkPackages.remove(adId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = StubHttp.params(exchange.getRequestURI().getRawQuery());
        params.putAll(StubHttp.params(StubHttp.body(exchange)));
        params.put("path", path);
        synchronized (this) {
            calls.add(params);
        }
        String device = String.valueOf(params.get("device_id"));
        try {
            if (path.startsWith("/img/")) {
                StubHttp.reply(exchange, 200, "image/png", icon(path));
                return;
            }
            if (path.equals("/api/adlist/down.php")) {
                byte[] apk = apk(params.get("ad_id"));
                if (apk == null) {
                    StubHttp.reply(exchange, 404, "no such package");
                } else {
                    StubHttp.reply(exchange, 200, "application/vnd.android.package-archive", apk);
                }
                return;
            }
            JSONObject answer;
            switch (path) {
                case "/api/adlist/adlist.php":
                    answer = offerPage(device, params);
                    break;
                case "/api/adlist/task.php":
                    answer = deepTasks(device);
                    break;
                case "/api/connect.php":
                    synchronized (this) {
                        deviceDetails.put(device, params.get("pending_params"));
                    }
                    answer = status();
                    break;
                case "/api/install.php":
                    synchronized (this) {
                        installed.computeIfAbsent(device, k -> new HashSet<>()).add(params.get("ad_id"));
                    }
                    answer = status();
                    break;
                case "/api/adlist/task_notify.php":
                    finishTasks(device, params.get("pack_name"));
                    answer = status();
                    break;
                case "/api/downok.php":
                case "/api/adnotify.php":
                    answer = status();
                    break;
                default:
                    StubHttp.reply(exchange, 404, "no such call: " + path);
                    return;
            }
            StubHttp.reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | InterruptedException e) {
            StubHttp.reply(exchange, 500, String.valueOf(e));
        }
    }

    private static JSONObject status() throws JSONException {
        return new JSONObject().put("status", "1");
    }

    /** Page pn of pagesize offers; each says whether this device has installed it yet. */
    private synchronized JSONObject offerPage(String device, Map<String, String> params) throws JSONException {
        int pn = Math.max(1, Integer.parseInt(params.getOrDefault("pn", "1")));
        int size = Math.max(1, Integer.parseInt(params.getOrDefault("pagesize", "20")));
        String step = params.getOrDefault("step", "");
        Set<String> mine = installed.getOrDefault(device, new HashSet<>());
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * size; i < Math.min(offers.size(), pn * size); i++) {
            JSONObject offer = new JSONObject(offers.get(i).toString());
            offer.put("notInstalled", !mine.contains(offer.optString("ad_id")));
            if (offer.has("download")) {
                offer.put("download", offer.getString("download") + "&step=" + enc(step));
            }
            page.put(offer);
        }
        int total = (offers.size() + size - 1) / size;
        return new JSONObject().put("pn", String.valueOf(pn)).put("total", String.valueOf(total)).put("offers", page);
    }

    /** Sign and install tasks are due today unless this device finished them today (date_diff 1). */
    private synchronized JSONObject deepTasks(String device) throws JSONException {
        LocalDate today = LocalDate.now();
        Map<String, LocalDate> done = tasksDone.getOrDefault(device, new HashMap<>());
        JSONArray list = new JSONArray();
        for (JSONObject task : tasks) {
            JSONObject t = new JSONObject(task.toString());
            LocalDate due = today.equals(done.get(t.optString("task_id"))) ? today.plusDays(1) : today;
            t.put("due_date", due.toString()).put("date_diff", String.valueOf(due.toEpochDay() - today.toEpochDay()));
            list.put(t);
        }
        return new JSONObject().put("offers", list);
    }

    private synchronized void finishTasks(String device, String pack) {
        for (JSONObject task : tasks) {
            if (task.optString("download").contains("&pack_name=" + pack + "&")) {
                tasksDone.computeIfAbsent(device, k -> new HashMap<>()).put(task.optString("task_id"), LocalDate.now());
            }
        }
    }

    /** The offer's APK: a package with its package name and nothing else, made once with aapt. */
    private synchronized byte[] apk(String adId) throws IOException, InterruptedException {
        String pack = apkPackages.get(adId);
        if (pack == null) {
            return null;
        }
        if (!apks.containsKey(pack)) {
            apks.put(pack, buildApk(pack, "1.0"));
        }
        return apks.get(pack);
    }

    /** A package with this name and version name and nothing else, made with aapt. */
    static byte[] buildApk(String pack, String versionName) throws IOException, InterruptedException {
        File dir = Files.createTempDirectory("wall-apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        File out = new File(dir, pack + ".apk");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + pack + "\" android:versionCode=\"1\" android:versionName=\"" + versionName + "\">\n  <application android:label=\""
                + pack + "\" />\n</manifest>\n").getBytes(StandardCharsets.UTF_8));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I", FRAMEWORK_RES,
                "-F", out.getPath()).redirectErrorStream(true).start();
        String log = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (aapt.waitFor() != 0 || !out.isFile()) {
            throw new IOException("aapt failed: " + log);
        }
        byte[] apk = Files.readAllBytes(out.toPath());
        out.delete();
        manifest.delete();
        dir.delete();
        return apk;
    }

    /** A 48x48 icon in a colour of its own for each offer. */
    private static byte[] icon(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
