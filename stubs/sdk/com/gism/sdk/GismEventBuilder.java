/* Stand-in for the outside SDK of the same name, which this host can't have: it records each call it gets in the log (tag = the SDK's name) and sends nothing. */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    public static EventBuilder onRegisterEvent() {
        return new EventBuilder("register");
    }

    public static EventBuilder onUpgradeEvent() {
        return new EventBuilder("upgrade");
    }

    public static EventBuilder onRoleEVent() {
        return new EventBuilder("role");
    }

    public static EventBuilder onPayEvent() {
        return new EventBuilder("pay");
    }

    public static class EventBuilder {
        private final String name;
        private final Map<String, Object> values = new LinkedHashMap<String, Object>();

        EventBuilder(String name) {
            this.name = name;
        }

        public EventBuilder isRegisterSuccess(boolean success) {
            values.put("success", success);
            return this;
        }

        public EventBuilder registerType(String type) {
            values.put("type", type);
            return this;
        }

        public EventBuilder level(int level) {
            values.put("level", level);
            return this;
        }

        public EventBuilder isPaySuccess(boolean success) {
            values.put("success", success);
            return this;
        }

        public EventBuilder payAmount(float amount) {
            values.put("amount", amount);
            return this;
        }

        public EventBuilder contentName(String name) {
            values.put("content", name);
            return this;
        }

        public String build() {
            return name + values;
        }
    }
}
