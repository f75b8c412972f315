/*
 * Keeps one shared instance that relays brightness values from dajuestLight to a single
 * LightListener; its transport methods do nothing.
 */
package com.zenvarex.roados.manager;

import android.content.Context;

public class MediaManager {

    private Context mContext;
    private static MediaManager manager = null;
    private static final String TAG = "MediaManager";
    private LightListener mLightListener;

    public interface LightListener{
        void onLightChange(int value);
    }

    /**
     * Replaces any earlier listener; passing null makes dajuestLight drop values.
     */
    public void setLightListener(LightListener listener){
        mLightListener = listener;
    }

    /**
     * Created on the first call and returned on every later call.
     */
    public static MediaManager getInstance(){
        if(manager == null){
            manager = new MediaManager();
        }
        return manager;
    }

    public void play(){

    }

    public void pause(){

    }

    public void stop(){

    }

    public void next(){

    }

    public void prev(){

    }
	
	public void dajuestLight(int lightValue){
        if(mLightListener!=null){
            mLightListener.onLightChange(lightValue);
        }
    }
	
}
