/*
 * Tests the static helpers in Utils: conversion between strings, bytes and hex, AES key creation,
 * creation of an IV spec, and the reflective check that Utils cannot be instantiated. The
 * conversion tests use random lowercase text from generateData, so each run checks different
 * input. The string round trip goes through toByteArray, toHex, the JDK's
 * DatatypeConverter.parseHexBinary and back through Utils.toString. It holds only if toHex writes
 * hex that parseHexBinary reads and toString reverses toByteArray.
 */
package cat.gencat.ctti.canigo.arch.support.lopd.operations.cipher.impl;

import cat.gencat.ctti.canigo.arch.support.lopd.config.TestCanigoSupportLopdConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Random;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.bind.DatatypeConverter;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The Class UtilsTest.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = { TestCanigoSupportLopdConfig.class })
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UtilsTest {

	/** The random. */
	private static final Random RANDOM = new Random();
	
	// Same reflective check as in the other test classes: only an unwrapped IllegalStateException
	// from the private constructor meets the expectation.
	@Test(expected = IllegalStateException.class)
	public void validatesThatClassIsNotInstantiable()
            throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
	    Constructor<Utils> constructor = Utils.class.getDeclaredConstructor();

        constructor.setAccessible(true);

        try {
            constructor.newInstance();
        } catch (InvocationTargetException e) {
            if (e.getTargetException() instanceof IllegalStateException) {
                throw (IllegalStateException) e.getTargetException();
            }
        }
	}
	
	@Test
	public void whenToHexThenReturnString() {
		final String dataToConvert = generateData();
		final byte[] dataToConvertByte = Utils.toByteArray(dataToConvert);

		String hexResult = Utils.toHex(dataToConvertByte);

		Assert.assertNotNull(hexResult);
		// Shows only that the hex form differs from the input. Its content is checked by the round
		// trip in the next test.
		Assert.assertNotEquals(dataToConvert, hexResult);
	}
	
	@Test
	public void whenToStringThenReturnString() {
		final String dataToConvert = generateData();
		final byte[] dataToConvertByte = Utils.toByteArray(dataToConvert);
		final String hexResult = Utils.toHex(dataToConvertByte);
		// Decoding with DatatypeConverter rather than with a Utils method ties toHex to the
		// standard hex alphabet with two digits per byte. parseHexBinary rejects an odd-length
		// string with IllegalArgumentException.
		final byte[] bytes = DatatypeConverter.parseHexBinary(hexResult);
		
		String plainResult = Utils.toString(bytes);

        Assert.assertNotNull(plainResult);
        Assert.assertEquals(dataToConvert, plainResult);
	}
	
	@Test
	public void whenCreateKeyForAESThenReturnSecretKey() throws NoSuchAlgorithmException, NoSuchProviderException {
		// Passes 16 as the length argument. The assertions check only the algorithm name and the
		// RAW format, not the key size.
		final int bitLength = 16;
		final SecureRandom secRandom = new SecureRandom();

		// Registers BC if nothing earlier in the JVM did, so the provider is present whichever
		// test or test class runs first.
		if (Security.getProvider("BC") == null) {
			final Provider bc = new BouncyCastleProvider();

			Security.addProvider(bc);
		}
		
		SecretKey result = Utils.createKeyForAES(bitLength, secRandom);

		Assert.assertNotNull(result);
		Assert.assertEquals("AES", result.getAlgorithm());
		Assert.assertEquals("RAW", result.getFormat());
	}
	
	@Test
	public void whenCreateCtrIvForAESThenReturnIvParameterSpec() {
		// The assertions check only that the spec and its IV are not null. Neither the IV length
		// nor any effect of messageNumber is checked.
		final int messageNumber = 2;
		final SecureRandom secRandom = new SecureRandom();
		
		IvParameterSpec result = Utils.createCtrIvForAES(messageNumber, secRandom);

		Assert.assertNotNull(result);
		Assert.assertNotNull(result.getIV());
	}
	
	private static String generateData() {
		final int leftLimit = 97; // letter 'a'
		final int rightLimit = 122; // letter 'z'
		final int targetStringLength = 20;
		StringBuilder buffer;

		// ints(origin, bound) excludes the bound, hence rightLimit + 1 so that 'z' can appear.
		// limit(20) cuts the otherwise endless stream, and appendCodePoint adds each int as one
		// character, giving 20 letters from a to z. RANDOM is unseeded, so the letters change from
		// run to run.
		buffer = RANDOM.ints(leftLimit, rightLimit + 1).limit(targetStringLength)
				.collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append);

		return buffer.toString();
	}
	
}
