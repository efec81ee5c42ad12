/*
 * Holds the key names used to look up entries in the appInfo, certInfo and ssoInfo maps that
 * client code receives at initialization.
 */
package com.evletix.idm.clientTools;

/**
 * 常量类
 */
public interface Constants {
	
	
	//appInfo
	String APPINFO_APP_ID = "appid";
	String APPINFO_AUTH_METHOD = "authMethod";
	String APPINFO_REG_TIME = "reqTime";
	String APPINFO_RET_URL = "retUrl";
	String APPINFO_AUTH_METHOD_VALUE = "authMethodValue";
	
	//certInfo
	String CERTINFO_TOKENSERVER_CERT_PATH = "tokenServerCertPath";
	String CERTINFO_APP_KEYSTORE_PATH = "appKeyStorePath";
	String CERTINFO_APP_KEYSTORE_ALIAS = "appKeyStoreAlias";
	/**
	 * AuthenticationTools reads the value under this key from certMap and uses it as the OAuth
	 * client secret.
	 */
	String CERTINFO_APP_KEYSTORE_ALIAS_PWD = "appKeyStoreAliasPwd";
	String CERTINFO_KEYSTORE_TYPE = "keyStoreType";
	
	//ssoInfo
	String SSOINFO_SERVER_URL = "serverUrl";
	String SSOINFO_DIS_URL = "disUrl";
	
}
