/*
 * Holds the app's shared settings as static fields: fixed sizes, app IDs, remote endpoints and
 * local storage paths. Most are literal constants, a few start empty and can be written at run
 * time, and the path fields are built once when the class is first initialized. The storage paths
 * build on each other, so their order of initialization matters.
 */
package com.zaldenix.configation;

import android.os.Environment;

public class Constant {
    /**
     * 100 * 1024 gives 102400 bytes.
     */
    public static final int IO_BUFFER_SIZE = 100 * 1024;

    /**
     * Literal static final Strings such as this one are compile-time constants that Java copies
     * into the code that reads them, so reading them never starts class initialization. Only the
     * fields built from method calls further down trigger it.
     */
    public static final String AUDIO_ADD = "http://static.vendor.example/sounds";
    public static final String VIDEO_ADD = "http://staticvip.vendor.example/video";
    public static final String PIC_ABLUM__ADD = "http://static1.vendor.example/data/attachment/album/";

    public static final String VIDEO_VIP_ADD = "http://staticvip.vendor.example/video";
    public static final String AUDIO_VIP_ADD = "http://staticvip.vendor.example/sounds";


    public static final String PIC_BASE_URL = "http://app.vendor.example/dev/";
    public static final String IMAGE_DOWN_PATH = "http://api.vendor-cn.example/v2/api.vendor?protocol=10005&size=big&uid=";
    public static final String userimage = "http://api.vendor-cn.example/v2/api.vendor?protocol=10005&uid=";

    /**
     * These five are neither final nor constant, so they start as null or 0 and are shared by
     * everything in the process. Any code can overwrite them, and nothing here synchronizes
     * access.
     */
    public static String recordStart;
    public static int recordId;
    public static int type;
    public static int download;
    public static int mode;

    public static final String SDCARD_AUDIO_PATH = "audio";

    public static final String append = ".mp3";
    public static final String urlPerfix = "http://cetsounds.vendor.example/4/";
    public static final String vipurlPerfix = "http://cetsoundsvip.vendor.example/4/";

    public static final String AppName = "ToelfListening";

    public static final String AppShortName = "ToelfListening";
    //    toefl应用的ID
    public static final String APPID = "220";
    public static final String CET4_APPID = "207";
    public static final String CET6_APPID = "208";
    public static final String JLPT1_APPID = "205";
    public static final String JLPT2_APPID = "206";
    public static final String JLPT3_APPID = "203";

    public static final String appfile = "bible4";
    public static final String MicroClassReqPackId = "-2";
    public static final int testtype = 4;
    public static final String APPName = "托福听力";


    public static final String MOB_CLASS_DOWNLOAD_PATH = "http://static3.vendor.example/resource/";

    public static final String MOB_CLASS_PAYEDRECORD_PATH = "http://app.vendor.example/pay/apiGetPayRecord.jsp?";
    public static final String MOB_CLASS_PACK_IMAGE = "http://static3.vendor.example/resource/packIcon/";
    public static final String MOB_CLASS_PACK_BGPIC = "http://static3.vendor.example/resource/categoryIcon/";
    public static final String MOB_CLASS_PACK_TYPE_IMAGE = "http://static3.vendor.example/resource/nmicon/";
    public static final String MOB_CLASS_COURSE_RESOURCE_DIR = "http://static3.vendor.example/resource/package";
    public static final String MOB_CLASS_COURSE_RESOURCE_APPEND = ".zip";
    public static final String MOB_CLASS_COURSE_IMAGE = "http://static3.vendor.example/resource/";
    public static final String reqPackDesc = "class.all";
    public static final int price = 600;

    public static final String lrcUrl = "http://apps.vendor.example/afterclass/getLyrics.jsp?SongId=";
    public static final String detailUrl = "http://apps.vendor.example/afterclass/getText.jsp?SongId=";
    public static final String titleUrl = "http://apps.vendor.example/afterclass/getSongList.jsp?maxId=";
    public static final String songurl = "http://static.vendor.example/sounds/song/";
    public static final String vipurl = "http://staticvip.vendor.example/sounds/song/";
    public static final String searchUrl = "http://apps.vendor.example/afterclass/searchApi.jsp?key=";
    public static final String feedBackUrl = "http://api.vendor.example/mobile/android/toefl/feedback.plain?uid=";
    public static final String appUpdateUrl = "http://api.vendor.example/mobile/android/toefl/islatest.plain?currver=";
    public static final String soundurl = "http://static2.vendor.example/go/musichigh/";

    /**
     * getExternalStorageDirectory() returns a File, and string concatenation uses its path text.
     * The literal part ends in a slash, which the paths below rely on.
     */
    public static final String envir = Environment.getExternalStorageDirectory() + "/appvendor/toelfListening/";
    /**
     * Runs during class initialization, so RuntimeManager must hold a context before Constant is
     * first touched. Without external storage getExternalCacheDir() is null and the internal cache
     * is used.
     */
    public static final String picAddr = (RuntimeManager.getContext().getExternalCacheDir() != null
            ? RuntimeManager.getContext().getExternalCacheDir() : RuntimeManager.getContext().getCacheDir()).getAbsolutePath();
    /**
     * Static fields are initialized in source order, so envir must stay above these lines. If it
     * were moved below them, each would be built from null and begin with "null/". Because envir
     * already ends in a slash, screenShotAddr comes out as envir followed by "/screenshot.jpg",
     * with two slashes after toelfListening, and file paths treat the two as one.
     */
    public static final String screenShotAddr = Constant.envir + "/screenshot.jpg";
    public static final String videoAddr = Constant.envir + "/audio/";
    public static final String picSrcAddr = Constant.envir + "/pic/";
    public static final String userAddr = Constant.envir + "/user.jpg";
    public static final String recordAddr = Constant.envir + "/sound.amr";
    public static final String voiceCommentAddr = Constant.envir + "/voicecomment.amr";
    /**
     * Builds the same text as envir with a separate call rather than reusing that field, so
     * changing one of them does not change the other.
     */
    public static final String APP_DATA_PATH = Environment.getExternalStorageDirectory() + "/appvendor/toelfListening/";

}
