/*
 * Adds to a plugin-list entry whether it is essential, read from its first option, and the agent
 * that SJbaseSystemManager attaches once the plugin object exists.
 */
package lanvivan.sn2.base.system;

import lanvivan.sn2.com.plugin.SJcPluginItem;

/**
 * ベースシステムのプラグイン一覧の1項目。プラグイン一覧の行
 * "名前=クラス名,必須(true/false)" から作られ、起動後はプラグインのエージェントを持つ。
 */
public class SJbaseSystemItem extends SJcPluginItem {

	private SJbaseSystemAgent agent = null;

	public SJbaseSystemItem(SJcPluginItem item) {
		super(item);
	}

	/** 必須プラグインか(一覧の1番目のオプションが"true") */
	public boolean isEssential() {
		String[] options = getOptions();
		return options.length > 0 && Boolean.parseBoolean(options[0]);
	}

	/** プラグインのエージェント(起動前はnull) */
	public SJbaseSystemAgent getAgent() {
		return agent;
	}

	void setAgent(SJbaseSystemAgent agent) {
		this.agent = agent;
	}
}
