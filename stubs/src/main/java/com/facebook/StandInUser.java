// Stand-in state for the Facebook SDK (not part of the real SDK): the Facebook user the stand-in
// serves. A run or test sets StandInUser.current (null: nobody to log in).
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StandInUser {
    public static StandInUser current;

    public String id;
    public String name;
    public String firstName;
    public String lastName;
    public boolean installed;
    public final List<StandInUser> friends = new ArrayList<StandInUser>();

    public StandInUser(String id, String firstName, String lastName, boolean installed) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.name = firstName + " " + lastName;
        this.installed = installed;
    }

    /** The user as a Graph object holding only the given fields (unknown fields are left out). */
    JSONObject toJson(List<String> fields) throws JSONException {
        JSONObject o = new JSONObject();
        for (String f : fields) {
            if (f.equals("id")) o.put("id", id);
            else if (f.equals("name")) o.put("name", name);
            else if (f.equals("first_name")) o.put("first_name", firstName);
            else if (f.equals("last_name")) o.put("last_name", lastName);
            else if (f.equals("installed")) o.put("installed", installed);
        }
        return o;
    }
}
