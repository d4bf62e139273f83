package com.cisco.pdm.routemap;

/**
 * Interface for change validation.
 */
public interface Validatable {

    /**
     * Checks for validity.
     * @return    true if valid, false otherwise
     */
    public boolean isValid();
}
