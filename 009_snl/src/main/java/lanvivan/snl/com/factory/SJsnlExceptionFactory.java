package lanvivan.snl.com.factory;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * SJsnlExceptionのFactory
 */
public class SJsnlExceptionFactory {
	private static final String CLASSNAME = SJsnlExceptionFactory.class
			.getSimpleName();
	private static final String DEFAULT_ERROR_ID = "22151-005000";

	/**
	 * MessageIDを指定して例外を生成するメソッド
	 *
	 * @param id MessageID
	 *
	 * @return SJsnlException
	 *
	 */
	public static SJsnlException create(String id) {
		// A null id falls back to the default id, so the texts and the code are never looked up
		// with null.
		if(id == null)
			id = DEFAULT_ERROR_ID;
		SJsnlException e = new SJsnlException();
		e.setMessage(SJsnlWordManager.getMessage(id));
		e.setSubMessage(SJsnlWordManager.getMeasure(id));
		e.setIconID(SJsnlWordManager.getIconID(id));
		// The code is wrapped for display: id 22151-005001 gives "( 22151-005001 )".
		e.setCode("( " + id + " )");

		SJsnlLogUtility.putError(CLASSNAME, "createException", "MessageID="+id);
		return e;
	}

	/**
	 * This works like create(id) but reads the texts through the SDL lookups. It logs under the
	 * same method name.
	 */
	public static SJsnlException createForSDL(String id) {
		if(id == null)
			id = DEFAULT_ERROR_ID;
		SJsnlException e = new SJsnlException();
		e.setMessage(SJsnlWordManager.getSDLMessage(id));
		e.setSubMessage(SJsnlWordManager.getSDLMeasure(id));
		e.setIconID(SJsnlWordManager.getSDLIconID(id));
		e.setCode("( " + id + " )");

		SJsnlLogUtility.putError(CLASSNAME, "createException", "MessageID="+id);
		return e;
	}

	/**
	 * MessageIDを指定せずに例外を生成するメソッド
	 *
	 * @return SJsnlException
	 *
	 */
	public static SJsnlException create() {
		return create(DEFAULT_ERROR_ID);
	}
}
