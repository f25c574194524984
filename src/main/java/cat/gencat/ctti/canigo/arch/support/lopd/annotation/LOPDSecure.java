package cat.gencat.ctti.canigo.arch.support.lopd.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Protects the data passed to and returned by a bean method, by level (see LOPDConstants).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LOPDSecure {

  /**
   * The protection level: LOW, MED or HIGH.
   *
   * @return the level.
   */
  String level();

}
