// Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize.internal.CustomAdapt): the
// marker by which a screen names its own design size (no density scaling is done here).
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** true: scale by the design width; false: by the design height. */
    boolean isBaseOnWidth();

    /** The design size in dp along the chosen side. */
    float getSizeInDp();
}
