/*
 * Empty interface: it names a callback type but declares nothing.
 */
package app.dialog;

public interface LanguageSelectCallback {
}
