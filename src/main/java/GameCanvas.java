/*
 * Runs the batting screen of one innings. paint is the clock: it advances its own counter and
 * reads BatsmanSprite's frame to set the bowler, keeper and appeal flags. Once the frame reaches
 * 24 it settles the ball, then draws the ground, ball, bars and banners, and only then counts the
 * ball into the over. keyPressed records one stroke per ball with its side and frame and opens the
 * pause screen; on fire it starts the next ball through newBall or, once the innings is over,
 * hands the display to scoreBoard. Per-batsman runs and counts live in GameStrings' static arrays,
 * indexed by strikerIndex or nonStrikerIndex, so initResources must run before the first ball.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The batting screen. One ball at a time is bowled and timed by the repaint ticks: BatsmanSprite's
 * frame is the ball's clock, and a stroke with '4' or '6' while the ball is on its way decides the
 * runs by the frame it is played at. After each ball the game stops on a still frame until fire.
 */
public final class GameCanvas extends BaseCanvas {

    public boolean paused;
    public boolean stopped;
    /**
     * Put back to 0 whenever a still frame has to be shown afresh; Phone.ball waits for it to read
     * 1 after a ball stops.
     */
    public int stillFrameDrawn;
    public boolean gameOver;
    public boolean pauseMenuShown;
    public boolean soundOn;
    /**
     * True while the batsman at strikerIndex faces, false while the one at nonStrikerIndex does.
     */
    public boolean mediumLevel;
    /**
     * Indexes GameStrings' per-batsman arrays. The striker starts at 0 and the non-striker at 1,
     * and each out gives the facing batsman's slot the next number, so 2, 3, 4 and 5 come in
     * order.
     */
    public int strikerIndex;
    public int nonStrikerIndex;
    public int frameCounter;
    public int totalRuns;
    // Set once saveGame has put this innings into the top five; a new innings clears it.
    public boolean scoreSaved;
    public int wickets;
    public int[] ballResults = new int[6];
    /**
     * Runs of the last settled ball, or -8 when the batsman was out.
     */
    public int currentBallResult;
    public int oversBowled;
    public int ballsInOver;
    // 0 no stroke yet, 1 leg side, 2 off side
    private int strokeSide;
    /**
     * The engine frame, at most 15, at which the stroke was played; strokeRuns maps it to runs.
     */
    private int strokeFrame;
    /**
     * Decided by the coin toss in keyPressed for a stroke before frame 10, and read only when the
     * ball settles.
     */
    private boolean ballOut;

    /**
     * Counts paints; wraps at 2000 like GameScreen's frame counter.
     */
    public final void advanceFrame() {
        // Gives 0, 1, ..., 2000, and the call after 2000 gives 0, so the counter takes 2001
        // values.
        if (this.frameCounter < 2000) {
            this.frameCounter++;
        } else {
            this.frameCounter = 0;
        }
    }

    /**
     * Loads the ground of the venue chosen in state 114.
     */
    public final void prepareResources() {
        // Only the chosen ground is read, and an image that is already set is kept, so a second
        // innings at the same venue reads no file again.
        switch (GMIDlet.scoreBoard.levelIndex) {
            case 0: {
                if (Images.firstGameplayImage == null) {
                    Images.firstGameplayImage = BaseCanvas.loadImage("/game/ground0.png");
                }
                break;
            }
            case 1: {
                if (Images.secondGameplayImage == null) {
                    Images.secondGameplayImage = BaseCanvas.loadImage("/game/ground1.png");
                }
                break;
            }
            case 2: {
                if (Images.thirdGameplayImage == null) {
                    Images.thirdGameplayImage = BaseCanvas.loadImage("/game/ground2.png");
                }
                break;
            }
        }
    }

    /**
     * Starts a new innings; every call gives the same state.
     */
    public final void initResources() {
        // Zeroes the score, the over count and the per-batsman stats in GameStrings; those arrays
        // are static, so without this a new innings would carry the last one's numbers.
        this.totalRuns = 0;
        this.scoreSaved = false;
        this.wickets = 0;
        this.oversBowled = 0;
        this.ballsInOver = 0;
        this.currentBallResult = 0;
        this.frameCounter = 0;
        for (int i = 0; i < 6; i++) {
            this.ballResults[i] = 0;
            // Every batsman's entry starts at 1; settleBall sets the entry of a batsman who is out
            // to 0.
            GameStrings.ballWeights[i] = 1;
        }
        for (int i = 0; i < 5; i++) {
            GameStrings.rankScores[i] = 0;
            GameStrings.totalScores[i] = 0;
            GameStrings.inningsScores[i] = 0;
            GameStrings.sixRanks[i] = 0;
            GameStrings.fourRanks[i] = 0;
        }
        // Batsman 0 faces the first ball, since mediumLevel is true and strikerIndex is 0.
        this.strikerIndex = 0;
        this.nonStrikerIndex = 1;
        this.mediumLevel = true;
        this.paused = false;
        this.stopped = false;
        this.gameOver = false;
        this.pauseMenuShown = false;
        this.stillFrameDrawn = 0;
        // Clears any stroke left from the last innings and sets the engine up for the first ball.
        this.newBall();
    }

    /**
     * Each image is read only while its slot is null, so calling this again after everything is
     * loaded does nothing.
     */
    public static void loadSharedResources() {
        if (Images.fourthGameplayImage == null) {
            Images.fourthGameplayImage = BaseCanvas.loadImage("/game/ball.png");
        }
        if (Images.fifthGameplayImage == null) {
            Images.fifthGameplayImage = BaseCanvas.loadImage("/game/stumps.png");
        }
        if (Images.sixthGameplayImage == null) {
            Images.sixthGameplayImage = BaseCanvas.loadImage("/game/top.png");
        }
        if (Images.seventhGameplayImage == null) {
            Images.seventhGameplayImage = BaseCanvas.loadImage("/game/bottom.png");
        }
        if (Images.ballSlotImage == null) {
            Images.ballSlotImage = BaseCanvas.loadImage("/game/slot.png");
        }
    }

    /**
     * This and the other load methods skip a set that is already there; the release methods null
     * it, so the next load reads the files again.
     */
    public final void loadFirstImageSet() {
        if (Images.batsmanFrames == null) {
            Images.batsmanFrames = loadFrames("/game/bat", 4);
        }
    }

    public final void loadSecondImageSet() {
        if (Images.playerImages == null) {
            Images.playerImages = loadFrames("/game/bowler", 3);
        }
        if (Images.menuImages == null) {
            Images.menuImages = loadFrames("/game/deliver", 3);
        }
    }

    public final void loadThirdImageSet() {
        if (Images.ruleImages == null) {
            Images.ruleImages = loadFrames("/game/appeal", 3);
        }
        if (Images.noteImages == null) {
            Images.noteImages = loadFrames("/game/keeper", 3);
        }
    }

    public final void loadFourthImageSet() {
        if (Images.submitImages == null) {
            Images.submitImages = loadFrames("/game/take", 3);
        }
        if (Images.ballIconImages == null) {
            Images.ballIconImages = loadFrames("/game/icon", 7);
        }
    }

    public final void loadFifthImageSet() {
        if (Images.eighthGameplayImage == null) {
            Images.eighthGameplayImage = BaseCanvas.loadImage("/game/six.png");
        }
        if (Images.ninthGameplayImage == null) {
            Images.ninthGameplayImage = BaseCanvas.loadImage("/game/four.png");
        }
        if (Images.tenthGameplayImage == null) {
            Images.tenthGameplayImage = BaseCanvas.loadImage("/game/out.png");
        }
        if (Images.eleventhGameplayImage == null) {
            Images.eleventhGameplayImage = BaseCanvas.loadImage("/game/over.png");
        }
    }

    public static void releaseFirstImageSet() {
        Images.batsmanFrames = null;
    }

    public static void releaseSecondImageSet() {
        Images.playerImages = null;
        Images.menuImages = null;
    }

    public static void releaseThirdImageSet() {
        Images.ruleImages = null;
        Images.noteImages = null;
    }

    public static void releaseFourthImageSet() {
        Images.submitImages = null;
        Images.ballIconImages = null;
    }

    public static void releaseFifthImageSet() {
        Images.ballSlotImage = null;
    }

    /**
     * Reads count images named by prefix, index and .png: prefix /game/bat with count 4 gives
     * /game/bat0.png to /game/bat3.png, in that order.
     */
    private static Image[] loadFrames(String prefix, int count) {
        Image[] frames = new Image[count];
        for (int i = 0; i < count; i++) {
            frames[i] = BaseCanvas.loadImage((new StringBuffer(prefix)).append(i).append(".png").toString());
        }
        return frames;
    }

    private void newBall() {
        GMIDlet.engine.reset();
        // The bowler runs up as the ball starts.
        GMIDlet.engine.blinkA = true;
        // strokeSide 0 is what lets keyPressed take a stroke for this ball, and clearing ballOut
        // keeps the last ball's out from carrying over.
        this.strokeSide = 0;
        this.strokeFrame = 0;
        this.ballOut = false;
    }

    /**
     * The batsman facing: the striker while mediumLevel is true, else the non-striker.
     */
    private int facingIndex() {
        return this.mediumLevel ? this.strikerIndex : this.nonStrikerIndex;
    }

    /**
     * A stroke's runs by the frame it is played at: 15 a six, 14 a four, 13 three, 12 two, 10 or 11
     * one. Earlier is mis-timed: out on a coin toss, else no run.
     */
    private int strokeRuns() {
        // No stroke gives no run. Stroke frames 0 to 9 also fall through the switch to 0, and
        // settleBall checks ballOut before these runs are used.
        if (this.strokeSide == 0) {
            return 0;
        }
        switch (this.strokeFrame) {
            case 15:
                return 6;
            case 14:
                return 4;
            case 13:
                return 3;
            case 12:
                return 2;
            case 11:
            case 10:
                return 1;
        }
        return 0;
    }

    private void settleBall() {
        // Read before any strike change below, so the runs or the out go to the batsman who faced
        // this ball.
        int batsman = this.facingIndex();
        int runs = this.strokeRuns();
        // With stopped set, paint skips its in-play block, so a ball is settled only once and
        // stays on screen until fire.
        this.stopped = true;
        this.stillFrameDrawn = 0;
        if (this.ballOut) {
            this.currentBallResult = -8;
            this.wickets++;
            GameStrings.ballWeights[batsman] = 0;
            // The new batsman takes one more than the larger index. With 0 as striker and 1 facing
            // as non-striker, an out brings in 2 as non-striker, and since mediumLevel is
            // unchanged, 2 faces the next ball.
            int next = (this.strikerIndex > this.nonStrikerIndex ? this.strikerIndex : this.nonStrikerIndex) + 1;
            if (this.mediumLevel) {
                this.strikerIndex = next;
            } else {
                this.nonStrikerIndex = next;
            }
        } else {
            this.currentBallResult = runs;
            this.totalRuns += runs;
            // Both rankScores and totalScores get the runs; the batsman line on screen shows
            // rankScores.
            GameStrings.rankScores[batsman] += runs;
            GameStrings.totalScores[batsman] += runs;
            if (runs == 4) {
                GameStrings.inningsScores[batsman]++;
            } else if (runs == 6) {
                GameStrings.sixRanks[batsman]++;
            }
            // An odd number of runs swaps the facing batsman; 2, 4 and 6 leave the strike where it
            // was.
            if (runs == 1 || runs == 3) {
                this.mediumLevel = !this.mediumLevel;
            }
            if ((runs == 4 || runs == 6) && this.soundOn) {
                // A player that fails to start is ignored, so the ball still settles and play goes
                // on.
                try {
                    GMIDlet.instance.sfxPlayer.start();
                } catch (Exception _ex) {
                }
            }
        }
    }

    /**
     * Counts the settled ball after the strip has stored it: the over ends after six balls, and
     * the innings after the chosen overs or the fourth wicket.
     */
    private void countBall() {
        // Called from paint only after drawBallHistory, so the strip is drawn with the count from
        // before this ball.
        this.ballsInOver++;
        if (this.ballsInOver == 6) {
            this.oversBowled++;
            this.ballsInOver = 0;
            // The strike also changes at the end of an over, so a single off the sixth ball swaps
            // twice and leaves the same batsman facing.
            this.mediumLevel = !this.mediumLevel;
        }
        // The fourth out sets a slot to 5 and ends the innings at once, so no sixth batsman faces;
        // oversBowled is checked against the overs chosen for the game.
        if (this.oversBowled >= GMIDlet.scoreBoard.overs || this.wickets >= 4) {
            this.gameOver = true;
        }
    }

    public final void paint(Graphics g) {
        BatsmanSprite engine = GMIDlet.engine;
        this.advanceFrame();
        // Set only on the tick that settles the ball, so countBall runs once per ball and after
        // the strip is drawn.
        boolean settled = false;
        if (!this.stopped && !this.paused) {
            // The bowler lets go when the ball starts to move; the keeper takes a ball left alone,
            // and the bowler appeals when the batsman is out.
            engine.menuMode = engine.frame > 0 && engine.frame < 16;
            // From frame 16 the ball has passed the bat, so whether a stroke was played and
            // whether it got the batsman out are final.
            if (engine.frame >= 16) {
                engine.submitMode = this.strokeSide == 0;
                engine.rulesMode = this.ballOut;
            }
            // Frame 24 ends the ball; settleBall sets stopped, so this branch runs once per ball.
            if (engine.frame >= 24) {
                this.settleBall();
                settled = true;
            }
        }
        // Any levelIndex other than 1 or 2 draws the first ground.
        Image ground = GMIDlet.scoreBoard.levelIndex == 1 ? Images.secondGameplayImage : GMIDlet.scoreBoard.levelIndex == 2 ? Images.thirdGameplayImage : Images.firstGameplayImage;
        // In MIDP, anchor 20 is TOP|LEFT; below, 3 is HCENTER|VCENTER, 17 TOP|HCENTER, 24
        // TOP|RIGHT, 36 BOTTOM|LEFT and 40 BOTTOM|RIGHT.
        g.drawImage(ground, 0, 0, 20);
        g.drawImage(Images.fifthGameplayImage, 170, 110, 20);
        engine.drawOverlays(g);
        engine.drawBatsman(g);
        // The bowled ball moves 7 right and 4 down per frame from (40, 130), so at frame 15 it is
        // at (145, 190), the point where a hit ball's path starts.
        if (engine.frame < 16) {
            g.drawImage(Images.fourthGameplayImage, 40 + engine.frame * 7, 130 + engine.frame * 4, 3);
        } else if (this.strokeSide != 0 && !this.ballOut) {
            // A hit ball flies to the side it was played to.
            int travel = engine.frame - 15;
            // At frame 16 travel is 1, so a leg-side hit is drawn at (131, 178) and an off-side
            // one at (155, 178), rising 12 pixels a frame; a ball left alone or an out is not
            // drawn.
            g.drawImage(Images.fourthGameplayImage, this.strokeSide == 1 ? 145 - travel * 14 : 145 + travel * 10, 190 - travel * 12, 3);
        }
        g.drawImage(Images.sixthGameplayImage, 0, 0, 20);
        // The bottom bar's top is placed so its lower edge meets the screen's bottom whatever its
        // height.
        g.drawImage(Images.seventhGameplayImage, 0, Images.screenHeight - Images.seventhGameplayImage.getHeight(), 20);
        GMIDlet.scorecardScreen.drawBallHistory(g, this.ballsInOver);
        if (settled) {
            this.countBall();
        }
        // Shows runs over wickets, for example 7/1.
        GMIDlet.yellowFont.drawString(g, (new StringBuffer(String.valueOf(this.totalRuns))).append("/").append(this.wickets).toString(), 4, 18, 20);
        // Right-aligned 4 pixels from the right edge, for example OVERS 0.1 (5) after the first
        // ball of a five-over game.
        GMIDlet.yellowFont.drawString(g, (new StringBuffer("OVERS ")).append(this.oversBowled).append(".").append(this.ballsInOver).append(" (").append(GMIDlet.scoreBoard.overs).append(")").toString(), Images.screenWidth - 4, 4, 24);
        int batsman = this.facingIndex();
        // After the fourth out the facing index can be 5, past the five names and scores, so the
        // batsman line is left out then.
        if (batsman < 5) {
            GMIDlet.whiteFont.drawString(g, (new StringBuffer(GameStrings.playerNames[batsman])).append(" ").append(GameStrings.rankScores[batsman]).toString(), 4, 31, 20);
        }
        // The banner follows currentBallResult, which keeps the last settled ball until the next
        // one settles.
        if (this.stopped) {
            if (this.currentBallResult == 6) {
                g.drawImage(Images.eighthGameplayImage, Images.screenWidth >>> 1, 60, 17);
                GMIDlet.bigFont.drawString(g, "SIX!", Images.screenWidth >>> 1, 64, 17);
            } else if (this.currentBallResult == 4) {
                g.drawImage(Images.ninthGameplayImage, Images.screenWidth >>> 1, 60, 17);
                GMIDlet.bigFont.drawString(g, "FOUR!", Images.screenWidth >>> 1, 64, 17);
            } else if (this.currentBallResult == -8) {
                g.drawImage(Images.tenthGameplayImage, Images.screenWidth >>> 1, 60, 17);
                GMIDlet.bigFont.drawString(g, "OUT!", Images.screenWidth >>> 1, 64, 17);
            } else if (this.currentBallResult == 0) {
                GMIDlet.bigFont.drawString(g, "NO RUN", Images.screenWidth >>> 1, 64, 17);
            } else {
                // Covers 1, 2 and 3 runs, written as 1 RUN, 2 RUNS and 3 RUNS.
                GMIDlet.bigFont.drawString(g, (new StringBuffer(String.valueOf(this.currentBallResult))).append(this.currentBallResult == 1 ? " RUN" : " RUNS").toString(), Images.screenWidth >>> 1, 64, 17);
            }
            if (this.gameOver) {
                g.drawImage(Images.eleventhGameplayImage, Images.screenWidth >>> 1, 240, 17);
                GMIDlet.bigFont.drawString(g, "INNINGS OVER", Images.screenWidth >>> 1, 244, 17);
            }
            GMIDlet.whiteFont.drawString(g, "Next(5)", Images.screenWidth - 2, Images.screenHeight - 2, 40);
        }
        GMIDlet.whiteFont.drawString(g, "Pause(*)", 2, Images.screenHeight - 2, 36);
    }

    public final void keyPressed(int key) {
        BatsmanSprite engine = GMIDlet.engine;
        // 42 is MIDP's code for the star key, which the Pause(*) label offers besides the left
        // soft keys.
        if (key == KeyCodes.softKeyLeft || key == KeyCodes.altSoftKeyLeft || key == 42) {
            // Once the innings is over the pause key does nothing.
            if (this.gameOver) {
                return;
            }
            this.paused = true;
            this.pauseMenuShown = true;
            this.stillFrameDrawn = 0;
            GMIDlet.scoreBoard.state = 109;
            GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
            return;
        }
        // While paused, no stroke or fire is taken here.
        if (this.paused) {
            return;
        }
        if (key == KeyCodes.keyLeft || key == KeyCodes.altKeyLeft || key == KeyCodes.numKeyLeft || key == KeyCodes.keyRight || key == KeyCodes.altKeyRight || key == KeyCodes.numKeyRight) {
            // One stroke a ball, while the ball is on its way to the bat.
            if (this.stopped || this.strokeSide != 0 || !engine.hitting || engine.frame > 15) {
                return;
            }
            this.strokeFrame = engine.frame;
            this.strokeSide = (key == KeyCodes.keyLeft || key == KeyCodes.altKeyLeft || key == KeyCodes.numKeyLeft) ? 1 : 2;
            // Frames below 10 are mis-timed: nextInt(2) returning 0 gets the batsman out, and 1
            // gives no run.
            if (this.strokeFrame < 10) {
                this.ballOut = GMIDlet.scoreBoard.random.nextInt(2) == 0;
            } else {
                // The keeper turns to watch the ball go.
                engine.blinkB = true;
            }
            return;
        }
        if (key == KeyCodes.keyFire || key == KeyCodes.altKeyFire || key == KeyCodes.numKeyFire) {
            if (!this.stopped) {
                return;
            }
            // At the end of an innings, fire hands over to scoreBoard in state 112 instead of
            // bowling.
            if (this.gameOver) {
                GMIDlet.scoreBoard.state = 112;
                GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
                return;
            }
            // Clearing stopped lets paint run the new ball from the next tick.
            this.stopped = false;
            this.newBall();
        }
    }

    /**
     * Resetting the count makes the still frame be drawn again when the canvas comes back.
     */
    protected final void showNotify() {
        this.stillFrameDrawn = 0;
        GMIDlet.instance.startMusic();
    }

    /**
     * The auto-pause of pauseApp comes with this: its still frame is drawn again.
     */
    protected final void hideNotify() {
        this.stillFrameDrawn = 0;
    }
}
