// Stand-in for the MRGS SDK's map of JSON values.
package ru.mail.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {
    public Object valueForKey(Object key) {
        return get(key);
    }
}
