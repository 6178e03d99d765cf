/*
 * Outer class for a serializable Data type whose DEFAULT is one shared instance.
 */
package common.data;

import java.io.Serializable;

public class SpeedInSmoke {
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public static final Data DEFAULT = new Data();
    }
}
