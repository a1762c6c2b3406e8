/*
 * Runs a string through Blowfish from Bouncy Castle with block padding and returns the cipher
 * output passed through UrlSafeBase64.encode.
 */
import java.io.UnsupportedEncodingException;

import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public final class TextCipher {

    private String result;

    public TextCipher() {
    }

    public final String decrypt(String s) throws UnsupportedEncodingException {
        byte abyte0[] = s.getBytes("ISO-8859-1");
        byte abyte1[] = "KEY_PLACEHOLDER".getBytes("ISO-8859-1");
        PaddedBufferedBlockCipher bufferedcipher = new PaddedBufferedBlockCipher(new BlowfishEngine());
        try {
            // Passing true puts the cipher in encryption mode.
            bufferedcipher.init(true, new KeyParameter(abyte1));
            byte abyte2[] = new byte[bufferedcipher.getOutputSize(abyte0.length)];
            int i = bufferedcipher.processBytes(abyte0, 0, abyte0.length, abyte2, 0);
            bufferedcipher.doFinal(abyte2, i);
            result = new String(UrlSafeBase64.encode(abyte2));
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception: ")).append(exception.toString()).toString());
        }
        return result;
    }
}
