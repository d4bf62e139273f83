package com.cisco.pdm.ui.botnet;

import com.cisco.pdm.pdmdata.dynamicfilter.ClassifyRule;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;

/**
 * Whether the botnet traffic filter is on in the current device's configuration.
 */
public final class BotnetUtils {

    private BotnetUtils() {
    }

    /**
     * True when at least one "dynamic-filter enable" (classify) rule is enabled.
     */
    public static boolean isBotnetEnabled() {
        Enumeration e = MainFrameController.currentDevice().getExtraSettings().getClassifyRules().elements();
        while (e.hasMoreElements()) {
            if (((ClassifyRule) e.nextElement()).isEnabled()) {
                return true;
            }
        }
        return false;
    }
}
