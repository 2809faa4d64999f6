/* Stand-in for Gism (UC) SDK's event builders (not served here): each builds the event text it is given. */
package com.gism.sdk;

public class GismEventBuilder {

    public static EventBuilder onRoleEVent() {
        return new EventBuilder("role");
    }

    public static EventBuilder onRegisterEvent() {
        return new EventBuilder("register");
    }

    public static EventBuilder onPayEvent() {
        return new EventBuilder("pay");
    }

    public static class EventBuilder {
        private final StringBuilder event;

        EventBuilder(String name) {
            event = new StringBuilder(name);
        }

        private EventBuilder add(String key, Object value) {
            event.append(event.indexOf(":") < 0 ? ":" : ",").append(key).append('=').append(value);
            return this;
        }

        public EventBuilder isRegisterSuccess(boolean success) {
            return add("success", success);
        }

        public EventBuilder registerType(String type) {
            return add("type", type);
        }

        public EventBuilder isPaySuccess(boolean success) {
            return add("success", success);
        }

        public EventBuilder payAmount(float amount) {
            return add("amount", amount);
        }

        public String build() {
            return event.toString();
        }
    }
}
