package com.talnevia.core.util.expressionbuilder;

import org.nfunk.jep.JEP;

/**
 * The expression parser and evaluator of the expression builder: JEP's, with its standard
 * constants, functions and complex numbers; the builder's own functions are added by name with
 * addFunction.
 */
public class ExpressionEngine extends JEP {
}
