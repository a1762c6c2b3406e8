/*
 * Drives the main menu of one started MIDlet through the Phone helper and checks each result by
 * reading screen pixels and canvas state. JUnit runs the tests in name order, a_ to d_, and the
 * selection is never reset between them, so each test starts on the row the previous one left. The
 * last test destroys the MIDlet, so it must stay last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu's jobs, in one run of the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * The RGB value that selectedRow compares each sampled pixel against to find the highlighted
     * button.
     */
    static final int SELECTED = 0xF2C12E;

    @BeforeClass
    public static void start() {
        Phone.start();
        Phone.toMenu();
    }

    /**
     * Samples one pixel at x 50 in each of six rows spaced 22 pixels apart from y 120, so row 3 is
     * read at y 186. It returns the index of the row whose pixel matches SELECTED, or -1 if none
     * does, and it fails the test if two rows match.
     */
    static int selectedRow() {
        Image screen = Phone.paint();
        int row = -1;
        for (int i = 0; i < 6; i++) {
            if (Phone.pixel(screen, 50, 120 + 22 * i) == SELECTED) {
                assertEquals("one selected button", -1, row);
                row = i;
            }
        }
        return row;
    }

    @Test
    public void a_upAndDownMoveTheSelectionAndWrap() {
        assertEquals(0, selectedRow());
        // UP from the first row wraps to the last row, 5, and DOWN from row 5 wraps back to row 0.
        Phone.key(Phone.UP);
        assertEquals(5, selectedRow());
        Phone.key(Phone.DOWN);
        assertEquals(0, selectedRow());
        // The digit key '8' moves the selection down one row, as DOWN does.
        Phone.key('8');
        assertEquals(1, selectedRow());
    }

    @Test
    public void b_soundTogglesBothCanvasesAndTheLabel() {
        // From row 1, left by the previous test, this moves the selection to row 2, which this
        // test treats as the sound button.
        Phone.key(Phone.DOWN);
        assertTrue(GMIDlet.gameCanvas.soundOn);
        // A single FIRE switches sound on both canvases together, and a second FIRE switches both
        // back on.
        Phone.key(Phone.FIRE);
        assertFalse(GMIDlet.scoreBoard.soundOn);
        assertFalse(GMIDlet.gameCanvas.soundOn);
        Phone.paint();
        assertTrue(Phone.shows(Phone.paint(), GMIDlet.menuFont, "SOUND OFF", 117, 159, 17));
        Phone.key(Phone.FIRE);
        assertTrue(GMIDlet.scoreBoard.soundOn && GMIDlet.gameCanvas.soundOn);
        Phone.paint();
        assertTrue(Phone.shows(Phone.paint(), GMIDlet.menuFont, "SOUND ON", 117, 159, 17));
    }

    @Test
    public void c_ruleBookPagesAndBack() {
        // From row 2 this moves up to row 1, and FIRE opens the rule book in state 107.
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertEquals(107, GMIDlet.scoreBoard.state);
        Image first = Phone.paint();
        assertTrue(Phone.shows(first, GMIDlet.bigFont, GameStrings.ruleLines[0], 120, 120, 3));
        // After DOWN the top line shown is ruleLines[7], so one page step moves seven lines.
        Phone.key(Phone.DOWN);
        assertTrue(Phone.shows(Phone.paint(), GMIDlet.bigFont, GameStrings.ruleLines[7], 120, 120, 3));
        Phone.key(Phone.UP);
        assertTrue(Phone.shows(Phone.paint(), GMIDlet.bigFont, GameStrings.ruleLines[0], 120, 120, 3));
        // HASH leaves the rule book and returns to the menu state, 104.
        Phone.key(Phone.HASH);
        assertEquals(104, GMIDlet.scoreBoard.state);
    }

    @Test
    public void d_exitDestroysTheMidlet() {
        // Row 1 was still selected after leaving the rule book, so one UP reaches row 0.
        Phone.key(Phone.UP);
        assertEquals(0, selectedRow());
        Phone.exit();
    }
}
