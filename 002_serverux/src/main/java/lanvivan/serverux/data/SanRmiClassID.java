/*
 * Map from integer class ID to class, adding no behaviour to HashMap.
 */
package lanvivan.serverux.data;

import java.util.HashMap;

/**
 * RMIクラスID表。クラスIDから、そのIDで送受信されるデータクラスを引く。
 * 版ごとの表(SanRmiClassID_xx_xx_xx)がこのクラスを継承して登録する。
 */
public class SanRmiClassID extends HashMap<Integer, Class> {
	private static final long serialVersionUID = 1L;
}
