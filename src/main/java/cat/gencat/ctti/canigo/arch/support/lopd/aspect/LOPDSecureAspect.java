package cat.gencat.ctti.canigo.arch.support.lopd.aspect;

import cat.gencat.ctti.canigo.arch.support.lopd.annotation.LOPDSecure;
import cat.gencat.ctti.canigo.arch.support.lopd.constants.LOPDConstants;
import cat.gencat.ctti.canigo.arch.support.lopd.exceptions.LopdModuleException;
import cat.gencat.ctti.canigo.arch.support.lopd.operations.Cipher;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Applies the {@link LOPDSecure} levels: HIGH encrypts the String arguments and decrypts a String
 * result, LOW and MED leave the call unchanged, any other level is refused.
 */
@Aspect
@Component
public class LOPDSecureAspect {

  @Autowired
  private Cipher cipher;

  /**
   * Protects a call by the level of its annotation.
   *
   * @param joinPoint the call.
   * @param lopdSecure the annotation.
   * @return the call's result, decrypted for HIGH.
   * @throws Throwable the call's exception, or LopdModuleException.
   */
  @Around("@annotation(lopdSecure)")
  public Object protect(ProceedingJoinPoint joinPoint, LOPDSecure lopdSecure) throws Throwable {
    String level = lopdSecure.level();
    if (LOPDConstants.LOW.equals(level) || LOPDConstants.MED.equals(level)) {
      return joinPoint.proceed();
    }
    if (!LOPDConstants.HIGH.equals(level)) {
      throw new LopdModuleException(null, LopdModuleException.class.getPackage().getName() + ".invalidLevel");
    }
    Object[] args = joinPoint.getArgs();
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof String) {
        args[i] = cipher.encrypt((String) args[i]);
      }
    }
    Object result = joinPoint.proceed(args);
    return result instanceof String ? cipher.decrypt((String) result) : result;
  }

}
