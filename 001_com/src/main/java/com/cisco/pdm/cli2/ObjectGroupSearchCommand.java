/*
 * Parses "object-group-search access-control" and stores the command's flag as the configuration's
 * object-group search setting for access control.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;

public class ObjectGroupSearchCommand extends StateMachine
{
        private static int tokenCounter = 0;

        private static final int OBJECT_GROUP_SEARCH_TOKEN  = tokenCounter++;
        private static final int ACCESS_CONTROL_TOKEN       = tokenCounter++;
        /**
         * ROOT_TOKEN is taken after two increments, so it is 2, following
         * OBJECT_GROUP_SEARCH_TOKEN at 0 and ACCESS_CONTROL_TOKEN at 1.
         */
        private static final int ROOT_TOKEN       = tokenCounter;

        public ObjectGroupSearchCommand(CommandStack registry)
        {
                defineSyntax();
                registry.register("object-group-search", this);
        }

        @Override
        public Object execute(CommandArgs args) throws ConfigException
        {
                Firewall config = args.getConfig();
                // Only args.flag is recorded, and it is passed to setObjectGroupSearchAccessControl as is.
                config.setObjectGroupSearchAccessControl(args.flag);
                return null;
        }

        private void defineSyntax()
        {
                // ROOT_TOKEN is where the line ends. The leading keyword leads to access-control,
                // which leads there, with no alternative at either step.
                resetToEmpty(ROOT_TOKEN);
                addLiteral(ACCESS_CONTROL_TOKEN, ROOT_TOKEN, -1, "access-control", "For access-control domain");
                addLiteral(OBJECT_GROUP_SEARCH_TOKEN, ACCESS_CONTROL_TOKEN, -1, "object-group-search", "Enables object group search algorithm");
        }
}
