/*
 * Plain value objects posted as events, each carrying one string set at construction and read back
 * through a getter.
 */
package com.evrobex.zaixianjiaoyu.event;

/**
 * EventBus事件
 */
public class Event {

    /**
     * 来电事件
     */
    public static class PhoneEvent {
        /**
         * "1"：来电响铃
         */
        private String callStateRinging;

        /**
         * There is no setter, so the value is fixed once the event is created.
         */
        public PhoneEvent(String callStateRinging) {
            this.callStateRinging = callStateRinging;
        }

        public String getCallStateRinging() {
            return callStateRinging;
        }
    }

    /**
     * 删除收货地址事件
     */
    public static class DeleteAddressEvent {
        private String addressID;

        public DeleteAddressEvent(String addressID) {
            this.addressID = addressID;
        }

        public String getAddressID() {
            return addressID;
        }
    }
}
