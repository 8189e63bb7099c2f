/*
 * Describes one file as a serializable value: identity, name, type byte, paths, callback URL and
 * contents typed as Object, which callers must cast.
 */
package briletia.interfaces;

import java.io.Serializable;

public interface IFileData extends Serializable {

    public String verifyParameters();

    public byte getFileType();

    public String getFileId();

    public String getFileName();

    public void setFileName(String fileName);

    public Object getContents();

    public void setContents(Object contents);

    public String getRelativePath();

    public String getAbsPath();

    public String getCallbackUrl();
}
