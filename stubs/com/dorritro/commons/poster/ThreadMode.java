// Stand-in for the com.dorritro.commons library: the thread an observer method is called on.
package com.dorritro.commons.poster;

public enum ThreadMode {
    /** The main (UI) thread. */
    MAIN
}
