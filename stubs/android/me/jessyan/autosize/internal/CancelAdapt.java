// Stand-in for AndroidAutoSize's CancelAdapt (me.jessyan.autosize.internal.CancelAdapt): the
// marker by which a screen opts out of density scaling (no scaling is done here).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
