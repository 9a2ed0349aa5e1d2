// Stand-in for kSOAP2's org.ksoap2.serialization.SoapObject: a SOAP element with ordered named
// properties (request bodies are built from it, nested reply elements are read into it).
// toString() prints like kSOAP2: name{prop=value; prop=value; }, an empty element "anyType{}".
package org.ksoap2.serialization;

import java.util.Hashtable;
import java.util.Vector;

public class SoapObject implements KvmSerializable {
    protected String namespace;
    protected String name;
    protected Vector<PropertyInfo> properties = new Vector<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() { return name; }

    public String getNamespace() { return namespace; }

    public Object getProperty(int index) {
        return properties.elementAt(index).getValue();
    }

    /** The first property with this name; throws RuntimeException("illegal property: name") if none. */
    public Object getProperty(String name) {
        int i = indexOf(name);
        if (i < 0) throw new RuntimeException("illegal property: " + name);
        return getProperty(i);
    }

    public Object getPropertySafely(String name) {
        int i = indexOf(name);
        return i < 0 ? null : getProperty(i);
    }

    public String getPropertyAsString(int index) {
        Object v = getProperty(index);
        return v == null ? null : v.toString();
    }

    public String getPropertyAsString(String name) {
        Object v = getProperty(name);
        return v == null ? null : v.toString();
    }

    public boolean hasProperty(String name) {
        return indexOf(name) >= 0;
    }

    private int indexOf(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (name.equals(properties.elementAt(i).getName())) return i;
        }
        return -1;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        getPropertyInfo(index, info);
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = this.properties.elementAt(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.flags = p.flags;
        info.type = p.type;
        info.elementType = p.elementType;
        info.value = p.value;
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.elementAt(index);
    }

    public void setProperty(int index, Object value) {
        properties.elementAt(index).setValue(value);
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        info.value = value;
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.addElement(info);
        return this;
    }

    public SoapObject addSoapObject(SoapObject so) {
        return addProperty(so.getName(), so);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name + "{");
        for (int i = 0; i < getPropertyCount(); i++) {
            buf.append(properties.elementAt(i).getName()).append('=').append(getProperty(i)).append("; ");
        }
        return buf.append('}').toString();
    }
}
