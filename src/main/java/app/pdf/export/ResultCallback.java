/*
 * Callback interface that receives one result value typed as Object.
 */
package app.pdf.export;

public interface ResultCallback {
    void accept(Object value);
}
