// Stand-in for kSOAP2's org.ksoap2.serialization.PropertyInfo: name, namespace, type and value of
// one property of a KvmSerializable / SoapObject.
package org.ksoap2.serialization;

import java.util.Vector;

public class PropertyInfo {
    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;
    public static final Class VECTOR_CLASS = Vector.class;
    public static final PropertyInfo OBJECT_TYPE = new PropertyInfo();
    /** Flag: the property is not written. */
    public static final int TRANSIENT = 1;

    public String name;
    public String namespace;
    public int flags;
    public Object type = OBJECT_CLASS;
    protected Object value;
    /** For Vector values: name and namespace of each item element (default "item"). */
    public PropertyInfo elementType;

    public PropertyInfo() {
    }

    public void clear() {
        name = null;
        namespace = null;
        flags = 0;
        type = OBJECT_CLASS;
        value = null;
        elementType = null;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getNamespace() { return namespace; }

    public void setNamespace(String namespace) { this.namespace = namespace; }

    public Object getType() { return type; }

    public void setType(Object type) { this.type = type; }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
