package emo.file.print;

import java.util.ArrayList;

/**
 * Print service state of one AppContext: the lookup services (loaded on first use) and registered print services.
 */
class PrintServicesState {
    /** Lookup services (PrintServiceLookup); null while not loaded. */
    ArrayList lookups;

    /** Print services registered by the application. */
    ArrayList registeredServices = new ArrayList();
}
