/* Stand-in for the MSA OAID SDK's id supplier (the device OAID service is not available here). */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
