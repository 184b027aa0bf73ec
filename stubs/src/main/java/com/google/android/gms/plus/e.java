// Stand-in for Google+ (not the real SDK): the people API. The people visible to the player are
// set by a run or a test in g.visiblePeople and served a page at a time.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.n;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public final class e {
    /** People API. */
    public static final People g = new People();

    private e() {
    }

    public static final class People {
        public static final int PAGE_SIZE = 2;

        /** The people visible to the connected player. */
        public final List<Person> visiblePeople = new ArrayList<Person>();

        /** @return the connected player, or null when not connected. */
        public Person a(n client) {
            return client.i() ? new Person(client.getAccountName(), client.getAccountName()) : null;
        }

        /** Loads the page that pageToken names (null for the first); fails when not connected. */
        public PendingResult<d> a(n client, String pageToken) {
            // A client that is not connected gets a SIGN_IN_REQUIRED result here; the real API
            // throws IllegalStateException.
            if (!client.i()) {
                return new PendingResult<d>(new d(new Status(Status.SIGN_IN_REQUIRED), null, null));
            }
            int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
            int end = Math.min(start + PAGE_SIZE, visiblePeople.size());
            PersonBuffer page = new PersonBuffer(visiblePeople.subList(start, end));
            String next = end < visiblePeople.size() ? String.valueOf(end) : null;
            return new PendingResult<d>(new d(new Status(Status.SUCCESS), page, next));
        }
    }
}
