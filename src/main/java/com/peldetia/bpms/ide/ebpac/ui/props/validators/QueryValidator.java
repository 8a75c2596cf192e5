/*
 * Checks a query by preparing it on the connection that init stored and asking for its result
 * metadata, without executing it. Any failure is reported with the exception's message under
 * 'message'.
 */
package com.peldetia.bpms.ide.ebpac.ui.props.validators;

import com.peldetia.bpms.core.props.NVValidator;
import com.peldetia.bpms.core.props.NameValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/** isValidQuery: the database of the connection that init gets under "connection" accepts the query. */
public class QueryValidator implements NVValidator {

	/**
	 * Set by init and also read by TableValidator; null when init got no parameters.
	 */
	protected Connection connection;

	public void init(Map<String, Object> parameters) {
		connection = parameters == null ? null : (Connection) parameters.get("connection");
	}

	public boolean validate(NameValue nv, Map<String, Object> props) {
		try (PreparedStatement statement = connection.prepareStatement(String.valueOf(nv.getValue()))) {
			statement.getMetaData();
			return true;
		} catch (SQLException | RuntimeException e) {
			props.put("message", String.valueOf(e.getMessage()));
			return false;
		}
	}
}
