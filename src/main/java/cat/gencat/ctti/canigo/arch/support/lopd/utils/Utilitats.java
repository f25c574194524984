package cat.gencat.ctti.canigo.arch.support.lopd.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksums of files and data.
 */
public final class Utilitats {

  private Utilitats() {
    throw new IllegalStateException("Utility class");
  }

  /**
   * Creates the checksum of a file's whole content.
   *
   * @param filename the file's path.
   * @param algorithm the MessageDigest algorithm.
   * @return the checksum.
   * @throws NoSuchAlgorithmException if the algorithm is not available.
   * @throws IOException if the file cannot be read.
   */
  public static byte[] createChecksum(String filename, String algorithm) throws NoSuchAlgorithmException, IOException {
    MessageDigest digest = MessageDigest.getInstance(algorithm);
    try (InputStream input = new FileInputStream(filename)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = input.read(buffer)) != -1) {
        digest.update(buffer, 0, read);
      }
    }
    return digest.digest();
  }

  /**
   * Creates the checksum of data.
   *
   * @param data the data.
   * @param algorithm the MessageDigest algorithm.
   * @return the checksum.
   * @throws NoSuchAlgorithmException if the algorithm is not available.
   */
  public static byte[] createChecksum(byte[] data, String algorithm) throws NoSuchAlgorithmException {
    return MessageDigest.getInstance(algorithm).digest(data);
  }

  /**
   * Compares two checksums.
   *
   * @param checksum1 a checksum.
   * @param checksum2 another checksum.
   * @return true when both are equal.
   */
  public static boolean compareChecksums(byte[] checksum1, byte[] checksum2) {
    return MessageDigest.isEqual(checksum1, checksum2);
  }

}
