/*
 * Boots the MIDlet headless in MicroEmulator inside the test JVM and drives it as a player would.
 * start launches it and waits for a new instance, key presses a key and waits for the event thread
 * to handle it, and ball times a stroke to an exact engine frame. paint, pixel and shows let tests
 * read the screen. Every wait goes through waitFor, which polls for up to 20 seconds and fails
 * naming what it waited for.
 */
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the real MIDlet headless in MicroEmulator, in this JVM, and drives it with
 * key codes and paints.
 */
final class Phone {
    /**
     * STAR and HASH are MIDP's codes for the star and hash keys; the negative codes are the fire
     * and arrow keys the tests press.
     */
    static final int FIRE = -5, LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, STAR = 42, HASH = 35;

    static void start(String... rms) {
        // A 240 by 320 screen, with a record store in memory unless the caller names one.
        String[] args = {"--usesystemclassloader", "--resizableDevice", "240", "320", "--rms", rms.length > 0 ? rms[0] : "memory", "GMIDlet"};
        // Kept to tell the new instance from one left by an earlier start.
        GMIDlet old = GMIDlet.instance;
        // A phone starts a MIDlet in a fresh VM: the display of an earlier run is not kept.
        GMIDlet.display = null;
        Headless.main(args);
        waitFor("the MIDlet", () -> GMIDlet.instance != old && GMIDlet.scoreBoard != null);
    }

    /** From a fresh start to the main menu, with sound on. */
    static void toMenu() {
        waitFor("the sound prompt", () -> GMIDlet.scoreBoard.state == 102);
        key(HASH);
        waitFor("the intro", () -> GMIDlet.scoreBoard.state == 103);
        key(FIRE);
        waitFor("the menu", () -> GMIDlet.scoreBoard.state == 104 && Images.btnSelectedImage != null);
    }

    /** From the main menu's first item: START GAME, the first venue, five overs. */
    static void play() {
        key(FIRE);
        key(FIRE);
        key(FIRE);
        // Three fires pick START GAME, the first venue and five overs, so the wait also checks
        // that overs is 5.
        waitFor("the batting screen", () -> GMIDlet.display.getCurrent() == GMIDlet.gameCanvas && GMIDlet.scoreBoard.overs == 5);
    }

    /** Plays the stroke when the ball reaches the frame (0 for none) and waits for the result. */
    static void ball(int frame, int key) {
        if (frame > 0) {
            // Played on the phone's event thread, which runs the paints that move the ball, so the
            // stroke is taken at that frame whatever the paint rate: 1 played, -1 the frame missed.
            int[] played = new int[1];
            // The runnable posts itself again until the frame is reached, so the stroke is taken
            // between two paints on the same thread.
            GMIDlet.display.callSerially(new Runnable() {
                public void run() {
                    if (GMIDlet.engine.frame == frame) {
                        GMIDlet.gameCanvas.keyPressed(key);
                        played[0] = 1;
                    } else if (GMIDlet.engine.frame > frame) {
                        played[0] = -1;
                    } else {
                        GMIDlet.display.callSerially(this);
                    }
                }
            });
            waitFor("frame " + frame, () -> played[0] != 0);
            if (played[0] < 0) {
                throw new AssertionError("the ball passed frame " + frame);
            }
        }
        // The ball is done when it has stopped and its still frame has been drawn once.
        waitFor("the ball's result", () -> GMIDlet.gameCanvas.stopped && GMIDlet.gameCanvas.stillFrameDrawn == 1);
    }

    /** Starts the score server stand-in, as the README does, and waits for its port. */
    static Process server() throws Exception {
        // Runs the server's source with the same Java and shares its console output.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java").inheritIO().start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The server is ready once a connection to local port 443 is accepted. It is tried
            // every 100 ms for up to 30 seconds or until the process dies, and then the last
            // connection error is thrown.
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", 443)) {
                return process;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end || !process.isAlive()) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Types the text into the form's field and presses its OK command. */
    static void enter(javax.microedition.lcdui.Form form, javax.microedition.lcdui.TextField field, String text) throws Exception {
        waitFor("the form", () -> GMIDlet.display.getCurrent() == form);
        // A player takes a moment to type, over a few repaint ticks.
        Thread.sleep(100);
        field.setString(text);
        // okCommand is private to the form, so it is read by reflection and fired through
        // MicroEmulator's display access as a command press would be.
        java.lang.reflect.Field ok = form.getClass().getDeclaredField("okCommand");
        ok.setAccessible(true);
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((javax.microedition.lcdui.Command) ok.get(form), form);
        waitFor("the submit screen", () -> GMIDlet.display.getCurrent() == GMIDlet.scoreBoard);
    }

    /** An HTTPS GET through the JVM's hosts file and trust store, as the phone makes it. */
    static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** From the main menu's first item: EXIT, and the MIDlet ends. */
    static void exit() {
        key(UP);
        key(FIRE);
        // The exit is done when MicroEmulator's current MIDlet is no longer this instance.
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != GMIDlet.instance);
    }

    /** Presses a key and waits until the phone's event thread has handled it. */
    static void key(int code) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        final boolean[] done = new boolean[1];
        // Serial calls run in order after the key event, so once this one has run the key has been
        // handled.
        GMIDlet.display.callSerially(() -> done[0] = true);
        // Also returns if the key ended the MIDlet.
        waitFor("the key to be handled", () -> done[0] || MIDletBridge.getCurrentMIDlet() != GMIDlet.instance);
    }

    /** Paints the current canvas into an image of the screen's size, as the phone would. */
    static Image paint() {
        Image image = Image.createImage(240, 320);
        // The current displayable must be a BaseCanvas, or the cast throws.
        BaseCanvas canvas = (BaseCanvas) GMIDlet.display.getCurrent();
        canvas.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so colours compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    /** True when the screen already shows the text there: drawing it again changes no pixel. */
    static boolean shows(Image screen, BitmapFont font, String text, int x, int y, int anchor) {
        // The text is drawn over a copy of the screen; if no pixel changes, it was already there
        // with that font, place and anchor.
        Image copy = Image.createImage(240, 320);
        copy.getGraphics().drawImage(screen, 0, 0, 20);
        font.drawString(copy.getGraphics(), text, x, y, anchor);
        int[] before = new int[240 * 320], after = new int[240 * 320];
        screen.getRGB(before, 0, 240, 0, 0, 240, 320);
        copy.getRGB(after, 0, 240, 0, 0, 240, 320);
        return java.util.Arrays.equals(before, after);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Polls every 2 ms; an interrupt fails the test just as a timeout does.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
