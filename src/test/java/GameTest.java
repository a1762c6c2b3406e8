/*
 * Plays one innings through the real MIDlet, test by test in name order, each test starting where
 * the last one left the game. The innings runs through a six, a single, a mis-timed ball first
 * kept and then lost, the end of the first over, the pause screen, the rest of the five overs with
 * the saved score, and a new game started from the pause screen. Because the tests share this
 * state, running one alone or out of order changes what the assertions see.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One innings of five overs, ball by ball, from START GAME to the saved score. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    static final GameCanvas game() {
        return GMIDlet.gameCanvas;
    }

    @BeforeClass
    public static void start() {
        Phone.start();
        Phone.toMenu();
        Phone.play();
    }

    /**
     * Fire is taken only while the ball is stopped, so afterwards stopped must be false and a new
     * ball under way.
     */
    static void nextBall() {
        Phone.key(Phone.FIRE);
        assertFalse(game().stopped);
    }

    @Test
    public void a_strokeAtFrame15IsASixOnTheStrip() {
        // Frame 15 maps to six runs in strokeRuns; Phone.ball returns once the ball has settled
        // and its still frame is drawn.
        Phone.ball(15, '6');
        // The bowler's and the keeper's moves end and stand still.
        for (int i = 0; i < 60; i++) {
            Phone.paint();
        }
        assertFalse(GMIDlet.engine.blinkA || GMIDlet.engine.blinkB);
        assertEquals(6, game().currentBallResult);
        assertEquals(6, game().totalRuns);
        assertEquals(1, GameStrings.sixRanks[0]);
        assertEquals(1, game().ballsInOver);
        Image screen = Phone.paint();
        assertEquals(0x2060FF, Phone.pixel(screen, 67 + 6 + 2, 302));
        // 236 is the 240-pixel screen less the 4-pixel margin the overs text is right-aligned to.
        assertTrue(Phone.shows(screen, GMIDlet.yellowFont, "OVERS 0.1 (5)", 236, 4, 24));
    }

    @Test
    public void b_oneRunChangesTheStrike() {
        nextBall();
        assertTrue(game().mediumLevel);
        // A stroke at frame 10 is one run, so batsman 0 goes from 6 to 7 and the odd run hands the
        // strike to batsman 1.
        Phone.ball(10, '4');
        assertEquals(1, game().currentBallResult);
        assertEquals(7, GameStrings.rankScores[0]);
        assertFalse(game().mediumLevel);
    }

    @Test
    public void c_misTimedStrokeIsNoRunOrOutAndTheNextBatsmanComesIn() {
        nextBall();
        GMIDlet.scoreBoard.random = new Random(1);
        // Checks that the seeded generator's first toss is 1, so this mis-timed stroke is no run
        // rather than out.
        assertEquals(1, new Random(1).nextInt(2));
        Phone.ball(5, Phone.LEFT);
        assertEquals(0, game().currentBallResult);
        assertEquals(0, game().wickets);
        nextBall();
        GMIDlet.scoreBoard.random = new Random(4102);
        // The second seed's first toss is 0, so batsman 1, facing since the single, is out and
        // slot 2 takes its place as non-striker.
        assertEquals(0, new Random(4102).nextInt(2));
        Phone.ball(5, Phone.RIGHT);
        assertEquals(-8, game().currentBallResult);
        assertEquals(1, game().wickets);
        assertEquals(0, GameStrings.ballWeights[1]);
        assertEquals(2, game().nonStrikerIndex);
        assertEquals(7, game().totalRuns);
    }

    @Test
    public void d_sixBallsEndTheOverAndChangeTheStrike() {
        // Two balls left alone bring the over to six balls, and the over's end swaps the strike
        // back to the striker.
        for (int i = 0; i < 2; i++) {
            nextBall();
            Phone.ball(0, 0);
        }
        assertEquals(1, game().oversBowled);
        assertEquals(0, game().ballsInOver);
        assertTrue(game().mediumLevel);
        assertEquals(0, game().currentBallResult);
    }

    @Test
    public void e_pauseMenuContinueKeepsTheInnings() {
        // The star key pauses and hands the display to scoreBoard in state 109; fire there brings
        // the game back unchanged.
        Phone.key(Phone.STAR);
        assertEquals(109, GMIDlet.scoreBoard.state);
        assertTrue(game().paused && game().pauseMenuShown);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the batting screen", () -> GMIDlet.display.getCurrent() == game());
        assertFalse(game().paused || game().pauseMenuShown);
        assertEquals(7, game().totalRuns);
        assertEquals(1, game().oversBowled);
    }

    @Test
    public void f_inningsEndsAfterTheOversAndTheScoreIsSaved() {
        // Unplayed balls score nothing, so the loop runs until five overs are bowled.
        while (!game().gameOver) {
            nextBall();
            Phone.ball(0, 0);
        }
        assertEquals(5, game().oversBowled);
        Phone.key(Phone.FIRE);
        assertEquals(112, GMIDlet.scoreBoard.state);
        // A fifty and a hundred on the card are counted once however long it is shown.
        GameStrings.rankScores[3] = 55;
        GameStrings.rankScores[4] = 120;
        Phone.key(Phone.FIRE);
        assertEquals(113, GMIDlet.scoreBoard.state);
        for (int i = 0; i < 3; i++) {
            Phone.paint();
        }
        // With 55 and 120 set, each count is 1 after three paints.
        assertEquals(1, GMIDlet.scoreBoard.mediumScoreCount);
        assertEquals(1, GMIDlet.scoreBoard.highScoreCount);
        Phone.key(Phone.HASH);
        Phone.waitFor("Your Score", () -> GMIDlet.scoreBoard.state == 106);
        Phone.paint();
        assertTrue(Phone.shows(Phone.paint(), GMIDlet.bigFont, "7", 120, 160, 3));
        Phone.key(Phone.HASH);
        assertEquals(104, GMIDlet.scoreBoard.state);
        // The innings of 7 runs is first in scoreBoard's scores.
        assertEquals(7, GMIDlet.scoreBoard.scores[0]);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows(Phone.paint(), GMIDlet.bigFont, "7", 165, 153, 3));
    }

    @Test
    public void g_pauseMenuNewGameStartsAFreshInnings() {
        Phone.key(Phone.HASH);
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.play();
        Phone.ball(14, '4');
        assertEquals(4, game().totalRuns);
        Phone.key(Phone.STAR);
        // From the pause screen, DOWN then FIRE starts a new innings, so the runs and batsman 0's
        // four count go back to 0.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the batting screen", () -> GMIDlet.display.getCurrent() == game());
        assertEquals(0, game().totalRuns);
        assertEquals(0, GameStrings.inningsScores[0]);
        assertFalse(game().stopped || game().gameOver);
    }
}
