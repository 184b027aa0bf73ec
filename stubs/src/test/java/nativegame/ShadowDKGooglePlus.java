// Native game stand-in: the native side of DKGooglePlus.
package nativegame;

import com.evdero.darthkitty.DKGooglePlus;
import com.google.android.gms.plus.model.people.Person;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DKGooglePlus.class)
public class ShadowDKGooglePlus {

    @Implementation
    protected static void DKGameCenterOnPeopleLoadedError() {
        NativeGame.record("DKGooglePlus.DKGameCenterOnPeopleLoadedError");
    }

    @Implementation
    protected static void DKGameCenterOnPeopleLoadedSuccess(Person[] people) {
        NativeGame.record("DKGooglePlus.DKGameCenterOnPeopleLoadedSuccess", (Object) people);
    }
}
