/*
 * Holds one day of forecast as strings. Each field has a getter and setter whose names follow the
 * underscored JSON keys.
 */
package com.elnedex.common.models;

/**
 * One day of the weather server's `data.info` array, filled by fastjson through the setters.
 * image is the weather code the icons are named after (w<code>, we<code>).
 */
public class WeatherInfo {
    /**
     * date and week are the server's text, shown as given.
     */
    private String date;
    private String week;
    /**
     * The weather code that the icon names are built from.
     */
    private String image;
    private String weather;
    /**
     * Temperatures stay strings; any arithmetic must parse them first.
     */
    private String current_temperature;
    private String day_temperature;
    private String night_temperature;

    /**
     * Public no-argument constructor, so the JSON library can create the object before calling the
     * setters.
     */
    public WeatherInfo() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * The underscored accessor names match the JSON keys; renaming them changes which key fills
     * the field.
     */
    public String getCurrent_temperature() {
        return current_temperature;
    }

    public void setCurrent_temperature(String current_temperature) {
        this.current_temperature = current_temperature;
    }

    public String getDay_temperature() {
        return day_temperature;
    }

    public void setDay_temperature(String day_temperature) {
        this.day_temperature = day_temperature;
    }

    public String getNight_temperature() {
        return night_temperature;
    }

    public void setNight_temperature(String night_temperature) {
        this.night_temperature = night_temperature;
    }
}
