package cat.gencat.ctti.canigo.arch.support.lopd.operations.cipher.impl;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.util.encoders.Hex;

/**
 * Conversions and key material for the ciphers.
 */
public final class Utils {

  private Utils() {
    throw new IllegalStateException("Utility class");
  }

  /**
   * Converts a string into its UTF-8 bytes.
   *
   * @param data the string.
   * @return the bytes.
   */
  public static byte[] toByteArray(String data) {
    return data.getBytes(StandardCharsets.UTF_8);
  }

  /**
   * Converts UTF-8 bytes into a string.
   *
   * @param bytes the bytes.
   * @return the string.
   */
  public static String toString(byte[] bytes) {
    return new String(bytes, StandardCharsets.UTF_8);
  }

  /**
   * Converts bytes into lowercase hex, two digits a byte.
   *
   * @param bytes the bytes.
   * @return the hex string.
   */
  public static String toHex(byte[] bytes) {
    return Hex.toHexString(bytes);
  }

  /**
   * Creates an AES key with the Bouncy Castle provider, which must be registered.
   *
   * @param bitLength the key length in bits.
   * @param random the source of randomness.
   * @return the key.
   * @throws NoSuchAlgorithmException if AES is not available.
   * @throws NoSuchProviderException if the Bouncy Castle provider is not registered.
   */
  public static SecretKey createKeyForAES(int bitLength, SecureRandom random)
      throws NoSuchAlgorithmException, NoSuchProviderException {
    KeyGenerator generator = KeyGenerator.getInstance("AES", "BC");
    generator.init(bitLength, random);
    return generator.generateKey();
  }

  /**
   * Creates an IV for AES in CTR mode: the message number (4 bytes), 4 random bytes and a block
   * counter (8 bytes) that starts at 1.
   *
   * @param messageNumber the message number.
   * @param random the source of randomness.
   * @return the IV.
   */
  public static IvParameterSpec createCtrIvForAES(int messageNumber, SecureRandom random) {
    byte[] randomBytes = new byte[4];
    random.nextBytes(randomBytes);
    ByteBuffer iv = ByteBuffer.allocate(16);
    iv.putInt(messageNumber).put(randomBytes).putLong(1L);
    return new IvParameterSpec(iv.array());
  }

}
