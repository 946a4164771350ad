// Stand-in for the support library's recyclerview-v7 (android.support.v7.widget, not served by any registry here):
// the default item animator; the stand-in RecyclerView shows changes without animation.
package android.support.v7.widget;

/**
 * Empty; the library's animates item changes.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
