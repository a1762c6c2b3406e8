/*
 * Posts the name and password from the title and loading screens to the login service and shows
 * the outcome on this canvas. The constructor starts the request on a worker thread. On HTTP 200,
 * run hands the reply to parseResponse, which sets resultOk and messageOk from the Result and
 * Message elements. When both flags are set the player is saved through nameForm, and the display
 * moves to teamStats or to a new SubmitScoreScreen. Otherwise connectionError or incorrectLogin is
 * set, and paint shows a message for 100 frames before returning to the score board.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.kxml2.io.KXmlParser;

public final class LoginScreen extends BaseCanvas implements Runnable, GameStrings {
    private Thread thread;
    /**
     * Set only when the Result element's text is "1"; together with messageOk it decides success
     * once parsing ends.
     */
    private boolean resultOk;
    private boolean messageOk;
    private boolean connectionError;
    /**
     * Set when a 200 reply lacks either expected value; paint then shows the credentials message
     * instead of the connection error.
     */
    private boolean incorrectLogin;
    /**
     * Number of paints a status message has been shown; paint moves on once it reaches 100 and
     * then resets it to 0.
     */
    private int count;

    public LoginScreen() {
        System.out.println("--------------LoginJudge------------");
        // The request starts as soon as the screen is built, so both text fields must already hold
        // the values to send.
        this.thread = new Thread(this);
        this.thread.start();
    }

    @Override // java.lang.Runnable
    public final void run() {
        String url = "https://scores.example/Service/Login";
        String name = GMIDlet.titleScreen.nameField.getString();
        String password = GMIDlet.loadingScreen.passwordField.getString();
        // Both values go through urlEncode before being joined into the form body as
        // Username=...&Password=....
        String postStr = new StringBuffer("Username=").append(urlEncode(name)).append("&Password=").append(urlEncode(password)).toString();
        byte[] bt = postStr.getBytes();
        HttpConnection hc = null;
        OutputStream outputStream = null;
        InputStream is = null;
        try {
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod("POST");
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
            hc.setRequestProperty("Content-Language", "en-US");
            hc.setRequestProperty("Accept", "application/octet-stream");
            hc.setRequestProperty("Connection", "close");
            // The length is the byte count of postStr in the default encoding, the same bytes
            // written below; a 23-character ASCII body such as Username=ab&Password=cd gives 23.
            hc.setRequestProperty("Content-Length", Integer.toString(bt.length));
            outputStream = ((OutputConnection) hc).openOutputStream();
            outputStream.write(bt);
            // Closing the output stream finishes the request body before the status is read.
            outputStream.close();
            int respCode = hc.getResponseCode();
            System.out.println(respCode);
            if (respCode == 200) {
                System.out.println("connnecting is ok");
                is = ((InputConnection) hc).openInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                KXmlParser parser = new KXmlParser();
                try {
                    // Reading the reply goes through the default-encoding InputStreamReader
                    // wrapped around the connection's input stream.
                    parser.setInput(isr);
                    parseResponse(parser);
                } catch (Exception e) {
                    System.out.println("parser......error.....");
                    this.connectionError = true;
                }
                // Success needs both flags. If parsing failed, connectionError is already set, so
                // paint shows the connection message first even though incorrectLogin is also set
                // below.
                if (this.messageOk && this.resultOk) {
                    GMIDlet.nameForm.playerName = GMIDlet.titleScreen.playerName;
                    // nameForm receives the player name, the password held by loadingScreen as
                    // teamName, and level 1, and saveGame then stores them.
                    GMIDlet.nameForm.teamName = GMIDlet.loadingScreen.password;
                    GMIDlet.nameForm.level = 1;
                    GMIDlet.nameForm.saveGame();
                    System.out.println("Login Successfully!");
                    // When teamStats has noUsername set, the login continues into teamStats and
                    // its load call instead of submitting a score.
                    if (GMIDlet.teamStats.noUsername) {
                        GMIDlet.display.setCurrent(GMIDlet.teamStats);
                        if (GMIDlet.teamStats.worker == null) {
                            GMIDlet.teamStats.worker = new Thread(GMIDlet.teamStats);
                        }
                        GMIDlet.teamStats.load();
                        return;
                    }
                    Canvas submitScoreScreen = new SubmitScoreScreen();
                    GMIDlet.display.setCurrent(submitScoreScreen);
                    if (this.thread != null) {
                        this.thread = null;
                        return;
                    }
                    return;
                }
                // A 200 reply without both expected values is treated as refused credentials.
                this.incorrectLogin = true;
                repaint();
                return;
            }
            // Any status other than 200 is treated like a network failure.
            this.connectionError = true;
            repaint();
        } catch (IOException e2) {
            IOException e1 = e2;
            e1.printStackTrace();
            this.connectionError = true;
            repaint();
            System.out.println("联网出错。");
        } finally {
            // The streams and the connection are released on every path.
            closeRequest(outputStream, is, hc);
        }
    }

    /**
     * Walks the reply with the XmlPull event loop, where 2 is a start tag, 4 is text, 3 is an end
     * tag and 1 is the end of the document. The most recent start-tag name is kept in tagName so
     * that text can be matched to its element. Only the text "1" under Result and "You Can Login."
     * under Message set flags; every other element is only logged.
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
                        if (data.equals("1")) {
                            this.resultOk = true;
                            System.out.println(new StringBuffer("isRusultOK========").append(this.resultOk).toString());
                        }
                    }
                    if (tagName.equals("Message")) {
                        data = parser.getText();
                        System.out.println(new StringBuffer("解析标签 data=").append(data).toString());
                        if (data.equals("You Can Login.")) {
                            this.messageOk = true;
                            System.out.println(new StringBuffer("isMessageOK========").append(this.messageOk).toString());
                        }
                    }
                } else if (eventType == 3) {
                    System.out.println(new StringBuffer("结束").append(tagName).append("标签解析").toString());
                    // Clearing the name after an end tag keeps whitespace text between elements
                    // from matching the element just closed.
                    tagName = "";
                }
                System.out.println("转到下一标记符");
                // next() merges text and skips comments, so each element's value arrives as a
                // single text event.
                eventType = parser.next();
            }
        } catch (Exception e) {
            Exception e2 = e;
            e2.printStackTrace();
            // An unreadable reply is shown as a connection error, not as wrong credentials.
            this.connectionError = true;
        }
    }

    @Override // javax.microedition.lcdui.Canvas
    public final void paint(Graphics g) {
        if (Images.backgroundImage == null) {
            Images.backgroundImage = BaseCanvas.loadImage("/menu.png");
        }
        // Anchor 20 is Graphics.TOP | LEFT (16 + 4), so the background's top-left corner sits at
        // the origin.
        g.drawImage(Images.backgroundImage, 0, 0, 20);
        if (this.connectionError) {
            // The message is drawn on paints 1 to 100. On the 101st call the score board is shown
            // with state 115, a RepaintTask is scheduled every 40 ms, and count and the flag are
            // cleared.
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
            // Calling repaint from inside paint keeps the counter advancing without any outside
            // timer.
            repaint();
            return;
        } else if (this.incorrectLogin) {
            if (this.count < 100) {
                this.count++;
                GMIDlet.bigFont.drawString(g, "Username or Password ", getWidth() / 2, (getHeight() / 2) - 10, 3);
                GMIDlet.bigFont.drawString(g, "is Incorrect", getWidth() / 2, (getHeight() / 2) + 10, 3);
            } else {
                if (this.thread != null) {
                    this.thread = null;
                }
                // Both text fields are emptied so the player must type the credentials again.
                GMIDlet.titleScreen.nameField.delete(0, GMIDlet.titleScreen.nameField.getString().length());
                GMIDlet.loadingScreen.passwordField.delete(0, GMIDlet.loadingScreen.passwordField.getString().length());
                GMIDlet.scoreBoard.state = 115;
                GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
                this.count = 0;
                new Timer().schedule(new RepaintTask(), 0L, 40L);
                this.incorrectLogin = false;
            }
            repaint();
            return;
        } else {
            // No flag set means the request is still in progress.
            GMIDlet.bigFont.drawString(g, "Connecting...", getWidth() / 2, getHeight() / 2, 3);
            return;
        }
    }
}
