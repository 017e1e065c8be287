/*
 * Declares a callback that reports only success or error, with no result data.
 */
package app.listener;

public interface ActionListener
{
    void onSuccess();
    void onError();
}
