package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

/**
 * Remote config: valid when data.code is 100; carries the game links (ConfigItem) and the local
 * push messages with their intervals in minutes (read by LocalPushReceiver).
 */
public class ConfigBean {

    /**
     * ret is not exposed; validity is read from data.code.
     */
    private int ret;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int code;
        private ConfigItem config;
        private List<LocalPushMessage> local_push_message;
        /**
         * Intervals in minutes, read by LocalPushReceiver alongside local_push_message.
         */
        private List<Integer> local_push_interval;

        /**
         * 100 marks a valid config; any other code means the rest should not be used.
         */
        public int getCode() {
            return code;
        }

        public ConfigItem getConfig() {
            return config;
        }

        public List<LocalPushMessage> getLocal_push_message() {
            return local_push_message;
        }

        public List<Integer> getLocal_push_interval() {
            return local_push_interval;
        }
    }
}
