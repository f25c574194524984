package cat.gencat.ctti.canigo.arch.support.lopd.operations.cipher.impl;

import cat.gencat.ctti.canigo.arch.support.lopd.exceptions.LopdModuleException;
import cat.gencat.ctti.canigo.arch.support.lopd.operations.Cipher;

import org.junit.Assert;
import org.junit.Test;

/**
 * The AES ciphers, set up as a caller would: a hex key, UTF-8, then afterPropertiesSet.
 */
public class AESCipherImplTest {

    private static final String KEY = "000102030405060708090a0b0c0d0e0f";

    private static final String TEXT = "Dades personals: àèéíòóúç ñ ·€";

    @Test
    public void whenSunJCEEncryptThenDecryptReturnsText() throws Exception {
        final SunJCEAESCipherImpl cipher = new SunJCEAESCipherImpl();
        cipher.setKey(KEY);
        cipher.setCharset("UTF-8");
        cipher.afterPropertiesSet();

        assertRoundTrip(cipher);
    }

    @Test
    public void whenBouncyCastleEncryptThenDecryptReturnsText() throws Exception {
        final BouncyCastleAESCipherImpl cipher = new BouncyCastleAESCipherImpl();
        cipher.setKey(KEY);
        cipher.setCharset("UTF-8");
        cipher.afterPropertiesSet();

        assertRoundTrip(cipher);
    }

    // The ciphertext is hex; cut short by one byte it is no longer whole AES blocks.
    private static void assertRoundTrip(Cipher cipher) throws LopdModuleException {
        final String encrypted = cipher.encrypt(TEXT);

        Assert.assertTrue(encrypted.matches("([0-9a-f]{2})+"));
        Assert.assertNotEquals(TEXT, encrypted);
        Assert.assertEquals(TEXT, cipher.decrypt(encrypted));
        Assert.assertThrows(LopdModuleException.class, () -> cipher.decrypt(encrypted.substring(2)));
    }
}
