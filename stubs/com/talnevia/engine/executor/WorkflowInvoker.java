package com.talnevia.engine.executor;

/**
 * Stand-in for the engine's workflow invoker, which is not in this repository; generated web
 * services import it and call nothing on it.
 */
public class WorkflowInvoker {
}
