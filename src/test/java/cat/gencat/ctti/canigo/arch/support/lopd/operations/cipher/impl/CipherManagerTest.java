/*
 * Exercises CipherManager's static encrypt and decrypt in AES/GCM/NoPadding with two providers,
 * the JDK's SunJCE and Bouncy Castle. A one-time class setup builds the shared keys, GCM
 * parameters and cipher instances. The tests then cover an invalid key, input that is not a
 * ciphertext, missing GCM parameters, null input and round trips. Crypto failures are expected to
 * surface as LopdModuleException, and null input yields an empty array rather than an error.
 * ENCRYPTED_SOURCE_TEXT decrypts only if it was produced with VALID_KEY and the same GCM
 * parameters.
 */
package cat.gencat.ctti.canigo.arch.support.lopd.operations.cipher.impl;

import cat.gencat.ctti.canigo.arch.support.lopd.config.TestCanigoSupportLopdConfig;
import cat.gencat.ctti.canigo.arch.support.lopd.exceptions.LopdModuleException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The Class CipherManagerTest.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = { TestCanigoSupportLopdConfig.class })
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CipherManagerTest {

    /** The plain text. */
    private static final String PLAIN_SOURCE_TEXT = "prueba";

    /** The encrypted text. */
    private static final String ENCRYPTED_SOURCE_TEXT = "c7qPf6a2oJWN9j9Tvz+cM4NTWujZoA==";

    /** The invalid key. */
    private static final String INVALID_KEY = "invalidKey";

    /** The valid key. */
    private static final String VALID_KEY = "ADY4wD1AB7bm+wtATUnGD1IgMU13EXYa6tVYKqx3ivY=";

    /** The gcm parameter spec. */
    private static GCMParameterSpec gcmParameterSpec;

    /** The invalid secret key. */
    private static SecretKey invalidSecretKey;

    /** The valid secret key. */
    private static SecretKey validSecretKey;

    /** The sun jce cipher. */
    private static Cipher sunJceCipher;

    /** The bouncy cipher. */
    private static Cipher bouncyCipher;

    // Runs once before any test, so every test shares one IV, one tag length and the same two
    // Cipher objects. GCM decryption of the fixed ciphertext works only when the key and IV match
    // the ones used to produce it.
    @BeforeClass
    public static void settingClass()
            throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        final Provider sunJceProvider = Security.getProvider("SunJCE");

        // BC is added only when absent, because another test class in the same JVM may already
        // have registered it. Without it, getInstance(..., "BC") below throws
        // NoSuchProviderException.
        if (Security.getProvider("BC") == null) {
            final Provider bc = new BouncyCastleProvider();

            Security.addProvider(bc);
        }

        // Sets a 128-bit tag and a fixed 96-byte IV, which every encrypt and decrypt call in this
        // class reuses.
        gcmParameterSpec = new GCMParameterSpec(128, new byte[96]);
        // The ten Base64 characters of INVALID_KEY decode to 7 bytes, which is not an AES key
        // length of 16, 24 or 32 bytes, so initialising a cipher with this key fails.
        invalidSecretKey = new SecretKeySpec(Base64.getDecoder().decode(INVALID_KEY), "AES");
        // The 44 characters of VALID_KEY, one of them padding, decode to 32 bytes, an AES-256 key.
        validSecretKey = new SecretKeySpec(Base64.getDecoder().decode(VALID_KEY), "AES");
        sunJceCipher = Cipher.getInstance("AES/GCM/NoPadding", sunJceProvider);
        bouncyCipher = Cipher.getInstance("AES/GCM/NoPadding", "BC");
    }

    // Uses the same reflective check as for LOPDConstants: only an IllegalStateException from the
    // constructor, unwrapped from InvocationTargetException, satisfies the expected exception.
    @Test(expected = IllegalStateException.class)
    public void validatesThatClassIsNotInstantiable()
            throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        final Constructor<CipherManager> methodConstructor = CipherManager.class.getDeclaredConstructor();

        methodConstructor.setAccessible(true);

        try {
            methodConstructor.newInstance();
        } catch (InvocationTargetException ite) {
            if (ite.getTargetException() instanceof IllegalStateException) {
                throw (IllegalStateException) ite.getTargetException();
            }
        }
    }

    // Cipher initialisation rejects the 7-byte key. The test expects CipherManager to report that
    // as LopdModuleException rather than let the JCE exception escape.
    @Test(expected = LopdModuleException.class)
    public void whenEncryptThenReturnInvalidKeyException()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException {
        CipherManager.encrypt(PLAIN_SOURCE_TEXT, sunJceCipher, invalidSecretKey, gcmParameterSpec);
    }

    @Test(expected = LopdModuleException.class)
    public void whenDecryptThenReturnInvalidKeyException()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException {
        CipherManager.decrypt(PLAIN_SOURCE_TEXT, sunJceCipher, invalidSecretKey, gcmParameterSpec);
    }

    // The key is valid here, but plain text is not a GCM ciphertext for this key and IV, so
    // decryption cannot authenticate it. Only LopdModuleException is expected to reach the test.
    @Test(expected = LopdModuleException.class)
    public void whenDecryptThenReturnBadPaddingException()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException, NoSuchProviderException {
        CipherManager.decrypt(PLAIN_SOURCE_TEXT, bouncyCipher, validSecretKey, gcmParameterSpec);
    }

    @Test
    public void whenEncryptJceThenReturnByteArray()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException, NoSuchProviderException {
        // Checks only that the result is not null. The BC test below also checks the round trip.
        final byte[] encryptResult = CipherManager.encrypt(PLAIN_SOURCE_TEXT, sunJceCipher, validSecretKey, gcmParameterSpec);

        Assert.assertNotNull(encryptResult);
    }

    @Test
    public void whenEncryptBouncyThenReturnByteArray()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException, NoSuchProviderException {
        final Cipher aesCipher = Cipher.getInstance("AES/GCM/NoPadding", "BC");
        final byte[] encryptResult = CipherManager.encrypt(PLAIN_SOURCE_TEXT, aesCipher, validSecretKey, gcmParameterSpec);

        // The result is passed to decrypt below as new String(encryptResult). This works only if
        // encrypt returns text in the form decrypt accepts, the same form ENCRYPTED_SOURCE_TEXT is
        // in, and Utils.toString turns the decrypted bytes back into the text.
        Assert.assertNotNull(encryptResult);
        // The ciphertext decrypts back to the text.
        final byte[] decryptResult = CipherManager.decrypt(new String(encryptResult), aesCipher, validSecretKey, gcmParameterSpec);
        Assert.assertEquals(PLAIN_SOURCE_TEXT, Utils.toString(decryptResult));
    }

    @Test
    public void whenEncryptBouncyThenReturnByteArray0()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException, NoSuchProviderException {
        // Null plaintext is not an error: the result is an empty array, so the test checks for
        // length 0 rather than for null.
        final byte[] encryptResult = CipherManager.encrypt(null, bouncyCipher, validSecretKey, gcmParameterSpec);

        Assert.assertNotNull(encryptResult);
        Assert.assertEquals(0, encryptResult.length);
    }

    @Test
    public void whenDecryptJceThenReturnByteArray()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException, NoSuchProviderException {
        // ENCRYPTED_SOURCE_TEXT holds "Prueba", encrypted with the associated data of LOPDConstants.
        final byte[] decryptResult = CipherManager.decrypt(ENCRYPTED_SOURCE_TEXT, sunJceCipher, validSecretKey, gcmParameterSpec);

        Assert.assertNotNull(decryptResult);
        // Compares with "Prueba", which differs in case from PLAIN_SOURCE_TEXT. The same fixed
        // ciphertext must give this text with SunJCE here and with BC in the next test, so the two
        // providers have to agree on the GCM output format.
        Assert.assertEquals("Prueba", Utils.toString(decryptResult));
    }

    @Test
    public void whenDecryptBouncyThenReturnByteArray()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException, NoSuchProviderException {
        final byte[] decryptResult =
                CipherManager.decrypt(ENCRYPTED_SOURCE_TEXT, bouncyCipher, validSecretKey, gcmParameterSpec);

        Assert.assertNotNull(decryptResult);
        Assert.assertEquals("Prueba", Utils.toString(decryptResult));
    }

    @Test
    public void whenDecryptBouncyThenReturnByteArray0()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException, NoSuchProviderException {
        // A null ciphertext likewise yields an empty array instead of an exception.
        final byte[] decryptResult = CipherManager.decrypt(null, bouncyCipher, validSecretKey, gcmParameterSpec);

        Assert.assertNotNull(decryptResult);
        Assert.assertEquals(0, decryptResult.length);
    }

    @Test(expected = LopdModuleException.class)
    public void whenDecryptBouncyThenReturnBadAlgorithmParams()
            throws NoSuchAlgorithmException, NoSuchPaddingException, LopdModuleException, NoSuchProviderException {
        // Passing null for the GCM parameters leaves decryption without the IV and tag length it
        // needs, so cipher initialisation fails and LopdModuleException is expected.
        CipherManager.decrypt(ENCRYPTED_SOURCE_TEXT, bouncyCipher, validSecretKey, null);
    }
}
