package lanvivan.sn2.model.connector.inf;

/**
 * モデルデータの検索条件(空のリストは条件なし)
 */
public interface SJmoSearchTerm_IF {
}
