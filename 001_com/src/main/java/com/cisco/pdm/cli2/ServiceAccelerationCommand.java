/*
 * Sets the service-acceleration idle timeout from "service-acceleration timeout idle <value>". The
 * timeout object comes from the command's session when no firewall configuration is attached, and
 * otherwise from the configuration's extra settings.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.AccelerationTimeoutConfig;

public class ServiceAccelerationCommand extends StateMachine {

    private CommandStack registry;

    static int nextId = 0;
    public static final int SERVICE_ACCELERATION_KEYWORD_NODE = nextId++;
    public static final int TIMEOUT_KEYWORD_NODE    = nextId++;
    public static final int IDLE_KEYWORD_NODE       = nextId++;
    public static final int IDLE_TIMEOUT_VALUE_NODE = nextId++;
    public static final int ROOT_NODE               = nextId;

    /**
     * Constructor sets up the parser and registers keywords that we are interested
     * in
     *
     */
    public ServiceAccelerationCommand(CommandStack rootRegistry) {
        registry = rootRegistry;

        // Create the syntax tree and register keywords.
        buildSyntaxTree();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.register("service-acceleration", this);
    }

    @Override
    public Object execute(CommandArgs args) {

        Firewall config = args.getConfig();
        AccelerationTimeoutConfig acelerationTo = null;
        if(config == null)
            acelerationTo = args.getSession().getAccelerationTimeout();
        else
            acelerationTo = config.getExtraSettings().getAccelerationTimeoutConfig();
        // A value in string slot 1 marks the timeout explicit and stores the text as given, such
        // as "30". Without one, the timeout is marked not explicit and the stored idle value is
        // left as it was.
        if(args.getString(1) != null){
        	acelerationTo.setExplicitTimeout(true);
        	acelerationTo.setIdleTimeout(args.getString(1));
        } else {
        	acelerationTo.setExplicitTimeout(false);
        }

        return null;
     }

    private void buildSyntaxTree() {
        resetToEmpty(ROOT_NODE);
        // The idle value is captured in string slot 1 after the three keywords, which are added
        // here from last to first.
        addNot(IDLE_TIMEOUT_VALUE_NODE, ROOT_NODE, -1, 1, "idle timeout value");
        addLiteral(IDLE_KEYWORD_NODE, IDLE_TIMEOUT_VALUE_NODE, -1, "idle", "service_acceleration timeout idle");
        addLiteral(TIMEOUT_KEYWORD_NODE, IDLE_KEYWORD_NODE, -1, "timeout", "service_acceleration timeout");
        addLiteral(SERVICE_ACCELERATION_KEYWORD_NODE, TIMEOUT_KEYWORD_NODE, -1, "service-acceleration", "service_acceleration");
    }
}
