// Stand-in for kSOAP2's org.ksoap2.serialization.SoapPrimitive: a leaf element of a SOAP reply;
// toString() gives its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    /**
     * Takes only the text. The real SoapPrimitive is built with a namespace, a type name and a
     * value.
     */
    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
