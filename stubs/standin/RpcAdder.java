package standin;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.receivers.AbstractInOutMessageReceiver;

/**
 * The rpc-style operation of the SOAP stand-in (service RpcCalculator, operation add): it adds
 * the numbers of the operation element's children, whatever their names and namespace, following
 * SOAP-encoded references, as a JAX-RPC caller sends them, and answers addResponse/addReturn.
 */
public class RpcAdder extends AbstractInOutMessageReceiver {

	@Override
	public void invokeBusinessLogic(MessageContext in, MessageContext out) throws AxisFault {
		OMElement operation = in.getEnvelope().getBody().getFirstElement();
		long sum = 0;
		for (Iterator<?> it = operation.getChildElements(); it.hasNext();) {
			OMElement value = (OMElement) it.next();
			String href = value.getAttributeValue(new QName("href"));
			if (href != null) {
				// SOAP encoding: the value stands in the body's element with that id
				for (Iterator<?> ids = in.getEnvelope().getBody().getChildElements(); ids.hasNext();) {
					OMElement candidate = (OMElement) ids.next();
					if (href.equals("#" + candidate.getAttributeValue(new QName("id")))) {
						value = candidate;
					}
				}
			}
			try {
				sum += Long.parseLong(value.getText().trim());
			} catch (NumberFormatException e) {
				throw new AxisFault("Not a number: " + e.getMessage());
			}
		}
		SOAPFactory factory = getSOAPFactory(in);
		SOAPEnvelope envelope = factory.getDefaultEnvelope();
		OMElement response = factory.createOMElement(operation.getLocalName() + "Response", operation.getNamespace());
		OMElement value = factory.createOMElement(operation.getLocalName() + "Return", null);
		value.setText(String.valueOf(sum));
		response.addChild(value);
		envelope.getBody().addChild(response);
		out.setEnvelope(envelope);
	}
}
