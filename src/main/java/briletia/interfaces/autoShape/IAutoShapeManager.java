/*
 * Remote contract that converts an array of shape objects, given a Hashtable and a string
 * argument, into a list for the browser.
 */
package briletia.interfaces.autoShape;

import emo.interfaces.graphics.ISolidObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;

/**
 * Shape manager: turns shape objects into data for the browser.
 */
public interface IAutoShapeManager extends Remote {
    public List getObjects(ISolidObject[] objs, Hashtable ht, String exp) throws RemoteException;
}
