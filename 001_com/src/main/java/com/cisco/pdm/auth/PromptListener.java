package com.cisco.pdm.auth;

/**
 * Receives a prompt text together with a character buffer.
 */
public interface PromptListener {

    /**
     * reason is the prompt text, and password is the character buffer passed with it.
     */
    void prompt(String reason, char[] password);
}
