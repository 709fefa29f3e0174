/*
 * A stand-in for the billing service's launch-count trial, not the service itself. It counts the
 * launches in a RecordStore and allows TRIAL_LAUNCHES of them; past that it shows a plain screen
 * saying the trial is over and reports the trial expired. It never reports a purchase.
 */
package com.fourthpass.billing.midp;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class TrialOnLaunches {
    static final int TRIAL_LAUNCHES = 5;
    static final String STORE = "TrialOnLaunches";
    private static boolean isCheckedExpiration = false;

    /**
     * Counts this launch, unless this run was already checked, and returns true once more than
     * TRIAL_LAUNCHES launches were counted; the trial screen is then current.
     */
    public static boolean expirationOnLaunches(MIDlet midlet) {
        int launches;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                launches = store.getNumRecords() == 0 ? 0 : Integer.parseInt(new String(store.getRecord(1)));
                if (!isCheckedExpiration) {
                    byte[] data = String.valueOf(++launches).getBytes();
                    if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
                    else store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            // a launch that cannot be counted is not allowed
            launches = TRIAL_LAUNCHES + 1;
        }
        if (launches <= TRIAL_LAUNCHES) return false;
        Form screen = new Form("Trial over");
        screen.append("The " + TRIAL_LAUNCHES + " trial launches are used up.");
        Display.getDisplay(midlet).setCurrent(screen);
        return true;
    }

    /** Marks this run as checked, so that it is not counted again. */
    public static void setIsCheckedExpiration() {
        isCheckedExpiration = true;
    }
}
