/*
 * City weather data: a status code, the city name and a nested Data block.
 */
package com.nordevik.client.bean;

import java.util.List;

/**
 * 城市天气
 */
public class WeatherBean {
    private int status;
    private String city;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getCity() {
        return city;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data holds the wendu and quality strings, a pm25 integer and a forecast list. Each Forecast
     * entry carries only a type string.
     */
    public static class Data {
        private String wendu;
        private String quality;
        private int pm25;
        private List<Forecast> forecast;

        public String getWendu() {
            return wendu;
        }

        public String getQuality() {
            return quality;
        }

        public int getPm25() {
            return pm25;
        }

        public List<Forecast> getForecast() {
            return forecast;
        }
    }

    public static class Forecast {
        private String type;

        public String getType() {
            return type;
        }
    }
}
