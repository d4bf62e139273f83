package com.cisco.pdm.cli2;

/**
 * Holds the "ipv6" subcommands. Parsers such as Ipv6AccessListParser add themselves through
 * register.
 */
public final class Ipv6Commands extends CommandGroup {
    private final SessionBase session;

    public Ipv6Commands(SessionBase session) {
        this.session = session;
        session.register("ipv6", this);
    }

    public SessionBase getSession() {
        return session;
    }

    public void register(String s, CommandHandler handler) {
        addCommand(s, handler);
    }
}
