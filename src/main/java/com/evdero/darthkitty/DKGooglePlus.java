/*
 * Loads Person records page by page through the client given to setPlusClient and hands the
 * complete list to native code. loadVisiblePeople requests the first page with a null token and
 * registers this object for the result. onResult appends each page to the people vector and
 * requests the next page while a token comes back. On the last page or a failed page,
 * loadingPeople is cleared, the vector is emptied and one native success or error callback runs.
 * getCurrentPerson and loadVisiblePeople throw IllegalStateException until setPlusClient has been
 * called.
 */
package com.evdero.darthkitty;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.Vector;

public class DKGooglePlus implements com.google.android.gms.common.api.aa<com.google.android.gms.plus.d> {
    private static DKGooglePlus instance = null;
    private com.google.android.gms.common.api.n plusClient;
    private Vector<Person> people = new Vector<Person>();
    /**
     * Guards against a second loadVisiblePeople during a paged load, which would start another
     * chain that appends to the same vector.
     */
    private boolean loadingPeople;

    public static DKGooglePlus getInstance() {
        if (instance == null) {
            instance = new DKGooglePlus();
        }

        return instance;
    }

    public void setPlusClient(com.google.android.gms.common.api.n plusClient) {
        this.plusClient = plusClient;
    }

    public Person getCurrentPerson() {
        checkPlusClient();

        // When plusClient.i() is false, null is returned and no lookup is made.
        if (!plusClient.i()) {
            Log.d("DKGooglePlus", "plusClient is not connected");
            return null;
        }

        return com.google.android.gms.plus.e.g.a(plusClient);
    }

    public void loadVisiblePeople() {
        checkPlusClient();

        // In this case the native error callback runs at once, and loadingPeople is left
        // unchanged.
        if (!plusClient.i()) {
            Log.d("DKGooglePlus", "plusClient is not connected");
            DKGameCenterOnPeopleLoadedError();
            return;
        }

        if (!loadingPeople) {
            loadingPeople = true;
            com.google.android.gms.plus.e.g.a(plusClient, null).a(this);
        }
    }

    @Override
    public void onResult(com.google.android.gms.plus.d peopleData) {
        Status status = peopleData.getStatus();
        String nextPageToken = peopleData.b();
        PersonBuffer personBuffer = peopleData.a();
        Log.d("DKGooglePlus", "onPeopleLoaded, success: " + status.d() + ", size = " + (null == personBuffer ? "null" : personBuffer.getCount()) + ", nextPageToken = " + nextPageToken);
        if (status.d()) {
            // Collect the people from this page.
            for (int i = 0; null != personBuffer && i < personBuffer.getCount(); i++) {
                people.add(personBuffer.get(i));
            }

            if (nextPageToken != null) {
                // There is another page of people to load. Load it.
                com.google.android.gms.plus.e.g.a(plusClient, nextPageToken).a(this);
                return;
            } else {
                // Done loading people.
                Person[] ret = people.toArray(new Person[0]);
                // loadingPeople is cleared before the native callback, so a load started from
                // inside that callback is not ignored. The array is a copy, so the clear below
                // does not empty what native code received.
                loadingPeople = false;
                DKGameCenterOnPeopleLoadedSuccess(ret);
                people.clear();
                if (null != personBuffer) {
                    personBuffer.close();
                }
            }
        } else {
            // People gathered from earlier pages are discarded, and native code gets only the
            // error.
            loadingPeople = false;
            people.clear();
            DKGameCenterOnPeopleLoadedError();
            if (null != personBuffer) {
                personBuffer.close();
            }
        }
    }

    private void checkPlusClient() {
        if (plusClient == null) {
            throw new IllegalStateException("must call setPlusClient()");
        }
    }

    protected static native void DKGameCenterOnPeopleLoadedError();
    protected static native void DKGameCenterOnPeopleLoadedSuccess(Person[] people);
}
