/*
 * Presents one SJsnlException to the error screen: message, measure (the exception's sub-message),
 * code and icon ID are read from it on each call. pushOKButton returns a command that either ends
 * the application with status 1 or only hides the error dialog, depending on the exit flag, which
 * is true with the one-argument constructor.
 */
package lanvivan.snl.ctl.error;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.manager.SJsnlExitManager;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.ctl.com.SJsnlInvoker;

public class SJsnlErrorControllerImpl extends SJsnlErrorController {

	/** 例外オブジェクト */
	private SJsnlException ex = null;

	/** OK押下時にアプリケーションを終了するか */
	private boolean exit = true;

	/**
	 * コンストラクタ
	 *
	 * @param ex 既存の例外クラス
	 */
	public SJsnlErrorControllerImpl(final SJsnlException ex) {
		this.ex = ex;
	}

	/**
	 * コンストラクタ
	 *
	 * @param ex 既存の例外クラス
	 * @param exit OK押下時にアプリケーションを終了するか
	 */
	public SJsnlErrorControllerImpl(final SJsnlException ex, final boolean exit) {
		this.ex = ex;
		this.exit = exit;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		return this.ex.getMessage();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMeasure() {
		return this.ex.getSubMessage();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCode() {
		return this.ex.getCode();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getIconID() {
		return this.ex.getIconID();
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlInvoker pushOKButton() {
		// 終了またはエラーダイアログを閉じる
		return new SJsnlInvoker() {
			public void invoke() {
				// exit is read when the command runs, not when pushOKButton creates it.
				if (exit) {
					SJsnlExitManager.exit(1);
				} else {
					SJsnlGUIManager.hideErrorDialog();
				}
			}
		};
	}
}
