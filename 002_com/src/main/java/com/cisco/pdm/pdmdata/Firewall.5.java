package com.cisco.pdm.pdmdata;

import com.cisco.common.command.CommandGenerator;
import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.filesystem.FeatureFlags;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * Feature gate for the connected device. isFeatureEnabled maps an integer feature ID to whether it
 * is available, based on platform type, version thresholds, config mode, primary or secondary
 * mode, and normal or failover state.
 */
public final class Firewall extends ConfigNode implements CommandGenerator, DeltaCollector {

    /**
     * Consulted only by feature 77, and only after that check's earlier terms have failed.
     */
    DeviceChecker session;

    /**
     * Several checks compare modes with <, >= and ranges (MODE_BASE, MODE_MIN, MODE_RANGE_START to
     * MODE_RANGE_END). The numeric order of these constants is part of their meaning, not only
     * their identity.
     */
    public static final int MODE_DEFAULT;
    public static final int MODE_ZONE;
    public static final int MODE_X;
    public static final int MODE_MIN;
    public static final int MODE_BASE;
    public static final int MODE_RANGE_START;
    public static final int MODE_N;
    public static final int MODE_V;
    public static final int MODE_GAT;
    public static final int MODE_L;
    public static final int MODE_R;
    public static final int MODE_RANGE_END;
    public static final int MODE_HB;
    public static final int MODE_RF;
    /**
     * Read at index 0 and 1 by the check shared by features 52 and 471; configMode equal to either
     * of those entries disables both features.
     */
    public static final int[] EXCLUDED_MODES;

    /**
     * Starts at 0. That matches none of the type numbers tested below and gets no override, so
     * most type-gated features read as off until this is set. Cases that only exclude type 2, such
     * as 122, 161 and 191, still pass.
     */
    private int platformType = 0;
    private int configMode;
    private DeviceCapabilities settings;
    private HardwareInfo memoryInfo;

    /**
     * Returns whether the given feature is available for the connected device.
     */
    public boolean isFeatureEnabled(int feature) {
        // One try covers every check. Any exception is printed and reported as false, including a
        // NullPointerException from an unset settings, memoryInfo or session field and a parse
        // failure on a version string. Errors such as StackOverflowError are not caught.
        try {
            // The overrides run before the switch and can only turn a feature on; a false from
            // them falls through to the normal rules. For types 4 and 5, even a case that always
            // returns false below may therefore read as enabled.
            if (platformType == 5 && PlatformFeatureOverrides.isEnabledForPlatform5(feature, this)) {
                return true;
            }
            if (platformType == 4 && PlatformFeatureOverrides.isEnabledForPlatform4(feature, this)) {
                return true;
            }
            switch (feature) {
                case 0:
                    // Needs primary mode and normal state. Any type but 2 passes, type 0 included,
                    // unless the device is ISA family or a blade.
                    return isModePrimary() && isNormalState() && platformType != 2 && !isIsaFamily() && !isBlade();
                case 1:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || platformType == 2 || isModuleFamily()) && settings.supportsMonitoring();
                case 2:
                    // Debug mode forces this on; otherwise it is on only for devices where
                    // isKnownPlatform() is false.
                    return Log.isDebugMode() ? true : !isKnownPlatform();
                case 3:
                    // Cases that always return false are still listed, which keeps their IDs out
                    // of the default branch's error log.
                    return false;
                case 4:
                    return false;
                case 5:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 || isModuleFamily();
                case 6:
                case 76:
                    return isNormalState() && isModePrimary() && platformType == 3;
                case 7:
                    return platformType == 3 && configMode != MODE_DEFAULT;
                case 8:
                case 26:
                    return platformType == 3;
                case 9:
                case 10:
                case 27:
                case 80:
                    return platformType == 2 && getVersionFloat() >= 3.1f;
                case 11:
                case 12:
                    return true;
                case 14:
                case 16:
                case 17:
                case 19:
                    return platformType == 3 || isModuleFamily();
                case 15:
                case 221:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    // Outside normal state this is always off. Primary mode needs only type 3
                    // without K7; other modes also need the 9.5f/2/0 threshold.
                    if (isNormalState()) {
                        if (isModePrimary()) {
                            return platformType == 3 && !memoryInfo.isK7();
                        }
                        return platformType == 3 && !memoryInfo.isK7() && compareVersionFloat(9.5f, 2, 0) >= 0;
                    }
                    return false;
                case 18:
                    return true;
                case 20:
                    return platformType == 3 || isModuleFamily();
                case 21:
                case 23:
                case 24:
                    return platformType == 3 || isModuleFamily();
                case 22:
                    return true;
                case 25:
                    // && binds tighter than ||, so type 3 passes at any version and only type 2
                    // needs 3.1f or later. The similar checks below read the same way.
                    return platformType == 3 || platformType == 2 && getVersionFloat() >= 3.1f;
                case 30:
                    return platformType == 3;
                case 31:
                    return platformType == 3 || isModuleFamily() || platformType == 2 && getVersionFloat() >= 3.1f;
                case 32:
                case 39:
                    return platformType == 3 || platformType == 2 || isModuleFamily();
                case 33:
                    return platformType == 2 && getVersionFloat() >= 3.1f;
                case 34:
                    return platformType == 3 || isModuleFamily() || platformType == 2 && getVersionFloat() >= 3.1f;
                case 35:
                    return platformType == 3 || isModuleFamily() || platformType == 2 && getVersionFloat() >= 3.1f;
                case 36:
                case 37:
                    return platformType == 3;
                case 38:
                    return platformType == 2;
                case 40:
                case 41:
                    return true;
                case 42:
                    return false;
                case 43:
                    // Primary mode qualifies at any major level, and secondary mode needs level 1
                    // or higher. Both need normal state and type 3.
                    return (isModePrimary() || isModeSecondary() && getMajorVersionLevel() >= 1) && isNormalState()
                            && platformType == 3;
                case 44:
                    return platformType == 3 && configMode >= MODE_BASE && settings.isLicensed();
                case 45:
                    return platformType == 3;
                case 46:
                    return true;
                case 47:
                    return platformType == 3;
                case 48:
                    return platformType == 3 && configMode >= MODE_BASE;
                case 49:
                case 50:
                case 51:
                    return platformType == 3;
                case 52:
                    // This break and the one in 471 are the only ways out of the switch without
                    // returning; both land on the shared check after it. A VPN-enabled device or
                    // mode MODE_N, MODE_V or MODE_GAT never gets there.
                    if (!isVpnEnabled() && configMode != MODE_N && configMode != MODE_V && configMode != MODE_GAT) {
                        break;
                    }
                    return false;
                case 53:
                    return platformType == 2 && getVersionFloat() >= 2.3f;
                case 54:
                    return platformType == 3 || platformType == 2 && getVersionFloat() >= 3.1f;
                case 55:
                    return isFailoverState() && platformType == 2 && getVersionFloat() >= 3.1f;
                case 56:
                case 58:
                    return platformType == 2 && getVersionFloat() >= 2.3f;
                case 57:
                    return true;
                case 59:
                    return platformType == 3;
                case 60:
                    return platformType == 3 && isModePrimary() && isNormalState()
                            && (getVersionFloat() >= 7.1f || getVersionBuild() >= 3);
                case 61:
                    // 61 follows 43 exactly. The delegations in 61, 82, 94, 107, 222 and 226 must
                    // not form a cycle, because the resulting StackOverflowError is not caught.
                    return isFeatureEnabled(43);
                case 62:
                    return platformType == 3 && configMode == MODE_DEFAULT;
                case 63:
                    {
                        boolean newerAppliance = platformType == 3 && getVersionFloat() >= 7.1f;
                        boolean legacyAppliance = platformType == 2 && getVersionFloat() >= 3.1f;
                        return newerAppliance || legacyAppliance;
                    }
                // When the compareVersionFloat(9.13f, 0, 0) test is negative this case falls
                // through to the 64 group, so 469 means platform type 3 below that threshold and
                // is always off from it on.
                case 469:
                    if (compareVersionFloat(9.13f, 0, 0) >= 0) {
                        return false;
                    }
                case 64:
                case 65:
                case 66:
                case 68:
                    return platformType == 3;
                case 67:
                    return platformType == 3 && configMode == MODE_DEFAULT;
                case 69:
                    // Default mode qualifies at any version. From 9.5f on, transparent mode or
                    // MODE_L also qualifies.
                    return isNormalState() && platformType == 3 && (configMode == MODE_DEFAULT
                            || compareVersionFloat(9.5f, 0, 0) >= 0 && (isTransparentMode() || configMode == MODE_L));
                case 70:
                    return isNormalState() && platformType == 3 && (configMode == MODE_DEFAULT || configMode == MODE_RF);
                case 71:
                    return isNormalState() && platformType == 3 && configMode == MODE_DEFAULT
                            && getCommandBuilder().hasGlobalPolicy();
                case 72:
                    return isModuleFamily() || platformType == 3 && getVersionFloat() >= 7.2f;
                case 73:
                    return platformType == 3 || isModuleFamily();
                case 74:
                case 85:
                    return isModuleFamily() || platformType == 3 && getVersionFloat() >= 7.2f;
                case 75:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return configMode != MODE_DEFAULT;
                case 77:
                    // session is consulted only for type 3 below the 9.0f threshold, when the type
                    // 2 and module-family terms have already failed. A null session there throws,
                    // so the feature reads as off.
                    return platformType == 2 && getVersionFloat() >= 3.1f || isModuleFamily()
                            || platformType == 3 && (compareVersionFloat(9.0f, 0, 0) >= 0
                                    || session.compareVersion(100.8f, 0, 0) >= 0);
                case 78:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return getCommandBuilder().hasContexts() && configMode != MODE_DEFAULT;
                case 79:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return getCommandBuilder().hasVirtualContexts() || getCommandBuilder().hasContexts();
                case 81:
                    return platformType == 2 && getVersionFloat() >= 3.1f;
                case 82:
                    return platformType == 2 && getVersionFloat() >= 3.1f || platformType == 3 && isFailoverState()
                            || isFeatureEnabled(77);
                case 83:
                case 84:
                    return isModuleFamily() || platformType == 3 || platformType == 2 && getVersionFloat() >= 3.2f;
                case 86:
                    return platformType == 2 && getVersionFloat() >= 3.2f;
                case 87:
                    return platformType == 2 && getVersionFloat() >= 3.1f || platformType == 3 && getVersionFloat() >= 7.2f;
                case 88:
                case 89:
                case 95:
                    return platformType == 2 && getVersionFloat() >= 3.2f;
                case 90:
                    return true;
                case 91:
                    return isModuleFamily() || platformType == 2 && getVersionFloat() >= 3.2f
                            || platformType == 3 && compareVersionFloat(8.2f, 0, 169) >= 0;
                case 92:
                    return compareVersionFloat(9.1f, 2, 0) >= 0;
                case 93:
                    return isLegacyFamily() && getVersionFloat() >= 3.2f;
                case 94:
                    // Feature 52 can end in the shared check after the switch, so 94 depends on
                    // that check too.
                    return (isFeatureEnabled(78) || isFeatureEnabled(79) || isFeatureEnabled(52) || isFeatureEnabled(216))
                            && !getCommandBuilder().isDisabled();
                case 96:
                    return isLegacyFamily() && getVersionFloat() >= 3.2f;
                case 97:
                    return isLegacyFamily() && getVersionFloat() >= 3.2f;
                case 98:
                    // MODE_HB alone is enough. Otherwise the feature needs an ASA-family device in
                    // a non-default mode below MODE_RANGE_START.
                    return configMode == MODE_HB || isAsaFamily() && configMode != MODE_DEFAULT && configMode < MODE_RANGE_START;
                case 99:
                    return platformType == 3 && getVersionFloat() >= 7.3f && configMode != MODE_DEFAULT;
                case 100:
                    return platformType == 3 && isModePrimary() && isNormalState() && getVersionFloat() >= 7.3f;
                case 101:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && getVersionFloat() >= 7.3f && compareVersionFloat(9.2f, 0, 0) < 0;
                case 102:
                    // Only the first character of the version string is parsed; "6.2" gives 6 and
                    // passes. An empty string or a non-digit first character throws, and the catch
                    // returns false.
                    return ProductInfo.getProductType() == 2
                            && Integer.parseInt(ProductInfo.getVersionString().substring(0, 1)) >= 6;
                case 103:
                    if (isModePrimary()) {
                        switch (platformType) {
                            case 3:
                                return getVersionFloat() >= 7.3f;
                            case 4:
                                return compareVersionFloat(9.0f, 1, 0) >= 0;
                            default:
                                return false;
                        }
                    }
                    // Secondary mode needs a context not named system, ignoring case, and major
                    // level 2 or higher. Primary mode never reaches this test; its result depends
                    // on platform type and version. A null Log.contextName throws and reads as
                    // false.
                    if (isModeSecondary() && !Log.contextName.equalsIgnoreCase("system") && getMajorVersionLevel() >= 2) {
                        return true;
                    }
                    return false;
                case 104:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return getVersionFloat() >= 7.3f;
                case 105:
                    return platformType == 3;
                case 106:
                    return (platformType == 3 || isModuleFamily()) && isFailoverState();
                case 107:
                    if (compareVersionFloat(7.2f, 2, 8) < 0) {
                        return false;
                    }
                    return isFeatureEnabled(52);
                case 108:
                case 109:
                    if (compareVersionFloat(7.2f, 3, 0) >= 0) {
                        return platformType == 3;
                    }
                    return false;
                case 110:
                    // VPN-enabled devices are forced off only in the 9.2f to 9.3f band. From 9.3f
                    // on, the normal-state test applies to them as to every other device.
                    if (compareVersionFloat(9.2f, 0, 0) >= 0 && compareVersionFloat(9.3f, 0, 0) < 0 && isVpnEnabled()) {
                        return false;
                    }
                    return isNormalState() && compareVersionFloat(9.2f, 0, 0) >= 0;
                case 111:
                    return isLegacyFamily() && getVersionFloat() >= 3.2f;
                case 112:
                    // Compares against the double 8.1, so the float is widened first. 8.1f widens
                    // to slightly above 8.1, so a version of exactly 8.1f passes.
                    return isAsaFamily() && getVersionFloat() >= 8.1;
                case 113:
                    return compareVersionFloat(8.1f, 2, 0) >= 0;
                case 114:
                    // && binds tighter, so MODE_HB passes without the type 3 test, but never on a
                    // known platform.
                    return !isKnownPlatform() && (platformType == 3 && (isAsaAppliance()
                            || configMode >= MODE_RANGE_START && configMode <= MODE_RANGE_END) || configMode == MODE_HB);
                case 115:
                    return platformType == 3 && (isAsaAppliance()
                            || configMode >= MODE_RANGE_START && configMode <= MODE_RANGE_END)
                            && (isModePrimary() || isModeSecondary() && hasCurrentConnection());
                case 116:
                    return platformType == 3 && (isAsaAppliance()
                            || configMode >= MODE_RANGE_START && configMode <= MODE_RANGE_END)
                            || configMode == MODE_HB || isKnownPlatform() || isIsaFamily() || isBlade();
                case 117:
                    return compareVersionFloat(8.0f, 2, 16) >= 0;
                case 118:
                    return compareVersionFloat(8.0f, 2, 7) > 0;
                case 119:
                    return compareVersionFloat(8.0f, 2, 15) > 0;
                case 120:
                case 123:
                case 126:
                case 130:
                    return platformType == 2 && getVersionFloat() >= 4.0f;
                case 121:
                    return compareVersionFloat(9.1f, 2, 0) >= 0;
                case 122:
                    return platformType != 2 || getVersionFloat() >= 4.0f;
                case 124:
                case 125:
                    return platformType == 3 || platformType == 2 && getVersionFloat() >= 4.0f;
                case 127:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && compareVersionFloat(8.2f, 2, 0) >= 0;
                case 128:
                    // Below 8.0f the 7.2f-line threshold applies; from 8.0f on, the 8.0f-line
                    // threshold.
                    if (getVersionFloat() < 8.0f) {
                        return compareVersionFloat(7.2f, 3, 15) >= 0;
                    }
                    return compareVersionFloat(8.0f, 3, 5) >= 0;
                case 129:
                    return platformType == 3 && compareVersionFloat(9.0f, 0, 0) >= 0
                            && (!isVpnEnabled() || compareVersionFloat(9.4f, 0, 0) >= 0);
                case 131:
                    return platformType == 3 && compareVersionFloat(8.4f, 2, 0) >= 0;
                case 132:
                    {
                        String hardwareModel = getInstance().getHardwareModel();
                        // A model name containing 5585 or 5580 excludes the feature at any
                        // version. A null model name throws, so the feature reads as false.
                        if (compareVersionFloat(8.0f, 4, 0) >= 0 && hardwareModel.indexOf("5585") == -1
                                && hardwareModel.indexOf("5580") == -1) {
                            return platformType == 3;
                        }
                        return false;
                    }
                case 133:
                    if (compareVersionFloat(8.0f, 4, 0) >= 0) {
                        return platformType == 3;
                    }
                    return false;
                case 134:
                    if (isVpnEnabled()) {
                        return false;
                    }
                // Case 134 reaches here only when VPN is off, so it gives 135's answer plus that
                // VPN gate.
                case 135:
                    if (platformType == 3 && !isModeSecondary() && !isFailoverState()) {
                        // The order matters: the 9.4f cut-off must come before the 8.2f test, or
                        // 9.4 and later would return true. From 8.1f up to 8.2f nothing passes,
                        // and neither does anything below 8.0f/4/0.
                        if (compareVersionFloat(9.4f, 0, 0) >= 0) {
                            return false;
                        }
                        if (compareVersionFloat(8.2f, 0, 0) >= 0) {
                            return true;
                        }
                        if (compareVersionFloat(8.0f, 4, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                case 136:
                    return compareVersionFloat(8.0f, 4, 0) >= 0 || compareVersionFloat(8.1f, 1, 6) >= 0;
                case 137:
                    return platformType == 3 && getVersionFloat() >= 8.0f;
                case 138:
                    return platformType == 3 && getVersionFloat() >= 8.2f;
                case 139:
                    return platformType == 3 && getVersionFloat() >= 8.2f;
                case 140:
                    return platformType == 3 && getVersionFloat() >= 8.2f && isModePrimary();
                case 141:
                    // Three bands. Below 8.1f the feature is on from 8.0f/3/22 or 8.0f/4/0.
                    // Otherwise it is off below 8.1f/1/100 unless already at 8.2f. From 8.1f/1/100
                    // on it is on.
                    if (getVersionFloat() < 8.1f
                            && (compareVersionFloat(8.0f, 3, 22) >= 0 || compareVersionFloat(8.0f, 4, 0) >= 0)) {
                        return true;
                    }
                    if (compareVersionFloat(8.1f, 1, 100) < 0 && compareVersionFloat(8.2f, 0, 0) < 0) {
                        return false;
                    }
                    return true;
                case 142:
                    return platformType == 3 && compareVersionFloat(8.1f, 2, 0) >= 0;
                case 143:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || isModuleFamily()) && getVersionFloat() >= 8.2f
                            && getCommandBuilder().supportsOptions();
                case 144:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || isModuleFamily()) && getVersionFloat() >= 8.2f && isModeSecondary()
                            && getCommandBuilder().supportsOptions();
                case 145:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || isModuleFamily()) && getVersionFloat() >= 8.2f
                            && (isModePrimary() || isModeSecondary()) && getCommandBuilder().supportsOptions();
                case 146:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || isModuleFamily()) && compareVersionFloat(8.2f, 1, 100) >= 0
                            && getCommandBuilder().supportsOptions();
                case 147:
                    if (platformType == 3 && isModePrimary() && isNormalState() && compareVersionFloat(8.0f, 4, 5) >= 0) {
                        return true;
                    }
                    return false;
                case 148:
                    return (platformType == 3 || isModuleFamily()) && compareVersionFloat(8.2f, 0, 186) >= 0;
                case 149:
                    return platformType == 3 && compareVersionFloat(8.0f, 3, 12) >= 0 && isNormalState() && isModePrimary();
                case 150:
                    return false;
                case 151:
                    return platformType == 3 && !isModeSecondary() && !isFailoverState() && getVersionFloat() >= 8.2f
                            && compareVersionFloat(9.4f, 0, 0) < 0;
                case 152:
                    if (platformType == 3) {
                        if (compareVersionFloat(8.2f, 0, 176) >= 0) {
                            return true;
                        }
                        if (compareVersionFloat(8.1f, 2, 4) >= 0) {
                            return true;
                        }
                        if (compareVersionFloat(8.0f, 4, 10) >= 0) {
                            return true;
                        }
                    }
                    return false;
                case 153:
                    return !isLegacyFamily() && compareVersionFloat(8.0f, 4, 0) >= 0;
                case 154:
                case 155:
                    if (platformType == 3 && getCommandBuilder().isEnabled()) {
                        if (compareVersionFloat(8.2f, 0, 0) >= 0) {
                            return true;
                        }
                        if (compareVersionFloat(8.0f, 4, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                case 156:
                    return isModePrimary() && isNormalState() && platformType == 3 && compareVersionFloat(8.2f, 0, 166) > 0;
                case 157:
                    return platformType == 2 && getVersionFloat() >= 4.0f
                            && (isModePrimary() || isModeSecondary() && isNormalState()) && settings.supportsRouting();
                case 158:
                case 159:
                    return getVersionFloat() >= 4.0f;
                case 160:
                    // Example: 4.0f with build 4 passes, 4.0f with build 3 fails, and 4.1f or
                    // later passes at any build.
                    return getVersionFloat() >= 4.0f && getVersionBuild() > 3 || getVersionFloat() >= 4.1f;
                case 161:
                    // Platform type 0 passes as well, since only type 2 is excluded.
                    return platformType != 2;
                case 162:
                    return getVersionFloat() >= 8.3f;
                case 163:
                    // The mode here is read through getInstance(), not from this instance's
                    // configMode field.
                    return getCommandBuilder().getKind() != DeviceCapabilities.KIND_UNSUPPORTED
                            && getInstance().getConfigMode() == MODE_ZONE && compareVersionFloat(7.2f, 3, 0) >= 0;
                case 164:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && getVersionFloat() >= 8.3f && getCommandBuilder().supportsMonitoring()
                            && !FeatureFlags.isRestricted();
                case 165:
                    return getVersionFloat() >= 8.3f;
                case 166:
                    return false;
                case 167:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 168:
                    if (platformType == 3 && !isModeSecondary() && !isFailoverState() && settings.supportsProxy()) {
                        if (isVpnEnabled()) {
                            return false;
                        }
                        // On only in the 8.3f to 9.4f band. The VPN test applies only inside the
                        // outer guard; outside it the result is off anyway.
                        return getVersionFloat() >= 8.3f && compareVersionFloat(9.4f, 0, 0) < 0;
                    }
                    return false;
                case 169:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 170:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 171:
                    return false;
                case 172:
                case 173:
                case 174:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && compareVersionFloat(8.0f, 2, 0) >= 0 && getCommandBuilder().isEnabled();
                case 175:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 176:
                    return false;
                case 177:
                    if (getVersionFloat() >= 8.4f && ProductInfo.getProductType() == 2) {
                        // The status must read Up, ignoring case; any other status turns the
                        // feature off before the version string is read.
                        if (!ProductInfo.getStatus().equalsIgnoreCase("Up")) {
                            return false;
                        }
                        String versionString = ProductInfo.getVersionString();
                        // Guards the substring(0, 3) below. For "7.1(2)" the parsed prefix is
                        // "7.1", which meets the 7.1f bound.
                        if (versionString.length() < 3) {
                            return false;
                        }
                        if (Float.parseFloat(versionString.substring(0, 3)) < 7.1f) {
                            return false;
                        }
                        if (getModelName().equals("SSP")) {
                            return true;
                        }
                        if (getModelName().equals("SSM") && isAsaAppliance()) {
                            return true;
                        }
                    }
                    return false;
                case 178:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 179:
                    if (platformType != 3) {
                        return false;
                    }
                    if (compareVersionFloat(8.3f, 0, 0) >= 0) {
                        return true;
                    }
                    if (compareVersionFloat(8.0f, 5, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                        return true;
                    }
                    return false;
                case 180:
                    if (compareVersionFloat(8.2f, 2, 0) >= 0) {
                        return true;
                    }
                    return false;
                case 181:
                    if (platformType != 3) {
                        return false;
                    }
                    if (compareVersionFloat(8.2f, 2, 0) >= 0) {
                        return true;
                    }
                    if (compareVersionFloat(8.0f, 5, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                        return true;
                    }
                    return false;
                case 182:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    if (platformType != 3) {
                        return false;
                    }
                    if (compareVersionFloat(8.3f, 0, 0) >= 0) {
                        return true;
                    }
                    if (compareVersionFloat(8.0f, 5, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                        return true;
                    }
                    return false;
                case 183:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 184:
                    return platformType == 3 && getVersionFloat() >= 8.4f;
                case 185:
                    return platformType == 2 && getVersionFloat() >= 3.2f;
                case 186:
                    return platformType == 3 && getVersionFloat() >= 8.4f;
                case 190:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 191:
                    return platformType != 2;
                case 192:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 193:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 194:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 198:
                    if (platformType == 2 && compareVersionFloat(4.1f, 0, 0) >= 0) {
                        return true;
                    }
                    return false;
                case 199:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 200:
                    return platformType == 3;
                case 201:
                    return platformType == 3 && getVersionFloat() >= 8.4f && configMode != MODE_DEFAULT && !isAsavModel();
                case 202:
                    return false;
                case 203:
                    return isFailoverState() && (platformType == 3 && getVersionFloat() >= 8.4f || isModuleFamily())
                            || compareVersionFloat(9.7f, 0, 0) >= 0 && isNormalState();
                case 204:
                    return platformType == 3 && getVersionFloat() >= 8.4f;
                case 205:
                    return platformType == 3 && getVersionFloat() >= 8.4f
                            && (configMode == MODE_RANGE_START || isAsaAppliance() || configMode == MODE_N
                                    || configMode == MODE_L || configMode == MODE_R || matchesNamedModel())
                            && (isModePrimary() || isModeSecondary() && hasCurrentConnection());
                case 206:
                case 208:
                    return platformType == 3 && getVersionFloat() >= 8.4f
                            && (isModePrimary() || isModeSecondary() && hasCurrentConnection());
                case 207:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 209:
                    return platformType == 3 && getVersionFloat() >= 8.4f;
                case 210:
                    return platformType == 3 && compareVersionFloat(8.4f, 2, 0) >= 0;
                case 211:
                    return platformType == 3 && compareVersionFloat(8.4f, 1, 4) >= 0;
                case 212:
                    return platformType == 3 && compareVersionFloat(8.4f, 2, 0) >= 0;
                case 213:
                    return platformType == 3 && compareVersionFloat(8.4f, 2, 0) >= 0;
                case 214:
                    if (platformType == 3 && (compareVersionFloat(8.4f, 2, 0) >= 0
                            || compareVersionFloat(8.2f, 5, 0) >= 0 && compareVersionFloat(8.3f, 0, 0) < 0)) {
                        return true;
                    }
                    return false;
                case 215:
                    if (platformType == 3 && (compareVersionFloat(8.4f, 2, 0) >= 0
                            || compareVersionFloat(8.2f, 5, 0) >= 0 && compareVersionFloat(8.3f, 0, 0) < 0)) {
                        return true;
                    }
                    return false;
                case 216:
                    // Gated neither by version nor by platform type.
                    return hasVpnCapability() || FeatureFlags.isDeviceManaged();
                case 217:
                    {
                        boolean enabled = false;
                        if (isVersion84Plus() && ProductInfo.getProductType() == 4
                                && ProductInfo.getStatus().equalsIgnoreCase("Up")) {
                            enabled = true;
                        }
                        return enabled;
                    }
                case 218:
                    {
                        boolean enabled = false;
                        if (isVersion84Plus() && ProductInfo.getProductType() == 4 && isModePrimary() && isNormalState()) {
                            enabled = true;
                        }
                        return enabled;
                    }
                case 219:
                    // Read-only, mode and state come from AsdmMainWindow.getFirePowerDevice(), not
                    // from this instance; only the K7 test uses this instance's memoryInfo. A null
                    // device throws and reads as false.
                    return !AsdmMainWindow.getFirePowerDevice().isReadOnly()
                            && AsdmMainWindow.getFirePowerDevice().isModePrimary()
                            && AsdmMainWindow.getFirePowerDevice().isNormalState() && !memoryInfo.isK7();
                case 220:
                    return (isModePrimary() || compareVersionFloat(9.0f, 0, 0) >= 0) && isNormalState() && platformType == 3
                            && !memoryInfo.isK7();
                case 222:
                    return isFeatureEnabled(221) || isFeatureEnabled(220);
                case 223:
                    return (platformType == 3 || platformType == 4) && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 224:
                    // Family, mode and state come from AsdmMainWindow.getFirePowerDevice();
                    // configMode and the version test are this instance's.
                    return AsdmMainWindow.getFirePowerDevice().isAsaFamily() && configMode != MODE_HB
                            && AsdmMainWindow.getFirePowerDevice().isModePrimary()
                            && AsdmMainWindow.getFirePowerDevice().isNormalState() && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 225:
                    return compareVersionFloat(9.0f, 0, 0) >= 0;
                case 226:
                    return isFeatureEnabled(43) && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 227:
                    return isNormalState() && isModePrimary() && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 228:
                    return compareVersionFloat(8.4f, 1, 1) >= 0
                            || compareVersionFloat(8.3f, 2, 12) >= 0 && compareVersionFloat(8.4f, 0, 0) < 0
                            || compareVersionFloat(8.2f, 4, 2) >= 0 && compareVersionFloat(8.3f, 0, 0) < 0;
                case 229:
                    return isNormalState() && (isModePrimary() || compareVersionFloat(9.0f, 0, 0) >= 0);
                case 230:
                    return compareVersionFloat(8.4f, 3, 0) >= 0;
                case 231:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && !isFailoverState() && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 232:
                    return compareVersionFloat(8.4f, 3, 0) >= 0;
                case 233:
                    return compareVersionFloat(9.0f, 0, 0) >= 0;
                case 234:
                    return compareVersionFloat(9.0f, 0, 0) >= 0;
                case 235:
                    {
                        boolean enabled = false;
                        if (isVersion84Plus() && ProductInfo.getProductType() == 4 && isModePrimary()) {
                            enabled = true;
                        }
                        return enabled;
                    }
                case 236:
                    return false;
                case 237:
                    return platformType == 3 && compareVersionFloat(8.4f, 4, 2) >= 0;
                case 238:
                    return platformType == 3 && (compareVersionFloat(8.4f, 4, 99) >= 0 && compareVersionFloat(8.5f, 0, 0) < 0
                            || compareVersionFloat(9.0f, 0, 0) >= 0);
                case 239:
                    return compareVersionFloat(8.4f, 4, 100) >= 0 && compareVersionFloat(8.5f, 0, 0) < 0
                            || compareVersionFloat(9.1f, 2, 0) >= 0;
                case 240:
                    return ChangePasswordDelta.isSupportedVersion(this);
                case 241:
                    return CryptoMapStore.isAvailable();
                case 242:
                    return platformType == 3 && compareVersionFloat(9.1f, 2, 0) >= 0;
                case 243:
                    return platformType == 3
                            && (compareVersionFloat(9.1f, 0, 150) == 0 || compareVersionFloat(9.1f, 2, 0) >= 0);
                case 244:
                    // The tests run in order. 9.6f/2/0 or later is always on. Secondary mode from
                    // 9.5f/2/0 up to 9.6f/2/0 is off even though it would pass the 9.2f test.
                    // Everything else needs 9.2f.
                    if (compareVersionFloat(9.6f, 2, 0) >= 0) {
                        return true;
                    }
                    if (isModeSecondary() && compareVersionFloat(9.6f, 2, 0) < 0 && compareVersionFloat(9.5f, 2, 0) >= 0) {
                        return false;
                    }
                    return compareVersionFloat(9.2f, 0, 0) >= 0;
                case 245:
                    // 9.10f == 9.1f as floats, so a 9.10 bound can only be written with the
                    // integer compareVersion; turning it into compareVersionFloat would change its
                    // meaning.
                    return compareVersionFloat(9.3f, 0, 0) >= 0 && compareVersion(9, 10, 0, 0) < 0;
                case 246:
                    return isModePrimary() && compareVersionFloat(9.2f, 0, 0) >= 0;
                case 247:
                    return compareVersionFloat(9.1f, 4, 0) >= 0;
                case 248:
                    return isNormalState() && compareVersionFloat(9.2f, 0, 0) >= 0;
                case 249:
                    return compareVersionFloat(9.3f, 2, 0) >= 0;
                case 250:
                    return (platformType == 3 || isModuleFamily()) && compareVersionFloat(9.1f, 5, 0) >= 0;
                case 251:
                    return compareVersionFloat(9.2f, 0, 0) >= 0;
                case 252:
                    return compareVersionFloat(9.2f, 0, 0) >= 0;
                case 253:
                    return (platformType == 3 || isModuleFamily()) && compareVersionFloat(9.2f, 0, 0) >= 0;
                case 254:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 255:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 256:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 257:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 258:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 259:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 260:
                    return isNormalState() && compareVersionFloat(9.3f, 0, 0) >= 0;
                case 261:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 262:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 263:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 264:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 265:
                    {
                        boolean enabled = false;
                        if (isVersion92Plus() && ProductInfo.getProductType() == 5
                                && ProductInfo.getStatus().equalsIgnoreCase("Up")) {
                            enabled = true;
                        }
                        return enabled;
                    }
                case 266:
                case 268:
                    return isNormalState() && compareVersionFloat(9.3f, 2, 0) >= 0;
                case 267:
                    return compareVersionFloat(9.3f, 2, 0) >= 0 && isAsavModel() || isKnownPlatform();
                case 269:
                case 272:
                case 273:
                    return compareVersionFloat(9.3f, 2, 0) >= 0;
                case 271:
                    return false;
                case 274:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 275:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 276:
                    return compareVersionFloat(9.3f, 2, 0) >= 0;
                case 277:
                    return compareVersionFloat(8.1f, 1, 0) >= 0 && (isAsaAppliance() || isFirewallSeriesB());
                case 278:
                    return compareVersionFloat(9.3f, 1, 0) >= 0 && (isFirewallSeriesB() || getPlatformType() == 4);
                case 279:
                case 282:
                case 284:
                case 285:
                case 288:
                case 302:
                case 303:
                    return compareVersionFloat(9.4f, 0, 0) >= 0;
                case 280:
                    return compareVersionFloat(9.2f, 3, 0) >= 0;
                case 281:
                    return !FeatureFlags.isLegacyMode() && compareVersionFloat(9.4f, 0, 0) >= 0;
                case 283:
                    return !isFailoverState() && compareVersionFloat(9.4f, 0, 0) >= 0;
                case 286:
                    return compareVersionFloat(9.4f, 0, 0) >= 0;
                case 287:
                    // True unless VPN is enabled and the 9.4f threshold is not met. In that one
                    // situation control falls through into case 289 and takes its answer.
                    if (isVpnEnabled() && compareVersionFloat(9.4f, 0, 0) >= 0 || !isVpnEnabled()) {
                        return true;
                    }
                case 289:
                    return compareVersionFloat(9.3f, 2, 0) >= 0 && isModePrimary();
                case 290:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 291:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 292:
                    if (compareVersionFloat(9.5f, 2, 0) >= 0) {
                        return true;
                    }
                    // From 9.5f/2/0 on the feature is unconditional. Below that, within 9.5f, it
                    // also needs FeatureFlags.isRestricted() to be false and no xtab in the
                    // command set.
                    return !FeatureFlags.isRestricted() && !getCommandSet().xtab() && compareVersionFloat(9.5f, 0, 0) >= 0;
                case 293:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 294:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 295:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 296:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 297:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 298:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 299:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 300:
                    return compareVersionFloat(9.5f, 0, 0) >= 0 && FeatureFlags.isAdvancedMode() && !isFailoverState();
                case 301:
                    return Log.isPreviewEnabled() && compareVersionFloat(9.5f, 2, 0) >= 0;
                case 304:
                    return compareVersionFloat(9.5f, 0, 0) >= 0 && isAsavModel();
                case 305:
                    return compareVersionFloat(9.6f, 1, 0) >= 0;
                case 306:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 307:
                    return (isIsaFamily() || isBlade()) && isModePrimary();
                case 308:
                    return (isIsaFamily() || isBlade()) && isFailoverState();
                case 309:
                case 498:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 310:
                    return compareVersionFloat(9.5f, 1, 0) >= 0;
                case 311:
                    return getConfigMode() == MODE_GAT && compareVersionFloat(9.5f, 0, 0) >= 0;
                case 312:
                    return compareVersionFloat(9.5f, 2, 0) >= 0;
                case 313:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 314:
                    return compareVersionFloat(9.5f, 2, 0) >= 0;
                case 315:
                case 319:
                    return !isModeSecondary() && compareVersionFloat(9.5f, 2, 0) >= 0;
                case 316:
                    // Exactly 9.5f/1/0 (== 0) qualifies only in advanced mode and outside
                    // failover. 9.5f/2/0 and later qualify unconditionally.
                    return compareVersionFloat(9.5f, 1, 0) == 0 && FeatureFlags.isAdvancedMode() && !isFailoverState()
                            || compareVersionFloat(9.5f, 2, 0) >= 0;
                case 317:
                case 320:
                case 324:
                    return compareVersionFloat(9.5f, 2, 0) >= 0;
                case 318:
                case 322:
                case 323:
                    return compareVersionFloat(9.5f, 2, 0) >= 0;
                case 321:
                    return compareVersionFloat(9.5f, 2, 0) >= 0 && FeatureFlags.getLevel() != 0 && !getCommandSet().xtab();
                case 325:
                    return compareVersionFloat(9.5f, 2, 0) >= 0 && isBlade() && isModePrimary();
                case 326:
                case 329:
                case 330:
                case 333:
                case 342:
                    return compareVersionFloat(9.6f, 2, 0) >= 0;
                case 327:
                    return compareVersionFloat(9.6f, 2, 0) >= 0;
                case 328:
                    return isKnownPlatform() && compareVersionFloat(9.5f, 1, 0) >= 0 && !matchesNamedModel()
                            && !isSecondModelGroup() && !isFirstModelGroup();
                case 331:
                    return compareVersionFloat(9.6f, 2, 0) >= 0 && !isModeSecondary() && !isFailoverState();
                case 332:
                    return compareVersionFloat(9.6f, 2, 0) >= 0 && !isFailoverState();
                case 334:
                case 338:
                case 339:
                case 341:
                case 346:
                    return compareVersionFloat(9.6f, 0, 0) >= 0;
                case 335:
                case 340:
                case 347:
                    return compareVersionFloat(9.6f, 0, 0) >= 0;
                case 336:
                    return isKnownPlatform() && compareVersionFloat(9.5f, 2, 0) >= 0;
                case 337:
                    // Only in demo mode. There, the 9.6f/1 band below 9.6f/2/0 is off, and so is
                    // anything below both 9.5f/2/200 and 9.6f/2/0.
                    if (Log.isDemoMode()) {
                        if (compareVersionFloat(9.6f, 1, 0) >= 0 && compareVersionFloat(9.6f, 2, 0) < 0) {
                            return false;
                        }
                        if (compareVersionFloat(9.5f, 2, 200) < 0 && compareVersionFloat(9.6f, 2, 0) < 0) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                case 343:
                    return compareVersionFloat(9.3f, 0, 0) < 0 && compareVersionFloat(9.2f, 3, 4) >= 0
                            || compareVersionFloat(9.6f, 2, 1) >= 0;
                case 344:
                case 349:
                case 351:
                    return compareVersionFloat(9.6f, 2, 0) >= 0;
                case 345:
                    return !isModeSecondary() && compareVersionFloat(9.6f, 1, 0) >= 0;
                case 348:
                    return compareVersionFloat(9.6f, 0, 0) >= 0 && isTrafficAppliance();
                case 350:
                case 394:
                    return false;
                case 352:
                    return false;
                case 353:
                    return isModePrimary() && compareVersionFloat(9.7f, 0, 0) >= 0;
                case 354:
                case 355:
                case 357:
                case 358:
                case 359:
                case 362:
                case 368:
                case 370:
                case 376:
                case 378:
                    return compareVersionFloat(9.7f, 0, 0) >= 0;
                case 356:
                    return isKnownPlatform() && compareVersionFloat(9.6f, 2, 0) >= 0 && !matchesNamedModel()
                            && !isSecondModelGroup() && !isFirstModelGroup();
                case 360:
                    return isFailoverState() && platformType == 3 && compareVersionFloat(9.6f, 2, 0) >= 0;
                case 361:
                    return compareVersionFloat(9.6f, 2, 0) >= 0 && isNormalState();
                case 363:
                case 364:
                case 366:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && isTrafficAppliance();
                case 365:
                    return isKnownPlatform()
                            && (compareVersionFloat(9.6f, 2, 0) >= 0 || compareVersionFloat(9.6f, 1, 180) >= 0);
                case 367:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && isNormalState();
                case 369:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && AsdmMainWindow.isCustomizationEnabled();
                case 371:
                    return isKnownPlatform() && compareVersionFloat(9.7f, 1, 0) >= 0 && !isFailoverState();
                case 372:
                    return compareVersionFloat(9.6f, 0, 0) >= 0;
                case 373:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && isNormalState();
                case 375:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && isNormalState() && isModePrimary();
                case 377:
                case 381:
                    return compareVersionFloat(9.7f, 0, 0) >= 0;
                case 379:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 380:
                    return !isModeSecondary() && compareVersionFloat(9.7f, 0, 0) >= 0;
                case 382:
                    return compareVersionFloat(9.8f, 0, 0) >= 0 && isModePrimary();
                case 383:
                    return compareVersionFloat(9.8f, 0, 0) >= 0 && isNormalState() && isModePrimary();
                case 384:
                    return !isModeSecondary() && compareVersionFloat(9.8f, 0, 0) >= 0;
                case 385:
                    return compareVersionFloat(9.9f, 0, 0) >= 0 && hasVpnCapability() && FeatureFlags.isAdvancedMode()
                            && FeatureFlags.isQueryEnabled();
                case 386:
                    return false;
                case 387:
                case 388:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 389:
                    return compareVersionFloat(9.8f, 0, 0) >= 0 && getPlatformType() == 3 && configMode == MODE_HB;
                case 390:
                    if (isKnownPlatform()) {
                        // Known platforms need the 9.8f/2/0 threshold; all others need only 9.8f.
                        return compareVersionFloat(9.8f, 2, 0) >= 0;
                    }
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 391:
                    return compareVersionFloat(9.8f, 2, 0) >= 0 && hasVpnCapability();
                case 392:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 395:
                    return compareVersionFloat(9.2f, 0, 0) >= 0;
                case 396:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 397:
                    return compareVersionFloat(9.7f, 0, 0) >= 0;
                case 398:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 399:
                case 404:
                    return compareVersionFloat(9.8f, 2, 0) >= 0;
                case 400:
                    // The null check guards getName(). The name must equal Azure, ignoring case.
                    return compareVersionFloat(9.9f, 0, 0) >= 0 && getCloudPlatform() != null
                            && getCloudPlatform().getName().equalsIgnoreCase("Azure");
                case 401:
                    // Debug mode forces this on regardless of version; the same flag forces 402
                    // off.
                    return compareVersionFloat(9.8f, 2, 0) >= 0 && !hasVpnCapability() && !FeatureFlags.isDeviceManaged()
                            || Log.isDebugMode();
                case 402:
                    return compareVersionFloat(9.8f, 2, 0) >= 0
                            && (matchesNamedModel() || isFirstModelGroup() || isSecondModelGroup()) && isModePrimary()
                            && !Log.isDebugMode();
                case 403:
                    return compareVersionFloat(9.9f, 0, 0) >= 0 && (matchesNamedModel() || isKnownPlatform());
                case 405:
                    return compareVersionFloat(9.8f, 2, 0) >= 0;
                case 406:
                    return compareVersionFloat(9.1f, 0, 0) >= 0 && isModePrimary();
                case 407:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 408:
                    return isKnownPlatform() && compareVersionFloat(9.9f, 2, 0) >= 0;
                case 409:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 410:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 411:
                    return compareVersionFloat(9.9f, 2, 0) >= 0 && getPlatformType() == 3
                            && (configMode == MODE_N || configMode == MODE_L || configMode == MODE_X);
                case 412:
                    return getMajorVersionLevel() >= 3 && isModeSecondary();
                case 413:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 414:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 415:
                    return compareVersionFloat(9.9f, 1, 0) >= 0;
                case 416:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 417:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 418:
                    // The == 0 tests each match one exact version. Any of them, or 9.9f/2/0 and
                    // later, qualifies, but only below 9.16f/1/0 and never in secondary mode.
                    return !isModeSecondary() && (compareVersionFloat(9.7f, 1, 24) == 0
                            || compareVersionFloat(9.8f, 2, 28) == 0 || compareVersionFloat(9.9f, 2, 1) == 0
                            || compareVersionFloat(9.9f, 2, 0) >= 0) && compareVersionFloat(9.16f, 1, 0) < 0;
                case 419:
                    return false;
                case 420:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 421:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 422:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && isModePrimary();
                case 423:
                    return isKnownPlatform() && compareVersion(9, 10, 0, 0) >= 0;
                case 424:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 425:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 426:
                case 427:
                case 429:
                case 430:
                case 431:
                case 432:
                case 436:
                case 441:
                case 442:
                case 444:
                case 447:
                    return compareVersion(9, 12, 1, 0) >= 0;
                case 428:
                    return compareVersion(9, 12, 0, 0) < 0;
                case 433:
                    if (compareVersion(9, 12, 1, 0) >= 0
                            && (isModePrimary() || isModeSecondary() && !Log.contextName.equalsIgnoreCase("system"))) {
                        return true;
                    }
                    return false;
                case 434:
                    return compareVersion(9, 12, 1, 0) >= 0 && FeatureFlags.isDeviceManaged();
                case 435:
                    return compareVersion(9, 12, 1, 0) >= 0 && !isFailoverState();
                case 437:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 438:
                    // The last term turns the feature on for every version from compareVersion(9,
                    // 10, 1, 3) on, whatever the ranges say.
                    return isInRange(9, 8, 3, 12, 9, 9, 1) || isInRange(9, 9, 2, 30, 9, 10, 1)
                            || compareVersion(9, 10, 1, 3) >= 0;
                case 439:
                    return compareVersionFloat(9.9f, 1, 0) >= 0 && !Log.contextName.equalsIgnoreCase("system")
                            && isNormalState() && isModeSecondary();
                case 440:
                    return false;
                case 443:
                    return compareVersion(9, 12, 1, 0) >= 0;
                case 445:
                    return compareVersion(9, 8, 4, 0) >= 0 && compareVersionFloat(9.9f, 1, 0) < 0
                            || compareVersion(9, 12, 1, 0) >= 0 && compareVersionFloat(9.13f, 0, 0) < 0;
                case 446:
                    return compareVersion(9, 12, 1, 0) >= 0 && !FeatureFlags.isRestricted();
                case 448:
                    // The last version term covers everything from compareVersion(9, 12, 1, 0) on.
                    // Any version match also needs primary mode, or secondary mode outside the
                    // system context.
                    return (isInRange(9, 4, 4, 30, 9, 5, 1) || isInRange(9, 6, 4, 21, 9, 7, 1)
                            || isInRange(9, 8, 3, 24, 9, 9, 1) || isInRange(9, 9, 2, 42, 9, 10, 1)
                            || isInRange(9, 10, 1, 10, 9, 12, 1) || compareVersion(9, 12, 1, 0) >= 0)
                            && (isModePrimary() || isModeSecondary() && !Log.contextName.equalsIgnoreCase("system"));
                case 449:
                case 451:
                case 453:
                case 454:
                case 455:
                case 456:
                case 461:
                case 464:
                case 465:
                case 468:
                case 494:
                    return compareVersionFloat(9.13f, 0, 0) >= 0;
                case 450:
                case 462:
                case 463:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && configMode == MODE_RF;
                case 452:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && !isFailoverState();
                case 457:
                    return false;
                case 458:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && isKnownPlatform() && !matchesNamedModel()
                            && !isFirstModelGroup() && !isSecondModelGroup();
                case 459:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && FeatureFlags.isRestricted();
                case 460:
                    return false;
                case 466:
                    // On for exactly 9.8f/4/0, or for compareVersion(9, 12, 2, 0) and later;
                    // versions between the two are off.
                    return compareVersionFloat(9.8f, 4, 0) == 0 || compareVersion(9, 12, 2, 0) >= 0;
                case 467:
                    return compareVersionFloat(9.13f, 0, 0) < 0;
                case 470:
                    return compareVersionFloat(9.13f, 1, 0) <= 0;
                case 471:
                    // 471 has no gate of its own, so its result is exactly the shared check below
                    // the switch.
                    break;
                case 472:
                case 499:
                case 500:
                case 501:
                case 505:
                case 506:
                case 508:
                case 509:
                case 510:
                case 511:
                case 512:
                case 513:
                case 515:
                    return compareVersionFloat(9.16f, 0, 0) >= 0;
                case 473:
                case 481:
                case 483:
                case 486:
                case 487:
                case 489:
                case 490:
                case 492:
                case 496:
                case 497:
                    return compareVersionFloat(9.15f, 0, 0) >= 0;
                case 474:
                case 476:
                case 478:
                case 479:
                case 493:
                    return compareVersionFloat(9.14f, 0, 0) >= 0;
                case 475:
                    return compareVersionFloat(9.13f, 0, 0) >= 0;
                case 477:
                    return platformType == 3 && getVersionFloat() >= 9.14f && isModePrimary() && !isFailoverState();
                case 480:
                    return compareVersionFloat(9.14f, 1, 4) >= 0;
                case 482:
                    return false;
                case 484:
                    return false;
                case 485:
                    return compareVersionFloat(9.15f, 0, 0) >= 0 && !isFailoverState()
                            && (isModePrimary() || isModeSecondary() && hasCurrentConnection());
                case 488:
                    return compareVersionFloat(9.15f, 0, 0) >= 0 && !isFailoverState();
                case 491:
                    return compareVersionFloat(9.15f, 0, 0) >= 0 && isModePrimary() && !matchesNamedModel();
                case 495:
                    // On from the 9.14f threshold, or in the band from compareVersion(9, 12, 4, 0)
                    // up to compareVersion(9, 13, 1, 0).
                    return compareVersionFloat(9.14f, 0, 0) >= 0
                            || compareVersion(9, 12, 4, 0) >= 0 && compareVersion(9, 13, 1, 0) < 0;
                case 502:
                    return compareVersionFloat(9.16f, 0, 0) >= 0 && isModePrimary();
                case 503:
                    return compareVersionFloat(9.16f, 0, 0) >= 0 && !isModeSecondary();
                case 504:
                    return compareVersionFloat(9.16f, 0, 0) >= 0 && isModePrimary();
                case 507:
                    return compareVersionFloat(9.16f, 0, 0) >= 0
                            && (isModePrimary() || isModeSecondary() && hasCurrentConnection());
                case 514:
                    // On from 9.16f for every device. From compareVersion(9, 12, 4, 0) on, only
                    // isFirewallSeriesB() devices qualify.
                    return compareVersionFloat(9.16f, 0, 0) >= 0 || compareVersion(9, 12, 4, 0) >= 0 && isFirewallSeriesB();
                case 516:
                    // <= 0 includes the 9.16f threshold itself; 470 uses the same inclusive form.
                    return compareVersionFloat(9.16f, 0, 0) <= 0 && isModePrimary();
                case 517:
                    return compareVersionFloat(9.17f, 0, 0) >= 0;
                default:
                    // IDs with no case, such as 13, 28, 187 or 270, are logged as internal errors
                    // and treated as off.
                    Log.error("Internal: Unknown feature: " + feature);
                    return false;
            }
            // Features 52 and 471 share this check.
            if (configMode != EXCLUDED_MODES[0] && configMode != EXCLUDED_MODES[1]) {
                // && binds tighter than ||. The 8.0f version and KIND_STANDARD conditions apply
                // only to MODE_ZONE, MODE_X, MODE_L and MODE_R; modes at or above MODE_MIN pass
                // without them. Type 3, not K7, normal state and primary mode apply in both cases.
                return platformType == 3 && !memoryInfo.isK7() && (configMode >= MODE_MIN
                        || (configMode == MODE_ZONE || configMode == MODE_X || configMode == MODE_L || configMode == MODE_R)
                                && getVersionFloat() >= 8.0f && settings.getKind() == DeviceCapabilities.KIND_STANDARD)
                        && isNormalState() && isModePrimary();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
