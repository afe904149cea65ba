// Stand-in for the game's backend (its PHP pages, a game's server that can't be had here): a small
// HTTP server on this machine that keeps players, wallets, bets, games, results, withdrawals and
// settings in memory, seeded from stubs/server/backend.json, and answers each page the app calls
// from the request and that data.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {
    public static final String DIR = "stubs/server/";

    /** The tables; each row a map of column to text, as the PHP pages' database gives them. */
    public static class Data {
        public Map<String, String> settings;
        public List<Map<String, String>> players, games, results, bets, withdrawals;
    }

    public final Data data;
    /** Each request waits here before it is answered, so a test can let answers come late. */
    public volatile CountDownLatch hold = new CountDownLatch(0);
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();

    private BackendServer(int port) throws IOException {
        try (Reader reader = new FileReader(DIR + "backend.json", StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        // A seeded result is dated by how many days before today it was drawn.
        for (Map<String, String> result : data.results) {
            result.put("result_date", LocalDate.now().minusDays(Long.parseLong(result.remove("days_ago"))).toString());
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on this machine at the given port, with the seeded data. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        hold.countDown();
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            hold.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String page = exchange.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json";
        if (page.equals("qr.png")) {
            out = Files.readAllBytes(Paths.get(DIR + "qr.png"));
            type = "image/png";
        } else {
            Map<String, Object> answer;
            synchronized (data) {
                answer = answer(page, form, exchange.getRequestHeaders().getFirst("Host"));
            }
            out = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(out.length == 0 ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> answer(String page, Map<String, String> form, String host) {
        switch (page) {
            case "register.php":
                if (form.containsKey("game")) {
                    return reply("result", "success", "data", data.games);
                } else if (form.containsKey("wallet_check")) {
                    Map<String, String> player = find(data.players, "player_id", form.get("wallet_check"));
                    return player == null ? reply("res", "No player") : reply("res", "success", "wallet", player.get("wallet"));
                } else if (form.containsKey("check_refferid")) {
                    Map<String, String> player = find(data.players, "code", form.get("check_refferid"));
                    return player == null ? reply("res", "Invalid Refer Id") : reply("res", "success", "parent_id", player.get("player_id"));
                } else if (form.containsKey("playgame")) {
                    return play(gson.fromJson(form.get("playgame"), new TypeToken<List<Map<String, String>>>() {
                    }.getType()));
                } else if (form.containsKey("p_mobile")) {
                    return register(form);
                }
                return null;
            case "setting.php":
                Map<String, String> game = find(data.games, "g_id", form.get("g_id"));
                return game == null ? reply("result", "No game") : reply("result", "success", "data", game.get("setting"));
            case "p_current_rate.php":
                return reply("res", "success", "data", data.settings.get("rate"));
            case "play_game_history.php":
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> bet : where(data.bets, b -> b.get("user_id").equals(form.get("id"))
                        && b.get("datee").equals(form.get("datee")) && b.get("game_id").equals(form.get("g_id")))) {
                    Map<String, String> g = find(data.games, "g_id", bet.get("game_id"));
                    rows.add(row("game", g == null ? "" : g.get("g_name"), "ah", bet.get("ah"), "bh", bet.get("bh"),
                            "no", bet.get("number"), "amt", bet.get("amount"), "win_amt", bet.get("win_amount")));
                }
                return reply("result", rows.isEmpty() ? "No bets" : "success", "data", rows);
            case "home_result.php":
                return reply("response", "success", "data", results(form.get("month")));
            case "wallet_check_withdrawal.php":
                List<Map<String, String>> withdrawals = where(data.withdrawals, w -> w.get("user_id").equals(form.get("id")));
                return reply("result", withdrawals.isEmpty() ? "No withdrawals" : "success", "data", withdrawals);
            case "qr_code.php":
                return reply("response", "success", "url", "http://" + host + "/qr.png");
            case "notice.php":
                return reply("result", "success", "notice", data.settings.get("notice"), "tc", data.settings.get("tc"),
                        "terms", data.settings.get("terms"));
            default:
                return null;
        }
    }

    /** Takes the bets of one player if the wallet covers their sum, and lowers it by that. */
    private Map<String, Object> play(List<Map<String, String>> bets) {
        if (bets.isEmpty()) {
            return reply("result", "No bets");
        }
        Map<String, String> player = find(data.players, "player_id", bets.get(0).get("user_id"));
        int sum = 0;
        for (Map<String, String> bet : bets) {
            if (player == null || !bet.get("user_id").equals(player.get("player_id"))) {
                return reply("result", "No player");
            }
            sum += Integer.parseInt(bet.get("amount"));
        }
        int wallet = Integer.parseInt(player.get("wallet"));
        if (wallet < sum) {
            return reply("result", "Insufficient balance");
        }
        player.put("wallet", String.valueOf(wallet - sum));
        data.bets.addAll(bets);
        return reply("result", "success");
    }

    /** Keeps a new player, with a referral code of its own and, as parent, the owner of the code given. */
    private Map<String, Object> register(Map<String, String> form) {
        if (find(data.players, "p_mobile", form.get("p_mobile")) != null) {
            return reply("res", "Mobile number already registered");
        }
        Map<String, String> parent = find(data.players, "code", form.getOrDefault("refer_code", ""));
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (find(data.players, "code", code) != null);
        int id = 0;
        for (Map<String, String> p : data.players) {
            id = Math.max(id, Integer.parseInt(p.get("player_id")));
        }
        Map<String, String> player = row("player_id", String.valueOf(id + 1), "p_f_name", form.get("p_f_name"),
                "p_mobile", form.get("p_mobile"), "p_password", form.get("p_password"), "uid", form.get("uid"),
                "email", form.getOrDefault("email", ""), "wallet", data.settings.get("signup_wallet"), "code", code,
                "parent_id", parent == null ? "" : parent.get("player_id"));
        data.players.add(player);
        List<Map<String, String>> list = new ArrayList<>();
        list.add(player);
        return reply("res", "success", "data", list);
    }

    /** A month's results ("yyyy-MM"), newest first; with no month, each game's latest result. */
    private List<Map<String, String>> results(String month) {
        List<Map<String, String>> sorted = new ArrayList<>(data.results);
        sorted.sort(Comparator.comparing((Map<String, String> r) -> r.get("result_date")).reversed());
        List<Map<String, String>> picked = new ArrayList<>();
        Set<String> games = new HashSet<>();
        for (Map<String, String> result : sorted) {
            if (month == null ? games.add(result.get("g_id")) : result.get("result_date").startsWith(month + "-")) {
                Map<String, String> game = find(data.games, "g_id", result.get("g_id"));
                picked.add(row("g_name", game == null ? "" : game.get("g_name"), "result_date", result.get("result_date"),
                        "result", result.get("result")));
            }
        }
        return picked;
    }

    private static List<Map<String, String>> where(List<Map<String, String>> table, Predicate<Map<String, String>> test) {
        return table.stream().filter(test).collect(Collectors.toList());
    }

    private static Map<String, String> find(List<Map<String, String>> table, String column, String value) {
        List<Map<String, String>> rows = where(table, r -> r.get(column) != null && r.get(column).equals(value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static Map<String, Object> reply(Object... pairs) {
        Map<String, Object> reply = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            reply.put((String) pairs[i], pairs[i + 1]);
        }
        return reply;
    }
}
