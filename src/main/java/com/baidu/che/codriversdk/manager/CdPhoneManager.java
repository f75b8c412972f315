/*
 * Links the app's phone side to the voice host. Dial requests come in through PhoneToolHandler,
 * and the phone book and its download state go out as requests named "phone". Each send goes
 * through RequestManager and is dropped while not connected.
 */
package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.PhoneToolHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone: dial requests from the host; phone book and its download state to the host.
 */
public class CdPhoneManager implements INoProguard {

    /**
     * Singleton created lazily by the holder class.
     */
    public static CdPhoneManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdPhoneManager instance = new CdPhoneManager();
    }

    /**
     * The "set" notice is lost when not connected, yet the handler is still registered. A later
     * call replaces it.
     */
    public void setPhoneTool(PhoneTool tool) {
        RequestManager.getInstance().sendRequest("phone.tool", "set", null);
        RequestManager.getInstance().addCommandHandler("phone.tool", new PhoneToolHandler(tool));
    }

    /**
     * Sends the constant's name, such as "CONTACTS_NO_DOWNLOADED". A null status throws
     * NullPointerException at name().
     */
    public void onNotifyPhoneStatus(PhoneDownloadStatus status) {
        RequestManager.getInstance().sendRequest("phone", "download.status", status.name());
    }

    /** Sends the contacts as JSON: {"contacts":[{"name":..,"number":..},..]}. */
    public void sendPhoneBookData(PhoneContactList list) {
        // Gson reads the private fields by reflection, so renaming contacts, name or number
        // changes the JSON keys. For example, addContact("Home", "123") sends
        // {"contacts":[{"name":"Home","number":"123"}]}.
        RequestManager.getInstance().sendRequest("phone", "phone.book", new Gson().toJson(list));
    }

    public interface PhoneTool extends INoProguard {
        void dialNum(String numStr);
    }

    /** The phone book states the app reports. */
    public enum PhoneDownloadStatus {
        CONTACTS_NO_DOWNLOADED
    }

    /**
     * The app fills this with addContact before sending. An unfilled list sends {"contacts":[]}.
     */
    public static class PhoneContactList implements INoProguard {
        private List<Contact> contacts = new ArrayList<Contact>();

        public void addContact(String name, String number) {
            contacts.add(new Contact(name, number));
        }
    }

    /**
     * Only serialized inside PhoneContactList; its field names are the JSON keys.
     */
    private static class Contact {
        private String name;
        private String number;

        Contact(String name, String number) {
            this.name = name;
            this.number = number;
        }
    }
}
