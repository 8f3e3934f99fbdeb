/*
 * Base for servlets that answer with JSON. Subclasses supply doPost, and GET requests are routed
 * into it, so both methods share one handler.
 */
package lanvivan.sn2.json.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * JSONを返却するサーブレットの基底クラス。
 * GETはPOSTと同様に処理する。
 */
public abstract class SJjsnCommonServlet extends HttpServlet {

	/** ロガー */
	protected static final SJcLoggerInterface LOGGER = SJcLogUty.getLogger();

	/**
	 * GETリクエストをPOSTと同様に処理する。
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// If a subclass does not override doPost, a GET request also gets HttpServlet's default
		// refusal.
		doPost(request, response);
	}
}
