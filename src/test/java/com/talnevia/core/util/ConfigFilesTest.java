/*
 * Copies four XML files from bpms-home/config into a new temporary home and points BPMS_HOME at
 * it, so the readers load and rewrite copies rather than the shipped files. RuleDataGenerator,
 * QueryConfig, HibernateQueryConfig and EventProcessorConfigReader each parse their file into
 * nested raw maps. The tests read known entries, then change the files through
 * removeRuleDefinition and createBackup and read them again, either with a fresh reader or through
 * reLoad. BPMS_HOME is cleared after the class.
 */
package com.talnevia.core.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rule definitions, named queries and the event-processor configuration of the platform home. */
public class ConfigFilesTest {

	private static File home;

	@BeforeClass
	public static void copyOfTheShippedHome() throws Exception {
		home = Files.createTempDirectory("home").toFile();
		new File(home, "config").mkdir();
		for (String name : new String[] { "RuleDefinition.xml", "QueryConfig.xml", "HibernateQueryConfig.xml", "EventProcessorConfig.xml" }) {
			Files.copy(new File("bpms-home/config", name).toPath(), new File(home, "config/" + name).toPath());
		}
		System.setProperty("BPMS_HOME", home.getPath());
	}

	@AfterClass
	public static void shippedHomeAgain() {
		System.clearProperty("BPMS_HOME");
	}

	@Test
	public void readsRulesAndRemovesADefinitionKeepingTheRest() {
		RuleDataGenerator rules = new RuleDataGenerator();
		// Each level of the raw maps is cast. columnalias joins a definition's aliases with
		// commas, here Limit and Region.
		assertEquals("Limit,Region", ((HashMap) rules.getRuleDefinitionMap().get("CustomerCredit")).get("columnalias"));
		// condOprtr joins a rule's condition operators with commas, here > and ==.
		assertEquals(">,==", ((HashMap) rules.getRuleMap().get("BigOrder")).get("condOprtr"));
		assertEquals(Arrays.asList("BigOrder"), ((HashMap) rules.getGrpDetHash().get("Approvals")).get("rulenames"));

		// Removing ordersize rewrites RuleDefinition.xml. A new generator reads the file again, so
		// the checks below prove that the remaining definition, rule and group survived the
		// rewrite with their fields.
		assertTrue(rules.removeRuleDefinition("ordersize"));
		RuleDataGenerator again = new RuleDataGenerator();
		assertEquals(Arrays.asList("CustomerCredit"), again.getRuleDefintion());
		HashMap credit = (HashMap) again.getRuleDefinitionMap().get("CustomerCredit");
		assertEquals("CREDIT_LIMIT,REGION", credit.get("columnname"));
		assertEquals("Credit limits by customer", credit.get("Description"));
		assertEquals("CUSTOMER", credit.get("TabelName"));
		assertTrue(again.getRuleMap().containsKey("BigOrder"));
		assertTrue(again.getGrpDetHash().containsKey("Approvals"));
	}

	@Test
	public void readsNamedQueriesAndRewritesABackup() {
		QueryConfig queries = QueryConfig.refreshInstance();
		assertEquals("select * from orders where customer_id = ?",
				((HashMap) ((HashMap) queries.getOuterMap().get("Shop")).get("OrdersByCustomer")).get("QueryString"));
		// An unknown project makes isProject false. The lower-case shop then matches the key Shop,
		// so the project lookup ignores case.
		queries.createBackup("NoSuchProject", "OrdersByCustomer", "select 1");
		assertFalse(queries.isProject());
		queries.createBackup("shop", "OrdersByCustomer", "select 1");
		assertTrue(queries.isProject() && queries.isQueryName());
		// After reLoad the backup text shows as BakQueryString beside the original QueryString.
		queries.reLoad();
		assertEquals("select 1", ((HashMap) ((HashMap) queries.getOuterMap().get("Shop")).get("OrdersByCustomer")).get("BakQueryString"));

		HibernateQueryConfig hibernate = HibernateQueryConfig.getInstance();
		// The Hibernate config keeps its QueryString and adds the backup text as BakQueryString.
		hibernate.createBackup("Shop", "OrdersByCustomer", "from Order");
		hibernate.reLoad();
		HashMap query = (HashMap) ((HashMap) hibernate.getOuterMap().get("Shop")).get("OrdersByCustomer");
		assertEquals("from Order o where o.customerId = ?", query.get("QueryString"));
		assertEquals("from Order", query.get("BakQueryString"));
	}

	@Test
	public void readsTheEventProcessorConfiguration() {
		EventProcessorConfigReader reader = new EventProcessorConfigReader();
		assertEquals(Arrays.asList("jms/OrderEvents"), reader.getEventregistryMap().get("eventresourcename"));
		assertEquals(Arrays.asList("10"), reader.getEventProcessorMap().get("epidList"));
		// outereventTypeList holds one list per event processor; the one processor, 10, has two
		// event types.
		assertEquals(Arrays.asList(Arrays.asList("OrderPlaced", "OrderCancelled")), reader.getEventProcessorMap().get("outereventTypeList"));
	}
}
