/*
 * Member-less interface; it only marks a type, declaring no methods.
 */
package app.dialog;

public interface LanguageOption {
}
