package cat.gencat.ctti.canigo.arch.support.lopd.operations.cipher.impl;

import cat.gencat.ctti.canigo.arch.support.lopd.constants.LOPDConstants;
import cat.gencat.ctti.canigo.arch.support.lopd.exceptions.LopdModuleException;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts and decrypts data with AES-GCM, using the caller's cipher, key and parameters.
 */
public final class CipherManager {

  private static final String CODE_PREFIX = LopdModuleException.class.getPackage().getName();

  private CipherManager() {
    throw new IllegalStateException("Utility class");
  }

  /**
   * Encrypts data.
   *
   * @param data the plain text.
   * @param cipher an AES-GCM cipher.
   * @param key the key.
   * @param spec the GCM parameters.
   * @return the Base64 of the ciphertext and its tag, or an empty array for null data.
   * @throws LopdModuleException if the data cannot be encrypted.
   */
  public static byte[] encrypt(String data, Cipher cipher, SecretKey key, GCMParameterSpec spec)
      throws LopdModuleException {
    if (data == null) {
      return new byte[0];
    }
    return Base64.getEncoder().encode(run(Cipher.ENCRYPT_MODE, Utils.toByteArray(data), cipher, key, spec));
  }

  /**
   * Decrypts data.
   *
   * @param data the Base64 of the ciphertext and its tag.
   * @param cipher an AES-GCM cipher.
   * @param key the key.
   * @param spec the GCM parameters.
   * @return the plain bytes, or an empty array for null data.
   * @throws LopdModuleException if the data cannot be decrypted.
   */
  public static byte[] decrypt(String data, Cipher cipher, SecretKey key, GCMParameterSpec spec)
      throws LopdModuleException {
    if (data == null) {
      return new byte[0];
    }
    byte[] dataArray;
    try {
      dataArray = Base64.getDecoder().decode(data);
    } catch (IllegalArgumentException e) {
      throw new LopdModuleException(e, CODE_PREFIX + ".invalidBase64");
    }
    return run(Cipher.DECRYPT_MODE, dataArray, cipher, key, spec);
  }

  private static byte[] run(int mode, byte[] data, Cipher cipher, SecretKey key, GCMParameterSpec spec)
      throws LopdModuleException {
    try {
      cipher.init(mode, key, spec);
      cipher.updateAAD(LOPDConstants.GCM_AAD.getBytes(StandardCharsets.US_ASCII));
      return cipher.doFinal(data);
    } catch (InvalidKeyException e) {
      throw new LopdModuleException(e, CODE_PREFIX + ".invalidKey");
    } catch (InvalidAlgorithmParameterException e) {
      throw new LopdModuleException(e, CODE_PREFIX + ".invalidAlgorithmParameter");
    } catch (IllegalBlockSizeException e) {
      throw new LopdModuleException(e, CODE_PREFIX + ".illegalBlockSize");
    } catch (BadPaddingException e) {
      throw new LopdModuleException(e, CODE_PREFIX + ".badPadding");
    }
  }

}
