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

	/** Runs the statements of a class-path SQL file, separated by ";", after dropping the tables it names. */
	public static void run(Connection connection, String resource, boolean dropFirst) throws Exception {
		String sql;
		try (InputStream in = Databases.class.getClassLoader().getResourceAsStream(resource);
				Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
			sql = scanner.next();
		}
		try (Statement st = connection.createStatement()) {
			for (String statement : sql.replaceAll("(?m)^\\s*(--|#).*$", "").split(";")) {
				java.util.regex.Matcher table = java.util.regex.Pattern.compile("(?i)CREATE TABLE\\s+(\\w+)").matcher(statement);
				if (dropFirst && table.find()) {
					st.execute("DROP TABLE IF EXISTS " + table.group(1));
				}
				if (!statement.trim().isEmpty()) {
					st.execute(statement);
				}
			}
		}
	}
}
