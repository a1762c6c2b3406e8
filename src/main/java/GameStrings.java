/**
 * Holds the game's fixed text and five-slot score tables as interface constants, so a class that
 * implements it, like BatsmanSprite, reads them without qualification. The array references are
 * final but their slots can still be written: BatsmanSprite increments fourRanks in place, and
 * MyStatsCanvas draws statLabels and indexes venueNames by the score board's difficulty.
 */
public interface GameStrings
{
  public static final String mainMenuItems[] = {
    "START GAME", "RULE BOOK", "SOUND ON", "TOP SCORE", "GAME STATS", "EXIT"
  };
  public static final String statsMenuItems[] = {
    "MY STATS", "LEADERBOARD"
  };
  /**
   * MyStatsCanvas indexes this by scoreBoard.difficulty, so difficulty must stay from 0 to 2
   * there.
   */
  public static final String venueNames[] = {
    "Leela Apartments", "Sher-e-Punjab Dhaba", "Jal Vihar By Night"
  };
  /**
   * Drawn one per row by MyStatsCanvas, whose seven value fields follow this same order; another
   * entry would need another row and field there.
   */
  public static final String statLabels[] = {
    "Batting Rank", "Total Score", "Highest Innings Score", "Six Rank", "Most Sixes", "Four Rank", "Most Fours"
  };
  public static final String columnHeaders[] = {
    "", "R", "B", "S/R", "4's", "6's"
  };

  /**
   * Five-slot tables with writable contents; fourRanks is indexed by the striker or non-striker
   * index, which must therefore be from 0 to 4.
   */
  public static final int rankScores[] = new int[5];
  public static final int totalScores[] = new int[5];
  public static final int inningsScores[] = new int[5];
  public static final int sixRanks[] = new int[5];
  public static final int fourRanks[] = new int[5];
  public static final int ballWeights[] = {
    1,1,1,1,1,1
  };
  public static final String digitLabels[] = {
    "1", "2", "3", "4", "5"
  };

  public static final String playerNames[] = {
    "ARUN", "KIRAN", "MOHAN", "SURESH", "VIJAY"
  };
  public static final String menuOptions[] = {
    "CONTINUE", "NEW GAME", "MAIN  MENU", "EXIT"
  };
  public static final String ruleLines[] = {
    "India's biggest street", "cricket game is now with", "you anytime anywhere. ", "Get to your neighborhood", "pitch, time every shot ", "to perfection and score", "runs. Just use the 4 and", "6 buttons to hit elegant", "strokes on the leg side", "and off side. Mis-time ", "a shot and you risk ", "getting out.", "What are you waiting for? ", "Start scoring now!", "For detailed terms &", "conditions and to ", "experience the full Gully", "Cricket PC game check out", "www.playgame.example"
  };


  public static final String noteLines[] = {
    "Note: If you do not have a",
    "username and password, pls",
    "visit www.playgame.example",
    "to register and get your ",
    "username and password."
  };

  public static final String submitLines[] = {
    "Submitting of score feature ",
    "requires a working mobile internet",
    "connection and is dependent on",
    "operator & handset settings."
  };

  public static final String featureLines[] = {
    "This feature requires a working",
    "mobile internet connection and",
    "is dependent on operator ",
    "& handset settings."
  };


}
