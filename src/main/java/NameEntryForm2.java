/*
 * Asks for the player's name in a form holding one text field of up to 15 characters, with OK and
 * Cancel. Both commands set the score board's state to 115, show it and restart the repaint timer
 * that drives it through RepaintTask; only OK copies the field into playerName, so Cancel keeps
 * the earlier name. run does nothing.
 */
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class NameEntryForm2 extends Form implements Runnable, CommandListener {

	public NameEntryForm2() {
		super("Please enter your name");
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		addCommand(okCommand);
		addCommand(cancelCommand);
		append(nameField);
		setCommandListener(this);
	}

	private Command okCommand;
	private Command cancelCommand;
	private Timer timer;
	public TextField nameField = new TextField("", "", 15, TextField.ANY);
	public String playerName;

	public final void run() {
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			System.out.println("0000000000000000");
			playerName = nameField.getString();
			GMIDlet.scoreBoard.state = 115;
			GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
			// Each press starts a new Timer that repaints every 40 ms and cancels the one the
			// previous press started, so repeated presses keep one repaint thread.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			RepaintTask repaintTask = new RepaintTask();
			// Delay 0 gives an immediate first repaint, then one every 40 ms, about 25 per second.
			timer.schedule(repaintTask, 0, 40);
		} else if (c == cancelCommand) {
			System.out.println("1111111111111111111");
			GMIDlet.scoreBoard.state = 115;
			GMIDlet.display.setCurrent(GMIDlet.scoreBoard);
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			RepaintTask repaintTask = new RepaintTask();
			timer.schedule(repaintTask, 0, 40);
		}
	}
}
