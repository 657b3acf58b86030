/*
 * Fastjson-mapped envelope for an API reply, holding a payload with one string field, a result
 * status with a status code, an error code and a message, and a cost-time integer.
 */
package com.syvetor.map.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 接口响应数据实体类
 */
public class ApiResponse {

    @JSONField(name = "data")
    public ApiPayload data;

    @JSONField(name = "result")
    public ResultStatus result;

    @JSONField(name = "costTime")
    public Integer costTime;


    /**
     * 空数据对象
     */
    public static class EmptyData {
        // 空类，无字段
    }

    /**
     * 结果状态
     */
    public static class ResultStatus {

        @JSONField(name = "status")
        public Integer status;

        /**
         * Bound to the JSON key errorcode in all lower case, which differs from the Java field
         * name.
         */
        @JSONField(name = "errorcode")
        public Integer errorCode;

        @JSONField(name = "msg")
        public String msg;

    }

    public static class ApiPayload {

        @JSONField(name = "apiData")
        public String apiData;

    }
}
