/*
 * Describes one reflective call on RmiObj_Webcon: a method name plus matching parameter types and
 * arguments, which SJdsSupplierAgent.getServerInf passes to getMethod and invoke.
 */
package lanvivan.sn2.datasupplier;

/**
 * RMIオブジェクト(RmiObj_Webcon)で呼び出すメソッドの情報。
 */
public class SJdsMethodInf implements SJdsSupplierConst {

	private final String m_strMethodName;
	/**
	 * Empty defaults let a method with no arguments be called without setInfo.
	 */
	private Class[] m_ParamTypes = new Class[0];
	private Object[] m_Args = new Object[0];
	private int m_iHoldFlag = 0;

	/**
	 * @param strMethodName メソッド名
	 */
	public SJdsMethodInf(String strMethodName) {
		m_strMethodName = strMethodName;
	}

	/**
	 * @param paramTypes 引数の型
	 * @param args 引数
	 * @param iHoldFlag クラス保持フラグ(0:保持しない)
	 */
	public void setInfo(Class[] paramTypes, Object[] args, int iHoldFlag) {
		m_ParamTypes = paramTypes;
		m_Args = args;
		m_iHoldFlag = iHoldFlag;
	}

	public String getMethodName() {
		return m_strMethodName;
	}

	public Class[] getParamTypes() {
		return m_ParamTypes;
	}

	public Object[] getArgs() {
		return m_Args;
	}
}
