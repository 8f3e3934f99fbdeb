/*
 * Builds a connection dialog in which the user chooses IP-address or host-name mode with two radio
 * buttons, types or picks an address and a port in combo boxes filled from the controller's
 * histories, and presses connect or cancel. Every button action goes through wrapInvoker. It
 * copies the current entries into the controller, runs the controller's action, then rebuilds the
 * middle rows and the port box and runs checkValid again. checkValid checks the entries with the
 * controller's validators, marks bad fields with an error border and tooltip, and enables connect
 * only when both the address and the port pass. The field ipField is shared: it holds either the
 * IP box or the host box, depending on the selected mode.
 */
package lanvivan.snl.view.screen.inputip;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.ctl.inputip.SJsnlInputIPController;
import lanvivan.snl.view.def.SJsnlUIConst;
import lanvivan.snl.view.parts.SJsnlBorder;
import lanvivan.snl.view.parts.SJsnlButton;
import lanvivan.snl.view.parts.SJsnlComboBox;
import lanvivan.snl.view.parts.SJsnlLabel;
import lanvivan.snl.view.parts.SJsnlRadioButton;
import lanvivan.snl.view.parts.pane.SJsnlFooterPane;
import lanvivan.snl.view.parts.pane.SJsnlPane;
import lanvivan.snl.view.screen.SJsnlScreenBase;

public class SJsnlInputIPScreen extends SJsnlScreenBase {

	/**
	 * Simple class name, used as the source tag for log entries.
	 */
	private static final String CLASSNAME = SJsnlInputIPScreen.class
			.getSimpleName();

	/**
	 * ユーザ入力画面に対するコントローラーです。
	 * 
	 */
	private SJsnlInputIPController ctl = null;

	/**
	 * IPアドレスフィールドです。
	 */
	private SJsnlComboBox ipField = null;

	/**
	 * ポート番号フィールドです。
	 */
	private SJsnlComboBox portField = null;

	/**
	 * 接続ボタンです。
	 */
	private SJsnlButton conBtn = null;

	/**
	 * キャンセルボタンです。
	 */
	private SJsnlButton cancelBtn = null;

	/**
	 * ラジオボタンを含むパネルです。
	 */
	private SJsnlPane radPane = null;

	/**
	 * IPアドレス入力ラジオボタンです。
	 */
	private SJsnlRadioButton ipButton = null;

	/**
	 * ホスト名入力ラジオボタンです。
	 */
	private SJsnlRadioButton hostButton = null;

	/**
	 * ラジオボタンをまとめるパネルです。
	 */
	private JPanel buttonList = new JPanel();

	/**
	 * ラジオボタンのボタングループです。
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * IPアドレスフィールドのパネルです。
	 */
	private SJsnlPane ipPane = null;

	/**
	 * ホスト名フィールドのパネルです。
	 */
	private SJsnlPane hostPane = null;

	/**
	 * ポート番号フィールドのパネルです。
	 */
	private SJsnlPane portPane = null;

	/**
	 * 横一列に配置されるパネルです。
	 */
	private JPanel linePane = null;

	/**
	 * フッターパネルです。
	 */
	private SJsnlPane footerPane = null;

	/**
	 * 接続先を指定するダイアログのインスタンスを生成します。
	 * 
	 * @param ctl
	 *            ユーザ入力画面に対するコントローラー
	 */
	public SJsnlInputIPScreen(final SJsnlInputIPController ctl) {

		// コントローラーをセットします。
		this.ctl = ctl;

		// Three rows: radio buttons, address, port. It must exist before setRadPane, setIPPane and
		// setPortPane run, because each of them adds its pane to this panel.
		this.linePane = new JPanel(new GridLayout(3, 1));

		// 中段ユーザ入力パネルを作成します。
		// ラジオボタンパネルを作成します。
		this.setRadPane();

		// IPアドレスフィールドパネルを作成します。
		this.setIPPane();

		// ポート番号フィールドパネルを作成します。
		this.setPortPane();

		this.add(this.linePane, "First");

		// 下段ボタンパネルを作成します。
		this.footerPane = new SJsnlPane();
		SJsnlPane versionPane = new SJsnlPane();

		// Version情報フィールドを追加します。
		String versionString = null;
		// A null version gives the label "Version : -" and writes an error log entry, so the
		// footer always shows some text.
		if (ctl.getVersion() != null) {
			versionString = "Version : " + ctl.getVersion();
		} else {
			versionString = "Version : " + "-";
			SJsnlLogUtility.putError(CLASSNAME, "SJsnlInputIPScreen()",
					"Failed to get SDLauncher Version");
		}
		JLabel versionLabel = new JLabel(versionString);
		versionPane.add(Box.createHorizontalStrut(16), "Before");
		versionPane.add(versionLabel, "Center");

		this.footerPane.add(versionPane, "Before");

		// 接続、キャンセルボタンを追加します。
		SJsnlFooterPane buttonPane = new SJsnlFooterPane();
		// Both buttons' actions are wrapped, so the controller receives the current address and
		// port before it handles the click, and the screen is rebuilt afterwards.
		this.conBtn = new SJsnlButton(SJsnlWordManager
				.getGuidance("BUTTON_CONNECT"),
				wrapInvoker(ctl.pushConnectButton()));
		this.cancelBtn = new SJsnlButton(SJsnlWordManager
				.getGuidance("BUTTON_CANCEL"),
				wrapInvoker(ctl.pushCancelButton()));
		buttonPane.add(this.conBtn);
		buttonPane.add(this.cancelBtn);
		// The buttons must exist before the final checkValid call, because that call sets conBtn's
		// enabled state.
		this.footerPane.add(buttonPane, "After");

		// フッターパネルを追加します。
		this.add(this.footerPane, "Last");

		// 接続ボタンの活性フラグのチェックを行います。
		this.checkValid();
	}

	// 中段ユーザ入力パネル内の各パネルを作成し直すメソッドです。
	private void resetLinePane() {

		// Replaces the whole middle panel so that the second row matches the selected mode.
		// radPane and portPane are reused; only the address row is built again.
		this.remove(this.linePane);
		this.linePane = new JPanel(new GridLayout(3, 1));
		this.linePane.add(this.radPane);
		// The row follows ipButton's current state. For example, once hostButton is selected, the
		// host-name row filled with the host history replaces the IP row.
		if (this.ipButton.isSelected()) {
			// IPアドレスフィールドを作成します。
			this.setIPPane();
		} else {
			// ホスト名フィールドを作成します。
			this.setHostPane();
		}
		this.linePane.add(this.portPane);

		this.add(this.linePane, "First");

	}

	// ラジオボタンパネルを作成するメソッドです。
	private void setRadPane() {
		this.radPane = new SJsnlPane();
		this.radPane.add(Box.createVerticalStrut(8), "First");

		// ラジオボタンのインスタンスを生成します。
		// 初期値は先頭のボタン(先頭がIPアドレス選択の場合、IPアドレスボタン)とします。
		this.ipButton = new SJsnlRadioButton(SJsnlWordManager
				.getGuidance("IP_ADDR"), true,
				wrapInvoker(ctl.pushRadioButtonIP(ctl)));
		this.hostButton = new SJsnlRadioButton(SJsnlWordManager
				.getGuidance("HOST_NAME"), false,
				wrapInvoker(ctl.pushRadioButtonHost(ctl)));

		// ラジオボタンにアクションを設定します。
		this.setKeyActionToRadButton();

		// ラジオボタンをグループ化します。
		this.buttonGroup.add(this.ipButton);
		this.buttonGroup.add(this.hostButton);

		// ラジオボタンパネルにのせます。
		this.buttonList.add(this.ipButton);
		this.buttonList.add(this.hostButton);

		this.radPane.add(this.buttonList, "Center");

		// 中段ユーザ入力パネルにのせます。
		this.linePane.add(this.radPane);
	}

	// ラジオボタンにアクションを設定するメソッドです。
	private void setKeyActionToRadButton() {

		// With only two buttons, any arrow key on one clicks the other, so the arrows toggle the
		// mode. For example, pressing Down on the IP button selects host-name mode.
		this.ipButton.addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
				// 上下左右のキーが押された場合、ホストボタンに遷移します。
				if (e.getKeyCode() == KeyEvent.VK_UP
						|| e.getKeyCode() == KeyEvent.VK_DOWN
						|| e.getKeyCode() == KeyEvent.VK_RIGHT
						|| e.getKeyCode() == KeyEvent.VK_LEFT) {
					hostButton.doClick();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}

		});

		this.hostButton.addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
				// 上下左右のキーが押された場合、IPボタンに遷移します。
				if (e.getKeyCode() == KeyEvent.VK_UP
						|| e.getKeyCode() == KeyEvent.VK_DOWN
						|| e.getKeyCode() == KeyEvent.VK_RIGHT
						|| e.getKeyCode() == KeyEvent.VK_LEFT) {
					ipButton.doClick();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}

		});

	}

	// IPアドレスフィールドを作成するメソッドです。
	private void setIPPane() {

		// A new pane is built on every call so that resetLinePane gets a fresh row;
		// resetIPComboBox supplies the combo box in the centre.
		this.ipPane = new SJsnlPane();
		this.ipPane.add(Box.createVerticalStrut(8), "First");

		// ラベルを作成します。
		SJsnlPane textPane = new SJsnlPane();
		textPane.add(Box.createHorizontalStrut(43), "Before");
		textPane.add(new SJsnlLabel(SJsnlWordManager
				.getGuidance("INPUT_IP_ADDR"), true), "Center");
		textPane.add(Box.createHorizontalStrut(16), "After");
		this.ipPane.add(textPane, "Before");

		// Comboboxを作成します。
		this.resetIPComboBox();

		this.ipPane.add(Box.createHorizontalStrut(16), "After");

		// 中段ユーザ入力パネルにのせます。
		this.linePane.add(this.ipPane);
	}

	// ホスト名フィールドを作成するメソッドです。
	private void setHostPane() {

		// Same layout as the IP row, but with the host label and the host history.
		this.hostPane = new SJsnlPane();
		this.hostPane.add(Box.createVerticalStrut(8), "First");

		// ラベルを作成します。
		SJsnlPane textPane = new SJsnlPane();
		textPane.add(Box.createHorizontalStrut(56), "Before");
		textPane.add(new SJsnlLabel(SJsnlWordManager
				.getGuidance("INPUT_HOST_NAME"), true), "Center");
		textPane.add(Box.createHorizontalStrut(16), "After");
		this.hostPane.add(textPane, "Before");

		// Comboboxを作成します。
		this.resetHostComboBox();

		this.hostPane.add(Box.createHorizontalStrut(16), "After");

		// 中段ユーザ入力パネルにのせます。
		this.linePane.add(this.hostPane);
	}

	// ポート番号フィールドを作成するメソッドです。
	private void setPortPane() {

		// Built only in the constructor; afterwards resetPortComboBox replaces just its combo box.
		this.portPane = new SJsnlPane();
		this.portPane.add(Box.createVerticalStrut(8), "First");

		// ラベルを作成します。
		SJsnlPane textPane = new SJsnlPane();
		textPane.add(Box.createHorizontalStrut(33), "Before");
		textPane.add(new SJsnlLabel(SJsnlWordManager
				.getGuidance("PORT_NUMBER"), true), "Center");
		textPane.add(Box.createHorizontalStrut(16), "After");
		this.portPane.add(textPane, "Before");

		// Comboboxを作成します。
		this.resetPortComboBox();

		this.portPane.add(Box.createHorizontalStrut(240), "After");

		// 中段ユーザ入力パネルにのせます。
		this.linePane.add(this.portPane);
	}

	// 現在の入力値をコントローラーに渡してから処理を行い、画面を作成し直すInvokerを返します。
	private SJsnlInvoker wrapInvoker(final SJsnlInvoker inv) {
		// The order matters. Values are pushed to the controller before inv runs, because the
		// rebuild afterwards discards ipField and portField and fills their replacements from the
		// controller's histories.
		return new SJsnlInvoker() {
			@Override
			public void invoke() {
				// The casts assume the combo values are Strings; a null selection is passed on as
				// null.
				ctl.setCurrentIPAddr((String) ipField.getSelectedItem());
				ctl.setCurrentPortNum((String) portField.getSelectedItem());
				inv.invoke();
				resetLinePane();
				resetPortComboBox();
				// Validation runs on the newly built boxes, so the connect button reflects the
				// rebuilt fields.
				checkValid();
			}
		};
	}

	// Comboboxを作成し直すメソッドです。
	private void resetIPComboBox() {
		// IPアドレス履歴を取得し、ComboBoxに設定します。
		if (this.ipField != null) {
			// Drops the previous box so that only one combo box sits in the pane's centre.
			this.ipPane.remove(this.ipField);
			this.ipField = null;
		}

		List ipHistorys = this.ctl.getIPHistory();
		// The box's invoker calls checkValid, so the connect button follows this field's content.
		this.ipField = new SJsnlComboBox(ipHistorys, new SJsnlInvoker() {
			@Override
			public void invoke() {
				checkValid();
			}
		});
		this.ipPane.add(this.ipField, "Center");
		this.ipPane.revalidate();

	}

	// Comboboxを作成し直すメソッドです。
	private void resetHostComboBox() {
		// ホスト一覧を取得し、ComboBoxに設定します。
		if (this.ipField != null) {
			// The host box is stored in ipField, the same field as the IP box, so wrapInvoker and
			// checkHostValid read it as the address entry in host mode.
			this.hostPane.remove(this.ipField);
			this.ipField = null;
		}

		List ipHistorys = this.ctl.getHostHistory();
		this.ipField = new SJsnlComboBox(ipHistorys, new SJsnlInvoker() {
			@Override
			public void invoke() {
				checkValid();
			}
		});
		this.hostPane.add(this.ipField, "Center");
		this.hostPane.revalidate();

	}

	// Comboboxを作成し直すメソッドです。
	private void resetPortComboBox() {
		// ポート番号一覧を取得し、ComboBoxに設定します。
		if (this.portField != null) {
			// The port box is rebuilt from getPortHistory on every wrapped action, not only at
			// construction.
			this.portPane.remove(this.portField);
			this.portField = null;
		}

		List portList = ctl.getPortHistory();
		this.portField = new SJsnlComboBox(portList, new SJsnlInvoker() {
			@Override
			public void invoke() {
				checkValid();
			}
		});
		this.portPane.add(this.portField, "Center");
		this.portPane.revalidate();
	}

	// 接続ボタンの活性フラグをチェックするメソッドです。
	private void checkValid() {

		boolean ipACheck = false;
		boolean hostCheck = false;
		// Only the address row of the selected mode is checked, while the port is checked in both
		// modes. Example: IP mode with a valid address and an empty port gives true && true, so
		// connect is enabled.
		boolean portCheck = false;

		// ラジオボタンが選択されている状態によって、ホスト名とIPアドレスのどちらかをチェックします。
		// IPアドレスがセットされている場合
		if (this.ipButton.isSelected()) {
			// IPアドレスが正しい形式かチェックします。
			ipACheck = this.checkIPValid();
			// ポート番号が正しい形式かをチェックします。
			portCheck = this.checkPortValid();
			// 上記パラメータを検証して、接続ボタンの可否を判定します。
			this.conBtn.setEnabled(ipACheck && portCheck);

		} else {
			// ホスト名が正しい形式かチェックします。
			hostCheck = this.checkHostValid();
			// ポート番号が正しい形式かをチェックします。
			portCheck = this.checkPortValid();
			// 上記パラメータを検証して、接続ボタンの可否を判定します。
			this.conBtn.setEnabled(hostCheck && portCheck);
		}

	}

	// IPアドレスの値が正しいかどうかをチェックするメソッドです。
	private boolean checkIPValid() {
		// A null value means there is no entry: the field keeps the normal border, but false is
		// returned, so connect stays disabled.
		String currentIP = (String) this.ipField.getSelectedItem();
		if (currentIP != null) {
			// Invalid text gets the error border plus a tooltip holding the message; valid text
			// clears both.
			if (this.ctl.getValidatorOfIP().isValid(currentIP)) {
				this.setNormalComboBox(this.ipField);
				return true;
			} else {
				// IPアドレスが無効の場合、無効入力色でIPアドレスフィールドを表示します。
				this.setErrorComboBox(ipField, SJsnlWordManager
						.getGuidance("IP_FIELD_ERROR_MESSAGE"));
				return false;
			}
		} else {
			// IPアドレス未入力の場合、IPアドレスフィールドを標準色で表示します。
			this.setNormalComboBox(this.ipField);
			return false;
		}
	}

	// ホスト名の値が正しいかどうかをチェックするメソッドです。
	private boolean checkHostValid() {
		// Reads ipField because in host mode that field holds the host box.
		String currentHost = (String) ipField.getSelectedItem();
		if (currentHost != null) {
			if (ctl.getValidatorOfHost().isValid(currentHost)) {
				this.setNormalComboBox(this.ipField);
				return true;
			} else {
				// ホスト名が無効の場合、無効入力色でホスト名フィールドを表示します。
				this.setErrorComboBox(ipField, SJsnlWordManager
						.getGuidance("HOST_FIELD_ERROR_MESSAGE"));
				return false;
			}
		} else {
			// ホスト名未入力の場合、ホスト名フィールドを標準色で表示します。
			this.setNormalComboBox(this.ipField);
			return false;
		}
	}

	// ポート番号の値が正しいかどうかをチェックするメソッドです。
	private boolean checkPortValid() {
		String currentPort = (String) this.portField.getSelectedItem();
		// A null or empty port counts as valid. The field is shown as normal and true is returned,
		// so connect then depends only on the address; only non-empty text reaches the port
		// validator.
		if (currentPort != null && !currentPort.equals("")) {
			if (this.ctl.getValidatorOfPort().isValid(currentPort)) {
				this.setNormalComboBox(this.portField);
				return true;
			} else {
				// ポート番号が無効の場合、無効入力色でポート番号フィールドを表示します。
				this.setErrorComboBox(portField, SJsnlWordManager
						.getGuidance("PORT_FIELD_ERROR_MESSAGE"));
				return false;
			}
		} else {
			// ポート番号未入力の場合、ポート番号フィールドを標準色で表示します。
			this.setNormalComboBox(this.portField);
			return true;

		}
	}

	// IPアドレス・ポート番号フィールドを通常色に設定するメソッドです。
	private void setNormalComboBox(SJsnlComboBox comboBox) {
		// The cast requires the combo's editor component to be a JTextComponent; the border and
		// tooltip go on that editor, not on the combo itself.
		JTextComponent fEditor = (JTextComponent) comboBox.getEditor()
				.getEditorComponent();
		// A null tooltip removes any error message set earlier by setErrorComboBox.
		fEditor.setToolTipText(null);
		fEditor.setBorder(new SJsnlBorder(new Insets(1, 1, 1, 1),
				SJsnlUIConst.COLOR_DIALOG_FIELD_BORDER));
	}

	// IPアドレス・ポート番号フィールドを無効値色に設定するメソッドです。
	private void setErrorComboBox(SJsnlComboBox comboBox, String errorMessage) {
		JTextComponent fEditor = (JTextComponent) comboBox.getEditor()
				.getEditorComponent();
		fEditor.setToolTipText(errorMessage);
		fEditor.setBorder(new SJsnlBorder(new Insets(1, 1, 1, 1),
				SJsnlUIConst.COLOR_DIALOG_FIELD_BORDER_ERROR));
	}

	@Override
	public int getDefaultWidth() {
		return 480;
	}

	@Override
	public int getDefaultHeight() {
		return 240;
	}

	@Override
	public String getWindowTitle() {
		return SJsnlWordManager.getGuidance("TITLE");
	}
}
