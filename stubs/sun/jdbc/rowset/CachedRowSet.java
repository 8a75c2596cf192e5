package sun.jdbc.rowset;

import java.sql.SQLException;

import com.sun.rowset.CachedRowSetImpl;

/**
 * Stand-in for Sun's old rowset.jar class of this name, which no registry serves: the JDK's own
 * cached row set (populate, getMetaData, next, getString, ...), with the public clone that
 * ReportGenerator calls.
 */
public class CachedRowSet extends CachedRowSetImpl {

	public CachedRowSet() throws SQLException {
		super();
	}

	/** A copy of the rows, positioned before the first. */
	@Override
	public Object clone() {
		try {
			CachedRowSet copy = new CachedRowSet();
			copy.populate(createCopy());
			return copy;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
