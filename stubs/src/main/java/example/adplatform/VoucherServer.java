// Stand-in for the voucher center's server: the task list with daily limits and completed counts,
// the server's time, adding vouchers and the user's total, and the CiLiu ads that the ad library's
// voucher center page asks for. It runs on this machine; HttpLite reaches it when the system
// property "advlib.server" is set to url().
package example.adplatform;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Keeps the tasks it is given (putTask: id, adType, slotId, texts, ticket, dailyLimit, interval),
 * how often the user did each today and when last (s), the user's vouchers, and the CiLiu ads of
 * each slot (putCiLiuAd). The counts start anew each day of its clock, which is this machine's
 * moved on by offsetSeconds.
 * GET /vouchercenter/init: {"serverTime":s,"taskList":[each task with completedTimes, lastTime]};
 * GET /vouchercenter/user: {"code":0,"data":{"totalVoucherCount":n}};
 * GET /vouchercenter/ciliu?slotId=S: {"ciLiuData":[ad, ...]};
 * GET /vouchercenter/add?taskId=T adds the task's ticket to the user's vouchers and answers
 * {"code":0,"data":{"addTicket","completedTimes","lastTime","totalVoucherCount"}}, or refuses:
 * code 1 for an unknown task, 2 for one done dailyLimit times today.
 */
public class VoucherServer {

    private interface Handler {
        String answer(Map<String, String> query) throws JSONException;
    }

    private final HttpServer server;
    private final Map<Integer, JSONObject> tasks = new LinkedHashMap<>();
    private final Map<Integer, Integer> completed = new HashMap<>();
    private final Map<Integer, Long> lastTimes = new HashMap<>();
    private final Map<String, JSONArray> ciLiuAds = new HashMap<>();
    private long countedDay;
    private int totalVouchers;
    /** How far the server's clock is ahead of this machine's, in seconds. */
    public volatile long offsetSeconds;

    public VoucherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/vouchercenter/init", exchange -> TaskServer.answer(exchange, json(this::init)));
        server.createContext("/vouchercenter/user", exchange -> TaskServer.answer(exchange, query -> "{\"code\":0,\"data\":{\"totalVoucherCount\":" + totalVouchers + "}}"));
        server.createContext("/vouchercenter/ciliu", exchange -> TaskServer.answer(exchange, json(this::ciLiu)));
        server.createContext("/vouchercenter/add", exchange -> TaskServer.answer(exchange, json(this::add)));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void putTask(String json) throws JSONException {
        JSONObject task = new JSONObject(json);
        tasks.put(task.getInt("id"), task);
    }

    public synchronized void putCiLiuAd(String slotId, String adJson) throws JSONException {
        ciLiuAds.computeIfAbsent(slotId, slot -> new JSONArray()).put(new JSONObject(adJson));
    }

    /** The server's time in seconds; a new day clears the counts. */
    private long now() {
        long now = System.currentTimeMillis() / 1000 + offsetSeconds;
        long day = Instant.ofEpochSecond(now).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
        if (day != countedDay) {
            countedDay = day;
            completed.clear();
            lastTimes.clear();
        }
        return now;
    }

    private synchronized String init(Map<String, String> query) throws JSONException {
        long now = now();
        JSONArray taskList = new JSONArray();
        for (JSONObject task : tasks.values()) {
            int id = task.getInt("id");
            taskList.put(new JSONObject(task.toString()).put("completedTimes", completed.getOrDefault(id, 0))
                    .put("lastTime", lastTimes.getOrDefault(id, 0L)));
        }
        return new JSONObject().put("serverTime", now).put("taskList", taskList).toString();
    }

    private synchronized String ciLiu(Map<String, String> query) throws JSONException {
        return new JSONObject().put("ciLiuData", ciLiuAds.getOrDefault(query.get("slotId"), new JSONArray())).toString();
    }

    private synchronized String add(Map<String, String> query) throws JSONException {
        long now = now();
        JSONObject task = tasks.get(Integer.parseInt(query.getOrDefault("taskId", "0")));
        if (task == null) {
            return "{\"code\":1,\"msg\":\"no such task\"}";
        }
        int id = task.getInt("id");
        int done = completed.getOrDefault(id, 0);
        if (done >= task.getInt("dailyLimit")) {
            return "{\"code\":2,\"msg\":\"daily limit reached\"}";
        }
        completed.put(id, done + 1);
        lastTimes.put(id, now);
        totalVouchers += task.getInt("ticket");
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("addTicket", task.getInt("ticket"))
                .put("completedTimes", done + 1).put("lastTime", now).put("totalVoucherCount", totalVouchers)).toString();
    }

    /** The handler as TaskServer.answer takes it: a broken JSON fails the request. */
    private static Function<Map<String, String>, String> json(Handler handler) {
        return query -> {
            try {
                return handler.answer(query);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        };
    }
}
