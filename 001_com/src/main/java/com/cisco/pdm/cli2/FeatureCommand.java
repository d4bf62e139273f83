package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseSettings;

/**
 * This models the subcommands of the 'feature' command, which change the
 * license settings of the config object.
 *
 */
public class FeatureCommand
    extends StateMachine
{
    private LicenseCommand registry;

    static int stateCounter=0;
    public static final int FEATURE_STATE=stateCounter++;
    public static final int TIER_STATE=stateCounter++;
    public static final int FEATURE_VALUE_STATE=stateCounter++;
    public static final int CONTEXT_STATE=stateCounter++;
    public static final int CONTEXT_VALUE_STATE=stateCounter++;
    public static final int STRONG_ENCRYPTION_STATE=stateCounter++;
    public static final int MOBILE_SP_STATE=stateCounter++;
    public static final int CARRIER_STATE=stateCounter++;
    public static final int END_STATE=stateCounter++;

    /**
     * Codes installed at position 0 by each keyword: tier 0, context 1, strong-encryption 2,
     * mobile-sp 3, carrier 4.
     */
    public static final int TIER=0;
    public static final int CONTEXT=1;
    public static final int STRONG_ENCRYPTION=2;
    public static final int MOBILE_SP=3;
    public static final int CARRIER=4;
    
    /**
     * Build the tree, and use registry to hook the command
     * 'feature' to the tree.
     *
     * @param registry the command stack.
     */
    public FeatureCommand(LicenseCommand registry)
    {
        this.registry = registry;
        buildFeatureTree();
        registerFeature();
    }

    /**
     * Use registry to add the feature into local registry.
     */
    private void registerFeature()
    {
        registry.registerHandler("feature", this);
    }

    public String getStatus()
    {
        return null;
    }

    /**
     * Applies a parsed feature clause to the license settings.
     * @param args the parsed command arguments.
     *
     * @return always null.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        Firewall config = args.getConfig();
        LicenseSettings settings = null;
        // Without a config in the args, the settings come from the session instead.
        if ( config == null )
        {
            settings = args.getSession().getLogConfig();
            config = Firewall.getInstance();
        }
        else
        {
            settings = config.getLogConfig();
        }
        switch (args.getInt(0))
        {
            case 0:
                // The tier string shares position 0 with the keyword code. It is read from the
                // string values.
                settings.setFeatureTier(args.getString(0));
                break;
            case 1:
                // The context count is read from position 4 and is limited to 1..248 by the tree.
                settings.setContextCount(args.getInt(4));
                break;
            case 2:
                settings.setStrongEncryption(true);
                break;
            case 3:
            // carrier and mobile-sp both set the mobile-sp flag.
            case 4:
                settings.setMobileSp(true);
                break;
            default :
                break;
        }
        return null;
    }

    /**
     * Builds the parse tree for the 'feature' command.
     */
    private void buildFeatureTree()
    {
        resetToEmpty( END_STATE );
        // Alternatives after feature run tier, context, strong-encryption, mobile-sp, carrier.
        // Each state is added after its successor.
        addLiteralRange( CARRIER_STATE, END_STATE, END_STATE, 0, 4, "carrier", "key-word carrier");
        addLiteralRange( MOBILE_SP_STATE, END_STATE,CARRIER_STATE, 0, 3, "mobile-sp", "key-word mobile-sp");
        addLiteralRange( STRONG_ENCRYPTION_STATE, END_STATE,MOBILE_SP_STATE, 0,2,"strong-encryption", "key-word strong-encryption ");
        addRange( CONTEXT_VALUE_STATE, END_STATE, END_STATE, 4,1,248,"context value");
        addLiteralRange( CONTEXT_STATE, CONTEXT_VALUE_STATE, STRONG_ENCRYPTION_STATE, 0,1,"context","key-word context ");
        addNot( FEATURE_VALUE_STATE, END_STATE, END_STATE, 0,"feature value");
        addLiteralRange( TIER_STATE, FEATURE_VALUE_STATE, CONTEXT_STATE, 0,0,"tier","key-word tier");
        addLiteral( FEATURE_STATE, TIER_STATE, -1,"feature","key-word feature");
    }
}
