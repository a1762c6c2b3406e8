/*
 * Fetches the current level's leaderboard on a worker thread, streams the XML reply through a pull
 * parser into three sections (top scores, most sixes, most fours) and draws the section picked
 * with the tab keys. run builds the request from the score board's difficulty and levelName, and
 * parseLeaderboard fills the arrays and row counters that paint reads on the UI thread. The parse
 * loop only runs while worker is the current thread, so clearing worker stops it. Repaints come
 * from RepaintTask.
 */
import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Graphics;

import org.kxml2.io.KXmlParser;

public final class LeaderboardScreen extends BaseCanvas implements Runnable {
    /**
     * Back, a failed request and a failed parse set this to null, which stops an ongoing parse at
     * its next loop check.
     */
    public Thread worker;
    /**
     * Rank text of the top-score rows, stored at topRowCount as it stands when the rank arrives.
     */
    private String[] topRanks = new String[5];
    /**
     * Names for all three sections in one array: slots 0-4 top scores, 5-9 most sixes, 10-14 most
     * fours, matching the i, i + 5 and i + 10 that paint reads.
     */
    private String[] userNames = new String[15];
    private String[] topScores = new String[5];
    /**
     * Rank and count text of the fours and sixes rows; in each section the count tag is what moves
     * the row counters on.
     */
    private String[] fourRanks2 = new String[5];
    private String[] fourCounts = new String[5];
    private String[] sixRanks2 = new String[5];
    private String[] sixCounts = new String[5];

    /**
     * Only a Score text advances it, stopping at 4: five Score tags give 1, 2, 3, 4, 4, so the
     * fifth and later entries land in slot 4, which paint never draws.
     */
    private int topRowCount;      // top-score rank rows drawn
    /**
     * Next userNames slot: Score moves it up to 4, the Mostsixes text jumps it to 5, NoofSixes
     * moves it up to 9, the Mostfours text jumps it to 10 and NoofFours moves it up to 14.
     */
    private int nameRowCount;     // name index counter
    private int scoreRowCount;    // score index counter
    /**
     * Serves both as the slot for the next MostsixRank and as the number of rows the sixes tab
     * draws; NoofSixes advances it, at most to 4.
     */
    private int sixRowCount;      // six rank index counter
    private int sixCountRowCount; // six count index counter
    private int fourRowCount;     // four rank index counter
    private int fourCountRowCount;// four count index counter
    /**
     * Built without a charset, so the body is decoded with the platform default encoding; run's
     * finally block closes and nulls it.
     */
    private InputStreamReader responseReader;
    /**
     * Moved only by Left and Right in keyPressed, kept within 0..2, and not reset by Back, so the
     * screen reopens on the last tab.
     */
    private int selectedTab; // 0=top,1=sixes,2=fours
    private int levelId;
    /**
     * This class only clears it, at any end tag in the reply; while it is true paint shows
     * "Loading..." in place of rows.
     */
    public boolean loading;
    /**
     * Stays true once set, so every later value tag is stored until Back, or a reply that can't
     * be parsed, clears it.
     */
    private boolean levelMatched; // true when the leaderboard block for this level is reached

    /**
     * Fetches once per call: open, check the status, parse, then close in finally. Difficulty 2
     * requests LevelID '3'; both values go inside single quotes, levelName as it is.
     */
    public final void run() {
        LeaderboardScreen self = this;
        GameScreen canvas = GMIDlet.scoreBoard;
        self.levelId = canvas.difficulty + 1;
        System.out.println("LevelID=" + self.levelId);
        System.out.println("LevelName=" + GMIDlet.scoreBoard.levelName);
        String url = "https://secure.scores.example/ScoreService/GetLeaderBoardStats?Channel='1'&LevelID='"
                + self.levelId + "'&LevelName='" + GMIDlet.scoreBoard.levelName + "'";
        HttpConnection conn = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            InputConnection input = conn;
            // getResponseCode sends the request and waits for the status line; it and
            // Connector.open report network failures as IOException, caught below.
            int status = conn.getResponseCode();
            System.out.println("rc==" + status);
            // Any status other than 200 is handled as a network failure below.
            if (status != 200) {
                throw new IOException("rc==" + status);
            } else {
                System.out.println("Leabercard is ok");
                if (self.responseReader == null) {
                    self.responseReader = new InputStreamReader(input.openInputStream());
                }
                KXmlParser parser = new KXmlParser();
                // parseLeaderboard catches its own exceptions, so only a failure in setInput lands
                // here; it is only logged, and the screen stays as it is.
                try {
                    parser.setInput(self.responseReader);
                    self.parseLeaderboard(parser);
                } catch (Exception e) {
                    System.out.println("parser......error.....");
                }
            }
        } catch (IOException e) {
            // Reached for a failed open, a non-200 status or a failed openInputStream; read errors
            // during parsing are caught in parseLeaderboard instead. The counters are left as they
            // are.
            e.printStackTrace();
            System.out.println("联网出错。");
            GMIDlet.scoreBoard.state = 104;
            GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
            if (self.worker != null) {
                self.worker = null;
            }
        } finally {
            // Always closes and drops the reader, so the next run opens a fresh stream, and closes
            // the connection.
            if (self.responseReader != null) {
                try {
                    self.responseReader.close();
                } catch (Exception e) {}
                self.responseReader = null;
            }
            // conn is still null when Connector.open threw; closeRequest skips null arguments.
            closeRequest(null, null, conn);
        }
    }

    /**
     * Draws the backdrop and headings, a grid sized by topRowCount on every tab, then "Loading..."
     * or the chosen section's rows, then the tab buttons. Row i's line is at y = 145 + 17 * i and
     * its text 2 pixels lower; topRowCount 3 gives lines at 145, 162 and 179 and a frame ending at
     * 196.
     */
    public final void paint(Graphics g) {
        g.drawImage(Images.backgroundImage, 0, 0, 20);

        if (Images.sbgImage == null) {
            Images.sbgImage = BaseCanvas.loadImage("/sbg.png");
        }
        g.drawImage(Images.sbgImage, 0, 0, 20);

        GMIDlet.bigFont.drawString(g, "LEADERBOARD", getWidth() / 2, 85, 17);
        GMIDlet.bigFont.drawString(g, GameStrings.venueNames[GMIDlet.scoreBoard.difficulty], getWidth() / 2, 103, 17);

        g.setColor(0xFFFFFF);
        int i = 0;
        for (; i < topRowCount; i++) {
            int rowY = i * 17 + 145;
            g.drawLine(2, rowY, getWidth() - 4, rowY);
        }
        if (topRowCount > 0) {
            g.drawRect(2, 145, getWidth() - 4, 17 * topRowCount);
        }

        if (Images.panelRowImage == null) {
            Images.panelRowImage = BaseCanvas.loadImage("/panel/1rbg.png");
        }
        // Whole tiles only: a 240-pixel width and a 50-pixel tile give 4 tiles and leave the last
        // 40 pixels of the strip uncovered.
        for (i = 0; i < getWidth() / Images.panelRowImage.getWidth(); i++) {
            g.drawImage(Images.panelRowImage, Images.panelRowImage.getWidth() * i, 124, 20);
        }

        GMIDlet.blackFont.drawString(g, "Rank", 13, 127, 20);
        GMIDlet.blackFont.drawString(g, "Player", 62, 127, 20);
        if (topRowCount > 0) {
            g.drawLine(55, 145, 55, 145 + 17 * topRowCount);
            g.drawLine(getWidth() - 60, 145, getWidth() - 60, 145 + 17 * topRowCount);
        }

        if (loading) {
            GMIDlet.whiteFont.drawString(g, "Loading...", getWidth() / 2, getWidth() / 2 + 60, 3);
        } else {
            switch (selectedTab) {
                case 0:
                    GMIDlet.blackFont.drawString(g, "Score", getWidth() - 60 + 10, 127, 20);
                    // Each tab shows its own section's rows; the grid follows the top-score section.
                    for (i = 0; i < topRowCount; i++) {
                        // paint runs on the UI thread while the worker may still be filling rows,
                        // so a row can appear with some columns still dashed.
                        if (topRanks[i] == null) {
                            GMIDlet.whiteFont.drawString(g, "--", 22, i * 17 + 145 + 2, 20);
                        } else {
                            GMIDlet.whiteFont.drawString(g, topRanks[i], 22, i * 17 + 145 + 2, 20);
                        }
                        if (userNames[i] == null) {
                            GMIDlet.whiteFont.drawString(g, "----", 60, i * 17 + 145 + 2, 20);
                        } else {
                            GMIDlet.whiteFont.drawString(g, userNames[i], 60, i * 17 + 145 + 2, 20);
                        }
                        if (topScores[i] == null) {
                            GMIDlet.whiteFont.drawString(g, "----", getWidth() - 60 + 20, i * 17 + 145 + 2, 20);
                        } else {
                            GMIDlet.whiteFont.drawString(g, topScores[i], getWidth() - 60 + 20, i * 17 + 145 + 2, 20);
                        }
                    }
                    break;
                case 1:
                    GMIDlet.blackFont.drawString(g, "Sixes", getWidth() - 60 + 10, 127, 20);
                    // Row count from sixRowCount, names from userNames[i + 5]: row 0 of this tab
                    // shows name slot 5.
                    for (i = 0; i < sixRowCount; i++) {
                        if (sixRanks2[i] == null) {
                            GMIDlet.whiteFont.drawString(g, "--", 22, i * 17 + 145 + 2, 20);
                        } else {
                            GMIDlet.whiteFont.drawString(g, sixRanks2[i], 22, i * 17 + 145 + 2, 20);
                        }
                        if (userNames[i + 5] == null) {
                            GMIDlet.whiteFont.drawString(g, "----", 60, i * 17 + 145 + 2, 20);
                        } else {
                            GMIDlet.whiteFont.drawString(g, userNames[i + 5], 60, i * 17 + 145 + 2, 20);
                        }
                        if (sixCounts[i] == null) {
                            GMIDlet.whiteFont.drawString(g, "----", getWidth() - 60 + 20, i * 17 + 145 + 2, 20);
                        } else {
                            GMIDlet.whiteFont.drawString(g, sixCounts[i], getWidth() - 60 + 20, i * 17 + 145 + 2, 20);
                        }
                    }
                    break;
                case 2:
                    GMIDlet.blackFont.drawString(g, "Fours", getWidth() - 60 + 10, 127, 20);
                    for (i = 0; i < fourRowCount; i++) {
                        if (fourRanks2[i] == null) {
                            GMIDlet.whiteFont.drawString(g, "--", 22, i * 17 + 145 + 2, 20);
                        } else {
                            GMIDlet.whiteFont.drawString(g, fourRanks2[i], 22, i * 17 + 145 + 2, 20);
                        }
                        if (userNames[i + 10] == null) {
                            GMIDlet.whiteFont.drawString(g, "----", 60, i * 17 + 145 + 2, 20);
                        } else {
                            GMIDlet.whiteFont.drawString(g, userNames[i + 10], 60, i * 17 + 145 + 2, 20);
                        }
                        if (fourCounts[i] == null) {
                            GMIDlet.whiteFont.drawString(g, "----", getWidth() - 60 + 20, i * 17 + 145 + 2, 20);
                        } else {
                            GMIDlet.whiteFont.drawString(g, fourCounts[i], getWidth() - 60 + 20, i * 17 + 145 + 2, 20);
                        }
                    }
                    break;
            }
        }

        // The selected tab's button gets the first colour, the others the second; button positions
        // are fixed pixels (x 7, 86 and 165, each 68 wide), not scaled to the screen width.
        if (selectedTab == 0) {
            g.setColor(10206041);
        } else {
            g.setColor(16776960);
        }
        g.fillRoundRect(7, 245, 68, 34, 10, 10);
        GMIDlet.blackFont.drawString(g, "Top", 25, 247, 20);
        GMIDlet.blackFont.drawString(g, "Score", 20, 262, 20);

        if (selectedTab == 1) {
            g.setColor(10206041);
        } else {
            g.setColor(16776960);
        }
        g.fillRoundRect(86, 245, 68, 34, 10, 10);
        GMIDlet.blackFont.drawString(g, "Most", 106, 247, 20);
        GMIDlet.blackFont.drawString(g, "Sixes", 104, 262, 20);

        if (selectedTab == 2) {
            g.setColor(10206041);
        } else {
            g.setColor(16776960);
        }
        g.fillRoundRect(165, 245, 68, 34, 10, 10);
        GMIDlet.blackFont.drawString(g, "Most", 185, 247, 20);
        GMIDlet.blackFont.drawString(g, "Fours", 183, 262, 20);

        GMIDlet.bigFont.drawString(g, "Back(#)", getWidth() - 2, getHeight() - 2, 40);
    }

    /**
     * Remembers the last start tag's name in data so each text event is filed under the element
     * around it; an end tag sets data to "" so text between elements matches nothing. After the
     * matching LevelID, rank and name tags write at the current counters and the count tags Score,
     * NoofSixes and NoofFours move them on, so a row's rank and name must come before its count.
     */
    private void parseLeaderboard(KXmlParser parser) {
        String data = null;
        Object attr = null;
        try {
            parser.nextToken();
            int event = parser.getEventType();
            // Event codes 0 start, 1 end of document, 2 start tag, 3 end tag, 4 text. Back drops
            // the worker reference, which ends the walk.
            while (event != 1 && worker == Thread.currentThread()) {
                if (event == 0) {
                    parser.nextToken();
                } else if (event == 2) {
                    data = parser.getName();
                    System.out.println("解析到" + data + "标签");
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        System.out.println(data + "标签" + "属性：" + parser.getAttributeName(i) + "的值为："
                                + parser.getAttributeValue(i));
                    }
                } else if (event == 4) {
                    String text = parser.getText();
                    System.out.println("解析标签 " + data + "值为：" + text);
                    if (data.equals("LevelID")) {
                        String d = parser.getText();
                        System.out.println("解析标签 data=" + d);
                        // Compared as strings, so "1" matches levelId 1 but " 1" or "01" does not.
                        if (d.equals(String.valueOf(levelId))) {
                            levelMatched = true;
                        }
                    }
                    if (levelMatched) {
                        if (data.equals("BattingTopScoreRank")) {
                            String rank = parser.getText();
                            System.out.println("解析标签 data=" + rank);
                            topRanks[topRowCount] = rank;
                        }
                        if (data.equals("UserName")) {
                            String name = parser.getText();
                            System.out.println("解析标签 data=" + name);
                            userNames[nameRowCount] = name;
                        }
                        if (data.equals("Score")) {
                            String score = parser.getText();
                            System.out.println("解析标签 data=" + score);
                            topScores[scoreRowCount] = score;
                            // A Score closes a top-score row, so the rank, name and score counters
                            // all move together, each stopping at 4.
                            if (topRowCount < 4) {
                                topRowCount++;
                                System.out.println("countTopRank==" + topRowCount);
                            }
                            if (nameRowCount < 4) {
                                nameRowCount++;
                            }
                            if (scoreRowCount < 4) {
                                scoreRowCount++;
                            }
                        }
                        if (data.equals("Mostsixes")) {
                            String s = parser.getText();
                            System.out.println("解析标签 data=" + s);
                            // Jumps the name slot to the start of the sixes block whatever it was;
                            // with three top rows, slots 3 and 4 are skipped.
                            nameRowCount = 5;
                        }
                        if (data.equals("MostsixRank")) {
                            String s = parser.getText();
                            System.out.println("解析标签 data=" + s);
                            sixRanks2[sixRowCount] = s;
                        }
                        if (data.equals("NoofSixes")) {
                            String s = parser.getText();
                            System.out.println("解析标签 data=" + s);
                            sixCounts[sixCountRowCount] = s;
                            if (sixRowCount < 4) {
                                sixRowCount++;
                            }
                            if (nameRowCount < 9) {
                                nameRowCount++;
                            }
                            if (sixCountRowCount < 4) {
                                sixCountRowCount++;
                            }
                        }
                        if (data.equals("Mostfours")) {
                            String s = parser.getText();
                            System.out.println("解析标签 data=" + s);
                            nameRowCount = 10;
                        }
                        if (data.equals("MostfourRank")) {
                            String s = parser.getText();
                            System.out.println("解析标签 data=" + s);
                            fourRanks2[fourRowCount] = s;
                        }
                        if (data.equals("NoofFours")) {
                            String s = parser.getText();
                            System.out.println("解析标签 data=" + s);
                            fourCounts[fourCountRowCount] = s;
                            if (fourRowCount < 4) {
                                fourRowCount++;
                            }
                            if (nameRowCount < 14) {
                                nameRowCount++;
                            }
                            if (fourCountRowCount < 4) {
                                fourCountRowCount++;
                            }
                        }
                    }
                } else if (event == 3) {
                    System.out.println("结束" + data + "标签解析");
                    data = "";
                    // Any end tag clears loading, so rows start to show once the first element
                    // closes, while later rows may still be arriving.
                    loading = false;
                }
                System.out.println("转到下一标记符");
                // next(), unlike the nextToken() used first, merges text and skips comments and
                // processing instructions, so only start tag, end tag, text and end of document
                // reach the loop.
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that can't be parsed is handled as a network failure, and the rows read from
            // it are dropped as Back drops them, unless Back has already left the screen.
            if (worker == Thread.currentThread()) {
                levelMatched = false;
                topRowCount = nameRowCount = scoreRowCount = sixRowCount = sixCountRowCount = fourRowCount = fourCountRowCount = 0;
                GMIDlet.scoreBoard.state = 104;
                GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
                worker = null;
            }
        }
    }

    /**
     * Left and Right switch tabs; the right soft key or '#' (code 35) leaves; Up, Down, Fire, the
     * left soft key and '*' (code 42) do nothing. Nothing here calls repaint, so a change shows at
     * the next RepaintTask tick.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == KeyCodes.keyUp || keyCode == KeyCodes.altKeyUp || keyCode == KeyCodes.numKeyUp) {
            return;
        }
        if (keyCode == KeyCodes.keyDown || keyCode == KeyCodes.altKeyDown || keyCode == KeyCodes.numKeyDown) {
            return;
        }
        if (keyCode == KeyCodes.keyLeft || keyCode == KeyCodes.altKeyLeft || keyCode == KeyCodes.numKeyLeft) {
            LeaderboardScreen self = this;
            if (self.selectedTab > 0) {
                self.selectedTab--;
            }
        } else if (keyCode == KeyCodes.keyRight || keyCode == KeyCodes.altKeyRight || keyCode == KeyCodes.numKeyRight) {
            LeaderboardScreen self = this;
            if (self.selectedTab < 2) {
                self.selectedTab++;
            }
        } else if (keyCode == KeyCodes.keyFire || keyCode == KeyCodes.altKeyFire || keyCode == KeyCodes.numKeyFire) {
            return;
        } else {
            if (keyCode == KeyCodes.softKeyLeft || keyCode == KeyCodes.altSoftKeyLeft || keyCode == 42) {
                return;
            }
            if (keyCode == KeyCodes.softKeyRight || keyCode == KeyCodes.altSoftKeyRight || keyCode == 35) {
                LeaderboardScreen self = this;
                GameScreen canvas = GMIDlet.scoreBoard;
                // Back shows the score board with state 118, drops worker and zeroes every
                // counter; the arrays keep their strings, but with all counts at 0 no rows are
                // drawn and the next load writes from slot 0.
                canvas.state = 118;
                GMIDlet.display.setCurrent(canvas);
                // Cleared so the next reply stores nothing until its own LevelID matches.
                self.levelMatched = false;
                if (self.worker != null) {
                    self.worker = null;
                }
                self.topRowCount = 0;
                self.nameRowCount = 0;
                self.scoreRowCount = 0;
                self.sixRowCount = 0;
                self.sixCountRowCount = 0;
                self.fourRowCount = 0;
                self.fourCountRowCount = 0;
            }
        }
    }
}
