/*
 * Collects a password in a one-field form and returns to the score board. OK and Cancel both set
 * scoreBoard.state to 115, show the score board and start a fresh Timer that runs RepaintTask
 * every 40 ms. Only OK copies the field into password, so Cancel keeps whatever an earlier OK
 * stored, which is null at first. run() does nothing.
 */
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class PasswordForm extends Form implements Runnable, CommandListener
{

  private Command okCommand = new Command("OK", Command.OK, 1);
  private Command cancelCommand;
  /**
   * 65536 is TextField.PASSWORD, so the entry is masked; input is capped at 20 characters.
   */
  public TextField passwordField = new TextField("", "", 20, 65536);

  public String password;

  // The repaint timer of the last press; the next press cancels it before starting its own.
  private Timer timer;

  public PasswordForm()
  {
    super("Please enter password");
    cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    addCommand(okCommand);
    addCommand(cancelCommand);
    append(passwordField);

    setCommandListener(this);
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == okCommand)
    {
      System.out.println("0000000000000000");
      password = passwordField.getString();
      GMIDlet.scoreBoard.state = 115;
      GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
      if (timer != null)
      {
        timer.cancel();
      }
      timer = new Timer();
      // Delay 0 and period 40 ms run the first repaint at once and then 25 times a second.
      timer.schedule(new RepaintTask(), 0L, 40L);
    }
    else if (command == cancelCommand)
    {
      System.out.println("1111111111111111111");
      GMIDlet.scoreBoard.state = 115;
      GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
      if (timer != null)
      {
        timer.cancel();
      }
      timer = new Timer();
      timer.schedule(new RepaintTask(), 0L, 40L);
    }
  }

  public final void run()
  {
  }
}
