/*
 * Handles "quota management-session <n>" with n from 0 to 65535. It stores the number on the
 * session when args carry no configuration, and on the configuration's extra settings otherwise.
 */
package com.cisco.pdm.cli2;

public class QuotaConfig extends StateMachine {
    private CommandStack registry;
    /**
     * These are fixed node identifiers, with typeRoot one past the last node.
     */
    public static final int typeQuota = 0;
    public static final int typeManagementSession = 1;
    public static final int typeQuotaArg = 2;
    public static final int typeRoot = 3;

    public QuotaConfig(CommandStack registry) {
        this.registry = registry;
        defineCommands();
        registerCallbacks();
    }

    private void registerCallbacks() {
        registry.register("quota", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // Each call also echoes the value to standard output.
        System.out.println("quota management-session " + args.getInt(1));

        if (args.getConfig() == null)
        {
            args.getSession().setQuotaManagementSession(args.getInt(1));
        }
        else
        {
            args.getConfig().getExtraSettings().setSessionQuota(args.getInt(1));
        }
        return null;
    }

    public void defineCommands() {
        resetToEmpty(typeRoot);
        // The range node writes int slot 1 and limits it to 0 through 65535.
        addRange(typeQuotaArg, typeRoot, -1, 1, 0, 65535, "quota");
        addLiteral(typeManagementSession, typeQuotaArg, -1, "management-session", "management-session");
        addLiteral(typeQuota, typeManagementSession, -1, "quota", "quota management-session");
    }
}
