/*
 * Starts the game and shares its objects through public static fields: the constructor sets key
 * codes, loads six bitmap fonts, builds the screens and helpers, shows scoreBoard and starts a
 * repeating RepaintTask. Other classes reach these objects through the statics, as NameEntryForm
 * does with gameCanvas and scoreBoard. startApp and pauseApp pass visibility changes to whichever
 * of the two canvases is current, and pauseApp also marks a running game as paused.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class GMIDlet extends MIDlet {

    public GMIDlet() {
        instance = this;
        int i = 100;
        // Directions, fire and soft keys get codes -1 to -7, every alternate key gets 0x2710, and
        // the keypad digits 2, 8, 4, 6 and 5 get their character codes.
        KeyCodes.keyUp = -1;
        KeyCodes.keyDown = -2;
        KeyCodes.keyLeft = -3;
        KeyCodes.keyRight = -4;
        KeyCodes.keyFire = -5;
        KeyCodes.softKeyLeft = -6;
        KeyCodes.softKeyRight = -7;
        KeyCodes.altKeyUp = 0x2710;
        KeyCodes.altKeyDown = 0x2710;
        KeyCodes.altKeyLeft = 0x2710;
        KeyCodes.altKeyRight = 0x2710;
        KeyCodes.altKeyFire = 0x2710;
        KeyCodes.altSoftKeyLeft = 0x2710;
        KeyCodes.altSoftKeyRight = 0x2710;
        KeyCodes.numKeyUp = 50;
        KeyCodes.numKeyDown = 56;
        KeyCodes.numKeyLeft = 52;
        KeyCodes.numKeyRight = 54;
        KeyCodes.numKeyFire = 53;
        // BitmapFont.load rethrows resource failures, so one bad font leaves it and every later
        // font in this block unset.
        try {
            bigFont = BitmapFont.load("/17b_0_Fugu.fnt", 17);
            menuFont = BitmapFont.load("/17menu_0_Fugu.fnt", 17);
            menuGreenFont = BitmapFont.load("/17menu_g_Fugu.fnt", 17);
            whiteFont = BitmapFont.load("/12_w_Fugu.fnt", 12);
            blackFont = BitmapFont.load("/12_b_Fugu.fnt", 12);
            yellowFont = BitmapFont.load("/12_y_Fugu.fnt", 12);
        } catch (Exception _ex) {
            System.out.println("Font is not create!!");
        }
        System.out.println((new StringBuffer("0000000000000000000000000===")).append((int) System.currentTimeMillis()).toString());
        nameForm = new NameEntryForm();
        scoreBoard = new GameScreen();
        gameCanvas = new GameCanvas();
        scorecardScreen = new ScorecardScreen();
        controller = new Controller();
        engine = new BatsmanSprite();
        titleScreen = new NameEntryForm2();
        loadingScreen = new PasswordForm();
        teamStats = new MyStatsCanvas();
        gameEngine = new LeaderboardScreen();
        cipher = new TextCipher();
        // getCurrent() in startApp and pauseApp needs display to be set here. If setCurrent fails,
        // the current screen may be null and matches neither canvas there.
        try {
            if (display == null) {
                display = Display.getDisplay(this);
            }
            display.setCurrent(scoreBoard);
        } catch (Exception exception) {
            System.out.println((new StringBuffer("start up exception.")).append(exception).toString());
        }
        // The first run is immediate, then one every 40 ms, about 25 times a second, on the
        // Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new RepaintTask(), 0L, 40L);
    }

    /**
     * Only the two canvases get showNotify forwarded here; any other current screen is ignored.
     */
    public void startApp() {
        Displayable displayable = display.getCurrent();
        if (displayable == scoreBoard) {
            scoreBoard.showNotify();
        } else if (displayable == gameCanvas) {
            gameCanvas.showNotify();
        }
    }

    public void pauseApp() {
        Displayable displayable = display.getCurrent();
        if (displayable == gameCanvas) {
            // A finished game, or one already showing its pause menu, is not marked paused;
            // hideNotify is forwarded either way.
            if (!gameCanvas.gameOver && !gameCanvas.pauseMenuShown) {
                gameCanvas.paused = true;
            }
            gameCanvas.hideNotify();
        } else if (displayable == scoreBoard) {
            scoreBoard.hideNotify();
        }
    }

    public void destroyApp(boolean flag) {
    }

    /**
     * Starts music only with sound on, a player present and playerState 0; setting it to 1 stops
     * repeat calls from restarting playback, while a failed start leaves 0 so a later call
     * retries.
     */
    public final void startMusic() {
        if (!gameCanvas.soundOn) {
            return;
        }
        try {
            if (musicPlayer == null) {
                return;
            }
            if (playerState != 0) {
                return;
            }
            musicPlayer.start();
            playerState = 1;
        } catch (Exception _ex) {
            return;
        }
        return;
    }

    public static GMIDlet instance;
    public static GameScreen scoreBoard;
    public static GameCanvas gameCanvas;
    public static ScorecardScreen scorecardScreen;
    public static Controller controller;
    public static BatsmanSprite engine;
    public static BitmapFont bigFont, menuFont, menuGreenFont, whiteFont, blackFont, yellowFont;
    public static Display display;
    public static NameEntryForm nameForm;
    public static NameEntryForm2 titleScreen;
    public static PasswordForm loadingScreen;
    public static TextCipher cipher;
    Player musicPlayer;
    Player sfxPlayer;
    public int playerState;
    public static MyStatsCanvas teamStats;
    public static LeaderboardScreen gameEngine;
}
