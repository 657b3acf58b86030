/*
 * Fastjson-mapped search reply with a status code, message, request id and count, a list of POI
 * items and a region title; each POI also holds a coordinate pair and administrative-division
 * details. Every class overrides toString to build a one-line dump by joining label segments from
 * StringDecoder.decode with field values. Nested objects and the POI list print through their own
 * toString, and a null field prints as the text null through string concatenation.
 */
package com.syvetor.map.api;

import com.alibaba.fastjson.annotation.JSONField;

import com.syvetor.vipgift.StringDecoder;

import java.util.List;

/**
 * 搜索响应数据实体类
 */
public class SearchResponse {

    @JSONField(name = "status")
    public Integer statusCode;

    @JSONField(name = "message")
    public String message;

    /**
     * Mapped from the snake_case key request_id.
     */
    @JSONField(name = "request_id")
    public String requestId;

    @JSONField(name = "count")
    public Integer count;

    /**
     * The JSON key is data, but the field is named pois; fastjson fills it from that key, and it
     * stays null when the key is absent.
     */
    @JSONField(name = "data")
    public List<PoiItem> pois;

    @JSONField(name = "region")
    public RegionInfo region;

    @Override
    public String toString() {
        // Each label segment is followed by its field; the POI list prints through List.toString,
        // which calls each PoiItem.toString in list order.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + statusCode
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + "'"
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId + "'"
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + count
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + pois
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + region + "}";
    }

    /**
     * POI 项
     */
    public static class PoiItem {

        @JSONField(name = "id")
        public String id;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "address")
        public String address;

        @JSONField(name = "tel")
        public String tel;

        @JSONField(name = "category")
        public String category;

        @JSONField(name = "type")
        public Integer type;

        @JSONField(name = "location")
        public GeoPoint location;

        @JSONField(name = "ad_info")
        public AdInfo adInfo;

        @Override
        public String toString() {
            // Quote characters follow only the string fields; type, location and adInfo are a
            // number and nested objects, so they print without quotes.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + id + "'"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + title + "'"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + address + "'"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + tel + "'"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + category + "'"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + type
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + location
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfo + "}";
        }

        /**
         * 地理坐标
         */
        public static class GeoPoint {

            /**
             * Boxed Double, so a missing coordinate stays null instead of defaulting to 0.0, and
             * toString prints it as null.
             */
            @JSONField(name = "lat")
            public Double lat;

            @JSONField(name = "lng")
            public Double lng;

            @Override
            public String toString() {
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + lat
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + lng + "}";
            }
        }

        /**
         * 行政区划信息
         */
        public static class AdInfo {

            /**
             * Boxed Integer, so an absent adcode stays null instead of becoming 0.
             */
            @JSONField(name = "adcode")
            public Integer adcode;

            @JSONField(name = "province")
            public String province;

            @JSONField(name = "city")
            public String city;

            @JSONField(name = "district")
            public String district;

            @Override
            public String toString() {
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + adcode
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + province + "'"
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + city + "'"
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + district + "'}";
            }
        }
    }

    /**
     * 区域信息
     */
    public static class RegionInfo {

        @JSONField(name = "title")
        public String title;

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + title + "'}";
        }
    }


}
