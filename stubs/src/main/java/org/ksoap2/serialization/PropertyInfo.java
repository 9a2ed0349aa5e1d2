// Stand-in for kSOAP2's org.ksoap2.serialization.PropertyInfo: name, namespace, type and value of
// one property of a KvmSerializable / SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;

    public String name;
    public String namespace;
    public Object type = OBJECT_CLASS;
    protected Object value;

    public PropertyInfo() {
    }

    public String getName() { return name; }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
