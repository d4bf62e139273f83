package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.isis.IsisAuthConfig;

/**
 * The Class AuthenticationConfig.
 * 
 * Manually builds the tree for the "authentication", "area-password" and
 * "domain-password" options.
 * 
 * It registers its keywords with the router context.
 */
public class AuthenticationConfig extends StateMachine {

    public static final String AUTHENTICATION = "authentication"; //$NON-NLS-1$
    public static final String AREA_PASSWORD = "area-password"; //$NON-NLS-1$
    public static final String DOMAIN_PASSWORD = "domain-password"; //$NON-NLS-1$

    /** The counter for argument IDs. */
    private static int idCounter = 0;

    /** The argument IDs. */
    private static final int AUTH_ARG = idCounter++;

    /** Argument for the option. */
    private static final int AUTH_OPTION = idCounter++;

    /** Argument for the authentication type. */
    private static final int AUTH_TYPE_ARG = idCounter++;

    /** Argument for the authentication level. */
    private static final int AUTH_LEVEL_ARG = idCounter++;

    /** The class-wide counter for IDs. */
    private static int optionCounter = 0;

    /**
     * IDs follow declaration order from 0: AUTH_ROOT_ID 0, KEY_ID 1, up to VALIDATE_TYPE 15.
     * ROOT_ID takes 16 without incrementing.
     */
    private static final int AUTH_ROOT_ID = optionCounter++;

    private static final int KEY_ID = optionCounter++;

    private static final int KEY_PARENT_ID = optionCounter++;

    private static final int MODE_ID = optionCounter++;

    private static final int MD5_ID = optionCounter++;

    private static final int TEXT_ID = optionCounter++;

    private static final int SEND_ONLY_ID = optionCounter++;

    private static final int LEVEL_1_ID = optionCounter++;

    private static final int LEVEL_2_ID = optionCounter++;

    private static final int AREA_ID = optionCounter++;

    private static final int DOMAIN_ID = optionCounter++;

    private static final int DOMAIN_PARENT_ID = optionCounter++;

    private static final int AUTHENTICATE_ID = optionCounter++;

    private static final int SNP_ID = optionCounter++;

    private static final int SEND_ONLY_TYPE = optionCounter++;

    private static final int VALIDATE_TYPE = optionCounter++;

    private static final int ROOT_ID = optionCounter;

    /** The modes that select the setting to apply. */
    private static final int MODE_NONE = 0;

    private static final int MODE_ONE = 1;

    private static final int MODE_TWO = 2;

    private static final int MODE_THREE = 3;

    private static final int MODE_FOUR = 4;

    /** The context we register with. */
    private RouterIsisCommand settings;

    /**
     * Instantiates a new authentication config tree.
     * 
     * @param settings the settings
     */
    public AuthenticationConfig(RouterIsisCommand settings) {
        this.settings = settings;
        defineOptions();
        register();
    }

    /**
     * Registers the keywords that are associated with this command with the
     * context.
     */
    private void register() {
        // register all the keywords
        settings.addKeyword(AUTHENTICATION, this);
        settings.addKeyword(AREA_PASSWORD, this);
        settings.addKeyword(DOMAIN_PASSWORD, this);
    }

    /**
     * Apply the command.
     * 
     * @param args the args
     * 
     * @return the object
     */
    @Override
    public Object execute(CommandArgs args) throws CodedException {
        // get the context objects
        IsisAuthConfig config = Firewall.getInstance().getRouterIsis().getTimers(); // the authentication section (IsisAuthConfig; 002 RouterIsis names it getTimers)
        // apply based on the mode
        switch (args.getInt(AUTH_OPTION)) {
        case MODE_NONE:
            config.setKey(args.getString(AUTH_ARG), toLevel(args.getInt(AUTH_LEVEL_ARG)));
            break;
        case MODE_TWO:
            config.setSendOnly(true, toLevel(args.getInt(AUTH_LEVEL_ARG)));
            break;
        case MODE_ONE:
            // Only md5 gives mode 1. text, or no type at all, gives 2.
            config.setMode(args.getInt(AUTH_TYPE_ARG) == MD5_ID ? 1 : 2,
                    toLevel(args.getInt(AUTH_LEVEL_ARG)));
            break;
        case MODE_THREE:
            config.setAreaPassword(args.getString(AUTH_ARG));
            int type = args.getInt(AUTH_TYPE_ARG);
            // send-only and validate store their own IDs in AUTH_TYPE_ARG. When neither is given
            // the mode is left unchanged.
            if (type == SEND_ONLY_TYPE) {
                config.setAreaAuthMode(1);
            } else if (type == VALIDATE_TYPE) {
                config.setAreaAuthMode(2);
            }
            break;
        case MODE_FOUR:
            config.setDomainPassword(args.getString(AUTH_ARG));
            type = args.getInt(AUTH_TYPE_ARG);
            if (type == SEND_ONLY_TYPE) {
                config.setDomainAuthMode(1);
            } else if (type == VALIDATE_TYPE) {
                config.setDomainAuthMode(2);
            }
            break;
        default:
            break;
        }
        return null;
    }

    /**
     * Translates the argument value into the integer value for the level.
     * 
     * @param arg the arg
     * 
     * @return the int
     */
    private int toLevel(int arg) {
        // Level-independent settings are passed as level 0.
        if (arg == LEVEL_1_ID) {
            return 1;
        }
        if (arg == LEVEL_2_ID) {
            return 2;
        }
        return 0;
    }

    /**
     * Define this options for this command.
     */
    private void defineOptions() {
        // the root item
        resetToEmpty(ROOT_ID);

        // the authentication stuff
        addLiteralRange(VALIDATE_TYPE, ROOT_ID, -1, AUTH_TYPE_ARG, VALIDATE_TYPE, "validate", ""); //$NON-NLS-1$
        // "send-only" is defined twice. Here it is a password type stored in AUTH_TYPE_ARG; under
        // the level keywords it selects MODE_TWO through AUTH_OPTION.
        addLiteralRange(SEND_ONLY_TYPE, ROOT_ID, VALIDATE_TYPE, AUTH_TYPE_ARG, SEND_ONLY_TYPE, "send-only", ""); //$NON-NLS-1$
        addLiteral(SNP_ID, SEND_ONLY_TYPE, -1, "snp", ""); //$NON-NLS-1$
        addLiteral(AUTHENTICATE_ID, SNP_ID, ROOT_ID, "authenticate", ""); //$NON-NLS-1$
        // The password text goes into AUTH_ARG, the same slot the authentication key uses.
        addNot(DOMAIN_PARENT_ID, AUTHENTICATE_ID, -1, AUTH_ARG, ""); //$NON-NLS-1$
        addLiteralRange(DOMAIN_ID, DOMAIN_PARENT_ID, -1, AUTH_OPTION, MODE_FOUR, DOMAIN_PASSWORD, ""); //$NON-NLS-1$
        addLiteralRange(AREA_ID, DOMAIN_PARENT_ID, DOMAIN_ID, AUTH_OPTION, MODE_THREE, AREA_PASSWORD, ""); //$NON-NLS-1$
        addLiteralRange(LEVEL_2_ID, ROOT_ID, ROOT_ID, AUTH_LEVEL_ARG, LEVEL_2_ID, "level-2", ""); //$NON-NLS-1$
        addLiteralRange(LEVEL_1_ID, ROOT_ID, LEVEL_2_ID, AUTH_LEVEL_ARG, LEVEL_1_ID, "level-1", ""); //$NON-NLS-1$
        addLiteralRange(SEND_ONLY_ID, LEVEL_1_ID, -1, AUTH_OPTION, MODE_TWO, "send-only", ""); //$NON-NLS-1$
        // text and md5 share AUTH_TYPE_ARG with the password types; each command fills that slot
        // only once.
        addLiteralRange(TEXT_ID, LEVEL_1_ID, -1, AUTH_TYPE_ARG, TEXT_ID, "text", ""); //$NON-NLS-1$
        addLiteralRange(MD5_ID, LEVEL_1_ID, TEXT_ID, AUTH_TYPE_ARG, MD5_ID, "md5", ""); //$NON-NLS-1$
        addLiteralRange(MODE_ID, MD5_ID, SEND_ONLY_ID, AUTH_OPTION, MODE_ONE, "mode", ""); //$NON-NLS-1$
        addNot(KEY_PARENT_ID, LEVEL_1_ID, -1, AUTH_ARG, ""); //$NON-NLS-1$
        addLiteralRange(KEY_ID, KEY_PARENT_ID, MODE_ID, AUTH_OPTION, MODE_NONE, "key", ""); //$NON-NLS-1$
        // Heads the authentication chain and links to area-password, which in turn links to
        // domain-password.
        addLiteral(AUTH_ROOT_ID, KEY_ID, AREA_ID, "authentication", ""); //$NON-NLS-1$
    }
}
