/*
 * Prepares everything ServiceLocator needs before the tests call getInstance. The MariaDB master
 * schema gets two tenant rows that name each tenant's data source. A JmsBroker is started on
 * 61616, and bct.bpms.home points at bpms-home. The tests then look up data sources by tenant and
 * by JNDI name, send and receive on a queue, publish and subscribe on a topic, and read typed
 * environment entries. Teardown stops the broker and drops the schema.
 */
package com.talnevia.engine.util;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Databases;
import standin.JmsBroker;

/** Data sources, JMS queues and topics and environment entries looked up through the service locator. */
public class ServiceLocatorTest {

	private static JmsBroker broker;

	@BeforeClass
	public static void startTheBrokerAndTheTenants() throws Exception {
		// try-with-resources closes the master connection once setup is done.
		try (Connection master = Databases.connect(Databases.mariadbUrl("bpms_master"))) {
			Databases.run(master, "sql/bpms-mariadb.sql", true);
			// Each row maps a tenant id to a data source name; the tests expect jdbc/bpmsTenant1
			// to reach MariaDB and jdbc/bpmsTenant2 PostgreSQL.
			master.createStatement().execute("insert into tbl_bpm_tenant_master (tenant_id, datasource, status_id) values "
					+ "('tenant1', 'jdbc/bpmsTenant1', 1), ('tenant2', 'jdbc/bpmsTenant2', 1)");
		}
		broker = new JmsBroker(61616);
		// Set after the schema and broker exist, so the locator reads its configuration from this
		// folder.
		System.setProperty("bct.bpms.home", new File("bpms-home").getAbsolutePath());
	}

	@AfterClass
	public static void stopTheBroker() throws Exception {
		broker.stop();
		Databases.drop(Databases.mariadbUrl("bpms_master"), "sql/bpms-mariadb.sql");
	}

	/**
	 * The database product name tells which database a data source reaches; the connection is
	 * closed afterwards.
	 */
	private static String product(DataSource dataSource) throws Exception {
		try (Connection c = dataSource.getConnection()) {
			return c.getMetaData().getDatabaseProductName();
		}
	}

	@Test
	public void givesTheMasterAndTenantDataSources() throws Exception {
		ServiceLocator locator = ServiceLocator.getInstance();
		try (Connection c = locator.getMasterDs().getConnection();
				ResultSet rs = c.createStatement().executeQuery("select count(*) from tbl_bpm_tenant_master")) {
			rs.next();
			// A count of 2 shows the master data source reaches the database the setup filled.
			assertEquals(2, rs.getInt(1));
		}
		assertEquals("MariaDB", product(locator.getTenantDs("tenant1")));
		assertEquals("PostgreSQL", product(locator.getTenantDs("tenant2")));
		assertEquals("PostgreSQL", product(locator.getDataSource("jdbc/bpmsTenant2")));
		// A tenant with no master row gives null, while an unknown JNDI name throws
		// NamingException instead.
		assertNull(locator.getTenantDs("retired"));
		try {
			locator.getDataSource("jdbc/none");
			fail("an unknown name has no data source");
		} catch (NamingException expected) {
		}
	}

	@Test
	public void sendsAndReceivesOnAQueue() throws Exception {
		ServiceLocator locator = ServiceLocator.getInstance();
		QueueConnection connection = locator.getQueueConnectionFactory("jms/BPMSQueueFactory").createQueueConnection();
		try {
			connection.start();
			QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			// The queue is looked up with a session here and without one for the receiver; the
			// message only comes back if both name the same queue.
			Queue queue = locator.getQueue("bpms.orders", session);
			session.createSender(queue).send(session.createTextMessage("order 42"));
			// receive waits up to 5000 ms and returns null on timeout, which would make the cast
			// and getText fail.
			assertEquals("order 42", ((TextMessage) session.createReceiver(locator.getQueue("bpms.orders")).receive(5000)).getText());
		} finally {
			connection.close();
		}
	}

	@Test
	public void publishesAndSubscribesOnATopic() throws Exception {
		ServiceLocator locator = ServiceLocator.getInstance();
		TopicConnection connection = locator.getTopicConnectionFactory("jms/BPMSTopicFactory").createTopicConnection();
		try {
			connection.start();
			TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			Topic topic = locator.getTopic("jms/BPMSTopic");
			// The subscriber is created before publishing, because a non-durable topic subscriber
			// only gets messages sent while it exists.
			TopicSubscriber subscriber = session.createSubscriber(topic);
			session.createPublisher(topic).publish(session.createTextMessage("label approved"));
			assertEquals("label approved", ((TextMessage) subscriber.receive(5000)).getText());
		} finally {
			// Closing the connection also closes its sessions, producers and consumers.
			connection.close();
		}
	}

	@Test
	public void readsEnvironmentEntries() throws Exception {
		ServiceLocator locator = ServiceLocator.getInstance();
		// Each getter returns its entry typed: a URL, a boolean and a String.
		assertEquals("http://localhost:8080/bpms/help", locator.getUrl("env/helpUrl").toString());
		assertTrue(locator.getBoolean("env/auditEnabled"));
		assertEquals("BPMS", locator.getString("env/platformName"));
	}
}
