// Stand-in (test scope) for a device with Google Play services and Google accounts on it, which
// Robolectric's device lacks: Play services and the Play Store are installed as packages signed
// with Google's certificate as play-services-basement knows it, so GoogleApiAvailability finds
// them; the accounts are the device's Google accounts that the stand-in sign-in screen lists.
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class GoogleDevice {

    private GoogleDevice() {
    }

    public static void install(Context context, String... googleAccounts) throws Exception {
        // play-services-basement's list of Google's release certificates (zzm.zza), first entry
        Field certificates = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        certificates.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 240000000;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        for (String email : googleAccounts) {
            shadowOf(AccountManager.get(context)).addAccount(new Account(email, "com.google"));
        }
    }
}
