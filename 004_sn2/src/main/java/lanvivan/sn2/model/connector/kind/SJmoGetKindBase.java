/*
 * Turns a Key-Value response into a list of data objects. parse picks either the root or each
 * element of the list named by getListKey and hands it to the subclass's parseObj. It sorts the
 * result when every element is Comparable.
 */
package lanvivan.sn2.model.connector.kind;

import java.util.ArrayList;
import java.util.List;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanList;
import com.hitachi.lanvivan.data.SanObject;
import com.hitachi.lanvivan.rmi.SanResponse;

import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;
import lanvivan.sn2.model.data.volume.SJmoLdevIndex;

/**
 * Key-Valueの応答のリスト(getListKey)の要素を1件ずつデータクラスにする種別の基底クラス。
 * リストのキーがnullの種別は応答のルートを1件のデータとする。
 */
public abstract class SJmoGetKindBase implements SJmoGetKind_IF {

	/** 応答のリストのキー(nullはルートの1件) */
	protected abstract String getListKey();

	/** 1件のデータを作る */
	protected abstract Object parseObj(SanObject obj) throws SanDataException;

	@Override
	public List<?> parse(SanResponse response) throws SanDataException {
		List<Object> list = new ArrayList<Object>();
		// The root case returns its one element unsorted.
		if (getListKey() == null) {
			list.add(parseObj(response));
			return list;
		}
		SanList sanList = response.getList(getListKey());
		boolean comparable = true;
		if (sanList != null) {
			for (SanObject obj : sanList) {
				Object data = parseObj(obj);
				// Stays true only if every element is Comparable; a missing or empty list leaves
				// it true, and sorting an empty list does nothing.
				comparable &= data instanceof Comparable;
				list.add(data);
			}
		}
		// 識別子を持つデータは識別子の順に並べる(二分探索のため)
		if (comparable) {
			list.sort(null);
		}
		return list;
	}

	/** 要素の "Id" ([LDKC, CU, LDEV]) をLDEVの識別子に設定する */
	protected static <T extends SJmoLdevIndex> T ldev(T index, SanObject obj) throws SanDataException {
		// Id must hold at least three ints, LDKC, CU and LDEV in that order; each is narrowed to
		// short.
		int[] id = obj.getIntArray("Id");
		index.setLdevIndex((short) id[0], (short) id[1], (short) id[2]);
		return index;
	}
}
