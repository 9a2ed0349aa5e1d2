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

    public int getPropertyCount() {
        return properties.size();
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        PropertyInfo p = this.properties.elementAt(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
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

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name + "{");
        for (int i = 0; i < getPropertyCount(); i++) {
            buf.append(properties.elementAt(i).getName()).append('=').append(getProperty(i)).append("; ");
        }
        return buf.append('}').toString();
    }
}
