package com.peldetia.bpms.engine.datasource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Hands out the platform's data sources by name: each is looked up once under that JNDI name
 * and then kept for the process.
 */
public class DBDataSourcePoolManager {

	private static final Map<String, DataSource> DATA_SOURCES = new ConcurrentHashMap<String, DataSource>();

	public static DataSource getConnection(String name) throws NamingException {
		DataSource dataSource = DATA_SOURCES.get(name);
		if (dataSource == null) {
			dataSource = (DataSource) new InitialContext().lookup(name);
			DATA_SOURCES.put(name, dataSource);
		}
		return dataSource;
	}
}
