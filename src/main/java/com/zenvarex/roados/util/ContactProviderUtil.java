/*
 * Reads a Bluetooth call-record content provider and posts the newest record for one device
 * address as a CallContactEvent. It also offers a ContentObserver that reloads that record
 * whenever the provider reports a change.
 */
package com.zenvarex.roados.util;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.elnedex.common.utils.Logcat;
import com.zenvarex.roados.RoadApplication;
import com.zenvarex.roados.event.CallContactEvent;

import org.greenrobot.eventbus.EventBus;

public class ContactProviderUtil {

	public static final String AUTHORITY = "com.zenvarex.bluetooth.contactprovider";

    /**
     * Call-log type codes as the provider stores them: missed, outgoing and answered.
     */
    public static class RecordType {
        public static final int MISSED = 5000;
        public static final int CALLED = 5001;
        public static final int LISTENED = 5002;
    }
	
	public static  class CallRecordClass{
		public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/records");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zenvarex.bluetooth.records";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zenvarex.bluetooth.records";
		
		public static final String DEFAULT_SORT_ORDER = "_id DESC";

		public static final String KEY_ID = "_id";
		public static final String KEY_NAME = "name";
		public static final String KEY_NUMBER = "number";
		public static final String KEY_CALL_LOG_TYPE = "call_log_type";
		public static final String KEY_DEVICE_ADDR = "device_addr";
		public static final String KEY_CALL_TIME = "call_time";
		
		/**
		 * Column order matters: getContactRecord reads fields by index, with 1 for name, 2 for
		 * number, 3 for type and 5 for call time.
		 */
		public static final String[] Projection = new String[] {KEY_ID,
			KEY_NAME, KEY_NUMBER, KEY_CALL_LOG_TYPE, KEY_DEVICE_ADDR, KEY_CALL_TIME };
	}

	/**
	 * Non-static inner class, so it needs an outer instance to create it, as in providerUtil.new
	 * ContactObserver(...).
	 */
	public class ContactObserver extends ContentObserver {
		private String addr = "";
		/**
		 * A null handler means onChange runs on whatever thread the provider's notification
		 * arrives on.
		 */
		public ContactObserver(Handler handler, String macAddr) {
			super(handler);
			addr = macAddr;
			Logcat.d("test", ">>>>>>>>926,addr = "+addr);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Every change notification reloads the record.
			Logcat.d("test", ">>>>>>>>926,selfChange = "+selfChange);
			getContactRecord(addr);
		}
	}

	/**
	 * Appends the address as a path segment and passes a null sort order, so "first" is whatever
	 * row the provider returns first. Only that row is posted; an empty or null cursor posts
	 * nothing.
	 */
	public static void getContactRecord(String deviceMacAddr) {
        Uri uri = Uri.withAppendedPath(CallRecordClass.CONTENT_URI,deviceMacAddr);
        Cursor c = RoadApplication.getInstance().getContentResolver().query(uri,CallRecordClass.Projection,null,null,null);


		Logcat.d("test", ">>>>>>>>926,c = "+c);
		Logcat.d("test", ">>>>>>>>926,c.getCount() = "+(c == null ? null : c.getCount()));
		if(c !=null && c.getCount()>0) {
			c.moveToFirst();
			CallContactEvent event = new CallContactEvent();
			event.setName(c.getString(1));
			event.setNumber(c.getString(2));
			Logcat.d("test", ">>>>>>>>926,c.getString(2) = "+c.getString(2));
			event.setCall_time(c.getString(5));
			event.setType(c.getString(3));
			EventBus.getDefault().post(event);
		}
		// Closing is separate from the count check so that an empty cursor is closed too.
		if (c != null) {
			c.close();
		}
	}
}
