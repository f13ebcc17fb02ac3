// Stand-in for the MSA OAID SDK (not served here): supplies device identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
