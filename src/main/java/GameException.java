/**
 * Final subclass of AppException; the message constructor passes its text to the superclass.
 */
public final class GameException extends AppException {

    public GameException() {
    }

    public GameException(String message) {
        super(message);
    }
}
