/*
 * Eager singleton that holds one ICooperation registered from outside. getCooperation returns null
 * until setCooperation is called, and a later call replaces the earlier value.
 */
package com.mirono.epg.corelib.model.cooperation;

/**
 * 用于管理和其他应用模块之间的合作交互操作的管理类
 */
public class CooperationManager {
	private static CooperationManager instance = new CooperationManager();

	private CooperationManager() {
		// 空的构造函数，避免被实例化
	}

	public static CooperationManager GetInstance() {
		return instance;
	}

	/**
	 * 合作操作接口
	 */
	private ICooperation cooperation = null;

	public ICooperation getCooperation() {
		return cooperation;
	}

	public void setCooperation(ICooperation cooperation) {
		this.cooperation = cooperation;
	}
}
