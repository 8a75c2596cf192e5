/*
 * Lists the three states a fork child can be in: completed, serialized or running.
 */
package com.talnevia.engine.fjprocessor;

public enum ForkState {

    Completed, Serialized, Running;
}
