/*
 * Holds shared settings for the UI framework: the FileProvider authority, default names, logging
 * level and tag, handler and splash delays, menu keys and the image size limit.
 */
package com.sn.framework.base;

/**
 * UI常量类，UI框架常量配置。
 */
public class UIConstants {
		/*IMPORTANT 请设置文件共享标识*/
		public static String CAPTURE_FILEPROVIDER = "com.sn.uiframework.fileprovider";
	
		/*默认名称*/
		public static String DEFAULT_NAME = "WIFIHOME";
		
		/*UI主线程发送一个消息delay*/
		public static final long UI_HANDLE_MSG_DELAY = 1000;
		
		/*UI退出App延迟时间*/
		public static final long UI_EXIT_APP_DELAY = 1500;
		
		/*UI显示提交任务失败延迟时间*/
		public static final long UI_SHOW_SUBMIT_TASK_FAILURE_MSG_DELAY = 500;
		
	    /*启动页延迟时间长度*/
		public static final long START_PAGE_DELAY_DURATION = 700;
		
		/*启动页取消启动页时，服务连接成功延迟时间长度*/
		public static final long START_PAGE_DELAY_DURATION_SERVICE_OK = 500;
		
		/*日志输出等级*/
		public static int LOG_LEVEL = 5;
		
		/*Logger输出tag值*/
		public static String LOGGER_TAG = "WIFIHOME";
		
		/**
		 * Key string whose value equals its name.
		 */
		public static final String UIMENU_CHECK_ITEM = "UIMENU_CHECK_ITEM";
		
		public static final String UIMENU_LIST = "UIMENU_LIST";
		
		/*图片文件最高1M*/
		public static final int IMAGE_BTG_FILE_SIZE = 1024 * 1024;
}
