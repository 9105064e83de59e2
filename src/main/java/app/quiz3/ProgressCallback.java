/*
 * Callback that receives the position of a newly selected page.
 */
package app.quiz3;

public interface ProgressCallback {
    void onPageSelected(int position);
}
