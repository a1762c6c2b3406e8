/*
 * Static holder for the screen size and the shared images every screen draws, so each image is
 * loaded once and reused. Nothing here loads them: the fields stay null, and the sizes 0, until
 * other code assigns them.
 */
import javax.microedition.lcdui.Image;

public final class Images {
	/**
	 * Read by BaseCanvas.fillBackground to cover the whole screen.
	 */
	public static int screenWidth, screenHeight;

	public static Image btnImage, btnSelectedImage, loadingImage, backgroundImage, soundImage, introImage, sbgImage, arrowLeftImage, arrowRightImage,
			over5Image, over10Image, leelaImage, sherImage, jalImage, lostPanelImage, tickImage;
	public static Image[] batsmanFrames;
	public static Image firstGameplayImage, secondGameplayImage, thirdGameplayImage;
	public static Image[] playerImages;
	public static Image fourthGameplayImage;
	public static Image[] menuImages, ruleImages, noteImages, submitImages, ballIconImages, imageSet8, imageSet9,
			imageSet10, imageSet11, imageSet12, imageSet13, imageSet14, imageSet15, imageSet16, imageSet17,
			imageSet18, imageSet19, imageSet20;
	public static Image panelRowImage, fifthGameplayImage, sixthGameplayImage, seventhGameplayImage, eighthGameplayImage, ninthGameplayImage;
	public static Image tenthGameplayImage, eleventhGameplayImage, activeRowImage, inactiveRowImage, ballSlotImage;
}
