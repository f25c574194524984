/*
 * Encrypts and decrypts strings with AES through a SunJCE provider instance that is passed
 * straight to Cipher.getInstance, so nothing is added to the global provider list. Ciphertext
 * travels as hexadecimal text: encrypt writes it with Utils.toHex and decrypt reads it back with
 * Hex.decode. The cipher and key come either from afterPropertiesSet, which builds them from the
 * hex key property, or ready-made from the three-argument constructor. Both methods share that one
 * cipher and re-initialise it on every call.
 */
package cat.gencat.ctti.canigo.arch.support.lopd.operations.cipher.impl;

import cat.gencat.ctti.canigo.arch.support.lopd.exceptions.LopdModuleException;
import cat.gencat.ctti.canigo.arch.support.lopd.operations.Cipher;

import com.sun.crypto.provider.SunJCE;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.Provider;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Uses AES algorithm provided by SunJCE provider to encrypt/decrypt data.
 */
public class SunJCEAESCipherImpl implements Cipher, InitializingBean {

  /**
   * Hex text of the raw AES key. For example, 64 hex characters decode to 32 bytes, which is a
   * 256-bit key.
   */
  private String key;

  private Key aesKey;

  private javax.crypto.Cipher aesCipher;

  /**
   * Both constructors leave this null, so decrypt uses the platform default charset unless
   * setCharset is called.
   */
  private String charset;

  /**
   * Default constructor.
   */
  public SunJCEAESCipherImpl() {
    super();
  }

  /**
   * Constructor fixing properties.
   *
   * @param key key value.
   * @param aesKey AES key.
   * @param aesCipher cipher instance.
   */
  public SunJCEAESCipherImpl(String key, Key aesKey, javax.crypto.Cipher aesCipher) {
    super();
    // Nothing checks that aesKey matches key. Encrypt and decrypt use aesKey and aesCipher exactly
    // as given, and afterPropertiesSet, if it runs, replaces both with values built from key.
    this.key = key;
    this.aesKey = aesKey;
    this.aesCipher = aesCipher;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String decrypt(String data) throws LopdModuleException {
    String result = null;
    // Null input returns null without touching the cipher.
    if (data != null) {
      try {
        byte[] dataArray = Hex.decode(data);
        // Init runs on each call because the same cipher is shared with encrypt, and it resets any
        // state left by an earlier call.
        aesCipher.init(javax.crypto.Cipher.DECRYPT_MODE, aesKey);
        byte[] dec = aesCipher.doFinal(dataArray);
        if (this.charset != null) {
          Charset codif = Charset.forName(this.charset);
          result = new String(dec, codif);
        } else {
          result = new String(dec);
        }

      } catch (InvalidKeyException e) {
        throw new LopdModuleException(e, LopdModuleException.class.getPackage().getName() + ".invalidKey");
      } catch (IllegalBlockSizeException e) {
        throw new LopdModuleException(e, LopdModuleException.class.getPackage().getName() + ".illegalblocksize");
      } catch (BadPaddingException e) {
        // Bad padding usually means the hex was produced under a different key or was changed.
        throw new LopdModuleException(e, LopdModuleException.class.getPackage().getName() + ".badpadding");
      } catch (UnsupportedCharsetException e) {
        throw new LopdModuleException(e, LopdModuleException.class.getPackage().getName() + ".unsupportedCharset");
      }
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String encrypt(String data) throws LopdModuleException {
    String result = null;
    if (data != null) {
      try {

        byte[] dataArray = Utils.toByteArray(data);
        // Re-initialising also discards any state left on the shared cipher by a decrypt that
        // failed.
        aesCipher.init(javax.crypto.Cipher.ENCRYPT_MODE, aesKey);
        byte[] enc = aesCipher.doFinal(dataArray);
        // Decrypt expects exactly this hex form and reads it back with Hex.decode.
        result = Utils.toHex(enc);

      } catch (InvalidKeyException e) {
        throw new LopdModuleException(e, LopdModuleException.class.getPackage().getName() + ".invalidKey");
      } catch (IllegalBlockSizeException e) {
        throw new LopdModuleException(e, LopdModuleException.class.getPackage().getName() + ".illegalblocksize");
      } catch (BadPaddingException e) {
        throw new LopdModuleException(e, LopdModuleException.class.getPackage().getName() + ".badpadding");
      }
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void afterPropertiesSet() throws Exception {
    Assert.notNull(key, "a valid key must be provided");
    // This provider serves only the getInstance call below; it is not registered with Security.
    Provider sunJce = new SunJCE();
    aesCipher = javax.crypto.Cipher.getInstance("AES", sunJce);
    // SecretKeySpec does not check the AES key length, so a wrong length only shows up at the
    // first init, as the invalidKey error.
    aesKey = new SecretKeySpec(Hex.decode(key), "AES");
  }

  /**
   * Gets the key.
   * @return the key
   */
  public String getKey() {
    return key;
  }

  /**
   * Sets the key.
   * @param key the key to set
   */
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * Gets the charset.
   * @return the charset
   */
  public String getCharset() {
    return charset;
  }

  /**
   * Sets the charset.
   * @param charset the charset to set
   */
  public void setCharset(String charset) {
    this.charset = charset;
  }

}
