package com.cisco.pdm.aaa.ui;

/** Tri-state protection options of a security product. */
enum ProtectionState {
    ENABLED,
    DISABLED,
    /**
     * ABSENT means not installed; RealtimeScanPanel reports it whenever Not Installed is selected.
     */
    ABSENT
}
