/*
 * Draws the scorecard screen and the strip of results for the current over. paintScorecard lazily
 * loads its background and row images into Images fields, then draws five player rows 17 px apart
 * from y 144, tinting the striker and non-striker rows. It fills each row with a status, a name
 * and five numbers, followed by the column headers and the over and total lines. drawBallHistory
 * stores the current ball's result at a given slot of gameCanvas.ballResults and draws six slots
 * with icons for the slots before it.
 */
import javax.microedition.lcdui.Graphics;

public final class ScorecardScreen extends BaseCanvas implements GameStrings {

    public final void drawBallHistory(Graphics graphics, int i) {
        // Only slots 0 to 5 are written; other values of i store nothing.
        if (i == 0) {
            GMIDlet.gameCanvas.ballResults[0] = GMIDlet.gameCanvas.currentBallResult;
        } else if (i == 1) {
            GMIDlet.gameCanvas.ballResults[1] = GMIDlet.gameCanvas.currentBallResult;
        } else if (i == 2) {
            GMIDlet.gameCanvas.ballResults[2] = GMIDlet.gameCanvas.currentBallResult;
        } else if (i == 3) {
            GMIDlet.gameCanvas.ballResults[3] = GMIDlet.gameCanvas.currentBallResult;
        } else if (i == 4) {
            GMIDlet.gameCanvas.ballResults[4] = GMIDlet.gameCanvas.currentBallResult;
        } else if (i == 5) {
            GMIDlet.gameCanvas.ballResults[5] = GMIDlet.gameCanvas.currentBallResult;
        }
        for (int j = 0; j < 6; j++) {
            // Six slot images sit side by side from x 67, each one slot width apart.
            graphics.drawImage(Images.ballSlotImage, 67 + j * Images.ballSlotImage.getWidth(), 297, 20);
        }

        // Each ball outcome code selects one of the icon images
        for (int k = 0; k < i; k++) {
            int result = GMIDlet.gameCanvas.ballResults[k];
            // Icons sit 6 px inside their slot, so the icon for k is at 67 + k*w + 6 for slot
            // width w.
            int x = 67 + k * Images.ballSlotImage.getWidth() + 6;
            // Codes 0 to 4 use icons 0 to 4, code 6 uses icon 5, and -8 uses icon 6 drawn 3 px
            // left and 2 px lower; other codes draw nothing.
            if (result > -1 && result < 5) {
                graphics.drawImage(Images.ballIconImages[result], x, 300, 20);
            } else if (result == 6) {
                graphics.drawImage(Images.ballIconImages[5], x, 300, 20);
            } else if (result == -8) {
                graphics.drawImage(Images.ballIconImages[6], x - 3, 302, 20);
            }
        }
    }

    public final void paintScorecard(Graphics graphics) {
        if (Images.sbgImage == null) {
            Images.sbgImage = loadImage("/sbg.png");
        }
        graphics.drawImage(Images.sbgImage, 0, 0, 20);
        graphics.setColor(0);
        graphics.fillRect(0, 98, getWidth(), 173);
        // Anchor 17 is TOP|HCENTER, centring the title on the screen.
        GMIDlet.bigFont.drawString(graphics, "SCORECARD", getWidth() / 2, 101, 17);
        // An index of 5 or more highlights no row; rows are 17 px tall from y 144, so index 2 sits
        // at y 178.
        if (GMIDlet.gameCanvas.strikerIndex < 5) {
            if (Images.activeRowImage == null) {
                Images.activeRowImage = loadImage("/panel/1gbg.png");
            }
            // Integer division repeats the tile only as many whole times as fit the screen width.
            for (int i = 0; i < getWidth() / Images.activeRowImage.getWidth(); i++) {
                graphics.drawImage(Images.activeRowImage, 2 + i * Images.activeRowImage.getWidth(), 144 + 17 * GMIDlet.gameCanvas.strikerIndex, 20);
            }

        }
        if (GMIDlet.gameCanvas.nonStrikerIndex < 5) {
            if (Images.activeRowImage == null) {
                Images.activeRowImage = loadImage("/panel/1gbg.png");
            }
            for (int j = 0; j < getWidth() / Images.activeRowImage.getWidth(); j++) {
                graphics.drawImage(Images.activeRowImage, 2 + j * Images.activeRowImage.getWidth(), 144 + 17 * GMIDlet.gameCanvas.nonStrikerIndex, 20);
            }

        }
        for (int k = 0; k < 5; k++) {
            if (k != GMIDlet.gameCanvas.strikerIndex && k != GMIDlet.gameCanvas.nonStrikerIndex) {
                if (Images.inactiveRowImage == null) {
                    Images.inactiveRowImage = loadImage("/panel/1gbg2.png");
                }
                for (int l = 0; l < getWidth() / Images.inactiveRowImage.getWidth(); l++) {
                    graphics.drawImage(Images.inactiveRowImage, 2 + l * Images.inactiveRowImage.getWidth(), 144 + k * 17, 20);
                }

            }
        }

        graphics.setColor(0xffffff);
        for (int i1 = 0; i1 < 5; i1++) {
            if (i1 != GMIDlet.gameCanvas.strikerIndex && i1 != GMIDlet.gameCanvas.nonStrikerIndex) {
                // Rows for players not batting show OUT when ballWeights is 0 and DNB otherwise;
                // the two batting rows show BAT.
                if (ballWeights[i1] == 0) {
                    GMIDlet.whiteFont.drawString(graphics, "OUT", 90, 144 + i1 * 17 + 2, 20);
                } else {
                    GMIDlet.whiteFont.drawString(graphics, "DNB", 90, 144 + i1 * 17 + 2, 20);
                }
            } else {
                GMIDlet.whiteFont.drawString(graphics, "BAT", 90, 144 + i1 * 17 + 2, 20);
            }
            graphics.drawLine(2, 144 + i1 * 17, getWidth() - 4, 144 + i1 * 17);
            GMIDlet.whiteFont.drawString(graphics, playerNames[i1], 4, 144 + i1 * 17 + 2, 20);
            GMIDlet.whiteFont.drawString(graphics, String.valueOf(rankScores[i1]), 132, 144 + i1 * 17 + 2, 20);
            GMIDlet.whiteFont.drawString(graphics, String.valueOf(fourRanks[i1]), 154, 144 + i1 * 17 + 2, 20);
            // A zero fourRanks would divide by zero, so 0 is shown; otherwise
            // rankScores*100/fourRanks is truncated, for example 25 and 20 give 125.
            if (fourRanks[i1] == 0) {
                GMIDlet.whiteFont.drawString(graphics, "0", 176, 144 + i1 * 17 + 2, 20);
            } else {
                GMIDlet.whiteFont.drawString(graphics, String.valueOf((rankScores[i1] * 100) / fourRanks[i1]), 175, 144 + i1 * 17 + 2, 20);
            }
            GMIDlet.whiteFont.drawString(graphics, String.valueOf(inningsScores[i1]), 198, 144 + i1 * 17 + 2, 20);
            GMIDlet.whiteFont.drawString(graphics, String.valueOf(sixRanks[i1]), 220, 144 + i1 * 17 + 2, 20);
        }

        // The box height of 85 is five rows of 17 px.
        graphics.drawRect(2, 144, getWidth() - 4, 85);

        if (Images.panelRowImage == null) {
            Images.panelRowImage = loadImage("/panel/1rbg.png");
        }
        for (int j1 = 0; j1 < getWidth() / Images.panelRowImage.getWidth(); j1++) {
            graphics.drawImage(Images.panelRowImage, j1 * Images.panelRowImage.getWidth(), 124, 20);
        }

        GMIDlet.blackFont.drawString(graphics, "YOUR TEAM", 3, 127, 20);
        graphics.drawLine(122, 144, 122, 229);
        graphics.drawLine(171, 144, 171, 229);
        // Headers 0, 3, 4 and 5 go at 105 + k1*22 + 1, giving x 106, 172, 194 and 216; headers 1
        // and 2 are placed by hand at 131 and 153.
        for (int k1 = 0; k1 < 6; k1++) {
            if (k1 != 1 && k1 != 2) {
                GMIDlet.blackFont.drawString(graphics, columnHeaders[k1], 105 + k1 * 22 + 3 - 2, 127, 20);
            }
        }

        GMIDlet.blackFont.drawString(graphics, columnHeaders[1], 131, 127, 20);
        GMIDlet.blackFont.drawString(graphics, columnHeaders[2], 153, 127, 20);
        GMIDlet.yellowFont.drawString(graphics, (new StringBuffer("OVER ")).append(String.valueOf(GMIDlet.gameCanvas.oversBowled)).append(".").append(String.valueOf(GMIDlet.gameCanvas.ballsInOver)).append(" (").append(String.valueOf(GMIDlet.scoreBoard.overs)).append(" OVERS)").toString(), 4, getHeight() - 80, 20);
        GMIDlet.yellowFont.drawString(graphics, (new StringBuffer("   ")).append(String.valueOf(GMIDlet.gameCanvas.totalRuns)).append(" / ").append(String.valueOf(GMIDlet.gameCanvas.wickets)).toString(), 135, getHeight() - 80, 20);
        // Anchor 40 is BOTTOM|RIGHT, which pins the prompt 2 px from the bottom-right corner.
        GMIDlet.bigFont.drawString(graphics, "Continue(#)", getWidth() - 2, getHeight() - 2, 40);
    }
}
