/*
 * Checks that the string TextCipher's decrypt makes from a stats request opens back into that
 * request with Blowfish in ECB mode and PKCS5 padding, as the score server reads it.
 */
import static org.junit.Assert.assertEquals;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CipherTest {
    @Test
    public void encryptedStatsDecryptBackToTheRequest() throws Exception {
        String request = "UserName='player1'&Pwd='secret1'&Levelid='2'&Score='17'&Six='1'&Four='2'";
        assertEquals(request, plain(new TextCipher().decrypt(request)));
    }

    /** The stats string as the score server reads it. */
    static String plain(String sent) throws Exception {
        Cipher blowfish = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
        blowfish.init(Cipher.DECRYPT_MODE, new SecretKeySpec("KEY_PLACEHOLDER".getBytes("ISO-8859-1"), "Blowfish"));
        // The sent form uses '.' for Base64's '=' padding, so '=' is put back before URL-safe
        // decoding.
        return new String(blowfish.doFinal(Base64.getUrlDecoder().decode(sent.replace('.', '='))), "ISO-8859-1");
    }
}
