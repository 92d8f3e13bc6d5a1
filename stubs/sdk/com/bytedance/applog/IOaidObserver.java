/* Stand-in for the outside SDK of the same name, which this host can't have: it records each call it gets in the log (tag = the SDK's name) and sends nothing. */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
