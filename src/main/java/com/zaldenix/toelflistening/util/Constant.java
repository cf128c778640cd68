/*
 * Holds constants shared across the app: fixed identifiers and an amount as strings, remote base
 * addresses, storage folder names, string keys, seek steps and text sizes. All are literals except
 * APP_DATA_PATH, which is computed once at class load from the external storage directory.
 */
package com.zaldenix.toelflistening.util;

import android.os.Environment;

public class Constant {
	public static final String PAYAMOUNT = "600";
	public static final String APPID = "220";
	/**
	 * Holds the same value as APPID.
	 */
	public static final String searchUrl = "220";
	public static final String titleUrl = "";
	public static final String APP_TYPE = "toefl";

	/** 公众帐号id */
	public static final String PUBLIC_ACCOUNT_ID = "295544";

	public static final String LESSON = "托福听力";

	/** 支持的课程 */
	public static final int MOB_CLASS_APPID = 7;
	public static final String MOB_CLASS_COURSE_RESOURCE_DIR = "http://static3.example/resource/package";
	public static final String MOB_CLASS_DOWNLOAD_PATH = "http://static3.example/resource/";
	public static final String MOB_CLASS_PACK_IMAGE = "http://static3.example/resource/packIcon/";
	public static final String MOB_CLASS_COURSE_RESOURCE_APPEND = ".zip";

	public static final String MOB_CLASS_COURSE_IMAGE = "http://static3.example/resource/";
	public static final String MOB_CLASS_PACK_TYPE_IMAGE = "http://static3.example/resource/nmicon/";

	/**
	 * Ends in a question mark, so query parameters can be appended straight after it.
	 */
	public static final String MOB_CLASS_PAYEDRECORD_PATH = "http://app.example/pay/apiGetPayRecord.jsp?";
	/** SD卡数据存储路径 */
	public static final String APP_DATA_PATH = Environment
			.getExternalStorageDirectory() + "/zaldenix/toelfListening/";
	public static final String SDCARD_AUDIO_PATH = "audio";
	public static final String SDCARD_IMAGE_PATH = "image";
	public static final String SDCARD_MOBILE_CLASS_PATH = "mobileclass";
	/**
	 * Reuses the same names as SDCARD_IMAGE_PATH and SDCARD_AUDIO_PATH.
	 */
	public static final String SDCARD_MOBILE_CLASS_IMAGE_PATH = "image";
	public static final String SDCARD_MOBILE_CLASS_AUDIO_PATH = "audio";

	/** APK路径 */
	public static final String SDCARD_APK_PATH = "apk";

	/** favword音频存储路径 */
	public static final String SDCARD_FAVWORD_AUDIO_PATH = "word";

	/** assets目录资源路径 */
	public static final String ASSETS_AUDIO_PATH = "audio";
	/**
	 * Differs from SDCARD_IMAGE_PATH, which is the singular form.
	 */
	public static final String ASSETS_IMAGE_PATH = "images";

	/** 音频文件格式 */
	public static final String AUDIO_FORMATE = ".m4a";
	/**
	 * Alternative audio extension to AUDIO_FORMATE.
	 */
	public static final String AUDIO_FORMATE_2 = ".mp3";

	/** 应用程序服务器路径 */
	public static final String SERVER_PATH = "http://static.example/sounds/toefl/";
	/**
	 * Shares the same path after the host with SERVER_PATH, so a file name can be appended to
	 * either.
	 */
	public static final String SERVER_VIP_PATH = "http://staticvip.example/sounds/toefl/";

	/** 应用升级路径 */
	public static final String APP_UPDATE_PATH = "http://api.example/data/app/android-apk/toelfListening.apk";

	/**
	 * Ends in a question mark, so query parameters can be appended directly.
	 */
	public static final String TEST_SEVER_PATH = "http://m.example/toefl/main.jsp?";

	public static final String FIRST_LOAD = "firstLoad";
	public static final String ISLOGIN = "isLogin";

	/** 登录状态 */
	public static final String AUTOLOGIN = "autoLogin";

	/** 字体大小 */
	public static final String TEXTSIZE = "textSize";

	/** 字体颜色 */
	public static final String TEXTCOLOR = "textColor";

	/** 单词、句子释义 */
	public static final String TEXT_SYNS = "textSyns";

	/** 主题背景 */
	public static final String THEME_BACNGROUND = "themeBackground";

	/** 快退、快进的毫秒数 */
	public static final int SEEK_PRE = -5000;
	/**
	 * The two steps have opposite signs and equal size: each moves by 5 seconds, backward for
	 * SEEK_PRE and forward here.
	 */
	public static final int SEEK_NEXT = 5000;

	/** 在听力过程中关闭屏幕，是否后台播放 */
	public static final String BACKGROUND_PLAY = "backgroundPlay";
	/** 是否侧滑屏幕来切换题目 */
	public static final String SLIDE_CHANGE_QUESTION = "slideChangeQuestion";
	/** 是否保持屏幕长亮 */
	public static final String KEEP_SCREEN_LIT = "keepScreenLit";
	/** 练习模式 */
	public static final String EXERCISE_MODE = "exerciseMode";

	/** 手机客户端标识 */
	public static final String APP_NAME = "托福听力";
	/**
	 * Latin-letter form of APP_NAME.
	 */
	public static final String E_APPNAME = "ToelfListening";

	/** 字体选择 */
	public static final int TEXTSIZE_SMALL = 14;
	public static final int TEXTSIZE_MEDIUM = 18;
	/**
	 * The three sizes rise in equal steps of 4: 14, 18, 22.
	 */
	public static final int TEXTSIZE_BIG = 22;

	/** 统计服务key */
	public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
	/** 反馈 */
	public static final String feedBackUrl = "http://api.example/mobile/android/toefl/feedback.plain?uid=";
}
