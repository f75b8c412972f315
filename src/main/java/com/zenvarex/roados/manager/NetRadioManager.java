package com.zenvarex.roados.manager;

import com.zenvarex.roados.RoadApplication;

/**
 * One net radio client behind a common set of controls. Only the Kaola client is implemented, so
 * every source choice gets the same KLRadioManager, created once on the application context.
 */
public abstract class NetRadioManager {

    private static NetRadioManager sInstance;

    /**
     * isXMLY names the chosen source; there is no XMLY client, so it does not change the result.
     */
    public static synchronized NetRadioManager getInstance(boolean isXMLY) {
        if (sInstance == null) {
            sInstance = new KLRadioManager(RoadApplication.getInstance());
        }
        return sInstance;
    }

    /** Searches the keyword and plays the first hit. */
    public abstract void playKeyWord(String keyWord);

    /** Sets the one listener for play info and status, replacing any earlier one. */
    public abstract void registerListenter(NetRadioListener l);

    public abstract void unRegisterListenter();

    /** Brings the radio app to the front. */
    public abstract void goHome();

    public abstract void play();

    public abstract void pause();

    public abstract void next();

    public abstract void prev();

    public abstract void stop();

    public abstract void destory();

    public interface NetRadioListener {

        enum RadioState {
            PLAY, PAUSE, ERROR
        }

        void onPlayInfo(String album, String name);

        void onPlayStatus(RadioState radioState);
    }
}
