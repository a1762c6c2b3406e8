/**
 * Device key codes, filled in by the GMIDlet constructor and read by every screen's keyPressed.
 */
public final class KeyCodes {
    /**
     * Each action can have up to three codes, and keyPressed accepts any of them.
     */
    public static int keyUp, keyDown, keyLeft, keyRight, keyFire, softKeyLeft, softKeyRight;
    public static int altKeyUp, altKeyDown, altKeyLeft, altKeyRight, altKeyFire, altSoftKeyLeft, altSoftKeyRight;
    public static int numKeyUp, numKeyDown, numKeyLeft, numKeyRight, numKeyFire;
}
