/*
 * Starts the MIDlet, answers the sound prompt with the star key and checks that sound is off, then
 * goes through the intro to the menu, whose third item reads SOUND OFF. It also checks that
 * whiteFont draws text at the screen's top-left corner just as it does at (40, 40).
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadingSoundPromptIntroAndMenu() {
        Phone.start();
        Phone.waitFor("the sound prompt", () -> GMIDlet.scoreBoard.state == 102);
        assertTrue(GMIDlet.bigFont != null && GMIDlet.yellowFont != null && GMIDlet.menuGreenFont != null);
        Phone.key(Phone.STAR);
        Phone.waitFor("the intro", () -> GMIDlet.scoreBoard.state == 103);
        assertEquals(false, GMIDlet.gameCanvas.soundOn);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the menu", () -> GMIDlet.scoreBoard.state == 104);
        Phone.paint();
        assertEquals("SOUND OFF", GameStrings.mainMenuItems[2]);
        // Text at the screen's corner looks as it does anywhere else.
        Image corner = Image.createImage(240, 320), inside = Image.createImage(240, 320);
        GMIDlet.whiteFont.drawString(corner.getGraphics(), "42", 0, 0, 20);
        GMIDlet.whiteFont.drawString(inside.getGraphics(), "42", 40, 40, 20);
        int[] atCorner = new int[40 * 20], atInside = new int[40 * 20];
        corner.getRGB(atCorner, 0, 40, 0, 0, 40, 20);
        // Both 40 by 20 areas start at the text's own origin, so equal arrays mean the same
        // pixels.
        inside.getRGB(atInside, 0, 40, 40, 40, 40, 20);
        assertArrayEquals(atInside, atCorner);
    }
}
