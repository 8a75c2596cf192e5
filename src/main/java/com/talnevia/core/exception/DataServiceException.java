package com.talnevia.core.exception;

/** Failure of a data service, such as reading a database's procedures. */
public class DataServiceException extends Exception {
}
