// Stand-in for kSOAP2's org.ksoap2.serialization.SoapPrimitive: a leaf element of a SOAP reply
// (its text, with the element's type namespace and name); toString() gives the text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    String namespace;
    String name;
    String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() { return namespace; }

    public String getName() { return name; }

    public Object getValue() { return value; }

    @Override
    public String toString() {
        return value;
    }
}
