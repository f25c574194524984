package cat.gencat.ctti.canigo.arch.support.lopd.constants;

/**
 * Constants of the LOPD module.
 */
public final class LOPDConstants {

  /** Low protection level: the data is kept as given. */
  public static final String LOW = "LOW";

  /** Medium protection level: the data is kept as given. */
  public static final String MED = "MED";

  /** High protection level: the data is kept encrypted. */
  public static final String HIGH = "HIGH";

  /** Associated data (AAD) of the AES-GCM operations. */
  public static final String GCM_AAD = "random";

  private LOPDConstants() {
    throw new IllegalStateException("Constants class");
  }

}
