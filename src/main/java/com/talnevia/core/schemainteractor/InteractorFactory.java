package com.talnevia.core.schemainteractor;

/**
 * Factory method for underlying schema functionality Returning an interactor as
 * per user selection of the database vendor.
 */
public class InteractorFactory {
	private InteractorFactory() {
		/* do nothing */
	}

	/**
	 * Matches the vendor name ignoring case; any other name, including null, yields null, so
	 * callers must check the result.
	 */
	public static SchemaInteractor getInteractor(String name) {

		if ("Oracle".equalsIgnoreCase(name))
			return (new OracleSchemaInteractor());
		else if ("MySql".equalsIgnoreCase(name))
			return (new MySqlSchemaInteractor());
		else if ("SQLServer".equalsIgnoreCase(name))
			return (new SQLServerSchemaInteractor());
		else if ("DB2".equalsIgnoreCase(name))
			return (new DB2SchemaInteractor());
		else
			return null;
	}
}
