/*
 * Submits the finished match's batting figures to the score service and reports the outcome on
 * this canvas. The constructor starts the work on a worker thread. run builds a query from
 * scoreBoard, gameCanvas, the stored name and password, and totals taken from inningsScores,
 * fourRanks and sixRanks. It passes that query through GMIDlet.cipher.decrypt and sends the result
 * as the stats parameter of a GET request. On HTTP 200, parseResponse sets resultOk and messageOk:
 * both set means isSuccess, otherwise incorrectLogin or connectionError is set. paint shows a
 * message for 100 frames, then returns to the score board or, when postToFacebook is set, opens a
 * share link and ends the MIDlet.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Graphics;

import org.kxml2.io.KXmlParser;

public final class SubmitScoreScreen extends BaseCanvas implements Runnable, GameStrings {
    private Thread thread;
    private boolean resultOk;
    private boolean messageOk;
    private boolean connectionError;
    private boolean incorrectLogin;
    private int count;
    /**
     * One-based: levelIndex + 1, so index 0 is sent as 1.
     */
    private int level_Id;
    private boolean isSuccess;
    /**
     * Holds the low 32 bits of the millisecond clock and is sent as Tid; the cast can make it
     * negative.
     */
    private int TimeStamp;
    /**
     * Null until run sets it. If the conversion throws it stays null, and StringBuffer then
     * appends it as the text null.
     */
    private String encrptString;
    private int Six_Total;
    /**
     * Sum of the first five entries of inningsScores, sent as Four; for entries 4, 0, 2, 1, 0 it
     * is 7. Field initializers run before the constructor body, so these arrays must already be
     * filled when the screen is created.
     */
    private int Four_Total = inningsScores[0] + inningsScores[1] + inningsScores[2] + inningsScores[3] + inningsScores[4];
    /**
     * Sum of the first five fourRanks entries, sent as Balls.
     */
    private int Ball_Total = fourRanks[0] + fourRanks[1] + fourRanks[2] + fourRanks[3] + fourRanks[4];

    public SubmitScoreScreen() {
        // Six_Total is the sum of sixRanks[0] to sixRanks[4], sent as Six. It is added up before
        // the thread starts, so run always sees the final value.
        this.Six_Total = sixRanks[0];
        this.Six_Total += sixRanks[1];
        this.Six_Total += sixRanks[2];
        this.Six_Total += sixRanks[3];
        this.Six_Total += sixRanks[4];
        System.out.println("--------------submitScore------------");
        this.thread = new Thread(this);
        this.thread.start();
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.level_Id = GMIDlet.scoreBoard.levelIndex + 1;
        // The timestamp is taken on the worker thread, just before the query is built.
        this.TimeStamp = (int) System.currentTimeMillis();
        System.out.println(new StringBuffer("UserName==").append(GMIDlet.titleScreen.playerName).toString());
        System.out.println(new StringBuffer("Levelid==").append(GMIDlet.scoreBoard.levelIndex + 1).toString());
        System.out.println(new StringBuffer("Balls==").append(this.Ball_Total).toString());
        System.out.println(new StringBuffer("LevelName==").append(GMIDlet.scoreBoard.levelName).toString());
        System.out.println(new StringBuffer("Bp==").append(GMIDlet.scoreBoard.overs).toString());
        System.out.println(new StringBuffer("Fifty==").append(GMIDlet.scoreBoard.mediumScoreCount).toString());
        System.out.println(new StringBuffer("Four==").append(this.Four_Total).toString());
        System.out.println(new StringBuffer("Hundred==").append(GMIDlet.scoreBoard.highScoreCount).toString());
        System.out.println(new StringBuffer("Score==").append(GMIDlet.gameCanvas.totalRuns).toString());
        System.out.println(new StringBuffer("TopScore==").append(GMIDlet.scoreBoard.swapTemp).toString());
        System.out.println(new StringBuffer("Six==").append(this.Six_Total).toString());
        System.out.println(new StringBuffer("Wickets==").append(GMIDlet.gameCanvas.wickets).toString());
        try {
            // Each figure is written as Name='value' and the pairs are joined by &, with Channel
            // and WinLose fixed at 1; for player p the query begins UserName='p'&Pwd='. Only the
            // string returned by cipher.decrypt is sent.
            this.encrptString = GMIDlet.cipher.decrypt(new StringBuffer("UserName='").append(GMIDlet.titleScreen.playerName).append("'&Pwd='").append(GMIDlet.loadingScreen.password).append("'&Tid='").append(this.TimeStamp).append("'&Levelid='").append(this.level_Id).append("'&LevelName='").append(GMIDlet.scoreBoard.levelName).append("'&Balls='").append(this.Ball_Total).append("'&Bp='").append(GMIDlet.scoreBoard.overs).append("'&Channel='1'&Fifty='").append(GMIDlet.scoreBoard.mediumScoreCount).append("'&Four='").append(this.Four_Total).append("'&Hundred='").append(GMIDlet.scoreBoard.highScoreCount).append("'&Score='").append(GMIDlet.gameCanvas.totalRuns).append("'&TopScore='").append(GMIDlet.scoreBoard.swapTemp).append("'&Six='").append(this.Six_Total).append("'&Wickets='").append(GMIDlet.gameCanvas.wickets).append("'&WinLose='1'").toString());
            System.out.println(new StringBuffer("encrptString==").append(this.encrptString).toString());
        } catch (Exception e) {
            // A failure is only logged, and the request below is still sent with encrptString as
            // it stands.
            System.out.println("encrptString is error");
        }
        // The converted text is appended to the URL as is, with no further escaping in this
        // method.
        String str = new StringBuffer("https://scores.example/Service/SetUserBattingStats?stats=").append(this.encrptString).toString();
        HttpConnection hc = null;
        InputStream is = null;
        try {
            hc = (HttpConnection) Connector.open(str);
            hc.setRequestMethod("GET");
            // A GET has no body, so getResponseCode sends the request and waits for the status.
            int respCode = hc.getResponseCode();
            if (respCode == 200) {
                System.out.println("submitScore...is ok............");
                is = ((InputConnection) hc).openInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                KXmlParser parser = new KXmlParser();
                try {
                    parser.setInput(isr);
                    parseResponse(parser);
                } catch (Exception e2) {
                    // Unlike the login screen, a parse failure sets no error flag here; the
                    // missing flags then lead to incorrectLogin below.
                    System.out.println("parser......error.....");
                }
                // Success here needs Result text "3" and Message text "Successfully".
                if (this.messageOk && this.resultOk) {
                    this.isSuccess = true;
                    System.out.println(new StringBuffer("isSuccess==").append(this.isSuccess).toString());
                    repaint();
                    return;
                }
                // Here the flag marks a 200 reply the service did not accept, and paint shows it
                // as a connection error.
                this.incorrectLogin = true;
                repaint();
            } else {
                this.connectionError = true;
                repaint();
            }
        } catch (IOException e3) {
            IOException e1 = e3;
            e1.printStackTrace();
            this.connectionError = true;
            repaint();
            System.out.println("联网出错。");
        } finally {
            // The stream and the connection are released on every path.
            closeRequest(null, is, hc);
        }
    }

    /**
     * Uses the same event walk as the login screen's parser, but the values that count are "3"
     * under Result and "Successfully" under Message. An exception ends the walk with only a stack
     * trace, leaving any flags already set as they are.
     */
    private void parseResponse(KXmlParser parser) {
        String tagName = null;
        String data = null;
        try {
            parser.nextToken();
            int eventType = parser.getEventType();
            while (eventType != 1) {
                if (eventType == 0) {
                    parser.nextToken();
                } else if (eventType == 2) {
                    tagName = parser.getName();
                    System.out.println(new StringBuffer("解析到").append(tagName).append("标签").toString());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        System.out.println(new StringBuffer(String.valueOf(tagName)).append("标签").append("属性：").append(parser.getAttributeName(i)).append("的值为：").append(parser.getAttributeValue(i)).toString());
                    }
                } else if (eventType == 4) {
                    data = parser.getText();
                    System.out.println(new StringBuffer("解析标签 ").append(tagName).append("值为：").append(data).toString());
                    if (tagName.equals("Result")) {
                        data = parser.getText();
                        System.out.println(new StringBuffer("解析标签 data=").append(data).toString());
                        if (data.equals("3")) {
                            this.resultOk = true;
                            System.out.println(new StringBuffer("isRusultOK========").append(this.resultOk).toString());
                        }
                    }
                    if (tagName.equals("Message")) {
                        data = parser.getText();
                        System.out.println(new StringBuffer("解析标签 data=").append(data).toString());
                        if (data.equals("Successfully")) {
                            this.messageOk = true;
                            System.out.println(new StringBuffer("isMessageOK========").append(this.messageOk).toString());
                        }
                    }
                } else if (eventType == 3) {
                    System.out.println(new StringBuffer("结束").append(tagName).append("标签解析").toString());
                    // Resetting the name keeps whitespace text after an end tag from matching
                    // Result or Message again.
                    tagName = "";
                }
                System.out.println("转到下一标记符");
                eventType = parser.next();
            }
        } catch (Exception e) {
            Exception e2 = e;
            e2.printStackTrace();
        }
    }

    @Override // javax.microedition.lcdui.Canvas
    public final void paint(Graphics g) {
        if (Images.backgroundImage == null) {
            Images.backgroundImage = BaseCanvas.loadImage("/menu.png");
        }
        g.drawImage(Images.backgroundImage, 0, 0, 20);
        // A rejected reply and a network failure share one message. After 100 paints, both return
        // to the score board with state 115 and a 40 ms RepaintTask.
        if (this.connectionError || this.incorrectLogin) {
            if (this.count < 100) {
                this.count++;
                GMIDlet.bigFont.drawString(g, "Error In Connection", getWidth() / 2, getHeight() / 2, 3);
                System.out.println(new StringBuffer("count===========").append(this.count).toString());
            } else {
                if (this.thread != null) {
                    this.thread = null;
                }
                GMIDlet.scoreBoard.state = 115;
                GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
                new Timer().schedule(new RepaintTask(), 0L, 40L);
                this.count = 0;
                this.connectionError = false;
            }
            repaint();
        } else if (this.isSuccess) {
            // The success message stays up for 100 paints, each of which requests the next one.
            if (this.count < 100) {
                this.count++;
                GMIDlet.bigFont.drawString(g, "Your score has been", getWidth() / 2, (getHeight() / 2) - 10, 3);
                GMIDlet.bigFont.drawString(g, "submitted successfully!", getWidth() / 2, (getHeight() / 2) + 10, 3);
                System.out.println(new StringBuffer("count===========").append(this.count).toString());
                repaint();
                return;
            }
            // postToFacebook decides the exit. The share URL carries nameForm.score, and the
            // MIDlet is destroyed whether or not platformRequest throws
            // ConnectionNotFoundException.
            if (GMIDlet.scoreBoard.postToFacebook) {
                try {
                    GMIDlet.instance.platformRequest(new StringBuffer("http://share.example/facebookscore.aspx?score=").append(GMIDlet.nameForm.score).toString());
                    // destroyApp(false) followed by notifyDestroyed tells the platform the MIDlet
                    // has finished.
                    GMIDlet.instance.destroyApp(false);
                    GMIDlet.instance.notifyDestroyed();
                    GMIDlet.scoreBoard.postToFacebook = false;
                    return;
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                    GMIDlet.instance.destroyApp(false);
                    GMIDlet.instance.notifyDestroyed();
                    GMIDlet.scoreBoard.postToFacebook = false;
                    return;
                }
            } else {
                // Without sharing, the score board is shown in state 104, with a RepaintTask
                // scheduled every 40 ms.
                GMIDlet.scoreBoard.state = 104;
                GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
                new Timer().schedule(new RepaintTask(), 0L, 40L);
                return;
            }
        } else {
            // No flag set means the submission is still in progress.
            GMIDlet.bigFont.drawString(g, "Connecting...", getWidth() / 2, getHeight() / 2, 3);
        }
    }
}
