package com.cisco.pdm.pdmdata.attribute;

/**
 *
 * Converts condition groups into conditions.
 *
 */
interface ConditionFactory {

    /**
     * Converts a given ConditionGroup into a condition.
     *
     * @param source
     *            The ConditionGroup used as the source of conversion.
     * @return A Condition which is the result of the source ConditionGroup.
     */
    Condition convert(ConditionGroup source);
}
