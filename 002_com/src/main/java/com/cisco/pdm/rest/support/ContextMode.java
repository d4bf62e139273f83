/*
 * Records which context modes each REST resource class may run in, and answers mode questions
 * about those classes. A static map, filled once when the enum loads, ties resource classes to
 * lists of allowed modes. The contains* helpers scan such a list for a family of modes, and each
 * allows* method looks up a class and delegates to one of them. Classes absent from the map get a
 * per-method default: true for most checks, false for allowsSystem and allowsSystemOrSingle.
 */
package com.cisco.pdm.rest.support;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * ROUTED and TRANSPERENT count as neither single nor multiple, so no contains* helper ever matches
 * them.
 */
public enum ContextMode {
    ROUTED, TRANSPERENT, SINGLE, MULTIPLE_ALL, MULTIPLE_SYSTEM, MULTIPLE_CONTEXT, MULTIPLE_ADMIN_CONTEXT;

    /**
     * Lookups use the exact Class as key. A subclass of a listed class has no entry of its own and
     * takes the default of whichever allows* method is asked.
     */
    private static HashMap<Class<?>, List<ContextMode>> modesByClass = new HashMap<Class<?>, List<ContextMode>>();

    static {
        // Each put fixes the full set of modes for one class. A later put for the same class would
        // replace the earlier list, not merge with it.
        modesByClass.put(com.cisco.pdm.rest.resource.shared.SingleAllModeObject.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_ALL));

        modesByClass.put(com.cisco.pdm.rest.license.ActivationLicenseResource.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.system.SystemModeObject.class, Arrays.asList(ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.records.SystemModeRecordList.class,
                Arrays.asList(ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.records.SystemModeRecordEntry.class,
                Arrays.asList(ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.records.SystemModeRecordGroup.class,
                Arrays.asList(ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.records.SystemModeRecordSettings.class,
                Arrays.asList(ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.records.SystemModeRecordDetails.class,
                Arrays.asList(ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.general.SingleAllModeEntry.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_ALL));

        modesByClass.put(com.cisco.pdm.rest.resource.entry.SingleOnlyEntry.class,
                Arrays.asList(ContextMode.SINGLE));
        
        modesByClass.put(com.cisco.pdm.rest.resource.entry.SingleSystemModeEntry.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_SYSTEM));
        
        modesByClass.put(com.cisco.pdm.rest.resource.entry.SingleSystemModeEntryList.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_SYSTEM));
        
        modesByClass.put(com.cisco.pdm.rest.resource.entry.SystemModeEntry.class,
                Arrays.asList(ContextMode.MULTIPLE_SYSTEM));
        
        modesByClass.put(com.cisco.pdm.rest.resource.item.SingleSystemModeItem.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.item.SingleSystemModeItemList.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.feature.SingleAllModeFeature.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_ALL));

        modesByClass.put(com.cisco.pdm.rest.resource.feature.SingleAllModeFeatureList.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_ALL));

        modesByClass.put(com.cisco.pdm.rest.resource.feature.SingleAllModeFeatureGroup.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_ALL));

        modesByClass.put(com.cisco.pdm.rest.resource.feature.SingleAllModeFeatureSettings.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_ALL));

        modesByClass.put(com.cisco.pdm.rest.resource.feature.SingleAllModeFeatureStatus.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_ALL));

        modesByClass.put(com.cisco.pdm.rest.resource.feature.SingleAllModeFeatureDetails.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_ALL));

        modesByClass.put(com.cisco.pdm.rest.resource.feature.SingleOnlyFeature.class,
                Arrays.asList(ContextMode.SINGLE));
        
        modesByClass.put(com.cisco.pdm.rest.resource.feature.SingleSystemModeFeature.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_SYSTEM));
        
        modesByClass.put(com.cisco.pdm.rest.resource.extension.setting.SingleSystemModeSetting.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_SYSTEM));

        modesByClass.put(com.cisco.pdm.rest.resource.extension.setting.SingleSystemModeSettingList.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_SYSTEM));

        // This is the only entry listing MULTIPLE_ADMIN_CONTEXT. For this class,
        // allowsAdminContext, allowsContext and allowsSystem are true. allowsContextOrAll is false
        // because neither MULTIPLE_CONTEXT nor MULTIPLE_ALL is listed. allowsSystemOrSingle is
        // false because the admin mode fails its SINGLE-or-MULTIPLE_SYSTEM test.
        modesByClass.put(com.cisco.pdm.rest.resource.feature.SingleSystemAdminModeFeature.class,
                Arrays.asList(ContextMode.SINGLE, ContextMode.MULTIPLE_SYSTEM, MULTIPLE_ADMIN_CONTEXT));

    }

    /**
     * True for the four MULTIPLE_* constants; SINGLE, ROUTED and TRANSPERENT return false.
     */
    public boolean isMultiple() {
        return this == MULTIPLE_ALL || this == MULTIPLE_SYSTEM || this == MULTIPLE_CONTEXT
                || this == MULTIPLE_ADMIN_CONTEXT;
    }
    
    public boolean isSingle() {
        return this == SINGLE;
    }

    /**
     * Like every contains* helper, a null or empty list yields false, and the scan stops at the
     * first matching mode.
     */
    public static boolean containsSingle(List<ContextMode> modes) {
        if (modes != null) {
            for (ContextMode mode : modes) {
                if (mode.isSingle()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsMultiple(List<ContextMode> modes) {
        if (modes != null) {
            for (ContextMode mode : modes) {
                if (mode.isMultiple()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * MULTIPLE_ALL counts as system mode here, so a class mapped to SINGLE plus MULTIPLE_ALL
     * passes allowsSystem.
     */
    public static boolean containsSystemOrAll(List<ContextMode> modes) {
        if (modes != null) {
            for (ContextMode mode : modes) {
                if (mode == MULTIPLE_SYSTEM || mode == MULTIPLE_ALL) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Matches MULTIPLE_CONTEXT, MULTIPLE_ADMIN_CONTEXT or MULTIPLE_ALL; a list holding only
     * MULTIPLE_SYSTEM does not match.
     */
    public static boolean containsContext(List<ContextMode> modes) {
        if (modes != null) {
            for (ContextMode mode : modes) {
                if (mode == MULTIPLE_CONTEXT || mode == MULTIPLE_ADMIN_CONTEXT|| mode == MULTIPLE_ALL) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests the same three modes as containsContext, so the two give the same answer for any list.
     */
    public static boolean containsAdminContext(List<ContextMode> modes) {
        if (modes != null) {
            for (ContextMode mode : modes) {
                if (mode == MULTIPLE_CONTEXT || mode == MULTIPLE_ADMIN_CONTEXT || mode == MULTIPLE_ALL) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Narrower than containsContext: a list whose only multiple mode is MULTIPLE_ADMIN_CONTEXT
     * does not match.
     */
    public static boolean containsContextOrAll(List<ContextMode> modes) {
        if (modes != null) {
            for (ContextMode mode : modes) {
                if (mode == MULTIPLE_CONTEXT || mode == MULTIPLE_ALL) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * An unlisted class is allowed in single mode. A listed one is allowed only if its list holds
     * SINGLE, so SystemModeObject, mapped to MULTIPLE_SYSTEM alone, is refused.
     */
    public static boolean allowsSingle(Class<?> clazz) {
        List<ContextMode> modes = modesByClass.get(clazz);
        if (modes == null) {
            return true;
        }

        if (containsSingle(modes)) {
            return true;
        }

        return false;
    }

    /**
     * Unlisted classes default to true, while SingleOnlyEntry, mapped to SINGLE only, returns
     * false.
     */
    public static boolean allowsMultiple(Class<?> clazz) {
        List<ContextMode> modes = modesByClass.get(clazz);
        if (modes == null) {
            return true;
        }

        if (containsMultiple(modes)) {
            return true;
        }

        return false;
    }
    
    /**
     * Unlike most allows* checks, an unlisted class is refused here, so system mode has to be
     * granted through the map.
     */
    public static boolean allowsSystem(Class<?> clazz) {
        List<ContextMode> modes = modesByClass.get(clazz);
        if (modes == null) {
            return false;
        }

        if (containsSystemOrAll(modes)) {
            return true;
        }

        return false;
    }
    
    /**
     * Passes only when every listed mode is SINGLE or MULTIPLE_SYSTEM and at least one is
     * MULTIPLE_SYSTEM. SINGLE plus MULTIPLE_SYSTEM gives true. SINGLE plus MULTIPLE_ALL gives
     * false inside the loop. SINGLE alone gives false at the final check.
     */
    public static boolean allowsSystemOrSingle(Class<?> clazz) {
        List<ContextMode> modes = modesByClass.get(clazz);
        if (modes != null) {
            for (ContextMode mode : modes)  {
                if (!(mode == MULTIPLE_SYSTEM || mode == SINGLE)) {
                    return false;
                }
            }

        }

        // MULTIPLE_ALL was already rejected by the loop, so this final check in effect requires
        // MULTIPLE_SYSTEM. For an unlisted class, modes is null, the loop is skipped, and the
        // result is false.
        return containsSystemOrAll(modes);
    }
    
    /**
     * Unlisted classes default to true. A class mapped to MULTIPLE_SYSTEM, or to SINGLE plus
     * MULTIPLE_SYSTEM, is refused.
     */
    public static boolean allowsContext(Class<?> clazz) {
        List<ContextMode> modes = modesByClass.get(clazz);
        if (modes == null) {
            return true;
        }

        if (containsContext(modes)) {
            return true;
        }

        return false;
    }

    /**
     * Unlisted classes default to true. MULTIPLE_ALL and MULTIPLE_CONTEXT entries pass here as
     * well as MULTIPLE_ADMIN_CONTEXT.
     */
    public static boolean allowsAdminContext(Class<?> clazz) {
        List<ContextMode> modes = modesByClass.get(clazz);
        if (modes == null) {
            return true;
        }


        if (containsAdminContext(modes)) {
            return true;
        }

        return false;
    }

    /**
     * Unlisted classes default to true. Classes mapped to SINGLE plus MULTIPLE_ALL pass through
     * the MULTIPLE_ALL entry.
     */
    public static boolean allowsContextOrAll(Class<?> clazz) {
        List<ContextMode> modes = modesByClass.get(clazz);
        if (modes == null) {
            return true;
        }

        if (containsContextOrAll(modes)) {
            return true;
        }

        return false;
    }
    
}
