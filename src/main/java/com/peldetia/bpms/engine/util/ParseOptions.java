package com.peldetia.bpms.engine.util;

import java.util.ArrayList;
import java.util.Arrays;

/* 
 * This class parses options and values.
 * 
 * Example:
 * 
 * Here is a Java MyProgram with args (in the next line)
 * public static void main(String[] args)
 * Actual args: a -p hello -c cost rem0 -d dog rem1
 * options: -c, -d
 * args:[a, -p, hello, -c, cost, rem0, -d, dog, rem1]
 * options: [-c, -d, -p]
 * values[cost, dog, hello]
 * String[] remArgs: [a, rem0, rem1]
 * String usage="Java MyPrg -p sasd -c cost -d dog rem0 rem1"
 * 
 *   
*/

public class ParseOptions {

	/**
	 * With isExit the message and usage go to stdout and the JVM ends with status 1, so the throw
	 * is only reached when isExit is false.
	 */
	private static void exit(String usage, String msg, boolean isExit) {
		if (isExit) {
			System.out.println(msg);
			System.out.println(usage);
			System.exit(1);
		}
		throw new IllegalArgumentException("\n\n"+msg + "\n" + usage+"\n");
	}
	/**
	 * A null or empty args array is rejected. Options and values must have equal lengths when both
	 * are given.
	 */
	private static void validate(String[] javaArgs, String[] options, String[] values, String usage,
			boolean isExit) {
		if (javaArgs == null) {
			exit(usage, "java args is null", isExit);
		}
		if (javaArgs.length == 0){
			exit(usage, "java args is an empty array", isExit);
		}
		if (options!=null && values!=null && (options.length!=values.length)) {
			exit(usage, "options array is not equal to values array", isExit);
		}
	}
	/**
	 * Return the index of this argument in the options array,
	 * otherwise return -1.
	 * @param javaArg
	 * @param options
	 * @return index of the option or -1
	 */
	private static int isOption(String javaArg, String[] options) {
		if (options==null) {
			return -1;
		}
		// Matching is exact and case-sensitive. The first matching index wins.
		for (int i = 0; i < options.length; i++) {
			if (javaArg.equals(options[i])) return i;
		}
		return -1;
	}
	public static String[] parse(String[] javaArgs, String[] options,
			String[] values, String usage) {
		return parse(javaArgs, options, values, usage, true);
		
	}
	/**
	 * Return remaining java args.
	 * Note: it's validated
	 * @param javaArgs
	 * @param options
	 * @param values
	 * @return remaining java args
	 */
	public static String[] parse(String[] javaArgs, String[] options,
			String[] values, String usage, 
			boolean isExit) {
		// Updates values in place: a parsed value overwrites the default at the same index.
		// Options that do not appear keep their defaults.
		validate(javaArgs, options, values, usage, isExit);
		ArrayList<String> remArgs = new ArrayList<String>();
		boolean[] isFlag = new boolean[values==null ? 0 : values.length];
		for (int k = 0; k < isFlag.length; k++) {
			isFlag[k] = values[k]!=null && values[k].equalsIgnoreCase("none");
		}
        int optionIndex = -1;
		for (int i = 0; i < javaArgs.length; i++) {
        	if ( (optionIndex=isOption(javaArgs[i], options)) ==-1) {
        		remArgs.add(javaArgs[i]);
        	} else {
        		// A default of "none" (any case) marks a flag that takes no argument. Seeing it
        		// stores "Set", which isOptionSet checks.
        		if (isFlag[optionIndex]) {
        			values[optionIndex] = "Set";//binary option
        		} else {
	        		// The next argument is taken as the value even if it is itself an option. A
	        		// repeated option keeps its last value.
	        		i++;//increment
	        		if (i >= javaArgs.length) {
	        			exit(usage, "No value for the option: " + javaArgs[i-1], isExit);
	        		}
	        		values[optionIndex] = javaArgs[i];
        		}
        	}
        }
		return remArgs.toArray(new String[remArgs.size()]);
	}	
	public final String[] args;
	public final String[] options;
	public final String[] values;
	public final String[] remArgs;
	public final String usage;
	/**
	 * Copies the arrays before parsing, so the caller's values array is not changed. Bad input
	 * throws IllegalArgumentException instead of exiting.
	 */
	public ParseOptions(String[] j_args, String[] j_options, String[] j_values, String j_usage) {
		validate(j_args, j_options, j_values, j_usage, false);
		args = new String[j_args.length];
		System.arraycopy(j_args, 0, args, 0, j_args.length);
		if (j_options!=null) {
			options = new String[j_options.length];
			System.arraycopy(j_options, 0, options, 0, j_options.length);
		} else {
			options = null;
		}
		if (j_values!=null) {
			values = new String[j_values.length];
			System.arraycopy(j_values, 0, values, 0, j_values.length);
		} else {
			values = null;
		}
		usage=j_usage;
		remArgs = parse(args, options, values, usage, false);
	}
		
	public String getValue(String optionName) {
		for (int i = 0; i < options.length; i++) {
			if (options[i] != null && options[i].equals(optionName)) return values[i];
		}
		return null;
	}
	public boolean isOptionSet(String optionName) {
		String val = getValue(optionName);
		return val!=null && "Set".equalsIgnoreCase(val);
	}
	public static void main(String[] args) throws Exception {
		
		String[] javaArgs = {"a", "-p", "hello","-c", "cost", "rem0", "-d", "dog", "rem1"};
		String[] options = {"-c","-d","-p"};
		// For these inputs the values become [cost, dog, Set] and remArgs becomes [a, rem0, rem1].
		String[] values = {null,null,"None"};
		String usage = "Java MyPrg -p sasd -c cost -d dog rem0 rem1";
		ParseOptions po = new ParseOptions(javaArgs, options, values, usage);
		parse(javaArgs, options, values, usage);
		System.out.println("javaArgs==" + Arrays.toString(po.args));
		System.out.println("options==" + Arrays.toString(po.options));
		System.out.println("values==" + Arrays.toString(po.values));
		System.out.println("rargs==" + Arrays.toString(po.remArgs));
	}

}
