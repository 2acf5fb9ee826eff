/*
 * Stand-in for ksoap2's PropertyInfo, which no package registry here serves: only the members that
 * the app calls. It describes one property of a SOAP request.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;

    public String name;
    public Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
