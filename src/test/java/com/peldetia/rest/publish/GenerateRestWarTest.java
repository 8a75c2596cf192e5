/*
 * Drives GenerateRestWar.publish to generate a REST resource class for a workflow under
 * bpms-home/cat/config/RESTServices and build it with Ant into a web archive. It then inspects the
 * generated Java source and the archive's entry names. The second test checks two things: a
 * project name that climbs out of that folder is refused, and no archive appears when the web.xml
 * template has been moved aside. Both tests work in the shared bpms-home tree relative to the
 * working directory.
 */
package com.peldetia.rest.publish;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.junit.Test;

/** A workflow's REST web archive, generated and built with Ant. */
public class GenerateRestWarTest {

	/**
	 * Only the project name varies between calls. The fixed arguments give a resource Orders with
	 * path parameter region, query parameters id/String and count/int, output total/Double as
	 * JSON, for tenant1's workflow OrderFlow.
	 */
	private static boolean publish(String project) {
		return new GenerateRestWar().publish(project, "Orders", "region/String", "false", "GET", "QueryParam", "/{region}",
				new Vector<String>(Arrays.asList("id/String", "count/int")), "", "APPLICATION_JSON",
				new Vector<String>(Arrays.asList("total/Double")), "-1", "tenant1", "OrderFlow");
	}

	@Test
	public void buildsTheWebArchiveOfAWorkflow() throws Exception {
		assertTrue(publish("shop"));
		File project = new File("bpms-home/cat/config/RESTServices/shop");
		String resource = new String(Files.readAllBytes(new File(project, "src/com/peldetia/cuecent/rs/Orders.java").toPath()));
		// The @Path joins the resource name with the /{region} sub-path. The method signature
		// lists the query parameters in the order given, then the path parameter.
		assertTrue(resource, resource.contains("@Path(\"/Orders/{region}\")")
				&& resource.contains("getService(@QueryParam(\"id\") String id, @QueryParam(\"count\") int count, @PathParam(\"region\") String region)"));
		List<String> entries = new ArrayList<String>();
		try (ZipFile war = new ZipFile(new File(project, "OrdersApp.war"))) {
			war.stream().forEach(entry -> entries.add(entry.getName()));
		}
		// The archive must carry web.xml, both compiled classes and restapp.properties under
		// WEB-INF.
		assertTrue(entries.toString(), entries.containsAll(Arrays.asList("WEB-INF/web.xml", "WEB-INF/classes/com/peldetia/cuecent/rs/Orders.class",
				"WEB-INF/classes/com/peldetia/cuecent/rs/OrdersApp.class", "WEB-INF/classes/restapp.properties")));
	}

	@Test
	public void refusesAProjectOutsideItsFolderAndBuildsNothingWithoutATemplate() throws Exception {
		// ../../escape would resolve two levels above RESTServices, so publish must return false.
		assertFalse(publish("../../escape"));
		File template = new File("bpms-home/cat/config/templates/rest_template/web.xml.template");
		File aside = new File(template.getPath() + ".aside");
		// The template is renamed, not deleted, and the finally block renames it back even if
		// publish throws, so later tests still find it. The result of publish is ignored here
		// because only the missing archive is checked.
		assertTrue(template.renameTo(aside));
		try {
			publish("broken");
		} finally {
			assertTrue(aside.renameTo(template));
		}
		assertFalse(new File("bpms-home/cat/config/RESTServices/broken/OrdersApp.war").exists());
	}
}
