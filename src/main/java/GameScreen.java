/*
 * Drives the front-end screens of the game on a MIDP canvas: a loading bar, a sound prompt, an
 * intro, the main and pause menus, rules and high-score pages, level and overs pickers, a score
 * screen with a submit form, and a stats menu. The integer field state picks the screen. paint
 * draws that screen and loads or drops the images it needs, while keyPressed moves selection
 * indexes and changes state, so the next paint draws the new screen. The constructor restores
 * saved scores and player details through NameEntryForm and prepares two audio players on the
 * GMIDlet instance. Images sit in static Images fields shared with GameCanvas, so screens null
 * what they no longer need, and some screens draw images that an earlier screen loaded.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * Each case in paint and keyPressed is keyed by a state code from 101 to 118, and 116 has no case,
 * so a screen with that code would draw only the background fill and ignore keys.
 */
public final class GameScreen extends BaseCanvas {
 /**
  * Paint counter shared by the loading bar (101), the gameplay loader (105) and the gameplay
  * unloader (111); each sets it back to 0 when it leaves, so the next of them starts from zero.
  */
 private int loadCounter = 0;
 /**
  * Counts paints and wraps from 2000 back to 0; only its parity is read, to advance the loading
  * bar on every second paint.
  */
 private int frameCount = 0;
 /**
  * Current screen code; paint draws from it and keyPressed reads and changes it, so a change shows
  * on the next paint.
  */
 public int state;
 /**
  * Main menu selection, 0 to 5, wrapping at both ends; entry 2 is the sound toggle and entry 5
  * exits.
  */
 private int menuIndex;
 /**
  * Pause menu selection, 0 to 3: resume, restart, main menu, exit.
  */
 private int pauseMenuIndex;
 /**
  * 0 picks 5 overs and 1 picks 10 overs on the overs screen.
  */
 private int oversIndex;
 /**
  * Every change is copied to GMIDlet.gameCanvas.soundOn as well, so the two flags stay equal.
  */
 public boolean soundOn;
 /**
  * Set to 5 or 10 only when an overs choice is confirmed.
  */
 public int overs;
 /**
  * Five high-score slots restored from the save record; a slot holding 0 is shown as "---" in the
  * table.
  */
 public int[] scores = new int[5];
 /**
  * Page of the paged lists; key handlers move it without bounds, and drawPagedList clamps it to
  * 1..totalPages, so the reset to 0 shows page 1.
  */
 private int pageIndex = 0;
 private int barX;
 private int barY;
 private int menuY = 115; // Y position of the first menu button
 private int menuSpacing = 22; // Vertical spacing between menu items
 /**
  * These four are set on every paint of the high-score table: half its width, the Y of the header
  * text, each column's offset from the centre, and row height.
  */
 private int tableHalfWidth;
 private int tableY;
 private int tableColumnOffset;
 private int rowHeight;
 public Random random;
 /**
  * Venue picked on the level screen, 0 to 2, wrapping with left and right.
  */
 public int levelIndex;
 /**
  * The three focus flags of the submit form; key handling keeps exactly one true, moving name,
  * password, checkbox in that order.
  */
 private boolean nameFocused = true;
 private boolean passwordFocused;
 private boolean submitFocused;
 /**
  * Toggled by fire while the checkbox has focus; when true the form draws a tick in the box.
  */
 public boolean postToFacebook;
 /**
  * Stats menu selection, 0 or 1; on the venue list it decides whether fire opens teamStats (0) or
  * gameEngine (1).
  */
 private int shareIndex;
 /**
  * Index into GameStrings.venueNames on the venue list, 0 to 2, wrapping with up and down.
  */
 public int difficulty;
 /**
  * Set from levelIndex on each paint of the level screen and from difficulty when a venue is
  * confirmed.
  */
 public String levelName;
 /**
  * Both counts are rebuilt on each scorecard paint from GameStrings.rankScores: 50 to 99 counts as
  * medium, 100 or more as high.
  */
 public int mediumScoreCount = 0;
 public int highScoreCount = 0;
 public int swapTemp; // Temporary variable for swapping

 /**
  * Runs once: sets full screen, caches the screen size, restores the save record, starts on the
  * loading bar and builds the two players if needed.
  */
 public GameScreen() {
  this.setFullScreenMode(true);
  // Later paints refresh these statics too, since full-screen mode can change the canvas size.
  Images.screenWidth = this.getWidth();
  Images.screenHeight = this.getHeight();
  this.random = new Random();
  GameScreen obj = this;
  // loadGame fills NameEntryForm.gameData; a null or empty record skips parsing and keeps the
  // defaults.
  NameEntryForm.loadGame();
  // Saved record: five scores separated by '~', '!', '@', '#', '$', then name, level and team separated by '%', '^', '&'
  if (NameEntryForm.gameData != null && !NameEntryForm.gameData.equals("")) {
   try {
    obj.scores[0] = Integer.parseInt(NameEntryForm.gameData.substring(0, NameEntryForm.gameData.indexOf(126)));
    obj.scores[1] = Integer.parseInt(NameEntryForm.gameData.substring(NameEntryForm.gameData.indexOf(126) + 1, NameEntryForm.gameData.indexOf(33)));
    obj.scores[2] = Integer.parseInt(NameEntryForm.gameData.substring(NameEntryForm.gameData.indexOf(33) + 1, NameEntryForm.gameData.indexOf(64)));
    obj.scores[3] = Integer.parseInt(NameEntryForm.gameData.substring(NameEntryForm.gameData.indexOf(64) + 1, NameEntryForm.gameData.indexOf(35)));
    obj.scores[4] = Integer.parseInt(NameEntryForm.gameData.substring(NameEntryForm.gameData.indexOf(35) + 1, NameEntryForm.gameData.indexOf(36)));
    GMIDlet.nameForm.playerName = NameEntryForm.gameData.substring(NameEntryForm.gameData.indexOf(36) + 1, NameEntryForm.gameData.indexOf(37));
    GMIDlet.nameForm.level = Integer.parseInt(NameEntryForm.gameData.substring(NameEntryForm.gameData.indexOf(37) + 1, NameEntryForm.gameData.indexOf(94)));
    GMIDlet.nameForm.teamName = NameEntryForm.gameData.substring(NameEntryForm.gameData.indexOf(94) + 1, NameEntryForm.gameData.indexOf(38));
   } catch (Exception ex) {
    // A malformed record stops parsing at the first bad field; fields parsed before it keep their
    // new values and the rest keep their defaults.
    System.out.println("0000000000");
    ex.printStackTrace();
   }
  }
  // Code 101 is the loading bar, the first screen drawn.
  obj.state = 101;
  GMIDlet obj2 = GMIDlet.instance;
  try {
   // A player is rebuilt only when it is absent or in state 0 or 100, which is CLOSED or
   // UNREALIZED in the MMAPI Player constants. This keeps a live player from being replaced.
   if (obj2.musicPlayer == null || obj2.musicPlayer.getState() == 0 || obj2.musicPlayer.getState() == 100) {
    // Calls prefetch before realize; prefetch realizes an unrealized player itself, so realize
    // then has no further work to do.
    obj2.musicPlayer = Manager.createPlayer(obj2.getClass().getResourceAsStream("/sound/app-55.amr"), "audio/amr");
    obj2.musicPlayer.prefetch();
    obj2.musicPlayer.realize();
   }
  } catch (Exception ex) {
  }
  // The effect player follows the same rule as the music player; the early return only skips its
  // rebuild, since this is the constructor's last step.
  GMIDlet obj3 = GMIDlet.instance;
  try {
   if (obj3.sfxPlayer != null && obj3.sfxPlayer.getState() != 0 && obj3.sfxPlayer.getState() != 100) {
    return;
   }
   obj3.sfxPlayer = Manager.createPlayer(obj3.getClass().getResourceAsStream("/sound/bottle_pop_1.mid"), "audio/midi");
   obj3.sfxPlayer.prefetch();
   obj3.sfxPlayer.realize();
  } catch (Exception ex) {
  }
 }

 /**
  * Loads each button image only while its field is null, so calling this on every menu paint costs
  * nothing after the first load.
  */
 private static void loadButtonImages() {
  if (Images.btnImage == null) {
   Images.btnImage = BaseCanvas.loadImage("/btn.png");
  }
  if (Images.btnSelectedImage == null) {
   Images.btnSelectedImage = BaseCanvas.loadImage("/btn1.png");
  }
 }

 /**
  * Drops the arrow and overs images used by the overs screen, then asks for a collection so their
  * memory can be reclaimed before gameplay images load.
  */
 private static void releaseImages() {
  if (Images.arrowLeftImage != null) {
   Images.arrowLeftImage = null;
  }
  if (Images.arrowRightImage != null) {
   Images.arrowRightImage = null;
  }
  if (Images.over5Image != null) {
   Images.over5Image = null;
  }
  if (Images.over10Image != null) {
   Images.over10Image = null;
  }
  System.gc();
 }

 /**
  * Draws one frame of the current screen; several cases also load, free or swap images and advance
  * state, so the work done depends on how many paints occur.
  */
 public final void paint(Graphics g) {
  this.setFullScreenMode(true);
  Images.screenWidth = this.getWidth();
  Images.screenHeight = this.getHeight();
  BaseCanvas.fillBackground(g);
  // Keeps frameCount within 0..2000 so it cannot overflow.
  if (this.frameCount < 2000) {
   this.frameCount++;
  } else {
   this.frameCount = 0;
  }

  switch (this.state) {
   case 101: {
    // On a 240-pixel-wide screen barX is 120 - 64 + 5 = 61, and the bar sits 20 pixels above the
    // bottom edge.
    this.barX = Images.screenWidth / 2 - 64 + 5;
    this.barY = Images.screenHeight - 20;
    if (Images.loadingImage == null) {
     Images.loadingImage = BaseCanvas.loadImage("/loading.png");
    }
    g.drawImage(Images.loadingImage, 0, 0, 20);
    // The bar grows on every second paint, so it takes about 52 paints to fill.
    if (this.frameCount % 2 == 0) {
     this.loadCounter++;
    }
    // Example: loadCounter 10 draws a fill 50 pixels wide over the 125-pixel white bar and the
    // label "40%"; at 25 the fill is 125 and the label is 100%.
    if (this.loadCounter <= 25) {
     g.setColor(16777215);
     g.fillRect(this.barX, this.barY, 125, 8);
     g.setColor(16767266);
     g.fillRect(this.barX, this.barY, this.loadCounter * 5, 8);
     // The label follows the fill's right end; its value is loadCounter times 4, shown as a
     // percent.
     GMIDlet.yellowFont.drawString(g, (new StringBuffer(String.valueOf(String.valueOf(this.loadCounter << 2)))).append("%").toString(), this.barX + this.loadCounter * 5, this.barY - 17, 20);
     return;
    }
    // Reached when loadCounter is 26; the counter is cleared before the sound prompt appears.
    this.loadCounter = 0;
    this.state = 102;
    return;
   }
   // Sound prompt: the loading image is dropped and only the soft keys act here, right or # for
   // sound on, left or * for off.
   case 102: {
    if (Images.loadingImage != null) {
     Images.loadingImage = null;
    }
    if (Images.soundImage == null) {
     Images.soundImage = BaseCanvas.loadImage("/sound.png");
    }
    g.setColor(15, 75, 2);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
    g.drawImage(Images.soundImage, Images.screenWidth >>> 1, Images.screenHeight >>> 1, 3);
    GMIDlet.bigFont.drawString(g, "Yes(#)", Images.screenWidth - 2, Images.screenHeight - 2, 40);
    GMIDlet.bigFont.drawString(g, "No(*)", 2, Images.screenHeight - 2, 36);
    return;
   }
   // Intro picture; fire moves on to the main menu, which drops it.
   case 103: {
    if (Images.soundImage != null) {
     Images.soundImage = null;
    }
    if (Images.introImage == null) {
     Images.introImage = BaseCanvas.loadImage("/intro.png");
    }
    g.drawImage(Images.introImage, 0, 0, 20);
    return;
   }
   // The button images and menu background loaded here are also drawn by the rules, table, overs
   // and level screens, which do not load them themselves.
   case 104: {
    if (Images.introImage != null) {
     Images.introImage = null;
    }
    loadButtonImages();
    if (Images.backgroundImage == null) {
     Images.backgroundImage = BaseCanvas.loadImage("/menu.png");
    }
    g.drawImage(Images.backgroundImage, 0, 0, 20);
    this.drawMenu(g, GameStrings.mainMenuItems, this.menuIndex, Images.screenWidth >>> 1, this.menuY, this.menuSpacing);
    return;
   }
   // Gameplay loader, entered from the overs screen or the pause menu's restart, and shown as
   // "Loading..." text on a plain fill.
   case 105: {
    releaseImages();
    g.setColor(15, 75, 2);
    g.fillRect(0, 0, Images.screenWidth, Images.screenHeight);
    GMIDlet.yellowFont.drawString(g, "Loading...", Images.screenWidth >>> 1, Images.screenHeight >>> 1, 3);
    ++this.loadCounter;
    if (Images.backgroundImage != null) {
     Images.backgroundImage = null;
    }
    releaseImages();
    // For paints 1 to 29 every GameCanvas loader runs on each paint; on paint 30 the display
    // switches to the game canvas and the counter is cleared.
    GMIDlet.gameCanvas.prepareResources();
    if (this.loadCounter < 30) {
     if (Images.sbgImage != null) {
      Images.sbgImage = null;
     }
     GMIDlet.gameCanvas.initResources();
     GameCanvas.loadSharedResources();
     GMIDlet.gameCanvas.loadFirstImageSet();
     GMIDlet.gameCanvas.loadSecondImageSet();
     GMIDlet.gameCanvas.loadThirdImageSet();
     GMIDlet.gameCanvas.loadFourthImageSet();
     GMIDlet.gameCanvas.loadFifthImageSet();
     return;
    }
    GMIDlet.display.setCurrent(GMIDlet.gameCanvas);
    this.loadCounter = 0;
    return;
   }
   // Score screen showing GameCanvas.totalRuns; * opens the submit form and # saves and returns to
   // the menu.
   case 106: {
    if (Images.lostPanelImage != null) {
     Images.lostPanelImage = null;
    }
    if (Images.sbgImage == null) {
     Images.sbgImage = BaseCanvas.loadImage("/sbg.png");
    }
    g.drawImage(Images.sbgImage, 0, 0, 20);
    GMIDlet.bigFont.drawString(g, "Your Score", Images.screenWidth >>> 1, (Images.screenHeight >>> 1) - 25, 3);
    GMIDlet.bigFont.drawString(g, String.valueOf(GMIDlet.gameCanvas.totalRuns), Images.screenWidth >>> 1, Images.screenHeight >>> 1, 3);
    GMIDlet.bigFont.drawString(g, "Submit(*)", 2, Images.screenHeight - 2, 36);
    GMIDlet.bigFont.drawString(g, "Menu(#)", Images.screenWidth - 2, Images.screenHeight - 2, 40);
    // White font, five lines per page starting at y 200, 15 pixels apart.
    this.drawPagedList(g, GameStrings.submitLines, 1, 200, 5, 15);
    return;
   }
   // Rules pages, seven lines per page in the big font, paged with up and down.
   case 107: {
    g.drawImage(Images.backgroundImage, 0, 0, 20);
    this.drawPagedList(g, GameStrings.ruleLines, 0, 120, 7, 20);
    GMIDlet.bigFont.drawString(g, "Back(#)", Images.screenWidth - 2, Images.screenHeight - 2, 40);
    return;
   }
   // High-score table: a header row and five rank rows in alternating shades.
   case 108: {
    this.rowHeight = 23;
    this.tableHalfWidth = 92;
    this.tableY = 130;
    this.tableColumnOffset = 45;
    g.drawImage(Images.backgroundImage, 0, 0, 20);
    // Each pass draws two rows: with rowHeight 23 and tableY 130 the rows start at y 121, 144,
    // 167, 190, 213 and 236.
    for (int i = 0; i < 3; ++i) {
     g.setColor(4079166);
     g.fillRect(Images.screenWidth / 2 - this.tableHalfWidth, this.tableY - 9 + (i * this.rowHeight << 1), this.tableHalfWidth << 1, this.rowHeight);
     g.setColor(2763306);
     g.fillRect(Images.screenWidth / 2 - this.tableHalfWidth, this.tableY - 9 + this.rowHeight * (1 + (i << 1)), this.tableHalfWidth << 1, this.rowHeight);
    }
    g.setColor(16777215);
    // White divider down the centre, six rows tall (138 pixels), splitting the rank and score
    // columns.
    g.fillRect(this.getWidth() / 2, this.tableY - 9, 1, this.rowHeight * 6);
    GMIDlet.bigFont.drawString(g, "Rank", Images.screenWidth / 2 - this.tableColumnOffset, this.tableY, 3);
    GMIDlet.bigFont.drawString(g, "Score", Images.screenWidth / 2 + this.tableColumnOffset, this.tableY, 3);
    for (int i = 0; i < 5; ++i) {
     String s2;
     if (this.scores[i] == 0) {
      s2 = "---";
     } else {
      s2 = String.valueOf(this.scores[i]);
     }
     String s3 = String.valueOf(i + 1);
     GMIDlet.bigFont.drawString(g, s3, Images.screenWidth / 2 - this.tableColumnOffset, this.tableY + this.rowHeight * (i + 1), 3);
     GMIDlet.bigFont.drawString(g, s2, Images.screenWidth / 2 + this.tableColumnOffset, this.tableY + this.rowHeight * (i + 1), 3);
    }
    GMIDlet.bigFont.drawString(g, "Back(#)", Images.screenWidth - 2, Images.screenHeight - 2, 40);
    return;
   }
   // Pause menu; the main menu's button images and background are reloaded only if they were
   // dropped.
   case 109: {
    loadButtonImages();
    if (Images.backgroundImage == null) {
     Images.backgroundImage = BaseCanvas.loadImage("/menu.png");
    }
    g.drawImage(Images.backgroundImage, 0, 0, 20);
    this.drawMenu(g, GameStrings.menuOptions, this.pauseMenuIndex, Images.screenWidth >>> 1, this.menuY, this.menuSpacing);
    return;
   }
   // Overs picker: drops the three venue images, then draws the 5 or 10 overs picture by
   // oversIndex.
   case 110: {
    if (Images.leelaImage != null) {
     Images.leelaImage = null;
    }
    if (Images.sherImage != null) {
     Images.sherImage = null;
    }
    if (Images.jalImage != null) {
     Images.jalImage = null;
    }
    if (Images.over5Image == null) {
     Images.over5Image = BaseCanvas.loadImage("/Over5.png");
    }
    if (Images.over10Image == null) {
     Images.over10Image = BaseCanvas.loadImage("/Over10.png");
    }
    g.drawImage(Images.backgroundImage, 0, 0, 20);
    GMIDlet.bigFont.drawString(g, "SELECT NUMBER OF", Images.screenWidth >>> 1, 95, 17);
    GMIDlet.bigFont.drawString(g, "OVERS", Images.screenWidth >>> 1, 120, 17);
    // The arrow images are loaded by the level screen, which always comes just before this one.
    g.drawImage(Images.arrowLeftImage, 19, 180, 20);
    g.drawImage(Images.arrowRightImage, 194, 180, 20);
    switch (this.oversIndex) {
     case 0: {
      g.drawImage(Images.over5Image, this.getWidth() / 2, 146, 17);
      break;
     }
     case 1: {
      g.drawImage(Images.over10Image, this.getWidth() / 2, 146, 17);
      break;
     }
    }
    GMIDlet.bigFont.drawString(g, "SELECT", this.getWidth() / 2, this.getHeight() - 20, 17);
    return;
   }
   // Gameplay unloader: for 29 paints it drops gameplay images and calls the GameCanvas release
   // methods, then on paint 30 moves to the score screen and clears the counter.
   case 111: {
    ++this.loadCounter;
    if (this.loadCounter < 30) {
     if (Images.eleventhGameplayImage != null) {
      Images.eleventhGameplayImage = null;
     }
     if (Images.firstGameplayImage != null) {
      Images.firstGameplayImage = null;
     }
     if (Images.fourthGameplayImage != null) {
      Images.fourthGameplayImage = null;
     }
     if (Images.thirdGameplayImage != null) {
      Images.thirdGameplayImage = null;
     }
     if (Images.secondGameplayImage != null) {
      Images.secondGameplayImage = null;
     }
     if (Images.fifthGameplayImage != null) {
      Images.fifthGameplayImage = null;
     }
     if (Images.seventhGameplayImage != null) {
      Images.seventhGameplayImage = null;
     }
     if (Images.eighthGameplayImage != null) {
      Images.eighthGameplayImage = null;
     }
     if (Images.ninthGameplayImage != null) {
      Images.ninthGameplayImage = null;
     }
     if (Images.tenthGameplayImage != null) {
      Images.tenthGameplayImage = null;
     }
     System.gc();
     if (Images.sixthGameplayImage != null) {
      Images.sixthGameplayImage = null;
     }
     System.gc();
     GameCanvas.releaseFirstImageSet();
     GameCanvas.releaseSecondImageSet();
     GameCanvas.releaseThirdImageSet();
     GameCanvas.releaseFourthImageSet();
     GameCanvas.releaseFifthImageSet();
     loadButtonImages();
    } else {
     this.state = 106;
     this.loadCounter = 0;
    }
    g.setColor(15, 75, 2);
    g.fillRect(0, 0, Images.screenWidth, Images.screenHeight);
    GMIDlet.yellowFont.drawString(g, "Loading...", Images.screenWidth >>> 1, Images.screenHeight >>> 1, 3);
    return;
   }
   case 112: {
    // Shown after a lost match; fire moves on to the scorecard.
    g.setColor(15, 75, 2);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
    if (Images.lostPanelImage == null) {
     Images.lostPanelImage = BaseCanvas.loadImage("/panel/lost.png");
    }
    g.drawImage(Images.lostPanelImage, this.getWidth() / 2, this.getHeight() / 2, 3);
    return;
   }
   case 113: {
    // The scorecard paint is delegated to scorecardScreen before the counts below are taken.
    GMIDlet.scorecardScreen.paintScorecard(g);
    // Recounted from zero on every paint, so both hold the innings' fifties and hundreds once.
    this.mediumScoreCount = this.highScoreCount = 0;
    for (int i = 0; i < 5; i++) {
     if (GameStrings.rankScores[i] >= 50 && GameStrings.rankScores[i] < 100) {
      this.mediumScoreCount++;
     } else if (GameStrings.rankScores[i] >= 100) {
      this.highScoreCount++;
     }
    }
    // One bubble pass per paint: [30,10,20,5,40] becomes [10,20,5,30,40], with the largest value
    // at index 4; repeated paints leave the five totals in ascending order.
    for (int i = 0; i < 4; i++) {
     if (GameStrings.totalScores[i] > GameStrings.totalScores[i + 1]) {
      this.swapTemp = GameStrings.totalScores[i];
      GameStrings.totalScores[i] = GameStrings.totalScores[i + 1];
      GameStrings.totalScores[i + 1] = this.swapTemp;
     } else {
      this.swapTemp = GameStrings.totalScores[i + 1];
     }
    }
    return;
   }
   // Level picker: drops the button images to free memory, then loads the arrows and the three
   // venue pictures.
   case 114: {
    if (Images.btnImage != null) {
     Images.btnImage = null;
    }
    if (Images.btnSelectedImage != null) {
     Images.btnSelectedImage = null;
    }
    System.gc();
    if (Images.arrowLeftImage == null) {
     Images.arrowLeftImage = BaseCanvas.loadImage("/arr-l.png");
    }
    if (Images.arrowRightImage == null) {
     Images.arrowRightImage = BaseCanvas.loadImage("/arr-r.png");
    }
    if (Images.leelaImage == null) {
     Images.leelaImage = BaseCanvas.loadImage("/select_Leela-Apartments.png");
    }
    if (Images.sherImage == null) {
     Images.sherImage = BaseCanvas.loadImage("/select_Sher-e-Punjab-Dhaba.png");
    }
    if (Images.jalImage == null) {
     Images.jalImage = BaseCanvas.loadImage("/select_Jal-Vihar-under-Lights.png");
    }
    g.drawImage(Images.backgroundImage, 0, 0, 20);
    GMIDlet.bigFont.drawString(g, "SELECT LEVEL", this.getWidth() >>> 1, 85, 17);
    // The index also fixes levelName, so leaving this screen keeps the name of the venue last
    // shown.
    switch (this.levelIndex) {
     case 0: {
      g.drawImage(Images.leelaImage, this.getWidth() >>> 1, 110, 17);
      this.levelName = "LeelaApartments";
      break;
     }
     case 1: {
      g.drawImage(Images.sherImage, this.getWidth() >>> 1, 110, 17);
      this.levelName = "Sher-e-PunjabDhaba";
      break;
     }
     case 2: {
      g.drawImage(Images.jalImage, this.getWidth() >>> 1, 110, 17);
      this.levelName = "JalViharUnderLights";
      break;
     }
    }
    g.drawImage(Images.arrowLeftImage, 21, 160, 20);
    g.drawImage(Images.arrowRightImage, 191, 160, 20);
    GMIDlet.bigFont.drawString(g, GameStrings.venueNames[this.levelIndex], this.getWidth() >>> 1, 265, 17);
    return;
   }
   // Submit form with name and password fields and a checkbox; # saves and returns, * opens
   // LoginScreen.
   case 115: {
    if (Images.backgroundImage == null) {
     Images.backgroundImage = BaseCanvas.loadImage("/menu.png");
    }
    g.drawImage(Images.backgroundImage, 0, 0, 20);
    GMIDlet.bigFont.drawString(g, "username", 42, 83, 20);
    g.setColor(3693962);
    g.drawRect(40, 103, 142, 25);
    g.setColor(5210509);
    g.fillRect(41, 104, 141, 24);
    // Long names are cut to nine characters
    if (GMIDlet.titleScreen.nameField.getString().length() < 9)
     GMIDlet.whiteFont.drawString(g, GMIDlet.titleScreen.playerName, 44, 106, 20);
    else
     GMIDlet.whiteFont.drawString(g, new StringBuffer(String.valueOf(GMIDlet.titleScreen.playerName.substring(0, 9))).append("...").toString(), 44, 106, 20);

    GMIDlet.bigFont.drawString(g, "password", 42, 127, 20);
    g.setColor(3693962);
    g.drawRect(40, 149, 142, 25);
    g.setColor(5210509);
    g.fillRect(41, 150, 141, 24);
    int z = 0;
    // One asterisk per password character, 8 pixels apart, so the text itself is never drawn.
    for (int i = 0; i < GMIDlet.loadingScreen.passwordField.getString().length(); i++) {
     GMIDlet.bigFont.drawString(g, "*", 44 + (i << 3), 153, 20);
    }
    g.setColor(3693962);
    g.drawRect(40, 180, 25, 25);
    g.setColor(5210509);
    g.fillRect(41, 181, 24, 24);
    GMIDlet.bigFont.drawString(g, "Post to Facebook", 72, 184, 20);
    GMIDlet.bigFont.drawString(g, "Submit(*)", 2, Images.screenHeight - 2, 36);
    GMIDlet.bigFont.drawString(g, "Menu(#)", Images.screenWidth - 2, Images.screenHeight - 2, 40);
    this.drawPagedList(g, GameStrings.noteLines, 1, 221, 5, 15);
    // A white outline marks whichever of the three focus flags is set.
    if (this.nameFocused) {
     g.setColor(16777215);
     g.drawRect(40, 103, 142, 25);
    } else if (this.passwordFocused) {
     g.setColor(16777215);
     g.drawRect(40, 149, 142, 25);
    } else if (this.submitFocused) {
     g.setColor(16777215);
     g.drawRect(40, 180, 25, 25);
    }
    if (this.postToFacebook) {
     if (Images.tickImage == null) {
      Images.tickImage = BaseCanvas.loadImage("/tick.png");
     }
     g.drawImage(Images.tickImage, 40, 180, 20);
    }
    break;
   }
   // Stats menu with two entries; either one leads to the venue list and # returns to the main
   // menu.
   case 117: {
    if (Images.backgroundImage == null) {
     Images.backgroundImage = BaseCanvas.loadImage("/menu.png");
    }
    g.drawImage(Images.backgroundImage, 0, 0, 20);
    this.drawMenu(g, GameStrings.statsMenuItems, this.shareIndex, Images.screenWidth >>> 1, this.menuY, this.menuSpacing);
    GMIDlet.bigFont.drawString(g, "Back(#)", Images.screenWidth - 2, Images.screenHeight - 2, 40);
    this.drawPagedList(g, GameStrings.featureLines, 1, 200, 4, 16);
    break;
   }
   // Venue list reusing the menu layout; confirming it opens the screen chosen on the stats menu.
   case 118: {
    if (Images.backgroundImage == null) {
     Images.backgroundImage = BaseCanvas.loadImage("/menu.png");
    }
    loadButtonImages();
    g.drawImage(Images.backgroundImage, 0, 0, 20);
    this.drawMenu(g, GameStrings.venueNames, this.difficulty, Images.screenWidth / 2, this.menuY, this.menuSpacing);
    GMIDlet.bigFont.drawString(g, "Back(#)", Images.screenWidth - 2, Images.screenHeight - 2, 40);
    break;
   }
  }
 }

 /**
  * Handles one key press by key family (up, down, left, right, fire, left soft, right soft), then
  * by state; keys with no case in the current state are ignored.
  */
 public final void keyPressed(int key) {
  if (key == KeyCodes.keyUp || key == KeyCodes.altKeyUp || key == KeyCodes.numKeyUp) {
   GameScreen obj = this;
   switch (obj.state) {
    case 104: {
     if (obj.menuIndex > 0) {
      --obj.menuIndex;
      return;
     }
     // Wraps from the first entry to the last, entry 5.
     obj.menuIndex = 5;
     return;
    }
    case 107: {
     // Lowers the page without a bound; drawPagedList clamps it on the next paint.
     --obj.pageIndex;
     return;
    }
    case 109: {
     if (obj.pauseMenuIndex > 0) {
      --obj.pauseMenuIndex;
      return;
     }
     obj.pauseMenuIndex = 3;
     return;
    }
    case 115: {
     // Up moves focus from the checkbox to password and from password to name; with name focused
     // it does nothing.
     if (obj.submitFocused) {
      obj.passwordFocused = true;
      obj.submitFocused = false;
      return;
     }
     if (!obj.passwordFocused) {
      return;
     }
     obj.nameFocused = true;
     obj.passwordFocused = false;
     return;
    }
    case 117: {
     if (obj.shareIndex > 0) {
      --obj.shareIndex;
      return;
     }
     obj.shareIndex = 1;
     return;
    }
    case 118: {
     if (obj.difficulty > 0) {
      --obj.difficulty;
      return;
     }
     obj.difficulty = 2;
     return;
    }
   }
   return;
  }
  if (key == KeyCodes.keyDown || key == KeyCodes.altKeyDown || key == KeyCodes.numKeyDown) {
   GameScreen obj = this;
   switch (obj.state) {
    case 104: {
     if (obj.menuIndex < 5) {
      ++obj.menuIndex;
      return;
     }
     obj.menuIndex = 0;
     return;
    }
    case 107: {
     ++obj.pageIndex;
     return;
    }
    case 109: {
     if (obj.pauseMenuIndex < 3) {
      ++obj.pauseMenuIndex;
      return;
     }
     obj.pauseMenuIndex = 0;
     return;
    }
    case 115: {
     // Down moves focus from name to password and from password to the checkbox; on the checkbox
     // it stops.
     if (obj.nameFocused) {
      obj.passwordFocused = true;
      obj.nameFocused = false;
      return;
     }
     if (!obj.passwordFocused) {
      return;
     }
     obj.submitFocused = true;
     obj.passwordFocused = false;
     return;
    }
    case 117: {
     if (obj.shareIndex < 1) {
      ++obj.shareIndex;
      return;
     }
     obj.shareIndex = 0;
     return;
    }
    case 118: {
     if (obj.difficulty < 2) {
      ++obj.difficulty;
      return;
     }
     obj.difficulty = 0;
     return;
    }
   }
   return;
  }
  if (key == KeyCodes.keyLeft || key == KeyCodes.altKeyLeft || key == KeyCodes.numKeyLeft) {
   GameScreen obj = this;
   switch (obj.state) {
    case 110: {
     if (obj.oversIndex > 0) {
      --obj.oversIndex;
      return;
     }
     obj.oversIndex = 1;
     return;
    }
    case 114: {
     if (obj.levelIndex > 0) {
      --obj.levelIndex;
      return;
     }
     obj.levelIndex = 2;
     return;
    }
   }
   return;
  }
  if (key == KeyCodes.keyRight || key == KeyCodes.altKeyRight || key == KeyCodes.numKeyRight) {
   GameScreen obj = this;
   switch (obj.state) {
    case 110: {
     if (obj.oversIndex < 1) {
      ++obj.oversIndex;
      return;
     }
     obj.oversIndex = 0;
     return;
    }
    case 114: {
     if (obj.levelIndex < 2) {
      ++obj.levelIndex;
      return;
     }
     obj.levelIndex = 0;
     return;
    }
   }
   return;
  }
  // Fire confirms the current selection; every menu state applies its own index here.
  if (key == KeyCodes.keyFire || key == KeyCodes.altKeyFire || key == KeyCodes.numKeyFire) {
   GameScreen obj = this;
   switch (obj.state) {
    case 103: {
     obj.state = 104;
     return;
    }
    case 104: {
     switch (obj.menuIndex) {
      case 0: {
       obj.state = 114;
       return;
      }
      case 1: {
       obj.pageIndex = 0;
       obj.state = 107;
       return;
      }
      case 2: {
       // Flips sound in both this screen and the game canvas; drawMenu then relabels the entry.
       if (obj.soundOn) {
        obj.soundOn = false;
        GMIDlet.gameCanvas.soundOn = false;
        return;
       }
       obj.soundOn = true;
       GMIDlet.gameCanvas.soundOn = true;
       return;
      }
      case 3: {
       obj.state = 108;
       return;
      }
      case 4: {
       obj.state = 117;
       return;
      }
      case 5: {
       // Exit calls destroyApp and then notifyDestroyed on the MIDlet.
       GMIDlet.instance.destroyApp(true);
       GMIDlet.instance.notifyDestroyed();
       return;
      }
     }
     return;
    }
    case 109: {
     switch (obj.pauseMenuIndex) {
      case 0: {
       // Resume clears both pause flags on the game canvas before showing it again.
       GMIDlet.gameCanvas.paused = false;
       GMIDlet.gameCanvas.pauseMenuShown = false;
       GMIDlet.display.setCurrent(GMIDlet.gameCanvas);
       return;
      }
      case 1: {
       // Restart goes through the gameplay loader without picking overs again, so the earlier
       // overs value is kept.
       obj.state = 105;
       GMIDlet.gameCanvas.paused = false;
       return;
      }
      case 2: {
       obj.state = 104;
       GMIDlet.gameCanvas.paused = false;
       return;
      }
      case 3: {
       GMIDlet.instance.destroyApp(true);
       GMIDlet.instance.notifyDestroyed();
       return;
      }
     }
     return;
    }
    case 110: {
     switch (obj.oversIndex) {
      case 0: {
       obj.overs = 5;
       obj.state = 105;
       return;
      }
      case 1: {
       obj.overs = 10;
       obj.state = 105;
       return;
      }
     }
     return;
    }
    case 112: {
     obj.state = 113;
     return;
    }
    case 114: {
     obj.state = 110;
     return;
    }
    case 115: {
     // Fire on the name or password field opens that field's input screen; on the checkbox it
     // toggles the post flag.
     if (obj.nameFocused) {
      GMIDlet.display.setCurrent(GMIDlet.titleScreen);
      return;
     }
     if (obj.passwordFocused) {
      GMIDlet.display.setCurrent(GMIDlet.loadingScreen);
      return;
     }
     if (!obj.submitFocused) {
      return;
     }
     if (!obj.postToFacebook) {
      obj.postToFacebook = true;
      return;
     }
     obj.postToFacebook = false;
     return;
    }
    case 117: {
     switch (obj.shareIndex) {
      case 0:
      case 1: {
       obj.state = 118;
       return;
      }
     }
     return;
    }
    case 118: {
     // The venue name is derived from the list index, 0 to 2, before the chosen stats screen is
     // opened.
     if (obj.difficulty == 0) {
      obj.levelName = "LeelaApartment";
     } else if (obj.difficulty == 1) {
      obj.levelName = "Sher-e-PunjabDhaba";
     } else if (obj.difficulty == 2) {
      obj.levelName = "JalViharUnderLights";
     }
     if (obj.shareIndex == 0) {
      GMIDlet.display.setCurrent(GMIDlet.teamStats);
      // The worker thread is created only once and reused on later visits.
      if (GMIDlet.teamStats.worker == null) {
       GMIDlet.teamStats.worker = new Thread(GMIDlet.teamStats);
      }
      GMIDlet.teamStats.load();
      return;
     }
     GMIDlet.display.setCurrent(GMIDlet.gameEngine);
     if (GMIDlet.gameEngine.worker == null) {
      GMIDlet.gameEngine.worker = new Thread(GMIDlet.gameEngine);
     }
     LeaderboardScreen obj2 = GMIDlet.gameEngine;
     // The loading flag is set before the worker starts.
     obj2.loading = true;
     obj2.worker.start();
     return;
    }
   }
   return;
  }
  // 42 is the MIDP code for the * key, which the screens label as the left soft action.
  if (key == KeyCodes.softKeyLeft || key == KeyCodes.altSoftKeyLeft || key == 42) {
   GameScreen obj = this;
   switch (obj.state) {
    case 102: {
     obj.state = 103;
     System.out.println("-------------------STOP sound-------------");
     // The "No" choice on the sound prompt turns sound off for both this screen and the game
     // canvas.
     obj.soundOn = false;
     GMIDlet.gameCanvas.soundOn = false;
     return;
    }
    case 106: {
     obj.pageIndex = 0;
     obj.state = 115;
     return;
    }
    case 115: {
     GMIDlet.display.setCurrent(new LoginScreen());
     return;
    }
   }
   return;
  }
  // 35 is the MIDP code for the # key; any key outside all the families above ends here.
  if (key != KeyCodes.softKeyRight && key != KeyCodes.altSoftKeyRight && key != 35) {
   return;
  }
  GameScreen obj = this;
  switch (obj.state) {
   case 102: {
    obj.state = 103;
    System.out.println("-------------------playintro-------------");
    obj.soundOn = true;
    GMIDlet.gameCanvas.soundOn = true;
    return;
   }
   case 107:
   case 108:
   case 117: {
    obj.pageIndex = 0;
    obj.state = 104;
    return;
   }
   case 106:
   case 115: {
    obj.pageIndex = 0;
    // Both the score screen and the form save through nameForm before returning to the main menu.
    GMIDlet.nameForm.saveGame();
    obj.state = 104;
    return;
   }
   case 113: {
    // Leaving the scorecard passes through the unloader, which frees gameplay images and then
    // shows the score screen.
    obj.state = 111;
    return;
   }
   case 118: {
    obj.state = 117;
   }
  }
 }

 /**
  * Draws one page of lines centred on the screen, then a small arrow under the last slot showing
  * which way more pages lie; scrollX 0 picks the big font and any other value the white font.
  */
 private void drawPagedList(Graphics g, String[] lines, int scrollX, int startY, int itemCount, int lineHeight) {
  int totalPages = 0;
  // Page count rounds up: 12 lines at 5 per page give 3 pages.
  if (lines.length % itemCount == 0) {
   totalPages = lines.length / itemCount;
  } else {
   totalPages = lines.length / itemCount + 1;
  }
  // Clamps pageIndex to 1..totalPages, so it counts from 1 here.
  if (this.pageIndex < 1) {
   this.pageIndex = 1;
  }
  if (this.pageIndex > totalPages) {
   this.pageIndex = totalPages;
  }
  for (int i = this.pageIndex * itemCount - itemCount; i < this.pageIndex * itemCount; i++) {
   if (lines[i] != null) {
    if (scrollX == 0) {
     GMIDlet.bigFont.drawString(g, lines[i], this.getWidth() / 2, startY + (i - this.pageIndex * itemCount + itemCount) * lineHeight, 3);
    } else {
     GMIDlet.whiteFont.drawString(g, lines[i], this.getWidth() / 2, startY + (i - this.pageIndex * itemCount + itemCount) * lineHeight, 3);
    }
   }
   // Stop after the last line on a partly filled page
   if (i == lines.length - 1) {
    // Setting i past the page end ends the loop.
    i = 100;
   }
  }
  // Arrows sit 12 pixels below the last slot; for the rules list that is 120 + 20*6 + 12 = 252. A
  // single-page list gets no arrow.
  g.setColor(16777215);
  // First page: rows 7, 5, 3 and 1 pixels wide, narrowing downward, form a down arrow.
  if (this.pageIndex == 1 && totalPages != 1) {
   g.drawLine(Images.screenWidth / 2 - 3, startY + lineHeight * (itemCount - 1) + 12, Images.screenWidth / 2 + 3, startY + lineHeight * (itemCount - 1) + 12);
   g.drawLine(Images.screenWidth / 2 - 2, startY + lineHeight * (itemCount - 1) + 12 + 1, Images.screenWidth / 2 + 2, startY + lineHeight * (itemCount - 1) + 12 + 1);
   g.drawLine(Images.screenWidth / 2 - 1, startY + lineHeight * (itemCount - 1) + 12 + 2, Images.screenWidth / 2 + 1, startY + lineHeight * (itemCount - 1) + 12 + 2);
   g.drawLine(Images.screenWidth / 2 - 0, startY + lineHeight * (itemCount - 1) + 12 + 3, Images.screenWidth / 2 + 0, startY + lineHeight * (itemCount - 1) + 12 + 3);
  } else if (this.pageIndex == totalPages && totalPages != 1) {
   // Last page: rows widening downward form an up arrow.
   g.drawLine(Images.screenWidth / 2 - 0, startY + lineHeight * (itemCount - 1) + 12 - 1, Images.screenWidth / 2 + 0, startY + lineHeight * (itemCount - 1) + 12 - 1);
   g.drawLine(Images.screenWidth / 2 - 1, startY + lineHeight * (itemCount - 1) + 12, Images.screenWidth / 2 + 1, startY + lineHeight * (itemCount - 1) + 12);
   g.drawLine(Images.screenWidth / 2 - 2, startY + lineHeight * (itemCount - 1) + 12 + 1, Images.screenWidth / 2 + 2, startY + lineHeight * (itemCount - 1) + 12 + 1);
   g.drawLine(Images.screenWidth / 2 - 3, startY + lineHeight * (itemCount - 1) + 12 + 2, Images.screenWidth / 2 + 3, startY + lineHeight * (itemCount - 1) + 12 + 2);
  } else if (totalPages != 1) {
   // Middle page: an up arrow and a down arrow drawn one under the other.
   g.drawLine(Images.screenWidth / 2 - 0, startY + lineHeight * (itemCount - 1) + 12 - 3, Images.screenWidth / 2 + 0, startY + lineHeight * (itemCount - 1) + 12 - 3);
   g.drawLine(Images.screenWidth / 2 - 1, startY + lineHeight * (itemCount - 1) + 12 - 2, Images.screenWidth / 2 + 1, startY + lineHeight * (itemCount - 1) + 12 - 2);
   g.drawLine(Images.screenWidth / 2 - 2, startY + lineHeight * (itemCount - 1) + 12 - 1, Images.screenWidth / 2 + 2, startY + lineHeight * (itemCount - 1) + 12 - 1);
   g.drawLine(Images.screenWidth / 2 - 3, startY + lineHeight * (itemCount - 1) + 12 + 0, Images.screenWidth / 2 + 3, startY + lineHeight * (itemCount - 1) + 12 + 0);
   g.drawLine(Images.screenWidth / 2 - 3, startY + lineHeight * (itemCount - 1) + 12 + 2, Images.screenWidth / 2 + 3, startY + lineHeight * (itemCount - 1) + 12 + 2);
   g.drawLine(Images.screenWidth / 2 - 2, startY + lineHeight * (itemCount - 1) + 12 + 3, Images.screenWidth / 2 + 2, startY + lineHeight * (itemCount - 1) + 12 + 3);
   g.drawLine(Images.screenWidth / 2 - 1, startY + lineHeight * (itemCount - 1) + 12 + 4, Images.screenWidth / 2 + 1, startY + lineHeight * (itemCount - 1) + 12 + 4);
   g.drawLine(Images.screenWidth / 2 - 0, startY + lineHeight * (itemCount - 1) + 12 + 5, Images.screenWidth / 2 + 0, startY + lineHeight * (itemCount - 1) + 12 + 5);
  }
 }

 /**
  * Draws each item on a button image centred at centerX, spacing pixels apart, using the selected
  * image and font for activeIndex.
  */
 private void drawMenu(Graphics g, String[] items, int activeIndex, int centerX, int baseY, int spacing) {
  for (int i = 0; i < items.length; i++) {
   if (i == activeIndex) {
    // The button is centred vertically on the text line: half the big font's line height less half
    // the image height, plus 1.
    g.drawImage(Images.btnSelectedImage, centerX, baseY + i * spacing + GMIDlet.bigFont.getLineHeight() / 2 - Images.btnSelectedImage.getHeight() / 2 + 1, 17);
    GMIDlet.menuFont.drawString(g, items[i], centerX - 3, baseY + i * spacing, 17);
   } else {
    g.drawImage(Images.btnImage, centerX, baseY + i * spacing + GMIDlet.bigFont.getLineHeight() / 2 - Images.btnImage.getHeight() / 2 + 1, 17);
    GMIDlet.menuGreenFont.drawString(g, items[i], centerX - 3, baseY + i * spacing, 17);
   }
   // On the main menu it writes the sound label into items[2], changing the shared string array
   // itself; it is written on the first pass, before item 2 is drawn, so the label matches soundOn
   // in the same paint.
   if (this.state == 104) {
    if (this.soundOn) {
     items[2] = "SOUND ON";
    } else {
     items[2] = "SOUND OFF";
    }
   }
  }
 }

 /**
  * Empty, so showing or hiding the canvas triggers no extra work.
  */
 protected final void showNotify() {
 }

 protected final void hideNotify() {
 }
}
