/*
 * Runs GAME STATS against the score server process. start sends four innings, plays a one-run
 * innings, keeps it and opens the stats screen. The tests, run in name order, check My Stats after
 * a login and then the Leaderboard's rows on each tab. The server is stopped after the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** GAME STATS: My Stats and the Leaderboard, from innings held by the score server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StatsTest {
    static Process server;

    @BeforeClass
    public static void start() throws Exception {
        server = Phone.server();
        // player4 sends two innings with a password holding '=' and '+', which the login in the
        // first test must match.
        submit("player4", "sec=ret+4", 1, 30, 2, 3);
        submit("player4", "sec=ret+4", 1, 12, 0, 1);
        submit("player2", "secret2", 1, 50, 1, 5);
        submit("player3", "secret3", 2, 99, 9, 9);
        Phone.start();
        Phone.toMenu();
        // An innings of one run, kept from Your Score by the right soft key.
        SubmitTest.innings();
        Phone.key(Phone.HASH);
        Phone.paint();
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertEquals(117, GMIDlet.scoreBoard.state);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.destroy();
        // Blocks until the process has ended, so the next class does not start while it still
        // runs.
        server.waitFor();
    }

    /** An innings sent as the game sends it: the stats string encrypted by TextCipher. */
    static void submit(String user, String password, int level, int score, int sixes, int fours) throws Exception {
        // The stats string is made with TextCipher's decrypt, the same call CipherTest checks
        // opens back into the request.
        String stats = new TextCipher().decrypt("UserName='" + user + "'&Pwd='" + password + "'&Levelid='" + level
                + "'&Score='" + score + "'&Six='" + sixes + "'&Four='" + fours + "'");
        // Each submit must be answered with a Result of 3.
        assertTrue(Phone.get("https://scores.example/Service/SetUserBattingStats?stats=" + stats).contains("<Result>3</Result>"));
    }

    static void showsRow(int row, String... cells) {
        // Rows are 17 pixels apart from y 147, with cells at x 22, 60 and 200, so row 2 is at y
        // 181.
        int[] x = {22, 60, 200};
        for (int i = 0; i < cells.length; i++) {
            // Copied to a final local so the lambda can use it.
            int column = i;
            Phone.waitFor(cells[i], () -> Phone.shows(Phone.paint(), GMIDlet.whiteFont, cells[column], x[column], row * 17 + 147, 20));
        }
    }

    @Test
    public void a_myStatsAsksForALoginThenShowsTheUsersValues() throws Exception {
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the login prompt", () -> Phone.shows(Phone.paint(), GMIDlet.bigFont, "Please Login.", 120, 175, 3));
        Phone.key(Phone.HASH);
        assertEquals(115, GMIDlet.scoreBoard.state);
        // A password with '=' and '+' reaches the server as typed, at the login and at My Stats.
        SubmitTest.login("player4", "sec=ret+4");
        Phone.waitFor("my stats", () -> GMIDlet.display.getCurrent() == GMIDlet.teamStats);
        // The login keeps the name, and the innings stays in the top five once.
        assertEquals(1, GMIDlet.scoreBoard.scores[0]);
        assertEquals(0, GMIDlet.scoreBoard.scores[1]);
        String[] values = {"2", "42", "30", "1", "2", "2", "4"};
        for (int i = 0; i < 7; i++) {
            // The lambda cannot capture i, so the value's index is worked back from y: y 163 gives
            // index 1.
            int y = 146 + 17 * i;
            Phone.waitFor(GameStrings.statLabels[i], () -> Phone.shows(Phone.paint(), GMIDlet.whiteFont, values[(y - 146) / 17], 200, y, 20));
        }
        Phone.key(Phone.HASH);
        assertEquals(118, GMIDlet.scoreBoard.state);
        assertEquals(GMIDlet.scoreBoard, GMIDlet.display.getCurrent());
    }

    @Test
    public void b_leaderboardRowsAndTabs() {
        Phone.key(Phone.HASH);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        showsRow(0, "1", "player2", "50");
        showsRow(1, "2", "player4", "30");
        showsRow(2, "3", "player4", "12");
        // RIGHT moves to the next tab and LEFT moves back, each tab showing its own rows.
        Phone.key(Phone.RIGHT);
        showsRow(0, "1", "player4", "2");
        showsRow(1, "2", "player2", "1");
        Phone.key(Phone.RIGHT);
        showsRow(0, "1", "player2", "5");
        showsRow(1, "2", "player4", "4");
        Phone.key(Phone.LEFT);
        showsRow(0, "1", "player4", "2");
        Phone.key(Phone.HASH);
        assertEquals(118, GMIDlet.scoreBoard.state);
    }
}
