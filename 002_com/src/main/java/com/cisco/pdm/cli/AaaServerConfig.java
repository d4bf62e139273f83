/*
 * Parses the ten top-level AAA server-group settings and writes each parsed value into the server
 * group that the owning command supplies. The constructor first builds the keyword grammar on the
 * inherited state machine, then registers this one instance under every keyword name, so all ten
 * commands share it. When a command matches, execute reads an action code from slot 1 of the
 * parsed arguments and values from the other slots. It then sets the matching field on the group
 * that registry.getServerSettings() returns at that moment.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class AaaServerConfig extends StateMachine {
    /**
     * Owning command: supplies the server group to change and the table that maps keyword names to
     * this handler.
     */
    AaaServerCommand registry;
    /**
     * Action codes are compared with slot 1 in execute, and the cases there, not these names,
     * decide the effect: code 1 stores the accounting mode, code 4 the interim update interval and
     * code 9 the realm id.
     */
    public final static int ACTION_REALM = 1;
    public final static int ACTION_ACCOUNTING_MODE = 2;
    public final static int ACTION_REACTIVATION = 3;
    public final static int ACTION_MAX_FAILED = 4;
    public final static int ACTION_INTERIM_UPDATE = 5;
    public final static int ACTION_MERGE_DACL = 6;
    public final static int ACTION_AD_AGENT = 7;
    public final static int ACTION_AUTHORIZE_ONLY = 8;
    public final static int ACTION_DYNAMIC_AUTH = 9;
    public final static int ACTION_VALIDATE_KDC = 10;
    /**
     * Same value as ACTION_REALM, so it selects the same case.
     */
    public final static int ACTION_DEFAULT = 1;
    /**
     * Each static initializer below takes the current value and then increments it, in textual
     * order, so the token ids run from 0 to 21 and rootId, declared last, gets 21.
     */
    static int tokenCounter = 0;
    private static final int accountingModeId = tokenCounter++;

    private static final int realmIdId = tokenCounter++;
    private static final int portRangeId=tokenCounter++;

    private static final int reactivationRootId = tokenCounter++;
    private static final int reactivationModeId = tokenCounter++;

    private static final int deadtimeParentId = tokenCounter++;
    private static final int deadtimeId= tokenCounter++;

    private static final int maxFailedRangeId = tokenCounter++;
    private static final int maxFailedAttemptsId = tokenCounter++;

    private static final int interimUpdateRangeId = tokenCounter++;
    private static final int interimAccountingUpdateId = tokenCounter++;

    private static final int periodicRangeId = tokenCounter++;
    private static final int periodicId = tokenCounter++;

    private static final int mergeDaclId = tokenCounter++;
    private static final int adAgentParentId = tokenCounter++;
    private static final int adAgentModeId = tokenCounter++;
    private static final int authorizeOnlyId = tokenCounter++;
    private static final int dynamicAuthorizationId = tokenCounter++;
    
    private static final int portId = tokenCounter++;
    private static final int portRangeParentId = tokenCounter++; 
    private static final int validateKdcId = tokenCounter++; 
    private static final int rootId = tokenCounter++;
	
    /**
     * The grammar is built before registering, so the instance is complete by the time the
     * registry can hand it a command.
     */
    public AaaServerConfig(AaaServerCommand rg) {
        registry = rg;
        defineKeywords();
        registerKeywords();
    }
    
    @Override
    public Object execute(CommandArgs cas) {
        int act = cas.getInt(1);
        // Looked up on every call, so edits go to whichever group the command holds at the time.
        AaaServerGroup s = registry.getServerSettings();
        switch(act) {
            case ACTION_REALM:
                // The accounting-mode argument is defined with index 0, so its text arrives in
                // slot 0.
                s.setAccountingMode(cas.getString(0));
                break;

            case ACTION_ACCOUNTING_MODE:
                s.setReactivationMode(cas.getString(0));
                // Slot 2 holds 1 only when the deadtime keyword matched, since it is defined with
                // index 2 and value 1; slot 3 then carries its 0 to 1440 range value.
                if (cas.getInt(2) == 1) {
                    s.setDeadtime(cas.getInt(3));
                }
                break;

            case ACTION_REACTIVATION:
                // Slot 2 here is the max-failed-attempts range, limited to 1 through 5.
                s.setMaxFailedAttempts(cas.getInt(2));
                break;
            case ACTION_MAX_FAILED:
                // Slot 2 here comes from the periodic range under interim-accounting-update, 1 to
                // Integer.MAX_VALUE.
                s.getInterimUpdateInterval().setValue(cas.getInt(2));
                break;

            case ACTION_INTERIM_UPDATE:
                s.setMergeDacl(cas.getString(0));

                break;

            case ACTION_MERGE_DACL:
                // ad-agent-mode has no argument node of its own, so the value comes from getValue
                // rather than from a numbered slot.
                s.setAdAgentMode(cas.getValue());

                break;

            case ACTION_AD_AGENT:
                // Matching authorize-only only ever enables the flag; this case never clears it.
                s.getAuthorizeOnly().setEnabled(true);
                break;

            case ACTION_AUTHORIZE_ONLY:
                // Slot 2 comes from the port range, 1 to 65535. A 0 there falls back to the port's
                // own default value, while a value such as 1700 is stored as given.
                s.getDynamicAuthPort().setValue(cas.getInt(2)==0 ? s.getDynamicAuthPort().getDefaultValue() : cas.getInt(2));

                break;

            case ACTION_VALIDATE_KDC:
            	s.setValidateKdc(true);
            	break;

            case ACTION_DYNAMIC_AUTH:
                // Slot 4 is the realm-id range, the only range defined with index 4, and it
                // accepts 0 to 65535.
                s.setRealmId(cas.getInt(4));
                break;

            default:
        }
        return null;
    }
     /**
      * The numbers passed here match execute. Each top-level keyword gets index 1 and a value
      * equal to the case that handles it, and each range or argument gets the slot that case
      * reads. Each keyword also names the one defined just before it as its third argument,
      * chaining all ten from accounting-mode back to validate-kdc, which ends the chain with -1.
      */
     public void defineKeywords() {
         this.defineRoot(AaaServerConfig.rootId);
         this.defineKeyword(AaaServerConfig.validateKdcId, AaaServerConfig.rootId, -1, 1, 10, "validate-kdc", "validate kerberos server");
         this.defineRange(AaaServerConfig.portRangeId, AaaServerConfig.rootId,AaaServerConfig.rootId, 4, 0, 65535, "");
         this.defineKeyword(AaaServerConfig.realmIdId, AaaServerConfig.portRangeId, AaaServerConfig.validateKdcId, 1, 9, "realm-id", "");
         this.defineRange(AaaServerConfig.portRangeParentId, AaaServerConfig.rootId,AaaServerConfig.rootId, 2, 1, 65535, null);        
         this.defineSubKeyword(AaaServerConfig.portId, AaaServerConfig.portRangeParentId, AaaServerConfig.rootId, "port", null);
         this.defineKeyword(AaaServerConfig.dynamicAuthorizationId, AaaServerConfig.portId, AaaServerConfig.realmIdId, 1, 8, "dynamic-authorization", null);
         this.defineKeyword(AaaServerConfig.authorizeOnlyId, AaaServerConfig.rootId, AaaServerConfig.dynamicAuthorizationId, 1, 7, "authorize-only", null);
         this.defineKeyword(AaaServerConfig.adAgentModeId, AaaServerConfig.rootId,AaaServerConfig.authorizeOnlyId, 1, 6, "ad-agent-mode", "Enter this keyword to specify ad-agent mode");
         this.defineArgument(AaaServerConfig.adAgentParentId, AaaServerConfig.rootId,-1, 0, "");
         this.defineKeyword(AaaServerConfig.mergeDaclId, AaaServerConfig.adAgentParentId,AaaServerConfig.adAgentModeId, 1, 5, "merge-dacl", "");
         this.defineRange(AaaServerConfig.periodicRangeId, AaaServerConfig.rootId,AaaServerConfig.rootId, 2, 1, Integer.MAX_VALUE, null);
         this.defineSubKeyword(AaaServerConfig.periodicId, AaaServerConfig.periodicRangeId,AaaServerConfig.rootId, "periodic", null);
         this.defineKeyword(AaaServerConfig.interimAccountingUpdateId, AaaServerConfig.periodicId,AaaServerConfig.mergeDaclId, 1, 4, "interim-accounting-update", "");
         this.defineRange(AaaServerConfig.interimUpdateRangeId, AaaServerConfig.rootId,AaaServerConfig.rootId, 2, 1, 5, "");
         this.defineKeyword(AaaServerConfig.maxFailedAttemptsId, AaaServerConfig.interimUpdateRangeId,AaaServerConfig.interimAccountingUpdateId, 1, 3, "max-failed-attempts", "");
         this.defineRange(AaaServerConfig.maxFailedRangeId, AaaServerConfig.rootId,-1, 3, 0, 1440, "");
         // deadtime's index 2 and value 1 are the pair that execute tests before it reads slot 3.
         this.defineKeyword(AaaServerConfig.deadtimeId, AaaServerConfig.maxFailedRangeId,AaaServerConfig.rootId, 2, 1, "deadtime", "");
         this.defineArgument(AaaServerConfig.deadtimeParentId, AaaServerConfig.deadtimeId,-1, 0, "");
         this.defineKeyword(AaaServerConfig.reactivationModeId, AaaServerConfig.deadtimeParentId, AaaServerConfig.maxFailedAttemptsId, 1, 2, "reactivation-mode", "");
         this.defineArgument(AaaServerConfig.reactivationRootId, AaaServerConfig.rootId,-1, 0, "");
         this.defineKeyword(AaaServerConfig.accountingModeId, AaaServerConfig.reactivationRootId,AaaServerConfig.reactivationModeId, 1, 1, "accounting-mode", "");
         
     }
     /**
      * Every name here matches a keyword literal above, so each of the ten commands reaches this
      * same instance.
      */
     public void registerKeywords() {
         this.registry.putServerSetting("realm-id", this);
         this.registry.putServerSetting("accounting-mode", this);
         this.registry.putServerSetting("reactivation-mode", this);
         this.registry.putServerSetting("max-failed-attempts", this);
         this.registry.putServerSetting("interim-accounting-update", this);
         this.registry.putServerSetting("merge-dacl", this);
         this.registry.putServerSetting("ad-agent-mode", this);
         this.registry.putServerSetting("authorize-only", this);
         this.registry.putServerSetting("dynamic-authorization", this);
         this.registry.putServerSetting("validate-kdc", this);
     }
}
