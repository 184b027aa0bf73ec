// Stand-in for Google+ "load people" result (not the real SDK): status, one page of people and
// the token of the next page (null on the last page).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.PersonBuffer;

public final class d {
    private final Status status;
    private final PersonBuffer people;
    private final String nextPageToken;

    public d(Status status, PersonBuffer people, String nextPageToken) {
        this.status = status;
        this.people = people;
        this.nextPageToken = nextPageToken;
    }

    public Status getStatus() {
        return status;
    }

    /** @return the next page's token, or null on the last page. */
    public String b() {
        return nextPageToken;
    }

    /** @return this page's people (null on failure). */
    public PersonBuffer a() {
        return people;
    }
}
