/*
 * Checks, through the Spring context built from TestCanigoSupportLopdConfig, how a BeanProves bean
 * treats a string at each protection level. For NO both the setter and the getter fail. For LOW
 * and MEDIUM the value is kept as given. For HIGH it is stored in a form that differs from the
 * input, and the module's Cipher decrypts that form back to the input. Each test writes through a
 * setter before it reads, so no result depends on what an earlier test left in the bean.
 */
package cat.gencat.ctti.canigo.arch.support.lopd.annotation;

import cat.gencat.ctti.canigo.arch.support.lopd.config.TestCanigoSupportLopdConfig;
import cat.gencat.ctti.canigo.arch.support.lopd.exceptions.LopdModuleException;
import cat.gencat.ctti.canigo.arch.support.lopd.operations.BeanProves;
import cat.gencat.ctti.canigo.arch.support.lopd.operations.Cipher;

import java.lang.reflect.UndeclaredThrowableException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The Class LOPDSecureTest.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = { TestCanigoSupportLopdConfig.class })
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LOPDSecureTest {

    /** Logger. */
    private static final Logger log = LoggerFactory.getLogger(LOPDSecureTest.class);
    
    // Mixes accented letters and symbols so that the HIGH round trip has to preserve non-ASCII
    // characters as well as plain letters.
    private final static String NAME = "DatoDePruebaDeEncriptacion Con Carácteres Especiales áéíóú àèìòù ·~|@#~½¬{[]}!·$%&/()=?¿*:";

    @Autowired
    private BeanProves beanProves;

    // The module's cipher, which HIGH uses to store the data.
    @Autowired
    private Cipher cipher;
    
    @Before
    public void settingUp() {
    	// Makes every test stop at once with a clear assertion if the context supplied no
    	// BeanProves.
    	Assert.assertNotNull(beanProves);
    }

    // BeanProves declares no checked exceptions, so a checked exception raised on the way through
    // the bean's proxy reaches the caller wrapped in UndeclaredThrowableException. Both level NO
    // tests expect that wrapper, not LopdModuleException.
    @Test(expected = UndeclaredThrowableException.class)
    public void whenSetLevelNoThenReturnException() throws LopdModuleException {
    	log.info("[whenSetLevelNoThenReturnException][INI]");
    	beanProves.setNivelNo(NAME);
    }

    @Test(expected = UndeclaredThrowableException.class)
    public void whenGetLevelNoThenReturnException() throws LopdModuleException {
    	log.info("[whenGetLevelNoThenReturnException][INI]");
    	beanProves.getNivelNo();
    }

    @Test
    public void whenSetLevelLowThenReturnNotCipher() {
    	log.info("[whenSetLevelLowThenReturnNotCipher][INI]");
    	beanProves.setNivelLow(NAME);
    	String nombre = beanProves.getNivelLow();
    	
    	// The stored form equals the input, which shows that LOW keeps the value unencrypted.
    	Assert.assertEquals(NAME, beanProves.getNivelLowCipher());
    	Assert.assertEquals(NAME, nombre);
    }

    @Test
    public void whenSetLevelNullLowThenReturnNotCipher() {
    	log.info("[whenSetLevelNullLowThenReturnNotCipher][INI]");
    	beanProves.setNivelLow(null);
    	String nombre = beanProves.getNivelLow();
    	
    	// A null passes through unchanged: both the stored value and the returned value are null.
    	Assert.assertEquals(null, beanProves.getNivelLowCipher());
    	Assert.assertEquals(null, nombre);
    }

    @Test
    public void whenSetLevelMedThenReturnNotCipher() {
    	log.info("[whenSetLevelMedThenReturnNotCipher][INI]");
    	beanProves.setNivelMed(NAME);
    	String nombre = beanProves.getNivelMed();
    	
    	Assert.assertEquals(NAME, beanProves.getNivelMedCipher());
    	Assert.assertEquals(NAME, nombre);
    }
    
    @Test
    public void whenSetLevelHighThenReturnCipher() throws LopdModuleException {
    	log.info("[whenSetLevelHighThenReturnCipher][INI]");
    	beanProves.setNivelHigh(NAME);
    	String nombre = beanProves.getNivelHigh();
    	
    	// These three checks pin HIGH down. The stored form differs from NAME, the getter still
    	// returns NAME, and decrypting the stored form with the module's Cipher yields NAME. So
    	// the setter encrypts and the getter decrypts.
    	Assert.assertNotEquals(NAME, beanProves.getNivelHighCipher());
    	Assert.assertEquals(NAME, nombre);
    	Assert.assertEquals(NAME, cipher.decrypt(beanProves.getNivelHighCipher()));
    }
}
