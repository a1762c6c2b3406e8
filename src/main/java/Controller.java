/**
 * An empty final class with no members, so nothing can extend it.
 */
public final class Controller {
}
