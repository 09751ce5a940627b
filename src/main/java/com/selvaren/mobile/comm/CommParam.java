/*
 * Holds mutable static state shared across the app: server URL pieces, UI colors, screen metrics,
 * refresh intervals, preference handles and session data. Several fields start with defaults that
 * InitApplication overwrites at startup. The preference helpers need SHAREDATA assigned before
 * they run.
 */
package com.selvaren.mobile.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.selvaren.mobile.entity.PayEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.tools.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class CommParam {
	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static String SHARE_TIMES = "5";
	public static String SHARE_MONEY = "0.50";
	public static String SHARE_INFO = "";
	private static final String COMM_URL = "http://shop.example";
	/**
	 * Built once at class load by appending "/api.php" to COMM_URL.
	 */
	public static final String URL_API = COMM_URL + "/api.php";
	public static final String PLAY_LEVE_KEY = "PLAY_LEVE_KEY";
	public static int CART_NO = 0;
	public static Bitmap FACE_IMG = null;
	public static boolean ADD_EDIT = false;// true - 添加地址; false - 编辑地址
	public static List<String> CART_LIST = new ArrayList<String>();
	public static int INTNET_CONN = 1;
	public static String SDCARD_PATH = "";
	public static int MAIN_PAGE = 0;
	/**
	 * Intervals in milliseconds: 1000*60*2 = 120000 for two minutes, NEWEST_TIMEOUT is 15000 and
	 * MYSELF_TIMEOUT is 30000.
	 */
	public static long MAIN_TIMEOUT = 1000 * 60 * 2;
	public static long ALLGOODS_TIMEOUT = 1000 * 60 * 5;
	public static long NEWEST_TIMEOUT = 1000 * 15;
	public static long SHOW_TIMEOUT = 1000 * 60 * 10;
	public static long MYSELF_TIMEOUT = 1000 * 30;
	public static int MAIN_COLOR = Color.rgb(251, 25, 26);
	public static int MAIN_WHITE = Color.rgb(255, 255, 255);
	public static int MAIN_BLACK = Color.rgb(0, 0, 0);
	public static int MAIN_GRAY = Color.rgb(219, 219, 219);
	public static int MAIN_RED = Color.rgb(255, 0, 0);
	/**
	 * Default screen values (1080x1920, 240 dpi, density 2) are replaced by
	 * InitApplication.InitParams with the real display metrics.
	 */
	public static int width = 1080;
	public static int height = 1920;
	public static int densityDpi = 240;
	public static float density = 2;
	public final static String ALBUM_PATH = "/sdcard/qlg/Record/Image/";
	/**
	 * Null until InitApplication.onCreate assigns it, so GetCookie and initEditor throw
	 * NullPointerException if called earlier.
	 */
	public static SharedPreferences SHAREDATA;
	public static Editor EDITOR;
	public static String LOGIN_USERID;
	public static String COOKIE;
	public static List<PayEntity> payList = new ArrayList<PayEntity>();
	public static UserEntity MY_INFO = new UserEntity();
	public static DateHelper DATA_TOOL = DateHelper.getInstance();

	/**
	 * Reads the "cookie" preference, giving an empty string when it is absent; it does not read
	 * the COOKIE field.
	 */
	public static String GetCookie() {
		return SHAREDATA.getString("cookie", "");
	}

	public static void initEditor() {
		EDITOR = SHAREDATA.edit();
	}

	public static String GetDataPath(Context context) {
		return String.format("/data%s/%s/databases",
				Environment.getDataDirectory().getAbsolutePath(), context
						.getPackageName());
	}

	/**
	 * Trims the input, then returns "" for blank input. Otherwise it drops one leading "." and
	 * prepends COMM_URL unless the result starts with "http:" or "https:". Example: " ./img/a.png"
	 * becomes "/img/a.png", then COMM_URL + "/img/a.png". A null argument throws at trim.
	 */
	public static String GetCommUrl(String url) {
		url = url.trim();
		if (url.equals("")) {
			url = "";
		} else {
			if (url.substring(0, 1).equals(".")) {
				url = url.substring(1);
			}
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				url = COMM_URL + url;
			}
		}
		return url;
	}
}
