/*
 * Describes the test bean's contract: a getter and setter pair for each protection level, NO, LOW,
 * MEDIUM and HIGH, plus *Cipher getters that expose the stored form so tests can compare it with
 * what the plain getter returns.
 */
package cat.gencat.ctti.canigo.arch.support.lopd.operations;

public interface BeanProves {

	public String getNivelNo();
	public void setNivelNo(String val);
	
	public String getNivelLow();
	public void setNivelLow(String val);
	
	public String getNivelMed();
	public void setNivelMed(String val);
	
	public String getNivelHigh();
	public void setNivelHigh(String val);
	
	public String getNivelLowCipher();
	public String getNivelMedCipher();
	public String getNivelHighCipher();
}
