package com.cisco.pdm.auth;

/**
 * Messenger returned for a list of configuration commands.
 */
public interface CommandMessenger extends Controllable {
}
