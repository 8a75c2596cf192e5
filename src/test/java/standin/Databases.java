package standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

/** The MariaDB and PostgreSQL databases of .ci/databases, and their tables made afresh. */
public class Databases {

	public static final String MARIADB_DRIVER = "org.mariadb.jdbc.Driver";
	public static final String POSTGRES_DRIVER = "org.postgresql.Driver";

	public static String mariadbUrl(String database) {
		return "jdbc:mariadb://localhost:3306/" + database;
	}

	public static String postgresUrl(String database) {
		return "jdbc:postgresql://localhost:5432/" + database;
	}

	public static Connection connect(String url) throws SQLException {
		return DriverManager.getConnection(url, "bpms", "bpms");
	}

	private static String[] statements(String resource) {
		try (InputStream in = Databases.class.getClassLoader().getResourceAsStream(resource);
				Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
			return scanner.next().replaceAll("(?m)^\\s*(--|#).*$", "").split(";");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String table(String statement) {
		java.util.regex.Matcher table = java.util.regex.Pattern.compile("(?i)CREATE TABLE\\s+(\\w+)").matcher(statement);
		return table.find() ? table.group(1) : null;
	}

	/** Runs the statements of a class-path SQL file, separated by ";", after dropping the tables it names. */
	public static void run(Connection connection, String resource, boolean dropFirst) throws Exception {
		try (Statement st = connection.createStatement()) {
			for (String statement : statements(resource)) {
				if (dropFirst && table(statement) != null) {
					st.execute("DROP TABLE IF EXISTS " + table(statement));
				}
				if (!statement.trim().isEmpty()) {
					st.execute(statement);
				}
			}
		}
	}

	/** Drops the tables that a class-path SQL file makes, last first: the databases as the tests found them. */
	public static void drop(String url, String resource) throws Exception {
		String[] statements = statements(resource);
		try (Connection connection = connect(url); Statement st = connection.createStatement()) {
			for (int i = statements.length - 1; i >= 0; i--) {
				if (table(statements[i]) != null) {
					st.execute("DROP TABLE IF EXISTS " + table(statements[i]));
				}
			}
		}
	}
}
