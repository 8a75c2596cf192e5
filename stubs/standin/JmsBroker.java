package standin;

import org.apache.activemq.broker.BrokerService;

/**
 * Starts the JMS broker that ServiceLocator's queues and topics use: ActiveMQ's own broker
 * (org.apache.activemq:activemq-broker), in memory, on this machine only. The setting
 * JMS_JNDI_URL_TOMCAT and the factories of bpms-home/config/jndi/jms.properties name
 * tcp://localhost:61616.
 *
 * java standin.JmsBroker 61616
 */
public class JmsBroker {

	private final BrokerService broker = new BrokerService();

	public JmsBroker(int port) throws Exception {
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://localhost:" + port);
		broker.start();
	}

	public void stop() throws Exception {
		broker.stop();
	}

	public static void main(String[] args) throws Exception {
		new JmsBroker(Integer.parseInt(args[0]));
		System.out.println("JMS broker on tcp://localhost:" + args[0]);
		Thread.currentThread().join();
	}
}
