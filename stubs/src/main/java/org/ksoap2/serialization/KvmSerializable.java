// Stand-in for kSOAP2's org.ksoap2.serialization.KvmSerializable: an object that the SOAP envelope
// writes (and SoapObject exposes) as an indexed list of named properties.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills info with the name (and optionally namespace and type) of the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
