/**
 * Unchecked exception with an optional message, so methods can throw it without declaring it.
 */
public class AppException extends RuntimeException {

	public AppException() {
	}

	public AppException(String message) {
		super(message);
	}
}
