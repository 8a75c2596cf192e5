package com.talnevia.core.schemainteractor;

/**
 * Sample entry point that obtains an Oracle schema interactor.
 */
public class Client {

	/**
	 * Constructor
	 */
	private Client() {
	}

	/**
	 * The main method
	 * 
	 * @param arg	unused
	 */
	public static void main(String[] arg) {
		// InteractorFactory matches the vendor name ignoring case; unknown names give null.
		SchemaInteractor test = InteractorFactory.getInteractor("Oracle");
		test.getConnection();
	}

}
