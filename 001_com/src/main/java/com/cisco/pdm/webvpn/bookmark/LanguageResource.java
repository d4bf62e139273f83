package com.cisco.pdm.webvpn.bookmark;

/**
 * Represents a resource for a particular language domain/language,
 * held either as text or as a block of binary data.
 */
class LanguageResource {

    public static final int NONE = -1;
    public static final int DEFAULT_KIND = 0;
    
    /**
     * kind tells which of value or data is set; each constructor fills one and sets kind to match.
     */
    final static int KIND_BYTES = 0;
    final static int KIND_TEXT = 1;
    
    int kind = KIND_TEXT;
    
    String name;
    String value;
    
    byte [] data;
    /**
     * index stays NONE (-1) until assigned.
     */
    int index = NONE;
    
    public LanguageResource(String name, String value) {
        this.name = name;
        this.value = value;
        this.kind = KIND_TEXT;
    }
    
    public LanguageResource(String name, byte [] data) {
        this.name = name;
        this.data = data;
        this.kind = KIND_BYTES;
    }
}
