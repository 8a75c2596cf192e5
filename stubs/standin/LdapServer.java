package standin;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;

/**
 * Stand-in for the LDAP / Active Directory server that users log in against: UnboundID's
 * in-memory directory on this machine only, with the entries of an LDIF file (stubs/directory.ldif:
 * base dc=bpms,dc=local) and the administrator that ADConfigure binds as by default
 * (uid=admin,ou=system / secret).
 *
 * java standin.LdapServer port stubs/directory.ldif
 */
public class LdapServer {

	private final InMemoryDirectoryServer server;

	public LdapServer(int port, String ldif) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=bpms,dc=local");
		config.addAdditionalBindCredentials("uid=admin,ou=system", "secret");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
		config.setSchema(null);
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, ldif);
		server.startListening();
	}

	public int getPort() {
		return server.getListenPort();
	}

	public void stop() {
		server.shutDown(true);
	}

	public static void main(String[] args) throws Exception {
		LdapServer server = new LdapServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("LDAP stand-in on ldap://localhost:" + server.getPort() + "/dc=bpms,dc=local");
	}
}
