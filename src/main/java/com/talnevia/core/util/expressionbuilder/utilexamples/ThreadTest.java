package com.talnevia.core.util.expressionbuilder.utilexamples;

/** Evaluates expressions from several threads at once (ThreadTest1 runs one of them): JEP's example. */
class ThreadTest extends org.nfunk.jepexamples.ThreadTest {
}
