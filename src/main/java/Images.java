import javax.microedition.lcdui.Image;

/**
 * Shared image cache. Images are loaded lazily by the screens that draw them and are kept for the
 * life of the app.
 */
public final class Images {
	public static int screenWidth, screenHeight;

	public static Image image1, image2, image3, backgroundImage, image4, image5, sbgImage, image6, image7,
			image8, image9, image10, image11, image12, image13, image14;
	public static Image[] imageSet1;
	public static Image image15, image16, image17;
	public static Image[] imageSet2;
	public static Image image18;
	public static Image[] imageSet3, imageSet4, imageSet5, imageSet6, imageSet7, imageSet8, imageSet9,
			imageSet10, imageSet11, imageSet12, imageSet13, imageSet14, imageSet15, imageSet16, imageSet17,
			imageSet18, imageSet19, imageSet20;
	public static Image panelRowImage, image19, image20, image21, image22, image23;
}
