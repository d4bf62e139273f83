package com.cisco.pdm.rest.support;

public class NonDeletableEntry extends ValidationFailure {
    private ConfigTarget target;
    
    public NonDeletableEntry(ConfigTarget target) {
        super("");
        this.target = target;
    }

    public ConfigTarget getTarget() { return target; }
    public void setTarget(ConfigTarget target) { this.target = target; }

    @Override
    public String getReason() {
        return ErrorCodes.NON_DELETABLE;
    }

}
