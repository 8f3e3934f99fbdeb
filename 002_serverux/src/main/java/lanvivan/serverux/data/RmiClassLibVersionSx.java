package lanvivan.serverux.data;

/**
 * Version data of the storage RMI class library: the copyright texts shown by the products.
 */
public class RmiClassLibVersionSx {
	/** Copyright text. */
	public String strCopyright = "Copyright (C) lanvivan. All rights reserved.";
	/** Copyright text of the "HPE" vendor's products. */
	public String strCopyrightHP = "Copyright (C) lanvivan. All rights reserved. (HPE)";

	public RmiClassLibVersionSx() {
	}
}
