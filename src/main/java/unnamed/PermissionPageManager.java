/*
 * Opens a settings page or an app screen, working from the packageName and context fields. Both
 * fields must be set before any instance method runs, because the constructor sets neither. A
 * device-specific permission editor is tried first, and every failure ends at this app's details
 * page through openDefaultSettings. The version name that picks the editor is read by running
 * getprop in a child process.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Opens a phone maker's permission page for packageName (AuthPermissionActivity), falling back to
 * the app's details page. The same code R8 merged into RomInfo (RomInfoCopy.java: launchPackage,
 * openAppSettings, openPermissionEditor, getMiuiVersionName).
 */
public final class PermissionPageManager {
    public final int kind;
    public String packageName;
    public Context context;

    public PermissionPageManager(int kind, boolean unused) {
        this.kind = kind;
    }

    /** The app's own details page in the system settings. */
    public void openDefaultSettings() {
        // Builds the details-settings intent from the action string and a package: URI for this
        // app's own package, not for packageName.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), (String) null);
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first launcher activity found is started. An uninstalled package does nothing. A
     * failed start opens this app's own details page.
     */
    public void launchApp(String targetPackageName) {
        PackageInfo packageInfo;
        // getPackageInfo throws for a package that is not installed; the catch turns that into
        // null, so the method ends quietly.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(targetPackageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            // Asks the package manager for the target's launcher activities: the MAIN action and
            // LAUNCHER category, limited to that package.
            Intent launcherIntent = new Intent("android.intent.action.MAIN", (Uri) null);
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            launcherIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launcherIntent, 0);
            // Every match is logged at error level; this does not change which one is started.
            Log.e("PermissionPageManager", "resolveinfoList" + activities.size());
            for (int i = 0; i < activities.size(); ++i) {
                Log.e("PermissionPageManager", activities.get(i).activityInfo.packageName + activities.get(i).activityInfo.name);
            }
            // Takes the first match in the order the package manager returned them; an empty list
            // gives null, and nothing starts.
            ResolveInfo info = activities.isEmpty() ? null : activities.iterator().next();
            if (info != null) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Example: a matched activity that cannot be started throws here, and the user
                    // lands on this app's details page instead.
                    openDefaultSettings();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * MIUI V6/V7 and V8/V9 open different permission editors. Any other version, including none,
     * opens the app details page, as does any exception, such as a missing activity.
     */
    public void openXiaomiSettings() {
        try {
            // Example: V7 skips both checks below and opens AppPermissionsEditorActivity; V9
            // passes only the first check and opens PermissionsEditorActivity; V12 fails both and
            // returns early.
            String versionName = getMiuiVersionName();
            Intent intent = new Intent();
            if (!"V6".equals(versionName) && !"V7".equals(versionName)) {
                if (!"V8".equals(versionName) && !"V9".equals(versionName)) {
                    openDefaultSettings();
                    return;
                }
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                // The editor is told which app to show through the extra_pkgname extra, which is
                // taken from packageName.
                intent.putExtra("extra_pkgname", packageName);
                context.startActivity(intent);
                return;
            }
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openDefaultSettings();
        }
    }

    /** The MIUI version name from the system properties; null if the command fails. */
    public static String getMiuiVersionName() {
        BufferedReader reader = null;
        try {
            // Runs getprop as a child process and reads the first line of its output as the
            // property's value.
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // readLine returns null if the output ends before any line, and that null is returned
            // as it is.
            String line = reader.readLine();
            // The reader is closed here on the success path; the catch closes it only when
            // something after opening it failed.
            reader.close();
            return line;
        } catch (Exception e) {
            e.printStackTrace();
            // reader is still null when exec itself threw, so only a reader that was actually
            // opened gets closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
    }
}
