/*
 * Stand-in for the game's score servers; not the real service. A plain HTTPS server on the JDK
 * alone, on 127.0.0.1:443, for the host names scores.example, secure.scores.example and
 * secure.gamestats.example (stubs/hosts maps them here; stubs/truststore.p12 trusts its
 * self-signed certificate in stubs/server.p12). Users come from stubs/users.txt; submitted
 * innings are kept in memory for this run only.
 *
 * Run from the project's root: java stubs/ScoreServer.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ScoreServer {
    /** The key the game's TextCipher encrypts the stats with. */
    static final byte[] KEY = "KEY_PLACEHOLDER".getBytes(StandardCharsets.ISO_8859_1);

    record Innings(String user, String level, int score, int sixes, int fours) {}

    static final Map<String, String> users = new HashMap<>();
    static final List<Innings> innings = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of("stubs/users.txt"))) {
            String[] pair = line.trim().split("\\s+");
            if (pair.length == 2) {
                users.put(pair[0], pair[1]);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/Service/Login", ex -> answer(ex, login(form(ex))));
        server.createContext("/Service/SetUserBattingStats", ex -> answer(ex, submit(ex.getRequestURI().getRawQuery())));
        server.createContext("/StatsService/GetUserStats", ex -> answer(ex, userStats(form(ex))));
        server.createContext("/ScoreService/GetLeaderBoardStats", ex -> answer(ex, leaderboard(fields(ex.getRequestURI().getRawQuery(), "&"))));
        server.start();
        System.out.println("score server stand-in on https://127.0.0.1:443");
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
    }

    /** name=value pairs; values lose the single quotes the game puts around some of them. */
    static Map<String, String> fields(String text, String separator) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1).replace("'", ""));
            }
        }
        return map;
    }

    /** A form body's fields, their values URL-decoded as a form server reads them. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = fields(body(ex), "&");
        map.replaceAll((name, value) -> URLDecoder.decode(value, StandardCharsets.UTF_8));
        return map;
    }

    static boolean known(String user, String password) {
        return user != null && password != null && password.equals(users.get(user));
    }

    static String login(Map<String, String> f) {
        if (known(f.get("Username"), f.get("Password"))) {
            return "<Login><Result>1</Result><Message>You Can Login.</Message></Login>";
        }
        return "<Login><Result>0</Result><Message>Username or Password is Incorrect</Message></Login>";
    }

    static synchronized String submit(String query) {
        Map<String, String> f;
        try {
            String stats = fields(query, "&").get("stats").replace('.', '=');
            Cipher blowfish = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            blowfish.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "Blowfish"));
            f = fields(new String(blowfish.doFinal(Base64.getUrlDecoder().decode(stats)), StandardCharsets.ISO_8859_1), "&");
            if (!known(f.get("UserName"), f.get("Pwd"))) {
                return "<SetUserBattingStats><Result>2</Result><Message>Invalid user</Message></SetUserBattingStats>";
            }
            innings.add(new Innings(f.get("UserName"), f.get("Levelid"), Integer.parseInt(f.get("Score")),
                    Integer.parseInt(f.get("Six")), Integer.parseInt(f.get("Four"))));
        } catch (Exception e) {
            return "<SetUserBattingStats><Result>0</Result><Message>Unreadable stats</Message></SetUserBattingStats>";
        }
        return "<SetUserBattingStats><Result>3</Result><Message>Successfully</Message></SetUserBattingStats>";
    }

    /** Each user who batted at the level, with the sum of one count over his innings there, best first. */
    static List<Map.Entry<String, Integer>> table(String level, ToIntFunction<Innings> count) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (Innings i : innings) {
            if (i.level().equals(level)) {
                sums.merge(i.user(), count.applyAsInt(i), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(sums.entrySet());
        rows.sort((a, b) -> b.getValue() - a.getValue());
        return rows;
    }

    static synchronized String userStats(Map<String, String> f) {
        String level = f.get("LevelID");
        StringBuilder xml = new StringBuilder("<UserStats><LevelID>").append(level).append("</LevelID>");
        if (known(f.get("UserName"), f.get("Pwd"))) {
            String user = f.get("UserName");
            int best = 0;
            for (Innings i : innings) {
                if (i.user().equals(user) && i.level().equals(level)) {
                    best = Math.max(best, i.score());
                }
            }
            place(xml, "BATTINGRANK", "TOTALSCORE", table(level, Innings::score), user);
            xml.append("<UserStatsHIGESTINNINGSSCORE>").append(best).append("</UserStatsHIGESTINNINGSSCORE>");
            place(xml, "SIXRANK", "MOSTSIXES", table(level, Innings::sixes), user);
            place(xml, "FOURRANK", "MOSTFOURS", table(level, Innings::fours), user);
        }
        return xml.append("</UserStats>").toString();
    }

    static void place(StringBuilder xml, String rankTag, String sumTag, List<Map.Entry<String, Integer>> rows, String user) {
        int rank = 0, sum = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getKey().equals(user)) {
                rank = i + 1;
                sum = rows.get(i).getValue();
            }
        }
        xml.append("<UserStats").append(rankTag).append('>').append(rank).append("</UserStats").append(rankTag).append('>');
        xml.append("<UserStats").append(sumTag).append('>').append(sum).append("</UserStats").append(sumTag).append('>');
    }

    static synchronized String leaderboard(Map<String, String> f) {
        String level = f.get("LevelID");
        StringBuilder xml = new StringBuilder("<LeaderBoard><LevelID>").append(level).append("</LevelID>");
        List<Innings> best = new ArrayList<>();
        for (Innings i : innings) {
            if (i.level().equals(level)) {
                best.add(i);
            }
        }
        best.sort((a, b) -> b.score() - a.score());
        for (int i = 0; i < Math.min(5, best.size()); i++) {
            xml.append("<TopScore><BattingTopScoreRank>").append(i + 1).append("</BattingTopScoreRank><UserName>")
                    .append(best.get(i).user()).append("</UserName><Score>").append(best.get(i).score()).append("</Score></TopScore>");
        }
        rows(xml.append("<Mostsixes>Most Sixes</Mostsixes>"), table(level, Innings::sixes), "MostSix", "MostsixRank", "NoofSixes");
        rows(xml.append("<Mostfours>Most Fours</Mostfours>"), table(level, Innings::fours), "MostFour", "MostfourRank", "NoofFours");
        return xml.append("</LeaderBoard>").toString();
    }

    static void rows(StringBuilder xml, List<Map.Entry<String, Integer>> rows, String row, String rankTag, String countTag) {
        for (int i = 0; i < Math.min(5, rows.size()); i++) {
            xml.append('<').append(row).append("><").append(rankTag).append('>').append(i + 1).append("</").append(rankTag)
                    .append("><UserName>").append(rows.get(i).getKey()).append("</UserName><").append(countTag).append('>')
                    .append(rows.get(i).getValue()).append("</").append(countTag).append("></").append(row).append('>');
        }
    }

    static void answer(HttpExchange ex, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
