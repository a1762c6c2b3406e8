import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base for full-screen canvases, with shared image loading and background fill.
 */
public abstract class BaseCanvas extends Canvas implements GameStrings {

	public BaseCanvas() {
		this.setFullScreenMode(true);
	}

	/**
	 * Returns null on any load failure, so a caller that draws the result right away gets an
	 * exception from the draw call.
	 */
	public static Image loadImage(String path) {
		try {
			// The counter goes up before loading, so failed loads are counted too.
			loadCount++;
			Image img = Image.createImage(path);
			System.out.println(loadCount + "." + path + "\t loaded");
			return img;
		} catch (Exception e) {
			System.out.println(loadCount + "." + path + "\t load failed");
			return null;
		}
	}

	public static void fillBackground(Graphics g) {
		g.setColor(16777215);
		g.fillRect(0, 0, Images.screenWidth, Images.screenHeight);
	}

	public void paint(Graphics g) {
	}

	private static int loadCount = 0;
}
