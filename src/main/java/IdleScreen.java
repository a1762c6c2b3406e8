/**
 * Implements ScreenListener with an empty, final body that adds no fields or methods.
 */
public final class IdleScreen implements ScreenListener {
}
