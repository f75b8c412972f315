/*
 * Holds app-wide string keys, intent action names, message codes and package names shared between
 * components, plus a few mutable static fields that other code fills in at runtime.
 */
package com.zenvarex.roados.util;

public class Contanst {
    /**
     * Non-final, starting null, so code that reads it must handle the case where it has not been
     * assigned yet.
     */
    public static String DEVICE_ID=null;
    /**
     * Non-final as well, so the value can be replaced at runtime before it is used.
     */
    public static  String BUGLY_ID= "YOUR_BUGLY_APP_ID";
    
    public static final String USER_BIND_INFO = "user_bind_info";
    
    /**
     * Location strings stay null until code elsewhere stores a position, so readers need a null
     * check.
     */
    public static String LOCATION_LAT = null;
    public static String LOCATION_LNG = null;
    
	/**
	 * Keys for stored values; renaming any of them loses data already saved under the old key.
	 */
	public static final String MAIN_APPS_KEY = "main_applist_key";
	public static final String ELNEDEX_APPS_KEY = "elnedex_applist_key";
	public static final String CITY_NAME_KEY = "city_name_key";
	public static final String TIME_BROADCAST_KEY = "time_broadcast_key";
	public static final String WEATHER_BROADCAST_KEY = "weather_broadcast_key";
	public static final String WEATHER_DATE_KEY = "weather_date_key";

	/**
	 * APP_NAME, PACKAGE_NAME and IS_ADD look like field names within one stored app entry.
	 */
	public static final String APP_INFOS_KEY = "roados.apps.key";
	public static final String APP_NAME="app_name";
	public static final String PACKAGE_NAME="package_name";
	public static final String IS_ADD="IS_ADD";
	public static final String KEY_RADIO_SETTING = "new_radio_is_xmly";
	public static final String KEY_MUSIC_SETTING = "new_music_state_key";
	public static final String KEY_NAVI_SETTING = "navi_is_amap";
	public static final String PREF_DEFAULT_NAVI_MAP = "pref_default_navi_map";//默认使用的导航地图
	
	/**
	 * Message codes; WHAT_WEATHER_MORE follows the first three and the bind-fragment base starts
	 * at 10, so new codes should avoid clashes with both.
	 */
	public static final int WHAT_GPS = 0;
	public static final int WHAT_WEATHER = 1;
	public static final int WHAT_WECHAT_BIND = 2;
	
	public static final int WHAT_WEATHER_MORE = 3;
	
	public static final int WECHAT_BIND_FRAGMENT_BASE_WHAT = 10;
	
	/**
	 * Broadcast action strings must match exactly on both the sending and the receiving side.
	 */
	public static final String BROADCAST_BIND_OR_UNBIND_WECHAT = "broadcast_bind_or_unbind_wechat";
    public static final String STATUS_OPNE_DUEROS = "com.zenvarex.open.dueros";
    public static final String NATIVE_PACKAGE_NAME="com.zenvarex.roados";
    public static final String PACKAGE_NAME_ELNEDEX = "com.elnedex.store";
    public static final String ACITIVITY_NAME_ELNEDEX = "com.elnedex.store.activity.WelActivity";

	/**
	 * CODE_APP_RESULT is a request code, paired here with the "value" and "type" extra keys.
	 */
	public static final int CODE_APP_RESULT = 110;
	public static final String VALUE = "value";
	public static final String TYPE = "type";
	public static final String MORE_APP_NAME = "com.zenvarex.roados.more.app";

	/**
	 * Radio control actions, used as broadcast or intent action names between the launcher and the
	 * radio app.
	 */
	public static final String ACTION_FM_PREV = "com.zenvarex.radio.prev";
	public static final String ACTION_FM_NEXT = "com.zenvarex.radio.next";
    public static final String ACTION_FM_CONTROLLER = "com.zenvarex.radio.controller";

	public static final String ACTION_FM_PAUSE = "com.zenvarex.radio.pause";
	public static final String ACTION_FM_INFO = "com.zenvarex.radio.info";

	/**
	 * Action name for light control; like the radio actions, it must match what the receiver
	 * expects.
	 */
	public static final String ACTION_LIGHT_CONTROLLER = "com.zenvarex.light.controller";

	/**
	 * These equal the platform's package added and removed broadcast actions.
	 */
	public static final String ACTION_APP_ADD = "android.intent.action.PACKAGE_ADDED";
	public static final String ACTION_APP_REMOVE = "android.intent.action.PACKAGE_REMOVED";

	/**
	 * Package names used to find or launch specific map, charging and parking apps.
	 */
	public static final String GAODE_MAP_PACKAGE_NAME = "com.autonavi.amapauto";
	public static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";
    public static final String CHARGING_PILE_PACKAGE_NAME="com.zenvarex.chargingpile";
    public static final String PARKING_PACKAGE_NAME="com.zenvarex.parking";

}
