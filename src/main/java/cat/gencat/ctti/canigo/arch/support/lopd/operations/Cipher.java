package cat.gencat.ctti.canigo.arch.support.lopd.operations;

import cat.gencat.ctti.canigo.arch.support.lopd.exceptions.LopdModuleException;

/**
 * Encrypts and decrypts strings.
 */
public interface Cipher {

  /**
   * Encrypts data.
   *
   * @param data the plain text.
   * @return the encrypted text.
   * @throws LopdModuleException if the data cannot be encrypted.
   */
  String encrypt(String data) throws LopdModuleException;

  /**
   * Decrypts data.
   *
   * @param data the encrypted text.
   * @return the plain text.
   * @throws LopdModuleException if the data cannot be decrypted.
   */
  String decrypt(String data) throws LopdModuleException;

}
