package com.zenvarex.roados.event;

/**
 * Newest call record of the connected phone, as the contact provider's text columns hold it.
 * type is "5000" missed, "5001" outgoing, "5002" incoming.
 */
public class CallContactEvent {
    private String name;
    private String number;
    private String call_time;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCall_time() {
        return call_time;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
