package cat.gencat.ctti.canigo.arch.support.lopd.utils;

import cat.gencat.ctti.canigo.arch.support.lopd.config.TestCanigoSupportLopdConfig;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.springframework.core.io.FileUrlResource;
import org.springframework.core.io.Resource;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * To validate the behaviour of {@link Utilitats} methods.
 *
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = {TestCanigoSupportLopdConfig.class})
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UtilitatsTest {

    /** {@link MessageDigest} algorithm to be used. */
    private static final String SHA_256 = "SHA-256";

    /** {@link MessageDigest} algorithm to be used. */
    private static final String SHA_512 = "SHA-512";

    /** Separator for entries, using '/' because of the retrieval method. */
    private static final String SEPARATOR = "/";

    /** Entry path. */
    private static final String EXAMPLE_FILE_PATH = SEPARATOR + "config" + SEPARATOR + "props" + SEPARATOR + "application.properties";

    /** Source file/resource. */
    private static Resource sourceResource;

    /**
     * Initializes entries.
     */
    @BeforeClass
    public static void settingClassUp() {
        // The leading separator makes the lookup start at the classpath root, not at this class's
        // package.
        sourceResource = new FileUrlResource(UtilitatsTest.class.getResource(EXAMPLE_FILE_PATH));
        Assert.assertNotNull(sourceResource);
    }

    /**
     * To validate the behaviour of {@link Constructor}.
     *
     * @throws IllegalAccessException if this Constructor object enforces Java language access control and the underlying
     *             constructor is inaccessible.
     * @throws InstantiationException the class that declares the underlying constructor represents an abstract class.
     * @throws InvocationTargetException if the underlying constructor throws an exception.
     * @throws NoSuchMethodException if the no-argument constructor is not found.
     * @throws IllegalStateException expected exception.
     */
    @Test(expected = IllegalStateException.class)
    public void validatesThatClassIsNotInstantiable() throws InstantiationException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // The constructor of a utility class is expected to throw IllegalStateException.
        // Reflection wraps that exception in InvocationTargetException.
        final Constructor<Utilitats> constructor = Utilitats.class.getDeclaredConstructor();
        // This is needed to call a constructor that is not public.
        constructor.setAccessible(true);
        try {
            constructor.newInstance();
        } catch (final InvocationTargetException e) {
            // Only the wrapped exception is rethrown, so it matches the expected type. If the
            // constructor returns normally or throws anything else, the test fails because no
            // IllegalStateException comes out.
            if (e.getTargetException() instanceof IllegalStateException) {
                throw (IllegalStateException) e.getTargetException();
            }
        }
    }

    /**
     * To verify the result given by {@link Utilitats#createChecksum(String, String)}.
     *
     * @throws NoSuchAlgorithmException Thrown if no Provider supports a MessageDigestSpi implementation for the
     *             specified algorithm.
     * @throws IOException Signals that an I/O exception of some sort has occurred.
     */
    @Test
    public void whenCreateChecksumThenReturnByteArray32() throws NoSuchAlgorithmException, IOException {
        // getFile() only resolves while the resource sits in a directory on the file system.
        // Packed inside a jar, it throws instead.
        final byte[] result = Utilitats.createChecksum(sourceResource.getFile().getPath(), SHA_256);
        Assert.assertNotNull(result);
        // A SHA-256 digest is 256 bits, which is 256 / 8 = 32 bytes, whatever the file size.
        Assert.assertEquals(32, result.length);
    }

    /**
     * To verify the result given by {@link Utilitats#createChecksum(String, String)}.
     *
     * @throws NoSuchAlgorithmException Thrown if no Provider supports a MessageDigestSpi implementation for the
     *             specified algorithm.
     * @throws IOException Signals that an I/O exception of some sort has occurred.
     */
    @Test
    public void whenCreateChecksumThenReturnByteArray64() throws NoSuchAlgorithmException, IOException {
        final byte[] result = Utilitats.createChecksum(sourceResource.getFile().getPath(), SHA_512);
        Assert.assertNotNull(result);
        // A SHA-512 digest is 512 bits, which is 512 / 8 = 64 bytes.
        Assert.assertEquals(64, result.length);
    }

    /**
     * To verify the result given by {@link Utilitats#createChecksum(byte[], String)}.
     *
     * @throws NoSuchAlgorithmException Thrown if no Provider supports a MessageDigestSpi implementation for the
     *             specified algorithm.
     * @throws IOException Signals that an I/O exception of some sort has occurred.
     */
    @Test
    public void whenCreateChecksumByByteThenReturnByteArray32() throws NoSuchAlgorithmException, IOException {
        // The whole resource is read into memory, so this overload hashes the same bytes as the
        // path-based one.
        final byte[] result = Utilitats.createChecksum(IOUtils.toByteArray(sourceResource.getURL()), SHA_256);
        Assert.assertNotNull(result);
        Assert.assertEquals(32, result.length);
    }

    /**
     * To verify the result given by {@link Utilitats#createChecksum(byte[], String)}.
     *
     * @throws NoSuchAlgorithmException Thrown if no Provider supports a MessageDigestSpi implementation for the
     *             specified algorithm.
     * @throws IOException Signals that an I/O exception of some sort has occurred.
     */
    @Test
    public void whenCreateChecksumByByteThenReturnByteArray64() throws NoSuchAlgorithmException, IOException {
        final byte[] result = Utilitats.createChecksum(IOUtils.toByteArray(sourceResource.getURL()), SHA_512);
        Assert.assertNotNull(result);
        Assert.assertEquals(64, result.length);
    }

    /**
     * To verify the result given by {@link Utilitats#compareChecksums(byte[], byte[])}.
     *
     * @throws NoSuchAlgorithmException Thrown if no Provider supports a MessageDigestSpi implementation for the
     *             specified algorithm.
     * @throws IOException Signals that an I/O exception of some sort has occurred.
     */
    @Test
    public void whenCompareChecksumsThenReturnTrue() throws NoSuchAlgorithmException, IOException {
        // The same content is hashed once by path and once as a byte array. Equal results show
        // that both overloads agree.
        final byte[] checkSum1 = Utilitats.createChecksum(sourceResource.getFile().getPath(), SHA_256);
        final byte[] checkSum2 = Utilitats.createChecksum(IOUtils.toByteArray(sourceResource.getURL()), SHA_256);

        boolean result = Utilitats.compareChecksums(checkSum1, checkSum2);
        Assert.assertNotNull(result);
        Assert.assertTrue(result);
    }

    /**
     * To verify the result given by {@link Utilitats#compareChecksums(byte[], byte[])}.
     *
     * @throws NoSuchAlgorithmException Thrown if no Provider supports a MessageDigestSpi implementation for the
     *             specified algorithm.
     * @throws IOException Signals that an I/O exception of some sort has occurred.
     */
    @Test
    public void whenCompareChecksumsThenReturnFalse() throws NoSuchAlgorithmException, IOException {
        final byte[] checkSum1 = Utilitats.createChecksum(sourceResource.getFile().getPath(), SHA_256);
        // Different algorithms give digests of 32 and 64 bytes. The lengths alone already make the
        // checksums unequal.
        final byte[] checkSum2 = Utilitats.createChecksum(IOUtils.toByteArray(sourceResource.getURL()), SHA_512);

        boolean result = Utilitats.compareChecksums(checkSum1, checkSum2);
        Assert.assertNotNull(result);
        Assert.assertFalse(result);
    }

    /**
     * A path that does not exist fails while the file is read.
     *
     * @throws NoSuchAlgorithmException Thrown if no Provider supports a MessageDigestSpi implementation for the
     *             specified algorithm.
     * @throws IOException expected exception.
     */
    @Test(expected = IOException.class)
    public void whenCreateChecksumOfMissingFileThenThrowIOException() throws NoSuchAlgorithmException, IOException {
        Utilitats.createChecksum(sourceResource.getFile().getPath() + ".missing", SHA_256);
    }
}
