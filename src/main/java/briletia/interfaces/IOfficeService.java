/*
 * Builds and returns an AppContext2 from a given IOffice in one init call.
 */
package briletia.interfaces;

import emo.system.AppContext2;

public interface IOfficeService {
    public AppContext2 init(IOffice iOffice);
}
