/*
 * Plays one innings through simulated key presses, then checks what the submit screen does on a
 * wrong password, on a lost connection, on a good login and with the share box ticked. The tests
 * share one game, one server process and the lists below, so they run in name order: each one
 * expects the screen and state the one before it left. Setup reaches the submit screen at state
 * 115, and a_ and b_ must leave the game there again for the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** Submit score: login, submit and the post-to-share link, against the score server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubmitTest {
    /**
     * The process stop() destroys; b_ swaps in a new one, so the class teardown ends whichever
     * process is current.
     */
    static Process server;
    /**
     * Text of every Message raised during the run; d_ searches it for the share link.
     */
    static final List<String> messages = new ArrayList<>();
    static final List<Throwable> uncaught = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        server = Phone.server();
        // Both listeners are installed before Phone.start so that nothing the game reports while
        // starting is lost.
        Message.addListener((level, title, text, thrown) -> messages.add(text));
        Thread.setDefaultUncaughtExceptionHandler((thread, thrown) -> uncaught.add(thrown));
        Phone.start();
        Phone.toMenu();
        // Played once here, so every test begins on the submit screen with a one-run innings.
        innings();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** A single, a ball left alone, then four mis-timed strokes that are all out; then Your Score and '*'. */
    static void innings() {
        Phone.play();
        // The single is checked before the random source is replaced, so this ball and the one
        // left alone are played with the game's own Random.
        Phone.ball(10, '6');
        assertEquals(1, GMIDlet.gameCanvas.totalRuns);
        Phone.key(Phone.FIRE);
        Phone.ball(0, 0);
        // From here every nextInt gives 0, so the strokes below end the same way on every run.
        GMIDlet.scoreBoard.random = new Random() {
            public int nextInt(int bound) {
                return 0;
            }
        };
        // Loops until the game ends instead of counting balls, so it does not depend on how many
        // wickets the innings allows.
        while (!GMIDlet.gameCanvas.gameOver) {
            Phone.key(Phone.FIRE);
            Phone.ball(3, '4');
        }
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.HASH);
        Phone.waitFor("Your Score", () -> GMIDlet.scoreBoard.state == 106);
        Phone.key(Phone.STAR);
        assertEquals(115, GMIDlet.scoreBoard.state);
    }

    /**
     * Types the name, moves down to type the password, then moves back up before '*'; this expects
     * the submit screen to have focus.
     */
    static void login(String name, String password) throws Exception {
        Phone.key(Phone.FIRE);
        Phone.enter(GMIDlet.titleScreen, GMIDlet.titleScreen.nameField, name);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.enter(GMIDlet.loadingScreen, GMIDlet.loadingScreen.passwordField, password);
        Phone.key(Phone.UP);
        Phone.key(Phone.STAR);
    }

    @Test
    public void a_wrongPasswordClearsTheFieldsAndComesBack() throws Exception {
        login("player1", "wrong");
        Phone.waitFor("the login screen", () -> GMIDlet.display.getCurrent() instanceof LoginScreen);
        Phone.waitFor("the submit screen", () -> GMIDlet.display.getCurrent() == GMIDlet.scoreBoard);
        assertEquals(115, GMIDlet.scoreBoard.state);
        assertEquals("", GMIDlet.titleScreen.nameField.getString());
        assertEquals("", GMIDlet.loadingScreen.passwordField.getString());
        // The repaint ticks leave the name and password forms alone.
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    @Test
    public void b_noConnectionShowsTheErrorAndComesBack() throws Exception {
        // With the server stopped the login cannot connect; the new process started at the end
        // gives c_ a server to use.
        stop();
        login("player1", "secret1");
        Phone.waitFor("the login screen", () -> GMIDlet.display.getCurrent() instanceof LoginScreen);
        Phone.waitFor("the submit screen", () -> GMIDlet.display.getCurrent() == GMIDlet.scoreBoard);
        assertEquals(115, GMIDlet.scoreBoard.state);
        // A failed connection keeps the typed name, while a wrong password in a_ clears both
        // fields.
        assertEquals("player1", GMIDlet.titleScreen.nameField.getString());
        server = Phone.server();
    }

    @Test
    public void c_goodLoginSubmitsTheInningsAndReturnsToTheMenu() throws Exception {
        login("player1", "secret1");
        Phone.waitFor("the submit", () -> GMIDlet.display.getCurrent() instanceof SubmitScoreScreen);
        Object submit = GMIDlet.display.getCurrent();
        // State 104 is the menu named in the wait message; the assertions below run only after the
        // submit has finished.
        Phone.waitFor("the menu", () -> GMIDlet.display.getCurrent() == GMIDlet.scoreBoard && GMIDlet.scoreBoard.state == 104);
        assertEquals("player1", GMIDlet.nameForm.playerName);
        // Six balls of a five-over innings.
        java.lang.reflect.Field stats = SubmitScoreScreen.class.getDeclaredField("encrptString");
        stats.setAccessible(true);
        String sent = CipherTest.plain((String) stats.get(submit));
        assertTrue(sent, sent.contains("'&Balls='6'&Bp='5'&"));
        String board = Phone.get("https://secure.scores.example/ScoreService/GetLeaderBoardStats?Channel='1'&LevelID='1'&LevelName='x'");
        // The score of 1 comes from the single at the start of the innings.
        assertTrue(board, board.contains("<UserName>player1</UserName><Score>1</Score>"));
    }

    @Test
    public void d_tickedBoxRequestsTheShareLinkWithTheScore() throws Exception {
        // Plays a fresh innings, since c_ left the game on the menu.
        innings();
        // Two steps down reach the share box and FIRE ticks it, which the next line checks.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(GMIDlet.scoreBoard.postToFacebook);
        Phone.key(Phone.STAR);
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != GMIDlet.instance);
        Phone.waitFor("the share link", () -> messages.toString().contains("http://share.example/facebookscore.aspx?score=1"));
    }
}
