/*
 * Runs on a Timer thread and repaints whichever of the four known screens is current; any other
 * displayable, such as the name form, gets none. A paused or stopped game canvas is drawn again
 * only once stillFrameDrawn, set to 1 here, is 0 again.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;

public final class RepaintTask extends TimerTask {

	public final void run() {
		currentDisplayable = GMIDlet.display.getCurrent();
		if (currentDisplayable == GMIDlet.scoreBoard) {
			GameScreen gameScreen = GMIDlet.scoreBoard;
			gameScreen.repaint();
		} else if (currentDisplayable == GMIDlet.gameCanvas) {
			GameCanvas gameCanvas = GMIDlet.gameCanvas;
			// while paused or stopped, only a single frame is drawn
			if (gameCanvas.paused || gameCanvas.stopped) {
				if (gameCanvas.stillFrameDrawn == 0) {
					gameCanvas.repaint();
					gameCanvas.stillFrameDrawn = 1;
				}
			} else {
				gameCanvas.repaint();
			}
		} else if (currentDisplayable == GMIDlet.teamStats) {
			MyStatsCanvas myStatsCanvas = GMIDlet.teamStats;
			myStatsCanvas.repaint();
		} else if (currentDisplayable == GMIDlet.gameEngine) {
			LeaderboardScreen leaderboardScreen = GMIDlet.gameEngine;
			leaderboardScreen.repaint();
		}
	}

	private Displayable currentDisplayable;
}
