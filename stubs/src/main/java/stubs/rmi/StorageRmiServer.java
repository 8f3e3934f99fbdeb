package stubs.rmi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import lanvivan.serverux.data.RmiSupportList;
import lanvivan.serverux.data.SanRmiMultiDKCUtility;
import lanvivan.serverux.ssl.RMISSLClientSocketFactory_2010Security;
import lanvivan.serverux.ssl.RMISSLServerSocketFactory_2010Security;

/**
 * Stand-in for the storage system's RMI server (the service processor's storage-management
 * server, which cannot be had here). It creates an RMI registry on 127.0.0.1 and binds:
 * <ul>
 * <li>the supervisor object (SanRemote, {@link StorageSupervisor}) as
 *     "com.hitachi.lanvivan.rmi.supervisor.rmiserver";</li>
 * <li>the control object (RmiControlObj, {@link StorageControl}) under the name
 *     SanRmiMultiDKCUtility.makeLookupPath("") gives ("RMIControl--" + dkcid).</li>
 * </ul>
 * Both are exported over the project's RMI SSL socket factories. Like the real server it runs
 * from a working directory two levels below the DKC200 folder: the key store, dkc.properties and
 * the supported-methods table are read from paths relative to it.
 * <p>
 * Usage: StorageRmiServer &lt;env.properties&gt; &lt;state file&gt;. The registry port is the
 * "com.hitachi.lanvivan.registry.privateport" of env.properties; the state file holds the users
 * (see {@link StorageState}). The storage's model and serial number come from dkc.properties.
 */
public class StorageRmiServer {

	static final String SUPERVISOR_BIND_NAME = "com.hitachi.lanvivan.rmi.supervisor.rmiserver";
	static final String PORT_KEY = "com.hitachi.lanvivan.registry.privateport";

	private static Remote supervisor;
	private static Remote control;

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: StorageRmiServer <env.properties> <state file>");
			System.exit(2);
		}
		int port = Integer.parseInt(load(args[0]).getProperty(PORT_KEY).trim());
		Properties dkc = load("../../../dkc.properties");
		StorageState state = new StorageState(
				Integer.parseInt(dkc.getProperty("com.hitachi.lanvivan.storage.model").trim()),
				Integer.parseInt(dkc.getProperty("com.hitachi.lanvivan.storage.serialnumber").trim()),
				load(args[1]));

		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		Registry registry = LocateRegistry.createRegistry(port, null,
				p -> new ServerSocket(p, 50, InetAddress.getLoopbackAddress()));

		String controlBindName = SanRmiMultiDKCUtility.makeLookupPath("");
		RMISSLClientSocketFactory_2010Security csf = new RMISSLClientSocketFactory_2010Security();
		RMISSLServerSocketFactory_2010Security ssf = new RMISSLServerSocketFactory_2010Security();
		supervisor = new StorageSupervisor(state, new RmiSupportList().hmRmiSupportMethods, controlBindName);
		control = new StorageControl();
		registry.rebind(SUPERVISOR_BIND_NAME, UnicastRemoteObject.exportObject(supervisor, 0, csf, ssf));
		registry.rebind(controlBindName, UnicastRemoteObject.exportObject(control, 0, csf, ssf));
		System.out.println("StorageRmiServer ready on 127.0.0.1:" + port + " (" + SUPERVISOR_BIND_NAME + ", " + controlBindName + ")");
	}

	static Properties load(String path) throws IOException {
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			prop.load(in);
		}
		return prop;
	}
}
