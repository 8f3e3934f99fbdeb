/*
 * Combines the class-ID tables of the SanRmiClassID subclasses listed below into one table. It
 * constructs each subclass and merges it with putAll, so a single object covers every listed
 * suffix.
 */
package lanvivan.serverux.data;

public class SanRmiClassID_ALL extends SanRmiClassID {
	/**
	 * Each subclass constructor runs before its putAll, so any class resolution inside it happens
	 * here. SanRmiClassID_08_12_00, for one, throws NoClassDefFoundError when an implementation
	 * class is missing, and that aborts construction of the whole combined table.
	 */
	public SanRmiClassID_ALL() {
		putAll(new SanRmiClassID_05_01_00());    
		putAll(new SanRmiClassID_05_02_01());    
		putAll(new SanRmiClassID_05_03_00());    
		putAll(new SanRmiClassID_05_04_00());
		putAll(new SanRmiClassID_05_08_00());    		
		putAll(new SanRmiClassID_06_01_00());    
		putAll(new SanRmiClassID_06_01_01());    
		putAll(new SanRmiClassID_06_02_00());    
		putAll(new SanRmiClassID_06_02_01());    
		putAll(new SanRmiClassID_07_00_00());
		putAll(new SanRmiClassID_07_01_01());	
		putAll(new SanRmiClassID_07_01_03());	
		putAll(new SanRmiClassID_07_02_01());
		putAll(new SanRmiClassID_07_02_02());
		putAll(new SanRmiClassID_07_02_03());
		putAll(new SanRmiClassID_07_02_04());
		putAll(new SanRmiClassID_07_02_05());
		putAll(new SanRmiClassID_07_03_00());
		putAll(new SanRmiClassID_07_03_01());
		putAll(new SanRmiClassID_07_04_01());	
		putAll(new SanRmiClassID_07_04_04());	
		putAll(new SanRmiClassID_07_05_00());
		putAll(new SanRmiClassID_07_05_01());
		putAll(new SanRmiClassID_07_05_02());
		putAll(new SanRmiClassID_07_05_05());
		putAll(new SanRmiClassID_07_06_00());
		putAll(new SanRmiClassID_07_07_00());
		putAll(new SanRmiClassID_07_08_00());
		putAll(new SanRmiClassID_07_08_01());
		putAll(new SanRmiClassID_08_00_00());	
		putAll(new SanRmiClassID_08_01_00());
		putAll(new SanRmiClassID_08_01_01());
		putAll(new SanRmiClassID_08_01_02());
		putAll(new SanRmiClassID_08_01_03());
		putAll(new SanRmiClassID_08_02_00());
		putAll(new SanRmiClassID_08_02_01());
		putAll(new SanRmiClassID_08_02_03());
		putAll(new SanRmiClassID_08_02_06());
		putAll(new SanRmiClassID_08_02_11());
		putAll(new SanRmiClassID_08_03_01());
		putAll(new SanRmiClassID_08_03_03());
		putAll(new SanRmiClassID_08_04_01());
		putAll(new SanRmiClassID_08_05_02());
		putAll(new SanRmiClassID_08_06_01());
		putAll(new SanRmiClassID_08_06_02());
		putAll(new SanRmiClassID_08_07_00());
		putAll(new SanRmiClassID_08_07_01());
		// This construction also fills the static Class fields of SanRmiClassID_08_12_00, so later
		// instances of that table reuse them.
		putAll(new SanRmiClassID_08_12_00());
		putAll(new SanRmiClassID_09_00_01());
		putAll(new SanRmiClassID_09_01_01());
		putAll(new SanRmiClassID_09_01_02());

		// Merges run in the order written, not in suffix order, so these four tables are applied
		// after SanRmiClassID_09_01_02 even though some of their suffixes, such as 08_07_02, sort
		// before it. Check this order when an ID appears in more than one table.
		putAll(new SanRmiClassID_08_07_02());

		putAll(new SanRmiClassID_08_07_06());
		putAll(new SanRmiClassID_08_09_04());
		putAll(new SanRmiClassID_09_02_02());
	}
}
