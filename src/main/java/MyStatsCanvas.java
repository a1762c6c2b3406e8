/*
 * Fetches the player's statistics for the current level from a web service and draws them as a
 * seven-row table. load() clears the previous values, raises loading and starts worker, whose
 * run() posts the player name, the nameForm.teamName value as password and the level as a form,
 * requires status 200 and hands the reply to a KXmlParser in parseStats. parseStats copies the
 * text of seven known elements into string fields once a LevelID equal to difficulty + 1 has
 * appeared, and clears loading at the first end tag. paint() reads those fields, showing "--" for
 * any still null, while keyPressed() leaves for the score board and detaches worker.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.lcdui.Graphics;

import org.kxml2.io.KXmlParser;

public final class MyStatsCanvas extends BaseCanvas implements Runnable
{


  /**
   * Set once a LevelID element matching the current difficulty has been seen; stat elements are
   * ignored until then. Cleared by Back and at each load.
   */
  private boolean levelMatched;

  /**
   * Set by run() when nameForm.playerName is empty; paint() then shows the login prompt instead of
   * the table, and keyPressed() sends '#' to the login state rather than back.
   */
  public boolean noUsername;

  /**
   * True from load() until parseStats meets its first end tag; paint() shows "Loading..." while it
   * is set.
   */
  private boolean loading;

  /**
   * load() calls start() on this, so a fresh unstarted Thread must be assigned before each load: a
   * Thread can be started only once, and Back or an error sets this to null. parseStats keeps
   * walking only while this still refers to the running thread.
   */
  public Thread worker;


  /**
   * Held in a field so the finally block in run() can close it however the request ends.
   */
  private InputStreamReader reader;


  /**
   * Each stat field holds the raw text of its element; null means no value arrived and paint()
   * draws "--" for it.
   */
  private String battingRank;

  private String totalScore;


  private String highestScore;

  private String sixRank;

  private String mostSixes;

  private String fourRank;

  private String mostFours;


  public final void load()
  {

    // Set before the thread starts so paint() shows "Loading..." until parseStats reaches an end
    // tag. The previous load's values are dropped, so only this level's reply fills the table.
    loading = true;
    levelMatched = false;
    battingRank = totalScore = highestScore = sixRank = mostSixes = fourRank = mostFours = null;
    worker.start();
  }



  public final void run()
  {
    // An empty name skips the request entirely, leaving only the login prompt to paint.
    if (GMIDlet.nameForm.playerName.equals(""))
    {
      noUsername = true;
    }
    else
    {
      noUsername = false;
      MyStatsCanvas myStatsCanvas = this;
      System.out.println("UserName==" + GMIDlet.nameForm.playerName);
      System.out.println("Password==" + "****");
      // LevelID is difficulty + 1, so difficulty 0 is sent as 1; parseStats compares the reply
      // against the same value.
      System.out.println("LevelID==" + (GMIDlet.scoreBoard.difficulty + 1));
      System.out.println("LevelName==" + GMIDlet.scoreBoard.levelName);

      String s1 = "https://secure.gamestats.example/StatsService/GetUserStats";
      // Field values are URL-encoded, so a name or password containing '&', '=' or '+' reaches
      // the server as typed.
      String s2 = "UserName=" + urlEncode(GMIDlet.nameForm.playerName) + "&Pwd=" + urlEncode(GMIDlet.nameForm.teamName) + "&Channel=1" + "&LevelID=" + (GMIDlet.scoreBoard.difficulty + 1) + "&LevelName=" + urlEncode(GMIDlet.scoreBoard.levelName);
      // Content-Length below is taken from these bytes, so it matches exactly what is written to
      // the stream.
      byte abyte1[] = s2.getBytes();
      HttpConnection httpconnection = null;
      try
      {
        httpconnection = (HttpConnection)Connector.open(s1);
        httpconnection.setRequestMethod("POST");
        httpconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpconnection.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
        httpconnection.setRequestProperty("Content-Language", "en-US");
        httpconnection.setRequestProperty("Accept", "application/octet-stream");
        httpconnection.setRequestProperty("Connection", "close");
        httpconnection.setRequestProperty("Content-Length", Integer.toString(abyte1.length));
        OutputStream outputstream = ((OutputConnection) (httpconnection)).openOutputStream();
        outputstream.write(abyte1);
        outputstream.close();
        // getResponseCode() sends the request and waits; any status but 200 is handled as a
        // network error below.
        int resCode = httpconnection.getResponseCode();
        System.out.println("rc==" + resCode);

        if (resCode != 200)
        {
          throw new IOException("rc==" + resCode);
        }
        else
        {
          System.out.println("mystats is ok");

          // reader is null here on each run, since it is private and the finally block always
          // resets it, so a new reader is opened on this connection.
          if (myStatsCanvas.reader == null)
          {
            myStatsCanvas.reader = new InputStreamReader(((InputConnection) (httpconnection)).openInputStream());
          }

          KXmlParser parser = new KXmlParser();
          try
          {
            parser.setInput(myStatsCanvas.reader);


            // A reply that can't be parsed is handled in parseStats as a network error.
            myStatsCanvas.parseStats(parser);
          } catch (Exception e)
          {
            System.out.println("parser......error.....");
          }

        }
      }
      catch (IOException ioexception)
      {
        ioexception.printStackTrace();
        System.out.println("\u8054\u7f51\u51FA\u9519\u3002");
        // On a network error control returns to the score board with state 104.
        GMIDlet.scoreBoard.state = 104;
        GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
        if (myStatsCanvas.worker != null)
        {
          myStatsCanvas.worker = null;
        }
      }
      finally
      {
        // Runs on every path, including the non-200 branch, so a reader opened earlier and the
        // connection are always released.
        if (myStatsCanvas.reader != null)
        {
          try
          {
            myStatsCanvas.reader.close();
          }
          catch (Exception exception)
          {
          }
          myStatsCanvas.reader = null;
        }
        // Only the connection is passed here; the reader was already closed and cleared above.
        closeRequest(null, null, httpconnection);
      }
    }
  }

  public final void paint(Graphics paramGraphics)
  {
    paramGraphics.drawImage(Images.backgroundImage, 0, 0, 20);
    // The image is loaded on the first paint and cached in Images.sbgImage for later paints.
    if (Images.sbgImage == null)
    {
      Images.sbgImage = loadImage("/sbg.png");
    }
    paramGraphics.drawImage(Images.sbgImage, 0, 0, 20);
    // The Yes and No labels name the keys keyPressed() acts on: '#' opens the login and '*' goes
    // back.
    if (noUsername)
    {
      GMIDlet.bigFont.drawString(paramGraphics, "Username is not entered! ", getWidth() / 2, getHeight() / 2 - 10, 3);
      GMIDlet.bigFont.drawString(paramGraphics, "Please Login.", getWidth() / 2, getHeight() / 2 + 15, 3);
      GMIDlet.bigFont.drawString(paramGraphics, "Yes(#)", Images.screenWidth - 2, Images.screenHeight - 2, 40);
      GMIDlet.bigFont.drawString(paramGraphics, "No(*)", 2, Images.screenHeight - 2, 36);
    }
    else
    {
      paramGraphics.setColor(0);
      // Black band behind the MYSTATS title, covering y 98 to 124.
      paramGraphics.fillRect(0, 98, getWidth(), 27);
      GMIDlet.bigFont.drawString(paramGraphics, "MYSTATS", getWidth() / 2, 101, 17);
      if (!loading)
      {
        paramGraphics.setColor(0xFFFFFF);

        // Seven rows of 17 pixels start at y 144; 7 × 17 = 119 gives the box height, so the box
        // ends at y 263.
        int statLabelX = 2;
        int statLabelY = 144;
        int statLabelWidth = getWidth() - 4;
        int statLabelHeight = 119;

        for (int i = 0; i < 7; i++)
        {
          // Row i's top line is at 144 + 17i, for example row 6 at 246, and its label is drawn 2
          // pixels below it.
          paramGraphics.drawLine(statLabelX, statLabelY + (i * 17), statLabelWidth, statLabelY + (i * 17));

          GMIDlet.whiteFont.drawString(paramGraphics, GameStrings.statLabels[i], statLabelX + 3, (statLabelY + (i * 17)) + 2, 20);
        }

        paramGraphics.drawRect(statLabelX, statLabelY, statLabelWidth, statLabelHeight);

        if (Images.panelRowImage == null)
        {
          Images.panelRowImage = loadImage("/panel/1rbg.png");
        }
        // Integer division tiles only whole images: at width 240 with a 50-pixel image, 4 tiles
        // cover x 0 to 199 and the rest of the strip keeps what was drawn before.
        for (int j1 = 0; j1 < getWidth() / Images.panelRowImage.getWidth(); j1++)
        {
          paramGraphics.drawImage(Images.panelRowImage, j1 * Images.panelRowImage.getWidth(), 124, 20);
        }
        // Divider 20 pixels left of the value column at getWidth() - 40.
        paramGraphics.drawLine(getWidth() - 40 - 20, statLabelY, getWidth() - 40 - 20, statLabelY + statLabelHeight);
        GMIDlet.blackFont.drawString(paramGraphics, GameStrings.venueNames[GMIDlet.scoreBoard.difficulty], getWidth() / 2, 127, 17);

        // Value y positions 146, 163 and so on up to 248 are each row's top plus 2, in statLabels
        // order.
        if (battingRank == null)
        {
          GMIDlet.whiteFont.drawString(paramGraphics, "--", getWidth() - 40, 146, 20);
        }
        else
        {
          GMIDlet.whiteFont.drawString(paramGraphics, battingRank, getWidth() - 40, 146, 20);
        }
        if (totalScore == null)
        {
          GMIDlet.whiteFont.drawString(paramGraphics, "--", getWidth() - 40, 163, 20);
        }
        else
        {
          GMIDlet.whiteFont.drawString(paramGraphics, totalScore, getWidth() - 40, 163, 20);
        }
        if (highestScore == null)
        {
          GMIDlet.whiteFont.drawString(paramGraphics, "--", getWidth() - 40, 180, 20);
        }
        else
        {
          GMIDlet.whiteFont.drawString(paramGraphics, highestScore, getWidth() - 40, 180, 20);
        }
        if (sixRank == null)
        {
          GMIDlet.whiteFont.drawString(paramGraphics, "--", getWidth() - 40, 197, 20);
        }
        else
        {
          GMIDlet.whiteFont.drawString(paramGraphics, sixRank, getWidth() - 40, 197, 20);
        }
        if (mostSixes == null)
        {
          GMIDlet.whiteFont.drawString(paramGraphics, "--", getWidth() - 40, 214, 20);
        }
        else
        {
          GMIDlet.whiteFont.drawString(paramGraphics, mostSixes, getWidth() - 40, 214, 20);
        }
        if (fourRank == null)
        {
          GMIDlet.whiteFont.drawString(paramGraphics, "--", getWidth() - 40, 231, 20);
        }
        else
        {
          GMIDlet.whiteFont.drawString(paramGraphics, fourRank, getWidth() - 40, 231, 20);
        }
        if (mostFours == null)
        {
          GMIDlet.whiteFont.drawString(paramGraphics, "--", getWidth() - 40, 248, 20);
        }
        else
        {
          GMIDlet.whiteFont.drawString(paramGraphics, mostFours, getWidth() - 40, 248, 20);
        }
      }
      else
      {
        GMIDlet.whiteFont.drawString(paramGraphics, "Loading...", getWidth() / 2, getWidth() / 2 + 60, 3);
      }
      GMIDlet.bigFont.drawString(paramGraphics, "Back(#)", getWidth() - 2, getHeight() - 2, 40);
    }
  }

  private void parseStats(KXmlParser parser)
  {
    System.out.println("解析............");

    // tempLabel names the element whose text is being read; it is set at each start tag and
    // blanked at each end tag, so text between elements matches no stat name.
    String tempLabel = null;
    String tempValue = null;
    try
    {
      parser.nextToken();
      // event codes: 0 whitespace, 1 end of document, 2 start tag, 3 end tag, 4 text; Back drops
      // the worker reference, which ends the walk.
      for (int type = parser.getEventType(); type != 1 && worker == Thread.currentThread(); type = parser.next())
      {

        if (type == 0)
        {
          parser.nextToken();
        }
        else if (type == 2)
        {
          tempLabel = parser.getName();
          System.out.println("解析到" + tempLabel + "标签");


          for (int i = 0; i < parser.getAttributeCount(); i++)
          {
            System.out.println(tempLabel + "标签" + "属性：" + parser.getAttributeName(i) + "的值为：" + parser.getAttributeValue(i));
          }
        }
        else if (type == 4)
        {
          tempValue = parser.getText();
          System.out.println("解析标签 " + tempLabel + "值为：" + tempValue);

          // The text is compared as a string, so difficulty 1 matches only the exact text "2";
          // once matched, levelMatched stays set for the rest of the reply.
          if (tempLabel.equals("LevelID"))
          {
            String temp = parser.getText();
            System.out.println("解析标签 data=" + temp);


            if (temp.equals(String.valueOf(GMIDlet.scoreBoard.difficulty + 1)))
            {
              levelMatched = true;
            }
          }

          if (levelMatched)
          {

            // Each element is tested on its own, so a repeated element overwrites the earlier
            // value.
            if (tempLabel.equals("UserStatsBATTINGRANK"))
            {
              String temp = parser.getText();
              System.out.println("解析标签 data=" + temp);
              battingRank = temp;
            }
            if (tempLabel.equals("UserStatsTOTALSCORE"))
            {
              String temp = parser.getText();
              System.out.println("解析标签 data=" + temp);

              totalScore = temp;
            }
            if (tempLabel.equals("UserStatsHIGESTINNINGSSCORE"))
            {
              String temp = parser.getText();
              System.out.println("解析标签 data=" + temp);

              highestScore = temp;
            }
            if (tempLabel.equals("UserStatsSIXRANK"))
            {
              String temp = parser.getText();
              System.out.println("解析标签 data=" + temp);

              sixRank = temp;
            }
            if (tempLabel.equals("UserStatsMOSTSIXES"))
            {
              String temp = parser.getText();
              System.out.println("解析标签 data=" + temp);
              mostSixes = temp;
            }
            if (tempLabel.equals("UserStatsFOURRANK"))
            {
              String temp = parser.getText();
              System.out.println("解析标签 data=" + temp);
              fourRank = temp;
            }
            if (tempLabel.equals("UserStatsMOSTFOURS"))
            {
              String temp = parser.getText();
              System.out.println("解析标签 data=" + temp);

              mostFours = temp;
            }
          }
        }
        else if (type == 3)
        {
          System.out.println("结束" + tempLabel + "标签解析");
          tempLabel = "";
          // This happens at the first end tag of any element, so paint() may show the table while
          // later values are still "--".
          loading = false;
        }
        System.out.println("转到下一标记符");
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      // A reply that can't be parsed is handled as a network error, unless Back has already left
      // the screen.
      if (worker == Thread.currentThread())
      {
        GMIDlet.scoreBoard.state = 104;
        GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
        worker = null;
      }
    }
  }

  public final void keyPressed(int i)
  {
    // Direction and fire keys from all three key maps are ignored, so they never reach the back
    // and login tests below.
    if (i == KeyCodes.keyUp || i == KeyCodes.altKeyUp || i == KeyCodes.numKeyUp)
    {
      return;
    }
    if (i == KeyCodes.keyDown || i == KeyCodes.altKeyDown || i == KeyCodes.numKeyDown)
    {
      return;
    }
    if (i == KeyCodes.keyLeft || i == KeyCodes.altKeyLeft || i == KeyCodes.numKeyLeft)
    {
      return;
    }
    if (i == KeyCodes.keyRight || i == KeyCodes.altKeyRight || i == KeyCodes.numKeyRight)
    {
      return;
    }
    if (i == KeyCodes.keyFire || i == KeyCodes.altKeyFire || i == KeyCodes.numKeyFire)
    {
      return;
    }
    // 42 is the ASCII code of '*', checked alongside the mapped star keys; on the table '#' (35)
    // goes back too. Dropping the worker reference ends a running parse at its next event.
    if (i == KeyCodes.softKeyLeft || i == KeyCodes.altSoftKeyLeft || i == 42
        || !noUsername && (i == KeyCodes.softKeyRight || i == KeyCodes.altSoftKeyRight || i == 35))
    {
      MyStatsCanvas myStatsCanvas = this;
      if (myStatsCanvas.worker != null)
      {
        myStatsCanvas.worker = null;
      }
      // Back always shows the score board in state 118; levelMatched is cleared so a later parse
      // starts unmatched, as load() also does.
      GMIDlet.scoreBoard.state = 118;
      GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
      myStatsCanvas.levelMatched = false;
      return;
    }
    // 35 is the ASCII code of '#'; on the login prompt it opens the login.
    if (i == KeyCodes.softKeyRight || i == KeyCodes.altSoftKeyRight || i == 35)
    {
      MyStatsCanvas myStatsCanvas = this;

      // Reached only on the login prompt, because with a username '#' was already handled as Back
      // above.
      if (noUsername)
      {

        if (myStatsCanvas.worker != null)
        {
          myStatsCanvas.worker = null;
        }
        // State 115 is the same state PasswordForm sets when either of its commands closes it.
        GMIDlet.scoreBoard.state = 115;
        GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
      }
    }
  }
}
