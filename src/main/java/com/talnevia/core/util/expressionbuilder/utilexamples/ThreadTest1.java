/*
 * A thread that sleeps one millisecond, calls evaluate on the shared ThreadTest, yields, and
 * swallows any exception.
 */
package com.talnevia.core.util.expressionbuilder.utilexamples;

class ThreadTest1 extends Thread
{
	private ThreadTest test;

	public ThreadTest1(ThreadTest test_in)
	{
		this.test = test_in;
	}

	public void run()
	{
		try
		{
			sleep(1);
			test.evaluate();
			Thread.yield();
		}

		catch(Exception e)
		{
			e.getMessage();
		}
	}
}
