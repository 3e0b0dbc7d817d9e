/*
 * Holds thirteen string settings in one shared instance, built when the class loads. init fills
 * every field from a properties file. Before init runs, each getter returns null, because the
 * fields start as null. The getters and setters only read and write the fields, with no checks or
 * conversion, so callers get exactly what the file or the last setter stored.
 */
package com.vo.sdk;

import android.content.Context;

import com.cylalor.tv.common.utils.PropertiesUtil;

public class Config {

	/**
	 * Created eagerly when the class is initialized, so GetInstance never returns null and needs
	 * no lock or lazy check.
	 */
	private static Config instance = new Config();

	/**
	 * Private, so the static instance is the only one and every caller shares the same settings.
	 */
	private Config() {

	}

	public static Config GetInstance() {
		return instance;
	}

    /**
     * Reads mirono.properties and overwrites every field. A key missing from the file becomes ""
     * rather than null, so after init a getter never returns null. Calling init again replaces all
     * values, including ones set directly through the setters. Ports are kept as the raw strings
     * from the file, so any number parsing is left to the reader.
     */
    public void init(Context context){

    	// The file name is fixed, so every call to init reads the same properties file.
    	PropertiesUtil propertiesUtil = new PropertiesUtil(context,"mirono.properties");
    	// OemFactory matches this value exactly, case included, against its enum constant names.
    	// An empty value selects Standard.
    	setOemType(propertiesUtil.getProperty("oemType", ""));
    	// The file's keys differ from the field names. For example, authport fills AUTH_PORT and
    	// proxyexitport fills PROXY_EXIT_PORT, so renaming a key here means renaming it in the
    	// file too.
    	setAUTH_PORT(propertiesUtil.getProperty("authport", ""));
    	setAUTH_FILE_NAME(propertiesUtil.getProperty("authfilename", ""));
    	setPROXY_PORT(propertiesUtil.getProperty("proxyport", ""));
		setPROXY_EXIT_PORT(propertiesUtil.getProperty("proxyexitport", ""));
		setPROXY_FILE_NAME(propertiesUtil.getProperty("proxyfilename", ""));
		setINTERFACE_VERSION(propertiesUtil.getProperty("interfaceVersion", ""));
		setOemid(propertiesUtil.getProperty("oemid", ""));
		setB2bProgramUrl(propertiesUtil.getProperty("b2bprogramurl", ""));
		setB2bPlayAuth(propertiesUtil.getProperty("b2bplayauth", ""));
		setApkid(propertiesUtil.getProperty("apkid", ""));
		setP2P_PROXY_FILE_NAME(propertiesUtil.getProperty("p2pproxyfilename", ""));
		setP2P_PROXY_CONF_FILE_NAME(propertiesUtil.getProperty("p2pproxyconffilename", ""));


	}

    /**
     * All fields start null, so a getter called before init returns null rather than the empty
     * string init would store.
     */
    private String apkid = null;

    private String b2bPlayAuth = null;

	private String b2bProgramUrl = null;

	private String oemid = null;

	private String oemType = null;

    private String PROXY_FILE_NAME = null;

    private String PROXY_PORT = null;

    private String PROXY_EXIT_PORT = null;

    private String AUTH_FILE_NAME = null;

    private String AUTH_PORT = null;

    private String INTERFACE_VERSION = null;

    private String P2P_PROXY_FILE_NAME = null;

    private String P2P_PROXY_CONF_FILE_NAME = null;

	public String getApkid() {
		return apkid;
	}

	public void setApkid(String apkid) {
		this.apkid = apkid;
	}

	public String getB2bPlayAuth() {
		return b2bPlayAuth;
	}

	public void setB2bPlayAuth(String b2bPlayAuth) {
		this.b2bPlayAuth = b2bPlayAuth;
	}

	public String getB2bProgramUrl() {
		return b2bProgramUrl;
	}

	public void setB2bProgramUrl(String b2bProgramUrl) {
		this.b2bProgramUrl = b2bProgramUrl;
	}

	public String getOemid() {
		return oemid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	public String getOemType() {
		return oemType;
	}

	/**
	 * VPlay reads oemType only in initApp, right after init. Setting it later does not replace the
	 * IOem already built there.
	 */
	public void setOemType(String oemType) {
		this.oemType = oemType;
	}

	public String getINTERFACE_VERSION() {
		return INTERFACE_VERSION;
	}

	public void setINTERFACE_VERSION(String iNTERFACE_VERSION) {
		INTERFACE_VERSION = iNTERFACE_VERSION;
	}

	public String getPROXY_FILE_NAME() {
		return PROXY_FILE_NAME;
	}

	public void setPROXY_FILE_NAME(String pROXY_FILE_NAME) {
		PROXY_FILE_NAME = pROXY_FILE_NAME;
	}

	public String getPROXY_PORT() {
		return PROXY_PORT;
	}

	public void setPROXY_PORT(String pROXY_PORT) {
		PROXY_PORT = pROXY_PORT;
	}

	public String getPROXY_EXIT_PORT() {
		return PROXY_EXIT_PORT;
	}

	public void setPROXY_EXIT_PORT(String pROXY_EXIT_PORT) {
		PROXY_EXIT_PORT = pROXY_EXIT_PORT;
	}

	public String getAUTH_FILE_NAME() {
		return AUTH_FILE_NAME;
	}

	public void setAUTH_FILE_NAME(String aUTH_FILE_NAME) {
		AUTH_FILE_NAME = aUTH_FILE_NAME;
	}

	public String getAUTH_PORT() {
		return AUTH_PORT;
	}

	public void setAUTH_PORT(String aUTH_PORT) {
		AUTH_PORT = aUTH_PORT;
	}

	public String getP2P_PROXY_FILE_NAME() {
		return P2P_PROXY_FILE_NAME;
	}

	public void setP2P_PROXY_FILE_NAME(String p2p_PROXY_FILE_NAME) {
		P2P_PROXY_FILE_NAME = p2p_PROXY_FILE_NAME;
	}

	public String getP2P_PROXY_CONF_FILE_NAME() {
		return P2P_PROXY_CONF_FILE_NAME;
	}

	public void setP2P_PROXY_CONF_FILE_NAME(String p2p_PROXY_CONF_FILE_NAME) {
		P2P_PROXY_CONF_FILE_NAME = p2p_PROXY_CONF_FILE_NAME;
	}
}
