package com.talnevia.core.util.expressionbuilder.type;

/** A complex number of the expression engine. */
public class Complex extends org.nfunk.jep.type.Complex {

	private static final long serialVersionUID = 1L;

	public Complex(double re, double im) {
		super(re, im);
	}

	public Complex div(Complex b) {
		org.nfunk.jep.type.Complex quotient = super.div(b);
		return new Complex(quotient.re(), quotient.im());
	}
}
