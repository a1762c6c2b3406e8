/*
 * Checks that a saved top score survives a restart of the MIDlet. user.home points to a new
 * temporary directory, so the first run starts with an empty table, shown as "---". The test
 * stores a score of 42, returns to the menu, exits, then starts again and reads the table a second
 * time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TopScoreTest {
    /**
     * From row 0 of the menu, three DOWNs reach row 3, and FIRE opens the top scores in state 108.
     */
    static Image topScores() {
        Phone.toMenu();
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertEquals(108, GMIDlet.scoreBoard.state);
        return Phone.paint();
    }

    @Test
    public void savedScoresAreShownAgainAfterARestart() throws Exception {
        File home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        Phone.start("file");
        Image empty = topScores();
        assertTrue(Phone.shows(empty, GMIDlet.bigFont, "---", 165, 153, 3));
        GMIDlet.gameCanvas.totalRuns = 42;
        GMIDlet.nameForm.saveGame();
        // HASH leaves the table, and three UPs bring the selection back to row 0 before the exit.
        Phone.key(Phone.HASH);
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.UP);
        }
        Phone.exit();

        Phone.start("file");
        Image saved = topScores();
        assertTrue(Phone.shows(saved, GMIDlet.bigFont, "42", 165, 153, 3));
        // Only one score was saved, so the next row, 23 pixels lower, still shows "---".
        assertTrue(Phone.shows(saved, GMIDlet.bigFont, "---", 165, 176, 3));
    }
}
