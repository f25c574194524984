package cat.gencat.ctti.canigo.arch.support.lopd.config;

import cat.gencat.ctti.canigo.arch.support.lopd.operations.Cipher;
import cat.gencat.ctti.canigo.arch.support.lopd.operations.cipher.impl.BouncyCastleAESCipherImpl;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The module's cipher, used by the HIGH level of LOPDSecure.
 */
@Configuration
public class CanigoSupportLopdConfig {

  /**
   * The module's cipher.
   *
   * @param key the AES key in hex (property lopd.key).
   * @return the cipher.
   */
  @Bean
  public Cipher lopdCipher(@Value("${lopd.key}") String key) {
    BouncyCastleAESCipherImpl cipher = new BouncyCastleAESCipherImpl();
    cipher.setKey(key);
    cipher.setCharset(StandardCharsets.UTF_8.name());
    return cipher;
  }

}
