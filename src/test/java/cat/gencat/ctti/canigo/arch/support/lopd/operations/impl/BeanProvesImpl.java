/*
 * Holds four string properties whose getters and setters are marked @LOPDSecure with a level from
 * No to HIGH, as a Spring component. The LOW, MED and HIGH setters also store their argument in a
 * second field, read through getters with no annotation, so both values can be compared.
 */
package cat.gencat.ctti.canigo.arch.support.lopd.operations.impl;

import cat.gencat.ctti.canigo.arch.support.lopd.annotation.LOPDSecure;
import cat.gencat.ctti.canigo.arch.support.lopd.operations.BeanProves;

import org.springframework.stereotype.Component;

@Component
public class BeanProvesImpl implements BeanProves {

    /**
     * Unlike the other three levels, this property has no copy field; its setter stores only here.
     */
    private String nivelNo;

    private String nivelLow;

    private String nivelMed;

    private String nivelHigh;

    /**
     * Copy of the value last given to {@link #setNivelLow(String)}
     */
    private String nivelLowCipher;

    /**
     * Copy of the value last given to {@link #setNivelMed(String)}
     */
    private String nivelMedCipher;

    /**
     * Copy of the value last given to {@link #setNivelHigh(String)}
     */
    private String nivelHighCipher;

    @Override
    @LOPDSecure(level = "No")
    public String getNivelNo() {
        return nivelNo;
    }

    @Override
    @LOPDSecure(level = "No")
    public void setNivelNo(String nivelNo) {
        this.nivelNo = nivelNo;
    }

    @Override
    @LOPDSecure(level = "LOW")
    public String getNivelLow() {
        return nivelLow;
    }

    @Override
    @LOPDSecure(level = "LOW")
    public void setNivelLow(String nivelLow) {
        this.nivelLow = nivelLow;
        // Both fields get the same argument and stay equal until the next call to this setter.
        this.nivelLowCipher = nivelLow;
    }

    @Override
    @LOPDSecure(level = "MED")
    public String getNivelMed() {
        return nivelMed;
    }

    @Override
    @LOPDSecure(level = "MED")
    public void setNivelMed(String nivelMed) {
        this.nivelMed = nivelMed;
        this.nivelMedCipher = nivelMed;
    }

    @Override
    @LOPDSecure(level = "HIGH")
    public String getNivelHigh() {
        return nivelHigh;
    }

    @Override
    @LOPDSecure(level = "HIGH")
    public void setNivelHigh(String nivelHigh) {
        this.nivelHigh = nivelHigh;
        this.nivelHighCipher = nivelHigh;
    }

    @Override
    public String getNivelLowCipher() {
        return nivelLowCipher;
    }

    @Override
    public String getNivelMedCipher() {
        return nivelMedCipher;
    }

    @Override
    public String getNivelHighCipher() {
        return nivelHighCipher;
    }

}
