package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.EncryptionAlgorithm;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines the encryption types offered in the UI: AES-CBC, 3DES, DES, and NULL.  Each one wraps the
 * corresponding EncryptionAlgorithm.
 */
enum EncryptionType {
    AES_CBC(EncryptionAlgorithm.AES_CBC, "AES-CBC"),
    DES3(EncryptionAlgorithm.DES3, "3DES"),
    DES(EncryptionAlgorithm.DES, "DES"),
    NULL(EncryptionAlgorithm.NULL, "NULL");

    /**
     * The map is filled in the static block rather than in the constructor because static fields
     * are not yet initialized while enum constants are being built.
     */
    private static final Map<EncryptionAlgorithm, EncryptionType> BY_CODE = new HashMap<EncryptionAlgorithm, EncryptionType>();

    static {
        // Each code must be unique; a repeated code would overwrite the earlier entry, and
        // fromCode would return the later constant.
        for (EncryptionType authenticationType : values())
            BY_CODE.put(authenticationType.code, authenticationType);
    }

    private final String label;
    private final EncryptionAlgorithm code;

    private EncryptionType(EncryptionAlgorithm code, String label) {
        this.label = label;
        this.code = code;
    }

    /**
     * Returns the encryption algorithm that corresponds to this type.
     *
     * @return the encryption algorithm
     */
    public EncryptionAlgorithm getCode() {
        return code;
    }

    /**
     * Returns the label associated with this type, which is used for the corresponding combo-box in the UI.
     * @return the label
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Returns the <code>EncryptionType</code> corresponding to the given encryption algorithm.
     *
     * @param code the encryption algorithm
     * @return the <code>EncryptionType</code> corresponding to the given <code>code</code>
     */
    public static EncryptionType fromCode(EncryptionAlgorithm code) {
        // Returns null for a null code or for one that no constant wraps.
        return BY_CODE.get(code);
    }
}
