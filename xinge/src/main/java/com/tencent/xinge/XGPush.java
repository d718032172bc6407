package com.tencent.xinge;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/*
 * 信鸽推送 
 */
public class XGPush {
	/**
	 * Created eagerly when the class loads, so xinge.properties is read only once per class
	 * loader. Later edits to the file are not picked up.
	 */
	private static XGPush xgpush = new XGPush();
	//信鸽参数
	private Long andriod_accessId; //账号
	private String andriod_secretKey; //密匙
	private Long ios_accessId; //账号
	private String ios_secretKey; // 密匙
	private String enviroment; //环境
	
	/**
	 * 构造函数
	 */
	private XGPush() {
		try {
			Properties property = readProperties(Contants.FILENAME);
			// A missing file or a missing or non-numeric access id fails the class load, so no
			// instance is created with null ids.
			this.andriod_accessId = Long.valueOf(property.getProperty(Contants.ANDRIOD_ACCESSID));
			this.andriod_secretKey = property.getProperty(Contants.ANDRIOD_SECRETKEY);
			this.ios_accessId = Long.valueOf(property.getProperty(Contants.IOS_ACCESSID));
			this.ios_secretKey = property.getProperty(Contants.IOS_SECRETKEY);
			this.enviroment = property.getProperty("enviroment");
			System.out.println(ios_accessId);
		}catch(Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 实例化
	 */
	public static XGPush getInstance() {
		return xgpush;
	}
	
	/**
	 * <p>
	 * 读取配置文件
	 * 
	 * @param file 配置文件在类路径中的位置
	 * 
	 * @return Properties 配置文件集合对象
	 * @throws Exception 
	 */
	private static Properties readProperties(String file) throws Exception {
		Properties p = new Properties();
		//配置文件相对路径
		InputStream inputStream = null;
		try {
			// The leading "/" resolves from the classpath root. A missing file yields a null
			// stream, so load fails and is rethrown with this fixed message, and the original
			// cause is dropped.
			inputStream = XGPush.class.getResourceAsStream(file);
			p.load(inputStream);
		} catch (Exception e1) {
			throw new Exception("读取xinge.properties失败，请检查xinge.properties的文件名和位置");
		} finally  {
			// The null check covers a resource that was not found. Close runs even when load
			// fails.
			if( inputStream != null) {
				inputStream.close();
			}
		}
		return p;
	}
	
	/**
	 * <p>
	 * 单个安卓用户消息推送
	 * 
	 * @param account 信鸽客户端的account
	 * @return JSONObject 信鸽返回的消息
	 */
	public JSONObject pushSingleAccountAndriod(String account,String title ,String content) {
		XingeApp xinge = new XingeApp(this.andriod_accessId, this.andriod_secretKey);
		Message message = getMessage(title,content);
    	JSONObject ret = xinge.pushSingleAccount(XingeApp.DEVICE_ALL, account, message);
		return ret;
	}
	
	/**
	 * <p>
	 * 单个IOS用户消息推送
	 * 
	 * @param account 信鸽客户端的account
	 * @return JSONObject 信鸽返回的消息
	 */
	public JSONObject pushSingleAccountIOS(String account,String content) {
		XingeApp xinge = new XingeApp(this.ios_accessId, this.ios_secretKey);
		MessageIOS message = getIOSMessage(content);
		// enviroment is parsed on every iOS push, so a null or non-numeric value throws
		// NumberFormatException here rather than at startup.
		Integer enviro = Integer.valueOf(enviroment);
    	JSONObject ret = xinge.pushSingleAccount(XingeApp.DEVICE_ALL, account, message,enviro);
		return ret;
	}
	
	/**
	 * <p>
	 * 多个ios和安卓用户消息推送
	 * @param accountList 信鸽客户端的account列表
	 * @return JSONObject 信鸽返回的消息
	 */
	public JSONObject pushAccountList(List<String> accountList,String title,String content) {
		// The same list is sent to both apps, Android first. If the Android call throws, iOS is
		// never sent.
		JSONObject andriodret = pushAccountListAndriod(accountList,title, content);
		JSONObject iosret = pushAccountListIOS(accountList,content);
		JSONObject json = new JSONObject();
		json.put("andriod",andriodret);
		json.put("ios",iosret);
		return json;
	}
	
	/**
	 * <p>
	 * 消息推送全部android和IOS
	 * @param title 标题
	 * @param content 内容
	 * @return JSONObject 信鸽返回的消息
	 */
	public JSONObject pushAllDevice(String title,String content) {
		// Android is pushed before iOS. An exception from pushAllAndriod skips the iOS push.
		JSONObject andriodret = pushAllAndriod(title, content);
		JSONObject iosret = pushAllIOS(content);
		JSONObject json = new JSONObject();
		json.put("andriod",andriodret);
		json.put("ios",iosret);
		return json;
	}
	
	/**
	 * <p>
	 * 全部安卓消息推送
	 * @param title 标题
	 * @param content 内容
	 * @return JSONObject 信鸽返回的消息
	 */
	private JSONObject pushAllAndriod(String title,String content) {
		XingeApp xinge = new XingeApp(this.andriod_accessId, this.andriod_secretKey);
		Message message = getMessage(title,content);
    	JSONObject ret = xinge.pushAllDevice(XingeApp.DEVICE_ALL, message);
		return ret;
	}
	
	/**
	 * <p>
	 * 全部IOS消息推送
	 * @param content 内容
	 * @return JSONObject 信鸽返回的消息
	 */
	private JSONObject pushAllIOS(String content) {
		MessageIOS message = getIOSMessage(content);
		XingeApp xinge = new XingeApp(this.ios_accessId, this.ios_secretKey);
		Integer enviro = Integer.valueOf(enviroment);
		JSONObject ret = xinge.pushAllDevice(XingeApp.DEVICE_ALL, message ,enviro);
		return ret;
	}
	
	/**
	 * <p>
	 * 传递一个list
	 * @param accountList 信鸽客户端的account列表
	 * @return JSONObject 信鸽返回的消息
	 */
	private JSONObject pushAccountListIOS(List<String> accountList, String content) {
		MessageIOS message = getIOSMessage(content);
		XingeApp xinge = new XingeApp(this.ios_accessId, this.ios_secretKey);
		Integer enviro = Integer.valueOf(enviroment);
		JSONObject ret = xinge.pushAccountList(XingeApp.DEVICE_ALL, accountList, message, enviro);
		return ret;
	}
	
	/**
	 * <p>
	 * 传递一个list
	 * @param accountList 信鸽客户端的account列表
	 * @return JSONObject 信鸽返回的消息
	 */
	private JSONObject pushAccountListAndriod(List<String> accountList,String title,String content) {
		Message message = getMessage(title,content);
		XingeApp xinge = new XingeApp(this.andriod_accessId, this.andriod_secretKey);
    	JSONObject ret = xinge.pushAccountList(XingeApp.DEVICE_ALL, accountList, message);
		return ret;
	}
	
	/**
	 * 获取推送对象
	 * @param title 标题
	 * @param content 内容
	 * @return 安卓推送消息
	 */
	private Message getMessage(String title, String content) {
		Message message = new Message();
    	message.setTitle(title);
    	message.setContent(content);
    	message.setType(Message.TYPE_NOTIFICATION);
    	return message;
	}
	
	/**
	 * 获取推送对象
	 * @param content 内容
	 * @return IOS推送消息
	 */
	private MessageIOS getIOSMessage(String content) {
		MessageIOS message = new MessageIOS();
		message.setAlert(content);
		message.setBadge(0);
		message.setSound("beep.wav");
    	return message;
	}
}
