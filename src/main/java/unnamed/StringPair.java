/*
 * Serializable key-value pair of two public strings whose equality and hash cover both fields. It
 * can serve as a HashMap key or set element as long as neither field changes.
 */
package unnamed;

import java.io.Serializable;

/**
 *字符串键值对
 */
public class StringPair implements Serializable
{
    public String key;
    
    public String value;
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StringPair other = (StringPair) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        }
        else if (!key.equals(other.key)) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        }
        else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Null fields hash as 0, so a pair with both fields null hashes to 961 (31 times 31), and
        // equals treats two nulls as equal.
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }
}
