/*
 * Immutable record of how one workflow was deployed. The constructor stores five boolean switches
 * and a java.util.logging Level, and the getters return them as given, so a null level stays null.
 */
package com.talnevia.engine.workflowutility;

import java.util.logging.Level;

/** How a workflow was deployed: the engine's flags for it and its log level. */
public class WorkflowDeploymentDetails {

	private final boolean nonClonableWorkflowEnabled;
	private final boolean debuggerEnabled;
	private final boolean recordAndPlayEnabled;
	private final boolean acessControlEnabled;
	private final boolean instanceEnabled;
	private final Level loggingLevel;

	/**
	 * All five booleans are positional and follow the field order, so swapping two of them at a
	 * call site still compiles without any warning.
	 */
	public WorkflowDeploymentDetails(boolean nonClonableWorkflowEnabled, boolean debuggerEnabled, boolean recordAndPlayEnabled,
			boolean acessControlEnabled, boolean instanceEnabled, Level loggingLevel) {
		this.nonClonableWorkflowEnabled = nonClonableWorkflowEnabled;
		this.debuggerEnabled = debuggerEnabled;
		this.recordAndPlayEnabled = recordAndPlayEnabled;
		this.acessControlEnabled = acessControlEnabled;
		this.instanceEnabled = instanceEnabled;
		this.loggingLevel = loggingLevel;
	}

	public boolean isNonClonableWorkflowEnabled() {
		return nonClonableWorkflowEnabled;
	}

	public boolean isDebuggerEnabled() {
		return debuggerEnabled;
	}

	public boolean isRecordAndPlayEnabled() {
		return recordAndPlayEnabled;
	}

	public boolean isAcessControlEnabled() {
		return acessControlEnabled;
	}

	public boolean isInstanceEnabled() {
		return instanceEnabled;
	}

	/**
	 * A Level object rather than text, passed through without validation.
	 */
	public Level getLoggingLevel() {
		return loggingLevel;
	}
}
