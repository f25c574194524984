package cat.gencat.ctti.canigo.arch.support.lopd.exceptions;

/**
 * Checked exception of the LOPD module. Its message is the error code.
 */
public class LopdModuleException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   *
   * @param cause the cause of the error.
   * @param code the error code.
   */
  public LopdModuleException(Throwable cause, String code) {
    super(code, cause);
  }

}
