/*
 * Command-line entry point that parses options and approves a label through LabelApproveHelper. It
 * exits with status 1 when the returned map reports an error.
 */
package com.peldetia.bpms.engine.label;

import com.peldetia.bpms.engine.util.ParseOptions;

import java.util.Arrays;
import java.util.Map;

public class LabelApproverMain {

    public static void main(String[] args) {
    	// Positions in options match those in values, so values[0] holds -ln, values[5] holds
    	// -pass and values[6] holds -s.
    	String[] options = new String[]{"-ln", "-host", "-port", "-tn", "-tenantAdmin", "-pass", "-s"};
        String[] values = new String[]{null, null, null, null, null, null, "None"};        
        String usage = "Usage : Without CAS" 
                + " java LabelApproverMain -ln mylbl -host 192.168.1.168 -port 8080 -tn cuecent_tenant -tenantAdmin ESBADMIN -pass admin123,"
                + " or "
                + " WITH CAS java -Dbct.bpms.cas.authentication.file.location=[serverConfig.properties] LabelApproverMain -ln mylbl -s";
    	      
      try {
		ParseOptions.parse(args, options, values, usage);
		System.out.println("Started Approving label with args :"+Arrays.asList(values));
		Map<?, ?> errors;
		// Only the exact value "Set" selects the single-sign-on overload; the default "None"
		// selects the host and credential path.
		if("Set".equals(values[6])) {
			errors = LabelApproveHelper.approveLabel(values[0]);
		}else{
                    errors = LabelApproveHelper.approveLabel(values[0], values[1], values[2], values[3], values[4], values[5]);
                }
		// A null result counts as success. Exceptions from parsing or the call are printed, and
		// the process then ends without exit code 1.
		if (errors != null && Boolean.TRUE.equals(errors.get("isError"))) {
			System.err.println("Approving label failed : " + errors.get("errorMessage"));
			System.exit(1);
		}
		System.out.println("Approving label is Completed");
	} catch (Exception e) {
		e.printStackTrace();
	}
     
    }
}
