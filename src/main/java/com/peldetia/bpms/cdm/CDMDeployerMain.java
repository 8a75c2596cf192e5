/*
 * Command-line launcher that picks a deployment mode by argument count. Two arguments (file,
 * label) use the single sign-on overload of CDMDeployer.deployCDM. Seven arguments add host, port,
 * tenant, user and password and use the explicit overload, after first polling the host over HTTP
 * until it answers or about ten minutes of failures pass. A result flagged isError ends the
 * process with exit status 1, and any other argument count prints usage help.
 */
package com.peldetia.bpms.cdm;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class CDMDeployerMain {
	private String cdmLoc;
	private String label;
	private String host;
	private String port;
	private String tenant;
	private String user;
	private String pass;

	private CDMDeployerMain(String cdmLoc, String label, String host, String port, String tenantId, String user, String pass) {
		this.cdmLoc = cdmLoc;
		this.label = label;

		this.host = host;
		this.port = port;

		this.tenant = tenantId;
		this.user = user;
		this.pass = pass;

	}

	/**
	 * Leaves host, port, tenant, user and pass null, and main uses this constructor only with
	 * deployWihCAS.
	 */
	private CDMDeployerMain(String cdmLoc, String label) {
		this.cdmLoc = cdmLoc;
		this.label = label;
	}
	
	public void deployWihoutCAS() {
		long timeout = 10 * 60 * 1000; // time out is 10 minutes
		// Each pass sleeps one second before connecting; only IOException failures take 1000 off
		// timeout, so counting from 600000 down to 0 allows 601 failed attempts before the loop
		// gives up.
		while (timeout >= 0) {
			try {
				System.out.println("Trying to Connect : "+host+":"+port);
				Thread.sleep(1000);// wait for a second
				URL url = new URL("http://" + host + ":" + port);
				url.openConnection().connect();
			} catch (IOException e) {
				System.out.println("Unable to Connect : "+host+":"+port +" Due to "+e.getMessage());
				timeout -= (1000);
				continue;
			} catch (InterruptedException e) {
				// An interrupted sleep retries without charging the timeout.
				e.printStackTrace();
				continue;
			}
			break;
		}
		
		// Deployment is attempted even when the loop ended because the timeout ran out.
		CDMDeployer cdmd = new CDMDeployer();
		reportErrors(cdmd.deployCDM(cdmLoc, label, host, port, tenant, user, pass));
	}
	
	public void deployWihCAS() {
		CDMDeployer cdmd = new CDMDeployer();
		reportErrors(cdmd.deployCDM(cdmLoc, label));
	}

	/**
	 * Only an isError value equal to Boolean.TRUE counts as failure; a null map or a missing flag
	 * returns normally.
	 */
	private static void reportErrors(Map<?, ?> errors) {
		if (errors != null && Boolean.TRUE.equals(errors.get("isError"))) {
			System.out.println("CDM deployment failed : " + errors.get("errorMessage"));
			System.exit(1);
		}
	}

	private static void showHelp() {
		System.out.println("***********************************************************************");
		System.out.println("                              CDM DEPLOYER                             ");
		System.out.println("***********************************************************************");
		System.out.println("It deploys the given CDM file in CuecentGoCloud Platform.\n");
		System.out.println("Please follow the below syntax for deploying the CDM.\n"+
		"Syntax WITHOUT SECURITY(CAS) : java CDMDeployer.jar [CDM FILE LOCATION] [LABEL NAME] [HOST] [PORT] [TENANT_ID] [USERNAME] [PASSWORDD]"
		+ "\nSyntax  WITH SECURITY : java CDMDeployer.jar [CDM FILE LOCATION] [LABEL NAME] ");
		System.out.println("Example : java CDMDeployer.jar D:/releases/release5.2.40.0.cdm release5 192.168.1.168 8080 cuecent_tenant user01 xxxyyy.");
		System.out.println("************************************************************************");
	}

	public static void main(String[] args) {
		System.out.println(args.length);
		// Only 2 or 7 arguments are accepted; any other count prints help and returns.
		if (args != null && (args.length == 2 || args.length == 7)) {
			if (args.length == 2) {
				System.out.println("Executing with 2 arguments");
				CDMDeployerMain cdmd = new CDMDeployerMain(args[0],args[1]);
				cdmd.deployWihCAS();
			}
			if (args.length == 7) {
				System.out.println("Executing with 7 arguments");
				CDMDeployerMain cdmd = new CDMDeployerMain(args[0],args[1],args[2],args[3], args[4], args[5], args[6]);
				cdmd.deployWihoutCAS();
			}
		} else {
			System.out.println("Invalid Arguments\n");
			showHelp();
			return;
		}

	}
}
