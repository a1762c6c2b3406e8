import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadingSoundPromptIntroAndMenu() {
        Phone.start();
        Phone.waitFor("the sound prompt", () -> GMIDlet.scoreBoard.state == 102);
        assertTrue(GMIDlet.bigFont != null && GMIDlet.yellowFont != null && GMIDlet.menuGreenFont != null);
        // STAR at the sound prompt means sound off. Both the canvas flag and the menu label should
        // show it.
        Phone.key(Phone.STAR);
        Phone.waitFor("the intro", () -> GMIDlet.scoreBoard.state == 103);
        assertEquals(false, GMIDlet.gameCanvas.soundOn);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the menu", () -> GMIDlet.scoreBoard.state == 104);
        Phone.paint();
        assertEquals("SOUND OFF", GameStrings.mainMenuItems[2]);
    }
}
