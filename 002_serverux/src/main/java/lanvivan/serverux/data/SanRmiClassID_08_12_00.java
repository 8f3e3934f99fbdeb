/*
 * Registers two numeric class IDs with their implementation classes. Each Class is resolved by
 * name once and cached in a static field, so later instances reuse it.
 */
package lanvivan.serverux.data;

import lanvivan.common.Robj_SanRmiClassID_08_12_00;

public class SanRmiClassID_08_12_00 extends SanRmiClassID 
	implements Robj_SanRmiClassID_08_12_00	{

	public SanRmiClassID_08_12_00() {
			put(135397376, 
				(rmcpGet1LockIdClass != null ? rmcpGet1LockIdClass
						: (rmcpGet1LockIdClass = 
								classForName("lanvivan.serverux.dataimpl.RMCPget1LockID"))));
			put(135397377,
				(rJiHASetQuorumDiskClass != null ? rJiHASetQuorumDiskClass
						: (rJiHASetQuorumDiskClass =
							classForName("lanvivan.serverux.dataimpl.RJiHASetQuorumDisk"))));
	}
	// Lazily resolved Class objects
	static Class rmcpGet1LockIdClass,rJiHASetQuorumDiskClass;
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch ( ClassNotFoundException cne )	{
			// A missing class surfaces as an Error, so building this table fails instead of
			// storing a null entry.
			throw new NoClassDefFoundError(cne.getMessage() );
		}
	}
}
