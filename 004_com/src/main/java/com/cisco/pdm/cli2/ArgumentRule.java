/*
 * Plain holder pairing an int kind and count with the ArgMatcher whose matches(TokenReader)
 * decides acceptance.
 */
package com.cisco.pdm.cli2;

public class ArgumentRule {
    int kind;

    int count;

    ArgMatcher matcher;

    public ArgumentRule() {
    }

    public ArgumentRule(int kind, int count, ArgMatcher matcher) {
        this.kind = kind;
        this.count = count;
        this.matcher = matcher;
    }
}
