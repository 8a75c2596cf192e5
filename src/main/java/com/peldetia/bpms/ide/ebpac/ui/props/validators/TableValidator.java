/*
 * Scans the connection's objects of type TABLE in all catalogs and schemas, comparing names
 * regardless of case, so a view of that name does not match.
 */
package com.peldetia.bpms.ide.ebpac.ui.props.validators;

import com.peldetia.bpms.core.props.NameValue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/** isValidTable: the database of the connection ("connection") has a table of that name. */
public class TableValidator extends QueryValidator {

	@Override
	public boolean validate(NameValue nv, Map<String, Object> props) {
		String table = String.valueOf(nv.getValue());
		try (ResultSet tables = connection.getMetaData().getTables(null, null, null, new String[] {"TABLE"})) {
			while (tables.next()) {
				if (tables.getString("TABLE_NAME").equalsIgnoreCase(table)) {
					return true;
				}
			}
		} catch (SQLException | RuntimeException e) {
			props.put("message", String.valueOf(e.getMessage()));
			return false;
		}
		// Reached only after every listed table failed to match, so the message names the missing
		// table.
		props.put("message", "There is no table " + table);
		return false;
	}
}
