// Stand-in for the MSA device-id SDK (com.bun.miitmdid): the listener that receives the id supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
