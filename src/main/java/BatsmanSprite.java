/*
 * Animates a batsman's stroke and the small overlay animations beside him on a MIDP Graphics,
 * moving them forward on draw calls. drawBatsman picks one of four batsmanFrames by the frame
 * counter after an initial wait of ten calls, and adds one to the shared fourRanks table as the
 * stroke passes frame 19. drawOverlays draws either the player image or a three-step menu or rules
 * animation, then either a note image or a three-step submit animation, and runs the two blink
 * cycles. reset() returns every counter and mode flag to zero or false.
 */
import javax.microedition.lcdui.Graphics;

public final class BatsmanSprite implements GameStrings
{
  /**
   * Stroke step from 0 to 24; once tick reaches 10 it rises by one on each drawBatsman call and
   * stops at 24.
   */
  public int frame;
  public boolean hitting;
  public boolean blinkA;
  public boolean blinkB;
  public boolean menuMode;
  public boolean submitMode;
  public boolean rulesMode;
  /**
   * 20 is Graphics.TOP | Graphics.LEFT (16 + 4), so each image is placed by its top-left corner.
   */
  private int anchor = 20;
  private int tick;
  private boolean menuActive;
  private boolean ruleActive;
  private int playerIndex;
  private int noteIndex;
  private int blinkCountA;
  private int blinkCountB;
  /**
   * Shared by the menu and submit animations as an image index that rises once per call and holds
   * at 2.
   */
  private int menuStep;
  private int ruleStep;

  public BatsmanSprite()
  {
  }

  public final void drawBatsman(Graphics paramGraphics)
  {
    // hitting is true for frames 0 to 15 and false for 16 and 17; later frames leave it as it was.
    if (frame < 16)
    {
      hitting = true;
      paramGraphics.drawImage(Images.batsmanFrames[0], 134, 90, anchor);
    }
    else if (frame < 18)
    {
      hitting = false;
      paramGraphics.drawImage(Images.batsmanFrames[0], 134, 90, anchor);
    }
    else if (frame < 20)
    {
      // Frame 19 lasts a single call because frame rises on every call by then, so each stroke
      // adds exactly one to fourRanks; the qualified and unqualified names refer to the same
      // inherited array.
      if (frame == 19)
      {
	if (GMIDlet.gameCanvas.mediumLevel)
	{
	  GameStrings.fourRanks[GMIDlet.gameCanvas.strikerIndex]++;
	}
	else
	{
	  fourRanks[GMIDlet.gameCanvas.nonStrikerIndex]++;
	}
      }
      paramGraphics.drawImage(Images.batsmanFrames[1], 139, 90, anchor);
    }
    else if (frame < 22)
    {
      paramGraphics.drawImage(Images.batsmanFrames[2], 139, 75, anchor);
    }
    else
    {
      int frameNow=frame;
      paramGraphics.drawImage(Images.batsmanFrames[3], 126, 99, anchor);
    }
    // Example after reset: calls 1 to 10 only raise tick, call 11 moves frame from 0 to 1, and
    // call 34 sets it to 24, after which the last image stays.
    if (frame < 24)
    {
      if (tick < 10)
      {
	tick++;
      }
      else
      {
	frame++;
      }
    }
  }

  public final void drawOverlays(Graphics paramGraphics)
  {
    if (!menuMode && !rulesMode)
    {
      paramGraphics.drawImage(Images.playerImages[playerIndex], 18, 89, anchor);
    }
    else
    {
      if (menuMode)
      {
	GMIDlet.gameCanvas.advanceFrame();
	menuActive = true;
        if (menuActive)
        {
          int drawsX= 0,drawsY = 0;
          int i = 85;
          int j = 26;
          int k = 91;
          int xLeft = 17;
          // Menu step 0 sits at (17,91) and later steps at (26,85).
          if (menuStep == 0)
          {
            drawsX = 17;
            drawsY = 91;
          }
          else if (menuStep >= 1)
          {
            drawsX = 26;
            drawsY = 85;
          }

          paramGraphics.drawImage(Images.menuImages[menuStep],drawsX, drawsY, anchor);

          if (menuStep < 2)
          {
            menuStep++;
          }
        }


      }
      else if (rulesMode)
      {
	ruleActive = true;
	int drawsX= 0,drawsY = 0;
        int i = 130;
        int j = -25;
        int k = 121;
        int xLeft = 2;
        if (ruleStep == 0)
        {
          drawsX = 2;
          drawsY = 121;
        }
        else if (ruleStep >= 1)
        {
          drawsX = -25;
          drawsY = 130;
        }

        paramGraphics.drawImage(Images.ruleImages[ruleStep],drawsX, drawsY, anchor);
        // Rules steps advance only when frameCounter is even, so at most on every other frame.
        if (ruleStep < 2 && (GMIDlet.gameCanvas.frameCounter % 2) == 0)
        {
          ruleStep++;
        }
      }
    }
    if (!submitMode)
    {
      paramGraphics.drawImage(Images.noteImages[noteIndex], 169, 79, anchor);
    }
    else if (submitMode)
    {
      GMIDlet.gameCanvas.advanceFrame();
      menuActive = true;
      if (menuActive)
      {
	int drawsX= 0,drawsY = 0;
        int i = 75;
        int j = 179;
        int k = 81;
        int xLeft = 168;
        if (menuStep == 0)
        {
          drawsX = 168;
          drawsY = 81;
        }
        else if (menuStep >= 1)
        {
          drawsX = 179;
          drawsY = 75;
        }

        paramGraphics.drawImage(Images.submitImages[menuStep],   drawsX, drawsY, anchor);
        if (menuStep < 2)
        {
          menuStep++;
        }
      }
    }
    if (blinkA)
    {
      if (playerIndex < 2)
      {
        // With blinkCountA at 0, playerIndex steps 0 to 1 to 2 on calls where frameCounter is a
        // multiple of 8, counting to 2; the next call sees index 2, ends the blink and shows image
        // 0 again.
        if (blinkCountA <= 2 && (GMIDlet.gameCanvas.frameCounter % 8) == 0)
        {
          blinkCountA++;
          playerIndex++;
        }
      }
      else
      {
        if (blinkCountA == 2)
        {
          blinkA = false;
        }
        playerIndex = 0;
      }
    }
    if (blinkB)
    {
      if (noteIndex < 2)
      {
        // Same cycle for the note image, gated on multiples of 14.
        if (blinkCountB <= 2 && (GMIDlet.gameCanvas.frameCounter % 14) == 0)
        {
          blinkCountB++;
          noteIndex++;
          return;
        }
      }
      else
      {
        if (blinkCountB == 2)
        {
          blinkB = false;
        }
        noteIndex = 0;
        return;
      }
    }
  }

  /**
   * hitting and anchor are left as they are; the next drawBatsman call sets hitting true because
   * frame is 0.
   */
  public final void reset()
  {
    frame = 0;
    tick = 0;
    playerIndex = 0;
    noteIndex = 0;
    blinkA = false;
    blinkB = false;
    blinkCountA = 0;
    blinkCountB = 0;
    menuStep = 0;
    menuActive = false;
    ruleStep = 0;
    ruleActive = false;
    menuMode = false;
    submitMode = false;
    rulesMode = false;
  }
}
