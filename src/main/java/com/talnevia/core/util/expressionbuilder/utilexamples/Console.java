package com.talnevia.core.util.expressionbuilder.utilexamples;

import com.talnevia.core.util.expressionbuilder.ExpressionEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A command line wrapper program for the ExpressionEngine
 * There are two ways that the program can process data.
 * <ul><li>If no paramerters are passed to the program, input is read
 * constantly in an interactive mode. This is useful for running many tests on the
 * same set of data.</li>
 * <li>If parameters are passed in, the program treats that string as the data and evaluates it.</li></ul>
 *
 * <p>Any problems in testing the expression or calculating the result will be indicated in the ExpressionEngines
 * error state.</p>
 */
class Console
{
	private String prompt = "ExpressionEngine > ";
	private BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * Creates a Console object.
	 */
	public Console()
	{
	}

	/**
	 * main method.
	 *
	 * Generates a Console object and calls its <code>run()</code> method.
	 */
	public static void main(String[] args) throws IOException
	{
		Console console = new Console();
		console.run(args);
	}

	/**
	 * Creates an ExpressionEngine object, configures it, and run in console or command line mode.
	 * <p>
	 * When run in console mode, input is read
	 * constantly in an interactive mode. This is useful for running many tests on the
	 * same set of data.
	 * <p>
	 * If parameters are passed in, the program treats that string as the data and evaluates it.
	 * @param args expression passed in as command line parameter. If it is 0 length then we go to a console otherwise just evaluate the expression.
	 * @throws IOException the exception trown in case of any I/O exceptions.
	 */
	private void run(String[] args) throws IOException
	{
		// Generate the parser
		ExpressionEngine engine = new ExpressionEngine();

		// Add our standard components
		engine.addStandardConstants();
		engine.addStandardFunctions();

		// Add the complex component
		engine.addComplex();

		// Arguments are joined with single spaces, so an expression split by the shell, such as a
		// + 1, becomes "a + 1" again.
		if (args.length > 0)
		{
			// Process a single statement from the command line
			// Join the passed in strings with a space character.
			String temp = args[0];

			for (int i = 1; i < args.length; i++)
			{
				temp += ' ';
				temp += args[i];
			}

			engine.parseExpression(temp);

			if (engine.hasError())
			{
				System.out.println(engine.getErrorInfo());
			}

			else
			{
				System.out.println(engine.getValueAsObject());
			}
		}

		else
		{
			// Console
			String command;

			// Loops until getCommand returns null, which happens at end of input or on a quit
			// word.
			while ((command = this.getCommand()) != null)
			{
				engine.parseExpression(command);

				if (engine.hasError())
				{
					System.out.println(engine.getErrorInfo());
					continue;
				}

				// Evaluation can fail after a clean parse, so the error state is checked a second
				// time.
				Object result = engine.getValueAsObject();

				if (engine.hasError())
				{
					System.out.println(engine.getErrorInfo());
					continue;
				}

				System.out.println(result);
			}
		}
	}

	/**
	 * Read the expression from the command line.
	 * Returns null at the end of input or when 'q', 'quit' or 'exit' is read. This indicates the end of the console session.
	 *
	 * @return the expresstion for processing.
	 * @throws IOException the exception trown in case of any I/O exceptions.
	 */
	private String getCommand()	throws IOException
	{
		if (br == null)
		{
			return null;
		}

		String s;

		System.out.print(prompt);
		System.out.flush();

		// readLine returns null at end of input, such as a closed pipe, which ends the session.
		if ((s = br.readLine()) == null)
		{
			return null;
		}

		// Quit words are matched exactly and case-sensitively; with surrounding spaces they are
		// parsed as expressions.
		if ("q".equals(s) ||
		    "quit".equals(s) ||
		    "exit".equals(s))
		{
			return null;
		}

		return s;
	}
}
