package com.elnedex.common.event;

import com.elnedex.common.models.WeatherInfo;

import java.util.List;

/**
 * Forecast from the weather server: one entry per day, today first, and the city it is for.
 */
public class WeatherInfosEvent {
    private List<WeatherInfo> weatherInfos;
    private String city;

    public List<WeatherInfo> getWeatherInfos() {
        return weatherInfos;
    }

    public void setWeatherInfos(List<WeatherInfo> weatherInfos) {
        this.weatherInfos = weatherInfos;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
