package standin;

import com.talnevia.core.webservice.WebserviceUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;

/**
 * The service that the SOAP stand-in hosts (see UserServices): each answer is computed from the
 * request. notify is one-way; received lists what it was sent.
 */
public class Calculator {

	private static final List<String> RECEIVED = new ArrayList<String>();

	/** A structure that echo sends back. */
	public static class Item {
		private String name;
		private int quantity;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}
	}

	public int add(int a, int b) {
		return a + b;
	}

	public Item echo(Item item) {
		return item;
	}

	/** Refuses a zero divisor with a SOAP fault. */
	public int divide(int a, int b) throws AxisFault {
		if (b == 0) {
			throw new AxisFault("Division by zero");
		}
		return a / b;
	}

	public void notify(String message) {
		synchronized (RECEIVED) {
			RECEIVED.add(message);
		}
	}

	public String[] received() {
		synchronized (RECEIVED) {
			return RECEIVED.toArray(new String[0]);
		}
	}

	/** The SHA-1 thumbprint of the caller's TLS certificate, or null over plain HTTP or one-way TLS. */
	public String thumbprint() {
		return WebserviceUtility.getThumbPrint(MessageContext.getCurrentMessageContext());
	}
}
