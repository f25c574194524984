/*
 * Checks that LOPDConstants cannot be instantiated: its no-argument constructor, made callable
 * through reflection, must throw IllegalStateException.
 */
package cat.gencat.ctti.canigo.arch.support.lopd.constants;

import cat.gencat.ctti.canigo.arch.support.lopd.config.TestCanigoSupportLopdConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The Class LOPDConstantsTest.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = { TestCanigoSupportLopdConfig.class })
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LOPDConstantsTest {

	@Test(expected = IllegalStateException.class)
	public void validatesThatClassIsNotInstantiable()
            throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
	    Constructor<LOPDConstants> constructor = LOPDConstants.class.getDeclaredConstructor();

        // getDeclaredConstructor also returns a non-public constructor, but calling one needs
        // setAccessible(true) first.
        constructor.setAccessible(true);

        try {
            constructor.newInstance();
        } catch (InvocationTargetException e) {
            // Reflection wraps whatever the constructor throws in InvocationTargetException. Only
            // an IllegalStateException is unwrapped and rethrown, so the test fails if the
            // constructor throws anything else or returns normally, because the expected exception
            // never arrives.
            if (e.getTargetException() instanceof IllegalStateException) {
                throw (IllegalStateException) e.getTargetException();
            }
        }
	}
	
}
