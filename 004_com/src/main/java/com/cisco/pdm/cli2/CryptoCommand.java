package com.cisco.pdm.cli2;

/**
 * CryptoCommand
 * 
 * <CODE>CryptoCommand</CODE> passes crypto commands to the handlers
 * registered for their next keyword.
 * 
 */
public class CryptoCommand extends CommandRegistry {

    private HandlerChain registry;

    public CryptoCommand(HandlerChain registry) {
        this.registry = registry;
        registerKeyword();
    }

    private void registerKeyword() {
        registry.addHandler("crypto", this);
    }
    
    /**
     * Goes through register, so a keyword that is already present throws.
     */
    public void addHandler(String keyword, CommandTree tree) {
        register(keyword, tree);
    }

    public HandlerChain getRegistry() {
        return registry;
    }

    /**
     * Empties the table so keywords can be registered again without tripping the duplicate check.
     */
    public void clearHandlers() {
        handlers.clear();
    }

}
