/* Stand-in for the MSA OAID SDK's listener (the device OAID service is not available here). */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
