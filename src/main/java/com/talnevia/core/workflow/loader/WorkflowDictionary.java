package com.talnevia.core.workflow.loader;

/** The engine's dictionary of loaded workflows, as StartupUtility holds it. */
public class WorkflowDictionary {
}
