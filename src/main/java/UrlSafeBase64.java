/*
 * Encodes bytes as URL-safe Base64 through Bouncy Castle's UrlBase64Encoder into an in-memory
 * stream; an IOException becomes an unchecked RuntimeException, and a null buffer throws
 * NullPointerException.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.util.encoders.Encoder;
import org.bouncycastle.util.encoders.UrlBase64Encoder;

public final class UrlSafeBase64 {
	private final static Encoder encoder = new UrlBase64Encoder();

	public static byte[] encode(byte[] buffer) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			encoder.encode(buffer, 0, buffer.length, outStream);
		} catch (IOException e) {
			throw new RuntimeException(
					"exception encoding URL safe base64 string: " + e);
		}
		return outStream.toByteArray();
	}
}
