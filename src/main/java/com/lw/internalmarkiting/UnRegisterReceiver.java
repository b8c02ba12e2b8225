/*
 * Callback contract for a component that can unregister its broadcast receiver.
 */
package com.lw.internalmarkiting;

public interface UnRegisterReceiver {
    public void unRegisterReceiver();
}
