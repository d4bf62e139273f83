package com.cisco.pdm.cli2;

/**
 * Builds the subcommands of the h225-map mode; each registers itself on the mode through
 * H225MapParser.addSubcommand.
 */
class H225MapCommands {
    public H225MapCommands(H225MapParser parser) {
        new HsiGroupConfig(parser);
    }
}
