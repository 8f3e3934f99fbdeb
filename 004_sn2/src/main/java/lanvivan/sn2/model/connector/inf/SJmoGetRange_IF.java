package lanvivan.sn2.model.connector.inf;

/**
 * モデルデータの取得範囲(nullは全件)
 */
public interface SJmoGetRange_IF {
}
