// Stand-in for the Tencent navigation SDK (com.tencent.navix), which is not served on Maven Central:
// the error codes that a route search reports.
package com.tencent.navix.api.model;

public class NavError {
    public enum Code {
        INNER_SERVER_ERROR(2001), NET_ERROR(1001), NET_UNAVAILABLE(1002), NET_TIME_OUT(1003);

        private final int value;

        Code(int value) {
            this.value = value;
        }

        public Integer asValue() {
            return value;
        }
    }
}
