package com.tencent.xinge;

/**
 * <p>
 * 常量
 *
 */
public class Contants {
	
	/**配置文件名*/
	public static final String FILENAME =  "/xinge.properties";
	
	/**accessID ANDRIOD */
	public static final String ANDRIOD_ACCESSID = "andriod_accessId";
	
	/**secretKey ANDRIOD*/
	public static final String ANDRIOD_SECRETKEY = "andriod_secretKey";
	
	/**accessID ios */
	public static final String IOS_ACCESSID = "ios_accessId";
	
	/**secretKey ios */
	public static final String IOS_SECRETKEY = "ios_secretKey";
}
