import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connection;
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

	/**
	 * Encodes a form field value for an application/x-www-form-urlencoded body: letters, digits
	 * and - _ . * stay, a space becomes '+' and any other byte of its UTF-8 form becomes %XX. A
	 * null value is sent as "null", as string concatenation gives it.
	 */
	public static String urlEncode(String s) {
		StringBuffer out = new StringBuffer();
		try {
			byte[] bytes = String.valueOf(s).getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i] & 0xff;
				if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.*".indexOf(b) >= 0) {
					out.append((char) b);
				} else if (b == ' ') {
					out.append('+');
				} else {
					out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		return out.toString();
	}

	/**
	 * Closes a request's streams and its connection, skipping any that is null; a failed close is
	 * ignored, and closing a closed stream again does no harm.
	 */
	static void closeRequest(OutputStream out, InputStream in, Connection connection) {
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
		}
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (IOException e) {
		}
	}

	private static int loadCount = 0;
}
